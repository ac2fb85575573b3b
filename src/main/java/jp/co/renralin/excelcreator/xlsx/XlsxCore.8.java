package jp.co.renralin.excelcreator.xlsx;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;

import jp.co.renralin.excelcreator.enums.BorderStyle;
import jp.co.renralin.excelcreator.enums.BoxType;
import jp.co.renralin.excelcreator.enums.ErrorNo;
import jp.co.renralin.excelcreator.enums.ExcelColor;
import jp.co.renralin.excelcreator.enums.FontStyle;
import jp.co.renralin.excelcreator.enums.ShapeType;
import jp.co.renralin.excelcreator.shared.CellAttrInfo;
import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawValue;
import jp.co.renralin.excelcreator.xlsx.enums.XlsxDrawType;
import jp.co.renralin.excelcreator.xlsx.schema.ST_CompoundLine;
import jp.co.renralin.excelcreator.xlsx.schema.ST_LineEndSizes;
import jp.co.renralin.excelcreator.xlsx.schema.ST_LineEndTypes;
import jp.co.renralin.excelcreator.xlsx.schema.ST_PresetLineDashValues;
import jp.co.renralin.excelcreator.xlsx.schema.ST_ShapeType;
import jp.co.renralin.excelcreator.xlsx.schema.ST_TextAlignType;
import jp.co.renralin.excelcreator.xlsx.shared.DrawValue;
import jp.co.renralin.excelcreator.xlsx.shared.RectArea;
import jp.co.renralin.excelcreator.xlsx.tags.BorderKey;
import jp.co.renralin.excelcreator.xlsx.tags.CT_c;
import jp.co.renralin.excelcreator.xlsx.tags.CT_row;
import jp.co.renralin.excelcreator.xlsx.tags.CT_xf;
import jp.co.renralin.excelcreator.xlsx.tags.FillKey;
import jp.co.renralin.excelcreator.xlsx.tags.XFKey;
import jp.co.renralin.excelcreator.xlsx.tags.XlsxBaseAttr;
import jp.co.renralin.excelcreator.xlsx.tags.XlsxCellValue;

/**
 * EXCEL ファイル(xlsxファイル)を操作するクラス。<br>
 * エクセル97-2003形式(xls)ではなくエクセル2007形式(xlsx)向けです。<br>
 * セルへの装飾、図形・画像の描画、セル値の読み込みなどを実装します。<br>
 *
 */
public class XlsxCore {

	private boolean enabled = true;
	private XlsxWriteState backupBook;
	private XlsxWriteState context;
	private String pendingText = null;
	private static int[] valueTypeMap;

	/**
	 * 右上がりの斜線を引きます。
	 * @param borderStyle 線の種類
	 * @param excelColor 線の色
	 */
	public void lineRightUp(BorderStyle borderStyle, ExcelColor excelColor){

		if (! checkOpen()) return;

		// ExcelColor の値は 0x70000000 を付けて RGB 値と区別する
		applyBorder(StyleProperty.LineRightUp, borderStyle, excelColor.getValue() | 0x70000000);
	}

	public void lineRightUp(BorderStyle borderStyle,Color color){

		if (! checkOpen()) return;

		// getRGB() carries alpha in the top byte. Masking to 24 bits keeps the value clear of the
		// 0x70000000 flag used for ExcelColor. For example, opaque red 0xFFFF0000 becomes
		// 0xFF0000.
		applyBorder(StyleProperty.LineRightUp, borderStyle, color.getRGB() & 0xffffff);
	}

	/**
	 * 左上がりの斜線を引きます。
	 * @param borderStyle 線の種類
	 * @param excelColor 線の色
	 */
	public void lineLeftUp(BorderStyle borderStyle, ExcelColor excelColor){

		if (! checkOpen()) return;

		applyBorder(StyleProperty.LineLeftUp, borderStyle, excelColor.getValue() | 0x70000000);
	}

	public void lineLeftUp(BorderStyle borderStyle,Color color){

		if (! checkOpen()) return;

		applyBorder(StyleProperty.LineLeftUp, borderStyle, color.getRGB() & 0xffffff);
	}

	/**
	 * The color is encoded the same way as in lineRightUp: an ExcelColor is flagged with
	 * 0x70000000 and an RGB value is masked to 24 bits.
	 */
	public void box(BorderStyle winBounds, BoxType type, ExcelColor excelColor){

		applyBox(winBounds, type, excelColor.getValue() | 0x70000000);

	}

