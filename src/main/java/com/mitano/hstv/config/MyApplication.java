/*
 * Application subclass that keeps process-wide state in statics: the context, an optional font,
 * the Volley queue, a list of open activities, and two SharedPreferences files. The "user_info"
 * file holds login and profile data, and "user" holds the remembered name and its checkbox.
 * onCreate must run before any static getter is used or any instance method is called, because it
 * sets mContext, queues, instance and userInfoSp. Most methods fetch their prefs again through
 * instance on each call. Both save overloads reuse the userInfoSp object set in onCreate.
 */
package com.mitano.hstv.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mitano.hstv.bean.model.User;
import com.mitano.hstv.bean.result.LoginResult;
import com.mitano.hstv.tools.BitmapUtils;
import com.mitano.hstv.tools.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {

	/**
	 * Null until onCreate runs.
	 */
	public static Context mContext;  
	public static Typeface TEXT_TYPE;
	public static MyApplication instance;
	/** 管理HTTP请求的消息队列实例 */
	public static RequestQueue queues;
	
	public static String downloadUrl;

	public static Context getContext() {

		return mContext;  

		} 
	
	//保存用户名及是否记住的选项
	public static SharedPreferences user;
	//保存用户信息
	public static SharedPreferences userInfoSp;
	/**
	 * Entries are added by addActivity and emptied only by removeActivity().
	 */
	public static List<Activity> allActivity = new LinkedList<Activity>();
	
	@Override
	public void onCreate() {
		// Loaded before super.onCreate(); if loading throws, TEXT_TYPE is left null, so readers
		// must handle a missing font.
		try {
			TEXT_TYPE = Typeface.createFromAsset(getAssets(), "fonts/black_simplified.TTF");
        } catch (Exception e) {
            Log.i("MyApplication", "加载第三方字体失败。");
            TEXT_TYPE = null;
        }
		
		super.onCreate();
		// instance is set only after the SDK and queue setup, so methods that go through instance
		// throw NullPointerException if called before this method finishes.
		mContext = this;
		BitmapUtils.initImageLoader(this);
		ShareSDK.initSDK(this);
		queues = Volley.newRequestQueue(getApplicationContext());
		instance = this;
		//sharedpreference创建
		userInfoSp = getSharedPreferences("user_info", MODE_PRIVATE);
	}
	
	/**
	 * 获取硬件唯一id
	 */
	public String getHardId(){
		// Returns whatever TelephonyManager reports, which can be null where no device id is
		// available.
		TelephonyManager tm=(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	
	
	/**
	 * commit() writes synchronously, so the value is on disk when save returns.
	 */
	public void save(String key,String value){
		SharedPreferences.Editor edit = userInfoSp.edit();
		edit.putString(key, value);
		edit.commit();
	}
	public void save(String key,boolean value){
		SharedPreferences.Editor edit = userInfoSp.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}
	
	/** 添加Activity到容器中 */
	public void addActivity(Activity activity) {
		allActivity.add(activity);
	}
	
	/**
	 * Removes by index without finishing the activity; an index outside the list throws
	 * IndexOutOfBoundsException.
	 */
	public void removeActivity(int location) {
		allActivity.remove(location);
	}
	public void removeActivity() {
		for (Activity activity : allActivity) {
			activity.finish();
		}
		allActivity.clear();
	}

	public void exit() {
		for (Activity activity : allActivity) {
			activity.finish();
		}
		// Activities are finished but the list is not cleared, since the process ends right after.
		android.os.Process.killProcess(android.os.Process.myPid());// 非正常退出
	}
	
	/** 保存登录用户信息 */
	public void saveUserInfo(LoginResult.AgentUser userInfo, String sessionId,String loginName) {
		userInfoSp = instance.getSharedPreferences("user_info", MODE_PRIVATE);
		SharedPreferences.Editor edit = userInfoSp.edit();

		

		edit.putString("sessionId", sessionId);
		edit.putString("userId", userInfo.getUserId());
		edit.putString("userName", userInfo.getUserName());
		edit.putString("sex", userInfo.getSex());
		edit.putString("agentId", userInfo.getAgentId());
		edit.putString("email", userInfo.getEmail());
		edit.putString("phone", userInfo.getPhone());
		edit.putString("loginName", loginName);
		// The login flag is stored as the string "yes", not as a boolean.
		edit.putString("islogin", "yes");
		edit.commit();
	}
	/**
	 * 根据返回数据更新我的信息界面中的info内容
	 * @param sex 更新用户的性别
	 */
	public void changeSex(String sex) {
		userInfoSp = instance.getSharedPreferences("user_info", MODE_PRIVATE);
		userInfoSp.edit().putString("sex", sex).commit();
	}

	/**
	 * 根据返回数据更新我的信息界面中的info内容
	 * @param userName 更新用户的昵称
	 */
	public void changeUserName(String userName) {
		userInfoSp = instance.getSharedPreferences("user_info", MODE_PRIVATE);
		userInfoSp.edit().putString("userName", userName).commit();
	}
	/**
	 * 根据返回数据更新我的信息界面中的info内容
	 * @param phone 更新用户的手机号码
	 */
	public void changePhone(String phone) {
		userInfoSp = instance.getSharedPreferences("user_info", MODE_PRIVATE);
		userInfoSp.edit().putString("phone", phone).commit();
	}

	/** 保存用户名及是否记住的选项 */
	public void saveUserName(String userName, String isChecked) {
		// Kept in the separate "user" file, so clearUserInfo, which clears only "user_info",
		// leaves the remembered name in place after logout.
		user = instance.getSharedPreferences("user", MODE_PRIVATE);
		SharedPreferences.Editor edit = user.edit();
		edit.putString("userName", userName);
		edit.putString("isChecked", isChecked);
		edit.commit();
	}

	
	/** 保存修改后的用户信息 */
	public void saveModifyUserInfo(User userInfo) {
		userInfoSp = instance.getSharedPreferences("user_info", MODE_PRIVATE);
		SharedPreferences.Editor edit = userInfoSp.edit();

		

		edit.putString("userId", userInfo.getUserId());
		edit.putString("userName", userInfo.getUserName());
		edit.putString("sex", userInfo.getSex());
		// Numbers are stored as strings through + "", so getUserInfo returns them as String and
		// readers must parse them.
		edit.putString("height", userInfo.getHeight() + "");
		edit.putString("weight", userInfo.getWeight() + "");
		edit.putString("integral", userInfo.getIntegral() + "");
		edit.putString("description", userInfo.getDescription());
		edit.putString("thumbnail", userInfo.getThumbnail());
		edit.putString("islogin", "yes");

		edit.commit();
	}

	
	/** 获取用户信息 */
	public HashMap<String, Object> getUserInfo() {
		userInfoSp = instance.getSharedPreferences("user_info", MODE_PRIVATE);
		// Values keep their stored types: String for keys written here, and Boolean for keys
		// written by save(String, boolean).
		return (HashMap<String, Object>) userInfoSp.getAll();
	}
	
	/** 获取用户名 */
	public String getUserName() {
		user = instance.getSharedPreferences("user", MODE_PRIVATE);
		// Returns "" when no name has been saved.
		return user.getString("userName", "");
	}
	/** 获取是否点击记住密码否 */
	public String getIsChecked() {
		user = instance.getSharedPreferences("user", MODE_PRIVATE);
		// Stored as a string; returns "false" when nothing has been saved.
		return user.getString("isChecked", "false");
	}
	  /**
     * 退出登录，清空数据
     * @param context
     */
	public void clearUserInfo(Context context){
		userInfoSp = instance.getSharedPreferences("user_info", MODE_PRIVATE);
		// Also removes islogin, sessionId and clickTime, because they share the "user_info" file.
		userInfoSp.edit().clear().commit();
	}
	//保存软件启动时时间
	public void saveClickTime(Date date) {
		userInfoSp = instance.getSharedPreferences("user_info", MODE_PRIVATE);
		userInfoSp.edit().putString("clickTime", StringUtil.formatDatetime(date)).commit();
	}
	//获取上次保存的启动时间，未保存时返回当前时间
	public String getClickTime() {
		userInfoSp = instance.getSharedPreferences("user_info", MODE_PRIVATE);
		// The default is formatted the same way as a saved value, so callers always get a date
		// string, even before the first saveClickTime.
		return userInfoSp.getString("clickTime",StringUtil.formatDatetime(new Date()));
	}
	/**
	 * 获取一个RequestQueue实例，用于管理网络请求的消息队列
	 */
	public static RequestQueue getHttpQueues(){
		// Null until onCreate has created the queue.
		return queues;
	}
}
