/*
 * Parses a header/footer settings element and restores a fixed order among its parts before
 * writing. getElementData records namespace declarations, stores the four flag attributes in
 * XlsxBaseAttr fields and passes unknown attributes to learnAttribute. It then walks the child
 * start tags: each of the six header and footer children becomes a CT_COMMON_HeaderFooter handed
 * to GET_ELEMNTDATA_MACRO_CHILD_NODE, and anything else goes to appendDefaultNodeList.
 * setElementData writes nothing itself; it only calls sortTable, which ranks the children that are
 * present and sorts childNodeList with HeaderFooterOrderComparator.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import java.util.Collections;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.xml.XlsxXml;

/**
 * ヘッダーフッターの設定
 *
 */
public class CT_headerFooter extends XlsxBase {

	{
		// All fields start null; a child field that is still null means that part was absent, and
		// sortTable skips it.
		this.alignWithMargins = null;
		this.differentFirst = null;
		this.differentOddEven = null;
		this.scaleWithDoc = null;
		this.evenFooter = null;
		this.evenHeader = null;
		this.firstFooter = null;
		this.firstHeader = null;
		this.oddFooter = null;
		this.oddHeader = null;
	}

	// alignWithMargins = boolean(ヘッターフッターマージンの設定)[0-1]
	public XlsxBaseAttr alignWithMargins;

	// differentFirst = boolean(1ページ目のヘッター/フッターの設定)
	public XlsxBaseAttr differentFirst;

	// differentOddEven = boolean(偶数ページのヘッター/フッターの設定)
	public XlsxBaseAttr differentOddEven;

	// scaleWithDoc = boolean(ヘッター/フッターの拡大縮小の設定)
	public XlsxBaseAttr scaleWithDoc;

	// evenFooter = ヘッターフッター構造(ページの偶数のフッター設定)[0-1]
	public CT_COMMON_HeaderFooter evenFooter;

	// evenHeader = ヘッターフッター構造(ページの偶数のヘッター設定)[0-1]
	public CT_COMMON_HeaderFooter evenHeader;

	// firstFooter = ヘッターフッター構造(1ページ目のフッター設定)[0-1]
	public CT_COMMON_HeaderFooter firstFooter;

	// firstHeader = ヘッターフッター構造(1ページ目のヘッター設定)[0-1]
	public CT_COMMON_HeaderFooter firstHeader;

	// oddFooter = ヘッターフッター構造(ページの奇数のフッター設定)[0-1]
	public CT_COMMON_HeaderFooter oddFooter;

	// oddHeader = ヘッターフッター構造(ページの奇数のヘッター設定)[0-1]
	public CT_COMMON_HeaderFooter oddHeader;

	/**
	 * コンストラクタ
	 */
	public CT_headerFooter() { }

	/**
	 * コンストラクタ
	 *
	 * @param reader			XMLストリームリーダー
	 * @param basePointer	親へのポインタ
	 */
	public CT_headerFooter(XMLStreamReader reader, XlsxBase basePointer) {
		setParent(basePointer, null);
		this.getElementData(reader);
	}

