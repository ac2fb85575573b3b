/*
 * Reads a sparklines element. It records namespaces and attributes as learned attributes and
 * parses each sparkline child, with or without the x14 prefix, into a new CT_sparkline through the
 * child-array macro. Any other child goes to the default node list. The class has no fields of its
 * own, so all parsed sparklines are reached through the inherited child handling.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_sparklines extends XlsxBase
{
	public CT_sparklines()
	{
	}


	public CT_sparklines(XMLStreamReader xmlReadObject,
			XlsxBase parent)
	{
		// The parent is set before parsing so that the children created during parsing can be
		// attached under it.
		setParent(parent, null);
		getElementData(xmlReadObject);
	}


	@Override
	public boolean getElementData(XMLStreamReader xmlReadObject)
	{
		String	nodeName;
		String	localName;
		String	str;
		setOriginalNodeName(xmlReadObject);
		/*
		//namespaceの登録
		*/
		for (int i = 0, limit = xmlReadObject.getNamespaceCount();
				i < limit; ++i)
		{
			str = "xmlns";
			localName = xmlReadObject.getNamespacePrefix(i);
			if (localName != null && !localName.equals(""))
			{
				str = String.format("%s:%s", str, localName);
			}
			learnAttribute(str, xmlReadObject.getNamespaceURI(i),
					null, false, -1);
		}
		/*
		//Attributesの登録
		*/
		for (int i = 0, limit = xmlReadObject.getAttributeCount();
				i < limit; ++i)
		{
			str = xmlReadObject.getAttributeLocalName(i);
			localName = xmlReadObject.getAttributePrefix(i);
			if (localName != null && !localName.equals(""))
			{
				str = String.format("%s:%s", localName, str);
			}
			learnAttribute(str, xmlReadObject.getAttributeValue(i), null, false, -1);
		}
		try {
			// Parsing ends at the first END_ELEMENT, so child handlers must consume their own end
			// tags.
			for (int parseEventType = xmlReadObject.next();
					xmlReadObject.hasNext() && parseEventType != XMLStreamConstants.END_ELEMENT;
					parseEventType = xmlReadObject.next()) {
				switch (parseEventType) {
					case XMLStreamConstants.START_ELEMENT:
					//要素を読み取った場合@
						nodeName = xmlReadObject.getLocalName();
						switch (nodeName)
						{
							case "x14:sparkline":
							case "sparkline":
								// Each sparkline gets its own object, so repeated sparklines are
								// all parsed.
								GET_ELEMNTDATA_MACRO_CHILD_ARRAY
								(new CT_sparkline(), xmlReadObject);
								break;
							default:
								appendDefaultNodeList(xmlReadObject, null, -1, false);
								break;
						}
						break;
					case XMLStreamConstants.CHARACTERS:
					case XMLStreamConstants.END_DOCUMENT:
					default:
						break;
				}
			}
		}
		catch (XMLStreamException e) {
			return false;
		}
		return true;
	}

}
