/*
 * Holds one era's start serial with its code, short name and full name; ExcelDate.initEras fills
 * in start.
 */
package jp.co.renralin.excelcreator.shared;

/**
 * 元号
 */
final class Era {
    public double start = 0;
    public String code;
    public String shortName;
    public String name;

    public Era(double eraStart, String codeStr, String shortNameStr, String eraName) {
        code = codeStr;
        shortName = shortNameStr;
        name = eraName;
    }

}
