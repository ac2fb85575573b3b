/*
 * Holds one page break: known attributes go into their fields, others are recorded generically,
 * and the break position is parsed from id into internalId, which the breaks list sorts and
 * searches on.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * 【概要】brk要素
 */
public class CT_brk extends XlsxBase {

	/** brkタグの属性 */
	public XlsxBaseAttr id = null;
	public XlsxBaseAttr man = null;
	public XlsxBaseAttr max = null;
	public XlsxBaseAttr min = null;
	public XlsxBaseAttr pt = null;

	/** 改行設定値 */
	public int internalId;

	/**
	 * 【機能】コンストラクタ
	 */
	public CT_brk() {}

	/**
	 * 【機能】コンストラクタ
	 * @param reader XMLリーダ
	 * @param parent 親要素
	 */
	public CT_brk(XMLStreamReader reader, XlsxBase parent) {
		setParent(parent, null);
		getElementData(reader);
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
			case "id": GET_ELEMNTDATA_MACRO_ATTRIBUTES(id = new XlsxBaseAttr(), reader, i); break;
			case "man": GET_ELEMNTDATA_MACRO_ATTRIBUTES(man = new XlsxBaseAttr(), reader, i); break;
			case "max": GET_ELEMNTDATA_MACRO_ATTRIBUTES(max = new XlsxBaseAttr(), reader, i); break;
			case "min": GET_ELEMNTDATA_MACRO_ATTRIBUTES(min = new XlsxBaseAttr(), reader, i); break;
			case "pt": GET_ELEMNTDATA_MACRO_ATTRIBUTES(pt = new XlsxBaseAttr(), reader, i); break;
			default:
				String ns;
				if (! ((ns = reader.getAttributePrefix(i)) == null || ns.equals(""))) {
					key = String.format("%s:%s", ns, key);
				}
				learnAttribute(key, reader.getAttributeValue(i), null, false, -1);
			}
		}

		try {
			// No child loop runs; the reader moves one event past the start tag, which for an
			// empty brk is its own end tag.
			if (reader.hasNext()) {
				reader.next();
			}
		} catch (XMLStreamException e) {
			return false;
		}
		// internalId stays 0 when id is absent or fails isValid; an id that is not a decimal
		// integer makes Integer.parseInt throw NumberFormatException out of this method.
		if (XlsxBaseAttr.isValid(id)) {
			internalId = Integer.parseInt(id.value);
		}
		return true;
	}
}
