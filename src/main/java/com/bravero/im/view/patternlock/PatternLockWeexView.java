/*
 * Weex component that hosts the pattern view. It inflates the layout, registers itself as the
 * completion listener and takes the initial line mode from the presenter. A finished pattern is
 * passed through EncryptUtils.AESencrypt and sent to the script as a "mTrackLockResult" event
 * under the key "password". Script-callable methods clear the pattern or switch the line mode,
 * storing that choice through PatternLockSession.
 */
package com.bravero.im.view.patternlock;

import android.content.Context;
import android.util.ArrayMap;
import android.view.View;

import androidx.annotation.NonNull;

import com.bravero.im.R;
import com.bravero.im.util.EncryptUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.Map;

public class PatternLockWeexView extends WXComponent<View> implements PatternLockView.OnCompleteListener, PatternView {

    public static final String KEY_FORCE = "hasfkj34h";
    public static final String KEY_AUTH_TYPE = "347yfsidjf";
    public static final int CLEAR_LOCUS_TIME = 800;
    public static final int MAX_ERROR_TIMES = 5;
    public static final int MIN_LOCUS_POINTS = 4;

    public PatternLockPresenter mPresenter;
    public PatternLockView mPatternLockView;

    public String mInputPassword;
    public boolean isForce;
    public int mAuthType;
    public int mInputCount = 0;
    public Context mContext;

    public PatternLockWeexView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Needs mContext set first, because the presenter reads it to choose the initial line mode;
     * alpha 127 is about half opacity.
     */
    private void init(View rootView) {
        mPresenter = new PatternLockPresenter();
        mPresenter.attachView(this);
        mPatternLockView = rootView.findViewById(R.id.locusPatternView);
        mPatternLockView.setOnCompleteListener(this)
                .enableTouch(true)
                .setPatternLineAlpha(127)
                .showLocusLine(mPresenter.shouldShowLocusLine(mContext));
    }

    /**
     * Any exception is caught and printed, so no event is fired when encryption or firing throws.
     */
    private void verifyResult(final String input) {
        //校验
        try {
            String result = EncryptUtils.AESencrypt(input);
            Map<String, Object> callbackParams = new ArrayMap<>();
            callbackParams.put("password", result);
            fireEvent("mTrackLockResult", callbackParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View initComponentHostView(@NonNull Context context) {
        // Stored before init, which passes it to the presenter.
        mContext = context;
        View rootView = View.inflate(context, R.layout.pattern_lock_weex_view, null);
        init(rootView);
        return rootView;
    }

    @Override
    public void onComplete(String data) {
        // Touch is disabled while the result is sent; the clear is posted for a later loop pass,
        // while touch is re-enabled at once.
        mPatternLockView.enableTouch(false);
        verifyResult(data);
        mPatternLockView.clearPassword(0).enableTouch(true);
    }

    @JSMethod
    public void trackLockNetError() {
        mPatternLockView.clearPassword(0);
    }

    @JSMethod
    public void trackLockCleanLine() {
        mPatternLockView.clearPassword(0);
    }

    @JSMethod
    public void trackLockLineType(String param) {
        // Any value other than "line", including null, turns the line off.
        if (param != null && param.equals("line")) {
            PatternLockSession.setShowLocusLine(mContext, true);
            mPatternLockView.showLocusLine(true);
        } else {
            PatternLockSession.setShowLocusLine(mContext, false);
            mPatternLockView.showLocusLine(false);
        }
    }
}
