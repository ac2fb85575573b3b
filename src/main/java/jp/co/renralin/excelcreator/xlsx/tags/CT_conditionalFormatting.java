/*
 * Reads a conditionalFormatting element: sqref goes to its own field and all other attributes to
 * the learned list. Each cfRule child is parsed as a CT_cfRule array element, and any other child
 * goes to appendDefaultNodeList.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * 条件付き書式[conditionalFormatting]
 *
 */
public class CT_conditionalFormatting extends XlsxBase {

	public XlsxBaseAttr	sqref;	/*!< sqref属性 */
	
	/**
	 * Constructor:セルの条件付き書式設定
	 */
	public CT_conditionalFormatting() {
		this.sqref = null;
	}

	/**
	 * Constructor:セルの条件付き書式設定
	 */
	public CT_conditionalFormatting(XMLStreamReader reader, XlsxBase parent)
	{
		this.sqref = null;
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
		setOriginalNodeName(reader);
		// Namespace
		int namespaceCount = reader.getNamespaceCount();
		for( int i = 0; i < namespaceCount; ++i) {
			String namespace = "xmlns";
			String prefix = reader.getNamespacePrefix(i);
			if ((prefix != null) && !prefix.equals("")) {
				namespace += ":" + prefix;
			}
			learnAttribute(namespace , reader.getNamespaceURI(i), null, false, -1 );
		}

		//属性メイン部
		int attcount = reader.getAttributeCount();
		for( int i = 0; i < attcount; ++i) {
			String name = reader.getAttributeLocalName(i);
			String namestr;
			switch(name)
			{
			// sqref is the only attribute given its own field; names with a prefix are learned as
			// prefix:name.
			case "sqref": this.sqref = new XlsxBaseAttr();
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.sqref, reader, i);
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
			int eventType = reader.next();
			// Stops at the first END_ELEMENT, so each cfRule parser must consume its own closing
			// tag for the loop to end on the conditionalFormatting tag.
			while (reader.hasNext() && eventType != XMLStreamReader.END_ELEMENT) {
				//属性メイン部
				if (eventType == XMLStreamReader.START_ELEMENT) {
					switch(reader.getLocalName())
					{
					case "cfRule":
						//配列要素の場合
						CT_cfRule cfRule = new CT_cfRule();
						GET_ELEMNTDATA_MACRO_CHILD_ARRAY(cfRule, reader);
						break;
					default:
						appendDefaultNodeList(reader, null, -1, false);
						break;
					}
				}
				// Events other than START_ELEMENT, such as text between children, are passed over.
				eventType = reader.next();
			}
		} catch (XMLStreamException xmles) {
			// A stream error ends parsing and reports false.
			return false;
		}
		return true;
	}
}
