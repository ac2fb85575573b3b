package jp.co.renralin.excelcreator.shared;

/**
 * Date and time fields filled in by ExcelDate.computeFields.
 */
final class DateFields {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;
    public int millisecond;
}
