/*
 * Lists the devices bound to the stored login user and lets the user unbind them. initData fetches
 * the list and hands it to MyAdapter. An unbind tap in a row calls back into the activity with the
 * row position; the activity posts that device's code and, on success, removes the row from the
 * same list the adapter shows. The static format string is loaded in initView and read by the
 * static adapter when it renders each row's last-login time. A debug-only test view opens
 * TestSettingActivity.
 */
package com.bravero.im.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bravero.im.R;
import com.bravero.im.activity.BaseActivity;
import com.bravero.im.activity.TestSettingActivity;
import com.bravero.im.helper.AutoErrorHandler;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.MtopHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.Logger;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class DeviceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static so the static nested adapter can read it; it is set in initView and must be loaded
     * before any row is bound.
     */
    public static String format;
    /**
     * Shared with MyAdapter through setData, so removing an entry here also changes what the
     * adapter displays.
     */
    public List<DeviceList.ListBean> mDeviceList;
    public MyAdapter mMyAdapter;
    public RecyclerView mRecyclerView;
    public TextView test;

    @SuppressLint("CheckResult")
    @Override
    public void initData() {
        MtopHelper mtopHelper = new MtopHelper.Builder(this)
                .url("emas.oa.login.loginulindmobile")
                .putParam("username", SPHelper.getString(this, "sp_login_username"))
                .build();
        Observable<String> observable = mtopHelper.request();

        AutoErrorHandler.subscribe(observable, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // An empty body is ignored and leaves the current list in place.
                if (AppUtils.isEmpty(s)) {
                    return;
                }
                try {
                    DeviceList deviceList = JSON.parseObject(s, DeviceList.class);
                    if (deviceList.isSuccessed()) {
                        // A missing list becomes an empty one, so the adapter receives a non-null
                        // list and shows no rows.
                        mDeviceList = deviceList.getList() != null ? deviceList.getList() : new ArrayList<DeviceList.ListBean>();
                        mMyAdapter.setData(mDeviceList);
                        mMyAdapter.notifyDataSetChanged();
                    } else {
                        AppUtils.showToast(mContext, getString(R.string.get_bind_list_fail));
                    }
                } catch (Exception e) {
                    // A malformed body is only logged.
                    Logger.e(e.getMessage());
                }
            }
        });
    }
    @Override
    public void initView() {
        setStatus();
        // Loaded before the adapter exists, since onBindViewHolder formats each date with it.
        format = getString(R.string.latest_login_time);
        mRecyclerView = findViewById(R.id.device_recycler_view);

        test = findViewById(R.id.tv_test);
        test.setOnClickListener(this);
        // The test entry is shown only when AppUtils reports a debug build.
        if (AppUtils.isDebug(this)) {
            test.setVisibility(View.VISIBLE);
        } else {
            test.setVisibility(View.GONE);
        }

        findViewById(R.id.img_email_back).setOnClickListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mMyAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mMyAdapter);
        mMyAdapter.setOnItemClickListener(new MyAdapter.OnItemClickListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onItemClickListener(final int position, int id) {
                // The adapter only ever passes the unbind id; other ids do nothing here.
                if (id == R.id.text_device_unbind) {
                    // LOGIN_TYPE 0 selects loginblindiqument and other values select
                    // loginblindiqument2; the device is identified by the device_code at the
                    // tapped position.
                    String url = ConstantHolder.LOGIN_TYPE == 0 ? "emas.oa.login.loginblindiqument" : "emas.oa.login.loginblindiqument2";
                    MtopHelper mtopHelper = new MtopHelper.Builder(mActivity)
                            .url(url)
                            .putParam("username", LoginHelper.INSTANCE.getUsername(mActivity))
                            .putParam("hisequipment", mDeviceList.get(position).getDevice_code())
                            .build();

                    Observable<String> observable = mtopHelper.request();
                    AutoErrorHandler.subscribe(observable, new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            DeviceList result = JSON.parseObject(s, DeviceList.class);
                            // A null parse result or a failed flag leaves the list untouched, and
                            // no toast is shown.
                            if (result == null || !result.isSuccessed()) {
                                return;
                            }
                            AppUtils.showToast(mContext, getString(R.string.unbind_success));
                            // Removing from mDeviceList also shrinks the adapter's list, since
                            // both hold the same list object; setData and notifyDataSetChanged
                            // then redraw every row so the remaining positions are rebound.
                            mDeviceList.remove(position);
                            mMyAdapter.setData(mDeviceList);
                            mMyAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The two checks are independent, not else-if; a view matches at most one id.
        if (view.getId() == R.id.img_email_back) {
            onBackPressed();
        }
        if (view.getId() == R.id.tv_test) {
            startActivity(new Intent(this, TestSettingActivity.class));
        }
    }

    @Override
    public int setContentView() {
        return R.layout.activity_device;
    }

    /**
     * Renders DeviceList.ListBean rows from item_device and forwards unbind taps, with the row
     * position, to the listener set by the activity.
     */
    public static class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        public List<DeviceList.ListBean> mDeviceList;

        public OnItemClickListener mOnItemClickListener;

        public MyAdapter() {
            // Starts with an empty list so getItemCount works before any data is set.
            mDeviceList = new ArrayList<>();
        }



        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_device, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            DeviceList.ListBean listBean = mDeviceList.get(position);
            // Null fields show as empty text rather than "null".
            holder.textTitle.setText(listBean.getDevice_desc() != null ? listBean.getDevice_desc() : "");
            holder.textTime.setText(listBean.getDevice_name() != null ? listBean.getDevice_name() : "");
            String date = listBean.getUpdate_date() != null ? listBean.getUpdate_date() : "";
            // A missing or empty update_date shows only the label text. Otherwise the first 14
            // characters are split as 4+2+2+2+2+2 into year, month, day, hour, minute and second,
            // and passed as six arguments to format.
            if (TextUtils.isEmpty(date)) {
                holder.textDate.setText("最近登录时间：");
            } else {
                holder.textDate.setText(String.format(format, date.substring(0, 4), date.substring(4, 6), date.substring(6, 8)
                        , date.substring(8, 10), date.substring(10, 12), date.substring(12,14)));
            }

            // The listener is read at bind time, so it must be set before rows are bound; the
            // activity sets it right after attaching the adapter.
            if (mOnItemClickListener != null) {
                holder.textUnbind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is the one given when this row was bound.
                        mOnItemClickListener.onItemClickListener(position, R.id.text_device_unbind);
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return mDeviceList.size();
        }

        public void setData(List<DeviceList.ListBean> deviceList) {
            // Keeps the caller's list object itself, not a copy.
            mDeviceList = deviceList;
        }

        public void setOnItemClickListener(OnItemClickListener OnItemClickListener) {
            mOnItemClickListener = OnItemClickListener;
        }

        /**
         * Caches the four text views of an item_device row so binding does not look them up again.
         */
        public static class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView textTitle;
            public TextView textTime;
            public TextView textDate;
            public TextView textUnbind;

            public MyViewHolder(View itemView) {
                super(itemView);
                textTitle = itemView.findViewById(R.id.text_device_title);
                textTime = itemView.findViewById(R.id.text_device_time);
                textDate = itemView.findViewById(R.id.text_device_date);
                textUnbind = itemView.findViewById(R.id.text_device_unbind);
            }
        }

        /**
         * Callback for row clicks; id names the clicked child view, and MyAdapter passes only
         * text_device_unbind.
         */
        public interface OnItemClickListener {
            void onItemClickListener(int position, int id);
        }

    }

}
