/*
 * Reads a sparklineGroup element the same way as the other tag classes. Namespaces and attributes
 * become learned attributes, a sparklines child (with or without the x14 prefix) is parsed into
 * the sparklines field, and every other child is kept in the default node list. Construction with
 * a reader sets the parent and then parses immediately.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_sparklineGroup extends XlsxBase
{
	public CT_sparklines sparklines = null;

	public CT_sparklineGroup()
	{
	}


	public CT_sparklineGroup(XMLStreamReader xmlReadObject,
			XlsxBase parent)
	{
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
				// The prefix is put back in front of the local name, so prefix r with local name
				// id is stored as "r:id".
				str = String.format("%s:%s", localName, str);
			}
			learnAttribute(str, xmlReadObject.getAttributeValue(i), null, false, -1);
		}
		try {
			// On an XMLStreamException the method returns false, and whatever was read before the
			// error stays in the fields and lists.
			for (int parseEventType = xmlReadObject.next();
					xmlReadObject.hasNext() && parseEventType != XMLStreamConstants.END_ELEMENT;
					parseEventType = xmlReadObject.next()) {
				switch (parseEventType) {
					case XMLStreamConstants.START_ELEMENT:
					//要素を読み取った場合@
						nodeName = xmlReadObject.getLocalName();
						switch (nodeName)
						{
							case "x14:sparklines":
							case "sparklines":
								// A later sparklines element replaces an earlier one in this
								// field.
								sparklines = new CT_sparklines();
								GET_ELEMNTDATA_MACRO_CHILD_NODE
								(sparklines, xmlReadObject);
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
