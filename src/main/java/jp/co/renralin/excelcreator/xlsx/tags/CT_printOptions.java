/*
 * Reads a print-options element from a StAX reader. Five known attributes each get their own
 * field, while namespace declarations and all other attributes are recorded by name through
 * learnAttribute. Child elements are not interpreted; each is passed to the default node list
 * until the element's end tag is reached.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import static javax.xml.stream.XMLStreamConstants.END_ELEMENT;
import static javax.xml.stream.XMLStreamConstants.START_ELEMENT;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_printOptions extends XlsxBase {
	public XlsxBaseAttr gridLines = null;
	/**
	 * These fields stay null when their attribute is absent, so callers must test for null before
	 * reading a value.
	 */
	public XlsxBaseAttr gridLinesSet = null;
	public XlsxBaseAttr headings = null;
	public XlsxBaseAttr horizontalCentered = null;
	public XlsxBaseAttr verticalCentered = null;

	public CT_printOptions() {
		super();
	}

	public CT_printOptions(XMLStreamReader xr, XlsxBase p_attr) {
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
		int event = -1;

		setOriginalNodeName(xr);

		// 名前空間の保持
		att_len = xr.getNamespaceCount();
		for (i=0;i<att_len;i++) {
			// A declaration with no prefix is learned as "xmlns"; one with prefix "x" is learned
			// as "xmlns:x", with its URI as the value.
			ns = "xmlns";
			ns_prefix = xr.getNamespacePrefix(i);
			if (ns_prefix != null && !ns_prefix.equals(""))
				ns = String.format("%s:%s", ns, ns_prefix);
			learnAttribute(ns, xr.getNamespaceURI(i), null, false, -1);
		}

		// xml読み込み
		att_len = xr.getAttributeCount();
		for (i=0;i<att_len;i++) {
			att = xr.getAttributeLocalName(i);
			switch(att) {
			case "gridLines": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.gridLines = new XlsxBaseAttr(), xr, i); break;
			case "gridLinesSet": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.gridLinesSet = new XlsxBaseAttr(), xr, i); break;
			case "headings": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.headings = new XlsxBaseAttr(), xr, i); break;
			case "horizontalCentered": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.horizontalCentered = new XlsxBaseAttr(), xr, i); break;
			case "verticalCentered": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.verticalCentered = new XlsxBaseAttr(), xr, i); break;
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
			// For an empty element, the event after the start tag is its END_ELEMENT, so the loop
			// exits at once and no child is added.
			event = xr.next();
			// 開始タグまで無処理
			while(xr.hasNext()) {
				// 自身の終了
				if (event == END_ELEMENT) {
					break;
				}

				// タグ開始
				else if(event == START_ELEMENT) {
					appendDefaultNodeList(xr, null, -1, false);
				}
				event = xr.next();
			}
		
		} catch (XMLStreamException e) {
			return false;
		}
	
		return true;
	}
}
