/*
 * Builds a two-sheet workbook, fills the first sheet with a merged title, a header row, numbers, a
 * formula, number formats and borders, and writes one line on the second sheet. It then saves the
 * workbook and also exports it to PDF and HTML in the directory given as the first argument.
 * Errors reported by the creator go to standard error as they occur, and the final error number is
 * printed with the three output paths.
 */
import java.io.File;

import jp.co.renralin.excelcreator.creator.Cell;
import jp.co.renralin.excelcreator.creator.XlsxCreator;
import jp.co.renralin.excelcreator.enums.BorderStyle;
import jp.co.renralin.excelcreator.enums.BoxType;
import jp.co.renralin.excelcreator.enums.ExcelColor;
import jp.co.renralin.excelcreator.enums.ExcelVersion;
import jp.co.renralin.excelcreator.enums.FontStyle;
import jp.co.renralin.excelcreator.enums.HorizontalAlignment;
import jp.co.renralin.excelcreator.enums.Pattern;

/**
 * 2シートのブックを作成して保存し、PDFとHTMLにも出力するサンプルです。
 * 実行: java -cp target/classes examples/Example.java OUTDIR
 */
public class Example {
	public static void main(String[] args) {
		// With no argument the files go to the current directory; mkdirs also creates any missing
		// parent directories.
		File dir = new File(args.length > 0 ? args[0] : ".");
		dir.mkdirs();
		String xlsx = new File(dir, "example.xlsx").getPath();
		String pdf = new File(dir, "example.pdf").getPath();
		String html = new File(dir, "example.html").getPath();

		XlsxCreator creator = new XlsxCreator();
		// The listener prints each reported error as "number: message" to standard error.
		creator.addErrorEvent(e -> System.err.println(e.getErrorNo() + ": " + e.getErrorMessage()));
		// The second argument is the sheet count, so sheets 0 and 1 exist from here on.
		creator.createBook(xlsx, 2, ExcelVersion.ver2016);
		// PDFに使うフォントはインストールされている必要があります
		creator.setDefaultFontName("DejaVu Sans");

		// 1シート目: 値、数式、書式、セル結合
		creator.setSheetName("Sales");
		// The title text goes into A1, the top-left cell of the merged range A1:C1.
		creator.getCell("A1:C1").getAttr().setMergeCells(true);
		Cell title = creator.getCell("A1");
		title.setStr("Sales report");
		title.getAttr().setFontStyle(FontStyle.Bold);
		title.getAttr().setFontPoint(14);
		title.getAttr().setHorizontalAlignment(HorizontalAlignment.Center);
		creator.getCell("A2").setStr("Item");
		creator.getCell("B2").setStr("Count");
		creator.getCell("C2").setStr("Price");
		creator.getCell("A2:C2").getAttr().setPattern(Pattern.Solid);
		creator.getCell("A2:C2").getAttr().setBackColor(ExcelColor.Yellow);
		creator.getCell("A3").setStr("Apple");
		creator.getCell("B3").setInteger(12);
		creator.getCell("C3").setDouble(1.5);
		creator.getCell("A4").setStr("Orange");
		creator.getCell("B4").setLong(30L);
		creator.getCell("C4").setValue(0.8);
		creator.getCell("A5").setStr("Total");
		// The second argument is the formula's result: 12 × 1.5 + 30 × 0.8 = 18 + 24 = 42.
		creator.getCell("C5").setFunc("SUMPRODUCT(B3:B4,C3:C4)", 42.0);
		creator.getCell("C3:C5").getAttr().setFormat("#,##0.00");
		// Frames the header and data rows A2:C5 with thin black lines, using box type Ltc.
		creator.getCell("A2:C5").getAttr().box(BoxType.Ltc, BorderStyle.Thin, ExcelColor.Black);
		// Width and height are set through cell A1, so they apply to column A and row 1.
		creator.getCell("A1").setColWidth(16);
		creator.getCell("A1").setRowHeight(24);

		// 2シート目
		creator.setSheetNo(1);
		// Sheet index 1 is the second sheet, so its name and the following value go there.
		creator.setSheetName("Notes");
		// getPos addresses a cell by column and row numbers instead of an A1 string.
		creator.getPos(0, 0).setStr("Made with XlsxCreator");

		// HTMLは選択中のシートを出力します
		creator.setSheetNo(0);
		// The PDF title must be set before closeBook, because that call writes the PDF file.
		creator.getPdf().setTitle("Sales report");
		// A single call saves the workbook and writes the PDF and HTML files to the paths built
		// above.
		creator.closeBook(true, pdf, html, false);
		System.out.println(creator.getErrorNo() + " " + xlsx + " " + pdf + " " + html);
	}
}
