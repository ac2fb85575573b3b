/*
 * Holds a worksheet's column definitions as an ordered list of CT_col children, each covering a
 * zero-based range internalMin..internalMax whose min and max attributes are written one-based.
 * getElementData fills the list from XML. columnInsert, columnDelete and createColumn then edit
 * the ranges in place, rewrite the attribute strings and call setModify. The list has to stay
 * sorted and free of overlaps, because selectColumn finds ranges with binarySearch and
 * createColumn adds them with sortedAddChild, both ordered by childCompare. createColumn keeps
 * this rule by clearing its target span with columnDelete before adding.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.enums.SearchMode;
import jp.co.renralin.excelcreator.xlsx.shared.XlsxShared;

/**
 * シートの列情報[cols]
 *
 */
public class CT_cols extends XlsxBase {

	/**
	 * Constructor:シートの列情報
	 */
	public CT_cols() {
		initExtendFlags();
	}

	/**
	 * Constructor:シートの列情報
	 */
	public CT_cols(XMLStreamReader reader, XlsxBase parent) {
		initExtendFlags();
		this.setParent(parent, null);
		getElementData(reader);
	}

	/**
	 * 拡張フラグ値初期化
	 */
	private void initExtendFlags() {
		// Sets the lowest bit of the inherited baseExtendFlags; both constructors call this before
		// anything else.
		this.baseExtendFlags |= 1;
	}

	/* (非 Javadoc)
	 * XMLから要素読み出し
	 * @param	reader XMLストリームりーだー
	 * @return	読み出し成否
	 * @see jp.co.renralin.excelcreator.xlsx.tags.XlsxBase#getElementData(javax.xml.stream.XMLStreamReader)
	 */
	@Override
	public boolean getElementData(XMLStreamReader reader) {
		setOriginalNodeName(reader);
		// Namespace
		int namespaceCount = reader.getNamespaceCount();
		// Each namespace declaration is recorded as a learned attribute named xmlns, or
		// xmlns:prefix when a prefix is present.
		for( int i = 0; i < namespaceCount; ++i) {
			String namespace = "xmlns";
			String pre = reader.getNamespacePrefix(i);
			if ((pre != null) && !pre.equals("")) {
				namespace += ":" + pre;
			}
			learnAttribute(namespace , reader.getNamespaceURI(i), null, false, -1 );
		}

		//属性メイン部
		try	{
			int eventType = reader.next();
			// Stops at the first END_ELEMENT it meets, which is the closing cols tag only if each
			// child parser has consumed its own subtree.
			while (reader.hasNext() && eventType != XMLStreamReader.END_ELEMENT) {
				//属性メイン部
				if (eventType == XMLStreamReader.START_ELEMENT) {
					switch(reader.getLocalName())
					{
						//列情報
					case "col":
						final CT_col col = new CT_col();
						GET_ELEMNTDATA_MACRO_CHILD_ARRAY(col, reader);
						break;

					default:
						appendDefaultNodeList(reader, null, -1, false);
						break;
					}
				}
				eventType = reader.next();
			}
		} catch (XMLStreamException xmles) {
			// A stream error ends parsing and reports false.
			return false;
		}
		return true;
	}

	/**
	 * 列挿入による列範囲調整
	 * ★ヘルパー関数(Insert指定による列範囲アジャスト)
	 * ★Insert指定内で自身なかった場合は対象外を削除する感じの
	 * @param 　col：挿入カラム
	 * @param 　count：挿入カラム数
	 * @return　挿入成否
	 */
	public boolean	columnInsert(int col, int count){
		// removeIndex and removeCount describe one tail slice to drop after the walk; because the
		// walk runs backwards, the last overflowing range seen gives the lowest index and the
		// longest tail.
		int removeIndex = -1;
		int removeCount = 0;
		int nodeCount = getMainChildCount();
		for (int i = nodeCount-1; i >= 0; -- i) {
			CT_col childCol = (CT_col)(mainNodeList.get(i));
			// A range whose start would pass 16383 is removed together with every range after
			// it, and the walk goes on to the earlier ranges.
			if (childCol.internalMin + count > XlsxShared.XLSX_MAX_COLUMN) {//最大カラムを超えていた場合
				removeIndex = i;
				removeCount = nodeCount - i;	//以降削除するカラムを記憶
				continue;
			}

			// Example: inserting 2 columns at 3 turns internal range 1..4 into 1..6 (attributes
			// min 2, max 7), and range 5..5 into 7..7.
			if (childCol.internalMax >= col) {childCol.internalMax += count;}
			// A range that grows past the last column is clipped there rather than dropped.
			if (childCol.internalMax > XlsxShared.XLSX_MAX_COLUMN){childCol.internalMax = XlsxShared.XLSX_MAX_COLUMN;}
			if (childCol.internalMin >= col) {
				childCol.internalMin += count;
				// min is rewritten only when it moved, while max is rewritten for every range that
				// was kept.
				childCol.min.value = String.valueOf(childCol.internalMin+1);
			}
			childCol.max.value = String.valueOf(childCol.internalMax+1);
		}

		if (removeCount != 0) {
			// Removal waits until after the walk so the indexes used inside the loop stay valid.
			removeChild(removeIndex, removeCount);
		}
		setModify();
		return true;
	}

