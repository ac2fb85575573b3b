package jp.co.renralin.excelcreator.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class FormatTest {

	private RefValue<Integer> color;
	private RefValue<Boolean> isDate;

	/** Formats a numeric cell value the way XlsxCore.formatCellData hands it over. */
	private String format(double value, String fmt, int formatId) {
		color = new RefValue<Integer>(-1);
		isDate = new RefValue<Boolean>(false);
		String text = "\u0001" + (value == (long) value ? String.valueOf((long) value) : String.valueOf(value));
		return Format.formatString(text, value, fmt, formatId, color, isDate, true).substring(1);
	}

	@Test
	void serialsAroundTheLeapDayExcelCounts() {
		assertEquals("1900/01/01", format(1, "yyyy/mm/dd", 0));
		assertEquals("1900/02/28", format(59, "yyyy/mm/dd", 0));
		assertEquals("1900/02/29", format(60, "yyyy/mm/dd", 0));
		assertEquals("1900/03/01 12:00:00", format(61.5, "yyyy/mm/dd hh:mm:ss", 0));
		assertEquals(true, isDate.value);
		// built-in format 14 takes the Calendar path
		assertEquals("1900/3/1", format(61, "", 14));
		assertEquals("1900/3/2", format(62, "", 14));
	}

	@Test
	void eraNamesAndYears() {
		assertEquals("昭和64年1月7日", format(32515, "ggge\"年\"m\"月\"d\"日\"", 0));
		assertEquals("平成1年1月8日", format(32516, "ggge\"年\"m\"月\"d\"日\"", 0));
		assertEquals("平成31年4月30日", format(43585, "ggge\"年\"m\"月\"d\"日\"", 0));
		assertEquals("令和1年5月1日", format(43586, "ggge\"年\"m\"月\"d\"日\"", 0));
		assertEquals("明治33年1月1日", format(1, "ggge\"年\"m\"月\"d\"日\"", 0));
		// before the first era's start the oldest era is used
		assertEquals("明治", format(-20000, "ggg", 0));
	}

	@Test
	void elapsedHoursRoundToTheSecond() {
		assertEquals("36:00:00", format(1.5 - 0.4 / 86400, "[h]:mm:ss", 0));
	}

	@Test
	void negativeNumberSections() {
		assertEquals("-1,234.50", format(-1234.5, "#,##0.00;[Red]-#,##0.00", 0));
		assertEquals(10, color.value);
		assertEquals("(1,234.50)", format(-1234.5, "#,##0.00;(#,##0.00)", 0));
		assertEquals("-1,234.50", format(-1234.5, "#,##0.00", 0));
		assertEquals(false, isDate.value);
	}

	@Test
	void numbersIgnoreTheDefaultLocale() {
		Locale saved = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals("1,234.50", format(1234.5, "#,##0.00", 0));
		} finally {
			Locale.setDefault(saved);
		}
	}

	@Test
	void conditionalSectionsPickTheMatchingOne() {
		assertEquals("5.00", format(5, "[>100]0.0;[<10]0.00;0", 0));
		assertEquals("50", format(50, "[>100]0.0;[<10]0.00;0", 0));
	}

	@Test
	void builtinIdWithoutTableEntryUsesTheGivenFormat() {
		assertEquals("1,234.5", format(1234.5, "#,##0.0", 27));
	}

	@Test
	void headerEndingWithAnAmpersand() {
		assertEquals("abc", Format.formatHeaderFooterString("&Cabc&", 1, 1, 1, "Sheet1")[0].text);
	}
}
