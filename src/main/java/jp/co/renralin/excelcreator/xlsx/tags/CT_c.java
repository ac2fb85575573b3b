/*
 * Models one worksheet cell element: it reads its r, s and t attributes and its v and f children
 * from a StAX reader, reports the content as a typed XlsxCellValue, rewrites it from one, and
 * packs it to and from a binary record. The parent is always cast to CT_row, the grandparent to
 * CT_sheetData and the great-grandparent to CT_worksheet. The worksheet supplies the shared string
 * table, shared formula lookup, calc chain and column styles. Small integers and shared string
 * indexes are kept in vMode and vValue instead of a v child, and getCellValue checks vMode before
 * looking at v. save and getCell share one field order over the sheet data's searchStream, and
 * CellIndexInfo records where each record sits.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.enums.StreamMode;
import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.shared.Tools;
import jp.co.renralin.excelcreator.xlsx.XlsxSheetData;
import jp.co.renralin.excelcreator.xlsx.enums.XlsxCellValueType;
import jp.co.renralin.excelcreator.xlsx.shared.XlsxShared;

/**
 * Fields stay null when the attribute or child is absent, and the code tests them with
 * XlsxBaseAttr.isValid or a null check before use.
 */
public class CT_c extends XlsxBase {

    /**
     * Holders for the cell reference, style number and type code attributes; each is null when the
     * element lacks it.
     */
    public XlsxBaseAttr r = null;
    public XlsxBaseAttr s = null;
    public XlsxBaseAttr t = null;
    /**
     * Child value and formula nodes; v is null while the value is held inline through vMode.
     */
    public CT_v v = null;
    public CT_f f = null;

    /**
     * Row and column numbers, taken from r when present and otherwise derived from the parent row.
     */
    public int ry;
    public int rx;
    /**
     * Style number parsed from s, or -1 when s is absent.
     */
    public int internals;

    /**
     * 1 means the value lives in vValue instead of a v child: a shared string index when t is "s",
     * otherwise the integer itself. 0 means any value is in v.
     */
    public byte vMode = 0;
    public int vValue = 0;

    public CT_c() {
    }

    /**
     * Parses the element at once; parent must be the CT_row being read, because getElementData
     * reads and updates that row's column counter.
     */
    public CT_c(XMLStreamReader reader, XlsxBase parent) {
        setParent(parent, null);
        this.getElementData(reader);
    }

    /**
     * Only v and f are released; attributes and the child list are not cleared here.
     */
    @Override
    public void dispose() {
        this.v = null;
        this.f = null;
    }

