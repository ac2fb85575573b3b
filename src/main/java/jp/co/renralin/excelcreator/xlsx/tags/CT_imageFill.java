/*
 * Reads an imageFill element's attributes from a StAX stream. imageId and texture each get a fresh
 * XlsxBaseAttr filled by GET_ELEMNTDATA_MACRO_ATTRIBUTES, while namespace declarations and any
 * other attribute are recorded through learnAttribute under their prefixed names. The reader then
 * moves one event past the start tag, so children are not walked.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_imageFill extends XlsxBase {

	{
		// Both fields stay null unless the attribute is present.
		this.imageId = null;
		this.texture = null;
	}

	// imageId = string
	public XlsxBaseAttr imageId;

	// texture = boolean
	public XlsxBaseAttr texture;

	public CT_imageFill() {
	}

	public CT_imageFill(	XMLStreamReader reader,		// ElementDataの読み込みソース
							XlsxBase 		basePointer	// 親へのポインタ
							) {
		setParent(basePointer, null);
		this.getElementData(reader);
	}

	// [method]ノードのデータをXMLストリームから取得する(オーバーライド)
	@Override
	public boolean getElementData(
			XMLStreamReader	reader	// XMLストリームリーダー
			) {

			boolean bRet = true;
			this.setOriginalNodeName(reader);

			// Namespace設定
			{
				int namespaceCount = reader.getNamespaceCount();

				for (int i=0; i<namespaceCount; i++) {
					String key = "xmlns";
					String prefix = null;
					// No prefix gives the key "xmlns", and prefix "v" gives "xmlns:v".
					if ((prefix = reader.getNamespacePrefix(i)) != null && !prefix.equals("")) {
						key = String.format("%s:%s", key, prefix);
					}
					learnAttribute(key, reader.getNamespaceURI(i), null, false, -1);
				}
			}

			int attributeCount = reader.getAttributeCount();
			for(int i= 0; i< attributeCount; i++) {
				String localName = reader.getAttributeLocalName(i);
				String key = localName;

				switch (localName) {
					case "imageId": {		// imageId = string
						// A repeated attribute replaces the earlier object.
						XlsxBaseAttr obj0 = this.imageId = new XlsxBaseAttr();
						GET_ELEMNTDATA_MACRO_ATTRIBUTES(obj0, reader, i);
					}
					break;

					case "texture": {		// texture = boolean
						XlsxBaseAttr obj0 = this.texture = new XlsxBaseAttr();
						GET_ELEMNTDATA_MACRO_ATTRIBUTES(obj0, reader, i);
					}
					break;

					default: {
						// （その他）
						String prefix = null;
						if ((prefix = reader.getAttributePrefix(i)) != null && !prefix.equals("")) {
							key = String.format("%s:%s", prefix, key);
						}
						learnAttribute(key, reader.getAttributeValue(i), null, false, -1);
					}
					break;
				}
			}

			try {
				// An XMLStreamException here makes the result false, and the attributes already
				// stored are kept.
				if (reader.hasNext()) reader.next();

			} catch (XMLStreamException e) {
				bRet = false;
			}

			return bRet;
		}

}
