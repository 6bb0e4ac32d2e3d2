/*
 * A password EditText that keeps the system input method closed and drives a PassGuardKeyBoard
 * instead. Options set before initPassGuardKeyBoard are gathered in the config map and handed to
 * the keyboard when it is built. After that, only the key and action setters still take effect,
 * passed on through setConfig. Focus, touch, window visibility, detach and back-key events show or
 * hide the keyboard, and PassGuardEditCallBack lets the keyboard edit the visible text and scroll
 * the layout. Encrypted and plain outputs are exposed to Java and WebView JavaScript, most of them
 * only while PassGuardVerify reports a valid license.
 */
package cn.hz.passguard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class PassGuardEdit extends EditText implements
		View.OnFocusChangeListener, View.OnClickListener,
		View.OnLongClickListener {

	/**
	 * Values for setNumberPadType; they are static and not final, so a reassignment affects every
	 * instance.
	 */
	public static int NUMPAD_TYPE_PAY = 17;// 支付
	public static int NUMPAD_TYPE_PRICE = 34;// 金额

	/**
	 * Filled on the first getPbulicKey call and shared by all instances.
	 */
	public static List<String> certList;

	/**
	 * Returns the key string at index from a fixed list of six; an index outside 0 to 5 makes
	 * List.get throw IndexOutOfBoundsException.
	 */
	public static String getPbulicKey(int index) {
		if (certList == null) {
			certList = new ArrayList<String>();
			certList.add("3082010a0282010100e89448714e013c1b246fee275bb22fa2d2a134b99eacf971951f65fe07a866be2cf10d33eea68cb347d468ce5deff6927316375cb6854f6eb7f8044b71db7a69ee0e1b2afa0ac2545d91ba0bb0957204d3316e19afded119e17aae109734327a68fcd332e5431b804cbd3a5b897fa1339b4268176358a7aeec7f5dda691b22c3320e0a2d51525de4c481ccfcc40f7b0959ff77bd93ab053d93a5af2182fcfb43f468c22c470ed3fe50db4589a74d6e5592b4e309f75da946b489c4ec988e3303e07d1156ba42743c581e872b8465e56adbb43244e41edd2c383d091dd6c59e675a2c0f34c925b5091a21ff0947b1d83d3ba20feaf67da9560fe9bb4b6acf24ff0203010001");
			certList.add("3082010a0282010100c92754893cc3d72d833e4dee7546a29150d4e8d7472244456cdb795f2e7ef087aa153ec0ff6307462be59f544b97c01fe4a9ec9d8555116b6c4894a69726cb0e573b9dab22d115739f845345b5979521264a783cc31a8545f9b671c0f25554d916308e4829e81d000c77ac2d4d77ca0c78615d80d9c8e0f277a14adcb132bb799a05b64144217e42fc60de1beab4e74880297b6b17c7a5dbaf08ebb8ca412c128f035ee2d9894b8cd03e2b452f74e5566a23dea993b31f7181a4e0f288fa563cf1c2ee2ad9aecbd9bfb7db8529baa25b6cd0881635a69faa25ec95dbe1bbabef01a3155a049df78968fdb1504c5ac58a395365f8a83f80649e3cbfc80ce5f2130203010001");
			certList.add("3082010a0282010100e8fa4fff569f062f84780307a820200e73d3deab935caa5ef04bc7a6c2bf82fdb6e7a93435f31edacc03f14383fcf7209f803b36df7cb2154aca2960c5628289feb25ed816c9093c927cd182fe5c0bbe94c0fdde812a317e26042ed5406596702267e24c10ee437d647b059d84a6b83dfb0278c8030a3f267ab96e1e88fad18c6e2ad2a40e52b6b78953090d07fb74b165c7ae587013c290048e8aa24ed0828537545b774d91a83ea436f96053615aa941016735c42e05183f86f12ce10110729670bd514aadca919f213950d0c0bffa3c6c551771daf362b93ed4183129c7cdeffeb8e81f50e94ce8a225001e887821855dc86ad89d92b64360faef51010c6d0203010001");
			certList.add("3082010a0282010100d63847ad4cea32ab801d866195426e4437e10e1734c109d3764faac486a1cd3ffdf649f7a82e7c82b6b46d5de5a8456c965e08adb27016a9b2858f6684f5c00f5950229eee210bc1bd8cb9111113c24ef86eb62e42939375a0aa11b1e4675c49ea6c259840d70342df02ea5467414b189cbbf0790b2aeb49d84c3cc78a7677590bf9c4411cc0042935a7e1506d0f2a4f3777a8af0dd98fbef4765294c0575413a32a6acd7dcdb853902a99868ce5ce8c0a03e6759fa59228d423c15035492485cb2d4c8a8f569511421089997a8912694d24bed93b03f790ed351616438e98eb9f35332ff306552eaada461a4808dfbc9d2306ed95d7207f6d36a611747f6c310203010001");
			certList.add("3082010a0282010100a2f6de5d65fc553ce5a335fefb7d5334a4c56077d759646184f5aa2174cf0e5e4a4514a67ce5068cc79290a4d9964105c4266938185b226d270757813e6695fb28947177a2131c28e32666e1232ec18c8ca3d7d6e6b5afc249e18a370da89f46328a812d97a59cd238f41b4c3e2f4276f4cd7dec57348b9b7b9a954c98df637e788826f0377b13b8b153724990b869573d8af9d35fb9a3aab0950b758d96e7d3d89d423e8e21c976444769dff34e0def59edf08d54862b5f070b4ee53f1550a5f5f0ff81731b7330cd908747a28e9f02794ab9d7bc66c4f6020b794edfda91f528e4e5a52b3077721a22b049a1893595635bcd731d656619882b698222d2ed550203010001");
			certList.add("3082010a0282010100d0607d7d37acf54ca6f111d3deb1caa4ddd8f763a8ba7f229fc4305e8f3148dcb411bc5e1477a8a0adca5a8394235056afde83247c3ca80dbd70270cd1a6b6c7173c2691c9a961d38e55bcac11030c64be91e0a6d2994c649ef12836305db419eae8ba631fbffb32f8c37841cdae5004b840c21c404f8591c632317da4f5a1792b91369e2f2d0047cf5d21ed30b043c1013e8a047f53e94e23e337b70ff7a1c99ef080ca55e55a8927368ba259fe2afa5bc6ccbac7ad2b9091497d9ac85ad494e9fee7a996461ed83dabd67577585ef939e4eec56358f11861dd50f29644b44af0214ec4529c3c45220bd3eed732aee0cb4b4abc70ffe299b36fa22cb85e04490203010001");
		}
		return certList.get(index);
	}

	/** 不作任何干扰 */
	public static int KEY_NONE_CHAOS = 0;
	/** 随机切换键盘视图 */
	public static int KEY_CHAOS_SWITCH_VIEW = 1;
	/** 每次按键都进行状态切换 */
	public static int KEY_CHAOS_PRESS_KEY = 2;

	/**
	 * Null until initPassGuardKeyBoard runs; most methods below check it and fall back to the
	 * config map or a default result.
	 */
	public PassGuardKeyBoard PassGuardKeyBoardImp;
	/**
	 * 初始化过程中使用的临时的存储结构，在initPassGuardKeyBoard之后这些值会被清空
	 */
	public HashMap<PassGuardKeyBoard.CONFIG_KEY, Object> config;

	/**
	 * Cast to Activity in StartPassGuardKeyBoard and in the scroll callbacks, so this view must be
	 * created with an Activity context.
	 */
	public Context m_context;
	/**
	 * When false, PassGuardEditCallBack.onShow skips scrolling and lets the keyboard decide
	 * whether to show its own text view.
	 */
	public boolean needScrollView;
	/**
	 * When true, opening the keyboard never scrolls the layout and the keyboard is always asked to
	 * show its text view.
	 */
	public boolean EditTextAlwaysShow;
	/**
	 * 键盘弹出时需要滚动的容器，如果未设置，则滚动EditView的父View
	 */
	public View scrollView;
	/**
	 * Copied into the keyboard together with m_strid by initPassGuardKeyBoard, so both must be set
	 * before that call.
	 */
	public WebView m_webview;
	public String m_strid;

	public PassGuardEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_context = context;
		needScrollView = true;
		EditTextAlwaysShow = false;
		scrollView = null;
		m_webview = null;
		m_strid = "";
		config = new HashMap<PassGuardKeyBoard.CONFIG_KEY, Object>();
		// TYPE_NULL keeps the system soft keyboard from opening for this field.
		setInputType(InputType.TYPE_NULL);

		if (needSetCursorVisiable()) {

			// 设置InputType.TYPE_NULL后cursor会不显示，这里要显示光标
			setRawInputType(InputType.TYPE_CLASS_TEXT);
			// Making the text selectable brings back the cursor; it stays hidden until
			// StartPassGuardKeyBoard shows it.
			setHoneycombCursorVisiable(true);
			setCursorVisible(false);
		}
	}

	private boolean needSetCursorVisiable() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * 设置EditView的光标显示
	 */
	private void setHoneycombCursorVisiable(boolean visiable) {
		setTextIsSelectable(visiable);
	}

	@JavascriptInterface
	public static void setLicense(String lic) {
		PassGuardVerify.getInstance().setLicense(lic);
	}

	@JavascriptInterface
	public static void setNO_OFF(boolean isTure) {
		PassGuardKeyBoard.setSecureWindow(isTure);
	}

	public void setScrollView(View v) {
		scrollView = v;
	}

	public void needScrollView(boolean flag) {
		needScrollView = flag;
	}

	private void setWebSynText() {
		PassGuardKeyBoardImp.updateWebInput();
	}

	public static List list1 = new ArrayList();

	public static boolean isFeatureEnabled = false;

	public static boolean onReadyIdentify = false;

	public static boolean isfinger = false;

	public static int onIdentify = -1;

	public static String m_tag;

	/**
	 * Must run after every option setter. It hands config to the keyboard and then nulls it, so
	 * the setters that only write config while the keyboard is null do nothing later. It also
	 * registers this view as its own click, long-click and focus listener and installs callback.
	 */
	public void initPassGuardKeyBoard() {
		PassGuardKeyBoardImp = new PassGuardKeyBoard(m_context,
				new PassGuardEditCallBack(this), config);
		PassGuardKeyBoardImp.elementId = this.m_strid;
		PassGuardKeyBoardImp.webView = this.m_webview;
		config = null;
		setOnClickListener(this);
		setOnLongClickListener(this);
		setOnFocusChangeListener(this);
		setCustomSelectionActionModeCallback(callback);
	}

	public static String getSynKeyboardInput() {
		return m_tag;
	}

	/**
	 * Writes a static field, so the value is shared by every PassGuardEdit and overwritten by the
	 * last caller.
	 */
	public static void synKeyboardInput(String str) {

		m_tag = str;
	}

	/**
	 * Pixels the layout was scrolled up when the keyboard opened. PassGuardEditCallBack.onShow
	 * sets it from getNeedScrollY and HideScrollRunnable reverses it; a negative value means the
	 * field was not covered.
	 */
	public int lastMoveY = 0;

	@JavascriptInterface
	public boolean isKeyBoardShowing() {
		if (PassGuardKeyBoardImp != null) {
			return PassGuardKeyBoardImp.isShowing();
		}
		return false;
	}

	@JavascriptInterface
	public void EditTextAlwaysShow(boolean b) {
		EditTextAlwaysShow = b;
	}

	@JavascriptInterface
	public void StartPassGuardKeyBoard() {
		// Does nothing if the keyboard is missing or already showing, or if the activity is
		// finishing. The system input method is hidden before show so the two keyboards never
		// appear together.
		if (PassGuardKeyBoardImp != null && !PassGuardKeyBoardImp.isShowing()) {
			Activity activity = (Activity) m_context;
			if (!activity.isFinishing()) {
				if (needSetCursorVisiable()) {
					setCursorVisible(true);
				}
				((InputMethodManager) m_context
						.getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getWindowToken(), 0);
				PassGuardKeyBoardImp.show();

			}
		}
	}

	@JavascriptInterface
	public void StopPassGuardKeyBoard() {
		if (PassGuardKeyBoardImp != null && PassGuardKeyBoardImp.isShowing()) {
			PassGuardKeyBoardImp.hide();
		}
	}

	@JavascriptInterface
	public void clear() {
		if (PassGuardKeyBoardImp != null) {
			// Empties the keyboard's held input first and then the visible text.
			PassGuardKeyBoardImp.clear2();
			setText("");
		}
	}

	@JavascriptInterface
	public void destory() {
		if (PassGuardKeyBoardImp != null) {
			// Unlike clear, this hides the keyboard and empties its input but leaves the visible
			// text in place.
			StopPassGuardKeyBoard();
			PassGuardKeyBoardImp.clear2();
		}
	}

	@JavascriptInterface
	public boolean checkMatch() {
		if (PassGuardKeyBoardImp != null) {
			return PassGuardKeyBoardImp.checkMatchRegex();
		}
		return false;
	}

	public void setKeyBoardShowAction(doAction obj) {
		// Before initialization the action is kept in config; afterwards it goes straight to the
		// keyboard. The callback and key setters below follow the same pattern.
		if (PassGuardKeyBoardImp != null) {
			PassGuardKeyBoardImp.setConfig(
					PassGuardKeyBoard.CONFIG_KEY.KEYBOARD_SHOW_ACTION, obj);
		} else {
			config.put(PassGuardKeyBoard.CONFIG_KEY.KEYBOARD_SHOW_ACTION, obj);
		}
	}

	public void setKeyBoardHideAction(doAction obj) {
		if (PassGuardKeyBoardImp != null) {
			PassGuardKeyBoardImp.setConfig(
					PassGuardKeyBoard.CONFIG_KEY.KEYBOARD_HIDE_ACTION, obj);
		} else {
			config.put(PassGuardKeyBoard.CONFIG_KEY.KEYBOARD_HIDE_ACTION, obj);
		}
	}

	public void setSynKeyboardInput(SynKeyboardInput obj) {
		if (PassGuardKeyBoardImp != null) {
			PassGuardKeyBoardImp.setConfig(
					PassGuardKeyBoard.CONFIG_KEY.SYN_KEYBOARD_INPUT, obj);
		} else {
			config.put(PassGuardKeyBoard.CONFIG_KEY.SYN_KEYBOARD_INPUT, obj);
		}
	}

	/**
	 * 设置密文输出的加密 密钥
	 * 
	 * @param cipherKey
	 *            密钥字符串
	 */
	@JavascriptInterface
	public void setCipherKey(String cipherKey) {
		if (PassGuardKeyBoardImp != null) {
			PassGuardKeyBoardImp.setConfig(
					PassGuardKeyBoard.CONFIG_KEY.CIPHER_KEY, cipherKey);
		} else {
			config.put(PassGuardKeyBoard.CONFIG_KEY.CIPHER_KEY, cipherKey);
		}
	}

	/**
	 * 设置公钥
	 * 
	 * @param publicKey
	 *            公钥字符串
	 */
	@JavascriptInterface
	public void setPublicKey(String publicKey) {
		if (PassGuardKeyBoardImp != null) {
			PassGuardKeyBoardImp.setConfig(
					PassGuardKeyBoard.CONFIG_KEY.PUBLIC_KEY, publicKey);
		} else {
			config.put(PassGuardKeyBoard.CONFIG_KEY.PUBLIC_KEY, publicKey);
		}
	}

	/**
	 * 设置ECC公钥
	 * 
	 * @param eccKey
	 *            ECC公钥字符串
	 */
	@JavascriptInterface
	public void setEccKey(String eccKey) {
		if (PassGuardKeyBoardImp != null) {
			PassGuardKeyBoardImp.setConfig(
					PassGuardKeyBoard.CONFIG_KEY.ECC_KEY, eccKey);
		} else {
			config.put(PassGuardKeyBoard.CONFIG_KEY.ECC_KEY, eccKey);
		}
	}

	/**
	 * 设置数字键盘
	 * 
	 * @param obj
	 *            true--数字键盘 false--普通键盘
	 */
	@JavascriptInterface
	public void useNumberPad(boolean obj) {
		// Like the other layout options below, this is only recorded before initPassGuardKeyBoard;
		// later calls are ignored.
		if (PassGuardKeyBoardImp == null) {
			config.put(PassGuardKeyBoard.CONFIG_KEY.IS_NUMPAD, obj);
		}
	}

	/**
	 * 设置数字键盘类型
	 * 
	 * @param obj
	 *            NUMPAD_TYPE_PAY 或 NUMPAD_TYPE_PRICE
	 */
	@JavascriptInterface
	public void setNumberPadType(int obj) {
		if (PassGuardKeyBoardImp == null) {
			config.put(PassGuardKeyBoard.CONFIG_KEY.NUMPAD_TYPE, obj);
		}
	}

	/**
	 * 是否存在特殊键位
	 * 
	 * @param obj
	 *            true--存在 false--不存在
	 */
	@JavascriptInterface
	public void setNeedSpecial(boolean obj) {
		if (PassGuardKeyBoardImp == null) {
			config.put(PassGuardKeyBoard.CONFIG_KEY.IS_NEED_SPECIAL, obj);
		}
	}

	/**
	 * 设置隐藏选项
	 * 
	 * @param obj
	 *            对应配置项IS_HIDDEN
	 */
	@JavascriptInterface
	public void setHiddenlg(boolean obj) {
		if (PassGuardKeyBoardImp == null) {
			config.put(PassGuardKeyBoard.CONFIG_KEY.IS_HIDDEN, obj);
		}
	}

	/**
	 * 设置按键是否需要按压效果
	 * 
	 * @param obj
	 *            对应配置项IS_BUTTON_NEED_PRESS
	 */
	@JavascriptInterface
	public void setButtonPress(boolean obj) {
		if (PassGuardKeyBoardImp == null) {
			config.put(PassGuardKeyBoard.CONFIG_KEY.IS_BUTTON_NEED_PRESS, obj);
		}
	}

	/**
	 * 是否乱序
	 * 
	 * @param obj
	 *            乱序方式
	 */
	@JavascriptInterface
	public void setReorder(int obj) {
		if (PassGuardKeyBoardImp == null) {
			config.put(PassGuardKeyBoard.CONFIG_KEY.IS_REORDER, obj);
		}
	}

	/**
	 * 是否显示明文
	 * 
	 * @param obj
	 *            true--显示 false--不显示
	 */
	@JavascriptInterface
	public void setIsVisibility(boolean obj) {
		if (PassGuardKeyBoardImp == null) {
			config.put(PassGuardKeyBoard.CONFIG_KEY.IS_VISIBILITY, obj);
		}
	}

	/**
	 * 使用数字密码键盘时是否显示明文
	 * 
	 * @param obj
	 *            true--显示 false--不显示
	 */
	@JavascriptInterface
	public void setIsVisibilityNum(boolean obj) {
		if (PassGuardKeyBoardImp == null) {
			config.put(PassGuardKeyBoard.CONFIG_KEY.IS_VISIBILITYNum, obj);
		}
	}

	/**
	 * 设置密码可以输入最大长度
	 * 
	 * @param obj
	 *            密码长度，只接受大于0的值
	 */
	@JavascriptInterface
	public void setMaxLength(int obj) {
		if (PassGuardKeyBoardImp == null) {
			// Zero or negative lengths are dropped, leaving any earlier value in config.
			if (obj > 0) {
				config.put(PassGuardKeyBoard.CONFIG_KEY.MAX_LENGTH, obj);
			}
		}
	}

	/**
	 * 设置加密选项
	 * 
	 * @param obj
	 *            对应配置项IS_ENCRYPT
	 */
	@JavascriptInterface
	public void setEncrypt(boolean obj) {
		if (PassGuardKeyBoardImp == null) {
			config.put(PassGuardKeyBoard.CONFIG_KEY.IS_ENCRYPT, obj);
		}
	}

	/**
	 * 是否需要监听键盘外部的操作
	 * 
	 * @param obj
	 *            true--监听 false--不监听
	 */
	@JavascriptInterface
	public void setWatchOutside(boolean obj) {
		if (PassGuardKeyBoardImp == null) {
			config.put(PassGuardKeyBoard.CONFIG_KEY.IS_WATCH_OUTSIDE, obj);
		}
	}

	/**
	 * 是否使用粘贴功能
	 * 
	 * @param obj
	 *            true--使用 false--不使用
	 */
	@JavascriptInterface
	public void setClip(boolean obj) {
		if (PassGuardKeyBoardImp == null) {
			config.put(PassGuardKeyBoard.CONFIG_KEY.IS_CLIP, obj);
		}

		// Runs whether or not the keyboard exists. It disables long click and swaps in a callback
		// whose onCreateActionMode returns false, which blocks the copy and paste menu. The
		// callback is only installed by initPassGuardKeyBoard, so setClip(false) must come before
		// that call.
		if (!obj) {
			setLongClickable(false);
			callback = new ActionMode.Callback() {
				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					return false;
				}

				@Override
				public void onDestroyActionMode(ActionMode mode) {
				}

				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
					return false;
				}

				@Override
				public boolean onActionItemClicked(ActionMode mode,
						MenuItem item) {
					return false;
				}
			};
		}
	}

	/**
	 * 设置符合性校验的文本
	 * 
	 * @param obj
	 *            符合性校验的文本
	 */
	@JavascriptInterface
	public void setMatchRegex(String obj) {
		if (PassGuardKeyBoardImp == null) {
			config.put(PassGuardKeyBoard.CONFIG_KEY.MATCH_REGEX, obj);
		}
	}

	/**
	 * 设置输入校验的文本
	 * 
	 * @param obj
	 *            输入校验的文本
	 */
	@JavascriptInterface
	public void setInputRegex(String obj) {
		if (PassGuardKeyBoardImp == null) {
			config.put(PassGuardKeyBoard.CONFIG_KEY.INPUT_REGEX, obj);
		}
	}

	/**
	 * Returns how far the field must move up for its bottom edge to clear the keyboard. The free
	 * space below the field is screen height minus the field's top minus its height. For example,
	 * screen 1920, top 1500 and height 100 leave 320; an 800 pixel keyboard then gives 480. A
	 * negative result means the keyboard does not reach the field, and 0 is returned before
	 * initialization.
	 */
	public int getNeedScrollY() {
		int needY = 0;
		if (PassGuardKeyBoardImp != null) {
			int[] location = new int[2];
			getLocationOnScreen(location);
			WindowManager wm = (WindowManager) m_context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			int screenHeight = display.getHeight();
			int keyboardHeight = PassGuardKeyBoardImp.getKeyboardHeight();
			int curY = screenHeight - location[1] - getHeight();
			needY = keyboardHeight - curY;
		}
		return needY;
	}

	/**
	 * 获取键盘高度
	 * 
	 * @return 键盘的高度
	 */
	public int getKeyboardHeight() {
		// There is no null check here, so initPassGuardKeyBoard must have run before this is
		// called.
		return PassGuardKeyBoardImp.getKeyboardHeight();
	}

	// 以下输出仅在授权校验通过后返回，否则返回null
	@JavascriptInterface
	public String getOutput0() {
		// Getters in this group return null when the keyboard is missing as well as when the
		// license check fails.
		if (PassGuardKeyBoardImp != null
				&& PassGuardVerify.getInstance().isLicenseValid(m_context)) {
			return PassGuardKeyBoardImp.getCipherText();
		}
		return null;
	}

	@JavascriptInterface
	public String getOutput1() {
		if (PassGuardKeyBoardImp != null
				&& PassGuardVerify.getInstance().isLicenseValid(m_context)) {
			return PassGuardKeyBoardImp.getPublicEncryptedText();
		}
		return null;
	}

	@JavascriptInterface
	public String getOutput2() {
		if (PassGuardKeyBoardImp != null
				&& PassGuardVerify.getInstance().isLicenseValid(m_context)) {
			return PassGuardKeyBoardImp.getMd5();
		}
		return null;
	}

	/**
	 * 获取输入的长度
	 */
	@JavascriptInterface
	public int getOutput3() {
		// Counts the characters shown in the field; needs neither the keyboard nor a license
		// check.
		return getText().length();
	}

	@JavascriptInterface
	public String getOutput4() {
		if (PassGuardKeyBoardImp != null
				&& PassGuardVerify.getInstance().isLicenseValid(m_context)) {
			return PassGuardKeyBoardImp.getEccEncryptedText();
		}
		return null;
	}

	@JavascriptInterface
	public String getOutput5() {
		if (PassGuardKeyBoardImp != null
				&& PassGuardVerify.getInstance().isLicenseValid(m_context)) {
			return PassGuardKeyBoardImp.getCipher3Text();
		}
		return null;
	}

	@JavascriptInterface
	public String getOutput6() {
		if (PassGuardKeyBoardImp != null
				&& PassGuardVerify.getInstance().isLicenseValid(m_context)) {
			return PassGuardKeyBoardImp.getCipher4Text();
		}
		return null;
	}

	public String getOutputCihper(String first, String second, String third) {
		// Passes its arguments to encryptWithKeys reordered as second, first, third.
		return PassGuardKeyBoardImp.encryptWithKeys(second, first, third);
	}

	@JavascriptInterface
	public int[] getPassLevel() {
		// Without a keyboard, a one-element array holding 0 is returned.
		int[] level = new int[1];
		if (PassGuardKeyBoardImp != null) {
			return PassGuardKeyBoardImp.getPasswordLevel();
		}
		return level;
	}

	@JavascriptInterface
	public String getSM2SM4Ciphertext() {
		if (PassGuardKeyBoardImp != null
				&& PassGuardVerify.getInstance().isLicenseValid(m_context)) {
			return PassGuardKeyBoardImp.getCipher2Text();
		}
		return null;
	}

	/**
	 * 点击事件响应
	 */
	@Override
	public void onClick(View v) {
		// 清除粘贴板
		PassGuardKeyBoardImp.clearClip();
	}

	@JavascriptInterface
	public String getInputText() {
		if (PassGuardKeyBoardImp != null
				&& PassGuardVerify.getInstance().isLicenseValid(m_context)) {
			return PassGuardKeyBoardImp.getPlainText();
		}
		return null;
	}

	/**
	 * 长按按钮响应，清空粘贴板
	 */
	@Override
	public boolean onLongClick(View v) {
		// 清除粘贴板
		PassGuardKeyBoardImp.clearClip();
		return false;
	}

	/**
	 * focus事件响应
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// 清除粘贴板
		PassGuardKeyBoardImp.clearClip();
		// This listener only clears the clipboard and cancels the keyboard's press thread; showing
		// and hiding the keyboard happen in onFocusChanged.
		PassGuardKeyBoardImp.cancelPressThread();
	}

	/**
	 * focus事件响应
	 */

	@Override
	public void onFocusChanged(boolean hasFocus, int direction,
			Rect previouslyFocusedRect) {
		// Losing focus hides the cursor and the keyboard, and gaining focus opens the keyboard;
		// super runs after either case.
		if (!hasFocus) {
			if (needSetCursorVisiable()) {
				setCursorVisible(false);
			}
			StopPassGuardKeyBoard();
		} else {
			StartPassGuardKeyBoard();
		}
		super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
	}

	@Override
	public void onWindowVisibilityChanged(int visibility) {
		// Closes the keyboard whenever the window becomes invisible or gone.
		if (visibility == View.INVISIBLE || visibility == View.GONE) {
			StopPassGuardKeyBoard();
		}
		super.onWindowVisibilityChanged(visibility);
	}

	@Override
	public void onDetachedFromWindow() {
		StopPassGuardKeyBoard();
		super.onDetachedFromWindow();
	}

	/**
	 * 按键事件响应
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open keyboard and consumes the event, and otherwise returns false so the
		// event is not consumed here. Every other key is consumed without calling super, so
		// hardware keys never reach EditText.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (PassGuardKeyBoardImp != null && PassGuardKeyBoardImp.isShowing()) {
				StopPassGuardKeyBoard();
				return true;
			}
			return false;
		}
		return true;
	}

	public ActionMode.Callback callback = null;

	public float x_temp = 0;

	public float y_temp = 0;

	public float x_temp1 = 0;

	public float y_temp1 = 0;

	public boolean isMove = false;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 确保系统 正常处理用户点击操作
		boolean b = super.onTouchEvent(event);
		float x = event.getX();
		float y = event.getY();
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			x_temp = x;
			y_temp = y;
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			x_temp1 = x;
			y_temp1 = y;
			// A release higher on screen than its press toggles isMove, which HideScrollRunnable
			// checks before scrolling back. A press at x or y exactly 0 skips this.
			if (x_temp != 0 && y_temp != 0) {
				if (y_temp > y) {
					isMove = !isMove;
				}
			}
			// Releasing inside the view's bounds opens the keyboard; releasing outside only hides
			// the cursor.
			if (event.getX() <= this.getWidth() && event.getX() >= 0
					&& event.getY() <= this.getHeight() && event.getY() >= 0) {

				{
					((InputMethodManager) m_context
							.getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(getWindowToken(), 0);
					StartPassGuardKeyBoard();
				}
			} else {
				if (needSetCursorVisiable()) {
					setCursorVisible(false);
				}
			}

			break;
		}
		return b;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Only a Bundle restored after the keyboard exists is unpacked, using the keys written by
		// onSaveInstanceState; any other state goes straight to super.
		if (!(state instanceof Bundle) || PassGuardKeyBoardImp == null) {
			super.onRestoreInstanceState(state);
		} else {
			Bundle bundle = (Bundle) state;
			PassGuardKeyBoardImp
					.restoreState(bundle.getParcelable("keyBoard"));
			super.onRestoreInstanceState(bundle
					.getParcelable("instanceState"));
		}

	}

	@Override
	public Parcelable onSaveInstanceState() {
		if (PassGuardKeyBoardImp != null) {
			// The keyboard is closed before saving. The view state and the keyboard state are then
			// wrapped together under the keys that onRestoreInstanceState reads.
			StopPassGuardKeyBoard();

			Bundle bundle = new Bundle();
			bundle.putParcelable("instanceState", super.onSaveInstanceState());
			bundle.putParcelable("keyBoard",
					PassGuardKeyBoardImp.saveState());
			return bundle;
		} else {
			return super.onSaveInstanceState();
		}

	}


    /**
     * Returns a fixed version label.
     */
    public String getVersion() {
        return "v1.0.0.2022-03-28";
    }
}
