/*
 * Models one worksheet row: it parses its attributes and cell children from a StAX reader, holds
 * the cells, edits them and writes them back out. The parent CT_sheetData's stream mode picks the
 * storage. In Memory mode cells are CT_c child nodes. In File mode each cell is saved into a
 * column-sorted CellIndexInfo table and loaded back on demand. The zero-based row index ry comes
 * from the r attribute or from the parent's defry counter, which sibling rows share. In File mode
 * each cell returned by selectCell or createCell is a fresh object, and currentCellInfo names the
 * entry that writeValue saves changes into, so writeValue must follow the lookup that set it.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import java.util.ArrayList;
import java.util.Collections;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.enums.StreamMode;
import jp.co.renralin.excelcreator.xlsx.enums.SearchMode;
import jp.co.renralin.excelcreator.xlsx.shared.Cells;
import jp.co.renralin.excelcreator.xlsx.shared.XlsxShared;
import jp.co.renralin.excelcreator.xlsx.xml.XlsxXml;



public class CT_row extends XlsxBase {

    /**
     * Used in File mode. It holds one entry per cell in ascending column order, so
     * Collections.binarySearch can locate a column. After setElementData writes the row in File
     * mode, this becomes null.
     */
    public ArrayList<CellIndexInfo> cellIndexTable = new ArrayList<CellIndexInfo>();
    /**
     * Index entry of the cell most recently found or created. writeValue saves the edited cell
     * back into it, so it only refers to the right cell right after selectCell or createCell.
     */
    public CellIndexInfo currentCellInfo;

    /**
     * Zero-based row number, e.g. r="5" gives 4. Every cell created by createCell copies it as its
     * own ry.
     */
    public int ry;

    public int defrx;

    public XlsxBaseAttr collapsed;
    public XlsxBaseAttr customFormat;
    public XlsxBaseAttr customHeight;
    public XlsxBaseAttr hidden;
    public XlsxBaseAttr ht;
    public XlsxBaseAttr outlineLevel;
    public XlsxBaseAttr ph;
    public XlsxBaseAttr r;
    public XlsxBaseAttr s;
    public XlsxBaseAttr spans;
    public XlsxBaseAttr thickBot;
    public XlsxBaseAttr thickTop;



    public CT_row() {

        cellIndexTable = new ArrayList<CellIndexInfo>();
        collapsed = null;
        customFormat = null;
        customHeight = null;
        hidden = null;
        ht = null;
        outlineLevel = null;
        ph = null;
        r = null;
        s = null;
        spans = null;
        thickBot = null;
        thickTop = null;
    }

    public CT_row(
            XMLStreamReader reader,
            XlsxBase parent)
    {
        setParent(parent, null);
        getElementData(reader);
    }

    /**
     * Disposes each child cell in mainNodeList, but leaves the list itself and cellIndexTable as
     * they are.
     */
    @Override
    public void dispose() {
        if (mainNodeList != null) {
            int size = mainNodeList.size();

            for (int i = 0; i < size; i++) {
                ((XlsxBase) mainNodeList.get(i)).dispose();
            }
        }
    }

    @Override
    public boolean getElementData(
            XMLStreamReader reader)
    {
        int temp, eventType;
        int ns_count;
        int attr_count;
        String attrname, Ns_Prefix,attr_Prefix;

        setOriginalNodeName(reader);
        ns_count = reader.getNamespaceCount();

        for (temp = 0; temp < ns_count; temp++) {
            attrname = "xmlns";
            if (((Ns_Prefix = reader.getNamespacePrefix(temp)) != null) &&
                    (Ns_Prefix.equals("") == false)) {
                attrname = String.format("%s:%s", attrname, Ns_Prefix);
            }
            learnAttribute(attrname, reader.getNamespaceURI(temp), null,
                    false, -1);

        }

        attr_count = reader.getAttributeCount();
        for (temp = 0; temp < attr_count; temp++) {
            attrname = reader.getAttributeLocalName(temp);
            // Known row attributes are matched by local name into their fields and skip the
            // generic recording below. Any other attribute is kept with its prefix re-attached.
            switch (attrname) {
                case "spans": {
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(spans = new XlsxBaseAttr(), reader, temp);
                }
                continue;
                case "r": {
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(r = new XlsxBaseAttr(), reader, temp);
                }
                continue;
                case "s": {
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(s = new XlsxBaseAttr(), reader, temp);
                }
                continue;
                case "customFormat": {
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(customFormat = new XlsxBaseAttr(), reader, temp);
                }
                continue;
                case "ht": {
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(ht = new XlsxBaseAttr(), reader, temp);
                }
                continue;
                case "hidden": {
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(hidden = new XlsxBaseAttr(), reader, temp);
                }
                continue;
                case "customHeight": {
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(customHeight = new XlsxBaseAttr(), reader, temp);
                }
                continue;
                case "outlineLevel": {
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(outlineLevel = new XlsxBaseAttr(), reader, temp);
                }
                continue;
                case "collapsed": {
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(collapsed = new XlsxBaseAttr(), reader, temp);
                }
                continue;
                case "ph": {
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(ph = new XlsxBaseAttr(), reader, temp);
                }
                continue;
                case "thickTop": {
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(thickTop = new XlsxBaseAttr(), reader, temp);
                }
                continue;
                case "thickBot": {
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(thickBot = new XlsxBaseAttr(), reader, temp);
                }
                continue;
            }
            if (((attr_Prefix = reader.getAttributePrefix(temp)) != null) &&
                    (attr_Prefix.equals("") == false)) {
                attrname = String.format("%s:%s", attr_Prefix, attrname);
            }
            learnAttribute(attrname, reader.getAttributeValue(temp), null,
                    false, -1);

        }

        // Rows without an explicit "r" follow the previous row
        if (XlsxBaseAttr.isValid(r)) {
            // r is one-based, and the parent's defry tracks the last row's zero-based index. So
            // after r="5" sets defry to 4, a following row without r gets ry 5, which is row 6.
            ry = Integer.parseInt(r.value) - 1;
            ((CT_sheetData) parent).defry = ry;
        } else {
            ry = ++((CT_sheetData) parent).defry;
        }
        defrx = -1;
        try {
            // Reads child events until the first END_ELEMENT at this level, which is taken as the
            // row's own end tag. Child parsers must therefore consume their own end tags.
            eventType = reader.next();
            while (reader.hasNext() == true) {
                if (eventType == XMLStreamConstants.END_ELEMENT) {
                    break;
                }
                switch (eventType) {
                    case XMLStreamConstants.START_ELEMENT: {
                        switch (reader.getLocalName()) {
                            case "c":
                            {
                                // In Memory mode each parsed cell is kept as a child node of this
                                // row.
                                if (((CT_sheetData) parent).streamMode == StreamMode.Memory) {
                                    GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_c(), reader);
                                }
                                else
                                {
                                    // File mode keeps only an index entry per cell
                                    {
                                        // The cell parses itself from the reader, its content is
                                        // saved into a new index entry, and the object is then
                                        // dropped. Entries are appended in document order, which
                                        // the later binary searches assume is ascending by column.
                                        CT_c cellBuf = new CT_c(reader, this);

                                        CellIndexInfo idxInfo = new CellIndexInfo();
                                        idxInfo.rx = cellBuf.rx;
                                        cellIndexTable.add(idxInfo);

                                        currentCellInfo = idxInfo;
                                        cellBuf.save(currentCellInfo);

                                    }
                                }
                            }
                            break;
                            default:
                                // Unrecognized children are preserved through the default node
                                // list.
                                appendDefaultNodeList(reader, null, -1,false);
                                break;
                        }

                    }
                    break;
                    default:
                        break;
                }

                eventType = reader.next();
            }

        } catch (XMLStreamException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean setElementData(
            XlsxXml	xml,
            String	Nodename)
    {
        // spans is rebuilt from the first and last child, which assumes children are sorted by
        // column. For example, cells at rx 2 and 7 give "3:8".
        if (((CT_sheetData) parent).streamMode == StreamMode.Memory) {
            if (mainNodeList.size() != 0) {
                if (spans == null) {
                    spans = new XlsxBaseAttr();
                }
                spans.value = String.format("%d:%d", (((CT_c) mainNodeList.get(0)).rx + 1),
                        (((CT_c) mainNodeList.get(mainNodeList.size() - 1)).rx + 1));
            }
            return setDefaultElementData(xml, Nodename);
        } else {
            boolean bolBuf;
            // File mode first rebuilds the cells from the index, so the same span logic and the
            // default writer can run on them.
            setMainNodeList();
            if (mainNodeList.size() != 0) {
                if (spans == null) {
                    spans = new XlsxBaseAttr();
                }
                spans.value = String.format("%d:%d",
                        (((CT_c) mainNodeList.get(0)).rx + 1),
                        (((CT_c) mainNodeList.get(mainNodeList.size() - 1)).rx + 1));
            }
            bolBuf = setDefaultElementData(xml, Nodename);

            // After writing, the rebuilt cells and the index are released. With cellIndexTable
            // null, the File-mode paths of selectCell, createCell and setMainNodeList cannot run
            // on this row afterwards.
            mainNodeList.clear();

            cellIndexTable.clear();
            cellIndexTable = null;
            return bolBuf;

        }



    }

    /**
     * Loads each index entry into a new CT_c parented to this row, and appends it to mainNodeList
     * in table order. The list is not cleared first.
     */
    public void setMainNodeList() {
        int size, i;
        CellIndexInfo idleInfo;
        CT_c cell_buf;
        size = cellIndexTable.size();

        for (i = 0; i < size; i++) {
            idleInfo = cellIndexTable.get(i);

            cell_buf = new CT_c();
            cell_buf.setParent(this, "c");

            cell_buf.load(idleInfo);
            mainNodeList.add(cell_buf);
        }
    }

    /**
     * Orders cells by column: the result is negative, zero or positive as key1's column is before,
     * equal to or after key2's. For example, columns 3 and 5 give -2.
     */
    @Override
    public int childCompare(
            XlsxBase key1,
            XlsxBase key2)
    {

        return ((CT_c) key1).rx - ((CT_c) key2).rx;
    }

    public void copy(
            CT_row src)
    {

        // Beyond what super.copy does, only r, ry, spans, ht, customHeight and hidden are taken
        // from src.
        super.copy(src);

        // r is created if missing and is always passed to learnAttribute. Its name and value come
        // from src only when src.r exists.
        if (r == null) {
            r = new XlsxBaseAttr();
        }
        if (src.r != null) {
            r.name = src.r.name;
            r.value = src.r.value;
        }
        ry = src.ry;
        learnAttribute("r", null, r, true, -1);

        // Each of these four attributes is copied only when it is valid in src. Otherwise this
        // row's existing value is left unchanged.
        if ((XlsxBaseAttr.isValid(src.spans)) == true) {
            if (spans == null) {
                spans = new XlsxBaseAttr();
            }
            spans.name = src.spans.name;
            spans.value = src.spans.value;

            learnAttribute("spans", null, spans, true, -1);

        }
        if (XlsxBaseAttr.isValid(src.ht) == true) {
            if (ht == null) {
                ht = new XlsxBaseAttr();
            }
            ht.name = src.ht.name;
            ht.value = src.ht.value;

            learnAttribute("ht", null, ht, true, -1);

        }

        if (XlsxBaseAttr.isValid(src.customHeight) == true) {
            if (customHeight == null) {
                customHeight = new XlsxBaseAttr();
            }
            customHeight.name = src.customHeight.name;
            customHeight.value = src.customHeight.value;

            learnAttribute("customHeight", null, customHeight, true, -1);

        }

        if (XlsxBaseAttr.isValid(src.hidden) == true) {
            if (hidden == null) {
                hidden = new XlsxBaseAttr();
            }
            hidden.name = src.hidden.name;
            hidden.value = src.hidden.value;

            learnAttribute("hidden", null, hidden, true, -1);

        }
    }

    /**
     * Finds the cell at zero-based column colIdx, creating it when addIfnofound is true. Returns
     * null when the cell is absent and no creation is requested.
     */
    public CT_c selectCell(
            int colIdx,
            boolean addIfnofound)
    {
        int index;
        CT_c cellBuf;
        CellIndexInfo idxInfo;

        // Memory mode searches the child list with a throwaway key cell that carries only rx.
        if (((CT_sheetData) parent).streamMode == StreamMode.Memory) {
            cellBuf = new CT_c();
            cellBuf.rx = colIdx;

            index = binarySearch(cellBuf, SearchMode.FindOnly, null);

            if (index >= 0) {
                cellBuf = (CT_c) mainNodeList.get(index);

                return cellBuf;
            }
        } else {
            idxInfo = new CellIndexInfo();
            idxInfo.rx = colIdx;

            // File mode searches the index. A hit sets currentCellInfo and returns a new CT_c
            // loaded from that entry, so edits are lost unless they are saved back into the entry,
            // as writeValue does.
            index = Collections.binarySearch(cellIndexTable, idxInfo,
                    new CellIndexRowComparator());

            if (index >= 0) {
                currentCellInfo = cellIndexTable.get(index);

                cellBuf = new CT_c();
                cellBuf.setParent(this, "c");

                cellBuf.load(currentCellInfo);
                return cellBuf;
            }
        }
        if (addIfnofound == true) {
            cellBuf = createCell(colIdx, null, true);

            return cellBuf;
        }
        return null;

    }

    /**
     * Builds a cell at colIdx in this row, optionally copying srcCell. When localLink is true it
     * also registers the cell in the child list (Memory mode) or the index (File mode).
     */
    public CT_c createCell(
            int colIdx,
            CT_c srcCell,
            boolean localLink)
    {
        CT_c cellBuf;
        int index;

        cellBuf = new CT_c();
        cellBuf.r = new XlsxBaseAttr();

        cellBuf.internals = 0;

        if (srcCell != null) {
            cellBuf.copy(srcCell);
        }

        cellBuf.setParent(this, "c");
        cellBuf.rx = colIdx;
        cellBuf.ry = ry;
        // The reference is rebuilt from rx and ry after any copy, so a copied cell takes the name
        // of its new position.
        cellBuf.r.value = (new Cells(cellBuf.rx, cellBuf.ry)).getName();
        cellBuf.learnAttribute("r", null, cellBuf.r,srcCell != null, -1);

        if (localLink == true) {
            if (((CT_sheetData) parent).streamMode == StreamMode.Memory) {
                sortedAddChild(cellBuf,null);
            } else {
                // In File mode only an empty entry for the column is registered here. The cell's
                // content reaches it when save(currentCellInfo) is called.
                currentCellInfo = new CellIndexInfo();
                currentCellInfo.rx = colIdx;

                index = Collections.binarySearch(cellIndexTable, currentCellInfo,
                        new CellIndexRowComparator());
                // Collections.binarySearch returns -(insertion point) - 1, so ~index recovers the
                // insertion point. For example, a result of -3 means insert at 2.
                if (index < 0) {
                    // Not found: insert at the reported insertion point
                    cellIndexTable.add(~index, currentCellInfo);
                } else {
                    // An entry for this column already exists. The new entry is appended and the
                    // table re-sorted, so the column then has two entries and currentCellInfo
                    // points at the new one.
                    cellIndexTable.add(currentCellInfo);

                    Collections.sort(cellIndexTable, new CellIndexRowComparator());

                }
            }
        }
        // A copied cell that has a formula is looked up in the workbook's calculation chain. The
        // lookup uses the sheet index of the worksheet that owns this row's sheetData.
        if ((srcCell != null) && (srcCell.f != null)) {
            index = ((CT_worksheet) (parent.parent)).ownSheetIndex;
            ((CT_worksheet) parent.parent).xlsxBookData.searchCalcChain(cellBuf.rx,
                    cellBuf.ry, index, false, cellBuf);
        }
        setModify();
        return cellBuf;
    }

    /**
     * Acts on mainNodeList only and leaves cellIndexTable untouched. Returns false when no cell
     * has column colIdx.
     */
    public boolean removeCell(
            int colIdx)
    {
        CT_c cellBuf;
        int index;

        cellBuf = new CT_c();
        cellBuf.rx = colIdx;

        index = binarySearch(cellBuf, SearchMode.FindOnly, null);

        if (index < 0) {
            return false;
        }
        setModify();
        return removeChild(index, 1);

    }



    /**
     * Shifts every cell from startColIdx onward right by numberShift and recomputes its reference,
     * acting on mainNodeList only. For example, a shift of 2 moves rx 4 to 6 and renames that cell
     * from its new rx.
     */
    public boolean columnInsert(
            int startColIdx,
            int numberShift)
    {
        CT_c buf = null;
        int bufIndex, loop,start_index,remove_number;

        buf = new CT_c();
        buf.rx = startColIdx;
        // A negative position returns false with nothing changed.
        bufIndex = binarySearch(buf, SearchMode.FindOfStartPos, null);

        if (bufIndex < 0) {
            return false;
        }

        start_index = -1;
        remove_number = 0;
        loop = getMainChildCount();

        for (; bufIndex < loop; bufIndex++) {
            buf = (CT_c) mainNodeList.get(bufIndex);

            // Cells shifted past the last column are dropped
            if ((buf.rx + numberShift) > XlsxShared.XLSX_MAX_COLUMN) {
                // Cells are in column order, so once one overflows every later cell does too. The
                // rest of the list is therefore removed in a single call after the loop.
                start_index = bufIndex;
                remove_number = loop - bufIndex;
                break;
            }
            buf.rx += numberShift;
            if (buf.r == null) {
                buf.r = new XlsxBaseAttr();
            }
            buf.r.value = (new Cells(buf.rx, buf.ry)).getName();
            buf.learnAttribute("r", null, buf.r,true,-1);

        }

        if (remove_number != 0) {
            removeChild(start_index, remove_number);
        }
        return true;
    }

    /**
     * Removes the cells in columns targetColIdx through targetColIdx + numberShift - 1. Only when
     * rowObjectDeleted is true does it also shift later cells left by numberShift. For example,
     * target 2 with shift 3 removes rx 2, 3 and 4 and moves rx 6 to 3.
     */
    public boolean columnDelete(
            int targetColIdx,
            int numberShift,
            boolean rowObjectDeleted)
    {
        CT_c buf = null;
        int bufIndex, loop, start_index, remove_number;

        buf = new CT_c();
        buf.rx = targetColIdx;
        bufIndex = binarySearch(buf, SearchMode.FindOfStartPos, null);

        if (bufIndex < 0) {
            return false;
        }
        start_index = -1;
        remove_number = 0;
        loop = getMainChildCount();
        for (; bufIndex < loop; bufIndex++) {
            buf = (CT_c) mainNodeList.get(bufIndex);

            // Cells inside the deleted range come first in the scan and are contiguous, so only
            // their first index and a count are kept.
            if (buf.rx < (targetColIdx + numberShift)) {
                if (start_index < 0) {
                    start_index = bufIndex;
                }
                remove_number++;
                continue;
            }
            if (rowObjectDeleted == false) {
                continue;
            }
            buf.rx -= numberShift;

            if (buf.r == null) {
                buf.r = new XlsxBaseAttr();
            }

            buf.r.value = (new Cells(buf.rx, buf.ry)).getName();
            buf.learnAttribute("r", null, buf.r,true,-1);

        }
        // Removal waits until after the loop, so list positions stay valid while iterating.
        if (remove_number != 0) {
            removeChild(start_index, remove_number);
        }
        return true;
    }
    /**
     * Writes value into the cell at targetColIdx, creating the cell if needed. Returns false for a
     * null value, otherwise the cell's own writeValue result.
     */
    public boolean writeValue(
            int targetColIdx,
            XlsxCellValue value)
    {
        if (value == null) {
            return false;
        }

        CT_c cell;
        cell = selectCell(targetColIdx, true);
        if (cell == null) {
            return false;
        }
        boolean vRetValue = cell.writeValue(value);

        // In File mode the cell is a loaded copy, so its new content is saved into
        // currentCellInfo. selectCell or createCell has just set that entry for this column.
        if (((CT_sheetData) parent).streamMode == StreamMode.File) {
            cell.save(currentCellInfo);

        }
        return vRetValue;

    }
}
