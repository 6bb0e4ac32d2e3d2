/*
 * A camera overlay view that draws a tip line near the bottom, a red centered processing message
 * and up to four image buttons (take picture, spot, flash, back), and turns taps on those buttons
 * into listener calls, on/off toggles or finishing the host Activity. init() must run before
 * drawing, because it creates the text paints that the draw and text setters use; subclasses add
 * setup through onInit() and extra drawing through onDrawMaskView(). Each setShow... call loads
 * that button's images from assets, and onDraw computes the button's rectangle from the view size
 * the first time it draws it. onTouchEvent hit-tests against those rectangles, so buttons only
 * react after they have been drawn once.
 */
package com.valtavel.mocr.ui.mask;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.valtavel.ai.mocr.core.util.IOUtils;
import com.valtavel.mocr.ui.camera.FlashListener;
import com.valtavel.mocr.ui.camera.TakePictureListener;

import java.io.InputStream;

public abstract class MaskView extends View {
  public static final int DEFAULT_COLOR_MASK = 0xB20D0D0D;
  public static final int DEFAULT_SIZE_TEXT = 40;
  public static final int DEFAULT_COLOR_TEXT = 0xffffffff;

  /**
   * These bitmaps are static, so every instance shares them. A bitmap is only loaded while its
   * field is null, so an image that failed to load is tried again the next time its button is
   * shown.
   */
  public static Bitmap bitmapCameraImage = null;
  public static Bitmap bitmapBackNormalImage = null;
  public static Bitmap bitmapBackPressedImage = null;
  public static Bitmap bitmapFlashOnImage = null;
  public static Bitmap bitmapFlashOffImage = null;
  public static Bitmap bitmapSpotOnImage = null;
  public static Bitmap bitmapSpotOffImage = null;

  public String tips = "";
  public String processingText = "";
  /**
   * Created by init(); getColorMask, setColorMask and the other paint accessors assume init() has
   * already run.
   */
  public Paint paintMask; // 自定义Paint获取各参数
  public Paint paintText;
  public Paint paintProcessingText;
  public TakePictureListener takePictureListener;
  public FlashListener flashListener;
  public Rect rectTakePicButton;
  public boolean showTakePicButton;
  public Rect rectBackButton;
  public Rect rectFlashButton;
  public Rect rectSpotButton;
  public boolean showBackButton;
  public boolean showFlashButton;
  public boolean showSpotButton;

  public int maskButtonNormalColor = 0x80050000;
  public int maskButtonTouchColor = 0x40FF0000;
  public final Paint paintButtonMask = new Paint();
  public final Paint paintImageMask = new Paint();

  /**
   * Holds the last button hit: "take", "back", "spot" or "flash". Of these, only "take" changes
   * what is drawn, through the touch tint.
   */
  public String touchButton = "";
  /**
   * True only when the latest touch event was ACTION_UP, so button actions fire on release.
   * drawBackButton picks the pressed image from this flag alone.
   */
  public boolean touchDown = false;
  public boolean spotOn = false;
  public boolean flashOn = false;
  /**
   * Makes init() run once. Later calls keep the paints made by init() or swapped in through the
   * setters.
   */
  public boolean inited = false;
  public String defaultTips = "";

  public MaskView(
      Context context) {
    super(context);
  }

  public MaskView(
      Context context,
      AttributeSet attrs) {
    super(context, attrs);
  }

