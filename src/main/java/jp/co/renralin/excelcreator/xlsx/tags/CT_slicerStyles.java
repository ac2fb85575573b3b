/*
 * Reads a slicer-styles element from a StAX reader. Namespaces and attributes are recorded as
 * generic attributes, every child element goes to the generic child list, and all text found
 * directly at this level is joined into nodeValue.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * スライサースタイルを設定します。
 */
public class CT_slicerStyles extends XlsxBase {
	public CT_slicerStyles() {
		super();
	}
	/**
	 * データをロード
	 * @param reader 現在の位置を詰めたXMLStreamReader
	 * @param parent 親ノード
	 */
	public CT_slicerStyles(XMLStreamReader reader, XlsxBase parent) {
		super.setParent(parent, null);
		this.getElementData(reader);
	}

	/**
	 * データをロード
	 * @param reader 現在の位置を詰めたXMLStreamReader
	 * @return true 成功
	 */
	@Override
	public  boolean getElementData(XMLStreamReader reader) {
		this.setOriginalNodeName(reader);
				
		// ネームスペースを取得
		for(int i = 0, count = reader.getNamespaceCount();i < count;i++){
			String attrName = "xmlns";
			String prefix;
			
			if((prefix = reader.getNamespacePrefix(i))!=null && !prefix.equals("")){
				attrName = String.format("%s:%s", attrName,prefix);
			}
			learnAttribute(attrName, reader.getNamespaceURI(i),null,false,-1);
		}
		
		// 属性を取得
		for( int i = 0, count=reader.getAttributeCount();i < count;i++){
			String name = reader.getAttributeLocalName(i);
			
			String prefix;
			if((prefix = reader.getAttributePrefix(i))!=null && !prefix.equals("")){
				name = String.format("%s:%s", prefix,name);
			}
			// An attribute named xmlns:x14 is skipped, so it never appears among this node's
			// learned attributes.
			if(!"xmlns:x14".equals(name)){
				learnAttribute(name, reader.getAttributeValue(i),null,false,-1);
			} 
		}
		
		try{
			StringBuilder builder = new StringBuilder();
			int eventCode = reader.next();
			 while (reader.hasNext()){
				if( eventCode == XMLStreamReader.END_ELEMENT) break;
				// hasText is true for character, CDATA, whitespace and comment events, so all of
				// their text is concatenated in document order.
				if (reader.hasText()){
					builder.append(reader.getText());
				}else if(eventCode == XMLStreamReader.START_ELEMENT) {
					appendDefaultNodeList(reader, null, -1,false);
				}
				eventCode = reader.next();
			}
			 // nodeValue is set only when the loop finishes without a stream error.
			 this.nodeValue = builder.toString();
		}catch(XMLStreamException e){
			return false;
		}
		return true;
	}
}
