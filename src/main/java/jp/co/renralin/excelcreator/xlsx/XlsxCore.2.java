package jp.co.renralin.excelcreator.xlsx;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Date;
import jp.co.renralin.excelcreator.enums.ErrorNo;
import jp.co.renralin.excelcreator.enums.ExcelColor;
import jp.co.renralin.excelcreator.enums.FontStyle;
import jp.co.renralin.excelcreator.enums.StreamMode;
import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.xlsx.enums.XlsxCellValueType;
import jp.co.renralin.excelcreator.xlsx.tags.CT_c;
import jp.co.renralin.excelcreator.xlsx.tags.XlsxCellValue;

public class XlsxCore {

    private XlsxWriteState context;            // 現在の編集コンテキスト
    private XlsxWriteState backupBook;

    private StreamMode streamMode = StreamMode.Memory; // ストリームモード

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
                if (pos.x < 0 || pos.y < 0 || pos.x > 16383 || pos.y > 1048575) { setError(ErrorNo.Locate); return; }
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
            switch (valueTypeSwitchTable()[cellVal.valueType.ordinal()]) {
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
                if (pos.x < 0 || pos.y < 0 || pos.x > 16383 || pos.y > 1048575) { setError(ErrorNo.Locate); return; }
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
                if (pos.x < 0 || pos.y < 0 || pos.x > 16383 || pos.y > 1048575) { setError(ErrorNo.Locate); return; }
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
            switch (valueTypeSwitchTable()[cellVal.valueType.ordinal()]) {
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
                if (pos.x < 0 || pos.y < 0 || pos.x > 16383 || pos.y > 1048575) { setError(ErrorNo.Locate); return; }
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
            switch (valueTypeSwitchTable()[cellVal.valueType.ordinal()]) {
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
                    // Only text longer than one character that starts with '=' becomes a formula.
                    // A lone "=" is written as a plain string.
                    if (str.length() > 1 && str.charAt(0) == '=')
                        setFunc(str);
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
            switch (valueTypeSwitchTable()[cellVal.valueType.ordinal()]) {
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
              switch (valueTypeSwitchTable()[cellVal.valueType.ordinal()]) {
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

    private String  cellRef = null;
    private String  placeholder = "**";

    private boolean enabled = true;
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

    private String pendingText = null;
    private static int[] valueTypeMap;
}
