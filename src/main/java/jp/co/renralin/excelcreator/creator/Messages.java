/*
 * Looks up message strings by key in a resource bundle that is loaded once, when the class is
 * first used.
 */
package jp.co.renralin.excelcreator.creator;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * リソースファイル照合クラスです。
 * 
 */
public class Messages {
    private static final ResourceBundle bundle = ResourceBundle.getBundle("jp.co.renralin.excelcreator.creator.messages");

    // コンストラクタ
    private Messages() {
    }

    /**
     * メッセージリソースの文字列を返します。
     * 
     * @param key
     *            リソースキー
     * @return リソースの文字列
     */
    public static String getString(String key) {
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            // A missing key yields the key wrapped in exclamation marks instead of an exception;
            // for example, "abc" gives "!abc!".
            return '!' + key + '!';
        }
    }
}
