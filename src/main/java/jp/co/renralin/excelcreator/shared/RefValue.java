/*
 * Mutable holder that lets a method return values through an argument, as FromTo.get fills start
 * and end.
 */
package jp.co.renralin.excelcreator.shared;

/**
 * 参照変数クラス
 */
public class RefValue<T> {
    public T value;

    public RefValue() {
    }

    public RefValue(T aValue) {
        value = aValue;
    }
}
