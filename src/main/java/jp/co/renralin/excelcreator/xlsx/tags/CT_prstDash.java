/*
 * Reads a preset-dash element from a StAX reader. Its val attribute is kept in a field, and
 * namespace declarations and any other attribute are passed to learnAttribute.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_prstDash extends XlsxBase {
	public XlsxBaseAttr val = null;

	public CT_prstDash() {
		super();
	}

	public CT_prstDash(XMLStreamReader xr, XlsxBase p_attr) {
		super();
		setParent(p_attr, null);
		getElementData(xr);
	}

	@Override
	public boolean getElementData(XMLStreamReader xr) {
		int att_len;
		int i;
		String att = null;
		String att_prefix;
		String att_val = null;
		String ns;
		String ns_prefix;

		setOriginalNodeName(xr);

		// 名前空間の保持
		att_len = xr.getNamespaceCount();

		for (i=0;i<att_len;i++) {
			ns = "xmlns";
			ns_prefix = xr.getNamespacePrefix(i);

			if (ns_prefix != null && !ns_prefix.equals("")) {
				ns = String.format("%s:%s", ns, ns_prefix);
			}

			learnAttribute(ns, xr.getNamespaceURI(i), null, false, -1);
		}

		// xml読み込み
		att_len = xr.getAttributeCount();

		for (i=0;i<att_len;i++) {
			att = xr.getAttributeLocalName(i);

			switch(att) {
			// Matching is on the local name, so a prefixed val also fills the field; the field
			// stays null when val is absent.
			case "val": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.val = new XlsxBaseAttr(), xr, i); break;
			default:
				att=xr.getAttributeLocalName(i);

				att_prefix=xr.getAttributePrefix(i);
				if (att_prefix != null && !att_prefix.equals("")){
					att=String.format("%s:%s", att_prefix, att);
				}
				
				att_val=xr.getAttributeValue(i);
				learnAttribute(att,att_val,null,false,-1);
			}
		}

		try {
			// Advances a single event and does not walk children; for an empty element that event
			// is its end tag. A stream error yields false.
			if(xr.hasNext()) {
				xr.next();
			}
		} catch (XMLStreamException e) {
			return false;
		}

		return true;
	}
}
