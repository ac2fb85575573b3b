package jp.co.renralin.excelcreator.xlsx;
import java.awt.Rectangle;

import jp.co.renralin.excelcreator.enums.BorderStyle;
import jp.co.renralin.excelcreator.enums.ErrorNo;
import jp.co.renralin.excelcreator.enums.FontStyle;
import jp.co.renralin.excelcreator.enums.HorizontalAlignment;
import jp.co.renralin.excelcreator.enums.Orientation;
import jp.co.renralin.excelcreator.enums.StreamMode;
import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.xlsx.schema.ST_HorizontalAlignment;
import jp.co.renralin.excelcreator.xlsx.schema.ST_PatternType;
import jp.co.renralin.excelcreator.xlsx.schema.ST_VerticalAlignRun;
import jp.co.renralin.excelcreator.xlsx.tags.AlignmentKey;
import jp.co.renralin.excelcreator.xlsx.tags.BorderDefine;
import jp.co.renralin.excelcreator.xlsx.tags.CT_c;
import jp.co.renralin.excelcreator.xlsx.tags.CT_fill;
import jp.co.renralin.excelcreator.xlsx.tags.CT_font;
import jp.co.renralin.excelcreator.xlsx.tags.CT_xf;
import jp.co.renralin.excelcreator.xlsx.tags.ColorDefine;
import jp.co.renralin.excelcreator.xlsx.tags.FillKey;
import jp.co.renralin.excelcreator.xlsx.tags.FontKey;
import jp.co.renralin.excelcreator.xlsx.tags.NumFmtKey;
import jp.co.renralin.excelcreator.xlsx.tags.ProtectionKey;
import jp.co.renralin.excelcreator.xlsx.tags.XFKey;

/**
 * Applies styles, borders and merges to the cells named by cellRef on the sheet held in context.
 */
public class XlsxCore  {
    /**
     * Target of the apply methods: a cell, a range, several areas or a variable name, split up by
     * parseRange.
     */
    private String cellRef = null;

    private XlsxWriteState context;

    private String pendingText = null;

    private static Object lock = new Object();

    /**
     * File mode makes applyCellAttribute reject variable-name targets with ErrorNo.Action.
     */
    private StreamMode streamMode = StreamMode.Memory;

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
            if (rect.x < 0 || rect.y < 0 || rect.x > 0x3FFF || rect.y > 0xFFFFF) {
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
            if (rect.x == -1 || rect.y == -1 || rect.x > 0x3FFF || rect.y > 0xFFFFF) {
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
}
