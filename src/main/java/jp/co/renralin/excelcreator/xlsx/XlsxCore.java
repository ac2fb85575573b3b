package jp.co.renralin.excelcreator.xlsx;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import jp.co.renralin.excelcreator.enums.BorderStyle;
import jp.co.renralin.excelcreator.enums.BoxType;
import jp.co.renralin.excelcreator.enums.CellClearMode;
import jp.co.renralin.excelcreator.enums.ErrorNo;
import jp.co.renralin.excelcreator.enums.ExcelColor;
import jp.co.renralin.excelcreator.enums.ExcelVersion;
import jp.co.renralin.excelcreator.enums.FontStyle;
import jp.co.renralin.excelcreator.enums.FontULine;
import jp.co.renralin.excelcreator.enums.HeaderFooterMode;
import jp.co.renralin.excelcreator.enums.HeaderFooterType;
import jp.co.renralin.excelcreator.enums.HorizontalAlignment;
import jp.co.renralin.excelcreator.enums.MaxEndPoint;
import jp.co.renralin.excelcreator.enums.Orientation;
import jp.co.renralin.excelcreator.enums.Pattern;
import jp.co.renralin.excelcreator.enums.ShapeType;
import jp.co.renralin.excelcreator.enums.StreamMode;
import jp.co.renralin.excelcreator.enums.VarInsertMode;
import jp.co.renralin.excelcreator.enums.VerticalAlignment;
import jp.co.renralin.excelcreator.shared.CellAttrInfo;
import jp.co.renralin.excelcreator.shared.CellPosition;
import jp.co.renralin.excelcreator.shared.CellPositionCollection;
import jp.co.renralin.excelcreator.shared.ConditionalFormatting;
import jp.co.renralin.excelcreator.shared.ConditionalFormattingRule;
import jp.co.renralin.excelcreator.shared.DataValidation;
import jp.co.renralin.excelcreator.shared.Format;
import jp.co.renralin.excelcreator.shared.Formatting;
import jp.co.renralin.excelcreator.shared.Hyperlink;
import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.shared.Tools;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawAvLst_gd;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawTxBody_p;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawTxBody_r;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawValue;
import jp.co.renralin.excelcreator.xlsx.enums.DataValidationOperator;
import jp.co.renralin.excelcreator.xlsx.enums.DataValidationType;
import jp.co.renralin.excelcreator.xlsx.enums.OpenMode;
import jp.co.renralin.excelcreator.xlsx.enums.XlsxCellValueType;
import jp.co.renralin.excelcreator.xlsx.enums.XlsxDrawType;
import jp.co.renralin.excelcreator.xlsx.schema.ST_CfType;
import jp.co.renralin.excelcreator.xlsx.schema.ST_CompoundLine;
import jp.co.renralin.excelcreator.xlsx.schema.ST_ConditionalFormattingOperatorType;
import jp.co.renralin.excelcreator.xlsx.schema.ST_DataValidationOperatorType;
import jp.co.renralin.excelcreator.xlsx.schema.ST_DataValidationType;
import jp.co.renralin.excelcreator.xlsx.schema.ST_HorizontalAlignment;
import jp.co.renralin.excelcreator.xlsx.schema.ST_LineEndSizes;
import jp.co.renralin.excelcreator.xlsx.schema.ST_LineEndTypes;
import jp.co.renralin.excelcreator.xlsx.schema.ST_PatternType;
import jp.co.renralin.excelcreator.xlsx.schema.ST_PresetLineDashValues;
import jp.co.renralin.excelcreator.xlsx.schema.ST_SchemeColorVal;
import jp.co.renralin.excelcreator.xlsx.schema.ST_ShapeType;
import jp.co.renralin.excelcreator.xlsx.schema.ST_TextAlignType;
import jp.co.renralin.excelcreator.xlsx.schema.ST_VerticalAlignRun;
import jp.co.renralin.excelcreator.xlsx.shared.Cells;
import jp.co.renralin.excelcreator.xlsx.shared.DrawValue;
import jp.co.renralin.excelcreator.xlsx.shared.FormulaCtrl;
import jp.co.renralin.excelcreator.xlsx.shared.RectArea;
import jp.co.renralin.excelcreator.xlsx.shared.SHAPEDATA;
import jp.co.renralin.excelcreator.xlsx.shared.SHAPEPOSITION;
import jp.co.renralin.excelcreator.xlsx.shared.TEXTBOXDATA;
import jp.co.renralin.excelcreator.xlsx.shared.TEXTBOXINFO;
import jp.co.renralin.excelcreator.xlsx.shared.XlsxShared;
import jp.co.renralin.excelcreator.xlsx.tags.AlignmentKey;
import jp.co.renralin.excelcreator.xlsx.tags.BorderDefine;
import jp.co.renralin.excelcreator.xlsx.tags.BorderKey;
import jp.co.renralin.excelcreator.xlsx.tags.CT_c;
import jp.co.renralin.excelcreator.xlsx.tags.CT_cfRule;
import jp.co.renralin.excelcreator.xlsx.tags.CT_col;
import jp.co.renralin.excelcreator.xlsx.tags.CT_conditionalFormatting;
import jp.co.renralin.excelcreator.xlsx.tags.CT_dataValidation;
import jp.co.renralin.excelcreator.xlsx.tags.CT_definedName;
import jp.co.renralin.excelcreator.xlsx.tags.CT_dxf;
import jp.co.renralin.excelcreator.xlsx.tags.CT_fill;
import jp.co.renralin.excelcreator.xlsx.tags.CT_font;
import jp.co.renralin.excelcreator.xlsx.tags.CT_hyperlink;
import jp.co.renralin.excelcreator.xlsx.tags.CT_numFmt;
import jp.co.renralin.excelcreator.xlsx.tags.CT_p;
import jp.co.renralin.excelcreator.xlsx.tags.CT_property;
import jp.co.renralin.excelcreator.xlsx.tags.CT_r;
import jp.co.renralin.excelcreator.xlsx.tags.CT_rgbColor;
import jp.co.renralin.excelcreator.xlsx.tags.CT_row;
import jp.co.renralin.excelcreator.xlsx.tags.CT_txBody;
import jp.co.renralin.excelcreator.xlsx.tags.CT_workbook;
import jp.co.renralin.excelcreator.xlsx.tags.CT_xf;
import jp.co.renralin.excelcreator.xlsx.tags.ColorDefine;
import jp.co.renralin.excelcreator.xlsx.tags.DefinedNameKey;
import jp.co.renralin.excelcreator.xlsx.tags.FillKey;
import jp.co.renralin.excelcreator.xlsx.tags.FontKey;
import jp.co.renralin.excelcreator.xlsx.tags.NumFmtKey;
import jp.co.renralin.excelcreator.xlsx.tags.ProtectionKey;
import jp.co.renralin.excelcreator.xlsx.tags.XFKey;
import jp.co.renralin.excelcreator.xlsx.tags.XlsxBase;
import jp.co.renralin.excelcreator.xlsx.tags.XlsxBaseAttr;
import jp.co.renralin.excelcreator.xlsx.tags.XlsxCellValue;

/**
 * Xlsxコア。
 * XLSX処理中核クラス / XLSXファイルの情報を処理する管理クラスです。エクセル操作を実装するクラス。<br>
 * EXCEL ファイル(xlsxファイル)を操作するクラス。<br>
 * エクセル97-2003形式(xls)ではなくエクセル2007形式(xlsx)向けです。<br>
 * セルへの装飾、図形・画像の描画、セル値の読み込みなどを実装します。<br>
 *
 * Each public call returns a neutral value (a -1 point, null, 0 or false) when checkOpen fails.
 * Calls that need a current sheet set ErrorNo.SheetNo when there is none.
 * Each public method checks that a book is open and that a sheet is selected. When the sheet is
 * missing it sets ErrorNo.SheetNo and returns null, 0 or nothing.
 * Holds the current target of cell operations, either a cell name set by getCell or coordinates
 * set by getPos, with archive recording which of the two was set last. Editing methods check, in
 * order, that the book is open, that the stream mode allows the edit, that a current sheet exists
 * and that the arguments are in range. Each failure is reported through setError.
 * Writes values, formulas, the active selection and borders to the reference held in cellRef. Each
 * setter reports its outcome through setError, including NoError on success.
 * Applies styles, borders and merges to the cells named by cellRef on the sheet held in context.
 */
public class XlsxCore {

    /**
     * ワーキング DataEntity。
     * Book that every operation acts on. It is either backupBook or a handle passed to selectBook.
     */
    private XlsxWriteState context;            // 現在の編集コンテキスト / 作業中のブックのワーク情報

    /**
     * 本DataEntity。
     * Default book, filled by createBook, readBook, openBook and openBookEmbed. A non-null
     * bookData here blocks a second open with DupOpen.
     */
    private XlsxWriteState backupBook;

    /**
     * エラー情報。
     */
    private ErrorNo error = ErrorNo.NoError;		// エラー値 (エラー番号保存)

    /**
     * 操作対象のセル範囲文字列。
     * Reference of the current cell as a string. Every position lookup starts from it via
     * parseRange or resolvePosition.
     * Target of the apply methods: a cell, a range, several areas or a variable name, split up by
     * parseRange.
     */
    private String cellRef = null; // 現在のセル参照 (getCell で指定されたセル名)

    private CellKind archive;	// セル移動の種別 (座標の指定方法（セル名 / 座標）)

    /**
     * 一時ファイル保存フォルダ。
     */
    private String pendingText = null;

    private static Object lock = new Object();

    private int counter = 0;
    private Rectangle defaultRect = new Rectangle(-1, -1, -1, -1);	// 処理対象のセルのデフォルト (getPos で指定された座標)
    private int defaultColWidth = 0;
    private int defaultRowHeight = 0;

    // キーワードを保持します。
    private String placeholder = "**";

    /**
     * 色パレット。
     * Filled by getColorPalette and replaced on every call.
     */
    private Color[] colorPalette = null;//カラーパレットのキャッシュ

    private boolean enabled = true;
    /**
     * ストリームモード。In File mode:
     * copySheet, getMaxData and getMaxArea are refused with ErrorNo.Action;
     * the variable-name calls refuse with ErrorNo.Action;
     * row, column and block edits are refused with Action (the page setup methods do not check
     * this mode);
     * setFunc refuses variable placements;
     * applyCellAttribute rejects variable-name targets with ErrorNo.Action.
     * The default is Memory.
     */
    private StreamMode streamMode = StreamMode.Memory;

    /**
     * コンストラクタ。
     */
    public XlsxCore(int key) {
        // Any key other than this fixed value returns at once. That leaves counter at 0 and both
        // context and backupBook null, so getKey then returns 0.
        if (key != 800912677) {
            return;
        }

        counter = key;
        backupBook = new XlsxWriteState();
        resetState(backupBook);

        context = backupBook;
    }

    /**
     * dispose処理。
     */
    public void dispose() {
        // An open book is closed before its state is released. Afterwards backupBook is null.
        if (backupBook.openMode != OpenMode.NotOpen) {
            closeBook2(false, backupBook);
        }

        disposeState(backupBook);
        backupBook = null;
    }

    /**
     * key取得。
     */
    public int getKey() {
        return counter;
    }

    /**
     * ストリームモードを設定する
     *
     * @param streamMode ストリームモード
     */
    public void setStreamMode(StreamMode streamMode) {
        this.streamMode = streamMode;
    }

    /**
     * エクセルパート、エラー情報取得。
     */
    public ErrorNo getErrorNo() {
        return error;
    }

    /**
     * 開いているブックファイル名取得。
     *
     * @return ファイル名。シートが無い場合は空文字
     */
    public String getOpenFileName() {
        if (context.sheetData == null) {
            // If no sheet is selected, SheetNo is recorded and an empty string is returned rather
            // than the path.
            setError(ErrorNo.SheetNo);
            return "";
        }

        return context.filePath;
    }

    /**
     * ストリーム情報があるかを返す
     *
     * @return true: ストリーム false: ストリームではない
     */
    public boolean isStream() {
        if (context.outputStream != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * キーワードを設定する
     *
     * @param keyStr キーワード文字列
     */
    public void setKeyword(String keyStr) {
        // A null or empty keyword is ignored without an error. Keywords longer than 64 characters
        // are rejected with Param.
        if (keyStr == null || keyStr.equals("")) {
            return;
        }
        if (keyStr.length() > 64) {
            this.setError(ErrorNo.Param);
            return;
        }

        placeholder = keyStr;
        // XlsxVarName is accessed through the class, so the keyword is shared by every XlsxCore
        // instance, not just this one.
        XlsxVarName.setKeyWord(this.placeholder);
    }

    /**
     * 変数の挿入モードを設定する
     *
     * @param mode 挿入モード
     */
    public void setVarInsertMode(VarInsertMode mode) {
        // insertMode is a class-level field, so this mode applies to all instances.
        XlsxVarName.insertMode = mode.getValue();
    }

    public void setInitFormulaAnswer(boolean isInit) {
        if (!this.checkOpen()) {
            return;
        }

        this.context.isWritten = isInit;
    }

    public void setFullCalcOnLoad(boolean isFullCalc) {
        if (!this.checkOpen()) {
            return;
        }

        this.context.isClosed = isFullCalc;
    }

    public void setImageFileNonDeleteMode(boolean nonDelete) {
        // The flag is stored on the book data, so it applies to the whole open book.
        if (!this.checkOpen()) return;

        this.context.bookData.setImageFileNonDeleteMode(nonDelete);
    }

    /**
     * シートの表示状態を取得する
     *
     * @return true : 表示, false:非表示
     */
    public boolean isVisibleSheet() {
        // 戻り値
        boolean isVisible = true;
        // 状態文字
        String strState;

        if (!checkOpen()) {
            return true;
        }

        if (context.sheetData == null) {
            this.setError(ErrorNo.SheetNo);
            return true;
        }

        if ((strState = context.sheetData.getSheetState()) != null) {
            // Both "hidden" and "veryHidden" count as not visible, compared case-insensitively. A
            // missing state means visible.
            if (strState.compareToIgnoreCase("hidden") == 0 ||
                strState.compareToIgnoreCase("veryHidden") == 0) {
                isVisible = false;
            }
        }

        return isVisible;
    }

    /**
     * シートの保護状態を取得
     *
     * @return true : 保護、false:保護していない
     */
    public boolean isProtectedSheet() {
        if (!this.checkOpen()) {
            return true;
        }

        if (context.sheetData == null) {
            this.setError(ErrorNo.SheetNo);
            return true;
        }

        return context.sheetData.getProtectedSheet();
    }

    /**
     * 一時ファイル保存フォルダを設定する
     *
     * @param filePath パス文字列
     */
    public void setTemporaryPath(String filePath) {
        if (filePath == null || filePath.equals("")) {
            return;
        }
        // Null or empty paths are ignored. Paths longer than 260 characters are rejected with
        // Param and the previous folder is kept.
        if (filePath.length() > 260) {
            this.setError(ErrorNo.Param);
            return;
        }

        pendingText = filePath;
    }

    /**
     * シートを移動・コピーする際に、参照シートのセル範囲を変更するか設定する
     *
     * @param isChange true:変更する false:変更しない
     */
    public void setChangeRefSheetAddress(boolean isChange) {
        if (!this.checkOpen()) {
            return;
        }

        context.sheetData.setChangeRefSheetFlg(isChange);
    }

    /**
     * シートを移動・コピーする際の、参照シートのセル範囲を変更フラグ状態を返す。
     *
     * @return フラグ状態(設定値)
     */
    public boolean getChangeRefSheetAddress() {
        if (!this.checkOpen()) {
            return false;
        }

        if (context.sheetData == null) {
            this.setError(ErrorNo.SheetNo);
            return true;
        }

        return context.sheetData.getChangeRefSheetFlg();
    }

    /**
     * 名前定義・ハイパーリンクのアドレス変更モードの設定/解除を行う
     *
     * @param isChange true: 設定 false:解除
     */
    public void setChangeNameAddressMode(boolean isChange) {
        if (!this.checkOpen()) {
            return;
        }

        context.bookData.isChangeName = isChange;
    }

    /**
     * 名前定義・ハイパーリンクのアドレス変更モードの設定/解除状態を返す
     *
     * @return true: 設定 false:解除
     */
    public boolean getChangeNameAddressMode() {
        if (!this.checkOpen()) {
            return false;
        }

        if (context.sheetData == null) {
            this.setError(ErrorNo.SheetNo);
            return true;
        }

        return context.bookData.isChangeName;
    }

    // ----------------------------------------------------------------
    // シート操作パート
    // ----------------------------------------------------------------

    /**
     * アクティブシート選択。0オリジン、エラー有。
     *
     * @param sheetNo：シート番号。
     */
    public void setSheetNo(int sheetNo) {
        XlsxSheetData tmps = null;

        if (!this.checkOpen()) {
            return;
        }

        // Negative indexes are a parameter error. An index past the last sheet is reported as
        // SheetNo, and in both cases the current sheet stays selected.
        if (sheetNo < 0) {
            this.setError(ErrorNo.Param);
            return;
        } else if ((tmps = context.bookData.selectSheet(sheetNo)) == null) {
            this.setError(ErrorNo.SheetNo);
            return;
        }

        context.count = sheetNo;
        context.sheetData = tmps;

        // A successful selection clears any earlier error.
        this.setError(ErrorNo.NoError);

    }

    /**
     * アクティブシート名設定。エラー有。
     *
     * @param sheetName： シート名。
     */
    public void setSheetName(String sheetName) {
        // ブックチェック。
        if (!this.checkOpen()) {
            return;
        }

        // An empty name leaves the sheet name unchanged with no error. Names over 31 characters,
        // the xlsx sheet-name limit, are rejected.
        if (sheetName == null || sheetName.equals("")) {
            return;
        } else if (sheetName.length() > 31) {
            this.setError(ErrorNo.Param);
            return;
        }

        // シートチェック。
        if (context.sheetData == null) {
            this.setError(ErrorNo.SheetNo);
            return;
        }

        context.sheetData.setSheetName(sheetName);
    }

    /**
     * アクティブシート名取得。エラー有。
     */
    public String getSheetName() {
        // ブックチェック。
        if (!this.checkOpen()) {
            return "";
        }

        // シートチェック。
        if (context.sheetData == null) {
            this.setError(ErrorNo.SheetNo);
            return "";
        }

        return context.sheetData.getSheetName();
    }

    /**
     * シート数取得。エラー有。
     */
    public int getSheetCount() {
        // ブックチェック。
        if (!this.checkOpen()) {
            return -1;
        }

        int count = context.bookData.getSheetCount();
        return count;
    }

    public void setActiveSheet(int sheetNo) {
        // ブックチェック。
        if (!this.checkOpen()) {
            return;
        }

        XlsxSheetData sheetData = context.bookData.selectSheet(sheetNo);
        if (sheetData == null) {
            // An index with no sheet is ignored without recording any error.
            return;
        }

        // アクティブにしようとしているシートが未選択の場合
        if (sheetData.getTabSelected() == false) {
            // If the target tab is unselected and the target is not already the active sheet,
            // every selected tab is cleared first. That way stale selections from the previous
            // active sheet are not kept.
            if (context.bookData.getActiveSheet() != sheetNo) {
                int sheetCnt = context.bookData.getSheetCount();
                for (int idx = 0; idx < sheetCnt; idx++) {
                    sheetData = context.bookData.selectSheet(idx);
                    if (sheetData != null) {
                        if (sheetData.getTabSelected() == true) {
                            // 選択フラグを落とす(アクティブシートのみ残す)
                            sheetData.setTabSelected(false);
                        }
                    }
                }
            }
        }

        context.bookData.setActiveSheet(sheetNo);
    }

    public int getActiveSheet() {
        // ブックチェック。
        if (!this.checkOpen()) {
            return -1;
        }

        int actSheetNo = context.bookData.getActiveSheet();
        return actSheetNo;
    }

    /**
     * アクティブシートのタブ選択状態の設定を行う
     *
     * @param isSelected true:タブを選択状態にする false:タブを非選択状態にする
     */
    public void setTabSelected(boolean isSelected) {
        // ブックチェック。
        if (!this.checkOpen()) {
            return;
        }

        if (context.sheetData == null) {
            this.setError(ErrorNo.SheetNo);
            return;
        }

        boolean findFlag = false;
        // setTabSelected reports false when the flag cannot be applied, and that result is
        // recorded as Param.
        findFlag = context.sheetData.setTabSelected(isSelected);
        if (!findFlag) {
            this.setError(ErrorNo.Param);
        }
    }

    /**
     * フォント設定。エラー有。
     *
     * @param fontName ---フォント名。
     */
    public void setDefaultFontName(String fontName) {
        XlsxBookData bookData = null;

        if (!this.checkOpen()) {
            return;
        }

        // 入力チェック。
        if (fontName == null || fontName.equals("")) {
            // Null or empty font names are ignored. Names over 32 characters are rejected with
            // Param.
            return;
        } else if (fontName.length() > 32) {
            this.setError(ErrorNo.Param);
            return;
        }

        // フォント設定。
        bookData = context.bookData;
        bookData.setDefaultFont(fontName, 0.0);

        // カーソル位置クリア。
        context.rowIndex = 0;
        context.columnIndex = 0;
    }

    /**
     * フォントポイント。エラー有。
     *
     * @param point ---フォントサイズ。
     */
    public void setDefaultFontPoint(double point) {
        XlsxBookData bookData = null;

        if (!this.checkOpen()) {
            return;
        }

        // 入力チェック。
        if (point < 1 || point > 409) {
            // Only sizes from 1 to 409 points are accepted.
            this.setError(ErrorNo.Param);
            return;
        }

        // 文字サイズ設定。
        bookData = context.bookData;
        bookData.setDefaultFont(null, point);
        context.scale = point;

        // カーソル位置クリア。
        context.rowIndex = 0;
        context.columnIndex = 0;

        // updateDefaults runs after context.scale holds the new point size.
        updateDefaults();

        double pt = 0;
        // Worked example for 11 pt. 11 * 96 / 72 = 14.67, plus 0.5 truncates to 15 px. 15 * 1.2 =
        // 18 px, and 18 * 0.75 gives a row height of 13.5 pt. Below 11 pt the rule is (int)(scale
        // + 6) * 0.75, so 10 pt gives 12.0.
        if (context.scale >= 11) {
            // ピクセルに変換する際に四捨五入する
            pt = ((int) ((int) ((context.scale * 96 / 72) + 0.5) * 1.2)) * 0.75;
        } else {
            pt = ((int) (context.scale + 6)) * 0.75;
        }

        // Row index -1 sets the sheet's standard row height, the same value getRowHeight reads
        // back with -1.
        context.sheetData.setRowHeight(-1, pt);
    }

    /**
     * グリッド線の表示/非表示を設定する
     *
     * @param isShow true: 表示 false: 非表示
     */
    public void setModeGrid(boolean isShow) {
        if (!this.checkOpen()) {
            return;
        }

        if (context.sheetData == null) {
            this.setError(ErrorNo.SheetNo);
            return;
        }

        boolean isSucc = true;
        ErrorNo errno = ErrorNo.NoError;

        // A false result from the sheet is recorded as Param. On success the error is reset to
        // NoError.
        isSucc = context.sheetData.setShowGridLines(isShow);
        if (!isSucc) {
            errno = ErrorNo.Param;
        }
        this.setError(errno);

    }

    /**
     * 表示倍率を設定する
     *
     * @param zoom 表示倍率
     */
    public void setZoom(int zoom) {
        // ブックチェック
        if (!this.checkOpen()) {
            return;
        }

        // シートチェック
        if (context.sheetData == null) {
            this.setError(ErrorNo.SheetNo);
            return;
        }

        boolean isSucc = true;
        ErrorNo errno = ErrorNo.NoError;

        // The zoom range is checked by the sheet. A rejected value is recorded as Param, and
        // success clears the error.
        isSucc = context.sheetData.setZoom(zoom);
        if (!isSucc) {
            errno = ErrorNo.Param;
        }
        this.setError(errno);
    }

    public void setHeaderFooterMode(HeaderFooterMode ctrlNum) {
        if (context.sheetData == null) {
            this.setError(ErrorNo.SheetNo);
            return;
        }

        context.sheetData.setHeaderFooterMode(ctrlNum.getValue());
    }

    /**
     * ゼロ値表示有無を返す
     *
     * @return true : 表示, false:非表示
     */
    public boolean isShowZeros() {
        if (!this.checkOpen()) {
            return true;
        }

        // シートチェック
        if (context.sheetData == null) {
            this.setError(ErrorNo.SheetNo);
            return true;
        }

        return context.sheetData.getShowZeros();
    }

    public void setColWidth(double width) {
        // ブックチェック。
        if (!this.checkOpen()) {
            return;
        }

        // シートチェック。
        if (context.sheetData == null) {
            this.setError(ErrorNo.SheetNo);
            return;
        }

        String strCell = cellRef;
        RefValue nextCell = new RefValue("");
        RefValue varName = new RefValue("");

        Rectangle rec = new Rectangle();
        ErrorNo errno = ErrorNo.NoError;

        // cellRef may list several ranges. parseRange returns the remainder in nextCell, and the
        // loop runs until nothing remains or a write fails.
        do {
            if (nextCell.value != null && !nextCell.value.equals("")) {
                strCell = (String) nextCell.value;
            }

            // 範囲解析。
            rec = parseRange(context.bookData, strCell, nextCell, varName);
            if (varName.value != null && !varName.value.equals("")) {
                if (streamMode == StreamMode.File) {
                    setError(ErrorNo.Action);
                    return;
                }

                RefValue posIndex = new RefValue(-1);
                RefValue posCount = new RefValue(-1);
                // A variable target is turned into a position through the sheet's variable table.
                // In File stream mode the table is not available, so the call fails with Action.
                boolean optPos = context.sheetData.getVarIndexPosition((String) varName.value, posIndex, posCount);
                XlsxVarNameDef varNameDef;
                if (optPos) {
                    varNameDef = context.sheetData.getVarNameDef((Integer) posIndex.value);
                    // Only cell variables move the rectangle. Text-box variables keep the
                    // coordinates that parseRange returned.
                    if (varNameDef.txtBoxId == 0 && varNameDef.txBody == null) {
                        rec.x += varNameDef.sx;
                        rec.y += varNameDef.sy;
                    }
                }
                // An unknown name, or one with no occurrences, stops the whole call with VarPoint,
                // even if earlier ranges were already applied.
                if (!optPos || (Integer) posCount.value == 0) {
                    this.setError(ErrorNo.VarPoint);
                    return;
                }
                varName.value = "";
            }

            // Only the -1/-1 pair from parseRange counts as an invalid location.
            if (rec.x == -1 && rec.y == -1) {
                this.setError(ErrorNo.Locate);
                return;
            }

            // エンド列解析。
            if (rec.width == -1) {
                // If no end column is given, only the start column is set.
                rec.width = rec.x;
            }

            // 列幅の余白を加算する（範囲ごとに元の値から計算する）。
            double colWidth = width;
            // The stored width carries a margin, which getColWidth removes again. Widths of 1 or
            // more gain 0.625, so 8 becomes 8.625. Widths between 0 and 1 are scaled by 1.625
            // instead, so 0.5 becomes 0.8125. Zero and negative widths are stored unchanged.
            if (width >= 1) {
                colWidth += 0.625;
            } else if (width > 0) {
                colWidth += width * 0.625;
            }

            boolean optSet = false;
            for (int col = rec.x; col <= rec.width; col++) {
                optSet = context.sheetData.setColWidth(col, colWidth);
                if (!optSet) {
                    // A failed column write stops the current range and also ends the loop over
                    // the remaining ranges.
                    errno = ErrorNo.Write;
                    break;
                }
            }
        } while (nextCell.value != null && !nextCell.value.equals("") && errno == ErrorNo.NoError);

        this.setError(errno);
        return;
    }

    public double getColWidth() {
        // ブックチェック。
        if (!this.checkOpen()) {
            return 0;
        }

        // シートチェック。
        if (context.sheetData == null) {
            this.setError(ErrorNo.SheetNo);
            return 0;
        }

        String strCell = cellRef;
        RefValue nextCell = new RefValue("");
        RefValue varName = new RefValue("");

        Rectangle rec = new Rectangle();

        // 範囲解析。
        rec = parseRange(context.bookData, strCell, nextCell, varName);
        if (varName.value != null && !varName.value.equals("")) {
            if (streamMode == StreamMode.File) {
                setError(ErrorNo.Action);
                return 0;
            }

            RefValue posIndex = new RefValue(-1);
            RefValue posCount = new RefValue(-1);
            boolean optPos = context.sheetData.getVarIndexPosition((String) varName.value, posIndex, posCount);
            XlsxVarNameDef varNameDef;
            if (optPos) {
                varNameDef = context.sheetData.getVarNameDef((Integer) posIndex.value);
                if (varNameDef.txtBoxId == 0 && varNameDef.txBody == null) {
                    rec.x += varNameDef.sx;
                    rec.y += varNameDef.sy;
                }
            }
            if (!optPos || (Integer) posCount.value == 0) {
                this.setError(ErrorNo.VarPoint);
                return 0;
            }
        }

        if (rec.x == -1 && rec.y == -1) {
            this.setError(ErrorNo.Locate);
            return 0;
        }

        RefValue width = new RefValue(-1.0);
        double retWidth = 0;

        context.sheetData.getColWidth(rec.x, width);
        // A zero width is returned as is, skipping the margin and rounding steps.
        if ((Double) width.value == 0) {
            return (Double) width.value;
        } else if ((Double) width.value < 0) {
            // マニュアルでの設定値が無い場合は、標準列幅値を取得する。
            context.sheetData.getColWidth(-1, width);
            // Without an explicit or a standard width, the book-wide default is divided by 256
            // before the margin is removed.
            if ((Double) width.value < 0) {
                // 標準列幅値自体が設定されていない場合は、表計算ソフトの標準値を設定する。
                width.value = (double) (getDefaultColWidth() / 256);
            }
        }

        // This undoes the margin added by setColWidth. 8.625 becomes 8.0, and 0.8125 / 1.625
        // becomes 0.5. The result is then rounded half away from zero to hundredths, so 7.975
        // becomes 7.98.
        retWidth = (Double) width.value;
        if ((Double) width.value >= 1.625) {
            retWidth = (Double) width.value - 0.625;
        } else if ((Double) width.value > 0) {
            retWidth = (Double) width.value / 1.625;
        }

        // １／１００単位に四捨五入する。
        width.value = (long) ((retWidth * 100) + (((Double) width.value < 0) ? -0.5 : 0.5)) / (double) 100;

        return (Double) width.value;
    }

    public void setRowHeight(double height) {
        if (!this.checkOpen()) {
            return;
        }

        if (height < 0) {
            this.setError(ErrorNo.Param);
            return;
        }

        if (context.sheetData == null) {
            this.setError(ErrorNo.SheetNo);
            return;
        }

        String strCell = cellRef;
        RefValue nextCell = new RefValue("");
        RefValue varName = new RefValue("");

        Rectangle rec = new Rectangle();
        ErrorNo errno = ErrorNo.NoError;

        do {
            if (nextCell.value != null && !nextCell.value.equals("")) {
                strCell = (String) nextCell.value;
            }

            // 範囲解析。
            rec = parseRange(context.bookData, strCell, nextCell, varName);
            if (varName.value != null && !varName.value.equals("")) {
                if (streamMode == StreamMode.File) {
                    setError(ErrorNo.Action);
                    return;
                }

                RefValue posIndex = new RefValue(-1);
                RefValue posCount = new RefValue(-1);
                boolean optPos = context.sheetData.getVarIndexPosition((String) varName.value, posIndex, posCount);
                XlsxVarNameDef varNameDef;
                if (optPos) {
                    varNameDef = context.sheetData.getVarNameDef((Integer) posIndex.value);
                    if (varNameDef.txtBoxId == 0 && varNameDef.txBody == null) {
                        rec.x += varNameDef.sx;
                        rec.y += varNameDef.sy;
                    }
                }
                if (!optPos || (Integer) posCount.value == 0) {
                    this.setError(ErrorNo.VarPoint);
                    return;
                }
            }
            // The name is cleared after each range so that a later range without a variable is not
            // treated as one.
            varName.value = "";

            if (rec.x == -1 && rec.y == -1) {
                this.setError(ErrorNo.Locate);
                return;
            }

            // エンド行解析。
            if (rec.height == -1) {
                // If no end row is given, only the start row is set.
                rec.height = rec.y;
            }

            boolean optSet = false;
            for (int row = rec.y; row <= rec.height; row++) {
                optSet = context.sheetData.setRowHeight(row, height);
                if (!optSet) {
                    errno = ErrorNo.Write;
                    break;
                }
            }
        } while (nextCell.value != null && !nextCell.value.equals("") && errno == ErrorNo.NoError);

        this.setError(errno);
        return;
    }

    public double getRowHeight() {
        if (!this.checkOpen()) {
            return 0;
        }

        if (context.sheetData == null) {
            this.setError(ErrorNo.SheetNo);
            return 0;
        }

        String strCell = cellRef;
        RefValue nextCell = new RefValue("");
        RefValue varName = new RefValue("");

        Rectangle rec = new Rectangle();

        // 範囲解析。
        rec = parseRange(context.bookData, strCell, nextCell, varName);
        if (varName.value != null && !varName.value.equals("")) {
            if (streamMode == StreamMode.File) {
                setError(ErrorNo.Action);
                return 0;
            }

            RefValue posIndex = new RefValue(-1);
            RefValue posCount = new RefValue(-1);
            boolean optPos = context.sheetData.getVarIndexPosition((String) varName.value, posIndex, posCount);
            XlsxVarNameDef varNameDef;
            if (optPos) {
                varNameDef = context.sheetData.getVarNameDef((Integer) posIndex.value);
                if (varNameDef.txtBoxId == 0 && varNameDef.txBody == null) {
                    rec.x += varNameDef.sx;
                    rec.y += varNameDef.sy;
                }
            }
            if (!optPos || (Integer) posCount.value == 0) {
                this.setError(ErrorNo.VarPoint);
                return 0;
            }
        }

        if (rec.x == -1 && rec.y == -1) {
            this.setError(ErrorNo.Locate);
            return 0;
        }

        RefValue height = new RefValue(0.0d);

        context.sheetData.getRowHeight(rec.y, height);
        // A height of -1 means the row has no explicit height, so the sheet's standard row height
        // is returned instead.
        if ((Double) height.value == -1) {
            // マニュアルでの設定値が無い場合は、標準行高を取得する。
            context.sheetData.getRowHeight(-1, height);
        }

        return (Double) height.value;
    }

    public void setStr(String str) {
        if (!this.checkOpen()) {
            return;
        }

        if (str == null) {
            return;
        }

        if (context.sheetData == null) {
            this.setError(ErrorNo.SheetNo);
            return;
        }

        // 文字先頭が「'」の場合は削除する
        if (str.length() > 0 && str.charAt(0) == '\'') {
            // Only one leading apostrophe is removed. "''a" is stored as "'a", and a lone "'"
            // becomes an empty string.
            str = str.substring(1);
        }

        String strCell = cellRef;
        RefValue nextCell = new RefValue("");
        RefValue varName = new RefValue("");
        Rectangle rec = new Rectangle();
        ErrorNo errno = ErrorNo.NoError;

        do {
            if (nextCell.value != null && !nextCell.value.equals("")) {
                strCell = (String) nextCell.value;
            }

            // 範囲解析。
            rec = parseRange(context.bookData, strCell, nextCell, varName);
            if (varName.value != null && !varName.value.equals("")) {
                if (streamMode == StreamMode.File) {
                    setError(ErrorNo.Action);
                    return;
                }

                boolean optPos = false;
                RefValue posIndex = new RefValue(-1);
                RefValue posCount = new RefValue(-1);
                optPos = context.sheetData.getVarIndexPosition((String) varName.value, posIndex, posCount);
                XlsxVarNameDef varNameDef;
                if (optPos) {
                    // One variable name can occur several times. posCount occurrences are stored
                    // consecutively from posIndex, and each one is written in turn. The first
                    // failure stops the loop and reports VarPoint.
                    for (int iPos = 0; iPos < (Integer) posCount.value; iPos++) {
                        varNameDef = context.sheetData.getVarNameDef((Integer) posIndex.value + iPos);
                        // Text-box variables get their text replaced in place. All other variables
                        // are written to the cell at the variable's offset plus the parsed range
                        // origin.
                        if (varNameDef.txtBoxId != 0 && varNameDef.txBody != null) {
                            optPos = varNameDef.txBody.changeString(str);
                        } else {
                            // 複数行の設定の場合、自動折返し設定を行う
                            if (str.contains("\n")) {
                                // Wrap text is turned on for strings containing a line feed. The
                                // cell's current alignment is copied first so its other alignment
                                // settings survive. Cells with no style, or with a style index of
                                // -1, fall back to style 0.
                                AlignmentKey alignmentKey = new AlignmentKey();
                                // CT_cからセルスタイル取得
                                CT_c ct_c = null;
                                int internals = 0;
                                ct_c = context.sheetData.worksheet.sheetData.selectCell((varNameDef.sx + rec.x), (varNameDef.sy + rec.y));
                                if (ct_c != null) {
                                    if (ct_c.internals != -1) {
                                        internals = ct_c.internals;
                                    }
                                }
                                CT_xf xf = context.bookData.getXf(internals);
                                if (xf != null && xf.xfKey.alignmentKey != null) {
                                    xf.xfKey.alignmentKey.copyTo(alignmentKey);
                                }
                                alignmentKey.wrapText = 1;
                                context.sheetData.setAlignment((varNameDef.sx + rec.x), (varNameDef.sy + rec.y), (varNameDef.sx + rec.x), (varNameDef.sy + rec.y), alignmentKey);
                            }
                            optPos = context.sheetData.writeValue(varNameDef.sx + rec.x, varNameDef.sy + rec.y, 0, str);
                        }
                        if (!optPos) {
                            break;
                        }
                        varName.value = "";
                    }
                }
                if (!optPos) {
                    errno = ErrorNo.VarPoint;
                }
                // In a do-while, continue jumps to the loop condition, so the next range is still
                // processed. It also means variable targets skip the sheet-limit check below.
                continue;
            }

            // These are the xlsx sheet limits: columns 0 to 16383 and rows 0 to 1048575. Unlike
            // the width and height setters, any negative coordinate is rejected here, not only the
            // -1/-1 pair.
            if (rec.x < 0 || rec.y < 0 || rec.x > XlsxShared.XLSX_MAX_COLUMN || rec.y > XlsxShared.XLSX_MAX_ROW) {
                this.setError(ErrorNo.Locate);
                return;
            }

            // A width or height of -1 from parseRange means the range is a single cell, so the
            // loop covers just rec.x or rec.y.
            for (int iRow = rec.y; iRow <= (rec.height == -1 ? rec.y : rec.height); iRow++) {
                for (int iCol = rec.x; iCol <= (rec.width == -1 ? rec.x : rec.width); iCol++) {
                    // 複数行の設定の場合、自動折返し設定を行う
                    if (str.contains("\n")) {
                        // The alignment is applied before writeValue, so the wrap setting is
                        // already in place when the text is written.
                        AlignmentKey alignmentKey = new AlignmentKey();
                        // CT_cからセルスタイル取得
                        CT_c ct_c = null;
                        int internals = 0;
                        ct_c = context.sheetData.worksheet.sheetData.selectCell(iCol, iRow);
                        if (ct_c != null) {
                            if (ct_c.internals != -1) {
                                internals = ct_c.internals;
                            }
                        }
                        CT_xf xf = context.bookData.getXf(internals);
                        if (xf != null && xf.xfKey.alignmentKey != null) {
                            xf.xfKey.alignmentKey.copyTo(alignmentKey);
                        }
                        alignmentKey.wrapText = 1;
                        context.sheetData.setAlignment(iCol, iRow, iCol, iRow, alignmentKey);
                    }
                    boolean optWrite = context.sheetData.writeValue(iCol, iRow, 0, str);
                    if (!optWrite) {
                        // A failed cell write stops both the row and column loops. The error is
                        // recorded once, after the range loop ends.
                        errno = ErrorNo.Write;
                        break;
                    }
                }
                if (errno != ErrorNo.NoError) {
                    break;
                }
            }
        } while (nextCell.value != null && !nextCell.value.equals("") && errno == ErrorNo.NoError);

        this.setError(errno);
        return;
    }

    public String getStr() {
        if (!this.checkOpen()) {
            return "";
        }

        String ret = "";

        if (context.sheetData == null) {
            this.setError(ErrorNo.SheetNo);
            return ret;
        }

        String strCell = cellRef;
        RefValue nextCell = new RefValue("");
        RefValue varName = new RefValue("");

        Rectangle rec = new Rectangle();

        // 範囲解析。
        rec = parseRange(context.bookData, strCell, nextCell, varName);

        XlsxCellValue cellVal = new XlsxCellValue();
        // CT_cからセルバリュー取得
        CT_c ct_c = null;
        // Only the top-left cell of the range is read. Any further ranges returned in nextCell are
        // ignored, and variable names get no special handling here.
        ct_c = context.sheetData.worksheet.sheetData.selectCell(rec.x, rec.y);
        if (ct_c == null) {
            return ret;
        }

        ct_c.getCellValue(cellVal);

        try {
            // cellValueTypeSwitchTable maps the enum ordinal to these case numbers. Any exception
            // thrown during the conversion is reported as DataKind, and an empty string is
            // returned.
            switch (cellValueTypeSwitchTable()[cellVal.valueType.ordinal()]) {
                case 4:
                    // 論理値・エラー値
                    switch (cellVal.lVal) {
                        // For this value type, lVal encodes both booleans and error values. -1 and
                        // 0 are TRUE and FALSE, and 1 to 7 map to the standard error literals. Any
                        // other code yields an empty string.
                        case -1:
                            ret = "TRUE";
                            break;
                        case 0:
                            ret = "FALSE";
                            break;
                        case 1:
                            ret = "#NULL!";
                            break;
                        case 2:
                            ret = "#DIV/0!";
                            break;
                        case 3:
                            ret = "#VALUE!";
                            break;
                        case 4:
                            ret = "#REF!";
                            break;
                        case 5:
                            ret = "#NAME?";
                            break;
                        case 6:
                            ret = "#NUM!";
                            break;
                        case 7:
                            ret = "#N/A";
                            break;
                        default:
                            // その他の場合は空を返す
                            ret = "";
                            break;
                    }
                    break;
                case 6:
                    ret = String.valueOf(cellVal.lVal);
                    break;
                case 7:
                    ret = String.valueOf(cellVal.i64Val);
                    break;
                case 8:
                    ret = String.valueOf(cellVal.dblVal);
                    break;
                case 9:
                case 13:
                    ret = cellVal.s;
                    break;
                case 11:
                    ret = cellVal.strVal;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            this.setError(ErrorNo.DataKind);
            return ret;
        }

        return ret;
    }




    public void setInteger(int lVal) {
        if (!checkOpen()) return;
        if (context.sheetData == null) { setError(ErrorNo.SheetNo); return; }

        String sRef = cellRef;
        RefValue sx = new RefValue(""), sy = new RefValue("");
        ErrorNo err = ErrorNo.NoError;

        // parseRange puts any reference left over from sRef into sx, so each pass handles one
        // reference. The loop stops when none remain or after the first error.
        do {
            if (sx.value != null && !((String) sx.value).equals("")) sRef = (String) sx.value;
            Rectangle pos = parseRange(context.bookData, sRef, sx, sy);
            // A non-empty sy means the reference named a variable rather than a cell range.
            if (sy.value == null || ((String) sy.value).equals("")) {
                // Coordinates are zero-based, so 16383 is the last of the 16384 columns and
                // 1048575 the last of the 1048576 rows in an xlsx sheet. Anything outside is
                // rejected before any write.
                if (pos.x < 0 || pos.y < 0 || pos.x > XlsxShared.XLSX_MAX_COLUMN || pos.y > XlsxShared.XLSX_MAX_ROW) { setError(ErrorNo.Locate); return; }
                // Here the Rectangle's width and height hold the last column and last row index
                // (inclusive), not a size. -1 means only the start cell. For example, x=1, y=2,
                // width=3, height=-1 writes columns 1 to 3 of row 2.
                breakCell:
                for (int j = pos.y; j <= (pos.height == -1 ? pos.y : pos.height); j++) {
                    for (int i = pos.x; i <= (pos.width == -1 ? pos.x : pos.width); i++) {
                        // The first failed cell ends this pass, and the while condition then skips
                        // any remaining references. Cells already written stay written.
                        if (!context.sheetData.writeValue(i, j, lVal, null)) { err = ErrorNo.Write; break breakCell; }
                    }
                }
            } else {
                // Variable-name writes are refused in File stream mode with ErrorNo.Action.
                if (streamMode == StreamMode.File) { setError(ErrorNo.Action); return; }
                RefValue index = new RefValue(-1), count = new RefValue(-1);
                boolean result;
                if (result = context.sheetData.getVarIndexPosition((String) sy.value, index, count)) {
                    for (int i = 0; i < (int) count.value; i++) {
                        // Each definition found for the variable is written at its own sx/sy
                        // offset plus the parsed position. Text-box definitions receive the value
                        // as a string instead of a cell value.
                        XlsxVarNameDef varNam = context.sheetData.getVarNameDef((int) index.value + i);
                        if (varNam.txtBoxId != 0 && varNam.txBody != null)
                            result = varNam.txBody.changeString(String.valueOf(lVal));
                        else
                            result = context.sheetData.writeValue(varNam.sx + pos.x, varNam.sy + pos.y, lVal, null);
                        // The first failure stops the remaining definitions and is reported as
                        // ErrorNo.VarPoint.
                        if (!result) break;
                    }
                }
                if (!result) err = ErrorNo.VarPoint;
                // Clears the variable name so the next reference is not treated as the same
                // variable again.
                sy.value = "";
            }
        } while (sx.value != null && !((String) sx.value).equals("") && err == ErrorNo.NoError);
        setError(err);
    }

    public int getInteger() {
        if (!checkOpen()) return 0;
        if (context.sheetData == null) { setError(ErrorNo.SheetNo); return 0; }

        String sRef = cellRef;
        RefValue sx = new RefValue(""), sy = new RefValue("");
        Rectangle pos = parseRange(context.bookData, sRef, sx, sy);

        CT_c cv;
        if ((cv = context.sheetData.worksheet.sheetData.selectCell(pos.x, pos.y)) == null) return 0;

        XlsxCellValue cellVal = new XlsxCellValue();
        cv.getCellValue(cellVal);
        int result = 0;
        try {
            // 値の種類の序数を case 番号に対応付ける表で分岐する
            switch (cellValueTypeSwitchTable()[cellVal.valueType.ordinal()]) {
                case 4:
                case 8:
                    // The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2. Doubles
                    // beyond the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
                    result = (int) cellVal.dblVal;
                    break;
                case 6:
                    result = cellVal.lVal;
                    break;
                case 7:
                    // Narrowing keeps only the low 32 bits, so 4294967297L reads as 1.
                    result = (int) cellVal.i64Val;
                    break;
                case 9:
                    // Text that does not parse sets ErrorNo.DataKind through the catch, and 0 is
                    // returned.
                    result = Integer.parseInt(cellVal.s);
                    break;
                case 11:
                    result = Integer.parseInt(cellVal.strVal);
                    break;
                default:
                    return 0;
            }
        } catch (Exception ex) {
            setError(ErrorNo.DataKind);
        }
        return result;
    }

    public void setDate(Date value) {
        if (!checkOpen()) return;
        if (context.sheetData == null) { setError(ErrorNo.SheetNo); return; }

        String sRef = cellRef;
        RefValue sx = new RefValue(""), sy = new RefValue("");
        ErrorNo err = ErrorNo.NoError;
        XlsxCellValue val = new XlsxCellValue();
        val.valueType = XlsxCellValueType.DateString;
        // Stored as the text from Date.toString() with type DateString, not as a serial number.
        // setValue converts a Date to a serial number instead.
        val.s = value.toString();
        do {
            if (sx.value != null && !((String) sx.value).equals("")) sRef = (String) sx.value;
            Rectangle pos = parseRange(context.bookData, sRef, sx, sy);
            if (sy.value == null || ((String) sy.value).equals("")) {
                if (pos.x < 0 || pos.y < 0 || pos.x > XlsxShared.XLSX_MAX_COLUMN || pos.y > XlsxShared.XLSX_MAX_ROW) { setError(ErrorNo.Locate); return; }
                breakCell:
                for (int j = pos.y; j <= (pos.height == -1 ? pos.y : pos.height); j++) {
                    for (int i = pos.x; i <= (pos.width == -1 ? pos.x : pos.width); i++) {
                        if (!context.sheetData.writeValue(i, j, val)) { err = ErrorNo.Write; break breakCell; }
                    }
                }
            } else {
                if (streamMode == StreamMode.File) { setError(ErrorNo.Action); return; }
                RefValue index = new RefValue(-1), count = new RefValue(-1);
                boolean result;
                if (result = context.sheetData.getVarIndexPosition((String) sy.value, index, count)) {
                    for (int i = 0; i < (int) count.value; i++) {
                        XlsxVarNameDef varNam = context.sheetData.getVarNameDef((int) index.value + i);
                        if (varNam.txtBoxId != 0 && varNam.txBody != null)
                            result = varNam.txBody.changeString(String.valueOf(value));
                        else
                            result = context.sheetData.writeValue(varNam.sx + pos.x, varNam.sy + pos.y, val);
                        if (!result) break;
                    }
                }
                if (!result) err = ErrorNo.VarPoint;
                sy.value = "";
            }
        } while (sx.value != null && !((String) sx.value).equals("") && err == ErrorNo.NoError);
        setError(err);
    }

    public void setDouble(double value) {
        if (!checkOpen()) return;
        if (context.sheetData == null) { setError(ErrorNo.SheetNo); return; }
        // NaN and infinities are rejected before anything is written.
        if (Double.isNaN(value) || Double.isInfinite(value)) { setError(ErrorNo.DataKind); return; }

        String sRef = cellRef;
        RefValue sx = new RefValue(""), sy = new RefValue("");
        ErrorNo err = ErrorNo.NoError;

        XlsxCellValue val = new XlsxCellValue();
        val.valueType = XlsxCellValueType.Double;
        val.dblVal = value;
        do {
            if (sx.value != null && !((String) sx.value).equals("")) sRef = (String) sx.value;
            Rectangle pos = parseRange(context.bookData, sRef, sx, sy);
            if (sy.value == null || ((String) sy.value).equals("")) {
                if (pos.x < 0 || pos.y < 0 || pos.x > XlsxShared.XLSX_MAX_COLUMN || pos.y > XlsxShared.XLSX_MAX_ROW) { setError(ErrorNo.Locate); return; }
                breakCell:
                for (int j = pos.y; j <= (pos.height == -1 ? pos.y : pos.height); j++) {
                    for (int i = pos.x; i <= (pos.width == -1 ? pos.x : pos.width); i++) {
                        if (!context.sheetData.writeValue(i, j, val)) { err = ErrorNo.Write; break breakCell; }
                    }
                }
            } else {
                if (streamMode == StreamMode.File) { setError(ErrorNo.Action); return; }
                RefValue index = new RefValue(-1), count = new RefValue(-1);
                boolean result;
                if (result = context.sheetData.getVarIndexPosition((String) sy.value, index, count)) {
                    for (int i = 0; i < (int) count.value; i++) {
                        XlsxVarNameDef varNam = context.sheetData.getVarNameDef((int) index.value + i);
                        if (varNam.txtBoxId != 0 && varNam.txBody != null)
                            result = varNam.txBody.changeString(String.valueOf(value));
                        else
                            result = context.sheetData.writeValue(varNam.sx + pos.x, varNam.sy + pos.y, val);
                        if (!result) break;
                    }
                }
                if (!result) err = ErrorNo.VarPoint;
                sy.value = "";
            }
        } while (sx.value != null && !((String) sx.value).equals("") && err == ErrorNo.NoError);
        setError(err);
    }

    public double getDouble() {
        if (!checkOpen()) return 0.0;
        if (context.sheetData == null) { setError(ErrorNo.SheetNo); return 0.0; }

        String sRef = cellRef;
        RefValue sx = new RefValue(""), sy = new RefValue("");
        Rectangle pos = parseRange(context.bookData, sRef, sx, sy);

        CT_c cv;
        if ((cv = context.sheetData.worksheet.sheetData.selectCell(pos.x, pos.y)) == null) return 0.0;

        XlsxCellValue cellVal = new XlsxCellValue();
        cv.getCellValue(cellVal);

        double result = 0.0;
        try {
            switch (cellValueTypeSwitchTable()[cellVal.valueType.ordinal()]) {
                case 4:
                case 8:
                    result = cellVal.dblVal;
                    break;
                case 6:
                    result = cellVal.lVal;
                    break;
                case 7:
                    result = cellVal.i64Val;
                    break;
                case 9:
                // Unlike getInteger and getLong, case 13 text is also parsed here.
                case 13:
                    result = Double.parseDouble(cellVal.s);
                    break;
                case 11:
                    result = Double.parseDouble(cellVal.strVal);
                    break;
                default:
                    return 0.0;
            }
        } catch (Exception ex) {
            setError(ErrorNo.DataKind);
        }
        return result;
  }

    public void setLong(long value) {
        if (!checkOpen()) return;
        if (context.sheetData == null) { setError(ErrorNo.SheetNo); return; }

        String sRef = cellRef;
        RefValue sx = new RefValue(""), sy = new RefValue("");
        ErrorNo err = ErrorNo.NoError;

        XlsxCellValue val = new XlsxCellValue();
        val.valueType = XlsxCellValueType.Int64;
        val.i64Val = value;
        do {
            if (sx.value != null && !((String) sx.value).equals("")) sRef = (String) sx.value;
            Rectangle pos = parseRange(context.bookData, sRef, sx, sy);
            if (sy.value == null || ((String) sy.value).equals("")) {
                if (pos.x < 0 || pos.y < 0 || pos.x > XlsxShared.XLSX_MAX_COLUMN || pos.y > XlsxShared.XLSX_MAX_ROW) { setError(ErrorNo.Locate); return; }
                breakCell:
                for (int j = pos.y; j <= (pos.height == -1 ? pos.y : pos.height); j++) {
                    for (int i = pos.x; i <= (pos.width == -1 ? pos.x : pos.width); i++) {
                        if (!context.sheetData.writeValue(i, j, val)) { err = ErrorNo.Write; break breakCell; }
                    }
                }
            } else {
                if (streamMode == StreamMode.File) { setError(ErrorNo.Action); return; }
                RefValue index = new RefValue(-1), count = new RefValue(-1);
                boolean result;
                if (result = context.sheetData.getVarIndexPosition((String) sy.value, index, count)) {
                    for (int i = 0; i < (int) count.value; i++) {
                        XlsxVarNameDef varNam = context.sheetData.getVarNameDef((int) index.value + i);
                        if (varNam.txtBoxId != 0 && varNam.txBody != null)
                            result = varNam.txBody.changeString(String.valueOf(value));
                        else
                            result = context.sheetData.writeValue(varNam.sx + pos.x, varNam.sy + pos.y, val);
                        if (!result) break;
                    }
                }
                if (!result) err = ErrorNo.VarPoint;
                sy.value = "";
            }
        } while (sx.value != null && !((String) sx.value).equals("") && err == ErrorNo.NoError);
        setError(err);
    }

    public long getLong() {
        if (!checkOpen()) return 0;
        if (context.sheetData == null) { setError(ErrorNo.SheetNo); return 0; }

        String sRef = cellRef;
        RefValue sx = new RefValue(""), sy = new RefValue("");
        Rectangle pos = parseRange(context.bookData, sRef, sx, sy);

        CT_c cv;
        if ((cv = context.sheetData.worksheet.sheetData.selectCell(pos.x, pos.y)) == null) return 0;

        XlsxCellValue cellVal = new XlsxCellValue();
        cv.getCellValue(cellVal);

        long result = 0L;
        try {
            switch (cellValueTypeSwitchTable()[cellVal.valueType.ordinal()]) {
                case 4:
                case 8:
                    result = (long) cellVal.dblVal;
                    break;
                case 6:
                    result = cellVal.lVal;
                    break;
                case 7:
                    result = cellVal.i64Val;
                    break;
                case 9:
                    result = Long.parseLong(cellVal.s);
                    break;
                case 11:
                    result = Long.parseLong(cellVal.strVal);
                    break;
                default:
                    return 0;
            }
        } catch (Exception ex) {
            setError(ErrorNo.DataKind);
        }
        return result;
    }

    public void setValue(Object dataTyp) {
        if (!checkOpen()) return;
        // A null value is ignored and no error is set.
        if (dataTyp == null) return;
        // Dispatches on the simple class name, so only the listed names get numeric handling.
        // Every other type is written as its toString() text.
        String valType = dataTyp.getClass().getSimpleName();
        try {
            switch (valType) {
                case "Integer":
                    setInteger(((Integer) dataTyp).intValue());
                    break;
                case "Short":
                    setInteger(((Short) dataTyp).intValue());
                    break;
                case "Byte":
                    setInteger(((Byte) dataTyp).intValue());
                    break;
                case "Long":
                    setLong(((Long)dataTyp).longValue());
                    break;
                case "Single":
                case "Decimal":
                case "Double":
                    Double d = (((Double) dataTyp).doubleValue());
                    if (Double.isNaN(d) || Double.isInfinite(d)) setError(ErrorNo.DataKind);
                    else setDouble(d);
                    break;
                case "Float":
                    Float f = (((Float) dataTyp).floatValue());
                    // A float widens to double exactly, though a value such as 0.1f reads back as
                    // 0.10000000149011612.
                    Double valDbl = new Double(f);
                    if (Double.isNaN(valDbl) || Double.isInfinite(valDbl)) setError(ErrorNo.DataKind);
                    else setDouble(valDbl.doubleValue());
                    break;
                case "BigInteger":
                case "BigDecimal":
                    // Goes through double, so digits beyond double precision are lost. A value too
                    // large for double, such as 1e400, becomes Infinity, which setDouble rejects
                    // with ErrorNo.DataKind.
                    setDouble(Double.valueOf(dataTyp.toString()).doubleValue());
                    break;
                case "Date":
                    // Converts to an Excel serial day number, counting whole and fractional days
                    // since 1899-12-30. getTime() is milliseconds since 1970-01-01 UTC and that
                    // day is serial 25569. For example, 0 ms gives 25569.0 and 86400000 ms gives
                    // 25570.0. No time-zone offset is applied.
                    double dt = ((Date) dataTyp).getTime() / 86400000.0 + 25569.0;
                    setDouble(dt);
                    break;
                default:
                    String str = dataTyp.toString();
                    // Only text longer than one character that starts with '=' becomes a formula,
                    // stored without the '=' as setFunc takes it. A lone "=" is written as a plain
                    // string.
                    if (str.length() > 1 && str.charAt(0) == '=')
                        setFunc(str.substring(1));
                    else
                        setStr(str);
                    break;
            }
        } catch (Exception ex) {
            // Any failure during conversion or writing is reported as ErrorNo.DataKind.
            setError(ErrorNo.DataKind);
        }
    }

    public Object getValue() {
        if (!checkOpen()) return null;
        if (context.sheetData == null) { setError(ErrorNo.SheetNo); return null; }

        String sRef = cellRef;
        RefValue sx = new RefValue(""), sy = new RefValue("");
        Rectangle pos = parseRange(context.bookData, sRef, sx, sy);

        CT_c cv;
        if ((cv = context.sheetData.worksheet.sheetData.selectCell(pos.x, pos.y)) == null) return null;

        XlsxCellValue cellVal = new XlsxCellValue();
        cv.getCellValue(cellVal);

        Object result = null;
        try {
            switch (cellValueTypeSwitchTable()[cellVal.valueType.ordinal()]) {
                case 4:
                case 8:
                    result = cellVal.dblVal;
                    break;
                case 6:
                    result = cellVal.lVal;
                    break;
                case 7:
                    result = cellVal.i64Val;
                    break;
                case 9:
                case 13:
                    result = cellVal.s;
                    break;
                case 11:
                    result = cellVal.strVal;
                    break;
                default:
                    return null;
            }
        } catch (Exception ex) {
            setError(ErrorNo.DataKind);
        }
        return result;
    }

    public int getDataType() {
        if (!checkOpen()) return 0;
        if (context.sheetData == null) { setError(ErrorNo.SheetNo); return 0; }
        String sRef = cellRef;
        RefValue sx = new RefValue("");
        RefValue sy = new RefValue();
        Rectangle pos = parseRange(context.bookData, sRef, sx, sy);
        return getDataType(pos.x, pos.y);
    }

    public void setFunc(String value) {
        setFunc(value, null);
    }

    public void setFormura(String value) {
        this.setFunc(value, null);
    }

    public String getFormula() {

          if (!checkOpen()) return "";
          String formula = "";
          if (context.sheetData == null) { setError(ErrorNo.SheetNo); return formula; }
          String sRef = cellRef;
          RefValue sx = new RefValue(""), sy = new RefValue("");
          Rectangle pos = parseRange(context.bookData, sRef, sx, sy);

          CT_c cv;
          if ((cv = context.sheetData.worksheet.sheetData.selectCell(pos.x, pos.y)) == null) return formula;

          XlsxCellValue cellVal = new XlsxCellValue();
          cv.getCellValue(cellVal);
          try {
              switch (cellValueTypeSwitchTable()[cellVal.valueType.ordinal()]) {
                  case 6:
                  case 7:
                  case 8:
                  case 11:
                      // A formula is returned only for these value types and only when its text is
                      // non-empty. Otherwise the result is "".
                      if (cellVal.s != null && !cellVal.s.equals("")) formula = cellVal.s;
                      break;
                  default:
                      return formula;
              }
          } catch (Exception ex) {
              setError(ErrorNo.DataKind);
          }
          return formula;
    }


    /**
     * The flag behind the ClearVarNameFlg property is stored in the field named enabled.
     */
    public boolean getClearVarNameFlg(){
        return enabled ;
    }
    public void setClearVarNameFlg(boolean f){
        enabled = f;
    }

    public String getFormat() {
        if (!checkOpen()) return "";
        if (context.sheetData == null) { setError(ErrorNo.SheetNo); return ""; }
        String sRef = cellRef;
        RefValue sx = new RefValue(""), sy = new RefValue("");
        Rectangle pos = parseRange(context.bookData, sRef, sx, sy);
        return getFormat(pos.x, pos.y);
    }

    public void setFormat(String value) {
        if (!checkOpen()) return;
        // Null or empty input is ignored and no error is set.
        if (value == null || value.equals("")) return;
        // The 255-character limit applies to the text as given, before the name replacements below
        // change its length.
        if (value.length() > 255) { setError(ErrorNo.Param); return; }

        // Rewrites Japanese format keywords and color names into the English tokens stored in the
        // file. For example, "[赤]" becomes "[Red]" and "[色10]" becomes "[Color10]".
        value = value.replace("G/標準","General");
        value = value.replace("g/標準","General");
        value = value.replace("赤", "Red");
        value = value.replace("色", "Color");
        value = value.replace("青", "Blue");
        value = value.replace("緑", "Green");
        value = value.replace("黄", "Yellow");
        value = value.replace("白", "White");
        value = value.replace("黒", "Black");
        value = value.replace("水", "Cyan");
        value = value.replace("紫", "Magenta");

        // Every backslash becomes the yen sign U+00A5, including one that escapes the next format
        // character.
        value = value.replace('\\','\u00a5');
        applyCellAttribute(StyleProperty.Format, value, 0, 0);
    }

    public void setFontName(String value) {
        if (!checkOpen()) return;
        if (value == null || value.equals("")) return;
        if (value.length() > 32) { setError(ErrorNo.Param); return; }
        applyCellAttribute(StyleProperty.FontName, value, 0, 0);
    }


    /// <summary> フォントサイズを設定する。 </summary>
    /// <param name="value" type="double">ポイント数</param>
    public void setFontPoint(double value) {
        if (!checkOpen()) return;
        // 1 to 409 points is the font size range Excel accepts.
        if (value < 1 || value > 409) { setError(ErrorNo.Param); return; }
        applyCellAttribute(StyleProperty.FontPoint, "", value, 0);
    }


    public void setFontColor(Color value) {
            if (!checkOpen()) return;
            // Drops the alpha byte and keeps 24-bit RGB. For example, opaque red 0xFFFF0000
            // becomes 0xFF0000.
            applyCellAttribute(StyleProperty.FontColor, "", 0, value.getRGB() & 0xFFFFFF);
    }

    /// <summary> セルのフォント設定のFontColor値を指定する。 </summary>
    /// <param name="value" type="ExcelColor">カラーコード定義値</param>
    public void setFontColor(ExcelColor value) {
            if (!checkOpen()) return;
            // The high bits keep a palette value apart from the 24-bit RGB values produced by the
            // Color overload.
            applyCellAttribute(StyleProperty.FontColor, "", 0, 0x70000000 | value.getValue());
    }

    public void setFontStyle(FontStyle style) {
            if (!checkOpen()) return;
            applyCellAttribute(StyleProperty.FontStyle, "", 0, style.getValue());
    }

    public void setFontStyle(int iFontStyle) {
            if (!checkOpen()) return;
            applyCellAttribute(StyleProperty.FontStyle, "", 0, iFontStyle);
    }

    
    private String optionText = null;

    ////////////////////////////////////////////////////////////////////////////
    //セル属性変更中核関数群

    /// <summary>
    /// 下線の種類設定
    /// </summary>
    /// <param name="uLine"> in :下線種別</param>
    public void setFontULine(FontULine uLine) {
        // Every public operation starts with checkOpen and does nothing further when it returns
        // false.
        if (checkOpen() == false) {
            return;
        }

        // These setters pass only the integer argument; the string and double are placeholders.
        applyCellAttribute(StyleProperty.FontULine, "", 0.0, uLine.getValue());
    }

    /// <summary>
    /// パターン設定
    /// </summary>
    /// <param name="pattern"> in :パターン</param>
    public void setPattern(Pattern pattern) {
        if (checkOpen() == false) {
            return;
        }

        applyCellAttribute(StyleProperty.Pattern, "", 0.0, pattern.getValue());
    }

    /// <summary>
    /// 文字色設定
    /// </summary>
    /// <param name="c"> in :文字色</param>
    public void setForeColor(Color c) {
        if (checkOpen() == false) {
            return;
        }

        // Drops the alpha byte so only 0xRRGGBB remains; opaque red 0xFFFF0000 becomes 0xFF0000.
        // The high byte is then always zero.
        applyCellAttribute(StyleProperty.ForeColor, "", 0.0, c.getRGB() & 0xffffff);
    }

    /// <summary>
    /// 文字色設定(パレットベース)
    /// </summary>
    /// <param name="icv"> in :ColorIndex値</param>
    public void setForeColor(ExcelColor icv) {
        if (checkOpen() == false) {
            return;
        }

        // Setting the 0x70000000 bits tags the value as a palette index. A masked RGB value from
        // the Color overload can never carry these bits.
        applyCellAttribute(StyleProperty.ForeColor, "", 0.0, icv.getValue() | 0x70000000);
    }

    /// <summary>
    /// 背景色設定
    /// </summary>
    /// <param name="c"> in :背景色</param>
    public void setBackColor(Color c) {
        if (checkOpen() == false) {
            return;
        }

        applyCellAttribute(StyleProperty.BackColor, "", 0.0, c.getRGB() & 0xffffff);
    }

    /// <summary>
    /// 背景色取得
    /// </summary>
    /// <returns>背景色</returns>
    public Color getBackColor() {
        int attrNo;
        CellAttrInfo attr;

        if (checkOpen() == false) { return Color.white; }

        // A failed attribute lookup (no sheet, bad position, no cell) yields white. getAttrNo has
        // already recorded the error.
        if ((attrNo = getAttrNo()) == -1) { return Color.white; }
        attr = new CellAttrInfo();
        getAttr(attrNo, attr);

        // icvBack is read with the low byte as red: icvBack 0x3366CC gives red 0xCC, green 0x66,
        // blue 0x33.
        return new Color(
            (attr.icvBack & 0xff),
            (attr.icvBack >> 8) & 0xff,
            (attr.icvBack >> 16) & 0xff
        );
    }

    /// <summary>
    /// 背景色設定(パレットベース)
    /// </summary>
    /// <param name="icv"> in :ColorIndex値</param>
    public void setBackColor(ExcelColor icv) {
        if (checkOpen() == false) {
            return;
        }

        applyCellAttribute(StyleProperty.BackColor, "", 0.0, icv.getValue() | 0x70000000);
    }

    /**
     * Maps the background to one of the 66 default palette entries, tagged with 0x70000000 like
     * setBackColor(ExcelColor). Since getBackColor returns white on failure, a failed lookup looks
     * the same as a white background.
     */
    public ExcelColor getBackColor2() {
        Color backColor;
        int i;

        if (checkOpen() == false) { return ExcelColor.White; }

        backColor = getBackColor();
        // 既定パレットに同じ色があれば i にそのインデックスが入る。
        // 同じ色がない場合は i が66になる。
        for (i = 0; i < 66; i++) {
            // The first matching palette index wins if two entries share a colour.
            if (Tools.getDefaultPalette(i).getRGB() == backColor.getRGB()) {
                break;
            }
        }
        // The loop ran to the end without a match, so no palette entry has this colour.
        if (i == 66) {
            return ExcelColor.Auto;
        }

        return ExcelColor.getExcelColor(i | 0x70000000);
    }

    /// <summary>
    /// 水平位置設定
    /// </summary>
    /// <param name="horizontal"> in :水平方向位置指定</param>
    public void setHorizontalAlignment(HorizontalAlignment horizontal) {
        if (checkOpen() == false) {
            return;
        }

        applyCellAttribute(
            StyleProperty.HorizontalAlignment,
            "",
            0.0,
            horizontal.getValue());
    }

    /// <summary>
    /// 水平位置設定
    /// </summary>
    /// <param name="horizontal"> in :水平方向位置指定</param>
    public void setHorizontalAlignment(int horizontal) {
        if (checkOpen() == false) {
            return;
        }

        // The raw value is not range-checked here.
        applyCellAttribute(StyleProperty.HorizontalAlignment, "", 0.0, horizontal);
    }

    /// <summary>
    /// 垂直方向位置設定
    /// </summary>
    /// <param name="vertical"> in :垂直方向位置指定</param>
    public void setVerticalAlignment(VerticalAlignment vertical) {
        if (checkOpen() == false) {
            return;
        }

        applyCellAttribute(StyleProperty.VerticalAlignment, "", 0.0, vertical.getValue());
    }

    /// <summary>
    /// 文字回転
    /// </summary>
    /// <param name="orient"> in :文字列回転指定
    /// </param>
    public void setOrientation(Orientation orient) {
        if (checkOpen() == false) {
            return;
        }

        applyCellAttribute(StyleProperty.Orientation, "", 0.0, orient.getValue());
    }

    /// <summary>
    /// 文字回転指定
    /// </summary>
    /// <param name="angle">  in :文字回転角度指定</param>
    public void setOrientation(int angle) {
        if (checkOpen() == false) {
            return;
        }

        // The angle is passed through unchecked.
        applyCellAttribute(StyleProperty.Orientation, "", 0.0, angle);
    }

    /// <summary>
    /// 折り返し
    /// </summary>
    /// <param name="enabled"> in :折り返し有効／無効</param>
    public void setWrapText(boolean enabled) {
        if (checkOpen() == false) {
            return;
        }

        // Booleans travel as 1 and 0 in the integer argument, as in the next three setters.
        applyCellAttribute(StyleProperty.WrapText, "", 0.0, true == enabled ? 1 : 0);
    }

    /// <summary>
    /// 自動縮小
    /// </summary>
    /// <param name="enabled"> in :自動縮小機能を有効／無効</param>
    public void setShrinkToFit(boolean enabled) {
        if (checkOpen() == false) {
            return;
        }

        applyCellAttribute(StyleProperty.ShrinkToFit, "", 0.0, true == enabled ? 1 : 0);
    }

    /// <summary>
    /// セル結合
    /// </summary>
    /// <param name="enabled"> in :セル結合を有効／無効</param>
    public void setMergeCells(boolean enabled) {
        if (checkOpen() == false) {
            return;
        }

        applyCellAttribute(StyleProperty.MergeCells, "", 0.0, true == enabled ? 1 : 0);
    }

    /// <summary>
    /// ロック設定
    /// </summary>
    /// <param name="locked"> in :ロック有効／無効</param>
    public void setLocked(boolean locked) {
        if (checkOpen() == false) {
            return;
        }

        applyCellAttribute(StyleProperty.Locked, "", 0.0, true == locked ? 1 : 0);
    }

    /// <summary>
    /// ロック取得(位置エラーを設定して常に true を返す)
    /// </summary>
    /// <returns></returns>
    public boolean getLocked() {
        // Returns false only when no book is open. Every other path returns true.
        if (checkOpen() == false) {
            return false;
        }

        String cellref;
        RefValue startRef, endRef;

        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return true;
        }

        cellref = cellRef;

        startRef = new RefValue("");
        endRef = new RefValue("");

        parseRange(context.bookData, cellref, startRef, endRef);

        setError(ErrorNo.Locate);
        return true;
    }

    /// <summary>
    /// 改ページ設定
    /// </summary>
    /// <param name="pageBreak"> in :ページブレイクを有効／無効</param>
    public void setBreak(boolean pageBreak) {
        if (checkOpen() == false) {
            return;
        }

        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return;
        }
        RefValue colNo = new RefValue(-1);
        RefValue rowNo = new RefValue(-1);
        resolvePosition(context.bookData, colNo, rowNo);

        // Either coordinate may come back -1. A break is set only on the axes that resolved, and
        // Locate is reported only when neither did.
        if ((int)colNo.value == -1 && (int)rowNo.value == -1) {
            setError(ErrorNo.Locate);
            return;
        }

        ErrorNo errC = ErrorNo.NoError, errR = ErrorNo.NoError;
        if ((int)colNo.value != -1) {
            // The flag is passed inverted: pageBreak true reaches setColBreak and setRowBreak as
            // false.
            errC = context.sheetData.setColBreak((int)colNo.value, !pageBreak);
        }
        if ((int)rowNo.value != -1) {
            errR = context.sheetData.setRowBreak((int)rowNo.value, !pageBreak);
        }
        if (errC != ErrorNo.NoError || errR != ErrorNo.NoError) {
            // When both calls fail, only the row error is reported.
            if (errR != ErrorNo.NoError) {
                setError(errR);
            } else {
                setError(errC);
            }

            return;
        }

    }

    /// <summary>
    /// セル属性変更／追加
    /// </summary>
    /// <param name="xfno">  in :属性管理No</param>
    public void setAttrNo(int xfno) {
        if (checkOpen() == false) {
            return;
        }

        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        RefValue startRef, endRef;
        Rectangle rc;

        XlsxCellValue cellValue = new XlsxCellValue();
        cellValue.valueType = XlsxCellValueType.XFNO;
        cellValue.xfno = xfno;

        ErrorNo err = ErrorNo.NoError;
        boolean result;

        String cellref = cellRef;

        startRef = new RefValue("");
        endRef = new RefValue("");

        // Each pass handles one reference. parseRange returns the rest of the reference in
        // startRef, and a variable name in endRef.
        do {
            if (startRef.value != null && startRef.value.equals("") == false) {
                cellref = (String)startRef.value;
            }
            rc = parseRange(context.bookData, cellref, startRef, endRef);

            if (endRef.value != null && endRef.value.equals("") == false) {
                int nameDefNo;
                RefValue index = new RefValue(-1);
                RefValue numDef = new RefValue(-1);
                // If the variable is unknown, result stays false and the reference ends with
                // ErrorNo.Write.
                result = context.sheetData.getVarIndexPosition((String)endRef.value, index, numDef);
                if (result == true) {
                    XlsxVarNameDef varNameDef;
                    for (int i = 0; i < (int)numDef.value; i++) {
                        // セル位置が登録されているものだけ処理する
                        nameDefNo = (int)index.value + i;
                        varNameDef = context.sheetData.getVarNameDef(nameDefNo);
                        // Definitions that belong to a text box are skipped. Only cell definitions
                        // receive the attribute.
                        if (varNameDef.txtBoxId != 0 && varNameDef.txBody != null) {
                            // テキストボックスの定義には書き込まない
                        } else {
                            // セル書き込み
                            result = context.sheetData.writeValue(
                                    varNameDef.sx + rc.x,
                                    varNameDef.sy + rc.y,
                                    cellValue);

                            if (result != true) {
                                // This leaves only the definition loop. The check below turns the
                                // failure into ErrorNo.Write and ends the reference loop.
                                break;
                            }
                        }
                    }
                }

                if (result != true) {
                    err = ErrorNo.Write;
                    break;
                }
                // Cleared so the next reference is not mistaken for a variable.
                endRef.value = "";
                // In a do-while, continue jumps to the loop condition, so the loop still ends when
                // startRef is empty.
                continue;
            }

            // Limits are the zero-based last column (16383, XFD) and last row (1048575) of an XLSX
            // sheet. Only the top-left corner is checked, and cells written by earlier references
            // stay written when this fails.
            if (rc.x < 0 || rc.y < 0
                || rc.x > XlsxShared.XLSX_MAX_COLUMN
                || rc.y > XlsxShared.XLSX_MAX_ROW) {
                setError(ErrorNo.Locate);
                return;
            }
            // width and height hold end coordinates, not sizes, and -1 means a single cell. rc
            // (2,3,5,-1) covers columns 2 to 5 of row 3.
            int endPointY = rc.height == -1 ? rc.y : rc.height;
            for (int j = rc.y; j <= endPointY; j++) {
                int endPointX = rc.width == -1 ? rc.x : rc.width;
                for (int i = rc.x; i <= endPointX; i++) {
                    // セル書き込み
                    result = context.sheetData.writeValue(
                        i,
                        j,
                        cellValue);
                    if (result != true) {
                        err = ErrorNo.Write;
                        break;
                    }

                }
                if (err != ErrorNo.NoError) {
                    break;
                }
            }
        } while (startRef.value != null
            && startRef.value.equals("") == false
            && err == ErrorNo.NoError);

        // On success NoError is passed as well.
        setError(err);
    }

    /// <summary>
    /// セル属性No 取得
    /// </summary>
    /// <returns>-1：エラー)</returns>
    public int getAttrNo() {
        if (checkOpen() == false) {
            return -1;
        }

        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return -1;
        }

        String cellRef2 = cellRef;
        RefValue startRef, endRef;
        Rectangle rc;

        startRef = new RefValue("");
        endRef = new RefValue("");

        rc = parseRange(context.bookData, cellRef2, startRef, endRef);

        // Only -1 is treated as an unresolved position.
        if (rc.x == -1 || rc.y == -1) {
            setError(ErrorNo.Locate);
            return -1;
        }

        CT_c cell = context.sheetData.worksheet.sheetData.selectCell(rc.x, rc.y);
        if (cell == null) {
            setError(ErrorNo.NoData);
            return -1;
        }

        // The cell's internals value is returned as its attribute number.
        return cell.internals;
    }

    /// <summary>
    /// 現在位置取得
    /// </summary>
    /// <param name="posX"> out:列No(取得できない場合は-1)</param>
    /// <param name="posY"> out:行No(取得できない場合は-1)</param>
    public void getCurrentPos(RefValue posX, RefValue posY) {
        if (checkOpen() == false) {
            return;
        }

        RefValue cellX = new RefValue(0);
        RefValue cellY = new RefValue(0);

        // When no book is open, posX and posY are left untouched. A failed parse sets both to -1.
        if (resolvePosition(context.bookData, cellX, cellY) != true) {
            // 解析できない
            posX.value = posY.value = -1;
        } else {
            // 解析できた
            posX.value = (int)cellX.value;
            posY.value = (int)cellY.value;
        }

        return;
    }

    /// <summary>
    /// 新規Book作成
    /// </summary>
    /// <param name="filename">   in:作成ExcelBook名</param>
    /// <param name="sheetCount"> in:作成シート数</param>
    /// <param name="version">    in:Excelバージョン</param>
    /// <returns>処理結果(-1：エラー)</returns>
    public int createBook(String filename, int sheetCount, ExcelVersion version) {
        if (backupBook.bookData != null) {
            setError(ErrorNo.DupOpen);
            return -1;
        }
        // The default book is reset before creation. context is then pointed at it whatever
        // createBook2 returns, including -1.
        resetState(backupBook);

        int bookId = createBook2(filename, sheetCount, version, backupBook);
        context = backupBook;

        return bookId;
    }

    /// <summary>
    /// 新規Book作成(mode stream)
    /// </summary>
    /// <param name="outputStream"> Output Stream</param>
    /// <param name="sheetCount">   in:作成シート数</param>
    /// <param name="version">    in:Excelバージョン</param>
    /// <returns>処理結果(-1：エラー)</returns>
    public int createBook(OutputStream outputStream, int sheetCount, ExcelVersion version) {
        if (backupBook.bookData != null) {
            setError(ErrorNo.DupOpen);
            return -1;
        }

        // A temporary path stands in for the file name. Output goes to outputStream, which is
        // attached after resetState so the reset does not clear it.
        String fileName = createTempPath();
        resetState(backupBook);

        int bookId = createBook2(fileName, sheetCount, version, backupBook);
        context = backupBook;
        context.outputStream = outputStream;

        return bookId;
    }

    /// <summary>
    /// XLSXファイル読み込み
    /// </summary>
    /// <param name="filename"> in:読み込みファイル名</param>
    /// <returns>処理結果(-1：エラー)</returns>
    public int readBook(String filename) {
        if (backupBook.bookData != null) {
            setError(ErrorNo.DupOpen);
            return -1;
        }
        resetState(backupBook);

        int bookId = openBook2(filename, backupBook);
        context = backupBook;

        return bookId;
    }

    /// <summary>
    /// Book開設
    /// </summary>
    /// <param name="templateFile">テンプレートファイル</param>
    /// <param name="dataFile">    データファイル</param>
    /// <returns>処理結果(-1：エラー)</returns>
    public int openBook(String templateFile, String dataFile) {
        return openBook(templateFile, dataFile, null);
    }

    /// <summary>
    /// Book開設
    /// </summary>
    /// <param name="templateFile">   in:テンプレートファイル名</param>
    /// <param name="dataFile">       in:データファイル名</param>
    /// <param name="dataFileKey">    in:データファイルキー</param>
    /// <returns>処理結果(-1：エラー)</returns>
    public int openBook(String templateFile, String dataFile, String dataFileKey) {
        if (backupBook.bookData != null) {
            setError(ErrorNo.DupOpen);
            return -1;
        }
        resetState(backupBook);
        int bookId = openOverlayBook(templateFile, dataFile, dataFileKey, backupBook);
        context = backupBook;
        return bookId;
    }

    /// <summary>
    /// Book開設 (mode stream)
    /// </summary>
    /// <param name="outputStream">   Output Stream</param>
    /// <param name="dataFile">       in:データファイル名</param>
    /// <returns>処理結果(-1：エラー)</returns>
    public int openBook(OutputStream outputStream, String dataFile) {
        return openBook(outputStream, dataFile, null);
    }

    /// <summary>
    /// Book開設 (mode stream)
    /// </summary>
    /// <param name="outputStream">   Output Stream</param>
    /// <param name="dataFile">       in:データファイル名</param>
    /// <param name="keyData">        in:データファイルキー</param>
    /// <returns>処理結果(-1：エラー)</returns>
    public int openBook(OutputStream outputStream, String dataFile, String keyData) {
        if (backupBook.bookData != null) {
            setError(ErrorNo.DupOpen);
            return -1;
        }
        // A temporary path serves as the template file name for the stream form.
        String templateFile = createTempPath();
        resetState(backupBook);
        int bookId = openOverlayBook(templateFile, dataFile, keyData, backupBook);
        context = backupBook;
        context.outputStream = outputStream;
        return bookId;
    }

    /// <summary>
    /// 埋め込みデータからBook開設
    /// </summary>
    /// <param name="templateFile">   in:テンプレートファイル名</param>
    /// <param name="dataStream">     in:埋め込みデータ</param>
    /// <returns>処理結果(-1：エラー)</returns>
    public int openBookEmbed(String templateFile, byte[] dataStream) {
        if (backupBook.bookData != null) {
            setError(ErrorNo.DupOpen);
            return -1;
        }
        if (dataStream == null) {
            setError(ErrorNo.EmbedFile);
            return -1;
        }

        // The data is written to a temporary file before resetState. A write failure returns -1
        // with the default book state untouched.
        String embedTemp;
        embedTemp = createTempPath();

        // テンポラリファイル作成
        try {
            FileOutputStream fileStream;
            fileStream = new FileOutputStream(new File(embedTemp));

            fileStream.write(dataStream);
            fileStream.close();
        } catch (Exception e) {
            setError(ErrorNo.Create);
            return -1;
        }
        resetState(backupBook);
        // The temporary path is stored in backupBook.password and then used as the data file path.
        backupBook.password = embedTemp;

        int bookId = openOverlayBook(templateFile, backupBook.password, null, backupBook);
        context = backupBook;

        return bookId;
    }

    /// <summary>
    /// 埋め込みデータからBook開設
    /// </summary>
    /// <param name="templateFile">   in:テンプレートファイル名</param>
    /// <param name="dataStream">     in:埋め込みデータ</param>
    /// <returns>処理結果(-1：エラー)</returns>
    public int openBookEmbed(String templateFile, InputStream dataStream) {
        if (backupBook.bookData != null) {
            setError(ErrorNo.DupOpen);
            return -1;
        }
        if (dataStream == null) {
            setError(ErrorNo.EmbedFile);
            return -1;
        }

        String embedTemp;
        embedTemp = createTempPath();

        // テンポラリファイル作成
        try {
            FileOutputStream fileStream;
            fileStream = new FileOutputStream(new File(embedTemp));

            int bytesRead = 0;
            byte[] buf = new byte[8192];
            // read returns -1 at end of stream, which ends the loop. A full 8192-byte buffer never
            // yields 0.
            while ((bytesRead = dataStream.read(buf)) > 0) {
                fileStream.write(buf, 0, bytesRead);
            }

            fileStream.close();
        } catch (Exception e) {
            setError(ErrorNo.Create);
            return -1;
        }
        resetState(backupBook);
        backupBook.password = embedTemp;

        int bookId = openOverlayBook(templateFile, backupBook.password, null, backupBook);
        context = backupBook;

        return bookId;
    }

    /// <summary>
    /// 埋め込みデータからBook開設 (mode stream)
    /// </summary>
    /// <param name="outputStream">   Output Stream</param>
    /// <param name="dataStream">     in:埋め込みデータ</param>
    /// <returns>処理結果(-1：エラー)</returns>
    public int openBookEmbed(OutputStream outputStream, byte[] dataStream) {
        if (backupBook.bookData != null) {
            setError(ErrorNo.DupOpen);
            return -1;
        }
        if (dataStream == null) {
            setError(ErrorNo.EmbedFile);
            return -1;
        }

        String embedTemp = createTempPath();

        // テンポラリファイル作成
        try {
            FileOutputStream fileStream;
            fileStream = new FileOutputStream(new File(embedTemp));

            fileStream.write(dataStream);

            fileStream.close();
        } catch (Exception e) {
            setError(ErrorNo.Create);
            return -1;
        }

        // Two temporary paths are used: one holds the embedded data, the other is the template
        // name.
        String templateFile = createTempPath();
        resetState(backupBook);
        backupBook.password = embedTemp;

        int bookId = openOverlayBook(templateFile, backupBook.password, null, backupBook);
        context = backupBook;
        context.outputStream = outputStream;

        return bookId;
    }

    /// <summary>
    /// 埋め込みデータからBook開設 (mode stream)
    /// </summary>
    /// <param name="outputStream">   Output Stream</param>
    /// <param name="dataStream">     in:埋め込みデータ</param>
    /// <returns>処理結果(-1：エラー)</returns>
    public int openBookEmbed(OutputStream outputStream, InputStream dataStream) {
        if (backupBook.bookData != null) {
            setError(ErrorNo.DupOpen);
            return -1;
        }
        if (dataStream == null) {
            setError(ErrorNo.EmbedFile);
            return -1;
        }

        String embedTemp;
        embedTemp = createTempPath();

        // テンポラリファイル作成
        try {
            FileOutputStream fileStream;
            fileStream = new FileOutputStream(new File(embedTemp));

            int bytesRead = 0;
            byte[] buf = new byte[8192];
            while ((bytesRead = dataStream.read(buf)) > 0) {
                fileStream.write(buf, 0, bytesRead);
            }

            fileStream.close();
        } catch (Exception e) {
            setError(ErrorNo.Create);
            return -1;
        }

        String templateFile = createTempPath();
        resetState(backupBook);
        backupBook.password = embedTemp;

        int bookId = openOverlayBook(templateFile, backupBook.password, null, backupBook);
        context = backupBook;
        context.outputStream = outputStream;

        return bookId;
    }

    /// <summary>
    /// Book クローズ
    /// </summary>
    /// <param name="finalWrite"> in : 書き戻し(true:実行、false:解放のみ)</param>
    public void closeBook(boolean finalWrite) {
        closeBook2(finalWrite, backupBook);
    }

    /// <summary>
    /// 指定Book クローズ
    /// </summary>
    /// <param name="finalWrite"> in : 書き戻し(true:実行、false:解放のみ)</param>
    /// <param name="copyBookHandle"> in : 対象Book</param>
    public void closeBookEx(boolean finalWrite, Object copyBookHandle) {
        // The handle must be an XlsxWriteState; anything else throws ClassCastException.
        closeBook2(finalWrite, (XlsxWriteState)copyBookHandle);
    }

    /// <summary>
    /// Book切替
    /// </summary>
    /// <param name="targetBook">対象Book(null：既定のBook)</param>
    public void selectBook(Object targetBook) {

        // null selects the default book. Any other handle is cast and used without checking that
        // it is open.
        if (targetBook == null) {
            if (backupBook == null) {
                setError(ErrorNo.FileHandle);
                return;
            }
            context = backupBook;
        } else {
            context = (XlsxWriteState)targetBook;
        }

    }

    /// <summary>
    /// ページ設定
    /// </summary>
    /// <param name="paper">  in:用紙サイズ(負値は9)</param>
    /// <param name="zoom">   in:拡大率 %(負値は100)</param>
    /// <param name="mode">   in:縦横指定</param>
    /// <param name="header"> in:ヘッダマージン(mm、負値は13)</param>
    /// <param name="footer"> in:フッタマージン(mm、負値は13)</param>
    public void pageMode(int paper, int zoom, int mode, int header, int footer) {
        if (checkOpen() == false) {
            return;
        }

        // Negative arguments fall back to defaults before the sheet check, so the defaults also
        // apply when the call fails later.
        if (paper < 0) {
            paper = 9;
        }
        if (zoom < 0) {
            zoom = 100;
        }
        if (header < 0) {
            header = 13;
        }
        if (footer < 0) {
            footer = 13;
        }

        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        boolean result = context.sheetData.setPageSetup(paper, zoom, mode, 0);
        if (result == false) {
            setError(ErrorNo.Write);
            return;
        }

        // mm をインチに換算
        result = context.sheetData.setPageMargins(
            -1.0,
            -1.0,
            -1.0,
            -1.0,
            (double)header / 25.4,
            (double)footer / 25.4);
        if (result == false) {
            setError(ErrorNo.Write);
        }
    }

    /// <summary>
    /// シート挿入
    /// </summary>
    /// <param name="count">         in:追加シート数 ＞＝ 1</param>
    /// <param name="previousSheet"> in:追加位置シートNo(-1：末尾に追加)</param>
    public void addSheet(int count, int previousSheet) {
        if (checkOpen() == false) {
            return;
        }

        if (count <= 0) {
            setError(ErrorNo.Param);
            return;
        } else if (previousSheet < 0) {
            previousSheet = -1;
        } else if (context.bookData.getSheetCount() < previousSheet) {
            previousSheet = context.bookData.getSheetCount();
        }

        boolean result = false;

        ErrorNo aryOrder = ErrorNo.NoError;

        for (int i = 0; i < count; i++) {
            result = context.bookData.createNewSheet(
                null,
                // -1 はシート末尾に追加
                (previousSheet == -1) ? previousSheet : previousSheet + i,
                null);

            // Stops at the first failure. Sheets already added remain.
            if (result != true) {
                break;
            }
        }
        if (result == false) {
            aryOrder = ErrorNo.Write;
        }

        setError(aryOrder);

    }

    /// <summary>
    /// シート削除
    /// </summary>
    /// <param name="startSheetNo"> in : 削除開始シートNo(0～)</param>
    /// <param name="sheetCount">   in : 削除シート数(0以下は1)</param>
    public void deleteSheet(int startSheetNo, int sheetCount) {
        if (checkOpen() == false) {
            return;
        }

        int shtCnt = context.bookData.getSheetCount();

        if (startSheetNo < 0 || startSheetNo >= shtCnt) {
            setError(ErrorNo.SheetNo);
            return;
        }

        // This check runs before the count is normalised, so a count of 0 or less passes here and
        // becomes 1. With 3 sheets, start 0 count 3 is refused, while start 1 count 2 deletes
        // sheets 1 and 2.
        if (shtCnt == sheetCount || startSheetNo + sheetCount > shtCnt) {
            // 全シートの削除は不可
            setError(ErrorNo.Param);
            return;
        }

        if (sheetCount <= 0) {
            sheetCount = 1;
        }

        sheetCount = Math.min(shtCnt - startSheetNo, sheetCount);

        ErrorNo err = ErrorNo.NoError;

        for (int i = 0; i < sheetCount; i++) {
            XlsxSheetData workData;
            // Deleting always at startSheetNo works because the following sheets shift down. The
            // index advances only when a slot has no sheet.
            workData = context.bookData.selectSheet(startSheetNo);
            if (workData == null) {
                startSheetNo++;
                continue;
            }

            // シート削除
            boolean result;
            result = context.bookData.deleteSheet(startSheetNo, 1);
            if (result != true) {
                err = ErrorNo.Param;
                break;
            }
        }

        // 現在参照シート選択
        if (context.count >= shtCnt - sheetCount) {
            // 現在シートが残りのシート数を超える場合は末尾のシートに補正する
            context.count = shtCnt - sheetCount - 1;

            XlsxSheetData work;
            work = context.bookData.selectSheet(context.count);
            // Falls back to the first sheet when the corrected index has no sheet.
            if (work == null) {
                context.count = 0;
                work = context.bookData.selectSheet(context.count);
            }
            context.sheetData = work;
        } else {
            // 現在シート番号はそのままで再選択する
            context.sheetData = context.bookData.selectSheet(context.count);
        }

        setError(err);

    }

    /// <summary>
    /// シートコピー
    /// メモリ動作のみでファイル動作は有効に出来ない
    /// </summary>
    /// <param name="sourceSheetNo"> in :コピー元シートNo(>=0)</param>
    /// <param name="copySheetNo">   in :コピー先シートNo</param>
    /// <param name="newSheetName">   in :コピーで作成するシート名</param>
    public void copySheet(int sourceSheetNo, int copySheetNo, String newSheetName) {
        if (checkOpen() == false) {
            return;
        }

        if (streamMode == StreamMode.File) {
            setError(ErrorNo.Action);
            return;
        }

        if (sourceSheetNo < 0) {
            setError(ErrorNo.Param);
            return;
        }

        XlsxSheetData sourceWork;
        sourceWork = context.bookData.selectSheet(sourceSheetNo);
        if (sourceWork == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        boolean result = false;
        ErrorNo errorNo = ErrorNo.NoError;

        String sourceStr = sourceWork.getSheetName();

        // A null or empty name is passed as null, and bookData.copySheet chooses the name.
        if ((newSheetName == null) || newSheetName.equals("")) {
            result = context.bookData.copySheet(sourceStr, null, copySheetNo);
            if (result != true) {
                errorNo = ErrorNo.Copy;
            }
        } else {
            // Excel limits sheet names to 31 characters.
            if (newSheetName.length() > 31) {
                // 文字数オーバー
                setError(ErrorNo.Param);
                return;
            }

            result = context.bookData.copySheet(sourceStr, newSheetName, copySheetNo);

            if (result != true) {
                errorNo = ErrorNo.Copy;
            }
        }

        setError(errorNo);

        return;
    }

    /// <summary>
    /// シート名称取得
    /// </summary>
    /// <param name="sheetNo"> in:シートNo</param>
    /// <returns>シート名(該当無し：空文字列)</returns>
    public String getSheetName2(int sheetNo) {
        if (checkOpen() == false) {
            return "";
        }

        XlsxSheetData work;
        work = context.bookData.selectSheet(sheetNo);
        if (work == null) {
            setError(ErrorNo.SheetNo);
            return "";
        }

        return work.getSheetName();
    }

    /// <summary>
    /// シート名からシートNo取得
    ///</summary>
    /// <param name="targetSheet"> in:シート名</param>
    /// <returns>シートNo(-1：対象シート無し)</returns>
    public int getSheetNo2(String targetSheet) {
        if (checkOpen() == false) {
            return -1;
        }

        if (targetSheet == null || targetSheet.equals("")) {
            return -1;
        }

        // No sheet name can exceed 31 characters, so a longer one cannot match.
        if (targetSheet.length() > 31) {
            // 文字数オーバー
            return -1;
        }

        int i;

        XlsxSheetData target;

        // シート数
        int count = context.bookData.getSheetCount();

        String name;
        for (i = 0; i < count; i++) {
            target = context.bookData.selectSheet(i);

            if (target != null) {
                name = target.getSheetName();

                // 大文字小文字の区別を無効化
                if (name.compareToIgnoreCase(targetSheet) == 0) {
                    break;
                }
            }
        }

        // i reaches count only when no sheet matched.
        if (i == count) {
            return -1;
        }

        return i;
    }

    /// <summary>
    /// 最終データ位置取得
    /// </summary>
    /// <param name="addVar"> in: MaxPoint 指定時は変数定義も含めた最終位置</param>
    /// <returns>最終位置(該当無し：(-1, -1))</returns>
    public Point getMaxData(MaxEndPoint addVar) {
        if (checkOpen() == false) {
            return new Point(-1, -1);
        }

        if (streamMode == StreamMode.File) {
            setError(ErrorNo.Action);
            return new Point(-1, -1);
        }

        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return new Point(-1, -1);
        }

        RefValue col = new RefValue(0);
        RefValue row = new RefValue(0);
        // 内部データから最終値による検索
        boolean result = context.sheetData.getLastPos(col, row, true, false);
        if (result == false) {
            setError(ErrorNo.NoData);
            return new Point(-1, -1);
        }
        // With MaxPoint both searches must succeed. A failure of the second discards the first
        // result.
        if (addVar == MaxEndPoint.MaxPoint) {
            // 必要に応じて変数の最終セルから最終部分を取得
            result = context.sheetData.getLastPos(col, row, true, true);
            if (result == false) {
                setError(ErrorNo.NoData);
                return new Point(-1, -1);
            }
        }

        return new Point((int)col.value, (int)row.value);


    }


    /// <summary>
    /// 最終エリア取得
    /// </summary>
    /// <param name="addVar"> in: MaxPoint 指定時は変数定義も含めた最終位置</param>
    /// <returns>最終位置(該当無し：(-1, -1))</returns>
    public Point getMaxArea(MaxEndPoint addVar) {
        if (checkOpen() == false) {
            return new Point(-1, -1);
        }

        if (streamMode == StreamMode.File) {
            setError(ErrorNo.Action);
            return new Point(-1, -1);
        }

        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return new Point(-1, -1);
        }

        RefValue col = new RefValue(0);
        RefValue row = new RefValue(0);
        // 内部データから最終値による検索
        boolean result = context.sheetData.getLastPos(col, row, false, false);
        if (result == false) {
            setError(ErrorNo.NoData);
            return new Point(-1, -1);
        }
        if (addVar == MaxEndPoint.MaxPoint) {
            // 必要に応じて変数の最終セルから最終部分を取得
            result = context.sheetData.getLastPos(col, row, false, true);
            if (result == false) {
                setError(ErrorNo.NoData);
                return new Point(-1, -1);
            }
        }

        return new Point((int)col.value, (int)row.value);
    }

    /// <summary>
    /// 変数位置情報取得
    /// </summary>
    /// <param name="varName"> in:変数名</param>
    /// <param name="varPos">  in:変数内の位置(0～)</param>
    /// <returns>セル位置(該当無し：(-1, -1))</returns>
    public Point getVarNamePos(String varName, int varPos) {
        if (checkOpen() == false) {
            return new Point(-1, -1);
        }

        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return new Point(-1, -1);
        }

        RefValue index = new RefValue(-1);
        RefValue numDef = new RefValue(-1);
        boolean result = context.sheetData.getVarIndexPosition(varName, index, numDef);
        // varPos must lie in 0 to numDef-1: with numDef 3, only 0, 1 and 2 are accepted.
        if (result == true && (int)numDef.value != 0 && (int)numDef.value > varPos && varPos >= 0) {
            XlsxVarNameDef varNameDef;
            varNameDef = context.sheetData.getVarNameDef((int)index.value + varPos);
            if (varNameDef == null) {
                setError(ErrorNo.VarPoint);
                return new Point(-1, -1);
            } else {
                // The definition's own sx and sy are returned, with no range offset added as
                // setAttrNo does.
                return new Point((int)varNameDef.sx, (int)varNameDef.sy);
            }
        }

        setError(ErrorNo.VarPoint);
        return new Point(-1, -1);
    }

	/**
	 * Only the first area of the name counts, and only when it lies on the current sheet.
	 * Otherwise the result is (-1, -1), as it is for a null or empty name.
	 */
	public Point getNamePos(String names){
		if (!this.checkOpen()){ return new Point(-1, -1); }

		if (names == null || names.equals("")){ return new Point(-1, -1); }
		if (context.sheetData == null) { setError(ErrorNo.SheetNo); return new Point(-1, -1); }

		DefinedNameKey	search = new DefinedNameKey();
		search.name = names;
		search.createMode = false;
		search.localSheetId = context.count;

		int no;
		CT_definedName	xmlDef;

		// search the current sheet first, then the workbook-wide names
		for (;;){
			if ((no = context.bookData.searchDefinedNameNo(search)) >= 0){
				if ((xmlDef = context.bookData.getDefinedName(no)) != null){
					RefValue<Integer> orgSheet = new RefValue(1); RefValue<Integer> cellx = new RefValue(-1); RefValue<Integer> celly = new RefValue(-1);
					RefValue<Integer> areaW = new RefValue(-1); RefValue<Integer> areaH = new RefValue(-1);
					FormulaCtrl	fml = new FormulaCtrl();
					fml.analysString(xmlDef.nodeValue, null, context.bookData);

					if (fml.getFirstAddress(orgSheet, cellx, celly, areaW, areaH) &&
						Integer.parseInt(context.sheetData.sheet.sheetId.value) == orgSheet.value){
						return new Point(cellx.value, celly.value);
					}
				}
			}
			if (search.localSheetId == -1) break;
			search.localSheetId = -1;
		}

		return new Point(-1, -1);
	}

	public boolean varCheck(String names){
		RefValue<Integer>	xpos;
		RefValue<Integer>	ypos;

		if (!this.checkOpen()){ return false; }

		if (names == null || names.equals("")) return false;
		if (streamMode == StreamMode.File) { setError(ErrorNo.Action); return false; }
		if (context.sheetData == null) { setError(ErrorNo.SheetNo); return false; }


		xpos = new RefValue(-1);
		ypos = new RefValue(-1);
		// A variable found at ypos 0 reports false, just as an unknown name does.
		if (context.sheetData.getVarIndexPosition(names, xpos, ypos) && ypos.value != 0) return true;
		return false;
	}

	public int getVarNameCount(){
		return getVarNameCount(context.count);
	}

	public int getVarNameCount(int sheet){
		if (!this.checkOpen()){ return 0; }

		if (streamMode == StreamMode.File) { setError(ErrorNo.Action); return 0; }

		XlsxSheetData tmpSheetData;
		if ((tmpSheetData = context.bookData.selectSheet(sheet)) == null) { setError(ErrorNo.SheetNo); return 0; }

		return tmpSheetData.varName.searchTable.size();
	}

	public CellPosition[] getVarNames(){
		return getVarNames(context.count);
	}

	public CellPosition[] getVarNames(int sheet){
		if (!this.checkOpen()){ return null; }

		if (streamMode == StreamMode.File) { setError(ErrorNo.Action); return null; }
		XlsxSheetData tmpSheetData;
		if ((tmpSheetData = context.bookData.selectSheet(sheet)) == null) { setError(ErrorNo.SheetNo); return null; }
		int count = tmpSheetData.varName.searchTable.size();
		// Returns null, not an empty array, when the sheet has no variable names.
		if (count == 0) return null;
		ArrayList<CellPosition>	list = new ArrayList();
		for (int i = 0; i < count; i++){
			XlsxVarNameDef tmp = (XlsxVarNameDef)tmpSheetData.varName.searchTable.get(i);
			CellPosition	def = new CellPosition(tmp.sx, tmp.sy);
			def.setVarName(tmp.name);
			list.add(def);
		}
		return (CellPosition[])list.toArray(new CellPosition[0]);
	}

	public String[] getRangeNames(){
		if (!this.checkOpen()){ return null; }

		if (context.sheetData == null) { setError(ErrorNo.SheetNo); return null; }

		int		i;
		int		count;
		int		defSheet;
		String	names[];

		count = 0;
		CT_workbook tmpXmlBook;
		if ((tmpXmlBook = context.bookData.workbook) != null){
			if (tmpXmlBook.definedNames != null) count = tmpXmlBook.definedNames.getMainChildCount();
		}
		if (count == 0) return null;

		// One slot per defined name, in workbook order. Names of another sheet's scope, and
		// workbook names with no area on this sheet, stay null.
		names = new String[count];
		for (i = 0; i < count; i++){
			CT_definedName		dname = (CT_definedName)tmpXmlBook.definedNames.mainNodeList.get(i);
			if ((defSheet = context.sheetData.getLocalSheetId()) == dname.internalLocalSheetId) names[i] = dname.name.value;
			else if (dname.internalLocalSheetId == -1){
				CT_definedName		xmlDef;
				xmlDef = context.bookData.getDefinedName(i);
				RefValue<Integer> orgSheet = new RefValue(1); RefValue<Integer> cellx = new RefValue(-1); RefValue<Integer> celly = new RefValue(-1);
				RefValue<Integer> areaW = new RefValue(-1); RefValue<Integer> areaH = new RefValue(-1);
				FormulaCtrl	fml = new FormulaCtrl();
				fml.analysString(xmlDef.nodeValue, null, context.bookData);
				RefValue<Integer> areaCount = new RefValue(0);
				boolean	result;
				// A workbook-wide name is listed if any of its areas is on this sheet. Area 0 is
				// fetched in this condition, so the loop refetches only from j = 1.
				if ((result=fml.getAreaAddress(0, areaCount, orgSheet, cellx, celly, areaW, areaH)) && areaCount.value > 0){
					for (int j = 0; j < areaCount.value; j++){
						if (j > 0) result=fml.getAreaAddress(j, areaCount, orgSheet, cellx, celly, areaW, areaH);
						if (!(result && Integer.parseInt(context.sheetData.sheet.sheetId.value) == orgSheet.value)) continue;
						names[i] = dname.name.value;
						break;
					}
				}
			}
		}
		return names;
	}

	public Rectangle[] getNameRangePos(String name){
		return getNameRangePos(name, false, new ArrayList());
	}

	/**
	 * Each entry of the returned array lines up with one entry added to sheetNo, one per area.
	 * With posMinusOff false, areas on other sheets become (-1, -1, -1, -1) placeholders. With it
	 * true, they keep their own coordinates and count as found. Returns null when no area counted.
	 */
	public Rectangle[] getNameRangePos(String name, boolean posMinusOff, ArrayList sheetNo){
		int no;
		CT_definedName xmlDef;

		if (!this.checkOpen()){ return null; }

		if (context.sheetData == null) { setError(ErrorNo.SheetNo); return null; }

		DefinedNameKey	search = new DefinedNameKey();
		search.name = name;
		search.createMode = false;
		search.localSheetId = context.count;

		// This uses the same two-pass lookup as getNamePos. A local name wins only when it yields
		// an area on this sheet; otherwise the workbook-wide name is tried.
		for (;;){
			if ((no = context.bookData.searchDefinedNameNo(search)) >= 0){
				if ((xmlDef = context.bookData.getDefinedName(no)) != null){
					RefValue<Integer> orgSheet = new RefValue(1); RefValue<Integer> cellx = new RefValue(-1); RefValue<Integer> celly = new RefValue(-1);
					RefValue<Integer> areaW = new RefValue(-1); RefValue<Integer> areaH = new RefValue(-1);
					FormulaCtrl	fml = new FormulaCtrl();
					fml.analysString(xmlDef.nodeValue, null, context.bookData);

					RefValue<Integer> areaCount = new RefValue(0);
					boolean	result = false;
					int	myCnt = 0;
					if ((result=fml.getAreaAddress(0, areaCount, orgSheet, cellx, celly, areaW, areaH)) && areaCount.value > 0){
						ArrayList list = new ArrayList();
						for (int i = 0; i < areaCount.value; i++){
							if (i > 0) result=fml.getAreaAddress(i, areaCount, orgSheet, cellx, celly, areaW, areaH);
							if (result && Integer.parseInt(context.sheetData.sheet.sheetId.value) == orgSheet.value){
								Rectangle rect = new Rectangle(cellx.value, celly.value, areaW.value, areaH.value);
								list.add(rect);
								myCnt++;
							}
							else if (!posMinusOff){
								Rectangle rect = new Rectangle(-1, -1, -1, -1);
								list.add(rect);
							}
							else{
								Rectangle rect = new Rectangle(cellx.value, celly.value, areaW.value, areaH.value);
								list.add(rect);
								myCnt++;
							}
							// sheetNo grows for every area visited. This includes a local pass
							// that counts nothing and falls through to the workbook pass.
							sheetNo.add(Integer.valueOf(orgSheet.value));
						}
						if (myCnt > 0){
							return (Rectangle[])list.toArray(new Rectangle[0]);
						}
					}
				}
			}
			if (search.localSheetId == -1) break;
			search.localSheetId = -1;
		}

		return null;
	}

	public void modifyRange(String name, Rectangle orgRect, Rectangle newRect){

		if (!this.checkOpen()){ return; }

		if (context.sheetData == null) { setError(ErrorNo.SheetNo); return; }

		// Rejects the rectangle when both sizes are negative, or the width exceeds 16383, or the
		// height exceeds 1048575. A single negative size passes.
		if ((newRect.width < 0 && newRect.height < 0) || (newRect.width > XlsxShared.XLSX_MAX_COLUMN || newRect.height > XlsxShared.XLSX_MAX_ROW)) { setError(ErrorNo.Locate); return; }
		// newRect is the caller's object and is changed here. An x of -1 with a non-negative width
		// becomes 0, so (-1, 3, 5, -1) leaves as (0, 3, 5, -1).
		if (newRect.x == -1 && newRect.width >= 0) newRect.x = 0;
		if (newRect.y == -1 && newRect.height >= 0) newRect.y = 0;

		DefinedNameKey	search = new DefinedNameKey();
		search.name = name;
		search.createMode = false;
		search.localSheetId = context.count;

		int no;
		CT_definedName xmlDef;
		for (;;){
			if ((no = context.bookData.searchDefinedNameNo(search)) >= 0){
				if ((xmlDef = context.bookData.getDefinedName(no)) != null){
					RefValue<Integer> orgSheet = new RefValue(1); RefValue<Integer> cellx = new RefValue(-1); RefValue<Integer> celly = new RefValue(-1);
					RefValue<Integer> areaW = new RefValue(-1); RefValue<Integer> areaH = new RefValue(-1);
					FormulaCtrl	fml = new FormulaCtrl();
					fml.analysString(xmlDef.nodeValue, null, context.bookData);
					RefValue<Integer> areaCount = new RefValue(0);
					for (int i = 0; fml.getAreaAddress(i, areaCount, orgSheet, cellx, celly, areaW, areaH) &&
								areaCount.value != 0; i++){
						if (Integer.parseInt(context.sheetData.sheet.sheetId.value) != orgSheet.value) continue;
						Rectangle oldRect = new Rectangle(cellx.value, celly.value, areaW.value, areaH.value);
						// Rectangle.equals compares x, y, width and height, so orgRect must match
						// a stored area exactly. Only the first match is changed.
						if (!oldRect.equals(orgRect)) continue;

						// The edit goes to xmlDef.formulaCtrl, while fml only reads. flashString
						// rebuilds nodeValue and analysString reparses it, keeping the text and
						// the parsed areas in step.
						xmlDef.formulaCtrl.setAreaAddress(i, orgSheet.value, newRect.x, newRect.y, newRect.width, newRect.height);
						RefValue<String> flashtxt = new RefValue(xmlDef.nodeValue);
						xmlDef.formulaCtrl.flashString(flashtxt);
						xmlDef.nodeValue = flashtxt.value;
						xmlDef.formulaCtrl.analysString(xmlDef.nodeValue, null, ((CT_workbook)xmlDef.parent.parent).xlsxBookData);
						xmlDef.setModify();
						return;
					}
				}
			}
			if (search.localSheetId == -1) break;
			search.localSheetId = -1;
		}

		// Reached only when no area of the name on this sheet equals orgRect, in either scope.
		setError(ErrorNo.Locate);
		return;

	}

	/**
	 * Acts only when the name already has an area on the current sheet. Otherwise it returns
	 * without setting an error.
	 */
	public void appendRange(String name, Rectangle newRect){

		if (!this.checkOpen()){ return; }

		if (context.sheetData == null) { setError(ErrorNo.SheetNo); return; }

		DefinedNameKey	search = new DefinedNameKey();
		search.name = name;
		search.createMode = false;
		search.localSheetId = context.count;


		int no;
		CT_definedName xmlDef;

		for (;;){
			if ((no = context.bookData.searchDefinedNameNo(search)) >= 0){
				if ((xmlDef = context.bookData.getDefinedName(no)) != null){
					RefValue<Integer> orgSheet = new RefValue(1); RefValue<Integer> cellx = new RefValue(-1); RefValue<Integer> celly = new RefValue(-1);
					RefValue<Integer> areaW = new RefValue(-1); RefValue<Integer> areaH = new RefValue(-1);
					FormulaCtrl	fml = new FormulaCtrl();
					fml.analysString(xmlDef.nodeValue, null, context.bookData);
					RefValue<Integer> areaCount = new RefValue(0);
					for (int i = 0; fml.getAreaAddress(i, areaCount, orgSheet, cellx, celly, areaW, areaH) &&
								areaCount.value != 0; i++){
						if (Integer.parseInt(context.sheetData.sheet.sheetId.value) != orgSheet.value) continue;
						xmlDef.formulaCtrl.setAreaAddress(-1, orgSheet.value, newRect.x, newRect.y, newRect.width, newRect.height);
						RefValue<String> flashtxt = new RefValue(xmlDef.nodeValue);
						xmlDef.formulaCtrl.flashString(flashtxt);
						xmlDef.nodeValue = flashtxt.value;
						xmlDef.formulaCtrl.analysString(xmlDef.nodeValue, null, ((CT_workbook)xmlDef.parent.parent).xlsxBookData);
						xmlDef.setModify();
						return;
					}
				}
			}
			if (search.localSheetId == -1) break;
			search.localSheetId = -1;
		}

		return;

	}

	/**
	 * Removes every area of the name on this sheet that equals newRect. When the match is the only
	 * area left, the whole name is removed through deleteName, in the scope where it was found.
	 */
	public void deleteRange(String name, Rectangle newRect){
		if (!this.checkOpen()){ return; }

		if (context.sheetData == null) { setError(ErrorNo.SheetNo); return; }

		DefinedNameKey	search = new DefinedNameKey();
		search.name = name;
		search.createMode = false;
		search.localSheetId = context.count;


		int no;
		CT_definedName xmlDef;

		for (;;){
			if ((no = context.bookData.searchDefinedNameNo(search)) >= 0){
				if ((xmlDef = context.bookData.getDefinedName(no)) != null){
					RefValue<Integer> orgSheet = new RefValue(1); RefValue<Integer> cellx = new RefValue(-1); RefValue<Integer> celly = new RefValue(-1);
					RefValue<Integer> areaW = new RefValue(-1); RefValue<Integer> areaH = new RefValue(-1);
					FormulaCtrl	fml = new FormulaCtrl();
					fml.analysString(xmlDef.nodeValue, null, context.bookData);
					RefValue<Integer> areaCount = new RefValue(0);
					for (int i = 0; fml.getAreaAddress(i, areaCount, orgSheet, cellx, celly, areaW, areaH) &&
								areaCount.value != 0; i++){
						if (Integer.parseInt(context.sheetData.sheet.sheetId.value) != orgSheet.value) continue;
						if (cellx.value != newRect.x || celly.value != newRect.y || areaW.value != newRect.width || areaH.value != newRect.height) continue;
						// the last remaining area removes the whole name
						if (areaCount.value == 1){
							deleteName(name, search.localSheetId);
							return;
						}
						xmlDef.formulaCtrl.delAreaAddress(i);
						RefValue<String> flashtxt = new RefValue(xmlDef.nodeValue);
						xmlDef.formulaCtrl.flashString(flashtxt);
						xmlDef.nodeValue = flashtxt.value;
						xmlDef.formulaCtrl.analysString(xmlDef.nodeValue, null, ((CT_workbook)xmlDef.parent.parent).xlsxBookData);
						xmlDef.setModify();
						// After a deletion, fml is reparsed from the new nodeValue so the next
						// getAreaAddress sees the shorter list. The i-- retries the same index
						// because the later areas have moved down one.
						context.bookData.setElementData();
						fml.analysString(xmlDef.nodeValue, null, context.bookData);
						i--;
					}
				}
			}
			if (search.localSheetId == -1) break;
			search.localSheetId = -1;
		}

		return;

	}

	/**
	 * Name comparison ignores case. A sheet of -2 removes every defined name with this name,
	 * whatever its scope.
	 */
	public void deleteName(String name, int sheet){


		if (!this.checkOpen()){ return; }

		if (context.sheetData == null) { setError(ErrorNo.SheetNo); return; }

		// -2: remove the name from every scope
		if (sheet == -2){
			CT_workbook xmlBook;
			xmlBook = context.bookData.workbook;
			int size = xmlBook.definedNames.mainNodeList.size();
			for (int i = 0; i < size; i++){
				CT_definedName name1;
				name1 = (CT_definedName)xmlBook.definedNames.mainNodeList.get(i);
				if (name.compareToIgnoreCase(name1.name.value) == 0){
					xmlBook.definedNames.mainNodeList.remove(i);
					xmlBook.definedNames.setModify();
					// Shrinking size and stepping i back keeps the element shifted into slot i
					// from being skipped.
					size--;
					i--;
				}
			}
		}
		else{
			DefinedNameKey	search = new DefinedNameKey();
			search.name = name;
			search.createMode = false;
			search.localSheetId = sheet;


			int no;
			CT_definedName xmlDef;

			if ((no = context.bookData.searchDefinedNameNo(search)) >= 0){
				if ((xmlDef = context.bookData.getDefinedName(no)) != null){
					if (name.compareToIgnoreCase(xmlDef.name.value) == 0){
						CT_workbook xmlBook;
						xmlBook = context.bookData.workbook;
						xmlBook.definedNames.mainNodeList.remove(no);
						xmlBook.definedNames.setModify();
					}
				}
			}
		}

		// Runs on both branches, even when nothing matched.
		context.bookData.setElementData();
		return;

	}

	public void setMergeCellAreaCheckMode(boolean mode){

		if (!this.checkOpen()){ return; }

		if (context.sheetData == null) { setError(ErrorNo.SheetNo); return; }

		context.sheetData.setMergeCellAreaCheckMode(mode);
	}

	public int getSharedStringCount(){
		if (!this.checkOpen()){ return 0; }

		return context.bookData.getSharedStringCount();
	}

	public String getSharedString(int no){
		if (!this.checkOpen()){ return null; }

		return context.bookData.getSharedString(no);
	}

	public int getDataValidationCount(){
		if (!this.checkOpen()){ return 0; }

		if (context.sheetData == null) { setError(ErrorNo.SheetNo); return 0; }

		return context.sheetData.getDataValidationCount();

	}



	private String	message = null;

	// ****************************************
	// Public メソッド
	// ****************************************
	public DataValidation getDataValidation(int no) {
		if (checkOpen() == false) {
			return null;
		}

		if (this.context.sheetData == null) {
			setError(ErrorNo.SheetNo);
			return null;
		}

		CT_dataValidation dv = this.context.sheetData.getDataValidation(no);
		if (dv == null) {
			return null;
		}

		DataValidation xldv = new DataValidation();
		if (XlsxBaseAttr.isValid(dv.type)) {
			xldv.type = DataValidationType.getValue(ST_DataValidationType.getIndex(dv.type.value));
		}
		if (XlsxBaseAttr.isValid(dv._operator)) {
			xldv._operator = DataValidationOperator.getValue(ST_DataValidationOperatorType.getIndex(dv._operator.value));
		}
		if (XlsxBaseAttr.isValid(dv.allowBlank)) {
			// The allowBlank and show flags are parsed as integers, so the text must be numeric
			// like "0" or "1".
			xldv.allowBlank = Integer.parseInt(dv.allowBlank.value);
		}
		if (XlsxBaseAttr.isValid(dv.showInputMessage)) {
			xldv.showInputMessage = Integer.parseInt(dv.showInputMessage.value);
		}
		if (XlsxBaseAttr.isValid(dv.showErrorMessage)) {
			xldv.showErrorMessage = Integer.parseInt(dv.showErrorMessage.value);
		}
		if (XlsxBaseAttr.isValid(dv.promptTitle)) {
			xldv.promptTitle = dv.promptTitle.value;
		}
		if (XlsxBaseAttr.isValid(dv.prompt)) {
			xldv.prompt = dv.prompt.value;
		}
		if (XlsxBaseAttr.isValid(dv.errorTitle)) {
			xldv.errorTitle = dv.errorTitle.value;
		}
		if (XlsxBaseAttr.isValid(dv.error)) {
			xldv.error = dv.error.value;
		}
		if (XlsxBaseAttr.isValid(dv.sqref)) {
			// sqref lists ranges separated by single spaces, and each part becomes its own
			// CellPosition.
			String[] a = dv.sqref.value.split(" ");
			xldv.cellPositions = new CellPositionCollection();
			for (int i = 0; i < a.length; i++)
			{
				xldv.cellPositions.add(new CellPosition(a[i]));
			}
		}

		// Rule types other than List and Custom fall to the default branch, which keeps the raw
		// formula text in data and its numbers in min and max.
		switch (xldv.type) {
		case List:
			if (dv.formula1 != null) {
				// A quoted formula is read as a literal list: quotes are removed and the text is
				// split at every comma, so "\"A,B,C\"" gives {"A","B","C"}.
				if (dv.formula1.nodeValue.contains("\"")) {
					xldv.data = dv.formula1.nodeValue.replace("\"", "").split(",");
				} else {
					RefValue sx = new RefValue(-1);
					RefValue sy = new RefValue(-1);
					RefValue ex = new RefValue(-1);
					RefValue ey = new RefValue(-1);
					RefValue sw = new RefValue(-1);
					RefValue ew = new RefValue(-1);
					// A true result means the text parsed as an A1 reference; false means it is
					// looked up as a named range instead.
					boolean skip = XlsxShared.a1toXYW(dv.formula1.nodeValue, sx, sy, sw, ex, ey, ew);
					ArrayList<String> list = new ArrayList<String>();
					// getPos below moves the current target, so the caller's target is kept here
					// and put back once the list has been read.
					Rectangle savedRect = new Rectangle(defaultRect);
					CellKind savedArchive = archive;
					if (skip) {
						// A single-cell reference leaves the end at -1, so the end is set to the
						// start and the loop visits just that one cell.
						if ((Integer) ex.value < 0) {
							ex.value = sx.value;
						}
						if ((Integer) ey.value < 0) {
							ey.value = sy.value;
						}
						for (int y = (Integer) sy.value; y <= (Integer) ey.value; y++) {
							for (int x = (Integer) sx.value; x <= (Integer) ex.value; x++) {
								Object val = getPos(x, y).getValue();
								if (val != null) {
									list.add(val.toString());
								}
							}
						}
					} else {
						ArrayList<Integer> sheetIds = new ArrayList<Integer>();
						Rectangle[] ranges = getNameRangePos(dv.formula1.nodeValue, true, sheetIds);
						if (ranges != null) {
							int currentSheetId = Integer.parseInt(context.sheetData.sheet.sheetId.value);
							for (int i = 0; i < ranges.length; i++) {
								Rectangle rng = ranges[i];
								int curSheetId = sheetIds.get(i);
								// Width and height hold the end column and end row, not a size; a
								// negative value means a single cell, so x=2, width=-1 gives
								// ccx=2.
								int ccx = rng.width >= 0 ? rng.width : rng.x;
								int ccy = rng.height >= 0 ? rng.height : rng.y;
								for (int y = rng.y; y <= ccy; y++) {
									for (int x = rng.x; x <= ccx; x++) {
										// A range on another sheet is read from the cell data of
										// the sheet with the same sheetId, not through getPos.
										if (curSheetId != currentSheetId) {
											int len = context.bookData.sheetDataList.size();
											for (int j = 0; j < len; j++) {
												if (curSheetId == Integer.parseInt(((XlsxSheetData) context.bookData.sheetDataList.get(j)).sheet.sheetId.value)) {
													CT_c ce = ((XlsxSheetData) context.bookData.sheetDataList.get(j)).worksheet.sheetData.selectCell(x, y);
													if (ce != null) {
														Object vObj = null;
														XlsxCellValue cv = new XlsxCellValue();
														ce.getCellValue(cv);
														switch (cv.valueType) {
														case FormulaS:
															vObj = cv.strVal;
															break;
														case Double:
															vObj = cv.dblVal;
															break;
														case Int64:
															vObj = cv.i64Val;
															break;
														case Long:
															vObj = cv.lVal;
															break;
														case String:
															vObj = cv.s;
															break;
														// The date value is held as text and parsed to a
														// double, so non-numeric text throws
														// NumberFormatException.
														case DateString:
															vObj = Double.parseDouble(cv.s);
															break;
														case Error:
															vObj = cv.dblVal;
															break;
														default:
															break;
														}
														// Empty cells and unhandled value types are skipped,
														// so the list can be shorter than the number of
														// cells in the range.
														if (vObj != null) {
															list.add(vObj.toString());
														}
													}
													// The search stops at the first sheet whose id
													// matches, even when the cell there is missing.
													break;
												}
											}
										} else {
											Object val = getPos(x, y).getValue();
											if (val != null) {
												list.add(val.toString());
											}
										}
									}
								}
							}

						}
					}
					defaultRect.setBounds(savedRect);
					archive = savedArchive;
					// This is an empty array when nothing was found or the named range did not
					// resolve.
					xldv.data = list.toArray(new String[0]);
				}
			}
			break;
		case Custom:
			if (dv.formula1 != null) {
				xldv.data = new String[1];
				xldv.data[0] = dv.formula1.nodeValue;
			}
			break;
		default:
			double min = 0;
			if (dv.formula1 != null) {
				try {
					// Non-numeric text is not an error here; the finally block still keeps
					// formula1 as text in data[0].
					xldv.min = min = Double.parseDouble(dv.formula1.nodeValue);
				} catch (NumberFormatException e) {
					xldv.min = 0;
				} finally {
					xldv.data = new String[1];
					xldv.data[0] = dv.formula1.nodeValue;
				}
			}
			if (dv.formula2 != null) {
				try {
					xldv.max = Double.parseDouble(dv.formula2.nodeValue);
				} catch (NumberFormatException e) {
					xldv.max = min;
				} finally {
					// When formula1 exists, data holds both formulas in order; when only formula2
					// exists, data holds just that one.
					if (xldv.data != null && dv.formula1 != null) {
						xldv.data = new String[2];
						xldv.data[0] = dv.formula1.nodeValue;
						xldv.data[1] = dv.formula2.nodeValue;
					} else {
						xldv.data = new String[1];
						xldv.data[0] = dv.formula2.nodeValue;
					}
				}
			}
			break;
		}
		return xldv;
	}

	public int getConditionalFormattingCount() {
		if (checkOpen() == false) {
			return 0;
		}

		if (this.context.sheetData == null) {
			setError(ErrorNo.SheetNo);
			return 0;
		}

		return this.context.sheetData.getConditionalFormattingCount();
	}

	public ConditionalFormatting getConditionalFormatting(int no) {
		if (checkOpen() == false) {
			return null;
		}

		if (this.context.sheetData == null) {
			setError(ErrorNo.SheetNo);
			return null;
		}

		CT_conditionalFormatting cf = this.context.sheetData.getConditionalFormatting(no);
		if (cf == null) {
			return null;
		}
		ConditionalFormatting xlcf = new ConditionalFormatting();
		// One CellPosition is built from the whole sqref text, even when it lists several ranges.
		xlcf.cellPosition = new CellPosition(cf.sqref.value);
		int len = cf.mainNodeList.size();
		for (int i = 0; i < len; i++) {
			CT_cfRule item = (CT_cfRule)cf.mainNodeList.get(i);
			ConditionalFormattingRule cfl = new ConditionalFormattingRule();
			// -1 marks an attribute that is absent on the rule; the same applies to stopIfTrue,
			// operator and priority below.
			cfl.type = XlsxBaseAttr.isValid(item.type) ? ST_CfType.getIndex(item.type.value) : -1;
			int dxid = XlsxBaseAttr.isValid(item.dxfId) ? Integer.parseInt(item.dxfId.value) : -1;

			// 差分書式 (dxf) を Formatting に変換する
			Formatting dxf = null;
			if (checkOpen()) {
				// dxid is -1 when the rule has no dxfId; a null result leaves the rule's dxf null.
				CT_dxf ct_dxf = this.context.bookData.getdxf(dxid);
				if (ct_dxf != null) {
					Formatting fmt = new Formatting();
					if (ct_dxf.font != null) {
						if (ct_dxf.font.b != null) {
							// A bold, italic or strike element with no val attribute counts as on
							// (1).
							fmt.b = XlsxBaseAttr.isValid(ct_dxf.font.b.val) ? Integer.parseInt(ct_dxf.font.b.val.value) : 1;
						}
						if (ct_dxf.font.i != null) {
							fmt.i = XlsxBaseAttr.isValid(ct_dxf.font.i.val) ? Integer.parseInt(ct_dxf.font.i.val.value) : 1;
						}
						if (ct_dxf.font.strike != null) {
							fmt.strike = XlsxBaseAttr.isValid(ct_dxf.font.strike.val) ? Integer.parseInt(ct_dxf.font.strike.val.value) : 1;
						}
						if (ct_dxf.font.u != null) {
							if (XlsxBaseAttr.isValid(ct_dxf.font.u.val)) {
								// "double" maps to 2 and "none" to 0; any other value, or a
								// missing val, maps to 1.
								switch (ct_dxf.font.u.val.value) {
								case "double":
									fmt.u = 2;
									break;
								case "none":
									fmt.u = 0;
									break;
								default:
									fmt.u = 1;
									break;
								}
							} else {
								fmt.u = 1;
							}
						}
						fmt.indexed = ct_dxf.font.color != null && ct_dxf.font.color.indexed != null ? ct_dxf.font.color.colorDefine.indexed : 0;
						fmt._auto = ct_dxf.font.color != null && ct_dxf.font.color._auto != null ? ct_dxf.font.color.colorDefine._auto : false;
						fmt.theme = ct_dxf.font.color != null && ct_dxf.font.color.theme != null ? ct_dxf.font.color.colorDefine.theme : 0;
						fmt.tint = ct_dxf.font.color != null && ct_dxf.font.color.tint != null ? ct_dxf.font.color.colorDefine.tint : 0.0;
						fmt.rgb = ct_dxf.font.color != null ? resolveColor(ct_dxf.font.color.colorDefine, false) : 0;
					}
					if (ct_dxf.numFmt != null) {
						fmt.ifmt = (short) ct_dxf.numFmt.internalNumFmtId;
						if (XlsxBaseAttr.isValid(ct_dxf.numFmt.formatCode)) {
							fmt.formatCode = ct_dxf.numFmt.formatCode.value;
						}
					}
					if (ct_dxf.fill != null) {
						FillKey fillKey = ct_dxf.fill.fillKey;
						// patternType is shifted down by one, so 2 gives fls 1 and 0 (no pattern)
						// gives -1.
						fmt.fls = fillKey.attr.patternType > 0 ? (short) (fillKey.attr.patternType - 1) : (short) -1;
						// The flag passed to resolveColor is set on the foreground color when fls
						// is 1 and on the background color otherwise.
						fmt.icvBack = resolveColor(fillKey.attr.bgcol, fmt.fls != 1);
						fmt.icvFore = resolveColor(fillKey.attr.fgcol, fmt.fls == 1);
					}
					if (ct_dxf.protection != null) {
						if (XlsxBaseAttr.isValid(ct_dxf.protection.hidden)) {
							fmt.fHidden = (short)("true".equals(ct_dxf.protection.hidden.value) ? 1 : "false".equals(ct_dxf.protection.hidden.value) ? 0 : Short.parseShort(ct_dxf.protection.hidden.value));
						}
						if (XlsxBaseAttr.isValid(ct_dxf.protection.locked)) {
							fmt.fLocked = (short)("true".equals(ct_dxf.protection.locked.value) ? 1 : "false".equals(ct_dxf.protection.locked.value) ? 0 : Short.parseShort(ct_dxf.protection.locked.value));
						}
					}
					if (ct_dxf.border != null) {
						BorderKey borderKey = ct_dxf.border.borderKey;
						if (ct_dxf.border.left != null) {
							// borderKey.pos is ordered left, right, top, bottom, diagonal (0 to
							// 4), which differs from the order of these checks. Style numbers are
							// shifted down by one, and 0 stays 0.
							fmt.icvLeft = resolveColor(borderKey.pos[0].col, false);
							fmt.dgLeft = borderKey.pos[0].styleNo > 0 ? (short) (borderKey.pos[0].styleNo - 1) : (short) 0;
						}
						if (ct_dxf.border.top != null) {
							fmt.icvTop = resolveColor(borderKey.pos[2].col, false);
							fmt.dgTop = borderKey.pos[2].styleNo > 0 ? (short) (borderKey.pos[2].styleNo - 1) : (short) 0;
						}
						if (ct_dxf.border.right != null) {
							fmt.icvRight = resolveColor(borderKey.pos[1].col, false);
							fmt.dgRight = borderKey.pos[1].styleNo > 0 ? (short) (borderKey.pos[1].styleNo - 1) : (short) 0;
						}
						if (ct_dxf.border.bottom != null) {
							fmt.icvBottom = resolveColor(borderKey.pos[3].col, false);
							fmt.dgBottom = borderKey.pos[3].styleNo > 0 ? (short) (borderKey.pos[3].styleNo - 1) : (short) 0;
						}
						if (ct_dxf.border.diagonal != null) {
							fmt.icvDiag = resolveColor(borderKey.pos[4].col, false);
							fmt.dgDiag = borderKey.pos[4].styleNo > 0 ? (short) (borderKey.pos[4].styleNo - 1) : (short) 0;
						}
						fmt.grbitDiag = (short) borderKey.diagonal;
					}
					dxf = fmt;
				}
			}
			cfl.dxf = dxf;
			cfl.stopIfTrue = XlsxBaseAttr.isValid(item.stopIfTrue) ? Integer.parseInt(item.stopIfTrue.value) : -1;
			cfl._operator = XlsxBaseAttr.isValid(item._operator) ? ST_ConditionalFormattingOperatorType.getIndex(item._operator.value) : -1;
			cfl.priority = XlsxBaseAttr.isValid(item.priority) ? Integer.parseInt(item.priority.value) : -1;
			int flen = item.mainNodeList.size();
			cfl.formula = new String[flen];
			for (int j = 0; j < flen; j++)
			{
				cfl.formula[j] = ((XlsxBase) item.mainNodeList.get(j)).nodeValue;
			}
			xlcf.cfRules.add(cfl);
		}
		return xlcf;
	}

	public int getHyperlinkCount() {
		if (checkOpen() == false) {
			return 0;
		}

		if (this.context.sheetData == null) {
			setError(ErrorNo.SheetNo);
			return 0;
		}

		return this.context.sheetData.getHyperlinkCount();
	}

	public Hyperlink getHyperlink(int no) {
		if (checkOpen() == false) {
			return null;
		}

		if (this.context.sheetData == null) {
			setError(ErrorNo.SheetNo);
			return null;
		}

		CT_hyperlink hyper = this.context.sheetData.getHyperlink(no);
		if (hyper == null) {
			return null;
		}

		Hyperlink hl = null;
		if (hyper.r_id != null) {
			hl = new Hyperlink();
			// Only hyperlinks with an r:id are returned; others give null.
			hl.cellPosition = new CellPosition(hyper.reference.value);

			RefValue idx = new RefValue(-1);
			// The URL is the Target of the sheet relationship with that r:id.
			hl.hyperlink = this.context.sheetData.sheetRelationships.selectId(hyper.r_id.value, idx).Target.value;
		}

		return hl;
	}

	/**
	 * 用紙の余白を設定します（単位=mm）
	 *
	 * @param left
	 *            左余白 default=20(約2cm)
	 * @param right
	 *            右余白 default=20(約2cm)
	 * @param top
	 *            上余白 default=25(約2.5cm)
	 * @param bottom
	 *            下余白 default=25(約2.5cm)
	 */
	public void setMargin(int left, int right, int top, int bottom) {
		if (checkOpen() == false) {
			return;
		}
		// A negative value means "use the default" for that side.
		if (left < 0) {
			left = 20;
		}
		if (right < 0) {
			right = 20;
		}
		if (top < 0) {
			top = 25;
		}
		if (bottom < 0) {
			bottom = 25;
		}
		if (this.context.sheetData == null) {
			setError(ErrorNo.SheetNo);
			return;
		}

		// Millimetres are converted to inches (25.4 mm per inch), so the default 20 mm becomes
		// about 0.787 in.
		boolean okFlag = this.context.sheetData.setPageMargins(left / 25.4, right / 25.4, top / 25.4, bottom / 25.4, -1.0, -1.0);
		if (okFlag == false) {
			setError(ErrorNo.Write);
		}

	}

	public void rowDelete(int y, int count) {
		if (checkOpen() == false) {
			return;
		}
		// Row edits are refused in File stream mode.
		if (this.streamMode == StreamMode.File) {
			// ファイルオープンモードの場合は設定できない
			setError(ErrorNo.Action);
			return;
		}
		if (this.context.sheetData == null) {
			setError(ErrorNo.SheetNo);
			return;
		}

		// Rows are 0-based, so 1048575 is the last row of a 1048576-row sheet.
		if (y < 0 || y > XlsxShared.XLSX_MAX_ROW) {
			setError(ErrorNo.Locate);
			return;
		}
		// The block must end within the sheet: y=1048570 allows count up to 6, and count 7 is
		// rejected.
		if (count <= 0 || (y + count) > 1048576) {
			setError(ErrorNo.Param);
			return;
		}

		context.sheetData.rowDelete(y, count, true);
	}

	public void tableRowDelete(int y, int count) {
		if (checkOpen() == false) {
			return;
		}
		if (this.streamMode == StreamMode.File) {
			// ファイルオープンモードの場合は設定できない
			setError(ErrorNo.Action);
			return;
		}
		if (this.context.sheetData == null) {
			setError(ErrorNo.SheetNo);
			return;
		}

		if (y < 0 || y > XlsxShared.XLSX_MAX_ROW) {
			setError(ErrorNo.Locate);
			return;
		}
		if (count <= 0 || (y + count) > 1048576) {
			setError(ErrorNo.Param);
			return;
		}

		context.sheetData.rowDelete(y, count, true);
		context.sheetData.tableRowDelete(y, count);
	}
	
	public void rowClear(int y, int count) {
		if (checkOpen() == false) {
			return;
		}
		if (this.streamMode == StreamMode.File) {
			// ファイルオープンモードの場合は設定できない
			setError(ErrorNo.Action);
			return;
		}
		if (this.context.sheetData == null) {
			setError(ErrorNo.SheetNo);
			return;
		}

		if (y < 0 || y > XlsxShared.XLSX_MAX_ROW) {
			setError(ErrorNo.Locate);
			return;
		}
		if (count <= 0 || (y + count) > 1048576) {
			setError(ErrorNo.Param);
			return;
		}

		// This makes the same call as rowDelete, differing only in the last argument being false.
		context.sheetData.rowDelete(y, count, false);
	}

	public void rowInsert(int y, int count) {
		if (checkOpen() == false) {
			return;
		}
		if (this.streamMode == StreamMode.File) {
			// ファイルオープンモードの場合は設定できない
			setError(ErrorNo.Action);
			return;
		}
		if (this.context.sheetData == null) {
			setError(ErrorNo.SheetNo);
			return;
		}

		if (y < 0 || y > XlsxShared.XLSX_MAX_ROW) {
			setError(ErrorNo.Locate);
			return;
		}
		if (count <= 0 || (y + count) > 1048576) {
			setError(ErrorNo.Param);
			return;
		}

		context.sheetData.rowInsert(y, count);
	}
	
	public void tableRowInsert(int y, int count) {
		if (checkOpen() == false) {
			return;
		}
		if (this.streamMode == StreamMode.File) {
			// ファイルオープンモードの場合は設定できない
			setError(ErrorNo.Action);
			return;
		}
		if (this.context.sheetData == null) {
			setError(ErrorNo.SheetNo);
			return;
		}

		if (y < 0 || y > XlsxShared.XLSX_MAX_ROW) {
			setError(ErrorNo.Locate);
			return;
		}
		if (count <= 0 || (y + count) > 1048576) {
			setError(ErrorNo.Param);
			return;
		}

		context.sheetData.rowInsert(y, count);
		context.sheetData.tableRowInsert(y, count);
	}

    private String textValue = null;

    public void rowCopy(int from, int to) {
        rowCopy(from, to, 1);
    }

    public void rowCopy(int from, int to, int count) {
        if (!checkOpen()) {
            return;
        }

        // ストリームモード時は不可
        if (streamMode == StreamMode.File) {
            setError(ErrorNo.Action);
            return;
        }

        // データ異常
        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        // パラメータチェック
        if (from < 0 || from > XlsxShared.XLSX_MAX_ROW || (to < 0 || to > XlsxShared.XLSX_MAX_ROW) && to != -1 || from == to) {
            setError(ErrorNo.Locate);
            return;
        }

        ErrorNo errno = ErrorNo.NoError;

        // 行クリップ
        if (!context.sheetData.rowClip(from, count)) {
            errno = ErrorNo.Copy;
        }

        // 行貼り付け
        if (to != -1 && !context.sheetData.rowPaste(to)) {
            errno = ErrorNo.Paste;
        }

        setError(errno);
    }

    public void rowPaste(int row) {
        if (!checkOpen()) {
            return;
        }

        // ストリームモード時は不可
        if (streamMode == StreamMode.File) {
            setError(ErrorNo.Action);
            return;
        }

        // データ異常
        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        // パラメータチェック
        if (row < 0 || row > XlsxShared.XLSX_MAX_ROW) {
            setError(ErrorNo.Locate);
            return;
        }

        ErrorNo errno = ErrorNo.NoError;

        // 行貼り付け
        if (!context.sheetData.rowPaste(row)) {
            errno = ErrorNo.Paste;
        }

        setError(errno);
    }

    public void rowCopyEx(int sheetId, int srcRow, int destRow, int count) {
        if (!checkOpen()) {
            return;
        }

        // ストリームモード時は不可
        if (streamMode == StreamMode.File) {
            setError(ErrorNo.Action);
            return;
        }

        // パラメータチェック
        if (srcRow < 0 || srcRow > XlsxShared.XLSX_MAX_ROW) {
            setError(ErrorNo.Locate);
            return;
        }
        // Here the arguments are checked before the current sheet, unlike the other row methods.
        if ((destRow < 0 || destRow > XlsxShared.XLSX_MAX_ROW) && destRow != -1) {
            setError(ErrorNo.Locate);
            return;
        }
        // Dest row plus count must stay within 1048576 rows. For example, destRow 1048570 with
        // count 7 gives 1048577 and is rejected.
        if (destRow + count > 1048576) {
            setError(ErrorNo.Locate);
            return;
        }

        // データ異常
        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        // 行クリップ
        if (!context.sheetData.rowClip(srcRow, count)) {
            setError(ErrorNo.Copy);
            return;
        }

        XlsxSheetData destSheet = context.bookData.selectSheet(sheetId);
        if (destSheet == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        ErrorNo errno = ErrorNo.NoError;

        // 行貼り付け
        if (!destSheet.rowPaste(destRow)) {
            // A failed paste here is reported as Copy, not Paste.
            errno = ErrorNo.Copy;
        }

        setError(errno);
    }

    public void columnDelete(int column, int count) {
        if (!checkOpen()) {
            return;
        }

        // ストリームモード時は不可
        if (streamMode == StreamMode.File) {
            setError(ErrorNo.Action);
            return;
        }

        // データ異常
        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        // パラメータチェック
        if (column < 0 || column > XlsxShared.XLSX_MAX_COLUMN) {
            setError(ErrorNo.Locate);
            return;
        }
        // Columns run 0 to 16383. column + count may reach 16384: column 16380 with count 4
        // passes, and with count 5 it fails. A count of 0 passes. A bad column reports Locate and
        // a bad count reports Param.
        if (count < 0 || column + count > 16384) {
            setError(ErrorNo.Param);
            return;
        }

        // 列削除
        context.sheetData.columnDelete(column, count, true);
    }

    public void columnClear(int column, int count) {
        if (!checkOpen()) {
            return;
        }

        // ストリームモード時は不可
        if (streamMode == StreamMode.File) {
            setError(ErrorNo.Action);
            return;
        }

        // データ異常
        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        // パラメータチェック
        if (column < 0 || column > XlsxShared.XLSX_MAX_COLUMN) {
            setError(ErrorNo.Locate);
            return;
        }
        if (count < 0 || column + count > 16384) {
            setError(ErrorNo.Param);
            return;
        }

        // 列クリア
        context.sheetData.columnDelete(column, count, false);
    }

    public void columnInsert(int column, int count) {
        if (!checkOpen()) {
            return;
        }

        // ストリームモード時は不可
        if (streamMode == StreamMode.File) {
            setError(ErrorNo.Action);
            return;
        }

        // データ異常
        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        // パラメータチェック
        if (column < 0 || column > XlsxShared.XLSX_MAX_COLUMN) {
            setError(ErrorNo.Locate);
            return;
        }
        if (count < 0 || column + count > 16384) {
            setError(ErrorNo.Param);
            return;
        }

        // 列挿入
        context.sheetData.columnInsert(column, count);
    }

    public void columnCopy(int from, int to) {
        columnCopy(from, to, 1);
    }

    public void columnCopy(int from, int to, int count) {
        if (!checkOpen()) {
            return;
        }

        // ストリームモード時は不可
        if (streamMode == StreamMode.File) {
            setError(ErrorNo.Action);
            return;
        }

        // データ異常
        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        // パラメータチェック
        if (from < 0 || from > XlsxShared.XLSX_MAX_COLUMN || (to < 0 || to > XlsxShared.XLSX_MAX_COLUMN) && to != -1 || from == to) {
            setError(ErrorNo.Locate);
            return;
        }

        ErrorNo errno = ErrorNo.NoError;

        // 列クリップ
        if (!context.sheetData.columnClip(from, count)) {
            errno = ErrorNo.Copy;
        }

        // 列貼り付け
        if (to != -1 && !context.sheetData.columnPaste(to)) {
            errno = ErrorNo.Paste;
        }

        setError(errno);
    }

    public void columnPaste(int column) {
        if (!checkOpen()) {
            return;
        }

        // ストリームモード時は不可
        if (streamMode == StreamMode.File) {
            setError(ErrorNo.Action);
            return;
        }

        // データ異常
        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        // パラメータチェック
        if (column < 0 || column > XlsxShared.XLSX_MAX_COLUMN) {
            setError(ErrorNo.Locate);
            return;
        }

        ErrorNo errno = ErrorNo.NoError;

        // 列貼り付け
        if (!context.sheetData.columnPaste(column)) {
            errno = ErrorNo.Paste;
        }

        setError(errno);
    }

    /**
     * 印刷センタリング設定を行う
     * @param option 印刷センタリング設定
     *               0指定は4と同一視する
     */
    public void setPrintCenter(int option) {
        if (!checkOpen()) {
            return;
        }

        // データ異常
        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        ErrorNo errno = ErrorNo.NoError;

        // Option 0 is passed on as 0x04.
        if (!context.sheetData.setPrintOptions(option == 0 ? 0x04 : option)) {
            errno = ErrorNo.Param;
        }

        setError(errno);
    }


    /**
     * 各種編集モードを設定する
     * 現在は最後の引数のみページ設定に反映される
     */
    public void setSheetMode(boolean gridlines, boolean headings, boolean formulas, boolean fLock, int px_author, int scale) {
        if (!checkOpen()) {
            return;
        }

        // データ異常
        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        ErrorNo errno = ErrorNo.NoError;

        // ページ設定部(印刷倍率のみ)
        if (!context.sheetData.setPageSetup(-1, -1, -1, scale)) {
            errno = ErrorNo.Param;
        }

        setError(errno);
    }


    public void setMargin2(int left, int right, int top, int bottom, int header, int footer) {
        if (!checkOpen()) {
            return;
        }

        // データ異常
        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        ErrorNo errno = ErrorNo.NoError;

        // ページ設定部(余白のみ)
        if (!context.sheetData.setPageMargins(left / 25.4, right / 25.4, top / 25.4, bottom / 25.4, header / 25.4, footer / 25.4)) {
            errno = ErrorNo.Param;
        }

        setError(errno);
    }

    public void setPageMode2(int paperWidth, int paperHeight, int scale, int paperType) {
        if (!checkOpen()) {
            return;
        }

        // データ異常
        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        ErrorNo errno = ErrorNo.NoError;

        // ページ設定部
        if (!context.sheetData.setPageSetup(scale, paperHeight, paperWidth, -1)) {
            errno = ErrorNo.Param;
        }

        setError(errno);
    }

    /**
     * 用紙サイズの設定を行う
     * 現在はチェックのみ行い、設定は反映されない
     */
    public void setPaperSize(double paperWidth, double paperHeight, String paperMode, String paperCode) {
        if (!checkOpen()) {
            return;
        }

        // データ異常
        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

    }

    /**
     * 印刷範囲指定を行う
     * @param startCol 開始列
     * @param startRow 開始行
     * @param finishCol 終了列
     * @param finishRow 終了行
     */
    public void setPrintArea(int startCol, int startRow, int finishCol, int finishRow) {
        if (!checkOpen()) {
            return;
        }

        // データ異常
        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        // パラメータチェック
        if (startCol < 0 || startCol > XlsxShared.XLSX_MAX_COLUMN || finishCol < 0 || finishCol > XlsxShared.XLSX_MAX_COLUMN ||
                startRow < 0 || startRow > XlsxShared.XLSX_MAX_ROW || finishRow < 0 || finishRow > XlsxShared.XLSX_MAX_ROW) {
            setError(ErrorNo.Param);
            return;
        }

        // 順番入れ替え
        int wk;
        if (startCol > finishCol) {
            wk = finishCol;
            finishCol = startCol;
            startCol = wk;
        }
        if (startRow > finishRow) {
            wk = finishRow;
            finishRow = startRow;
            startRow = wk;
        }

        String sheetName = context.sheetData.getSheetName();
        String sheetNameStr = XlsxShared.getSheetNameString(sheetName);

        Cells s = new Cells(startCol, startRow, 0);
        Cells f = new Cells(finishCol, finishRow, 0);

        // 印刷範囲を定義
        DefinedNameKey defName = new DefinedNameKey();
        // With createMode set the name is searched for writing. A result of -1 is reported as
        // Write. localSheetId limits the name to this sheet.
        defName.createMode = true;
        defName.localSheetId = context.count;
        defName.name = "_xlnm.Print_Area";
        defName.areas = String.format("%s!%s:%s", sheetNameStr, s.getName(), f.getName());

        ErrorNo errno = ErrorNo.NoError;

        if (context.bookData.searchDefinedNameNo(defName) == -1) {
            errno = ErrorNo.Write;
        }

        setError(errno);
    }

    /**
     * 印刷範囲指定の取得を行う
     */
    public Rectangle[] getPrintArea() {
        if (!checkOpen()) {
            return null;
        }

        // データ異常
        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return null;
        }

        // 定義名称から印刷範囲を取得
        DefinedNameKey defName = new DefinedNameKey();
        defName.name = "_xlnm.Print_Area";
        defName.createMode = false;

        int sheetId = context.count;
        defName.localSheetId = sheetId;

        ArrayList<Rectangle> resultList = new ArrayList<>();

        // Runs at most twice, first for the name local to this sheet and then for the global name
        // (localSheetId -1). Areas from both are collected.
        while (true) {
            int defineNum = context.bookData.searchDefinedNameNo(defName);
            if (defineNum >= 0) {
                CT_definedName pDef = context.bookData.getDefinedName(defineNum);

                if (pDef != null) {
                    RefValue rvSheetId = new RefValue(-1);
                    RefValue rvLeft = new RefValue(-1);
                    RefValue rvTop = new RefValue(-1);
                    RefValue rvWidth = new RefValue(0);
                    RefValue rvHeight = new RefValue(0);

                    FormulaCtrl fc = new FormulaCtrl();
                    fc.analysString(pDef.nodeValue, null, context.bookData);
                    int areas = 0;
                    // Walks the areas of the name's formula until getAreaAddress fails or reports
                    // zero areas.
                    while (true) {
                        RefValue rvAreas = new RefValue(0);
                        if (!fc.getAreaAddress(areas, rvAreas, rvSheetId, rvLeft, rvTop, rvWidth, rvHeight)
                                || ((Integer) rvAreas.value).intValue() == 0) {
                            break;
                        }

                        int currentSheetId = Integer.parseInt(context.sheetData.sheet.sheetId.value);
                        // Areas are kept only when their sheet id matches the current sheet's
                        // sheetId attribute, not sheetIndex. A global name can list areas on other
                        // sheets.
                        if (currentSheetId == ((Integer) rvSheetId.value).intValue()) {
                            resultList.add(new Rectangle(((Integer) rvLeft.value).intValue(), ((Integer) rvTop.value).intValue(),
                                    ((Integer) rvWidth.value).intValue(), ((Integer) rvHeight.value).intValue()));
                        }
                        areas++;
                    }
                }
            }

            // ローカルのデータが終了した場合、グローバルのデータを検索
            if (defName.localSheetId == -1) {
                break;
            }
            defName.localSheetId = -1;
        }

        // Returns null rather than an empty array when no area is found.
        if (resultList.size() == 0) {
            return null;
        }

        return resultList.toArray(new Rectangle[0]);
    }

    /**
     * 印刷タイトルの指定を行う
     * @param startRow 開始行
     * @param finishRow 終了行
     * @param startCol 開始列
     * @param finishCol 終了列
     * @remarks startRow のみを指定し、finishRow に -1 を指定した場合、startRow のみの指定とします。 startCol, finishCol についても同様。
     * startRow に -1 を指定し、finishRow に行を指定した場合、finishRow のみの指定とします。 startCol, finishCol についても同様。
     */
    public void setPrintTitle(int startRow, int finishRow, int startCol, int finishCol) {
        if (!checkOpen()) {
            return;
        }

        // データ異常
        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        // パラメータチェック
        if (startCol > XlsxShared.XLSX_MAX_COLUMN || finishCol > XlsxShared.XLSX_MAX_COLUMN ||
                startRow > XlsxShared.XLSX_MAX_ROW || finishRow > XlsxShared.XLSX_MAX_ROW) {
            setError(ErrorNo.Param);
            return;
        }

        StringBuilder sb = new StringBuilder();

        String sheetName = context.sheetData.getSheetName();
        String sheetNameStr = XlsxShared.getSheetNameString(sheetName);

        // When one end of a pair is -1, it takes the other end's value. When both are -1, that
        // part is left out.
        if (startCol == -1 && finishCol != -1) {
            startCol = finishCol;
        } else if (startCol != -1 && finishCol == -1) {
            finishCol = startCol;
        }

        if (startRow == -1 && finishRow != -1) {
            startRow = finishRow;
        } else if (startRow != -1 && finishRow == -1) {
            finishRow = startRow;
        }

        // Areasを生成
        if (startCol >= 0 && finishCol >= 0) {
            // 順番入れ替え
            if (startCol > finishCol) {
                int wk = finishCol;
                finishCol = startCol;
                startCol = wk;
            }
            sb.append(String.format("%s!%s:%s", sheetNameStr,
                    XlsxShared.getColumnStr(startCol, false), XlsxShared.getColumnStr(finishCol, false)));
        }
        if (startRow >= 0 && finishRow >= 0) {
            // 順番入れ替え
            if (startRow > finishRow) {
                int wk = finishRow;
                finishRow = startRow;
                startRow = wk;
            }
            if (sb.length() != 0) {
                sb.append(",");
            }
            // Rows are written 1-based as absolute row references: startRow 0 and finishRow 2 give
            // $1:$3. Columns come first, joined to rows by a comma.
            sb.append(String.format("%s!$%d:$%d", sheetNameStr, startRow + 1, finishRow + 1));
        }

        // When both parts are omitted, nothing is defined and no error is set.
        if (sb.length() == 0) return;

        // 印刷タイトルを定義
        DefinedNameKey defName = new DefinedNameKey();
        defName.createMode = true;
        defName.localSheetId = context.count;
        defName.name = "_xlnm.Print_Titles";
        defName.areas = sb.toString();

        ErrorNo errno = ErrorNo.NoError;

        if (context.bookData.searchDefinedNameNo(defName) == -1) {
            errno = ErrorNo.Write;
        }

        setError(errno);
    }

    public void setHeader(String left, String center, String right) {
        applyHeaderFooter(left, center, right, false, HeaderFooterType.Normal);
    }

    public void setHeader(String left, String center, String right, HeaderFooterType multiple) {
        applyHeaderFooter(left, center, right, false, multiple);
    }

    public void setFooter(String left, String center, String right) {
        applyHeaderFooter(left, center, right, true, HeaderFooterType.Normal);
    }

    public void setFooter(String left, String center, String right, HeaderFooterType multiple) {
        applyHeaderFooter(left, center, right, true, multiple);
    }


    public void clear() {
        if (!checkOpen()) {
            return;
        }

        // ストリームモード時は不可
        if (streamMode == StreamMode.File) {
            setError(ErrorNo.Action);
            return;
        }

        // データ異常
        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        RefValue rvSheetName = new RefValue("");
        RefValue rvRange = new RefValue("");

        // セル座標を解析
        Rectangle rect = parseRange(context.bookData, cellRef, rvSheetName, rvRange);
        if (rect.x == -1 || rect.y == -1) {
            setError(ErrorNo.Clear);
            return;
        }

        ErrorNo errno = ErrorNo.NoError;

        // ブロッククリア
        if (!context.sheetData.blockClear(rect.x, rect.y,
                rect.width != -1 ? (rect.width - rect.x + 1) : 1,
                rect.height != -1 ? (rect.height - rect.y + 1) : 1)) {
            errno = ErrorNo.Clear;
        }

        setError(errno);
    }


    public void clear(CellClearMode mode) {
        if (!checkOpen()) {
            return;
        }

        // ストリームモード時は不可
        if (streamMode == StreamMode.File) {
            setError(ErrorNo.Action);
            return;
        }

        // All delegates to clear(), which runs the stream and sheet checks again.
        if (mode == CellClearMode.All) {
            clear();
            return;
        }

        RefValue rvSheetName = new RefValue("");
        RefValue rvRange = new RefValue("");

        // セル座標を解析
        Rectangle rect = parseRange(context.bookData, cellRef, rvSheetName, rvRange);
        if (rect.x == -1 || rect.y == -1) {
            setError(ErrorNo.Clear);
            return;
        }

        // セルクリア用形式
        XlsxCellValue clearData = new XlsxCellValue();
        clearData.valueType = XlsxCellValueType.InitValue;

        // Attr writes an XFNO value of -1 instead of the initial value, so the cell's format is
        // cleared rather than its contents.
        if (mode == CellClearMode.Attr) {
            clearData.valueType = XlsxCellValueType.XFNO;
            clearData.xfno = -1;
        }

        ErrorNo errno = ErrorNo.NoError;

        // Rectangles from parseRange keep the last column and row in width and height, with -1
        // meaning a single cell. The loops therefore run up to width and height inclusive.
        for (int y = rect.y; y <= (rect.height == -1 ? rect.y : rect.height); y++) {
            for (int x = rect.x; x <= (rect.width == -1 ? rect.x : rect.width); x++) {
                CT_c cell = context.sheetData.worksheet.sheetData.selectCell(x, y);
                // Only cells that already exist are rewritten, and absent cells are skipped. The
                // break leaves only the column loop, so later rows are still visited and errno
                // stays Clear.
                if (cell != null) {
                    if (!context.sheetData.writeValue(x, y, clearData)) {
                        errno = ErrorNo.Clear;
                        break;
                    }
                }
            }
        }
        setError(errno);
    }

    public void copy(String dest) {
        if (!checkOpen()) {
            return;
        }

        // ストリームモード時は不可
        if (streamMode == StreamMode.File) {
            setError(ErrorNo.Action);
            return;
        }

        // データ異常
        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        RefValue rvSheetName = new RefValue("");
        RefValue rvRange = new RefValue("");

        // セル座標を解析
        Rectangle rectSrc = parseRange(context.bookData, cellRef, rvSheetName, rvRange);
        if (rectSrc.x == -1 || rectSrc.y == -1) {
            setError(ErrorNo.Copy);
            return;
        }
        Rectangle rectDest = new Rectangle(-1, -1, -1, -1);
        // A null or empty dest only clips the block, which paste() can place later. Only the
        // top-left of dest is used as the paste origin.
        if (dest != null && dest.length() != 0) {
            // dest is parsed as a cell name, so archive is switched to Cell for this parse only.
            // Restoring it keeps a prior getPos selection in effect for later calls.
            CellKind saveArchive = archive;
            archive = CellKind.Cell;
            // セル座標を解析
            rectDest = parseRange(context.bookData, dest, rvSheetName, rvRange);
            archive = saveArchive;
            if (rectDest.x == -1 || rectDest.y == -1) {
                setError(ErrorNo.Copy);
                return;
            }
        }

        ErrorNo errno = ErrorNo.NoError;

        // ブロッククリップ
        if (!context.sheetData.blockClip(rectSrc.x, rectSrc.y,
                rectSrc.width != -1 ? (rectSrc.width - rectSrc.x + 1) : 1,
                rectSrc.height != -1 ? (rectSrc.height - rectSrc.y + 1) : 1)) {
            errno = ErrorNo.Copy;
        }

        // ブロック貼り付け
        if (rectDest.x != -1) {
            if (!context.sheetData.blockPaste(rectDest.x, rectDest.y)) {
                errno = ErrorNo.Paste;
            }
        }

        setError(errno);
    }

    public void paste() {
        if (!checkOpen()) {
            return;
        }

        // ストリームモード時は不可
        if (streamMode == StreamMode.File) {
            setError(ErrorNo.Action);
            return;
        }

        // データ異常
        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        RefValue rvSheetName = new RefValue("");
        RefValue rvRange = new RefValue("");

        // セル座標を解析
        Rectangle rect = parseRange(context.bookData, cellRef, rvSheetName, rvRange);
        if (rect.x == -1 || rect.y == -1) {
            setError(ErrorNo.Paste);
            return;
        }

        ErrorNo errno = ErrorNo.NoError;

        // ブロック貼り付け
        if (!context.sheetData.blockPaste(rect.x, rect.y)) {
            errno = ErrorNo.Paste;
        }
        setError(errno);
    }


    /**
     * セル座標を設定します
     * @param cellName セル座標
     */
    public XlsxCore getCell(String cellName) {
        return getCell(cellName, 0, 0);
    }

    /**
     * セル座標を設定します
     * @param cellName セル座標
     */
    public XlsxCore getCell(String cellName, int y, int x) {
        if (!checkOpen()) {
            return this;
        }

        // A null or empty name keeps the previous selection and sets no error.
        if (cellName == null || cellName.equals("")) return this;

        // オフセット指定時は「セル名_[x:y]」の形式で保持する
        String sOffset = cellName;
        // A non-zero offset is kept in the name as "name_[x:y]", the column first as parseRange
        // reads it. For example, A1 with y=2 and x=3 becomes A1_[3:2]. The arguments are in y, x
        // order.
        if (y != 0 || x != 0) {
            sOffset = String.format("%s_[%d:%d]", sOffset, x, y);
        }
        cellRef = sOffset;
        archive = CellKind.Cell;

        return this;
    }

    /**
     * 座標でセル位置を設定します
     * @param px X座標
     * @param py Y座標
     */
    public XlsxCore getPos(int px, int py) {
        return getPos(px, py, -1, -1);
    }

    /**
     * 座標でセル範囲を設定します
     * @param px X座標
     * @param py Y座標
     * @param qx 範囲指定の最終列
     * @param qy 範囲指定の最終行
     */
    public XlsxCore getPos(int px, int py, int qx, int qy) {
        if (!checkOpen()) {
            return this;
        }

        // 内部の座標情報を設定
        defaultRect.x = px;
        defaultRect.y = py;
        // width and height hold the last column and row, not a size. The default -1 means a single
        // cell.
        defaultRect.width = qx;
        defaultRect.height = qy;
        archive = CellKind.Pos;
        return this;
    }




    public void setStr(String arg, int xfno) {

        if (!checkOpen()) return;

        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        String txt = arg;
        // Only one leading apostrophe is removed, so "'123" is stored as the text "123" and "''x"
        // as "'x". An empty string is written as is.
        if (txt.length() > 0 && txt.charAt(0) == '\'') txt = txt.substring(1);

        String cellRef = this.cellRef;

        RefValue range = new RefValue("");
        RefValue varName = new RefValue("");

        ErrorNo err = ErrorNo.NoError;
        XlsxCellValue val = new XlsxCellValue();
        val.valueType = XlsxCellValueType.String;
        val.s = txt;
        val.xfno = xfno;

        // A reference may list several areas. parseRange returns the first area and leaves the
        // rest in range, so each pass consumes one area until range is empty or an error is
        // recorded. The first pass reads this.cellRef.
        do {

            if (range.value != null && !((String) range.value).equals("")) {
                cellRef = (String) range.value;
            }

            Rectangle rec = parseRange(context.bookData, cellRef, range, varName);

            // The reference named a variable. Every placement of that variable is written at its
            // own sx/sy offset, shifted by the parsed rectangle's origin.
            if (varName.value != null && !((String) varName.value).equals("")) {

                RefValue index = new RefValue(Integer.valueOf(-1));
                RefValue count = new RefValue(Integer.valueOf(-1));

                boolean opFlg;
                if (opFlg = context.sheetData.getVarIndexPosition((String) varName.value, index, count)) {

                    for (int i = 0; i < ((Integer) count.value).intValue(); i++) {

                        XlsxVarNameDef varNameDef = context.sheetData.getVarNameDef(((Integer) index.value).intValue() + i);
                        // Placements held by a text box are skipped here and are not counted as
                        // failures.
                        if (varNameDef.txtBoxId != 0 && varNameDef.txBody != null) continue;

                        if (!(opFlg = context.sheetData.writeValue(varNameDef.sx + rec.x, varNameDef.sy + rec.y, val))) break;

                        // The newline check uses arg, not txt. Only multi-line text changes the
                        // cell's alignment.
                        if (!arg.contains("\n")) continue;

                        // The alignment is copied from the cell's current style, and only wrapText
                        // is switched on, so other alignment settings survive. A cell with no
                        // style (internals -1) starts from style 0.
                        AlignmentKey cellAlignment = new AlignmentKey();

                        // セルのスタイル情報の取得
                        int xf = 0;
                        CT_c cellDataTmp;
                        if ((cellDataTmp = context.sheetData.worksheet.sheetData.selectCell(rec.x + varNameDef.sx, rec.y + varNameDef.sy)) != null) {
                            if (cellDataTmp.internals != -1) xf = cellDataTmp.internals;
                        }

                        CT_xf xfDef = context.bookData.getXf(xf);
                        if (xfDef != null) {
                            if (xfDef.xfKey.alignmentKey != null) {
                                xfDef.xfKey.alignmentKey.copyTo(cellAlignment);
                            }
                        }

                        // テキストの折り返し
                        cellAlignment.wrapText = 1;

                        // Alignmentのセット
                        context.sheetData.setAlignment(rec.x + varNameDef.sx, rec.y + varNameDef.sy, rec.x + varNameDef.sx, rec.y + varNameDef.sy, cellAlignment);

                    }
                }

                // opFlg is false when the name is unknown or any placement write failed, and both
                // cases are reported as VarPoint.
                if (!opFlg) err = ErrorNo.VarPoint;

                // The name is cleared so that a later area without a variable is not read as one.
                // The continue goes straight to the loop condition, so the grid write below never
                // runs for a variable area.
                varName.value = "";
                continue;
            }

            // The grid is 16384 columns by 1048576 rows, zero-based here, so 16383 and 1048575 are
            // the last valid column and row. A start outside it aborts the whole call, and cells
            // already written in earlier areas stay written.
            if (rec.x < 0 || rec.y < 0 || rec.x > XlsxShared.XLSX_MAX_COLUMN || rec.y > XlsxShared.XLSX_MAX_ROW) {
                setError(ErrorNo.Locate);
                return;
            }

            // Rectangle width and height hold the inclusive end column and row, not sizes, and -1
            // means a single cell. For example, x=1, y=2, width=3, height=-1 writes columns 1 to 3
            // of row 2.
            for (int j = rec.y; j <= (rec.height == -1 ? rec.y : rec.height); j++) {
                for (int i = rec.x; i <= (rec.width == -1 ? rec.x : rec.width); i++) {

                    // A failed write stops this row, and the check after the inner loop stops the
                    // remaining rows and areas.
                    if (!context.sheetData.writeValue(i, j, val)) {
                        err = ErrorNo.Write;
                        break;
                    }


                    if (!arg.contains("\n")) continue;

                    AlignmentKey cellAlignment = new AlignmentKey();

                    // セルのスタイル情報の取得
                    int xf = 0;
                    CT_c cellDataTmp;
                    if ((cellDataTmp = context.sheetData.worksheet.sheetData.selectCell(i, j)) != null) {
                        if (cellDataTmp.internals != -1) xf = cellDataTmp.internals;
                    }

                    CT_xf xfDef = context.bookData.getXf(xf);
                    if (xfDef != null) {
                        if (xfDef.xfKey.alignmentKey != null) {
                            xfDef.xfKey.alignmentKey.copyTo(cellAlignment);
                        }
                    }

                    // テキストの折り返し
                    cellAlignment.wrapText = 1;

                    // Alignmentのセット
                    context.sheetData.setAlignment(i, j, i, j, cellAlignment);

                }

                if (err != ErrorNo.NoError) break;

            }
        }
        while (range.value != null && !((String) range.value).equals("") && err == ErrorNo.NoError);

        setError(err);

    }

    public void setInteger(int arg, int xfno) {

        if (!checkOpen()) return;

        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        String cellRef = this.cellRef;

        RefValue range = new RefValue("");
        RefValue varName = new RefValue("");

        ErrorNo err = ErrorNo.NoError;
        XlsxCellValue val = new XlsxCellValue();
        val.valueType = XlsxCellValueType.Long;
        val.lVal = arg;
        val.xfno = xfno;

        do {

            if (range.value != null && !((String) range.value).equals("")) {
                cellRef = (String) range.value;
            }

            Rectangle rec = parseRange(context.bookData, cellRef, range, varName);

            if (varName.value != null && !((String) varName.value).equals("")) {

                RefValue index = new RefValue(Integer.valueOf(-1));
                RefValue count = new RefValue(Integer.valueOf(-1));

                boolean opFlg;
                if (opFlg = context.sheetData.getVarIndexPosition((String) varName.value, index, count)) {

                    XlsxVarNameDef varNameDef;
                    for (int i = 0; i < ((Integer) count.value).intValue(); i++) {

                        varNameDef = context.sheetData.getVarNameDef(((Integer) index.value).intValue() + i);
                        if (varNameDef.txtBoxId != 0 && varNameDef.txBody != null) continue;

                        if (!(opFlg = context.sheetData.writeValue(varNameDef.sx + rec.x, varNameDef.sy + rec.y, val))) {
                            break;
                        }

                    }
                }

                if (!opFlg) err = ErrorNo.VarPoint;

                varName.value = "";
                continue;
            }

            if (rec.x < 0 || rec.y < 0 || rec.x > XlsxShared.XLSX_MAX_COLUMN || rec.y > XlsxShared.XLSX_MAX_ROW) {

                setError(ErrorNo.Locate);
                return;
            }

            for (int j = rec.y; j <= (rec.height == -1 ? rec.y : rec.height); j++) {
                for (int i = rec.x; i <= (rec.width == -1 ? rec.x : rec.width); i++) {

                    if (!context.sheetData.writeValue(i, j, val)) {
                        err = ErrorNo.Write;
                        break;
                    }

                }

                if (err != ErrorNo.NoError) break;

            }
        }
        while (range.value != null && !((String) range.value).equals("") && err == ErrorNo.NoError);

        setError(err);

    }

    public void setDouble(double dblVal, int xfno) {

        if (!checkOpen()) return;

        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        // NaN and infinities are rejected before anything is written, because they cannot be
        // stored as a numeric cell.
        if (Double.isNaN(dblVal) || Double.isInfinite(dblVal)) {
            setError(ErrorNo.DataKind);
            return;
        }

        String cellRef = this.cellRef;

        RefValue range = new RefValue("");
        RefValue varName = new RefValue("");

        ErrorNo err = ErrorNo.NoError;
        XlsxCellValue val = new XlsxCellValue();
        val.valueType = XlsxCellValueType.Double;
        val.dblVal = dblVal;
        val.xfno = xfno;

        do {

            if (range.value != null && !((String) range.value).equals("")) {
                cellRef = (String) range.value;
            }

            Rectangle rec = parseRange(context.bookData, cellRef, range, varName);

            if (varName.value != null && !((String) varName.value).equals("")) {

                RefValue index = new RefValue(Integer.valueOf(-1));
                RefValue count = new RefValue(Integer.valueOf(-1));

                boolean opFlg;
                if (opFlg = context.sheetData.getVarIndexPosition((String) varName.value, index, count)) {

                    XlsxVarNameDef varNameDef;
                    for (int i = 0; i < ((Integer) count.value).intValue(); i++) {

                        varNameDef = context.sheetData.getVarNameDef(((Integer) index.value).intValue() + i);
                        if (varNameDef.txtBoxId != 0 && varNameDef.txBody != null) continue;

                        if (!(opFlg = context.sheetData.writeValue(varNameDef.sx + rec.x, varNameDef.sy + rec.y, val))) {
                            break;
                        }

                    }
                }

                if (!opFlg) err = ErrorNo.VarPoint;

                varName.value = "";
                continue;
            }

            if (rec.x < 0 || rec.y < 0 || rec.x > XlsxShared.XLSX_MAX_COLUMN || rec.y > XlsxShared.XLSX_MAX_ROW) {
                setError(ErrorNo.Locate);
                return;
            }

            for (int j = rec.y; j <= (rec.height == -1 ? rec.y : rec.height); j++) {
                for (int i = rec.x; i <= (rec.width == -1 ? rec.x : rec.width); i++) {

                    if (!context.sheetData.writeValue(i, j, val)) {
                        err = ErrorNo.Write;
                        break;
                    }

                }

                if (err != ErrorNo.NoError) break;

            }
        }
        while (range.value != null && !((String) range.value).equals("") && err == ErrorNo.NoError);

        setError(err);

    }

    public void setLong(long i64Val, int xfno) {

        if (!checkOpen()) return;

        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        String cellRef = this.cellRef;

        RefValue range = new RefValue("");
        RefValue varName = new RefValue("");

        ErrorNo err = ErrorNo.NoError;
        XlsxCellValue val = new XlsxCellValue();
        val.valueType = XlsxCellValueType.Int64;
        val.i64Val = i64Val;
        val.xfno = xfno;

        do {

            if (range.value != null && !((String) range.value).equals("")) {
                cellRef = (String) range.value;
            }

            Rectangle rec = parseRange(context.bookData, cellRef, range, varName);

            if (varName.value != null && !((String) varName.value).equals("")) {

                RefValue index = new RefValue(Integer.valueOf(-1));
                RefValue count = new RefValue(Integer.valueOf(-1));

                boolean opFlg;
                if (opFlg = context.sheetData.getVarIndexPosition((String) varName.value, index, count)) {

                    XlsxVarNameDef varNameDef;
                    for (int i = 0; i < ((Integer) count.value).intValue(); i++) {

                        varNameDef = context.sheetData.getVarNameDef(((Integer) index.value).intValue() + i);
                        if (varNameDef.txtBoxId != 0 && varNameDef.txBody != null) continue;

                        if (!(opFlg = context.sheetData.writeValue(varNameDef.sx + rec.x, varNameDef.sy + rec.y, val))) {
                            break;
                        }

                    }
                }

                if (!opFlg) err = ErrorNo.VarPoint;

                varName.value = "";
                continue;
            }

            if (rec.x < 0 || rec.y < 0 || rec.x > XlsxShared.XLSX_MAX_COLUMN || rec.y > XlsxShared.XLSX_MAX_ROW) {
                setError(ErrorNo.Locate);
                return;
            }

            for (int j = rec.y; j <= (rec.height == -1 ? rec.y : rec.height); j++) {
                for (int i = rec.x; i <= (rec.width == -1 ? rec.x : rec.width); i++) {

                    if (!context.sheetData.writeValue(i, j, val)) {
                        err = ErrorNo.Write;
                        break;
                    }

                }

                if (err != ErrorNo.NoError) break;

            }
        }
        while (range.value != null && !((String) range.value).equals("") && err == ErrorNo.NoError);

        setError(err);

    }

    /**
     * Dispatches on the runtime class's simple name. A null value writes nothing and sets no
     * error.
     */
    public void setValue(Object arg, int xfno) {

        if (!checkOpen()) return;

        // nullの場合は、処理しない
        if (arg == null) return;

        String key = arg.getClass().getSimpleName();

        try {
            switch (key) {

                case "Integer":
                    setInteger(((Integer) arg).intValue(), xfno);
                    return;

                case "Short":
                    // Short and Byte values are widened to int and stored like Integer values.
                    setInteger(((Short) arg).shortValue(), xfno);
                    return;

                case "Byte":
                    setInteger(((Byte) arg).byteValue(), xfno);
                    return;

                case "Float":

                    double valF = ((Float) arg).floatValue();
                    if (Double.isNaN(valF) || Double.isInfinite(valF)) {
                        setError(ErrorNo.DataKind);
                        return;
                    }
                    setDouble(valF, xfno);
                    return;

                case "Date":
                    // Excel serial day number, counted as in setValue(Object).
                    setDouble(((Date) arg).getTime() / 86400000.0 + 25569.0, xfno);
                    return;

                case "Single":
                case "Decimal":
                case "Double":

                    double val = ((Double) arg).doubleValue();
                    if (Double.isNaN(val) || Double.isInfinite(val)) {
                        setError(ErrorNo.DataKind);
                        return;
                    }
                    setDouble(val, xfno);
                    return;

                case "Long":
                    setLong(((Long) arg).longValue(), xfno);
                    return;

                // Any other type is cast to String. A non-String value throws here, and the catch
                // reports it as DataKind.
                default:
                    setStr((String) arg, xfno);
                    return;
            }
        } catch (Exception e) {
            setError(ErrorNo.DataKind);
        }
    }

    /**
     * Writes a formula to the current reference. fact, when given, supplies a value stored
     * alongside the formula.
     */
    public void setFunc(String arg, Object fact) {

        if (!checkOpen()) return;

        // A null or empty formula is ignored without an error, and a single-character formula is
        // rejected as Function.
        if (arg == null || arg.equals("")) return;
        if (arg.length() <= 1) {
            setError(ErrorNo.Function);
            return;
        }

        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        String cellRef = this.cellRef;

        RefValue range = new RefValue("");
        RefValue varName = new RefValue("");

        ErrorNo err = ErrorNo.NoError;
        XlsxCellValue val = new XlsxCellValue();
        val.valueType = XlsxCellValueType.FormulaS;
        val.s = arg;

        if (fact != null) {

            String key = fact.getClass().getSimpleName();

            try {
                switch (key) {

                    case "Integer":
                    case "Short":
                    case "Byte":
                    case "Long":
                    case "Single":
                    case "Decimal":

                        val.valueType = XlsxCellValueType.FormulaV;
                        val.dblVal = ((Number) fact).doubleValue();

                        if (val.dblVal == -0.0) val.dblVal = 0.0;
                        if (Double.isNaN(val.dblVal) || Double.isInfinite(val.dblVal)) {
                            setError(ErrorNo.DataKind);
                            return;
                        }

                        break;

                    case "Null":
                        // 値は設定しない
                        break;

                    case "DateTime":
                    case "Double":
                        val.valueType = XlsxCellValueType.FormulaV;
                        val.dblVal = (double) fact;
                        break;

                    default:

                        String str = (String) fact;

                        // 文字列の場合、長さが0なら値を変えない
                        if (str.length() != 0) {
                            val.valueType = XlsxCellValueType.FormulaS;
                            val.strVal = str;
                        }

                        break;
                }
            } catch (Exception e) {
                setError(ErrorNo.DataKind);
                return;
            }
        } else {
            // Without fact, the cell is marked to carry no value tag.
            val.valueType = XlsxCellValueType.FormulaV;
            val.isNonValueTag = true;
        }

        do {

            if (range.value != null && !((String) range.value).equals("")) {
                cellRef = (String) range.value;
            }

            Rectangle rec = parseRange(context.bookData, cellRef, range, varName);

            if (varName.value != null && !((String) varName.value).equals("")) {

                // Variable placement is refused for formulas in File stream mode and reported as
                // Action.
                if (this.streamMode == StreamMode.File) {
                    setError(ErrorNo.Action);
                    return;
                }

                RefValue index = new RefValue(Integer.valueOf(-1));
                RefValue count = new RefValue(Integer.valueOf(-1));

                boolean opFlg;
                if (opFlg = context.sheetData.getVarIndexPosition((String) varName.value, index, count)) {

                    XlsxVarNameDef varNameDef;
                    for (int i = 0; i < ((Integer) count.value).intValue(); i++) {

                        varNameDef = context.sheetData.getVarNameDef(((Integer) index.value).intValue() + i);
                        if (varNameDef.txtBoxId != 0 && varNameDef.txBody != null) continue;

                        if (!(opFlg = context.sheetData.writeValue(varNameDef.sx + rec.x, varNameDef.sy + rec.y, val))) {
                            break;
                        }

                    }
                }

                if (!opFlg) err = ErrorNo.VarPoint;

                varName.value = "";
                continue;
            }

            if (rec.x < 0 || rec.y < 0 || rec.x > XlsxShared.XLSX_MAX_COLUMN || rec.y > XlsxShared.XLSX_MAX_ROW) {
                setError(ErrorNo.Locate);
                return;
            }

            for (int j = rec.y; j <= (rec.height == -1 ? rec.y : rec.height); j++) {
                for (int i = rec.x; i <= (rec.width == -1 ? rec.x : rec.width); i++) {

                    if (!context.sheetData.writeValue(i, j, val)) {
                        err = ErrorNo.Write;
                        break;
                    }

                }

                if (err != ErrorNo.NoError) break;

            }
        }
        while (range.value != null && !((String) range.value).equals("") && err == ErrorNo.NoError);

        setError(err);

    }

    /**
     * Collects every cell or area in the reference into one space-separated string, for example
     * "A1 B2:C3", and hands it to the sheet in a single call.
     */
    public void setActivate() {

        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        if (this.cellRef == null || this.cellRef.equals("")) return;

        String cellRef = this.cellRef;

        RefValue range = new RefValue("");
        RefValue varName = new RefValue("");

        ErrorNo err = ErrorNo.NoError;
        StringBuilder activeCell = new StringBuilder();

        boolean opFlg;

        do {

            if (range.value != null && !((String) range.value).equals("")) {
                cellRef = (String) range.value;
            }

            Rectangle rec = parseRange(context.bookData, cellRef, range, varName);

            if (varName.value != null && !((String) varName.value).equals("")) {

                RefValue index = new RefValue(Integer.valueOf(-1));
                RefValue count = new RefValue(Integer.valueOf(-1));

                if (opFlg = context.sheetData.getVarIndexPosition((String) varName.value, index, count)) {

                    for (int i = 0; i < ((Integer) count.value).intValue(); i++) {

                        XlsxVarNameDef varNameDef = context.sheetData.getVarNameDef(((Integer) index.value).intValue() + i);

                        if (activeCell.length() > 0) activeCell.append(' ');
                        // Unlike the setters, variable placements here use sx/sy alone, without
                        // the rectangle offset, and text-box placements are not skipped.
                        activeCell.append(new CellPosition(varNameDef.sx, varNameDef.sy).getCellString());

                    }
                }

                if (!opFlg) err = ErrorNo.VarPoint;

                varName.value = "";

            } else {

                if (rec.x < 0 || rec.y < 0 || rec.x > XlsxShared.XLSX_MAX_COLUMN || rec.y > XlsxShared.XLSX_MAX_ROW) {
                    setError(ErrorNo.Locate);
                    return;
                }

                // -1 ends are replaced by the start so that CellPosition receives a complete
                // rectangle. A single cell therefore has width equal to x and height equal to y.
                if (rec.width == -1) rec.width = rec.x;
                if (rec.height == -1) rec.height = rec.y;

                if (activeCell.length() > 0) activeCell.append(' ');
                activeCell.append(new CellPosition(rec).getCellString());
            }
        }
        while (range.value != null && !((String) range.value).equals("") && err == ErrorNo.NoError);

        // When nothing was collected, the sheet's existing activation is left unchanged.
        if (activeCell.length() > 0) {

            // アクティベート情報を保持する文字列をシートにセットする
            context.sheetData.setActivate(activeCell.toString());

        }

        setError(err);

    }

    public void lineRight(BorderStyle style, ExcelColor color) {

        if (!checkOpen()) return;
        // Palette colours are passed with the high byte 0x70 set. The RGB overloads always pass a
        // high byte of 0, so the two forms never share a value.
        applyBorder(StyleProperty.LineRight, style, 0x70000000 | color.getValue());

    }

    public void lineRight(BorderStyle style, Color color) {

        if (!checkOpen()) return;
        // The alpha byte is dropped and only 24-bit RGB is kept. For example, new Color(255, 0, 0)
        // becomes 0x00FF0000.
        applyBorder(StyleProperty.LineRight, style, 0x00FFFFFF & color.getRGB());

    }

    public void lineLeft(BorderStyle style, ExcelColor color) {

        if (!checkOpen()) return;
        applyBorder(StyleProperty.LineLeft, style, 0x70000000 | color.getValue());

    }

    public void lineLeft(BorderStyle style, Color color) {

        if (!checkOpen()) return;
        applyBorder(StyleProperty.LineLeft, style, 0x00FFFFFF & color.getRGB());

    }

    public void lineTop(BorderStyle style, ExcelColor color) {

        if (!checkOpen()) return;
        applyBorder(StyleProperty.LineTop, style, 0x70000000 | color.getValue());

    }

    public void lineTop(BorderStyle style, Color color) {

        if (!checkOpen()) return;
        applyBorder(StyleProperty.LineTop, style, 0x00FFFFFF & color.getRGB());

    }

    public void lineBottom(BorderStyle style, ExcelColor color) {

        if (!checkOpen()) return;
        applyBorder(StyleProperty.LineBottom, style, 0x70000000 | color.getValue());

    }

    public void lineBottom(BorderStyle style, Color color) {

        if (!checkOpen()) return;
        applyBorder(StyleProperty.LineBottom, style, 0x00FFFFFF & color.getRGB());

    }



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

		applyBorder(winBounds, type, excelColor.getValue() | 0x70000000);

	}

	public void box(BorderStyle winBounds, BoxType type, Color color){

		applyBorder(winBounds, type, color.getRGB() & 0xffffff);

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

		if (context.sheetData == null){
			setError(ErrorNo.SheetNo);
			return count;
		}

		count = context.sheetData.getMergeCellCount();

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

		if (context.sheetData == null){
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
			context.sheetData.getMergeCell(i, rect);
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
		if (sheetIndex > 0 && sheetIndex < context.bookData.getSheetCount()){
			xlsxSheetData = (XlsxSheetData) context.bookData.sheetDataList.get(sheetIndex);
		}
		else{
		 xlsxSheetData = context.sheetData;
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

		this.computeAnchor(drawData, range, fromrownumLt, fromrowoffLt, fromcolnumLt, fromcoloffLt, rowToOffRb, tocolnumRb);
		// rowOffset is added after computeAnchor and to both ends, so the drawing moves down whole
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

		if (context.sheetData == null){
			setError(ErrorNo.SheetNo);
			return tempResult ;
		}
		tempResult = context.sheetData.getImageNames();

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
		if (context.sheetData == null){
			setError(ErrorNo.SheetNo);
			return ;
		}
	   // NoError is set explicitly on success, so an error left by an earlier call is cleared.
	   ErrorNo err = ErrorNo.NoError;
		if (!context.sheetData.deleteImage(name)){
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

		if (context.sheetData == null){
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


		computeAnchor(drawData, range, fromrownumLt, fromrowoffLt, fromcolnumLt, fromcoloffLt, rowToOffRb, tocolnumRb);
		drawData.from.row += rowOffset;
		drawData.to.row += rowOffset;

		drawData.shapeType = ShapeType.getEnum(draw_type);
		drawData.DrawType = XlsxDrawType.Shape;
		context.sheetData.createDrawData(drawData, -1);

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

		if (context.sheetData == null){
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

		computeAnchor(drawData, range, fromrownumLt, fromrowoffLt, fromcolnumLt, fromcoloffLt, rowToOffRb, tocolnumRb);
		drawData.from.row += rowOffset;
		drawData.to.row += rowOffset;




		drawData.shapeType = ShapeType.getEnum(draw_type);
		drawData.DrawType = XlsxDrawType.Shape;


		context.sheetData.createDrawData(drawData,-1);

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

		if (context.sheetData == null){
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

		computeAnchor(drawData, range, fromrownumLt, fromrowoffLt, fromcolnumLt, fromcoloffLt, rowToOffRb, tocolnumRb);
		drawData.from.row += rowOffset;
		drawData.to.row += rowOffset;

		drawData.isTextBox = true;
		drawData.shapeType = ShapeType.getEnum(draw_type);
		drawData.DrawType = XlsxDrawType.Shape;

		context.sheetData.createDrawData(drawData,-1);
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

		CT_xf xf = context.bookData.getXf(xfNO);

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

		FillKey fillKey = context.bookData.getFill(xfKey.fillId).fillKey;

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
				rCellAttrInfo.fHidden = (short)("true".equals(xf.protection.hidden.value) ? 1 : "false".equals(xf.protection.hidden.value) ? 0 : Short.parseShort(xf.protection.hidden.value));
			}
			if (XlsxBaseAttr.isValid(xf.protection.locked)){
				rCellAttrInfo.fLocked = (short)("true".equals(xf.protection.locked.value) ? 1 : "false".equals(xf.protection.locked.value) ? 0 : Short.parseShort(xf.protection.locked.value));
			}
		}
		rCellAttrInfo.cIndent = (short)xfKey.alignmentKey.indent;

		BorderKey borderKey = context.bookData.getBorder(xfKey.borderId).borderKey;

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
	 * @param paperKind 未設定時は 9
	 * @param scale 未設定時は 100
	 * @param orientation 未設定時は 2
	 * @param resolution プリンタ設定から読み取った値
	 *
	 */
	public void getPageMode2(RefValue<Integer> paperKind,RefValue<Integer> scale,RefValue<Integer> orientation,RefValue<Integer> resolution)
	{
		if (! checkOpen()) return ;

		if (context.sheetData == null){
			setError(ErrorNo.SheetNo);
			return;
		}

		RefValue<String> pageOrder = new RefValue<String>();

		boolean fitTopage = context.sheetData.getPageSetup(paperKind, scale, orientation,pageOrder);
		// -1 means the value is not set, and the documented defaults replace it. orientation gets
		// its default only when the page is not set to fit.
		if (paperKind.value == -1){
			paperKind.value = 9;
		}

		if (scale.value == -1){
			scale.value = 100;
		}

		if (!fitTopage && orientation.value == -1){
			orientation.value = 2;
		}

		XlsxPrinterSettingsBin printerSettingsBin = new XlsxPrinterSettingsBin();
		context.sheetData.getPrinterSettingsBin(printerSettingsBin);
		// The print resolution is taken from bytes 90 and 91 only when printer settings exist.
		// Otherwise resolution keeps the caller's value.
		if (printerSettingsBin.size != 0) {
			byte[] buf = new byte[2];
			System.arraycopy(printerSettingsBin.data,90, buf, 0, 2);
			resolution.value = (int)ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN).getShort();
		}

		return;
	}

	/**
	 * 用紙のサイズの情報を取得します。
	 * @param height 用紙の高さ
	 * @param width 用紙の幅
	 * @param name 用紙名
	 *
	 */
	public void getPaperSize(RefValue<Integer> height, RefValue<Integer> width, RefValue<String> name)
	{
		if (! checkOpen()) return;

		if (context.sheetData == null){
			setError(ErrorNo.SheetNo);
			return;
		}

		XlsxPrinterSettingsBin printerSettingsBin = new XlsxPrinterSettingsBin();
		context.sheetData.getPrinterSettingsBin(printerSettingsBin);
		if (printerSettingsBin.size != 0) {
			byte[] buf = new byte[2];
			System.arraycopy(printerSettingsBin.data,80, buf, 0, 2);

			// Height and width are little-endian 16-bit values at bytes 80 and 82. For example,
			// bytes 0x9A 0x0B give 0x0B9A, which is 2970.
			height.value = (int)ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN).getShort();

			System.arraycopy(printerSettingsBin.data,82, buf, 0, 2);

			width.value = (int)ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN).getShort();

			// This exact height and width pair is reported as 0 and 0 instead of its real size.
			if (height.value == 2970 && width.value == 2100)
			{
				height.value = 0;
				width.value = 0;
			}

			byte[] stbuf=new byte[64];
			System.arraycopy(printerSettingsBin.data, 102, stbuf, 0, 64);
				try {
					name.value = new String(stbuf,"UTF-16LE");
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

		if (context.sheetData == null){
			setError(ErrorNo.SheetNo);
			return;
		}

		RefValue<Double> left= new RefValue<Double>(0.0);
		RefValue<Double> right= new RefValue<Double>(0.0);
		RefValue<Double> top= new RefValue<Double>(0.0);
		RefValue<Double> bottom= new RefValue<Double>(0.0);
		RefValue<Double> header= new RefValue<Double>(0.0);
		RefValue<Double> footer= new RefValue<Double>(0.0);

		context.sheetData.getPageMargins(left,right,top,bottom,header,footer);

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

		if (context.sheetData == null){
			setError(ErrorNo.SheetNo);
			return;
		}

		// Index 0 is passed for both the header and the footer.
		header.value = context.sheetData.getHeaderString(0);
		footer.value = context.sheetData.getFooterString(0);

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

		if (context.sheetData == null){
			setError(ErrorNo.SheetNo);
			return;
		}

		// readIndex 0 rewinds to the first cell and sets result to 1. Any other value continues
		// from where the previous call stopped.
		if (readIndex == 0){
			context.sheetData.top();
			result.value = 1;
		}

		RefValue<CT_row> lproCurrentRow = new RefValue<CT_row>(new CT_row());
		RefValue<CT_c> lproCurrntcelll = new RefValue<CT_c>(new CT_c());

		// Working copies are used so that row and col change only when a cell is found. At the end
		// of the data they keep the caller's values and result becomes -1.
		RefValue<Integer> rowNum = new RefValue<Integer>(row.value);
		RefValue<Integer> colNum = new RefValue<Integer>(col.value);

		if (context.sheetData.next(rowNum, colNum, lproCurrentRow,
				lproCurrntcelll)) {

			XlsxCellValue xlsxCellValue = new XlsxCellValue();

			lproCurrntcelll.value.getCellValue(xlsxCellValue);

			// The cell's value type is mapped to a code. Codes not listed below leave every output
			// unchanged.
			switch (cellValueTypeSwitchTable()[xlsxCellValue.valueType.ordinal()]) {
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

	
	private String name = null;

	/**
	 * 指定したフォーマット種類を表す文字列を取得します。
	 * 
	 * @param formatNo 処理対象のフォーマットの種類
	 * @return
	 * 取得した書式文字列。
	 * 取得に失敗すると""が返されます。
	 * 種類の番号が1～58で定義がない場合は組み込みのフォーマットを取得します。
	 */
	public String getFormat(int formatNo){
		if(!checkOpen()) return "";
		String ret="";
		CT_numFmt fmt=context.bookData.getNumFmtId(formatNo);
		if(fmt==null){
			// A custom numFmt definition takes precedence over a built-in one. Numbers outside 1
			// to 58, or with no built-in text, give "" when they have no definition.
			if(formatNo>0 && formatNo<=58 && CT_numFmt.getBuiltinNumFmt(formatNo)!=null){//組み込みフォーマット
				ret=CT_numFmt.getBuiltinNumFmt(formatNo);
			}
		}else{
			ret=fmt.numFmtKey.formatCode;
		}
		return ret;
	}
	
	/**
	 * 指定したセルのフォーマットの種類を表す文字列を取得します。
	 * 
	 * @param row 行
	 * @param col 列
	 * @return 取得した書式文字列。<br>
	 * 取得に失敗すると""が返されます。<br>
	 * 種類の番号が1～58で定義がない場合は組み込みのフォーマットを取得します。
	 */
	public String getFormat(int row, int col) {
		if(!checkOpen()) return "";
		CT_c cell=context.sheetData.worksheet.sheetData.selectCell(row, col);
		if(cell==null) return "";
		XlsxCellValue value=new XlsxCellValue();
		cell.getCellValue(value);
		CT_xf xf = context.bookData.getXf(value.xfno);
		if(xf==null) return "";
		XFKey xfKey=xf.xfKey;
		String ret="";
		CT_numFmt fmt=context.bookData.getNumFmtId(xfKey.numFmtId);
		if(fmt==null){
			if(xfKey.numFmtId>0 && xfKey.numFmtId<=58 && CT_numFmt.getBuiltinNumFmt(xfKey.numFmtId)!=null){//組み込みフォーマット
				ret=CT_numFmt.getBuiltinNumFmt(xfKey.numFmtId);
			}
		}else{
			ret=fmt.numFmtKey.formatCode;
		}
		return ret;
	}

	/**
	 * 指定したセルに適用された書式の番号(numFmtId)を取得します。<br>
	 * @param row 行
	 * @param col 列
	 * @return
	 * 書式の番号。<br>
	 * セルが存在しない場合は-1、書式情報がない場合は0が返されます。<br>
	 */
	public int getFormatNo(int row, int col) {
		if(!checkOpen()) return -1;
		CT_c cell=context.sheetData.worksheet.sheetData.selectCell(row, col);
		// A missing cell gives -1, while a cell with no xf gives 0.
		if(cell==null) return -1;
		XlsxCellValue value=new XlsxCellValue();
		cell.getCellValue(value);
		CT_xf xf = context.bookData.getXf(value.xfno);
		if(xf==null) return 0;
		return xf.xfKey.numFmtId;
	}
	
	/**
	 * 指定した値を指定したフォーマットを使用し、テキスト値へ変換を行います。<br>
	 * 
	 * @param cellKind セルの種類。2、3のときは値の先頭にU+0001を付けて変換します。
	 * @param strValue 文字列のセル値
	 * @param numValue 数値のセル値
	 * @param fmtStr 変換を行う書式を表す文字列
	 * @param option フォーマット変換時のオプション
	 * @param isAs1904 1904年を起点とする日付システムを使用するかどうか
	 * @param strChgFmt 変換処理で文字色変更の値が得られた場合に設定されます。
	 * @param pFormatNo 使用した書式の種類を取得します。
	 * @return 変換した文字列
	 */
	public String formatCellData(int cellKind, String strValue, double numValue,
			String fmtStr, int option, boolean isAs1904, 
			RefValue strChgFmt, RefValue pFormatNo) {
		if(!checkOpen()) return "";
		RefValue chgFmt=new RefValue(-1);
		String gs;
		if(cellKind==2 || cellKind==3){
			if(strValue==null || strValue.equals("")){
				String ssr=new String(new char[]{1},0,1);
				// The number is rendered with String.valueOf and the trailing ".0" is removed, so
				// 3.0 gives U+0001 + "3" and 2.5 keeps "2.5". A zero, including -0.0, is written
				// as "0".
				strValue=ssr+((numValue==0)?"0":String.valueOf(numValue));
				if(strValue.endsWith(".0"))
					strValue=strValue.substring(0, strValue.length()-2);
			}else{
				strValue = new StringBuilder(strValue).insert(0, new String(new char[]{1},0,1)).toString();
			}
		}
		gs = Format.formatString(strValue, numValue, fmtStr, option, chgFmt, pFormatNo, isAs1904);
		StringBuilder builder = new StringBuilder(gs);
	    // An empty result returns before strChgFmt is updated, so a colour change reported for
	    // empty output is dropped.
	    if (builder.length() == 0) return builder.toString();
	    if(((Integer)chgFmt.value).intValue() != -1){
	    	strChgFmt.value = chgFmt.value;
	    }
	    //先頭の制御文字を取り除く
	    if (builder.charAt(0) != 0 
	    		&& (cellKind == 2 || cellKind == 3 
	    				|| builder.charAt(0) == 2)) {
	        builder.delete(0,1);
	    }
	    return builder.toString();
	}
	
	/**
	 * 指定した列に設定されている書式番号を取得します。
	 * 
	 * @param col 指定する列番号
	 * @return
	 * 列の書式番号。取得に失敗した場合は0が返されます。
	 */
	public int getColXfNo(int col){
		if(!checkOpen()) return 0;
		if(context.sheetData==null){
			setError(ErrorNo.SheetNo);
			return 0;
		}
		return context.sheetData.getColXfNo(col);
	}
	
	
	/**
	 * 指定した列に設定されている列幅を取得します。
	 * 
	 * @param col 指定する列番号
	 * @return 列幅。
	 * 列幅が設定されていない場合は既定の列幅を返します。取得に失敗した場合は0が返されます。
	 */
	public double getColWidth(int col){
		if(!checkOpen()) return 0;
		RefValue ret=new RefValue(-1.0);
		if(context.sheetData==null){
			setError(ErrorNo.SheetNo);
			return 0;
		}
		context.sheetData.getColWidth(col,ret);
		// An explicit width of 0 is returned as is. Only a negative sentinel falls back to the
		// sheet default (column -1) and then to the built-in default.
		if((double)ret.value==0) return (double)ret.value;
		if((double)ret.value<0){
			context.sheetData.getColWidth(-1,ret);
			if ((double)ret.value<0) {
				// getDefaultColWidth() is divided as an integer, so any fraction of a character is
				// dropped. For example, 2340/256 gives 9, not 9.14.
				ret.value = (double)(getDefaultColWidth()/256);
			}
		}
		double dpx;
		// Widths of 1.625 and above lose a fixed 0.625, and smaller positive widths are scaled
		// down by 1.625, so the two branches meet at 1.0.
		if((double)ret.value>=1.625){
			dpx=(double)ret.value-0.625;
		}else if((double)ret.value>0){
			dpx=(double)ret.value/1.625;
		}else{
			dpx=(double)ret.value;
		}
		// Rounds half away from zero to two decimals. For example, 9.125 gives 8.5, and 1.0 gives
		// 1/1.625 = 0.615, which becomes 0.62.
		ret.value = (double)((long)((dpx * 100) + (((double)ret.value<0)? -0.5:0.5))) / 100;
		return (double)ret.value;
	}
	
	/**
	 * 指定した範囲の列に設定されている列幅を取得します。
	 * 
	 * @param outBuf 幅が格納される配列。1/256文字単位で格納される
	 * @param outBufLen 配列のサイズ
	 */
	public void getColWidthEx(int[] outBuf,int outBufLen){
		if(!checkOpen()) return;
		if(outBufLen==0) return;
		CT_col col;
		if(context.sheetData==null){
			setError(ErrorNo.SheetNo);
			return;
		}
		int defVal,colLen=context.sheetData.getColCount();
		RefValue ret=new RefValue(-1.0);
		context.sheetData.getColWidth(-1,ret);
		if((double)ret.value >= 0){
			defVal=(int)(((double)ret.value)*256);
		}else{
			defVal = getDefaultColWidth();
		}
		// Every slot is filled with the default first, and column entries are then overlaid.
		// Indexes at or beyond outBufLen are skipped.
		for(int i=0;i<outBufLen;i++)
			outBuf[i] = defVal;
		for(int i=0;i<colLen;i++){
			col=context.sheetData.getCol(i);
			// Columns without a width keep the default even when hidden. Later column entries
			// overwrite earlier ones where their ranges overlap.
			if(XlsxBaseAttr.isValid(col.width)){//幅があれば
				if(XlsxBaseAttr.isValid(col.hidden) && ("1".equals(col.hidden.value) || "true".equals(col.hidden.value))){
					defVal=0;//非表示の場合は幅を0とする
				}else{
					// The width is truncated to 1/256 character, so 8.43 gives 2158.
					defVal=(int)(Double.parseDouble(col.width.value)*256);
				}
				for(int j=col.internalMin;j<=col.internalMax;j++){
					if(j<outBufLen)
						outBuf[j]=defVal;
				}
			}
		}
	}
	

	/**
	 * 指定した行の高さを取得します。
	 * 
	 * @param row 指定する行番号
	 * @return
	 * 行の高さ。<br>
	 * 行の高さが設定されていない場合は既定の高さを返します。
	 */
	public double getRowHeight(int row){
		if(!checkOpen()) return 0;
		RefValue pHeight=new RefValue(0.0);
		if(context.sheetData==null){
			setError(ErrorNo.SheetNo);
			return 0;
		}
		context.sheetData.getRowHeight(row, pHeight);
		// -1 means the row has no height of its own, so the sheet default (row -1) is used.
		if((double)pHeight.value==-1){
			context.sheetData.getRowHeight(-1, pHeight);
		}
		return (double)pHeight.value;
	}
	
	/**
	 * 指定した行から行の高さを取得します。
	 * 
	 * @param outBuf 取得した高さを格納する配列。
	 * @param outBufLen 配列のサイズ
	 */
	public void getRowHeightEx(int[] outBuf,int outBufLen){
		if(!checkOpen()) return;
		if(outBufLen==0) return;
		CT_row row;
		if(context.sheetData==null){
			setError(ErrorNo.SheetNo);
			return;
		}
		RefValue ret=new RefValue(0.0);
		context.sheetData.getRowHeight(-1, ret, true);
		// Heights are reported in 1/100 point, so 13.5 gives 1350.
		int defVal=(int)((double)ret.value*100);
		for(int i=0;i<outBufLen;i++)
			outBuf[i]=defVal;
		int rowLen=context.sheetData.getRowCount();
		//ht値のチェックもする必要がある
		for(int i=0;i<rowLen;i++){
			row=context.sheetData.getRow(i);
			if(XlsxBaseAttr.isValid(row.hidden)||//非表示か高さがあれば
 					XlsxBaseAttr.isValid(row.ht)){
				if(outBufLen > row.ry){
					// Hidden takes priority over ht, so a hidden row reports 0 even if it has a
					// height.
					if(XlsxBaseAttr.isValid(row.hidden)){
						defVal=0;
					}else{
						defVal=(int)(Double.parseDouble(row.ht.value)*100);
					}
					outBuf[row.ry]=defVal;
				}
			}
		}
	}

	/**
	 * 縦方向と横方向の改ページの数を取得します。
	 * 
	 * @param vBreakCount 縦方向(列)の改ページ数
	 * @param hBreakCount 横方向(行)の改ページ数
	 */
	public void getBreakCount(RefValue vBreakCount, RefValue hBreakCount){
		if(!checkOpen()) return;
		if(context.sheetData==null){
			setError(ErrorNo.SheetNo);
			return;
		}
		vBreakCount.value=context.sheetData.getColBreaksCount();
		hBreakCount.value=context.sheetData.getRowBreaksCount();
	}

	/**
	 * 縦方向の改ページ位置を取得して渡された配列に設定します。<br>
	 * 必要な個数分の配列領域は事前に生成していることが必要です。<br>
	 * @param vPageBreak 縦方向の改ページ位置が格納される配列。
	 * @param count 取得する件数
	 */
	public void getVBreak(int[] vPageBreak, int count) {
		if(!checkOpen()) return;
		if(context.sheetData==null){
			setError(ErrorNo.SheetNo);
			return;
		}
		RefValue ret;
		// count must not exceed the array length. A fresh RefValue per index means an unset break
		// is stored as 0.
		for(int i=0;i<count;i++){
			ret=new RefValue(0);
			context.sheetData.getColBreak(i, ret);
			vPageBreak[i]=(Integer)ret.value;
		}
	}
	
	/**
	 * 横方向の改ページ位置を取得して渡された配列に設定します。<br>
	 * 必要な個数分の配列領域は事前に生成していることが必要です。<br>
	 * @param hPageBreak 横方向の改ページ位置が格納される配列。
	 * @param count 取得する件数
	 */
	public void getHBreak(int[] hPageBreak, int count) {
		if(!checkOpen()) return;
		if(context.sheetData==null){
			setError(ErrorNo.SheetNo);
			return;
		}
		RefValue ret;
		for(int i=0;i<count;i++){
			ret=new RefValue(0);
			context.sheetData.getRowBreak(i, ret);
			hPageBreak[i]=(Integer)ret.value;
		}
	}
	
	/**
	 * ワークシートのシートモードを取得します。<br>
	 * @param sheetMode ページ設定から取得される値が格納されます。
	 * @param custmMode 印刷オプションから取得される値が格納されます。
	 */
	public void getSheetMode(RefValue sheetMode, RefValue custmMode){
		if(!checkOpen()) return;
		if(context.sheetData==null){
			setError(ErrorNo.SheetNo);
			return;
		}
		// The first three page setup outputs are discarded.
		RefValue unuse1=new RefValue(-1);
		RefValue unuse2=new RefValue(-1);
		RefValue unuse3=new RefValue(-1);
		context.sheetData.getPageSetup(unuse1,unuse2,unuse3,sheetMode);
		context.sheetData.getPrintOptions(custmMode);
		
	}
	
	/**
	 * カラーパレットを取得します。<br>
	 * 
	 * @return 正常に処理されるとパレットの色の配列が取得されます。<br>
	 * パレットがない場合はnullが返されます。
	 */
	public Color[] getColorPalette(){
		if(!checkOpen()) return null;
		// Each call replaces the cached array, so an array returned earlier is not updated.
		if(colorPalette != null) colorPalette=null;
		int count=context.bookData.getPaletteCount();
		if(count<=0) return null;
		// The array always has 64 entries once any palette exists, whatever the count. Alpha is
		// forced to opaque.
		colorPalette=new Color[64];
		int uColor;
		CT_rgbColor rgbColor;
		for(int i=0;i<64;i++){
			rgbColor=context.bookData.getPalette(i);
			uColor=XlsxShared.hexToUint(rgbColor.rgb.value);
			// Only the low 24 bits are used as RRGGBB. For example, "FF336699" gives r=0x33,
			// g=0x66, b=0x99.
			colorPalette[i]=new Color((0xff & (uColor >> 16)),(0xff & (uColor >> 8)),(0xff & uColor),0xff);
		}
		return colorPalette;
	}

	/**
	 * 指定したフォント番号のフォント情報を取得します。<br> 
	 *
	 * @param fontNo フォント番号を指定します。
	 * @param pName フォント名を取得します。
	 * @param pPoint フォントサイズを取得します。
	 * @param pColor フォントの色を取得します。
	 * @param pFlag フォントのフラグを取得します。<br>
	 * bit0:Bold<br>
	 * bit1:Italic<br>
	 * bit2:Strike<br>
	 * bit3:Superscript<br>
	 * bit4:Subscript<br>
	 * @param pUnderline 下線の種類を取得します。下線がない場合は設定されません。
	 */
	public void getFont(int fontNo, RefValue pName, RefValue pPoint, RefValue pColor, RefValue pFlag, RefValue pUnderline) {
	    if(!checkOpen()) return;
	    CT_font font;
	    // When the font number is unknown, none of the outputs are written.
	    if((font=context.bookData.getFont(fontNo))==null)return;
	    FontKey fontKey = font.fontKey;
	    pName.value=fontKey.name;
	    pPoint.value=fontKey.attr.sz;
	    pColor.value=resolveColor(fontKey.attr.col,false);
	    pFlag.value=0;

	    // The flag bits accumulate, so bold plus italic gives 3.
	    if(fontKey.attr.b!=0) { pFlag.value =  (int)pFlag.value | 0x01; }
	    if(fontKey.attr.i!=0) { pFlag.value = (int)pFlag.value | 0x02; }
	    if(fontKey.attr.strike!=0) { pFlag.value = (int)pFlag.value | 0x04; }
	    if(fontKey.attr.vertAlign==2) { pFlag.value = (int)pFlag.value | 0x08; }//Superscript(上付き)
	    if(fontKey.attr.vertAlign==3) { pFlag.value = (int)pFlag.value | 0x10; }//Subscript(下付き)
	    // pUnderline is left untouched when there is no underline, so the caller must initialise
	    // it.
	    if(fontKey.attr.u!=0){
	    	pUnderline.value=fontKey.attr.u;
	    }
	}

	/**
	 * 現在のブックの属性のアイテム数を取得します。
	 *
	 * @param pXf XF数を取得します。
	 * @param pFormat numFmtタグの件数が取得されます。<br>
	 * @param pFont フォントの数を取得します。
	 */
	public void getAttrCount(RefValue pXf, RefValue pFormat, RefValue pFont) {
	    if(!checkOpen())return;
		pXf.value = context.bookData.getXfCount();
		// Negative counts are clamped to 0.
		if (((int)pXf.value) < 0) {
			pXf.value = 0;
		}
	    pFormat.value = context.bookData.getNumFmtCount();
		if (((int)pFormat.value) < 0) {
			pFormat.value = 0;
		}
	    pFont.value = context.bookData.getFontCount();
		if (((int)pFont.value) < 0) {
			pFont.value = 0;
		}
	}

	/**
	 * 指定したワークシートの図形数とグラフ数を取得します。
	 * 
	 * @param shapeCount 指定したシートの図形数
	 * @param graphCount グラフ数(常に0)
	 */
	public void getShapeCount(RefValue shapeCount, RefValue graphCount){
		if(!checkOpen()) return;
		if(context.sheetData==null){
			setError(ErrorNo.SheetNo);
			return;
		}
		shapeCount.value=context.sheetData.getDrawCount();
		graphCount.value=0;//対応しません
	}
	
	/**
	 * 図形の種類を取得します。
	 * 
	 * @param shapeCount 常に0が設定されます
	 * @param graphCount 渡された値に1を加えた値が設定されます
	 */
	public void getShapeType(RefValue shapeCount, RefValue graphCount){
		if(!checkOpen()) return;
		shapeCount.value=0;//対応しません
		// graphCount must already hold an Integer, or the unboxing fails.
		graphCount.value=(Integer)graphCount.value+1;
	}

	/**
	 * 指定した図形番号から図形の情報を取得します。
	 * 
	 * @param shapeNo 取得する図形番号。取得が必要な図形の順番の番号を0から指定します。<br>
	 * @param shapeInfo 取得された図形の情報が設定されます。<br>
	 * @param pPos 取得された図形の位置関係の情報が設定されます。<br>
	 */
	public void getShapeData(int shapeNo, SHAPEDATA shapeInfo, SHAPEPOSITION pPos) {
		if(!checkOpen()) return;
		if(context.sheetData==null){
			setError(ErrorNo.SheetNo);
			return;
		}
		XlsxDrawValue draw=context.sheetData.getDrawValue(shapeNo);
		if(draw==null) return;
		shapeInfo.shapeType = draw.shapeType;
		// Both points are reset first, so shape types with no case below report 0.
		shapeInfo.yellowPoint1 = shapeInfo.yellowPoint2 = 0;
		//図形の種類ごとの調整点の既定値を設定する(該当しなければ0のままとする)
		switch(shapeTypeOrdinalMap()[shapeInfo.shapeType.ordinal()]){
			case 4:
				shapeInfo.yellowPoint1=10800;
				break;
			case 8:
				shapeInfo.yellowPoint1=5400;
				break;
			case 9:
				shapeInfo.yellowPoint1=5400;
				break;
			case 12:
				shapeInfo.yellowPoint1=5400;
				break;
			case 14:
				shapeInfo.yellowPoint1=6326;
				break;
			case 27:
				shapeInfo.yellowPoint1=3600;
				break;
			case 35:
				shapeInfo.yellowPoint1=3600;
				break;
			case 74:
				shapeInfo.yellowPoint1=5400;
				break;
			case 75:
				shapeInfo.yellowPoint1=5400;
				break;
			case 83:
				shapeInfo.yellowPoint1=18900;
				break;
			case 84:
				shapeInfo.yellowPoint1=2700;
				break;
			case 91:
				shapeInfo.yellowPoint1=1800;
				break;
			case 92:
				shapeInfo.yellowPoint1=1800;
				break;
			case 93:
				shapeInfo.yellowPoint1=1800;
				shapeInfo.yellowPoint2=10800;
				break;
			case 94:
				shapeInfo.yellowPoint1=1800;
				shapeInfo.yellowPoint2=10800;
				break;
			case 95:
				shapeInfo.yellowPoint1=3600;
				break;
			case 96:
				shapeInfo.yellowPoint1=1800;
				break;
			case 132:
				shapeInfo.yellowPoint1=5400;
				break;
			default:
				break;
		}
		//調整値(val)が指定されていれば変換して設定する
		if(draw.avLst.gd.size()>1){
			XlsxDrawAvLst_gd gd=(XlsxDrawAvLst_gd) draw.avLst.gd.get(1);
			if(gd!=null && gd.fmla.regionMatches(true, 0, "val", 0, 3)){
				// The text after the four-character prefix is parsed as an integer and scaled by
				// 216/1000, so "val 50000" gives 10800. A non-numeric remainder throws
				// NumberFormatException.
				String sub=gd.fmla.substring(4);
				int yell=Integer.parseInt(sub);
				yell=yell*216/1000;
				shapeInfo.yellowPoint2=yell;
			}
		}
		if(draw.avLst.gd.size()>0){
			XlsxDrawAvLst_gd gd=(XlsxDrawAvLst_gd) draw.avLst.gd.get(0);
			if(gd!=null && gd.fmla.regionMatches(true, 0, "val", 0, 3)){
				String sub=gd.fmla.substring(4);
				int yell=Integer.parseInt(sub);
				yell=yell*216/1000;
				shapeInfo.yellowPoint1=yell;
			}
		}
		
		// Line colour priority is: no line (-1), then a scheme colour with lumMod/lumOff/shade,
		// then an explicit sRGB value, then the style's lnRef scheme colour without tint.
		if(draw.ln.isNoFill){
			shapeInfo.lineColor=-1;
		}else{
			if(draw.ln.solidFill.schemeClr_val!=0){
				shapeInfo.lineColor=Tools.getColorRGB(resolveSchemeColor(draw.ln.solidFill.schemeClr_val));
				shapeInfo.lineColor=applyTint(shapeInfo.lineColor, draw.ln.solidFill.schemeClr_lumMod_val,
						draw.ln.solidFill.schemeClr_lumOff_val,draw.ln.solidFill.schemeClr_shade_val);
			}else if(draw.ln.solidFill.srgbClr_val!=null && draw.ln.solidFill.srgbClr_val.length()!=0){
				shapeInfo.lineColor=XlsxShared.hexToUint(draw.ln.solidFill.srgbClr_val);
				shapeInfo.lineColor=Tools.getColorRGB(shapeInfo.lineColor);
			}else{
				shapeInfo.lineColor=Tools.getColorRGB(resolveSchemeColor(draw.style.lnRef.schemeClr_val));
				shapeInfo.lineColor=applyTint(shapeInfo.lineColor, 0, 0, 0);
			}
		}
		shapeInfo.lineDash=draw.ln.prstDash==null?
				0 : ST_PresetLineDashValues.getIndex(draw.ln.prstDash);
		// The compound type is shifted down by one, and an absent value (-1) maps to 0.
		shapeInfo.lineStyle=draw.ln.cmpd==-1?
				0 : draw.ln.cmpd-1;//線の種類
		// A missing width (0) becomes 9525 EMU, which is one pixel.
		shapeInfo.lineWidth=draw.ln.w==0? 9525 : draw.ln.w;
		// Rotation is stored in 1/60000 degree, so 5400000 gives 90.
		shapeInfo.angle=draw.xfrm_rot==0? 0 : draw.xfrm_rot/60000;
		shapeInfo.flipH=draw.isFlipH;
		shapeInfo.flipV=draw.isFlipV;
		shapeInfo.drawType=draw.DrawType.getValue();
		shapeInfo.arrowStyleS=draw.ln.headEnd_type==null?
				0 : ST_LineEndTypes.getIndex(draw.ln.headEnd_type);
		shapeInfo.arrowSizeS=draw.ln.headEnd_w==null? 
				0 : ST_LineEndSizes.getIndex(draw.ln.headEnd_w)*3;
		// The start arrow size combines both indexes as width*3 + length, like the end arrow.
		shapeInfo.arrowSizeS+=draw.ln.headEnd_len==null? 
				0 : ST_LineEndSizes.getIndex(draw.ln.headEnd_len);
		shapeInfo.arrowStyleE=draw.ln.tailEnd_type==null?
				0 : ST_LineEndTypes.getIndex(draw.ln.tailEnd_type);
		shapeInfo.arrowSizeE=draw.ln.tailEnd_w==null? 
				0 : ST_LineEndSizes.getIndex(draw.ln.tailEnd_w)*3;
		shapeInfo.arrowSizeE+=draw.ln.tailEnd_len==null? 
				0 : ST_LineEndSizes.getIndex(draw.ln.tailEnd_len);
		shapeInfo.isNoFill=draw.isNoFill;
		shapeInfo.isHalfCls=draw.solidFill.schemeClr_alpha_val!=0;
		shapeInfo.isHalfCls|=draw.solidFill.srgbClr_alpha_val!=0;
		if(draw.solidFill.schemeClr_val!=0){
			shapeInfo.fillColor=Tools.getColorRGB(resolveSchemeColor(draw.solidFill.schemeClr_val));
			shapeInfo.fillColor=applyTint(shapeInfo.fillColor, draw.solidFill.schemeClr_lumMod_val,
					draw.solidFill.schemeClr_lumOff_val,draw.solidFill.schemeClr_shade_val);
		}else if(draw.solidFill.srgbClr_val!=null && draw.solidFill.srgbClr_val.length()!=0){
			shapeInfo.fillColor=XlsxShared.hexToUint(draw.solidFill.srgbClr_val);
			shapeInfo.fillColor=Tools.getColorRGB(shapeInfo.fillColor);
		}else{
			shapeInfo.fillColor=Tools.getColorRGB(resolveSchemeColor(draw.style.fillRef.schemeClr_val));
			shapeInfo.fillColor=applyTint(shapeInfo.fillColor, 0, 0, 0);
		}
		shapeInfo.isImage=false;
		if(draw.DrawType==XlsxDrawType.Picture){//画像
			shapeInfo.isImage=true;
			byte[] ret=new byte[draw.dwSize];
			// Exactly dwSize bytes are copied, so pEntry must hold at least that many.
			System.arraycopy(draw.pEntry, 0, ret, 0, draw.dwSize);
			shapeInfo.image=ret;
			// The metafile check is a case-sensitive test on the file extension.
			if(draw.fileName.endsWith(".emf") || 
					draw.fileName.endsWith(".pct")){
				shapeInfo.bMetafile=true;
			}else{
				shapeInfo.bMetafile=false;
			}
		}
		//テキストボックス判定
		shapeInfo.isTextBox=draw.isTextBox;
		// A text box whose first paragraph has no runs is reported as not a text box.
		if(shapeInfo.isTextBox && draw.txBody.ps.size()>0){
			XlsxDrawTxBody_p p=(XlsxDrawTxBody_p) draw.txBody.ps.get(0);
			if(p.rs.size()==0){
				shapeInfo.isTextBox=false;
			}
		}
		//マージンサイズの設定
		if(shapeInfo.textMargin==null){
			shapeInfo.textMargin=new Rectangle();
		}
		shapeInfo.textMargin.x=25;
		shapeInfo.textMargin.width=25;
		shapeInfo.textMargin.y=13;
		shapeInfo.textMargin.height=13;
		// Insets equal to these constants keep the 25/13 defaults. Other values are divided by
		// 3600, so 72000 gives 20.
		if(draw.txBody.lIns!=90000){shapeInfo.textMargin.x=draw.txBody.lIns/3600;}
		if(draw.txBody.tIns!=46800){shapeInfo.textMargin.y=draw.txBody.tIns/3600;}
		if(draw.txBody.rIns!=90000){shapeInfo.textMargin.width=draw.txBody.rIns/3600;}
		if(draw.txBody.bIns!=46800){shapeInfo.textMargin.height=draw.txBody.bIns/3600;}
		//座標位置
		pPos.sx=draw.from.col;
		// Offsets are divided by 9525 EMU per pixel and truncated.
		pPos.sxh=draw.from.colOff/9525;
		pPos.sy=draw.from.row;
		pPos.syv=draw.from.rowOff/9525;
		pPos.ex=draw.to.col==-1?draw.from.col:draw.to.col;
		// When the end anchor is absent (-1), the end is the start plus the extent. For example,
		// colOff 19050 (2 px) plus ext_cx 952500 (100 px) gives 102, with ex kept at the start
		// column.
		pPos.exh=draw.to.colOff==-1?pPos.sxh+draw.ext_cx/9525:draw.to.colOff/9525;
		pPos.ey=draw.to.row==-1?draw.from.row:draw.to.row;
		pPos.eyv=draw.to.rowOff==-1?pPos.syv+draw.ext_cy/9525:draw.to.rowOff/9525;
		
		shapeInfo.fPrintsWithSheet=draw.fPrintsWithSheet;
	}





	/// <summary>
	/// テキストボックスの配置設定を取得する
	/// </summary>
	/// <param name="drawIndex">図形の番号</param>
	/// <param name="tb">テキストボックスの配置情報</param>
	public boolean getTextBoxInfo(int drawIndex, TEXTBOXINFO tb)
	{
		int i;

		if (!checkOpen())
		{
			return false;
		}

		if (context.sheetData == null)
		{
			setError(ErrorNo.SheetNo);
			return false;
		}

		XlsxDrawValue drawValue = context.sheetData.getDrawValue(drawIndex);

		// When there is no drawing at this index, true is still returned and tb is left unchanged;
		// only a drawing that is not a text box returns false.
		if (drawValue != null)
		{
			if (!drawValue.isTextBox)
			{
				return false;
			}

			// The alignment comes from the anchor, the rotation from vert and alcH only from the
			// first paragraph; a negative index becomes 0.
			tb.alcV = (short)drawValue.txBody.anchor;
			tb.rot = (short)drawValue.txBody.vert;
			tb.row = drawValue.txBody.ps.size();
			tb.col = new int[tb.row];

			/*
			 * 段落毎の属性を参照
			 */
			for (i = 0; i < tb.row; i++)
			{
				XlsxDrawTxBody_p p = (XlsxDrawTxBody_p)drawValue.txBody.ps.get(i);

				if (i == 0)
				{
					tb.alcH = (short)ST_TextAlignType.getIndex(p.pPr_algn);
				}

				if (tb.alcH < 0)
				{
					tb.alcH = 0;
				}

				// Each entry of col is the number of runs in that paragraph, so col has one entry
				// per paragraph.
				tb.col[i] = p.rs.size();
			}

			/*
			 * 回転の指定に応じて配置設定を補正する
			 */
			switch(tb.rot)
			{
			case 1:
			case 7:
				switch(tb.alcH)
				{
				case 1:
					switch(tb.alcV)
					{
					case 1:
						tb.alcV = 2;
						tb.alcH = 6;
						break;
					case 3:
						tb.alcV = 2;
						tb.alcH = 5;
						break;
					}
					break;
				case 5:
					switch(tb.alcV)
					{
					case 1:
						tb.alcH = 6;
						break;
					case 2:
						tb.alcV = 1;
						tb.alcH = 1;
						break;
					case 3:
						tb.alcV = 1;
						break;
					}
					break;
				case 6:
					switch(tb.alcV)
					{
					case 1:
						tb.alcV = 3;
						break;
					case 2:
						tb.alcV = 3;
						tb.alcH = 1;
						break;
					case 3:
						tb.alcV = 3;
						tb.alcH = 5;
						break;
					}
					break;
				// In the default branch anchorCtr picks alcV: 0 gives 1 and anything else gives 2.
				default:
					switch(tb.alcV)
					{
					case 1:
						tb.alcV = drawValue.txBody.anchorCtr == 0 ? (short)1 : (short)2;
						tb.alcH = 6;
						break;
					case 2:
						tb.alcV = drawValue.txBody.anchorCtr == 0 ? (short)1 : (short)2;
						tb.alcH = 1;
						break;
					case 3:
						tb.alcV = drawValue.txBody.anchorCtr == 0 ? (short)1 : (short)2;
						tb.alcH = 5;
						break;
					}
					break;
				}

				break;
			case 4:
				switch(tb.alcH)
				{
				case 1:
					switch(tb.alcV)
					{
					case 1:
						tb.alcV = 2;
						tb.alcH = 6;
						break;
					case 2:
						tb.alcV = 2;
						tb.alcH = 1;
						break;
					default:
						tb.alcV = 2;
						tb.alcH = 5;
						break;
					}
					break;
				case 5:
					switch(tb.alcV)
					{
					case 1:
						tb.alcV = 1;
						tb.alcH = 6;
						break;
					case 2:
						tb.alcV = 1;
						tb.alcH = 1;
						break;
					default:
						tb.alcV = 1;
						tb.alcH = 5;
						break;
					}
					break;
				case 6:
					switch(tb.alcV)
					{
					case 1:
						tb.alcV = 3;
						tb.alcH = 6;
						break;
					case 2:
						tb.alcV = 3;
						tb.alcH = 1;
						break;
					default:
						tb.alcV = 3;
						tb.alcH = 5;
						break;
					}
					break;
				}
				break;
			case 5:
				switch(tb.alcH)
				{
				case 1:
					switch(tb.alcV)
					{
					case 1:
						tb.alcV = 2;
						tb.alcH = 5;
						break;
					case 2:
						tb.alcV = 2;
						tb.alcH = 1;
						break;
					default:
						tb.alcV = 2;
						tb.alcH = 6;
						break;
					}
					break;
				case 5:
					switch(tb.alcV)
					{
					case 1:
						tb.alcV = 3;
						tb.alcH = 5;
						break;
					case 2:
						tb.alcV = 3;
						tb.alcH = 1;
						break;
					default:
						tb.alcV = 3;
						tb.alcH = 6;
						break;
					}
					break;
				case 6:
					switch(tb.alcV)
					{
					case 1:
						tb.alcV = 1;
						tb.alcH = 5;
						break;
					case 2:
						tb.alcV = 1;
						tb.alcH = 1;
						break;
					default:
						tb.alcV = 1;
						tb.alcH = 6;
						break;
					}
					break;
				}
				break;
			}
		}

		return true;
	}

	/// <summary>
	/// テキストボックスのデータを取得する
	/// </summary>
	public void	getTextBoxData(int drawIndex, int index1, int index2, TEXTBOXDATA tb)
	{
		if (!checkOpen())
		{
			return;
		}

		if (context.sheetData == null)
		{
			setError(ErrorNo.SheetNo);
			return;
		}

		XlsxDrawValue drawValue = context.sheetData.getDrawValue(drawIndex);

		if (drawValue != null)
		{
			XlsxDrawTxBody_p p = (XlsxDrawTxBody_p)drawValue.txBody.ps.get(index1);
			XlsxDrawTxBody_r r = (XlsxDrawTxBody_r)p.rs.get(index2);

			// An empty run is returned as a single space, so the text is never empty.
			tb.text = (r.t != null && !r.t.equals("")) ? r.t : " ";

			/* ------------------------------------------------------------------------
			 * 文章文字列に予約語がある場合は置き換える
			 */
			if (XlsxVarName.isKeyWord(r.t))
			{
				CT_txBody txBody = drawValue.txBody_DontTouch;
				CT_p p2 = (CT_p)txBody.getFirstChild();

				if (p2 != null)
				{
					CT_r r2 = (CT_r)p2.getFirstChild();

					if (r2 != null && r2.t != null)
					{
						tb.text = r2.t.nodeValue;
					}
				}
			}

			tb.fontName = "";

			// "+mn-lt" refers to the theme's minor font and gives no name, so fontName stays
			// empty.
			if (r.latin.typeface != null && !r.latin.typeface.equals("")
				&& r.latin.typeface.compareTo("+mn-lt") != 0)
			{
				tb.fontName = r.latin.typeface;
			}

			if (r.sz != 0)
			{
				// Size is stored in hundredths of a point: 1100 gives 11.0.
				tb.fontPoint = r.sz / (double)100;
			}

			// Style bits are ORed into what tb already holds, so the caller must clear fontStyle
			// first.
			if (r.b != 0)
			{
				tb.fontStyle |= FontStyle.Bold.getValue();
			}

			if (r.i != 0)
			{
				tb.fontStyle |= FontStyle.Italic.getValue();
			}

			if (r.u != null)
			{
				tb.fontULine = ST_CompoundLine.getIndex(r.u);
			}

			// Colour order is: the run's scheme colour with tint, then its explicit hex colour,
			// then the shape style's font colour, and black last.
			if (r.rPr_solidFill.schemeClr_val != 0)
			{
				tb.fontColor = applyTint(
					Tools.getColorRGB(resolveSchemeColor(r.rPr_solidFill.schemeClr_val)),
					r.rPr_solidFill.schemeClr_lumMod_val,
					r.rPr_solidFill.schemeClr_lumOff_val,
					r.rPr_solidFill.schemeClr_shade_val
					);
			}
			else if (r.rPr_solidFill.srgbClr_val != null && !r.rPr_solidFill.srgbClr_val.equals(""))
			{
				tb.fontColor = Tools.getColorRGB(XlsxShared.hexToUint(r.rPr_solidFill.srgbClr_val));
			}
			else
			{
				if (drawValue.style.fontRef.schemeClr_val != 0)
				{
					tb.fontColor = applyTint(
						Tools.getColorRGB(resolveSchemeColor(drawValue.style.fontRef.schemeClr_val)),
						0,
						0,
						0
					);
				}
				else
				{
					tb.fontColor = Tools.rgb(0, 0, 0);
				}
			}
		}
	}

	/// <summary>
	/// 文字列が日付か数値か文字列か識別する
	/// </summary>
	/// <param name="row">対象の開始行</param>
	/// <param name="col">対象の開始列</param>
	/// <returns>0:対象外、1:数値以外、2:数値、3:日付</returns>
	public int getDataType(int row, int col)
	{
		if (!checkOpen())
		{
			return 0;
		}

		int dataType;

		/* ------------------------------------------------------------------------
		 * セルを取得する
		 */
		CT_c cell = context.sheetData.worksheet.sheetData.selectCell(row, col);

		if (cell == null)
		{
			return 0;
		}

		/* ------------------------------------------------------------------------
		 * セルのデータ種別を取得する
		 */
		XlsxCellValue cellValue = new XlsxCellValue();

		cell.getCellValue(cellValue);

		dataType = 0;

		// Only these four value types are classified; every other type, and a missing cell,
		// returns 0.
		switch (cellValueTypeSwitchTable()[cellValue.valueType.ordinal()])
		{
			case 4:
			case 6:
			case 7:
			case 8:
				if (cellValue.valueType == XlsxCellValueType.Double)
				{
					dataType = 2;
				}
				else
				{
					dataType = 1;
				}

				CT_xf xf = context.bookData.getXf(cellValue.xfno);

				if (xf == null)
				{
					break;
				}

				XFKey xfKey = xf.xfKey;
				CT_numFmt numFmt = context.bookData.getNumFmtId(xfKey.numFmtId);

				String formatCode = "";

				// With no custom format, ids 1 to 58 fall back to the built-in format codes; for
				// any other id formatCode stays empty and the type stays 1 or 2.
				if (numFmt == null && xfKey.numFmtId > 0 && xfKey.numFmtId <= 58)
				{
					formatCode = CT_numFmt.getBuiltinNumFmt(xfKey.numFmtId);
				}
				else if (numFmt != null)
				{
					formatCode = numFmt.numFmtKey.formatCode;
				}

				if (formatCode != null)
				{
					int loop = formatCode.length();

					for (int i = 0; i < loop; i++)
					{
						char ch = formatCode.charAt(i);

						if (Character.isLowerCase(ch))
						{
							ch = Character.toUpperCase(ch);
						}

						// Bracketed parts such as colour or locale tags are skipped with nesting
						// counted, so their letters never count as date letters.
						if (ch == '[')
						{
							int cnt = 1;

							while (cnt != 0)
							{
								i++;

								ch = formatCode.charAt(i);

								if (ch == '[')
								{
									cnt++;
								}

								if (ch == ']')
								{
									cnt--;
								}
							}
							continue;
						}

						// Any of G, Y, M, D, H or S outside brackets, in either case, makes the
						// value a date: "yyyy/mm/dd" gives 3 and "0.00" stays 2.
						if (ch == 'G' || ch == 'Y' || ch == 'M' || ch == 'D' || ch == 'H' || ch == 'S')
						{
							dataType = 3;
							break;
						}
					}
				}

				break;
		}

		return dataType;
	}

	/// <summary>
	/// 結合セルの先頭行列を取得する
	/// </summary>
	/// <param name="row">行位置</param>
	/// <param name="col">列位置</param>
	public Point getMergeTop(int row, int col)
	{
		// x holds the row and y the column; the input is returned unchanged when the book is not
		// open, the cell or its format is missing, or the cell is in no merged area.
		Point p = new Point(row, col);

		if (!checkOpen())
		{
			return p;
		}

		/* ------------------------------------------------------------------------
		 * セルを取得する
		 */
		CT_c cell = context.sheetData.worksheet.sheetData.selectCell(row, col);

		if (cell == null)
		{
			return p;
		}

		/* ------------------------------------------------------------------------
		 * セルのデータ種別を取得する
		 */
		XlsxCellValue cellValue = new XlsxCellValue();

		cell.getCellValue(cellValue);

		CT_xf xf = context.bookData.getXf(cellValue.xfno);

		if (xf == null)
		{
			return p;
		}

		int mergeCount = context.sheetData.getMergeCellCount();
		int index;

		for (index = 0; index < mergeCount; ++index)
		{
			RectArea area = new RectArea();

			context.sheetData.getMergeCell(index, area);

			// The first merged area holding the cell wins.
			if (XlsxShared.intersectRect(area.sx, area.sy, area.ex, area.ey, row, col, row, col))
			{
				p.x = area.sx;
				p.y = area.sy;
				break;
			}
		}

		return p;
	}

	/// <summary>
	/// セル範囲の参照文字列を組み立てる
	/// </summary>
	/// <param name="reset">trueの場合はエラー値をクリアする</param>
	private void buildRangeRef(boolean reset)
	{
		int row1 = 0;
		int col1 = 0;
		int row2 = 0;
		int col2 = 0;

		char[] buf = new char[256];
		int index = 0;

		/* ----------------------------------------------------------------------------
		 * row1,col1
		 */
		buf[index++] = 'A';

		String macroName = String.format("%d", 1);

		for (int i = 0; i < macroName.length(); ++i)
		{
			buf[index++] = macroName.charAt(i);
		}

		buf[index++] = ':';

		/* ----------------------------------------------------------------------------
		 * row2,col2
		 */
		buf[index++] = 'A';

		macroName = String.format("%d", 1);

		for (int i = 0; i < macroName.length(); ++i)
		{
			buf[index++] = macroName.charAt(i);
		}

		macroName = new String(buf, 0, index);

		// The error is only cleared when reset is true.
		if (reset)
		{
			error = ErrorNo.NoError;
		}
	}

	/// <summary>
	/// オープン前のワーク領域を初期化する
	/// </summary>
	/// <param name="state"></param>
	private static void resetState(XlsxWriteState state)
	{
		if (state == null)
		{
			return;
		}

		state.openMode = OpenMode.NotOpen;
		state.count = 0;
		state.filePath = "";
		state.password = "";
		state.scale = 11.0;
		state.outputStream = null;
		state.zip = null;
		state.bookData = null;
		state.sheetData = null;
		state.rowIndex = 0;
		state.columnIndex = 0;
		state.isWritten = false;
		state.isClosed = false;
	}

	/// <summary>
	/// オープン時のワーク領域を解放する
	/// </summary>
	/// <param name="state"></param>
	private static void disposeState(XlsxWriteState state)
	{
		if (state == null)
		{
			return;
		}

		// Each part is released once and set to null, so calling this twice does no harm.
		if (state.zip != null)
		{
			state.zip.dispose();
			state.zip = null;
		}

		if (state.bookData != null)
		{
			state.bookData.dispose();
			state.bookData = null;
		}
	}

	/// <summary>
	/// ブックがオープンされていることをチェックする
	/// </summary>
	private boolean checkOpen()
	{
		// A missing context and a book that is not loaded both set NotOpen.
		if (context == null || context.bookData == null)
		{
			setError(ErrorNo.NotOpen);
			return false;
		}

		// Every call starts here, so a call that succeeds no longer reports an earlier error.
		setError(ErrorNo.NoError);
		return true;
	}

	/// <summary>
	/// アドレスを解析する
	/// </summary>
	/// <param name="bookData">定義名を検索するブック</param>
	/// <param name="pwra">アドレス文字列</param>
	/// <param name="oa">「,」以降の文字列</param>
	/// <param name="cmd">予約語の場合の予約語部分</param>
	/// <returns>セル範囲</returns>
	private Rectangle parseRange(XlsxBookData bookData, String pwra, RefValue oa, RefValue cmd)
	{
		// This returns the shared defaultRect itself, so a caller that changes it changes the
		// result of later calls too.
		if (archive == CellKind.Pos)
		{
			return defaultRect;
		}

		/* ------------------------------------------------------------------------
		 * 「_[x:y]」形式のオフセット指定を取得する
		 */
		String pos = pwra;
		Point start = new Point(0, 0);

		// The offset is "_[column:row]" and is added to the address found below; with no offset
		// both parts stay 0.
		if (pos != null && !pos.equals(""))
		{
			int index = pos.indexOf("_[");
			String temp;

			if (index >= 0)
			{
				temp = pos.substring(index + 2);
				index = temp.indexOf(":");

				if (index >= 0)
				{
					start.x = Integer.parseInt(temp.substring(0, index));
					temp = temp.substring(index + 1);
					index = temp.indexOf("]");

					if (index >= 0)
					{
						start.y = Integer.parseInt(temp.substring(0, index));
					}
				}
			}
		}

		Rectangle rect = new Rectangle(0, 0, -1, -1);

		oa.value = "";

		// For a reserved word, cmd gets the text before any comma or "_[", and only the offset
		// goes into x and y.
		if (XlsxVarName.isKeyWord(pwra))
		{
			String addr = pwra;

			int index = addr.indexOf(",");

			if (index >= 0)
			{
				oa.value = addr.substring(index + 1);
			}

			if (index < 0)
			{
				index = addr.indexOf("_[");
			}

			if (index >= 0)
			{
				addr = addr.substring(0, index);
			}

			cmd.value = addr;
			rect.x = start.x;
			rect.y = start.y;

			return rect;
		}

		String addr = pwra.toUpperCase();
		boolean isBetween = false;
		boolean err = true;
		int index;

		for (index = 0; index < pwra.length(); ++index)
		{
			if (addr.charAt(index) != ' ')
			{
				if (addr.charAt(index) >= 'A' && addr.charAt(index) <= 'Z')
				{
					err = false;
					if (isBetween)
					{
						// Columns are read as letters in base 26 with no zero digit, so "AB" gives
						// 1*26+2 = 28 here and 27 after the shift to zero-based below.
						rect.width = rect.width * 26 + (addr.charAt(index) - 'A' + 1);
					}
					else
					{
						rect.x = rect.x * 26 + (addr.charAt(index) - 'A' + 1);
					}
					// 16384 columns and 1048576 rows are the sheet limits; any address beyond them
					// goes to the defined-name lookup.
					if (rect.x > 16384)
					{
						err = true;
					}
				}

				if (addr.charAt(index) >= '0' && addr.charAt(index) <= '9')
				{
					err = false;
					if (isBetween)
					{
						rect.height = rect.height * 10 + (addr.charAt(index) - '0');
					}
					else
					{
						rect.y = rect.y * 10 + (addr.charAt(index) - '0');
					}
					if (rect.y > 1048576)
					{
						err = true;
					}
				}

				if (err)
				{
					break;
				}

				if (addr.charAt(index) == ':')
				{
					isBetween = true;
					rect.width = rect.height = 0;
				}

				// A comma or "_[" ends the address; the text after the comma becomes oa and the
				// "_[" part was already read as the offset.
				if (addr.charAt(index) == ',' || (addr.charAt(index) == '_' && index + 1 < addr.length() && addr.charAt(index + 1) == '['))
				{
					break;
				}

				// Any other underscore, a backslash or a non-Latin-1 character means the text is a
				// name rather than an address.
				if (addr.charAt(index) == '_' || addr.charAt(index) == '\\' || addr.charAt(index) >= 0x100)
				{
					err = true;
					break;
				}
			}
		}

		if (err)
		{
			/* --------------------------------------------------------------------
			 * 定義名にあるアドレスを解析する
			 */
			String macroName = "";

			// 定義名は大文字小文字を区別するため、入力どおりの文字列で検索する
			addr = pwra;
			index = pwra.indexOf(",");

			if (index >= 0)
			{
				oa.value = addr.substring(index + 1);
			}
			else
			{
				oa.value = "";
			}

			if (index < 0)
			{
				index = pwra.indexOf("_[");
			}

			if (index >= 0)
			{
				addr = addr.substring(0, index);
			}

			/* --------------------------------------------------------------------
			 * definedNameにあるアドレスを分解する
			 */
			rect.y = -1;
			rect.x = -1;

			macroName = addr;

			DefinedNameKey key;

			key = new DefinedNameKey();

			key.name = macroName;
			key.createMode = false;
			key.localSheetId = context.count;

			// The first pass looks for a name scoped to the current sheet (context.count) and the
			// second for a book-wide name (-1), so the loop runs at most twice.
			while (true)
			{
				/* ------------------------------------------------------------------------
				 * 定義名の親ワークシートからチェック
				 */
				index = bookData.searchDefinedNameNo(key);

				if (index >= 0)
				{
					CT_definedName definedName = bookData.getDefinedName(index);

					if (definedName != null)
					{
						RefValue sheetId = new RefValue(Integer.valueOf(-1));
						RefValue r1 = new RefValue(Integer.valueOf(-1));
						RefValue c1 = new RefValue(Integer.valueOf(-1));
						RefValue r2 = new RefValue(Integer.valueOf(-1));
						RefValue c2 = new RefValue(Integer.valueOf(-1));

						FormulaCtrl formula = new FormulaCtrl();

						formula.analysString(definedName.nodeValue, null, context.bookData);

						if (formula.getFirstAddress(sheetId, r1, c1, r2, c2))
						{
							// A name is only used when it points at the current sheet; otherwise
							// the search moves on to the book-wide scope.
							if (Integer.parseInt(context.sheetData.sheet.sheetId.value) == ((Integer)sheetId.value).intValue())
							{
								rect.x = (Integer)r1.value;
								rect.y = (Integer)c1.value;
								rect.width = (Integer)r2.value;
								rect.height = (Integer)c2.value;

								// A second corner of -1 from the formula means a single cell, so
								// it is set to the first corner before the offset is applied.
								if (rect.width == -1)
								{
									rect.width = rect.x;
								}

								if (rect.height == -1)
								{
									rect.height = rect.y;
								}

								rect.x += start.x;
								rect.y += start.y;
								rect.width += start.x;
								rect.height += start.y;

								return rect;
							}
						}
					}
				}

				if (key.localSheetId == -1)
				{
					break;
				}

				key.localSheetId = -1;
			}

			// When no name matches, x and y are -1, which callers can test for.
			return rect;
		}

		// Addresses are one-based, so the -1 makes them zero-based before the offset is added;
		// "B2_[1:3]" gives x = 2-1+1 = 2 and y = 2-1+3 = 4.
		rect.x += start.x - 1;
		rect.y += start.y - 1;

		// Without a colon, width and height stay -1, so a single cell keeps its second corner
		// unset.
		if (isBetween)
		{
			rect.width += start.x - 1;
			rect.height += start.y - 1;
		}

		// Here oa takes the text after the comma from the original string, so it keeps its case.
		if (index < pwra.length() && addr.charAt(index) == ',')
		{
			oa.value = pwra.substring(index + 1);
		}

		return rect;
	}





    /**
     * Resolves cellRef to one cell. For a variable name the result is the first entry that is not
     * a text box, offset by the area origin. Returns false when there is no sheet or when both
     * coordinates come back as -1.
     */
    private boolean resolvePosition(XlsxBookData bookData, RefValue x, RefValue y) {
        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return false;
        }
        RefValue refLocation = new RefValue(cellRef);
        RefValue temp = new RefValue("");
        Rectangle rect = parseRange(bookData, (String) refLocation.value, refLocation, temp);
        if ((temp.value == null) || ((String) temp.value).equals("")) {
            x.value = rect.x;
            y.value = rect.y;
            if (rect.x == -1 && rect.y == -1) return false;
            return true;
        }
        RefValue intVal1 = new RefValue(-1);
        RefValue intVal2 = new RefValue(-1);
        boolean result = context.sheetData.getVarIndexPosition((String) temp.value, intVal1, intVal2);
        if (result) {
            for (int i = 0; i < (Integer) intVal2.value; i++) {
                XlsxVarNameDef tgtVDef = context.sheetData.getVarNameDef((Integer) intVal1.value + i);
                if (tgtVDef.txtBoxId != 0 && tgtVDef.txBody != null) continue;
                x.value = tgtVDef.sx + rect.x;
                y.value = tgtVDef.sy + rect.y;
                return result;
            }
        }
        return result;
    }

    /**
     * Returns the target range with width and height holding the last column and row; a reference
     * that does not parse falls back to the current position.
     */
    private Rectangle getCellRange() {
        Rectangle cellRect = new Rectangle(-1, -1, -1, -1);
        RefValue locationNo = new RefValue("");
        RefValue tgtNo = new RefValue("");
        cellRect = parseRange(context.bookData, cellRef, locationNo, tgtNo);
        if (cellRect.x == -1 || cellRect.y == -1) {
            RefValue row = new RefValue(0);
            RefValue col = new RefValue(0);
            getCurrentPos(row, col);
            cellRect.x = (Integer) row.value;
            cellRect.y = (Integer) col.value;
        }
        if (cellRect.width == -1) {
            cellRect.width = cellRect.x;
        }
        if (cellRect.height == -1) {
            cellRect.height = cellRect.y;
        }
        return cellRect;
    }

    /**
     * Applies one style property to every cell named by cellRef, or merges the range. Errors are
     * reported through setError, and after a failed cell no further cells or areas are processed.
     */
    private void applyCellAttribute(StyleProperty property, String textValue, double doubleValue, int intValue) {
        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return;
        }
        String refStr = cellRef;
        boolean complete = false;
        ErrorNo err = ErrorNo.NoError;
        RefValue locationNo = new RefValue("");
        RefValue tgtNo = new RefValue("");
        XFKey xfkey = new XFKey();
        // One pass per area. parseRange leaves the unparsed rest of the reference in locationNo,
        // and the loop stops when that is empty or an error is recorded.
        do {
            if (locationNo.value != null && !((String) locationNo.value).equals("")) refStr = (String) locationNo.value;
            Rectangle rect = parseRange(context.bookData, refStr,
                    locationNo, tgtNo);
            // Merging needs at least two cells; width -1 means the reference named a single cell.
            if (property == StyleProperty.MergeCells
                    && (rect.width == -1 || rect.x == rect.width && rect.y == rect.height)) {
                setError(ErrorNo.Param);
                return;
            }
            // A variable name places each of its entries relative to the area's top-left cell,
            // skipping entries that carry both a text box id and a body. This path is refused in
            // File stream mode.
            if ((tgtNo.value != null) && !((String) tgtNo.value).equals("")) {
                if (streamMode == StreamMode.File) {
                    setError(ErrorNo.Action);
                    return;
                }
                RefValue intVal1 = new RefValue(-1);
                RefValue intVal2 = new RefValue(-1);
                complete = context.sheetData.getVarIndexPosition((String) tgtNo.value, intVal1, intVal2);
                if (complete) {
                    for (int i = 0; i < (Integer) intVal2.value; i++) {
                        XlsxVarNameDef tgtVDef = context.sheetData.getVarNameDef((Integer) intVal1.value + i);
                        if (tgtVDef.txtBoxId != 0 && tgtVDef.txBody != null) continue;
                        complete = applyStyleAt(tgtVDef.sx + rect.x, tgtVDef.sy + rect.y,
                                -1, -1, property, textValue, doubleValue, intValue);
                        if (!complete) break;
                    }
                }
                if (!complete) err = ErrorNo.VarPoint;
                tgtNo.value = "";
                // In a do-while, continue jumps to the loop condition, so any remaining areas are
                // still processed.
                continue;
            }
            // These bounds are the last zero-based column (16383) and row (1048575) of an xlsx
            // sheet. x is the column and y the row, as the loops below show.
            if (rect.x < 0 || rect.y < 0 || rect.x > XlsxShared.XLSX_MAX_COLUMN || rect.y > XlsxShared.XLSX_MAX_ROW) {
                setError(ErrorNo.Locate);
                return;
            }
            // In the Rectangle, width and height hold the last column and row, inclusive, not
            // sizes; -1 means a single cell.
            if (rect.height == -1) {
                rect.height = rect.y;
            }
            if (rect.width == -1) {
                rect.width = rect.x;
            }
            if (property != StyleProperty.MergeCells) {
                int rw = rect.y;
                while (rw <= rect.height) {
                    int col = rect.x;
                    // Cells are styled row by row and the first failure stops the whole call;
                    // cells already changed keep their new style.
                    while (col <= rect.width && (complete = applyStyleAt(col, rw, -1, -1, property, textValue,
                            doubleValue, intValue))) {
                        col++;
                    }
                    if (!complete) break;
                    rw++;
                }
                if (!complete) {
                    err = ErrorNo.Attr;
                }
                continue;
            }
            context.sheetData.setMergeCell(rect.x, rect.y, rect.width, rect.height,
                    intValue == 0);
        } while (locationNo.value != null && !((String) locationNo.value).equals("") && err == ErrorNo.NoError);
        setError(err);
    }

    private boolean applyStyleAt(int fromX, int fromY, int toX, int toY, StyleProperty property,
                                 String textValue, double doubleValue, int intValue) {
        // tmpx and tmpy equal fromX and fromY, so every setter below covers exactly one cell.
        int tmpx = fromX;
        int tmpy = fromY;
        boolean result = true;
        FontKey fkey = null;
        FillKey bkey = null;
        AlignmentKey akey = null;
        ProtectionKey pkey = null;
        int st = 0;

        CT_c tcell = context.sheetData.worksheet.sheetData.selectCell(fromX, fromY);
        // A cell that does not exist, or has internals -1, takes style index 0.
        if (tcell != null && tcell.internals != -1) st = tcell.internals;
        CT_xf txf = context.bookData.getXf(st);
        // These ranges compare enum indexes, so they depend on the declaration order of
        // StyleProperty; a property added between FontName and FontULine would get a font key too.
        if (property.getIndex() >= StyleProperty.FontName.getIndex() && property.getIndex() <= StyleProperty.FontULine.getIndex()) {
            int fontIdx = txf != null ? txf.xfKey.fontId : 0;
            CT_font tmpFont = context.bookData.getFont(fontIdx);
            // A missing font or fill makes the caller stop and report ErrorNo.Attr.
            if (tmpFont == null) return false;
            // The font record at fontIdx is not edited here; changes go into a new FontKey handed
            // to setFont.
            fkey = new FontKey();
            tmpFont.fontKey.copyTo(fkey);
            fkey.attr.scheme = -1;
        }
        if (property.getIndex() >= StyleProperty.Pattern.getIndex() && property.getIndex() <= StyleProperty.BackColor.getIndex()) {
            int fillIdx = txf != null ? txf.xfKey.fillId : 0;
            CT_fill tmpFill = context.bookData.getFill(fillIdx);
            if (tmpFill == null) return false;
            bkey = new FillKey();
            tmpFill.fillKey.copyTo(bkey);
        }
        if (property.getIndex() >= StyleProperty.HorizontalAlignment.getIndex() && property.getIndex() <= StyleProperty.ShrinkToFit.getIndex()) {
            akey = new AlignmentKey();
            if (txf != null && txf.xfKey.alignmentKey != null) {
                txf.xfKey.alignmentKey.copyTo(akey);
            }
        }
        if (property == StyleProperty.Locked) {
            pkey = new ProtectionKey();
            // The existing protection is copied only when bit 0x20 of ApplyFlags is set; otherwise
            // the key starts from ProtectionKey's defaults.
            if (txf != null &&  ((txf.xfKey.ApplyFlags & 0x20) != 0)) {
                txf.xfKey.protectionKey.copyTo(pkey);
            }
        }

        // Case numbers come from buildPropertyIndexes by ordinal. 7 to 12 are the border cases
        // handled in applyBorder; a number not listed here changes nothing and still returns true.
        switch (buildPropertyIndexes()[property.ordinal()]) {
            case 1:
                NumFmtKey numFmtKey = new NumFmtKey();
                numFmtKey.formatCode = textValue;
                context.sheetData.setNumFmt(fromX, fromY, tmpx, fromY, numFmtKey);
                break;
            case 2:
                fkey.name = textValue;
                context.sheetData.setFont(fromX, fromY, tmpx, tmpy, fkey);
                break;
            case 3:
                fkey.attr.sz = doubleValue;
                context.sheetData.setFont(fromX, fromY, tmpx, tmpy, fkey);
                break;
            case 4:
                ColorDefine coNo = new ColorDefine();
                // Palette colors go through getColorPal, with palette 0 becoming automatic; other
                // values are taken as RGB.
                if (isIndex(intValue)) {
                    int temp = getColorPal(intValue);
                    if (temp == 0)
                        coNo.set_auto(temp);
                    else
                        coNo.set_indexed(temp);
                } else {
                    coNo.set_rgb(intValue);
                }
                fkey.attr.col = coNo;
                context.sheetData.setFont(fromX, fromY, tmpx, tmpy, fkey);
                break;
            case 5:
                if (intValue == 0) {
                    fkey.attr.b = 0;
                    fkey.attr.i = 0;
                    fkey.attr.strike = 0;
                    fkey.attr.vertAlign = 0;
                } else {
                    // Each flag only turns its attribute on, and attributes not in the mask keep
                    // the cell's current setting; only 0 clears all four. Down is tested after Up,
                    // so it wins when both are set.
                    if ((intValue & FontStyle.Bold.getValue()) != 0) {
                        fkey.attr.b = intValue;
                    }
                    if ((intValue & FontStyle.Italic.getValue()) != 0) {
                        fkey.attr.i = intValue;
                    }
                    if ((intValue & FontStyle.Strike.getValue()) != 0) {
                        fkey.attr.strike = intValue;
                    }
                    if ((intValue & FontStyle.Up.getValue()) != 0) {
                        fkey.attr.vertAlign = ST_VerticalAlignRun.getIndex("superscript");
                    }
                    if ((intValue & FontStyle.Down.getValue()) != 0) {
                        fkey.attr.vertAlign = ST_VerticalAlignRun.getIndex("subscript");
                    }
                }
                context.sheetData.setFont(fromX, fromY, tmpx, tmpy, fkey);
                break;
            case 6:
                fkey.attr.u = intValue;
                context.sheetData.setFont(fromX, fromY, tmpx, tmpy, fkey);
                break;
            case 14:
                // the pattern number is held in bits 24-30 of the value
                int patternNo = intValue >> 24 & 0x7f;
                // Example: 0x03000000 gives 3; 0 or anything above 19 becomes 1.
                if (patternNo <= 0 || patternNo > 19) patternNo = 1;
                // Moving to pattern 1 from any other pattern swaps the foreground and background
                // colors; staying on 1 leaves them as they are.
                if (bkey.attr.patternType != 1 && patternNo == 1) {
                    ColorDefine tmp = bkey.attr.fgcol;
                    bkey.attr.fgcol = bkey.attr.bgcol;
                    bkey.attr.bgcol = tmp;
                }
                bkey.attr.patternType = patternNo;
                context.sheetData.setFill(fromX, fromY, tmpx, tmpy, bkey);
                break;
            case 15:
                // Under pattern 1 this color is ignored and no fill is written.
                if (bkey.attr.patternType != 1) {
                    coNo = new ColorDefine();
                    if (isIndex(intValue)) {
                        int temp = getColorPal(intValue);
                        if (temp == 0)
                            coNo.set_auto(1);
                        else
                            coNo.set_indexed(temp);
                    } else {
                        coNo.set_rgb(intValue);
                    }
                    // For pattern 2 the new color goes into bgcol. The old bgcol moves to fgcol,
                    // or fgcol becomes index 65 when the old bgcol has no valid flags or the color
                    // maps to palette 0.
                    if (bkey.attr.patternType == 2) {
                        if (bkey.attr.bgcol.validFlgs == 0 || getColorPal(intValue) == 0) {
                            bkey.attr.fgcol.set_indexed(65);
                        } else {
                            bkey.attr.fgcol = bkey.attr.bgcol;
                        }
                        bkey.attr.bgcol = coNo;
                    } else {
                        bkey.attr.fgcol = coNo;
                    }
                    context.sheetData.setFill(fromX, fromY, tmpx, tmpy, bkey);
                }
                break;
            case 16:
                coNo = new ColorDefine();
                if (isIndex(intValue)) {
                    int temp = getColorPal(intValue);
                    if (temp == 0)
                        coNo.set_auto(1);
                    else
                        coNo.set_indexed(temp);
                } else {
                    coNo.set_rgb(intValue);
                }
                // Patterns up to 2 are promoted to solid, with the new color in front and the old
                // foreground moved behind; higher patterns only change bgcol.
                if (bkey.attr.patternType <= 2) {
                    bkey.attr.patternType =  ST_PatternType.getIndex("solid");
                    bkey.attr.bgcol = bkey.attr.fgcol;
                    bkey.attr.fgcol = coNo;
                } else {
                    bkey.attr.bgcol = coNo;
                }
                context.sheetData.setFill(fromX, fromY, tmpx, tmpy, bkey);
                break;
            case 17:
                // Values from General up map to 1-based indexes, so General gives 1 and General+2
                // gives 3. Smaller values mean left alignment with the value used as the indent.
                if (intValue >= HorizontalAlignment.General.getValue()) {
                    akey.horizontal = intValue - HorizontalAlignment.General.getValue() + 1;
                } else {
                    akey.horizontal = ST_HorizontalAlignment.getIndex("left");
                    akey.indent = intValue;
                }
                context.sheetData.setAlignment(fromX, fromY, tmpx, tmpy, akey);
                break;
            case 18:
                akey.vertical = intValue;
                context.sheetData.setAlignment(fromX, fromY, tmpx, tmpy, akey);
                break;
            case 19:
                switch (intValue) {
                    // The codes 100 to 103 map to fixed rotations; 255 is the xlsx value for
                    // vertical stacked text.
                    case 101:
                        akey.textRotation = 255;
                        break;
                    case 100:
                        akey.textRotation = 0;
                        break;
                    case 102:
                        akey.textRotation = 90;
                        break;
                    case 103:
                        akey.textRotation = 180;
                        break;
                    default:
                        // Anything outside -90..90 and outside the Orientation.Horz..Turn90 codes
                        // falls back to 0 instead of failing.
                        if (intValue < -90 || (intValue > 90 && intValue < Orientation.Horz.getValue())
                                || intValue > Orientation.Turn90.getValue()) {
                            intValue = 0;
                        }
                        if (intValue < 0) {
                            // Negative angles are stored as 90 plus their size, so -30 becomes
                            // |-30 - 90| = 120 and -90 becomes 180; angles from 0 to 90 are kept
                            // as given.
                            intValue = Math.abs(intValue - 90);
                        }
                        akey.textRotation = (int) intValue;
                }
                context.sheetData.setAlignment(fromX, fromY, tmpx, tmpy, akey);
                break;
            case 20:
                akey.wrapText = (intValue != 0 ? 1 : 0);
                context.sheetData.setAlignment(fromX, fromY, tmpx, tmpy, akey);
                break;
            case 21:
                akey.shrinkToFit = (intValue != 0 ? 1 : 0);
                context.sheetData.setAlignment(fromX, fromY, tmpx, tmpy, akey);
                break;
            case 24:
                pkey.locked = (intValue != 0 ? 1 : 0);
                pkey.valid = 1;
                context.sheetData.setProtection(fromX, fromY, tmpx, tmpy, pkey);
                break;
        }
        return result;
    }

    /**
     * Draws one border side or diagonal on cellRef's cells, all with one shared BorderDefine.
     * Variable-name failures report ErrorNo.VarPoint, and range failures ErrorNo.Attr.
     */
    private void applyBorder(StyleProperty property, BorderStyle border, int color) {
        if (!checkOpen()) return;
        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return;
        }
        String refStr = cellRef;
        boolean setOK = false;
        ErrorNo err = ErrorNo.NoError;
        RefValue locationNo = new RefValue("");
        RefValue tgtNo = new RefValue("");
        Rectangle rect;
        BorderDefine bd = new BorderDefine();
        // A palette color that maps to 0 becomes automatic; a non-index value is taken as RGB.
        if (isIndex(color)) {
            int temp = getColorPal(color);
            if (temp == 0)
                bd.col.set_auto(temp);
            else
                bd.col.set_indexed(temp);
        } else {
            bd.col.set_rgb(color);
        }
        // the line style number is held in the top byte of the value
        bd.styleNo = (border.getValue() >> 24) + 1;
        do {
            if ((locationNo.value != null) && !((String) locationNo.value).equals("")) {
                refStr = (String) locationNo.value;
            }
            rect = parseRange(context.bookData, refStr, locationNo, tgtNo);
            if (rect.height == -1) rect.height = rect.y;
            if (rect.width == -1) rect.width = rect.x;
            if ((tgtNo.value != null) && !((String) tgtNo.value).equals("")) {
                RefValue intVal1 = new RefValue(-1);
                RefValue intVal2 = new RefValue(-1);
                setOK = context.sheetData.getVarIndexPosition((String) tgtNo.value, intVal1, intVal2);
                if (setOK) {
                    for (int i = 0; i < (Integer) intVal2.value; i++) {
                        XlsxVarNameDef tgtVDef = context.sheetData.getVarNameDef((Integer) intVal1.value + i);
                        if (!(tgtVDef.txtBoxId != 0 && tgtVDef.txBody != null)) {
                            // Each variable entry gets a border on its own single cell, whatever
                            // the area's extent.
                            int locatex = rect.x + tgtVDef.sx;
                            int locatey = rect.y + tgtVDef.sy;
                            switch (buildPropertyIndexes()[property.ordinal()]) {
                                case 7:
                                    setOK = context.sheetData.rightLine(locatex, locatey, locatex, locatey, bd);
                                    break;
                                case 8:
                                     setOK = context.sheetData.leftLine(locatex, locatey, locatex, locatey, bd);
                                    break;
                                case 9:
                                    setOK = context.sheetData.overLine(locatex, locatey, locatex, locatey, bd);
                                    break;
                                case 10:
                                    setOK = context.sheetData.underLine(locatex, locatey, locatex, locatey, bd);
                                    break;
                                case 11:
                                    setOK = context.sheetData.diagLine(
                                            locatex, locatey, locatex, locatey,
                                            bd, 2);
                                    break;
                                case 12:
                                    setOK = context.sheetData.diagLine(
                                            locatex, locatey, locatex, locatey,
                                            bd, 1);
                                    break;
                            }
                            if (!setOK) break;
                        }
                    }
                }
                if (!setOK) err = ErrorNo.VarPoint;
                tgtNo.value = "";
                continue;
            }
            if (rect.x == -1 || rect.y == -1 || rect.x > XlsxShared.XLSX_MAX_COLUMN || rect.y > XlsxShared.XLSX_MAX_ROW) {
                setError(ErrorNo.Locate);
                return;
            }
            switch (buildPropertyIndexes()[property.ordinal()]) {
                case 7:
                    setOK = context.sheetData.rightLine(rect.x, rect.y, rect.width, rect.height, bd);
                    break;
                case 8:
                    setOK = context.sheetData.leftLine(rect.x, rect.y, rect.width, rect.height, bd);
                    break;
                case 9:
                    setOK = context.sheetData.overLine(rect.x, rect.y, rect.width, rect.height, bd);
                    break;
                case 10:
                    setOK = context.sheetData.underLine(rect.x, rect.y, rect.width, rect.height, bd);
                    break;
                case 11:
                    setOK = context.sheetData.diagLine(
                            rect.x, rect.y, rect.width, rect.height,
                            bd, 2);
                    break;
                case 12:
                    setOK = context.sheetData.diagLine(
                            rect.x, rect.y, rect.width, rect.height,
                            bd, 1);
                    break;
            }
            if (!setOK) err = ErrorNo.Attr;
        } while (locationNo.value != null && !((String) locationNo.value).equals("") && err == ErrorNo.NoError);
        setError(err);
    }

private XlsxWriteState subContext;

/**
 * 指定方向の枠線を設定します。
 * 
 * @param style 枠線のスタイル
 * @param type 枠線の方向タイプ
 * @param clr 色
 */
private void applyBorder(BorderStyle style, BoxType type, int clr)
{
	if( checkOpen() == false ) return;

	if( context.sheetData == null ){
		setError(ErrorNo.SheetNo);
		return;
	}
	String addr = cellRef;
	RefValue<String> addr2 = new RefValue<String>("");
	RefValue<String> varName = new RefValue<String>("");
	ErrorNo err = ErrorNo.NoError;
	boolean ret;
	BorderDefine dfn = new BorderDefine();
	Rectangle pt;

	// A color whose top byte is 0x70 is a palette index in its low 24 bits. Index 0 is written as
	// automatic color; any other value is taken as RGB.
	if (isIndex(clr))
	{
		int idx = getColorPal(clr);
		if (idx == 0)
		{
			// 自動
			dfn.col.set_auto(idx);
		}
		else
		{
			// インデックス指定
			dfn.col.set_indexed(idx);
		}
	}
	else
	{
		dfn.col.set_rgb(clr);
	}
	// The style's top byte, plus one, is the stored style number. For example, a value of
	// 0x02000000 gives 2 + 1 = 3.
	dfn.styleNo = (style.getValue()>>24) + 1;

	// parseRange leaves any remaining address text in addr2. The loop goes on until nothing is
	// left or an error is recorded.
	do
	{
		if (addr2.value != null && addr2.value.equals("") == false)
		{
			addr = addr2.value; 
		}
		pt = parseRange(context.bookData, addr, addr2, varName);
		if (varName.value != null && !varName.value.equals(""))
		{
			RefValue<Integer> varIndex = new RefValue<Integer>(-1);
			RefValue<Integer> varCount = new RefValue<Integer>(-1);
			ret = context.sheetData.getVarIndexPosition(varName.value, varIndex, varCount);
			if( ret ) {
				for(int i=0 ; i<varCount.value ; i++)
				{
					XlsxVarNameDef vName = context.sheetData.getVarNameDef(varIndex.value + i); 
					// Variable entries that own a text box with body text get no border.
					if (vName.txtBoxId != 0 &&  vName.txBody != null)	continue;

					// Variable offsets are relative to the parsed range origin. Each entry is
					// bordered as a single cell.
					int x1 = pt.x + vName.sx;
					int y1 = pt.y + vName.sy;

					switch (type)
					{
						case Box:
							ret = context.sheetData.boxLine(x1, y1, x1, y1, dfn);
							break;
						case Ltc:
							ret = context.sheetData.ltcLine(x1, y1, x1, y1, dfn);
							break;
						case Over:
							ret = context.sheetData.overLine(x1, y1, x1, y1, dfn);
							break;
						case Under:
							ret = context.sheetData.underLine(x1, y1, x1, y1, dfn);
							break;
						case Left:
							ret = context.sheetData.leftLine(x1, y1, x1, y1, dfn);
							break;
						case Right:
							ret = context.sheetData.rightLine(x1, y1, x1, y1, dfn);
							break;
						default:
							ret = context.sheetData.boxLine(x1, y1, x1, y1, dfn);
							break;
					}
					if (ret == false)	break;
				}
			}
			if (ret == false)	err = ErrorNo.VarPoint;

			varName.value = "";
		}
		else
		{
			// A range without an end means a single cell. Width and height hold end coordinates,
			// not sizes.
			if (pt.height == -1)	pt.height = pt.y;
			if (pt.width == -1)		pt.width  = pt.x;

			// These are the last zero-based column and row of an xlsx sheet: 16384 columns and
			// 1048576 rows.
			if (pt.x == -1 || pt.y == -1 || pt.x > XlsxShared.XLSX_MAX_COLUMN || pt.y > XlsxShared.XLSX_MAX_ROW)
			{
				setError(ErrorNo.Locate);
				return;
			}
			switch (type)
			{
				case Box:
					ret = context.sheetData.boxLine(pt.x, pt.y, pt.width, pt.height, dfn);
					break;
				case Ltc:
					ret = context.sheetData.ltcLine(pt.x, pt.y, pt.width, pt.height, dfn);
					break;
				case Over:
					ret = context.sheetData.overLine(pt.x, pt.y, pt.width, pt.height, dfn);
					break;
				case Under:
					ret = context.sheetData.underLine(pt.x, pt.y, pt.width, pt.height, dfn);
					break;
				case Left:
					ret = context.sheetData.leftLine(pt.x, pt.y, pt.width, pt.height, dfn);
					break;
				case Right:
					ret = context.sheetData.rightLine(pt.x, pt.y, pt.width, pt.height, dfn);
					break;
				default:
					ret = context.sheetData.boxLine(pt.x, pt.y, pt.width, pt.height, dfn);
					break;
			}
			if (ret == false)	err = ErrorNo.Attr;
		}
	} while(addr2.value != null && addr2.value.equals("") == false && err == ErrorNo.NoError);

	setError(err);
}

public int getColorPal(int idx)
{
	return (idx & 0xffffff);
}

public boolean isIndex(int clr)
{
	if (clr>>24 == 0x70)	return true;
	return false;
}

private int resolveColor(ColorDefine col, boolean pal)
{
	if ((col.validFlgs & (0x08|0x10))!=0)
	{
		// The theme number is shifted by one before lookup. A negative theme gives -1 as the base
		// color.
		int baseClr = col.theme >= 0 ? resolveSchemeColor(col.theme + 1) : -1;
		if (col.tint != 0.0)
		{
			int tnt = 0;
			int shade = 0;

			if (col.tint > 0.0)
			{
				tnt = Tools.round9((int)(col.tint * 1000), 10.0) * 1000;
			}
			if (col.tint < 0.0)
			{
				shade = Tools.round9((int)(col.tint * -1000), 10.0) * 1000;
			}
			// applyTint reads val2 as the percentage to keep. A pure tint therefore also gives a
			// nonzero shade, so applyTint does not take its "shade == 0" unchanged path.
			shade = shade != 0 ? 100 * 1000 - shade : 100 * 1000 - tnt;
			return applyTint(Tools.getColorRGB(baseClr), shade, tnt, 0);
		}

		return Tools.rgb((short)((baseClr >> 16) & 0xff), (short)((baseClr >> 8) & 0xff), (short)((baseClr) & 0xff));
	}
	if ((col.validFlgs & 0x04)!=0)
	{
		return Tools.rgb((short)((col.rgb >> 16) & 0xff), (short)((col.rgb >> 8) & 0xff), (short)((col.rgb) & 0xff));
	}
	if ((col.validFlgs & 0x01)!=0)
	{
		int clr = col.indexed;
		// Indexed color 0 is read as palette entry 64, which yields black from getPalette.
		if (clr == 0) clr = 64;
		return getPalette(clr);
	}
	if ((col.validFlgs & 0x02) != 0)
	{
		return getPalette(pal ? 65 : 64);
	}
	return getPalette(pal ? 65 : 64);
}

private int resolveSchemeColor(int idx)
{
	if (idx < 0 || idx >= ST_SchemeColorVal.getCount())	return -1;

	// Scheme indices 1 and 2, and the same slots 12 higher, come from the fixed table rather than
	// the workbook theme.
	boolean modifyToSchemeColor = idx == 2 || idx == 2 + 12 || idx == 1 || idx == 1 + 12;
	return modifyToSchemeColor ? ST_SchemeColorVal.getColorFromIndex(idx) : context.bookData.themeSchemeColorVal[idx];
	
}

private static int applyTint(int clr, int shade, int tnt, int alpha)
{
	int ret;
	int val;
	int val2;

	val2 = shade!=0 ? (shade / 1000) : 0;
	val = tnt!=0 ? (tnt/1000) : 0;

	// This one base color gets fixed results for the listed shade percentages instead of the
	// formula. Any other percentage returns the base color unchanged.
	switch (clr)
	{
		case 0xe1ecee:
			switch(val2)	{
				case 10:	return Tools.rgb(0x1d, 0x1b, 0x11);
				case 25:	return Tools.rgb(0x4a, 0x45, 0x2a);
				case 50:	return Tools.rgb(0x94, 0x8b, 0x54);
				case 75:	return Tools.rgb(0xc5, 0xbe, 0x97);
				case 90:	return Tools.rgb(0xdd, 0xd9, 0xc3);
			};
			return Tools.rgb(0xee, 0xec, 0xe1);
		default:
			break;
	};
	if ( clr==0xffffff && alpha==50000 )
	{
		return Tools.rgb(0xbc, 0xbc, 0xbc);
	}

	if (shade == 0)
	{
		ret = clr;
	}
	else
	{
		// The low byte is taken as red and bits 16-23 as blue. This matches the byte order
		// produced by getPalette.
		short r = (short)(clr & 0xff);
		short g = (short)((clr >> 8) & 0xff);
		short b = (short)((clr >> 16) & 0xff);
		// A tint moves each channel val percent of the way toward 255. For example, with val 40 a
		// channel of 100 gains about 62.
		if (val != 0)
		{
			// tint
			r += Tools.round9((255 - r) * val, 100.0);
			g += Tools.round9((255 - g) * val, 100.0);
			b += Tools.round9((255 - b) * val, 100.0);
		}
		else
		{
			// shade
			r -= (r * (100 - val2) / 100);
			g -= (g * (100 - val2) / 100);
			b -= (b * (100 - val2) / 100);
		}

		ret = Tools.rgb(r, g, b);
	}
	return ret;
}

public int getPalette(int colorIndex)
{
	java.awt.Color col;

	// Index 65 is fixed white. Any index outside 0-63 is black.
	if (colorIndex == 65)	return Tools.rgb(255, 255, 255);
	if (colorIndex < 0 || colorIndex >= 64)	return Tools.rgb(0, 0, 0);
		 
	if (colorPalette != null)
	{
		col = colorPalette[colorIndex];
		int rgb = col.getRGB();
		// This swaps red and blue from Java's ARGB order. For example, 0xFF102030 becomes
		// 0x302010.
		return ((rgb>>16) & 0xff) | (rgb&0xff00) | ((rgb<<16) & 0xff0000);
	}
	return Tools.getDefaultPaletteRGB(colorIndex);
}

/**
 * The temporary file is created only to obtain a unique name and is then deleted. Returns "" if
 * creation fails.
 */
private String createTempPath()
{
	String ret = "";
	File cTmpPath;

	try
	{
		if (pendingText != null && !pendingText.equals(""))
		{
			cTmpPath = File.createTempFile("xlsx", ".tmp", new File(pendingText));
		}
		else
		{
			cTmpPath = File.createTempFile("xlsx", ".tmp");
		}
		ret = cTmpPath.getPath();
		cTmpPath.delete(); // tmpファイル削除
	}
	catch (Exception ex)
	{
	}
	return ret;
}

public void setError(ErrorNo err)
{
	error = err;
}

/**
 * 新規ブックの作成
 */
private int createBook2(String path, int sheetCount, ExcelVersion version, XlsxWriteState data)
{
	if (data == null)	return -1;

	// Any book already open on this state is closed without saving.
	if (data.openMode != OpenMode.NotOpen) closeBook2(false, data);

	buildRangeRef(true);

	if (path == null || path.equals(""))
	{
		setError(ErrorNo.InvalidFileName);
		return -1;
	}
	if (path.length() > 516)
	{
		setError(ErrorNo.MaxFileName);
		return -1;
	}
	// A sheet count of zero or less creates 3 sheets.
	if (sheetCount <= 0)	sheetCount = 3;

	// Archive and book setup is serialized on a lock shared by all instances.
	synchronized(lock)
	{
		data.zip = new XlsxZip();

		data.bookData = new XlsxBookData();

		data.zip.streamMode = streamMode;
		data.zip.temporaryPath = pendingText;
		// On failure the half-built state is disposed, so the caller sees NotOpen and a cleared
		// state.
		if (data.zip.createXmlx(version.getValue()) == false)
		{
			setError(ErrorNo.NotOpen);
			disposeState(data);
			return -1;
		}
		if (data.bookData.getElementData(data.zip) == false)
		{
			setError(ErrorNo.NotOpen);
			disposeState(data);
			return -1;
		}

		if (sheetCount > 0)
		{
			for(int i=0 ; i<sheetCount ; i++)
				data.bookData.createNewSheet(null, -1, null);
		}

	}
	data.filePath = path;
	data.openMode = OpenMode.Create;

	data.sheetData = data.bookData.selectSheet(0);

	return 0;
}


/**
 * 既存ブックを開く
 */
private int openBook2(String path, XlsxWriteState data)
{
	if (data == null)	return -1;

	if (data.openMode != OpenMode.NotOpen) closeBook2(false, data);

	buildRangeRef(true);

	if (path == null || path.equals(""))
	{
		setError(ErrorNo.InvalidFileName);
		return -1;
	}
	if (path.length() > 516)
	{
		setError(ErrorNo.MaxFileName);
		return -1;
	}

	synchronized(lock)
	{
		data.zip = new XlsxZip();
		data.bookData = new XlsxBookData();

		data.zip.streamMode = streamMode;
		data.zip.temporaryPath = pendingText;
		if (data.zip.loadXmlx(path,  null) == false)
		{
			setError(ErrorNo.NotOpen);
			disposeState(data);
			return -1;
		}
		if (data.bookData.getElementData(data.zip) == false)
		{
			setError(ErrorNo.NotOpen);
			disposeState(data);
			return -1;
		}
	}
	CT_font font = data.bookData.getFont(0);
	if( font != null)
		data.scale = font.fontKey.attr.sz;

	updateDefaultSize(data);

	data.filePath = path;
	data.openMode = OpenMode.Read;

	data.sheetData = data.bookData.selectSheet(0);

	return 0;
}

/**
 * 既存Excelブックを開く(バインド形式)
 */
private int openOverlayBook(String bindPath, String outPath, String password, XlsxWriteState data)
{
	if (data == null)	return -1;

	if (data.openMode != OpenMode.NotOpen) closeBook2(false, data);

	buildRangeRef(true);

	if (bindPath == null || bindPath.equals(""))
	{
		setError(ErrorNo.InvalidFileName);
		return -1;
	}
	if (bindPath.length() > 516 || (outPath != null && !outPath.equals("") && outPath.length() > 516 ))
	{
		setError(ErrorNo.MaxFileName);
		return -1;
	}

	synchronized(lock)
	{
		// The workbook is loaded from outPath when one is given. filePath still records bindPath.
		String path = (outPath != null && !outPath.equals("")) ? outPath : bindPath;

		data.zip = new XlsxZip();
		data.bookData = new XlsxBookData();

		data.zip.streamMode = streamMode;
		data.zip.temporaryPath = pendingText;
		if (data.zip.loadXmlx(path, password) == false)
		{
			setError(ErrorNo.CannotOpen);
			disposeState(data);
			return -1;
		}
		if (data.bookData.getElementData(data.zip) == false)
		{
			setError(ErrorNo.CannotOpen);
			disposeState(data);
			return -1;
		}
	}
	CT_font font = data.bookData.getFont(0);
	if( font != null)
		data.scale = font.fontKey.attr.sz;

	updateDefaultSize(data);

	data.filePath = bindPath;

	// A non-empty outPath gives Overlay mode. Otherwise the book is written back in ReadWrite
	// mode.
	data.openMode = (outPath != null && outPath.equals("") == false) ? OpenMode.Overlay : OpenMode.ReadWrite;

	data.sheetData = data.bookData.selectSheet(0);

	return 0;
}


private void closeBook2(boolean save, XlsxWriteState data)
{
	if (checkOpen() == false)	return;

	ErrorNo err = ErrorNo.NoError;
	boolean ret;

	// Books opened read-only skip all saving but are still disposed.
	if (save && data.openMode != OpenMode.Read)
	{
		if (data.isWritten)	data.bookData.initFormulaAnswer();
		if (data.isClosed)	data.bookData.fullCalcOnLoad();
		ret = updateCustomProperties(data);
		err = ret?ErrorNo.NoError:ErrorNo.Write;
		ret = data.bookData.setElementData();
		if (ret == false)
		{
			err = ErrorNo.Write;
		}
		else
		{
			ret = data.zip.saveXmlx(data.filePath);
			if (ret == false)	err = ErrorNo.Write;
		}

		// When an output stream is attached, the saved file is copied to it in one read.
		if (data.outputStream != null)
		{
			try {
				File tmpFile = new File(data.filePath);
				FileInputStream fs = new FileInputStream(tmpFile);
				byte[] bs = new byte[(int)tmpFile.length()];
				fs.read(bs);

				data.outputStream.write(bs);
				fs.close();
			}
			catch(Exception ex)
			{
				err = ErrorNo.Stream;
			}
		}
	}
	// This field holds a file path here. That file is deleted whether or not saving ran.
	if( data.password!=null && !data.password.equals("") )
	{
		File tmpFile = new File(data.password);
		tmpFile.delete();
	}

	setError(err);

	disposeState(data);

	buildRangeRef(false);

	return;
}

private boolean updateCustomProperties(XlsxWriteState data)
{
	if (data.bookData.xlsxCustom == null)
		return true;
	// The current sheet index is saved so the selection can be restored after scanning.
	int ttIdx = data.count;
	int propCount = data.bookData.xlsxCustom.getCount();

	for(int i=0 ; i<propCount ; i++ )
	{
		CT_property prop = data.bookData.xlsxCustom.getProperty(i);
		if (prop == null)	continue;
		if (XlsxBaseAttr.isValid(prop.linkTarget) == false)
			continue;
		String addr = prop.linkTarget.value;
		
		String sheetName = "";

		// A "Sheet!Address" link is split at the first '!'. Without a sheet name, the text is
		// looked up as a workbook-level defined name.
		int loadIdx = addr.indexOf("!");
		int offset=-1;
		Rectangle pt = new Rectangle(-1, -1, -1, -1);

		if (loadIdx > 0)
		{
			sheetName = addr.substring(0, loadIdx);
			addr = addr.substring(loadIdx + 1, addr.length());
		}
		else
		{
			if (checkOpen() && data.sheetData != null)
			{
				DefinedNameKey key = new DefinedNameKey();

				key.name = addr;
				key.createMode = false;
				key.localSheetId = -1;

				int nIdx = data.bookData.searchDefinedNameNo(key);
				CT_definedName def;
				if (nIdx >= 0)
				{
					def = data.bookData.getDefinedName(nIdx);

					if (def != null)
					{
						RefValue<Integer> sheetNo = new RefValue<Integer>(1);
						RefValue<Integer> startX = new RefValue<Integer>(-1), startY = new RefValue<Integer>(-1);
						RefValue<Integer> endX = new RefValue<Integer>(-1), endY = new RefValue<Integer>(-1);

						FormulaCtrl ctrl = new FormulaCtrl();
						ctrl.analysString(def.nodeValue, null, data.bookData);

						RefValue<Integer> num = new RefValue<Integer>(0);
						boolean ret = ctrl.getAreaAddress(0, num, sheetNo, startX, startY, endX, endY);

						if (ret && num.value > 0)
						{
							pt.x = startX.value;
							pt.y = startY.value;
							pt.width = endX.value;
							pt.height = endY.value;
							// The defined name's sheet number is one-based, and scanning starts at
							// its zero-based index.
							offset = sheetNo.value - 1;
						}
					}
				}
			}
		}

		int start = offset >= 0 ? offset : 0;
		for(int sIdx = start ; sIdx < data.bookData.getSheetCount() ; sIdx++)
		{
			try
			{
				XlsxSheetData sData = data.bookData.selectSheet(sIdx);
				if (sData != null)
				{
					data.count = sIdx;
					data.sheetData = sData;
					if (!sheetName.equals(""))
					{
						if (sheetName.equals(data.sheetData.getSheetName()))
						{
							// The position is cleared so the address is parsed against this
							// matching sheet.
							pt.x = pt.y = pt.width=pt.height = -1;
						}
						else
						{
							continue;
						}
					}

					if (pt.x == -1 && pt.y == -1)
					{
						archive = CellKind.Cell;
						RefValue<String> buf = new RefValue<String>();
						RefValue<String> varName = new RefValue<String>();
						pt = parseRange(data.bookData, addr, buf, varName);
					}
					CT_c cCell = data.sheetData.worksheet.sheetData.selectCell(pt.x, pt.y);
					if( cCell == null )
						continue;

					XlsxCellValue val = new XlsxCellValue();
					Object obj = null;

					cCell.getCellValue(val);
					switch(val.valueType)
					{
						case String:
							obj = val.s; break;
						case Long:
							obj = val.lVal; break;
						case Double:
						case Error:
							obj = val.dblVal; break;
						case Int64:
							obj = val.i64Val; break;
						case FormulaS:
							obj = val.strVal; break;
						default:
							break;
					}
					String value = ""; 
					String typeStr = "";

					if( obj!=null )
					{
						value = obj.toString();
						typeStr = obj.getClass().getSimpleName();
					}

					// Integer, Long and Double cell values are all stored as vt:r8. Everything
					// else is stored as text.
					switch(typeStr)
					{
						case "Double":
							prop.setData(value, "vt:r8");
							break;
						case "Integer":
							prop.setData(value, "vt:r8");
							break;
						case "Long":
							prop.setData(value, "vt:r8");
							break;
						default:
							prop.setData(value, null);
							break;
					}
					// Only the first sheet that has the cell supplies the property value.
					break;
				}
			}
			catch(Exception ex) { }
		}
	}
	// Returns false when the originally selected sheet can no longer be selected.
	XlsxSheetData sData = data.bookData.selectSheet(ttIdx);
	if( sData == null )
		return false;
	else 
	{
		data.count = ttIdx;
		data.sheetData = sData;
		return true;
	}

}

private void updateDefaults()
{
	if (context == null)	return;
	
	updateDefaultSize(context);
}

private void updateDefaultSize(XlsxWriteState data)
{
	// Converts the font point size to pixels at 96 DPI. For example, size 11 gives 14.67 → 15
	// pixels, and half of that rounds to 8. The result is then 2048 + 256 = 2304 for rowIndex and
	// 8 for columnIndex.
	int fnt = (int)(data.scale * 96.0 / 72.0 + 0.5);
	int fntPixel =  (int)(fnt / 2.0 + 0.5);

	data.rowIndex = (2048 + (2048 / fntPixel));
	data.columnIndex = fntPixel;

	// rowIndex feeds the default column width and columnIndex the default row height.
	defaultColWidth = data.rowIndex;
	defaultRowHeight = data.columnIndex;
}

private int getDefaultColWidth()
{
	if (context == null || context.bookData == null || context.sheetData == null)
	{
		if (defaultColWidth > 0) return defaultColWidth;

		// 256 * 9 = 2304 equals the value computed for an 11-point font.
		return 256 * 9;
	}
	if (context.rowIndex == 0)
	{
		updateDefaults();
	}
	if (context.rowIndex > 0)
		return context.rowIndex;
	
	if (defaultColWidth > 0) return defaultColWidth;

	return 256 * 9;
}

private int getDefaultRowHeight()
{
	if (context == null || context.bookData == null || context.sheetData == null)
	{
		if (defaultRowHeight > 0) return defaultRowHeight;

		return 2* 4;
	}
	if (context.columnIndex == 0)
	{
		updateDefaults();
	}
	if (context.columnIndex > 0)
		return context.columnIndex;
	
	if (defaultRowHeight > 0) return defaultRowHeight;

	return 2* 4;
}


    /**
     * Replaces the header or footer text of the current sheet from up to three sections. A null
     * section keeps that part of the existing first header or footer, while an empty string drops
     * it. If every section ends up empty, nothing is written and no error is reported.
     */
    private void applyHeaderFooter(String left, String center, String right, boolean isFooter, HeaderFooterType headerFooterType) {
        if (!checkOpen()) {
            return;
        }

        // Needs an open sheet; without one this records ErrorNo.SheetNo and writes nothing.
        if (context.sheetData == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        String leftStr = (left == null) ? "" : left;
        String centerStr = (center == null) ? "" : center;
        String rightStr = (right == null) ? "" : right;

        StringBuilder sb = new StringBuilder();
        // The existing text is read and split only when at least one section must be kept. When
        // all three are given, it is overwritten without being looked at.
        if ((left == null) || (center == null) || (right == null)) {
            RefValue<String> leftRefValue = new RefValue<String>("");
            RefValue<String> centerRefValue = new RefValue<String>("");
            RefValue<String> rightRefValue = new RefValue<String>("");

            String headerFooterString;
            if (isFooter == false) {
                // Index 0 reads the same first header or footer that is merged with the new
                // sections.
                headerFooterString = context.sheetData.getHeaderString(0);
            } else {
                headerFooterString = context.sheetData.getFooterString(0);
            }
            // A missing header is treated as empty, so each kept section becomes "".
            if (headerFooterString == null) {
                headerFooterString = "";
            }

            splitHeaderFooter(headerFooterString, leftRefValue, centerRefValue, rightRefValue);
            if (left == null) {
                leftStr = leftRefValue.value;
            }
            if (center == null) {
                centerStr = centerRefValue.value;
            }
            if (right == null) {
                rightStr = rightRefValue.value;
            }
        }

        // The marker is added only if the text lacks it, so a section passed with its own "&L" is
        // not marked twice. Sections are always written in left, center, right order.
        if (leftStr.length() != 0) {
            if (leftStr.contains("&L") == false) {
                sb.append("&L");
            }
            sb.append(leftStr);
        }

        if (centerStr.length() != 0) {
            if (centerStr.contains("&C") == false) {
                sb.append("&C");
            }
            sb.append(centerStr);
        }

        if (rightStr.length() != 0) {
            if (rightStr.contains("&R") == false) {
                sb.append("&R");
            }
            sb.append(rightStr);
        }

        if (sb.length() == 0) {
            return;
        }

        ErrorNo errorNo = ErrorNo.NoError;
        // headerFooterType.getValue() picks which header or footer variant is written. A false
        // result is reported as ErrorNo.Write; success clears the error to NoError.
        if (context.sheetData.setHeaderFooter(sb.toString(), isFooter, headerFooterType.getValue()) == false) {
            errorNo = ErrorNo.Write;
        }
        setError(errorNo);
    }

    /**
     * Each section's text runs from just after its marker up to the next "&L", "&C" or "&R", or to
     * the end. For example, "&Lab&Ccd" gives left "ab" and center "cd". Only the first occurrence
     * of each marker is used. Sections without a marker keep the value passed in.
     */
    private static void splitHeaderFooter(String headerFooter, RefValue<String> left, RefValue<String> center, RefValue<String> right) {
        boolean isMatched = false;
        int pos;
        int pos2;
        if ((pos = headerFooter.indexOf("&L")) >= 0) {
            isMatched = true;
            String str = headerFooter.substring(pos);
            // The buffer is as long as the whole tail, so copying up to the end of the string
            // never overflows it.
            char[] cBuf = new char[str.length()];
            for (pos2 = 2; pos2 < str.length(); pos2++) {
                // An '&' followed by any other character stays in the text, so codes such as "&P"
                // are kept inside the section.
                if ((str.charAt(pos2) == '&') && (pos2 + 1 < str.length()) && ((str.charAt(pos2 + 1) == 'L') || (str.charAt(pos2 + 1) == 'C') || (str.charAt(pos2 + 1) == 'R'))) {
                    break;
                }
                cBuf[pos2 - 2] = str.charAt(pos2);
            }
            String partialStr = new String(cBuf, 0, pos2 - 2);
            left.value = partialStr;
        }

        if ((pos = headerFooter.indexOf("&C")) >= 0) {
            isMatched = true;
            String str = headerFooter.substring(pos);
            char[] cBuf = new char[str.length()];
            for (pos2 = 2; pos2 < str.length(); pos2++) {
                if ((str.charAt(pos2) == '&') && (pos2 + 1 < str.length()) && ((str.charAt(pos2 + 1) == 'L') || (str.charAt(pos2 + 1) == 'C') || (str.charAt(pos2 + 1) == 'R'))) {
                    break;
                }
                cBuf[pos2 - 2] = str.charAt(pos2);
            }
            String partialStr = new String(cBuf, 0, pos2 - 2);
            center.value = partialStr;
        }

        if ((pos = headerFooter.indexOf("&R")) >= 0) {
            isMatched = true;
            String str = headerFooter.substring(pos);
            char[] cBuf = new char[str.length()];
            for (pos2 = 2; pos2 < str.length(); pos2++) {
                if ((str.charAt(pos2) == '&') && (pos2 + 1 < str.length()) && ((str.charAt(pos2 + 1) == 'L') || (str.charAt(pos2 + 1) == 'C') || (str.charAt(pos2 + 1) == 'R'))) {
                    break;
                }
                cBuf[pos2 - 2] = str.charAt(pos2);
            }
            String partialStr = new String(cBuf, 0, pos2 - 2);
            right.value = partialStr;
        }

        // Text without any section marker goes to the center section
        if ((isMatched == false) && (headerFooter.length() != 0)) {
            center.value = headerFooter;
        }
    }

    /**
     * Fills a two-cell anchor for a drawing. Offsets and sizes are in pixels and are stored in EMU
     * at 9525 per pixel (96 dpi), so 10 px becomes 95250. A value of -1 means "not given".
     * fromRect.x and y are the start column and row; width and height are the end column and row,
     * not a size. Always returns true.
     */
    private boolean computeAnchor(XlsxDrawValue xdValue, Rectangle fromRect, int offset1Col, int offset1Row, int offset2Col, int offset2Row, int drawWidth, int drawHeight) {
        RefValue<Double> colWidth = new RefValue<Double>();

        int paramDrawWidth = drawWidth;
        int paramDrawHeight = drawHeight;

        xdValue.from.col = fromRect.x;
        xdValue.from.row = fromRect.y;
        xdValue.from.colOff = (offset1Col != -1) ? offset1Col * 9525 : 0;
        xdValue.from.rowOff = (offset1Row != -1) ? offset1Row * 9525 : 0;

        // The end cell starts as the given one and is only used as is when no draw size is given.
        xdValue.to.col = fromRect.width;
        xdValue.to.row = fromRect.height;

        /// Compute from x
        // Adjust fromEmuX if outside of first column width
        if (offset1Col > 0) {
            // An offset wider than its column moves the anchor into the following columns,
            // stopping at the last sheet column, 16383.
            for (int i = 0; (fromRect.x + i) <= XlsxShared.XLSX_MAX_COLUMN; i++) {
                colWidth.value = -1.0;
                context.sheetData.getColWidth(fromRect.x + i, colWidth);
                if (colWidth.value < 0.0) {
                    // The width lookup falls back to the sheet default (index -1). If that is
                    // missing too, getDefaultColWidth() is divided by 256, so 2304 gives 9.0.
                    context.sheetData.getColWidth(-1, colWidth);
                    if (colWidth.value < 0.0) {
                        colWidth.value = (double) getDefaultColWidth() / 256.0;
                    }
                }
                double dxWidth = colWidth.value * (double) getDefaultRowHeight();
                if (offset1Col <= dxWidth) {
                    break;
                }
                offset1Col = (int) (offset1Col - dxWidth);
                xdValue.from.col++;
            }

            xdValue.from.colOff = offset1Col * 9525;
        }

        // Draw width
        if (drawWidth != -1) {
            double drawWidth2 = 0;
            int lastCol = 0;
            int lastColWidth = 0;
            // Columns are added until their summed width reaches the requested draw width. The end
            // offset is the remainder inside the last column reached.
            for (int i = xdValue.from.col; drawWidth2 < paramDrawWidth; i++) {
                colWidth.value = -1.0;
                context.sheetData.getColWidth(i, colWidth);
                if (colWidth.value < 0.0) {
                    context.sheetData.getColWidth(-1, colWidth);
                    if (colWidth.value < 0.0) {
                        colWidth.value = (double) (getDefaultColWidth()) / 256.0;
                    }
                }
                double flWidth = colWidth.value * (double) getDefaultRowHeight();
                if (flWidth > 0) {
                    lastCol = i;
                    lastColWidth = (int) flWidth;
                }

                // In the first column only the width after the start offset is free
                double totalWidth = (i == xdValue.from.col) && (offset1Col > 0) ? drawWidth2 + (flWidth - offset1Col) : drawWidth2 + flWidth;
                if ((totalWidth >= paramDrawWidth) || (i > XlsxShared.XLSX_MAX_COLUMN)) {
                    // Past the last sheet column the drawing is cut off. Its end moves to the
                    // right edge of the last column with a positive width, since the end offset
                    // becomes lastColWidth * 9525.
                    if (i > XlsxShared.XLSX_MAX_COLUMN) {
                        i = lastCol;
                        paramDrawWidth = (int) drawWidth2;
                        drawWidth2 -= lastColWidth;
                    }
                    xdValue.to.col = i;
                    xdValue.to.colOff = (int) ((paramDrawWidth - drawWidth2) * 9525);
                    // When the drawing starts and ends in the same column, the end offset is
                    // counted from that column's left edge, so the start offset is added.
                    if ((i == xdValue.from.col) && (offset1Col != 0)) {
                        xdValue.to.colOff += xdValue.from.colOff;
                    }
                    break;
                }
                drawWidth2 += flWidth;
                // In the first column only the width after the start offset is free
                if ((i == xdValue.from.col) && (offset1Col > 0)) {
                    drawWidth2 -= offset1Col;
                }
            }
        } else { // End column given
            if (offset2Col != -1) { // Move the end column forward while the offset exceeds the column width
                for (int i = 0; (fromRect.width + i) <= XlsxShared.XLSX_MAX_COLUMN; i++) {
                    colWidth.value = -1.0;
                    context.sheetData.getColWidth(fromRect.width + i, colWidth);
                    if (colWidth.value < 0.0) {
                        context.sheetData.getColWidth(-1, colWidth);
                        if (colWidth.value < 0.0) {
                            colWidth.value = (double) getDefaultColWidth() / 256.0;
                        }
                    }
                    double dxWidth = colWidth.value * (double) getDefaultRowHeight();
                    if (offset2Col <= dxWidth) {
                        break;
                    }
                    offset2Col = (int) (offset2Col - dxWidth);
                    xdValue.to.col++;
                }

                xdValue.to.colOff = offset2Col * 9525;
            } else { // No end offset: end at the right edge of the end column
                colWidth.value = -1.0;
                context.sheetData.getColWidth(fromRect.width, colWidth);
                if (colWidth.value < 0.0) {
                    context.sheetData.getColWidth(-1, colWidth);
                    if (colWidth.value < 0.0) {
                        colWidth.value = (double) getDefaultColWidth() / 256.0;
                    }
                }
                double dxWidth = colWidth.value * (double) getDefaultRowHeight();
                xdValue.to.colOff = (int) (dxWidth * 9525);
            }
        }

        /// y
        // Adjust fromEmuY if outside of first row height
        RefValue<Double> rowHeight = new RefValue<Double>();
        if (offset1Row > 0) {
            // Same carry-over for rows, stopping at the last sheet row, 1048575.
            for (int i = 0; (fromRect.y + i) <= XlsxShared.XLSX_MAX_ROW; i++) {
                rowHeight.value = 0.0;
                boolean hasSet = context.sheetData.getRowHeight(fromRect.y + i, rowHeight);
                // A row without its own height uses the sheet default row (index -1).
                if (hasSet == false && rowHeight.value <= 0.0) {
                    context.sheetData.getRowHeight(-1, rowHeight);
                }
                // Row heights are in points; multiplying by 96/72 turns them into pixels, so 15 pt
                // becomes 20 px.
                double dyHeight = rowHeight.value * 96.0 / 72.0;
                if (offset1Row <= dyHeight) {
                    break;
                }
                offset1Row = (int) (offset1Row - dyHeight);
                xdValue.from.row++;
            }

            xdValue.from.rowOff = offset1Row * 9525;
        }

        // draw height
        if (drawHeight != -1) {
            int lastRow = 0;
            int lastRowHeight = 0;
            double drawHeight2 = 0;
            for (int i = xdValue.from.row; drawHeight2 < paramDrawHeight; i++) {
                rowHeight.value = 0.0;
                boolean hasSet = context.sheetData.getRowHeight(i, rowHeight);
                if (hasSet == false && rowHeight.value <= 0.0) {
                    context.sheetData.getRowHeight(-1, rowHeight);
                }
                double flHeight = rowHeight.value * 96.0 / 72.0;
                if (flHeight > 0) {
                    lastRow = i;
                    lastRowHeight = (int) flHeight;
                }

                // In the first row only the height after the start offset is free
                double totalHeight = (i == xdValue.from.row) && (offset1Row > 0) ? drawHeight2 + (flHeight - offset1Row) : drawHeight2 + flHeight;
                if ((totalHeight >= paramDrawHeight) || (i > XlsxShared.XLSX_MAX_ROW)) {
                    // Past the last sheet row, the end moves to the bottom edge of the last row
                    // with a positive height.
                    if (i > XlsxShared.XLSX_MAX_ROW) {
                        i = lastRow;
                        paramDrawHeight = (int) drawHeight2;
                        drawHeight2 -= lastRowHeight;
                    }
                    xdValue.to.row = i;
                    xdValue.to.rowOff = (int) ((paramDrawHeight - drawHeight2) * 9525);
                    if ((i == xdValue.from.row) && (offset1Row > 0)) {
                        xdValue.to.rowOff += xdValue.from.rowOff;
                    }
                    break;
                }
                drawHeight2 += flHeight;
                // In the first row only the height after the start offset is free
                if ((i == xdValue.from.row) && (offset1Row > 0)) {
                    drawHeight2 -= offset1Row;
                }
            }
        } else { // End row given
            if (offset2Row != -1) { // Move the end row forward while the offset exceeds the row height
                for (int i = 0; (fromRect.height + i) <= XlsxShared.XLSX_MAX_ROW; i++) {
                    rowHeight.value = 0.0;
                    boolean hasSet = context.sheetData.getRowHeight(fromRect.height + i, rowHeight);
                    if (hasSet == false && rowHeight.value <= 0.0) {
                        context.sheetData.getRowHeight(-1, rowHeight);
                    }
                    double dyHeight = rowHeight.value * 96.0 / 72.0;
                    if (offset2Row <= dyHeight) {
                        break;
                    }
                    offset2Row = (int) (offset2Row - dyHeight);
                    xdValue.to.row++;
                }
                xdValue.to.rowOff = offset2Row * 9525;
            } else { // No end offset: end at the bottom edge of the end row
                rowHeight.value = 0.0;
                boolean hasSet = context.sheetData.getRowHeight(fromRect.height, rowHeight);
                if (hasSet == false && rowHeight.value <= 0.0) {
                    context.sheetData.getRowHeight(-1, rowHeight);
                }
                double dyHeight = rowHeight.value * 96.0 / 72.0;
                xdValue.to.rowOff = (int) (dyHeight * 9525);
            }
        }

        // The anchor's from point must be the upper-left corner. When the computed end lies left
        // of or above the start, the two are swapped. The flip flag records the swap so the shape
        // is drawn mirrored rather than moved.
        int tmp = 0;

        // Swap from and to where necessary
        if (xdValue.from.col > xdValue.to.col) {
            tmp = xdValue.from.col;
            xdValue.from.col = xdValue.to.col;
            xdValue.to.col = tmp;
            tmp = xdValue.from.colOff;
            xdValue.from.colOff = xdValue.to.colOff;
            xdValue.to.colOff = tmp;
            xdValue.isFlipH = true;
        } else {
            // Within one column, only the offsets decide which side is the start.
            if ((xdValue.from.col == xdValue.to.col) && (xdValue.from.colOff > xdValue.to.colOff)) {
                tmp = xdValue.from.colOff;
                xdValue.from.colOff = xdValue.to.colOff;
                xdValue.to.colOff = tmp;
                xdValue.isFlipH = true;
            }
        }

        if (xdValue.from.row > xdValue.to.row) {
            tmp = xdValue.from.row;
            xdValue.from.row = xdValue.to.row;
            xdValue.to.row = tmp;
            tmp = xdValue.from.rowOff;
            xdValue.from.rowOff = xdValue.to.rowOff;
            xdValue.to.rowOff = tmp;
            xdValue.isFlipV = true;
        } else {
            if ((xdValue.from.row == xdValue.to.row) && (xdValue.from.rowOff > xdValue.to.rowOff)) {
                tmp = xdValue.from.rowOff;
                xdValue.from.rowOff = xdValue.to.rowOff;
                xdValue.to.rowOff = tmp;
                xdValue.isFlipV = true;
            }
        }

        return true;
    }


	/**
	 * Null until the first call to shapeTypeOrdinalMap, then the finished table, indexed by
	 * ShapeType ordinal. It is never cleared, so the table is built at most once per thread that
	 * sees null. No lock guards it, so two threads racing on the first call can each build their
	 * own array. Both hold identical contents, so whichever is stored last serves all later
	 * callers.
	 */
	private static int[] borderIndexMap;

	// Lazily builds and caches the table mapping each ShapeType ordinal to its case number.
	private static int[] shapeTypeOrdinalMap() {
		// The static field is read once into a local so the null test and the return use the same
		// reference, even if another thread stores a table in between.
		int[] xmlBorderOrdinal = borderIndexMap;
		if (xmlBorderOrdinal != null) {
			return xmlBorderOrdinal;
		}
		// Sized from the enum itself so every ordinal is a valid index. Slots never assigned below
		// stay 0. All case numbers written here run from 1 (None) to 189 (ClipArt), so 0 never
		// collides with a real case and marks a constant with no mapping.
		xmlBorderOrdinal = new int[ShapeType.values().length];
		// Each assignment sits in its own try so a constant missing from the ShapeType class
		// loaded at run time skips only its own entry. The JVM throws NoSuchFieldError when a
		// referenced enum constant cannot be resolved. That slot then keeps 0 and the rest of the
		// table is still filled. Distinct constants have distinct ordinals, so no two blocks write
		// the same slot. The order of the blocks therefore does not affect the result; they are
		// listed alphabetically by constant name, not by case number.
		try {
			// Worked example: if AccentBorderCallout1 has ordinal 3, then slot 3 holds 115, and a
			// lookup with that constant's ordinal yields case 115.
			xmlBorderOrdinal[ShapeType.AccentBorderCallout1.ordinal()] = 115;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.AccentBorderCallout2.ordinal()] = 116;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.AccentBorderCallout3.ordinal()] = 117;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.AccentCallout1.ordinal()] = 109;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.AccentCallout2.ordinal()] = 110;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.AccentCallout3.ordinal()] = 111;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ActionButtonBackPrevious.ordinal()] = 167;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ActionButtonBeginning.ordinal()] = 169;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ActionButtonBlank.ordinal()] = 162;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ActionButtonDocument.ordinal()] = 171;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ActionButtonEnd.ordinal()] = 168;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ActionButtonForwardNext.ordinal()] = 166;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ActionButtonHelp.ordinal()] = 164;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ActionButtonHome.ordinal()] = 163;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ActionButtonInformation.ordinal()] = 165;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ActionButtonMovie.ordinal()] = 173;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ActionButtonReturn.ordinal()] = 170;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ActionButtonSound.ordinal()] = 172;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			// Case numbers do not follow the alphabetical order of the blocks. Arc gets 90 while
			// the neighbouring BentArrow gets 64, so the number cannot be derived from a
			// constant's position here. Each value must be kept exactly as written.
			xmlBorderOrdinal[ShapeType.Arc.ordinal()] = 90;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.BentArrow.ordinal()] = 64;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			// The four BentConnector entries take the consecutive numbers 98 to 101, and the
			// CurvedConnector entries take 102 to 105. A new connector constant needs its own
			// unused number rather than one from these runs.
			xmlBorderOrdinal[ShapeType.BentConnector2.ordinal()] = 98;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.BentConnector3.ordinal()] = 99;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.BentConnector4.ordinal()] = 100;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.BentConnector5.ordinal()] = 101;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.BentUpArrow.ordinal()] = 51;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Bevel.ordinal()] = 84;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.BlockArc.ordinal()] = 42;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.BorderCallout1.ordinal()] = 112;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.BorderCallout2.ordinal()] = 113;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.BorderCallout3.ordinal()] = 114;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.BracePair.ordinal()] = 96;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.BracketPair.ordinal()] = 95;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Callout1.ordinal()] = 106;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Callout2.ordinal()] = 107;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Callout3.ordinal()] = 108;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Can.ordinal()] = 75;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ChartPlus.ordinal()] = 188;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ChartStar.ordinal()] = 187;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ChartX.ordinal()] = 186;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Chevron.ordinal()] = 39;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Chord.ordinal()] = 89;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.CircularArrow.ordinal()] = 66;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ClipArt.ordinal()] = 189;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Cloud.ordinal()] = 122;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.CloudCallout.ordinal()] = 121;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Corner.ordinal()] = 87;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.CornerTabs.ordinal()] = 183;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Cube.ordinal()] = 74;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.CurvedConnector2.ordinal()] = 102;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.CurvedConnector3.ordinal()] = 103;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.CurvedConnector4.ordinal()] = 104;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.CurvedConnector5.ordinal()] = 105;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.CurvedDownArrow.ordinal()] = 72;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.CurvedLeftArrow.ordinal()] = 70;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.CurvedRightArrow.ordinal()] = 69;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.CurvedUpArrow.ordinal()] = 71;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Decagon.ordinal()] = 15;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.DiagStripe.ordinal()] = 88;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Diamond.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Dodecagon.ordinal()] = 16;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Donut.ordinal()] = 43;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.DoubleWave.ordinal()] = 131;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.DownArrow.ordinal()] = 48;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.DownArrowCallout.ordinal()] = 60;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Ellipse.ordinal()] = 36;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.EllipseRibbon.ordinal()] = 125;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.EllipseRibbon2.ordinal()] = 126;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartAlternateProcess.ordinal()] = 160;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartCollate.ordinal()] = 149;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartConnector.ordinal()] = 144;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartDecision.ordinal()] = 134;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartDelay.ordinal()] = 159;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartDisplay.ordinal()] = 158;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartDocument.ordinal()] = 138;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartExtract.ordinal()] = 151;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartInputOutput.ordinal()] = 135;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartInternalStorage.ordinal()] = 137;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartMagneticDisk.ordinal()] = 156;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartMagneticDrum.ordinal()] = 157;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartMagneticTape.ordinal()] = 155;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartManualInput.ordinal()] = 142;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartManualOperation.ordinal()] = 143;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartMerge.ordinal()] = 152;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartMultidocument.ordinal()] = 139;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartOfflineStorage.ordinal()] = 153;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartOffpageConnector.ordinal()] = 161;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartOnlineStorage.ordinal()] = 154;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartOr.ordinal()] = 148;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartPredefinedProcess.ordinal()] = 136;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartPreparation.ordinal()] = 141;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartProcess.ordinal()] = 133;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartPunchedCard.ordinal()] = 145;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartPunchedTape.ordinal()] = 146;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartSort.ordinal()] = 150;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartSummingJunction.ordinal()] = 147;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartTerminator.ordinal()] = 140;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FoldedCorner.ordinal()] = 83;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Frame.ordinal()] = 85;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Funnel.ordinal()] = 176;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Gear6.ordinal()] = 174;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Gear9.ordinal()] = 175;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.HalfFrame.ordinal()] = 86;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Heart.ordinal()] = 77;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Heptagon.ordinal()] = 13;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Hexagon.ordinal()] = 12;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.HomePlate.ordinal()] = 38;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.HorizontalScroll.ordinal()] = 129;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.IrregularSeal1.ordinal()] = 81;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.IrregularSeal2.ordinal()] = 82;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.LeftArrow.ordinal()] = 46;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.LeftArrowCallout.ordinal()] = 57;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.LeftBrace.ordinal()] = 93;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.LeftBracket.ordinal()] = 91;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.LeftCircularArrow.ordinal()] = 67;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.LeftRightArrow.ordinal()] = 52;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.LeftRightArrowCallout.ordinal()] = 61;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.LeftRightCircularArrow.ordinal()] = 68;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.LeftRightRibbon.ordinal()] = 127;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.LeftRightUpArrow.ordinal()] = 55;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.LeftUpArrow.ordinal()] = 54;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.LightningBolt.ordinal()] = 76;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			// Line and LineInv take 2 and 3, right after None at 1. They are the lowest numbers in
			// the table after None.
			xmlBorderOrdinal[ShapeType.Line.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.LineInv.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.MathDivide.ordinal()] = 180;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.MathEqual.ordinal()] = 181;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.MathMinus.ordinal()] = 178;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.MathMultiply.ordinal()] = 179;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.MathNotEqual.ordinal()] = 182;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.MathPlus.ordinal()] = 177;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Moon.ordinal()] = 79;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.NoSmoking.ordinal()] = 44;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.NonIsoscelesTrapezoid.ordinal()] = 10;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			// None maps to 1, not 0, so an explicit None can be told apart from a constant that
			// has no entry and reads back as 0.
			xmlBorderOrdinal[ShapeType.None.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.NotchedRightArrow.ordinal()] = 50;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Octagon.ordinal()] = 14;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Parallelogram.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Pentagon.ordinal()] = 11;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Pie.ordinal()] = 41;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.PieWedge.ordinal()] = 40;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Plaque.ordinal()] = 35;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.PlaqueTabs.ordinal()] = 185;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Plus.ordinal()] = 132;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.QuadArrow.ordinal()] = 56;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.QuadArrowCallout.ordinal()] = 63;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Rect.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Ribbon.ordinal()] = 123;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Ribbon2.ordinal()] = 124;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.RightArrow.ordinal()] = 45;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.RightArrowCallout.ordinal()] = 58;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.RightBrace.ordinal()] = 94;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.RightBracket.ordinal()] = 92;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Round1Rect.ordinal()] = 28;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Round2DiagRect.ordinal()] = 30;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Round2SameRect.ordinal()] = 29;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.RoundRect.ordinal()] = 27;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.RtTriangle.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.SmileyFace.ordinal()] = 80;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Snip1Rect.ordinal()] = 32;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Snip2DiagRect.ordinal()] = 34;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Snip2SameRect.ordinal()] = 33;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.SnipRoundRect.ordinal()] = 31;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.SquareTabs.ordinal()] = 184;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Star10.ordinal()] = 22;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Star12.ordinal()] = 23;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Star16.ordinal()] = 24;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Star24.ordinal()] = 25;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Star32.ordinal()] = 26;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			// The Star entries are ordered by point count in their numbers (Star4 is 17 up to
			// Star32 at 26). Their blocks are ordered by name, so Star10 to Star32 appear before
			// Star4 here.
			xmlBorderOrdinal[ShapeType.Star4.ordinal()] = 17;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Star5.ordinal()] = 18;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Star6.ordinal()] = 19;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Star7.ordinal()] = 20;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Star8.ordinal()] = 21;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.StraightConnector1.ordinal()] = 97;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.StripedRightArrow.ordinal()] = 49;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Sun.ordinal()] = 78;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.SwooshArrow.ordinal()] = 73;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Teardrop.ordinal()] = 37;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Trapezoid.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Triangle.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.UpArrow.ordinal()] = 47;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.UpArrowCallout.ordinal()] = 59;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.UpDownArrow.ordinal()] = 53;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.UpDownArrowCallout.ordinal()] = 62;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.UturnArrow.ordinal()] = 65;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.VerticalScroll.ordinal()] = 128;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Wave.ordinal()] = 130;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.WedgeEllipseCallout.ordinal()] = 120;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.WedgeRectCallout.ordinal()] = 118;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.WedgeRoundRectCallout.ordinal()] = 119;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		// The table is stored only after every entry has been set. A caller in the same thread
		// that later sees a non-null field gets the complete table, never a partly filled one.
		borderIndexMap = xmlBorderOrdinal;
		// The same array is handed to every caller and is not copied. Writing into it would change
		// the mapping for all later lookups.
		return xmlBorderOrdinal;
	}


    private static int[] valueTypeMap;
    private static int[] boxTypeIndexCache;

    // Lazily built table mapping each StyleProperty ordinal to its case number.
    private static int[] buildPropertyIndexes(){
    	if(valueTypeMap == null) {
    		// Sized by the enum count. Any constant not assigned below keeps the default 0, which
    		// no case number here uses (they run 1 to 24).
    		int[] array = new int[StyleProperty.values().length];
    		array[StyleProperty.BackColor.ordinal()] = 16;
    		array[StyleProperty.Box.ordinal()] = 13;
    		array[StyleProperty.Break.ordinal()] = 23;
    		array[StyleProperty.FontColor.ordinal()] = 4;
    		array[StyleProperty.FontName.ordinal()] = 2;
    		array[StyleProperty.FontPoint.ordinal()] = 3;
    		array[StyleProperty.FontStyle.ordinal()] = 5;
    		array[StyleProperty.FontULine.ordinal()] = 6;
    		array[StyleProperty.ForeColor.ordinal()] = 15;
    		array[StyleProperty.Format.ordinal()] = 1;
    		array[StyleProperty.HorizontalAlignment.ordinal()] = 17;
    		array[StyleProperty.LineBottom.ordinal()] = 10;
    		array[StyleProperty.LineLeft.ordinal()] = 8;
    		array[StyleProperty.LineLeftUp.ordinal()] = 12;
    		array[StyleProperty.LineRight.ordinal()] = 7;
    		array[StyleProperty.LineRightUp.ordinal()] = 11;
    		array[StyleProperty.LineTop.ordinal()] = 9;
    		array[StyleProperty.Locked.ordinal()] = 24;
    		array[StyleProperty.MergeCells.ordinal()] = 22;
    		array[StyleProperty.Orientation.ordinal()] = 19;
    		array[StyleProperty.Pattern.ordinal()] = 14;
    		array[StyleProperty.ShrinkToFit.ordinal()] = 21;
    		array[StyleProperty.VerticalAlignment.ordinal()] = 18;
    		array[StyleProperty.WrapText.ordinal()] = 20;
    		// Stored only after every entry is set. Later calls return this same array, so a
    		// caller's change to it shows up in every later lookup.
    		valueTypeMap = array;
    	}
    	return valueTypeMap;
    }
    
    // Lazily built table mapping each BoxType ordinal to its case number.
    private static int[] buildBoxTypeIndexes(){
    	if(boxTypeIndexCache == null) {
    		// Unassigned BoxType constants keep 0. The assigned case numbers run 1 to 6.
    		int[] array = new int[BoxType.values().length];
    		array[BoxType.Box.ordinal()] = 1;
    		array[BoxType.Left.ordinal()] = 5;
    		array[BoxType.Ltc.ordinal()] = 2;
    		array[BoxType.Over.ordinal()] = 3;
    		array[BoxType.Right.ordinal()] = 6;
    		array[BoxType.Under.ordinal()] = 4;
	    	// Published only once the table is fully filled, and shared by all later calls.
	    	boxTypeIndexCache = array;
    	}
    	return boxTypeIndexCache;
    }

    private static int[] cellValueTypeMap;

    // Lazily built table mapping each XlsxCellValueType ordinal to its case number.
    private static int[] cellValueTypeSwitchTable(){
    	if(cellValueTypeMap == null) {
    		int[] array = new int[XlsxCellValueType.values().length];
    		array[XlsxCellValueType.Clear.ordinal()] = 1;
    		array[XlsxCellValueType.XFNO.ordinal()] = 2;
    		array[XlsxCellValueType.Boolean.ordinal()] = 3;
    		array[XlsxCellValueType.Error.ordinal()] = 4;
    		array[XlsxCellValueType.InlineStr.ordinal()] = 5;
    		array[XlsxCellValueType.Long.ordinal()] = 6;
    		array[XlsxCellValueType.Int64.ordinal()] = 7;
    		array[XlsxCellValueType.Double.ordinal()] = 8;
    		array[XlsxCellValueType.String.ordinal()] = 9;
    		array[XlsxCellValueType.FormulaV.ordinal()] = 10;
    		array[XlsxCellValueType.FormulaS.ordinal()] = 11;
    		array[XlsxCellValueType.InitValue.ordinal()] = 12;
    		array[XlsxCellValueType.DateString.ordinal()] = 13;
    		cellValueTypeMap = array;
    	}
    	return cellValueTypeMap;
    }
}
