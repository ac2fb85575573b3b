package jp.co.renralin.excelcreator.shared;

/**
 * 参照変数クラス
 */
public class RefValue {
    /**
     * Lets a method hand values back through its arguments; callers cast.
     */
    public Object value;

    public RefValue() {
    }

    public RefValue(Object aValue) {
        value = aValue;
    }
}
