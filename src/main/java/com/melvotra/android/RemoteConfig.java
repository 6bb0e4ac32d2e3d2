/*
 * Holds the process-wide remote settings: the SDK and video switches, the upload policy, image and
 * recording limits, and storage and batching limits. getInstance lazily supplies defaults.
 * fromJSON parses a server object into a new config, and setInstance installs that config and
 * recomputes whether video is recorded. toJSON writes the keys that fromJSON reads, but it leaves
 * out batch size, expiry, the storage limit and the recording flag.
 */
package com.melvotra.android;

import android.os.Build;

import com.melvotra.android.util.ApplicationHolder;
import com.melvotra.android.util.NetworkUtil;
import com.melvotra.android.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig{

	/**
	 * Shared through the synchronized getInstance and setInstance methods; getInstance creates a
	 * default config when none has been set.
	 */
	public static RemoteConfig instance;

	//VERSION代码迭代
	public final static String VERSION = "2.1.0.14";
	/**
	 * 更新时间的key
	 */
	public static final String KEY_UPDATE_TIME = "updateTime";

	public String maxOsVersion = "";
	public boolean sdkDisabled = false;
	public boolean videoEnable = true;
	/**
	 * Policies 0 and 2 allow recording without a network check; policy 0 also lets
	 * shouldUploadVideo return true without forcing.
	 */
	public int uploadPolicy = 2;
	public int imageQuality = 50;
	public int imageWidth = 240;
	public int maxRecordTime = 600;
	public int sensitivityData = 2;
	public boolean apmEnabled = false;
	public long updateTime = 0 ;
	/**
	 * 1000 × 60 × 60 × 24 × 7 = 604,800,000 ms, which is seven days; the product still fits in an
	 * int before it is widened to long.
	 */
	public long dataExpiryMillis = 1000 * 60 * 60 * 24 * 7;
	public int batchSize = 40;
	/**
	 * 32 × 1024 × 1024 = 33,554,432 bytes; the EventStore space check counts this value as
	 * available space.
	 */
	public int maxStorageBytes = 32 * 1024 * 1024;
	public boolean videoRecording = true;

	public static synchronized void setInstance(RemoteConfig instance) {

		// A null argument is ignored, so the previous configuration stays in place.
		if(instance == null){
			return;
		}

		RemoteConfig.instance = instance;

		Logger2.debug("ifRecordVideo before:"+instance.videoRecording);

		// Recomputed on install because it depends on the new video, SDK and upload policy values
		// and on the current network state.
		instance.updateVideoRecording();

		Logger2.debug("ifRecordVideo after:"+instance.videoRecording);
	}

	public static synchronized RemoteConfig getInstance() {
		if(instance == null){
			instance = new RemoteConfig();
		}

		return instance;
	}

	public boolean isVideoEnabled(){
		// Reads the raw sdkDisabled field, so the OS version limit applied by isSdkDisabled does
		// not affect this result.
		return videoEnable && !sdkDisabled;
	}

	/**
	 * 获取视频上传策略
	 */
	public int getUploadPolicy() {
		return uploadPolicy;
	}

	/**
	 * 获取视频最长录制时间
	 */
	public int getMaxRecordTime() {
		return maxRecordTime;
	}

	/**
	 * 获取敏感数据级别
	 */
	public int getSensitivityData() {
		return sensitivityData;
	}

	public JSONObject toJSON() {
		JSONObject obj = new JSONObject();
		try {
			// Key spellings such as sdkDisable, sensityData and apmEnable match what fromJSON
			// reads, so the fields written here round-trip.
			obj.put("maxOSVersion", maxOsVersion);
			obj.put("sdkDisable", sdkDisabled);
			obj.put("videoEnable", videoEnable);
			obj.put("uploadPolicy", uploadPolicy);
			obj.put("imageQuality", imageQuality);
			obj.put("imageWidth", imageWidth);
			obj.put("maxRecordTime", maxRecordTime);
			obj.put("sensityData", sensitivityData);
			obj.put("updateTime", updateTime);
			obj.put("apmEnable", apmEnabled);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return obj;
	}

	public boolean isRecordingVideo() {
		return videoRecording;
	}

	public long getDataExpiryMillis() {
		// 返回7天
		return dataExpiryMillis;
	}

	public int getBatchSize() {
		return batchSize;
	}

	public int getMaxStorageBytes() {
		return maxStorageBytes;
	}

	public int getImageQuality() {
		return imageQuality;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public boolean isApmEnabled(){
		return this.apmEnabled && !this.sdkDisabled;
	}

	public long getUpdateTime(){
		return this.updateTime;
	}

	public final void updateVideoRecording() {
		Logger2.debug("upload policy is :" + uploadPolicy);
		// Example: video enabled with policy 1 and no network gives false; the same settings with
		// policy 0 or 2 give true whatever the network state.
		boolean ifCanRecord = isVideoEnabled() && (uploadPolicy == 0 || uploadPolicy == 2 || NetworkUtil.isNetworkAvailable(ApplicationHolder.getContext()));

		videoRecording = ifCanRecord;
	}

	public void setMaxRecordTime(int maxRecordTime) {
		this.maxRecordTime = maxRecordTime;
	}

	public void setSensitivityData(int sensitivityData) {
		this.sensitivityData = sensitivityData;
	}

	public void setImageQuality(int imageQuality) {
		this.imageQuality = imageQuality;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public static boolean shouldUploadVideo(boolean isUploadVideoForce){
		// Uses isSdkDisabled, so an unsupported OS version also blocks upload. Example: policy 2
		// without force returns false, while policy 0 returns true whenever the SDK is enabled.
		if (getInstance().isSdkDisabled() || (getInstance().getUploadPolicy() != 0 && !isUploadVideoForce)) {
			return false;
		}

		return true;
	}

	public boolean isSdkDisabled(){

		// Example: maxOsVersion "10" on a device whose release is "12.1" compares 10 with 12, so
		// the SDK reports itself disabled even though the flag is false.
		if(!this.sdkDisabled && !isVersionSupported(this.maxOsVersion)){
			Logger2.debug("maxOsVersion is small than current version, so sdk disabled");
			return true;
		}

		return this.sdkDisabled;
	}

	public void setSdkDisabled(boolean sdkDisabled) {
		Logger2.debug("set sdk disabled:" + sdkDisabled);
		this.sdkDisabled = sdkDisabled;
	}

	public void setUploadPolicy(int uploadPolicy) {
		this.uploadPolicy = uploadPolicy;
	}

	public static boolean isVersionSupported(String maxOsVersion) {
		try {
			// No limit set means every version is supported.
			if (maxOsVersion == null || maxOsVersion.isEmpty()) {
				return true;
			}

			int maxVer = Integer.valueOf(maxOsVersion);
			String deviceOSVersion = Build.VERSION.RELEASE;
			// Only the major part before the first dot is compared; a release without a dot is
			// parsed whole.
			if (deviceOSVersion.contains(".")) {
				deviceOSVersion = deviceOSVersion.split("\\.")[0];
			}

			Logger2.debug("maxVersion:" + maxVer + ", OSVersion:" + Build.VERSION.RELEASE + ",release:" + deviceOSVersion);
			if (maxVer < Integer.valueOf(deviceOSVersion)) {
				return false;
			}
		} catch (Throwable e) {
			// Non-numeric values fail to parse, are logged, and fall through so the version is
			// treated as supported.
			Logger2.debugThrowable("error isVersionEnabled", e);
		}

		return true;
	}

	public static RemoteConfig fromJSON(JSONObject jsonObject) {
		RemoteConfig su = new RemoteConfig();
		// getInt and getBoolean throw when a key is missing or has the wrong type; the catch below
		// then makes the whole method return null.
		try{
			Logger2.debug("convertFromJSONObject jsonObject:" + jsonObject);
			// With useLocalConfig set, the SDK switch, the OS limit, the video switch and the
			// upload policy are not read and keep their defaults.
			if(!AppSettings.useLocalConfig){

				su.setSdkDisabled(jsonObject.getBoolean("sdkDisable"));
				su.maxOsVersion = jsonObject.optString("maxOSVersion");

				su.videoEnable = jsonObject.getBoolean("videoEnable");
				int uploadPolicy = jsonObject.getInt("uploadPolicy");
				su.setUploadPolicy(uploadPolicy);
			}

			int width = jsonObject.getInt("imageWidth");
			su.setImageWidth(width);

			int quality = jsonObject.getInt("imageQuality");
			su.setImageQuality(quality);
			int maxRecordTime = jsonObject.getInt("maxRecordTime");
			su.setMaxRecordTime(maxRecordTime);
			int sensityData = jsonObject.getInt("sensityData");
			su.setSensitivityData(sensityData);
			// apmEnable falls back to the configuration's push setting when absent, and updateTime
			// falls back to 0.
			boolean apmEnable = jsonObject.optBoolean("apmEnable" , AppInsightCore.getConfiguration().isPushEnabled());
			su.apmEnabled = apmEnable;
			long updateTime = jsonObject.optLong(KEY_UPDATE_TIME , 0);
			su.updateTime = updateTime;

			// The returned object keeps the default videoRecording value until setInstance
			// recomputes it.
			return su;
		} catch (Exception e) {
			Logger2.warn("get configure error:"+ e.getMessage());
			e.printStackTrace();
		}

		return null;
	}

}
