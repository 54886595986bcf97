/*
 * Keeps the running application in a static field and gives it a device ID that stays the same
 * across launches. onCreate reads the saved ID from shared preferences and, only when it is empty,
 * gets one from DeviceInfoUtil and saves it.
 */
package com.drarovo.lib.base;

import android.app.Application;
import android.text.TextUtils;

import com.drarovo.lib.util.DeviceInfoUtil;
import com.drarovo.lib.util.SharePreferenceUtils;

public abstract class BaseApplication<T extends BaseApplication> extends Application {

	private static BaseApplication APP_CONTEXT;
	private static final String KEY_APP_DEVICEID = "app_deviceId";
	public static BaseApplication getInstance() {
		return APP_CONTEXT;
	}

	/**
	 * 是否是后台
	 */
	private static boolean sBackGround;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line runs, and after that returns whatever the
		// subclass's getApplication returns.
		APP_CONTEXT = getApplication();
		mDeviceId = SharePreferenceUtils.getString(this, KEY_APP_DEVICEID);
		if(TextUtils.isEmpty(mDeviceId)){
			mDeviceId=DeviceInfoUtil.getDeviceId(this);
			SharePreferenceUtils.putString(this, KEY_APP_DEVICEID, mDeviceId);
		}
	}
	
	private String mDeviceId;
	public String getDeivceId(){
		return mDeviceId;
	}
	protected abstract T getApplication();


	/**
	 * 获取当前应用是否是后台
	 */
	public static boolean issBackGround() {
		return sBackGround;
	}
}
