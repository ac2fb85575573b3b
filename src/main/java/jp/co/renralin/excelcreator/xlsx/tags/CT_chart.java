/*
 * Parses a chart element, keeping its id attribute in r_id and its plotArea child in plotArea.
 * Other attributes are kept by name, and other children go to the default node list.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_chart extends XlsxBase
{
	/**
	 * r_id stays null when the element has no id attribute, and plotArea stays null when there is
	 * no plotArea child.
	 */
	public XlsxBaseAttr	r_id = null;
	public CT_plotArea plotArea = null;

	public CT_chart()
	{
	}
	public CT_chart(XMLStreamReader reader, XlsxBase ownner)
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

			switch (attrName) {
			case "r:id":
			case "id":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(r_id = new XlsxBaseAttr(), reader, i);
				break;
			default:
				if (attrPrefix != null && !attrPrefix.equals(""))
					attrName = String.format("%s:%s", attrPrefix, attrName);
				learnAttribute(attrName, reader.getAttributeValue(i), null, false, -1);
				break;
			}
		}
		try {
			int eventType;

			eventType = reader.next();
			// Events other than start and end tags, such as text between elements, are passed over
			// before the switch. The loop ends at the first END_ELEMENT, relying on each child
			// handler to consume its own subtree.
			while (reader.hasNext())
			{
				if (eventType == XMLStreamConstants.END_ELEMENT) {
					break;
				}
				if (eventType != XMLStreamConstants.START_ELEMENT) {
					eventType = reader.next();
					continue;
				}
				switch(reader.getLocalName()) {
			case "c:plotArea":	/* CT_plotArea */
			case "plotArea":	/* CT_plotArea */
				// If more than one plotArea child appears, the field holds the last one parsed.
				GET_ELEMNTDATA_MACRO_CHILD_NODE(plotArea = new CT_plotArea(), reader);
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
}
