/*
 * Reads a sparklineGroups wrapper element. After the namespaces and attributes are recorded as
 * learned attributes, each sparklineGroup child, prefixed or not, is parsed into a freshly built
 * CT_sparklineGroup by the child-array macro, and any other child goes to the default node list.
 * The loop ends at the first END_ELEMENT it sees, which is this element's end tag as long as each
 * child handler consumes its own subtree.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_sparklineGroups extends XlsxBase
{
	public CT_sparklineGroup sparklineGroup = null;

	public CT_sparklineGroups()
	{
	}


	public CT_sparklineGroups(XMLStreamReader xmlReadObject,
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
				str = String.format("%s:%s", localName, str);
			}
			learnAttribute(str, xmlReadObject.getAttributeValue(i), null, false, -1);
		}
		try {
			for (int parseEventType = xmlReadObject.next();
					xmlReadObject.hasNext() && parseEventType != XMLStreamConstants.END_ELEMENT;
					parseEventType = xmlReadObject.next()) {
				switch (parseEventType) {
					case XMLStreamConstants.START_ELEMENT:
					//要素を読み取った場合@
						nodeName = xmlReadObject.getLocalName();
						switch (nodeName)
						{
							case "x14:sparklineGroup":
							case "sparklineGroup":
								// A new object is built for every occurrence, so one group can
								// never overwrite another group's parsed data.
								GET_ELEMNTDATA_MACRO_CHILD_ARRAY
								(new CT_sparklineGroup(), xmlReadObject);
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
			// A stream error makes the method return false without rolling back what was already
			// read.
			return false;
		}
		return true;
	}

}
