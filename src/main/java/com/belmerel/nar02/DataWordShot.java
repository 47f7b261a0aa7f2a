/*
 * Loads a word dictionary from the raw XML resource worddict into static parallel lists and
 * answers lookups by reading. Each key element sets the current reading and records in
 * quizIndexList the position its first string will take. Each string element is appended to
 * quizMondaiList, with that reading at the same position in quizYomiList. For example, key a with
 * strings X and Y, then key b with Z, give indexes [0, 2], yomi [a, a, b] and a count of 3.
 */
package com.belmerel.nar02;

import android.content.res.Resources;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DataWordShot {

	public static final int QUIZ_ARRAY_SIZE = 7000;
	public static int quizMondaiMaxNum = 0;
	public static ArrayList<String> quizMondaiList = new ArrayList<String>();
	public static ArrayList<String> quizYomiList = new ArrayList<String>();
	public static ArrayList<String> quizKeyList = new ArrayList<String>();
	public static ArrayList<Integer> quizIndexList = new ArrayList<Integer>();

	
	public static DataWordShot self = null;
	
	// コンストラクタ -----------------------------------------------------------------------------------------
	
	DataWordShot() {
		self = this;
	}
	
	// 読み込み、解放 -----------------------------------------------------------------------------------------

	public static void init( Resources res ) {

		// init does nothing until an instance has been constructed, and again after release clears
		// self.
		if( self == null )
			return;
		
		quizMondaiList.clear();
		quizYomiList.clear();
		quizKeyList.clear();
		quizIndexList.clear();
		
	
		InputStream is = res.openRawResource(R.raw.worddict);
		
		XmlPullParser xpp = Xml.newPullParser();
		try {
			xpp.setInput(is, "UTF-8");
		} catch (XmlPullParserException e) {
		}

		String xml_key = null;
		int xml_index = 0;

		try{
			for(int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
				if((eventType == XmlPullParser.START_TAG) && ("key".equals(xpp.getName()))) {
					xml_key = xpp.nextText();
					quizKeyList.add(xml_key);
					quizIndexList.add(xml_index);
				}
				else if((eventType == XmlPullParser.START_TAG) && ("string".equals(xpp.getName()))) {
					quizMondaiList.add(xpp.nextText());
					// Strings that come before any key get a null reading.
					quizYomiList.add(xml_key);
					xml_index++;
				}
			}
		} catch (IOException e) {
		} catch (XmlPullParserException e) {
		}
		
		try {
			is.close();
		} catch (IOException e) {
		}
		
		// Set even when parsing stopped on an error, so it counts only the strings read up to that
		// point.
		quizMondaiMaxNum = xml_index;
		
		
	}
	
	public static void initResPlst( Resources res ) {


	}

	public static void release() {

		self = null;
		
	}

	// 要素取得 -----------------------------------------------------------------------------------------

	public static void createSubListAnswer(String yomi, ArrayList<String> ansKanjiList) {
		
		ansKanjiList.clear();

		// The range runs from the first to the last entry with this reading, so it matches only
		// that reading's entries when they sit together. An unknown reading gives -1 and leaves
		// the list empty.
		int ixStart = quizYomiList.indexOf(yomi);
		int ixEnd = quizYomiList.lastIndexOf(yomi);
		
		for( ; ixStart >= 0 && ixStart <= ixEnd; ixStart++)
			ansKanjiList.add(quizMondaiList.get(ixStart));
	}
	
	/**
	 * Appends, without clearing dummyKanjiList first, each entry under the reading that is not
	 * already in ansKanjiList.
	 */
	public static void createSubListDummy(String yomi, ArrayList<String> ansKanjiList, ArrayList<String> dummyKanjiList) {
		
		int ixStart = quizYomiList.indexOf(yomi);
		int ixEnd = quizYomiList.lastIndexOf(yomi);
		
		for( ; ixStart >= 0 && ixStart <= ixEnd; ixStart++) {
			String tmp = quizMondaiList.get(ixStart);
			boolean isExist = false;
			for( int i = 0; i < ansKanjiList.size(); i++) {
				String a = "";
				try {
					a = ansKanjiList.get(i);
				} catch (Exception e) {
				}
				isExist = isExist || tmp.equals(a);
			}
			if(!isExist) {
				dummyKanjiList.add(tmp);
			}
		}
		
	}

}
