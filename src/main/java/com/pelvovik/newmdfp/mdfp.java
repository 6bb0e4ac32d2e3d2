/*
 * Shows a fingerprint prompt as a translucent overlay window and, once a fingerprint is accepted,
 * signs a payload with a key from the Android keystore. startAuthentication, called directly or
 * through auththread, primes a SHA256withECDSA signature over the payload, shows the overlay on
 * the UI thread and hands the signature to FingerprintManager. Outcomes enter as Message codes 0,
 * 2 or 3 through sendMessage. MessageHandler then updates the overlay, starts the countdown or
 * shake threads, and reports a code/result map to authCallback. All inner classes share the outer
 * fields, and the context must be an Activity because it is cast to one throughout.
 */
package com.pelvovik.newmdfp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelvovik.fingerprint.gestureCallback;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds the shared state for one prompt. Each startAuthentication call replaces
 * cancellationSignal, while signature and statusCode keep their last values between attempts.
 */
@SuppressLint("NewApi")
public class mdfp implements IUpdateUI
{
	/**
	 * Must be an Activity: show, the helper threads and startAuthentication all cast it to one.
	 * The two helper threads also lock on it.
	 */
	public Context context = null;
	public CancellationSignal cancellationSignal = null;
	/**
	 * Set true by createView and false by dismiss. show uses it to decide whether to build a fresh
	 * view tree after a dismissal.
	 */
	public boolean dialogShown = false;
	/**
	 * Optional. When null, results are still shown in the overlay but never reported.
	 */
	public authcallback authCallback = null;
	/**
	 * Only gates whether the gesture button appears during the too-many-attempts countdown.
	 */
	public boolean gestureEnabled = false;
	public infodialog infoDialog = null;
	public delaythread delayThread = null;

	/**
	 * Reset by every handled message, then set to the outcome code that is passed as "code" in the
	 * result map.
	 */
	public int statusCode = 0;
	/**
	 * Base64 text of the last successful signature. It is not cleared, so a failed sign reports
	 * the previous value.
	 */
	public String signature = "";
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs this object.
	 */
	public Handler handler = new MessageHandler(this);
	public String title;
	public gestureCallback gesturecallback;

	/**
	 * Creates the dialog wrapper only. No view is built until show is first called.
	 */
	public mdfp(Context c, String title2, gestureCallback gesture)
	{
		context = c;
		title = title2;
		gesturecallback = gesture;
		infoDialog = new infodialog(context);
	}

	/**
	 * Owns the overlay: a grey container added straight to the WindowManager, holding the inflated
	 * card with logo, title and buttons.
	 */
	public class infodialog
	{
		public Context context = null;
		public LinearLayout container = null;
		public ImageView logo = null;
		public TextView titleView = null;
		public View view;
		public Button cancelButton = null;
		public Button gestureButton = null;

		public infodialog(Context context)
		{
			this.context = context;
		}

		/**
		 * Clears dialogShown even when removal fails, so the next show builds a new view tree
		 * instead of reusing this one.
		 */
		public void dismiss()
		{
			dialogShown = false;
			if (container != null)
			{
				try
				{
					WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
					wm.removeView(container);
				} catch (Exception e)
				{
					Log.e("dismiss:", e.getMessage());
				}
			}
		}

		public String getTitleText()
		{
			if (titleView != null)
			{
				return titleView.getText().toString();
			}
			return "";
		}