	/**
	 * cols中の指定範囲の列情報を削除
	 * @param col
	 * @param count
	 * @param isShift
	 * @return
	 */
	public boolean columnDelete(int col, int count, boolean isShift) {
		int nodeCount = getMainChildCount();

		// endCol is inclusive: deleting 3 columns from col 2 covers columns 2..4.
		int	 endCol = col + count - 1; /* ターゲット最終カラム */
		CT_col	 colDef;	/* calSheetCols readed */
		int	 i;

		for (i = 0; i < nodeCount; ++i) {
			colDef = (CT_col)(mainNodeList.get(i));
			if( colDef.internalMax < col ){
				/* 対象外(カラムライン以前) */
				continue;
			}else if( colDef.internalMin > endCol ){
				/* カラムライン以降 */
				if (isShift) {
					// With isShift, a range wholly after the span moves left by count; one that
					// reaches the last column keeps its max, and the continue skips rewriting it.
					colDef.internalMin -= count;
					colDef.min.value = String.valueOf(colDef.internalMin+1);
					if (colDef.internalMax >= XlsxShared.XLSX_MAX_COLUMN) {
						continue;
					}
					colDef.internalMax -= count;
				} else {
					/* 対象外(カラムライン以後) */
					continue;
				}
			}else if( colDef.internalMin >= col && colDef.internalMax <= endCol){
				/* カラムレンジが指定範囲内に収まっているので削除 */
				removeChild(i, 1);
				// Stepping i and nodeCount back keeps the range that slid into this slot from
				// being skipped.
				--i;
				--nodeCount;
				continue;
			}else if( colDef.internalMin < col && colDef.internalMax > endCol ){
				/* カラムレンジを跨いでいる */
				if (!isShift) {
					// Without shift, a range spanning the whole span is split in two: 1..6 with
					// col 3 and count 2 becomes 1..2 and 5..6, written as 2..3 and 6..7, and the
					// copy goes right after the original with i moved past it.
					CT_col colDef2 = new CT_col();
					colDef2.copy(colDef);

					/* 次の要素に挿入する */
					++i;
					mainNodeList.add(i, colDef2);
					++nodeCount;

					colDef.internalMax = col-1;
					colDef.max.value = String.valueOf(colDef.internalMax+1);

					colDef2.internalMin = endCol+1;
					colDef2.min.value = String.valueOf(colDef2.internalMin+1);
					colDef2.learnAttribute("min", null	,  colDef2.min, true, -1);
					colDef2.learnAttribute("max", null		,  colDef2.max, true, -1);
					colDef2.learnAttribute("width", null	,  colDef2.width, true, -1);
					colDef2.learnAttribute("style", null	,  colDef2.style, true, -1);
					colDef2.learnAttribute("customWidth", null,  colDef2.customWidth, true, -1);
					continue;
				}else {
					if (colDef.internalMax >= XlsxShared.XLSX_MAX_COLUMN) {
						continue;
					}
					// With shift, a spanning range just shrinks by count, so 1..6 minus 3..4 gives
					// 1..4, unless it reaches the last column.
					colDef.internalMax -= count;
				}
			}else if( colDef.internalMin < col && colDef.internalMax >= col){
				/* カラムレンジが対象領域前半に乗る */
				colDef.internalMax = col - 1;
			}else if( colDef.internalMin <= endCol && colDef.internalMax > endCol){
				/* カラムレンジが対象領域中央から右に乗る */
				colDef.internalMin = endCol+1;
				// A range overlapping the right edge starts just after the span and then moves
				// left when shifting: 3..8 with col 2 and count 3 becomes 5..8, or 2..5 with
				// isShift.
				if (isShift) colDef.internalMin -= count;
				colDef.min.value = String.valueOf(colDef.internalMin+1);
				if (colDef.internalMax >= XlsxShared.XLSX_MAX_COLUMN) {
					continue;
				}
				if (isShift) colDef.internalMax -= count;
			}else{
				/* 対象外 */
				continue;
			}
			// Writes max for every branch that changed the range; the branches ending in continue
			// leave it as it was.
			colDef.max.value = String.valueOf(colDef.internalMax+1);
		}

		setModify();
		return true;
	}

