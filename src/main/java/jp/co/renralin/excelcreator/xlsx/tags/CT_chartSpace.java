/*
 * Parses a chartSpace element and writes it back out. Every attribute and namespace declaration is
 * recorded by name, and the chart child is parsed into the chart field. All other children go to
 * the default node list. setElementData writes the element through setDefaultElementDataOnMemory
 * for the given entry.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.xml.XlsxXml;
import jp.co.renralin.excelcreator.xlsx.xml.XmlsEntry;

public class CT_chartSpace extends XlsxBase
{
	/**
	 * Stays null unless a chart child was read; with several, it holds the last one parsed.
	 */
	public CT_chart chart = null;

	public CT_chartSpace()
	{
	}
	public CT_chartSpace(XMLStreamReader reader, XlsxBase ownner)
	{
		setParent(ownner, null);
		getElementData(reader);
	}
	public boolean getElementData(XMLStreamReader reader)
	{
		String attrName,attrPrefix;
		int i;

		setOriginalNodeName(reader);
		for (i = 0; i < reader.getNamespaceCount(); i++) {
			attrName = "xmlns";
			if ((attrPrefix = reader.getNamespacePrefix(i)) != null
			&& !attrPrefix.equals(""))
				attrName += ":" + attrPrefix;
			learnAttribute(attrName, reader.getNamespaceURI(i), null, false, -1);
		}
		for (i = 0; i < reader.getAttributeCount(); i++) {
			attrName = reader.getAttributeLocalName(i);
			attrPrefix = reader.getAttributePrefix(i);
			// No attribute has a field of its own here, so each is recorded under its prefixed
			// name, e.g. "prefix:local", or its bare local name.
			if (attrPrefix != null && !attrPrefix.equals(""))
				attrName = String.format("%s:%s", attrPrefix, attrName);
			learnAttribute(attrName, reader.getAttributeValue(i), null, false, -1);
		}
		try {
			int eventType;

			eventType = reader.next();
			while (reader.hasNext())
			{
				if (eventType == XMLStreamConstants.END_ELEMENT) {
					break;
				}
				// Text and other events are passed over, and the loop stops at the first
				// END_ELEMENT, which relies on each child handler consuming its own subtree.
				if (eventType != XMLStreamConstants.START_ELEMENT) {
					eventType = reader.next();
					continue;
				}
				switch (reader.getLocalName()) {
				case "chart":		/* CT_chart */
				case "c:chart":		/* CT_chart */
					GET_ELEMNTDATA_MACRO_CHILD_NODE(chart = new CT_chart(), reader);
					break;
				default:
					appendDefaultNodeList(reader, null, -1, false);
					break;
				}
				eventType = reader.next();
			}
		} catch (XMLStreamException e) {
			return false;
		}
		return true;
	}
	/**
	 * Unlike the other tag classes here, output takes an XmlsEntry and is passed as a whole to
	 * setDefaultElementDataOnMemory.
	 */
	public boolean setElementData(XmlsEntry entry, XlsxXml xmlData, String ns)
	{
		return setDefaultElementDataOnMemory(entry, xmlData, ns);
	}
}
