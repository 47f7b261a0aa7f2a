#!/usr/bin/env python3
"""Generate src/main/res/raw/all_jis_u.txt, the dictionary read by the stand-in
for the outside handwriting engine (stubs/test/.../HwrMatcher.java).

The real engine is a native library that the project cannot have; the stand-in
is a small template matcher, and this script writes its templates.

Format (UTF-8 text):
    #HWRDIC 1
    # comment lines ...
    <char> <class-hex> x,y x,y ...|x,y ...|...     strokes in writing order, 0..127 grid
    #END <entry count>
Class bits are the engine's RMODE_* bits: 400 = JIS X 0208 level-1 kanji,
800 = level-2 kanji, 10 = hiragana, 2 = digits, 4 = upper-case letters.
A character may have several lines (stroke-count variants).

Sources:
  * kanji: start/end points of every stroke from the Debian package
    python3-kanjidraw (kanjidraw/data.json), which is derived from KanjiVG
    (C) Ulrich Apel, CC BY-SA 3.0. The generated file carries that attribution
    and licence.  Included: every JIS X 0208 level-1 kanji, plus every other
    kanji found in the quiz files src/main/res/raw/my_kaki_*.txt, my_yomi_*.txt.
  * hiragana, full-width digits and letters: hand-authored below.

Usage: python3 stubs/hwr/make_dict.py [--root REPO] [--kanjidraw data.json]
Re-run it whenever the quiz files change.
"""
import argparse
import glob
import json
import math
import os
import sys

GRID = 127
CLS_KANJI1, CLS_KANJI2 = 0x400, 0x800
CLS_HIRA, CLS_NUMBER, CLS_UALPHA = 0x10, 0x2, 0x4

