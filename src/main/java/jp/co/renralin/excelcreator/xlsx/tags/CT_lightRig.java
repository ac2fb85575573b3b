/*
 * Reads one element from a StAX stream. The dir and rig attributes go to typed XlsxBaseAttr
 * fields, while namespace declarations and other attributes are learned under their names. A rot
 * child becomes a CT_rot, and any other child is handed to appendDefaultNodeList. The reader
 * constructor sets the parent before parsing; the no-argument constructor leaves every field null
 * for building by hand. dispose clears only the rot reference.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_lightRig extends XlsxBase {

	/**
	 * 属性 dir
	 */
	public XlsxBaseAttr dir;
	/**
	 * 属性 rig
	 */
	public XlsxBaseAttr rig;

	/**
	 * 子インスタンス rot
	 */
	public CT_rot rot;

	public CT_lightRig() {
		super();

		this.dir = null;
		this.rig = null;

		this.rot = null;
	}

	public CT_lightRig(XMLStreamReader reader, XlsxBase parent) {
		this();
		this.setParent(parent, null);
		this.getElementData(reader);
	}

	@Override
	public void dispose() {
		this.rot = null;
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
			case "dir":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.dir = new XlsxBaseAttr(), reader, i);
				break;
			case "rig":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.rig = new XlsxBaseAttr(), reader, i);
				break;
			default:
				// Unmatched attributes keep their prefix in the stored name, so x:foo is learned
				// as "x:foo", while matched names lose the prefix.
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
			// The first next() leaves the start tag, and the loop stops at the first END_ELEMENT,
			// which it takes as this element's end. Child parsing must therefore consume each
			// child's end tag. If rot appears twice, only the last CT_rot remains in the field.
			int next = reader.next();
			while ( reader.hasNext() ) {
				if(next == XMLStreamReader.END_ELEMENT){
					break;
				}
				if ( next == XMLStreamReader.START_ELEMENT ) {
					switch(reader.getLocalName()) {
					case "a:rot":
					case "rot":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(this.rot = new CT_rot(), reader);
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