		/**
		 * Rebuilds the views whenever the dialog was dismissed, then sizes everything from the
		 * display. For example, 1080x1920 gives a card of 810x538 (75% of width, 28% of height)
		 * and a square logo of 135 (25% of card height).
		 */
		public void show()
		{
			if (container == null || !dialogShown)
				createView();
			if (container != null)
			{
				int sw = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
				int sh = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
				int fh = (int) Math.ceil(sh * 0.28);
				int fpl = (int) Math.ceil(sw * 0.75);
				int fsl = (int) Math.ceil(fh * 0.25);

				WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(
						android.view.ViewGroup.LayoutParams.FILL_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
						PixelFormat.RGBA_8888);
				wmParams.windowAnimations = android.R.style.Animation_Dialog;
				wmParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
				wmParams.width = sw;
				wmParams.height = sh;
				WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				// Adding a view that is already attached to a window would throw, so repeat calls
				// only resize.
				if (container.getParent() == null)
					windowManager.addView(container, wmParams);
				// The cast holds because createView added the card to a LinearLayout container.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
				layoutParams.gravity = Gravity.CENTER;
				layoutParams.height = fh;
				layoutParams.width = fpl;
				view.setLayoutParams(layoutParams);
				// logo
				LinearLayout.LayoutParams logoparams = (LinearLayout.LayoutParams) logo.getLayoutParams();
				logoparams.gravity = Gravity.CENTER;
				logoparams.height = fsl;
				logoparams.width = fsl;
				logo.setLayoutParams(logoparams);

			}
		}

