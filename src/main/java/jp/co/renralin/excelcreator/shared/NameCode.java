/*
 * Holds a name paired with a short numeric code, both public.
 */
package jp.co.renralin.excelcreator.shared;

/**
 * 名前とコード
 */
final class NameCode {
    public String name;
    public short code;

    public NameCode(String strName, short shortCode) {
        name = strName;
        code = shortCode;
    }
}
