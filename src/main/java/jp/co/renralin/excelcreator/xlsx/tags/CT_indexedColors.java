/*
 * Parses an indexed color table. Namespace declarations are recorded through learnAttribute. Each
 * rgbColor child becomes a new CT_rgbColor passed to GET_ELEMNTDATA_MACRO_CHILD_ARRAY, and other
 * children go to appendDefaultNodeList. Ordinary attributes of this element are not read.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_indexedColors extends XlsxBase {

	public CT_indexedColors() {
	}

	public CT_indexedColors(	XMLStreamReader reader,		// ElementDataの読み込みソース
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
					if ((prefix = reader.getNamespacePrefix(i)) != null && !prefix.equals("")) {
						key = String.format("%s:%s", key, prefix);
					}
					learnAttribute(key, reader.getNamespaceURI(i), null, false, -1);
				}
			}

			try {
				// For an empty element this first event is already END_ELEMENT, and no child is
				// read.
				int movingNext = reader.next();

				while (reader.hasNext() && movingNext != XMLStreamConstants.END_ELEMENT) {
					switch (movingNext) {
						case XMLStreamConstants.START_ELEMENT: {
							String localName = reader.getLocalName();

							switch (localName) {
								case "rgbColor":		// rgbColor = 色(RGB formattedなARGBの16進数値) [1-*]
									// A fresh CT_rgbColor is made for each rgbColor element.
									GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_rgbColor(), reader);
									break;

								default: {
									// （その他）
									appendDefaultNodeList(reader, null, -1, false);
								}
								break;
							}
						}
						break;
					}

					movingNext = reader.next();

					// The first END_ELEMENT returned by next() ends the walk as this element's
					// closing tag.
					if (movingNext == XMLStreamConstants.END_ELEMENT) {
						break;
					}
				}

			} catch (XMLStreamException e) {
				// A stream error ends the walk with false; nothing read so far is cleared here.
				bRet = false;
			}

			return bRet;
		}

}
