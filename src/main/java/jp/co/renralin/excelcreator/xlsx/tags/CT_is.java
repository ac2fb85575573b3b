/*
 * Reads one element and its children from a StAX stream into an object tree. The constructor that
 * takes a reader first sets the parent, then hands the stream to getElementData. That method
 * records each namespace declaration and attribute as a generic learned attribute, then walks the
 * children: a phoneticPr child gets its own typed field, and every other child goes to
 * appendDefaultNodeList. The constructor drops the boolean result, so a stream error leaves a
 * partly filled object.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_is extends XlsxBase {

	/**
	 * 子インスタンス
	 */
	public CT_phoneticPr phoneticPr;

	public CT_is() {
		super();

		this.phoneticPr = null;
	}

	public CT_is(XMLStreamReader reader, XlsxBase parent) {
		this();
		this.setParent(parent, null);
		this.getElementData(reader);
	}

	@Override
	public void dispose() {
		this.phoneticPr = null;
	}

	@Override
	public boolean getElementData(XMLStreamReader reader) {

		this.setOriginalNodeName(reader);

		//宣言されたネームスペースの登録
		int nsCount = reader.getNamespaceCount();
		for(int i=0; i<nsCount; i++){
			String ns = "xmlns";
			String prefix = reader.getNamespacePrefix(i);
			// A null or empty prefix is the default namespace and is recorded under plain "xmlns";
			// a prefix such as "r" is recorded as "xmlns:r".
			if ( prefix != null && !prefix.equals("")) {
				ns = String.format("%s:%s", ns, prefix);
			}
			this.learnAttribute(ns, reader.getNamespaceURI(i), null, false, -1);
		}

		//attributeの取得
		int attrCount = reader.getAttributeCount();
		for(int i=0; i<attrCount; i++){
			String name = reader.getAttributeLocalName(i);
			String prefix = reader.getAttributePrefix(i);
			if ( prefix != null && !prefix.equals("")) {
				name = String.format("%s:%s", prefix, name);
			}
			this.learnAttribute(name, reader.getAttributeValue(i), null, false, -1);
		}
		//子ノードの解析
		try {
			// The first next() moves off this element's start tag. The loop then treats the first
			// END_ELEMENT it meets as this element's end, so each child branch must leave the
			// reader past that child's own end tag. Text and other event kinds are skipped.
			int next = reader.next();
			while ( reader.hasNext() ) {
				if(next == XMLStreamReader.END_ELEMENT){
					break;
				}
				if ( next == XMLStreamReader.START_ELEMENT ) {
					switch(reader.getLocalName()) {
					case "phoneticPr":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(this.phoneticPr = new CT_phoneticPr(), reader);
						break;
					default:
						this.appendDefaultNodeList(reader, null, -1, false);
						break;
					}
				}
				next = reader.next();
			}
		} catch (XMLStreamException e) {
			return false;
		}
		return true;
	}
}
