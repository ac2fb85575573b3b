package jp.co.renralin.excelcreator.xlsx;

import java.awt.Color;
import java.awt.Rectangle;

import jp.co.renralin.excelcreator.enums.BorderStyle;
import jp.co.renralin.excelcreator.enums.ErrorNo;
import jp.co.renralin.excelcreator.enums.ExcelColor;
import jp.co.renralin.excelcreator.enums.StreamMode;
import jp.co.renralin.excelcreator.shared.CellPosition;
import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.xlsx.enums.XlsxCellValueType;
import jp.co.renralin.excelcreator.xlsx.tags.AlignmentKey;
import jp.co.renralin.excelcreator.xlsx.tags.CT_c;
import jp.co.renralin.excelcreator.xlsx.tags.CT_xf;
import jp.co.renralin.excelcreator.xlsx.tags.XlsxCellValue;

/**
 * Writes values, formulas, the active selection and borders to the reference held in cellRef. Each
 * setter reports its outcome through setError, including NoError on success.
 */
public class XlsxCore {

    private String cellRef = null;
    private String placeholder = "**";
    private XlsxWriteState context;
    private String pendingText = null;
    /**
     * The default is Memory. In File mode, setFunc refuses variable placements.
     */
    private StreamMode streamMode = StreamMode.Memory;

    static private int[] valueTypeMap;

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
            if (rec.x < 0 || rec.y < 0 || rec.x > 16383 || rec.y > 1048575) {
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

            if (rec.x < 0 || rec.y < 0 || rec.x > 16383 || rec.y > 1048575) {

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

            if (rec.x < 0 || rec.y < 0 || rec.x > 16383 || rec.y > 1048575) {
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

            if (rec.x < 0 || rec.y < 0 || rec.x > 16383 || rec.y > 1048575) {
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
                    setDouble(valF);
                    return;

                case "Single":
                case "Decimal":
                case "Date":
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
                        val.dblVal = ((Double) fact).doubleValue();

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

            if (rec.x < 0 || rec.y < 0 || rec.x > 16383 || rec.y > 1048575) {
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

                if (rec.x < 0 || rec.y < 0 || rec.x > 16383 || rec.y > 1048575) {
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

}
