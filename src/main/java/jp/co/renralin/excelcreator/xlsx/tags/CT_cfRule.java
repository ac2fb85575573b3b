/*
 * Parses a conditional-formatting rule element from a StAX reader. The type, dxfId, priority,
 * stopIfTrue and operator attributes each go to their own field. Namespace declarations and any
 * other attribute are kept by name through learnAttribute. formula children go into the main child
 * array, and any other child element is kept in the default node list. A false return means the
 * reader threw while reading children.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

// 条件付き書式のルールを構成するクラス
public class CT_cfRule extends XlsxBase
{
	// Attr
	public XlsxBaseAttr type;
	/**
	 * Each attribute field stays null when the element has no such attribute.
	 */
	public XlsxBaseAttr dxfId;
	public XlsxBaseAttr priority;
	public XlsxBaseAttr stopIfTrue;
	public XlsxBaseAttr _operator;

	public CT_cfRule()
	{
		type = null;
		dxfId = null;
		priority = null;
		stopIfTrue = null;
		_operator = null;
	}

	public CT_cfRule(XMLStreamReader reader, XlsxBase parent)
	{
		setParent(parent, null);
		getElementData(reader);
	}

	@Override
	public boolean getElementData(XMLStreamReader reader)
	{
		String attrName, attrPrefix;
		int i;

		// namespace
		setOriginalNodeName(reader);
		for (i = 0; i < reader.getNamespaceCount(); i++) {
			attrName = "xmlns";
			if ((attrPrefix = reader.getNamespacePrefix(i)) != null
			&& !attrPrefix.equals("")) {
				attrName += ":" + attrPrefix;
			}
			learnAttribute(attrName, reader.getNamespaceURI(i), null, false, -1);
		}
		// Attr
		for (i = 0; i < reader.getAttributeCount(); i++) {
			attrName = reader.getAttributeLocalName(i);
			attrPrefix = reader.getAttributePrefix(i);
			switch (attrName) {
			case "type":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(type = new XlsxBaseAttr(), reader, i);
				break;
			case "dxfId":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(dxfId = new XlsxBaseAttr(), reader, i);
				break;
			case "priority":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(priority = new XlsxBaseAttr(), reader, i);
				break;
			case "stopIfTrue":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(stopIfTrue = new XlsxBaseAttr(), reader, i);
				break;
			case "operator":
				// The attribute named operator is stored in the field _operator.
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(_operator = new XlsxBaseAttr(), reader, i);
				break;
			default:
				// Attributes not matched above keep their prefix in the learned name, e.g. prefix
				// x14 and local name id give "x14:id".
				if (attrPrefix != null && !attrPrefix.equals("")) {
					attrName = String.format("%s:%s", attrPrefix, attrName);
				}
				learnAttribute(attrName, reader.getAttributeValue(i), null, false, -1);
				break;
			}
		}

		// 子のタグ
		try {
			int eventType = reader.next();
			// Reading stops at the first END_ELEMENT met at this level, which relies on each child
			// handler consuming its own subtree; a thrown XMLStreamException makes the method
			// return false.
			while (reader.hasNext()) {
				if (eventType == XMLStreamConstants.END_ELEMENT) {
					break;
				} else if (eventType == XMLStreamConstants.START_ELEMENT) {
					switch(reader.getLocalName()) {
					case "formula":
						GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_formula(), reader);
						break;
					default:
						appendDefaultNodeList(reader, null, -1, false);
						break;
					}
				}
				eventType = reader.next();
			}
		} catch (XMLStreamException e) {
			return false;
		}
		return true;
	}
}
