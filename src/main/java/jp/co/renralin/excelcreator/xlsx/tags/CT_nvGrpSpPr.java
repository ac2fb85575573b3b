/*
 * Represents an nvGrpSpPr element: a cNvPr child is parsed into its field, namespace declarations
 * and attributes are stored as generic data, and any other child goes to the default node list.
 * dispose clears the cNvPr reference.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_nvGrpSpPr extends XlsxBase {
	public CT_nvGrpSpPr(){
		cNvPr = null;
	}

	public CT_cNvPr cNvPr = null;

	//コンストラクタ
	public CT_nvGrpSpPr(XMLStreamReader reader,XlsxBase parent){
		super.setParent(parent, null);
		getElementData(reader);
	}
	@Override
	public void dispose(){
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
				name = String.format("%s:%s", name,prefix);
			}
			learnAttribute(name,reader.getNamespaceURI(i),null,false,-1);
		}

		count = reader.getAttributeCount();
		for (int i = 0; i < count; i++) {
			findName = name = reader.getAttributeLocalName(i);
			//１つも合致しない場合はそのまま格納するのみ
			if((prefix = reader.getAttributePrefix(i)) != null && !prefix.equals("")){
				// A prefixed attribute keeps its prefix in the stored name, e.g. prefix r and name
				// id give r:id.
				findName = String.format("%s:%s", prefix,name);
			}
			learnAttribute(findName, reader.getAttributeValue(i),null,false,-1);
		}

		try {
			int event = reader.next();
			// The loop stops at the first END_ELEMENT at this level, so each child handler must
			// finish on that child's own end tag.
			while (reader.hasNext()
					&& event != XMLStreamReader.END_ELEMENT) {
				if(event == XMLStreamReader.START_ELEMENT) {
					switch(prefix = reader.getLocalName()){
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
