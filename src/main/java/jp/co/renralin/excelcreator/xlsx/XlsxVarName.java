/*
 * Keeps a table of XlsxVarNameDef entries ordered by childCompare and searched with the binary
 * search inherited from SortArray. searchVarNameNo finds or inserts one definition,
 * getVarIndexPosition finds the run of entries that share a name, changeAddress moves or removes
 * cell positions, and copyTo duplicates entries into another instance. The sheet-name keyword is
 * static, so setKeyWord changes what isKeyWord tests for every instance.
 */
package jp.co.renralin.excelcreator.xlsx;

import java.util.ArrayList;

import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.xlsx.enums.SearchMode;
import jp.co.renralin.excelcreator.xlsx.shared.FormulaCtrl;
import jp.co.renralin.excelcreator.xlsx.shared.SortArray;
import jp.co.renralin.excelcreator.xlsx.tags.CT_txBody;

/** 変数名定義の検索処理を実行するサブ処理クラスです。
 * 変数名・テキストボックスID・行・列の順でソートされたテーブルを
 * バイナリサーチします。
 */
public class XlsxVarName extends SortArray {

	/**
	 * Distinct bit values that can be combined with OR; VAR_MODE_ALL sets no bit.
	 */
	public static final int VAR_MODE_ALL = 0x00;
	public static final int VAR_MODE_INVALID_ANSER = 0x01;
	public static final int VAR_MODE_INVALID_TEXTBOX = 0x02;
	public static final int VAR_MODE_INVALID_CELLTEXT = 0x04;

	/**
	 * Static and shared by all instances. setKeyWord ignores null or empty replacements, so that
	 * method never sets it to empty.
	 */
	public static String keyWord = "**";  //　シート名の先頭判定に使用するキーワード
	public static int insertMode = 0;

	/**
	 * Entries are placed in childCompare order by sortedAddChild, and the binary searches below
	 * rely on that order.
	 */
	public ArrayList searchTable = new ArrayList();

	/**
	 * Appends a copy of each entry to dest without clearing or re-sorting dest. The name String is
	 * shared, and txBody, when present, is copied into a new CT_txBody.
	 */
	public void copyTo(XlsxVarName dest) {
		for(int i = 0, j = searchTable.size(); i < j; i++){
			XlsxVarNameDef varNameDef = new XlsxVarNameDef();
			XlsxVarNameDef srcVarNameDef = (XlsxVarNameDef) this.searchTable.get(i);

			varNameDef.name = srcVarNameDef.name;
			varNameDef.sx = srcVarNameDef.sx;
			varNameDef.sy = srcVarNameDef.sy;
			varNameDef.xf = srcVarNameDef.xf;
			varNameDef.txtBoxId = srcVarNameDef.txtBoxId;
			if(srcVarNameDef.txBody != null){
				// varNameDef is new, so txBody is always null here and a fresh body is made before
				// copying.
				if(varNameDef.txBody == null)varNameDef.txBody = new CT_txBody();
				varNameDef.txBody.copy(srcVarNameDef.txBody);
			}
			dest.searchTable.add(varNameDef);
		}
	}

	/** インスタンスを解放します。
	 */
	public void dispose() {
		searchTable.clear();
		searchTable = null;
	}

	/** アプリケーション指定の追加用シート判定文字を取得します。
	 * デフォルト文字は**
	 */
	public static String getKeyWord() {
		return(XlsxVarName.keyWord);
	}

	/** 指定したシート名称の先頭が開始文字列（**）であるかの判定を行います。
	 * @param sheetName 判定対象
	 */
	public static boolean isKeyWord(String sheetName) {
		// Null or empty names never match.
		if(sheetName==null || sheetName.equals("")) return false;

		// Compares the first keyWord.length() characters with case taken into account; with "**",
		// "**Copy" matches and "*Copy" does not. A name shorter than the keyword fails.
		if(sheetName.regionMatches(0, XlsxVarName.keyWord, 0, XlsxVarName.keyWord.length()))
			return true;
		else
			return false;
	}

	/** アプリケーション指定の追加用シート判定文字を設定します。（デフォルトは**）
	 * @param keyWord キーワード
	 */
	public static void setKeyWord(String keyWord) {
		if( keyWord == null || keyWord.equals(""))
			return;
		XlsxVarName.keyWord = keyWord;
	}

	/** 変数名定義を検索し、見つからない場合は追加します。
	 * @param varNameDef 変数名定義
	 * @param readOnly 使用されません
	 * @return サーチテーブル上のインデックス番号
	 */
	public int searchVarNameNo(XlsxVarNameDef varNameDef, boolean readOnly) {

		//// まず、サーチテーブルの内容を検索します。
		int	searchNo;

		// FindOnly looks for an entry that childCompare rates equal, so name, txtBoxId and
		// position must all agree.
		searchNo = binarySearch(varNameDef, SearchMode.FindOnly, searchTable);
		// A non-negative index means a hit. Otherwise the definition is inserted at its sorted
		// place, and the index comes from sortedAddChild.
		if (searchNo >= 0) return searchNo;

		//// 見つからない場合はソート位置に登録します。
		return sortedAddChild(varNameDef, searchTable);

	}

