/*
 * Runs an in-app call screen on the Qualenex WebRTC SDK, with QualeNexManager holding the call
 * session. onCreate reads the call parameters from Intent extras and asks for microphone
 * permission. initView runs only once that permission is held, either at once or from
 * onRequestPermissionsResult. initView builds the views and takes the manager's session or starts
 * one through initCallInfo. It also registers a Handler for call-state text and a listener that
 * closes the screen when the call ends. The buttons hang up, switch between speaker and earpiece,
 * mute, or minimise the call to CallingService, which needs overlay permission on some systems.
 */
package com.bravero.im.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bravero.im.R;
import com.bravero.im.helper.PermissionsHelper;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.OSUtils;
import com.bravero.im.util.laihCall.CallingService;
import com.bravero.im.util.laihCall.QualeNexManager;
import com.qualenex.webrtcsdk.audio.QualenexRTCAudioManager;
import com.qualenex.webrtcsdk.session.CallConnectState;
import com.qualenex.webrtcsdk.session.QualenexSession;
import com.qualenex.webrtcsdk.session.QualenexSessionEventListener;
import com.qualenex.webrtcsdk.useragent.QualenexRTCException;

import java.util.ArrayList;

/**
 *
 * Description:赖虎音视频通话界面
 */
public class QualeNexCallingActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {

    public TextView tvName,phoneLabel, callState, callQuality;
    public ImageView ivHangUp, ivSpeaker, ivMute, ivZoomOut;
    public String customerId,callPhone, businessTasknum,callName;
    public QualenexSession session;
    public int number = 0;
    public QualenexRTCAudioManager audioManager;
    /**
     * One dialog builder shared by the permission-denied and overlay dialogs. Each use sets its
     * own title, message and button before showing.
     */
    public AlertDialog.Builder builder;
    /**
     * Given to QualeNexManager in initView. A message with what == 1 puts its obj, which must be a
     * CharSequence, into the call-state label; other codes are ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    callState.setText((CharSequence) msg.obj);
                    break;
            }
        }
    };


    /**
     * The SDK exception is only logged so initView carries on. session then keeps its earlier
     * value, null on first use, which the mute and hang-up handlers check.
     */
    private void createRecyclerView() {
        try {
            isCallOrIncomeCall();
        } catch (QualenexRTCException e) {
            e.printStackTrace();
        }
    }

    /**请求通话权限*/
    private void requestPermission() {

        // Only RECORD_AUDIO is requested, under request code 1.
        String[] permissionList = new String[1];

        //录音
        permissionList[0] = Manifest.permission.RECORD_AUDIO;

        addPermissByPermissionList(this, permissionList, 1);
    }

