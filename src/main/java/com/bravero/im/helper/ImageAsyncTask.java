/*
 * Turns one bitmap into a Base64-encoded JPEG on a background thread, and hands the result to a
 * Handler. When asked, it first stamps the image with an icon, a diagonal notice and three lines
 * of text: operator number, address and time. The caller builds the task with the handler,
 * activity, watermark flag and message code, may call setSourcePath, and executes it with the
 * bitmap as the first argument. doInBackground builds the string, and onPostExecute posts a
 * Message whose obj is a map holding it.
 */
package com.bravero.im.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64;
import android.util.Log;

import com.bravero.im.R;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class ImageAsyncTask extends AsyncTask<Bitmap,Void,String> {

    public  String sourcePath = null;
    public Handler handler;
    public Activity activity;
    /**
     * Only a flag of 1 takes the watermark branch; any other value encodes the bitmap unchanged.
     * The value of what is copied into the posted Message so the handler can tell results apart.
     */
    public int flag,what;//flag 1需要添加水印0不需要添加水印

    public ImageAsyncTask(Handler handler, Activity activity, int flag, int what) {
        super();
        this.handler = handler;
        this.activity = activity;
        this.flag = flag;
        this.what = what;
    }

    private String getNowDate() {
        // 通过格式化输出日期
        long time = System.currentTimeMillis();
        // SimpleDateFormat uses the default locale and time zone, so the stamped time is
        // device-local.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(time));
    }

    /**
     *  bitmap回收
     */
    private void recycled(Bitmap bitmap){
        if(!bitmap.isRecycled()){
            bitmap.recycle();
        }
    };

    /**
     * 源图片路径
     */
    public void setSourcePath(String sourcePath){
        // sourcePath is read only in onPostExecute, so it must be set before the task finishes;
        // otherwise the map carries null.
        this.sourcePath = sourcePath;
    }

    @Override
    public String doInBackground(Bitmap... bitmaps) {
        // Starting empty means a failure before encoding finishes still yields an empty result for
        // the handler.
        String data = "";
        Bitmap bitmapWatermark = null;
        String jobInfo = "";
        String addr = "";
        String tag = "";
        Bitmap bitmap;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try{
            if (flag == 1) {//需要添加水印
                // Canvas needs a mutable target, so the image is drawn on an ARGB_8888 copy and
                // the input bitmap is not drawn on in this branch.
                bitmap = bitmaps[0].copy(Bitmap.Config.ARGB_8888,true);
                // Only width strictly below height counts as portrait; square images take the
                // landscape path.
                if(bitmap.getWidth() < bitmap.getHeight()){//竖屏拍摄
                    bitmapWatermark =  BitmapFactory.decodeResource(activity.getResources(), R.drawable.shuiying_b);
                }else {//横屏拍摄
                    bitmapWatermark =  BitmapFactory.decodeResource(activity.getResources(), R.drawable.shuiying);
                }
                jobInfo = "工号:" + LoginHelper.INSTANCE.getNickname(activity) + LoginHelper.INSTANCE.getLoginInfo(activity).getOperNo();
                addr = TextUtils.isEmpty(ConstantHolder.CRM_ADDRESS)?"地址:暂未获取到地址":"地址:" + ConstantHolder.CRM_ADDRESS;
                tag = "时间:" + getNowDate();
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                paint.setColor(activity.getResources().getColor(R.color.textColors));
                paint.setTextSize(24);
                TextPaint textPaint = new TextPaint();
                textPaint.setColor(activity.getResources().getColor(R.color.textColors));
                textPaint.setTextSize(24);
                if(bitmap.getWidth() < bitmap.getHeight()){//竖屏拍摄
                    // The one-line width of icon, gap and address is compared with the wrap width,
                    // which is three quarters of the image. Each whole multiple of that width
                    // raises the text band by 60 px. For example, at width 1080 the limit is 810;
                    // a textWidth of 1700 gives aL = 2 and diff = 240.
                    float textWidth = bitmapWatermark.getWidth()+45+textPaint.measureText(addr);//水印图标宽度+margin+水印内容宽度
                    float textWidth1 = bitmap.getWidth() - bitmap.getWidth() / 4;
                    int diff = 120;
                    if (textWidth > textWidth1) {
                        int aL = (int) (textWidth / (bitmap.getWidth() - bitmap.getWidth() / 4));
                        int addOn = aL * 60;
                        diff = 120 + addOn;
                    }
                    // The icon is centred vertically in the band: y = height - diff/2 -
                    // iconHeight/2.
                    canvas.drawBitmap(bitmapWatermark,20, bitmap.getHeight()- diff/2-bitmapWatermark.getHeight()/2,paint);
                    paint.setTextSize(34);
                    String digStr = "仅用于示例机构业务办理需要";
                    // Rotating about the image centre, drawing, then rotating back leaves the
                    // canvas unrotated for the text block.
                    canvas.rotate(-30,bitmap.getWidth()/2,bitmap.getHeight()/2);//倾斜
                    canvas.drawText(digStr, (bitmap.getWidth()/2) - paint.measureText(digStr)/2 , bitmap.getHeight()/2, paint);
                    canvas.rotate(30,bitmap.getWidth()/2,bitmap.getHeight()/2);//复位
                    // The translate puts the origin right of the icon and diff px above the
                    // bottom, where StaticLayout draws its top-left corner.
                    canvas.translate(bitmapWatermark.getWidth()+45,bitmap.getHeight()-diff );//向下移动高度
                    StaticLayout layout = new StaticLayout(jobInfo + "\n" +addr+ "\n" + tag, textPaint, bitmap.getWidth() - bitmap.getWidth() / 4, Layout.Alignment.ALIGN_NORMAL, 1.5f, 0.0f, false);
                    layout.draw(canvas);
                }else {//横屏拍摄
                    // Landscape uses a 35 px gap, a 90 px base band and 35 px per multiple. For
                    // example, at width 1600 the limit is 1200; a textWidth of 1300 gives aL = 1
                    // and diff = 125.
                    float textWidth = bitmapWatermark.getWidth()+35+textPaint.measureText(addr);//水印图标宽度+margin+水印内容宽度
                    float textWidth1 = bitmap.getWidth() - bitmap.getWidth() / 4;
                    int diff = 90;
                    if (textWidth < textWidth1) {
                        diff = 90;
                    } else {
                        int aL = (int) (textWidth / (bitmap.getWidth() - bitmap.getWidth() / 4));
                        int addOn = aL * 35;
                        diff = 90 + addOn;
                    }
                    canvas.drawBitmap(bitmapWatermark,20, bitmap.getHeight()- diff/2-bitmapWatermark.getHeight()/2,paint);
                    paint.setTextSize(28);
                    String digStr = "仅用于示例机构业务办理需要";
                    canvas.rotate(-30,bitmap.getWidth()/2,bitmap.getHeight()/2);//倾斜
                    canvas.drawText(digStr, (bitmap.getWidth()/2) - paint.measureText(digStr)/2 , bitmap.getHeight()/2, paint);
                    canvas.rotate(30,bitmap.getWidth()/2,bitmap.getHeight()/2);//复位
                    // The size drops to 20 only after the address was measured at 24, so the band
                    // height is estimated from the larger size.
                    textPaint.setTextSize(20);
                    canvas.translate(bitmapWatermark.getWidth()+35,bitmap.getHeight()-diff );//向下移动高度
                    StaticLayout layout = new StaticLayout(jobInfo + "\n" +addr+ "\n" + tag, textPaint, bitmap.getWidth() - bitmap.getWidth() / 4, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0.0f, false);
                    layout.draw(canvas);
                }
                canvas.save();
                canvas.restore();
                // With Base64.DEFAULT the encoded string contains line breaks.
                bitmap.compress(Bitmap.CompressFormat.JPEG,100,bos);
                data = Base64.encodeToString(bos.toByteArray(),Base64.DEFAULT);
                // Both the copy and the decoded icon are recycled once the bytes are encoded.
                recycled(bitmapWatermark);
                recycled(bitmap);
                Log.d("BaseWeexActivity", "doInBackground: 添加水印成功");
            } else {//不需要添加水印
                // Here the caller's own bitmap is recycled after encoding, so the caller must not
                // draw it afterwards.
                bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 100, bos);
                data = Base64.encodeToString(bos.toByteArray(),Base64.DEFAULT);
                recycled(bitmaps[0]);
                Log.d("BaseWeexActivity", "doInBackground: 未添加水印，转base64成功");
            }
        }catch (Exception e){
            // Exceptions are only printed, so the handler still gets a message carrying whatever
            // data held at the time.
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void onPostExecute(String data) {
        super.onPostExecute(data);
        // onPostExecute runs on the main thread and sends one message per execution.
        Message message = Message.obtain();
        message.what=what;
        Map<Object, String> map = new ArrayMap<>();
        map.put("data",data);
        map.put("sourcePath",sourcePath);
        message.obj = map;
        handler.sendMessage(message);
    }
}