  public MaskView(
      Context context,
      AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Draws the back button as a square in the bottom-left corner. Its side is 1/8 of the view
   * height and its margin is 1/3 of that side. For a height of 1200 this gives dd=150, margin=50,
   * top=1000 and the rect (50,1000,200,1150).
   */
  private void drawBackButton(Canvas canvas) {
    Bitmap bitmap = (touchDown) ? bitmapBackPressedImage : bitmapBackNormalImage;
    if (bitmap == null) return;

    // The rect is computed only when null or empty, so a rect set from outside wins. Once cached,
    // it does not follow later size changes.
    if ((rectBackButton == null) || (rectBackButton.isEmpty())) {
      int dd = getHeight() / 8;
      int margin = dd / 3;
      int top = getHeight() - dd - margin;
      rectBackButton = new Rect(margin, top, dd + margin, top + dd);
    }

    drawImageButton(canvas, "back", rectBackButton, bitmap);
  }

  /**
   * Uses the same square size as the back button, placed top-left. For a height of 1200 the rect
   * is (50,50,200,200).
   */
  private void drawFlashButton(Canvas canvas) {
    Bitmap bitmap = (flashOn) ? bitmapFlashOnImage : bitmapFlashOffImage;
    if (bitmap == null) return;

    if ((rectFlashButton == null) || (rectFlashButton.isEmpty())) {
      int dd = getHeight() / 8;
      int margin = dd / 3;
      int top = margin;
      rectFlashButton = new Rect(margin, top, dd + margin, top + dd);
    }

    drawImageButton(canvas, "flash", rectFlashButton, bitmap);
  }

  /**
   * Fits the bitmap to the button width minus 2px on each side and scales its height by the
   * bitmap's aspect ratio. The result is centred vertically in the button. Example: button width
   * 150 gives dd=146; a 64x32 bitmap gives bh=73, drawn from centerY-36 to centerY+36 because bh/2
   * uses integer division.
   */
  private void drawImageButton(Canvas canvas, String touchName, Rect rectButton, Bitmap bitmap) {
    if (bitmap == null) return;

    Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    int dd = rectButton.width() - 4;
    int bh = bitmap.getHeight() * dd / bitmap.getWidth();
    Rect dstRect = new Rect(rectButton.left + 2, rectButton.centerY() - bh / 2, rectButton.right - 2, rectButton.centerY() + bh / 2);
    canvas.drawBitmap(bitmap, srcRect, dstRect, paintImageMask);
  }

  private void drawSpotButton(Canvas canvas) {
    Bitmap bitmap = (spotOn) ? bitmapSpotOnImage : bitmapSpotOffImage;
    if (bitmap == null) return;

    if ((rectSpotButton == null) || (rectSpotButton.isEmpty())) {
      int dd = getHeight() / 8;
      int margin = dd / 3;
      // Places the spot button on the left edge, starting just above mid-height. For a height of
      // 1200 the rect is (50,550,200,700).
      int top = getHeight() / 2 - margin;
      rectSpotButton = new Rect(margin, top, dd + margin, top + dd);
    }

    drawImageButton(canvas, "spot", rectSpotButton, bitmap);
  }

  private void drawTakePicButton(Canvas canvas) {
    if (bitmapCameraImage == null) return;

    if ((rectTakePicButton == null) || (rectTakePicButton.isEmpty())) {
      // Divides before multiplying, so the strip starts at (width/16)*15. For a width of 1920 that
      // is 1800, giving a full-height strip from x=1800 to 1920 at the right edge.
      int left = getWidth() / 16 * 15;
      rectTakePicButton = new Rect(left, 0, getWidth(), getHeight());
    }

    // The tint is stronger only while "take" is the hit button and the finger has just lifted. The
    // same paint later draws the camera icon, so the colour's alpha (0x80 normally, 0x40 when
    // touched) also fades the icon.
    if (touchDown && "take".equalsIgnoreCase(touchButton)) // while touch
      paintButtonMask.setColor(maskButtonTouchColor);
    else
      paintButtonMask.setColor(maskButtonNormalColor);
    canvas.drawRect(rectTakePicButton, paintButtonMask);

    Rect srcRect = new Rect(0, 0, bitmapCameraImage.getWidth(), bitmapCameraImage.getHeight());
    // Leaves a 5px inset on each side. For a strip width of 120, dd=110 and the icon's height is
    // scaled from that width.
    int dd = rectTakePicButton.width() - 10;
    int bh = bitmapCameraImage.getHeight() * dd / bitmapCameraImage.getWidth();
    Rect dstRect = new Rect(rectTakePicButton.left + 5, rectTakePicButton.centerY() - bh / 2, rectTakePicButton.right - 5, rectTakePicButton.centerY() + bh / 2);
    canvas.drawBitmap(bitmapCameraImage, srcRect, dstRect, paintButtonMask);
  }

  private void initBackImage() {
    if (bitmapBackNormalImage == null) {
      bitmapBackNormalImage = loadBitmapCameraImage("camera_back_nomal.png");
    }

    if (bitmapBackPressedImage == null) {
      bitmapBackPressedImage = loadBitmapCameraImage("camera_back_pressed.png");
    }
  }

  private void initFlashImage() {
    if (bitmapFlashOnImage == null) {
      bitmapFlashOnImage = loadBitmapCameraImage("flash_on.png");
    }

    if (bitmapFlashOffImage == null) {
      bitmapFlashOffImage = loadBitmapCameraImage("flash_off.png");
    }
  }

  private void initSpotImage() {
    if (bitmapSpotOnImage == null) {
      bitmapSpotOnImage = loadBitmapCameraImage("spot_dection_on.png");
    }

    if (bitmapSpotOffImage == null) {
      bitmapSpotOffImage = loadBitmapCameraImage("spot_dection_off.png");
    }
  }

  private void initTakePicButton() {
    if (bitmapCameraImage == null) {
      bitmapCameraImage = loadBitmapCameraImage("camera.png");
    }
  }

  /**
   * Reads from the app's assets under "mocr/ui/img/". Any Throwable, such as a missing file or a
   * failed decode, is printed and turned into null. Draw methods skip a null bitmap, so that
   * button is simply not drawn.
   */
  private Bitmap loadBitmapCameraImage(String name) {
    InputStream in = null;
    try {
      in = this.getContext().getAssets().open("mocr/ui/img/" + name);
      return BitmapFactory.decodeStream(in);
    } catch (Throwable e) {
      e.printStackTrace();
      return null;
    } finally {
      IOUtils.a(in);
    }
  }

  /**
   * With no listener set, a flash toggle only changes the icon and shows the toast.
   */
  private void requestFlash(boolean tf) {
    if (flashListener != null) flashListener.takeFlash(tf);
  }

  private void requestTakePhoto() {
    if (takePictureListener != null) takePictureListener.takePicture();
  }

  public void drawProcessingText(Canvas canvas) {
    // 非空判断
    if (processingText != null && !processingText.isEmpty()) {
      // With CENTER alignment, x is the text's horizontal centre. y is the baseline, so the glyphs
      // sit just above the view's vertical middle.
      int x = this.getWidth() >> 1;
      int y = this.getHeight() >> 1;
      canvas.drawText(processingText, x, y, paintProcessingText); // 中心打印“文字”
    }
  }

  public void drawTextTips(Canvas canvas) {
    String showTips = getShowTips();
    if ((showTips != null) && (showTips.length() != 0)) {
      Paint.FontMetrics fm = paintText.getFontMetrics();

      // The baseline is placed the full font height plus 10px above the bottom edge. This keeps
      // descenders clear of the border.
      float txtHeight = fm.bottom - fm.top;

      canvas.drawText(showTips, this.getWidth() / 2.0f, this.getHeight() - txtHeight - 10.0f, paintText);
    }
  }

  public int getColorMask() {
    return paintMask.getColor();
  }

  public String getDefaultTips() {
    return defaultTips;
  }

  public FlashListener getFlashListener() {
    return flashListener;
  }

  public Paint getPaintMask() {
    return paintMask;
  }

  public Paint getPaintText() {
    return paintText;
  }

  public String getProcessingText() {
    return processingText;
  }

  /**
   * Falls back to defaultTips when tips is null or empty, so setTips("") brings the default text
   * back.
   */
  public String getShowTips() {
    String txt = getTips();
    if ((txt == null) || (txt.length() == 0)) {
      txt = getDefaultTips();
    }
    return txt;
  }

  public TakePictureListener getTakePictureListener() {
    return takePictureListener;
  }

  public int getTextColor() {
    return paintText.getColor();
  }

  public String getTips() {
    return tips;
  }

  public float getTipsTextSize() {
    return paintText.getTextSize();
  }

  /**
   * Sets the defaults first, then calls onInit() so a subclass can change them. inited is set only
   * after onInit() returns.
   */
  public final void init() {
    if (inited) return;

    paintMask = new Paint();
    paintMask.setColor(DEFAULT_COLOR_MASK);
    paintImageMask.setAlpha(255);

    paintProcessingText = new Paint();
    paintProcessingText.setTextSize(70.0f);
    paintProcessingText.setColor(Color.RED);
    paintProcessingText.setAntiAlias(true);
    paintProcessingText.setTextAlign(Paint.Align.CENTER);

    paintText = new Paint();
    paintText.setTextSize(DEFAULT_SIZE_TEXT);
    paintText.setAntiAlias(true);
    paintText.setTextAlign(Paint.Align.CENTER);
    paintText.setColor(DEFAULT_COLOR_TEXT);

    onInit();

    inited = true;
  }

  public boolean isFlashOn() {
    return flashOn;
  }

  public boolean isShowTakePicButton() {
    return showTakePicButton;
  }

  public boolean isSpotOn() {
    return spotOn;
  }

  /**
   * Subclasses override this to draw their own overlay. The base version draws the tip line, then
   * the processing text. onDraw draws the buttons afterwards, so they end up on top.
   */
  public void onDrawMaskView(Canvas canvas) {
    drawTextTips(canvas);
    drawProcessingText(canvas);
  }

  public void onInit() {
  }

  /**
   * Paint order is the mask content, then take, spot, flash and back. Each later item covers any
   * earlier one it overlaps.
   */
  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    onDrawMaskView(canvas);

    if (isShowTakePicButton()) {
      drawTakePicButton(canvas);
    }

    if (showSpotButton) {
      drawSpotButton(canvas);
    }

    if (showFlashButton) {
      drawFlashButton(canvas);
    }

    if (showBackButton) {
      drawBackButton(canvas);
    }
  }

