/*
 * Holds an attribute name and value, with static checks on the value.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

public class XlsxBaseAttr {

    public String name;
    public String value;
    
    //有効無効判定
    
    public static boolean isValid(XlsxBaseAttr src) {
        // A value is valid only when the attribute and its value are non-null and the value is
        // non-empty.
        if (src == null) {
            return false;
        }
        if (src.value == null) {
            return false;
        }
        if (src.value.equals("")) {
            return false;
        }
        return true;
    }

    //数字のみにする
    public static boolean isValidNumber(XlsxBaseAttr src) {
        //既存動作
        if (isValid(src) == false) {
            return false;
        }
        // Every character must be an ASCII digit, so 007 passes while -5 and 1.5 fail.
        for (int si = 0, sn = src.value.length(); si < sn; si++) {
            char c = src.value.charAt(si);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }
       
}
