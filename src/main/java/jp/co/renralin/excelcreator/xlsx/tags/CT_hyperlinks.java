/*
 * Parses a container of hyperlink elements and applies row and column shifts to all of them. Every
 * attribute and namespace declaration goes to learnAttribute. Each hyperlink child becomes a new
 * CT_hyperlink handed to GET_ELEMNTDATA_MACRO_CHILD_ARRAY, and other children go to
 * appendDefaultNodeList. changeAddress walks mainNodeList, calls CT_hyperlink.changeAddress on
 * each entry, and removes entries for which it returns 2.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * ハイパーリンクの設定
 */
public class CT_hyperlinks extends XlsxBase {

	/**
	 * コンストラクタ
	 */
	public CT_hyperlinks() {
		initExtendFlags();
	}

	/**
	 * コンストラクタ
	 *
	 * @param reader		XMLストリームリーダー
	 * @param basePointer 親へのポインタ
	 */
	public CT_hyperlinks(XMLStreamReader reader, XlsxBase basePointer) {
		// The flag is set before parsing, in both constructors.
		initExtendFlags();
		setParent(basePointer, null);
		this.getElementData(reader);
	}

	/**
	 * 拡張フラグの設定
	 */
	private void initExtendFlags()
	{
		// Sets the lowest bit and keeps the other bits as they are.
		baseExtendFlags |= 1;
	}


	/**
	 * ノードのデータをXMLストリームから取得し保管
	 *
	 * @param reader XMLストリームリーダー
	 * @return true:成功 false:失敗
	 */
	@Override
	public boolean getElementData(XMLStreamReader reader) {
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
			// The walk stops at the first END_ELEMENT seen after a next() call, so an empty
			// element ends right here.
			int movingNext = reader.next();

			while (reader.hasNext() && movingNext != XMLStreamConstants.END_ELEMENT) {
				switch (movingNext) {
					case XMLStreamConstants.START_ELEMENT: {
						String localName = reader.getLocalName();

						switch (localName) {
							case "hyperlink":	// hyperlink = Hyperlink information(ハイパーリンク情報配列) sheet(CT_worksheet)の場合は複数要素の配列
								GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_hyperlink(), reader);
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

				if (movingNext == XMLStreamConstants.END_ELEMENT) {
					break;
				}
			}

		} catch (XMLStreamException e) {
			bRet = false;
		}

		return bRet;
	}

	/**
	 * 座標を変更
	 * @param startX	挿入削除を始める列
	 * @param startY	挿入削除を始める行
	 * @param deleteX	削除する列数
	 * @param deleteY	削除する行数
	 * @param moveX	挿入する列数
	 * @param moveY	挿入する行数
	 * @return 常にtrue
	 */
	public boolean changeAddress(
		int startX,
		int startY,
		int deleteX,
		int deleteY,
		int moveX,
		int moveY) {

		int ret,i,cnt = 0;
		CT_hyperlink hyperlink;

		// Every non-null entry up to this count must be a CT_hyperlink, or the cast below throws
		// ClassCastException.
		cnt = getMainChildCount();

		for (i=0; i<cnt; i++) {
			hyperlink = (CT_hyperlink)mainNodeList.get(i);
			// Null entries are skipped and stay in the list.
			if (hyperlink == null) {
				continue;
			}

			ret = hyperlink.changeAddress(startX, startY, deleteX, deleteY, moveX, moveY);

			// 削除対象となったハイパーリンクをリストから取り除く
			if (ret == 2) {
				// After a removal the next entry slides into index i, so i and cnt each drop by
				// one. With cnt 3 and index 1 removed, the loop next visits the old index 2, now
				// at index 1, and stops at cnt 2.
				mainNodeList.remove(i);
				i--;
				cnt--;
			}
		}

		// Always true, whether or not entries were removed.
		return true;
	}

}
