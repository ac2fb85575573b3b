/*
 * Reads the filters element of an autofilter column. It stores every attribute generically under
 * its prefixed name, since none is recognised by name. Each filter child is handed to a new
 * CT_filter through the array macro, and other children are kept in the default node list.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

// Filters (使用されるフィルタ)
public class CT_filters extends XlsxBase
{
	public CT_filter filter = null;		// 1:n 
	
	public CT_filters()
	{
	}

	/**
	 * The reader must sit on the filters START_ELEMENT.
	 */
	public CT_filters( XMLStreamReader reader, XlsxBase super_)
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
		// No attribute has its own field, so every one is recorded by name, with its prefix when
		// present.
		for (int i = 0; i < count; i++) {
			String localName = reader.getAttributeLocalName(i);
			String prefix = reader.getAttributePrefix(i);
			if (prefix == null || prefix.equals("")) {
			} else {
				localName = String.format("%s:%s", prefix, localName);
			}
			this.learnAttribute(localName, reader.getAttributeValue(i), null, false, -1);
		}



		try {
			// Returns true at the first END_ELEMENT at this level, the closing tag of filters.
			for(int x=reader.next(); reader.hasNext(); x=reader.next())
			{
				if(x == XMLStreamReader.START_ELEMENT)
				{
					String localName = reader.getLocalName();
					switch(localName)
					{
						case "filter":
							GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_filter(), reader);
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