    /**
     * Consumes the reader from the cell's start tag through its end tag, storing attributes and
     * children, then derives position, style and the inline value. Returns false only when the
     * reader throws during the child loop, and fields filled before that point stay set.
     */
    @Override
    public boolean getElementData(XMLStreamReader reader) {
        String tag;
        setOriginalNodeName(reader);
        int xi;
        int xc = reader.getNamespaceCount();

        // Namespace declarations are kept as plain attributes named xmlns or xmlns:prefix so they
        // are written back unchanged.
        for (xi = 0; xi < xc; xi++) {
            tag = "xmlns";
            String prefix;
            if ((prefix = reader.getNamespacePrefix(xi)) != null
                    && prefix.equals("") == false) {
                tag = String.format("%s:%s", tag, prefix);
            }
            learnAttribute(tag, reader.getNamespaceURI(xi), null, false, -1);
        }

        int count;
        count = reader.getAttributeCount();
        String attr, prefix;

        for (xi = 0; xi < count; xi++) {
            attr = tag = reader.getAttributeLocalName(xi);

            // r, s and t go to their dedicated fields and skip the generic storage below through
            // continue; any other attribute is stored under its prefixed name.
            switch (attr) {

                case "r":
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(
                            this.r = new XlsxBaseAttr(),
                            reader, xi);
                    continue;

                case "s":
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(
                            this.s = new XlsxBaseAttr(),
                            reader, xi);
                    continue;

                case "t":
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(
                            this.t = new XlsxBaseAttr(),
                            reader, xi);
                    continue;
            }
            if ((prefix = reader.getAttributePrefix(xi)) != null
                    && prefix.equals("") == false) {
                tag = String.format("%s:%s", prefix, tag);
            }
            learnAttribute(tag, reader.getAttributeValue(xi), null, false, -1);
        }
        // cellType is 0 with no t, and 1 when t starts with 's' but is not "str", so "s". It is 2
        // for any other t, such as "str", "n", "b" or "inlineStr". Only 0 and 1 allow the inline
        // form below.
        int cellType = 0;
        if (XlsxBaseAttr.isValid(this.t)) {
            if (!this.t.value.equals("str")
                    && this.t.value.charAt(0) == 's') {
                cellType = 1;
            } else {
                cellType = 2;
            }
        }
        // With r present, e.g. "C5", a1toXY splits it into column and row. The row's defrx is then
        // set to that column, so following cells without r continue after it.
        if (XlsxBaseAttr.isValid(this.r)) {
            RefValue<Integer> colIndex = new RefValue<>(-1);
            RefValue<Integer> rowIndex = new RefValue<>(-1);
            RefValue<Integer> xfNo = new RefValue<>(-1);
            XlsxShared.a1toXY(this.r.value, colIndex, rowIndex, xfNo);
            this.rx = colIndex.value;
            this.ry = rowIndex.value;
            ((CT_row) this.parent).defrx = this.rx;
        } else {
            // Without r the row comes from the parent row and the column is one past the last
            // column seen, so three r-less cells after a cell at column 3 get 4, 5 and 6.
            this.ry = ((CT_row) this.parent).ry;
            this.rx = ++((CT_row) this.parent).defrx;
        }

        // s is expected to hold a plain decimal number.
        this.internals = XlsxBaseAttr.isValid(this.s)
                ? Integer.parseInt(this.s.value)
                : -1;

        int nodeType;
        try {
            // The loop stops at the first END_ELEMENT it meets. A child handler must therefore
            // read its element through its end tag, or the loop would end at the child's end tag.
            // Unknown children go to the default node list.
            nodeType = reader.next();
            while (reader.hasNext() && nodeType != XMLStreamConstants.END_ELEMENT) {

                if (nodeType == XMLStreamConstants.START_ELEMENT) {
                    switch (tag = reader.getLocalName()) {
                        case "v":
                            GET_ELEMNTDATA_MACRO_CHILD_NODE(
                                    this.v = new CT_v(),
                                    reader);
                            break;

                        case "f":
                            GET_ELEMNTDATA_MACRO_CHILD_NODE(
                                    this.f = new CT_f(),
                                    reader);
                            break;

                        default:
                            appendDefaultNodeList(reader, null, -1, false);
                            break;
                    }
                }
                nodeType = reader.next();
            }
        } catch (XMLStreamException ex) {
            return false;
        }
        // Inline storage is tried only for cellType 0 or 1, where a plain number or a shared
        // string index is expected.
        if (cellType <= 1) {

            // short integer values are kept inline instead of as a <v> child node
            if (childNodeList.size() == 1 && this.v != null && this.v.nodeValue != null
                    && (xc = this.v.nodeValue.length()) < 9
                    && this.v.nodeValue.contains(".") == false
                    && this.v.nodeValue.contains("E") == false) {

                // Only when v is the sole child. Fewer than 9 characters with no '.' or 'E' always
                // fits an int, so "12345678" becomes vValue 12345678, while "123456789" stays in
                // v. A value parseInt rejects is stored as 0. Clearing the child list means v is
                // no longer written out as an element.
                this.vMode = 1;
                try {
                    this.vValue = Integer.parseInt(this.v.nodeValue);
                } catch (Exception ex) {
                    this.vValue = 0;
                }
                this.childNodeList.clear();
                this.v = null;
            }
        }
        return true;
    }

