package jp.co.renralin.excelcreator.xlsx;
import java.awt.Rectangle;
import java.util.ArrayList;
import jp.co.renralin.excelcreator.enums.CellClearMode;
import jp.co.renralin.excelcreator.enums.ErrorNo;
import jp.co.renralin.excelcreator.enums.HeaderFooterType;
import jp.co.renralin.excelcreator.enums.StreamMode;
import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.xlsx.enums.XlsxCellValueType;
import jp.co.renralin.excelcreator.xlsx.shared.Cells;
import jp.co.renralin.excelcreator.xlsx.shared.FormulaCtrl;
import jp.co.renralin.excelcreator.xlsx.shared.XlsxShared;
import jp.co.renralin.excelcreator.xlsx.tags.CT_c;
import jp.co.renralin.excelcreator.xlsx.tags.CT_definedName;
import jp.co.renralin.excelcreator.xlsx.tags.DefinedNameKey;
import jp.co.renralin.excelcreator.xlsx.tags.XlsxCellValue;

/**
 * Holds the current target of cell operations, either a cell name set by getCell or coordinates
 * set by getPos, with archive recording which of the two was set last. Editing methods check, in
 * order, that the book is open, that the stream mode allows the edit, that a current sheet exists
 * and that the arguments are in range. Each failure is reported through setError.
 */
public class XlsxCore {

    // getCell で指定されたセル名
    private String cellRef = null;

    // getPos で指定された座標
    private Rectangle defaultRect = new Rectangle(-1, -1, -1, -1);

    // 座標の指定方法（セル名 / 座標）
    private CellKind archive;

    private XlsxWriteState context;

    private String textValue = null;

    /**
     * Row, column and block edits are refused with Action in File mode. The page setup methods do
     * not check this mode.
     */
    private StreamMode streamMode = StreamMode.Memory;



