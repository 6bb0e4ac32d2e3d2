/*
 * Uploads local files for a web page to a server and reports the outcome through callbacks held in
 * ConstantHolder. The static msg holds a JSON request that the upload methods parse for the upload
 * path, form fields and options. cutUploadFiles and cutUploadFile send files one after another in
 * 5 MB pieces, retrying failed pieces, and pass the work to uploadPhotos2 when the path lacks
 * "partUpload". uploadPhotos, uploadPhotos2 and videoUploadPic start one request per file and
 * count finished files in a map; uploadPhotos3 sends all files in one request, and uploadPhotos4
 * picks between 2 and 3. Each path covers the page with a ProgressFrameLayout holding a loading
 * GIF, and hideProgress takes it down when results are reported.
 */
package com.bravero.im.helper;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.R;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.EncryptUtils;
import com.bravero.im.util.FileCutUtils;
import com.bravero.im.util.Logger;
import com.bravero.im.view.GifView;
import com.ut.device.UTDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpLoadHelper {

    /**
     * JSON text that every upload method parses on entry, so it must hold the request before any
     * of them is called; keys such as uploadurl, hiddenLoading and uploadType steer the upload,
     * and the remaining keys become form fields. Being static, it is shared by all helper
     * instances.
     */
    public static String msg;
    public Activity mActivity;
    /**
     * Failures counted across all pieces of the current chunked file, not per piece; cutUploadFile
     * resets it to 0 before the first piece, and the sixth failure (count above 5) gives the file
     * up.
     */
    public int error_count = 0;
    /**
     * Written only by uploadPhotos3's callback and read by its showResult to choose the toast and
     * the result value.
     */
    public boolean uploadStatus = false;
    // One entry per finished file: 0 for success, 1 for failure
    public final List<Integer> cutUploadDone = new ArrayList<>();
    /**
     * Server replies, or empty objects when there was none, added under the same lock and in the
     * same order as cutUploadDone, so index i of both lists describes the same file.
     */
    public List<JSONObject> cutUploadResults = new ArrayList<>();
    /**
     * Full piece URL for the file being sent, set by cutUploadFile and read by every piece request
     * of that file.
     */
    public String cutUploadUrl;
    /**
     * Queue of paths still to send in a chunked batch; files are taken from the head with
     * remove(0), so the list handed to cutUploadFiles is emptied as the batch advances.
     */
    public List<String> cutUploadList;
    /**
     * Overlay shared by all files of a chunked batch; cutUploadFile builds and attaches it only
     * while this field is null.
     */
    public ProgressFrameLayout progressFrameLayout = null;

    /**
     * Single reply reported by uploadPhotos3; that method replaces it with an empty object on each
     * call, and the parsed response replaces it when one arrives.
     */
    public JSONObject uploadResults;

    /**
     * The activity hosts every overlay and runs all result handling on its UI thread.
     */
    public UpLoadHelper(Activity activity) {
        this.mActivity = activity;
    }


    /**
     * Sends piece number filenum (counted from 1) of the file cut by fileCutUtils, and on success
     * calls itself from the callback for the next piece, so pieces go strictly one at a time.
     * mapParam is shared by all pieces: pieceMd5, chunk and fileName are overwritten here, while
     * the whole-file fields set by cutUploadFile stay. The file ends after the last piece
     * succeeds, after failures exceed 5, or when a reply lacks "result"; pieces are then deleted,
     * one entry is recorded and cutUploadShowResult is posted.
     */
    private void cutUploadLittleFiles(FileCutUtils fileCutUtils, HashMap<String, Object> mapParam
            , int filenum) {
        final List listFile = fileCutUtils.getLittlefilelist();
        Log.i("andy", "切片完成开始上传--");
        // The list index is filenum - 1 because chunk numbers start at 1; the MD5 is taken over
        // this piece only.
        mapParam.put("pieceMd5", EncryptUtils.fileMd5(((File) listFile.get(filenum - 1)).getAbsolutePath()));
        mapParam.put("chunk", filenum);
        // The value is the piece File itself, the same element cast to File above.
        mapParam.put("fileName", listFile.get(filenum - 1));

        HttpHelper.getInstance().upLoadFile(mActivity, cutUploadUrl, mapParam, new HttpHelper.UploadCallback() {
            @Override
            public void onSuccess(String data) {
                Log.d("andy", "uploadFiles onSuccess: " + data);
                try {
                    JSONObject object = JSON.parseObject(data);
                    // A piece counts as sent only when the reply has a "result" object whose
                    // "success" is true; a false or missing success is retried, but a missing
                    // "result" ends the file as failed at once.
                    if (object.containsKey("result")) {
                        JSONObject object2 = object.getJSONObject("result");
                        if (object2.containsKey("success") && object2.getBoolean("success")) {

                            // More pieces remain while filenum is below the list size. With 3
                            // pieces: after piece 2, 2 < 3 sends piece 3; after piece 3, 3 < 3 is
                            // false, so the file is recorded as done.
                            if (filenum < listFile.size()) {
                                cutUploadLittleFiles(fileCutUtils, mapParam, filenum + 1);
                            } else {
                                // Pieces are deleted first, then the success flag 0 and the whole
                                // reply are recorded together.
                                fileCutUtils.deleteLittlelist();
                                // Holding the cutUploadDone lock across both adds keeps the two
                                // lists aligned.
                                synchronized (cutUploadDone) {
                                    cutUploadDone.add(0);
                                    cutUploadResults.add(object);
                                    // Posted to the UI thread because the runnable shows toasts,
                                    // removes views and may start the next file.
                                    mActivity.runOnUiThread(cutUploadShowResult);
                                }
                            }

                        } else {
                            // Failure budget shared with earlier pieces: two failures on piece 1
                            // and four on piece 2 reach 6, which exceeds 5 and ends the file;
                            // below that the same piece is resent with the same filenum.
                            error_count++;
                            if (error_count > 5) {
                                fileCutUtils.deleteLittlelist();
                                synchronized (cutUploadDone) {
                                    cutUploadDone.add(1);
                                    cutUploadResults.add(object);
                                    mActivity.runOnUiThread(cutUploadShowResult);
                                }
                            } else {
                                cutUploadLittleFiles(fileCutUtils, mapParam, filenum);
                            }
                        }
                    } else {
                        // A reply without "result" marks the whole file failed right away, with no
                        // retry.
                        fileCutUtils.deleteLittlelist();
                        synchronized (cutUploadDone) {
                            cutUploadDone.add(1);
                            cutUploadResults.add(object);
                            mActivity.runOnUiThread(cutUploadShowResult);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply is treated like a failed piece and
                    // retried under the same limit.
                    Logger.ex(e);
                    error_count++;
                    if (error_count > 5) {
                        fileCutUtils.deleteLittlelist();
                        synchronized (cutUploadDone) {
                            cutUploadDone.add(1);
                            // An empty object stands in for the reply so cutUploadResults stays
                            // aligned with cutUploadDone.
                            cutUploadResults.add(new JSONObject());
                            mActivity.runOnUiThread(cutUploadShowResult);
                        }
                    } else {
                        cutUploadLittleFiles(fileCutUtils, mapParam, filenum);
                    }
                }
            }

            @Override
            public void onFail() {
                // Transport failure follows the same rule: resend the same piece until failures
                // exceed 5.
                Log.d("andy", "uploadFiles onFail: ");
                error_count++;
                if (error_count > 5) {
                    fileCutUtils.deleteLittlelist();
                    synchronized (cutUploadDone) {
                        cutUploadDone.add(1);
                        cutUploadResults.add(new JSONObject());
                        mActivity.runOnUiThread(cutUploadShowResult);
                    }
                } else {
                    cutUploadLittleFiles(fileCutUtils, mapParam, filenum);
                }
            }
        });
    }

    /**
     * Final report of a chunked batch: result 1 when every recorded file succeeded, else 0, plus
     * the list of replies under uploadResults. The same object is reused by later batches.
     */
    public JSONObject cutUploadData = new JSONObject();

    /**
     * Runs on the UI thread after each file finishes. While the queue has paths it starts the next
     * file, which makes the batch sequential; once empty it sums cutUploadDone, where each 1 is a
     * failed file. Example: three files with the second failing give 0, 1, 0, a sum of 1, a toast
     * reporting one failure and result 0.
     */
    public Runnable cutUploadShowResult = new Runnable() {
        @Override
        public void run() {
            // This check, rather than a counter, decides whether the batch is over.
            if (cutUploadList.size() > 0) {
                cutUploadFile(cutUploadList.remove(0));
            } else {
                int sum = 0;

                for (int i = 0; i < cutUploadDone.size(); i++) {
                    sum += cutUploadDone.get(i);
                }

                if (sum == 0) {
                    AppUtils.showToast(mActivity, "上传成功");
                    cutUploadData.put("result", 1);
                } else {
                    AppUtils.showToast(mActivity, "上传完成，失败" + sum + "张");
                    cutUploadData.put("result", 0);
                }
                cutUploadData.put("uploadResults", cutUploadResults);
                // The shared overlay is taken down only after the last file, so it stays up across
                // the whole batch.
                hideProgress(progressFrameLayout);
                ConstantHolder.selectFileAndPic2JSCallback.invoke(cutUploadData);
            }
        }
    };


    /**
     * Picks the path from msg's uploadurl: a path containing "partUpload" is sent in pieces, any
     * other path sends this file and all queued files through uploadPhotos2. Without uploadurl
     * nothing is sent and the queue is left as is.
     */
    public void cutUploadFile(String filePath) {
        Map data = (Map) JSON.parse(msg);
        if (data != null && data.containsKey("uploadurl")) {
            String uploadpathurl = (String) data.get("uploadurl");
            if (uploadpathurl.contains("partUpload")) {

                // The relative path from msg is appended to the contact_url config value.
                cutUploadUrl = PropertiesHelper.INSTANCE.getConfigString(mActivity, "contact_url") + uploadpathurl;
                HashMap<String, Object> map = new HashMap<>();
                // Each of these eight fields is copied from msg, or sent as an empty string when
                // absent, so every piece request carries all eight keys.
                map.put("transCode", data.containsKey("transCode")
                        ? data.get("transCode") : "");
                map.put("operateType", data.containsKey("operateType")
                        ? data.get("operateType") : "");
                map.put("contentId", data.containsKey("contentId")
                        ? data.get("contentId") : "");
                map.put("bizModeCode", data.containsKey("bizModeCode")
                        ? data.get("bizModeCode") : "");
                map.put("channelCode", data.containsKey("channelCode")
                        ? data.get("channelCode") : "");
                map.put("token", data.containsKey("token")
                        ? data.get("token") : "");
                map.put("operno", data.containsKey("operno")
                        ? data.get("operno") : "");
                map.put("loginChannel", data.containsKey("loginChannel")
                        ? data.get("loginChannel") : "");


                File uploadFile = new File(filePath);
                // Built once per helper: a full-size layer with a centered 200 by 200 loading GIF;
                // SHOW_LOADING_GIF tells other code the loading layer is up.
                if (progressFrameLayout == null) {
                    progressFrameLayout = new ProgressFrameLayout(mActivity);

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    GifView gifView = new GifView(mActivity);
                    gifView.setVisibility(View.VISIBLE);
                    gifView.setMovieResource(R.drawable.loading_gif);
                    FrameLayout.LayoutParams gifViewLayoutParams =
                            new FrameLayout.LayoutParams(200, 200);
                    gifViewLayoutParams.gravity = Gravity.CENTER;
                    progressFrameLayout.addView(gifView, gifViewLayoutParams);
                    mActivity.addContentView(progressFrameLayout, params);
                    ConstantHolder.SHOW_LOADING_GIF = true;
                }
                // Lets cutUploadShowResult call size() when cutUploadFile is used directly rather
                // than through cutUploadFiles.
                if (cutUploadList == null)
                    cutUploadList = new ArrayList<>();
                // A missing file is recorded as failed with an empty reply and the runnable moves
                // on to the next file; no pieces are made.
                if (uploadFile.exists() == false) {
                    synchronized (cutUploadDone) {
                        cutUploadDone.add(1);
                        cutUploadResults.add(new JSONObject());
                        mActivity.runOnUiThread(cutUploadShowResult);
                    }
                    return;
                }
                FileCutUtils fileCutUtils = new FileCutUtils();
                // Piece size 5 * 1024 * 1024 = 5,242,880 bytes.
                long mSplitSize = 5 * 1024 * 1024;
                // The returned count is sent as "chunks"; the piece files themselves are read back
                // later through getLittlefilelist.
                int ret = fileCutUtils.getSplitFile(new File(filePath), mSplitSize);
                map.put("name", uploadFile.getName());
                // Whole-file name, MD5, length in bytes and piece count stay in the map for every
                // piece request.
                map.put("md5", EncryptUtils.fileMd5(uploadFile.getAbsolutePath()));
                map.put("size", uploadFile.length());
                map.put("chunks", ret);

                // Reset so failures from the previous file do not count against this one.
                error_count = 0;
                cutUploadLittleFiles(fileCutUtils, map, 1);
            }

            else {
                // The current file goes first, then whatever is still queued; clearing the queue
                // hands every remaining file to uploadPhotos2, which reports the batch itself, so
                // cutUploadShowResult is not involved on this path.
                ArrayList<String> list = new ArrayList<>();
                list.add(filePath);
                if (cutUploadList != null) {
                    list.addAll(cutUploadList);
                    cutUploadList.clear();
                }
                uploadPhotos2(list);
            }
        }
    }

    /**
     * Entry point for a chunked batch: keeps the given list as the queue and starts its first
     * file; an empty list sends nothing and reports nothing.
     */
    public void cutUploadFiles(ArrayList<String> cutUploadList) {
        this.cutUploadList = cutUploadList;
        if (cutUploadList.size() > 0) {
            cutUploadFile(this.cutUploadList.remove(0));
        }
    }


    /**
     * Sends each file as its own request to the fixed mutiFileUpload path, with operno and token
     * from the login state plus uploadFlag. Completion is tracked per index in lstDone, and
     * showResult runs once the map holds one key per file. This method only shows a toast; it
     * reports nothing to the page. With an empty list the count is never reached, so showResult
     * does not run.
     */
    public void uploadPhotos(final ArrayList<String> strings, String uploadFlag) {
        final ProgressFrameLayout progressFrameLayout = new ProgressFrameLayout(mActivity);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        GifView gifView = new GifView(mActivity);
        gifView.setVisibility(View.VISIBLE);
        gifView.setMovieResource(R.drawable.loading_gif);
        FrameLayout.LayoutParams gifViewLayoutParams =
                new FrameLayout.LayoutParams(200, 200);
        gifViewLayoutParams.gravity = Gravity.CENTER;
        progressFrameLayout.addView(gifView, gifViewLayoutParams);
        mActivity.addContentView(progressFrameLayout, params);
        ConstantHolder.SHOW_LOADING_GIF = true;

        // Maps a file's index to 0 for success or 1 for failure; the index is written by the size
        // check or by that file's request callback, and the map's size is the number of finished
        // files.
        final Map<Integer, Object> lstDone = new HashMap<>();

        // Sums the values for keys 0 to size - 1, which are exactly the file indices once all have
        // finished. Example: four files where index 2 is too large give {0:0, 1:0, 2:1, 3:0}, a
        // sum of 1 and a toast reporting one failure.
        final Runnable showResult = new Runnable() {
            @Override
            public void run() {
                int sum = 0;

                for (int i = 0; i < lstDone.size(); i++) {
                    sum += (int) lstDone.get(i);
                }

                if (sum == 0) {
                    AppUtils.showToast(mActivity, "上传成功");
                } else {
                    AppUtils.showToast(mActivity, "上传完成，失败" + sum + "张");
                }

                hideProgress(progressFrameLayout);

                // When COMPRESS is set, the given paths are deleted after the batch, and the flag
                // is cleared so the next batch keeps its files unless it sets the flag again.
                if (ConstantHolder.COMPRESS) {
                    for (int i = 0; i < strings.size(); i++) {
                        try {
                            new File(strings.get(i)).delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ConstantHolder.COMPRESS = false;
                }
            }
        };

        int length = strings.size();
        for (int i = 0; i < length; i++) {
            File uploadFile = new File(strings.get(i));

            final int cur = i;
            // The limit is 10 * 1024 * 1024 = 10,485,760 bytes; a larger file counts as failed
            // without a request, and if it is the last to finish, showResult is posted from here.
            if (uploadFile.length() > (10 * 1024 * 1024)) {
                synchronized (lstDone) {
                    lstDone.put(i, 1);
                    if (lstDone.size() == length) {
                        mActivity.runOnUiThread(showResult);
                    }
                }
                continue;
            }

            final String baseUrl = PropertiesHelper.INSTANCE.getConfigString(mActivity,
                    "contact_url");
            String uploadPhotoUrl = baseUrl + "/Harmony" + "/downloaddetail/mutiFileUpload";
            // Setting env to 1 switches the path prefix from /Harmony to /HarmonyVer.
            if (SPHelper.getInt(mActivity, "env") == 1) {
                uploadPhotoUrl = baseUrl + "/HarmonyVer" + "/downloaddetail/mutiFileUpload";
            }

            HashMap<String, Object> map = new HashMap<>();
            map.put("fileName", uploadFile);
            map.put("operno", LoginHelper.INSTANCE.getLoginInfo(mActivity).getOperNo());
            map.put("uploadFlag", uploadFlag);
            map.put("token", LoginHelper.INSTANCE.getLoginToken(mActivity));

            HttpHelper.getInstance().upLoadFile(mActivity, uploadPhotoUrl, map,
                    new HttpHelper.UploadCallback() {
                        @Override
                        public void onSuccess(String data) {
                            Log.d("andy", "uploadPhotos onSuccess: " + data);
                            try {
                                JSONObject object = JSON.parseObject(data);
                                // Only a "flag" whose string value equals "true" counts as
                                // success; any other value or a missing key records a failure.
                                if (object.containsKey("flag") &&
                                        object.getString("flag").equals("true")) {
                                    synchronized (lstDone) {
                                        lstDone.put(cur, 0);
                                        if (lstDone.size() == length) {
                                            mActivity.runOnUiThread(showResult);
                                        }
                                    }
                                } else {
                                    synchronized (lstDone) {
                                        lstDone.put(cur, 1);
                                        if (lstDone.size() == length) {
                                            mActivity.runOnUiThread(showResult);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Logger.ex(e);
                                synchronized (lstDone) {
                                    lstDone.put(cur, 1);
                                    if (lstDone.size() == length) {
                                        mActivity.runOnUiThread(showResult);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail() {
                            synchronized (lstDone) {
                                lstDone.put(cur, 1);
                                if (lstDone.size() == length) {
                                    mActivity.runOnUiThread(showResult);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Removes the overlay only when it is visible and attached, so a second call or a layer that
     * was never added leaves the views untouched; the loading flag is cleared in every case.
     */
    private void hideProgress(ProgressFrameLayout progressFrameLayout) {
        if (progressFrameLayout.getVisibility() == View.VISIBLE
                && progressFrameLayout.getParent() != null) {
            progressFrameLayout.setVisibility(View.GONE);
            ViewGroup vg = (ViewGroup) progressFrameLayout.getParent();
            vg.removeView(progressFrameLayout);
        }
        ConstantHolder.SHOW_LOADING_GIF = false;
    }

    public void uploadPhotos2(final ArrayList<String> strings) {
        Map data = (Map) JSON.parse(msg);
        if (data != null && data.containsKey("uploadurl")) {
            final String uploadpathurl = (String) data.get("uploadurl");

            final ProgressFrameLayout progressFrameLayout = new ProgressFrameLayout(mActivity);
            // hiddenLoading true skips attaching the overlay; hideProgress later finds it without
            // a parent and leaves the views alone. A value that is not a Boolean makes the cast
            // throw.
            boolean hidden = data.containsKey("hiddenLoading") && (boolean) data.get("hiddenLoading");
            if (!hidden) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                GifView gifView = new GifView(mActivity);
                gifView.setVisibility(View.VISIBLE);
                gifView.setMovieResource(R.drawable.loading_gif);
                FrameLayout.LayoutParams gifViewLayoutParams =
                        new FrameLayout.LayoutParams(200, 200);
                gifViewLayoutParams.gravity = Gravity.CENTER;
                progressFrameLayout.addView(gifView, gifViewLayoutParams);
                mActivity.addContentView(progressFrameLayout, params);
                ConstantHolder.SHOW_LOADING_GIF = true;
            }

            // Report shape: result is 1 when no file failed, else 0, and uploadResults holds the
            // parsed replies.
            final JSONObject jsonResult = new JSONObject();

            final Map<Integer, Object> lstDone = new HashMap<>();

            // Holds parsed replies in the order they arrive, not in file order, and has no entry
            // for oversized files, transport failures or unparsable replies.
            final List<JSONObject> uploadResults = new ArrayList<>();

            final Runnable showResult = new Runnable() {
                @Override
                public void run() {
                    int sum = 0;

                    for (int i = 0; i < lstDone.size(); i++) {
                        sum += (int) lstDone.get(i);
                    }

                    if (sum == 0) {
                        AppUtils.showToast(mActivity, "上传成功");
                        jsonResult.put("result", 1);
                    } else {
                        AppUtils.showToast(mActivity, "上传完成，失败" + sum + "张");
                        jsonResult.put("result", 0);
                    }
                    jsonResult.put("uploadResults", uploadResults);
                    hideProgress(progressFrameLayout);

                    if (ConstantHolder.selectFileAndPic2JSCallback != null) {
                        ConstantHolder.selectFileAndPic2JSCallback.invoke(jsonResult);
                        ConstantHolder.selectFileAndPic2JSCallback = null;
                    }
                    if (ConstantHolder.currentH5ParamData != null) {
                        ConstantHolder.currentH5ParamData.sendSuccessResult(jsonResult);
                        ConstantHolder.currentH5ParamData = null;
                    }

                    if (ConstantHolder.COMPRESS) {
                        for (int i = 0; i < strings.size(); i++) {
                            try {
                                new File(strings.get(i)).delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ConstantHolder.COMPRESS = false;
                    }
                }
            };

            // Each index gets exactly one lstDone entry: the size check below ends the iteration
            // with continue, and every other index gets one through its request's callback.
            int length = strings.size();
            for (int i = 0; i < length; i++) {
                File uploadFile = new File(strings.get(i));

                final int cur = i;
                // The limit here is 100 * 1024 * 1024 = 104,857,600 bytes.
                if (uploadFile.length() > (100 * 1024 * 1024)) {
                    synchronized (lstDone) {
                        lstDone.put(i, 1);
                        if (lstDone.size() == length) {
                            mActivity.runOnUiThread(showResult);
                        }
                    }
                    continue;
                }

                // Only the presence of uploadType matters here, not its value.
                String baseUrl = PropertiesHelper.INSTANCE.getConfigString(mActivity,
                        data.containsKey("uploadType") ? "contact_url_new" : "contact_url");

                String uploadPhotoUrl;
                if (uploadpathurl != null && (uploadpathurl.startsWith("http://") || uploadpathurl.startsWith("https://"))) {
                    uploadPhotoUrl = uploadpathurl;
                } else {
                    uploadPhotoUrl = baseUrl + uploadpathurl;
                }

                // The parsed map is changed for each file, and the copy below is taken at once, so
                // each request carries its own File under fileName.
                data.put("fileName", uploadFile);
                HashMap<String, Object> map = new HashMap<>();
                for (Object key : data.keySet()) {
                    map.put((String) key, data.get(key));
                }

                HttpHelper.getInstance().upLoadFile(mActivity, uploadPhotoUrl, map,
                        new HttpHelper.UploadCallback() {
                            @Override
                            public void onSuccess(String data) {
                                Log.d("andy", "uploadPhotos2 onSuccess: " + data);
                                try {
                                    JSONObject object = JSON.parseObject(data);
                                    // Added before the flag is checked, so failed replies are
                                    // reported too.
                                    uploadResults.add(object);
                                    if (object.containsKey("flag") &&
                                            object.getString("flag").equals("true")) {
                                        synchronized (lstDone) {
                                            lstDone.put(cur, 0);
                                            if (lstDone.size() == length) {
                                                mActivity.runOnUiThread(showResult);
                                            }
                                        }
                                    } else {
                                        synchronized (lstDone) {
                                            lstDone.put(cur, 1);
                                            if (lstDone.size() == length) {
                                                mActivity.runOnUiThread(showResult);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    Logger.ex(e);
                                    synchronized (lstDone) {
                                        lstDone.put(cur, 1);
                                        if (lstDone.size() == length) {
                                            mActivity.runOnUiThread(showResult);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFail() {
                                synchronized (lstDone) {
                                    lstDone.put(cur, 1);
                                    if (lstDone.size() == length) {
                                        mActivity.runOnUiThread(showResult);
                                    }
                                }
                            }
                        });
            }
        }
    }


    /**
     * Sends all files in a single upLoadFiles request under imageItems, with every msg key as a
     * field and no size limit or existence check. One reply decides the result through
     * uploadStatus and the uploadResults field, which showResult reads; URL choice and page
     * reporting match uploadPhotos2, and COMPRESS deletion is not done here.
     */
    public void uploadPhotos3(final ArrayList<String> strings) {
        Map data = (Map) JSON.parse(msg);
        if (data != null && data.containsKey("uploadurl")) {
            final String uploadpathurl = (String) data.get("uploadurl");

            final ProgressFrameLayout progressFrameLayout = new ProgressFrameLayout(mActivity);
            boolean hidden = data.containsKey("hiddenLoading") && (boolean) data.get("hiddenLoading");
            if (!hidden) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                GifView gifView = new GifView(mActivity);
                gifView.setVisibility(View.VISIBLE);
                gifView.setMovieResource(R.drawable.loading_gif);
                FrameLayout.LayoutParams gifViewLayoutParams =
                        new FrameLayout.LayoutParams(200, 200);
                gifViewLayoutParams.gravity = Gravity.CENTER;
                progressFrameLayout.addView(gifView, gifViewLayoutParams);
                mActivity.addContentView(progressFrameLayout, params);
                ConstantHolder.SHOW_LOADING_GIF = true;
            }

            final JSONObject jsonResult = new JSONObject();
            // A fresh empty object, so a failed request reports {} rather than the reply of an
            // earlier call.
            uploadResults = new JSONObject();

            final Runnable showResult = new Runnable() {
                @Override
                public void run() {

                    if (uploadStatus == true) {
                        AppUtils.showToast(mActivity, "上传成功");
                        jsonResult.put("result", 1);
                    } else {
                        AppUtils.showToast(mActivity, "上传失败");
                        jsonResult.put("result", 0);
                    }
                    jsonResult.put("uploadResults", uploadResults);
                    hideProgress(progressFrameLayout);

                    if (ConstantHolder.selectFileAndPic2JSCallback != null) {
                        ConstantHolder.selectFileAndPic2JSCallback.invoke(jsonResult);
                        ConstantHolder.selectFileAndPic2JSCallback = null;
                    }
                    if (ConstantHolder.currentH5ParamData != null) {
                        ConstantHolder.currentH5ParamData.sendSuccessResult(jsonResult);
                        ConstantHolder.currentH5ParamData = null;
                    }
                }
            };

            List<File> uploadFiles = new ArrayList<>();

            for (int i = 0; i < strings.size(); i++) {
                File uploadFile = new File(strings.get(i));
                uploadFiles.add(uploadFile);
            }

            String baseUrl = PropertiesHelper.INSTANCE.getConfigString(mActivity,
                    data.containsKey("uploadType") ? "contact_url_new" : "contact_url");

            String uploadPhotoUrl;

            if (uploadpathurl != null && (uploadpathurl.startsWith("http://") || uploadpathurl.startsWith("https://"))) {
                uploadPhotoUrl = uploadpathurl;
            } else {
                uploadPhotoUrl = baseUrl + uploadpathurl;
            }

            data.put("imageItems", uploadFiles);
            HashMap<String, Object> map = new HashMap<>();
            for (Object key : data.keySet()) {
                map.put((String) key, data.get(key));
            }
            // One callback covers the whole batch, so showResult is posted once per request
            // instead of after a count.
            HttpHelper.getInstance().upLoadFiles(mActivity, uploadPhotoUrl, map,
                    new HttpHelper.UploadCallback() {
                        @Override
                        public void onSuccess(String data) {
                            Log.d("andy", "uploadPhotos3 onSuccess: " + data);
                            try {
                                JSONObject object = JSON.parseObject(data);
                                uploadResults = object;
                                // Same success rule as the per-file paths: "flag" must read
                                // "true".
                                if (object.containsKey("flag") &&
                                        object.getString("flag").equals("true")) {
                                    uploadStatus = true;
                                    mActivity.runOnUiThread(showResult);
                                } else {
                                    uploadStatus = false;
                                    mActivity.runOnUiThread(showResult);
                                }
                            } catch (Exception e) {
                                Logger.ex(e);
                                uploadStatus = false;
                                mActivity.runOnUiThread(showResult);
                            }
                        }

                        @Override
                        public void onFail() {
                            uploadStatus = false;
                            mActivity.runOnUiThread(showResult);
                        }
                    });
        }
    }


    /**
     * Dispatches on the uploadType in msg: "1" goes to uploadPhotos2, "2" to uploadPhotos3, and a
     * missing or other value sends nothing. Because the key is present on both routes, those
     * methods always take their base URL from contact_url_new when called from here.
     */
    public void uploadPhotos4(final ArrayList<String> strings) {
        Map data = (Map) JSON.parse(msg);
        if (data.containsKey("uploadType")) {
            String uploadType = (String) data.get("uploadType");
            if (uploadType.equals("1")) {
                uploadPhotos2(strings);
            } else if (uploadType.equals("2")) {
                uploadPhotos3(strings);
            }
        }
    }


    /**
     * Sends each file as its own request to uploadurl used as the full address, with token,
     * operNo, fixed appno and sso values and a device id added as query parameters. The file goes
     * in a "file" field next to every msg key; success means a reply whose "successed" is true.
     * Files over 10 MB fail without a request, and the report goes to selectFileAndPic2JSCallback.
     */
    public void videoUploadPic(final ArrayList<String> strings) {
        Map data = (Map) JSON.parse(msg);
        if (data != null && data.containsKey("uploadurl")) {
            final String uploadpathurl = (String) data.get("uploadurl");

            final String token = LoginHelper.INSTANCE.getLoginToken(mActivity);
            final String operNo = LoginHelper.INSTANCE.getLoginInfo(mActivity).getOperNo();

            // Device identifier from UTDevice, sent as deviceId on every request.
            String uuid = UTDevice.getUtdid(mActivity);
            final ProgressFrameLayout progressFrameLayout = new ProgressFrameLayout(mActivity);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            GifView gifView = new GifView(mActivity);
            gifView.setVisibility(View.VISIBLE);
            gifView.setMovieResource(R.drawable.loading_gif);
            FrameLayout.LayoutParams gifViewLayoutParams =
                    new FrameLayout.LayoutParams(200, 200);
            gifViewLayoutParams.gravity = Gravity.CENTER;
            progressFrameLayout.addView(gifView, gifViewLayoutParams);
            mActivity.addContentView(progressFrameLayout, params);
            ConstantHolder.SHOW_LOADING_GIF = true;

            final JSONObject jsonResult = new JSONObject();

            final Map<Integer, Object> lstDone = new HashMap<>();

            final List<JSONObject> uploadResults = new ArrayList<>();

            final Runnable showResult = new Runnable() {
                @Override
                public void run() {
                    int sum = 0;

                    // Same summing as in the other per-file paths: keys 0 to size - 1 are the file
                    // indices once all are done.
                    for (int i = 0; i < lstDone.size(); i++) {
                        sum += (int) lstDone.get(i);
                    }

                    if (sum == 0) {
                        AppUtils.showToast(mActivity, "上传成功");
                        jsonResult.put("result", 1);
                    } else {
                        AppUtils.showToast(mActivity, "上传完成，失败" + sum + "张");
                        jsonResult.put("result", 0);
                    }
                    jsonResult.put("uploadResults", uploadResults);
                    hideProgress(progressFrameLayout);

                    // Unlike uploadPhotos2, the callback is invoked without a null check and left
                    // set afterward.
                    ConstantHolder.selectFileAndPic2JSCallback.invoke(jsonResult);
                    if (ConstantHolder.COMPRESS) {
                        for (int i = 0; i < strings.size(); i++) {
                            try {
                                new File(strings.get(i)).delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ConstantHolder.COMPRESS = false;
                    }
                }
            };

            int length = strings.size();
            for (int i = 0; i < length; i++) {
                File uploadFile = new File(strings.get(i));

                final int cur = i;
                // 10 * 1024 * 1024 = 10,485,760 bytes; larger files are counted as failed at once.
                if (uploadFile.length() > (10 * 1024 * 1024)) {
                    synchronized (lstDone) {
                        lstDone.put(i, 1);
                        if (lstDone.size() == length) {
                            mActivity.runOnUiThread(showResult);
                        }
                    }
                    continue;
                }

                String video_url = uploadpathurl +
                        "?token=" + token +
                        "&operNo=" + operNo +
                        "&appno=2002" +
                        "&sso=new" +
                        "&deviceId=" + uuid;

                // The parsed map is reused across files; the copy below fixes this file into the
                // request.
                data.put("file", uploadFile);
                HashMap<String, Object> map = new HashMap<>();
                for (Object key : data.keySet()) {
                    map.put((String) key, data.get(key));
                }

                HttpHelper.getInstance().upLoadFile(mActivity, video_url, map,
                        new HttpHelper.UploadCallback() {
                            @Override
                            public void onSuccess(String data) {
                                Log.d("andy", "videoUploadPic onSuccess: " + data);
                                try {
                                    JSONObject object = JSON.parseObject(data);
                                    uploadResults.add(object);
                                    // Success needs a "successed" key whose value reads as true;
                                    // anything else records a failure.
                                    if (object.containsKey("successed") &&
                                            object.getBoolean("successed")) {
                                        synchronized (lstDone) {
                                            lstDone.put(cur, 0);
                                            if (lstDone.size() == length) {
                                                mActivity.runOnUiThread(showResult);
                                            }
                                        }
                                    } else {
                                        synchronized (lstDone) {
                                            lstDone.put(cur, 1);
                                            if (lstDone.size() == length) {
                                                mActivity.runOnUiThread(showResult);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    Logger.ex(e);
                                    synchronized (lstDone) {
                                        lstDone.put(cur, 1);
                                        if (lstDone.size() == length) {
                                            mActivity.runOnUiThread(showResult);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFail() {
                                synchronized (lstDone) {
                                    lstDone.put(cur, 1);
                                    if (lstDone.size() == length) {
                                        mActivity.runOnUiThread(showResult);
                                    }
                                }
                            }
                        });
            }
        }
    }


    /**
     * 上传时盖在页面上的进度层（里面放加载动画），上传期间挡住页面的触摸。
     */
    public static class ProgressFrameLayout extends FrameLayout {
        public ProgressFrameLayout(android.content.Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(android.view.MotionEvent event) {
            // Returning true consumes every touch event that reaches this layer, so views beneath
            // it receive none while it is attached.
            return true;
        }
    }
}