    /**
     * Makes this cell a copy of source. After super.copy fills the child list, each v or f entry,
     * or the node its customClass points to, is replaced through customClass by a fresh CT_v or
     * CT_f owned by this cell. These are created with isAdd false because the list already holds
     * the entry.
     */
    public void copy(CT_c source) {
        super.copy(source);
        CT_v tagV;
        CT_f tagF;
        CT_f tmpF;
        XlsxBaseAttr attr;
        XlsxBase child, baseChild;
        for (int ci = 0; ci < this.childNodeList.size(); ci++) {
            child = (XlsxBase) this.childNodeList.get(ci);
            baseChild = child.customClass != null ? child.customClass : child;
            if (baseChild.nodeName != null
                    && baseChild.nodeName.compareTo("v") == 0) {
                tagV = createValue(false);
                tagV.nodeValue = baseChild.nodeValue;
                child.customClass = tagV;
            } else if (baseChild.nodeName != null
                    && baseChild.nodeName.compareTo("f") == 0) {
                tagF = createFunc(false);
                tmpF = (CT_f) baseChild;
                // Formula attributes are copied one by one: t, ref and si are bound to the new
                // node's dedicated fields, and the rest are stored generically.
                for (int fi = 0; fi < tmpF.attributeList.size(); fi++) {
                    attr = (XlsxBaseAttr) tmpF.attributeList.get(fi);
                    if (attr.name.compareTo("t") == 0) {
                        tagF.t = new XlsxBaseAttr();
                        tagF.t.name = attr.name;
                        tagF.t.value = attr.value;
                        tagF.learnAttribute(attr.name, null, tagF.t, true, -1);
                        continue;
                    }
                    if (attr.name.compareTo("ref") == 0) {
                        tagF.reference = new XlsxBaseAttr();
                        tagF.reference.name = attr.name;
                        tagF.reference.value = attr.value;
                        tagF.learnAttribute(attr.name, null, tagF.reference, true, -1);
                        continue;
                    }
                    if (attr.name.compareTo("si") == 0) {
                        tagF.si = new XlsxBaseAttr();
                        tagF.si.name = attr.name;
                        tagF.si.value = attr.value;
                        tagF.learnAttribute(attr.name, null, tagF.si, true, -1);
                        continue;
                    }
                    tagF.learnAttribute(attr.name, attr.value, null, false, -1);
                }
                // Pending edits in the source formula are first flushed into its text, which
                // changes the source node, so the copy receives the edited text.
                if (tmpF.formulaCtrl.isModify) {
                    RefValue<String> ctrlString = new RefValue<>(tmpF.nodeValue);
                    tmpF.formulaCtrl.flashString(ctrlString);
                    tmpF.nodeValue = ctrlString.value;
                    tmpF.loadCtrlString();
                }
                tagF.nodeValue = tmpF.nodeValue;
                // The copy reparses its control string and registers itself through setSharedRef
                // before being hooked in as the child's customClass.
                tagF.loadCtrlString();
                tagF.setSharedRef();
                child.customClass = tagF;
            }
        }
        // Position, style number and inline value come straight from source. createValue in the
        // loop resets vMode and vValue, so these assignments must come after the loop.
        this.rx = source.rx;
        this.ry = source.ry;
        this.internals = source.internals;
        // r is always a new object, left empty when source has none.
        this.r = new XlsxBaseAttr();
        if (source.r != null) {
            this.r.name = source.r.name;
            this.r.value = source.r.value;
        }
        this.vMode = source.vMode;
        this.vValue = source.vValue;

        // t and s are copied only when valid and are registered through learnAttribute with the
        // new object.
        if (XlsxBaseAttr.isValid(source.t)) {
            this.t = new XlsxBaseAttr();
            this.t.name = source.t.name;
            this.t.value = source.t.value;
            learnAttribute("t", null, this.t, true, -1);
        }

        if (XlsxBaseAttr.isValid(source.s)) {
            this.s = new XlsxBaseAttr();
            this.s.name = source.s.name;
            this.s.value = source.s.value;
            learnAttribute("s", null, this.s, true, -1);
        }

    }

    /**
     * Makes a new v child owned by this cell and clears inline mode, since the value now belongs
     * in v. With isAdd the node joins the child list and the cell is marked modified; without it
     * the caller must place the node.
     */
    public CT_v createValue(boolean isAdd) {
        this.vMode = 0;
        this.vValue = 0;
        CT_v value = new CT_v();
        value.setParent(this, "v");
        this.v = value;
        if (isAdd) {
            this.appendDefaultNodeList(null, value, -1, false);
            this.setModify();
        }
        return value;
    }

    /**
     * Same as createValue but for f; vMode and vValue are left as they are.
     */
    public CT_f createFunc(boolean isAdd) {
        CT_f func = new CT_f();
        func.setParent(this, "f");
        this.f = func;
        if (isAdd) {
            this.appendDefaultNodeList(null, func, -1, false);
            this.setModify();
        }
        return func;
    }

    /**
     * True for a cell whose f has t="shared" together with both ref and si, the form that carries
     * the text of a shared formula group. A cell with t="shared" but empty formula text reads its
     * text from the sheet data by position instead, as getCellValue does.
     */
    public boolean isSharedFormulaBase() {
        if (this.f != null
                && XlsxBaseAttr.isValid(this.f.t)
                && XlsxBaseAttr.isValid(this.f.reference)
                && XlsxBaseAttr.isValid(this.f.si)
                && this.f.t.value.compareTo("shared") == 0) {
            return true;
        }
        return false;
    }

