/*
 * Reads a stretch element. Namespaces and attributes are stored as learned attributes, the
 * fillRect child (with or without the a prefix) is parsed into the fillRect field, and other
 * children go to the default node list. createFillRect builds an empty fillRect for new output,
 * appends it to the default node list and marks the node modified, so that later writing picks up
 * the change.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawValue;

public class CT_stretch extends XlsxBase
{
	public CT_COMMON_has_rect_only fillRect = null;

	public CT_stretch()
	{
	}


	public CT_stretch(XMLStreamReader xmlReadObject,
			XlsxBase parent)
	{
		setParent(parent, null);
		getElementData(xmlReadObject);
	}


	@Override
	public void dispose()
	{
		// Only the field reference is dropped; the children kept in the node lists are not touched
		// here.
		fillRect = null;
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
		// The try covers only the child loop, so a stream error returns false after the attributes
		// are already stored.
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
						case "fillRect":
						case "a:fillRect":
							// A repeated fillRect replaces the earlier one in this field.
							fillRect = new CT_COMMON_has_rect_only();
							GET_ELEMNTDATA_MACRO_CHILD_NODE
							(fillRect, xmlReadObject);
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

	/**
	 * The returned node is added only to the default node list; the fillRect field keeps its old
	 * value.
	 */
	public CT_COMMON_has_rect_only createFillRect(String fontAlias,
			XlsxDrawValue fontFamily)
	{
		CT_COMMON_has_rect_only node = new CT_COMMON_has_rect_only();
		node.setParent(this, fontAlias);
		// Passing null for the reader adds the prepared node instead of parsing one, at position
		// -1.
		appendDefaultNodeList(null, node, -1, false);
		setModify();
		return node;
	}
}