	/**
	 * リソースのディスポーズ
	 */
	@Override
	public void dispose() {
		// Only the six child references are dropped; the attribute fields keep their values.
		this.evenFooter = null;
		this.evenHeader = null;
		this.firstFooter = null;
		this.firstHeader = null;
		this.oddFooter = null;
		this.oddHeader = null;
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
				// A default namespace (null or empty prefix) is recorded as "xmlns", and a
				// prefixed one as "xmlns:" plus the prefix.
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
				case "alignWithMargins": {			// alignWithMargins = boolean(ヘッターフッターマージンの設定)[0-1]
					XlsxBaseAttr obj0 = this.alignWithMargins = new XlsxBaseAttr();
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(obj0, reader, i);
				}
				break;

				case "differentFirst": {					// differentFirst = boolean(1ページ目のヘッター/フッターの設定)
					XlsxBaseAttr obj0 = this.differentFirst = new XlsxBaseAttr();
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(obj0, reader, i);
				}
				break;

				case "differentOddEven": {					// differentOddEven = boolean(偶数ページのヘッター/フッターの設定)
					XlsxBaseAttr obj0 = this.differentOddEven = new XlsxBaseAttr();
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(obj0, reader, i);
				}
				break;

				case "scaleWithDoc": {					// scaleWithDoc = boolean(ヘッター/フッターの拡大縮小の設定)
					XlsxBaseAttr obj0 = this.scaleWithDoc = new XlsxBaseAttr();
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(obj0, reader, i);
				}
				break;

				default: {
					// （その他）
					String prefix = null;
					// Unrecognised attributes keep their prefix: prefix "x" with name "foo"
					// becomes key "x:foo".
					if ((prefix = reader.getAttributePrefix(i)) != null && !prefix.equals("")) {
						key = String.format("%s:%s", prefix, key);
					}
					learnAttribute(key, reader.getAttributeValue(i), null, false, -1);
				}
				break;
			}

		}

		try {
			// This is the first event after the start tag. For an empty element it is already
			// END_ELEMENT, and the loop body never runs.
			int movingNext = reader.next();

			while (reader.hasNext() && movingNext != XMLStreamConstants.END_ELEMENT) {
				// Only START_ELEMENT events are handled; text, comments and other events are
				// passed over by the next() call below.
				switch (movingNext) {
				case XMLStreamConstants.START_ELEMENT:
					String localName = reader.getLocalName();
					Object obj0 = null;

					switch (localName) {
						case "oddFooter": {			// oddFooter = ヘッターフッター構造(ページの奇数のフッター設定)[0-1]
							// A second element of the same name replaces this field with a new
							// object.
							obj0 = this.oddFooter = new CT_COMMON_HeaderFooter();
							GET_ELEMNTDATA_MACRO_CHILD_NODE(obj0, reader);
						}
						break;

						case "oddHeader": {			// oddHeader = ヘッターフッター構造(ページの奇数のヘッター設定)[0-1]
							obj0 = this.oddHeader = new CT_COMMON_HeaderFooter();
							GET_ELEMNTDATA_MACRO_CHILD_NODE(obj0, reader);
						}
						break;

						case "evenFooter": {			// evenFooter = ヘッターフッター構造(ページの偶数のフッター設定)[0-1]
							obj0 = this.evenFooter = new CT_COMMON_HeaderFooter();
							GET_ELEMNTDATA_MACRO_CHILD_NODE(obj0, reader);
						}
						break;

						case "evenHeader": {			// evenHeader = ヘッターフッター構造(ページの偶数のヘッター設定)[0-1]
							obj0 = this.evenHeader = new CT_COMMON_HeaderFooter();
							GET_ELEMNTDATA_MACRO_CHILD_NODE(obj0, reader);
						}
						break;

						case "firstFooter": {		// firstFooter = ヘッターフッター構造(1ページ目のフッター設定)[0-1]
							obj0 = this.firstFooter = new CT_COMMON_HeaderFooter();
							GET_ELEMNTDATA_MACRO_CHILD_NODE(obj0, reader);
						}
						break;

						case "firstHeader": {		//firstHeader = ヘッターフッター構造(1ページ目のヘッター設定)[0-1]
							obj0 = this.firstHeader = new CT_COMMON_HeaderFooter();
							GET_ELEMNTDATA_MACRO_CHILD_NODE(obj0, reader);
						}
						break;

						default: {
							// （その他）
							appendDefaultNodeList(reader, null, -1, false);
						}
						break;
					}
					break;

				}
				movingNext = reader.next();

				// The first END_ELEMENT returned here is taken as this element's closing tag and
				// ends the walk.
				if (movingNext == XMLStreamConstants.END_ELEMENT) {
					break;
				}

			}

		} catch (XMLStreamException e) {
			// A stream error ends the walk and yields false; children parsed so far remain set.
			bRet = false;
		}

		return bRet;
	}

	/**
	 * ノードにデータを記録
	 *
	 * @param 		writer		ライター
	 * @param 		stack			タグ名を格納するスタック
	 * @return 常にtrue
	 */
	@Override
	public boolean setElementData(XlsxXml writer, String stack) {
		// writer and stack are not used, and the return is always true.
		boolean bRet = true;
		// 並び替えを行う
		this.sortTable();
		return bRet;
	}

	/**
	 * テーブルを並び替えする
	 */
	public void sortTable() {
		int count = this.childNodeList.size();
		// With no child nodes there is nothing to order, so no sortOrder is assigned.
		if (count <= 0) {
			return;
		}

		// The ranks are oddHeader 1, oddFooter 2, evenHeader 3, evenFooter 4, firstHeader 5 and
		// firstFooter 6, whatever order the parts appeared in the input; absent parts get no rank.
		if (this.oddHeader != null) this.oddHeader.sortOrder = 1;
		if (this.oddFooter != null) this.oddFooter.sortOrder = 2;
		if (this.evenHeader != null) this.evenHeader.sortOrder = 3;
		if (this.evenFooter != null) this.evenFooter.sortOrder = 4;
		if (this.firstHeader != null) this.firstHeader.sortOrder = 5;
		if (this.firstFooter != null) this.firstFooter.sortOrder = 6;
		// The sort uses these sortOrder values through HeaderFooterOrderComparator.
		// Collections.sort is stable, so elements that compare equal keep their read order.
		Collections.sort(this.childNodeList, new HeaderFooterOrderComparator());
	}

}
