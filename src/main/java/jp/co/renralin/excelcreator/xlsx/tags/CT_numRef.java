/*
 * Represents a numRef element: namespace declarations and attributes are kept as generic
 * name/value data, an f child is parsed into the f field, and every other child goes to the
 * default node list.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_numRef extends XlsxBase {
	public CT_numRef(){
		f = null;
	}
	public CT_numRef(XMLStreamReader reader,XlsxBase parent){
		super.setParent(parent, null);
		getElementData(reader);
	}

	//自分内部の要素
	public CT_f f = null;

	//タグ名に合わせてオーバーライドする
	@Override
	public boolean getElementData(XMLStreamReader reader) {
		String name;
		String prefix;
		String findName;
		setOriginalNodeName(reader);
		//Attributeの取得
		int count = reader.getNamespaceCount();
		for(int i=0;i < count; i++){
			name = "xmlns";
			if((prefix = reader.getNamespacePrefix(i)) != null && !prefix.equals("")){
				name = String.format("%s:%s", name,prefix);
			}
			learnAttribute(name,reader.getNamespaceURI(i),null,false,-1);
		}

		count = reader.getAttributeCount();
		for (int i = 0; i < count; i++) {
			findName = name = reader.getAttributeLocalName(i);
			//１つも合致しない場合はそのまま格納するのみ
			if((prefix = reader.getAttributePrefix(i)) != null && !prefix.equals("")){
				findName = String.format("%s:%s", prefix,name);
			}
			learnAttribute(findName, reader.getAttributeValue(i),null,false,-1);
		}

		try {
			// Reading ends at the first END_ELEMENT at this level, so each child handler must stop
			// on its own end tag; a second f child replaces the first in the field.
			int event = reader.next();
			while (reader.hasNext()
					&& event != XMLStreamReader.END_ELEMENT) {
				if(event == XMLStreamReader.START_ELEMENT) {
					switch(prefix = reader.getLocalName()){
					case "f":
					case "c:f":{
						GET_ELEMNTDATA_MACRO_CHILD_NODE(f = new CT_f(),reader);
						break;
					}
					default:{
						appendDefaultNodeList(reader,null,-1,false);
						break;
					}
					}
				}
				event = reader.next();
			}
		} catch (XMLStreamException e) {
			return false;
		}
		return true;
	}
}
