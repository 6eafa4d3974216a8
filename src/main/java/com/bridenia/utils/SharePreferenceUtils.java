package com.bridenia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 这是一个用来存储一些键值对的工具类
 */
public class SharePreferenceUtils {
	/**
	 * Every helper below reads and writes this one private file; getters return "" or false when a
	 * key is absent.
	 */
	public static final String SHAREPREFERENCE="shareference_info";
	public static final String SHAREPREFERENCE_LOGONAME="shareperference_logoname";
	public static final String SHAREPREFERENCE_TOKEN="shareperference_token";
	public static final String SHAREPREFERENCE_PUSH="shareperference_push";
	public static final String SHAREPREFERENCE_GUIDE="shareperference_guide_01";
	
	public static final String SHAREPREFERENCE_YAOYIYAO="shareperference_yaoyiyao";
	
	/**
	 * @function  根据key去取设置好的过滤器的md5值
	 *	@param context
	 *	@param key
	 *	@return
	 */
	public static String getFilterMD5(Context context, String key){
		SharedPreferences sp = context.getSharedPreferences(SHAREPREFERENCE, Context.MODE_PRIVATE);
		// Stored under filter_md5_ plus key, so reads must pass the same key used by setFilterMD5.
		return sp.getString("filter_md5_"+key, "");
	}
	
	/**
	 * @function  根据key去设置好的过滤器的md5值
	 *	@param context
	 *	@param key
	 */
	public static void setFilterMD5(Context context, String key, String md5){
		SharedPreferences sp = context.getSharedPreferences(SHAREPREFERENCE, Context.MODE_PRIVATE);
		sp.edit().putString("filter_md5_"+key, md5).commit();
	}
	
	/**
	 * @function  userId 
	 *	@param context
	 *	@return
	 */
	public static String getUserId(Context context){
		SharedPreferences sp = context.getSharedPreferences(SHAREPREFERENCE, Context.MODE_PRIVATE);
		return sp.getString("userconfig_userid", "");
	}
	
	/**
	 * @function  password
	 *	@param context
	 *	@return
	 */
	public static String getPassword(Context context){
		SharedPreferences sp = context.getSharedPreferences(SHAREPREFERENCE, Context.MODE_PRIVATE);
		return sp.getString("PASSWORD", "");
	}
	/**
	 * @function  userId 
	 *	@param context
	 */
	public static void setUserId(Context context, String value){
		SharedPreferences sp = context.getSharedPreferences(SHAREPREFERENCE, Context.MODE_PRIVATE); 
		// commit() writes synchronously on the calling thread; its success flag is ignored.
		sp.edit().putString("userconfig_userid", value).commit();
	}
	
	
	/**
	 * @function  根据name存储
	 *	@param context
	 *	@param name
	 *	@param nameValue
	 */
	public static void setName(Context context,String name,String nameValue){
		SharedPreferences sp = context.getSharedPreferences(SHAREPREFERENCE, Context.MODE_PRIVATE); 
		sp.edit().putString(name, nameValue).commit();
	}
	
	/**
	 * @function  根据name获取值
	 * @param context
	 * @param name
	 * @return
	 */
	public static String getNameValue(Context context,String name){
		SharedPreferences sp = context.getSharedPreferences(SHAREPREFERENCE,Context.MODE_PRIVATE);
		return sp.getString(name, "");
	}
	
	/**
	 * @function  清楚sharedpreference的数据
	 */
	public static void clearSharedPreferencesData(Context context){
		// Blanks the login keys (and pwd, which older logins kept) instead of removing them, so
		// isSharedPreferenceHaveData returns true afterwards. userconfig_userid from setUserId is a
		// separate key and stays as is.
		setName(context, "userid", "");
		setName(context, "user", "");
		setName(context, "pwd", "");
		setName(context, "token", "");
	}
	
	/**
	 * @function  判断sharedpreference数据是否存在一条数据为空则认为所有数据为空
	 */
	public static boolean isSharedPreferenceHaveData(Context context){
		// True when any of userid, user or token is empty or unset; false only when all three
		// hold a value. No password is kept: the token keeps the session.
		boolean flag = false;
		if("".equals(getNameValue(context, "userid"))){
			flag = true;
		}else if("".equals(getNameValue(context, "user"))){
			flag = true;
		}else if("".equals(getNameValue(context, "token"))){
			flag = true;
		}
		return flag;
	}
	
	public static void setSwitch(Context context,String action,boolean isSwitch){
		SharedPreferences sp = context.getSharedPreferences(SHAREPREFERENCE, Context.MODE_PRIVATE); 
		sp.edit().putBoolean(action, isSwitch).commit();
	}
	
	public static boolean isSwitch(Context context,String action){
		SharedPreferences sp = context.getSharedPreferences(SHAREPREFERENCE,Context.MODE_PRIVATE);
		// A switch never set reads as false.
		return sp.getBoolean(action, false);
	}
}