    public void rowCopy(int from, int to) {
        if (!checkOpen()) {
            return;
        }

        // ストリームモード時は不可
        if (streamMode == StreamMode.File) {
            setError(ErrorNo.Action);
            return;
        }

        // データ異常
        if (context.currentSheet == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        // パラメータチェック
        if (from < 0 || from > 1048575 || (to < 0 || to > 1048575) && to != -1 || from == to) {
            setError(ErrorNo.Locate);
            return;
        }

        ErrorNo errno = ErrorNo.NoError;

        // 行クリップ
        if (!context.currentSheet.rowClip(from, 1)) {
            errno = ErrorNo.Copy;
        }

        // 行貼り付け
        if (to != -1 && !context.currentSheet.rowPaste(to)) {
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
        if (context.currentSheet == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        // パラメータチェック
        if (row < 0 || row > 1048575) {
            setError(ErrorNo.Locate);
            return;
        }

        ErrorNo errno = ErrorNo.NoError;

        // 行貼り付け
        if (!context.currentSheet.rowPaste(row)) {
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
        if (srcRow < 0 || srcRow > 1048575) {
            setError(ErrorNo.Locate);
            return;
        }
        // Here the arguments are checked before the current sheet, unlike the other row methods.
        if ((destRow < 0 || destRow > 1048575) && destRow != -1) {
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
        if (context.currentSheet == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        // 行クリップ
        if (!context.currentSheet.rowClip(srcRow, count)) {
            setError(ErrorNo.Copy);
            return;
        }

        XlsxSheetData destSheet = context.book.selectSheet(sheetId);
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
        if (context.currentSheet == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        // パラメータチェック
        if (column < 0 || column > 16383) {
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
        context.currentSheet.columnDelete(column, count, true);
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
        if (context.currentSheet == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        // パラメータチェック
        if (column < 0 || column > 16383) {
            setError(ErrorNo.Locate);
            return;
        }
        if (count < 0 || column + count > 16384) {
            setError(ErrorNo.Param);
            return;
        }

        // 列クリア
        context.currentSheet.columnDelete(column, count, false);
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
        if (context.currentSheet == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        // パラメータチェック
        if (column < 0 || column > 16383) {
            setError(ErrorNo.Locate);
            return;
        }
        if (count < 0 || column + count > 16384) {
            setError(ErrorNo.Param);
            return;
        }

        // 列挿入
        context.currentSheet.columnInsert(column, count);
    }

    public void columnCopy(int from, int to) {
        if (!checkOpen()) {
            return;
        }

        // ストリームモード時は不可
        if (streamMode == StreamMode.File) {
            setError(ErrorNo.Action);
            return;
        }

        // データ異常
        if (context.currentSheet == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        // パラメータチェック
        if (from < 0 || from > 16383 || (to < 0 || to > 16383) && to != -1 || from == to) {
            setError(ErrorNo.Locate);
            return;
        }

        ErrorNo errno = ErrorNo.NoError;

        // 列クリップ
        if (!context.currentSheet.columnClip(from, 1)) {
            errno = ErrorNo.Copy;
        }

        // 列貼り付け
        if (to != -1 && !context.currentSheet.columnPaste(to)) {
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
        if (context.currentSheet == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        // パラメータチェック
        if (column < 0 || column > 16383) {
            setError(ErrorNo.Locate);
            return;
        }

        ErrorNo errno = ErrorNo.NoError;

        // 列貼り付け
        if (!context.currentSheet.columnPaste(column)) {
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
        if (context.currentSheet == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        ErrorNo errno = ErrorNo.NoError;

        // Option 0 is passed on as 0x04.
        if (!context.currentSheet.setPrintOptions(option == 0 ? 0x04 : option)) {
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
        if (context.currentSheet == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        ErrorNo errno = ErrorNo.NoError;

        // ページ設定部(印刷倍率のみ)
        if (!context.currentSheet.setPageSetup(-1, -1, -1, scale)) {
            errno = ErrorNo.Param;
        }

        setError(errno);
    }


    public void setMargin2(int left, int right, int top, int bottom, int header, int footer) {
        if (!checkOpen()) {
            return;
        }

        // データ異常
        if (context.currentSheet == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        ErrorNo errno = ErrorNo.NoError;

        // ページ設定部(余白のみ)
        if (!context.currentSheet.setPageMargins(left / 25.4, right / 25.4, top / 25.4, bottom / 25.4, header / 25.4, footer / 25.4)) {
            errno = ErrorNo.Param;
        }

        setError(errno);
    }

    public void setPageMode2(int paperWidth, int paperHeight, int scale, int paperType) {
        if (!checkOpen()) {
            return;
        }

        // データ異常
        if (context.currentSheet == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        ErrorNo errno = ErrorNo.NoError;

        // ページ設定部
        if (!context.currentSheet.setPageSetup(scale, paperHeight, paperWidth, -1)) {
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
        if (context.currentSheet == null) {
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
        if (context.currentSheet == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        // パラメータチェック
        if (startCol < 0 || startCol > 16383 || finishCol < 0 || finishCol > 16383 ||
                startRow < 0 || startRow > 1048575 || finishRow < 0 || finishRow > 1048575) {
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

        String sheetName = context.currentSheet.getSheetName();
        String sheetNameStr = XlsxShared.getSheetNameString(sheetName);

        Cells s = new Cells(startCol, startRow, 0);
        Cells f = new Cells(finishCol, finishRow, 0);

        // 印刷範囲を定義
        DefinedNameKey defName = new DefinedNameKey();
        // With createMode set the name is searched for writing. A result of -1 is reported as
        // Write. localSheetId limits the name to this sheet.
        defName.createMode = true;
        defName.localSheetId = context.sheetIndex;
        defName.name = "_xlnm.Print_Area";
        defName.areas = String.format("%s!%s:%s", sheetNameStr, s.getName(), f.getName());

        ErrorNo errno = ErrorNo.NoError;

        if (context.book.searchDefinedNameNo(defName) == -1) {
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
        if (context.currentSheet == null) {
            setError(ErrorNo.SheetNo);
            return null;
        }

        // 定義名称から印刷範囲を取得
        DefinedNameKey defName = new DefinedNameKey();
        defName.name = "_xlnm.Print_Area";
        defName.createMode = false;

        int sheetId = context.sheetIndex;
        defName.localSheetId = sheetId;

        ArrayList<Rectangle> resultList = new ArrayList<>();

        // Runs at most twice, first for the name local to this sheet and then for the global name
        // (localSheetId -1). Areas from both are collected.
        while (true) {
            int defineNum = context.book.searchDefinedNameNo(defName);
            if (defineNum >= 0) {
                CT_definedName pDef = context.book.getDefinedName(defineNum);

                if (pDef != null) {
                    RefValue rvSheetId = new RefValue(-1);
                    RefValue rvLeft = new RefValue(-1);
                    RefValue rvTop = new RefValue(-1);
                    RefValue rvWidth = new RefValue(0);
                    RefValue rvHeight = new RefValue(0);

                    FormulaCtrl fc = new FormulaCtrl();
                    fc.analysString(pDef.nodeValue, null, context.book);
                    int areas = 0;
                    // Walks the areas of the name's formula until getAreaAddress fails or reports
                    // zero areas.
                    while (true) {
                        RefValue rvAreas = new RefValue(0);
                        if (!fc.getAreaAddress(areas, rvAreas, rvSheetId, rvLeft, rvTop, rvWidth, rvHeight)
                                || ((Integer) rvAreas.value).intValue() == 0) {
                            break;
                        }

                        int currentSheetId = Integer.parseInt(context.currentSheet.sheet.sheetId.value);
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
        if (context.currentSheet == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        // パラメータチェック
        if (startCol > 16383 || finishCol > 16383 ||
                startRow > 1048575 || finishRow > 1048575) {
            setError(ErrorNo.Param);
            return;
        }

        StringBuilder sb = new StringBuilder();

        String sheetName = context.currentSheet.getSheetName();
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
        defName.localSheetId = context.sheetIndex;
        defName.name = "_xlnm.Print_Titles";
        defName.areas = sb.toString();

        ErrorNo errno = ErrorNo.NoError;

        if (context.book.searchDefinedNameNo(defName) == -1) {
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
        if (context.currentSheet == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        RefValue rvSheetName = new RefValue("");
        RefValue rvRange = new RefValue("");

        // セル座標を解析
        Rectangle rect = parseRange(context.book, cellRef, rvSheetName, rvRange);
        if (rect.x == -1 || rect.y == -1) {
            setError(ErrorNo.Clear);
            return;
        }

        ErrorNo errno = ErrorNo.NoError;

        // ブロッククリア
        if (!context.currentSheet.blockClear(rect.x, rect.y,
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
        Rectangle rect = parseRange(context.book, cellRef, rvSheetName, rvRange);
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
                CT_c cell = context.currentSheet.worksheet.sheetData.selectCell(x, y);
                // Only cells that already exist are rewritten, and absent cells are skipped. The
                // break leaves only the column loop, so later rows are still visited and errno
                // stays Clear.
                if (cell != null) {
                    if (!context.currentSheet.writeValue(x, y, clearData)) {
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
        if (context.currentSheet == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        RefValue rvSheetName = new RefValue("");
        RefValue rvRange = new RefValue("");

        // セル座標を解析
        Rectangle rectSrc = parseRange(context.book, cellRef, rvSheetName, rvRange);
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
            rectDest = parseRange(context.book, dest, rvSheetName, rvRange);
            archive = saveArchive;
            if (rectDest.x == -1 || rectDest.y == -1) {
                setError(ErrorNo.Copy);
                return;
            }
        }

        ErrorNo errno = ErrorNo.NoError;

        // ブロッククリップ
        if (!context.currentSheet.blockClip(rectSrc.x, rectSrc.y,
                rectSrc.width != -1 ? (rectSrc.width - rectSrc.x + 1) : 1,
                rectSrc.height != -1 ? (rectSrc.height - rectSrc.y + 1) : 1)) {
            errno = ErrorNo.Copy;
        }

        // ブロック貼り付け
        if (rectDest.x != -1) {
            if (!context.currentSheet.blockPaste(rectDest.x, rectDest.y)) {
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
        if (context.currentSheet == null) {
            setError(ErrorNo.SheetNo);
            return;
        }

        RefValue rvSheetName = new RefValue("");
        RefValue rvRange = new RefValue("");

        // セル座標を解析
        Rectangle rect = parseRange(context.book, cellRef, rvSheetName, rvRange);
        if (rect.x == -1 || rect.y == -1) {
            setError(ErrorNo.Paste);
            return;
        }

        ErrorNo errno = ErrorNo.NoError;

        // ブロック貼り付け
        if (!context.currentSheet.blockPaste(rect.x, rect.y)) {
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

        // オフセット指定時は「セル名_[y:x]」の形式で保持する
        String sOffset = cellName;
        // A non-zero offset is kept in the name as "name_[y:x]". For example, A1 with y=2 and x=3
        // becomes A1_[2:3]. The arguments are in y, x order.
        if (y != 0 || x != 0) {
            sOffset = String.format("%s_[%d:%d]", sOffset, y, x);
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

}