		@SuppressLint("NewApi")
		public void createView()
		{
			Log.e("TAG_createfgview", "createfgview");
			dialogShown = true;
			container = new LinearLayout(context);
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Resources are looked up by name in the host app's package, so auth_dialog and the
			// ids below must exist there under these exact names.
			view = li.inflate(context.getResources().getIdentifier("auth_dialog", "layout", context.getPackageName()), null);
			logo = (ImageView) view.findViewById(context.getResources().getIdentifier("imagelogo", "id", context.getPackageName()));
			titleView = (TextView) view.findViewById(context.getResources().getIdentifier("textTitle", "id", context.getPackageName()));
			titleView.setText(title);
			cancelButton = (Button) view.findViewById(context.getResources()
					.getIdentifier("but_cancle", "id", context.getPackageName()));
			gestureButton = (Button) view.findViewById(context.getResources().getIdentifier("but_gesture", "id",
					context.getPackageName()));
			gestureButton.setVisibility(View.GONE);
			cancelButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Only the reference to the countdown thread is dropped. A running countdown
					// keeps ticking until its loop ends.
					dismiss();
					if (delayThread != null)
					{
						delayThread = null;
					}
					// Cancelling the signal stops the fingerprint request started in
					// startAuthentication.
					cancellationSignal.cancel();
					cancellationSignal = null;
				}
			});

			gestureButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					gesturecallback.ClickgestureCallback();
				}
			});
			container.setBackgroundColor(Color.rgb(192, 192, 192));
			container.addView(view);
			container.setGravity(Gravity.CENTER);
			// Alpha 120 of 255 makes the grey backdrop translucent behind the centred card.
			container.getBackground().setAlpha(120);
		}

		/**
		 * Status 0 is the lockout countdown (red text while count > 0, plain retry text at 0),
		 * status 1 is success, and status 2 is a failed match. Any other status changes nothing.
		 */
		public void showState(int status, int count)
		{
			if (status == 0)
			{
				if (count > 0)
				{
					SpannableString ss = new SpannableString(count + "秒 尝试次数过多，请稍后尝试");
					ss.setSpan(new ForegroundColorSpan(Color.RED), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					titleView.setText(ss);
					if (gestureEnabled)
						gestureButton.setVisibility(View.VISIBLE);
				} else
				{
					SpannableString ss = new SpannableString("再试一次");
					ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					titleView.setText(ss);
					gestureButton.setVisibility(View.GONE);
				}
			} else if (status == 1)
			{
				SpannableString ss = new SpannableString("认证通过");
				ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				titleView.setText(ss);
				// Clears the cancel button's text once authentication has succeeded.
				cancelButton.setText("");
				gestureButton.setVisibility(View.GONE);
			} else if (status == 2)
			{
				if (titleView != null)
				{
					SpannableString ss = new SpannableString("再试一次");
					ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					titleView.setText(ss);
					gestureButton.setVisibility(View.GONE);
					Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					long[] pattern =
					{ 0, 300 };
					vibrator.vibrate(pattern, -1);
				}
			}
		}

		/**
		 * Called by failedthread with 0, 1, then 2. From x = 0 that gives x = -25, then x = 25,
		 * then a recentred window at its former size. Count 0 and 1 only act when the current
		 * params are window params.
		 */
		public void moveDialog(int count)
		{
			if (container.getVisibility() == View.VISIBLE)
			{
				if (count == 0)
				{
					ViewGroup.LayoutParams params = container.getLayoutParams();
					if (params instanceof WindowManager.LayoutParams)
					{
						WindowManager.LayoutParams windowParams = (WindowManager.LayoutParams) params;
						if (windowParams != null)
						{
							WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
							WindowManager.LayoutParams parames = new WindowManager.LayoutParams(
									android.view.ViewGroup.LayoutParams.FILL_PARENT,
									android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
									WindowManager.LayoutParams.TYPE_APPLICATION,
									WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
											| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
									PixelFormat.RGBA_8888);
							parames.windowAnimations = android.R.style.Animation_Dialog;
							parames.width = windowParams.width;
							parames.height = windowParams.height;
							parames.x = windowParams.x - 25;
							parames.y = windowParams.y;
							windowManager.updateViewLayout(container, parames);
						}
					}
				} else if (count == 1)
				{
					ViewGroup.LayoutParams params = container.getLayoutParams();
					if (params instanceof WindowManager.LayoutParams)
					{
						WindowManager.LayoutParams windowParams = (WindowManager.LayoutParams) params;
						if (windowParams != null)
						{
							WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
							WindowManager.LayoutParams parames = new WindowManager.LayoutParams(
									android.view.ViewGroup.LayoutParams.FILL_PARENT,
									android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
									WindowManager.LayoutParams.TYPE_APPLICATION,
									WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
											| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
									PixelFormat.RGBA_8888);
							parames.windowAnimations = android.R.style.Animation_Dialog;
							parames.width = windowParams.width;
							parames.height = windowParams.height;
							parames.x = windowParams.x + 50;
							parames.y = windowParams.y;
							windowManager.updateViewLayout(container, parames);
						}
					}
				} else if (count >= 2)
				{
					ViewGroup.LayoutParams params = container.getLayoutParams();
					if (params != null)
					{
						WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
						WindowManager.LayoutParams parames = new WindowManager.LayoutParams(
								android.view.ViewGroup.LayoutParams.FILL_PARENT,
								android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
								WindowManager.LayoutParams.TYPE_APPLICATION,
								WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
										| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
								PixelFormat.RGBA_8888);
						parames.windowAnimations = android.R.style.Animation_Dialog;
						parames.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
						parames.width = params.width;
						parames.height = params.height;
						windowManager.updateViewLayout(container, parames);
					}
				}
			}

		}

	}

	/**
	 * Runs startAuthentication off the calling thread; its UI work is posted back through
	 * runOnUiThread.
	 */
	public class auththread extends Thread
	{
		public String keyAlias = null;
		public String payload = null;

		public auththread(String keyAlias, String payload)
		{
			this.keyAlias = keyAlias;
			this.payload = payload;
		}

		@Override
		public void run()
		{
			startAuthentication(keyAlias,payload);
		}
	}

	// 倒计时
	public class delaythread extends Thread
	{
		/**
		 * Written on this thread and read by the posted runnable. The next write comes a second
		 * later, after the sleep.
		 */
		public int remaining = 0;
		/**
		 * Checked at the start of each tick, so cancel2 takes effect within about a second.
		 */
		public boolean cancelled = false;

		@Override
		public void run()
		{
			String source = infoDialog.getTitleText();
			if (source.length() > 2)
			{
				String szRst = source.substring(0, 2);
				if (isNumeric(szRst))
				{
					int i = Integer.parseInt(szRst);
					while (i >= 0)
					{
						if (cancelled)
							break;
						remaining = i;
						Log.e("run i:", String.valueOf(i));
						// Both helper threads lock the context while posting and sleeping. A
						// countdown tick and a shake step therefore never overlap, and each delays
						// the other.
						synchronized (context)
						{
							((Activity) context).runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									infoDialog.showState(0, remaining);
								}
							});
							try
							{
								Thread.sleep(1000);
							} catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
						i -= 1;
					}
				}
			}
		}

		public void cancel2()
		{
			cancelled = true;
		}
	}

	// 失败后的抖动
	public class failedthread extends Thread
	{
		public int count = 0;

		@Override
		public void run()
		{
			for (int i = 0; i < 3; i++)
			{
				synchronized (context)
				{
					((Activity) context).runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							infoDialog.moveDialog(count++);
							// Wrapping back to 0 lets another shake run start its sequence from
							// the left offset.
							if (count >= 3)
							{
								count = 0;
							}
						}
					});
					try
					{
						Thread.sleep(100);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

	private class MessageHandler extends Handler
	{
		private final mdfp authenticator;

		public MessageHandler(mdfp winService)
		{
			super();
			authenticator = winService;
		}

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg)
		{
			// Locks on the dialog so message handling never interleaves with other code locked on
			// it. statusCode keeps 0x10000000 for unknown codes.
			synchronized (infoDialog)
			{
				statusCode = 0x10000000;
				switch (msg.what)
				{
				case 0:// error
					if (delayThread != null)
					{
						delayThread.cancel2();
						delayThread = null;
					}
					try
					{
						// msg.obj is expected to be the lockout seconds as a String. Any parse or
						// cast failure falls back to a 60-second countdown.
						infoDialog.showState(0, Integer.parseInt((String) msg.obj));
						Log.e("case 0 try:", (String) msg.obj);
					} catch (Exception e)
					{
						infoDialog.showState(0, 60);
					}
					try
					{
						// This sleep blocks the handler's looper thread for a second before the
						// countdown thread starts reading the title.
						Thread.sleep(1000);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					if (delayThread == null)
					{
						delayThread = new delaythread();
						delayThread.start();
					}
					statusCode = 0x10000003;
					if (authCallback != null)
					{
						HashMap err = new HashMap();
						err.put("code", statusCode);
						// For an error, arg1 is reported as the result text.
						err.put("result", String.valueOf(msg.arg1));
						authCallback.authresult(err);
					}
					break;

				case 2:// succeed
					infoDialog.showState(1, 0);
					// The daemon timer dismisses the success screen after 1.2 s; HideTask runs on
					// the timer's own thread.
					Timer timer = new Timer(true);
					TimerTask task = new HideTask(this);
					timer.schedule(task, 1200);
					// Only on API 23 and later is msg.obj read as the AuthenticationResult and its
					// signature completed. Below that, the map carries the initial status code and
					// the stored signature.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
					{
						statusCode = 0x10000002;
						FingerprintManager.AuthenticationResult result = (FingerprintManager.AuthenticationResult) msg.obj;
						FingerprintManager.CryptoObject crypt = result.getCryptoObject();
						Signature sign = crypt.getSignature();
						try
						{
							byte[] s = sign.sign();
							// Base64.DEFAULT wraps lines and ends with a newline, so receivers may
							// need to strip it.
							signature = new String(Base64.encode(s, Base64.DEFAULT));
						} catch (SignatureException e)
						{
							e.printStackTrace();
						}
					}
					if (authCallback != null)
					{
						HashMap res = new HashMap();
						res.put("code", statusCode);
						res.put("result", signature);
						authCallback.authresult(res);
					}
					break;

				case 3:// failed: shake the dialog and ask to retry
					new failedthread().start();
					infoDialog.showState(2, 0);
					statusCode = 0x10000001;
					if (authCallback != null)
					{
						HashMap can = new HashMap();
						can.put("code", statusCode);
						can.put("result", "");
						authCallback.authresult(can);
					}
					break;

				}
			}
		}
	}

	/**
	 * Static, so it reaches the dialog only through the handler's authenticator field.
	 */
	private static class HideTask extends TimerTask
	{
		private final MessageHandler handler;

		public HideTask(MessageHandler handler)
		{
			this.handler = handler;
		}

		@Override
		public void run()
		{
			handler.authenticator.infoDialog.dismiss();
		}
	}

	/**
	 * Entry point for outcomes: what selects the case (0 error, 2 success, 3 failed match), arg1
	 * is used only by the error case, and obj carries the seconds string or the
	 * AuthenticationResult.
	 */
	public void sendMessage(int what, int arg1, Object obj)
	{
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/**
	 * Returns true for an empty string, since the loop never runs; it also prints each character
	 * to standard output.
	 */
	public static boolean isNumeric(String str)
	{
		for (int i = 0; i < str.length(); i++)
		{
			System.out.println(str.charAt(i));
			if (!Character.isDigit(str.charAt(i)))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Posts through the handler so key errors reach authCallback on the same thread as the other
	 * results.
	 */
	private void reportKeyError()
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				statusCode = 0x10000003;
				if (authCallback != null)
				{
					HashMap err = new HashMap();
					err.put("code", statusCode);
					err.put("result", "");
					authCallback.authresult(err);
				}
			}
		});
	}

	@SuppressLint("NewApi")
	public void startAuthentication(String keyAlias, String payload)
	{
		// Below API 23 the call does nothing and no callback is made. The same applies when
		// context is null or the alias is missing.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			try
			{
				if (context == null)
					return;
				KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
				// Passing null to load is how the AndroidKeyStore provider is opened.
				keyStore.load(null);
				System.out.println("strname" + keyAlias);
				System.out.println(keyStore.containsAlias(keyAlias)+"");
				if (keyStore.containsAlias(keyAlias))
				{
					// The cast assumes the alias holds a private-key entry. It must be an EC key
					// for SHA256withECDSA.
					PrivateKey key = ((KeyStore.PrivateKeyEntry) keyStore.getEntry(keyAlias, null))
							.getPrivateKey();
					Signature cipher=null;
					cipher = Signature.getInstance("SHA256withECDSA");
					cipher.initSign(key);
					// getBytes uses the platform default charset, and signer and verifier must
					// encode the payload the same way.
					cipher.update(payload.getBytes());
					// Wrapping the primed Signature ties its final sign() to fingerprint success.
					// The handler's success case reads it back from the result.
					FingerprintManager.CryptoObject pto = new FingerprintManager.CryptoObject(cipher);
					MDFPAuthCallback callback = new MDFPAuthCallback(this);
					cancellationSignal = new CancellationSignal();
					FingerprintManager fingers = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
					((Activity) context).runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							infoDialog.show();
						}
					});
					// Flags 0 and a null handler leave FingerprintManager to deliver callbacks on
					// its default looper.
					fingers.authenticate(pto, cancellationSignal, 0, callback, null);
				}
			} catch (KeyStoreException e)
			{
				e.printStackTrace();
				reportKeyError();
			} catch (NoSuchAlgorithmException e)
			{
				e.printStackTrace();
				reportKeyError();
			} catch (CertificateException e)
			{
				e.printStackTrace();
				reportKeyError();
			} catch (IOException e)
			{
				e.printStackTrace();
				reportKeyError();
			} catch (UnrecoverableEntryException e)
			{
				e.printStackTrace();
				reportKeyError();
			} catch (InvalidKeyException e)
			{
				e.printStackTrace();
				reportKeyError();
			} catch (SignatureException e)
			{
				e.printStackTrace();
				reportKeyError();
			}
		}
	}
}
