package com.renmevex.shequ.commons;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.Gson;

public class JsonUtil {

	private static final Gson gson = new Gson();

	public static <T> T fromJson(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	/**
	 * Parses a JSON array into a mutable list; an empty list for empty text.
	 */
	public static <T> List<T> stringToArray(String json, Class<T[]> clazz) {
		T[] array = gson.fromJson(json, clazz);
		if (array == null) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(Arrays.asList(array));
	}

	public static String toJson(Object object) {
		return gson.toJson(object);
	}
}
