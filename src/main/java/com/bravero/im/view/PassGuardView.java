/*
 * Weex component that hosts a BraveRoPwdEdit with the same keypad settings as OAPasswordView, but
 * keeps what was typed in mKeyBoardPassword without sending any event to the page. After each key
 * press, and when the keypad hides, the edit's getOutput0 value replaces the stored string.
 * JavaScript can resize the edit through keyBoardSetFrame.
 */
package com.bravero.im.view;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.hz.passguard.PassGuardEdit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.R;
import com.bravero.im.view.keyboard.BraveRoPwdEdit;
import com.bravero.im.view.keyboard.KeyBoard;
import com.bravero.im.view.keyboard.KeyBoardListener;
import com.bravero.im.view.keyboard.PanelParam;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class PassGuardView extends WXComponent<View> {

    public BraveRoPwdEdit mEditPassword;
    /**
     * Latest getOutput0 value of the edit. It is null until the keypad reports input or hides.
     */
    public String mKeyBoardPassword;

    public PassGuardView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public View initComponentHostView(@NonNull Context context) {
        View view = View.inflate(context, R.layout.pass_guard_view, null);
        initEditView(context, view);
        return view;
    }

    /**
     * Assigns mEditPassword, which keyBoardSetFrame needs, so it must run before any JS call to
     * that method.
     */
    private void initEditView(Context context, View hostView) {
        mEditPassword = hostView.findViewById(R.id.edit_pwd);
        String ak = "abcdefghijklmnopqrstuvwxyz123456";
        PanelParam param = new PanelParam(ak);
        param.setNeedSpecial(true);//是否需要特殊键（X，和退格键）
        mEditPassword.clear();
        param.setReorder(1);//键盘显示顺序。默认为0，顺序非乱序。1表示乱序。
        param.setMaxLen(20);
        param.setNeedSpecial(true);
        param.setReorder(PassGuardEdit.KEY_CHAOS_SWITCH_VIEW);
        param.setWatchOutside(true);
        mEditPassword.setPressed(true); //禁用短按事情（包括点击，长按等）
        mEditPassword.setButtonPress(true); //禁用短按事情（包括点击，长按等）
        mEditPassword.setLongClickable(false);//禁用长按事件
        // With TYPE_NULL the system input method does not edit this field, which leaves input to
        // the keypad wired below.
        mEditPassword.setInputType(InputType.TYPE_NULL);
        KeyBoard.initEdit(mEditPassword, param, new KeyBoardListener() {
            @Override
            public void keyBoardInput(String str, BraveRoPwdEdit key) {
                mKeyBoardPassword = key.getOutput0();
            }

            @Override
            public void hideKeyBoard(BraveRoPwdEdit key) {
                mKeyBoardPassword = key.getOutput0();
            }

            @Override
            public void showKeyBoard(BraveRoPwdEdit key) {

                int[] location = {0, 0};
                mEditPassword.getLocationOnScreen(location);


            }
        });
        PassGuardEdit.setLicense("YOUR_PASSGUARD_LICENSE");
    }

    @JSMethod
    public void keyBoardSetFrame(String wh){
        // wh is a JSON object string with optional integer width and height in pixels. A missing
        // key keeps the current value, so {"width":300} changes only the width. A value of -1
        // gives MATCH_PARENT and -2 gives WRAP_CONTENT.
        ViewGroup.LayoutParams layoutParams = mEditPassword.getLayoutParams();
        JSONObject jsonObject = JSON.parseObject(wh);
        if(jsonObject.containsKey("width")){
            layoutParams.width = jsonObject.getInteger("width");
        }
        if(jsonObject.containsKey("height")){
            layoutParams.height = jsonObject.getInteger("height");
        }
        // Setting the params again is what triggers a new layout at the changed size.
        mEditPassword.setLayoutParams(layoutParams);

    }
}