	public void box(BorderStyle winBounds, BoxType type, Color color){

		applyBox(winBounds, type, color.getRGB() & 0xffffff);

	}

	///マージセルの操作

	/**
	 * マージセル数を取得します。
	 * @return マージセル数
	 *
	 */
	public int getMergeCellCount()
	{
		// 0 is returned both when the book is not open and when there is no current sheet.
		int count = 0;
		if (! checkOpen()){
			return count;
		}

		if (context.sheet == null){
			setError(ErrorNo.SheetNo);
			return count;
		}

		count = context.sheet.getMergeCellCount();

		return count;

	}

	/**
	 * マージセルの外側の矩形座標を取得します。
	 * @return マージセルの外側の矩形座標の一覧
	 *
	 */
	public Rectangle[] getMergeCellScope()
	{
		if (! checkOpen()) return null;

		if (context.sheet == null){
			setError(ErrorNo.SheetNo);
			return null;
		}

		Rectangle[] templeResult = null;

		int mergeCellCount = this.getMergeCellCount();

		// With no merged cells the result is null, not an empty array.
		if (mergeCellCount == 0) return templeResult;

		ArrayList<Rectangle> rectangleList = new ArrayList<Rectangle>();

		for (int i = 0; i < mergeCellCount; ++ i){
			RectArea rect = new RectArea();
			context.sheet.getMergeCell(i, rect);
			// rect.ex and rect.ey are passed as they stand into the width and height slots, with
			// nothing subtracted.
			rectangleList.add(new Rectangle(rect.sx, rect.sy, rect.ex, rect.ey));
		}

		return rectangleList.toArray(new Rectangle[0]);
	}

	/**
	 * 画像を追加します。
	 * @param picName 画像のファイルパス
	 * @param fromrownumLt 開始位置の左上のセルの行数"0 base"
	 * @param fromrowoffLt 開始位置の左上セルからの行の端からのオフセット量
	 * @param fromcolnumLt 開始位置の左上のセルの行数"0 base"
	 * @param fromcoloffLt 開始位置の左上セルからの列の端からのオフセット量
	 * @param rowToOffRb 終了した後の位置の左上セルの行数"0 base"
	 * @param tocolnumRb 終了した後の位置の右下セルからの行の端からのオフセット量
	 * @param drawValue 描写情報
	 * @param rowOffset 行単位のオフセット
	 * @param sheetIndex シートのインデックス
	 * @param name 画像名
	 *
	 */
	public void addImage(String picName, int fromrownumLt, int fromrowoffLt, int fromcolnumLt, int fromcoloffLt, int rowToOffRb, int tocolnumRb, DrawValue drawValue, int rowOffset,int sheetIndex ,String name)
	{
		if (! checkOpen()) return;

		XlsxSheetData xlsxSheetData = null;

		// A null or empty path returns without setting any error. A path to a missing file sets
		// InvalidFileName.
		if (picName == null || picName.equals("")){
			return;
		}

		// Index 0, a negative index and an index at or past the sheet count all fall back to the
		// current sheet. Sheet 0 is reached only when it is already current.
		if (sheetIndex > 0 && sheetIndex < context.book.getSheetCount()){
			xlsxSheetData = (XlsxSheetData) context.book.sheetDataList.get(sheetIndex);
		}
		else{
		 xlsxSheetData = context.sheet;
		}

		if (xlsxSheetData == null){
			setError(ErrorNo.SheetNo);
			return;
		}

		File f = new File(picName);
		if (!f.exists()){
			setError(ErrorNo.InvalidFileName);
			return;
		}

		Rectangle range = getCellRange();
		// A negative start, or a width or height of -1 from getCellRange, means no usable cell
		// range, so nothing is drawn.
		if (range.x < 0 || range.y < 0 || range.width == -1 || range.height == -1)
		{
			setError(ErrorNo.Locate);
			return;
		}
		XlsxDrawValue drawData = new XlsxDrawValue();
		if (picName != null && picName.length() != 0){
			// A name for which checkImageName reports true is rejected before anything is added to
			// the sheet.
			if (xlsxSheetData.checkImageName(name)){
				setError(ErrorNo.Param);
				return;
			}
			drawData.name = name;
		}

		// Only the low 24 bits become six uppercase hex digits, so any flag bits are dropped. For
		// example, 0x701234AB becomes "1234AB".
		String colorText = String.format("%06X", drawValue.lineColor & 0xffffff);

		drawData.ln.solidFill.srgbClr_val = colorText;
		drawData.ln.w = drawValue.lineWeight;
		// The low 4 bits of lineStyle hold a 1-based dash style and the bits above them hold the
		// compound type. For example, 0x23 gives dash index 2 and cmpd 2.
		drawData.ln.prstDash = ST_PresetLineDashValues.getName((drawValue.lineStyle & 0xf) - 1);
		drawData.ln.cmpd = (drawValue.lineStyle >> 4);
		drawData.ln.isNoFill = drawValue.islnNoFill;

		this.setAnchor(drawData, range, fromrownumLt, fromrowoffLt, fromcolnumLt, fromcoloffLt, rowToOffRb, tocolnumRb);
		// rowOffset is added after setAnchor and to both ends, so the drawing moves down whole
		// rows and keeps its height.
		drawData.from.row += rowOffset;
		drawData.to.row += rowOffset;

		// A picture is always anchored with the "rect" shape type.
		drawData.shapeType = ShapeType.getEnum(ST_ShapeType.getIndex("rect"));
		drawData.DrawType = XlsxDrawType.Picture;
		drawData.fileName = picName;

		xlsxSheetData.createDrawData(drawData, -1);

	}

