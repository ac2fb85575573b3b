/*
 * Reads an ext element, keeping the spid attribute in its own field and every other attribute,
 * including namespace declarations, under its prefixed name.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * commentの追拡張データ[ext]
 *
 */
public class CT_compatExt extends XlsxBase {

	public XlsxBaseAttr spid;			/*!< spid属性 */

	/**
	 * Constructor:コメント拡張データ
	 */
	public CT_compatExt() {
		this.spid = null;
	}

	/**
	 * Constructor:コメント拡張定義
	 */
	public CT_compatExt(XMLStreamReader reader, XlsxBase parent) {
		this.spid = null;
		this.setParent(parent,  null);
		getElementData(reader);
	}

	/* (非 Javadoc)
	 * XMLから要素読み出し
	 * @param XMLストリームりーだー
	 * @return 読み出し成否
	 * @see jp.co.renralin.excelcreator.xlsx.tags.XlsxBase#getElementData(javax.xml.stream.XMLStreamReader)
	 */
	@SuppressWarnings("incomplete-switch")
	@Override
	public boolean getElementData(XMLStreamReader reader) {
		int		i;

		setOriginalNodeName(reader);
		// Namespace
		int namespaceCount = reader.getNamespaceCount();
		for( i = 0; i < namespaceCount; ++i) {
			String namespace = "xmlns";
			String prefix = reader.getNamespacePrefix(i);
			if ((prefix != null) && !prefix.equals("")) {
				namespace += ":" + prefix;
			}
			learnAttribute(namespace , reader.getNamespaceURI(i), null, false, -1 );
		}
		
		//属性メイン部
		int attcount = reader.getAttributeCount();
		// Each attribute's value goes either to spid or to the learned list, never to both.
		for( i = 0; i < attcount; ++i) {
			String name = reader.getAttributeLocalName(i);
			String namestr;
			switch(name)
			{
			case "spid": this.spid = new XlsxBaseAttr();
			GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.spid, reader, i);
			break;
			default:
				namestr = name;
				String prefix = reader.getAttributePrefix(i);
				if ((prefix != null) && !prefix.equals("")) {
					namestr = String.format("%s:%s", prefix, namestr);
				}
				learnAttribute(namestr, reader.getAttributeValue(i), null, false, -1 );
				break;
			}
		}
		//属性メイン部
		try	{
			// Advances exactly one event past the start tag; for an element without children that
			// is its own end tag, and no child elements are parsed here.
			if (reader.hasNext()) reader.next();
		} catch (XMLStreamException xmles) {
			// A stream error while advancing reports false.
			return false;
		}
		return true;
	}


}
