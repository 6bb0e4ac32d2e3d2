/*
 * Runs a network diagnosis against the URL passed in the launching Intent and shows each result in
 * its own TextView. initData reads the Intent extras and seeds saveData. onResume starts one
 * TraceTask, whose onUpdated callback gets labelled text lines, routes each by its label to a view
 * and copies selected values into saveData, while getIp fills in the public IP at the same time.
 * When the trace sends its end line and errorType is "http", uploadLog posts saveData as one
 * record if the device reported being online, and otherwise stores it through DetectionLogHelper.
 */
package com.bravero.im.activity;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.R;
import com.bravero.im.helper.HttpHelper;
import com.bravero.im.helper.MtopHelper2;
import com.bravero.im.helper.PropertiesHelper;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.networkdetection.DetectionLogHelper;
import com.bravero.im.util.networkdetection.TaskCallBack;
import com.bravero.im.util.networkdetection.TraceTask;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class NetworkDetectionActivity extends BaseActivity {
    public TextView tvDetectionTime;
    public TextView tvWeexError;
    public TextView tvPhoneModel;
    public TextView tvSystemVersion;
    public TextView tvNetworkType;
    public TextView tvNetworkValid;
    public TextView tvLocalIp;
    public TextView tvLocalGateway;
    public TextView tvDnsUrl;
    public TextView tvDns;
    public TextView tvDnsTakeTime;
    public TextView tvDnsUrl2;
    public TextView tvDns2;
    public TextView tvDnsTakeTime2;
    public TextView tvHttpUrl;
    public TextView tvHttpCode;
    public TextView tvHttpTakeTime;
    public TextView tvPingInfo;
    public String detectionUrl;
    public String weexErrorMsg;
    public String errorType;
    /**
     * True from a line that contains the traceroute or ping start marker until the
     * end-of-diagnosis line; only while it is true are unlabelled lines appended to tvPingInfo.
     */
    public boolean startPing = false;
    /**
     * onResume runs on every return to the foreground, so this flag keeps the trace and the IP
     * lookup to one start per activity instance.
     */
    private boolean detectionStarted = false;
    /**
     * Values gathered across the callbacks (url, errormsg, time, phoneModel, systemVersion,
     * networkType, networkValid, httpCode, localIp) and serialized as the record content by
     * uploadLog; most values are the CharSequence read back from a view.
     */
    public JSONObject saveData = new JSONObject();

    @Override
    public void initView() {
        // initData writes tvWeexError, so these lookups have to have run before it.
        this.tvDetectionTime = (TextView) findViewById(R.id.tv_detection_time);
        this.tvWeexError = (TextView) findViewById(R.id.tv_weex_error);
        this.tvPhoneModel = (TextView) findViewById(R.id.tv_phone_model);
        this.tvSystemVersion = (TextView) findViewById(R.id.tv_system_version);
        this.tvNetworkType = (TextView) findViewById(R.id.tv_network_type);
        this.tvNetworkValid = (TextView) findViewById(R.id.tv_network_valid);
        this.tvLocalIp = (TextView) findViewById(R.id.tv_local_ip);
        this.tvLocalGateway = (TextView) findViewById(R.id.tv_local_gateway);
        this.tvDnsUrl = (TextView) findViewById(R.id.tv_dns_url);
        this.tvDns = (TextView) findViewById(R.id.tv_dns);
        this.tvDnsTakeTime = (TextView) findViewById(R.id.tv_dns_take_time);
        this.tvDnsUrl2 = (TextView) findViewById(R.id.tv_dns_url2);
        this.tvDns2 = (TextView) findViewById(R.id.tv_dns2);
        this.tvDnsTakeTime2 = (TextView) findViewById(R.id.tv_dns_take_time2);
        this.tvHttpUrl = (TextView) findViewById(R.id.tv_http_url);
        this.tvHttpCode = (TextView) findViewById(R.id.tv_http_code);
        this.tvHttpTakeTime = (TextView) findViewById(R.id.tv_http_take_time);
        this.tvPingInfo = (TextView) findViewById(R.id.tv_ping_info);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NetworkDetectionActivity.this.finish();
            }
        });
    }

    @Override
    public int setContentView() {
        return R.layout.activity_networdk_detection;
    }

    @Override
    public void initData() {
        // Any extra may be absent; each null is skipped below, and a null detectionUrl also stops
        // onResume from starting any detection.
        this.detectionUrl = getIntent().getStringExtra("detectionUrl");
        this.weexErrorMsg = getIntent().getStringExtra("weexErrorMsg");
        this.errorType = getIntent().getStringExtra("errorType");
        if (this.weexErrorMsg != null) {
            this.tvWeexError.setText(this.weexErrorMsg);
        }
        if (this.detectionUrl != null) {
            saveData.put("url", detectionUrl);
        }
        if (this.weexErrorMsg != null) {
            saveData.put("errormsg", weexErrorMsg);
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
        if (this.detectionUrl != null && !this.detectionStarted) {
            this.detectionStarted = true;
            // TraceTask sends progress as text lines to onUpdated, and the branches test labels in
            // order, so a line is handled only by the first label it contains. onFailed and
            // onFinish are empty, so only the end-marker line leads to an upload.
            new TraceTask(getApplication(), this.detectionUrl, new TaskCallBack() {
                public void onUpdated(String s) {
                    if (s.contains("诊断时间")) {
                        // replace strips the label prefix so only the value is shown. The later
                        // labels include a tab after the colon, so the prefix must match exactly,
                        // or the label text stays in the view.
                        NetworkDetectionActivity.this.tvDetectionTime.setText(s.replace("诊断时间:", ""));
                        saveData.put("time", tvDetectionTime.getText());
                    } else if (s.contains("机器类型")) {
                        NetworkDetectionActivity.this.tvPhoneModel.setText(s.replace("机器类型:\t", ""));
                        saveData.put("phoneModel", tvPhoneModel.getText());
                    } else if (s.contains("系统版本")) {
                        NetworkDetectionActivity.this.tvSystemVersion.setText(s.replace("系统版本:\t", ""));
                        saveData.put("systemVersion", tvSystemVersion.getText());
                    } else if (s.contains("当前联网类型")) {
                        NetworkDetectionActivity.this.tvNetworkType.setText(s.replace("当前联网类型:\t", ""));
                        saveData.put("networkType", tvNetworkType.getText());
                    } else if (s.contains("当前是否联网")) {
                        NetworkDetectionActivity.this.tvNetworkValid.setText(s.replace("当前是否联网:\t", ""));
                        saveData.put("networkValid", tvNetworkValid.getText());
                    } else if (s.contains("本地网关:\t")) {
                        // The gateway is shown but not put into saveData.
                        NetworkDetectionActivity.this.tvLocalGateway.setText(s.replace("本地网关:\t", ""));
                    } else if (s.contains("诊断域名")) {
                        // The domain line carries a leading newline before its label, and both are
                        // removed together here.
                        NetworkDetectionActivity.this.tvDnsUrl.setText(s.replace("\n诊断域名", ""));
                    } else if (s.contains("远端域名2")) {
                        // The second domain view gets the fixed label text rather than the domain
                        // from the line.
                        NetworkDetectionActivity.this.tvDnsUrl2.setText("诊断域名");
                    } else if (s.contains("DNS解析结果")) {
                        // DNS results arrive once per domain: the first fills tvDns while it is
                        // still empty, and every later one goes to tvDns2, overwriting it.
                        if (NetworkDetectionActivity.this.tvDns.getText().length() == 0) {
                            NetworkDetectionActivity.this.tvDns.setText(s.replace("DNS解析结果:\t", ""));
                        } else {
                            NetworkDetectionActivity.this.tvDns2.setText(s.replace("DNS解析结果:\t", ""));
                        }
                    } else if (s.contains("DNS解析耗时")) {
                        if (NetworkDetectionActivity.this.tvDnsTakeTime.getText().length() == 0) {
                            NetworkDetectionActivity.this.tvDnsTakeTime.setText(s.replace("DNS解析耗时:\t", ""));
                        } else {
                            NetworkDetectionActivity.this.tvDnsTakeTime2.setText(s.replace("DNS解析耗时:\t", ""));
                        }
                    } else if (s.contains("HTTP域名")) {
                        NetworkDetectionActivity.this.tvHttpUrl.setText(s.replace("HTTP域名:\t", ""));
                    } else if (s.contains("HTTP code:")) {
                        // The HTTP code and time are shown only when the caller passed errorType
                        // "http"; only the code is also saved for upload.
                        if (errorType.equals("http")) {
                            NetworkDetectionActivity.this.tvHttpCode.setText(s.replace("HTTP code:\t", ""));
                            saveData.put("httpCode", tvHttpCode.getText());
                        }
                    } else if (s.contains("HTTP耗时")) {
                        if (errorType.equals("http")) {
                            NetworkDetectionActivity.this.tvHttpTakeTime.setText(s.replace("HTTP耗时:\t", ""));
                        }
                    } else {
                        // A line with the traceroute or ping start marker falls through to set
                        // startPing. The end marker clears it and uploads for http errors. Any
                        // other line is appended to tvPingInfo while startPing is true and dropped
                        // otherwise.
                        if (!s.contains("开始traceroute")) {
                            if (!s.contains("开始ping")) {
                                if (s.contains("网络诊断结束")) {
                                    startPing = false;
                                    if (errorType.equals("http")) {
                                        uploadLog();
                                    }
                                    return;
                                } else if (startPing) {
                                    NetworkDetectionActivity.this.tvPingInfo.setText(NetworkDetectionActivity.this.tvPingInfo.getText() + s);
                                    return;
                                } else {
                                    return;
                                }
                            }
                        }
                        startPing = true;
                    }
                }

                @Override
                public void onFailed(Exception e) {
                }

                @Override
                public void onFinish(String allClueInfo) {
                }
            }).doTask();
            // The IP lookup runs alongside the trace, so localIp is in the upload only if it
            // arrives before uploadLog serializes saveData.
            this.getIp();
        }
    }

    private void getIp() {
        // Fetches the URL configured under ip_lookup_url and expects a JSON body with an "ip" key.
        // Parse errors and onFail are ignored, which leaves tvLocalIp empty.
        HttpHelper.getInstance().get(this, PropertiesHelper.INSTANCE.getConfigString(this, "ip_lookup_url"), new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String res) {
                try {
                    JSONObject jsonObject = JSON.parseObject(res);
                    if (jsonObject.containsKey("ip")) {
                        tvLocalIp.setText(jsonObject.getString("ip"));
                        saveData.put("localIp", tvLocalIp.getText());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFail(String err) {

            }
        });
    }

    private void uploadLog() {
        // One record: the URL, saveData as the content, and a 17-digit timestamp with milliseconds
        // from the yyyyMMddHHmmssSSS pattern.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", detectionUrl);
        // The regex matches a literal backslash followed by n or t, which is how newlines and tabs
        // appear inside the serialized JSON, and deletes those pairs. For example, the JSON text
        // a\tb becomes ab.
        jsonObject.put("content", saveData.toJSONString().replaceAll("\\\\n|\\\\t", ""));
        jsonObject.put("happenTime", AppUtils.getCurrentTime("yyyyMMddHHmmssSSS"));
        // Uploads only when the trace's networkValid text contains "已联网". A missing key or any
        // other value stores the record locally instead.
        if (saveData.containsKey("networkValid") && saveData.getString("networkValid").contains("已联网")) {
            List<JSONObject> records = new ArrayList<JSONObject>();
            JSONObject reqbody = new JSONObject();
            reqbody.put("records", records);
            records.add(jsonObject);
            // The body is {"records":[record]}. records is filled after it is put, which still
            // works because reqbody holds the same list object.
            new MtopHelper2.Builder(NetworkDetectionActivity.this)
                    .url("emas.oa.mobile.recordWebExp.post")
                    .bodyJson(reqbody)
                    .build()
                    .request().subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            JSONObject result = JSON.parseObject(s);
                            // A missing or false "successed" flag, like the request error below,
                            // stores the record through DetectionLogHelper.addLog, so it is kept
                            // for later.
                            if (!result.containsKey("successed") || !result.getBoolean("successed")) {
                                DetectionLogHelper.addLog(mActivity, jsonObject.toJSONString());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.i("TAG", String.valueOf(throwable.getMessage()));
                            //如果异常就添加到日志
                            DetectionLogHelper.addLog(mActivity, jsonObject.toJSONString());
                        }
                    });
        } else {
            //未联网时添加到日志
            DetectionLogHelper.addLog(this, jsonObject.toJSONString());
        }
    }
}
