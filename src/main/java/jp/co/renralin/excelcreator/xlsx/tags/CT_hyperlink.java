/*
 * Holds one hyperlink element and can move its cell reference when rows or columns are inserted or
 * deleted. getElementData stores r_id, display, location, reference and tooltip as XlsxBaseAttr
 * values and passes other attributes and namespace declarations to learnAttribute. It then
 * advances the reader past the start tag without reading children. changeAddress parses reference
 * with XlsxShared.a1toXY, lets FormulaCtrl.changeAddressXYW shift the coordinates, and writes the
 * new cell name back through Cells.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.xlsx.shared.Cells;
import jp.co.renralin.excelcreator.xlsx.shared.FormulaCtrl;
import jp.co.renralin.excelcreator.xlsx.shared.XlsxShared;

public class CT_hyperlink extends XlsxBase {

	{
		// Null means absent; changeAddress checks reference with XlsxBaseAttr.isValid before using
		// it.
		this.r_id = null;
		this.display = null;
		this.location = null;
		this.reference = null;
		this.tooltip = null;
	}

	// r:id =ST_RelationshipID(r:idで参照しているハイパーリンク)[0-1]
	public XlsxBaseAttr r_id;

	// display = string(表示名)[0-1]
	public XlsxBaseAttr display;

	// location = ST_Ref(ブック内のセルの位置)[0-1]
	public XlsxBaseAttr location;

	// reference = ST_Ref(ドキュメント内のセルの位置)(必須)[0-1] 複数記述
	public XlsxBaseAttr reference;

	// tooltip = string(ハイパーリンクツールチップ)[0-1]
	public XlsxBaseAttr tooltip;

	public CT_hyperlink() {
	}

	public CT_hyperlink(	XMLStreamReader reader,		// ElementDataの読み込みソース
							XlsxBase 		basePointer	// 親へのポインタ
							) {
		setParent(basePointer, null);
		this.getElementData(reader);
	}

	// [method]ノードのデータをXMLストリームから取得する(オーバーライド)
	@Override
	public boolean getElementData(
		XMLStreamReader	reader	// XMLストリームリーダー
		) {

		boolean bRet = true;
		this.setOriginalNodeName(reader);

		// Namespace設定
		{
			int namespaceCount = reader.getNamespaceCount();

			for (int i=0; i<namespaceCount; i++) {
				String key = "xmlns";
				String prefix = null;
				if ((prefix = reader.getNamespacePrefix(i)) != null && !prefix.equals("")) {
					key = String.format("%s:%s", key, prefix);
				}
				learnAttribute(key, reader.getNamespaceURI(i), null, false, -1);
			}
		}

		int attributeCount = reader.getAttributeCount();
		for(int i= 0; i< attributeCount; i++) {
			String localName = reader.getAttributeLocalName(i);
			String key = localName;

			switch (localName) {
				// getAttributeLocalName drops the prefix, so an r:id attribute arrives here as
				// "id".
				case "id":			// id も r:id と同様に扱う
				case "r:id": {		// r:id = ST_RelationshipID(r:idで参照しているハイパーリンク)[0-1]
					XlsxBaseAttr obj0 = this.r_id = new XlsxBaseAttr();
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(obj0, reader, i);
				}
				break;

				case "display": {		// display = string(表示名)[0-1]
					XlsxBaseAttr obj0 = this.display = new XlsxBaseAttr();
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(obj0, reader, i);
				}
				break;

				case "location": {		// location = ST_Ref(ブック内のセルの位置)[0-1]
					XlsxBaseAttr obj0 = this.location = new XlsxBaseAttr();
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(obj0, reader, i);
				}
				break;

				// Both spellings land in the same field; if both appear, the later one in
				// attribute order wins.
				case "ref": 			// ref も reference と同様に扱う
				case "reference": {		// reference = ST_Ref(ドキュメント内のセルの位置)(必須)[0-1] 複数記述
					XlsxBaseAttr obj0 = this.reference = new XlsxBaseAttr();
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(obj0, reader, i);
				}
				break;

				case "tooltip": {		// tooltip = string(ハイパーリンクツールチップ)[0-1]
					XlsxBaseAttr obj0 = this.tooltip = new XlsxBaseAttr();
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(obj0, reader, i);
				}
				break;

				default: {
					// （その他）
					String prefix = null;
					if ((prefix = reader.getAttributePrefix(i)) != null && !prefix.equals("")) {
						key = String.format("%s:%s", prefix, key);
					}
					learnAttribute(key, reader.getAttributeValue(i), null, false, -1);
				}
				break;
			}

		}

		try {
			// Only one event is consumed, so child content of this element is not read here.
			if (reader.hasNext()) reader.next();

		} catch (XMLStreamException e) {
			bRet = false;
		}

		return bRet;
	}

	/**
	 * 座標を変更
	 * @param startX	挿入削除を始める列
	 * @param startY	挿入削除を始める行
	 * @param deleteX	削除する列数
	 * @param deleteY	削除する行数
	 * @param moveX	挿入する列数
	 * @param moveY	挿入する行数
	 * @return FormulaCtrl.changeAddressXYW の戻り値 (参照が無効な場合は0)
	 */
	public int changeAddress(
		int startX,
		int startY,
		int deleteX,
		int deleteY,
		int moveX,
		int moveY) {

		int ret = 0;

		// Returns 0 when reference is absent or invalid, leaving everything unchanged.
		if (!XlsxBaseAttr.isValid(this.reference)) {
			return ret;
		}

		// Each holder starts at -1 and x, y and w are filled by a1toXY; newX and newY then start
		// as copies of the parsed position.
		RefValue x = new RefValue(-1);
		RefValue y = new RefValue(-1);
		RefValue newX = new RefValue(-1);
		RefValue newY = new RefValue(-1);
		RefValue w = new RefValue(-1);

		// A reference that a1toXY cannot parse also yields 0 with no change.
		if (!XlsxShared.a1toXY(this.reference.value, x, y, w)) {
			return ret;
		}

		newX.value = (Integer) x.value;
		newY.value = (Integer) y.value;

		// x and y are read again below, so the shifted coordinates are whatever changeAddressXYW
		// leaves in them.
		ret = FormulaCtrl.changeAddressXYW(startX,startY,deleteX,deleteY,moveX,moveY,x,y,3,newX,newY,3,false);

		// These two results return without touching reference or calling setModify; every other
		// result rewrites the reference.
		if (ret == FormulaCtrl.FORMULATE_NO_CONVERT || ret == FormulaCtrl.FORMULATE_INVALIDADDRESS) {
			return ret;
		}

		Cells newAdrs = new Cells();
		newAdrs.setXY((Integer) x.value, (Integer) y.value);

		// reference is replaced by the name Cells builds from the shifted x and y, and setModify
		// is called after that.
		this.reference.value = newAdrs.getName();

		setModify();
		return ret;
	}
}
