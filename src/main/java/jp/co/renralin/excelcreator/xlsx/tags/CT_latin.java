/*
 * Reads the namespaces and attributes of one element from a StAX stream. The typeface, pitchFamily
 * and charset attributes each get a dedicated XlsxBaseAttr filled by the attribute helper; every
 * other attribute is learned generically under its prefixed name. No children are parsed: after
 * the attributes, the reader moves forward by a single event.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_latin extends XlsxBase {

	/**
	 * 属性 typeface
	 */
	public XlsxBaseAttr typeface;
	/**
	 * 属性 pitchFamily
	 */
	public XlsxBaseAttr pitchFamily;
	/**
	 * 属性 charset
	 */
	public XlsxBaseAttr charset;

	public CT_latin() {
		super();

		this.typeface = null;
		this.pitchFamily = null;
		this.charset = null;
	}

	public CT_latin(XMLStreamReader reader, XlsxBase parent) {
		this();
		this.setParent(parent, null);
		this.getElementData(reader);
	}

	@Override
	public boolean getElementData(XMLStreamReader reader) {

		this.setOriginalNodeName(reader);

		//宣言されたネームスペースの登録
		int nsCount = reader.getNamespaceCount();
		for(int i=0; i<nsCount; i++){
			String ns = "xmlns";
			String prefix = reader.getNamespacePrefix(i);
			if ( prefix != null && !prefix.equals("")) {
				ns = String.format("%s:%s", ns, prefix);
			}
			this.learnAttribute(ns, reader.getNamespaceURI(i), null, false, -1);
		}

		//attributeの取得
		int attrCount = reader.getAttributeCount();
		for(int i=0; i<attrCount; i++){
			String name = reader.getAttributeLocalName(i);
			// The switch matches local names only, so a prefixed typeface and a bare typeface fill
			// the same field, and a later match replaces the earlier object.
			switch(name) {
			case "typeface":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.typeface = new XlsxBaseAttr(), reader, i);
				break;
			case "pitchFamily":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.pitchFamily = new XlsxBaseAttr(), reader, i);
				break;
			case "charset":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.charset = new XlsxBaseAttr(), reader, i);
				break;
			default:
				String prefix = reader.getAttributePrefix(i);
				if ( prefix != null && !prefix.equals("")) {
					name = String.format("%s:%s", prefix, name);
				}
				this.learnAttribute(name, reader.getAttributeValue(i), null, false, -1);
				break;
			}
		}

		//子ノードの解析
		try {
			// One next() moves off the start tag. StAX reports a self-closing element as a
			// separate END_ELEMENT, so for such an element the reader then sits on this element's
			// end tag. A stream error returns false.
			if ( reader.hasNext()) {
				reader.next();
			}
		} catch (XMLStreamException e) {
			return false;
		}
		return true;
	}
}