	/**
	 *
	 * 画像名一覧を取得します。
	 * @return 画像名の一覧
	 *
	 */
	public String[] getImageNames()
	{
		String[] tempResult = null;
		if (! checkOpen()) return tempResult ;

		if (context.sheet == null){
			setError(ErrorNo.SheetNo);
			return tempResult ;
		}
		tempResult = context.sheet.getImageNames();

		return tempResult;
	}

	/**
	 * 画像を削除する。
	 * @param name 画像の名前
	 *
	 */
	public void deleteImage(java.lang.String name)
	{

		if (! checkOpen()) return ;

		// A null or empty name returns without setting any error.
		if (name == null || name.length() == 0){
			return ;
		}
		if (context.sheet == null){
			setError(ErrorNo.SheetNo);
			return ;
		}
	   // NoError is set explicitly on success, so an error left by an earlier call is cleared.
	   ErrorNo err = ErrorNo.NoError;
		if (!context.sheet.deleteImage(name)){
			err = ErrorNo.NoData;
		}
		setError(err);
		return;
	}

	/**
	 * 線を追加する。
	 * @param draw_type 描画タイプ
	 * @param fromrownumLt 開始位置の左上のセルの行数"0 base"
	 * @param fromrowoffLt 開始位置の左上セルからの行の端からのオフセット量
	 * @param fromcolnumLt 開始位置の左上のセルの行数"0 base"
	 * @param fromcoloffLt 開始位置の左上セルからの列の端からのオフセット量
	 * @param rowToOffRb 終了した後の位置の左上セルの行数"0 base"
	 * @param tocolnumRb 終了した後の位置の右下セルからの行の端からのオフセット量
	 * @param drawValue 描写情報
	 * @param rowOffset 行単位のオフセット
	 *
	 */
	public void addLine(int draw_type,int fromrownumLt,int fromrowoffLt,int fromcolnumLt,int fromcoloffLt,int rowToOffRb,int tocolnumRb,DrawValue drawValue,int rowOffset)
	{

		if (! checkOpen()) return;

		if (context.sheet == null){
			setError(ErrorNo.SheetNo);
			return;
		}

		Rectangle range = getCellRange();
		if (range.x < 0 || range.y < 0 || range.width == -1 || range.height == -1)
		{
			setError(ErrorNo.Locate);
			return;
		}
		XlsxDrawValue drawData = new XlsxDrawValue();

		String colorText = String.format("%06X", drawValue.lineColor & 0xffffff);
		drawData.ln.solidFill.srgbClr_val = colorText;
		drawData.ln.w = drawValue.lineWeight;
		drawData.ln.prstDash = ST_PresetLineDashValues.getName((drawValue.lineStyle & 0xf) - 1);
		drawData.ln.cmpd = drawValue.lineStyle >> 4;
		drawData.ln.isNoFill = drawValue.islnNoFill;

		// 矢印の種類は下位4ビット、幅は 0x30、長さは 0xc0 のビットに入っている
		drawData.ln.headEnd_type = ST_LineEndTypes.getName(drawValue.arrowTypeS & 0xf);
		// Example: arrowTypeS 0x5B gives type 0xB, length (0x40 >> 6) = 1 and width (0x10 >> 4) =
		// 1.
		drawData.ln.headEnd_len= ST_LineEndSizes.getName((drawValue.arrowTypeS & 0xc0) >> 6);
		drawData.ln.headEnd_w = ST_LineEndSizes.getName((drawValue.arrowTypeS & 0x30) >> 4);

		drawData.ln.tailEnd_type = ST_LineEndTypes.getName(drawValue.arrowTypeE & 0xf);
		drawData.ln.tailEnd_len= ST_LineEndSizes.getName((drawValue.arrowTypeE & 0xc0) >> 6);
		drawData.ln.tailEnd_w = ST_LineEndSizes.getName((drawValue.arrowTypeE & 0x30) >> 4);


		setAnchor(drawData, range, fromrownumLt, fromrowoffLt, fromcolnumLt, fromcoloffLt, rowToOffRb, tocolnumRb);
		drawData.from.row += rowOffset;
		drawData.to.row += rowOffset;

		drawData.shapeType = ShapeType.getEnum(draw_type);
		drawData.DrawType = XlsxDrawType.Shape;
		context.sheet.createDrawData(drawData, -1);

	}

