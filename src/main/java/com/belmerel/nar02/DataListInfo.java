/*
 * Loads a JSON array of list entries from an asset file and keeps the parsed arrays in a static
 * list. It then copies one chosen entry's five string fields into public static fields for callers
 * to read. allListInfoJsonDataParse must run first: it reads the asset through
 * loadListInfoJsonData and parses it, and later calls do nothing while the list is non-empty.
 * loadSetListInfoJsonData then looks up an entry by list and entry index and overwrites the ex*
 * fields, which therefore always describe the last entry loaded.
 */
package com.belmerel.nar02;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataListInfo {

	public static DataListInfo dataListInfo;	

	public static String exListData_AppIndex = "";
	public static String exQuizData_IconFileName = "";
	public static String exQuizData_AppTitle = "";
	public static String exQuizData_AppComment = "";
	public static String exQuizData_LinkUrl = "";
	
	/**
	 * Parsed arrays indexed by list number; allListInfoJsonDataParse only ever fills index 0.
	 */
	private static ArrayList<JSONArray> mlistInfoJsonArrayArray = new ArrayList<JSONArray>();

	/**
	 * Returns false when the entry cannot be found: listInfoJsonData returns null, the field copy
	 * throws NullPointerException, and that is caught here. Otherwise it returns true, even when a
	 * key is missing, because setListInfoDataBody handles that case itself.
	 */
	public static boolean loadSetListInfoJsonData(int listIndex,int exIndex){
		try {
			JSONObject jsonBase_exData = listInfoJsonData(listIndex, exIndex);				
				setListInfoDataBody(jsonBase_exData);	
		}catch (NullPointerException e) {
			 LogUtil.e("NP", "!!!!!! loadSetListInfoJsonData ERROR",e);
			 return false;
		}					
		return true;
	}
	
	public static JSONObject listInfoJsonData(int listIndex,int exIndex){
		JSONObject jsonBase_exData = null;
		
		if (mlistInfoJsonArrayArray == null )return jsonBase_exData;
		try {			
			// An unknown listIndex throws IndexOutOfBoundsException, and an unknown exIndex makes
			// JSONArray.get throw JSONException. Both are logged and give null.
			JSONArray json_AllListInfo = mlistInfoJsonArrayArray.get(listIndex);	
			jsonBase_exData = (JSONObject)json_AllListInfo.get(exIndex);
		} catch (JSONException e) {
			LogUtil.e("NP","!!!!!! listInfoJsonData ERROR",e);
		} catch (IndexOutOfBoundsException e) {
			LogUtil.e("NP", "!!!!!! listInfoJsonData ERROR",e);
		}				
		return jsonBase_exData;
	}

	/**
	 * Copies the five fields in order. If a key is missing, getString throws: the fields before it
	 * are already updated, and the ones after it keep the previous entry's values.
	 */
	public static void setListInfoDataBody(JSONObject jsonExtradata){
		try {
			exListData_AppIndex = jsonExtradata.getString("AppIndex");					
			exQuizData_IconFileName = jsonExtradata.getString("IconFileName");
			exQuizData_AppTitle = jsonExtradata.getString("AppTitle");
			exQuizData_AppComment = jsonExtradata.getString("AppComment");
			exQuizData_LinkUrl = jsonExtradata.getString("LinkUrl");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void allListInfoJsonDataParse(Context context){
		//*** json情報格納準備はこっちで処理
		if(mlistInfoJsonArrayArray == null)mlistInfoJsonArrayArray = new ArrayList<JSONArray>();
		// The size check makes the parse happen once per process. A failed parse adds nothing, so
		// the next call tries again.
		if (mlistInfoJsonArrayArray.size() == 0){
	
			for (int index=0;index < 1;index++){
				
				JSONArray json_AllListInfo = null;
				JSONObject jsonBase_exData = null;
				try {
					String jsonString = loadListInfoJsonData(context,index);
					json_AllListInfo = new JSONArray(jsonString);

					mlistInfoJsonArrayArray.add(json_AllListInfo);
					jsonBase_exData = (JSONObject)json_AllListInfo.get(0);			

				} catch (JSONException e) {
					LogUtil.e("NP","!!!!!! allListInfoJsonDataParse ERROR",e);
				}
			}
		}
	}


	public static String loadListInfoJsonData(Context context, int fileIndex_Lang){
		Resources res = context.getResources();
		String   readStr  = null;
		// Only one asset name is listed, so fileIndex_Lang must be 0.
		String[] readFile = {"json_list_android.txt"};
		
		InputStream in = null;
		BufferedReader reader = null;
		StringBuilder builder = null;
		
		try {
			// アセットファイルを開く
			in = res.getAssets().open(readFile[fileIndex_Lang]);
			// リソースを読み込む
			reader = new BufferedReader(new InputStreamReader(in));
			builder = new StringBuilder();
			// Lines are appended without their line breaks. JSON treats line breaks as whitespace,
			// so the parse result is unchanged.
			while ((readStr = reader.readLine()) != null) {
				LogUtil.d("NP4","loadListInfoJsonData JsonDataString:"+readStr.length());
				builder.append(readStr);
			}
		} catch (IOException e) {
			LogUtil.e("NP","!!!!!! loadListInfoJsonData ERROR",e);
			return null;
		} finally {
			try {
				// Closing the reader also closes the stream it wraps, so in is closed directly
				// only when the reader was never built.
				if (reader != null) reader.close();
				else if (in != null) in.close();
			} catch (IOException e) {
				LogUtil.e("NP","!!!!!! loadListInfoJsonData ERROR",e);
			}
		}
		return builder.toString();
	}
	
	
	/**
	 * Returns the number of entries in parsed list no, which requires allListInfoJsonDataParse to
	 * have succeeded first.
	 */
	public static int getJsonArrayDataSize(int no){
		JSONArray json_AllListInfo = mlistInfoJsonArrayArray.get(no);	
		return json_AllListInfo.length();
	}
	
	
	public static void init(Resources resource){
	}
	

	/**
	 * リソースの解放
	 */
	public static void release(){
		//開放
		dataListInfo = null;
	}
	
	/**
	 * Each construction replaces the static dataListInfo reference with the newest instance.
	 */
	DataListInfo(){
		dataListInfo = this;
	}	

}
