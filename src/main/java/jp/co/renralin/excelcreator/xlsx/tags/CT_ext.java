/*
 * Parses an ext element that carries cx and cy attributes, keeping both as XlsxBaseAttr fields.
 * Every other attribute and namespace declaration is learned for write-back. No child elements are
 * recognised: any nested start tag is handed to the generic node list, and other events are
 * skipped.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_ext  extends XlsxBase {

	//メンバー
	public XlsxBaseAttr cx = null;
	public XlsxBaseAttr cy = null;

	//生成/////////////////////////////////////
	public CT_ext() {

	}

	public CT_ext(  XMLStreamReader reader,   XlsxBase _parent) {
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

		//属性の取得
		iCount = reader.getAttributeCount();
		for (i = 0; i < iCount; i++) {
			prefix = LocalName =  reader.getAttributeLocalName(i);
			switch (LocalName) {
			case "cx"://ストア項目
				  GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.cx = new XlsxBaseAttr(),reader,i);
				continue;
			case "cy"://ストア項目
				  GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.cy = new XlsxBaseAttr(),reader,i);
				continue;
			}

			if ((tmpPrefix = reader.getAttributePrefix(i)) != null
					&& !tmpPrefix.equals(""))
				prefix = String.format("%s:%s", tmpPrefix, prefix);

			learnAttribute(prefix, reader.getAttributeValue(i), null, false, -1);
		}

		try {
			id = reader.next();
			// Each pass reads the next event at the bottom, so the loop stops when the element's
			// END_ELEMENT arrives or the stream has no more events.
			while (reader.hasNext() && (id != XMLStreamReader.END_ELEMENT)) {
				switch (id) {
				case XMLStreamReader.START_ELEMENT:
					//子要素なし
					   appendDefaultNodeList( reader,null,-1,false);
				}
				id =  reader.next();
			}
		} catch (XMLStreamException ex) {
			// A stream error returns false, which the constructor does not act on beyond ending
			// early.
			return false;
		}

		return true;

	}




}
