/*
 * Reads a tableStyles element and its tableStyle children, and writes it back with a count kept in
 * step. getElementData records namespace declarations, stores count, defaultPivotStyle and
 * defaultTableStyle in fields, and learns any other attribute. It then turns each tableStyle child
 * into a CT_tableStyle through the child-array macro and keeps other children as default nodes.
 * setElementData refreshes count only when modify is set, then hands output to
 * setDefaultElementData.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import java.util.ArrayList;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.xml.XlsxXml;

public class CT_tableStyles extends XlsxBase {

	public ArrayList searchTable = new ArrayList();

	public XlsxBaseAttr count = null;
	public XlsxBaseAttr defaultPivotStyle = null;
	public XlsxBaseAttr defaultTableStyle = null;

	public CT_tableStyles() {
	}

	public CT_tableStyles(XMLStreamReader xmlsr, XlsxBase par) {
		setParent(par, null);
		getElementData(xmlsr);
	}

	@Override
	public void dispose()
	{
		// dispose leaves searchTable null, so nothing may touch it after the node is disposed.
		searchTable.clear();
		searchTable = null;
	}

	@Override
	public boolean getElementData(XMLStreamReader xmlsr)
	{
		int a, namespacecount, attrcount;
		int eventType;
		String attrname, prefix;

		setOriginalNodeName(xmlsr);

		namespacecount = xmlsr.getNamespaceCount();
		for (a = 0; a < namespacecount; ++a) {
			attrname = "xmlns";
			if ((prefix = xmlsr.getNamespacePrefix(a)) != null && !prefix.equals("")) {
				attrname = String.format("%s:%s", attrname, prefix);
			}
			learnAttribute(attrname, xmlsr.getNamespaceURI(a), null, false, -1);
		}

		attrcount = xmlsr.getAttributeCount();
		for(a = 0;a < attrcount;++a){
			attrname = xmlsr.getAttributeLocalName(a);
			// Matched on local name only; an unmatched name with a prefix is learned as
			// prefix:local, e.g. "p:x".
			switch (attrname) {
				case "count":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(count = new XlsxBaseAttr(), xmlsr, a);
					break;
				case "defaultPivotStyle":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(defaultPivotStyle = new XlsxBaseAttr(), xmlsr, a);
					break;
				case "defaultTableStyle":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(defaultTableStyle = new XlsxBaseAttr(), xmlsr, a);
					break;
				default:
    				if ((prefix = xmlsr.getAttributePrefix(a)) != null && !prefix.equals("")) {
    					attrname = String.format("%s:%s", prefix, attrname);
    				}
    				learnAttribute(attrname, xmlsr.getAttributeValue(a), null, false, -1);
					break;
			}
		}

		try {
			// The loop ends at the first END_ELEMENT, taken as this element's end tag, or when the
			// reader has no more events; text and other events are skipped.
			for(eventType = xmlsr.next();xmlsr.hasNext() && eventType != XMLStreamConstants.END_ELEMENT;eventType = xmlsr.next()){
				switch (eventType) {
					case XMLStreamConstants.START_ELEMENT:
        				switch (xmlsr.getLocalName()) {
        					case "tableStyle":
        						GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_tableStyle(), xmlsr);
        						break;
        					default:
        						appendDefaultNodeList(xmlsr, null, -1, false);
        	                    break;
                        }				
						break;
					default:
						break;
				}
			}
		} catch (XMLStreamException e) {
			return false;
		}
		return true;
	}

	@Override
	public boolean setElementData(XlsxXml xlsxXml, String parname)
	{
		// Only a modified tree gets a rewritten count: it is created if absent and set to the text
		// of getMainChildCount(), e.g. 4 becomes "4". An unmodified node keeps the value read from
		// the file.
		if(modify == true){
			if(this.count == null){
				this.count = new XlsxBaseAttr();
			}
			this.count.value = String.valueOf(getMainChildCount());
		}
		return setDefaultElementData(xlsxXml, parname);
	}

	public int searchTableStyleNo(String textStyleName)
	{
		int styleNo = 0;
		return styleNo;
	}

	@Override
	public int childCompare(XlsxBase baseA, XlsxBase baseB)
	{
		int result = 0;
		return result;
	}
}
