/*
 * Parses a patternFill element: the patternType attribute becomes a field, and bgColor and fgColor
 * children become CT_color objects. After namespace and attribute registration, getElementData
 * scans events until the first END_ELEMENT. Any child element that is not one of the two colours
 * goes to appendDefaultNodeList.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * CT_patternFill element
 *
 */
public class CT_patternFill extends XlsxBase {
public	XlsxBaseAttr patternType=null;
public  CT_color bgColor=null;
public	CT_color fgColor=null;
	public CT_patternFill(){}

	public CT_patternFill(XMLStreamReader rdr, XlsxBase parent){
		setParent(parent,null);
		getElementData(rdr);
	}
	
	/**
	 * dispose clears both colour children but not patternType.
	 */
	@Override public void dispose(){
		bgColor=null;
		fgColor=null;
	}

	@Override public boolean getElementData(XMLStreamReader rdr){
		// isLearn records whether the current child start tag was claimed by one of the colour
		// branches.
		boolean isLearn=false;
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
			case "patternType":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(patternType=new XlsxBaseAttr(),rdr,idx);
				break;
			default:{String prefix;
			if((prefix=rdr.getAttributePrefix(idx))!=null && prefix.equals("")==false)attrTxt=String.format("%s:%s",prefix,attrTxt);
			learnAttribute(attrTxt,rdr.getAttributeValue(idx),null,false,-1);}
				break;
			}
			
		}
		
		// 子ノードの読み出し
		try {
			final int endEvent=XMLStreamConstants.END_ELEMENT;
			int event=rdr.next();
			// Stops on the first END_ELEMENT or when hasNext is false, and an XMLStreamException
			// returns false.
			while(rdr.hasNext() && event!=endEvent){
				if(event==XMLStreamConstants.START_ELEMENT){
					
					switch(rdr.getLocalName()){
					case "bgColor":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(this.bgColor = new CT_color(),rdr);
						isLearn=true;
						break;
					case "fgColor":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(this.fgColor = new CT_color(),rdr);
						isLearn=true;
						break;
					default:
						;
					}
					// When neither colour matched, the element is kept through the default node
					// list. The flag is then cleared so the next child starts unclaimed.
					if(isLearn==false){
						appendDefaultNodeList(rdr,null,-1,false);
					}
					isLearn=false;
				}
				
				event=rdr.next();
			}
		} catch (XMLStreamException e) {
			
			return false;
		}
		return true;
	}

}