# ---------------------------------------------------------------------------
# Hand-authored templates. One line per character (or stroke-count variant):
#   <char> <stroke> | <stroke> | ...      a stroke is a polyline "x,y x,y ..."
# on the 0..127 grid (y grows downwards), strokes in standard order.
# Each polyline is resampled to 2..8 points equally spaced along its length,
# which is how the matcher resamples the input ink.
# ---------------------------------------------------------------------------
HIRAGANA = """
あ 25,35 98,30 | 58,12 56,60 62,112 | 82,50 68,80 50,100 32,102 26,88 40,70 70,62 98,70 108,90 95,110 72,118
い 28,30 25,65 32,95 42,102 | 88,40 100,60 104,82
う 45,12 80,22 | 30,55 60,42 92,48 96,72 80,100 52,118
え 48,12 80,24 | 28,52 85,45 28,112 55,88 70,100 80,112 108,110
お 18,38 82,34 | 45,10 46,60 46,108 32,110 20,100 36,82 70,72 100,82 104,102 85,116 | 85,28 105,45
か 20,45 75,40 80,60 70,95 58,110 | 50,12 42,60 28,110 | 92,35 102,55 110,75
き 30,30 90,24 | 25,55 98,48 | 50,10 80,80 | 45,85 38,98 52,112 90,114
き 30,30 90,24 | 25,55 98,48 | 50,10 80,75 42,88 45,108 88,114
く 80,12 32,62 80,115
け 25,18 22,65 30,110 | 50,45 110,40 | 85,12 88,70 78,100 55,118
こ 35,30 92,28 80,40 | 28,85 40,100 100,102
さ 25,40 100,32 | 50,12 85,75 | 38,88 32,100 50,112 92,114
さ 25,40 100,32 | 50,12 85,75 45,86 38,102 55,112 92,114
し 38,12 36,80 50,110 80,108 105,85
す 15,38 112,34 | 65,10 65,60 50,72 42,62 52,52 65,60 64,85 50,118
せ 15,52 112,45 100,62 | 82,15 84,80 72,80 | 40,15 38,95 52,110 100,112
そ 38,18 85,12 25,60 105,52 62,70 55,92 70,112 95,115
そ 40,12 78,20 | 75,22 25,60 105,52 62,70 55,92 70,112 95,115
た 18,42 70,38 | 48,12 40,65 25,115 | 68,62 108,58 | 65,92 72,108 110,108
ち 20,38 95,32 | 55,10 40,75 72,60 100,75 95,102 60,118
つ 12,48 55,35 100,42 105,68 80,95 45,108
て 15,32 110,22 60,50 48,80 60,108 90,115
と 42,15 58,58 | 90,40 38,70 35,100 55,112 100,110
な 15,38 62,32 | 42,12 22,95 | 85,35 102,55 | 75,58 72,100 52,112 45,100 65,92 85,100 105,118
に 25,15 18,65 28,112 | 55,35 95,30 85,42 | 55,80 62,100 105,102
ぬ 30,30 50,95 | 70,15 35,100 25,95 45,55 85,45 105,70 100,105 82,110 80,95 98,95 112,112
ね 40,10 38,118 | 15,40 45,38 20,95 60,55 95,55 100,90 85,110 78,95 95,92 112,110
の 60,25 45,85 30,100 18,70 40,38 75,28 105,50 100,90 70,112
は 22,15 18,65 28,112 | 50,40 105,35 | 80,12 82,90 70,112 55,100 70,90 100,100 112,112
ひ 15,30 50,28 28,70 45,108 75,105 90,60 95,30 102,60 118,75
ふ 52,12 70,25 | 65,38 40,85 60,105 45,110 | 22,80 10,100 | 90,70 110,100
ふ 52,12 70,25 55,45 40,85 60,105 45,110 | 22,80 10,100 | 90,70 110,100
へ 10,68 38,38 112,95
ほ 22,15 18,65 28,112 | 50,25 105,22 | 50,58 102,55 | 78,22 80,92 68,112 55,100 70,90 100,100 112,112
ま 25,30 102,26 | 28,60 98,56 | 62,10 64,88 50,110 35,100 52,88 85,98 105,115
み 25,25 62,22 35,85 25,100 18,90 40,72 80,75 108,95 | 88,45 78,85 62,115
む 18,38 68,34 | 40,12 40,70 28,80 28,65 42,62 40,95 55,108 100,105 102,80 | 90,30 108,50
め 28,30 48,100 | 75,15 40,95 25,95 40,55 85,45 105,70 98,100 65,115
も 55,10 45,60 45,98 65,115 92,100 98,65 | 22,40 82,38 | 22,68 80,66
や 18,55 70,38 100,45 102,65 80,78 | 62,20 78,35 | 40,10 55,60 70,118
ゆ 20,20 15,70 28,100 42,70 70,40 100,50 100,85 75,100 | 62,12 65,70 50,118
よ 50,45 95,40 | 52,10 52,92 35,110 22,95 40,85 80,95 108,112
ら 45,10 65,22 | 30,35 25,75 50,60 90,65 98,90 80,110 45,118
り 30,15 28,65 40,70 | 80,12 90,55 85,90 55,118
り 30,15 28,60 55,25 80,15 90,55 85,90 55,118
る 30,18 85,15 25,85 70,60 102,78 95,108 65,118 45,105 60,92 72,108
れ 40,10 38,118 | 15,40 45,38 20,95 60,55 80,50 85,100 110,112
ろ 30,18 85,15 25,80 70,60 102,78 95,108 60,118
わ 40,10 38,118 | 15,40 45,38 20,95 60,55 95,50 105,80 85,110 60,118
を 20,30 92,25 | 50,10 25,65 60,50 78,58 | 90,42 55,75 50,100 70,115 105,112
ん 55,10 18,112 45,62 62,65 70,105 85,112 108,85
"""

# Voiced marks: two short ticks, or a small circle, at the top right.
DAKUTEN = "100,6 106,22 | 114,2 120,18"
HANDAKUTEN = "112,4 104,9 106,20 116,21 121,11 112,4"
VOICED = dict(zip("がぎぐげござじずぜぞだぢづでどばびぶべぼ", "かきくけこさしすせそたちつてとはひふへほ"))
SEMI_VOICED = dict(zip("ぱぴぷぺぽ", "はひふへほ"))
SMALL = dict(zip("ぁぃぅぇぉっゃゅょゎ", "あいうえおつやゆよわ"))

DIGITS = """
０ 64,10 36,28 30,64 36,100 64,118 92,100 98,64 92,28 64,10
１ 64,10 64,118
１ 50,25 64,10 | 64,10 64,118
２ 35,35 50,14 78,12 92,35 80,65 35,115 95,115
３ 38,20 64,10 88,25 85,50 60,62 90,75 92,100 64,118 35,108
４ 75,10 30,85 100,85 | 75,40 75,118
５ 40,12 35,55 70,50 92,70 88,105 60,118 35,108 | 40,12 90,12
６ 85,15 55,30 38,70 45,110 70,118 90,95 80,70 55,68 40,85
７ 35,15 92,15 55,118
７ 35,15 92,15 | 92,15 55,118
８ 85,25 64,10 40,25 45,50 85,80 90,105 64,118 38,105 42,80 84,48 85,25
９ 88,35 64,15 38,30 40,55 64,62 88,40 85,80 70,118
"""

