/*
 * Groups a list of City objects under letter headers for an indexed city list. The constructor
 * fills a LinkedHashMap with one list per key, each starting with a header City. getSortedCity
 * resets those lists and files every city under the key returned by HanYuPinYin.getOniyHeadChar.
 * It then flattens the map in key order behind a fixed header and a blank entry. The map is an
 * instance field, so all calls on one instance share it.
 */
package com.seltaro.crafter4Android.utils;

import android.text.TextUtils;
import android.util.Log;

import com.seltaro.crafter4Android.curriculum.db.City;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CitySortUtil{
	/**
	 * The default keys leave out i, o, u and v; a city whose head char is not one of the keys has
	 * no group.
	 */
	String[] fast_keys = new String[] { "#", "a", "b", "c", "d", "e", "f", "g",
			"h", "j", "k", "l", "m", "n", "p", "q", "r", "s", "t", "w", "x",
			"y", "z" };
	/**
	 * LinkedHashMap keeps insertion order, so groups come out in the order of fast_keys.
	 */
	HashMap<String, List<City>> hashmap = new LinkedHashMap<String, List<City>>();

	public CitySortUtil(String[] keys) {
		if (keys != null) {
			// Null keeps the default key list.
			fast_keys = keys;
		}
		init();
	}

	void init() {
		List<String> keys = Arrays.asList(fast_keys);
		for (int i = 0; i < keys.size(); i++) {
			ArrayList<City> temp = new ArrayList<City>();
			// Each group begins with a header City built with true and the key.
			temp.add(new City(true, keys.get(i)));
			hashmap.put(keys.get(i), temp);
		}
	}

	public   List<City> getSortedCity(List<City> cityList) {
		List<City> all = new ArrayList<City>();
		all.add(new City(true, "定位城市"));

		all.add(new City(false, ""));
		// cityList must not be null. The shared map is reset first, so each call starts from empty
		// groups.
		init();
		int szie = cityList.size();
		for (int i = 0; i < szie; i++) {
			String name = cityList.get(i).getName();
			// TODO 此处如果有同名字 提取的字母相同的城市 进行区分
			String key = HanYuPinYin.getOniyHeadChar(name);
			// 获取拼音
			String pinyin = HanYuPinYin.getPinYin(name);
			// 城市
			City city = cityList.get(i);
			if (!TextUtils.isEmpty(pinyin)) {
				Log.e("", "===" + pinyin);
			}
			city.setPinyin(pinyin);
			// If key is not a map key, get returns null and this line throws NullPointerException.
			hashmap.get(key).add(city);
		}

		// Example: with the default keys and one city whose head char is "b", the list is the 定位城市
		// header, a blank entry, the "#" and "a" headers, the "b" header, that city, and then the
		// headers "c" through "z".
		addAll(all);
		return all;
	}

	void addAll(List<City>  all){
		Iterator<Map.Entry<String, List<City>>> iterator = hashmap.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			all.addAll(iterator.next().getValue());
		}
	}
}
