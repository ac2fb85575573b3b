/*
 * Represents an nvGraphicFramePr element: cNvPr and cNvGraphicFramePr children are parsed into
 * their own fields, namespace declarations and attributes are kept as generic name/value data, and
 * other children go to the default node list. The reading constructor sets the parent before
 * parsing, and dispose clears both child fields.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_nvGraphicFramePr extends XlsxBase {
	public CT_nvGraphicFramePr(){
		cNvPr = null;
		cNvGraphicFramePr = null;
	}

	public CT_cNvPr cNvPr = null;
	public CT_cNvGraphicFramePr cNvGraphicFramePr = null;

	//コンストラクタ
	public CT_nvGraphicFramePr(XMLStreamReader reader,XlsxBase parent){
		super.setParent(parent, null);
		getElementData(reader);
	}
	@Override
	public void dispose(){
		cNvGraphicFramePr = null;
		cNvPr = null;
	}
	//タグ名に合わせてオーバーライドする

	//インポート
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
				// Prefixed declarations become xmlns:prefix, e.g. prefix a gives xmlns:a, while
				// the default declaration stays xmlns.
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
			int event = reader.next();
			// The first END_ELEMENT seen here ends this element, so child handlers must each stop
			// on their own end tag.
			while (reader.hasNext()
					&& event != XMLStreamReader.END_ELEMENT) {
				if(event == XMLStreamReader.START_ELEMENT) {
					switch(prefix = reader.getLocalName()){
					case "cNvGraphicFramePr":
					case "xdr:cNvGraphicFramePr":{
						GET_ELEMNTDATA_MACRO_CHILD_NODE(cNvGraphicFramePr = new CT_cNvGraphicFramePr(),reader);
						break;
					}
					case "cNvPr":
					case "xdr:cNvPr":{
						GET_ELEMNTDATA_MACRO_CHILD_NODE(cNvPr = new CT_cNvPr(),reader);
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
