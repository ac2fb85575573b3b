/*
 * Holds merged ranges as CT_mergeCell children and keeps the count attribute in step with them.
 * setMergeCell checks a new range, optionally rejects or deletes overlapping ranges, and inserts
 * the new node in the order given by childCompare. changeAddress forwards a cell move to each
 * child and drops children that collapse to one cell. setElementData refreshes count whenever the
 * node has been modified.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.xlsx.shared.XlsxShared;
import jp.co.renralin.excelcreator.xlsx.xml.XlsxXml;

/**
 * mergeCellsタグ
 */
public class CT_mergeCells extends XlsxBase {
	/**
	 * Rewritten from the main child count in setElementData after any modification; created there
	 * if absent.
	 */
	public XlsxBaseAttr count = null;

	public CT_mergeCells() {
		initExtendFlags();
	}

	public CT_mergeCells(XMLStreamReader xmlElement, XlsxBase pNode) {
		initExtendFlags();
		setParent(pNode, null);
		getElementData(xmlElement);
	}

	/**
	 * 追加フラグ初期化
	 */
	private void initExtendFlags() {
		// Sets bit 1 of the inherited extension flags; both constructors do this before any
		// parsing.
		baseExtendFlags |= 1;
	}

	/**
	 * @see XlsxBase#getElementData(XMLStreamReader)
	 */
	@Override
	public boolean getElementData(XMLStreamReader xmlElement) {
		setOriginalNodeName(xmlElement);

		// 名前空間宣言を属性として保持
		int namespaceCount = xmlElement.getNamespaceCount();
		for (int i = 0; i < namespaceCount; i++) {
			String name = "xmlns";
			String prefix = xmlElement.getNamespacePrefix(i);
			if (prefix != null && !prefix.equals("")) {
				name = String.format("%s:%s", name, prefix);
			}
			learnAttribute(name, xmlElement.getNamespaceURI(i), null, false, -1);
		}

		int attributeCount = xmlElement.getAttributeCount();
		for (int i = 0; i < attributeCount; i++) {
			String name = xmlElement.getAttributeLocalName(i);
			switch (name) {
				case "count":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(count = new XlsxBaseAttr(), xmlElement, i);
					break;
				default: {
					String prefix = xmlElement.getAttributePrefix(i);
					if (prefix != null && !prefix.equals("")) {
						name = String.format("%s:%s", prefix, name);
					}
					learnAttribute(name, xmlElement.getAttributeValue(i), null, false, -1);
					break;
				}
			}
		}

		try {
			for (int eventType = xmlElement.next(); xmlElement.hasNext() && eventType != XMLStreamReader.END_ELEMENT; eventType = xmlElement.next()) {
				if (eventType != XMLStreamReader.START_ELEMENT) {
					continue;
				}
				switch (xmlElement.getLocalName()) {
					case "mergeCell":
						GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_mergeCell(), xmlElement);
						break;
					default:
						appendDefaultNodeList(xmlElement, null, -1, false);
						break;
				}
			}
		}
		catch (XMLStreamException e) {
			return false;
		}
		return true;
	}

	@Override
	public boolean setElementData(XlsxXml pBase, String INDENT) {		
		// 子のカウント
		if (modify == true) {
			if (count == null) {
				count = new XlsxBaseAttr();
			}
			// Example: after two merges are added to a list of three, count becomes "5".
			count.value = String.valueOf(getMainChildCount());
		}
		return true;
	}

	/**
	 * 結合セルの追加（範囲から）
	 */
	public boolean setMergeCell(int sx, int sy, int ex, int ey, boolean delFlag, boolean emptyFlag) {
		// 範囲をチェック(2007Excel上限に揃える)
		RefValue sXRef = new RefValue(sx);
		RefValue sYRef = new RefValue(sy);
		RefValue eXRef = new RefValue(ex);
		RefValue eYRef = new RefValue(ey);

		// The check receives the RefValue holders, so every coordinate used afterwards is read
		// from them rather than from the raw arguments.
		if (XlsxShared.excel2007AreaCheck(sXRef, sYRef, eXRef, eYRef) == false) {
			return false;
		}

		// 範囲が重なっている要素を削除するか
		int count = getMainChildCount();
		// With both flags set the call only deletes: every existing range that intersects the area
		// is removed, walking backwards so removals do not shift unvisited indexes, and nothing is
		// added.
		if (delFlag == true && emptyFlag == true) {
			for (int i = count - 1; i >= 0; i--) {
				CT_mergeCell sib = (CT_mergeCell) mainNodeList.get(i);
				boolean hit = XlsxShared.intersectRect((Integer) sXRef.value, (Integer) sYRef.value, (Integer) eXRef.value, (Integer) eYRef.value, sib.rsx, sib.rsy, sib.rex, sib.rey);
				if (hit == true) {
					removeChild(i, 1);
					setModify();
				}
			}
			return true;
		}
		else {	// 1セルはマージではない
			// A range whose start equals its end is one cell, e.g. sx=ex=3 and sy=ey=7, and is
			// rejected with false.
			if (sXRef.value.equals(eXRef.value) == true && sYRef.value.equals(eYRef.value) == true) {
				return false;
			}
		}

		// 範囲が重なっていれば何もしない
		if (emptyFlag) {
			// With emptyFlag set, any intersecting range rejects the new one; without emptyFlag
			// overlaps are accepted.
			for (int i = 0; i < count; i++) {
				CT_mergeCell sib = (CT_mergeCell) mainNodeList.get(i);
				boolean hit = XlsxShared.intersectRect((Integer) sXRef.value, (Integer) sYRef.value, (Integer) eXRef.value, (Integer) eYRef.value, sib.rsx, sib.rsy, sib.rex, sib.rey);
				if (hit == true) {
					return false;
				}
			}
		}

		// 新規追加
		CT_mergeCell mergeCell = new CT_mergeCell();
		mergeCell.reference = new XlsxBaseAttr();
		mergeCell.setParent(this, "mergeCell");
		mergeCell.rsx = (Integer) sXRef.value;
		mergeCell.rsy = (Integer) sYRef.value;
		mergeCell.rex = (Integer) eXRef.value;
		mergeCell.rey = (Integer) eYRef.value;
		mergeCell.reference.value = XlsxShared.setRefAddress(mergeCell.rsx, mergeCell.rsy, mergeCell.rex, mergeCell.rey);
		mergeCell.learnAttribute("ref", null, mergeCell.reference, false, -1);

		// 子要素を追加
		sortedAddChild(mergeCell, null);
		// sortedAddChild above places the node using childCompare; marking the list modified makes
		// setElementData refresh count.
		setModify();
		return true;
	}

	/**
	 * 結合セルを優先順位づけ
	 */
	@Override
	public int childCompare(XlsxBase node1, XlsxBase node2) {
		// Orders by rows first, then columns: node1 sorts before node2 when it ends above node2's
		// start row (rey < rsy) and after it when it starts lower (rsy > rsy). Example: rows 1-2
		// against rows 4-5 gives -1; overlapping rows fall through to the same tests on columns,
		// and 0 results when neither settles it.
		CT_mergeCell cNode1 = (CT_mergeCell) node1;
		CT_mergeCell cNode2 = (CT_mergeCell) node2;

		if (cNode1.rey < cNode2.rsy) {
			return -1;
		}
		else if (cNode1.rsy > cNode2.rsy) {
			return 1;
		}
		else if (cNode1.rex < cNode2.rsx) {
			return -1;
		}
		else if (cNode1.rsx > cNode2.rsx) {
			return 1;
		}
		return 0;
	}

	/**
	 * アドレス修正
	 */
	public boolean changeAddress(int sXPos, int sYPos, int sWPos, int dXPos, int dYPos, int dWPos) {

		int count = getMainChildCount();
		int i;
		for (i = 0; i < count; i++) {
			CT_mergeCell con = null;
			// Each child is cast to CT_mergeCell, so the main list is expected to hold only
			// mergeCell nodes.
			con = (CT_mergeCell) mainNodeList.get(i);
			if (con != null) {
				int ret = con.changeAddress(sXPos, sYPos, sWPos, dXPos, dYPos, dWPos);
				switch (ret) {
					case 2:
						// 削除
						removeChild(i, 1);
						setModify();
						i--;
						count--;
						break;
					default:
						break;
				}
			}
		}
		// Returns true whatever the children report.
		return true;
	}
}
