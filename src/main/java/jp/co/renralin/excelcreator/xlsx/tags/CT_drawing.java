/*
 * Reads a drawing element from a StAX reader into an XlsxBase node. It keeps the element's
 * namespace declarations and attributes so the element can be written back. The attribute whose
 * local name is id, such as r:id, is stored separately in r_id.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_drawing extends XlsxBase {
	//属性：
	public XlsxBaseAttr r_id=null;

	
	//生成/////////////////////////////////////
	public CT_drawing() {

	}

	/**
	 * A failed read is not reported to the caller; the node keeps whatever was read before the
	 * failure.
	 */
	public CT_drawing(XMLStreamReader reader, XlsxBase _parent) {
		setParent(_parent, null);
		if (!this.getElementData(reader))
			return;

	}

	@Override	public boolean getElementData(XMLStreamReader reader) {
		int i, id, iCount;
		String prefix;
		String tmpPrefix;
		String LocalName;
		
		//ここでは取得しない
		setOriginalNodeName(reader);		

		// 名前空間の取得（ここをやらないと正常にxmlファイルを再現できない）
		iCount = reader.getNamespaceCount();
		for (i = 0; i < iCount; i++) {
			prefix = "xmlns";
			if ((tmpPrefix = reader.getNamespacePrefix(i)) != null && !tmpPrefix.equals("")) 
				prefix += ":" + tmpPrefix;
			// A declaration with prefix r is learned as xmlns:r; the default namespace is learned
			// as plain xmlns.
			learnAttribute(prefix, reader.getNamespaceURI(i), null, false, -1);
		}

		//属性の取得
		iCount = reader.getAttributeCount();
		for (i = 0; i < iCount; i++) {
			prefix = LocalName = reader.getAttributeLocalName(i);
			switch (LocalName) {
			case "r:id"://ストア項目
			case "id"://ストア項目
				  GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.r_id = new XlsxBaseAttr(),reader,i);
				continue;
			}

			if ((tmpPrefix = reader.getAttributePrefix(i)) != null
					&& !tmpPrefix.equals(""))
				prefix = String.format("%s:%s", tmpPrefix, prefix);

			learnAttribute(prefix, reader.getAttributeValue(i), null, false, -1);
		}

		try {
			// Only one event past the start tag is consumed; false is returned only if that step
			// throws.
			if (reader.hasNext())
				id = reader.next();

		} catch (XMLStreamException ex) {
			return false;
		}
		return true;

	}


}
