/*
 * Represents an nvCxnSpPr element: its cNvCxnSpPr and cNvPr children are parsed into their own
 * fields, namespace declarations and attributes are stored as generic data, and any other child
 * goes to the default node list. The reading constructor links the parent before parsing, and
 * dispose drops both child references.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_nvCxnSpPr extends XlsxBase {
	public CT_nvCxnSpPr(){
		cNvCxnSpPr = null;
		cNvPr = null;
	}

	//自分内部の要素
	public CT_cNvCxnSpPr cNvCxnSpPr = null;
	public CT_cNvPr cNvPr = null;

	//コンストラクタ
	public CT_nvCxnSpPr(XMLStreamReader reader,XlsxBase parent){
		super.setParent(parent, null);
		getElementData(reader);
	}
	@Override
	public void dispose(){
		cNvCxnSpPr = null;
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
			// A default declaration is stored as xmlns, a prefixed one as xmlns:prefix, e.g.
			// prefix xdr gives xmlns:xdr.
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
			int event = reader.next();
			// Exits on the first END_ELEMENT at this level, which relies on every child handler
			// leaving the reader on its own end tag.
			while (reader.hasNext()
					&& event != XMLStreamReader.END_ELEMENT) {
				if(event == XMLStreamReader.START_ELEMENT) {
					switch(prefix = reader.getLocalName()){
					case "cNvCxnSpPr":
					case "xdr:cNvCxnSpPr":{
						GET_ELEMNTDATA_MACRO_CHILD_NODE(cNvCxnSpPr = new CT_cNvCxnSpPr(),reader);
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
