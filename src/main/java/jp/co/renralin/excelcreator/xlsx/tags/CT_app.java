/*
 * Reads a document-properties element from a StAX reader. Every attribute and namespace
 * declaration is stored through learnAttribute as a generic name/value pair. The Application,
 * Company and AppVersion children are built into their own string holders, and any other child
 * element is handed to appendDefaultNodeList.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_app extends XlsxBase {

	public CT_COMMON_has_string_only application = null;
	public CT_COMMON_has_string_only company = null;
	public CT_COMMON_has_string_only appVersion = null;

	public CT_app() {}

	public CT_app( XMLStreamReader reader, XlsxBase parent ) {
		setParent(parent, null);
		getElementData(reader);
	}

	@Override
	public boolean getElementData(XMLStreamReader xsr) {
		setOriginalNodeName(xsr);

		for ( int i = 0; i < xsr.getNamespaceCount(); i++ ) {
			String namespace = "xmlns";
			String prefix;
			if ((prefix = xsr.getNamespacePrefix(i)) != null && !prefix.equals("") ) {
				namespace = String.format("%s:%s", namespace, prefix);
			}
			String uri = xsr.getNamespaceURI(i);
			learnAttribute(namespace, uri, null, false, -1);
		}
		for (int i = 0; i < xsr.getAttributeCount(); i++) {
			String child = xsr.getAttributeLocalName(i);
			String prefix;
			String name = child;
			if ( (prefix = xsr.getAttributePrefix(i)) != null && !prefix.equals("") ) {
				name = String.format("%s:%s", prefix, name);
			}
			String uri = xsr.getAttributeValue(i);
			learnAttribute(name, uri, null, false, -1);
		}

		try {
			// The loop starts on the event after the start tag and ends at the first END_ELEMENT
			// or at stream end. Each child branch must therefore consume its element through its
			// own end tag, or this element would stop reading early.
			for ( int type = xsr.next(); xsr.hasNext() && type != XMLStreamConstants.END_ELEMENT; type = xsr.next() ) {
				if ( type == XMLStreamConstants.START_ELEMENT ) {
					// Names match case-sensitively on the local name, and a repeated child
					// replaces the earlier field.
					switch ( xsr.getLocalName() ) {
					case "Application":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(application = new CT_COMMON_has_string_only(), xsr);
						break;
					case "Company":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(company = new CT_COMMON_has_string_only(), xsr);
						break;
					case "AppVersion":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(appVersion = new CT_COMMON_has_string_only(), xsr);
						break;
					default:
						appendDefaultNodeList(xsr, null, -1, false);
						break;
					}
				}
			}
		} catch (XMLStreamException e) {
			return false;
		}

		return true;
	}
}
