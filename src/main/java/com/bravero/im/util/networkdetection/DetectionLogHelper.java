/*
 * Keeps network-detection records in a local text file, one JSON object per line, and sends them
 * to a remote endpoint. uploadDetectionData builds a record with device and network details and
 * tries to add the public IP from a configured lookup URL. It then hands the record to the
 * four-argument uploadLog, which always reports an analytics event and either posts the record at
 * once or appends it with addLog. The single-argument uploadLog later sends the whole file as one
 * batch and, on confirmed success, trims exactly the sent text with removeSentLog. Every file
 * access first goes through init, which creates the folder and file when absent.
 */
package com.bravero.im.util.networkdetection;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.helper.HttpHelper;
import com.bravero.im.helper.MtopHelper2;
import com.bravero.im.helper.PropertiesHelper;
import com.bravero.im.util.AppInsightUtils;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.networkdetection.utils.LDNetUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 探测日志工具类
 */
public class DetectionLogHelper {

    /**
     * 新增日志
     *
     * @param context
     * @param content 日志内容
     */
    public static synchronized void addLog(Context context, String content) {
        // init makes sure the file exists. Append mode keeps the records already stored.
        String path = init(context);
        FileOutputStream out = null;
        OutputStreamWriter out2 = null;
        try {
            out = new FileOutputStream(path, true);
            out2 = new OutputStreamWriter(out);
            BufferedWriter bw = new BufferedWriter(out2);
            // Each record ends in a newline because readLog and the batch upload treat each line
            // as one JSON record, so content must be a single line.
            bw.write(content + "\n");
            bw.flush();
            bw.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // bw.close() already closes these streams when writing succeeds; these closes matter
            // when write or flush throws first.
            if (out2 != null) {
                try {
                    out2.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 删除文件
     * @param context
     */
    public static void deleteFile(Context context){
        String path = init(context);
        try {
            File file = new File(path);
            // The delete result is ignored; the next init recreates an empty file.
            file.delete();
        }catch (Exception e){

        }
    }

    /**
     * Removes the leading records that were sent and keeps any appended since they were read.
     */
    private static synchronized void removeSentLog(Context context, String sent) {
        String current = readLog(context);
        // If the file no longer begins with the sent text, for example because it was deleted or
        // rewritten during the request, nothing is removed, so records may be sent twice but are
        // not lost.
        if (current == null || !current.startsWith(sent)) {
            return;
        }
        // Example: sent "A\nB\n" and the file now holds "A\nB\nC\n", so rest is "C\n", the record
        // appended after the read.
        String rest = current.substring(sent.length());
        if (rest.length() == 0) {
            deleteFile(context);
            return;
        }
        // false truncates the file before the remaining records are written back.
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(init(context), false))) {
            writer.write(rest);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断文件路径是否存在,不存在则创建新文件
     * @param context
     */
    public static String init(Context context) {
        // Requires external storage, since the path comes from the app's external files directory.
        String folderPath = context.getExternalFilesDir("Log").getAbsolutePath();
        String path = folderPath + File.separator + "DetectionLog.txt" ;
        try {
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path is returned even if creating the folder or file failed; the caller's open then
        // fails and is handled there.
        return path;
    }

    /**
     * 读取文件
     *
     * @param ctx
     * @return
     */
    public static String readLog(Context ctx) {
        // Stays null only when reading fails; an empty file gives "".
        String ret = null;
        String path = init(ctx);
        try {
            FileInputStream in = new FileInputStream(path);
            InputStreamReader inputreader = new InputStreamReader(in);
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line = "";
            StringBuilder builder = new StringBuilder();
            while ((line = buffreader.readLine()) != null) {
                // readLine drops line endings, so each line gets "\n" back; the text then matches
                // what addLog wrote and can pass the prefix check in removeSentLog.
                builder.append(line).append("\n");
            }
            buffreader.close();
            inputreader.close();
            in.close();
            ret = builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * 上传探测数据
     *
     * @param activity
     * @param url      探测链接
     * @param msg      探测详情
     */
    public static void uploadDetectionData(final Activity activity, final String url, String msg) {
        // Final because both HTTP callbacks below capture and extend it.
        final JSONObject saveData = new JSONObject();
        saveData.put("url", url);
        saveData.put("errorMsg", msg);
        //获取当前时间
        saveData.put("time",
                AppUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        // 手机基本信息:厂商:品牌:型号
        saveData.put("phoneModel", Build.MANUFACTURER + ":" + Build.BRAND + ":" + Build.MODEL);
        // 手机系统版本
        saveData.put("systemVersion", Build.VERSION.RELEASE);
        // 网络类型
        saveData.put("networkType", LDNetUtil.getNetWorkType(activity));
        // 网络是否有效
        saveData.put("networkValid", LDNetUtil.isNetworkConnected(activity) ? "已联网" : "未联网");

        // The record is uploaded whether the IP lookup succeeds or fails; only localIp depends on
        // the lookup.
        HttpHelper.getInstance().get(activity, PropertiesHelper.INSTANCE.getConfigString(activity, "ip_lookup_url"), new HttpHelper.HttpCallback() {

            @Override
            public void onSuccess(String result) {
                try {
                    // A reply that cannot be parsed is ignored, and the record is sent without
                    // localIp.
                    JSONObject json = JSON.parseObject(result);
                    if (json.containsKey("ip")) {
                        saveData.put("localIp", json.get("ip"));
                    }
                } catch (Exception e) {

                }
                // The regex removes the two-character escape sequences for newline and tab from
                // the JSON text before it is nested as content.
                uploadLog(activity, url, saveData.toJSONString().replaceAll("\\\\n|\\\\t", ""));
            }

            @Override
            public void onFail(String errorMsg) {
                uploadLog(activity, url, saveData.toJSONString().replaceAll("\\\\n|\\\\t", ""));
            }
        });

    }

    /**
     * Wraps the content with url and a millisecond timestamp, then reports it and either sends it
     * or stores it.
     */
    public static void uploadLog(Activity activity, String url, String content) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", url);
        jsonObject.put("content", content);
        // 获取当前时间
        jsonObject.put("happenTime",
                AppUtils.getCurrentTime("yyyyMMddHHmmssSSS"));



        Map<String, Object> stringObjectMap = new ArrayMap<String, Object>();
        stringObjectMap.put("DetectionInfo", jsonObject.toJSONString());
        AppInsightUtils.addEvent(activity, "DetectionLog", stringObjectMap);


        // 已联网的直接上传,失败时写入本地日志;未联网的写入本地日志
        if (content.contains("已联网")) {
            // The single record goes in a "records" list, the same body format the batch upload
            // sends.
            List<JSONObject> list = new ArrayList<>();
            JSONObject jobj = new JSONObject();
            jobj.put("records", list);
            list.add(jsonObject);
            MtopHelper2.Builder mBuilder = new MtopHelper2.Builder(activity).url("emas.oa.mobile.recordWebExp.post").bodyJson(jobj);
            mBuilder.build().request()
                    .subscribe(string -> {
                        JSONObject json = JSON.parseObject(string);
                        // A reply without "successed", or with it false, counts as a failure, and
                        // the wrapped record is stored for the next batch upload.
                        if (!json.containsKey("successed") || json.getBoolean("successed") == false) {
                            addLog(activity, jsonObject.toJSONString());
                        }
                    }, throwable -> {
                        // Request errors are treated the same way, so the record is kept locally.
                        addLog(activity, jsonObject.toJSONString());
                    });
        } else {
            addLog(activity, jsonObject.toJSONString());
        }
    }

    /**
     * Sends every record stored in the local file as one batch. The sent records are removed from
     * the file only when the reply has "successed" true; otherwise they are kept for the next call.
     */
    public static void uploadLog(Activity activity) {
        // The whole body is in a try block, so a line that is not valid JSON stops the batch and
        // leaves the file unchanged.
        try {
            String content = readLog(activity);
            if (content != null && content.length() > 0) {
                List<JSONObject> list = new ArrayList<>();
                JSONObject jsonObject = new JSONObject();
                // String.split drops trailing empty strings, so "A\nB\n" gives two records and no
                // empty third one.
                String[] recordStr = content.split("\n");
                for (int i = 0; i < recordStr.length; i++) {
                    list.add(JSON.parseObject(recordStr[i]));
                }
                jsonObject.put("records", list);
                MtopHelper2.Builder mBuilder = new MtopHelper2.Builder(activity).url("emas.oa.mobile.recordWebExp.post").bodyJson(jsonObject);
                mBuilder.build().request()
                        .subscribe(string -> {
                            JSONObject json = JSON.parseObject(string);
                            if (json.containsKey("successed") && json.getBoolean("successed") == true) {
                                // Only the captured text is removed, so records appended during
                                // the request stay in the file; on error the file is left as it
                                // was.
                                removeSentLog(activity, content);
                            }
                        }, throwable -> {
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
