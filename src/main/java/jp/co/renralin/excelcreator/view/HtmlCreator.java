/*
 * Turns the workbook's current sheet into a single HTML page. saveAs loads view data through a
 * Document, splits it into the output sheet and reference sheets, and has createTable convert
 * column widths, row heights, cell text, fonts, alignment, fills, borders, merges, editability and
 * images into a TableCreator. Reference sheets become JSON variables, and the head, script tags
 * and table markup are written as UTF-8. The setters only store options, so they must be called
 * before saveAs; createTable also records the table size read by saveAs and getTableSize.
 */
package jp.co.renralin.excelcreator.view;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import jp.co.renralin.excelcreator.document.CellData;
import jp.co.renralin.excelcreator.document.Document;
import jp.co.renralin.excelcreator.document.ShapeInfo;
import jp.co.renralin.excelcreator.document.ViewData;
import jp.co.renralin.excelcreator.document.enums.SeekOrigin;
import jp.co.renralin.excelcreator.enums.ErrorNo;
import jp.co.renralin.excelcreator.enums.FontStyle;
import jp.co.renralin.excelcreator.html.HtmlUtility;
import jp.co.renralin.excelcreator.html.JsonValue;
import jp.co.renralin.excelcreator.html.TableCreator;
import jp.co.renralin.excelcreator.html.TableCreatorException;
import jp.co.renralin.excelcreator.html.enums.BorderStyle;
import jp.co.renralin.excelcreator.html.enums.DocType;
import jp.co.renralin.excelcreator.html.enums.EditMode;
import jp.co.renralin.excelcreator.html.enums.FontWeight;
import jp.co.renralin.excelcreator.html.enums.SelectMethod;
import jp.co.renralin.excelcreator.html.enums.TableZone;
import jp.co.renralin.excelcreator.html.enums.TextAlign;
import jp.co.renralin.excelcreator.html.enums.ValueType;
import jp.co.renralin.excelcreator.html.enums.VerticalAlign;
import jp.co.renralin.excelcreator.shared.CellAttrInfo;
import jp.co.renralin.excelcreator.shared.Hyperlink;
import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.shared.TextInfo;
import jp.co.renralin.excelcreator.xlsx.XlsxCore;

//*****************************************************************************************//

/** 開いているブックのシートから HTML ファイルを作成するクラスです
 */
public class HtmlCreator {

	/** テーブル名（スクリプトの変数名と要素の id に使われる） */
	private static final String TABLE_NAME = "XlsxTable";

	/** 横位置(alc)ごとの配置。0（標準）は値の種類で決める */
	private static final TextAlign[] TEXT_ALIGNS = { null, TextAlign.left, TextAlign.center, TextAlign.right,
			TextAlign.left, TextAlign.justify, TextAlign.center, TextAlign.justify };

	/** 縦位置(alcV)ごとの配置 */
	private static final VerticalAlign[] VERTICAL_ALIGNS = { VerticalAlign.top, VerticalAlign.middle,
			VerticalAlign.bottom, VerticalAlign.middle, VerticalAlign.middle };

	/** 罫線種別(dg 0～13)ごとの線の太さと種類 */
	private static final String[] BORDER_WIDTHS = { "0px", "1px", "2px", "1px", "1px", "3px", "3px",
			"1px", "2px", "1px", "2px", "1px", "2px", "2px" };
	/**
	 * Indexed by the same dg value as BORDER_WIDTHS; createTable bounds-checks dg against this
	 * array only, so both arrays must keep the same length.
	 */
	private static final BorderStyle[] BORDER_STYLES = { BorderStyle.none, BorderStyle.solid, BorderStyle.solid,
			BorderStyle.dashed, BorderStyle.dotted, BorderStyle.solid, BorderStyle.DOUBLE, BorderStyle.dotted,
			BorderStyle.dashed, BorderStyle.dashed, BorderStyle.dashed, BorderStyle.dashed, BorderStyle.dashed,
			BorderStyle.dashed };

