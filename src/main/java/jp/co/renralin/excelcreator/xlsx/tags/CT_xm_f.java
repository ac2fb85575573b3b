/*
 * Reads a formula element: every namespace declaration and attribute is stored generically under
 * its prefixed name, and the text content is collected into nodeValue. Nested elements are handed
 * to appendDefaultNodeList instead of being read as text.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * x:fタグ
 */
public class CT_xm_f extends XlsxBase {

	public CT_xm_f(){
		super();
	}

	/**
	 * Parses inside the constructor; the reader must be on the element's START_ELEMENT.
	 */
	public CT_xm_f(XMLStreamReader reader,XlsxBase parent){
		super();
		this.setParent(parent, null);
		getElementData(reader);
	}

	/**
	 * タグから要素データを取得
	 * @param reader
	 * @return
	 */
	@Override
	public boolean getElementData(XMLStreamReader reader) {

		// タグ名を登録
		this.setOriginalNodeName(reader);
		// 属性保持
		int countNS = reader.getNamespaceCount();
		for (int i = 0;i < countNS;i++) {
			String nodeName = "xmlns"; // get pattern xmlns:r or xmlns
			String prefix = reader.getNamespacePrefix(i);
			if (prefix != null && !prefix.equals("")) {
				nodeName = String.format("%s:%s",nodeName,prefix);
			}
			this.learnAttribute(nodeName, reader.getNamespaceURI(i), null, false, -1);
		}
		int countAttr = reader.getAttributeCount();
		for (int i = 0;i < countAttr;i++) {
			String nodeName = reader.getAttributeLocalName(i);
			String prefix = reader.getAttributePrefix(i);
			if (prefix != null && !prefix.equals("")) {
				nodeName = String.format("%s:%s",prefix,nodeName);
			}
			this.learnAttribute(nodeName, reader.getAttributeValue(i), null, false, -1);
		}
		// 子ノード（テキスト）読み取り
		try {
			// Text can come in several events, so the chunks are joined, e.g. "SUM(A1" and ":A2)"
			// become "SUM(A1:A2)". hasText is also true for comment events, so comment text joins
			// the value too.
			int event = reader.next();
			StringBuilder builder = new StringBuilder();
			while (reader.hasNext()) {
				if (event == XMLStreamReader.END_ELEMENT) {
					break;
				}
				if(reader.hasText()) {
					builder.append(reader.getText());
				} else {
					if (event == XMLStreamReader.START_ELEMENT) {
						// 未サポートのノードはデータとして分解して保持
						appendDefaultNodeList(reader, null, -1, false);
					}
				}
				event = reader.next();
			}
			// With no text events, nodeValue becomes the empty string.
			nodeValue = builder.toString();
		} catch (XMLStreamException e) {
			// On a stream error nodeValue is left unchanged.
			return false;
		}

		return true;
	}
}
