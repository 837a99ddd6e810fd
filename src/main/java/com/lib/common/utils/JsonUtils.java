/*
 * Converts between Java objects and JSON through one shared Gson that getGson builds on first use,
 * with full-style dates and HTML escaping off. Every method except toJson catches any exception,
 * prints it and returns null, so callers must check for null.
 */
package com.lib.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.List;
import java.util.Map;

/**
 * 处理josn的工具类
 */
public class JsonUtils {
	private static Gson gson;
	
	private static Gson getGson(){
		if(gson == null){
			gson =	new GsonBuilder()
			.setDateFormat(DateFormat.FULL, DateFormat.FULL)
			.disableHtmlEscaping()
			.create();
		}
		return gson;
	}

	/**
	 * 将对象转换成json格式
	 * 
	 * @param object
	 * @return
	 */
	public static String toJson(Object object) {
		return getGson().toJson(object);
	}

	/**
	 * 将json格式转换成对象
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static <T> T fromJson(String jsonStr, Class<T> tClass) {
		T result = null;
		try {
			// Gson returns null for null or empty input, so null can also mean no JSON and not
			// only a failed parse.
			result = getGson().fromJson(jsonStr, tClass);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 将json格式转换成list对象
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static <T> List<T> fromJsonList(String jsonStr,TypeToken<List<T>> token) {
		List<T> msgList = null;
		try {
			// The token keeps the generic element type, so Gson builds T objects rather than
			// generic maps.
			Type type = token.getType();
			msgList = getGson().fromJson(jsonStr, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msgList;

	}
	
	/**
	 * 将List数组转换为JsonArray
	 * @param list
	 * @return
	 */
	public static <T> JsonArray toJsonArray(List<T> list){
		JsonArray jsonArray = null;
		try {
			jsonArray = getGson().toJsonTree(list, new TypeToken<List<T>>() {
			}.getType()).getAsJsonArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonArray;
	
	}
	/**
	 * 将json格式转换成HashMap对象
	 * TypeToken<HashMap<String,String>> map = new TypeToken<HashMap<String,String>>(){};
	 * @param jsonStr
	 * @return
	 */
	public static <T> Map<String,T> fromJsonMap(String jsonStr,Type type) {
		Map<String,T> map = null;
		try {
			map = getGson().fromJson(jsonStr, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;

	}
}
