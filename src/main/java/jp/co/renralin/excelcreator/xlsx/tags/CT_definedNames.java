/*
 * Keeps a workbook's list of defined names in step with sheet and cell edits. Parsing fills
 * mainNodeList with CT_definedName children. searchDefinedNameNo finds names through searchTable,
 * a second list of the same node objects that sortedAddChild keeps ordered for binarySearch, and
 * it can also add names or overwrite their formulas. insertSheet, deleteSheet, setRenameFlag and
 * changeAddress rewrite sheet numbers and formulas after edits, and childCheckAndDelete, run from
 * setElementData, drops names whose regenerated formulas fail. Several methods cast parent to
 * CT_workbook, so this container must sit under a workbook.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import java.util.ArrayList;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.xlsx.enums.SearchMode;
import jp.co.renralin.excelcreator.xlsx.xml.XlsxXml;

public class CT_definedNames extends XlsxBase {

	// 自動拡張フラグの設定
	private void initExtendFlags() {
		baseExtendFlags |= 1;
	}
	
	// 検索用に最適したテーブル情報
	public  ArrayList           searchTable = new ArrayList();


	public CT_definedNames() {
		  super();
		initExtendFlags();
	}
	
	public CT_definedNames(XMLStreamReader xmlSR, XlsxBase parent) {
		  super();
		initExtendFlags();
		setParent(parent, null);
		getElementData(xmlSR);
	}

	/**
	 * After dispose, searchTable is null, so searchDefinedNameNo must not be called on this object
	 * again.
	 */
	@Override
	public void dispose() {
		searchTable.clear();
		searchTable = null;
	}
	
	
	/**
	 * Every attribute, known or not, goes to learnAttribute under its qualified name. Each
	 * definedName child becomes a CT_definedName, and any other child element goes to
	 * appendDefaultNodeList. searchTable is not filled here; the first searchDefinedNameNo call
	 * builds it.
	 */
	@Override
	public boolean getElementData(XMLStreamReader xmlSR) {
		
		// 指定したノード名を取得（＝ 'definedNames'）
		setOriginalNodeName(xmlSR);

		// 属性データを取得する
		int count = xmlSR.getNamespaceCount();
		for (int i=0; i<count; i++) {
			String str = "xmlns";
			String name = xmlSR.getNamespacePrefix(i);
			if (name != null && !name.equals(""))
				str += (":" + name);
			name = xmlSR.getNamespaceURI(i);
			learnAttribute(str, name, null, false, -1);
		}

		// 属性データを取得する
		count = xmlSR.getAttributeCount();
		for (int i=0; i<count; i++) {
			String str = xmlSR.getAttributeLocalName(i);
			String prefix = xmlSR.getAttributePrefix(i);
			if (prefix != null && !prefix.equals(""))
				str = String.format("%s:%s", prefix, str);
			String val  = xmlSR.getAttributeValue(i);
			learnAttribute(str, val, null, false, -1);
		}

		// ノード値を取得
		try {
			int eventType = 0;
			while (true) {
				eventType = xmlSR.next();
				if (xmlSR.hasNext() == false) 
					break;
				if (eventType == XMLStreamConstants.END_ELEMENT)
					break;
				if (eventType == XMLStreamConstants.START_ELEMENT) {
					// デフォルトのＴＡＧの処理
					String name = xmlSR.getLocalName();
					switch (name) {
					case "definedName":
						GET_ELEMNTDATA_MACRO_CHILD_ARRAY((new CT_definedName()), xmlSR);
						break;
						
					default:
						appendDefaultNodeList(xmlSR, null, -1, false);
						break;
					}
				}
			}
		} catch (XMLStreamException e) {
			// ＸＭＬエラーとして終了
			return false;
		}
		
		return true;
	}

	/**
	 * Writes nothing itself and always returns true. Its only effect is childCheckAndDelete, which
	 * turns pending formula edits into text and removes names whose formulas ended in error.
	 */
	@Override
	public boolean setElementData(XlsxXml xlsxXml, String group) {
		
		childCheckAndDelete();

		return true;
	}

	/**
	 * 定義名を探して、番号を求めるベーシックな検索処理
	 * @param key           検索キー情報
	 * @return              定義名の位置 見つからない場合は -1
	 */
	public int searchDefinedNameNo(DefinedNameKey key) {
		
		// ベイスとなるデータ数を取得
		int nodeCount = getMainChildCount();
		
		// 検索用のテーブルに登録されていないならば
		if (nodeCount != searchTable.size()) {
			// 追加して、叩き直す
			CT_definedName defName;
			// searchTable counts as current whenever its size equals the child count. On a
			// mismatch, every node gets its orgTblNo renumbered and the sorted table is built
			// again, so names removed from mainNodeList leave it too.
			searchTable.clear();
			// orgTblNo is reset to the current index, because every later lookup returns orgTblNo
			// as the position in mainNodeList.
			for (int i=0; i<nodeCount; i++) {
				defName = (CT_definedName)mainNodeList.get(i);
				// オリジナルテーブル情報の格納
				defName.orgTblNo = i;
				// テーブルになければ登録して、ソートする
				sortedAddChild(defName, searchTable);
			}
		}

		// 検索パラメータがない場合は、何もしない
		if (key == null)
			return -1;

		// 設定情報の取得
		CT_definedName searchKey = new CT_definedName();
		// A null key has already refreshed searchTable before -1 is returned above. The probe
		// fills only name and internalLocalSheetId, the two fields childCompare orders by, so a
		// key with localSheetId -1 matches only names that have no localSheetId attribute.
		searchKey.name = new XlsxBaseAttr();
			searchKey.name.value = key.name;
		searchKey.internalLocalSheetId = key.localSheetId;

		// 検索処理
		int index = binarySearch(searchKey, SearchMode.FindOnly, searchTable);
		// A hit with createMode set and non-null areas replaces the formula text of the existing
		// mainNodeList entry and marks the container modified. Either way, the mainNodeList index
		// of the hit is returned.
		if (index >= 0) {
			// 既存の名称がある場合
			CT_definedName defName = (CT_definedName) searchTable.get(index);
			// 名称登録の場合は、登録をチェックする
			if (key.createMode && key.areas != null) {
				// 既存項目の変更をする
				CT_definedName cell = (CT_definedName) mainNodeList.get(defName.orgTblNo);
				cell.nodeValue = key.areas;
				setModify();
			}
			// 定義情報の位置を返す
			return defName.orgTblNo;
		}
		
		// 検索処理失敗。新規登録モードでない場合は、失敗を返す
		if (key.createMode == false)
			return -1;

		// 新規追加
		CT_definedName defName = new CT_definedName();
		// 名称情報の生成
		defName.name = new XlsxBaseAttr();
		defName.comment = new XlsxBaseAttr();
		// 基本情報の設定
		defName.setParent(this, "definedName");
		defName.name.value = key.name;
		defName.comment.value = key.comment;
		defName.nodeValue = key.areas;
		// 属性の設定
		defName.learnAttribute("name", null, defName.name, false, -1);
		defName.learnAttribute("comment", null, defName.comment, false, -1);
		// name and comment are always attached, but localSheetId only when key.localSheetId is 0
		// or more, so -1 yields a name with no sheet-scope attribute.
		if (key.localSheetId >= 0) {
			defName.internalLocalSheetId = key.localSheetId;
			defName.localSheetId = new XlsxBaseAttr();
			defName.localSheetId.value = String.valueOf(defName.internalLocalSheetId);
			defName.learnAttribute("localSheetId", null, defName.localSheetId, false, -1);
		}
		// Parsing the formula needs the workbook's xlsxBookData, so parent must be a CT_workbook
		// here.
		defName.formulaCtrl.analysString(defName.nodeValue, null,
				((CT_workbook)parent).xlsxBookData);
		// オリジナルテーブル情報の格納
		defName.orgTblNo = nodeCount;
		// モデル自身の変更フラグを立てて
		setModify();
		// オリジナルデータに値を追加
		addChild(defName, -1, null);
		// 検索用にも、値を追加する
		sortedAddChild(defName, searchTable);
		
		// The new node is appended, so its index equals the old count: with three names, the new
		// one gets orgTblNo 3 and 3 is returned. Adding it to both lists keeps their sizes equal,
		// so the next call skips the rebuild.
		return nodeCount;
	}

	/**
	 * Orders first by internalLocalSheetId, then by case-sensitive String.compareTo on name. For
	 * example, p (-1, "B") against q (0, "A") gives -1, so unscoped names come before sheet 0.
	 * When q's name is empty it returns 1 without reading p. Both nodes need name and name.value
	 * set, as the probe built in searchDefinedNameNo has.
	 */
	@Override
	public int childCompare(XlsxBase p, XlsxBase q) {
		CT_definedName p2 = (CT_definedName)p;		// 対象1
		CT_definedName q2 = (CT_definedName)q;		// 対象2
		// 比較先の名称が空の場合は後ろに回す
		if (q2.name.value.length() <= 0)
			return 1;
		int n = 0;
		if ((n = p2.internalLocalSheetId - q2.internalLocalSheetId) != 0)
			return n;
		int i = p2.name.value.compareTo(q2.name.value);
		return i;
	}

	/**
	 * 定義名を利用した時に、シートの挿入を行った場合の対処（自身の情報修正のみ）
	 * ローカル名最適化に用いる
	 * @param sheetNo      開始シート位置　
	 * @param differ       値の変更量
	 * @return             成功可否
	 */
	public boolean insertSheet(int sheetNo, int differ) {
		
		// 登録数の取得
		int count = getMainChildCount();
		
		// 変更対象のノードチェックと変更
		CT_definedName node;
		// Every name whose sheet index is sheetNo or above moves by differ: sheetNo 2 with differ
		// 1 turns 2 into 3 and leaves 1 and -1 alone, while a sheetNo of -1 or less would also
		// shift unscoped names. A missing localSheetId attribute is created so that it carries the
		// new index. With a positive differ, the shifted names keep their order against the rest,
		// so searchTable stays sorted.
		for (int i=0; i<count; i++) {
			// ポインタの取得
			node = (CT_definedName)mainNodeList.get(i);
			if (node.internalLocalSheetId >= sheetNo) {
				// 変更実施
				node.internalLocalSheetId += differ;
				// ローカル名称の番号も変更する
				if (node.localSheetId == null) {
					// ローカル名の生成
					node.localSheetId = new XlsxBaseAttr();
				}
				node.localSheetId.value = String.valueOf(node.internalLocalSheetId);
				// モデルチェンジ等の設定
				node.setModify();
			}
		}

		return true;
	}
	
	/**
	 * 定義名を利用した時に、シートの削除を行った場合の対処（自身の情報修正と削除）
	 * ローカル名最適化に用いる
	 * @param sheetNo      開始シート位置　
	 * @return             成功可否
	 */
	public boolean deleteSheet(int sheetNo) {
		
		// 登録数の取得
		int count = getMainChildCount();
		
		// 変更対象のノードチェックと変更
		CT_definedName node;
		// With sheetNo 0 or more, names scoped to that sheet are removed, names on later sheets
		// move down by one, and earlier or unscoped names stay; e.g. deleting sheet 1 removes the
		// names on 1 and turns 2 into 1.
		for (int i=0; i<count; i++) {
			// ポインタの取得
			node = (CT_definedName)mainNodeList.get(i);
			if (node.internalLocalSheetId >= sheetNo) {
				
				if (node.internalLocalSheetId == sheetNo) {
					// 存在していない場合は、記録を削除する
					// 該デリートと同時に、検索キーも整理しなおす

					// 検索キーリスト
					int orgTblNo, length = searchTable.size();
					// 該当削除項目以降の番号をすべてリスト上で減じる
					for (int j=0; j<length; j++) {
						// Each entry at or after the removed index drops its orgTblNo by one, so
						// it still points at the right mainNodeList slot after the removal. The
						// removed node is decremented too, but it leaves the table next.
						CT_definedName cell = (CT_definedName) searchTable.get(j);
						orgTblNo = cell.orgTblNo;
						if (orgTblNo >= i)
							cell.orgTblNo--;
					}

					// リストの該当を削除
					for (int j=0; j<length; j++) {
						// The identity test finds this exact node object. If the node is absent,
						// only mainNodeList shrinks, the sizes then differ, and the next
						// searchDefinedNameNo call rebuilds searchTable.
						if (searchTable.get(j) == node) {
							searchTable.remove(j);
							break;
						}
					}

					// 変更チェック
					node.setModify();

					// 実態から削除
					mainNodeList.remove(i);
					// ループコントロール値の再設定
					i--;
					// Stepping i back makes the next pass read the element that slid into slot i,
					// and count follows the shorter list.
					count--;
				}
				else {

					// 該当する番号を変更
					node.internalLocalSheetId--;
					// ローカル名称の番号も変更する
					if (node.localSheetId == null) {
						// ローカル名の生成
						node.localSheetId = new XlsxBaseAttr();
					}
					node.localSheetId.value = String.valueOf(node.internalLocalSheetId);
					// モデルチェンジ等の設定
					node.setModify();
				}
			}
		}

		return true;
	}

	/**
	 * 定義名を利用した時に、シートの名称変更を行った場合の対処（名称妥当性チェック）
	 * ローカル名最適化に用いる
	 * @param sheetNo      開始シート位置　
	 * @return             成功可否
	 */
	public boolean setRenameFlag(int sheetNo) {
		
		// 登録数の取得
		int count = getMainChildCount();
		
		// 変更対象のノードチェックと変更
		CT_definedName node;
		// Works in two passes. A sheet number lets each formulaCtrl react to that sheet's rename
		// and flag itself. A negative sheetNo then rebuilds nodeValue only for names whose
		// isModify is set, so it has an effect only after something flagged them.
		if (sheetNo >= 0) {
			// 変更対象のノードチェックと変更
			for (int i=0; i<count; i++) {
				// ポインタの取得
				if ((node = (CT_definedName)mainNodeList.get(i)) != null) {
					// シートの名称変更のみの対応
					node.formulaCtrl.changeSheetName(sheetNo);
					if (node.formulaCtrl.isModify) {
						node.setModify();
					}
				}
			}
		}
		else {

			// デフォルトの表示データを元に戻す
			for (int i=0; i<count; i++) {
				// ポインタの取得
				if ((node = (CT_definedName)mainNodeList.get(i)) != null) {
					// 数式文字列を表示文字列に戻す
					if (node.formulaCtrl.isModify) {
						// flashString writes the edited formula back through the RefValue, and
						// analysString rebuilds the tokens from that text so that later edits
						// start from the new formula.
						RefValue change = new RefValue(node.nodeValue);
						node.formulaCtrl.flashString(change);
						node.nodeValue = (String)change.value;
						// その上で、数式トークンに戻す
						node.formulaCtrl.analysString(node.nodeValue, null,
								((CT_workbook)parent).xlsxBookData);
					}
				}
			}
		
		}
		return true;
	}

	/**
	 * セルデータ（行データ）の高さ調整に伴う、定義名のチェックを行う
	 * @param startX       挿入削除を始める列
	 * @param startY       挿入削除を始める行
	 * @param deleteX      削除する列数
	 * @param deleteY      削除する行数
	 * @param moveX        挿入する列数
	 * @param moveY        挿入する行数
	 * @param sheetId      対象シートの番号
	 * @return             Booleanによる変更可否 エラーは発生しない
	 */
	public boolean changeAddress(
			int startX, int startY, int deleteX, int deleteY, int moveX, int moveY, int sheetId) {
		
		// 登録数の取得
		int count = getMainChildCount();

		// 定義名リストの高さ調整
		CT_definedName node;
		// Each formula is adjusted for the rows and columns inserted or deleted on sheetId, and
		// the name is dropped when changeCtrlAddress returns false. The removal touches
		// mainNodeList only; the resulting size mismatch makes searchDefinedNameNo rebuild
		// searchTable. The method always returns true.
		for (int i=0; i<count; i++) {
			// ポインタの取得
			if ((node = (CT_definedName)mainNodeList.get(i)) != null) {
				// 指定したエリアで表示用再構築を行う
				boolean check = node.formulaCtrl.changeCtrlAddress(
						sheetId, startX, startY, deleteX, deleteY, moveX, moveY, true, false);
				// チェック判定（＝＝＞無効化してよい場合は、削除
				if (check == false) {
					// 最初は、削除対象の定義名の値を無効化して
					node.setModify();
					// そのノードを リストから削除する
					mainNodeList.remove(i);
					// ループコントロール値の再設定
					i--;
					count--;
				}
				else {
					if (check) {
						node.setModify();
					}
					
					// 名称変更がある場合は再構築する
					if (((CT_workbook)parent).xlsxBookData.isChangeName) {
						// 数式とリモート参照の変形を実行する
						RefValue change = new RefValue(node.nodeValue);
						// When the workbook's isChangeName is set, the text is regenerated from
						// formulaCtrl and parsed again so that tokens and text agree.
						node.formulaCtrl.flashString(change);
						node.nodeValue = (String)change.value;
						// その上で、数式トークンに戻す
						node.formulaCtrl.analysString(node.nodeValue, null,
								((CT_workbook)parent).xlsxBookData);
					}
				}
			}
		}
		
		return true;
	}
	
	/**
	 * 生成時チェックメソッド（定義名の有効性をチェックする）
	 */
	public boolean childCheckAndDelete() {
		
		// 登録数の取得
		int count = getMainChildCount();

		// 変更対象のノードチェックと変更
		CT_definedName node;
		// Only names with formulaCtrl.isModify set are touched, and their formula text is
		// regenerated. A name whose regeneration sets formulaCtrl.error is removed. Otherwise a
		// formula that starts with #REF! is cut to those five characters, e.g. "#REF!$A$1" becomes
		// "#REF!". Removals bypass searchTable, which the size check later rebuilds, and the
		// method always returns true.
		for (int i=0; i<count; i++) {
			// ポインタの取得
			if ((node = (CT_definedName)mainNodeList.get(i)) != null) {
				
				// 表示データに係る数式を変形して表示データ化する場合
				if (node.formulaCtrl.isModify) {
	
					// 数式とリモート参照の変形を実行する
					RefValue change = new RefValue(node.nodeValue);
					node.formulaCtrl.flashString(change);
					node.nodeValue = (String)change.value;
					
					// その上で、エラーになったかどうかの確認
					if (node.formulaCtrl.error) {
						// エラー発生時は情報を切り捨てる
						mainNodeList.remove(i);
						// ループコントロール値の再設定
						i--;
						count--;

						// 削除対象（この後の検索は不要）
						continue;
					}
	
					// その上で＃ＲＥＦの部分について、後ろを切り捨てる
					if (node.nodeValue != null &&
							node.nodeValue.regionMatches(0, "#REF!", 0, 5)) {
						node.nodeValue = node.nodeValue.substring(0, 5);
					}
				}
			}
		}

		return true;
	}

}
