package jp.co.renralin.excelcreator.xlsx.tags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import jp.co.renralin.excelcreator.xlsx.shared.SortArray;

/**
 * Shared string table. Each distinct string gets a 0-based number in the order it was first
 * registered.
 */
public class CS_sst extends SortArray {

	//---------------------
	public TreeMap<XlsxStr, Integer> sortedDictionary;	//文字列 -> 登録番号
	public ArrayList<XlsxStr> mainNodeList;	//setMainNodeListで並べ替えた文字列一覧

	public TreeMap<Integer, XlsxStr> sortedIndexDictionary;	//登録番号 -> 文字列

	public boolean isValid;

	public CS_sst() {
		isValid = false;

		mainNodeList = new ArrayList<>(16384);
		sortedDictionary = new TreeMap<>(new XlsxStrComparator());	//set Comparator.

		sortedIndexDictionary = new TreeMap<>();
	}

	//--------------------------
	public void dispose() {
		// All three collections are nulled, so any later call on this object throws
		// NullPointerException.
		sortedDictionary.clear();
		sortedDictionary = null;

		sortedIndexDictionary.clear();
		sortedIndexDictionary = null;

		mainNodeList.clear();
		mainNodeList = null;
	}

	//---------------------------
	//この文字列の番号を取得。無ければ追加して新しい番号を返す
	public int searchNo(XlsxStr key) {
		// A null key gets -1 and is not registered.
		if (key == null) {
			return -1;
		}

		int no = -1;

		//不要なFlagになった
		if (sortedDictionary.size() >= 0) {
			if (sortedDictionary.containsKey(key) == true) {
				//すでにある場合は登録済みの番号を返す
				no = sortedDictionary.get(key);
				return no;
			} else {
				// The new number equals the count before insertion, so numbers run 0, 1, 2... with
				// no gaps. A duplicate key returns its earlier number above.
				no = sortedDictionary.size();
				key.orgTblNo = no;	//格納順でオリジナル配列の番号を保持した。
				sortedDictionary.put(key, no);		//set Index
				sortedIndexDictionary.put(no, key);	//set Index

				return no;
			}
		}

		return -1;

	}

	//---------------------------------
	public void setMainNodeList() {
		// The list is rebuilt on each call, since the book can be written more than once
		// (deleteName writes it before closeBook does).
		mainNodeList.clear();
		XlsxStr xK;

		for (Map.Entry<XlsxStr, Integer> entry : sortedDictionary.entrySet()) {
			xK = entry.getKey();

			//あらためてArrayListに格納する
			mainNodeList.add(xK);
		}
		XlsxStrOrgTblComparator c;

		//XlsxStrOrgTblComparatorで並べ替える
		c = new XlsxStrOrgTblComparator();
		// Reorders the copied entries with XlsxStrOrgTblComparator, which reads the orgTblNo set
		// in searchNo.
		Collections.sort(mainNodeList, c);

	}
}
