/*
 * Reads a pageMargins element from a StAX reader into an object that keeps its six margin
 * attributes as separate fields and passes everything else to the base class. The parsing
 * constructor sets the parent first and then calls getElementData. That method records namespace
 * declarations, then attributes, then moves the reader one event forward, so child elements are
 * not parsed here.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * complexTypr タグ 
 * タグ名：CT_pageMargins
 * 使用しているタグ名は
 * pageMargins
 */
public class CT_pageMargins extends XlsxBase {
	/**
	 * Each margin field stays null unless the element carries that attribute, in which case a new
	 * XlsxBaseAttr is created and filled from the reader.
	 */
	public XlsxBaseAttr bottom = null;
	public XlsxBaseAttr footer = null;
	public XlsxBaseAttr header = null;
	public XlsxBaseAttr left = null;
	public XlsxBaseAttr right = null;
	public XlsxBaseAttr top = null;
	
	public CT_pageMargins(){}

	public CT_pageMargins(XMLStreamReader rdr, XlsxBase parent){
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
			// The default namespace, whose prefix is null or empty, is stored under the key xmlns,
			// while a prefix such as r becomes xmlns:r.
			if((prefix=rdr.getNamespacePrefix(idx))!=null && prefix.equals("")==false)attrTxt=String.format("%s:%s",attrTxt,prefix);
			this.learnAttribute(attrTxt,rdr.getNamespaceURI(idx),null,false,-1);
		}
		
		// 属性の登録
		int attrCnt=rdr.getAttributeCount();
		for(int idx=0;idx<attrCnt;++idx){
			String attrTxt=rdr.getAttributeLocalName(idx);
			switch(attrTxt){
				case "bottom":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(bottom=new XlsxBaseAttr(),rdr,idx);
					break;
				case "footer":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(footer=new XlsxBaseAttr(),rdr,idx);
					break;
				case "header":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(header=new XlsxBaseAttr(),rdr,idx);
					break;
				case "left":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(left=new XlsxBaseAttr(),rdr,idx);
					break;
				case "right":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(right=new XlsxBaseAttr(),rdr,idx);
					break;
				case "top":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(top=new XlsxBaseAttr(),rdr,idx);
					break;
				default:
					{
					String prefix;
					// Unrecognised attributes keep their prefix in the stored name, so prefix mc
					// with local name Ignorable is learned as mc:Ignorable.
					if((prefix=rdr.getAttributePrefix(idx))!=null && prefix.equals("")==false)attrTxt=String.format("%s:%s",prefix,attrTxt);
					learnAttribute(attrTxt,rdr.getAttributeValue(idx),null,false,-1);}
					break;
			}
			
		}
		
		// 次のノードまで読み飛ばす
		try {
			// Only one event is consumed; an XMLStreamException makes the method return false with
			// the fields above already filled.
			if(rdr.hasNext())rdr.next();
		} catch (XMLStreamException e) {
			
			return false;
		}
		
		return true;
	}
}
