/*
 * Holds one comment from a comments part: its ref attribute, parsed into reference, and its text
 * children, parsed as CT_text nodes. setRef turns the A1 reference into the rx and ry positions
 * through XlsxShared.a1toXY. changeAddress recomputes the reference from the source, cut and paste
 * positions through FormulaCtrl.changeAddressXYW. It writes a new A1 name and calls setModify only
 * when the returned code is neither 0 nor 2, and CT_commentList reads that code to decide whether
 * to keep the comment.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.xlsx.shared.Cells;
import jp.co.renralin.excelcreator.xlsx.shared.FormulaCtrl;
import jp.co.renralin.excelcreator.xlsx.shared.XlsxShared;

/**
 * コメントデータ[comment]
 *
 */
public class CT_comment extends XlsxBase {

	public XlsxBaseAttr		reference;	/*!< ref */
	public CT_text	text;			/*!< text */

	/* XLSXで使用するデータ */
	public int	ry;		/**< 行位置 */
	/**
	 * Filled by setRef; both rx and ry are -1 when ref does not parse.
	 */
	public int	rx;		/**< 列位置 */
	
	/**
	 * Constructor:コメントデータ
	 */
	public CT_comment() {
		this.reference = null;
		this.text = null;
	}

	/**
	 * Constructor:コメント定義
	 */
	public CT_comment(XMLStreamReader reader, XlsxBase parent) {
		this.reference = null;
		this.text = null;
		this.setParent(parent,  null);
		getElementData(reader);
	}

	/**
	 * 廃棄処理
	 */
	@Override
	public void dispose() {
		// Only text is cleared; reference is left as it is.
		this.text = null;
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
			switch(name)
			{
				//参照範囲
			case "ref":this.reference = new XlsxBaseAttr();
				// ref gets its own field, while every other attribute is recorded under its
				// prefixed name.
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.reference, reader, i);
				break;
			default:
				namestr = name;
				String prefix = reader.getAttributePrefix(i);
				if ((prefix != null) && !prefix.equals("")) {
					namestr = String.format("%s:%s", prefix, namestr);
				}
				learnAttribute(namestr, reader.getAttributeValue(i), null, false, -1 );
				break;
			}
		}
		//属性メイン部
		try	{
			int eventType = reader.next();
			// Stops at the first END_ELEMENT, so each text child must consume its own closing tag.
			while (reader.hasNext() && eventType != XMLStreamReader.END_ELEMENT) {
				//属性メイン部
				if (eventType == XMLStreamReader.START_ELEMENT) {
					switch(reader.getLocalName())
					{
						//コメントデータ
					case "text":
						//配列要素の場合
						CT_text Text = new CT_text();
						GET_ELEMNTDATA_MACRO_CHILD_ARRAY(Text, reader);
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
	 * 位置情報を補完(row,col)
	 */
	public void setRef() {
		/* ＲＯＷ＆ＣＯＬ補正 */
		ry = -1;
		rx = -1;
		RefValue colIndex = new RefValue(-1);
		RefValue rowIndex = new RefValue(-1);
		RefValue isAbsCol = new RefValue(-1);
		// When the reference does not parse, both positions keep the -1 set above.
		if (XlsxShared.a1toXY(reference.value, colIndex, rowIndex, isAbsCol)) {
			this.rx = (Integer) colIndex.value;
			this.ry = (Integer) rowIndex.value;
		}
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
	public int changeAddress(int srcCol, int srcRow, int cutCol, int cutRow,  int pasteCol, int pasteRow) {
		// A missing or invalid reference, or one that does not parse, returns 0 and leaves the
		// comment untouched.
		if (!XlsxBaseAttr.isValid(this.reference)) {
			return 0;
		}
		
		int ret = 0;
		RefValue reflectChangeAddressCol = new RefValue(-1);
		RefValue reflectChangeAddressRow = new RefValue(-1);
		RefValue reflectChangeAddressCol2 = new RefValue(-1);
		RefValue reflectChangeAddressRow2 = new RefValue(-1);
		RefValue reflectChangeAddressAbsColumn = new RefValue(-1);
		if (!XlsxShared.a1toXY(reference.value, reflectChangeAddressCol, reflectChangeAddressRow, reflectChangeAddressAbsColumn)) {
			return 0;
		}

		// The second corner starts as a copy of the parsed cell, so both corners passed in are the
		// same cell.
		reflectChangeAddressCol2.value = (Integer) reflectChangeAddressCol.value;
		reflectChangeAddressRow2.value = (Integer) reflectChangeAddressRow.value;

		ret = FormulaCtrl.changeAddressXYW(
				srcCol, srcRow,
				cutCol, cutRow,
				pasteCol, pasteRow,
				reflectChangeAddressCol, reflectChangeAddressRow, 3,
				reflectChangeAddressCol2, reflectChangeAddressRow2, 3,
                false);
		// Codes 0 and 2 leave reference unchanged, and CT_commentList deletes a comment whose code
		// is 2.
		if(ret == 0 || ret == 2){
			//Address更新なし
			return ret;
		}		

		//A1形式のアドレスに変換
		Cells cellPos = new Cells();
		// Only the first corner's updated position is written back, as an A1 name built by Cells.
		cellPos.setXY((Integer) reflectChangeAddressCol.value, (Integer) reflectChangeAddressRow.value);
		reference.value = cellPos.getName();

		this.setModify();
		return ret;
	}
}
