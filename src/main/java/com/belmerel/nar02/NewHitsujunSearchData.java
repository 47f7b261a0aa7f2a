/*
 * Prepares search data from the current quiz sentence in DataGlobal.quizStr. It removes every ［…］
 * segment, then removes whole bracketed groups of one kind and keeps only the contents of the
 * other, with DataGlobal.gameModeYomiKakiFlg choosing the kind. The cleaned text, the answer
 * character and that character's position are kept in static fields for later readers.
 */
package com.belmerel.nar02;

public class NewHitsujunSearchData {
    static public String searchWords;
    /**
     * Holds the index of the first occurrence of answerCharacter in searchWords, or -1 when it
     * does not occur.
     */
    static public int searchFocusIndex;
    static public String answerCharacter;

    public static void createSearchDataWithCurrentQuestion() {
        StringBuilder sBuilder = new StringBuilder(DataGlobal.quizStr);
        int targetStrIndex = sBuilder.indexOf("［");
        while(targetStrIndex != -1) {
            sBuilder = sBuilder.delete(targetStrIndex,sBuilder.indexOf("］") + 1);
            targetStrIndex = sBuilder.indexOf("［");
        }

        String startMegString = "（";
        String endMegString = "）";
        String wrongAnsStartString = "｛";
        String wrongAnsEndString = "｝";
        // When the flag is non-zero, the two bracket pairs swap roles: ｛…｝ groups are removed
        // whole and only the （） marks are stripped.
        if (DataGlobal.gameModeYomiKakiFlg != 0) {
            startMegString = "｛";
            endMegString = "｝";
            wrongAnsStartString = "（";
            wrongAnsEndString = "）";
        }

        targetStrIndex = sBuilder.indexOf(startMegString);
        while(targetStrIndex != -1) {
            sBuilder = sBuilder.delete(targetStrIndex,sBuilder.indexOf(endMegString) + 1);
            targetStrIndex = sBuilder.indexOf(startMegString);
        }

        // Deletes the opening mark and then the first closing mark, keeping the text between. With
        // the flag at 0, "山（やま）に｛川｝" first becomes "山に｛川｝" and then "山に川".
        targetStrIndex = sBuilder.indexOf(wrongAnsStartString);
        while(targetStrIndex != -1) {
            sBuilder = sBuilder.delete(targetStrIndex,targetStrIndex + 1);
            targetStrIndex = sBuilder.indexOf(wrongAnsEndString);
            sBuilder = sBuilder.delete(targetStrIndex,targetStrIndex + 1);
            targetStrIndex = sBuilder.indexOf(wrongAnsStartString);
        }

        searchWords = sBuilder.toString();
        answerCharacter = DataGlobal.quizStrDiv[1][DataGlobal.quizStrAnsIdx];
        searchFocusIndex = searchWords.indexOf(answerCharacter);
        LogUtil.d("NP5","新筆順検索データ");
        LogUtil.d("NP5","問題文字列:" + searchWords);
        LogUtil.d("NP5","解答対象文字:" + answerCharacter);
        LogUtil.d("NP5","検索フォーカス番号:" + searchFocusIndex);
    }
}
