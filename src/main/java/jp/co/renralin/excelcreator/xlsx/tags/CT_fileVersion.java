/*
 * Reads a fileVersion element, keeping appName, lastEdited, lowestEdited, rupBuild and typelibIID
 * as XlsxBaseAttr fields. Its namespace declarations and other attributes are learned so it can be
 * reproduced on output. Only the start tag is examined; after the attributes the reader is
 * advanced by one event.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_fileVersion  extends XlsxBase {

	//メンバー
	public XlsxBaseAttr appName = null;
	public XlsxBaseAttr lastEdited = null;
	public XlsxBaseAttr lowestEdited = null;
	public XlsxBaseAttr rupBuild = null;
	public XlsxBaseAttr typelibIID = null;

	//生成/////////////////////////////////////
	public CT_fileVersion() {

	}

	public CT_fileVersion(  XMLStreamReader reader,   XlsxBase _parent) {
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
		// Attribute names are matched by local name only, so a prefixed attribute with one of
		// these five names is also stored in the field.
		for (i = 0; i < iCount; i++) {
			prefix = LocalName =  reader.getAttributeLocalName(i);
			switch (LocalName) {
			case "appName"://ストア項目
				  GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.appName = new XlsxBaseAttr(),reader,i);
				continue;
			case "lastEdited"://ストア項目
				  GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.lastEdited = new XlsxBaseAttr(),reader,i);
				continue;
			case "lowestEdited"://ストア項目
				  GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.lowestEdited = new XlsxBaseAttr(),reader,i);
				continue;
			case "rupBuild"://ストア項目
				  GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.rupBuild = new XlsxBaseAttr(),reader,i);
				continue;
			case "typelibIID"://ストア項目
				  GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.typelibIID = new XlsxBaseAttr(),reader,i);
				continue;
			}

			// Unmatched attributes keep their prefix, so prefix x and name y are learned as x:y;
			// an empty or missing prefix leaves the bare name.
			if ((tmpPrefix = reader.getAttributePrefix(i)) != null
					&& !tmpPrefix.equals(""))
				prefix = String.format("%s:%s", tmpPrefix, prefix);

			learnAttribute(prefix, reader.getAttributeValue(i), null, false, -1);
		}
		try {
			if (reader.hasNext())
				id = reader.next();

		} catch (XMLStreamException ex) {
			// false is returned only when advancing the reader throws; the constructor does not
			// act on it.
			return false;
		}
		return true;

	}

}
