/*
 * Parses a val element from a StAX reader. Namespace declarations and attributes are learned under
 * their prefixed names, a numRef child is kept in its own field, and any other child is stored
 * through appendDefaultNodeList.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_val extends XlsxBase {
	//子要素のデータとノード名が違う場合、内部クラスを保持する親ノード	numRef
	public CT_numRef numRef = null;		// 0..1

	public CT_val(){
	}

	/**
	 * The parent is linked before parsing, and the reader must be positioned on this element's
	 * start tag.
	 */
	public CT_val(XMLStreamReader xmlR, XlsxBase parentNode){
		setParent(parentNode, null);
		getElementData(xmlR);
	}

	@Override
	public boolean getElementData(XMLStreamReader xmlR){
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
		//子ノード取得;
		try {
			// The first END_ELEMENT ends the loop, which relies on the numRef handler and
			// appendDefaultNodeList consuming their children's end tags.
			int eventType = xmlR.next();
			while (xmlR.hasNext()) {
				if (eventType == XMLStreamReader.END_ELEMENT)
					break;
				switch (eventType) {
				case XMLStreamReader.START_ELEMENT:
					String elementName = xmlR.getLocalName();
					switch (elementName) {
					case "numRef":
					case "c:numRef":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(this.numRef = new CT_numRef(), xmlR);	//<c:numRef>
						break;
					default:	//Other Nodes
						appendDefaultNodeList(xmlR, null, -1, false/*Attribute*/);
						break;
					}
					break;
				}
				eventType = xmlR.next();
			}
		} catch (XMLStreamException e) {
			// A stream error stops parsing and returns false; numRef keeps whatever was already
			// assigned.
			return false;
		}
		return true;
	}

}
