/*
 * Parses a comma-separated list of numbers and low-high ranges, such as "1-3,5", and answers
 * membership, largest end and total count over it. The constructor appends a terminating comma.
 * Each query calls first() to rewind remaining, then walks the items with get(), so get must only
 * follow a first() call.
 */
package jp.co.renralin.excelcreator.shared;

public class FromTo {
    private String source;		// 元データ
    private String remaining;	// 処理中の残りの先頭位置からのデータ


    /**
     * コンストラクタ
     */
    public FromTo(String text) {
        // 最後に区切り用の「,」を付ける
        source = text + ",";

        // 引数は空白は削除される。
        source = Tools.trim(source);
    }

    /**
     * 先頭のデータを指す
     */
    public void first() {
        remaining = source;
    }

    /**
     * 次の範囲を取り出す
     *
     * @param start 開始位置
     * @param end   終了位置
     * @return 取り出せた場合はtrue
     */
    public boolean get(RefValue start, RefValue end) {
        int addposition;
        int position;
        // An item ends at the next comma; a comma at position 0 (an empty item), or no comma left,
        // ends the walk.
        addposition = remaining.indexOf(",");
        if (addposition <= 0) {
            return false;
        }
        // 数字の取り出し
        String indexoftext = remaining.substring(0, addposition);
        // A dash at position 0 does not split a range, so "-5" parses as the single value -5;
        // Integer.parseInt throws NumberFormatException on other non-numeric text.
        if ((position = indexoftext.indexOf("-")) <= 0) {
            // 「-」が無い場合は1つの値として扱う
            start.value = Integer.parseInt(indexoftext);
            end.value = start.value;
        } else {
            start.value = Integer.parseInt(indexoftext.substring(0, position));
            end.value = Integer.parseInt(indexoftext.substring(position + 1, indexoftext.length()));
        }
        //  次回位置のセット
        remaining = remaining.substring(addposition + 1, remaining.length());
        return true;
    }

    /**
     * 引数が、From To の範囲に入っているかをチェックする
     *
     * @param index 値
     * @return 範囲内ならtrue
     */
    public boolean check(int index) {
        first();
        RefValue start = new RefValue(0);
        RefValue end = new RefValue(0);
        while (true) {
            if (!get(start, end)) {
                return false;
            }
            // Returns at the first range that contains index; the ranges may overlap or come in
            // any order.
            if ((index >= (Integer) start.value) && (index <= (Integer) end.value)) {
                return true;
            }
        }
    }

    /**
     * 最大値を取得
     *
     * @return 最大値
     */
    public int getMax() {
        // Stays 0 when the list is empty or every end is negative.
        int result = 0;
        first();
        RefValue start = new RefValue(0);
        RefValue end = new RefValue(0);
        while (get(start, end)) {
            if (result < (Integer) end.value) {
                result = (Integer) end.value;
            }
        }
        return result;
    }

    /**
     * 総数を取得
     *
     * @return 総数
     */
    public int getTotal() {
        int result = 0;
        first();
        RefValue start = new RefValue(0);
        RefValue end = new RefValue(0);
        while (get(start, end)) {
            // Each range counts end - start + 1 values, so "1-3,5" gives 3 + 1 = 4; overlapping
            // ranges are counted twice.
            result += (Integer) end.value - (Integer) start.value + 1;
        }
        return result;
    }

    /**
     * フォーマットが正しいかをチェックする
     *
     * @return 正しければtrue
     */
    public boolean isValid() {
        //  最初の文字列は数字　ならOKとする
        if ((source.charAt(0) >= '0') && (source.charAt(0) <= '9')) {
            // Only digits, dashes, spaces and commas pass; the order of the items is not checked.
            int j = source.length();
            int i = 0;
            for (; i < j; i++) {
                if ((source.charAt(i) != '-')
                        && (source.charAt(i) != ' ')
                        && (source.charAt(i) != ',')
                        && ((source.charAt(i) < '0')
                        || (source.charAt(i) > '9'))) {
                    return false;
                }
            }
            //  最後の文字列は数字　ならOKとする
            if ((source.charAt(i - 2) >= '0') && (source.charAt(i - 2) <= '9')) {
                // Reached only when the character before the appended comma (index i - 2, with i
                // at the end) is a digit, as the 5 in "1-3,5,".
                return true;
            }
        }
        return false;
    }

}