    /**
     * 図形を追加する。
     * @param draw_type 描画タイプ
     * @param fromrownumLt 開始位置の左上のセルの行数"0 base"
     * @param fromrowoffLt 開始位置の左上セルからの行の端からのオフセット量
     * @param fromcolnumLt 開始位置の左上のセルの行数"0 base"
     * @param fromcoloffLt 開始位置の左上セルからの列の端からのオフセット量
     * @param rowToOffRb 終了した後の位置の左上セルの行数"0 base"
     * @param tocolnumRb 終了した後の位置の右下セルからの行の端からのオフセット量
     * @param drawValue 描写情報
     * @param rowOffset 行単位のオフセット
     *
     */
	public void addShape(int draw_type,int fromrownumLt,int fromrowoffLt,int fromcolnumLt,int fromcoloffLt,int rowToOffRb,int tocolnumRb,DrawValue drawValue,int rowOffset)
	{


		if (! checkOpen()) return ;

		if (context.sheet == null){
			setError(ErrorNo.SheetNo);
			return;
		}


		Rectangle range = getCellRange();
		if (range.x < 0 || range.y < 0 || range.width == -1 || range.height == -1)
		{
			setError(ErrorNo.Locate);
			return;
		}
		XlsxDrawValue drawData = new XlsxDrawValue();
		String colorText = String.format("%06X", drawValue.lineColor & 0xffffff);

		drawData.ln.solidFill.srgbClr_val = colorText;
		drawData.ln.w = drawValue.lineWeight;
		drawData.ln.prstDash = ST_PresetLineDashValues.getName((drawValue.lineStyle & 0xf) - 1);
		drawData.ln.cmpd = (drawValue.lineStyle >> 4);
		drawData.ln.isNoFill = drawValue.islnNoFill;

		String fillcolText = String.format("%06X", drawValue.fillColor & 0xffffff);

		drawData.solidFill.srgbClr_val = fillcolText;
		drawData.isNoFill = drawValue.isNoFill;

		setAnchor(drawData, range, fromrownumLt, fromrowoffLt, fromcolnumLt, fromcoloffLt, rowToOffRb, tocolnumRb);
		drawData.from.row += rowOffset;
		drawData.to.row += rowOffset;




		drawData.shapeType = ShapeType.getEnum(draw_type);
		drawData.DrawType = XlsxDrawType.Shape;


		context.sheet.createDrawData(drawData,-1);

	}