LETTERS = """
Ａ 64,10 25,118 | 64,10 103,118 | 40,80 88,80
Ｂ 35,10 35,118 | 35,10 80,12 92,30 80,58 35,62 85,65 98,90 85,115 35,118
Ｃ 95,25 70,10 40,20 28,64 40,108 70,118 95,103
Ｄ 35,10 35,118 | 35,10 75,15 98,64 75,113 35,118
Ｅ 35,10 35,118 | 35,10 95,10 | 35,64 88,64 | 35,118 95,118
Ｆ 35,10 35,118 | 35,10 95,10 | 35,62 85,62
Ｇ 95,25 70,10 40,20 28,64 40,108 70,118 98,100 98,70 70,70
Ｈ 30,10 30,118 | 98,10 98,118 | 30,64 98,64
Ｉ 64,10 64,118
Ｉ 40,10 88,10 | 64,10 64,118 | 40,118 88,118
Ｊ 85,10 85,95 70,118 45,115 35,95
Ｋ 35,10 35,118 | 95,10 35,72 98,118
Ｋ 35,10 35,118 | 95,10 38,70 | 55,55 98,118
Ｌ 35,10 35,118 95,118
Ｍ 25,118 30,10 | 30,10 64,90 | 64,90 98,10 | 98,10 103,118
Ｍ 25,118 30,10 64,90 98,10 103,118
Ｎ 30,118 30,10 | 30,10 98,118 | 98,118 98,10
Ｎ 30,118 30,10 98,118 98,10
Ｏ 64,10 30,25 22,64 30,103 64,118 98,103 106,64 98,25 64,10
Ｐ 35,10 35,118 | 35,10 80,12 95,35 80,60 35,62
Ｑ 64,10 30,25 22,64 30,103 64,118 98,103 106,64 98,25 64,10 | 70,90 105,120
Ｒ 35,10 35,118 | 35,10 80,12 95,35 80,60 35,62 98,118
Ｓ 92,25 64,10 35,25 40,50 88,75 92,100 64,118 32,105
Ｔ 25,10 103,10 | 64,10 64,118
Ｕ 30,10 30,90 64,118 98,90 98,10
Ｖ 25,10 64,118 103,10
Ｗ 15,10 38,118 64,30 90,118 113,10
Ｘ 30,10 98,118 | 98,10 30,118
Ｙ 30,10 64,64 | 98,10 64,64 | 64,64 64,118
Ｙ 30,10 64,60 64,118 | 98,10 64,60
Ｚ 30,10 98,10 30,118 98,118
"""


def parse_table(text):
    """Yield (char, [polyline, ...]) from a hand-authored table."""
    for line in text.strip().splitlines():
        ch, rest = line.split(" ", 1)
        strokes = []
        for part in rest.split("|"):
            pts = [tuple(int(v) for v in p.split(",")) for p in part.split()]
            strokes.append(pts)
        yield ch, strokes


def resample(poly, k):
    """k points equally spaced along the polyline's length."""
    if len(poly) == 1:
        return [poly[0]] * k
    seg = [math.dist(poly[i], poly[i + 1]) for i in range(len(poly) - 1)]
    total = sum(seg)
    if total == 0:
        return [poly[0]] * k
    out, i, acc = [], 0, 0.0
    for j in range(k):
        target = total * j / (k - 1)
        while i < len(seg) - 1 and acc + seg[i] < target:
            acc += seg[i]
            i += 1
        t = 0.0 if seg[i] == 0 else min(1.0, (target - acc) / seg[i])
        (x0, y0), (x1, y1) = poly[i], poly[i + 1]
        out.append((x0 + (x1 - x0) * t, y0 + (y1 - y0) * t))
    return out


def points_for(poly):
    """2..8 points, about one per 16 grid units of stroke length."""
    length = sum(math.dist(poly[i], poly[i + 1]) for i in range(len(poly) - 1))
    return max(2, min(8, round(length / 16) + 1))


def fmt_strokes(strokes):
    def clamp(v):
        return max(0, min(GRID, int(round(v))))
    return "|".join(" ".join("%d,%d" % (clamp(x), clamp(y)) for x, y in s) for s in strokes)


def hand_entries(text, cls):
    for ch, strokes in parse_table(text):
        yield ch, cls, [resample(s, points_for(s)) for s in strokes]


