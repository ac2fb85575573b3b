/*
 * Represents one merged range. setRef parses the ref attribute into start and end coordinates rsx,
 * rsy, rex and rey. changeAddress shifts those coordinates when cells move, rewriting ref or
 * reporting that the range has collapsed. CT_mergeCells sorts these nodes by the coordinates and
 * removes any for which changeAddress returns 2.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.xlsx.shared.FormulaCtrl;
import jp.co.renralin.excelcreator.xlsx.shared.XlsxShared;

/**
 * mergeCellタグ
 */
public class CT_mergeCell extends XlsxBase {
	public XlsxBaseAttr reference = null;
	/**
	 * Start and end X and Y of the parsed range; setRef sets all four to -1 first, so they stay -1
	 * when parsing fails.
	 */
	public int rsx, rsy, rex, rey;

	public CT_mergeCell() {
	}

	public CT_mergeCell(XMLStreamReader xmlElement, XlsxBase pNode) {
		setParent(pNode, null);
		getElementData(xmlElement);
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
				case "ref":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(reference = new XlsxBaseAttr(), xmlElement, i);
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
			// Only one event is consumed after the attributes; no child elements are read here.
			if (xmlElement.hasNext()) {
				xmlElement.next();
			}
		}
		catch (XMLStreamException e) {
			return false;
		}
		// Coordinates are derived only when ref is present and valid; otherwise they keep their
		// previous values.
		if (XlsxBaseAttr.isValid(reference)) {
			setRef();
		}
		return true;
	}
	
	public void setRef() {
		rsx = rsy = rex = rey = -1;
		RefValue sXRef = new RefValue(-1);
		RefValue sYRef = new RefValue(-1);
		RefValue eXRef = new RefValue(-1);
		RefValue eYRef = new RefValue(-1);
		RefValue sWRef = new RefValue(-1);
		RefValue eWRef = new RefValue(-1);

		// The W outputs of a1toXYW are discarded, only X and Y are kept; a failed parse leaves all
		// four coordinates at -1.
		if (XlsxShared.a1toXYW(reference.value, sXRef, sYRef, sWRef, eXRef, eYRef, eWRef) == false) {
			rsx = -1;
		}
		else {
			rsx = (Integer) sXRef.value;
			rsy = (Integer) sYRef.value;
			rex = (Integer) eXRef.value;
			rey = (Integer) eYRef.value;
		}
	}

	/**
	 * アドレス変更
	 */
	public int changeAddress(int sXPos, int sYPos, int sWPos, int dXPos, int dYPos, int dWPos) {
		int ret = 0;
		
		// 有効アドレスチェック
		if (XlsxBaseAttr.isValid(reference) == false) {
			// Without a valid ref there are no coordinates to move, so 0 is returned and nothing
			// changes.
			return ret;
		}

		RefValue sx = new RefValue(rsx);
		RefValue sy = new RefValue(rsy);
		RefValue ex = new RefValue(rex);
		RefValue ey = new RefValue(rey);
		ret = FormulaCtrl.changeAddressXYW(
			sXPos, sYPos, sWPos, dXPos, dYPos, dWPos,
			sx, sy, 3,
			ex, ey, 3,
			false);
		
		// 更新があった場合は設定する
		switch (ret) {
			// Results 0 and 2 leave the coordinates and ref untouched; any other result copies the
			// moved coordinates back.
			case 0:
			case 2:
				break;
			default:
				// 範囲を取得
				rsx = (Integer) sx.value;
				rsy = (Integer) sy.value;
				rex = (Integer) ex.value;
				rey = (Integer) ey.value;
				
				// 参照先修正
				if (rsx == rex && rsy == rey) {	// 開始セルと終了セルが同じなので削除
					ret = 2;
				}
				else {
					// 範囲を設定
					reference.value = XlsxShared.setRefAddress(rsx, rsy, rex, rey);
					setModify();
				}
				break;
		}
		
		return ret;
	}
}