	/**
	 *
	 * テキストボックスを追加する。
	 * @param draw_type 描画タイプ
	 * @param str 文字列
	 * @param fromrownumLt 開始位置の左上のセルの行数"0 base"
	 * @param fromrowoffLt 開始位置の左上セルからの行の端からのオフセット量
	 * @param fromcolnumLt 開始位置の左上のセルの行数"0 base"
	 * @param fromcoloffLt 開始位置の左上セルからの列の端からのオフセット量
	 * @param rowToOffRb 終了した後の位置の左上セルの行数"0 base"
	 * @param tocolnumRb 終了した後の位置の右下セルからの行の端からのオフセット量
	 * @param drawValue 描写情報
	 * @param rowOffset 行単位のオフセット
	 *
	 */
	public void addTextBox(int draw_type,String str,int fromrownumLt,int fromrowoffLt,int fromcolnumLt,int fromcoloffLt,int rowToOffRb,int tocolnumRb,DrawValue drawValue,int rowOffset)
	{
		if (! checkOpen()) return ;

		if (context.sheet == null){
			setError(ErrorNo.SheetNo);
			return;
		}

		Rectangle range = getCellRange();
		if (range.x < 0 || range.y < 0 || range.width == -1 || range.height == -1)
		{
			setError(ErrorNo.Locate );
			return;
		}

		XlsxDrawValue drawData = new XlsxDrawValue();

		String colorText = String.format("%06X", drawValue.lineColor & 0xffffff);
		drawData.ln.solidFill.srgbClr_val = colorText;
		drawData.ln.w = drawValue.lineWeight;
		drawData.ln.prstDash = ST_PresetLineDashValues.getName((drawValue.lineStyle & 0xf) - 1);
		drawData.ln.cmpd = (drawValue.lineStyle >> 4);
		drawData.ln.isNoFill = drawValue.islnNoFill;


		String fillcolText = String.format("%06X", drawValue.fillColor & 0xffffff);

		drawData.solidFill.srgbClr_val = fillcolText;
		drawData.isNoFill = drawValue.isNoFill;



		// The font name goes to both the latin and the ea runs. With no name, both keep their
		// defaults.
		if (drawValue.fontName != null && !drawValue.fontName.equals("")){
			drawData.txBody.writeStringData.latin.typeface =  drawValue.fontName;
			drawData.txBody.writeStringData.latin.charset = -128;
			drawData.txBody.writeStringData.latin.pitchFamily = 65;

			drawData.txBody.writeStringData.ea.typeface = drawValue.fontName;
			drawData.txBody.writeStringData.ea.charset = -128;
			drawData.txBody.writeStringData.ea.pitchFamily = 65;

		}

		drawData.txBody.writeStringData.sz = drawValue.fontPoint;

		String colorFontText = String.format("%06X", drawValue.fontColor & 0xffffff);
		drawData.txBody.writeStringData.rPr_solidFill.srgbClr_val = colorFontText;

		if ((drawValue.fontStyle & FontStyle.Bold.getValue()) != 0){
			drawData.txBody.writeStringData.b = 1;
		}
		if ((drawValue.fontStyle & FontStyle.Italic.getValue()) != 0){
			drawData.txBody.writeStringData.i = 1;
		}

		drawData.txBody.writeStringData.u = ST_CompoundLine.getName(drawValue.fontULine);

		// With a null or empty string, t is left unset.
		if (str != null && !str.equals("")){
			drawData.txBody.writeStringData.t = str;
		}

		drawData.txBody.vert = drawValue.textVertical;
		drawData.txBody.anchor = drawValue.textAnchor;

		drawData.txBody.writeStringData.align = ST_TextAlignType.getName(drawValue.textAlign);

		setAnchor(drawData, range, fromrownumLt, fromrowoffLt, fromcolnumLt, fromcoloffLt, rowToOffRb, tocolnumRb);
		drawData.from.row += rowOffset;
		drawData.to.row += rowOffset;

		drawData.isTextBox = true;
		drawData.shapeType = ShapeType.getEnum(draw_type);
		drawData.DrawType = XlsxDrawType.Shape;

		context.sheet.createDrawData(drawData,-1);
	}