def hiragana_entries():
    base = list(parse_table(HIRAGANA))
    by_char = {}
    for ch, strokes in base:
        by_char.setdefault(ch, []).append(strokes)
    # Marked forms are built on the standard (first) form only: a variant with fewer strokes
    # plus the marks would match an unfinished standard form (e.g. 4-stroke き + one tick).
    extra = []
    tick = next(parse_table("x " + DAKUTEN))[1]
    circle = next(parse_table("x " + HANDAKUTEN))[1]
    for marked, plain in VOICED.items():
        extra.append((marked, by_char[plain][0] + tick))
    for marked, plain in SEMI_VOICED.items():
        extra.append((marked, by_char[plain][0] + circle))
    for small, large in SMALL.items():
        extra += [(small, v) for v in by_char[large]]
    for ch, strokes in base + extra:
        yield ch, CLS_HIRA, [resample(s, points_for(s)) for s in strokes]


def jis_level(ch):
    """1 or 2 for JIS X 0208 level-1/level-2 kanji, else 0."""
    try:
        b = ch.encode("shift_jis")
    except UnicodeEncodeError:
        return 0
    if len(b) != 2:
        return 0
    code = b[0] << 8 | b[1]
    if 0x889F <= code <= 0x9872:
        return 1
    if 0x989F <= code <= 0xEAA4:
        return 2
    return 0


def is_kanji(ch):
    return 0x4E00 <= ord(ch) <= 0x9FFF or 0x3400 <= ord(ch) <= 0x4DBF or ch == "々"


def quiz_kanji(root):
    files = sorted(glob.glob(os.path.join(root, "src/main/res/raw/my_kaki_*.txt")) +
                   glob.glob(os.path.join(root, "src/main/res/raw/my_yomi_*.txt")))
    found = set()
    for f in files:
        with open(f, encoding="utf-8") as fh:
            found.update(c for c in fh.read() if is_kanji(c))
    return files, found


def main():
    ap = argparse.ArgumentParser(description=__doc__.split("\n")[0])
    ap.add_argument("--root", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", ".."))
    ap.add_argument("--kanjidraw", default="/usr/lib/python3/dist-packages/kanjidraw/data.json")
    ap.add_argument("--out", default=None)
    args = ap.parse_args()
    root = os.path.normpath(args.root)
    out = args.out or os.path.join(root, "src/main/res/raw/all_jis_u.txt")

    with open(args.kanjidraw, encoding="utf-8") as fh:
        data = json.load(fh)  # {"<stroke count>": {"<kanji>": [[x1,y1,x2,y2], ...]}}
    kanji = {}
    for by_char in data.values():
        for ch, strokes in by_char.items():
            kanji[ch] = strokes

    files, wanted = quiz_kanji(root)
    missing = sorted(c for c in wanted if c not in kanji)
    if missing:
        print("warning: no stroke data for", "".join(missing), file=sys.stderr)
    selected = sorted(c for c in kanji if jis_level(c) == 1 or c in wanted)

    lines = [
        "#HWRDIC 1",
        "# Template dictionary for the project's stand-in handwriting recogniser",
        "# (generated by stubs/hwr/make_dict.py; do not edit by hand).",
        "# Kanji strokes: start/end points from KanjiVG, (C) Ulrich Apel,",
        "# licensed CC BY-SA 3.0, as packaged in Debian python3-kanjidraw.",
        "# This file is therefore distributed under CC BY-SA 3.0.",
        "# Kana, digit and letter templates: hand-authored for this project.",
        "# Line: <char> <class-hex> x,y x,y|x,y ...  (strokes in order, 0..127 grid)",
    ]
    entries = []
    entries += list(hiragana_entries())
    entries += list(hand_entries(DIGITS, CLS_NUMBER))
    entries += list(hand_entries(LETTERS, CLS_UALPHA))
    for ch in selected:
        cls = CLS_KANJI1 if jis_level(ch) == 1 else CLS_KANJI2
        strokes = [[(s[0] / 2, s[1] / 2), (s[2] / 2, s[3] / 2)] for s in kanji[ch]]
        entries.append((ch, cls, strokes))
    for ch, cls, strokes in entries:
        lines.append("%s %x %s" % (ch, cls, fmt_strokes(strokes)))
    lines.append("#END %d" % len(entries))
    with open(out, "w", encoding="utf-8", newline="\n") as fh:
        fh.write("\n".join(lines) + "\n")
    print("%s: %d entries (%d kanji, %d quiz kanji from %d files), %d bytes" % (
        out, len(entries), len(selected), len(wanted), len(files), os.path.getsize(out)))


if __name__ == "__main__":
    main()
