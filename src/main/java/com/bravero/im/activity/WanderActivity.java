/*
 * Lets the user choose recipients from a tree of users, either for a hand-over or for a copy, then
 * calls the confirm service and reports back to the web page. initData reads forwardmode and
 * serial from the "weex_data" extra. It builds Node objects from the JSON list parked in
 * BigDataHolder under "list_data" and hands them to a SimpleTreeRecyclerAdapter. On confirm,
 * getSelectData collects the selected ids, hand-over mode allows only one, and a successful
 * request finishes the activity and calls ConstantHolder.liuzJSCallback with "success".
 */
package com.bravero.im.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.R;
import com.bravero.im.bean.GWDataList;
import com.bravero.im.bean.WeexRequest;
import com.bravero.im.helper.AutoErrorHandler;
import com.bravero.im.helper.BigDataHolder;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.MtopHelper;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.Logger;
import com.bravero.im.view.multilist.Node;
import com.bravero.im.view.multilist.SimpleTreeRecyclerAdapter;
import com.bravero.im.view.multilist.TreeRecyclerAdapter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 流转确认页面
 */
public class WanderActivity extends BaseActivity implements View.OnClickListener {
    public RecyclerView mTree;
    public TreeRecyclerAdapter mAdapter;
    public RadioButton mRadioBtn0;
    /**
     * Flat node list handed to the tree adapter; each node names its parent by pid.
     */
    public List<Node> mDataList = new ArrayList<>();
    public WeexRequest mWeexData;

    public String mode = "0"; //0为移交，1为抄送
    public String serial = "";     //当处于移交时间时，不能默认为空 ，请求参数必须带上serial

    /**
     * 提取出选择的数据，组合成conformusers 发送出去
     *
     */
    private String getSelectData() {
        StringBuilder builder = new StringBuilder();//获取所有选中的节点数据
        if (mAdapter != null) {
            List<Node> selectList = mAdapter.getSelectNodes();
            for (int i = 0; i < selectList.size(); i++) {
                if ("0".equals(selectList.get(i).getStamp())) {
                    builder.append(selectList.get(i).getId() + ",");
                }
            }
        }
        return builder.toString();
    }

    @Override
    public int setContentView() {
        return R.layout.activity_wander;
    }

    @Override
    public void initView() {
        mTree = this.findViewById(R.id.recyclerview);
        this.findViewById(R.id.img_wander_close).setOnClickListener(this);
        this.findViewById(R.id.text_wander_confirm).setOnClickListener(this);
    }

    @Override
    public void initData() {
        String json = (String) BigDataHolder.getInstance().getData("list_data");
        String jsData = getIntent().getStringExtra("weex_data");

        try {
            // A missing forwardmode keeps the default "0". An exception before these assignments
            // is printed and leaves mode and serial unchanged.
            JSONObject jsonObject = JSON.parseObject(jsData).getJSONObject("dataList");
            String forwardmode = jsonObject.getString("forwardmode");
            if (forwardmode != null) {
                this.mode = forwardmode;
            }
            this.serial = jsonObject.getString("serial");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without list data, no adapter is created, so a later confirm gets an empty selection and
        // stops at the empty-selection toast.
        if (AppUtils.isEmpty(json)) {
            return;
        }

        try {
            // The same extra is parsed again as a WeexRequest; its dataList supplies the ids sent
            // on confirm.
            mWeexData = JSON.parseObject(getIntent().getStringExtra("weex_data"), WeexRequest.class);
            GWDataList list = JSON.parseObject(json, GWDataList.class);
            //转换成树形结构
            List<GWDataList.ReturnObjectBean.NodeuserBean> nodeList = list.getReturnObject().getNodeuser();
            for (GWDataList.ReturnObjectBean.NodeuserBean bean : nodeList) {
                // A missing pid or stamp becomes "-1", and a "-1" stamp keeps the node out of
                // getSelectData.
                mDataList.add(new Node(bean.getId(), bean.getPid() == null ? "-1" : bean.getPid(),
                        bean.getName(), bean.getStamp() == null ? "-1" : bean.getStamp()));
            }
            mTree.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new SimpleTreeRecyclerAdapter(mTree, WanderActivity.this, mDataList, 1, R.drawable.selected_no, R.drawable.selected_yes);
            mTree.setAdapter(mAdapter);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        //关闭
        if (id == R.id.img_wander_close) {
            finish();
        } else if (id == R.id.text_wander_confirm) {
            String conformusers = getSelectData();

            if (AppUtils.isEmpty(conformusers)) {
                AppUtils.showToast(mContext, "选择为空");
                return;
            }

            // 如果是移交，不能选择多个人
            if (this.mode.equals("0")) {
                String[] arr = conformusers.split(",");
                if (arr.length > 1) {
                    AppUtils.showToast(mContext, "移交的时候只能移交给一个接收用户");
                    return;
                }
            }

            //点击确认的时候调用流转确认服务
            MtopHelper.Builder builder = new MtopHelper.Builder(this)
                    .url("emas.oa.officialdocument.offcialDocumentLiuZhuanqueren")
                    .putParam("mobileuserid",
                            LoginHelper.INSTANCE.getUsername(mContext))
                    .putParam("docid", mWeexData.getDataList().getString("docid"))
                    .putParam("forwardid", mWeexData.getDataList().getString("forwardid"))
                    .putParam("ac", mWeexData.getDataList().getString("ac"))
                    .putParam("nodeid", mWeexData.getDataList().getString("nodeid"))
                    .putParam("selectusers", conformusers)
                    .putParam("serial", this.serial)
                    .putParam("processoption", "1");

            MtopHelper helper = builder.build();
            AutoErrorHandler.subscribe(helper.request(), new Consumer<String>() {
                @Override
                public void accept(String stemp) {
                    //回调h5
                    finish();
                    // finish() only schedules the close, so this call still runs right after it;
                    // liuzJSCallback has to be set before the confirm succeeds.
                    ConstantHolder.liuzJSCallback.invoke("success");
                }
            });
        }
    }
}
