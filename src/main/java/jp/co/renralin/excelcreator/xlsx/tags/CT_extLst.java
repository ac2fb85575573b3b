/*
 * Parses an extension list element, learning all of its attributes and namespace declarations
 * unchanged for write-back. An ext child is built as a CT_SHEET_ext, while other children go to
 * the generic node list.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_extLst  extends XlsxBase {

	//メンバー
	public CT_SHEET_ext ext = null;
	
	//生成/////////////////////////////////////
	public CT_extLst() {

	}

	public CT_extLst(  XMLStreamReader reader,   XlsxBase _parent) {
		setParent( _parent, null);
		if (!this.getElementData( reader))
			return;
	}

	@Override	public boolean getElementData(  XMLStreamReader reader) {
		int i, id, iCount;
		String prefix;
		String tmpPrefix;
		String LocalName;

		//ここでは取得しない
		setOriginalNodeName( reader);		

		// 名前空間の取得（ここをやらないと正常にxmlファイルを再現できない）
		iCount =  reader.getNamespaceCount();
		for (i = 0; i < iCount; i++) {
			prefix = "xmlns";
			if ((tmpPrefix =  reader.getNamespacePrefix(i)) != null
					&& !tmpPrefix.equals(""))
				prefix += ":" + tmpPrefix;
			learnAttribute(prefix, reader.getNamespaceURI(i), null, false, -1);
		}

		//属性の取得（ここをやらないと正常にxmlファイルを再現できない）
		iCount = reader.getAttributeCount();
		for (i = 0; i < iCount; i++) {
			prefix = LocalName =  reader.getAttributeLocalName(i);
			// Unlike the other tag classes, no attribute is stored in a field here; each one
			// passes through learnAttribute with its prefix restored as prefix:name.
			if ((tmpPrefix = reader.getAttributePrefix(i)) != null && !tmpPrefix.equals(""))
				prefix = String.format("%s:%s", tmpPrefix, prefix);

			learnAttribute(prefix, reader.getAttributeValue(i), null, false, -1);
		}
		


		//子要素の取得
		try {
			for (id = reader.next(); reader.hasNext() && (id != XMLStreamReader.END_ELEMENT); id = reader.next()) {
				switch (id) {
				case XMLStreamReader.START_ELEMENT:
					LocalName =  reader.getLocalName();
					switch (LocalName) {
					case "a:ext"://sheet-ext netural
					case "ext"://標準のext
					  // Only one ext is kept: if the list holds several, each later one replaces
					  // the earlier in the ext field.
					  GET_ELEMNTDATA_MACRO_CHILD_NODE(this.ext=new CT_SHEET_ext(),reader);
						continue;
					default:
						  appendDefaultNodeList( reader,null,-1,false);
						continue;
					}
				}
			}
		} catch (XMLStreamException ex) {
			// Returning false leaves ext as whatever was built before the error.
			return false;
		}
		return true;

	}


}