    /**
     * Fills value from the cell and returns false only when value is null. Checks run in this
     * order: inline value, empty value, type code, formula, then a plain number.
     */
    public boolean getCellValue(XlsxCellValue value) {
        if (value == null) {
            return false;
        }
        int number;
        // The style number is reported for every kind of value, -1 when s is absent.
        value.xfno = this.internals;
        // 編集された数式は、読む前に文字列へ書き戻す
        if (this.f != null) this.f.setElementData(null, null);
        // Inline mode: with no t the integer is returned as Long. With t "s", vValue indexes the
        // shared string table and a missing entry becomes "". Other t values continue to the
        // checks below.
        if (this.vMode != (byte) 0) {
            if (XlsxBaseAttr.isValid(this.t) == false) {
                value.valueType = XlsxCellValueType.Long;
                value.lVal = this.vValue;
                return true;
            }
            if (this.t.value.compareTo("s") == 0) {
                value.valueType = XlsxCellValueType.String;
                value.s = ((CT_worksheet) this.parent.parent.parent).xlsxBookData.getSharedString(this.vValue);
                if (value.s == null) {
                    value.s = "";
                }
                value.strVal = "";
                return true;
            }
        }

        // data is the cached text of v, or "" when there is none.
        String data = "";
        if (this.v != null && this.v.nodeValue != null) {
            data = this.v.nodeValue;
        }

        // An empty value, unless t is inlineStr, is reported as XFNO, meaning style only. A
        // formula cell goes on, so its formula text is still filled in below. number keeps data's
        // length for the size test at the end.
        if ((number = data.length()) <= 0
                && !(XlsxBaseAttr.isValid(this.t) && this.t.value.equals("inlineStr"))) {
            value.valueType = XlsxCellValueType.XFNO;
            value.s = "";
            value.strVal = "";

            if (this.f == null) {
                return true;
            }
        }

        if (XlsxBaseAttr.isValid(this.t)) {
            switch (this.t.value) {

                // Boolean: lVal is parsed from data, so "1" gives 1. s carries the formula text,
                // taken from the shared formula at this cell's position when f's own text is empty
                // and f.t is "shared".
                case "b":
                    value.valueType = XlsxCellValueType.Long;
                    value.s = this.f != null ? this.f.nodeValue : "";
                    if ((value.s == null || value.s.length() == 0)
                            && this.f != null
                            && this.f.t != null
                            && this.f.t.value.compareTo("shared") == 0) {
                        value.s = ((CT_worksheet) this.parent.parent.parent).xlsxSheetData.getSharedFormulaString(this.rx, this.ry);
                    }
                    value.lVal = Integer.parseInt(data);
                    value.strVal = "";
                    return true;

                // Date text is passed through unparsed.
                case "d":
                    value.valueType = XlsxCellValueType.DateString;
                    value.s = data;
                    value.strVal = "";
                    return true;

                // Numbers take the general path below.
                case "n":
                    break;

                // Error and string results both become FormulaS: s is the formula, looked up as a
                // shared formula as for "b", and strVal is the cached result text.
                case "e":
                case "str": {
                    value.valueType = XlsxCellValueType.FormulaS;
                    value.s = this.f != null ? this.f.nodeValue : "";
                    if ((value.s == null || value.s.length() == 0)
                            && this.f != null
                            && this.f.t != null
                            && this.f.t.value.compareTo("shared") == 0) {
                        value.s = ((CT_worksheet) this.parent.parent.parent).xlsxSheetData.getSharedFormulaString(this.rx, this.ry);
                    }
                    value.strVal = data;
                    return true;
                }
                // data holds the shared string index, so "3" selects entry 3 of the table.
                case "s":
                    value.valueType = XlsxCellValueType.String;
                    number = Integer.parseInt(data);
                    value.s = ((CT_worksheet) this.parent.parent.parent).xlsxBookData.getSharedString(number);
                    value.strVal = "";
                    return true;

                // Text is taken from the t child of the is child, preferring customClass nodes at
                // both levels; with no such text the cell reports XFNO.
                case "inlineStr": {
                    XlsxBase strs = null;
                    String usefixed = null;
                    XlsxBase strs2 = null;

                    if ((number = this.searchDefaultNodeList("is")) >= 0) {
                        strs = (XlsxBase) this.childNodeList.get(number);
                        if (strs.customClass != null) {
                            strs = strs.customClass;
                        }
                        if ((number = strs.searchDefaultNodeList("t")) >= 0) {
                            strs2 = (XlsxBase) strs.childNodeList.get(number);
                            if (strs2.customClass != null) {
                                strs2 = strs2.customClass;
                            }
                            usefixed = strs2.nodeValue;
                        }
                    }

                    if (usefixed != null) {
                        value.valueType = XlsxCellValueType.String;
                        value.s = usefixed;
                        value.strVal = "";
                    } else {
                        value.valueType = XlsxCellValueType.XFNO;
                        value.s = "";
                        value.strVal = "";
                    }
                    return true;
                }
                default:
                    break;
            }
        }
        // A formula cell with no handled t reports Double. s is its own formula text, or the
        // shared one by position when that text is empty and f.t is "shared". dblVal is the cached
        // result parsed by Tools.parseDouble, starting from 0.0.
        if (this.f != null) {
            if (this.f.nodeValue != null
                    && this.f.nodeValue.length() != 0) {
                value.s = this.f.nodeValue;
                value.valueType = XlsxCellValueType.Double;
                RefValue<Double> dblRef = new RefValue<>(0.0);
                Tools.parseDouble(data, dblRef);
                value.dblVal = dblRef.value;
                return true;
            } else if (this.f.t != null
                    && this.f.t.value.compareTo("shared") == 0) {
                value.s = ((CT_worksheet) this.parent.parent.parent).xlsxSheetData.getSharedFormulaString(this.rx, this.ry);
                value.valueType = XlsxCellValueType.Double;
                RefValue<Double> dblRef = new RefValue<>(0.0);
                Tools.parseDouble(data, dblRef);
                value.dblVal = dblRef.value;
                return true;
            }
        }
        // Plain value: strVal keeps the raw text and s is empty.
        value.s = "";
        value.strVal = data;

        // number still holds data's length here. Up to 9 characters with no '.' or 'E' is read as
        // Long, so "123456789" gives 123456789. "1234567890" and "1.5" go to Double.
        if (number <= 9
                && data.contains(".") == false
                && data.contains("E") == false) {
            value.valueType = XlsxCellValueType.Long;
            value.lVal = Integer.parseInt(data);
        } else {
            value.valueType = XlsxCellValueType.Double;
            value.dblVal = Double.parseDouble(data);
        }

        return true;
    }

