/*
 * Parses a path element, keeping its path attribute and an optional fillToRect child as a
 * CT_tileRect. getElementData registers namespaces and attributes. It then walks the following
 * events until the first END_ELEMENT, building fillToRect for matching child tags and passing
 * every other child element to appendDefaultNodeList.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * CT_path element
 */
public class CT_path extends XlsxBase {
	
	public XlsxBaseAttr path=null;
	public CT_tileRect fillToRect = null;
	
	public CT_path(){}
	public CT_path(XMLStreamReader rdr, XlsxBase parent){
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
			switch (attrTxt) {
			case "path":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(path=new XlsxBaseAttr(),rdr,idx);
				break;
			default:{String prefix;
			if((prefix=rdr.getAttributePrefix(idx))!=null && prefix.equals("")==false)attrTxt=String.format("%s:%s",prefix,attrTxt);
			learnAttribute(attrTxt,rdr.getAttributeValue(idx),null,false,-1);}
				break;
			}
			
		}
		
		// 子ノードの読み出し
		final String nodeName="fillToRect";
		try {
			final int endEvent=XMLStreamConstants.END_ELEMENT;
			int event=rdr.next();
			// The loop ends at the first END_ELEMENT event that next() returns, or when the reader
			// has no more events; text and other event types are skipped.
			while(rdr.hasNext() && event!=endEvent){
				if(event==XMLStreamConstants.START_ELEMENT){
					
					switch(rdr.getLocalName()){
					// nodeName is a final local set from a literal, so both it and "a:"+nodeName
					// are compile-time constants, which a switch case label requires.
					case nodeName:
					case "a:"+nodeName:
						GET_ELEMNTDATA_MACRO_CHILD_NODE(this.fillToRect = new CT_tileRect(),rdr);
						break;
					default:
						appendDefaultNodeList(rdr,null,-1,false);
					}
				}
				event=rdr.next();
			}
		} catch (XMLStreamException e) {
			
			// A stream error returns false, leaving any fields already assigned in place.
			return false;
		}
		return true;
	}
	
	/**
	 * dispose drops only the child reference, and the path attribute field is kept.
	 */
	@Override public void dispose(){
		fillToRect = null;
	}

}
