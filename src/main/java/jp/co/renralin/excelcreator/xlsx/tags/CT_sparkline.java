/*
 * Reads one sparkline element from a StAX reader into a node. Namespace declarations and
 * unrecognised attributes are stored as learned attributes, the f and sqref children are parsed
 * into their own fields, and any other child goes to the default node list. The two-argument
 * constructor attaches the parent before parsing, so the reader must already sit on this element's
 * START_ELEMENT event.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_sparkline extends XlsxBase
{
	public CT_xm_f xm_f = null;
	public CT_xm_sqref xm_sqref = null;

	public CT_sparkline()
	{
	}


	public CT_sparkline(XMLStreamReader xmlReadObject,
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
			// A declaration is stored as an ordinary attribute named "xmlns", or "xmlns:x14" when
			// the prefix is x14, so it can be written out again with the other attributes.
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
			// The loop stops at the first END_ELEMENT it meets, so every child branch must leave
			// the reader past that child's own end tag; otherwise this element would end early.
			for (int parseEventType = xmlReadObject.next();
					xmlReadObject.hasNext() && parseEventType != XMLStreamConstants.END_ELEMENT;
					parseEventType = xmlReadObject.next()) {
				switch (parseEventType) {
					case XMLStreamConstants.START_ELEMENT:
					//要素を読み取った場合@
						nodeName = xmlReadObject.getLocalName();
						switch (nodeName)
						{
							case "f":
							case "xm:f":
								// A second f child replaces the first, so only the last one read
								// is kept.
								xm_f = new CT_xm_f();
								GET_ELEMNTDATA_MACRO_CHILD_NODE
								(xm_f, xmlReadObject);
								break;
							case "sqref":
							case "xm:sqref":
								xm_sqref = new CT_xm_sqref();
								GET_ELEMNTDATA_MACRO_CHILD_NODE
								(xm_sqref, xmlReadObject);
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
