/*
 * Holds a sheet's row or column page breaks as brk children kept sorted by internalId, with
 * rowBreakMode choosing which axis the limits refer to. setBreak adds or removes a break by
 * position, using childCompare for both the binary search and the sorted insert. Once the list has
 * changed, setElementData sets count and manualBreakCount to the child count.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import static javax.xml.stream.XMLStreamConstants.END_ELEMENT;
import static javax.xml.stream.XMLStreamConstants.START_ELEMENT;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.enums.ErrorNo;
import jp.co.renralin.excelcreator.xlsx.enums.SearchMode;
import jp.co.renralin.excelcreator.xlsx.shared.XlsxShared;
import jp.co.renralin.excelcreator.xlsx.xml.XlsxXml;

/**
 * 【概要】breaks要素
 */
public class CT_breaks extends XlsxBase {

	/** rowBreaks or colBreaks (default = colBreaks) */
	public boolean rowBreakMode = false;

	public XlsxBaseAttr count = null;
	public XlsxBaseAttr manualBreakCount = null;

	/**
	 * 【機能】コンストラクタ
	 */
	public CT_breaks() {
		initExtendFlags();
	}

	/**
	 * 【機能】コンストラクタ
	 * @param reader XMLリーダ
	 * @param parent 親要素
	 */
	public CT_breaks(XMLStreamReader reader, XlsxBase parent) {
		initExtendFlags();
		setParent(parent, null);
		getElementData(reader);
	}

	/**
	 * 【機能】拡張フラグの設定
	 */
	private void initExtendFlags() {
		baseExtendFlags |= 1;
	}

	@Override
	public boolean getElementData(XMLStreamReader reader) {
		setOriginalNodeName(reader);

		String key = "";
		for (int count = reader.getNamespaceCount(), i = 0; i < count; i++) {
			key = "xmlns";
			String ns;
			if (! ((ns = reader.getNamespacePrefix(i)) == null || ns.equals(""))) {
				key = String.format("%s:%s", key, ns);
			}
			learnAttribute(key, reader.getNamespaceURI(i), null, false, -1);
		}
		for (int count = reader.getAttributeCount(), i = 0; i < count; i++) {
			key = reader.getAttributeLocalName(i);
			switch (key) {
			case "count": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.count = new XlsxBaseAttr(), reader, i); break;
			case "manualBreakCount": GET_ELEMNTDATA_MACRO_ATTRIBUTES(manualBreakCount = new XlsxBaseAttr(), reader, i); break;
			default:
				String ns;
				if (! ((ns = reader.getAttributePrefix(i)) == null || ns.equals(""))) {
					key = String.format("%s:%s", ns, key);
				}
				learnAttribute(key, reader.getAttributeValue(i), null, false, -1);
			}
		}

		try {
			int type;
			for (type = reader.next(); reader.hasNext() && type != END_ELEMENT; type = reader.next()) {
				if (type != START_ELEMENT) {
					continue;
				}
				key = reader.getLocalName();
				switch (key) {
				case "brk": GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_brk(), reader); break;
				default: appendDefaultNodeList(reader, null, -1, false);
				}
			}
			// true comes only when the loop ends without an XMLStreamException; the catch falls
			// through to false.
			return true;
		} catch (XMLStreamException e) {
		}
		return false;
	}

	@Override
	public boolean setElementData(XlsxXml xlsxXml, String namespace) {
		if (modify) {
			if (count == null) {
				count = new XlsxBaseAttr();
			}
			count.value = String.valueOf(getMainChildCount());
			// manualBreakCount is set equal to count.
			if (manualBreakCount == null) {
				manualBreakCount = new XlsxBaseAttr();
			}
			manualBreakCount.value = count.value;
		}
		return true;
	}

	/**
	 * 【機能】改行設定(追加・削除)
	 * @param locate 位置
	 * @param deleteMode 追加・削除モード
	 */
	public ErrorNo setBreak(int locate, boolean deleteMode) {
		// count is the number of breaks before this call and is used by both branches.
		int count = getMainChildCount();

		if (deleteMode) { /** 削除モード */
			if (locate < 0) {
				return ErrorNo.Locate;
			}
			// In delete mode a position of zero removes every break; each slot is nulled before
			// the list is cleared.
			if (locate == 0) {
				for (int i = 0; i < count; i++) {
					mainNodeList.set(i, null);
				}
				mainNodeList.clear();
				setModify();
				return ErrorNo.NoError;
			}
			// The probe only needs internalId, the single value childCompare looks at; no match
			// gives NoData.
			CT_brk key = new CT_brk();
			key.internalId = locate;
			int brkNo;
			if ((brkNo = binarySearch(key, SearchMode.FindOnly, null)) < 0) {
				return ErrorNo.NoData;
			}
			removeChild(brkNo, 1);
			return ErrorNo.NoError;
		}

		/** 登録モード */
		/** 改行数のチェック */
		if (count >= 1024) {
			return ErrorNo.BreakCount;
		}
		// A position of zero or less adds nothing and is not treated as an error.
		if (locate <= 0) {
			return ErrorNo.NoError;
		}
		if (locate > (rowBreakMode ? XlsxShared.XLSX_MAX_ROW : XlsxShared.XLSX_MAX_COLUMN)) {
			return ErrorNo.Locate;
		}
		CT_brk key = new CT_brk();
		key.internalId = locate;
		int brkNo;
		// Adding a position that already exists changes nothing and still reports NoError.
		if ((brkNo = binarySearch(key, SearchMode.FindOnly, null)) >= 0) {
			return ErrorNo.NoError;
		}
		CT_brk brk = new CT_brk();
		brk.id = new XlsxBaseAttr();
		brk.max = new XlsxBaseAttr();
		brk.man = new XlsxBaseAttr();
		brk.setParent(this, "brk");
		brk.internalId = locate;
		brk.id.value = String.valueOf(brk.internalId);
		brk.man.value = "1";
		// A break spans the other axis: a row break at position 10 gets id 10, man 1 and max equal
		// to the maximum column; a column break gets the maximum row.
		brk.max.value = String.valueOf(rowBreakMode ? XlsxShared.XLSX_MAX_COLUMN : XlsxShared.XLSX_MAX_ROW);
		brk.learnAttribute("id", null, brk.id, false, -1);
		brk.learnAttribute("max", null, brk.max, false, -1);
		brk.learnAttribute("man", null, brk.man, false, -1);

		sortedAddChild(brk, null);
		setModify();
		return ErrorNo.NoError;
	}

	/**
	 * 【機能】ソート比較
	 * @param o1
	 * @param o2
	 * @return
	 */
	@Override
	public int childCompare(XlsxBase o1, XlsxBase o2) {
		CT_brk p = (CT_brk) o1;
		CT_brk q = (CT_brk) o2;
		// Ascending by internalId; only the sign of the difference matters to the search and
		// insert.
		return p.internalId - q.internalId;
	}
}
