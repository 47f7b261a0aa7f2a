/*
 * Supplies hand-made stroke data for handwriting tests. Each character maps to a list of strokes
 * in unit coordinates, built once in a static block from compact text tables, with voiced,
 * semi-voiced and small kana derived from their base kana. Callers fetch a character's strokes
 * with of (or hiragana, kanji and partial, which call it), which hands out copies so the shared
 * table is not changed. toView then maps those strokes into a pixel box of a view and fills in
 * points along each segment, so touch events come spaced like a moving finger.
 */
package com.belmerel.nar02;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Test ink for the handwriting screens: hand-written polylines, authored separately from the
 * recogniser's dictionary (res/raw/all_jis_u.txt, made by stubs/hwr/make_dict.py) with other
 * shapes, proportions and point counts, so recognising them tests the stand-in engine rather
 * than echoing its templates.
 *
 * Coordinates are in 0..1 unit space (y down), one float[] per stroke: x0,y0,x1,y1,...
 * Points are sparse corners; a test should interpolate along each segment when it turns
 * them into MotionEvents (see {@link #densify}).
 */
public final class Ink {
    private Ink() {
    }

    /* Table: "<char> stroke|stroke|..." with points "x,y" in percent. */
    private static final String KANA =
        "あ 22,30 50,29 80,26|48,10 47,50 50,92|68,42 58,65 42,84 28,86 22,74 32,60 55,52 78,56 88,70 84,86 62,95\n"
      + "い 24,24 21,55 27,80 36,84|72,34 82,50 85,68\n"
      + "う 38,10 62,18|26,46 48,36 72,38 80,55 70,78 45,94\n"
      + "え 40,10 62,20|25,42 70,38 24,90 46,72 58,82 64,90 88,90\n"
      + "お 16,32 66,30|38,10 39,52 40,88 28,90 18,82 30,68 58,60 82,68 85,84 66,95|70,24 84,38\n"
      + "か 18,38 60,34 66,50 60,80 48,92|42,10 36,50 24,90|76,30 84,46 90,62\n"
      + "き 26,26 72,20|22,46 80,40|42,10 68,66|36,72 32,82 44,92 76,94\n"
      + "く 64,10 28,52 66,92\n"
      + "け 20,16 18,55 25,90|42,38 90,34|70,12 72,58 66,80 46,95\n"
      + "こ 30,26 76,24 68,34|24,70 34,82 84,84\n"
      + "さ 22,34 82,26|42,10 70,62|32,72 28,82 42,92 76,94\n"
      + "し 32,10 30,64 42,90 66,88 86,70\n"
      + "す 14,32 90,28|54,8 54,50 42,60 35,52 44,44 54,50 53,72 42,96\n"
      + "せ 14,44 90,38 82,52|68,14 70,66 60,66|34,14 32,78 44,90 82,92\n"
      + "そ 32,15 70,10 22,50 86,44 52,58 46,76 58,92 80,94\n"
      + "た 16,36 58,32|40,10 34,54 22,94|56,52 88,48|54,76 60,88 90,88\n"
      + "ち 18,32 78,26|46,8 34,62 60,50 82,62 78,84 50,96\n"
      + "つ 12,40 46,30 82,36 86,56 66,78 38,88\n"
      + "て 14,28 90,18 50,42 40,66 50,88 74,94\n"
      + "と 36,14 48,48|74,34 32,58 30,82 46,92 82,90\n"
      + "な 14,32 52,28|36,10 20,78|70,30 84,46|62,48 60,82 44,92 38,82 54,76 70,82 86,96\n"
      + "に 22,14 16,54 24,92|46,30 78,26 70,36|46,66 52,82 86,84\n"
      + "ぬ 26,26 42,78|58,14 30,82 22,78 38,46 70,38 86,58 82,86 68,90 66,78 80,78 92,92\n"
      + "ね 34,8 32,96|14,34 38,32 18,78 50,46 78,46 82,74 70,90 64,78 78,76 92,90\n"
      + "の 50,22 38,70 26,82 16,58 34,32 62,24 86,42 82,74 58,92\n"
      + "は 18,14 15,54 23,92|42,34 86,30|66,10 68,74 58,92 46,82 58,74 82,82 92,92\n"
      + "ひ 14,26 42,24 24,58 38,88 62,86 74,50 78,26 84,50 96,62\n"
      + "ふ 44,10 58,20|54,32 34,70 50,86 38,90|18,66 8,82|74,58 90,82\n"
      + "へ 8,56 32,32 92,78\n"
      + "ほ 18,14 15,54 23,92|42,22 86,18|42,48 84,46|64,18 66,76 56,92 46,82 58,74 82,82 92,92\n"
      + "ま 20,26 84,22|24,50 80,46|52,8 53,72 42,90 30,82 42,72 70,80 86,94\n"
      + "み 20,22 52,18 30,70 20,82 15,74 34,60 66,62 90,78|72,38 64,70 52,94\n"
      + "む 16,32 56,28|34,10 34,58 24,66 24,54 36,52 34,78 46,88 82,86 84,66|74,26 88,42\n"
      + "め 24,26 40,82|62,12 34,78 20,78 34,46 70,38 86,58 80,82 54,94\n"
      + "も 46,8 38,50 38,80 54,94 76,82 80,54|18,34 68,32|18,56 66,54\n"
      + "や 16,46 58,32 82,38 84,54 66,64|52,16 64,28|34,8 46,50 58,96\n"
      + "ゆ 18,18 14,58 24,82 35,58 58,34 82,42 82,70 62,82|52,10 54,58 42,96\n"
      + "よ 42,38 78,34|44,8 44,76 30,90 18,78 34,70 66,78 90,92\n"
      + "ら 38,8 54,18|26,30 22,62 42,50 74,54 80,74 66,90 38,96\n"
      + "り 26,14 24,54 34,58|66,10 74,46 70,74 46,96\n"
      + "る 26,16 70,12 22,70 58,50 84,64 78,88 54,96 38,86 50,76 60,88\n"
      + "れ 34,8 32,96|14,34 38,32 18,78 50,46 66,42 70,82 92,92\n"
      + "ろ 26,16 70,12 22,66 58,50 84,64 78,88 50,96\n"
      + "わ 34,8 32,96|14,34 38,32 18,78 50,46 78,42 86,66 70,90 50,96\n"
      + "を 18,26 76,20|42,8 22,54 50,42 64,48|74,36 46,62 42,82 58,94 86,92\n"
      + "ん 46,8 16,92 38,52 52,54 58,86 70,92 90,70\n";

    /* Kanji: hand-drawn for the first answer of each my_kaki_NN file plus a few others. */
    private static final String KANJI = ""
      + "校 6,32 36,30|22,8 22,96|21,36 6,72|25,44 36,56|68,6 71,17|44,24 95,22|58,32 48,46|78,32 90,44|86,50 66,76 46,96|52,50 70,74 96,96\n"
      + "教 8,26 40,24|24,8 24,44|4,44 48,40|44,30 10,62|16,58 36,56 26,68|26,68 28,92 20,90|6,78 46,72|68,8 56,42|60,28 94,26|84,30 70,64 50,96|62,50 78,74 98,96\n"
      + "漢 10,12 20,20|6,36 18,44|6,90 14,78 24,60|34,16 94,16|52,6 54,28|76,6 74,28|50,34 51,50|50,34 78,34 77,50|51,50 77,50|44,60 84,60|34,74 98,74|64,30 62,70 40,98|68,80 82,90 96,98\n"
      + "観 4,16 50,14|16,6 18,24|38,6 36,24|20,28 4,56|12,44 12,96|36,28 42,36|14,40 50,38|30,40 30,92|16,56 46,54|16,72 46,70|14,90 52,88|60,8 60,60|60,8 92,8 92,60|62,24 90,24|62,40 90,40|62,58 90,58|70,60 66,80 54,96|82,60 82,90 90,96 98,92 98,80\n"
      + "慣 8,30 6,50|30,24 36,34|20,6 20,96|46,8 44,34 90,34|46,8 90,8 88,34|67,4 67,38|38,21 98,20|50,44 50,82|50,44 88,44 88,82|52,56 86,56|52,68 86,68|52,80 86,80|62,84 44,98|76,86 92,98\n"
      + "簡 20,4 8,20|16,12 40,12|26,14 30,24|62,4 52,20|58,12 90,12|70,14 76,24|10,30 10,98|10,30 40,30 40,52|12,41 38,41|12,52 38,52|60,30 60,52|60,30 92,30 92,94 84,96|62,41 90,41|62,52 90,52|38,60 38,90|38,60 64,60 64,90|40,75 62,75|40,89 62,89\n"
      + "歓 4,16 52,14|16,6 18,24|40,6 38,24|20,28 4,56|12,44 12,96|38,28 44,36|14,40 52,38|32,40 32,92|16,56 48,54|16,72 48,70|14,90 54,88|70,8 60,34|66,26 94,24 88,40|78,36 72,70 56,96|78,62 88,80 98,96\n"
      + "勧 6,18 56,16|18,8 20,26|44,8 42,26|22,30 6,58|14,46 14,96|42,30 48,38|16,42 56,40|34,42 34,92|18,58 52,56|18,74 52,72|16,92 58,90|62,36 94,34 92,80 82,94|80,10 76,60 58,96\n"
      + "緩 22,6 10,28 26,36|34,22 6,58 36,52|30,44 38,56|22,56 22,98|12,70 4,88|30,72 38,86|92,6 58,14|56,20 60,30|72,18 74,28|92,16 84,30|54,38 90,36|46,52 98,50|66,38 58,70 46,96|62,64 90,62 70,86 50,98|64,70 80,86 98,96\n"
      + "艦 18,4 12,14|12,14 10,60 4,96|12,16 32,16 32,90 26,96|20,30 24,40|2,56 38,52|20,64 24,76|42,6 66,6|44,6 44,50|44,18 62,18 62,28|44,28 62,28|52,28 52,50|44,38 62,38|44,50 64,50|76,4 66,24|70,16 96,16|80,24 86,34|44,62 44,90|44,62 94,62 94,90|60,62 60,90|76,62 76,90|40,92 98,92\n"
      + "憾 8,30 6,50|30,24 36,34|20,6 20,96|40,14 92,12|42,14 40,40 30,62|50,26 70,26|50,34 50,50|50,34 68,34 68,50|52,50 66,50|74,4 80,36 96,60 98,50|94,28 72,58|86,6 92,12|38,78 34,90|52,68 54,92 70,96 90,88|64,68 68,78|84,70 94,82\n"
      + "山 50,6 50,86|16,40 16,88 84,88|84,36 84,94\n"
      + "日 24,8 24,94|24,8 76,8 76,94|26,50 74,50|26,92 74,92\n"
      + "学 24,6 30,18|48,4 52,16|80,4 70,20|10,26 8,40|10,26 90,26 84,38|30,42 70,40 50,54|50,54 52,92 42,94|6,66 94,64\n"
      // the rest of my_kaki_05 (level 4, where the writing games start)
      + "航 24,6 16,18|12,18 12,70 4,94|12,18 36,18 36,88 30,94|20,32 24,42|4,56 40,50|20,64 24,76|70,6 74,16|48,26 96,24|62,40 60,70 48,94|62,40 82,40 82,86 90,94 98,86\n"
      + "証 18,6 24,14|4,22 38,22|10,36 32,36|10,50 32,50|10,64 10,92|10,64 32,64 32,92|10,90 32,90|50,12 94,12|72,12 72,88|72,48 90,48|54,40 54,88|46,90 98,88\n"
      + "製 22,4 14,12|8,14 54,14|6,24 58,24|14,32 14,46|14,32 52,32 52,44 48,46|32,4 32,50|70,8 70,36|88,2 88,46 82,50|48,50 52,56|8,60 92,60|44,62 26,80 8,90|30,76 30,96 44,88|70,64 54,76|48,66 70,86 96,96\n"
      + "志 8,18 92,18|50,4 50,44|26,44 74,44|16,62 10,80|32,54 32,88 42,94 74,94 78,82|50,56 58,68|80,58 92,76\n"
      + "寄 50,2 54,10|10,12 8,24|10,12 90,12 86,22|18,28 82,28|50,20 42,38 16,52|52,34 84,50|8,58 92,58|22,68 22,86|22,68 54,68 54,84|22,84 54,84|74,58 74,94 66,98\n"
      + "河 8,10 18,18|4,36 14,44|6,90 24,62|32,14 96,14|40,32 40,64|40,32 70,32 70,60|40,62 70,62|84,14 84,92 74,98\n"
      + "検 4,28 36,28|20,6 20,96|20,30 4,70|24,40 36,54|70,4 44,34|70,4 96,32|56,32 84,32|50,42 50,62|50,42 90,42 90,62|50,62 90,62|70,62 62,80 42,96|70,72 98,96\n"
      + "綿 20,4 8,22 18,30|22,24 6,50 32,44|26,36 34,50|20,50 20,96|10,66 4,84|28,66 36,80|72,2 66,12|50,12 50,46|50,12 90,12 90,46|50,28 90,28|50,46 90,46|52,56 52,86|52,56 92,56 92,80 86,86|72,48 72,98\n"
      + "貿 34,4 12,12|14,12 14,38 40,30|22,20 30,28|52,8 90,8 88,36 82,40|70,8 66,24 52,40|24,46 24,80|24,46 76,46 76,80|24,56 76,56|24,66 76,66|24,78 76,78|40,82 16,98|60,84 82,98\n";

    /**
     * Two strokes, appended after the base kana's strokes, so the mark is always written last.
     */
    private static final String DAKUTEN = "82,6 86,18|92,4 96,16";
    /**
     * One closed stroke: its first and last points are the same.
     */
    private static final String HANDAKUTEN = "90,5 85,8 84,14 89,18 95,16 97,10 90,5";
    /**
     * VOICED and VOICED_BASE are paired by index, so both must keep the same length and order;
     * index 0 pairs が with か.
     */
    private static final String VOICED = "がぎぐげござじずぜぞだぢづでどばびぶべぼ";
    private static final String VOICED_BASE = "かきくけこさしすせそたちつてとはひふへほ";
    /**
     * Paired by index with SEMI_BASE, in the same way as the voiced strings.
     */
    private static final String SEMI = "ぱぴぷぺぽ";
    private static final String SEMI_BASE = "はひふへほ";
    /**
     * Each small kana takes the shape at the same index of SMALL_BASE.
     */
    private static final String SMALL = "ぁぃぅぇぉっゃゅょゎ";
    private static final String SMALL_BASE = "あいうえおつやゆよわ";

    /**
     * Filled only by the static block; each value is a list of strokes, and each stroke is a flat
     * x,y array.
     */
    private static final Map<Character, float[][]> TABLE = new HashMap<>();

    static {
        // Order matters: the base kana must be loaded before the derived forms read them, or
        // TABLE.get returns null and concat fails.
        load(KANA);
        load(KANJI);
        // concat copies stroke references, so a voiced form shares its stroke arrays with its
        // base; of clones them before returning.
        for (int i = 0; i < VOICED.length(); i++) {
            TABLE.put(VOICED.charAt(i), concat(TABLE.get(VOICED_BASE.charAt(i)), parse(DAKUTEN)));
        }
        for (int i = 0; i < SEMI.length(); i++) {
            TABLE.put(SEMI.charAt(i), concat(TABLE.get(SEMI_BASE.charAt(i)), parse(HANDAKUTEN)));
        }
        // Scale 0.6 with offsets 0.15 and 0.35 maps the unit square to x 0.15..0.75 and y
        // 0.35..0.95; a point at (0.5, 0.5) lands at (0.45, 0.65).
        for (int i = 0; i < SMALL.length(); i++) {
            // written smaller, in the lower-left of the cell
            TABLE.put(SMALL.charAt(i), transform(TABLE.get(SMALL_BASE.charAt(i)), 0.6f, 0.15f, 0.35f));
        }
    }

    /** The 46 basic hiragana (あ..ん, no small kana) in table order. */
    public static final String BASIC_HIRAGANA =
        "あいうえおかきくけこさしすせそたちつてとなにぬねのはひふへほまみむめもやゆよらりるれろわをん";
    /** Voiced and semi-voiced hiragana. */
    public static final String MARKED_HIRAGANA = VOICED + SEMI;
    /** Small hiragana (ink = the large shape, drawn smaller). */
    public static final String SMALL_HIRAGANA = SMALL;

    /** True when ink exists for c. */
    public static boolean has(char c) {
        // Derived kana count too, as they live in the same table.
        return TABLE.containsKey(c);
    }

    /** Every character that has ink, kana first. */
    public static String chars() {
        // Built from the source strings rather than the map, so the order is fixed: basic, marked
        // and small kana, then kanji in table order.
        StringBuilder sb = new StringBuilder(BASIC_HIRAGANA).append(MARKED_HIRAGANA).append(SMALL);
        for (String line : KANJI.split("\n")) {
            if (!line.isEmpty()) {
                sb.append(line.charAt(0));
            }
        }
        return sb.toString();
    }

    /** Strokes of c in unit space (a fresh copy); throws if there is no ink for c. */
    public static float[][] of(char c) {
        float[][] s = TABLE.get(c);
        // An unknown character fails at once instead of yielding null.
        if (s == null) {
            throw new IllegalArgumentException("no ink for " + c);
        }
        float[][] out = new float[s.length][];
        for (int i = 0; i < s.length; i++) {
            // Each stroke is cloned, so a test can shift or scale the result without changing
            // TABLE or the other characters that share those stroke arrays.
            out[i] = s[i].clone();
        }
        return out;
    }

    /** The first n strokes of c: an unfinished character. */
    public static float[][] partial(char c, int n) {
        // Arrays.copyOf pads with null strokes when n exceeds the stroke count and throws for a
        // negative n; partial('く', 1) is the whole single-stroke character.
        return Arrays.copyOf(of(c), n);
    }

    /** Hiragana ink (basic, voiced, semi-voiced or small). */
    public static float[][] hiragana(char c) {
        return of(c);
    }

    /** Kanji ink; only the kanji listed in {@link #kanjiChars()}. */
    public static float[][] kanji(char c) {
        // Does not check that c is a kanji; any character with ink is returned.
        return of(c);
    }

    /** The kanji that have ink. */
    public static String kanjiChars() {
        StringBuilder sb = new StringBuilder();
        // The same scan as chars, without the kana.
        for (String line : KANJI.split("\n")) {
            if (!line.isEmpty()) {
                sb.append(line.charAt(0));
            }
        }
        return sb.toString();
    }

    /**
     * Unit strokes mapped into a box of the view (left, top, size in pixels) with points about
     * step pixels apart along every segment, as a finger would produce them.
     */
    public static float[][] toView(float[][] unit, float left, float top, float size, float step) {
        float[][] out = new float[unit.length][];
        for (int s = 0; s < unit.length; s++) {
            float[] p = new float[unit[s].length];
            // x and y are scaled by one size, so shapes keep their proportions; with left 10, top
            // 20 and size 200, the point (0.5, 0.25) becomes (110, 70).
            for (int i = 0; i < p.length; i += 2) {
                p[i] = left + unit[s][i] * size;
                p[i + 1] = top + unit[s][i + 1] * size;
            }
            out[s] = densify(p, step);
        }
        return out;
    }

    /** Adds points so that consecutive points are at most step apart. */
    public static float[] densify(float[] p, float step) {
        // A single point, or an empty stroke, has no segment to fill and is copied as it is.
        if (p.length <= 2) {
            return p.clone();
        }
        // 64 floats is only a starting size; the buffer doubles when full.
        float[] out = new float[64];
        int n = 0;
        for (int i = 0; i + 3 < p.length; i += 2) {
            float dx = p[i + 2] - p[i];
            float dy = p[i + 3] - p[i + 1];
            // Each segment is cut into ceil(length / step) parts, at least one; a 25 px segment
            // with step 10 gives 3 parts, emitting its start and the points at one and two thirds.
            int parts = Math.max(1, (int) Math.ceil(Math.hypot(dx, dy) / step));
            for (int k = 0; k < parts; k++) {
                if (n + 2 > out.length) {
                    out = Arrays.copyOf(out, out.length * 2);
                }
                // Only each segment's start is emitted here, never its end, so a shared corner
                // appears once; the stroke's last point is added after the loop.
                out[n++] = p[i] + dx * k / parts;
                out[n++] = p[i + 1] + dy * k / parts;
            }
        }
        // Makes room for the last point even when the loop filled the buffer exactly.
        if (n + 2 > out.length) {
            out = Arrays.copyOf(out, n + 2);
        }
        out[n++] = p[p.length - 2];
        out[n++] = p[p.length - 1];
        // Trimmed to the floats actually written.
        return Arrays.copyOf(out, n);
    }

    /**
     * Each non-empty line is "<char> <strokes>"; substring(2) skips the character and the one
     * space after it, which holds because each key is a single UTF-16 unit. A later line with the
     * same character replaces an earlier one.
     */
    private static void load(String table) {
        for (String line : table.split("\n")) {
            if (!line.isEmpty()) {
                TABLE.put(line.charAt(0), parse(line.substring(2)));
            }
        }
    }

    private static float[][] parse(String strokes) {
        // Strokes are split on '|', points within a stroke on runs of spaces, and each point is
        // "x,y" in whole percent.
        String[] parts = strokes.split("\\|");
        float[][] out = new float[parts.length][];
        for (int s = 0; s < parts.length; s++) {
            String[] pts = parts[s].trim().split(" +");
            out[s] = new float[pts.length * 2];
            for (int i = 0; i < pts.length; i++) {
                String[] xy = pts[i].split(",");
                // Dividing by 100 turns percent into unit space; the point 22,30 becomes (0.22,
                // 0.30).
                out[s][2 * i] = Integer.parseInt(xy[0]) / 100f;
                out[s][2 * i + 1] = Integer.parseInt(xy[1]) / 100f;
            }
        }
        return out;
    }

    private static float[][] concat(float[][] a, float[][] b) {
        // b's strokes follow a's, so appended marks come last.
        float[][] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private static float[][] transform(float[][] a, float scale, float dx, float dy) {
        float[][] out = new float[a.length][];
        for (int s = 0; s < a.length; s++) {
            out[s] = new float[a[s].length];
            for (int i = 0; i < a[s].length; i += 2) {
                // Each point is scaled about the origin and then shifted; the counts of strokes
                // and points stay the same.
                out[s][i] = dx + a[s][i] * scale;
                out[s][i + 1] = dy + a[s][i + 1] * scale;
            }
        }
        return out;
    }
}
