/*
 * Parses one border edge element. The style attribute is captured into its own field, other
 * attributes and namespaces are learned, a color child is parsed into color, and anything else
 * goes to the default node list. After reading, the style name and color are folded into
 * borderDefine.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.XMLConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.events.XMLEvent;

import jp.co.renralin.excelcreator.xlsx.schema.ST_BorderStyle;

public class CT_COMMON_has_BorderStyle extends XlsxBase {
	public XlsxBaseAttr style = null;
	public CT_color color = null;

	public BorderDefine borderDefine = new BorderDefine();	//これを使ってください

	public CT_COMMON_has_BorderStyle() {
		//空のコンストラクタ
	}

	public CT_COMMON_has_BorderStyle(XMLStreamReader reader, XlsxBase pBase) {
		this.setParent(pBase, null);
		getElementData(reader);
	}

	@Override
	public void dispose() {
		this.color = null;
	}

	@Override
	public boolean getElementData(XMLStreamReader tmp_reader) {
		this.setOriginalNodeName(tmp_reader);

		int i;
		String name;
		String nameAfter;
		String nameNS;

		//ここで定義を学習する
		//nameNS は NameSpaceのこと
		for (i = 0; i < tmp_reader.getNamespaceCount(); i++) {
			nameNS = XMLConstants.XMLNS_ATTRIBUTE;
			if (tmp_reader.getNamespacePrefix(i) != null && !tmp_reader.getNamespacePrefix(i).equals("") == true) {
				//xmlnsと接頭辞部をくっつける
				nameNS = String.format("%s:%s", nameNS, tmp_reader.getNamespacePrefix(i));
			}

			this.learnAttribute(nameNS, tmp_reader.getNamespaceURI(i), null, false, -1);
		}

		//属性取得ループ
		for (i = 0; i < tmp_reader.getAttributeCount(); i++) {
			// Only the local name is matched, so style is picked up whatever its prefix; other
			// attributes are stored with their prefix.
			switch (name = nameAfter = tmp_reader.getAttributeLocalName(i)) {
				case "style":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.style = new XlsxBaseAttr(), tmp_reader, i);
					break;
				default:
					//取得した属性名をそのまま属性名とする。
					if (tmp_reader.getAttributePrefix(i) != null && !tmp_reader.getAttributePrefix(i).equals("") == true) {
						//接頭辞部と属性名をくっつける
						nameAfter = String.format("%s:%s", tmp_reader.getAttributePrefix(i), name);
					}
					this.learnAttribute(nameAfter, tmp_reader.getAttributeValue(i), null, false, -1);
					break;
			}
		}

		try {
			int tmp_id = tmp_reader.next();
			while (tmp_reader.hasNext()) {
				//ノードの葉
				if (tmp_id == XMLEvent.START_ELEMENT) {
					//ノード名で判定する
					switch (tmp_reader.getLocalName()) {
						case "color":
							GET_ELEMNTDATA_MACRO_CHILD_NODE(this.color = new CT_color(), tmp_reader);
							break;
						default:
							appendDefaultNodeList(tmp_reader, null, -1, false);
							break;
					}
				}

				if (tmp_id == XMLEvent.END_ELEMENT) {
					//自分の終了タグでループから抜ける
					break;
				}

				tmp_id = tmp_reader.next();
			}
		} catch (XMLStreamException ex) {
			return false;
		}

		//-------------------------------
		//まとめ調整
		//-------------------------------
		if (XlsxBaseAttr.isValid(this.style)) {
			this.borderDefine.styleNo = ST_BorderStyle.getIndex(this.style.value);

			//styleが有効なら色をセットする。色指定がなければauto
			if (this.color != null) {
				// This shares the parsed node's ColorDefine object instead of copying it, so later
				// changes through either reference show in both.
				this.borderDefine.col = this.color.colorDefine;
			} else {
				// A border with a style but no color child is marked automatic.
				this.borderDefine.col.set_auto(1);
			}
		}

		return true;
	}

}
