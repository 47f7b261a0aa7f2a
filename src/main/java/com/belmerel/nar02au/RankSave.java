/*
 * Keeps a high-score table of 10 kinds by 5 ranks, where each entry holds an 8-character name and
 * title, a score and the minute it was set. It saves the table to the app's private file
 * nip09Rank.dat and reads it back with Java serialization. Every method works on the single
 * theRank object, which loadRank may replace outright.
 */
package com.belmerel.nar02au;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class RankSave implements Serializable {
	private static final long serialVersionUID = 4738103210934875431L;
	
	/**
	 * 読込一時保管エリア
	 */
	public RankData theRank;

	/**
	 * Because this is an inner class, serializing it also writes the enclosing RankSave, so the
	 * outer class must be Serializable as well.
	 */
	public class RankData implements Serializable {
		private static final long serialVersionUID = 4783922295831782906L;
		
		/**
		 * Indexed [kind][rank][char]: 10 kinds, 5 ranks and 8 characters, as sized in initRank.
		 */
		public char[][][] name;
		public char[][][] title;
		public int[][] score;
		public int[][] year,month,day,hour,minute;
		public int lastNamePos;
		public char[] lastName = {' ',' ',' ',' ',' ',' ',' ',' '};
	}
	
	/**
	 * コンストラクタ
	 */
	public RankSave() {
		initRank();
	}
	
	public void initRank() {
		theRank = null;
		theRank = new RankData();
		theRank.name = new char[10][5][8];
		theRank.score = new int[10][5];
		theRank.title = new char[10][5][8];
		theRank.year = new int[10][5];
		theRank.month = new int[10][5];
		theRank.day = new int[10][5];
		theRank.hour = new int[10][5];
		theRank.minute = new int[10][5];
		theRank.lastNamePos = 0;
		
		clearRank();
	}
	
	/**
	 * 成績・記録の初期化を行う
	 */
	public void clearRank() {
		for (int kind=0; kind<10; kind++) {
			for (int rank=0; rank<5; rank++) {
				for (int i=0; i<8; i++) {
					// Blank slots hold the full-width space U+3000 rather than zero chars.
					theRank.name[kind][rank][i] = '\u3000';
					theRank.title[kind][rank][i] = '\u3000';
				}
				theRank.score[kind][rank] = 0;
				theRank.year[kind][rank] = 0;
				theRank.month[kind][rank] = 0;
				theRank.day[kind][rank] = 0;
				theRank.hour[kind][rank] = 0;
				theRank.minute[kind][rank] = 0;
			}
		}
	}
	/**
	 * 成績・記録の日時を登録する
	 */
	public void setDateAndTime(int kind, int rank) {
		java.util.Calendar c = java.util.Calendar.getInstance();

		//カレンダーオブジェクトから直接各データを取り出す
		theRank.year[kind][rank] = c.get(java.util.Calendar.YEAR);
		// Calendar.MONTH counts from zero, so January is stored as 0.
		theRank.month[kind][rank] = c.get(java.util.Calendar.MONTH);
		theRank.day[kind][rank] = c.get(java.util.Calendar.DAY_OF_MONTH);
		theRank.hour[kind][rank] = c.get(java.util.Calendar.HOUR_OF_DAY);
		theRank.minute[kind][rank] = c.get(java.util.Calendar.MINUTE);
    }
	
	
	/**
	 * 記録ファイルを読み込みシャトルクラスに保持する
	 * @param context
	 */
	public void loadRank(Context context) {
		try {
			Object work = readFile(context, "nip09Rank.dat");
			if (work != null) {
				// readFile returns null on any read error, which keeps the old table; a stored
				// object of another type throws here and is caught the same way.
				theRank = (RankData)work;
			}
		} catch (Exception e) {
		}
		// バージョンが古いのなかったことにする
		if (theRank.lastNamePos >= 8) {
			// A position of 8 or more cannot index the 8-character lastName, so such data is reset
			// to position 0 and a full-width blank name.
			theRank.lastNamePos = 0;
			theRank.lastName = "\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000".toCharArray();
		}
	}
	/**
	 * 記録ファイルをストレージに保存する
	 * @param context
	 */
	public void saveRank(Context context) {
		// Overwrites any earlier file, and writeFile drops any failure.
		writeFile(context, "nip09Rank.dat", theRank);
	}

	/**
	 * ファイルの読み込み
	 * @param context
	 * @param filename
	 * @return
	 */
	private Object readFile(Context context, String filename) {
		try (FileInputStream in = context.openFileInput(
		            filename)) {
			in.available();
			ObjectInputStream objectIn = new ObjectInputStream(in);
			Object pObject = objectIn.readObject();
			objectIn.close();
			in.close();
			
			return pObject;
			
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * ファイルの書き込み
	 * @param context
	 * @param filename
	 * @param pObject
	 */
	private void writeFile(Context context, String filename, Object pObject) {
		try (FileOutputStream out = context.openFileOutput(
			filename, Context.MODE_PRIVATE)) {
			ObjectOutputStream objectOut = new ObjectOutputStream(out);
			objectOut.writeObject(pObject);
			objectOut.close();
			out.close();
		} catch (Exception e) {
		}
	}

}
