/*
 * Tracks which audio outputs are usable during a call and switches among speaker, earpiece, wired
 * headset and Bluetooth SCO through the platform AudioManager. A single shared instance is used,
 * and init must run before startCall or any route method, because context and audioManager stay
 * null until then. startCall saves the current audio settings, enters communication mode, builds
 * the route list through updateAudioRoutes and registers a receiver. That receiver feeds headset
 * and Bluetooth changes back into updateAudioRoutes, which adds or removes routes, may switch the
 * active route through setAudioRoute and notifies the listener. stopCall writes the saved settings
 * back.
 */
package com.qualenex.webrtcsdk.audio;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import com.qualenex.webrtcsdk.log.Log;

import java.util.ArrayList;
import java.util.List;

/** QualenexRTCAudioManager manages all audio related parts. */
public class QualenexRTCAudioManager {
  public static final String TAG = "QualenexRTCAudioManager";

  /**
   * Created on the first getInstance call and then returned to every caller.
   */
  public static QualenexRTCAudioManager instance;
  public Context context;

  public QualenexRTCAudioRouteListener qualenexRTcAudioRouteListener;
  public AudioManager audioManager;

  /**
   * Filled by startCall and written back by stopCall, so the device returns to its pre-call audio
   * state.
   */
  public int audioModeSaveState = AudioManager.MODE_INVALID;
  public boolean speakerSaveState = false;
  public boolean micSaveState = false;
  public boolean bluetoothSCOSaveState = false;

  /**
   * Changes only through setAudioRoute.
   */
  public AudioRoute currentAudioRoute = AudioRoute.EARPIECE;
  /**
   * Grown and shrunk by updateAudioRoutes; the order of entries follows the order in which routes
   * were detected.
   */
  public ArrayList<AudioRoute> audioRoutes = new ArrayList<>();

  public BroadcastReceiver wiredHeadsetReceiver = new MyBroadcastReceiver();

  /**
   * Last known device flags, overwritten by both updateAudioRoutes and the receiver.
   */
  public boolean hasHeadset = false;
  public boolean hasBluetooth = true;
  /**
   * stopCall returns at once while this is false.
   */
  public boolean callStarted = false;

  public static QualenexRTCAudioManager getInstance() {
    if (instance == null) {
      instance = new QualenexRTCAudioManager();
    }
    return instance;
  }

  public void init(Context context) {
    this.context = context;
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
  }

  public void setWebRTcAudioRouteListener(QualenexRTCAudioRouteListener qualenexRTcAudioRouteListener) {
    this.qualenexRTcAudioRouteListener = qualenexRTcAudioRouteListener;
  }

  public QualenexRTCAudioRouteListener getWebRTcAudioRouteListener() {
    return qualenexRTcAudioRouteListener;
  }

  public List<AudioRoute> getAvailableAudioRoutes() {
    // Hands out a copy, so callers cannot change the internal list.
    return new ArrayList<>(audioRoutes);
  }

