/*
 * Keeps local contact and organization tables in step with two pipe-separated text files from the
 * server, and answers the page's lookups from them. initContact resets the shared state, builds
 * the HTTP client once, adds the login token and operator number to both URLs, deletes old
 * downloads and enqueues the two downloads. Each response is saved to the app's external downloads
 * directory and its MD5 is compared with the "md5" response header. Only then is the file parsed
 * into rows and bulk inserted after the table is cleared. mIsLoadFinish counts imported files and
 * downloadSuccess is shared by both downloads; only the second successful import saves the update
 * time, posts an event and sends success to jsCallback.
 */
package com.bravero.im.view.contact;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.bravero.im.bean.JsSaveData;
import com.bravero.im.helper.ActivityHelper;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.EncryptUtils;
import com.bravero.im.util.Logger;
import com.taobao.weex.bridge.JSCallback;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public enum  ContactHelper {
    INSTANCE;

    public static final String TAG = "ContactHelper";
    public static final String SP_CONTACT_UPDATE_TIME = "sp_contact_update_time";
    public static final String SP_IS_LOAD_CONTACT = "sp_is_load_contact";
    public static final String CONTACT_TXT = "contact.txt";
    public static final String CONTACT_DEBUG_TXT = "contact_debug.txt";
    public static final String ORGANIZE_TXT = "organize.txt";
    public static final String ORGANIZE_DEBUG_TXT = "organize_debug.txt";
    /**
     * Path id passed to queryOrganize once both files have been imported.
     */
    public static final String FATHER_ID = "0000000000";

    /**
     * Created by initContact with its context, or lazily by each query method from the top
     * activity if a query comes first.
     */
    public ContactDao mContactDao;
    public OkHttpClient mClient;
    /**
     * Shared by both downloads and imports: any failure clears it, and only initContact sets it
     * again.
     */
    public boolean downloadSuccess = true;
    /**
     * Number of files imported in the current sync: 0 after initContact, 1 after the first import,
     * 2 when both are done.
     */
    public int mIsLoadFinish;
    /**
     * Page callback for the latest initContact; it may be invoked more than once per sync, once
     * for each failure report.
     */
    public JSCallback jsCallback;

    ContactHelper() {
    }

    public String contactSearch(String key) {
        if (mContactDao == null)
            mContactDao = new ContactDao(ActivityHelper.INSTANCE.getTopActivity());
        // The query methods share the same lazy DAO creation; each returns the DAO's result string
        // unchanged.
        return mContactDao.contactSearch(key);
    }

    public String contactSearch2(String key) {
        if (mContactDao == null)
            mContactDao = new ContactDao(ActivityHelper.INSTANCE.getTopActivity());
        return mContactDao.contactSearch2(key);
    }

    public int getIsLoadFinish() {
        return mIsLoadFinish;
    }

    public String getMyOrganize(String userName) {
        if (mContactDao == null)
            mContactDao = new ContactDao(ActivityHelper.INSTANCE.getTopActivity());
        return mContactDao.getMyOrganize(userName);
    }

    /**
     * Returns at once; both downloads run asynchronously, and the outcome arrives only through
     * jsCallback and the EventBus post.
     */
    public void initContact(Context mContext, String contactUrl, String organizeUrl, JSCallback callback) {
        if (mContactDao == null)
            mContactDao = new ContactDao(mContext);

        if (mClient == null){
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The unit here is seconds, so each of the three limits is 10000 seconds.
            builder.readTimeout(10000, TimeUnit.SECONDS);   // read timeout.
            builder.writeTimeout(10000, TimeUnit.SECONDS);  // write timeout.
            builder.connectTimeout(10000, TimeUnit.SECONDS);    // connect timeout.
            mClient = builder.build();
        }
        // Counters are reset before either request is enqueued, so callbacks of this sync start
        // from a count of zero with no failure.
        mIsLoadFinish = 0;
        downloadSuccess = true;

        // The download callbacks read jsCallback when they finish, so it is stored before they
        // are enqueued.
        jsCallback = callback;

        // The parameters are joined with "?" and concatenated as given, so the URL passed in
        // should not already carry a query string.
        contactUrl = contactUrl + "?downloadtoken=" + LoginHelper.INSTANCE.getLoginToken(mContext)
                + "&downloadoperno=" + LoginHelper.INSTANCE.getLoginInfo(mContext).getOperNo();

        organizeUrl = organizeUrl + "?downloadtoken=" + LoginHelper.INSTANCE.getLoginToken(mContext)
                + "&downloadoperno=" + LoginHelper.INSTANCE.getLoginInfo(mContext).getOperNo();

        //进行联系人更新
        updateContactOrg(mContext, contactUrl, CONTACT_TXT);

        //进行组织结构信息更新
        updateContactOrg(mContext, organizeUrl, ORGANIZE_TXT);
    }

    public String queryContactById(String keyWord) {
        if (mContactDao == null)
            mContactDao = new ContactDao(ActivityHelper.INSTANCE.getTopActivity());
        // Marks the contact as read through the DAO before its record is fetched and returned.
        mContactDao.setContactRead(keyWord);
        return mContactDao.queryContactById(keyWord);
    }

    public String queryContactByPersonID(String keyWord) {
        if (mContactDao == null)
            mContactDao = new ContactDao(ActivityHelper.INSTANCE.getTopActivity());
        // Same order as queryContactById, but the contact is matched by person id.
        mContactDao.setContactReadPersonID(keyWord);
        return mContactDao.queryContactByPersonID(keyWord);
    }

    public String queryOrganize(String pathID) {
        if (mContactDao == null)
            mContactDao = new ContactDao(ActivityHelper.INSTANCE.getTopActivity());
        return mContactDao.queryOrganize(pathID);
    }

    public String queryReadContact() {
        if (mContactDao == null)
            mContactDao = new ContactDao(ActivityHelper.INSTANCE.getTopActivity());
        return mContactDao.queryReadContact();
    }

    public String searchMore(String keyWords) {
        if (mContactDao == null)
            mContactDao = new ContactDao(ActivityHelper.INSTANCE.getTopActivity());
        return mContactDao.searchMore(keyWords);
    }

    public String searchMore2(String keyWords) {
        if (mContactDao == null)
            mContactDao = new ContactDao(ActivityHelper.INSTANCE.getTopActivity());
        return mContactDao.searchMore2(keyWords);
    }

    private void updateContactOrg(Context context, String url, String fileName) {
        //判断文件是否存在，存在则删除文件
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) , fileName);
        // Removes a file left by an earlier sync before the new download starts.
        if (file.exists()) {
            file.delete();
        }
        downLoadFileByOkHttp(context, url, fileName);
    }

    //使用okhttp实现下载
    private void downLoadFileByOkHttp(Context context, String url, String fileName) {
        // the url carries the download token, so only the file name is logged
        Log.d(TAG, "downloadFile: " + fileName);

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();

        // OkHttp runs these callbacks on its own threads, so the two downloads can finish in
        // either order.
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // downloadSuccess is shared by both downloads and is set back to true only by
                // initContact. After one failure, later responses in the same sync skip the import
                // and report failure.
                downloadSuccess = false;
                e.printStackTrace();
                Logger.d(TAG, "downloadFile exception：" + e.getMessage());

                reportFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                // The body is copied in chunks of up to 2048 bytes into the downloads directory
                // under the same file name.
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                try {
                    // A non-2xx response closes the body and reports failure, with no import and no
                    // count toward mIsLoadFinish.
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        is = new BufferedInputStream(body.byteStream());

                        File f = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) , fileName);

                        fos = new FileOutputStream(f);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();

                        //需要校验文件
                        String localChecksum = EncryptUtils.md5sum(f.getAbsolutePath());

                        // MD5验证
                        if (null != localChecksum) {

                            String checksum = response.header("md5", "");

                            // The import is also skipped when the other download has already
                            // cleared downloadSuccess.
                            if (downloadSuccess && localChecksum.equals(checksum)) {
                                copyFilesFromFile(context, f);
                            } else{
                                reportFailure();
                            }
                        }

                    } else {
                        // The body is closed here because no stream was opened on it.
                        response.close();
                        reportFailure();
                    }

                } catch (Exception e) {
                    // An error while writing or importing clears the shared flag, so the other
                    // file's import cannot report success either.
                    downloadSuccess = false;
                    Logger.d(TAG, "downloadFile fail：" + e.getMessage());

                    reportFailure();

                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        // A failure in close is thrown out of onResponse, since only the try block
                        // catches exceptions.
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                }
            }
        });
    }

    /** Tells the stored page callback, if any, that the sync failed. */
    private void reportFailure() {
        if (jsCallback != null){
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("success", false);
            jsCallback.invoke(jsonObject);
        }
    }

    /**
     * Synchronized on the single instance, so the two imports run one at a time and the check at
     * the end sees one increment per finished file.
     */
    private synchronized void copyFilesFromFile(Context context, File file) {
        Log.d(TAG, "copyFilesFromFile: " + file.getName());
        BufferedReader br = null;
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            ArrayList<ContentValues> list = new ArrayList<>();
            String temp;
            // The file name decides the table, so only CONTACT_TXT and ORGANIZE_TXT are imported;
            // any other file is not counted.
            if (CONTACT_TXT.equals(file.getName())) {
                // The old rows are cleared through the DAO before parsing, and the whole list is
                // inserted in one addContact call after the last line.
                mContactDao.dropContact();
                while (null != (temp = br.readLine())) {
                    String[] args = temp.split("\\|");
                    // A contact line needs 15 fields. String.split drops trailing empty fields, so
                    // a line whose last field is empty gives 14 parts and is skipped; fields past
                    // index 14 are ignored.
                    if (args.length < 15) continue;
                    ContentValues values = new ContentValues();
                    values.put("userId", args[0]);
                    // Fields 1 to 7 are Base64-decoded before storage, while the ids, state, sex,
                    // sort and status fields are stored as received.
                    values.put("persName", EncryptUtils.base64Decoder(args[1]));
                    values.put("orgFullName", EncryptUtils.base64Decoder(args[2]));
                    values.put("position", EncryptUtils.base64Decoder(args[3]));
                    values.put("mobile", EncryptUtils.base64Decoder(args[4]));
                    values.put("emplClass", EncryptUtils.base64Decoder(args[5]));
                    values.put("operNo", EncryptUtils.base64Decoder(args[6]));
                    values.put("emplNo", EncryptUtils.base64Decoder(args[7]));
                    values.put("persState", args[8]);
                    values.put("sex", args[9]);
                    values.put("organizeId", args[10]);
                    // Every imported contact starts as unread; setContactRead and
                    // setContactReadPersonID mark it later.
                    values.put("isRead", "0");
                    values.put("contactSort", args[11]);
                    values.put("personID", args[12]);
                    values.put("operNum", args[13]);
                    values.put("status", args[14]);
                    list.add(values);
                }
                mContactDao.addContact(SQLiteDbHelper.TABLE_CONTACTS, list);
                mIsLoadFinish++;
                // The downloaded file is deleted only after its rows have been inserted.
                file.delete();
            } else if (ORGANIZE_TXT.equals(file.getName())) {
                mContactDao.dropOrg();
                while (null != (temp = br.readLine())) {
                    String[] args = temp.split("\\|");
                    // An organization line needs 7 fields; shorter lines are skipped.
                    if (args.length < 7) continue;
                    ContentValues values = new ContentValues();
                    values.put("organize_id", args[0]);
                    values.put("father_id", args[1]);
                    values.put("order_id", args[2]);
                    values.put("path_id", args[3]);
                    // The path and organization names are Base64-encoded before they are stored,
                    // the reverse of the contact fields.
                    values.put("path_name", EncryptUtils.base64Encoder(args[4]));
                    values.put("organize_name", EncryptUtils.base64Encoder(args[5]));
                    values.put("state", args[6]);
                    list.add(values);
                }
                mContactDao.addContact(SQLiteDbHelper.TABLE_ORGANIZE, list);
                mIsLoadFinish++;
                file.delete();
            }
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
            // A failed import still counts, but it reports failure and keeps the block below from
            // reporting success.
            downloadSuccess = false;
            reportFailure();
            // Counting the failed file lets the count reach 2, but downloadSuccess is now false,
            // so the success block below stays closed.
            mIsLoadFinish++;
        } finally {
            try {
                if (is != null) is.close();
                if (br != null) br.close();

            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }

        // Runs only when the second file is processed and nothing has failed. If one download
        // fails before import, the count stays below 2 and no success is reported.
        if (mIsLoadFinish > 1 && downloadSuccess) {
            INSTANCE.queryOrganize(FATHER_ID);
            // The saved time marks the last complete sync of both tables.
            SPHelper.putString(context, SP_CONTACT_UPDATE_TIME, AppUtils.getCurrentTime());
            Log.d(TAG, "update contact and organize success!");
            JsSaveData jsSaveData = new JsSaveData();
            jsSaveData.setKey("contactUpdated");
            // Posted on the default EventBus with key "contactUpdated" so subscribers can reload
            // contact data.
            EventBus.getDefault().post(jsSaveData);

            // This is the only place jsCallback receives success true; failures are reported from
            // the download callbacks and from a failed import.
            if (jsCallback != null){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("success", true);
                jsCallback.invoke(jsonObject);
            }
        }
    }

    /**
     * Loads the same formats from a bundled asset. The debug file names are accepted as well, and
     * nothing is deleted afterwards.
     */
    private void copyFilesFromAssets(Context context, String fileName) {
        BufferedReader br = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            InputStreamReader isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            ArrayList<ContentValues> list = new ArrayList<>();
            String temp;
            if (CONTACT_TXT.equals(fileName) ||
                    CONTACT_DEBUG_TXT.equals(fileName)) {
                mContactDao.dropContact();
                while (null != (temp = br.readLine())) {
                    String[] args = temp.split("\\|");
                    // Same field layout and 15-field minimum as the downloaded contact file.
                    if (args.length < 15) continue;
                    ContentValues values = new ContentValues();
                    values.put("userId", args[0]);
                    values.put("persName", EncryptUtils.base64Decoder(args[1]));
                    values.put("orgFullName", EncryptUtils.base64Decoder(args[2]));
                    values.put("position", EncryptUtils.base64Decoder(args[3]));
                    values.put("mobile", EncryptUtils.base64Decoder(args[4]));
                    values.put("emplClass", EncryptUtils.base64Decoder(args[5]));
                    values.put("operNo", EncryptUtils.base64Decoder(args[6]));
                    values.put("emplNo", EncryptUtils.base64Decoder(args[7]));
                    values.put("persState", args[8]);
                    values.put("sex", args[9]);
                    values.put("organizeId", args[10]);
                    values.put("isRead", "0");
                    values.put("contactSort", args[11]);
                    values.put("personID", args[12]);
                    values.put("operNum", args[13]);
                    values.put("status", args[14]);
                    list.add(values);
                }
                mContactDao.addContact(SQLiteDbHelper.TABLE_CONTACTS, list);
            } else if (ORGANIZE_TXT.equals(fileName) ||
                    ORGANIZE_DEBUG_TXT.equals(fileName)) {
                mContactDao.dropOrg();
                while (null != (temp = br.readLine())) {
                    String[] args = temp.split("\\|");
                    if (args.length < 7) continue;
                    ContentValues values = new ContentValues();
                    values.put("organize_id", args[0]);
                    values.put("father_id", args[1]);
                    values.put("order_id", args[2]);
                    values.put("path_id", args[3]);
                    values.put("path_name", EncryptUtils.base64Encoder(args[4]));
                    values.put("organize_name", EncryptUtils.base64Encoder(args[5]));
                    values.put("state", args[6]);
                    list.add(values);
                }
                mContactDao.addContact(SQLiteDbHelper.TABLE_ORGANIZE, list);
                // Unlike copyFilesFromFile, this runs after the organization import alone, without
                // waiting for the contacts.
                INSTANCE.queryOrganize(FATHER_ID);
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        } finally {
            try {
                if (is != null) is.close();
                if (br != null) br.close();
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
            // Set in finally, so the count reads as finished after this call whether the import
            // worked or not.
            mIsLoadFinish = 2;
        }
    }
}
