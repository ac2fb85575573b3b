/*
 * Target Excel versions coded by year, with each S variant stored as the negated year, for example
 * ver2016S as -2016.
 */
package jp.co.renralin.excelcreator.enums;

public enum ExcelVersion {
	/**
	 * Excel 2007
	 */
	ver2007(2007),
	/**
	 * Excel 2010
	 */
	ver2010(2010),
	/**
	 * Excel 2013
	 */
	ver2013(2013),
	/**
	 * Excel 2013 SS
	 */
	ver2013S(-2013),
	/**
	 * Excel 2016
	 */
	ver2016(2016),
	/**
	 * Excel 2016 SS
	 */
	ver2016S(-2016),
	/**
	 * Excel 2019
	 */
	ver2019(2019),
	/**
	 * Excel 2019 SS
	 */
	ver2019S(-2019);

	private ExcelVersion(int value) {
		this.value = value;
	}

	private int value = 0;

	public final int getValue() {
		return value;
	}

	/**
	 * Any unknown number falls back to ver2007, so getEnum(2020) or getEnum(0) quietly gives the
	 * 2007 setting rather than null.
	 */
	public static ExcelVersion getEnum(int num) {
		for (ExcelVersion ev : values()) {
			if (num == ev.getValue()) {
				return ev;
			}
		}
		return ver2007;
	}
}
