/*
 * Reads one head-end element from a StAX stream into this node. Namespace declarations and unknown
 * attributes go to learnAttribute under their qualified names. type, w and len each get a fresh
 * XlsxBaseAttr filled by GET_ELEMNTDATA_MACRO_ATTRIBUTES. After the attributes, the reader moves
 * on by one event only, so no child elements are walked here.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_headEnd extends XlsxBase {

	{
		// A field stays null when its attribute is absent, because only the matching switch case
		// assigns it.
		this.type = null;
		this.w = null;
		this.len = null;
	}

	// type = ST_headFoot{button,end}(ボタンタイプ(ボタン枠/終端))[0-1]
	public XlsxBaseAttr type;

	// w = ST_Coordinate(セルの幅)[0-1]
	public XlsxBaseAttr w;

	// len = ST_Coordinate(枠線の長さ)[0-1]
	public XlsxBaseAttr len;

	public CT_headEnd() {
	}

	public CT_headEnd(	XMLStreamReader reader,		// ElementDataの読み込みソース
						XlsxBase 		basePointer	// 親へのポインタ
						) {
		// The parent link is set before parsing starts.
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
					// A null or empty prefix is the default namespace and keeps the bare key
					// "xmlns"; prefix "r" gives "xmlns:r".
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
					case "type": {			// type = ST_headFoot{button,end}(ボタンタイプ(ボタン枠/終端))[0-1]
						// A repeated attribute replaces the earlier object.
						XlsxBaseAttr obj0 = this.type = new XlsxBaseAttr();
						GET_ELEMNTDATA_MACRO_ATTRIBUTES(obj0, reader, i);
					}
					break;

					case "w": {				// w = ST_Coordinate(セルの幅)[0-1]
						XlsxBaseAttr obj0 = this.w = new XlsxBaseAttr();
						GET_ELEMNTDATA_MACRO_ATTRIBUTES(obj0, reader, i);
					}
					break;

					case "len": {			// len = ST_Coordinate(枠線の長さ)[0-1]
						XlsxBaseAttr obj0 = this.len = new XlsxBaseAttr();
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
				// Moves past the start tag. An XMLStreamException from hasNext or next makes the
				// result false, but attributes already read stay stored.
				if (reader.hasNext()) reader.next();

			} catch (XMLStreamException e) {
				bRet = false;
			}

			return bRet;
		}

}
