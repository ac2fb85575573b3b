/*
 * Reads one element's attributes from a StAX stream. The ang and scaled attributes become typed
 * XlsxBaseAttr fields, and namespace declarations and other attributes are learned generically.
 * The reader is then advanced by a single event instead of walking children. Any
 * XMLStreamException ends the parse with false, which the reader constructor does not check.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_lin extends XlsxBase {

	/**
	 * 属性 ang
	 */
	public XlsxBaseAttr ang;
	/**
	 * 属性 scaled
	 */
	public XlsxBaseAttr scaled;

	public CT_lin() {
		super();

		this.ang = null;
		this.scaled = null;
	}

	public CT_lin(XMLStreamReader reader, XlsxBase parent) {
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
			switch(name) {
			case "ang":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.ang = new XlsxBaseAttr(), reader, i);
				break;
			case "scaled":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.scaled = new XlsxBaseAttr(), reader, i);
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
			// When hasNext is false, no move is made and the method still returns true, so
			// reaching the end of the stream is not treated as an error.
			if ( reader.hasNext()) {
				reader.next();
			}
		} catch (XMLStreamException e) {
			return false;
		}
		return true;
	}
}
