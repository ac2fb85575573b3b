/*
 * Reads a range-reference element by storing namespace declarations and attributes under their
 * prefixed names and concatenating its text events into nodeValue. Any element nested inside is
 * kept through appendDefaultNodeList rather than merged into the text.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * x:sqrefタグ
 */
public class CT_xm_sqref extends XlsxBase {

	public CT_xm_sqref(){
		super();
	}

	/**
	 * The reader must be positioned on this element's START_ELEMENT, because parsing runs here.
	 */
	public CT_xm_sqref(XMLStreamReader reader,XlsxBase parent){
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
			// The loop stops at the first END_ELEMENT, so a nested element's handler must consume
			// through its own end tag. Otherwise the element's text would be cut short.
			int event = reader.next();
			StringBuilder builder = new StringBuilder();
			while (reader.hasNext()) {
				if (event == XMLStreamReader.END_ELEMENT) {
					break;
				}
				// Text from every text-bearing event is appended in order, including comment text.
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
			// An element with no text yields an empty string, not null.
			nodeValue = builder.toString();
		} catch (XMLStreamException e) {
			// A stream error returns false before nodeValue is assigned.
			return false;
		}

		return true;
	}
}
