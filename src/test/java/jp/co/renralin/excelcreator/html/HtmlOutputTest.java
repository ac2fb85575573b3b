package jp.co.renralin.excelcreator.html;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.co.renralin.excelcreator.creator.XlsxCreator;
import jp.co.renralin.excelcreator.enums.ErrorNo;
import jp.co.renralin.excelcreator.enums.ExcelVersion;
import jp.co.renralin.excelcreator.enums.FontStyle;
import jp.co.renralin.excelcreator.enums.Pattern;
import jp.co.renralin.excelcreator.html.enums.SelectMethod;
import jp.co.renralin.excelcreator.html.enums.TableZone;

/**
 * closeBook(save, pdfPath, htmlPath, deleteExcel) から HtmlCreator → Document → TableCreator を経て HTML になることを確かめます。
 */
class HtmlOutputTest {

	@TempDir
	Path dir;

	private XlsxCreator create(int sheets) {
		XlsxCreator x = new XlsxCreator();
		x.createBook(dir.resolve("book.xlsx").toString(), sheets, ExcelVersion.ver2016);
		assertEquals(ErrorNo.NoError, x.getErrorNo());
		return x;
	}

	private String html(XlsxCreator x, String name) throws Exception {
		File html = dir.resolve(name).toFile();
		x.closeBook(true, null, html.getPath(), false);
		assertEquals(ErrorNo.NoError, x.getErrorNo());
		return new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	void sheetBecomesHtmlTable() throws Exception {
		File png = dir.resolve("pic.png").toFile();
		ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", png);
		XlsxCreator x = create(1);
		x.getCell("A1").setValue("Quarterly");
		x.getCell("A1").getAttr().setFontName("ＭＳ 明朝");
		x.getCell("A1").getAttr().setFontStyle(FontStyle.Bold);
		x.getCell("B1").setValue(12345.0);
		x.getCell("A2:B3").getAttr().setMergeCells(true);
		x.getCell("A2").setValue("Merged");
		x.getCell("C1").getAttr().setPattern(Pattern.Solid);
		x.getCell("C1").getAttr().setBackColor(Color.YELLOW);
		x.getCell("D4").getDrawing().addImage(png.getPath());
		x.getHtml().setTitle("Sheet page");
		String page = html(x, "out.html");

		for (String s : new String[] { "<title>Sheet page</title>", "font: bold 15px 'ＭＳ 明朝';", ">Quarterly</td>", ">12345</td>", ">Merged</td>",
				"colspan=\"2\"", "rowspan=\"2\"", "background-color:#FFFF00", "<img src=\"out_1.png\"" }) {
			assertTrue(page.contains(s), s + " in " + page);
		}
		assertTrue(dir.resolve("out_1.png").toFile().isFile());
		Point size = x.getTableSize();
		assertTrue(size.x > 0 && size.y > 0);
		assertTrue(page.contains("data-adv-width=\"" + size.x + "\" data-adv-height=\"" + size.y + "\""), page);
	}

	@Test
	void reCalcValueShowsComputedTotal() throws Exception {
		XlsxCreator x = create(1);
		x.getCell("A1").setValue(40.0);
		x.getCell("A2").setValue(2.0);
		x.getCell("A3").setFunc("SUM(A1:A2)", 0.0);
		x.setReCalcValue(true);

		assertTrue(html(x, "calc.html").contains(">42</td>"));
	}

	@Test
	void onlyInvalidFormulaGetsErrorColor() throws Exception {
		XlsxCreator x = create(1);
		x.getCell("A1").setFunc("SUM(", 0.0);
		x.getCell("A2").setFunc("1+1", 0.0);
		x.getHtml().setErrorFormulaCellColor(Color.RED);
		String page = html(x, "error.html");

		assertEquals(1, page.split("background-color:#FF0000", -1).length - 1, page);
	}

	@Test
	void refSheetValuesGoToTheReference() throws Exception {
		XlsxCreator x = create(2);
		x.getCell("A1").setValue("Main");
		x.setSheetNo(1);
		x.getCell("A1").setValue("Rate");
		x.getCell("A2").setValue(1.5);
		x.getCell("A3").setValue("say \"hi\"\\it's\n");
		x.setSheetNo(0);
		x.getHtml().setRefSheets(new String[] { "Sheet2" });
		String page = html(x, "ref.html");

		assertTrue(page.contains("data-adv-reference='{\"Sheet2\":[[\"Rate\"],[1.5],[\"say \\\"hi\\\"\\\\it&#39;s\\u000a\"]]}'"), page);
	}

	@Test
	void htmlOutputStopsAtTheLimitCellOfTheOption() throws Exception {
		XlsxCreator x = create(1);
		x.getCell("A1").setStr("inside");
		x.getCell("E5").setStr("outside");
		x.getHtml().setLimitCellPosition(new Point(1, 1));
		String page = html(x, "limit.html");

		assertTrue(page.contains("inside") && !page.contains("outside"), page);
	}

	@Test
	void imagePastTheLastColumnIsStillWritten() throws Exception {
		TableCreator table = new TableCreator("T", 2, 2, 0, 0, 0, 0);
		table.addImage(300, 120, 20, 10, "a.png", null, null, null);

		assertTrue(table.getHTML(100, 40, false, true, 0).contains("<img src=\"a.png\" style=\"position:absolute; left:300px; top:120px; width:20px; height:10px;\" />"));
	}

	@Test
	void columnGroupBackgroundIsWritten() throws Exception {
		TableCreator table = new TableCreator("T", 2, 2, 0, 0, 0, 0);
		table.createColGroup(new int[] { 1 });
		table.setBackGroundColor(SelectMethod.colGroup, TableZone.all, 0, 0, 0, "#FF0000");

		assertTrue(table.getHTML(100, 40, false, true, 0).contains("background-color:#FF0000"));
	}
}