    /**
     *
     * セルの属性を拾う。
     * @param xfNO XF情報
     * @param rCellAttrInfo 属性の格納先
     *
     */
	public void getAttr(int xfNO,CellAttrInfo rCellAttrInfo)
	{
		if (! checkOpen()) return;

		CT_xf xf = context.book.getXf(xfNO);

		if (xf == null) return;

		XFKey xfKey = xf.xfKey;

		// Horizontal alignment 0 stays 0. Any other value is shifted down by one, so 3 becomes 2.
		rCellAttrInfo.alc = xfKey.alignmentKey.horizontal == 0 ? (short)xfKey.alignmentKey.horizontal : (short)(xfKey.alignmentKey.horizontal - 1);

		rCellAttrInfo.fWrap = (short)xfKey.alignmentKey.wrapText;

		// A textRotation of 255 is the SpreadsheetML value for vertical stacked text, and it sets
		// alcO to 1.
		rCellAttrInfo.alcO = xfKey.alignmentKey.textRotation == 255 ? (short) 1: (short) 0;
		rCellAttrInfo.trot = (short)xfKey.alignmentKey.textRotation;
		// Vertical alignment 0 is reported as 2. Any other value is shifted down by one.
		rCellAttrInfo.alcV = xfKey.alignmentKey.vertical == 0 ? (short) 2 : (short)(xfKey.alignmentKey.vertical - 1);

		rCellAttrInfo.fMergeCell = (short)xfKey.alignmentKey.mergeCell;

		rCellAttrInfo.ifmt = (short)xfKey.numFmtId;
		rCellAttrInfo.ifnt = (short)xfKey.fontId;

		FillKey fillKey = context.book.getFill(xfKey.fillId).fillKey;

		// patternType is 1-based and fls is zero-based. The swap below depends on fls being 1.
		rCellAttrInfo.fls = (short)(fillKey.attr.patternType - 1);
		rCellAttrInfo.icvBack = resolveColor(fillKey.attr.bgcol, rCellAttrInfo.fls != 1);
		rCellAttrInfo.icvFore = resolveColor(fillKey.attr.fgcol, rCellAttrInfo.fls == 1);
		// 塗りつぶしパターンが 1 のときは前景色と背景色を入れ替える
		if (rCellAttrInfo.fls == 1)
		{
			int colTemp = rCellAttrInfo.icvBack;
			rCellAttrInfo.icvBack = rCellAttrInfo.icvFore;
			rCellAttrInfo.icvFore = colTemp;

		}

		rCellAttrInfo.fShrinkToFit = (short)xfKey.alignmentKey.shrinkToFit;


		if (xf.protection != null){
			if (XlsxBaseAttr.isValid(xf.protection.hidden)){
				rCellAttrInfo.fHidden = Short.parseShort(xf.protection.hidden.value);
			}
			if (XlsxBaseAttr.isValid(xf.protection.locked)){
				rCellAttrInfo.fLocked = Short.parseShort(xf.protection.locked.value);
			}
		}
		rCellAttrInfo.cIndent = (short)xfKey.alignmentKey.indent;

		BorderKey borderKey = context.book.getBorder(xfKey.borderId).borderKey;

		// The border slots are stored in the order left, right, top, bottom, diagonal, so index 1
		// feeds the right edge and index 2 the top edge. Subtracting 1 from styleNo turns it into
		// the zero-based style code.
		rCellAttrInfo.icvLeft = resolveColor(borderKey.pos[0].col, false);
		rCellAttrInfo.dgLeft = (short)(borderKey.pos[0].styleNo - 1);

		rCellAttrInfo.icvTop = resolveColor(borderKey.pos[2].col, false);
		rCellAttrInfo.dgTop = (short)(borderKey.pos[2].styleNo - 1);

		rCellAttrInfo.icvRight = resolveColor(borderKey.pos[1].col, false);
		rCellAttrInfo.dgRight = (short)(borderKey.pos[1].styleNo - 1);

		rCellAttrInfo.icvBottom = resolveColor(borderKey.pos[3].col, false);
		rCellAttrInfo.dgBottom = (short)(borderKey.pos[3].styleNo - 1);

		rCellAttrInfo.icvDiag = resolveColor(borderKey.pos[4].col, false);
		rCellAttrInfo.dgDiag = (short)(borderKey.pos[4].styleNo - 1);

		rCellAttrInfo.grbitDiag = (short)borderKey.diagonal;

		rCellAttrInfo.fLocked = (short)xfKey.protectionKey.locked;
		rCellAttrInfo.fHidden = (short)xfKey.protectionKey.hidden;
	}


	/**
	 * ページの定義情報を取得します。
	 * @param sum 未設定時は 9
	 * @param step 未設定時は 100
	 * @param direction 未設定時は 2
	 * @param firstpagenum プリンタ設定から読み取った値
	 *
	 */
	public void getPageMode2(RefValue<Integer> sum,RefValue<Integer> step,RefValue<Integer> direction,RefValue<Integer> firstpagenum)
	{
		if (! checkOpen()) return ;

		if (context.sheet == null){
			setError(ErrorNo.SheetNo);
			return;
		}

		RefValue<String> paperName = new RefValue<String>();

		boolean fitTopage = context.sheet.getPageSetup(sum, step, direction,paperName);
		// -1 means the value is not set, and the documented defaults replace it. direction gets
		// its default only when the page is not set to fit.
		if (sum.value == -1){
			sum.value = 9;
		}

		if (step.value == -1){
			step.value = 100;
		}

		if (!fitTopage && direction.value == -1){
			direction.value = 2;
		}

		XlsxPrinterSettingsBin printerSettingsBin = new XlsxPrinterSettingsBin();
		context.sheet.getPrinterSettingsBin(printerSettingsBin);
		// The page number is taken from bytes 90 and 91 only when printer settings exist.
		// Otherwise firstpagenum keeps the caller's value.
		if (printerSettingsBin.size != 0) {
			byte[] buf = new byte[2];
			System.arraycopy(printerSettingsBin.data,90, buf, 0, 2);
			firstpagenum.value = (int)ByteBuffer.wrap(buf).getShort();
		}

		return;
	}