	/**
	 * 指定列の列定義を取得
	 * @param col
	 * @return
	 */
	public CT_col	selectColumn(int col) {
		// The probe holds only the column as internalMin, and binarySearch in FindOnly mode
		// compares it through childCompare; a negative index means no definition covers the
		// column, so null is returned.
		CT_col colDef = new CT_col();
		colDef.internalMin = col;
		int findIndex = binarySearch(colDef, SearchMode.FindOnly, null );
		if (findIndex >= 0) {
			colDef = (CT_col)(mainNodeList.get(findIndex));
		} else {
			colDef = null;
		}
		return colDef;
	}

	/**
	 * 列定義の作成
	 * @param colKey
	 * @return
	 */
	public CT_col createColumn(ColumnKey colKey) {
		int min = colKey.min;
		int max = colKey.max;

		// Reversed bounds are swapped, so min 5 and max 2 become 2..5.
		if (min > max) {
			min = colKey.max;
			max = colKey.min;
		}

		// Cuts existing definitions out of min..max without shifting and splits any range that
		// spans it, so the new range cannot overlap another.
		columnDelete(min, max-min+1, false);

		// With deleteThisData, that clearing is the whole effect.
		if(colKey.deleteThisData){
			return null;
		}

		CT_col colDef = new CT_col();
		colDef.min = new XlsxBaseAttr();
		colDef.max = new XlsxBaseAttr();
		colDef.width = new XlsxBaseAttr();
		colDef.style = new XlsxBaseAttr();
		colDef.customWidth = new XlsxBaseAttr();

		colDef.setParent(this, "col");
		colDef.internalMin = min;
		colDef.internalMax = max;
		colDef.min.value = String.valueOf(colDef.internalMin+1);
		colDef.max.value = String.valueOf(colDef.internalMax+1);
		// A width of zero or more also sets customWidth to 1; a negative width leaves width and
		// customWidth empty.
		if(colKey.width >= 0.0){
			colDef.width.value = String.valueOf(colKey.width);
			colDef.customWidth.value = "1";
		}else{
			colDef.width.value = "";
			colDef.customWidth.value = "";
		}

		// style is written only when it is non-negative; otherwise it stays empty.
		if(colKey.style >= 0){
			colDef.style.value = String.valueOf(colKey.style);
		}else{
			colDef.style.value = "";
		}

		colDef.learnAttribute("min", null	,  colDef.min, false, -1);
		colDef.learnAttribute("max", null		,  colDef.max, false, -1);
		colDef.learnAttribute("width", null	,  colDef.width, false, -1);
		colDef.learnAttribute("style", null	,  colDef.style, false, -1);
		colDef.learnAttribute("customWidth", null,  colDef.customWidth, false, -1);

		// sortedAddChild places the new range at its position in childCompare order.
		sortedAddChild(colDef, null);
		setModify();
		return colDef;
	}

	/* (非 Javadoc)
	 * ソート用
	 * 範囲が連番なので比較するときもそれの順に並ぶようにする
	 * 線形探索の場合は先頭以外からの検索になるので、要素の順番と範囲が狂うと使えなくなる
	 * @param 比較左辺
	 * @param 比較右辺
	 * @return 左右の大小(-1:左<右,1:左>右,0:左==右)
	 * @see jp.co.renralin.excelcreator.xlsx.tags.XlsxBase#childCompare(jp.co.renralin.excelcreator.xlsx.tags.XlsxBase, jp.co.renralin.excelcreator.xlsx.tags.XlsxBase)
	 */
	@Override
	public int childCompare(XlsxBase obj1, XlsxBase obj2) {
		CT_col col1 = (CT_col)obj1;
		CT_col col2 = (CT_col)obj2;

		//範囲が一部被っている場合等々は考慮できないので、独自の仕様のみ考える
		if(col1.internalMax < col2.internalMin){	//min-maxの範囲がcol2より上
			return -1;
		}else if(col1.internalMin > col2.internalMin){	//min-maxの範囲がcol2以下
			return 1;
		}
		return 0;
	}

}
