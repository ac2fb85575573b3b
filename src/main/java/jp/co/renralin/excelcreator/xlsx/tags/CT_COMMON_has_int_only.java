/*
 * Reads one element as text: namespace declarations go to learnAttribute, then events are read
 * until the first END_ELEMENT or end of input. Text is joined into nodeValue, and nested start
 * tags are handed to appendDefaultNodeList. Attributes are not read.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.events.XMLEvent;

public class CT_COMMON_has_int_only extends XlsxBase {
	public CT_COMMON_has_int_only() {
	}
	public CT_COMMON_has_int_only(XMLStreamReader cell,XlsxBase parent) {
		setParent(parent, null);
		getElementData(cell);
	}
	@Override
	public boolean getElementData(XMLStreamReader parser) {
		setOriginalNodeName(parser);
		// Namespace
		for (int i = 0, nMax= parser.getNamespaceCount();i < nMax;++i) {
			String cweggeg = "xmlns";
			String prefix = parser.getNamespacePrefix(i);
			if (prefix != null && !prefix.equals("")) {//prefixについて
				// Prefix "c" gives "xmlns:c", while a default namespace keeps plain "xmlns".
				cweggeg = String.format("%s:%s", cweggeg,prefix);
			}
			learnAttribute(cweggeg, parser.getNamespaceURI(i), null,false,-1);
			// ネームスペースのカウント
		}
		try {
			StringBuilder sb = new StringBuilder();
			int eventCode = -1;
			while (true) {
				eventCode = parser.next();
				if (!parser.hasNext() || eventCode == XMLEvent.END_ELEMENT) {
					break;
				}
				// Whitespace and comments also carry text, so they join the value; text 4 followed
				// by a CDATA section 2 gives "42".
				if (parser.hasText()) {
					sb.append(parser.getText());

					// 要素あるか
				} else if (eventCode == XMLEvent.START_ELEMENT) {
					appendDefaultNodeList(parser, null, -1,false);
					// defaultNodelistを追加
				}
			}
			nodeValue = sb.toString();
		} catch (XMLStreamException e) {
			return false;
		}
		return true;
	}
}
