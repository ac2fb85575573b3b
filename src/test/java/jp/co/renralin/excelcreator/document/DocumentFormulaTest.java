/*
 * Checks that a Document loading a saved workbook with formula application on shows recomputed
 * results instead of the stored formula values. It also checks that conditional formatting rules
 * are tested against those results, and that empty cells are filled in for formatted columns. It
 * then drives ExecuteFormula directly for operators, functions and error numbers. Each view test
 * builds the book through load(), which saves with XlsxCreator, patches the zip with rewrite() and
 * reads it back; text() then seeks into the document stream to read one cell.
 */
package jp.co.renralin.excelcreator.document;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.co.renralin.excelcreator.creator.XlsxCreator;
import jp.co.renralin.excelcreator.document.enums.SeekOrigin;
import jp.co.renralin.excelcreator.enums.ExcelVersion;
import jp.co.renralin.excelcreator.shared.ConditionalFormattingRule;
import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.shared.TextInfo;

class DocumentFormulaTest {
    @TempDir
    Path dir;

    // PdfCreator と同じく、保存したブックを Document に読み込む (計算式の値は保存した値と違う)
    private Document load() throws IOException {
        String path = dir.resolve("book.xlsx").toString();
        XlsxCreator xlsx = new XlsxCreator();
        xlsx.createBook(path, 2, ExcelVersion.ver2013);
        xlsx.setSheetNo(0);
        xlsx.getCell("A1").setValue(1.0);
        xlsx.getCell("A2").setValue(2.0);
        xlsx.getCell("B1").setValue(3.0);
        xlsx.getCell("B2").setValue(4.0);
        xlsx.getCell("A3").setFunc("SUM(A1:A2)", 0.0);
        xlsx.getCell("B3").setFunc("SUM(B1:B2)", 0.0);
        xlsx.getCell("C3").setFunc("A3+B3", 0.0);
        xlsx.getCell("D1").setFunc("Rate*C3", 0.0);
        xlsx.getCell("E1").setFunc("SUM(A1:A2", 99.0);
        xlsx.getCell("C1").setValue("abc");
        xlsx.getCell("C2").setValue(5.0);
        xlsx.getCell("F1").setValue(6.0);
        xlsx.getCell("G3").setValue(7.0);
        xlsx.setSheetNo(1);
        xlsx.getCell("A1").setFunc(xlsx.getSheetName2(0) + "!B1*2", 0.0);
        xlsx.closeBook(true);

        // XlsxCreator で作れない名前と条件付き書式を書き足す
        rewrite(path, "xl/workbook.xml", "</sheets>",
                "<definedNames><definedName name=\"Rate\">Sheet1!$B$1</definedName></definedNames>");
        // The A1:A3 rule has a relative left side and a fixed $A$1, so it tests A1>A1, A2>A1 and
        // A3>A1. The C1:C2 rule compares against the cell $B$1 rather than a constant.
        rewrite(path, "xl/worksheets/sheet1.xml", "</sheetData>",
                "<conditionalFormatting sqref=\"A1:A3\"><cfRule type=\"expression\" priority=\"1\"><formula>A1&gt;$A$1</formula></cfRule></conditionalFormatting>"
                + "<conditionalFormatting sqref=\"B1:B2\"><cfRule type=\"cellIs\" priority=\"2\" operator=\"greaterThan\"><formula>3</formula></cfRule></conditionalFormatting>"
                + "<conditionalFormatting sqref=\"C1:C2\"><cfRule type=\"cellIs\" priority=\"3\" operator=\"greaterThan\"><formula>$B$1</formula></cfRule></conditionalFormatting>");
        // 書式のある列 F:G (F1 にだけ値がある)
        rewrite(path, "xl/worksheets/sheet1.xml", "<sheetFormatPr defaultRowHeight=\"13.5\"/>", "<cols><col min=\"6\" max=\"7\" width=\"9\" style=\"0\"/></cols>");

        // setApplyFormula must be called before setXlsxViewData, because the formulas are computed
        // while the book is loaded. The test expects 2 from loading this two-sheet book.
        Document doc = new Document("test");
        doc.setApplyFormula(true);
        assertEquals(2, doc.setXlsxViewData(path));
        return doc;
    }

