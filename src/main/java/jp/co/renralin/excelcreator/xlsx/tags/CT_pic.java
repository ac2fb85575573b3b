/*
 * Parses and builds a pic drawing element with nvPicPr, blipFill and spPr children. Both
 * constructors set optionParam to XlsxDrawType.Picture. The reader constructor then attaches the
 * parent and calls getElementData, which learns every attribute generically and fills the three
 * child fields by tag name, sending other children to appendDefaultNodeList. The create methods
 * build a new child under this element, add it to the node list, fill it with its standard
 * grandchildren from an XlsxDrawValue, and call setModify.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawValue;
import jp.co.renralin.excelcreator.xlsx.enums.XlsxDrawType;

/**
 * complexTypr タグ 
 * タグ名：CT_pic
 * 使用しているタグ名は
 * pic
 */
public class CT_pic extends XlsxBaseDraw {

	public XlsxBaseAttr Attributes = null;
	public XlsxBaseAttr fPublished = null;
	public CT_blipFill blipFill = null;
	public CT_nvPicPr nvPicPr = null;
	public CT_spPr spPr = null;
	public CT_style style = null;

public CT_pic(){optionParam=XlsxDrawType.Picture;}
	public CT_pic(XMLStreamReader rdr, XlsxBase parent) {
		optionParam=XlsxDrawType.Picture;
		setParent(parent,null);
		getElementData(rdr);
	}

	/**
	 * dispose clears the four child references.
	 */
	@Override public void dispose(){
		blipFill = null;
		nvPicPr = null;
		spPr = null;
		style = null;
	}

	@Override
	public boolean getElementData(XMLStreamReader rdr) {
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
		// No attribute is mapped to a field here; each one is learned under its prefixed name.
		for(int idx=0;idx<attrCnt;++idx){
			String attrTxt=rdr.getAttributeLocalName(idx);
			String prefix;
			if((prefix=rdr.getAttributePrefix(idx))!=null && prefix.equals("")==false)attrTxt=String.format("%s:%s",prefix,attrTxt);
			learnAttribute(attrTxt,rdr.getAttributeValue(idx),null,false,-1);
			
		}
		
		// 子ノードの読み出し
		try {
			final int endEvent=XMLStreamConstants.END_ELEMENT;
			int event=rdr.next();
			while(rdr.hasNext() && event!=endEvent){
				if(event==XMLStreamConstants.START_ELEMENT){
					
					// Children are matched by local name, with the xdr: labels as alternatives.
					switch(rdr.getLocalName()){
					case "nvPicPr":
					case "xdr:nvPicPr":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(this.nvPicPr = new CT_nvPicPr(),rdr);
						break;
					case "blipFill":
					case"xdr:blipFill":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(this.blipFill = new CT_blipFill(),rdr);
						break;
					case "spPr":
					case"xdr:spPr":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(this.spPr = new CT_spPr(),rdr);
						break;
					default:
						appendDefaultNodeList(rdr,null,-1,false);
					}
				}
				event=rdr.next();
			}
		} catch (XMLStreamException e) {
			
			return false;
		}
		return true;
	}

public CT_nvPicPr createNvPicPr(String nodeText,XlsxDrawValue drawValue){
	// The local nvPicPr shadows the field of the same name, so this method leaves this.nvPicPr
	// unchanged and the caller must assign the returned node; the same holds for the blipFill and
	// spPr create methods.
	CT_nvPicPr nvPicPr =new CT_nvPicPr();
	nvPicPr.setParent(this,nodeText);
	// The new node is added to the node list before its cNvPr and cNvPicPr children are created,
	// both with xdr: names, whereas the other two create methods give their children a: names.
	appendDefaultNodeList(null, nvPicPr, -1, false);
	
	nvPicPr.cNvPr = nvPicPr.createCNvPr("xdr:cNvPr", drawValue);
	nvPicPr.cNvPicPr = nvPicPr.createCNvPicPr("xdr:cNvPicPr",drawValue );
	
	
	setModify();
	return nvPicPr;
}
public CT_blipFill createBlipFill(String nodeText,XlsxDrawValue drawValue){
	CT_blipFill blipFill =new CT_blipFill();
	blipFill.setParent(this,nodeText);
	appendDefaultNodeList(null, blipFill, -1, false);
	
	// The blip is created before the stretch, and both receive the same drawValue.
	blipFill.blip = blipFill.createBlip("a:blip", drawValue);
	blipFill.stretch = blipFill.createStretch("a:stretch", drawValue);
	
	
	setModify();
	return blipFill;
}

public CT_spPr createSpPr(String nodeText,XlsxDrawValue drawValue){
	CT_spPr spPr =new CT_spPr();
	spPr.setParent(this,nodeText);
	appendDefaultNodeList(null, spPr, -1, false);
	// Builds the xfrm child first and then the prstGeom child, each given drawValue, before
	// marking this element with setModify.
	spPr.xfrm = spPr.createXfrm("a:xfrm", drawValue);
	spPr.prstGeom = spPr.createPrstGeom("a:prstGeom", drawValue);	
	
	setModify();
	return spPr;
}

}
