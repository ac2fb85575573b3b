/*
 * Root of a comments part: it keeps the parsed commentList child in its own field, records every
 * attribute under its prefixed name and hands other children to appendDefaultNodeList.
 * changeAddress forwards address changes to the list.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * コメントデータ[comments]
 *
 */
public class CT_comments extends XlsxBase {

	public CT_commentList commentList;	/*!< commentList */
	
	/**
	 * Constructor:コメントデータ
	 */
	public CT_comments() {
		this.commentList = null;
	}

	/**
	 * Constructor:コメント定義
	 */
	public CT_comments(XMLStreamReader reader, XlsxBase parent) {
		this.commentList = null;
		this.setParent(parent,  null);
		getElementData(reader);
	}

	/**
	 * 廃棄処理
	 */
	@Override
	public void dispose() {
		// Drops only the reference to the list.
		this.commentList = null;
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
			learnAttribute(namestr, reader.getAttributeValue(i), null, false, -1 );
		}
		//属性メイン部
		try	{
			int eventType = reader.next();
			while (reader.hasNext() && eventType != XMLStreamReader.END_ELEMENT) {
				//属性メイン部
				if (eventType == XMLStreamReader.START_ELEMENT) {
					switch(reader.getLocalName())
					{
						//コメントデータリスト
					case "commentList":
						//単体要素の場合
						this.commentList = new CT_commentList();
						// If commentList appears more than once, the last one read replaces the
						// earlier one in this field.
						GET_ELEMNTDATA_MACRO_CHILD_NODE(this.commentList, reader);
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
				
		// false when no commentList was read; otherwise the list's result, which
		// CT_commentList.changeAddress always makes true.
		return (this.commentList != null && this.commentList.changeAddress(srcCol, srcRow, cutCol, cutRow, pasteCol, pasteRow));
		
	}
	
}
