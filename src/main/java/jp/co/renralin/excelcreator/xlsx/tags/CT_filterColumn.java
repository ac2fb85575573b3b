/*
 * Reads one autofilter column element. It keeps its colId attribute and its filters child as
 * fields. Other attributes are stored under their prefixed names, and other child elements go to
 * the default node list.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

// AutoFilter Settings per Column (自動フィルタ (項目別))
public class CT_filterColumn extends XlsxBase
{
	/**
	 * Raw attribute text, not parsed into a number here.
	 */
	public XlsxBaseAttr colId = null;		// xs:unsignedInt ST_ColID

	/**
	 * Set when a filters child is read; that child parses its own subtree, filter entries
	 * included.
	 */
	public CT_filters filters = null;
	
	public CT_filterColumn()
	{
	}

	/**
	 * The reader must sit on the filterColumn START_ELEMENT.
	 */
	public CT_filterColumn( XMLStreamReader reader, XlsxBase super_)
	{
		this.setParent(super_, null);

		this.getElementData(reader);
	}

	@Override
	public boolean getElementData(XMLStreamReader reader)
	{
		this.setOriginalNodeName(reader);

		// 名前空間チェック
		int count = reader.getNamespaceCount();
		for (int i = 0; i < count; i++) {
			String keyPath = "xmlns";
			String prefix = reader.getNamespacePrefix(i);
			if (prefix != null) {
				if (!prefix.equals("")) {
					keyPath += ":" + prefix;
				}
			}
			String uri = reader.getNamespaceURI(i);
			this.learnAttribute(keyPath, uri, null, false, -1);
		}

		// 属性
		count = reader.getAttributeCount();
		for (int i = 0; i < count; i++) {
			String localName = reader.getAttributeLocalName(i);

			switch(localName) {
				
				case "colId":	// xs:unsignedInt
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.colId = new XlsxBaseAttr(), reader, i);
					break;
				
				// Unknown attributes are stored with their prefix when one is present, e.g. x:foo.
				default:
					String prefix = reader.getAttributePrefix(i);
					if (prefix == null || prefix.equals("")) {
					} else {
						localName = String.format("%s:%s", prefix, localName);
					}
					this.learnAttribute(localName, reader.getAttributeValue(i), null, false, -1);
					break;				

			}
		}

		try {
			// Returns true at the first END_ELEMENT at this level, the column's closing tag.
			for(int x=reader.next(); reader.hasNext(); x=reader.next())
			{
				if(x == XMLStreamReader.START_ELEMENT)
				{
					String localName = reader.getLocalName();
					switch(localName)
					{
						case "filters":
							GET_ELEMNTDATA_MACRO_CHILD_NODE(this.filters = new CT_filters(), reader);
							break;

						default:
							this.appendDefaultNodeList(reader, null, -1, false);
							break;

					}
				
				}
			
				else if(x == XMLStreamReader.END_ELEMENT)
				{
					return true;
				}
			
			}
		
		} catch(XMLStreamException e) {
			return false;
		}

		return true;

	}

}
