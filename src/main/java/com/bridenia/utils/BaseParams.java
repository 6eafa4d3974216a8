/*
 * Extends the xUtils RequestParams so that each body parameter is also copied into a map, which
 * can be read back or joined into a query string. It also holds the public static endpoint URLs
 * that the activities build their requests and agreement pages from.
 */
package com.bridenia.utils;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 封装请求参数
 */
public class BaseParams extends RequestParams {
	public static String YINUOURL = "https://api.loanhost.example/";
	public static String TBURL =  "https://api.loanhost.example/?m=contract&a=invest&id=";
	public static String JKXYURL = "https://api.stockhost.example/?m=contract&a=index";
	public static String TRANSFERURL = "https://api.stockhost.example/?m=contract&a=transfer&id=";
	public static String REGISTERURL = "https://api.loanhost.example/?m=helps&a=agreement";
	public static String HELPURL = "https://api.stockhost.example/helps/";
	/**
	 * Mirrors the body parameters; adding the same key again replaces the earlier value here.
	 */
	private HashMap<String, String> mHashMap = new HashMap<String, String>();

	/**
	 * The context argument is not used.
	 */
	public BaseParams(Context context) {

	}

	public void addBodyParameter(String key, String value) {
		super.addBodyParameter(key, value);
		mHashMap.put(key, value);
	}

	public HashMap<String, String> getValues() {
		// Returns the map itself, so changes made by callers affect later calls to
		// getValuesParams.
		return mHashMap;
	}

	
	/**
	 * Joins the entries as key=value pairs separated by "&", without URL-encoding, in HashMap
	 * iteration order. For example, {id=5} gives "id=5", and an empty map gives "".
	 */
	public String getValuesParams(){
		 StringBuilder stringBuilder = new StringBuilder();
		  if (mHashMap != null) {
		   
		   for (Iterator<Map.Entry<String,  String>> iterator = mHashMap.entrySet().iterator(); iterator.hasNext();) {
		    Map.Entry<String,  String> next = iterator.next();
		
		    if (stringBuilder.length() == 0) {
		     stringBuilder.append(next.getKey()).append("=").append(next.getValue());
		    } else {
		     stringBuilder.append("&").append(next.getKey()).append("=").append(next.getValue());
		    }
		   }
		  }
		  return stringBuilder.toString();
	}
	
}
