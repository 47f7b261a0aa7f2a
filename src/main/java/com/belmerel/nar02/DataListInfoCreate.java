/*
 * Builds the 6 by 5 table of listed entries in DataGlobal.preSetListInfo from the parsed list
 * JSON, and saves every cell to shared preferences. preSetListInfoCreate clears the table and
 * loads entries 0 to 5 of the given list through DataListInfo. It places each kept entry in a row
 * chosen by its title, then writes all 30 cells under keys built from row and column.
 * DataListInfo.allListInfoJsonDataParse must have parsed the JSON before this runs.
 */
package com.belmerel.nar02;

import android.content.Context;
import android.content.SharedPreferences;

public class DataListInfoCreate {
    private Context context;
    private DataListInfo mDataListInfo;
    private SharedPreferences pref;
	private SharedPreferences.Editor editor;

    /**
     * Drops the DataListInfo and context references held by this object; pref and editor are kept.
     */
    public void destroy(){
        try {
            if (mDataListInfo != null) {
                mDataListInfo = null;
            }
            if (context != null) {
                context = null;
            }
        } catch (Exception e){
            ;
        }
    }

    /**
     * imgID is passed to DataListInfo as the list index, so it selects which parsed list is read.
     */
    public void preSetListInfoCreate(Context context_,int imgID){
        mDataListInfo = new DataListInfo();


            //データ初期化
            DataGlobal.preSetListInfo = new String[DataGlobal.LIST_INFO_MAX_NUM][DataGlobal.LIST_INFO_DATA_NUM];
            // Every cell starts as an empty string, so rows that no entry maps to are saved as
            // empty strings rather than null.
            for(int i = 0; i< DataGlobal.LIST_INFO_MAX_NUM; i++) {
                for(int j = 0; j< DataGlobal.LIST_INFO_DATA_NUM; j++) {
                    DataGlobal.preSetListInfo[i][j] = "";
                }
            }


            {

                // setId is declared outside the loop. An entry whose title matches none of the
                // listed titles is therefore written to the row chosen for the previous entry, or
                // to row 0 if it is the first.
                int setId = 0;
                for (int j = 0; j < DataGlobal.LIST_INFO_MAX_NUM; j++) {
                    // Each call overwrites the DataListInfo static fields that the checks below
                    // read.
                    DataListInfo.loadSetListInfoJsonData(imgID, j);
                    // 「漢字力診断」の項目は一覧に載せない
                    if (!"漢字力診断".equals(DataListInfo.exQuizData_AppTitle)) {
                        // The title selects a fixed row, so the table order follows this mapping
                        // rather than the order of entries in the JSON.
                        if ("脳活力診断".equals(DataListInfo.exQuizData_AppTitle)) {
                            setId = 0;
                        } else if ("漢字力診断2".equals(DataListInfo.exQuizData_AppTitle)) {
                            setId = 1;
                        } else if ("筆順辞典".equals(DataListInfo.exQuizData_AppTitle)) {
                            setId = 2;
                        } else if ("書き取り漢字練習".equals(DataListInfo.exQuizData_AppTitle)) {
                            setId = 3;
                        } else if ("書き取り日本一周".equals(DataListInfo.exQuizData_AppTitle)) {
                            setId = 4;
                        } else if ("中学生漢字5分間トレーニング".equals(DataListInfo.exQuizData_AppTitle)) {
                            setId = 5;
                        }

                        DataGlobal.preSetListInfo[setId][0] = DataListInfo.exListData_AppIndex;
                        // Keeps the text before the first dot; for example, an icon named
                        // app_icon.png is stored as app_icon.
                        int dot_pos = DataListInfo.exQuizData_IconFileName.indexOf(".");
                        String file_name = DataListInfo.exQuizData_IconFileName.substring(0, dot_pos);
                        DataGlobal.preSetListInfo[setId][1] = file_name;
                        DataGlobal.preSetListInfo[setId][2] = DataListInfo.exQuizData_AppTitle;
                        DataGlobal.preSetListInfo[setId][3] = DataListInfo.exQuizData_AppComment;
                        DataGlobal.preSetListInfo[setId][4] = DataListInfo.exQuizData_LinkUrl;
                    }

                }

                // pref and editor are created lazily and kept in fields, so later calls on the
                // same object reuse one editor.
                if(pref == null) {
                    pref = context_.getSharedPreferences(DataGlobal.COMMON_SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
                    editor = pref.edit();
                }
                if(editor == null) {
                    editor = pref.edit();
                }
                String mukeyt = "";
                String elem_y = "";
                for(int y = 0; y< DataGlobal.LIST_INFO_MAX_NUM; y++){
                    elem_y = String.valueOf(y);
                    for(int x = 0; x< DataGlobal.LIST_INFO_DATA_NUM; x++){
                        // Builds the key for row y, column x; row 2, column 4 gives
                        // preSetListInfo2_4, for 30 keys in all.
                        mukeyt = "preSetListInfo" + elem_y + "_" + String.valueOf(x);
                        editor.putString(mukeyt,DataGlobal.preSetListInfo[y][x]);
                    }
                }
	    		// commit() writes synchronously before returning, unlike the apply() used for the
	    		// notice flags in DataGlobal.
	    		editor.commit();
            }

    }
}
