package com.bridenia.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * json 与对象互转（gson），对象的字段名即 json 的键名
 */
public class JsonUtil {
	private static Gson gson = new Gson();

	/**
	 * json 对象转成 cls 类型的 bean
	 */
	public static <T> T jsonToBean(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	/**
	 * json 数组转成 List，type 由 new TypeToken<List<Xxx>>(){}.getType() 得到
	 */
	@SuppressWarnings("rawtypes")
	public static List jsonToList(String json, Type type) {
		return gson.fromJson(json, type);
	}

	/**
	 * 对象转成 json 字符串
	 */
	public static String objectToJson(Object object) {
		return gson.toJson(object);
	}
}
