/*
 * Parses a pageSetup element into seventeen attribute fields covering print options such as
 * copies, scale, paper size, orientation and a relationship id. The reader constructor attaches
 * the parent before calling getElementData. That method registers namespace declarations and
 * matches each attribute's local name to a field. It passes unmatched attributes to learnAttribute
 * with their prefix restored, then advances the reader by one event without reading children. A
 * field stays null when its attribute is absent.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * complexTypr タグ 
 * タグ名：CT_pageSetup
 * 使用しているタグ名は
 * pageSetup
 */
public class CT_pageSetup extends XlsxBase {
	
	public XlsxBaseAttr blackAndWhite = null;
	public XlsxBaseAttr cellComments = null;
	public XlsxBaseAttr copies = null;
	public XlsxBaseAttr draft = null;
	public XlsxBaseAttr errors = null;
	public XlsxBaseAttr firstPageNumber = null;
	public XlsxBaseAttr fitToHeight = null;
	public XlsxBaseAttr fitToWidth = null;
	public XlsxBaseAttr horizontalDpi = null;
	public XlsxBaseAttr orientation = null;
	public XlsxBaseAttr pageOrder = null;
	public XlsxBaseAttr paperSize = null;
	public XlsxBaseAttr printDriver = null;
	public XlsxBaseAttr scale = null;
	public XlsxBaseAttr useFirstPageNumber = null;
	public XlsxBaseAttr verticalDpi = null;
	/**
	 * Filled from the attribute matched by the id cases in the switch below.
	 */
	public XlsxBaseAttr r_id = null;
	/**
	 * Leaves every field null and sets no parent.
	 */
	public CT_pageSetup(){}
	public CT_pageSetup(XMLStreamReader rdr, XlsxBase parent){
		setParent(parent,null);
		getElementData(rdr);
	}
	
	@Override public boolean getElementData(XMLStreamReader rdr) {
		setOriginalNodeName(rdr);
		
		// 名前空間の登録
		int namespaceCnt=rdr.getNamespaceCount();
		for(int idx=0;idx<namespaceCnt;++idx){
			String attrTxt="xmlns";
			String prefix;
			// A null or empty prefix yields the key xmlns, and any other prefix p yields xmlns:p.
			if((prefix=rdr.getNamespacePrefix(idx))!=null && prefix.equals("")==false)attrTxt=String.format("%s:%s",attrTxt,prefix);
			this.learnAttribute(attrTxt,rdr.getNamespaceURI(idx),null,false,-1);
		}
		
		// 属性の登録
		int attrCnt=rdr.getAttributeCount();
		for(int idx=0;idx<attrCnt;++idx){
			String attrTxt=rdr.getAttributeLocalName(idx);
			// The switch uses the name returned by getAttributeLocalName, so a prefixed attribute
			// is matched without its prefix.
			switch(attrTxt){
				case "blackAndWhite":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(blackAndWhite=new XlsxBaseAttr(),rdr,idx);
					break;
				case "cellComments":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(cellComments=new XlsxBaseAttr(),rdr,idx);
					break;
				case "copies":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(copies=new XlsxBaseAttr(),rdr,idx);
					break;
				case "draft":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(draft=new XlsxBaseAttr(),rdr,idx);
					break;
				case "errors":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(errors=new XlsxBaseAttr(),rdr,idx);
					break;
				case "firstPageNumber":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(firstPageNumber=new XlsxBaseAttr(),rdr,idx);
					break;
				case "fitToHeight":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(fitToHeight=new XlsxBaseAttr(),rdr,idx);
					break;
				case "fitToWidth":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(fitToWidth=new XlsxBaseAttr(),rdr,idx);
					break;
				case "horizontalDpi":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(horizontalDpi=new XlsxBaseAttr(),rdr,idx);
					break;
				case "orientation":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(orientation=new XlsxBaseAttr(),rdr,idx);
					break;
				case "pageOrder":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(pageOrder=new XlsxBaseAttr(),rdr,idx);
					break;
				case "paperSize":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(paperSize=new XlsxBaseAttr(),rdr,idx);
					break;
				case "printDriver":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(printDriver=new XlsxBaseAttr(),rdr,idx);
					break;
				case "scale":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(scale=new XlsxBaseAttr(),rdr,idx);
					break;
				case "useFirstPageNumber":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(useFirstPageNumber=new XlsxBaseAttr(),rdr,idx);
					break;
				case "verticalDpi":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(verticalDpi=new XlsxBaseAttr(),rdr,idx);
					break;
				case "r:id":
				// Both labels fall through to one branch, and because the prefix is not checked,
				// any attribute whose local name is id is stored in r_id.
				case "id":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(r_id=new XlsxBaseAttr(),rdr,idx);
					break;
				default:
					{
					String prefix;
					// An attribute with prefix p and local name name is learned as p:name, and an
					// unprefixed one keeps its bare name.
					if((prefix=rdr.getAttributePrefix(idx))!=null && prefix.equals("")==false)attrTxt=String.format("%s:%s",prefix,attrTxt);
					learnAttribute(attrTxt,rdr.getAttributeValue(idx),null,false,-1);}
					break;
			}
			
		}
		
		// 次のノードまで読み飛ばす
		try {
			// Moves only one event forward and returns false if the reader throws, while
			// assignments made above remain.
			if(rdr.hasNext())rdr.next();
		} catch (XMLStreamException e) {
			
			return false;
		}
		
		return true;
	}

}