	/**
	 * 用紙のサイズの情報を取得します。
	 * @param width 用紙の幅
	 * @param height 用紙の高さ
	 * @param name 用紙名
	 *
	 */
	public void getPaperSize(RefValue<Integer> width, RefValue<Integer> height, RefValue<String> name)
	{
		if (! checkOpen()) return;

		if (context.sheet == null){
			setError(ErrorNo.SheetNo);
			return;
		}

		XlsxPrinterSettingsBin printerSettingsBin = new XlsxPrinterSettingsBin();
		context.sheet.getPrinterSettingsBin(printerSettingsBin);
		if (printerSettingsBin.size != 0) {
			byte[] buf = new byte[2];
			System.arraycopy(printerSettingsBin.data,80, buf, 0, 2);

			// Width and height are little-endian 16-bit values at bytes 80 and 82. For example,
			// bytes 0x9A 0x0B give 0x0B9A, which is 2970.
			width.value = (int)ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN).getShort();

			System.arraycopy(printerSettingsBin.data,82, buf, 0, 2);

			height.value = (int)ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN).getShort();

			// This exact width and height pair is reported as 0 and 0 instead of its real size.
			if (width.value == 2970 && height.value == 2100)
			{
				width.value = 0;
				height.value = 0;
			}

			byte[] stbuf=new byte[64];
			System.arraycopy(printerSettingsBin.data, 102, stbuf, 0, 64);
			ByteBuffer.wrap(stbuf);
				try {
					name.value = new String(stbuf,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			// NUL 文字以降は切り捨てる
			if (name.value != null && name.value.indexOf('\0') > 0)
			{
				name.value = name.value.substring(0, name.value.indexOf('\0'));
			}
			else if (name.value != null && name.value.length() != 0 && name.value.charAt(0) == '\0')
			{
				name.value = "";
			}
		}

	}

	/**
	 * マージンの情報を取得します。
	 * @param winBounds 左、上、右、下のマージン(mm)
	 * @param headMargin ヘッダのマージン(mm)
	 * @param footerMargin フッターのマージン(mm)
	 *
	 */
	public void getMargin(Rectangle winBounds,RefValue<Short> headMargin,RefValue<Short> footerMargin)
	{
		if (! checkOpen()) return ;

		if (context.sheet == null){
			setError(ErrorNo.SheetNo);
			return;
		}

		RefValue<Double> left= new RefValue<Double>(0.0);
		RefValue<Double> right= new RefValue<Double>(0.0);
		RefValue<Double> top= new RefValue<Double>(0.0);
		RefValue<Double> bottom= new RefValue<Double>(0.0);
		RefValue<Double> header= new RefValue<Double>(0.0);
		RefValue<Double> footer= new RefValue<Double>(0.0);

		context.sheet.getPageMargins(left,right,top,bottom,header,footer);

		// インチからミリメートルに換算する
		winBounds.x = (int)(left.value * 25.4);
		winBounds.y = (int)(top.value * 25.4);
		winBounds.width = (int)(right.value * 25.4);
		winBounds.height = (int)(bottom.value * 25.4);
		// The value is truncated to int before it is narrowed to short.
		headMargin.value = (short)(int)(header.value * 25.4);
		footerMargin.value = (short)(int)(footer.value * 25.4);
	}

	/**
	 * ヘッダとフッターの情報を取得します。
	 * @param header ヘッダ文字列
	 * @param footer フッター文字列
	 *
	 */
	public void getHeaderFooter2(RefValue<String> header,RefValue<String> footer)
	{
		if (! checkOpen()) return;

		if (context.sheet == null){
			setError(ErrorNo.SheetNo);
			return;
		}

		// Index 0 is passed for both the header and the footer.
		header.value = context.sheet.getHeaderString(0);
		footer.value = context.sheet.getFooterString(0);

		return;
	}

