/*
 * Holds the comment entries of a comments part as CT_comment children read from XML, keeping every
 * attribute under its prefixed name. changeAddress hands the same source, cut and paste positions
 * to each comment in list order. It deletes from the list any comment that answers with code 2.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * コメントデータリスト[commentList]
 *
 */
public class CT_commentList extends XlsxBase {

	/**
	 * Constructor:コメントデータリスト
	 */
	public CT_commentList() {
	}

	/**
	 * Constructor:コメント定義リスト
	 */
	public CT_commentList(XMLStreamReader reader, XlsxBase parent) {
		this.setParent(parent,  null);
		getElementData(reader);
	}

	/* (非 Javadoc)
	 * XMLから要素読み出し
	 * @param XMLストリームりーだー
	 * @return 読み出し成否
	 * @see jp.co.renralin.excelcreator.xlsx.tags.XlsxBase#getElementData(javax.xml.stream.XMLStreamReader)
	 */
	@SuppressWarnings("incomplete-switch")
	@Override
	public boolean getElementData(XMLStreamReader reader) {
		setOriginalNodeName(reader);
		// Namespace
		int namespaceCount = reader.getNamespaceCount();
		for( int i = 0; i < namespaceCount; ++i) {
			String namespace = "xmlns";
			String prefix = reader.getNamespacePrefix(i);
			if ((prefix != null) && !prefix.equals("")) {
				namespace += ":" + prefix;
			}
			learnAttribute(namespace , reader.getNamespaceURI(i), null, false, -1 );
		}
		
		//属性メイン部
		int attcount = reader.getAttributeCount();
		for( int i = 0; i < attcount; ++i) {
			String name = reader.getAttributeLocalName(i);
			String namestr;
			namestr = name;
			String prefix = reader.getAttributePrefix(i);
			if ((prefix != null) && !prefix.equals("")) {
				namestr = String.format("%s:%s", prefix, namestr);
			}
			// commentList has no attribute of its own field; all are kept in the learned list.
			learnAttribute(namestr, reader.getAttributeValue(i), null, false, -1 );
		}
		//属性メイン部
		try	{
			int eventType = reader.next();
			// Stops at the first END_ELEMENT, which relies on each comment parser having consumed
			// its own subtree.
			while (reader.hasNext() && eventType != XMLStreamReader.END_ELEMENT) {
				//属性メイン部
				if (eventType == XMLStreamReader.START_ELEMENT) {
					switch(reader.getLocalName())
					{
						//コメントデータ
					case "comment":
						//複数回登場要素の場合
						final CT_comment comment = new CT_comment();
						GET_ELEMNTDATA_MACRO_CHILD_ARRAY(comment, reader);
						break;

					default:
						appendDefaultNodeList(reader, null, -1, false);
						break;
					}
				}
				eventType = reader.next();
			}
		} catch (XMLStreamException xmles) {
			return false;
		}
		return true;
	}

	/**
	 * 行列アドレス変更処理
	 * @param srcCol
	 * @param srcRow
	 * @param cutCol
	 * @param cutRow
	 * @param pasteCol
	 * @param pasteRow
	 * @return
	 */
	public boolean changeAddress(int srcCol, int srcRow, int cutCol, int cutRow,  int pasteCol, int pasteRow) {
		int listCount = this.getMainChildCount();
		for (int i = 0; i < listCount; ++i) {
			CT_comment comment = (CT_comment)(mainNodeList.get(i));
			// Null entries are skipped and stay in the list.
			if (comment != null) {
				int ret = comment.changeAddress(srcCol, srcRow, cutCol, cutRow, pasteCol, pasteRow);
				if (ret == 2) {
					// Removing shifts later entries down, so i and listCount step back so that the
					// next comment is still visited.
					mainNodeList.remove(i);
					--i;
					--listCount;
				}
			}
		}
		// Reports true whether or not any comment moved or was removed.
		return true;
	}
}
