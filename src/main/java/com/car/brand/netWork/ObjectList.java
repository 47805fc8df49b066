/*
 * Loads car brand, series and model lists, first from a file cache and otherwise over HTTP, and
 * returns each in a Bundle. The three static loaders share one flow: read the cached JSON for a
 * key, fetch with Network.getResponse when that is empty, decode with inputStreamTOString, parse a
 * JSON array into bean lists with Gson, then write the JSON back to the cache. The cache is the
 * static fileUtles, set only by the Context constructor, so caching is skipped until an ObjectList
 * has been built with a context.
 */
package com.car.brand.netWork;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.car.brand.bean.CarBrand;
import com.car.brand.bean.CarSeriers;
import com.car.brand.bean.CarType;
import com.car.brand.util.FileUtles;
import com.car.brand.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public class ObjectList {
	/**
	 * Charset name that every loader passes to inputStreamTOString.
	 */
	private static String code = "UTF-8";
	private Context mContext;
	/**
	 * Static, so the latest ObjectList(Context) construction decides the cache every static loader
	 * uses; the no-argument constructor leaves it as it was, which is null at first.
	 */
	private static FileUtles fileUtles;
	
	public ObjectList(){}

	public ObjectList(Context context){
		mContext = context;
		fileUtles = new FileUtles(mContext);
	}
	
	/**
	 * 获取汽车品牌列表
	 */
	public static Bundle getCarBrandList() {
		// Result is 1 with a Serializable ArrayList under List on success; every failure gives
		// Result 0 with Reason set and no List.
		Bundle bundle = new Bundle();
		InputStream in = null;
		String url = String.format("http://open.vehicle.example/api/v1/Vehicle/Brand?&language=0");
		Log.v("mylogutil", "获取汽车品牌列表+++" + url);
		String json = null;
		try {
			
			// A non-empty cached value skips the network entirely, so the cached brand list is
			// used without contacting the server.
			if(fileUtles != null)
			{
				json = fileUtles.getJsonByKey("m_car_brand");
				Log.v("mylogutil", "获取汽车品牌列表+++" + " 从缓存中取出来");
			}
			// The network is tried only when StringUtils.isEmpty reports the cached value empty; a
			// null stream leaves json null, which the TextUtils check below turns into Result 0.
			if(StringUtils.isEmpty(json))
			{
				in = Network.getResponse(url);
				if(in != null)
					json = inputStreamTOString(in, code);
			}
			if (TextUtils.isEmpty(json)) {
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "获取数据失败");
				return bundle;
			}
			// nextValue returns whatever top-level value the text holds, so a JSON object instead
			// of an array fails the cast with ClassCastException, caught below as Result 0. An
			// empty array [] also gives Result 0 and is not cached.
			JSONArray array = (JSONArray) new JSONTokener(json
					.toString()).nextValue();
			if (array != null && array.length() > 0) {
				Gson gson = new Gson();
				//解析数据，保存在我们返回的bundle中
				bundle.putInt("Result", 1);
				// Result is already 1 here; if Gson throws, the catch overwrites it with 0 and
				// adds Reason, leaving no List in the bundle.
				ArrayList<CarBrand> carbrandList = (ArrayList<CarBrand>) gson
						.fromJson(array.toString(),
								new TypeToken<ArrayList<CarBrand>>() {
								}.getType());
				bundle.putSerializable("List", carbrandList);
				
				// The JSON is written back even when it came from the cache, so a cache hit
				// rewrites the same text; the empty write is followed at once by the real one.
				if(fileUtles != null)
				{
					fileUtles.cache("m_car_brand", "");
					fileUtles.cache("m_car_brand", json);
				}
				
			} else {
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "获取数据失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "获取数据失败");
		}
		catch (Exception e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "获取数据失败");
		}
		return bundle;
	}

	/***
	 * 根据品牌id获取车系列表
	 */
	public static Bundle getCarSeriersList(String brandId) {
		Bundle bundle = new Bundle();
		InputStream in = null;
		// The id goes unchanged into both the URL and the cache key, so brandId "15" uses key
		// m_car_seriersList_15, and a null id puts the text null in both.
		String url = String.format("http://open.vehicle.example/api/v1/Vehicle/Series?brand=%s", brandId);
		String cacheKey = "m_car_seriersList_" + brandId;
		Log.v("mylogutil", "根据品牌id获取车系列表+++  " + url);
		String json = null;
		try {
			// Same cache-then-network flow as getCarBrandList, with one cache entry per brand id.
			if(fileUtles != null)
			{
				json = fileUtles.getJsonByKey(cacheKey);
				Log.v("mylogutil", "根据品牌id获取车系列表+++" + " 从缓存中取出来");
			}
			if(StringUtils.isEmpty(json))
			{
				in = Network.getResponse(url);
				if(in != null)
					json = inputStreamTOString(in, code);
			}
			if (TextUtils.isEmpty(json)) {
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "获取数据失败");
				return bundle;
			}
			// Same parse rules as the brand list: non-array JSON or an empty array gives Result 0
			// and nothing is cached.
			JSONArray array = (JSONArray) new JSONTokener(json
					.toString()).nextValue();
			if (array != null && array.length() > 0) {
				Gson gson = new Gson();
				//解析数据，保存在我们返回的bundle中
				bundle.putInt("Result", 1);
				ArrayList<CarSeriers> seriesList = (ArrayList<CarSeriers>) gson
						.fromJson(array.toString(),
								new TypeToken<ArrayList<CarSeriers>>() {
								}.getType());
				bundle.putSerializable("List", seriesList);
				
				if(fileUtles != null)
				{
					fileUtles.cache(cacheKey, "");
					fileUtles.cache(cacheKey, json);
				}
			} else {
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "获取数据失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "获取数据失败");
		}
		catch (Exception e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "获取数据失败");
		}
		return bundle;
	}
	
	
	/**
	 * 根据车系id获取车型列表
	 */
	public static Bundle getCarTypeList(String seriesId) {
		Bundle bundle = new Bundle();
		InputStream in = null;
		String url = String.format("http://open.vehicle.example/api/v1/Vehicle/Type?series=%s", seriesId);
		Log.v("mylogutil", "根据车型id获取车型列表url+++ " + url);
		// One cache entry per series id, so seriesId "302" reads and writes key
		// m_car_typeList_302.
		String cacheKey = "m_car_typeList_" + seriesId;
		String json = null;
		try {
			if(fileUtles != null)
			{
				json = fileUtles.getJsonByKey(cacheKey);
				Log.v("mylogutil", "根据车型id获取车型列表+++" + " 从缓存中取出来");
			}
			if(StringUtils.isEmpty(json))
			{
				in = Network.getResponse(url);
				if(in != null)
					json = inputStreamTOString(in, code);
			}
			if (TextUtils.isEmpty(json)) {
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "获取数据失败");
				return bundle;
			}
			// A non-array top-level value or an empty array ends as Result 0, exactly as in the
			// other two loaders.
			JSONArray array = (JSONArray) new JSONTokener(json
					.toString()).nextValue();
			if (array != null && array.length() > 0) {
				Gson gson = new Gson();
				//解析数据，保存在我们返回的bundle中
				bundle.putInt("Result", 1);
				ArrayList<CarType> typeList = (ArrayList<CarType>) gson
						.fromJson(array.toString(),
								new TypeToken<ArrayList<CarType>>() {
								}.getType());
				
				bundle.putSerializable("List", typeList);
				if(fileUtles != null)
				{
					fileUtles.cache(cacheKey, "");
					fileUtles.cache(cacheKey, json);
				}
				
			} else {
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "获取数据失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "获取数据失败");
		}
		catch (Exception e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "获取数据失败");
		}
		return bundle;
	}
	
	/** 将输入流转化为String **/
	public static String inputStreamTOString(InputStream in ,String code) throws Exception{ 
		// Buffers the whole stream before decoding it in one go, so a multi-byte UTF-8 character
		// split across two 1024-byte reads still decodes correctly; an unsupported charset name
		// throws, which the loaders report as Result 0.
		ByteArrayOutputStream bos  =   new  ByteArrayOutputStream(); 
		byte []  data  =   new   byte [ 1024 ]; 
		int  count  =   - 1 ; 
		// read returns -1 only at end of stream, and each pass writes exactly count bytes, so a
		// final partial read of 300 bytes appends 300 bytes, not 1024.
		while ( ( count = in.read(data,0,1024))  !=   - 1 ) 
			bos.write(data, 0 ,count); 
		data  =   null ; 
		return   new  String(bos.toByteArray(),code);
	}
	
}
