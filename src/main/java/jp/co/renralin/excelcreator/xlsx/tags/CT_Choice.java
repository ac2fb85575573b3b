/*
 * Reads a choice element: its namespace declarations and every attribute go to learnAttribute,
 * then child start tags are dispatched by local name until the first END_ELEMENT or end of input.
 * The control, controls, twoCellAnchor and oneCellAnchor children are each parsed into a new
 * object through GET_ELEMNTDATA_MACRO_CHILD_NODE and kept in a field. All other children go to
 * appendDefaultNodeList.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.events.XMLEvent;

public class CT_Choice extends CT_AlternateContent {
	public CT_Choice() {
	}

	public CT_Choice(XMLStreamReader cell, XlsxBase parent) {
		setParent(parent, null);
		getElementData(cell);
	}
	public CT_control control=null;
	public CT_controls controls =null;
	public CT_twoCellAnchor twoCellAnchor=null;
	public CT_twoCellAnchor oneCellAnchor  =null;
	@Override
	public boolean getElementData(XMLStreamReader parser) {
		setOriginalNodeName(parser);
		// Namespace
		for (int i = 0, nMax = parser.getNamespaceCount(); i < nMax; ++i) {
			String attrName = "xmlns";
			String prefix = parser.getNamespacePrefix(i);
			if (prefix != null && !prefix.equals("")) {// prefixについて
				attrName = String.format("%s:%s", attrName, prefix);
			}
			learnAttribute(attrName, parser.getNamespaceURI(i), null, false, -1);
			// ネームスペースのカウント
		}
		// No attribute is kept in a field here; a prefixed one such as a:b is recorded as "a:b".
		for (int i = 0, nMax = parser.getAttributeCount(); i < nMax; ++i) {
			String attrName = parser.getAttributeLocalName(i);

			String attrNSPrefix = parser.getAttributePrefix(i);
			if (attrNSPrefix != null && !attrNSPrefix.equals("")) {// prefixについて
				attrName = String.format("%s:%s", attrNSPrefix, attrName);
			}
			learnAttribute(attrName, parser.getAttributeValue(i), null, false,	-1);
		}
		try {

			int eventCode = -1;
			while (true) {
				eventCode = parser.next();
				if (!parser.hasNext() || eventCode == XMLEvent.END_ELEMENT) {
					break;
				}
				// Text, comments and other events that are not start tags are skipped without
				// being stored.
				if (eventCode == XMLEvent.START_ELEMENT) {
					switch(parser.getLocalName()){
					case "control":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(control=new CT_control(),parser);
						continue;
					case "controls":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(controls=new CT_controls(),parser);
						continue;
					case "xdr:twoCellAnchor":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(twoCellAnchor=new CT_twoCellAnchor(),parser);
						continue;
					case "twoCellAnchor":
						// A repeated child replaces the earlier object, so two twoCellAnchor
						// children leave only the second one in the field.
						GET_ELEMNTDATA_MACRO_CHILD_NODE(twoCellAnchor=new CT_twoCellAnchor(),parser);
						continue;
					case "oneCellAnchor":
						// oneCellAnchor is parsed with the CT_twoCellAnchor type but kept in its
						// own field.
						GET_ELEMNTDATA_MACRO_CHILD_NODE(oneCellAnchor=new CT_twoCellAnchor(),parser);
						continue;
					default:break;
					}
					appendDefaultNodeList(parser, null, -1,false);
				}
			}
		} catch (XMLStreamException e) {
			return false;
		}
		return true;
	}
}
