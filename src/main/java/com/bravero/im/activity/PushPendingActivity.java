/*
 * Acts as a short-lived routing screen for a tapped push message. onCreate sets the layout and
 * calls initData, which parses the "pushMsg" extra into a PushMsgBean with fastjson and branches
 * on its isWEEX code. When nobody is logged in, the raw message is parked in
 * ConstantHolder.OFFLINE_MSG and verification starts, so routing can resume after login. Web
 * messages with detail flag "01" go through sanhuaDetail, whose network reply is placed in the
 * shared ConstantHolder.HTML_DATA before the details page opens. Other codes open a web view, a
 * Weex page, or the main page with a sticky red-packet event.
 */
package com.bravero.im.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.R;
import com.bravero.im.bean.JsSaveData;
import com.bravero.im.bean.PushMsgBean;
import com.bravero.im.helper.ActivityHelper;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.MtopHelper;
import com.bravero.im.helper.VerifyHelper;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * PushPendingActivity 过渡页
 */
public class PushPendingActivity extends Activity {
    public static final String TAG = "PushPendingActivity";

    /**
     * Sends the whole push data object as the request's dataList. On a non-empty reply it opens
     * DetailsActivity, and only then finishes this activity. An empty reply, a missing top
     * activity, an exception or a request error all leave this screen open, because finish() is
     * reached only after startActivity.
     */
    @SuppressLint("CheckResult")
    private void sanhuaDetail(JSONObject dataList, String userTaskNo, String preTask) {
        new MtopHelper.Builder(this)
                .url("emas.oa.sanhua.bstTaskDetail.queryTaskDetail")
                .version("1.0")
                .dataList(dataList)
                .build().request().subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                try {
                    if (!TextUtils.isEmpty(s)) {
                        // The reply travels through the shared holder, not as an Intent extra, and
                        // it is written even when no top activity is found below.
                        ConstantHolder.HTML_DATA = s;

                        // The details page is started from the tracked top activity rather than
                        // from this one; with none tracked, the method returns without navigating
                        // or finishing.
                        Context context = ActivityHelper.INSTANCE.getTopActivity();
                        if (context == null) {
                            return;
                        }
                        Intent intent = new Intent(context, DetailsActivity.class);
                        intent.putExtra("type", "SH_DETAILS");
                        intent.putExtra("userTaskNo", userTaskNo);
                        intent.putExtra("preTask", preTask);
                        // The detail page reads the task number, finish type, state and channel too.
                        for (String key : new String[]{"taskID", "finishType", "state", "dealChannel"}) {
                            // fastjson's getString gives null for an absent key, so a missing key
                            // becomes a null extra rather than an error.
                            intent.putExtra(key, dataList.getString(key));
                        }
                        context.startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed request is only logged, and this activity is not finished here.
                Log.d(TAG, "queryTaskDetail --> throwable.getMessage() " + throwable.getMessage());
            }
        });
    }

    /**
     * 跳转至首页
     */
    private void toMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Passes the parsed Uri both as the "url" extra and as the Intent data, with the Weex action
     * set. An empty URL finishes and returns; initData also calls finish() afterwards, so both
     * paths end this activity.
     */
    private void toWeex(PushMsgBean bean) {
        if (TextUtils.isEmpty(bean.getUrl())) {
            finish();
            return;
        }
        Uri uri = Uri.parse(bean.getUrl());
        Intent intent = new Intent(this, WeexActivity.class);
        intent.putExtra("url", uri);
        intent.setData(uri);
        intent.setAction("com.taobao.android.intent.action.WEEX");
        startActivity(intent);
    }

    public void initData() {
        if (getIntent() != null) {
            String pushMsg = getIntent().getStringExtra("pushMsg");
            Log.d(TAG, "initData: pushMsg========" + pushMsg);
            PushMsgBean bean = null;
            // A parse exception is swallowed and leaves bean null, which takes the early finish
            // below with no navigation.
            try {
                bean = JSON.parseObject(pushMsg, PushMsgBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bean == null || bean.getIsWEEX() == null) {
                //推送数据为空，直接跳过
                finish();
                return;
            }
            // The login check comes after parsing, so only a message that has an isWEEX code is
            // saved for replay.
            boolean isLogined = LoginHelper.INSTANCE.isInTheLogin();
            if (!isLogined) {
                //如果未登录成功，则登录完成后，再进行跳转
                ConstantHolder.OFFLINE_MSG = pushMsg;
                VerifyHelper.INSTANCE.doVerify(this, false);
                finish();
                return;
            }
            switch (bean.getIsWEEX()) {
                case "00"://web页
                    if ("01".equals(bean.getDetailFlag())) {
                        // The data bean is serialised and parsed back to get a generic JSONObject,
                        // which sanhuaDetail hands to the request builder and also reads extras
                        // from.
                        JSONObject dataList = JSON.parseObject(JSON.toJSONString(bean.getData()));
                        sanhuaDetail(dataList
                                , bean.getData().getUserTaskNo()
                                , bean.getData().getPreTask());
                    } else {
                        if (TextUtils.isEmpty(bean.getUrl())) {
                            finish();
                            return;
                        }
                        Intent intent = new Intent(this, WebViewActivity.class);
                        intent.putExtra("web_view_url", bean.getUrl());
                        startActivity(intent);
                        finish();
                    }
                    break;
                case "01"://weex
                    toWeex(bean);
                    finish();
                    break;

                case "02"://显示红包
                    JsSaveData jsSaveData = new JsSaveData();
                    //key为RED_PACKET时显示红包
                    jsSaveData.setKey("RED_PACKET");
                    // Posted as a sticky event, so a subscriber that registers after this point
                    // still receives it.
                    EventBus.getDefault().postSticky(jsSaveData);
                    if (!TextUtils.isEmpty(bean.getUrl())) {
                        // An empty URL leaves any earlier WEEX_URL in place;
                        // RedPacketDialogFragment opens this value in Weex when its image is
                        // tapped.
                        ConstantHolder.WEEX_URL = bean.getUrl();
                    }
                    toMainActivity();
                    finish();
                    break;

                default:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pushpending);
        initData();
    }
}
