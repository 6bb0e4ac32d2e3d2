/*
 * Implements an in-app on-screen keyboard for secret input that builds its keys from a loaded
 * layout, attaches itself to the bottom of the window, and stores the typed value only as
 * PassGuardEncrypt output under a per-instance key. The constructor fills default options, applies
 * the caller's options through type-checked setConfig, builds the view and wires the listeners.
 * Key presses then flow through keyClickListener, which splices the stored value with insertKey or
 * deleteLastChar and tells the active and default callbacks what to display. An optional embedded
 * edit box (setNeedTextView) swaps activeCallBack for editCallBack, whose selection bounds decide
 * where the stored value is edited. The getters decrypt the stored value to derive hashes,
 * strength levels and outgoing encrypted forms, and updateWebInput can mirror the edit box into a
 * web page field.
 */
package cn.hz.passguard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Vibrator;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

public class PassGuardKeyBoard {
    /**
     * Receives key events for display; it starts equal to defaultCallBack and is switched to
     * editCallBack while the embedded edit box is shown through setNeedTextView.
     */
    public PassGuardCallBack activeCallBack = null;
    /**
     * Built lazily by initCallBack; while it is active, its selection bounds are the positions
     * insertKey and deleteLastChar use in the plaintext.
     */
    public PassGuardCallBack editCallBack = null;
    /**
     * The callback passed to the constructor; it receives a character or '*' for each accepted key
     * whether or not the edit box is shown, and hide copies the edit box text back into it.
     */
    public PassGuardCallBack defaultCallBack = null;
    public Context context = null;

    public LinearLayout rootLayout = null;
    public LinearLayout letterGroup = null;
    public LinearLayout numberGroup = null;
    public LinearLayout specialGroup = null;
    public LinearLayout numberPadGroup = null;
    public LinearLayout titleGroup = null;
    public LinearLayout titleGroup2 = null;

    public View.OnClickListener keyClickListener = null;
    public View.OnLongClickListener backspaceLongClickListener = null;
    public View.OnTouchListener backspaceTouchListener = null;
    public View.OnTouchListener keyTouchListener = null;
    public View.OnTouchListener layoutTouchListener = null;

    /**
     * Option values keyed by CONFIG_KEY; readers unbox boolean and integer options directly, so
     * those keys rely on initDefaultConfig having stored non-null values.
     */
    public HashMap<CONFIG_KEY, Object> config = null;

    /**
     * Set by the shift key's second tap, when letters stay upper case across key presses; see the
     * shift trace in keyClickListener.
     */
    public boolean capsLock;
    /**
     * Marks a one-shot shift: the next character key press clears it and toggles the letters back.
     */
    public boolean shiftOn;
    /**
     * When false, the next applyToggleLetterCase uppercases the letter keys; each toggle flips it,
     * so true means the letter keys currently show upper case.
     */
    public boolean lowerCase;
    /**
     * Loop condition for the backspace repeat thread; the long click sets it and ACTION_UP on the
     * backspace key clears it.
     */
    public boolean longPressing;

    public Button letterTabButton, numberTabButton, specialTabButton;
    public boolean needTextView;
    public boolean showing;

    /**
     * Current value as produced by PassGuardEncrypt.Encrypt with encryptKey, or null when nothing
     * is stored; insertKey and deleteLastChar store null rather than encrypting an empty value.
     */
    public String cipherText = null;
    /**
     * Created in initKeyboardView but placed on screen only by setNeedTextView; it holds what
     * editCallBack writes, a revealed character briefly and '*' otherwise.
     */
    public EditText editText = null;

    /**
     * The pending reveal thread that masks a shown character after 500 ms; cancelPressThread
     * interrupts it before the next reveal.
     */
    public Thread pressThread = null;
    public UICtrl uiCtrl = null;

    /**
     * Bit flags tested against IS_REORDER with &: reorderOnShow (1) reshuffles digits at
     * construction, on tab switches and on case toggles; reorderOnPress (2) reshuffles after each
     * character key. IS_REORDER 3 enables both.
     */
    public static int reorderOnShow = 1;
    public static int reorderOnPress = 2;
    /**
     * Default for IS_REORDER; as a static int with no initializer it is 0, so no shuffling happens
     * unless this field or the option is set.
     */
    public static int reorderDefault;

    public WebView webView;
    public String elementId = "";
    /**
     * Static, so it affects every keyboard instance shown afterwards; show picks the alternative
     * window flag value when it is true.
     */
    public static boolean secureWindow;

    /**
     * Per-instance key; saveState exports it with the ciphertext so restoreState can re-encrypt
     * the value under another instance's key.
     */
    public int encryptKey = 0;

    /**
     * Order matters: defaults must exist before applyConfig so rejected or absent options fall
     * back to them, and the view is built after both because initKeyboardView reads IS_NUMPAD,
     * NUMPAD_TYPE, IS_HIDDEN and other options. The config argument must not be null, since
     * applyConfig iterates it directly.
     */
    public PassGuardKeyBoard(Context context, PassGuardCallBack callback, HashMap<CONFIG_KEY, Object> config) {
        new HashMap<>();
        capsLock = false;
        shiftOn = false;
        lowerCase = false;
        longPressing = false;
        needTextView = false;
        showing = false;

        cipherText = null;
        editText = null;

        pressThread = null;
        uiCtrl = null;
        // A fresh key per instance, so a ciphertext from one keyboard is only usable in another
        // after restoreState re-encrypts it.
        encryptKey = PassGuardEncrypt.makeKey();
        this.context = context;
        activeCallBack = callback;
        this.defaultCallBack = callback;

        initDefaultConfig();
        applyConfig(config);
        initKeyboardView();
        Integer m = (Integer) getConfig(CONFIG_KEY.IS_REORDER);
        // With the reorderOnShow bit set the digits start shuffled; with the default of 0 the
        // layout order is kept.
        if ((((Integer) getConfig(CONFIG_KEY.IS_REORDER)).intValue() & reorderOnShow) != 0) {
            shuffleNumberKeys();
        }
    }

