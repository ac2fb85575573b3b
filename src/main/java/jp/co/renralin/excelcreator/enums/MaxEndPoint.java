/*
 * A two-way choice between MaxPoint (0) and EndPoint (1), read through getValue.
 */
package jp.co.renralin.excelcreator.enums;

public enum MaxEndPoint {
    MaxPoint(0),
    EndPoint(1);

    private MaxEndPoint(int value) {
        this.value = value;
    }

    private int value = 0;

    public final int getValue() {
        return this.value;
    }
}