  /**
   * Hit-tests take, back, spot and flash in that order, and the first rect containing the point
   * consumes the event. Rects stay null until their first draw, so earlier touches go to View's
   * default handling.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Down and move events on a button only record touchButton and redraw. The action runs on the
    // UP event.
    touchDown = (event.getAction() == MotionEvent.ACTION_UP);
    if ((rectTakePicButton != null) && (isShowTakePicButton()) &&
        (rectTakePicButton.contains((int) event.getX(), (int) event.getY()))) {
      touchButton = "take";

      if (touchDown) requestTakePhoto();
      postInvalidate();
      return true;
    }

    if ((rectBackButton != null) && (showBackButton) &&
        (rectBackButton.contains((int) event.getX(), (int) event.getY()))) {
      touchButton = "back";

      // On release the Activity is finished only when the view's context is an Activity. The
      // method returns without redrawing.
      if (touchDown) {
        Context ctx = getContext();
        if ((ctx instanceof Activity)) {
          ((Activity) ctx).finish();
        }
        return true;
      }
      postInvalidate();
      return true;
    }

    if ((rectSpotButton != null) && (showSpotButton) &&
        (rectSpotButton.contains((int) event.getX(), (int) event.getY()))) {
      touchButton = "spot";

      // Spot is a local toggle only: it flips spotOn and shows a toast, and no listener is told.
      if (touchDown) {
        spotOn = (!spotOn);
        if (spotOn) {
          Toast.makeText(getContext(), "光斑检测已打开", Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(getContext(), "光斑检测关闭", Toast.LENGTH_SHORT).show();
        }
      }

      postInvalidate();
      return true;
    }

    if ((rectFlashButton != null) && (showFlashButton) &&
        (rectFlashButton.contains((int) event.getX(), (int) event.getY()))) {
      touchButton = "flash";

      // Flips flashOn, shows a toast, and then reports the new state to the flash listener.
      if (touchDown) {
        flashOn = (!flashOn);
        if (flashOn) {
          Toast.makeText(getContext(), "闪光灯已打开", Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(getContext(), "闪光灯关闭", Toast.LENGTH_SHORT).show();
        }

        requestFlash(flashOn);
      }

      postInvalidate();
      return true;
    }

    return super.onTouchEvent(event);
  }

  /**
   * Does not redraw. The same goes for setTextColor and setTipsTextSize, so their changes show on
   * the next invalidate.
   */
  public void setColorMask(int color) {
    paintMask.setColor(color);
  }

