/*
 * Shows short toasts from any thread by posting the text in a Bundle under "text" to a Handler
 * that calls Toast.makeText.
 */
package com.valtavel.mocr.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class ToastUtils {
        public  Context context;
        public  Handler handlerToastMsg;
        public ToastUtils(Context context){
            this.context=context;
            // The no-argument Handler binds to the Looper of the constructing thread, so the
            // constructor must run on a thread that has a Looper, and every toast is shown on that
            // thread.
            handlerToastMsg=new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Bundle data = msg.getData();
                    String text = data.getString("text");
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            };
        }

        public  void showMsg(String str){
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("text", str);
            msg.setData(data);
            handlerToastMsg.sendMessage(msg);
        }

}
