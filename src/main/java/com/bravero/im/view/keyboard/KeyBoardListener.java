/*
 * Callbacks from the secure keyboard, each passed the BraveRoPwdEdit that raised it.
 */
package com.bravero.im.view.keyboard;

/**
 * 键盘可能触发的操作
 */
public interface KeyBoardListener {
    void keyBoardInput(String value, BraveRoPwdEdit edit);

    void showKeyBoard(BraveRoPwdEdit edit);

    void hideKeyBoard(BraveRoPwdEdit edit);
}