  public void setDefaultTips(String tips) {
    this.defaultTips = tips;
    postInvalidate();
  }

  public void setFlashListener(FlashListener flashListener) {
    this.flashListener = flashListener;
  }

  /**
   * If called before init(), init() replaces this paint with a new default one.
   */
  public void setPaintMask(Paint paintMask) {
    this.paintMask = paintMask;
  }

  public void setPaintText(Paint paintText) {
    this.paintText = paintText;
  }

  /**
   * processingText is never null: it starts as "" and a null argument is stored as "". That makes
   * equals() safe here and lets a repeated value skip the redraw.
   */
  public void setProcessingText(String text) {
    if (processingText.equals(text)) {
      return;
    }

    processingText = (text == null) ? "" : text;

    postInvalidate();
  }

  public void setShowBackButton(boolean showBackButton) {
    this.showBackButton = showBackButton;

    if (showBackButton) {
      initBackImage();
    }

    postInvalidate();
  }

  /**
   * Sets the initial on/off state without calling the listener. The images are loaded only when
   * the button is being shown.
   */
  public void setShowFlashButton(boolean showFlashButton, boolean flashOn) {
    this.showFlashButton = showFlashButton;
    this.flashOn = flashOn;

    if (showFlashButton) {
      initFlashImage();
    }
    postInvalidate();
  }

  public void setShowSpotButton(boolean showSpotButton, boolean spotOn) {
    this.showSpotButton = showSpotButton;
    this.spotOn = spotOn;

    if (showSpotButton) {
      initSpotImage();
    }
    postInvalidate();
  }

  public void setShowTakePicButton(boolean showTakePicButton) {
    this.showTakePicButton = showTakePicButton;

    if (showTakePicButton) {
      initTakePicButton();
    }

    postInvalidate();
  }

  public void setTakePictureListener(TakePictureListener takePictureListener) {
    this.takePictureListener = takePictureListener;
  }

  public void setTextColor(int color) {
    paintText.setColor(color);
  }

  /**
   * A null or empty value makes getShowTips fall back to defaultTips.
   */
  public void setTips(String text) {
    tips = text;

    postInvalidate();
  }

  public void setTipsTextSize(float size) {
    paintText.setTextSize(size);
  }
}
