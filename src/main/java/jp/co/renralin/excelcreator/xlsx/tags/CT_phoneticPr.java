/*
 * Parses a phoneticPr element, storing alignment, fontId and type as attribute fields. Namespace
 * declarations and unmatched attributes are passed to learnAttribute under their prefixed names,
 * for example xmlns:r or p:name. Every child element start tag is handed to appendDefaultNodeList,
 * because this type keeps no child fields, and scanning stops at the first END_ELEMENT.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * complexTypr タグ 
 * タグ名：CT_phoneticPr
 * 使用しているタグ名は
 * phoneticPr
 */
public class CT_phoneticPr extends XlsxBase {
	public XlsxBaseAttr alignment = null;
	public XlsxBaseAttr fontId = null;
	public XlsxBaseAttr type = null;
	public CT_phoneticPr(){}
	public CT_phoneticPr(XMLStreamReader rdr, XlsxBase parent){
		setParent(parent,null);
		getElementData(rdr);
	}
	@Override public boolean getElementData(XMLStreamReader rdr){
		setOriginalNodeName(rdr);
		
		// 名前空間の登録
		int namespaceCnt=rdr.getNamespaceCount();
		for(int idx=0;idx<namespaceCnt;++idx){
			String attrTxt="xmlns";
			String prefix;
			if((prefix=rdr.getNamespacePrefix(idx))!=null && prefix.equals("")==false)attrTxt=String.format("%s:%s",attrTxt,prefix);
			this.learnAttribute(attrTxt,rdr.getNamespaceURI(idx),null,false,-1);
		}
		
		// 属性の登録
		int attrCnt=rdr.getAttributeCount();
		for(int idx=0;idx<attrCnt;++idx){
			String attrTxt=rdr.getAttributeLocalName(idx);
			switch(attrTxt){
				case "alignment":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(alignment=new XlsxBaseAttr(),rdr,idx);
					break;
				case "fontId":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(fontId=new XlsxBaseAttr(),rdr,idx);
					break;
				case "type":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(type=new XlsxBaseAttr(),rdr,idx);
					break;
				default:
					{
					String prefix;
					// Restores the prefix so an attribute from another namespace is learned as
					// prefix:name rather than its bare local name.
					if((prefix=rdr.getAttributePrefix(idx))!=null && prefix.equals("")==false)attrTxt=String.format("%s:%s",prefix,attrTxt);
					learnAttribute(attrTxt,rdr.getAttributeValue(idx),null,false,-1);}
					break;
			}
			
		}
		
		// 子ノードの読み出し
		try {
			final int endEvent=XMLStreamConstants.END_ELEMENT;
			int event=rdr.next();
			// Non-element events such as text are read past without being stored.
			while(rdr.hasNext() && event!=endEvent){
				if(event==XMLStreamConstants.START_ELEMENT){
					appendDefaultNodeList(rdr,null,-1,false);
				}
				
				event=rdr.next();
			}
		} catch (XMLStreamException e) {
			
			// A stream error ends parsing with false, and attributes read so far stay set.
			return false;
		}
		return true;
	}

}
