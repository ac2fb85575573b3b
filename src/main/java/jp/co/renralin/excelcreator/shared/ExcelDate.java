/*
 * Converts Excel serial day numbers into calendar date and time fields, and names the Japanese era
 * of a date. setSerial keeps the caller's value in rawSerial. computeFields then corrects for
 * Excel's 1900-02-29, adds a rounding offset that depends on precision, and splits the result into
 * 400-, 100-, 4- and 1-year cycles to get year, month, day and time. The component constructors
 * run the reverse count to produce a serial. The era table is static and shared: initEras fills
 * each era's start serial once using those constructors, and the era lookups compare the current
 * serial with those starts.
 */
package jp.co.renralin.excelcreator.shared;

/**
 * Date and time fields computed from an Excel serial date value.
 */
final class ExcelDate {
    /**
     * Days before each month in a common year, with 365 at index 12, so cumulativeDays[m] -
     * cumulativeDays[m - 1] is the length of month m.
     */
    private static int[] cumulativeDays = new int[]{0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365};
    /**
     * Half a second as a fraction of a day; computeFields divides it by 10^precision to get its
     * rounding offset.
     */
    private static double halfSecond = 0.5 / (24 * 60 * 60);
    public short year;
    public short month;
    public short day;
    public short hour;
    public short minute;
    public short second;
    public short millisecond;
    public static String[] monthInitials = new String[]{"J", "F", "M", "A", "M", "J", "J", "A", "S", "O", "N", "D"};
    public static String[] monthShortNames = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    public static String[] monthFullNames = new String[]{"January", "February", "March", "April", "May", "June", "July", "August",
            "September", "October", "November", "December"};
    public static String[] dayKanjiInitials = new String[]{"土", "日", "月", "火", "水", "木", "金"};
    public static String[] dayKanjiNames = new String[]{"土曜日", "日曜日", "月曜日", "火曜日", "水曜日", "木曜日", "金曜日"};
    public static String[] dayShortNames = new String[]{"Sat", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri"};
    public static String[] dayFullNames = new String[]{"Saturday", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday"};
    /**
     * Ordered newest to oldest; the era lookups take the first entry whose start is on or before
     * the serial, so this order must be kept.
     */
    private static Era[] eras = new Era[]{new Era(0, "R", "令", "令和"), new Era(0, "H", "平", "平成"), new Era(0, "S", "昭", "昭和"), new Era(0, "T",
            "大", "大正"), new Era(0, "M", "明", "明治")};
    private double serial;
    private double rawSerial = -1; // -1 until a serial value is set
    /**
     * Number of fractional-second digits kept by rounding, 0 to 3.
     */
    private int precision = 0;

    public ExcelDate() {
        initEras();
    }

    private ExcelDate(double serialDate) {
        // Construct from serial date value
        initEras();
        this.setSerial(serialDate);
    }

    private ExcelDate(short year, short month, short day) {
        // Construct from date components
        this(year, month, day, (short) 0, (short) 0, (short) 0);
    }

    /**
     * Builds a serial from components using the same day count that computeFields reverses; for
     * example, 2019-05-01 gives 737545 - 693959 = 43586.
     */
    private ExcelDate(short year, short month, short day, short hour, short minute, short second) {
        // Construct from date and time components
        initEras();
        int adder;
        short days;
        RefValue temp = new RefValue();
        boolean result = false;
        long dayTime;

        if ((year <= 9999) && (month > 0) && (month <= 12)) {
            // Gregorian leap rule: divisible by 4 and not by 100 unless by 400; (year & 3) == 0
            // tests divisibility by 4.
            adder = (((year & 3) == 0) && ((year % 100 != 0) || (year % 400 == 0))) ? 1 : 0;
            // Month length comes from the common-year table; February rises to 29 only when a leap
            // year asks for day 29, so Feb 29 in a common year is rejected.
            days = (short) (cumulativeDays[month] - cumulativeDays[month - 1]);
            if ((adder != 0) && (day == 29) && (month == 2)) {
                ++days;
            }

            if ((day > 0) && (day <= days) && (hour <= 23) && (minute <= 59) && (second <= 59)) {
                dayTime = (long) year * 365 + (long) (year / 4) - (long) (year / 100) + (long) (year / 400) + (long) cumulativeDays[month
                        - 1] + (long) day;
                // The year / 4 terms already count this leap year's Feb 29, which has not yet
                // passed in January or February, so one day is taken back.
                if ((month <= 2) && (adder != 0)) {
                    --dayTime;
                }
                // Subtracting 693959 puts day 0 at 1899-12-30: 1900-01-01 counts to 693961 and
                // becomes 2.
                dayTime -= 693959L;

                // Time of day as a fraction of 86400 seconds; for negative days it is subtracted,
                // so the magnitude carries the time, which is how computeFields reads it back from
                // the absolute value.
                double fraction = (double) ((long) hour * 3600 + (long) minute * 60 + (long) second) / 86400.0;
                temp.value = dayTime + (dayTime >= 0 ? fraction : -fraction);
                result = true;
            }
        }

        serial = ((Double) temp.value).doubleValue();
    }

    public final int getPrecision() {
        return precision;
    }

    // Rounding precision (0 to 3); the fields are recomputed when a serial has been set
    public final void setPrecision(int value) {
        if ((value >= 0) && (value <= 3) && (value != precision)) {
            precision = value;
            // Before any setSerial, rawSerial is -1, so only the precision is stored.
            if (rawSerial == -1) {
                return;
            }
            computeFields(); // Redo the conversion to apply precision change
        }
    }

    public static double roundingOffset() {
        return 1 / (24.0 * 60 * 60) / 2;
    }

    /**
     * The era's own start year counts as year 1, so a date in 2020 under the era starting
     * 2019-05-01 gives 2020 - 2019 + 1 = 2.
     */
    public final short getEraYear() {
        int eraIndex;
        // Calculate the serial # of the era's new year to subtract from the date's
        // serial, then add 1, as the 1st year of an era starts at 1 instead of 0
        for (eraIndex = 0; eraIndex < eras.length - 1; eraIndex++) {
            // The first (newest) era starting on or before the serial wins; if none does, the loop
            // stops at the oldest entry.
            if (serial >= eras[eraIndex].start) {
                break;
            }
        }
        if (eras[eraIndex].name == null) {
            --eraIndex;
        }
        // Turns the era start back into fields only to read its calendar year.
        ExcelDate tempDate = new ExcelDate(eras[eraIndex].start);
        return (short) (year - tempDate.year + 1);
    }

    // 1 = code, 2 = short name, otherwise full name
    public final String getEraName(int format) {
        int eraIndex;

        for (eraIndex = 0; eraIndex < eras.length - 1; eraIndex++) {
            if (serial >= eras[eraIndex].start) {
                break;
            }
        }
        if (eras[eraIndex].name == null) {
            --eraIndex;
        }
        switch (format) {
            case 1:
                return eras[eraIndex].code;
            case 2:
                return eras[eraIndex].shortName;
            default:
                return eras[eraIndex].name;
        }
    }

    /**
     * Returns false when the adjusted serial falls outside the supported range; the fields are
     * overwritten either way.
     */
    public final boolean setSerial(double serialDate) {
        rawSerial = serialDate;
        return computeFields();
    }

    /**
     * Works on a copy in serial, so rawSerial keeps the caller's value for later precision
     * changes.
     */
    private boolean computeFields() {
        serial = rawSerial;

        boolean result = true;

        // Excel counts a 1900-02-29 at serial 60, so below 60 a serial is one day short of the
        // real count from 1899-12-30; serial 1 becomes 2, which is 1900-01-01.
        if (serial < 60) {
            serial += 1; // Serials before 60 are shifted by one day
        }

        // Adds half of the last kept unit so the truncating casts below round to nearest: 0.5 s at
        // precision 0, 0.0005 s at precision 3. It is skipped from 2958465 up, so the last allowed
        // day is not pushed past the range check.
        if ((precision >= 0) && (precision <= 3) && (serial < 2958465.0)) {
            serial += (serial > 0 ? halfSecond : -halfSecond) / Math.pow(10, precision);
        }
        RefValue tempFields = new RefValue(new DateFields());

        // By the constructor's own count, -657434 is 0100-01-01 and 2958465 is 9999-12-31; outside
        // that range, result is false and the fields are copied from the untouched DateFields.
        if ((serial > 2958465.0) || (serial < -657434.0)) // Out of the supported range
        {
            result = false;
        } else {
            boolean isLeap = true;

            // sec holds a day count here, on the same year-0 base the component constructor uses.
            long sec = (long) serial + 693959L;
            double absSerial = Math.abs(serial);
            double seconds = (absSerial - Math.floor(absSerial)) * 86400.0;

            // Takes off whole 400-year blocks of 146097 days, then 36524-day centuries, 1461-day
            // four-year groups and 365-day years.
            long L400 = sec / 146097;
            sec = sec % 146097;
            // The first century of each 400-year block has one extra day because its century year
            // is leap, hence the -1 before dividing.
            long L100 = (sec - 1) / 36524;
            long L4 = 0;
            long L1 = 0;

            if (L100 != 0) {
                sec = (sec - 1) % 36524;
                // sec + 1 because this century's first four-year group is one day short, having no
                // Feb 29 in its century year.
                L4 = (sec + 1) / 1461;
                if (L4 != 0) {
                    sec = (sec + 1) % 1461;
                } else {
                    // That first group of a non-leap century has no leap year, so the year split
                    // below uses plain 365-day years.
                    isLeap = false;
                }
            } else {
                L4 = sec / 1461;
                sec = sec % 1461;
            }

            // In a normal four-year group the first year is leap with 366 days, so one day is held
            // back before dividing by 365.
            if (isLeap) {
                L1 = (sec - 1) / 365;
                if (L1 != 0) {
                    sec = (sec - 1) % 365;
                }
            } else {
                L1 = sec / 365;
                sec = sec % 365;
            }

            ((DateFields) tempFields.value).year = (int) ((L400 * 400) + (L100 * 100) + (L4 * 4) + L1);

            // L1 != 0 or !isLeap means a common year; otherwise it is the leap year at the start
            // of the group.
            if ((L1 != 0) || (!isLeap)) {
                sec = sec + 1;
                ((DateFields) tempFields.value).month = (int) (sec >> 5) + 1;

                // Dividing by 32 never overshoots, since a month's last day index is at most 31
                // times its number; the loop then steps forward. Example, serial 61: year 1900,
                // sec becomes 60, the guess is month 2, 60 > 59 moves to March, and the day is 60
                // - 59 = 1.
                while (sec > cumulativeDays[((DateFields) tempFields.value).month]) {
                    ((DateFields) tempFields.value).month++;
                }

                ((DateFields) tempFields.value).day = (int) (sec - cumulativeDays[((DateFields) tempFields.value).month - 1]);
            } else {
                // In a leap year, day index 59 is Feb 29; later days drop by one so the
                // common-year table fits them.
                if (sec == 59) {
                    ((DateFields) tempFields.value).month = 2;
                    ((DateFields) tempFields.value).day = 29;
                } else {
                    if (sec >= 60) {
                        sec = sec - 1;
                    }
                    sec = sec + 1;
                    ((DateFields) tempFields.value).month = (int) (sec >> 5) + 1;

                    while (sec > cumulativeDays[((DateFields) tempFields.value).month]) {
                        ((DateFields) tempFields.value).month++;
                    }

                    ((DateFields) tempFields.value).day = (int) (sec - cumulativeDays[((DateFields) tempFields.value).month - 1]);
                }
            }

            // Serial 60 itself is that 1900-02-29, which the formula above gives as 02-28 like 59.
            if ((rawSerial >= 60) && ((long) serial == 60)) {
                ((DateFields) tempFields.value).month = 2;
                ((DateFields) tempFields.value).day = 29;
            }

            // seconds came from the absolute serial including the rounding offset, so truncation
            // rounds; a day fraction of 0.5 gives 43200.5 s, which is hour 12, minute 0, second 0.
            if (seconds == 0) {
                ((DateFields) tempFields.value).second = ((DateFields) tempFields.value).minute = ((DateFields) tempFields.value).hour = 0;
            } else {
                ((DateFields) tempFields.value).second = (int) seconds % 60;
                ((DateFields) tempFields.value).millisecond = (int) (((seconds % 60) - ((DateFields) tempFields.value).second) * 1000);
                sec = (int) seconds / 60L;
                ((DateFields) tempFields.value).minute = (int) sec % 60;
                ((DateFields) tempFields.value).hour = (int) sec / 60;
            }
        }

        year = (short) ((DateFields) tempFields.value).year;
        month = (short) ((DateFields) tempFields.value).month;
        day = (short) ((DateFields) tempFields.value).day;
        hour = (short) ((DateFields) tempFields.value).hour;
        minute = (short) ((DateFields) tempFields.value).minute;
        second = (short) ((DateFields) tempFields.value).second;
        millisecond = (short) ((DateFields) tempFields.value).millisecond;

        return result;
    }

    /**
     * Fills each era's start serial from its first day the first time any instance is built; every
     * instance shares the static table.
     */
    private static void initEras() {
        // A nonzero first start marks the table as filled, so later calls skip this block.
        if (eras[0].start == 0) {
            eras[0].start = 1; // Avoids recursion, as the constructors below call initEras() again
            ExcelDate tempDate = new ExcelDate((short) 2019, (short) 5, (short) 1);
            eras[0].start = tempDate.serial;
            tempDate = new ExcelDate((short) 1989, (short) 1, (short) 8);
            eras[1].start = tempDate.serial;
            tempDate = new ExcelDate((short) 1926, (short) 12, (short) 25);
            eras[2].start = tempDate.serial;
            tempDate = new ExcelDate((short) 1912, (short) 7, (short) 30);
            eras[3].start = tempDate.serial;
            tempDate = new ExcelDate((short) 1868, (short) 1, (short) 1);
            eras[4].start = tempDate.serial;
        }
    }
}