    /**
     * Rebuilds the whole zip in memory, copying every other entry byte for byte. In the named
     * entry the text is inserted after every occurrence of the anchor, since String.replace
     * changes all matches.
     */
    private static void rewrite(String path, String entryName, String after, String insert) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipFile zip = new ZipFile(path); ZipOutputStream zos = new ZipOutputStream(out)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                byte[] data = zip.getInputStream(entry).readAllBytes();
                if (entry.getName().equals(entryName)) {
                    String xml = new String(data, StandardCharsets.UTF_8);
                    // Fails loudly when the anchor is missing; without this, replace would leave
                    // the part unchanged and later assertions would fail for an unclear reason.
                    assertNotEquals(-1, xml.indexOf(after), entryName);
                    data = xml.replace(after, after + insert).getBytes(StandardCharsets.UTF_8);
                }
                zos.putNextEntry(new ZipEntry(entry.getName()));
                zos.write(data);
            }
        }
        // The file is written only after the try has closed both streams. Closing the
        // ZipOutputStream writes the zip's central directory into the buffer, and opening the path
        // earlier would truncate the file that ZipFile is still reading.
        try (FileOutputStream fos = new FileOutputStream(path)) {
            fos.write(out.toByteArray());
        }
    }

    /**
     * Columns and rows are zero-based, so (2, 2) is C3. Returns null when no CellData starts at
     * that position but "" when a cell exists without text, which lets the formatted-column test
     * tell the two apart.
     */
    private static String text(Document doc, int sheet, int col, int row) {
        ViewData data = (ViewData) doc.getViewData().get(sheet);
        for (Object item : data.cellData) {
            CellData cell = (CellData) item;
            if (cell.start.x == col && cell.start.y == row) {
                RefValue value = new RefValue(0);
                doc.seek(cell.pos, SeekOrigin.Begin);
                doc.read(value);
                // The first read only moves past a value this helper ignores; the second read
                // decides whether the cell has any text.
                doc.read(value);
                if ((Integer) value.value == 0) {
                    return "";
                }
                TextInfo[] infos = new TextInfo[doc.getTextInfoCount()];
                doc.readTextInfo(infos);
                // Only the first text run is returned, which is enough for the single-value cells
                // used here.
                return infos[0].text;
            }
        }
        return null;
    }

    @Test
    void formulasThatDependOnEachOtherAreComputed() throws IOException {
        Document doc = load();
        // A3 and B3 were stored as 0, so 3 and 7 can only come from computing them. C3 = 10 shows
        // that a formula reading other formulas sees their computed values.
        assertEquals("3", text(doc, 0, 0, 2));
        assertEquals("7", text(doc, 0, 1, 2));
        assertEquals("10", text(doc, 0, 2, 2));
        // 名前 Rate = Sheet1!$B$1
        assertEquals("30", text(doc, 0, 3, 0));
        // 別のシートを参照する計算式
        assertEquals("6", text(doc, 1, 0, 0));
        doc.dispose();
    }

    @Test
    void syntaxErrorKeepsTheStoredValue() throws IOException {
        Document doc = load();
        // E1 cannot be parsed, so its stored 99 is shown; C3 still being 10 shows that one bad
        // formula does not stop the others from being computed.
        assertEquals("99", text(doc, 0, 4, 0));
        assertEquals("10", text(doc, 0, 2, 2));
        doc.dispose();
    }

    @Test
    void conditionalFormattingRuleMarksTheCellsWhereItsFormulaHolds() throws IOException {
        Document doc = load();
        ViewData data = (ViewData) doc.getViewData().get(0);
        // Index 0 is the first block inserted by load(), the A1:A3 expression rule. fitPosition
        // holds (column, row) points.
        ConditionalFormattingRule rule = (ConditionalFormattingRule) data.conditionalFormattings[0].cfRules.get(0);
        // A1>$A$1 は A2 (2) と、計算した A3 (3、保存した値は 0) で成り立つ
        assertArrayEquals(new Point[] { new Point(0, 1), new Point(0, 2) }, rule.fitPosition);
        doc.dispose();
    }

    @Test
    void cellIsRuleMarksTheCellsWhereItsOperatorHolds() throws IOException {
        Document doc = load();
        ViewData data = (ViewData) doc.getViewData().get(0);
        ConditionalFormattingRule rule = (ConditionalFormattingRule) data.conditionalFormattings[1].cfRules.get(0);
        // B2 (4) > 3, B1 (3) は成り立たない
        assertArrayEquals(new Point[] { new Point(1, 1) }, rule.fitPosition);
        // セルを参照する規則は読み込みを止めず、文字列のセル C1 は数値と比べない
        rule = (ConditionalFormattingRule) data.conditionalFormattings[2].cfRules.get(0);
        // $B$1 is 3. C2 holds 5, which is greater than 3, so only (2, 1) matches.
        assertArrayEquals(new Point[] { new Point(2, 1) }, rule.fitPosition);
        doc.dispose();
    }

    @Test
    void everyFormattedColumnGetsItsEmptyCells() throws IOException {
        Document doc = load();
        // G1 は、F1 に値があっても空のセルになる
        assertEquals("", text(doc, 0, 6, 0));
        assertEquals("", text(doc, 0, 5, 1));
        doc.dispose();
    }

    /**
     * A fresh ExecuteFormula is made per formula, and failures turn into an "error N" string, so
     * one assertion can compare either a value or an error.
     */
    private static Object eval(String formula) {
        ExecuteFormula formulaExec = new ExecuteFormula();
        Object value = formulaExec.parse(formula);
        return formulaExec.getErrorNo() == 0 ? value : "error " + formulaExec.getErrorNo();
    }

    @Test
    void operatorsAndFunctionsFollowExcelRules() {
        assertEquals(7.0, eval("1+2*3"));
        // Expecting 4 means unary minus binds tighter than ^, giving (-2)^2.
        assertEquals(4.0, eval("-2^2"));
        assertEquals(0.5, eval("50%"));
        assertEquals(2.0, eval("2^3/4"));
        assertEquals("a1.5TRUE", eval("\"a\"&1.5&TRUE"));
        assertEquals(true, eval("\"abc\"=\"ABC\""));
        // Text compares greater than any number.
        assertEquals(true, eval("\"a\">9"));
        assertEquals(false, eval("1<>1"));
        assertEquals(3.0, eval("\"1\"+2"));
        assertEquals(1.0, eval("\"-1\"+2"));
        // 1/0 sits in the branch that is not taken, so it raises no error.
        assertEquals(2.0, eval("IF(1>2,1/0,2)"));
        assertEquals(false, eval("IF(0,1)"));
        assertEquals(true, eval("AND(1,OR(0,TRUE),NOT(FALSE))"));
        // -2.345 becomes -2.35, so halves round away from zero.
        assertEquals(-2.35, eval("ROUND(-2.345,2)"));
        assertEquals(1200.0, eval("ROUND(1234,-2)"));
        assertEquals(2.5, eval("ABS(-2.5)"));
        assertEquals(2.0, eval("AVERAGE(1,3)"));
        assertEquals(-1.0, eval("MIN(3,-1)"));
        assertEquals(3.0, eval("MAX(3,-1)"));
        assertEquals(1.0, eval("COUNT(1,\"a\")"));
        // 0.1+0.2 is joined as "0.3", not as Java's 0.30000000000000004.
        assertEquals("x0.3", eval("CONCATENATE(\"x\",0.1+0.2)"));
        assertEquals(3.0, eval("SUM((1+2))"));
    }

    @Test
    void errorsGiveANonZeroNumberInsteadOfAnException() {
        // 構文エラー、未対応の関数、引数の数、値のエラー、未定義の名前
        for (String formula : new String[] { "1+", "(1", "SUM(1", "\"a", "1 2", "VLOOKUP(1,A1:B2,2)", "NOT(1,2)", "1/0", "\"a\"+1", "Undefined" }) {
            assertTrue(String.valueOf(eval(formula)).startsWith("error "), formula);
        }
        // 検証モードでは値のエラーと関数名を問わない
        ExecuteFormula validate = new ExecuteFormula();
        // In validate mode, cell and sheet references without data and a function the evaluator
        // does not support all leave the error number at 0, while a syntax error is still
        // reported.
        validate.setValidateMode(true);
        validate.parse("A1/B1+Sheet2!C3");
        assertEquals(0, validate.getErrorNo());
        validate.parse("VLOOKUP(A1,B1:C2,2)");
        assertEquals(0, validate.getErrorNo());
        validate.parse("SUM(A1");
        assertNotEquals(0, validate.getErrorNo());
    }
}