    /**
     * Empties the cell before a new value is written, keeping s; an XFNO value leaves the cell
     * untouched so only the style changes. In status, bit 2 marks an old formula and bit 1 a new
     * formula value.
     */
    public void clearCell(XlsxCellValue value) {
        if (value.valueType == XlsxCellValueType.XFNO) {
            return;
        }
        int status = 0;
        if (this.f != null) {
            status = 2;
        }
        // Before f is dropped, the sheet data's shared formula bookkeeping is called with this
        // cell and its own position as both source and target.
        if (this.f != null) {
            ((CT_worksheet) this.parent.parent.parent).xlsxSheetData.moveSharedFormulaBase(
                    this, this.rx, this.ry, this.rx, this.ry);
        }
        // Each child's customClass link is cut, then the whole child list is cleared, so v, f and
        // any unknown children all go.
        int size = this.childNodeList.size(), ci;
        for (ci = 0; ci < size; ci++) {

            XlsxBase child = (XlsxBase) this.childNodeList.get(ci);
            if (child.customClass != null) {
                child.customClass = null;
            }
        }
        if (size != 0) {
            this.childNodeList.clear();
        }

        this.v = null;
        this.f = null;
        this.vMode = 0;
        this.vValue = 0;

        // t is blanked and removed; writeValue sets it again for the types that need one.
        if (XlsxBaseAttr.isValid(this.t)) {
            this.t.value = "";
            this.removeAttribute("t");
        }
        if (value.valueType == XlsxCellValueType.FormulaV
                || value.valueType == XlsxCellValueType.FormulaS) {
            status |= 1;
        }
        // The calc chain is searched only when exactly one bit is set. Status 2, a formula
        // removed, passes true; status 1, a formula added to a cell without one, passes false. A
        // formula replaced by a formula gives 3 and no search. In File stream mode the sheet data
        // is then positioned at this cell.
        if (status == 1 || status == 2) {
            int sheetIndex = ((CT_worksheet) this.parent.parent.parent).ownSheetIndex;
            ((CT_worksheet) this.parent.parent.parent).xlsxBookData.searchCalcChain(
                    this.rx, this.ry, sheetIndex, (status == 2), this);
            if (((CT_sheetData) this.parent.parent).streamMode == StreamMode.File) {
                ((CT_sheetData) this.parent.parent).selectCell(this.rx, this.ry);
            }
        }
    }

    public void deleteV() {
        DELETE_DEFAULT_NODE_TAG(this.v, "v");
    }

