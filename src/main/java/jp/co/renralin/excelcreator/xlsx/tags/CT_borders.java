/*
 * Holds the border list of a stylesheet and lets callers find or add a border by its BorderKey,
 * getting back the border's position in the list. searchBorderNo keeps searchTable as a copy of
 * the children sorted by childCompare, binary-searches it, and appends a new border to both when
 * nothing matches. Once the list has changed, setElementData rewrites count to the child count
 * before the default writer runs.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import static javax.xml.stream.XMLStreamConstants.END_ELEMENT;
import static javax.xml.stream.XMLStreamConstants.START_ELEMENT;

import java.util.ArrayList;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.enums.SearchMode;
import jp.co.renralin.excelcreator.xlsx.xml.XlsxXml;

/**
 * 【概要】borders要素
 */
public class CT_borders extends XlsxBase {

	/** 検索用配列 */
	public ArrayList searchTable = new ArrayList();

	public XlsxBaseAttr count = null;

	/**
	 * 【機能】コンストラクタ
	 */
	public CT_borders() {}

	/**
	 * 【機能】コンストラクタ
	 * @param reader XMLリーダ
	 * @param parent 親要素
	 */
	public CT_borders(XMLStreamReader reader, XlsxBase parent) {
		setParent(parent, null);
		getElementData(reader);
	}

	@Override
	public void dispose() {
		searchTable.clear();
		searchTable = null;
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
				case "border": GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_border(), reader); break;
				default: appendDefaultNodeList(reader, null, -1, false);
				}
			}
		} catch (XMLStreamException e) {
			return false;
		}
		return true;
	}

	@Override
	public boolean setElementData(XlsxXml xlsxXml, String namespace) {
		// count is created here when absent, since it is overwritten with the current child count.
		if (modify) {
			/** カウント調整 */
			if (count == null) {
				count = new XlsxBaseAttr();
			}
			count.value = String.valueOf(getMainChildCount());
		}
		return setDefaultElementData(xlsxXml, namespace);
	}

	/**
	 * 【機能】borderを検索し、indexを返す
	 * @param border
	 * @return
	 */
	public int searchBorderNo(BorderKey border) {
		/** キャッシュに追加されていないborderを追加 */
		int count = getMainChildCount();
		// The cache is refilled only when its size differs from the child count, as after parsing;
		// each child gets orgTblNo equal to its list position before its sorted insert.
		if (count != searchTable.size()) {
			CT_border t;
			for (int i = 0; i < count; i++) {
				t = (CT_border) mainNodeList.get(i);
				t.orgTblNo = i;
				sortedAddChild(t, searchTable);
			}
		}

		// A null key still lets the cache refresh above run, but yields -1.
		if (border == null) {
			return -1;
		}
		CT_border key = new CT_border();
		key.borderKey = border;
		/** 検索 */
		int index;
		if ((index = binarySearch(key, SearchMode.FindOnly, searchTable)) >= 0) {
			return ((CT_border)searchTable.get(index)).orgTblNo;
		}
		/** 新規borderを追加 */
		key.setParent(this, "border");
		// In strict mode left and right use the start and end tags; these five sides are always
		// created, in this order, even when they have no style.
		key.left = key.create_has_BorderStyle(! ((CT_styleSheet) parent).isStrict ? "left" : "start", key.borderKey.pos[0]);
		key.right = key.create_has_BorderStyle(! ((CT_styleSheet) parent).isStrict ? "right" : "end", key.borderKey.pos[1]);
		key.top = key.create_has_BorderStyle("top", key.borderKey.pos[2]);
		key.bottom = key.create_has_BorderStyle("bottom", key.borderKey.pos[3]);
		key.diagonal = key.create_has_BorderStyle("diagonal", key.borderKey.pos[4]);
		// key.diagonal is never null here because create_has_BorderStyle always returns a new
		// object, so the flags depend only on the mask being non-zero.
		if (key.diagonal != null && border.diagonal != 0) {
			if ((border.diagonal & 1) != 0) {
				if (key.diagonalDown == null) {
					key.diagonalDown = new XlsxBaseAttr();
				}
				key.diagonalDown.value = "1";
				key.learnAttribute("diagonalDown", null, key.diagonalDown, false, -1);
			}
			if ((border.diagonal & 2) != 0) {
				if (key.diagonalUp == null) {
					key.diagonalUp = new XlsxBaseAttr();
				}
				key.diagonalUp.value = "1";
				key.learnAttribute("diagonalUp", null, key.diagonalUp, false, -1);
			}
		}
		// vertical and horizontal are added only when they carry a style, so pos[5] and pos[6]
		// must be non-null.
		if (key.borderKey.pos[5].styleNo > 0) {
			key.vertical = key.create_has_BorderStyle("vertical", key.borderKey.pos[5]);
		}
		if (key.borderKey.pos[6].styleNo > 0) {
			key.horizontal = key.create_has_BorderStyle("horizontal", key.borderKey.pos[6]);
		}

		// The new border is appended, so its position is the old count: with three borders present
		// it gets orgTblNo 3 and 3 is returned.
		key.orgTblNo = count;
		key.borderKey = border;
		setModify();
		addChild(key, -1, null);
		sortedAddChild(key, searchTable);
		return count;
	}

	/**
	 * 【機能】ソート比較
	 * @param o1
	 * @param o2
	 * @return
	 */
	@Override
	public int childCompare(XlsxBase o1, XlsxBase o2) {
		int r;
		CT_border p = (CT_border) o1;
		CT_border q = (CT_border) o2;
		// Ordered by diagonal mask first, then by pos[0] to pos[6] in turn; masks 1 and 2 give -1
		// without comparing any side.
		if (p.borderKey.diagonal != q.borderKey.diagonal) {
			return p.borderKey.diagonal < q.borderKey.diagonal ? -1 : 1;
		}
		for (int i = 0; i < 7; i++) {
			if ((r = BorderDefine.compare(p.borderKey.pos[i], q.borderKey.pos[i])) != 0) {
				return r;
			}
		}
		return 0;
	}
}