	/**
	 * セルのデータを順に読み取ります。
	 * @param row 行数
	 * @param col 列数
	 * @param xfno XFのインデックス
	 * @param str 文字列
	 * @param valueType 値のタイプ
	 * @param dblValue 浮動小数点値
	 * @param bVal 真偽値または整数値
	 * @param formatString フォーマット文字列
	 * @param readIndex 0 のときは先頭から読み込む
	 * @param result 実行結果コード(1:先頭から読み込み開始,-1:読み取るデータなし)
	 *
	 */
	public void getReadBin(RefValue<Integer> row, RefValue<Integer>  col, RefValue<Integer> xfno, RefValue<String>  str, RefValue<Integer> valueType, RefValue<Double> dblValue, RefValue<Integer> bVal, RefValue<String>  formatString,int readIndex,RefValue<Integer> result)
	{
		if (! checkOpen()) return ;

		if (context.sheet == null){
			setError(ErrorNo.SheetNo);
			return;
		}

		// readIndex 0 rewinds to the first cell and sets result to 1. Any other value continues
		// from where the previous call stopped.
		if (readIndex == 0){
			context.sheet.top();
			result.value = 1;
		}

		RefValue<CT_row> lproCurrentRow = new RefValue<CT_row>(new CT_row());
		RefValue<CT_c> lproCurrntcelll = new RefValue<CT_c>(new CT_c());

		// Working copies are used so that row and col change only when a cell is found. At the end
		// of the data they keep the caller's values and result becomes -1.
		RefValue<Integer> rowNum = new RefValue<Integer>(row.value);
		RefValue<Integer> colNum = new RefValue<Integer>(col.value);

		if (context.sheet.next(rowNum, colNum, lproCurrentRow,
				lproCurrntcelll)) {

			XlsxCellValue xlsxCellValue = new XlsxCellValue();

			lproCurrntcelll.value.getCellValue(xlsxCellValue);

			// The cell's value type is mapped to a code. Codes not listed below leave every output
			// unchanged.
			switch (getValueTypeMap()[xlsxCellValue.valueType.ordinal()]) {
			case 2:
				valueType.value = 0;
				// An xfno of -1 is reported as 0 in every branch.
				xfno.value = xlsxCellValue.xfno != -1 ? xlsxCellValue.xfno : 0;
				break;
			case 3:
				valueType.value = 3;
				bVal.value = xlsxCellValue.bVal ? 1 : 0;
				xfno.value = xlsxCellValue.xfno != -1 ? xlsxCellValue.xfno : 0;
				break;
			// Codes 3 and 6 both report type 3 with an integer in bVal. Code 6 carries lVal, and
			// code 3 carries the boolean as 1 or 0.
			case 6:
				valueType.value = 3;
				bVal.value = xlsxCellValue.lVal;
				if (xlsxCellValue.s != null && !xlsxCellValue.s.equals("")) {
					formatString.value = xlsxCellValue.s;
				}
				xfno.value = xlsxCellValue.xfno != -1 ? xlsxCellValue.xfno : 0;
				break;
			case 8:
				valueType.value = 2;
				dblValue.value = xlsxCellValue.dblVal;
				if (xlsxCellValue.s != null && !xlsxCellValue.s.equals("")) {
					formatString.value = xlsxCellValue.s;
				}
				xfno.value = xlsxCellValue.xfno != -1 ? xlsxCellValue.xfno : 0;
				break;
			case 9:
				valueType.value = 1;
				str.value = xlsxCellValue.s;
				xfno.value = xlsxCellValue.xfno != -1 ? xlsxCellValue.xfno : 0;
				break;
			case 10:
				valueType.value = 1;
				dblValue.value = xlsxCellValue.dblVal;
				str.value = xlsxCellValue.strVal;
				xfno.value = xlsxCellValue.xfno != -1 ? xlsxCellValue.xfno : 0;
				break;
			case 11:
				valueType.value = 1;
				str.value = xlsxCellValue.strVal;
				if (xlsxCellValue.s != null && !xlsxCellValue.s.equals("")) {
					formatString.value = xlsxCellValue.s;
				}
				xfno.value = xlsxCellValue.xfno != -1 ? xlsxCellValue.xfno : 0;
				break;
			case 13:
				valueType.value = 2;
				try {
					// The text is parsed with the default-locale date format into epoch
					// milliseconds. If parsing fails, dblValue keeps its old value but valueType
					// is still 2.
					dblValue.value = (double) DateFormat.getDateInstance().parse(xlsxCellValue.s).getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				xfno.value = xlsxCellValue.xfno != -1 ? xlsxCellValue.xfno : 0;
				break;
			default:
				break;
			}

			row.value = rowNum.value;
			col.value = colNum.value;

			return;

		} else {
			result.value = -1;
			return;
		}

	}

}