    /**
     * Writes value into the cell, marks it modified and always returns true. clearCell runs first,
     * so old content and t are gone before the new value is set.
     */
    public boolean writeValue(XlsxCellValue value) {
        this.clearCell(value);
        // Without s, the style comes from value.xfno, then the row's s, then the sheet data's
        // column style, and the first non-negative one is written. Example: xfno -1 and row s="5"
        // give s="5". If all are negative, no s is added.
        if (XlsxBaseAttr.isValid(this.s) == false) {
            CT_row row;
            CT_worksheet worksheet;
            int styleCurrent = value.xfno;
            if (styleCurrent < 0
                    && XlsxBaseAttr.isValid((row = (CT_row) this.parent).s)) {
                styleCurrent = Integer.parseInt(row.s.value);
            }
            XlsxSheetData sheetData;
            if (styleCurrent < 0
                    && (worksheet = (CT_worksheet) this.parent.parent.parent) != null
                    && (sheetData = worksheet.xlsxSheetData) != null) {
                styleCurrent = sheetData.getColXfNo(this.rx);
            }
            if (styleCurrent >= 0) {
                this.internals = styleCurrent;
                this.s = new XlsxBaseAttr();
                this.s.value = String.valueOf(this.internals);
                this.learnAttribute("s", null, this.s, true, -1);
            }
        } else {
            // With s present, a non-negative xfno replaces it, and an XFNO value with xfno -1
            // blanks s and sets internals to 0; otherwise s is kept.
            if (value.xfno >= 0) {
                this.internals = value.xfno;
                this.s.value = String.valueOf(this.internals);
                this.learnAttribute("s", null, this.s, true, -1);
            } else if (value.valueType == XlsxCellValueType.XFNO && value.xfno == -1) {
                this.s.value = "";
                this.internals = 0;
                this.learnAttribute("s", null, this.s, true, -1);
            }
        }
        switch (value.valueType) {
            // Formula with a string result: f holds value.s, v holds the cached text unless
            // isNonValueTag is set, and t is "str".
            case FormulaS:
                this.f = this.createFunc(true);
                this.f.nodeValue = value.s;
                this.f.loadCtrlString();
                if (!value.isNonValueTag) {
                    this.v = this.createValue(true);
                    this.v.nodeValue = value.strVal;
                }
                if (this.t == null) {
                    this.t = new XlsxBaseAttr();
                }
                this.t.value = "str";
                this.learnAttribute("t", null, this.t, false, -1);
                break;
            // Numeric formula: no t, since clearCell removed it, and v holds dblVal as text.
            case FormulaV:
                this.f = this.createFunc(true);
                this.f.nodeValue = value.s;
                this.f.loadCtrlString();
                if (!value.isNonValueTag) {
                    this.v = this.createValue(true);
                    this.v.nodeValue = String.valueOf(value.dblVal);
                }
                break;
            // The string's number in the shared table is kept inline with t "s"; no v child is
            // made.
            case String:
                if (this.t == null) {
                    this.t = new XlsxBaseAttr();
                }
                this.t.value = "s";
                this.learnAttribute("t", null, this.t, false, -1);
                this.vMode = 1;
                this.vValue = ((CT_worksheet) this.parent.parent.parent).xlsxBookData.searchStringNo(value.s);
                break;
            // Integers stay inline with no v and no t, the same form getElementData produces for
            // short integers.
            case Long:
                this.vMode = 1;
                this.vValue = value.lVal;
                break;
            // 64-bit and double values go in a v child as text.
            case Int64:
                this.v = this.createValue(true);
                this.v.nodeValue = String.valueOf(value.i64Val);
                break;
            case Double:
                this.v = this.createValue(true);
                this.v.nodeValue = String.valueOf(value.dblVal);
                break;
            // Date text goes in v with t "d".
            case DateString:
                if (this.t == null) {
                    this.t = new XlsxBaseAttr();
                }
                this.t.value = "d";
                this.learnAttribute("t", null, this.t, false, -1);
                this.v = this.createValue(true);
                this.v.nodeValue = value.s;
                break;
            // Resets inline state and removes any v node.
            case InitValue:
                this.vMode = 0;
                this.vValue = 0;
                this.deleteV();
                break;
            default:
                break;
        }
        this.setModify();
        return true;
    }

    /**
     * A non-null str is written as a shared string and value is ignored; with a null str, value is
     * written as Long.
     */
    public boolean writeValue(int value, String str) {
        XlsxCellValue cellValue = new XlsxCellValue();
        if (str != null) {
            cellValue.valueType = XlsxCellValueType.String;
            cellValue.s = str;
        } else {
            cellValue.valueType = XlsxCellValueType.Long;
            cellValue.lVal = value;
        }
        return writeValue(cellValue);
    }

    //**********************************************************************
    // バイナリデータ構造体関係
    //**********************************************************************
    public CT_c load(CellIndexInfo index) {
        // Reads this cell's record from the sheet data's searchStream using index.pos and
        // index.len, then restores the stream position so the current reader of the stream is not
        // moved. Any exception returns null. getCell appends to the attribute and child lists
        // without clearing them, so the target should be a fresh cell.
        byte[] data;
        long currentPos;

        try {
            currentPos = ((CT_sheetData) this.parent.parent).searchStream.getPosition();
            ((CT_sheetData) this.parent.parent).searchStream.seek(index.pos);

            data = new byte[index.len];
            ((CT_sheetData) this.parent.parent).searchStream.read(data, index.len);
            ((CT_sheetData) this.parent.parent).searchStream.seek(currentPos);
        } catch (Exception ex) {
            return null;
        }
        return getCell(data);
    }
    
