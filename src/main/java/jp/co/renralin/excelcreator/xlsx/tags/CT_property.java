/*
 * Holds one custom property element. Attributes are parsed into fields and children are kept as
 * generic nodes, and the first child whose name starts with "vt:" supplies the tag and txt pair.
 * setData changes that pair and marks the node modified. When written, a modified node pushes the
 * pair into its first child before the default write, so the edited value reaches the output.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import static javax.xml.stream.XMLStreamConstants.END_ELEMENT;
import static javax.xml.stream.XMLStreamConstants.START_ELEMENT;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.xml.XlsxXml;

public class CT_property extends XlsxBase {

	public XlsxBaseAttr fmtid = null;
	public XlsxBaseAttr pid = null;
	public XlsxBaseAttr name = null;
	public XlsxBaseAttr linkTarget = null;
	public CT_vt vt = null;
	
	// 先頭の子タグ (vt:*) のタグ名と値
	public String tag, txt;
	
	public CT_property() {
		super();
	}

	public CT_property(XMLStreamReader xr, XlsxBase p_attr) {
		super();
		setParent(p_attr, null);
		getElementData(xr);
	}

	@Override
	public void dispose() {
		vt = null;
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
			case "fmtid": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.fmtid = new XlsxBaseAttr(), xr, i); break;
			case "pid": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.pid = new XlsxBaseAttr(), xr, i); break;
			case "name": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.name = new XlsxBaseAttr(), xr, i); break;
			case "linkTarget": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.linkTarget = new XlsxBaseAttr(), xr, i); break;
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
		
		XlsxBase xl;
		// Only the first child counts: if it is named "vt:lpwstr", tag becomes "vt:lpwstr" and txt
		// takes that child's nodeValue. A first child with any other name leaves both fields null,
		// and a name shorter than three characters simply fails regionMatches.
		if(childNodeList.size() > 0 && (xl = (XlsxBase)childNodeList.get(0)).nodeName.regionMatches(0, "vt:", 0, 3)){
			this.tag = xl.nodeName;
			this.txt = xl.nodeValue;
		}
		
		
		return true;
	}
	
	@Override
	public boolean setElementData(XlsxXml xml, String name){
		// An unmodified node is written as read, without copying tag and txt into the child.
		if(this.modify != true)
			return this.setDefaultElementData(xml, name);
		
		XlsxBase xl;
		// With no children, tag and txt have nowhere to go and are not written.
		if(this.childNodeList.size() > 0 && (xl = (XlsxBase)this.childNodeList.get(0)) != null){
			xl.nodeName= this.tag;
			xl.nodeValue=this.txt;
		}
		
		return this.setDefaultElementData(xml, name);
	}
	

	public boolean setData(String val, String tag) {
		// A null or empty tag falls back to "vt:lpwstr", so setData("x", null) gives tag
		// "vt:lpwstr" and txt "x".
		this.tag = (tag == null || tag.equals( "")) ? "vt:lpwstr" : tag;
		this.txt = val;
		setModify();
		return true;
	}
}
