/*
 * Weex component that hosts a BraveRoPwdEdit, wired to a keypad through KeyBoard.initEdit, and
 * reports what was typed to the Weex page. After each key press, and when the keypad hides, the
 * edit's getOutput0 value is saved in mKeyBoardPassword. That value is then fired as a
 * mKeyBoardPassword event, under the key password. JavaScript can call focus to move focus to the
 * edit.
 */
package com.bravero.im.view;

import android.content.Context;
import android.text.InputType;
import android.view.View;

import androidx.annotation.NonNull;

import cn.hz.passguard.PassGuardEdit;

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

import java.util.HashMap;
import java.util.Map;

public class OAPasswordView extends WXComponent<View> {

    public BraveRoPwdEdit mEditPassword;
    public String mKeyBoardPassword;
    public Context mContext;

    public OAPasswordView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public View initComponentHostView(@NonNull Context context) {
        View view = View.inflate(context, R.layout.oa_password_view, null);
        mContext=context;
        initKeyboardData(context, view);
        return view;
    }

    /**
     * Must run before any JS focus call, because it assigns mEditPassword from the inflated
     * layout.
     */
    private void initKeyboardData(Context context, View hostView) {
        mEditPassword = (BraveRoPwdEdit)hostView.findViewById(R.id.edit_login_password);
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
                // Reads the edit's getOutput0 value instead of the str argument. hideKeyBoard
                // sends the same event, so the page also gets the value once input ends.
                mKeyBoardPassword = key.getOutput0();
                Map<String,Object> invokeArguments = new HashMap<>();
                invokeArguments.put("password",mKeyBoardPassword);
                fireEvent("mKeyBoardPassword",invokeArguments);
            }

            @Override
            public void hideKeyBoard(BraveRoPwdEdit key) {
                mKeyBoardPassword = key.getOutput0();
                Map<String,Object> invokeArguments = new HashMap<>();
                invokeArguments.put("password",mKeyBoardPassword);
                fireEvent("mKeyBoardPassword",invokeArguments);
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
    public void focus(){
        // Assumes initComponentHostView has already run, because until then mEditPassword is null.
        mEditPassword.requestFocus();
    }
}
