/*
 * Stand-in for the data class of the outside handwriting engine (native library hwr_u_jni),
 * which the project cannot have. Written from its only caller, HWR.java: HWR calls the no-arg
 * constructor, writes the ink into m_idat (setRecgDataIdata) and reads candidate code points
 * from m_moji (getRecgResult). No other field is used.
 */
package corp.pux.rakuhira.rakuhira;

public class RecgData {
    /**
     * Ink: 2 bytes per point on the 0..127 grid, (x | 0x80 while more points follow in the
     * stroke, y as a signed byte), ended by 0xff 0xff. Even length and big enough for every
     * point the views can collect (about 1055 points).
     */
    public byte[] m_idat = new byte[4096];

    /** Candidate code points, best first; the engine returns how many are valid. */
    public int[] m_moji = new int[32];

    public RecgData() {
    }
}
