/*
 * Connects PassGuardKeyBoard back to its PassGuardEdit. The keyboard reports deletions,
 * insertions, cursor moves and show or hide events, and each handler edits the field's text or
 * selection, mostly by rebuilding the text with setText and append. onShow and onHide post
 * ShowScrollRunnable and HideScrollRunnable to the UI thread through the edit's Activity, and both
 * runnables share the edit's lastMoveY.
 */
package cn.hz.passguard;

import android.app.Activity;
import android.view.View;

public class PassGuardEditCallBack implements PassGuardCallBack {
    public final PassGuardEdit edit;

    public PassGuardEditCallBack(PassGuardEdit edit) {
        this.edit = edit;
    }

    public static PassGuardEdit getEdit(PassGuardEditCallBack callBack) {
        return callBack.edit;
    }

    @Override
    public String getInput() {
        return edit.getText().toString();
    }

    @Override
    public void onDelete() {
        int selection;
        selection = edit.getSelectionStart();
        if (selection > 0) {
            edit.setSelection(selection - 1);
        }
    }

    @Override
    public void clear() {
        edit.setText("");
    }

    @Override
    public int getLength() {
        // Despite its name, this returns the lower selection bound, not a text length.
        return edit.getSelectionStart() < edit.getSelectionEnd() ? edit.getSelectionStart()
                : edit.getSelectionEnd();
    }

    @Override
    public void onFinish() {
        int number;
        number = edit.getText().length();
        int selectStart;
        selectStart = edit.getSelectionStart();
        int selectEnd;
        selectEnd = edit.getSelectionEnd();
        edit.setText("");
        // Replaces every visible character with an asterisk, keeping the count and the selection;
        // for empty text the loop ends at once.
        for (int i = 0; i != number; i++) {
            edit.append("*");
        }
        edit.setSelection(selectStart, selectEnd);

    }

    @Override
    public int getMaxLength() {
        // Returns the upper selection bound.
        return edit.getSelectionStart() < edit.getSelectionEnd() ? edit.getSelectionEnd()
                : edit.getSelectionStart();
    }

    @Override
    public void onShow() {
        // Scrolling happens unless EditTextAlwaysShow is set, needScrollView is off or there is
        // nothing to scroll. lastMoveY is stored before posting, so the show and hide runnables
        // read the same value.
        if (!edit.EditTextAlwaysShow
                && edit.needScrollView
                && (edit.scrollView != null || edit.getParent() instanceof View)) {
            edit.lastMoveY = edit.getNeedScrollY();
            Activity activity = (Activity) edit.m_context;
            activity.runOnUiThread(new ShowScrollRunnable(this));
        } else {
            // Without scrolling, the keyboard shows its own text view when EditTextAlwaysShow is
            // set or the field is covered. For example, a needY of 480 makes flag false, so
            // setNeedTextView(true) is called.
            boolean flag = !edit.EditTextAlwaysShow
                    && edit.getNeedScrollY() < 0;
            edit.PassGuardKeyBoardImp.setNeedTextView(!flag);
        }
    }

    @Override
    public void onHide() {
        if (edit.needScrollView
                && (edit.scrollView != null || edit.getParent() instanceof View)) {
            // A negative lastMoveY means no upward scroll was made, so there is nothing to undo.
            if (edit.lastMoveY >= 0) {
                Activity activity = (Activity) edit.m_context;
                activity.runOnUiThread(new HideScrollRunnable(this));
            }
        }
    }

    @Override
    public void onError() {
        int start = edit.getSelectionStart() < edit.getSelectionEnd() ? edit.getSelectionStart()
                : edit.getSelectionEnd();
        int end = edit.getSelectionStart() < edit.getSelectionEnd() ? edit.getSelectionEnd()
                : edit.getSelectionStart();
        // With the cursor at 0 and no selection, there is nothing before the cursor to delete.
        if (start == 0 && start == end) {// 当start等于0并且end也等于0时
            return;
        }
        CharSequence charSequence = edit.getText();
        if (charSequence != null && charSequence.length() > 0) {
            edit.setText("");
            if (start != end) {// 选择中间字符的情况
                edit.append(charSequence.subSequence(0, start));
                edit.append(charSequence.subSequence(end,
                        charSequence.length()));
            } else {
                // 删除光标前的字符
                --start;
                // Example: text *** with the cursor at 2 keeps index 0 and index 2, giving ** with
                // the cursor at 1.
                edit.append(charSequence.subSequence(0, start));
                edit.append(charSequence.subSequence(end,
                        charSequence.length()));
            }
            edit.setSelection(start);
        }

    }

    @Override
    public void onStart() {
        int selection = edit.getSelectionEnd();
        // Moves the cursor right by one unless it is already at the end.
        if (selection < edit.length()) {
            edit.setSelection(selection + 1);
        }
    }

    @Override
    public void onInput(String defaultValue) {
        if (defaultValue != null) {
            CharSequence charSequence = edit.getText();
            if (charSequence != null) {
                if (charSequence.length() > 0) {
                    int start = edit.getSelectionStart() < edit.getSelectionEnd() ? edit.getSelectionStart()
                            : edit.getSelectionEnd();
                    int end = edit.getSelectionStart() < edit.getSelectionEnd() ? edit.getSelectionEnd()
                            : edit.getSelectionStart();
                    edit.setText("");
                    // Replaces the selection with the new value and puts the cursor one place past
                    // the selection start. For example, ** with the cursor at 1 and value X
                    // becomes *X* with the cursor at 2.
                    edit.append(charSequence
                            .subSequence(0, start)
                            + defaultValue
                            + charSequence
                            .subSequence(end,
                                    charSequence.length()));
                    edit.setSelection(start + 1);
                } else {
                    // An empty field just has the value appended.
                    edit.append(defaultValue);
                }
            }
        }
    }

    @Override
    public void onPositionChanged(int oldPosition, int newPosition) {
        // oldPosition becomes the selection start and newPosition the selection end.
        edit.setSelection(oldPosition, newPosition);
    }
}
