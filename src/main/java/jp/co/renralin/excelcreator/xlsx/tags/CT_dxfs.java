/*
 * Parses a dxfs list element. Its count attribute is kept in count, and other attributes and
 * namespace declarations are learned for write-back. Each dxf child goes through the child-array
 * macro with a fresh CT_dxf, while unknown children go to the generic node list.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_dxfs  extends XlsxBase {

	//メンバー
	public XlsxBaseAttr count = null;
	public CT_dxf  dxf=null;


	//生成/////////////////////////////////////
	public CT_dxfs() {

	}

	public CT_dxfs(  XMLStreamReader reader,   XlsxBase _parent) {
		setParent( _parent, null);
		if (!this.getElementData( reader))
			return;
	}
					
	//dispose
	@Override
	public void dispose() {
		// Only dxf is cleared; count stays set.
		this.dxf = null;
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

		//属性の取得
		iCount = reader.getAttributeCount();
		// Attributes other than count are renamed with their prefix, so prefix x and local name y
		// become x:y before learnAttribute; an empty or missing prefix leaves the bare name.
		for (i = 0; i < iCount; i++) {
			prefix = LocalName =  reader.getAttributeLocalName(i);
			switch (LocalName) {
			case "count"://ストア項目
				  GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.count = new XlsxBaseAttr(),reader,i);
				continue;
			}

			if ((tmpPrefix = reader.getAttributePrefix(i)) != null
					&& !tmpPrefix.equals(""))
				prefix = String.format("%s:%s", tmpPrefix, prefix);

			learnAttribute(prefix, reader.getAttributeValue(i), null, false, -1);
		}

		try {
			for (id = reader.next(); reader.hasNext() && (id != XMLStreamReader.END_ELEMENT); id = reader.next()) {
				switch (id) {
				case XMLStreamReader.START_ELEMENT:
					LocalName =  reader.getLocalName();
					switch (LocalName) {
					case "dxf"://
						  // The dxf field is not assigned in this branch; the new object is only
						  // passed to the macro.
						  GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_dxf() ,reader);
						continue;
					default:
						  appendDefaultNodeList( reader,null,-1,false);
						continue;
					}
				}
			}
		} catch (XMLStreamException ex) {
			return false;
		}

		return true;

	}




}
