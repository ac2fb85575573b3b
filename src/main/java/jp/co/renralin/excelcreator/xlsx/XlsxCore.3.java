package jp.co.renralin.excelcreator.xlsx;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import jp.co.renralin.excelcreator.enums.ErrorNo;
import jp.co.renralin.excelcreator.enums.ExcelColor;
import jp.co.renralin.excelcreator.enums.ExcelVersion;
import jp.co.renralin.excelcreator.enums.FontULine;
import jp.co.renralin.excelcreator.enums.HorizontalAlignment;
import jp.co.renralin.excelcreator.enums.MaxEndPoint;
import jp.co.renralin.excelcreator.enums.Orientation;
import jp.co.renralin.excelcreator.enums.Pattern;
import jp.co.renralin.excelcreator.enums.StreamMode;
import jp.co.renralin.excelcreator.enums.VerticalAlignment;
import jp.co.renralin.excelcreator.shared.CellAttrInfo;
import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.shared.Tools;
import jp.co.renralin.excelcreator.xlsx.enums.XlsxCellValueType;
import jp.co.renralin.excelcreator.xlsx.tags.CT_c;
import jp.co.renralin.excelcreator.xlsx.tags.XlsxCellValue;

/// <summary>
/// XLSX処理中核クラス
/// </summary>
public class XlsxCore {
    
    /**
     * Reference of the current cell as a string. Every position lookup starts from it via
     * parseRange or resolvePosition.
     */
    private String cellRef = null; // 現在のセル参照
    private XlsxSupport support;
    /**
     * Book that every operation acts on. It is either backupBook or a handle passed to selectBook.
     */
    private XlsxWriteState context;
    /**
     * Default book, filled by createBook, readBook, openBook and openBookEmbed. A non-null
     * bookData here blocks a second open with DupOpen.
     */
    private XlsxWriteState backupBook;
    private String optionText = null;
    /**
     * In File mode, copySheet, getMaxData and getMaxArea are refused with ErrorNo.Action.
     */
    private StreamMode streamMode = StreamMode.Memory;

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
                || rc.x > 16383
                || rc.y > 1048575) {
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

}
