/*
 * Reads a value element's text content into nodeValue after learning its namespace declarations
 * and attributes under prefixed names. All text events up to the first end tag are joined, with
 * setControlString applied to each piece only when the parent node is named c.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.shared.XlsxShared;

public class CT_v extends XlsxBase {

	public CT_v(){
	}
	public CT_v(XMLStreamReader xmlR, XlsxBase parentNode){
		setParent(parentNode, null);
		getElementData(xmlR);
	}
	@Override
	public boolean getElementData(XMLStreamReader xmlR){
		//文字列保持例
		//<c:v>6.2109500113906762E-2</c:v>
		//			            	   ↑ここの文字列を保持する
		//自身　情報保持
		setOriginalNodeName(xmlR);
		//Namespace取得
		int namespaceCount = xmlR.getNamespaceCount();
		for(int index = 0; index < namespaceCount; index++) {
			String attributeName = "xmlns";
			String namespaceName = xmlR.getNamespacePrefix(index);
			if(namespaceName==null || namespaceName.equals("")){
			}else {
				attributeName = String.format( "%s:%s",  attributeName, namespaceName);
			}
			String value = xmlR.getNamespaceURI(index);
			learnAttribute(attributeName, value, null, false, -1);
		}
		//属性値取得
		int attributeCount = xmlR.getAttributeCount();
		for(int index = 0; index < attributeCount; index++) {
			String attributeName = xmlR.getAttributeLocalName(index);
			String prefix = xmlR.getAttributePrefix(index);
			if(prefix==null || prefix.equals("")){
			}else {
				attributeName = String.format( "%s:%s",  prefix, attributeName);
			}
			learnAttribute(attributeName, xmlR.getAttributeValue(index), null, false, -1);
		}
		try {
			StringBuilder buff = new StringBuilder();
			int eventType = xmlR.next();
			while (xmlR.hasNext()) {
				if (eventType == XMLStreamReader.END_ELEMENT)
					break;
				//改行とか読み込む場合あるので
				if(xmlR.hasText()) {
					// With no parent, or a parent whose name is not c, the text is kept exactly as
					// read.
					if (parent != null && parent.nodeName.compareTo("c")==0) {
						buff.append(XlsxShared.setControlString(xmlR.getText()));
					}else{
						buff.append(xmlR.getText());
					}
				}
				eventType = xmlR.next();
			}
			// nodeValue is assigned only after the loop, so on a stream error it keeps its earlier
			// value and false is returned.
			nodeValue = buff.toString();
		} catch (XMLStreamException e) {
			return false;
		}
		return true;
	}
}