    /**
     * Mirrors the edit box text into the web page element named by elementId by loading a
     * javascript: URL on the UI thread. context must be an Activity, and because editCallBack
     * calls this after every change, webView must be set before the edit box is used.
     */
    public void updateWebInput() {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String newlyInput = PassGuardKeyBoard.getEditText(PassGuardKeyBoard.this).getText().toString();
                String setCipherText = null;
                if (PassGuardKeyBoard.getCipherTextField(PassGuardKeyBoard.this) != null
                        && PassGuardKeyBoard.getCipherTextField(PassGuardKeyBoard.this).length() > 0)
                    setCipherText = PassGuardEncrypt.Decrypt(PassGuardKeyBoard.getCipherTextField(PassGuardKeyBoard.this),
                            PassGuardKeyBoard.getEncryptKey(PassGuardKeyBoard.this));
                // Escape backslashes and quotes so the typed text stays inside the script string literal
                String escapedInput = newlyInput.replace("\\", "\\\\").replace("'", "\\'");
                // The value becomes a single-quoted script literal; backslashes are escaped before
                // quotes because the reverse order would double the backslashes just added for the
                // quotes. Example: typed a'b\ becomes a\'b\\.
                String methodStr = "javascript:document.getElementById('" + elementId + "').value = '" + escapedInput
                        + "';";

                webView.loadUrl(methodStr);
            }
        });
    }

    public static EditText getEditText(PassGuardKeyBoard board) {
        return board.editText;
    }

    public static String getCipherTextField(PassGuardKeyBoard board) {
        return board.cipherText;
    }

    public static int getEncryptKey(PassGuardKeyBoard board) {
        return board.encryptKey;
    }

    /**
     * Option keys; setConfig fixes the accepted value type of each: doAction for ISHIDDEN,
     * ISHIDDENNUM and the show and hide actions, Integer for IS_REORDER, MAX_LENGTH and
     * NUMPAD_TYPE, Boolean for the other IS_ flags, a non-empty String for the regex and key
     * options, and SynKeyboardInput for SYN_KEYBOARD_INPUT.
     */
    public static enum CONFIG_KEY {

        SYN_KEYBOARD_INPUT,
        IS_PASSWORD_NEED_SHOW,
        IS_ENCRYPT,
        ISHIDDEN,
        ISHIDDENNUM,
        IS_BUTTON_NEED_PRESS,

        IS_CLIP,
        IS_NUMPAD,
        IS_HIDDEN,
        IS_WATCH_OUTSIDE,
        IS_REORDER,
        MAX_LENGTH,
        KEYBOARD_SHOW_ACTION,
        KEYBOARD_HIDE_ACTION,
        INPUT_REGEX,
        MATCH_REGEX,
        CIPHER_KEY,
        PUBLIC_KEY,
        ECC_KEY,
        IS_NEED_TEXTVIEW,
        IS_NEED_SPECIAL,
        IS_VISIBILITY,
        IS_VISIBILITYNum,
        NUMPAD_TYPE,
    }

    /**
     * Returns null for a null key, an absent key or a key whose stored default is null; callers
     * that cast the result to Boolean or Integer and unbox it therefore need a non-null default
     * for that key.
     */
    public Object getConfig(CONFIG_KEY k) {
        if (k != null && config.containsKey(k)) {
            return config.get(k);
        } else {
            return null;
        }
    }

    /**
     * The body runs only while config is null, so the map is created once. Keys stored with null
     * here read back as null from getConfig, which the show and hide actions, the regex checks and
     * the cipher getters treat as not configured.
     */
    public final void initDefaultConfig() {
        if (config == null) {
            config = new HashMap<CONFIG_KEY, Object>();
            config.put(CONFIG_KEY.IS_PASSWORD_NEED_SHOW, false);
            config.put(CONFIG_KEY.IS_ENCRYPT, true);
            config.put(CONFIG_KEY.IS_BUTTON_NEED_PRESS, false);
            config.put(CONFIG_KEY.IS_NUMPAD, false);
            config.put(CONFIG_KEY.IS_HIDDEN, false);
            config.put(CONFIG_KEY.IS_WATCH_OUTSIDE, false);
            config.put(CONFIG_KEY.IS_REORDER, reorderDefault);
            config.put(CONFIG_KEY.MAX_LENGTH, 100);
            config.put(CONFIG_KEY.KEYBOARD_SHOW_ACTION, null);
            config.put(CONFIG_KEY.KEYBOARD_HIDE_ACTION, null);
            config.put(CONFIG_KEY.INPUT_REGEX, null);
            config.put(CONFIG_KEY.MATCH_REGEX, null);
            config.put(CONFIG_KEY.CIPHER_KEY, null);
            config.put(CONFIG_KEY.PUBLIC_KEY, null);
            config.put(CONFIG_KEY.ISHIDDEN, null);
            config.put(CONFIG_KEY.ISHIDDENNUM, null);
            config.put(CONFIG_KEY.IS_CLIP, true);
            config.put(CONFIG_KEY.ECC_KEY, null);
            config.put(CONFIG_KEY.IS_NEED_TEXTVIEW, false);
            config.put(CONFIG_KEY.SYN_KEYBOARD_INPUT, null);
            config.put(CONFIG_KEY.IS_NEED_SPECIAL, true);
            config.put(CONFIG_KEY.IS_VISIBILITY, false);
            config.put(CONFIG_KEY.IS_VISIBILITYNum, false);
            config.put(CONFIG_KEY.NUMPAD_TYPE, PassGuardEdit.NUMPAD_TYPE_PAY);
        }
    }

    /**
     * Each entry goes through setConfig, so values of the wrong type, nulls and empty strings are
     * dropped silently and the default stays. The layout is built once, so options that shape it,
     * such as IS_NUMPAD, NUMPAD_TYPE, IS_HIDDEN and IS_NEED_SPECIAL, take effect only when passed
     * to the constructor.
     */
    public void applyConfig(HashMap<CONFIG_KEY, Object> c) {
        Iterator<Map.Entry<CONFIG_KEY, Object>> iter = c.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<CONFIG_KEY, Object> entry = iter.next();
            this.setConfig(entry.getKey(), entry.getValue());
        }
    }

    /**
     * A null key or value is ignored, so an option cannot be reset to null through this method.
     * Each case returns early when its type check fails; a value that passes is stored after the
     * switch.
     */
    public void setConfig(CONFIG_KEY k, Object v) {
        if (k == null || v == null) {
        } else {
            switch (k) {
                case ISHIDDEN:
                    if (!(v instanceof doAction))
                        return;
                    break;
                case ISHIDDENNUM:
                    if (!(v instanceof doAction))
                        return;
                    break;
                case IS_ENCRYPT:
                case IS_PASSWORD_NEED_SHOW:
                case IS_BUTTON_NEED_PRESS:
                case IS_CLIP:
                case IS_WATCH_OUTSIDE:
                case IS_NUMPAD:
                case IS_HIDDEN:
                case IS_NEED_TEXTVIEW:
                case IS_NEED_SPECIAL:
                case IS_VISIBILITY:
                case IS_VISIBILITYNum:
                    if (!(v instanceof Boolean))
                        return;
                    break;
                case IS_REORDER:
                case MAX_LENGTH:
                case NUMPAD_TYPE:
                    if (!(v instanceof Integer))
                        return;
                    break;
                case INPUT_REGEX:
                case CIPHER_KEY:
                case PUBLIC_KEY:
                case ECC_KEY:
                case MATCH_REGEX:
                    // Zero-length strings are rejected like values of the wrong type.
                    if (!(v instanceof String && ((String) v).length() > 0))
                        return;
                    break;
                case KEYBOARD_SHOW_ACTION:
                case KEYBOARD_HIDE_ACTION:
                    if (!(v instanceof doAction))
                        return;
                    break;
                case SYN_KEYBOARD_INPUT:
                    if (!(v instanceof SynKeyboardInput))
                        return;
                    break;
                // Every current constant has a case above; a constant added without one lands here
                // and is stored unchecked.
                default:
                    break;
            }
            if (k != null && v != null) {
                config.put(k, v);
            }
        }
    }

    public static void setPressThread(PassGuardKeyBoard board, Thread thread) {
        board.pressThread = thread;
    }

    /**
     * Builds the view tree once; later calls do nothing because rootLayout is set. The layout name
     * comes from orientation (suffix _l in landscape, _s otherwise) and IS_NUMPAD, so a portrait
     * numpad loads hznumpad_s. Full keyboards locate the letter, number, special and title groups
     * by tag; numpads locate only one number group, so the other group fields stay null and
     * switchKeyboardTab, applyToggleLetterCase, refreshCapsButton and shuffleNumberKeys test them
     * for null.
     */
    public final void initKeyboardView() {
        if (rootLayout == null) {
            Boolean isHiddenKeyboard = (Boolean) getConfig(CONFIG_KEY.IS_HIDDEN);
            uiCtrl = UICtrl.getInstance(context, isHiddenKeyboard);
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                rootLayout = (LinearLayout) uiCtrl.loadKeyboardView(
                        ((Boolean) getConfig(CONFIG_KEY.IS_NUMPAD)) ? "hznumpad_l" : "hzpassguard_l",
                        ((Boolean) getConfig(CONFIG_KEY.IS_BUTTON_NEED_PRESS)).booleanValue());
            } else {
                rootLayout = (LinearLayout) uiCtrl.loadKeyboardView(
                        ((Boolean) getConfig(CONFIG_KEY.IS_NUMPAD)) ? "hznumpad_s" : "hzpassguard_s",
                        ((Boolean) getConfig(CONFIG_KEY.IS_BUTTON_NEED_PRESS)).booleanValue());
            }

            if (!(Boolean) getConfig(CONFIG_KEY.IS_NUMPAD)) {
                letterGroup = (LinearLayout) rootLayout.findViewWithTag("LetterGroup");
                numberGroup = (LinearLayout) rootLayout.findViewWithTag("NumberGroup");
                specialGroup = (LinearLayout) rootLayout.findViewWithTag("SpecialGroup");
                titleGroup = (LinearLayout) rootLayout.findViewWithTag("TitleGroup");
            } else {
                // NUMPAD_TYPE picks which number group becomes visible; any other value leaves
                // numberPadGroup null, and shuffleNumberKeys then skips the numpad.
                if (((Integer) getConfig(CONFIG_KEY.NUMPAD_TYPE)).intValue() == PassGuardEdit.NUMPAD_TYPE_PAY) {
                    numberPadGroup = (LinearLayout) rootLayout.findViewWithTag("NumberGroup");
                    numberPadGroup.setVisibility(View.VISIBLE);
                } else if (((Integer) getConfig(CONFIG_KEY.NUMPAD_TYPE)).intValue() == PassGuardEdit.NUMPAD_TYPE_PRICE) {
                    numberPadGroup = (LinearLayout) rootLayout.findViewWithTag("PriceNumberGroup");
                    numberPadGroup.setVisibility(View.VISIBLE);
                }

                titleGroup2 = (LinearLayout) rootLayout.findViewWithTag("TitleGroup2");

                if ((Boolean) getConfig(CONFIG_KEY.IS_VISIBILITYNum)) {
                    hideTitleGroup(titleGroup2);
                }
            }
            // The edit box is created for every layout but only added to rootLayout by
            // setNeedTextView; long clicks on it are disabled.
            editText = new EditText(context);
            editText.setGravity(Gravity.NO_GRAVITY);
            editText.setLongClickable(false);

            // The layout must contain a button tagged changespecial here, or setVisibility is
            // called on null.
            if (!(Boolean) getConfig(CONFIG_KEY.IS_NEED_SPECIAL)) {
                Button button = (Button) rootLayout.findViewWithTag("changespecial");
                button.setVisibility(View.GONE);
            }

            // initListeners must run first: setTouchListeners hands out the listener fields, which
            // are null until then.
            initListeners();
            setTouchListeners(rootLayout);

            // Outside touches hide the keyboard only when IS_WATCH_OUTSIDE is true; returning
            // false leaves the event to normal handling.
            rootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        if ((Boolean) getConfig(CONFIG_KEY.IS_WATCH_OUTSIDE)) {
                            PassGuardKeyBoard.this.hide();
                        }
                    }
                    return false;
                }
            });
        }
    }

    public final void hideTitleGroup(LinearLayout titleGroup2) {
    }

    public static void setLongPressing(PassGuardKeyBoard board, boolean longPressing) {
        board.longPressing = longPressing;
    }

    public static LinearLayout getTitleGroup(PassGuardKeyBoard board) {
        return board.titleGroup;
    }

    public static PassGuardCallBack getActiveCallBack(PassGuardKeyBoard board) {
        return board.activeCallBack;
    }

    public static Context getContext(PassGuardKeyBoard board) {
        return board.context;
    }

    public static LinearLayout getRootLayout(PassGuardKeyBoard board) {
        return board.rootLayout;
    }

    public static PassGuardCallBack getDefaultCallBack(PassGuardKeyBoard board) {
        return board.defaultCallBack;
    }

    public static Thread getPressThread(PassGuardKeyBoard board) {
        return board.pressThread;
    }

    public static boolean isLongPressing(PassGuardKeyBoard board) {
        return board.longPressing;
    }

    public static boolean isCapsLock(PassGuardKeyBoard board) {
        return board.capsLock;
    }

    public static boolean isLowerCase(PassGuardKeyBoard board) {
        return board.lowerCase;
    }

    public static boolean isShiftOn(PassGuardKeyBoard board) {
        return board.shiftOn;
    }

    /**
     * False before the layout exists; otherwise the flag that show sets and hide clears.
     */
    public boolean isShowing() {
        if (rootLayout != null) {
            return this.showing;
        }
        return false;
    }

    /**
     * Bundles needTextView and, in encrypt mode, the ciphertext together with the key it was made
     * with; restoreState needs both because a new instance has its own encryptKey.
     */
    public Parcelable saveState() {
        Bundle b = new Bundle();
        b.putBoolean("needTextView", needTextView);
        if ((Boolean) getConfig(CONFIG_KEY.IS_ENCRYPT)) {
            b.putString("SaveCiphertext", cipherText);
            b.putInt("Key", encryptKey);
        }
        return b;
    }

    // Puts the digit keys of the visible number groups into a random order
    public void shuffleNumberKeys() {
        // The number group is reshuffled only while it is the visible tab; on a full keyboard,
        // switching to the number tab triggers this through switchKeyboardTab.
        if (numberGroup != null) {
            if (numberGroup.getVisibility() == View.VISIBLE) {
                String data1[] = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};
                Vector<Integer> record = new Vector<Integer>();
                boolean flag = true;
                Random random = new Random();

                // Builds a random permutation of 0 to 9 by drawing until all ten indexes have been
                // seen; repeated draws are discarded, so the loop ends once each value has
                // appeared.
                while (flag) {
                    int i = random.nextInt(10);
                    if (!record.contains(i)) {
                        record.add(i);
                    }
                    if (record.size() == 10) {
                        flag = false;
                    }
                }
                System.out.println(record.size());
                int p;
                int row = numberGroup.getChildCount();
                p = 0;
                for (int r = 0; r < numberGroup.getChildCount(); r++) {
                    LinearLayout group = (LinearLayout) numberGroup.getChildAt(r);
                    for (int l = 0; l <= group.getChildCount() - 1; l++) {
                        if (group.getChildAt(l) instanceof Button) {
                            // Digit keys are recognised by a one-character tag other than ".";
                            // each receives data1[record.get(p)] as both tag and label, so the
                            // typed value follows the new label. Example: a permutation starting
                            // 3, 0 gives the first digit key "4" and the second "1". Every Button
                            // child needs a String tag, and more than ten matching keys would make
                            // record.get(10) throw.
                            if (((String) group.getChildAt(l).getTag()).length() <= 1
                                    && !((String) group.getChildAt(l).getTag()).equals(".")) {
                                Button button = (Button) group.getChildAt(l);
                                String t = data1[record.get(p)];
                                String c = data1[record.get(p)];
                                button.setTag(t);
                                button.setText(c);
                                p++;
                            }
                        }
                    }
                }
            }
        }
        // The numpad group is shuffled whenever it exists, with no visibility check, and "." is
        // not excluded here, so any one-character key in it receives a digit and at most ten such
        // keys may exist.
        if (numberPadGroup != null) {
            String data1[] = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};
            Vector<Integer> record = new Vector<Integer>();
            boolean flag = true;
            Random random = new Random();

            while (flag) {
                int i = random.nextInt(10);
                if (!record.contains(i)) {
                    record.add(i);
                }
                if (record.size() == 10) {
                    flag = false;
                }
            }
            int p = 0;
            for (int r = 0; r <= numberPadGroup.getChildCount() - 1; r++) {
                LinearLayout group = (LinearLayout) numberPadGroup.getChildAt(r);
                for (int l = 0; l <= group.getChildCount() - 1; l++) {
                    if (group.getChildAt(l) instanceof Button) {
                        if (((String) group.getChildAt(l).getTag()).length() <= 1) {
                            Button button = (Button) group.getChildAt(l);
                            String t = data1[record.get(p)];
                            String c = data1[record.get(p)];
                            button.setTag(t);
                            button.setText(c);
                            p++;
                        }
                    }
                }
            }
        }

    }

    public static void setSecureWindow(boolean secureWindow) {
        PassGuardKeyBoard.secureWindow = secureWindow;
    }

    /**
     * Calls activeCallBack.onShow even when no layout exists, then attaches rootLayout full width
     * at the bottom with the animation from PassGuardAnimation and runs the show action. A view
     * can be attached to only one window at a time, so show must not be repeated before hide;
     * isShowing reports the state.
     */
    public void show() {
        activeCallBack.onShow();
        if (rootLayout != null) {
            int extended = 262176;
            // secureWindow swaps in the alternative flag value; nothing else about the window
            // changes.
            if (secureWindow)
                extended = 270368;
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION, extended, PixelFormat.RGBA_8888);
            layoutParams.windowAnimations = ((Integer) PassGuardAnimation.getAnimation()).intValue();
            layoutParams.gravity = Gravity.BOTTOM;
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(rootLayout, layoutParams);
            this.showing = true;
            if (getConfig(CONFIG_KEY.KEYBOARD_SHOW_ACTION) != null) {
                ((doAction) getConfig(CONFIG_KEY.KEYBOARD_SHOW_ACTION)).doActionFunction();
            }
        }
    }

    /**
     * An interrupted reveal thread catches the interrupt and skips its posted onFinish, so
     * onFinish is called here to mask the previous character before a new one is shown.
     */
    public void cancelPressThread() {
        if (pressThread != null && pressThread.isAlive()) {
            pressThread.interrupt();
            activeCallBack.onFinish();
        }
    }


    /**
     * Walks the view tree depth-first, giving each Button and ImageButton the shared click and
     * touch listeners; the backspace key also gets the long-click listener, and its touch listener
     * replaces keyTouchListener. Each key's tag is read with equals, so every key must carry a
     * non-null tag.
     */
    public final void setTouchListeners(LinearLayout view) {
        for (int i = 0; i <= view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof LinearLayout) {
                setTouchListeners((LinearLayout) view.getChildAt(i));
            } else if (view.getChildAt(i) instanceof Button || view.getChildAt(i) instanceof ImageButton) {
                view.getChildAt(i).setOnClickListener(keyClickListener);
                view.getChildAt(i).setOnTouchListener(keyTouchListener);
                if (view.getChildAt(i).getTag().equals("backspace")) {
                    view.getChildAt(i).setOnLongClickListener(backspaceLongClickListener);
                    view.getChildAt(i).setOnTouchListener(backspaceTouchListener);
                }
                view.setOnTouchListener(layoutTouchListener);
            }
        }
    }

    /**
     * Each listener is created once; the null guards make repeated calls reuse the existing
     * objects.
     */
    public final void initListeners() {
        if (keyClickListener == null) {
            keyClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A key's tag is its command or the character it types, so shuffleNumberKeys
                    // and applyToggleLetterCase change what is typed simply by rewriting tags.
                    String tag = (String) view.getTag();
                    if (tag.equals("done")) {
                        hide();
                    } else if (tag.equals("backspace")) {
                        // Runs before the callbacks' onError() so that deleteLastChar still sees
                        // the selection from before the visible text shrinks.
                        PassGuardKeyBoard.backspace(PassGuardKeyBoard.this);
                        if ((Boolean) getConfig(CONFIG_KEY.IS_NEED_TEXTVIEW)) {
                            activeCallBack.onError();
                        }
                        defaultCallBack.onError();
                        if (getConfig(CONFIG_KEY.SYN_KEYBOARD_INPUT) != null) {
                            ((SynKeyboardInput) getConfig(CONFIG_KEY.SYN_KEYBOARD_INPUT)).synKeyboardInput("backspace");
                        }
                    } else if (tag.equals("") || tag.equals("...")) {
                        // Keys without input do nothing
                    } else if (tag.equals("shift")) {
                        // Shift cycle from the start state (lowerCase, shiftOn and capsLock all
                        // false): tap 1 uppercases the keys and sets shiftOn; tap 2 clears
                        // shiftOn, draws the caps image and sets capsLock, leaving the keys upper
                        // case; tap 3 draws the shift image, lowercases the keys and clears
                        // capsLock. A character press while shiftOn is set lowercases again, which
                        // makes tap 1 a one-shot shift.
                        if (!PassGuardKeyBoard.isLowerCase(PassGuardKeyBoard.this)) {
                            PassGuardKeyBoard.applyToggleLetterCase(PassGuardKeyBoard.this);
                            PassGuardKeyBoard.setShiftOn(PassGuardKeyBoard.this,
                                    !PassGuardKeyBoard.isShiftOn(PassGuardKeyBoard.this));
                        } else {
                            PassGuardKeyBoard.setShiftOn(PassGuardKeyBoard.this,
                                    !PassGuardKeyBoard.isShiftOn(PassGuardKeyBoard.this));
                            PassGuardKeyBoard.refreshCapsButton(PassGuardKeyBoard.this);
                            if (PassGuardKeyBoard.isCapsLock(PassGuardKeyBoard.this)) {
                                PassGuardKeyBoard.applyToggleLetterCase(PassGuardKeyBoard.this);
                                PassGuardKeyBoard.setShiftOn(PassGuardKeyBoard.this,
                                        !PassGuardKeyBoard.isShiftOn(PassGuardKeyBoard.this));
                            }
                            PassGuardKeyBoard.setCapsLock(PassGuardKeyBoard.this,
                                    !PassGuardKeyBoard.isCapsLock(PassGuardKeyBoard.this));
                        }
                    } else if (tag.equals("changeletter") || tag.equals("changenumber") || tag.equals("changespecial")) {
                        // The tab buttons are looked up in titleGroup on each tab change and
                        // stored before switchKeyboardTab recolours them; this branch needs a
                        // title group containing all three.
                        PassGuardKeyBoard.setLetterTabButton(PassGuardKeyBoard.this, (Button) PassGuardKeyBoard
                                .getTitleGroup(PassGuardKeyBoard.this).findViewWithTag("changeletter"));
                        PassGuardKeyBoard.setNumberTabButton(PassGuardKeyBoard.this, (Button) PassGuardKeyBoard
                                .getTitleGroup(PassGuardKeyBoard.this).findViewWithTag("changenumber"));
                        PassGuardKeyBoard.setSpecialTabButton(PassGuardKeyBoard.this, (Button) PassGuardKeyBoard
                                .getTitleGroup(PassGuardKeyBoard.this).findViewWithTag("changespecial"));
                        PassGuardKeyBoard.selectTab(PassGuardKeyBoard.this, tag);
                    } else if (tag.equals("left")) {
                        // The left and right tags call onDelete and onStart, which in editCallBack
                        // move the cursor one place left or right.
                        PassGuardKeyBoard.getActiveCallBack(PassGuardKeyBoard.this).onDelete();

                    } else if (tag.equals("right")) {
                        PassGuardKeyBoard.getActiveCallBack(PassGuardKeyBoard.this).onStart();

                    } else {
                        // Character keys vibrate (one 30 ms pulse, not repeated) before the length
                        // and regex checks, so rejected presses still give feedback.
                        Vibrator vibrator = (Vibrator) PassGuardKeyBoard.getContext(PassGuardKeyBoard.this)
                                .getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(new long[]{0, 30}, -1);
                        // Compares the active callback's current text length with MAX_LENGTH, 100
                        // by default: at 99 characters one more is accepted, at 100 further keys
                        // are ignored.
                        if (PassGuardKeyBoard.getActiveCallBack(PassGuardKeyBoard.this).getInput().length() < ((Integer) PassGuardKeyBoard.this
                                .getConfig(CONFIG_KEY.MAX_LENGTH)).intValue()) {
                            if (PassGuardKeyBoard.checkInput(PassGuardKeyBoard.this, tag)) {
                                // typeKey updates the ciphertext before any callback runs, so
                                // insertKey reads the selection from before the displayed text
                                // changes. The display callbacks receive the real character only
                                // for the timed reveal or when encryption is off, and '*'
                                // otherwise.
                                if ((Boolean) PassGuardKeyBoard.this.getConfig(CONFIG_KEY.IS_ENCRYPT)) {
                                    PassGuardKeyBoard.typeKey(PassGuardKeyBoard.this, tag);
                                    if ((Boolean) PassGuardKeyBoard.this.getConfig(CONFIG_KEY.IS_NEED_TEXTVIEW)) {
                                        if ((Boolean) PassGuardKeyBoard.this.getConfig(CONFIG_KEY.IS_PASSWORD_NEED_SHOW)) {
                                            // The reveal: the edit box shows the real character, a
                                            // thread posts onFinish after 500 ms to turn it into
                                            // '*', and the default callback gets '*' at once.
                                            PassGuardKeyBoard.this.cancelPressThread();
                                            PassGuardKeyBoard.getActiveCallBack(PassGuardKeyBoard.this).onInput(tag);
                                            PassGuardKeyBoard.setPressThread(PassGuardKeyBoard.this, new Thread() {
                                                public void run() {
                                                    try {
                                                        Thread.sleep(500);
                                                        PassGuardKeyBoard.getRootLayout(PassGuardKeyBoard.this).post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                PassGuardKeyBoard.getActiveCallBack(PassGuardKeyBoard.this).onFinish();
                                                            }
                                                        });
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                            PassGuardKeyBoard.getPressThread(PassGuardKeyBoard.this).start();
                                            PassGuardKeyBoard.getDefaultCallBack(PassGuardKeyBoard.this).onInput("*");
                                        } else {
                                            PassGuardKeyBoard.getActiveCallBack(PassGuardKeyBoard.this).onInput("*");
                                            PassGuardKeyBoard.getDefaultCallBack(PassGuardKeyBoard.this).onInput("*");
                                            // This branch also notifies PassGuardEdit's static
                                            // hook, in addition to the SYN_KEYBOARD_INPUT option
                                            // below.
                                            PassGuardEdit.synKeyboardInput("*");
                                        }
                                    } else {
                                        // Without the edit box, the default callback shows the
                                        // character itself and the same 500 ms thread masks it
                                        // there.
                                        if ((Boolean) PassGuardKeyBoard.this.getConfig(CONFIG_KEY.IS_PASSWORD_NEED_SHOW)) {
                                            PassGuardKeyBoard.this.cancelPressThread();
                                            PassGuardKeyBoard.getDefaultCallBack(PassGuardKeyBoard.this).onInput(tag);
                                            PassGuardKeyBoard.setPressThread(PassGuardKeyBoard.this, new Thread() {
                                                public void run() {
                                                    try {
                                                        Thread.sleep(500);
                                                        PassGuardKeyBoard.getRootLayout(PassGuardKeyBoard.this).post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                PassGuardKeyBoard.getDefaultCallBack(PassGuardKeyBoard.this).onFinish();
                                                            }
                                                        });
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                            PassGuardKeyBoard.getPressThread(PassGuardKeyBoard.this).start();
                                        } else {
                                            PassGuardKeyBoard.getDefaultCallBack(PassGuardKeyBoard.this).onInput("*");
                                        }
                                    }
                                    // The sync hook receives '*' in every branch, including
                                    // unencrypted input, so it learns that a key was typed but not
                                    // which.
                                    if (getConfig(CONFIG_KEY.SYN_KEYBOARD_INPUT) != null) {
                                        ((SynKeyboardInput) getConfig(CONFIG_KEY.SYN_KEYBOARD_INPUT))
                                                .synKeyboardInput("*");
                                    }
                                } else {
                                    // With encryption off the plain character goes to the
                                    // callbacks and nothing is stored in cipherText, so getMd5,
                                    // getPasswordLevel and checkMatchRegex read
                                    // activeCallBack.getInput() in this mode.
                                    if ((Boolean) PassGuardKeyBoard.this.getConfig(CONFIG_KEY.IS_NEED_TEXTVIEW)) {
                                        PassGuardKeyBoard.getActiveCallBack(PassGuardKeyBoard.this).onInput(tag);
                                    }
                                    PassGuardKeyBoard.getDefaultCallBack(PassGuardKeyBoard.this).onInput(tag);

                                    if (getConfig(CONFIG_KEY.SYN_KEYBOARD_INPUT) != null) {
                                        ((SynKeyboardInput) getConfig(CONFIG_KEY.SYN_KEYBOARD_INPUT))
                                                .synKeyboardInput("*");
                                    }
                                }
                            }
                        }
                        // Runs after every character key, including presses rejected by the length
                        // or regex check.
                        if ((((Integer) getConfig(CONFIG_KEY.IS_REORDER)).intValue() & reorderOnPress) != 0) {
                            PassGuardKeyBoard.this.shuffleNumberKeys();
                        }

                        // Ends a one-shot shift; in caps lock shiftOn is false, so the letters
                        // stay upper case.
                        if (PassGuardKeyBoard.isShiftOn(PassGuardKeyBoard.this)) {
                            PassGuardKeyBoard.setShiftOn(PassGuardKeyBoard.this, false);
                            PassGuardKeyBoard.applyToggleLetterCase(PassGuardKeyBoard.this);
                        }
                    }
                }

            };

        }

        if (backspaceLongClickListener == null) {
            // Starts a repeat thread that, every 100 ms until longPressing is cleared, posts a
            // delete to the UI thread: in encrypt mode the ciphertext loses a character first,
            // then each display's onError removes the same one. The thread is local, so
            // cancelPressThread does not stop it; only ACTION_UP on the backspace key does.
            backspaceLongClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    PassGuardKeyBoard.setLongPressing(PassGuardKeyBoard.this, true);
                    Thread pressThread = new Thread() {
                        public void run() {
                            try {
                                while (PassGuardKeyBoard.isLongPressing(PassGuardKeyBoard.this)) {
                                    PassGuardKeyBoard.getRootLayout(PassGuardKeyBoard.this).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Vibrator vibrator = (Vibrator) PassGuardKeyBoard.getContext(PassGuardKeyBoard.this)
                                                    .getSystemService(Context.VIBRATOR_SERVICE);
                                            vibrator.vibrate(new long[]{0, 30}, -1);
                                            if ((Boolean) PassGuardKeyBoard.this.getConfig(CONFIG_KEY.IS_ENCRYPT)) {
                                                PassGuardKeyBoard.backspace(PassGuardKeyBoard.this);
                                            }

                                            if ((Boolean) PassGuardKeyBoard.this
                                                    .getConfig(CONFIG_KEY.IS_NEED_TEXTVIEW)) {
                                                PassGuardKeyBoard.getActiveCallBack(PassGuardKeyBoard.this).onError();
                                            }
                                            PassGuardKeyBoard.getDefaultCallBack(PassGuardKeyBoard.this).onError();
                                        }
                                    });

                                    Thread.sleep(100);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    pressThread.start();
                    return false;
                }
            };
        }

        if (backspaceTouchListener == null) {
            backspaceTouchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Ends the repeat loop on release; returning false keeps the button's own
                    // click and long-click handling.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        PassGuardKeyBoard.setLongPressing(PassGuardKeyBoard.this, false);
                    }
                    return false;
                }
            };
        }

    }

    /**
     * Builds the callback that edits the embedded editText; setNeedTextView creates it on first
     * use. getLength and getMaxLength return the lower and upper selection bounds, which insertKey
     * and deleteLastChar use as splice positions in the plaintext, so the box and the stored value
     * stay aligned while the box holds one character per plaintext character.
     */
    public final void initCallBack() {

        editCallBack = new PassGuardCallBack() {

            @Override
            public void onInput(String content) {
                // Replaces the selection, or inserts at the cursor, by rebuilding the whole text,
                // then puts the cursor after one character, which fits the single keys it
                // receives. Example: abc with the cursor at 2 and content x gives abxc with the
                // cursor at 3.
                if (content != null) {
                    CharSequence edit = editText.getText();
                    if (edit != null) {
                        if (edit.length() > 0) {
                            int start = editText.getSelectionStart() < editText.getSelectionEnd()
                                    ? editText.getSelectionStart()
                                    : editText.getSelectionEnd();

                            int end = editText.getSelectionStart() < editText.getSelectionEnd()
                                    ? editText.getSelectionEnd()
                                    : editText.getSelectionStart();

                            editText.setText("");
                            editText.append(
                                    edit.subSequence(0, start) + content + edit.subSequence(end, edit.length()));
                            editText.setSelection(start + 1);
                        } else {
                            editText.append(content);
                        }
                        updateWebInput();
                    }
                }
            }

            @Override
            public String getInput() {
                return editText.getText().toString();
            }

            @Override
            public void onDelete() {
                // Moves the cursor one place left and collapses any selection; at position 0 the
                // selection is left unchanged.
                int start = editText.getSelectionStart();
                if (start > 0) {
                    editText.setSelection(start - 1);
                }
            }

            @Override
            public void clear() {
                editText.setText("");
                updateWebInput();
            }

            @Override
            public int getLength() {
                int start = editText.getSelectionStart() < editText.getSelectionEnd() ? editText.getSelectionStart()
                        : editText.getSelectionEnd();
                return start;
            }

            @Override
            public void onFinish() {
                // Masks the box by rewriting it as the same number of '*' and restoring the
                // selection; this is how a revealed character is hidden after 500 ms.
                int length = editText.length();
                int start = editText.getSelectionStart();
                int end = editText.getSelectionEnd();
                editText.setText("");
                for (int i = 0; i != length; i++) {
                    editText.append("*");
                }
                editText.setSelection(start, end);
            }

            @Override
            public int getMaxLength() {
                int end = editText.getSelectionStart() < editText.getSelectionEnd() ? editText.getSelectionEnd()
                        : editText.getSelectionStart();
                return end;
            }

            @Override
            public void onError() {

                // Deletes the selected range, or the one character before the cursor when nothing
                // is selected; at position 0 with no selection it does nothing. Example: abc with
                // the cursor at 2 becomes ac with the cursor at 1.
                int start = editText.getSelectionStart() < editText.getSelectionEnd() ? editText.getSelectionStart()
                        : editText.getSelectionEnd();

                int end = editText.getSelectionStart() < editText.getSelectionEnd() ? editText.getSelectionEnd()
                        : editText.getSelectionStart();

                if (start == 0 && start == end) {
                    return;
                }

                CharSequence editCs = editText.getText();

                if (editCs != null && editCs.length() > 0) {
                    editText.setText("");
                    if (start != end) {
                        editText.append(editCs.subSequence(0, start));
                        editText.append(editCs.subSequence(end, editCs.length()));
                        editText.setSelection(start);
                    } else {
                        editText.append(editCs.subSequence(0, start - 1));
                        editText.append(editCs.subSequence(end, editCs.length()));
                        editText.setSelection(start - 1);
                    }
                    updateWebInput();
                }
            }

            @Override
            public void onStart() {
                // Moves the cursor one place right, stopping at the end of the text.
                int end = editText.getSelectionEnd();
                if (end < editText.length()) {
                    editText.setSelection(end + 1);
                }

            }

            @Override
            public void onPositionChanged(int start, int end) {
                editText.setSelection(start, end);
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onHide() {

            }
        };
    }

    /**
     * Empties both the stored ciphertext and the edit box; unlike editCallBack.clear it does not
     * update the web field.
     */
    public void clear2() {
        cipherText = null;
        editText.setText("");
    }

    /**
     * Removes from the decrypted value what onError removes from the display: the selected range,
     * or the character before the cursor, using activeCallBack's selection bounds. Example:
     * plaintext abc with start and end at 3 becomes ab. An empty result sets cipherText to null,
     * and with nothing stored nothing changes.
     */
    public final void deleteLastChar() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(new long[]{0, 30}, -1);
        String plainText = null;
        if (cipherText != null) {
            plainText = PassGuardEncrypt.Decrypt(cipherText, encryptKey);
        }

        int start = activeCallBack.getLength();

        int end = activeCallBack.getMaxLength();

        // Position 0 with no selection has nothing to delete.
        if (start == 0 && start == end) {
            return;
        }

        if (plainText != null && plainText.length() > 0) {
            if (start != end) {
                plainText = plainText.substring(0, start) + plainText.substring(end, plainText.length());
            } else {
                plainText = plainText.substring(0, start - 1) + plainText.substring(end, plainText.length());
            }
        }

        if (plainText != null && plainText.length() > 0) {
            cipherText = PassGuardEncrypt.Encrypt(plainText, encryptKey);
        } else {
            cipherText = null;
        }

    }

    /**
     * Calls activeCallBack.onHide, then, if the edit box is in use, replaces the default
     * callback's content and selection with the box's before detaching the view and running the
     * hide action. Removing a view that is not attached throws, so hide is meant to follow show.
     */
    public void hide() {
        activeCallBack.onHide();
        if (rootLayout != null) {
            if (needTextView) {
                String input = editCallBack.getInput();
                if (input != null) {
                    defaultCallBack.clear();
                    defaultCallBack.onInput(input);
                } else {
                    defaultCallBack.clear();
                }
                defaultCallBack.onPositionChanged(editCallBack.getLength(), editCallBack.getMaxLength());
            }
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(rootLayout);
            this.showing = false;
            if (getConfig(CONFIG_KEY.KEYBOARD_HIDE_ACTION) != null) {
                ((doAction) getConfig(CONFIG_KEY.KEYBOARD_HIDE_ACTION)).doActionFunction();
            }
        }
    }

    /**
     * Shows one of the three groups and gives its tab button a different text colour from the
     * other two; on numpads, where the groups are null, only the reshuffle check runs. The tab
     * buttons must be assigned first. The reshuffle comes after the visibility change, so
     * switching to the number tab finds that group visible.
     */
    public final void switchKeyboardTab(String tabName) {
        if (letterGroup != null && numberGroup != null && specialGroup != null) {
            if (tabName.equals("changeletter")) {
                letterGroup.setVisibility(View.VISIBLE);
                numberGroup.setVisibility(View.GONE);
                specialGroup.setVisibility(View.GONE);
                letterTabButton.setTextColor(0xFF23AFE0);
                numberTabButton.setTextColor(0xFF444D56);
                specialTabButton.setTextColor(0xFF444D56);
            } else if (tabName.equals("changenumber")) {
                letterGroup.setVisibility(View.GONE);
                numberGroup.setVisibility(View.VISIBLE);
                specialGroup.setVisibility(View.GONE);
                letterTabButton.setTextColor(0xFF444D56);
                numberTabButton.setTextColor(0xFF23AFE0);
                specialTabButton.setTextColor(0xFF444D56);
            } else if (tabName.equals("changespecial")) {
                letterGroup.setVisibility(View.GONE);
                numberGroup.setVisibility(View.GONE);
                specialGroup.setVisibility(View.VISIBLE);
                letterTabButton.setTextColor(0xFF444D56);
                numberTabButton.setTextColor(0xFF444D56);
                specialTabButton.setTextColor(0xFF23AFE0);
            }
        }
        if ((((Integer) getConfig(CONFIG_KEY.IS_REORDER)).intValue() & reorderOnShow) != 0) {
            shuffleNumberKeys();
        }
    }

    /**
     * String.matches requires the whole key to match, so INPUT_REGEX describes one allowed key:
     * with [0-9], "5" passes and "a" is dropped.
     */
    public final boolean checkInputRegex(String key) {
        if (getConfig(CONFIG_KEY.INPUT_REGEX) == null) {
            return true;
        } else {
            return key.matches((String) getConfig(CONFIG_KEY.INPUT_REGEX));
        }
    }

    /**
     * This getter and the similar ones below return null unless a ciphertext exists and CIPHER_KEY
     * is configured; they decrypt with encryptKey and hand the plaintext to a PassGuardEncrypt
     * routine.
     */
    public String getCipherText() {
        if (cipherText != null && cipherText.length() > 0 && ((String) getConfig(CONFIG_KEY.CIPHER_KEY)) != null) {
            String plaintext = PassGuardEncrypt.Decrypt(cipherText, encryptKey);
            String cipherText2 = PassGuardEncrypt.getCipherText(plaintext, (String) getConfig(CONFIG_KEY.CIPHER_KEY));
            return cipherText2;
        }
        return null;
    }

    /**
     * Also requires ECC_KEY, which is passed on with the plaintext.
     */
    public String getCipher2Text() {
        if (cipherText != null && cipherText.length() > 0 && ((String) getConfig(CONFIG_KEY.CIPHER_KEY)) != null
                && (String) getConfig(CONFIG_KEY.ECC_KEY) != null) {
            String plaintext = PassGuardEncrypt.Decrypt(cipherText, encryptKey);
            String pub = (String) getConfig(CONFIG_KEY.CIPHER_KEY);
            String cipherText2 = PassGuardEncrypt.getCipher2((String) getConfig(CONFIG_KEY.ECC_KEY), plaintext);
            return cipherText2;
        }
        return null;
    }

    /**
     * Requires both CIPHER_KEY and PUBLIC_KEY to be configured before the plaintext is passed on.
     */
    public String getCipher3Text() {
        if (cipherText != null && cipherText.length() > 0 && ((String) getConfig(CONFIG_KEY.CIPHER_KEY)) != null
                && (String) getConfig(CONFIG_KEY.PUBLIC_KEY) != null) {
            String plaintext = PassGuardEncrypt.Decrypt(cipherText, encryptKey);
            String cipherText3 = PassGuardEncrypt.getCipher3(plaintext);
            return cipherText3;
        }
        return null;
    }

    /**
     * Requires PUBLIC_KEY as well, and passes CIPHER_KEY with the plaintext.
     */
    public String getCipher4Text() {
        if (cipherText != null && cipherText.length() > 0 && ((String) getConfig(CONFIG_KEY.CIPHER_KEY)) != null
                && (String) getConfig(CONFIG_KEY.PUBLIC_KEY) != null) {
            String plaintext = PassGuardEncrypt.Decrypt(cipherText, encryptKey);
            String cipherText4 = PassGuardEncrypt.getCipher4((String) getConfig(CONFIG_KEY.CIPHER_KEY), plaintext);
            return cipherText4;
        }
        return null;
    }

    /**
     * Hashes the decrypted value in encrypt mode and the active callback's text otherwise; when
     * nothing has been typed it returns null.
     */
    public String getMd5() {
        if ((Boolean) getConfig(CONFIG_KEY.IS_ENCRYPT)) {
            if (cipherText != null && cipherText.length() > 0) {
                return PassGuardEncrypt.getMd5(PassGuardEncrypt.Decrypt(cipherText, encryptKey));
            } else {
                return null;

            }
        } else {
            if (activeCallBack.getInput() != null && activeCallBack.getInput().length() > 0) {
                return PassGuardEncrypt.getMd5(activeCallBack.getInput());
            } else {
                return null;
            }
        }
    }

    /**
     * Returns {0, 3} when there is nothing to rate; otherwise passlevel's result for the
     * plaintext, taken from the ciphertext or, with encryption off, from the active callback.
     */
    public int[] getPasswordLevel() {
        int[] passLevel = new int[]{0, 3};
        if ((Boolean) getConfig(CONFIG_KEY.IS_ENCRYPT)) {
            if (cipherText != null && cipherText.length() > 0) {
                return PassGuardEncrypt.passlevel(PassGuardEncrypt.Decrypt(cipherText, encryptKey));
            } else {
                return passLevel;
            }
        } else {
            if (activeCallBack.getInput().length() > 0) {
                return PassGuardEncrypt.passlevel(activeCallBack.getInput());
            } else {
                return passLevel;
            }
        }
    }

    /**
     * Decryption uses encryptKey, but the value is returned only when CIPHER_KEY is configured;
     * otherwise the result is null.
     */
    public String getPlainText() {
        String plainText = null;
        if (cipherText != null && cipherText.length() > 0 && ((String) getConfig(CONFIG_KEY.CIPHER_KEY)) != null)
            plainText = PassGuardEncrypt.Decrypt(cipherText, encryptKey);
        return plainText;
    }

    /**
     * Needs both CIPHER_KEY and PUBLIC_KEY and goes through encryptWithKeys.
     */
    public String getPublicEncryptedText() {
        String eccencryptedtext = null;
        if (cipherText != null && cipherText.length() > 0 && ((String) getConfig(CONFIG_KEY.CIPHER_KEY)) != null
                && (String) getConfig(CONFIG_KEY.PUBLIC_KEY) != null)
            eccencryptedtext = encryptWithKeys(PassGuardEncrypt.Decrypt(cipherText, encryptKey),
                    (String) getConfig(CONFIG_KEY.CIPHER_KEY), (String) getConfig(CONFIG_KEY.PUBLIC_KEY));
        return eccencryptedtext;
    }

    /**
     * Needs CIPHER_KEY and ECC_KEY; both are passed with the plaintext.
     */
    public String getEccEncryptedText() {
        String eccencryptedtext = null;
        if (cipherText != null && cipherText.length() > 0 && ((String) getConfig(CONFIG_KEY.CIPHER_KEY)) != null
                && (String) getConfig(CONFIG_KEY.ECC_KEY) != null)
            eccencryptedtext = PassGuardEncrypt.encryptWithEccKey(PassGuardEncrypt.Decrypt(cipherText, encryptKey),
                    (String) getConfig(CONFIG_KEY.CIPHER_KEY), (String) getConfig(CONFIG_KEY.ECC_KEY));
        return eccencryptedtext;
    }

    /**
     * Checks the whole current value against MATCH_REGEX: true when no regex is set, false in
     * encrypt mode with nothing stored (the regex is not tried), otherwise a full-string match.
     * Example: with [0-9]{6}, a six-digit entry passes and five digits fail.
     */
    public boolean checkMatchRegex() {
        if (getConfig(CONFIG_KEY.MATCH_REGEX) == null) {
            return true;
        } else {

            String plainText;

            if (((Boolean) getConfig(CONFIG_KEY.IS_ENCRYPT)).booleanValue()) {
                if (cipherText != null && cipherText.length() > 0) {
                    plainText = PassGuardEncrypt.Decrypt(cipherText, encryptKey);
                } else {
                    return false;
                }
            } else {
                plainText = activeCallBack.getInput();
            }

            return plainText.matches((String) getConfig(CONFIG_KEY.MATCH_REGEX));
        }
    }

    public static void backspace(PassGuardKeyBoard globalKeyboard) {
        globalKeyboard.deleteLastChar();
    }

    /**
     * Splices text into the decrypted value at activeCallBack's selection bounds, replacing any
     * selected range; with nothing stored yet the text becomes the whole value and the selection
     * is ignored. Example: plaintext abd with the selection at 2..2 and key c gives abcd, which is
     * re-encrypted with encryptKey.
     */
    public final void insertKey(String text) {
        String plainText = null;

        if (cipherText != null && cipherText.length() > 0) {
            plainText = PassGuardEncrypt.Decrypt(cipherText, encryptKey);
        }

        if (plainText != null && plainText.length() > 0) {
            int start = activeCallBack.getLength();

            int end = activeCallBack.getMaxLength();

            text = plainText.substring(0, start) + text + plainText.substring(end, plainText.length());
        }

        if (text != null && text.length() > 0) {
            cipherText = PassGuardEncrypt.Encrypt(text, encryptKey);
        } else {
            cipherText = null;
        }

    }

    public static void typeKey(PassGuardKeyBoard globalKeyboard, String key) {
        globalKeyboard.insertKey(key);
    }

    public static boolean checkInput(PassGuardKeyBoard globalKeyboard, String key) {
        return globalKeyboard.checkInputRegex(key);
    }

    public static void selectTab(PassGuardKeyBoard globalKeyboard, String tabName) {
        globalKeyboard.switchKeyboardTab(tabName);
    }

    public static void setLetterTabButton(PassGuardKeyBoard globalKeyboard, Button button) {
        globalKeyboard.letterTabButton = button;
    }

    public static void setNumberTabButton(PassGuardKeyBoard globalKeyboard, Button button) {
        globalKeyboard.numberTabButton = button;
    }

    public static void setSpecialTabButton(PassGuardKeyBoard globalKeyboard, Button button) {
        globalKeyboard.specialTabButton = button;
    }

    /**
     * Rewrites the label and tag of every one-character letter key except the space key,
     * lowercasing when lowerCase is true and uppercasing otherwise, then flips lowerCase. The
     * shift image is chosen from lowerCase before the flip, so the on image appears when the keys
     * have just gone upper case. The letter group must contain a button tagged shift.
     */
    public final void applyToggleLetterCase() {
        if (letterGroup != null) {
            Button keyButton;
            for (int i = 0; i <= letterGroup.getChildCount() - 1; i++) {
                LinearLayout group = (LinearLayout) letterGroup.getChildAt(i);
                for (int l = 0; l <= group.getChildCount() - 1; l++) {
                    if (group.getChildAt(l) instanceof Button) {
                        if (!(group.getChildAt(l).getTag()).equals(" ")
                                && ((String) group.getChildAt(l).getTag()).length() <= 1) {
                            keyButton = (Button) group.getChildAt(l);
                            if (lowerCase) {
                                keyButton.setText(keyButton.getText().toString().toLowerCase());
                                keyButton.setTag(keyButton.getTag().toString().toLowerCase());
                            } else {
                                keyButton.setText(keyButton.getText().toString().toUpperCase());
                                keyButton.setTag(keyButton.getTag().toString().toUpperCase());
                            }
                        }
                    }
                }
            }
            Button shiftButton = (Button) letterGroup.findViewWithTag("shift");
            if ((Boolean) getConfig(CONFIG_KEY.IS_BUTTON_NEED_PRESS)) {
                // The pressed state is added first because a StateListDrawable uses the first
                // matching entry, and the empty state set matches every state.
                StateListDrawable states = new StateListDrawable();
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    states.addState(new int[]{android.R.attr.state_pressed}, uiCtrl
                            .getDrawable(lowerCase ? "hzshift_l_press.png" : "hzshift_l_on_press.png"));
                    states.addState(new int[]{}, uiCtrl.getDrawable(lowerCase ? "hzshift_l.png" : "hzshift_l_on.png"));
                    shiftButton.setBackgroundDrawable(states);
                } else {
                    states.addState(new int[]{android.R.attr.state_pressed},
                            uiCtrl.getDrawable(lowerCase ? "hzshift_press.png" : "hzshift_on_press.png"));
                    states.addState(new int[]{}, uiCtrl.getDrawable(lowerCase ? "hzshift.png" : "hzshift_on.png"));
                    shiftButton.setBackgroundDrawable(states);
                }
            } else {
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    shiftButton.setBackgroundDrawable(lowerCase ? uiCtrl.getDrawable("hzshift_l.png") : uiCtrl.getDrawable("hzshift_l_on.png"));
                } else {
                    shiftButton.setBackgroundDrawable(lowerCase ? uiCtrl.getDrawable("hzshift.png") : uiCtrl.getDrawable("hzshift_on.png"));
                }
            }
            lowerCase = !lowerCase;
        }
        // A case toggle also reshuffles the digits when the reorderOnShow bit is set.
        if ((((Integer) getConfig(CONFIG_KEY.IS_REORDER)).intValue() & reorderOnShow) != 0) {
            shuffleNumberKeys();
        }
    }

    /**
     * Redraws the shift key from capsLock: shift images while it is true, caps images while it is
     * false. The shift handler calls this before flipping capsLock, so the image shows the state
     * being entered.
     */
    public final void refreshCapsButton() {
        if (letterGroup != null) {
            Button button = (Button) letterGroup.findViewWithTag("shift");
            if ((Boolean) getConfig(CONFIG_KEY.IS_BUTTON_NEED_PRESS)) {
                StateListDrawable states = new StateListDrawable();
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    states.addState(new int[]{android.R.attr.state_pressed},
                            uiCtrl.getCapsDrawable(capsLock ? "hzshift_l_press.png" : "hzcaps_l_press.png"));
                    states.addState(new int[]{}, uiCtrl.getCapsDrawable(capsLock ? "hzshift_l.png" : "hzcaps_l.png"));
                    button.setBackgroundDrawable(states);
                } else {
                    states.addState(new int[]{android.R.attr.state_pressed},
                            uiCtrl.getCapsDrawable(capsLock ? "hzshift_press.png" : "hzcaps_press.png"));
                    states.addState(new int[]{}, uiCtrl.getCapsDrawable(capsLock ? "hzshift.png" : "hzcaps.png"));
                    button.setBackgroundDrawable(states);
                }
            } else {
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    button.setBackgroundDrawable(capsLock ? uiCtrl.getCapsDrawable("hzshift_l.png") : uiCtrl.getCapsDrawable("hzcaps_l.png"));
                } else {
                    button.setBackgroundDrawable(capsLock ? uiCtrl.getCapsDrawable("hzshift.png") : uiCtrl.getCapsDrawable("hzcaps.png"));

                }
            }
        }
    }

    /**
     * Decrypts the saved ciphertext with the saved key and re-encrypts it under this instance's
     * key, so the value survives recreation. States that are not a Bundle are ignored, and with
     * encryption off only needTextView is restored.
     */
    public void restoreState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle b = (Bundle) state;
            needTextView = b.getBoolean("needTextView");
            if ((Boolean) getConfig(CONFIG_KEY.IS_ENCRYPT)) {
                String cText = b.getString("SaveCiphertext");
                if (cText != null && cText.length() > 0) {
                    cipherText = PassGuardEncrypt.Encrypt(PassGuardEncrypt.Decrypt(cText, b.getInt("Key")), encryptKey);
                } else {
                    cipherText = null;
                }
            }
        }
    }

    public static void refreshCapsButton(PassGuardKeyBoard globalKeyboard) {
        globalKeyboard.refreshCapsButton();
    }

    public static void applyToggleLetterCase(PassGuardKeyBoard globalKeyboard) {
        globalKeyboard.applyToggleLetterCase();
    }

    public static void setCapsLock(PassGuardKeyBoard globalKeyboard, boolean capsLock) {
        globalKeyboard.capsLock = capsLock;
    }

    public static void setShiftOn(PassGuardKeyBoard globalKeyboard, boolean shiftOn) {
        globalKeyboard.shiftOn = shiftOn;
    }

    /**
     * Instance wrapper around the public-key routine, used by getPublicEncryptedText.
     */
    public String encryptWithKeys(String plaintext, String cipherKey, String publicKey) {
        return PassGuardEncrypt.encryptWithPublicKey(plaintext, cipherKey, publicKey);
    }

    /**
     * Does nothing before the layout exists. Turning it on refreshes even when it is already on:
     * editCallBack becomes active, and the edit box is reinserted at the top of rootLayout with
     * the default callback's text and selection and TYPE_NULL as its input type. Turning it off
     * removes the box and restores defaultCallBack.
     */
    public void setNeedTextView(boolean needTextView) {
        if (rootLayout != null) {
            if (needTextView || this.needTextView != needTextView) {
                if (needTextView) {
                    if (editCallBack == null)
                        initCallBack();
                    activeCallBack = editCallBack;
                    // Removing an existing box first keeps index 0 free and avoids adding editText
                    // to the same parent twice.
                    if (rootLayout.getChildAt(0) instanceof EditText) {
                        rootLayout.removeViewAt(0);
                    }
                    editText.setInputType(InputType.TYPE_NULL);
                    editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    editText.setText(defaultCallBack.getInput());
                    editText.setSelection(defaultCallBack.getLength(), defaultCallBack.getMaxLength());
                    rootLayout.addView(editText, 0);
                } else {
                    if (rootLayout.getChildAt(0) instanceof EditText) {
                        rootLayout.removeViewAt(0);
                    }
                    activeCallBack = defaultCallBack;
                }
                this.needTextView = needTextView;
            }
        }
    }

    /**
     * Delegates to uiCtrl, which exists only after initKeyboardView has run.
     */
    public void refreshKeyboardUi() {
        uiCtrl.refresh();
    }

    @SuppressLint("NewApi")
    public void clearClip() {
        // Only when IS_CLIP is false, the primary clip is overwritten with an empty plain-text
        // clip three times in a row.
        if (!(Boolean) getConfig(CONFIG_KEY.IS_CLIP)) {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", "");
            clipboard.setPrimaryClip(clip);
            clipboard.setPrimaryClip(clip);
            clipboard.setPrimaryClip(clip);
        }

    }

    /**
     * Measures with 0 for both specs, which is MeasureSpec.UNSPECIFIED, so the result is the
     * layout's natural height even before it is attached; 0 when no layout exists.
     */
    public int getKeyboardHeight() {

        int height = 0;
        if (rootLayout != null) {
            rootLayout.measure(0, 0);
            height = rootLayout.getMeasuredHeight();
        }
        return height;

    }

}
