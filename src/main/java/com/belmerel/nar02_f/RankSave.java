/*
 * Holds a score table of 10 by 5 slots and saves it to a private app file with Java serialization.
 * The constructor runs initRank, which allocates each array and blanks it through clearRank.
 * loadRank may then swap in the stored table, and saveRank writes theRank back under the same file
 * name. All read and write errors are swallowed, so after a failed load theRank keeps its previous
 * contents.
 */
package com.belmerel.nar02_f;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;

public class RankSave implements Serializable {
    private static final long serialVersionUID = 4738103210934875431L;

    /**
     * Replaced as a whole by initRank and by a successful loadRank, so other references to the old
     * RankData stop seeing updates.
     */
    public RankData theRank;

    /**
     * Parallel arrays indexed [lvl][slot], with lvl 0–9 and slot 0–4; name and title hold 8 chars
     * per slot.
     */
    public class RankData implements Serializable {
        private static final long serialVersionUID = 4783922295831782906L;

        public char [][][]  name;
        public int     [][]  score;
        public char [][][]  title;
        public int     [][]  year;
        public int     [][]  month;
        public int     [][]  day;
        public int     [][]  hour;
        public int     [][]  minute;
        public int          lastNamePos;
        public char []      lastName;
    }

    public RankSave() {
        initRank();
    }

    public void initRank() {
        theRank = null;
        theRank = new RankData();
        theRank.name      = new char[10][5][8];
        theRank.score     = new int[10][5];
        theRank.title     = new char[10][5][8];
        theRank.year      = new int[10][5];
        theRank.month     = new int[10][5];
        theRank.day       = new int[10][5];
        theRank.hour      = new int[10][5];
        theRank.minute    = new int[10][5];
        theRank.lastNamePos = 0;
        theRank.lastName = new char[]{
                ' ',' ',' ',' ',' ',' ',' ',' '
        };
        clearRank();
    }

    /**
     * Blanks all 50 slots: name and title become eight full-width spaces, and score and time
     * fields become 0. lastNamePos and lastName are left as they are.
     */
    public void clearRank() {

        for(int lvl=0; lvl<10; lvl++) {
            for (int c = 0; c < 5; c++) {
                for (int i = 0; i < 8; i++) {
                    theRank.name[lvl][c][i] = '\u3000';
                    theRank.title[lvl][c][i] = '\u3000';
                }
                theRank.score[lvl][c] = 0;
                theRank.year[lvl][c] = 0;
                theRank.month[lvl][c] = 0;
                theRank.day[lvl][c] = 0;
                theRank.hour[lvl][c] = 0;
                theRank.minute[lvl][c] = 0;
            }
        }
    }

    public void setDateAndTime( int lvl, int rank ) {
        Calendar calendar = Calendar.getInstance();

        theRank.year[lvl][rank]     = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so a time in March is stored as 2.
        theRank.month[lvl][rank]    = calendar.get(Calendar.MONTH);
        theRank.day[lvl][rank]      = calendar.get(Calendar.DAY_OF_MONTH);
        theRank.hour[lvl][rank]     = calendar.get(Calendar.HOUR_OF_DAY);
        theRank.minute[lvl][rank]   = calendar.get(Calendar.MINUTE);
    }

    public void loadRank(Context context) {
        try {
            Object theObject = readFile( context, "nip09Rank.dat");
            if(theObject!= null) {
                // A missing or unreadable file yields null and leaves theRank untouched. A stored
                // object of another type throws ClassCastException, which lands in the empty
                // catch.
                theRank = (RankData)theObject;
            }
        }
        catch(Exception e) {
        }

        // A stored position of 8 or more is reset to 0 with a blank name; negative values pass
        // unchanged.
        if(theRank.lastNamePos >= 8) {
            theRank.lastNamePos = 0;
            theRank.lastName = "\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000".toCharArray();
        }
    }

    public void saveRank(Context context) {
        writeFile( context, "nip09Rank.dat", theRank);
    }

    private Object readFile(Context context, String fileName) {
        try (FileInputStream inputStream = context.openFileInput(fileName)) {
            inputStream.available();

            ObjectInputStream objectInputStream = new ObjectInputStream(inputStream);
            Object theObject = objectInputStream.readObject();
            objectInputStream.close();
            return theObject;
        }
        catch(Exception e) {
            return null;
        }
    }

    private void writeFile(Context context, String fileName, Object object) {
        // MODE_PRIVATE replaces any earlier file of the same name on each save.
        try (FileOutputStream outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);
            objectOutputStream.writeObject(object);
            objectOutputStream.close();
        }
        catch(Exception e) {
        }
    }

}
