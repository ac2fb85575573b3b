/*
 * Parses a drawing anchor position element (from or to). Namespace declarations and attributes
 * become learned attributes, and the col, colOff, row and rowOff children are read into
 * integer-valued nodes. Any other child goes to the default node list, and the four values are
 * finally converted into the private XlsxDrawRect. The reader must sit on the element's start tag,
 * since StAX attribute access requires it.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.XMLConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.events.XMLEvent;

import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawRect;

public class CT_Alt_from extends XlsxBase {
	public CT_COMMON_has_int_only col = null;
	public CT_COMMON_has_int_only colOff = null;
	public CT_COMMON_has_int_only row = null;
	public CT_COMMON_has_int_only rowOff = null;

	private XlsxDrawRect drawRect = new XlsxDrawRect();



	public CT_Alt_from() {
		//空のコンストラクタ
	}

	public CT_Alt_from(XMLStreamReader reader, XlsxBase pBase) {
		this.setParent(pBase, null);
		getElementData(reader);
	}

	@Override
	public void dispose() {
		this.col = null;
		this.colOff = null;
		this.row = null;
		this.rowOff = null;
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
			// Each namespace declaration becomes a learned attribute named xmlns or xmlns:prefix
			// with its URI as value; for prefix xdr this gives xmlns:xdr.
			nameNS = XMLConstants.XMLNS_ATTRIBUTE;
			if (tmp_reader.getNamespacePrefix(i) != null && !tmp_reader.getNamespacePrefix(i).equals("") == true) {
				//xmlnsと接頭辞部をくっつける
				nameNS = String.format("%s:%s", nameNS, tmp_reader.getNamespacePrefix(i));
			}

			this.learnAttribute(nameNS, tmp_reader.getNamespaceURI(i), null, false, -1);
		}

		//属性取得ループ
		for (i = 0; i < tmp_reader.getAttributeCount(); i++) {
			// Attributes keep their prefix in the learned name, so r:id and id stay distinct.
			nameAfter = name = tmp_reader.getAttributeLocalName(i);
			if (tmp_reader.getAttributePrefix(i) != null && !tmp_reader.getAttributePrefix(i).equals("") == true) {
				//接頭辞部と属性名をくっつける
				nameAfter = String.format("%s:%s", tmp_reader.getAttributePrefix(i), name);
			}
			this.learnAttribute(nameAfter, tmp_reader.getAttributeValue(i), null, false, -1);
		}

		try {
			// The first next() moves off this element's own start tag, so it is not dispatched as
			// a child.
			int tmp_id = tmp_reader.next();
			while (tmp_reader.hasNext()) {
				//ノードの葉
				if (tmp_id == XMLEvent.START_ELEMENT) {
					switch (tmp_reader.getLocalName()) {
						case "col":
							GET_ELEMNTDATA_MACRO_CHILD_NODE_WITH_VALUE(this.col = new CT_COMMON_has_int_only(), tmp_reader);
							break;
						case "xdr:col":
							GET_ELEMNTDATA_MACRO_CHILD_NODE_WITH_VALUE(this.col = new CT_COMMON_has_int_only(), tmp_reader);
							break;
						case "colOff":
							GET_ELEMNTDATA_MACRO_CHILD_NODE_WITH_VALUE(this.colOff = new CT_COMMON_has_int_only(), tmp_reader);
							break;
						case "xdr:colOff":
							GET_ELEMNTDATA_MACRO_CHILD_NODE_WITH_VALUE(this.colOff = new CT_COMMON_has_int_only(), tmp_reader);
							break;
						case "row":
							GET_ELEMNTDATA_MACRO_CHILD_NODE_WITH_VALUE(this.row = new CT_COMMON_has_int_only(), tmp_reader);
							break;
						case "xdr:row":
							GET_ELEMNTDATA_MACRO_CHILD_NODE_WITH_VALUE(this.row = new CT_COMMON_has_int_only(), tmp_reader);
							break;
						case "rowOff":
							GET_ELEMNTDATA_MACRO_CHILD_NODE_WITH_VALUE(this.rowOff = new CT_COMMON_has_int_only(), tmp_reader);
							break;
						case "xdr:rowOff":
							GET_ELEMNTDATA_MACRO_CHILD_NODE_WITH_VALUE(this.rowOff = new CT_COMMON_has_int_only(), tmp_reader);
							break;
						default:

							appendDefaultNodeList(tmp_reader, null, -1, false);
							break;
					}
				}

				// Any END_ELEMENT reached at this level ends the loop, leaving the reader on that
				// end tag.
				if (tmp_id == XMLEvent.END_ELEMENT) {
					//自分の終了タグでループから抜ける
					break;
				}

				tmp_id = tmp_reader.next();
			}
		} catch (XMLStreamException ex) {
			return false;
		}

		//XlsxDrawRectにも格納しておく
		this.drawRect.col = Integer.parseInt(this.col.nodeValue);
		this.drawRect.colOff = Integer.parseInt(this.colOff.nodeValue);
		this.drawRect.row = Integer.parseInt(this.row.nodeValue);
		this.drawRect.rowOff = Integer.parseInt(this.rowOff.nodeValue);

		return true;
	}

}
