/*
 * Keeps a ranking table of 10 ranks by 5 difficulty levels, each entry holding a score, an
 * 8-character name and title and the date and time it was made, and stores it as a serialized
 * object in the private file nip09Rank.dat. The constructor allocates and blanks the table through
 * initRank and clearRank. loadRank replaces it with the stored copy when one can be read, and
 * saveRank overwrites the file with the current one.
 */
package com.belmerel.nar02;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Calendar;

public class RankSave implements Serializable
{
    private static final long serialVersionUID = 4738103210934875431L;


//###
//### アーカイブデーター
//###
    public RankData theRank;

    //***** コンストラクタ ****************************************************************************************
    public RankSave()
    {
        initRank();
    }

    //***** 初期化 ************************************************************************************************
    public void initRank()
    {
        theRank = null;
        theRank = new RankData();
            // Array.newInstance with three lengths yields char[10][5][8], indexed by rank first,
            // then difficulty, then character position.
            theRank.name	= (char[][][])Array.newInstance(char.class, 10, 5, 8);		// [順位][難易度][文字位置]
            theRank.score	= (int[][])Array.newInstance(int.class, 10, 5);		// [順位][難易度]
            theRank.title	= (char[][][])Array.newInstance(char.class, 10, 5, 8);		// [順位][難易度][文字位置]
            theRank.year		= (int[][])Array.newInstance(int.class, 10, 5);	// [順位][難易度]
            theRank.month	= (int[][])Array.newInstance(int.class, 10, 5);	// [順位][難易度]
            theRank.day		= (int[][])Array.newInstance(int.class, 10, 5);	// [順位][難易度]
            theRank.hour		= (int[][])Array.newInstance(int.class, 10, 5);	// [順位][難易度]
            theRank.minute	= (int[][])Array.newInstance(int.class, 10, 5);	// [順位][難易度]
            theRank.lastNamePos	= 0;

        clearRank();
    }

    //***** ランキング消去　初期化　****************************************************************************************************
    public void clearRank()
    {
        for(int level=0; level< 5; level++){
            for(int i=0; i< 10; i++){
                for(int j=0; j< 8; j++){
                    // Empty text slots are filled with U+3000 full-width spaces, while every
                    // number starts at 0.
                    theRank.name  [i][level][j] = 0x3000;
                    theRank.title [i][level][j] = 0x3000;
                }
                theRank.score [i][level] = 0;
                theRank.year  [i][level] = 0;
                theRank.month [i][level] = 0;
                theRank.day   [i][level] = 0;
                theRank.hour  [i][level] = 0;
                theRank.minute[i][level] = 0;
            }
        }
    }
    //****** setDateAndTime **********************************************************************************************
    public void setDateAndTime(int x, int y)
    {
        Calendar cl = Calendar.getInstance();
        theRank.year  [x][y] = cl.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January is stored as 0 and December as 11; x is the
        // rank row 0 to 9 and y the difficulty 0 to 4, and other values throw.
        theRank.month [x][y] = cl.get(Calendar.MONTH);
        theRank.day   [x][y] = cl.get(Calendar.DATE);
        theRank.hour  [x][y] = cl.get(Calendar.HOUR_OF_DAY);
        theRank.minute[x][y] = cl.get(Calendar.MINUTE);
    }

    //**** ランキング・ファイルロード　****************************************************************************************************
    public void loadRank(Context context)
    {
        Object ret;
        try{
                ret = readFile(context, "nip09Rank.dat");
                // A missing or unreadable file makes readFile return null, so the table built by
                // the constructor stays in use; a stored object of another type throws on the cast
                // and is ignored.
                if( ret != null){
                    theRank = (RankData)ret;
                }

        } catch(Exception e)  { }

        // A cursor of 8 or more is out of range, so it is reset together with the last name, which
        // becomes eight full-width spaces.
        if(theRank.lastNamePos >= 8){
            theRank.lastNamePos = 0;
            theRank.lastName = "\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000".toCharArray();
        }
    }

    public void saveRank(Context context)
    {
        writeFile(context, "nip09Rank.dat", theRank);
    }

//***** ファイル操作
	private Object readFile( Context context, String inFileName )
    {
        Object ret = null;
        // Any failure, including a missing file, is caught and turns into a null result.
        try (FileInputStream fis = context.openFileInput(inFileName)) {

            fis.available();
            ObjectInputStream oos = new ObjectInputStream(fis);

            ret = oos.readObject();

            oos.close();
            fis.close();
        } catch (Exception e) { return null; }
        return ret;
    }

	private void writeFile(Context context, String inFileName, Object inObject)
    {
        // MODE_PRIVATE replaces any existing file, and write errors are dropped without notice.
        try (FileOutputStream fos = context.openFileOutput(inFileName, Context.MODE_PRIVATE)) {
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            // RankData is an inner class, so serializing theRank also writes its enclosing
            // RankSave, and reading it back creates a new enclosing instance.
            oos.writeObject(inObject);
            oos.close();
            fos.close();
        } catch (Exception e) { }
    }

    //##
    //##  ランキング保存　用クラス
    //##
    public class RankData implements Serializable
    {
        private static final long serialVersionUID = 4783922295831782906L;

        //---------------------------------------------------------
        public int[][]	  score;		// [順位][難易度]
        public int[][]        day;		// [順位][難易度]
        public int[][]        hour;		// [順位][難易度]
        public int[][]        minute;		// [順位][難易度]
        public int[][]        month;		// [順位][難易度]
        public char[][][]	  name;		// [順位][難易度][文字位置]
        /**
         * This default holds eight ASCII spaces, unlike the full-width spaces that clearRank and
         * loadRank use.
         */
        public char[]         lastName = {' ',' ',' ',' ',' ',' ',' ',' '};
        public int            lastNamePos;
        public char[][][]	  title;		// [順位][難易度][文字位置]
        public int[][]        year;		// [順位][難易度]
    }
}