	/** 引数で指定されたキーにマッチする変数のインデックス位置を取得します。
	 * 該当するアイテムが存在しない場合はfalseを返します。
	 * @param name 取得対象の変数名
	 * @param start 開始インデックス
	 * @param count 個数
	 * @return 処理結果
	 */
	public boolean getVarIndexPosition(String name, RefValue start, RefValue count) {

		// On a null name or a miss, start and count are left untouched.
		if( name == null ) return(false);

		// A probe that carries only the name; its other fields stay 0 or null.
		XlsxVarNameDef varNameDef = new XlsxVarNameDef();
		varNameDef.name = name;

		// Because childCompare compares name first, entries that differ only in txtBoxId or
		// position follow the start position found with FindOfStartPos.
		int searchIndex = this.binarySearch(varNameDef, SearchMode.FindOfStartPos, this.searchTable);

		//// varNameDefが見つからない場合にはこのまま終了します
		if (searchIndex < 0) {
			return false;
		}

		// count is set to an Integer 0 before the loop, so the casts below never see a null value.
		count.value = 0;
		start.value = searchIndex;

		//// 位置以降で一致する物をサーチします
		int min = this.searchTable.size();
		// Counts the run of consecutive names equal apart from case; for example, names [a, Price,
		// PRICE, z] searched with "price" from start 1 give a count of 2.
		for (int i = searchIndex; i < min; i++) {
			if (name.compareToIgnoreCase( ((XlsxVarNameDef)this.searchTable.get(i)).name ) != 0) {
				break;
			}

			//// 発見されたタグを追加登録します
			count.value = (Integer)count.value + 1;
		}

		//// 個数が0個よりも大きければtrueを返します
		if ((Integer)count.value > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * SearchTableの指定インデックスの変数名定義情報を取得する
	 * @param index インデックス
	 * @return 変数名定義。範囲外の場合はnullを返す。
	 */
	public XlsxVarNameDef getVarNameDef(int index) {

		// Indexes outside 0..size-1 give null rather than an exception.
		int cnt = this.searchTable.size();
		if (index < 0 || index >= cnt) {
			return null;
		} else {
			return (XlsxVarNameDef) this.searchTable.get(index);
		}
	}

	/** 変数名定義の順序を比較します。
	 *  変数名、テキストボックスID、y座標、x座標の順に比較します。
	 * @param temp1 比較元
	 * @param temp2 比較対象
	 */
	public int childCompare(XlsxVarNameDef temp1, XlsxVarNameDef temp2) {

		//// まず、変数名の比較を行います、同じ変数名には複数のアドレスが設定されることがあります
		int compare = 0;

		// Names are compared without regard to case, so "Total" and "TOTAL" go on to the txtBoxId
		// comparison.
		if ((compare = temp1.name.compareToIgnoreCase(temp2.name)) != 0) return compare;
		// Differences come from subtraction; txtBoxId 3 against 1 gives 2, which places the first
		// entry after the second.
		if ((compare = temp1.txtBoxId - temp2.txtBoxId) != 0) return compare;

		// 図形テキストの場合は、テキストに座標がつかないためここで終了します。
		if ((temp1.txtBoxId != 0) && temp1.txBody != temp2.txBody) return -1;

		// Rows are compared before columns: sy 2, sx 9 sorts before sy 3, sx 1, because 2 - 3 is
		// -1.
		if ((compare = temp1.sy - temp2.sy) != 0) return compare;

		return temp1.sx - temp2.sx;
	}

	/**
	 * 定義アドレスの変更を行います。
	 * 削除対象となった定義はテーブルから除去します。
	 * @return アドレス変更処理が0以外を返した定義があればtrue
	 */
	public boolean changeAddress(int dx, int dy, int dnx, int dny, int dcount, int drow) {

		// listCount is decremented on each removal, so the loop bound follows the shrinking table.
		int listCount = this.searchTable.size();
		boolean ret = false;
		for (int i = 0; i < listCount; i++) {

			//// 定義名を取得します
			XlsxVarNameDef varName;
			if ((varName = (XlsxVarNameDef)this.searchTable.get(i)) == null) continue;

			//// アドレスの編集を行います
			int res;
			// tx and ty are read back after the call. The other two RefValues are fresh copies of
			// the same sx and sy whose results are discarded.
			RefValue tx = new RefValue(varName.sx);
			RefValue ty = new RefValue(varName.sy);

			res = FormulaCtrl.changeAddressXYW(dx, dy, dnx, dny, dcount, drow, tx, ty, 3,
					new RefValue(varName.sx), new RefValue(varName.sy), 3, false);
			// Any nonzero result sets the return flag and keeps the old sx and sy. Only a zero
			// result writes the moved position back.
			if (res != 0) {
				ret = true;
			} else {
				varName.sx = (Integer)tx.value;
				varName.sy = (Integer)ty.value;
			}


			//// 削除の場合、削除します
			if (res == 2) {
				// Removing entry i shifts later entries left, so i steps back to visit the entry
				// that moved into slot i.
				this.searchTable.remove(i);
				i--;
				listCount--;
			}
		}
		return ret;
	}

	/**
	 * The SortArray comparison hook. Every element it receives must be an XlsxVarNameDef, or the
	 * cast throws ClassCastException.
	 */
	@Override
	public int childCompare(Object temp1, Object temp2) {
		return childCompare((XlsxVarNameDef)temp1, (XlsxVarNameDef)temp2);
	}
}