  public class MyBroadcastReceiver extends BroadcastReceiver {
    private MyBroadcastReceiver() {}

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      Log.d(TAG, "BroadcastReceiver.onReceive: action=" + action);
      boolean oldHasHeadset = hasHeadset;
      boolean oldHasBluetooth = hasBluetooth;
      if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
        int state =
            intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
        if (state == BluetoothProfile.STATE_CONNECTED) {
          Log.d(TAG, "Bluetooth connected");
          hasBluetooth = true;
        } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
          hasBluetooth = false;
          Log.d(TAG, "Bluetooth disconnected");
        }
      } else if (action.equals(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)) {
        int state =
            intent.getIntExtra(
                BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
        if (state == BluetoothHeadset.STATE_AUDIO_CONNECTED) {
          Log.d(TAG, "Audio connected");
        } else if (state == BluetoothHeadset.STATE_AUDIO_DISCONNECTED) {
          Log.d(TAG, "Audio disconnected");
        }
      } else if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
        // A value of 1 means plugged; any other value, including a missing extra that defaults to
        // 0, counts as unplugged.
        int state = intent.getIntExtra("state", 0);
        Log.d(TAG, "Headeset headsetState: " + state);
        hasHeadset = (state == 1);
      }
      // Runs for every received action and recomputes routes from the current flags.
      updateAudioRoutes(hasHeadset, hasBluetooth);
    }
  }

  public void startCall() {
    Log.d(TAG, "startCall");
    callStarted = true;
    // Captured before setMode below changes it, so stopCall can restore the original mode.
    audioModeSaveState = audioManager.getMode();
    speakerSaveState = audioManager.isSpeakerphoneOn();
    micSaveState = audioManager.isMicrophoneMute();
    bluetoothSCOSaveState = audioManager.isBluetoothScoOn();
    audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    // Clearing makes every detected route look new, so updateAudioRoutes re-adds each one and
    // fires audioRoutesChanged.
    audioRoutes.clear();
    setMicrophoneMute(false);
    // Bluetooth counts as present here only when A2DP is on and SCO is available off-call.
    boolean isBluetoothHeadsetOn = audioManager.isBluetoothA2dpOn() && audioManager
        .isBluetoothScoAvailableOffCall();
    updateAudioRoutes(audioManager.isWiredHeadsetOn(), isBluetoothHeadsetOn);
    IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
    filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
    // Only the headset-plug and Bluetooth-connection actions are delivered to the receiver.
    context.registerReceiver(wiredHeadsetReceiver, filter);
  }

  public void stopCall() {
    Log.d(TAG, "stopCall");
    if (!callStarted) {
      return;
    }
    // If any restore step throws, the later steps are skipped and the error is only logged.
    try {
      setSpeakerphoneOn(speakerSaveState);
      setMicrophoneMute(micSaveState);
      setBluetoothSCO(bluetoothSCOSaveState);
      audioManager.setMode(audioModeSaveState);
      audioManager.abandonAudioFocus(null);
      context.unregisterReceiver(wiredHeadsetReceiver);
      Log.d(TAG, "end stopCall");
    } catch (Exception e) {
      Log.d(TAG, "oops: " + e.getMessage());
    }
  }

  /** return the current audio route */
  public AudioRoute getCurrentAudioRoute() {
    return currentAudioRoute;
  }

  public enum AudioRoute {
    SPEAKER_PHONE,
    WIRED_HEADSET,
    EARPIECE,
    BLUETOOTH,
  }

  public boolean setAudioRoute(AudioRoute audioRoute) {
    Log.d(TAG, "Setting audioroute from: " + currentAudioRoute + " to: " + audioRoute);
    // The route must already be listed by updateAudioRoutes. For example, requesting WIRED_HEADSET
    // before a headset is plugged returns false and changes nothing.
    if (!getAvailableAudioRoutes().contains(audioRoute)) {
      Log.d(TAG, "requested audio route is not available");
      return false;
    }

    switch (audioRoute) {
      case SPEAKER_PHONE:
        setSpeakerphoneOn(true);
        setBluetoothSCO(false);
        currentAudioRoute = AudioRoute.SPEAKER_PHONE;
        break;
      case WIRED_HEADSET:
        setSpeakerphoneOn(false);
        setBluetoothSCO(false);
        currentAudioRoute = AudioRoute.WIRED_HEADSET;
        break;
      // An EARPIECE request goes to Bluetooth SCO when hasBluetooth is true, so the reported route
      // becomes BLUETOOTH instead.
      case EARPIECE:
        setSpeakerphoneOn(false);
        setBluetoothSCO(hasBluetooth);
        if (hasBluetooth) {
          currentAudioRoute = AudioRoute.BLUETOOTH;
        } else {
          currentAudioRoute = AudioRoute.EARPIECE;
        }
        break;
      case BLUETOOTH:
        setSpeakerphoneOn(false);
        setBluetoothSCO(true);
        currentAudioRoute = AudioRoute.BLUETOOTH;
        break;
    }
    // Fires on every accepted request, even when the route did not change.
    if (qualenexRTcAudioRouteListener != null) {
      qualenexRTcAudioRouteListener.currentAudioRouteChanged(currentAudioRoute);
    }
    return true;
  }

  public void setMicrophoneMute(boolean muted) {
    // Skips the platform call when the mute state already matches.
    if (audioManager.isMicrophoneMute() == muted) {
      return;
    }
    Log.d(TAG, "setMicrophoneMute" + muted);
    audioManager.setMicrophoneMute(muted);
  }

  public void updateAudioRoutes(boolean hasWiredHeadset, boolean hasBluetooth) {
    this.hasHeadset = hasWiredHeadset;
    this.hasBluetooth = hasBluetooth;
    Log.d(TAG, "isBluetoothScoOn: " + audioManager.isBluetoothScoOn());
    Log.d(TAG, "isBluetoothScoAvailableOffCall: " + audioManager
        .isBluetoothScoAvailableOffCall());
    Log.d(TAG, "isBluetoothA2dpOn: " + audioManager.isBluetoothA2dpOn());
    Log.d(TAG, "isWiredHeadsetOn: " + audioManager.isWiredHeadsetOn());

    boolean audioRouteChanged = false;
    if (!audioRoutes.contains(AudioRoute.SPEAKER_PHONE)) {
      audioRoutes.add(AudioRoute.SPEAKER_PHONE);
      audioRouteChanged = true;
    }
    // The earpiece is listed only on devices that report the telephony feature.
    if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)){
      if (!audioRoutes.contains(AudioRoute.EARPIECE)) {
        audioRoutes.add(AudioRoute.EARPIECE);
        audioRouteChanged = true;
      }
    } else {
      if (audioRoutes.contains(AudioRoute.EARPIECE)){
        audioRoutes.remove(AudioRoute.EARPIECE);
        audioRouteChanged = true;
      }
    }
    if (hasWiredHeadset) {
      if (!audioRoutes.contains(AudioRoute.WIRED_HEADSET)) {
        audioRoutes.add(AudioRoute.WIRED_HEADSET);
        audioRouteChanged = true;
        // Plugging in a headset switches audio to it at once.
        setAudioRoute(AudioRoute.WIRED_HEADSET);
      }
    } else {
      if (audioRoutes.contains(AudioRoute.WIRED_HEADSET)) {
        audioRoutes.remove(AudioRoute.WIRED_HEADSET);
        audioRouteChanged = true;
        if (currentAudioRoute == AudioRoute.WIRED_HEADSET) {
          // Falls back to EARPIECE, which setAudioRoute turns into BLUETOOTH when hasBluetooth is
          // true.
          setAudioRoute(AudioRoute.EARPIECE);
        }
      }
    }
    if (hasBluetooth) {
      if (!audioRoutes.contains(AudioRoute.BLUETOOTH)) {
        Log.d(TAG, "Start set state " + hasBluetooth);
        audioRoutes.add(AudioRoute.BLUETOOTH);
        audioRouteChanged = true;
        // A newly seen Bluetooth device takes over only when no wired headset is present. For
        // example, if both are present at startCall, WIRED_HEADSET is selected first and Bluetooth
        // is only listed.
        if (!hasWiredHeadset) {
          Log.d(TAG, "set BLUETOOTH state " + hasBluetooth);
          setAudioRoute(AudioRoute.BLUETOOTH);
        }
      }
    } else {
      if (audioRoutes.contains(AudioRoute.BLUETOOTH)) {
        audioRoutes.remove(AudioRoute.BLUETOOTH);
        audioRouteChanged = true;
        if (currentAudioRoute == AudioRoute.BLUETOOTH) {
          setAudioRoute(AudioRoute.EARPIECE);
        }
      }
    }
    for (AudioRoute audioRoute : audioRoutes) {
      Log.d(TAG, "Audio route: " + audioRoute);
    }
    // The listener receives the live internal list, not a copy.
    if (audioRouteChanged) {
      if (qualenexRTcAudioRouteListener != null) {
        qualenexRTcAudioRouteListener.audioRoutesChanged(audioRoutes);
      }
    }
  }

  private void setBluetoothSCO(boolean on) {
    if (on) {
      // The SCO start or stop request is always issued, but setBluetoothScoOn runs only when the
      // reported state differs from the request.
      audioManager.startBluetoothSco();
    } else {
      audioManager.stopBluetoothSco();
    }
    if (audioManager.isBluetoothScoOn() == on) {
      return;
    }
    audioManager.setBluetoothScoOn(on);
    if (on) {
      // Marks BLUETOOTH as current and notifies the listener.
      setAudioRoute(AudioRoute.BLUETOOTH);
    }
  }

  private void setSpeakerphoneOn(boolean on) {
    if (audioManager.isSpeakerphoneOn() == on) {
      return;
    }
    audioManager.setSpeakerphoneOn(on);
  }
}
