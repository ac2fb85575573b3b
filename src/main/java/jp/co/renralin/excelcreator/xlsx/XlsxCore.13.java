package jp.co.renralin.excelcreator.xlsx;
import java.awt.Rectangle;
import jp.co.renralin.excelcreator.enums.ErrorNo;
import jp.co.renralin.excelcreator.enums.HeaderFooterType;
import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawValue;

public class XlsxCore {
    private String pPlaceholder = "**";
    private boolean pEnabled = true;

    private XlsxWriteState pContext;
    private XlsxWriteState pBackupBook;
    private ErrorNo pError = ErrorNo.NoError;

    /**
     * Replaces the header or footer text of the current sheet from up to three sections. A null
     * section keeps that part of the existing first header or footer, while an empty string drops
     * it. If every section ends up empty, nothing is written and the error state is left as it
     * was.
     */
    private void applyHeaderFooter(String left, String center, String right, boolean isFooter, HeaderFooterType headerFooterType) {
        if (!checkOpen()) {
            return;
        }

        // Needs an open sheet; without one this records ErrorNo.SheetNo and writes nothing.
        if (pContext.sheetData == null) {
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
                headerFooterString = pContext.sheetData.getHeaderString(0);
            } else {
                headerFooterString = pContext.sheetData.getFooterString(0);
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
        if (pContext.sheetData.setHeaderFooter(sb.toString(), isFooter, headerFooterType.getValue()) == false) {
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
            for (int i = 0; (fromRect.x + i) <= 16383; i++) {
                colWidth.value = -1.0;
                pContext.sheetData.getColWidth(fromRect.x + i, colWidth);
                if (colWidth.value < 0.0) {
                    // The width lookup falls back to the sheet default (index -1). If that is
                    // missing too, getDefaultColWidth() is divided by 256, so 2304 gives 9.0.
                    pContext.sheetData.getColWidth(-1, colWidth);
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
                pContext.sheetData.getColWidth(i, colWidth);
                if (colWidth.value < 0.0) {
                    pContext.sheetData.getColWidth(-1, colWidth);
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
                if ((totalWidth >= paramDrawWidth) || (i > 16383)) {
                    // Past the last sheet column the drawing is cut off. Its end moves to the
                    // right edge of the last column with a positive width, since the end offset
                    // becomes lastColWidth * 9525.
                    if (i > 16383) {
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
                for (int i = 0; (fromRect.width + i) <= 16383; i++) {
                    colWidth.value = -1.0;
                    pContext.sheetData.getColWidth(fromRect.width + i, colWidth);
                    if (colWidth.value < 0.0) {
                        pContext.sheetData.getColWidth(-1, colWidth);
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
                pContext.sheetData.getColWidth(fromRect.width, colWidth);
                if (colWidth.value < 0.0) {
                    pContext.sheetData.getColWidth(-1, colWidth);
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
            for (int i = 0; (fromRect.y + i) <= 1048575; i++) {
                rowHeight.value = 0.0;
                boolean hasSet = pContext.sheetData.getRowHeight(fromRect.y + i, rowHeight);
                // A row without its own height uses the sheet default row (index -1).
                if (hasSet == false && rowHeight.value <= 0.0) {
                    pContext.sheetData.getRowHeight(-1, rowHeight);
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
                boolean hasSet = pContext.sheetData.getRowHeight(i, rowHeight);
                if (hasSet == false && rowHeight.value <= 0.0) {
                    pContext.sheetData.getRowHeight(-1, rowHeight);
                }
                double flHeight = rowHeight.value * 96.0 / 72.0;
                if (flHeight > 0) {
                    lastRow = i;
                    lastRowHeight = (int) flHeight;
                }

                // In the first row only the height after the start offset is free
                double totalHeight = (i == xdValue.from.row) && (offset1Row > 0) ? drawHeight2 + (flHeight - offset1Row) : drawHeight2 + flHeight;
                if ((totalHeight >= paramDrawHeight) || (i > 1048575)) {
                    // Past the last sheet row, the end moves to the bottom edge of the last row
                    // with a positive height.
                    if (i > 1048575) {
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
                for (int i = 0; (fromRect.height + i) <= 1048575; i++) {
                    rowHeight.value = 0.0;
                    boolean hasSet = pContext.sheetData.getRowHeight(fromRect.height + i, rowHeight);
                    if (hasSet == false && rowHeight.value <= 0.0) {
                        pContext.sheetData.getRowHeight(-1, rowHeight);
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
                boolean hasSet = pContext.sheetData.getRowHeight(fromRect.height, rowHeight);
                if (hasSet == false && rowHeight.value <= 0.0) {
                    pContext.sheetData.getRowHeight(-1, rowHeight);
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

}
