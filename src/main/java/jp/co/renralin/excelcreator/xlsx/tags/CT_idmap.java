/*
 * Reads an idmap element's data attribute and raises the vmlDataNo counter kept on the grandparent
 * CT_xml node to the largest number seen. Other attributes and namespace declarations go to
 * learnAttribute, and the reader then moves one event past the start tag.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_idmap extends XlsxBase {

	{
		this.data = null;
	}

	// data = string
	public XlsxBaseAttr data;

	public CT_idmap() {
	}

	public CT_idmap(	XMLStreamReader reader,		// ElementDataの読み込みソース
						XlsxBase 		basePointer	// 親へのポインタ
						) {
		// The parent must be linked before parsing, because the data case reads
		// this.parent.parent.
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

			int attributeCount = reader.getAttributeCount();
			for(int i= 0; i< attributeCount; i++) {
				String localName = reader.getAttributeLocalName(i);
				String key = localName;

				switch (localName) {
					case "data": {			// data = string
						XlsxBaseAttr obj0 = this.data = new XlsxBaseAttr();
						GET_ELEMNTDATA_MACRO_ATTRIBUTES(obj0, reader, i);

						{
							// Reads the value the macro just stored. The grandparent must be a
							// CT_xml, and its vmlDataNo only grows: with 4 stored and dataNo 7 it
							// becomes 7, with dataNo 2 it stays 4.
							String val = data.value;
							int dataNo;
							int pos;
							// カンマ区切りの場合は最後の番号を使用
							if ((pos = val.lastIndexOf(",")) >= 0) {
								dataNo = Integer.parseInt(val.substring(pos+1));
							}
							else {
								dataNo = Integer.parseInt(data.value);
							}
							// vml番号の最大値を保持
							if (((CT_xml)this.parent.parent).vmlDataNo < dataNo) {
								((CT_xml)this.parent.parent).vmlDataNo = dataNo;
							}
						}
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
				if (reader.hasNext()) reader.next();

			} catch (XMLStreamException e) {
				bRet = false;
			}

			return bRet;
		}

}
