/*
 * Reads a stop element. The position attribute is captured into its own field, while other
 * attributes and namespace declarations are stored as learned attributes. Each color child is
 * parsed into a new CT_color through the child-array macro, and other children go to the default
 * node list. Construction with a reader sets the parent and parses right away, and parsing ends at
 * the first END_ELEMENT event.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_stop extends XlsxBase
{
	public XlsxBaseAttr		position = null;

	public CT_stop()
	{

	}


	public CT_stop(XMLStreamReader xmlReadObject,
			XlsxBase parent)
	{
		setParent(parent, null);
		getElementData(xmlReadObject);
	}


	/**
	 * The class holds nothing that needs releasing, so the body is empty.
	 */
	@Override
	public void dispose()
	{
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
			switch(str)
			{
			case "position":
				// Attributes are matched by local name, so a prefixed position attribute also
				// lands here and its prefix is not kept.
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(position = new XlsxBaseAttr(), xmlReadObject, i);
				break;
			default:
				localName = xmlReadObject.getAttributePrefix(i);
				if (localName != null && !localName.equals(""))
				{
					str = String.format("%s:%s", localName, str);
				}
				// The prefix and local name are joined, so prefix x with local name val is stored
				// as "x:val".
				learnAttribute(str, xmlReadObject.getAttributeValue(i), null, false, -1);
				break;
			}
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
						case "color":
							// Each color gets a new object, so several colors under one stop are
							// all parsed.
							GET_ELEMNTDATA_MACRO_CHILD_ARRAY
							(new CT_color(), xmlReadObject);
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
