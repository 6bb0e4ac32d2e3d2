/*
 * Watches the call log and reports the outcome of an outgoing call to a target number back to a
 * JavaScript callback. onChange hands each notification to a single-thread executor, which reads
 * the newest call-log row and skips it when its id equals the static initialPos. Otherwise, when
 * the number contains address, ConstantHolder.callPhoneJSCallback gets "接通成功" for an outgoing call
 * with nonzero duration and "失败" for zero duration. initialPos then moves to the newest id, and
 * without READ_CALL_LOG nothing is read.
 */
package com.bravero.im.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.bravero.im.helper.ConstantHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 拨打外电
 */
public class CallContentObserver extends ContentObserver {

    public static final String TAG = "CallContentObserver";

    public static final Uri outSMSUri = CallLog.Calls.CONTENT_URI;
    //目标外电号码
    public String address;

    public Context context;

    /**
     * Static, so all observer instances share it; it holds the id of the last row already handled.
     * Example: it starts at 0 and the newest row is 57, so that row is handled and it becomes 57;
     * a further notification while 57 is still newest is skipped.
     */
    public volatile static int initialPos = 0;

    public Handler mHandler = null;

    /**
     * One thread per observer, so queries from rapid notifications run one after another, in
     * order.
     */
    public ExecutorService singleThreadExecuto;

    public CallContentObserver(Handler mHandler, Context context, String address) {
        super(mHandler);
        this.context = context;
        this.address = address;
        this.mHandler = mHandler;
        singleThreadExecuto = Executors.newSingleThreadExecutor();
    }

    /**
     * Returns the _id of the newest row by date, or -1 when permission is missing or the query
     * fails. On an empty log getInt on the unpositioned cursor throws, which is caught and also
     * yields -1.
     */
    public int getLastCallId(){
        try {
            // 检查是否已经授予权限
            int hasWriteContactsPermission = ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_CALL_LOG);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                return -1;
            }

            ContentResolver cr = context.getContentResolver();
            final Cursor c = cr.query(outSMSUri, null, null, null, "date desc");
            try {
                c.moveToFirst();
                return c.getInt(c.getColumnIndex("_id"));
            } finally {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Log.d(TAG, "onChange: on change called");
        queryLastCall();
    }

    public void queryLastCall() {
        singleThreadExecuto.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 检查是否已经授予权限
                    int hasWriteContactsPermission = ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.READ_CALL_LOG);
                    if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }

                    ContentResolver cr = context.getContentResolver();
                    Cursor c = cr.query(outSMSUri, null, null, null, "date desc");
                    try {
                    // On a fresh cursor moveToNext lands on the first row, which is the newest by
                    // date; an empty log skips everything.
                    if (c.moveToNext()) {
                        // getLastCallId queries the log again instead of reading c, comparing the
                        // newest id with the last one handled.
                        if (initialPos != getLastCallId()) {

                            // This is a substring match, so an address of "123" also matches a
                            // logged number "0123"; a null number throws here and is caught below.
                            if (!TextUtils.isEmpty(address) && c.getString(c.getColumnIndex("number")).contains(address)) {

                                int id = c.getInt(c.getColumnIndex("_id"));
                                int type = c.getInt(c.getColumnIndex("type"));
                                String number = c.getString(c.getColumnIndex("number"));
                                int duration = c.getInt(c.getColumnIndex("duration"));

                                String infoToBeLogged =
                                        "\nID：" + id +
                                                "\n类型：" + type +
                                                "\n号码：" + number +
                                                "\n时长：" + duration;

                                Log.d(TAG, "run: " + infoToBeLogged);

                                // Only outgoing rows are reported; matching incoming or missed
                                // rows still advance initialPos without invoking the callback.
                                if (type == CallLog.Calls.OUTGOING_TYPE && ConstantHolder.callPhoneJSCallback != null) {
                                    if (duration > 0) {
                                        ConstantHolder.callPhoneJSCallback.invoke("接通成功");
                                    } else {
                                        ConstantHolder.callPhoneJSCallback.invoke("失败");
                                    }

                                }

                            }

                            // Updated even when the number did not match, so the same row is not
                            // examined again on the next change.
                            initialPos = getLastCallId();
                        }
                    }
                    } finally {
                        c.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
