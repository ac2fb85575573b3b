package jp.co.renralin.excelcreator.xlsx;

import java.awt.Color;
import java.awt.Rectangle;
import jp.co.renralin.excelcreator.enums.ErrorNo;
import jp.co.renralin.excelcreator.enums.HeaderFooterMode;
import jp.co.renralin.excelcreator.enums.StreamMode;
import jp.co.renralin.excelcreator.enums.VarInsertMode;
import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.xlsx.enums.OpenMode;
import jp.co.renralin.excelcreator.xlsx.tags.AlignmentKey;
import jp.co.renralin.excelcreator.xlsx.tags.CT_c;
import jp.co.renralin.excelcreator.xlsx.tags.CT_xf;
import jp.co.renralin.excelcreator.xlsx.tags.XlsxCellValue;

/**
 * Xlsxコア。
 */
public class XlsxCore {

    /**
     * ワーキング DataEntity。
     */
    private XlsxWriteState context;

    /**
     * 本DataEntity。
     */
    private XlsxWriteState backupBook;

    /**
     * エラー情報。
     */
    private ErrorNo error = ErrorNo.NoError;

    /**
     * 操作対象のセル範囲文字列。
     */
    private String cellRef = null;

    private CellKind archive;

    /**
     * 一時ファイル保存フォルダ。
     */
    private String pendingText = null;

    private static Object lock = new Object();

    private int counter = 0;
    private Rectangle defaultRect = new Rectangle(-1, -1, -1, -1);
    private int defaultColWidth = 0;
    private int defaultRowHeight = 0;

    // キーワードを保持します。
    private String placeholder = "**";

    /**
     * 色パレット。
     */
    private Color[] colorPalette = null;

    private boolean enabled = true;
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
            if (rec.x < 0 || rec.y < 0 || rec.x > 16383 || rec.y > 1048575) {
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

}