	/**
	 * Its selected sheet is the one output, and saveAs resets its sheet number after loading.
	 */
	private XlsxCore       core;
	private DocType        docType            = DocType.Html5;
	private String         htmlTitle          = "";
	private String         scriptPath         = "";
	private ArrayList      header             = new ArrayList();
	private int            editMode           = EditMode.NotEdit.getValue();
	private int            tableScale         = 100;
	/**
	 * 0 or below counts as 100 in the zoom formula.
	 */
	private int            pageZoom           = 0;
	/**
	 * Used as four margins, not a rectangle: x left, y top, width right, height bottom.
	 */
	private Rectangle      tableMargin        = new Rectangle(0, 0, 0, 0);
	private int            dateFormat         = 0;
	/**
	 * Null turns off the highlight for cells whose formula is not valid.
	 */
	private Color          errorFormulaCellColor;
	/**
	 * Empty or null writes images next to the HTML file.
	 */
	private String         imagePath          = "";
	private Rectangle[]    namedCells         = new Rectangle[0];
	private String[]       refSheets;
	private boolean        reCalcValue        = false;
	private Point          limitCellPosition  = new Point(-1, -1);
	/** 書き出したテーブルの大きさ(px) */
	private Point          tableSize          = new Point(0, 0);

	//--------------------------------------------------------------------------------
	// コンストラクタ
	//--------------------------------------------------------------------------------
	/** コンストラクタ
	 * @param core 開いているブック。選択中のシートを出力します
	 */
	public HtmlCreator(XlsxCore core) {
		this.core = core;
	}

	public void setDocType(DocType docType) { this.docType = docType; }
	public void setHtmlTitle(String htmlTitle) { this.htmlTitle = htmlTitle; }
	public void setScriptPath(String scriptPath) { this.scriptPath = scriptPath; }
	/** ヘッダー文字列（head タグ内に出力する行）を追加します */
	public void addHeader(ArrayList lines) { this.header.addAll(lines); }
	/** 編集モード(EditMode の値) */
	public void setEditMode(int editMode) { this.editMode = editMode; }
	/** テーブルの倍率(%) */
	public void setTableScale(int tableScale) { this.tableScale = tableScale; }
	/** 拡大縮小率(%)。0 以下は等倍 */
	public void setPageZoom(int pageZoom) { this.pageZoom = pageZoom; }
	/** テーブルの余白(px)。x:左 y:上 width:右 height:下 */
	public void setTableMargin(Rectangle tableMargin) { this.tableMargin = tableMargin; }
	/**
	 * Written to the table as the data-adv-dateformat attribute.
	 */
	public void setDateFomart(int dateFormat) { this.dateFormat = dateFormat; }
	public void setErrorFormulaCellColor(Color color) { this.errorFormulaCellColor = color; }
	public void setImagePath(String imagePath) { this.imagePath = imagePath; }
	/** 編集できるセルの範囲(x1, y1, x2, y2) */
	public void setNamedCells(Rectangle[] namedCells) { this.namedCells = namedCells; }
	public void setRefSheets(String[] refSheets) { this.refSheets = refSheets; }
	public void setReCalcValue(boolean reCalcValue) { this.reCalcValue = reCalcValue; }
	/** 出力する最下端のセル位置。-1 は制限なし */
	public void setLimitCellPosition(Point cell) { this.limitCellPosition = cell; }
	/** 書き出したテーブルの大きさ(px)を取得します */
	public Point getTableSize() { return this.tableSize; }

