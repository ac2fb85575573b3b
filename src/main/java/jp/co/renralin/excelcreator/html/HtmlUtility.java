package jp.co.renralin.excelcreator.html;

/**
 * HTMLユーティリティクラス
 */
public class HtmlUtility {
	
	/**
	 * エンコード文字の配列
	 */
    private static char[] specialChars = {'&', '\"', '<', '>'};
    /**
     * 置換文字列の配列
     */
    private static String[] entities = {"&amp;", "&quot;", "&lt;", "&gt;"};
    
    /**
     * HTMLエンコードを行います。
     * 
     * @param text エンコード対象文字列
     * @return エンコード結果
     */
    public static String htmlEncode(String text) {
    	// nullの場合はnullを返す
    	if (text == null) return null;

    	StringBuffer buff = new StringBuffer(text);
    	// '&' is handled first, so the ampersands inside entities added later for '"', '<' and '>'
    	// are not encoded a second time.
    	for (int i = 0; i < HtmlUtility.specialChars.length; i += 1) {
    		int index = buff.toString().indexOf(HtmlUtility.specialChars[i]);
    		
    		while (index != -1) {
    			buff.setCharAt(index, HtmlUtility.entities[i].charAt(0));
    			buff.insert(index + 1, HtmlUtility.entities[i].substring(1));
    			// Skip past the inserted entity before searching again, e.g. '<' becomes "&lt;"
    			// and the search resumes 4 characters later; for '&' this keeps "&amp;" from being
    			// rescanned forever.
    			index = index + HtmlUtility.entities[i].length();
    			index = buff.toString().indexOf(HtmlUtility.specialChars[i], index);
    		}
    	}

    	return buff.toString();
    }
}