    /**
     * Packs the cell into a record and writes it at searchStream's current position, storing that
     * position and the length in index; a stream error returns false. Ints are 4-byte big-endian,
     * the order ByteBuffer reads by default.
     */
    public boolean save(CellIndexInfo index) {
        byte[] data;
        ByteArrayOutputStream stream = new ByteArrayOutputStream(256);
        DataOutputStream output = new DataOutputStream(stream);

        // Field order must match getCell: row, column, r, s, t, vMode, vValue, then the f flag
        // with f's fields, then the v flag with v's text.
        writeIntData(output, this.ry);
        writeIntData(output, this.rx);

        writeAttributeData(output, this.r);

        writeAttributeData(output, this.s);

        writeAttributeData(output, this.t);


        writeData(output, this.vMode);

        writeIntData(output, this.vValue);


        // Presence flags are ints, 1 or 0, and getCell tests for exactly 1.
        writeIntData(output, (this.f != null ? 1 : 0));

        // Eleven formula attributes in fixed order, then the formula text; each absent attribute
        // costs 4 zero bytes.
        if (this.f != null) {
            writeAttributeData(output, this.f != null ? this.f.ca : null);

            writeAttributeData(output, this.f != null ? this.f.ce : null);

            writeAttributeData(output, this.f != null ? this.f.d : null);

            writeAttributeData(output, this.f != null ? this.f.dt2D : null);

            writeAttributeData(output, this.f != null ? this.f.dtr : null);

            writeAttributeData(output, this.f != null ? this.f.fill : null);

            writeAttributeData(output, this.f != null ? this.f.r1 : null);

            writeAttributeData(output, this.f != null ? this.f.r2 : null);

            writeAttributeData(output, this.f != null ? this.f.reference : null);

            writeAttributeData(output, this.f != null ? this.f.si : null);

            writeAttributeData(output, this.f != null ? this.f.t : null);
            writeStringData(output, this.f != null ? this.f.nodeValue : null);
        }


        writeIntData(output, (this.v != null ? 1 : 0));

        if (this.v != null) {
            writeStringData(output, this.v != null ? this.v.nodeValue : null);

        }

        // An inline cell with no attributes packs to 4+4+4+4+4+1+4+4+4 = 33 bytes; r="A1" adds 7
        // more, since its slot grows from 4 to 11.
        data = stream.toByteArray();
        try {
            // Position is taken before the write, so index points at the start of the record just
            // written.
            index.pos = ((CT_sheetData) this.parent.parent).searchStream.getPosition();
            index.len = data.length;
            ((CT_sheetData) this.parent.parent).searchStream.write(data, data.length);
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * Must mirror save field for field. Restored attributes are also added to attributeList and
     * the f and v nodes to childNodeList, so the cell serialises as if it had been parsed.
     * internals is -1 when s is absent.
     */
    public CT_c getCell(byte[] data) {
        ByteArrayInputStream stream = new ByteArrayInputStream(data);
        this.ry = readIntData(stream);
        this.rx = readIntData(stream);
        this.r = readAttributeData(stream);
        if (XlsxBaseAttr.isValid(this.r)) {
            this.attributeList.add(this.r);
        }
        this.s = readAttributeData(stream);
        this.internals = -1;
        if (XlsxBaseAttr.isValid(this.s)) {
            this.internals = Integer.parseInt(this.s.value);
            this.attributeList.add(this.s);
        }
        this.t = readAttributeData(stream);
        if (XlsxBaseAttr.isValid(this.t)) {
            this.attributeList.add(this.t);
        }

        // vMode is the only single-byte field; every other number is 4 bytes.
        this.vMode = readData(stream);
        this.vValue = readIntData(stream);

        int isExists = readIntData(stream);
        if (isExists == 1) {
            this.f = new CT_f();
            this.f.setParent(this, "f");

            this.f.nodeName = "f";

            this.f.ca = readAttributeData(stream);
            if (XlsxBaseAttr.isValid(this.f.ca)) {
                this.f.attributeList.add(this.f.ca);
            }

            this.f.ce = readAttributeData(stream);
            if (XlsxBaseAttr.isValid(this.f.ce)) {
                this.f.attributeList.add(this.f.ce);
            }

            this.f.d = readAttributeData(stream);
            if (XlsxBaseAttr.isValid(this.f.d)) {
                this.f.attributeList.add(this.f.d);
            }

            this.f.dt2D = readAttributeData(stream);
            if (XlsxBaseAttr.isValid(this.f.dt2D)) {
                this.f.attributeList.add(this.f.dt2D);
            }

            this.f.dtr = readAttributeData(stream);
            if (XlsxBaseAttr.isValid(this.f.dtr)) {
                this.f.attributeList.add(this.f.dtr);
            }

            this.f.fill = readAttributeData(stream);
            if (XlsxBaseAttr.isValid(this.f.fill)) {
                this.f.attributeList.add(this.f.fill);
            }

            this.f.r1 = readAttributeData(stream);
            if (XlsxBaseAttr.isValid(this.f.r1)) {
                this.f.attributeList.add(this.f.r1);
            }

            this.f.r2 = readAttributeData(stream);
            if (XlsxBaseAttr.isValid(this.f.r2)) {
                this.f.attributeList.add(this.f.r2);
            }

            this.f.reference = readAttributeData(stream);
            if (XlsxBaseAttr.isValid(this.f.reference)) {
                this.f.attributeList.add(this.f.reference);
            }

            this.f.si = readAttributeData(stream);
            if (XlsxBaseAttr.isValid(this.f.si)) {
                this.f.attributeList.add(this.f.si);
            }

            this.f.t = readAttributeData(stream);
            if (XlsxBaseAttr.isValid(this.f.t)) {
                this.f.attributeList.add(this.f.t);
            }

            this.f.nodeValue = readStringData(stream);
            // setSharedRef runs only after the formula's attributes and text are restored.
            this.f.setSharedRef();
            // f is added before v, the same child order writeValue gives when it creates both.
            this.childNodeList.add(this.f);
        }

        isExists = readIntData(stream);
        if (isExists == 1) {
            this.v = new CT_v();
            this.v.setParent(this, "v");

            this.v.nodeName = "v";

            this.v.nodeValue = readStringData(stream);
            this.childNodeList.add(this.v);
        }
        return this;
    }

    /**
     * At end of stream read returns -1, which becomes byte -1.
     */
    public byte readData(ByteArrayInputStream stream) {
        int tmp;
        tmp = stream.read();
        return (byte) tmp;
    }

    /**
     * Reads 4 bytes as a big-endian int, matching DataOutputStream.writeInt; if fewer remain, the
     * missing bytes stay zero.
     */
    public int readIntData(ByteArrayInputStream stream) {
        byte[] tmp;
        ByteBuffer buffer;
        tmp = new byte[4];
        stream.read(tmp, 0, tmp.length);
        buffer = ByteBuffer.wrap(tmp);
        return buffer.getInt();
    }

    /**
     * Length-prefixed text in the platform default charset, as writeStringData wrote it. Length 0
     * gives null, so an empty string comes back as null.
     */
    public String readStringData(ByteArrayInputStream stream) {
        byte[] tmp;
        int len;
        String val;
        ByteBuffer buffer;
        tmp = new byte[4];
        stream.read(tmp, 0, 4);
        buffer = ByteBuffer.wrap(tmp);
        len = buffer.getInt();
        if (len == 0) {
            return null;
        }
        tmp = new byte[len];
        stream.read(tmp, 0, len);
        val = new String(tmp);
        return val;
    }

    /**
     * Layout is name length, name bytes, value length, value bytes. A zero name length means no
     * attribute and returns null; a zero value length returns the attribute with value unset.
     * Example: s="5" takes 10 bytes, a 4-byte length of 1, "s", a 4-byte length of 1, "5".
     */
    public XlsxBaseAttr readAttributeData(ByteArrayInputStream stream) {
        int len;
        XlsxBaseAttr attr = null;
        byte[] tmp;
        ByteBuffer buffer;

        tmp = new byte[4];
        stream.read(tmp, 0, tmp.length);
        buffer = ByteBuffer.wrap(tmp);
        len = buffer.getInt();
        if (len != 0) {
            attr = new XlsxBaseAttr();
            tmp = new byte[len];
            stream.read(tmp, 0, tmp.length);
            attr.name = new String(tmp);

            tmp = new byte[4];
            stream.read(tmp, 0, tmp.length);
            buffer = ByteBuffer.wrap(tmp);
            len = buffer.getInt();
            if (len == 0) {
                return attr;
            }
            tmp = new byte[len];
            stream.read(tmp, 0, tmp.length);
            attr.value = new String(tmp);
        }
        return attr;
    }

    /**
     * Single byte; any IOException is ignored, as in the other writers.
     */
    public void writeData(DataOutputStream output, byte val) {
        try {
            output.writeByte(val);
        } catch (IOException ex) {
        }
    }

    /**
     * 4-byte big-endian int, read back by readIntData.
     */
    public void writeIntData(DataOutputStream output, int val) {
        try {
            output.writeInt(val);
        } catch (IOException ex) {
        }
    }

    /**
     * null and "" both write a bare 0 length.
     */
    public void writeStringData(DataOutputStream output, String val) {
        byte[] data;
        try {
            if (val == null || val.length() == 0) {
                output.writeInt(0);
                return;
            }
            data = val.getBytes();
            output.writeInt(data.length);
            output.write(data, 0, data.length);
        } catch (IOException ex) {
        }
    }

    /**
     * An attribute failing isValid writes a single 0 length, which readAttributeData returns as
     * null.
     */
    public void writeAttributeData(DataOutputStream output, XlsxBaseAttr val) {
        byte[] data;
        try {
            if (XlsxBaseAttr.isValid(val) == false) {
                output.writeInt(0);
                return;
            }
            data = val.name.getBytes();
            output.writeInt(data.length);
            if (data.length != 0) {
                output.write(data, 0, data.length);
            }
            data = val.value.getBytes();
            output.writeInt(data.length);
            if (data.length == 0) {
                return;
            }
            output.write(data, 0, data.length);
        } catch (IOException ex) {
        }
    }

}
