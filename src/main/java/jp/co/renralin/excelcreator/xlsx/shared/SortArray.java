/*
 * Searches and inserts into a caller-owned List kept in childCompare order, which subclasses
 * override; the base version returns 0 and so treats every element as equal. binarySearch locates
 * a position in one of three modes. sortedAddChild combines binarySearch with addChild to insert
 * after any equal elements, so duplicates keep their insertion order.
 */
package jp.co.renralin.excelcreator.xlsx.shared;

import java.util.List;

import jp.co.renralin.excelcreator.xlsx.enums.SearchMode;

/**
 * ソート済みリストの検索と挿入を行う基底クラス
 *
 *
 */
public abstract class SortArray<T> {

	/*
	 * 《引数》
	 * langEntry  : 比較する情報
	 * searchMode : SearchMode を参照
	 *
	 * 《戻り値》
	 * 0 以上    : 情報の格納位置
	 * -1        : ないor最後
	 */
	public int binarySearch(T langEntry, SearchMode searchMode, List<T> Children) {
		int nResult = 0;
		int nHigh = Children.size();
		if (nHigh <= 0) {
			return -1;
		}

		int nLow = 0;
		boolean bEqual = false;
		int nIndex = nHigh / 2;
		int nCompare = 0;

		// Halves the range until the midpoint settles on nLow; nIndex then points at a match or at
		// the lower bound of what remains.
		while (nIndex != nLow) {
			if ((nCompare = childCompare(Children.get(nIndex), langEntry)) == 0) {
				bEqual = true;
				break;	/* special case */
			}
			if (nCompare < 0) {
				nLow = nIndex;
			} else {
				nHigh = nIndex;
			}
			nIndex = (nHigh + nLow) / 2;
		}
		/* single element case */
		if (bEqual == false && childCompare(Children.get(nIndex), langEntry) == 0) {
			bEqual = true;
		}

		if (searchMode == SearchMode.FindOnly) {
			// FindOnly の場合は, 無ければ -1
			if (bEqual) {
				nResult = nIndex;
			} else {
				nResult = -1;
			}
		} else if (bEqual && searchMode == SearchMode.FindOfStartPos) {
			// FindOfStartPos の場合は一致する先頭の位置を返す
			while (true) {
				// Walks back while elements still compare equal: for [3,3,3] and key 3 the search
				// hits 1, steps to 0, then stops at -1 and returns 0.
				nResult = nIndex--;	// nIndexを保持して前の要素を続けて探す
				if (nIndex < 0) {
					break;
				}
				if (childCompare(Children.get(nIndex), langEntry) != 0) {
					break;
				}
			}
		} else {
			/* その他はすべて FindOfNext として処理する */
			for (int ii=nIndex; ii<Children.size(); ii++) {
				// Returns the first larger element's position, where an insert keeps order after
				// any equals; for [1,3,5] and key 3 this is 2. If nothing is larger, the result is
				// -1 and the caller appends.
				if (childCompare(Children.get(ii), langEntry) > 0) {
					nResult = ii;
					break;
				}
				nResult = -1;
			}
		}
		return nResult;
	}

	public int childCompare(T parent, T child) {
		// 派生クラスで比較を実装する
		// 戻り値
		//		 正  → parent が大きい
		//		 0   → 一致
		//		 負  → parent が小さい
		return 0;
	}

	/**
	 * A negative or past-the-end position appends and returns the new size rather than the index;
	 * a valid position inserts there and returns that position.
	 */
	public int addChild(T Element, int AddPos, List<T> listChild) {
		if (AddPos < 0) {
			listChild.add(Element);
			return listChild.size();
		} else if (AddPos >= listChild.size()) {
			listChild.add(Element);
			return listChild.size();
		} else {
			listChild.add(AddPos, Element);
			return AddPos;
		}
	}

	public int sortedAddChild(T Element, List<T> listChild) {
		return this.addChild(Element, this.binarySearch(Element, SearchMode.FindOfNext, listChild), listChild);
	}

}