	/** HTML ファイルを作成します
	 * @param filepath HTML ファイルのパス名
	 * @return 書き込めない場合は ErrorNo.Write
	 */
	public ErrorNo saveAs(String filepath) throws TableCreatorException {
		// Disposed in finally whether saving succeeds, fails or throws.
		Document document = new Document("HtmlCreator");
		try {
			document.setApplyFormula(reCalcValue);
			document.setLimitCellPosition(limitCellPosition);
			String sheetName = core.getSheetName();
			// Loads the current sheet and the reference sheets; loading may change the core's
			// selected sheet.
			document.setXlsxViewData(core, true, 0, refSheets);

			ViewData data = null;
			ArrayList refData = new ArrayList();
			for (Object o : document.getViewData()) {
				ViewData vd = (ViewData) o;
				// Names compare ignoring case; the matching entry is the output sheet and each
				// other entry becomes reference JSON.
				if (vd.sheetName.compareToIgnoreCase(sheetName) == 0) {
					data = vd;
				} else {
					refData.add(toRefSheetData(document, vd));
				}
			}
			// 参照シートの読み込みで切り替わったシートを戻す
			core.setSheetNo(data.sheetNo);

			// createTable sets tableSize, which getHTML reads below, so it must run first.
			TableCreator table = createTable(document, data, new File(filepath).getAbsoluteFile());
			for (Object o : refData) {
				table.addReferenceVariable(((RefSheetData) o).sheetName, ((RefSheetData) o).sheetData);
			}

			StringBuilder html = new StringBuilder();
			// Every line ends with CR LF.
			String br = "\r\n";
			if (docType == DocType.Html4) {
				html.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">" + br);
				html.append("<html>" + br + "<head>" + br);
				html.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">" + br);
			} else {
				html.append("<!DOCTYPE html>" + br + "<html>" + br + "<head>" + br + "<meta charset=\"UTF-8\">" + br);
			}
			html.append("<title>" + HtmlUtility.htmlEncode(htmlTitle) + "</title>" + br);
			for (Object line : header) {
				// Header lines are written as given, without encoding.
				html.append(line + br);
			}
			// ページのスクリプト（このライブラリには含まれない）。無くてもテーブルは表示される
			html.append("<script type=\"text/javascript\" src=\"" + scriptPath + "jquery.js\"></script>" + br);
			html.append("<script type=\"text/javascript\" src=\"" + scriptPath + "TableCreator.js\"></script>" + br);
			html.append("</head>" + br + "<body>" + br);
			html.append(table.getHTML(tableSize.x, tableSize.y, false, true, 0));
			html.append("</body>" + br + "</html>" + br);
			// Encoded as UTF-8 to match the meta charset above.
			Files.write(new File(filepath).toPath(), html.toString().getBytes(StandardCharsets.UTF_8));
			return ErrorNo.NoError;
		} catch (IOException | UncheckedIOException e) {
			return ErrorNo.Write;
		} finally {
			document.dispose();
		}
	}

	/** シートのセル、列幅、行の高さ、画像からテーブルを作成します */
	private TableCreator createTable(Document document, ViewData data, File htmlFile) throws TableCreatorException, IOException {
		// Example: tableScale 150 and pageZoom 80 give 120; pageZoom 0 gives 150.
		int zoom = tableScale * (pageZoom > 0 ? pageZoom : 100) / 100;
		// At least one column and row, so an empty sheet still yields a table.
		int cols = Math.max(data.widthOrg.length, 1);
		int rows = Math.max(data.heightOrg.length, 1);
		TableCreator table = new TableCreator(TABLE_NAME, cols, rows, 0, 0, 0, 0);

		// 列幅は 1/256 文字単位、行の高さは 1/100 ポイント単位。96dpi のピクセルに換算する
		final int fontSize = (int) (data.defFontPoint * 96 / 72 + 0.5);
		final int mdw = (int) (fontSize / 2.0 + 0.5);
		int[] colX = new int[cols + 1];
		int[] rowY = new int[rows + 1];
		for (int c = 0; c < data.widthOrg.length; c++) {
			// Integer steps in order: 2048 (8 characters) with mdw 8 gives 64 px, and zoom 120
			// gives 76.
			int width = data.widthOrg[c] * mdw / 256 * zoom / 100;
			table.setColWidth(SelectMethod.col, TableZone.all, 0, c, 0, width + "px");
			// colX and rowY are running edges in px; images are positioned from them later.
			colX[c + 1] = colX[c] + width;
		}
		for (int r = 0; r < data.heightOrg.length; r++) {
			// 1500 (15 pt) gives 20 px, and zoom 120 gives 24.
			int height = data.heightOrg[r] * 96 / 7200 * zoom / 100;
			table.setRowHeight(SelectMethod.row, TableZone.all, 0, 0, r, height + "px");
			rowY[r + 1] = rowY[r] + height;
		}
		tableSize = new Point(colX[cols], rowY[rows]);
		table.setStyle(SelectMethod.zone, TableZone.all, 0, 0, 0, "width", tableSize.x + "px", false);
		// CSS margin order is top right bottom left, taken from y, width, height and x.
		table.addStyleSheet("#" + TABLE_NAME, "margin", String.format("%dpx %dpx %dpx %dpx",
				tableMargin.y, tableMargin.width, tableMargin.height, tableMargin.x));
		table.setAttr(SelectMethod.zone, TableZone.all, 0, 0, 0, "data-adv-dateformat", String.valueOf(dateFormat), false);

		RefValue<Integer> xf = new RefValue<Integer>(0);
		RefValue<Integer> cnt = new RefValue<Integer>(0);
		for (int i = 0; i < data.dataCount; i++) {
			CellData cd = (CellData) data.cellData.get(i);
			int c = cd.start.x, r = cd.start.y;
			// Cells beyond the width or height arrays are skipped.
			if (c >= cols || r >= rows) continue;
			// Each cell record starts with the format index and a text count; reading both moves
			// the stream to the text runs.
			document.seek(cd.pos, SeekOrigin.Begin);
			document.read(xf);
			document.read(cnt);
			CellAttrInfo ca = (CellAttrInfo) data.attrInfo.get(xf.value);
			// Types 2 to 5 are numeric, so they default to right alignment.
			boolean number = cd.type >= 2 && cd.type <= 5;

			// 結合セル
			if ((cd.start.width > c || cd.start.height > r) && cd.start.width < cols && cd.start.height < rows) {
				// start.width and start.height hold the end column and row: start (2,3) to end
				// (4,3) merges 3 columns by 1 row. Merges reaching past the table are left out.
				table.conbineCell(c, r, cd.start.width - c + 1, cd.start.height - r + 1);
			}

			// 値と文字の書式
			if (cnt.value != 0) {
				// A count of 0 leaves the cell without text, but alignment, fill and borders below
				// still apply.
				TextInfo[] texts = new TextInfo[document.getTextInfoCount()];
				for (int j = 0; j < texts.length; j++) texts[j] = new TextInfo();
				document.readTextInfo(texts);
				String text = "";
				for (TextInfo t : texts) text += t.text;
				// Encoding comes before the line-break swap so the inserted tags are not escaped.
				text = HtmlUtility.htmlEncode(text).replace("\n", "<br />");
				String link = hyperlinkAt(data, c, r);
				table.setCellValue(SelectMethod.cell, TableZone.all, 0, c, r,
						link == null ? text : "<a href=\"" + HtmlUtility.htmlEncode(link) + "\">" + text + "</a>");
				// The whole cell takes the first run's font, colour and decoration.
				TextInfo ti = texts[0];
				// Font size goes from points to px and is scaled by zoom before rounding.
				table.setFont(SelectMethod.cell, TableZone.all, 0, c, r,
						(ti.fontStyle & FontStyle.Italic.getValue()) != 0 ? jp.co.renralin.excelcreator.html.enums.FontStyle.italic : null, null,
						(ti.fontStyle & FontStyle.Bold.getValue()) != 0 ? FontWeight.bold : null,
						Math.round(ti.fontPoint * 96 / 72 * zoom / 100) + "px", null, ti.fontName);
				table.setColor(SelectMethod.cell, TableZone.all, 0, c, r, cssColor(ti.textColor));
				// Underline wins when both underline and strike are set.
				if (ti.fontULine != 0 || (ti.fontStyle & FontStyle.Strike.getValue()) != 0) {
					table.setStyle(SelectMethod.cell, TableZone.all, 0, c, r, "text-decoration",
							ti.fontULine != 0 ? "underline" : "line-through", true);
				}
			}

			// 配置と折り返し
			TextAlign align = ca.alc < TEXT_ALIGNS.length ? TEXT_ALIGNS[ca.alc] : null;
			// alc 0 or past the table means default: right for numbers, left for text.
			table.setTextAlign(SelectMethod.cell, TableZone.all, 0, c, r, align != null ? align : number ? TextAlign.right : TextAlign.left);
			// alcV beyond the table uses its last entry.
			table.setVerticalAlign(SelectMethod.cell, TableZone.all, 0, c, r, VERTICAL_ALIGNS[Math.min(ca.alcV, VERTICAL_ALIGNS.length - 1)]);
			if (ca.fWrap != 0) {
				table.setStyle(SelectMethod.cell, TableZone.all, 0, c, r, "white-space", "normal", true);
			}

			// 塗りつぶし。数式が正しくないセルは指定の色にする
			if (cd.formula != null && !cd.isValidFormula && errorFormulaCellColor != null) {
				// The error colour wins over the cell fill.
				table.setBackGroundColor(SelectMethod.cell, TableZone.all, 0, c, r, cssColor(errorFormulaCellColor));
			} else if (ca.fls != 0) {
				// icvBack holds red in the low byte, as the int cssColor expects.
				table.setBackGroundColor(SelectMethod.cell, TableZone.all, 0, c, r, cssColor(ca.icvBack));
			}

			// 罫線
			if (ca.dgTop > 0 && ca.dgTop < BORDER_STYLES.length)
				table.setBorderTop(SelectMethod.cell, TableZone.all, 0, c, r, BORDER_WIDTHS[ca.dgTop], cssColor(ca.icvTop), BORDER_STYLES[ca.dgTop]);
			// dg 0 means no border and values at or past the table length are ignored, the same
			// for all four sides.
			if (ca.dgBottom > 0 && ca.dgBottom < BORDER_STYLES.length)
				table.setBorderBottom(SelectMethod.cell, TableZone.all, 0, c, r, BORDER_WIDTHS[ca.dgBottom], cssColor(ca.icvBottom), BORDER_STYLES[ca.dgBottom]);
			if (ca.dgLeft > 0 && ca.dgLeft < BORDER_STYLES.length)
				table.setBorderLeft(SelectMethod.cell, TableZone.all, 0, c, r, BORDER_WIDTHS[ca.dgLeft], cssColor(ca.icvLeft), BORDER_STYLES[ca.dgLeft]);
			if (ca.dgRight > 0 && ca.dgRight < BORDER_STYLES.length)
				table.setBorderRight(SelectMethod.cell, TableZone.all, 0, c, r, BORDER_WIDTHS[ca.dgRight], cssColor(ca.icvRight), BORDER_STYLES[ca.dgRight]);

			// 編集できるセル
			if (isEditable(ca, c, r)) {
				// Types 2 and 3 edit as numbers, 4 and 5 as dates, the rest as text.
				table.setValueType(SelectMethod.cell, TableZone.all, 0, c, r,
						cd.type == 2 || cd.type == 3 ? ValueType.number : cd.type == 4 || cd.type == 5 ? ValueType.date : ValueType.text);
			}
		}

		// 画像は画像フォルダに PNG で書き出し、テーブル上の位置に置く
		File htmlDir = htmlFile.getParentFile();
		// A relative imagePath resolves against the working directory, not the HTML folder.
		File imageDir = (imagePath == null || imagePath.equals("")) ? htmlDir : new File(imagePath).getAbsoluteFile();
		// Only the last extension is stripped: report.html gives report and files report_1.png,
		// report_2.png. The number is the shape index plus one, so skipped shapes leave gaps.
		String baseName = htmlFile.getName().replaceFirst("\\.[^.]*$", "");
		for (int i = 0; i < data.shapeInfo.size(); i++) {
			ShapeInfo si = (ShapeInfo) data.shapeInfo.get(i);
			// Shapes without image bytes, or with bytes ImageIO cannot decode, give null and are
			// skipped.
			BufferedImage image = si.image == null ? null : ImageIO.read(new ByteArrayInputStream(si.image));
			if (image == null || si.rect.x >= cols || si.rect.y >= rows) continue;
			// The folder is made only when an image is actually written.
			imageDir.mkdirs();
			File imageFile = new File(imageDir, baseName + "_" + (i + 1) + ".png");
			ImageIO.write(image, "png", imageFile);
			// Anchor edge plus offset, with a negative offset treated as 0 and the offset scaled
			// by zoom.
			int x1 = (colX[si.rect.x] + Math.max(si.rectRelative.x, 0) * zoom / 100);
			int y1 = (rowY[si.rect.y] + Math.max(si.rectRelative.y, 0) * zoom / 100);
			// rect.width and rect.height are end cells, capped at the table edge.
			int x2 = (colX[Math.min(si.rect.width, cols)] + Math.max(si.rectRelative.width, 0) * zoom / 100);
			int y2 = (rowY[Math.min(si.rect.height, rows)] + Math.max(si.rectRelative.height, 0) * zoom / 100);
			// The src is relative to the HTML folder with forward slashes, such as
			// ../img/report_1.png when images go to a sibling folder.
			String src = htmlDir.toPath().relativize(imageFile.toPath()).toString().replace('\\', '/');
			table.addImage(x1, y1, x2 - x1, y2 - y1, src, si.name, si.name, null);
		}
		return table;
	}

	/** 編集モードと名前付きセルから、セルが編集できるかを返します */
	private boolean isEditable(CellAttrInfo ca, int c, int r) {
		// NamedCells ranges are inclusive, with width and height holding x2 and y2; any other mode
		// allows no edits.
		if (editMode == EditMode.All.getValue()) return true;
		if (editMode == EditMode.UnlockedCells.getValue()) return ca.fLocked == 0;
		if (editMode == EditMode.NamedCells.getValue()) {
			for (Rectangle rect : namedCells) {
				if (c >= rect.x && c <= rect.width && r >= rect.y && r <= rect.height) return true;
			}
		}
		return false;
	}

	/** セルのハイパーリンクを返します。無ければ null */
	private static String hyperlinkAt(ViewData data, int c, int r) {
		if (data.hyperlinks != null) {
			for (Hyperlink link : data.hyperlinks) {
				// The first link whose cell matches is used.
				if (link != null && link.cellPosition.getX() == c && link.cellPosition.getY() == r) return link.hyperlink;
			}
		}
		return null;
	}

	/** 参照シートの値を JSON の2次元配列にします */
	private RefSheetData toRefSheetData(Document document, ViewData vd) {
		// Grid of cellHeight rows by cellWidth columns, every slot null until a cell fills it.
		ArrayList rows = new ArrayList();
		for (int r = 0; r < vd.cellHeight.length; r++) {
			ArrayList row = new ArrayList();
			for (int c = 0; c < vd.cellWidth.length; c++) row.add(null);
			rows.add(row);
		}
		RefValue<Integer> xf = new RefValue<Integer>(0);
		RefValue<Integer> cnt = new RefValue<Integer>(0);
		for (Object o : vd.cellData) {
			CellData cd = (CellData) o;
			document.seek(cd.pos, SeekOrigin.Begin);
			document.read(xf);
			document.read(cnt);
			// Empty cells and cells outside the grid stay null.
			if (cnt.value == 0 || cd.start.y >= rows.size() || cd.start.x >= vd.cellWidth.length) continue;
			// Only the first run is stored; type 1 text is parsed into a Double so the value keeps
			// a numeric type.
			TextInfo[] texts = new TextInfo[document.getTextInfoCount()];
			for (int j = 0; j < texts.length; j++) texts[j] = new TextInfo();
			document.readTextInfo(texts);
			((ArrayList) rows.get(cd.start.y)).set(cd.start.x, texts[0].type == 1 ? (Object) Double.valueOf(texts[0].text) : texts[0].text);
		}
		JsonValue json = new JsonValue();
		json.setRows(rows);
		RefSheetData ref = new RefSheetData();
		ref.sheetName = vd.sheetName;
		ref.sheetData = json.getJsonValue();
		return ref;
	}

	/** 赤を下位バイトに持つ色の値、または Color を CSS の色にします */
	private static String cssColor(int color) {
		// Red is the low byte: 0x0000FF gives #FF0000, the layout Tools.rgb builds.
		return String.format("#%02X%02X%02X", color & 0xff, (color >> 8) & 0xff, (color >> 16) & 0xff);
	}

	private static String cssColor(Color color) {
		return String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
	}
}
