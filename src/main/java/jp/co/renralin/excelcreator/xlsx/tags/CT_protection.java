/*
 * Reads a protection element from a StAX reader. The hidden and locked attributes go into their
 * own fields, and namespace declarations and any other attribute are recorded through
 * learnAttribute.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_protection extends XlsxBase {
	/**
	 * Both fields stay null when their attribute is absent.
	 */
	public XlsxBaseAttr hidden = null;
	public XlsxBaseAttr locked = null;

	public CT_protection() {
		super();
	}

	public CT_protection(XMLStreamReader xr, XlsxBase p_attr) {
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
			case "hidden": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.hidden = new XlsxBaseAttr(), xr, i); break;
			case "locked": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.locked = new XlsxBaseAttr(), xr, i); break;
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
			// Advances exactly one event instead of walking children. For an empty element that
			// carries only locked, that event is its own end tag; any child elements are not read
			// here. A stream error yields false.
			if(xr.hasNext()){
				xr.next();
			}
		} catch (XMLStreamException e) {
			return false;
		}

		return true;
	}
}