    /**判断用是否授权**/
    public void addPermissByPermissionList(Activity activity, String[] permissionList, int requestCode) {
        // Below API 23 permissions are granted at install, so initView runs directly.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> reqPermissionArray = new ArrayList<>();
            for (int i = 0; i < permissionList.length; i++) {
                int hasReadContactsPermission = ContextCompat.checkSelfPermission(activity, permissionList[i]);
                if (hasReadContactsPermission != PackageManager.PERMISSION_GRANTED) {
                    reqPermissionArray.add(permissionList[i]);
                }
            }
            // When every listed permission is already held, initView runs at once. Otherwise only
            // the missing ones are requested, and initView waits for onRequestPermissionsResult.
            if (reqPermissionArray.isEmpty()) {
                initView();
            } else {
                String[] tempArray = new String[reqPermissionArray.size()];
                ActivityCompat.requestPermissions(activity, reqPermissionArray.toArray(tempArray), 1);
            }
        } else {
            initView();
        }
    }

    /***获取权限结果**/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isDenied=false;
        // Each denied permission shows a dialog whose OK button finishes the activity. initView
        // runs only when no denial was seen.
        for (int i = 0; i < permissions.length; i++) {
            // 判断权限是否已经授予
            String item=permissions[i];
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // The message, set only for RECORD_AUDIO, asks the user to enable the microphone
                // in settings, since calls cannot work without it.
                String toastText="";
                if(item.equals(Manifest.permission.RECORD_AUDIO)){
                    toastText="请前往设置打开麦克风权限，否则无法进行语音或视频通话";
                }else{
                    toastText="";
                }
                builder.setTitle("提示")
                        .setMessage(toastText)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User clicked OK button
                                finish();
                            }
                        })
                        .show();
                isDenied=true;
            }
        }
        if(!isDenied){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initView();
                }
            });
        }
    }

    public void initView() {
        // createSubViews must come first: it reads callPhone and sets ivSpeaker, which is used at
        // the end of this method.
        createSubViews();
        createRecyclerView();
        audioManager = QualenexRTCAudioManager.getInstance();
        // From here on, state messages reach this screen's handler, and the listener below closes
        // the screen when the call ends.
        QualeNexManager.INSTANCE.setHandler(handler);

        QualeNexManager.INSTANCE.setQualenexSessionEventListener(new QualenexSessionEventListener() {
            @Override
            public void callChangeConnectState(CallConnectState connectState) {

            }

            @Override
            public void cameraSwitched(boolean isFrontCameraInUse) {

            }

            @Override
            public void callProgress(QualenexSession session) {

            }

            @Override
            public void reinviteWithVideoCallback(QualenexSession session) {

            }

            @Override
            public void callTerminated(QualenexSession session) {
                // An ended call closes the screen with RESULT_OK, the same result as hanging up
                // locally.
                QualeNexCallingActivity.this.setResult(RESULT_OK);
                QualeNexCallingActivity.this.finish();
            }
        });

        // The speaker icon starts from the SDK's current audio route, not from a default.
        if (audioManager.getCurrentAudioRoute() == QualenexRTCAudioManager.AudioRoute.SPEAKER_PHONE) {
            ivSpeaker.setImageResource(R.mipmap.ic_speaker_on);
        } else {
            ivSpeaker.setImageResource(R.mipmap.ic_speaker_off);
        }
    }

    @SuppressLint({"ResourceType", "UseCompatLoadingForDrawables"})
    public void createSubViews() {
        // 显示名称
        phoneLabel= (TextView) findViewById(R.id.audio_and_video_phone);
        callState = (TextView) findViewById(R.id.audio_and_video_callState);
        callQuality = (TextView) findViewById(R.id.audio_and_video_callStats);
        tvName= (TextView) findViewById(R.id.audio_and_video_userName);
        ivHangUp = (ImageView) findViewById(R.id.iv_hand_up);
        callQuality.setVisibility(View.GONE);
        ivHangUp.setOnClickListener(this);
        //展示电话号码，对手机号中间四位进行隐藏
        String caller = callPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        phoneLabel.setText(caller);
        tvName.setText(callName);

        ivSpeaker = (ImageView) findViewById(R.id.iv_speaker);
        ivMute = (ImageView) findViewById(R.id.iv_mute);
        ivZoomOut= findViewById(R.id.iv_zoom_out);
        ivSpeaker.setOnClickListener(this);
        ivMute.setOnClickListener(this);
        ivZoomOut.setOnClickListener(this);

        // Adds the status bar height to the minimise button's top margin so the button clears the
        // status bar. The right and bottom margins are set to zero.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivZoomOut.getLayoutParams();
        layoutParams.setMargins(
                layoutParams.leftMargin,
                layoutParams.topMargin + AppUtils.getStatusBarHeight(this),
                0,
                0
        );
        ivZoomOut.setLayoutParams(layoutParams);
    }

    public void isCallOrIncomeCall() throws QualenexRTCException {
            // Reuses the session already held by QualeNexManager. A new one is created through
            // initCallInfo only when the manager holds none.
            if(QualeNexManager.INSTANCE.getSession()!=null){
                session =QualeNexManager.INSTANCE.getSession();
            }else {
                session = QualeNexManager.INSTANCE.initCallInfo(this, callPhone, customerId, callName, businessTasknum);
            }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the overlay-settings request from zoomOut. The same check runs again on return:
        // if permission is still missing, a toast says authorization is not complete and the call
        // stays on screen; otherwise the call is minimised.
        if (requestCode == 1000) {
            // Overlay permission is required on API 25 and above, or on MIUI from API 23.
            if ((Build.VERSION.SDK_INT >= 25 || (OSUtils.isMiui() && Build.VERSION.SDK_INT >= 23)) && !PermissionsHelper.hasOverlayPermission(this)) {
                AppUtils.showToast(this, "授权未完成");
            } else {
                CallingService.start(this);
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_hand_up:
                // Rejects the session when there is one, then closes with RESULT_OK whether or not
                // a session existed.
                if (session != null) {
                    session.reject(null);
                }
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.iv_speaker:
                // Toggles between speaker and earpiece and updates the icon to match the new
                // route.
                if (audioManager.getCurrentAudioRoute() == QualenexRTCAudioManager.AudioRoute.SPEAKER_PHONE) {
                    audioManager.setAudioRoute(QualenexRTCAudioManager.AudioRoute.EARPIECE);
                    ivSpeaker.setImageResource(R.mipmap.ic_speaker_off);
                } else {
                    audioManager.setAudioRoute(QualenexRTCAudioManager.AudioRoute.SPEAKER_PHONE);
                    ivSpeaker.setImageResource(R.mipmap.ic_speaker_on);
                }

                break;
            case R.id.iv_mute:
                // Before any session exists, the mute button does nothing.
                if (session == null) {
                    break;
                }
                if (session.isAudioMuted()) {
                    session.muteAudio(false);
                    ivMute.setImageResource(R.mipmap.ic_mic_off);
                } else {
                    session.muteAudio(true);
                    ivMute.setImageResource(R.mipmap.ic_mic_on);
                }
                break;
            case R.id.iv_zoom_out:
                zoomOut();
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set and the builder created before requestPermission, because initView or
        // the denial dialog may run inside it and use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qualenex_calling);
        Intent intent = getIntent();
        callPhone = intent.getStringExtra("callPhone");
        callName=intent.getStringExtra("callName");
        customerId = intent.getStringExtra("customerId");
        businessTasknum=intent.getStringExtra("businessTasknum");

        builder = new AlertDialog.Builder(this);
        requestPermission();

    }

    public void zoomOut() {
        // Without overlay permission, a dialog says minimising the call will not work, and OK
        // opens the overlay settings under request 1000. Otherwise the call is handed to
        // CallingService and this screen closes.
        if ((Build.VERSION.SDK_INT >= 25 || (OSUtils.isMiui() && Build.VERSION.SDK_INT >= 23)) && !PermissionsHelper.hasOverlayPermission(this)) {
            builder.setTitle("提示")
                    .setMessage("你的手机没有授权获得浮窗权限，通话最小化不能正常使用！")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User clicked OK button
                            Intent intentZoomOut = new Intent();
                            intentZoomOut.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            startActivityForResult(intentZoomOut, 1000);
                        }
                    }).show();
        } else {
            CallingService.start(this);
            finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so the Activity's default onKeyDown handling does
        // not run for any key.
        return false;
    }
}
