/*
 * Models the workbook's calculation chain as a list of CT_c2 cell entries. getElementData reads
 * namespace declarations, attributes and each "c" child into the main node list. On its first
 * call, searchCalcChain builds searchTable, a copy ordered by childCompare (chain value, then row,
 * then column), and uses it to find or append an entry for a cell. setElementData drops entries
 * flagged deleted and copies the ordered table back into the main list, then writes the element
 * out. The sorted flag ties these steps together: the table exists only after the first search, so
 * the write-back step runs only after some search has happened.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import java.util.ArrayList;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.enums.SearchMode;
import jp.co.renralin.excelcreator.xlsx.shared.Cells;
import jp.co.renralin.excelcreator.xlsx.xml.XlsxXml;
import jp.co.renralin.excelcreator.xlsx.xml.XmlsEntry;

public class CT_calcChain extends XlsxBase {


	//! フィールド
    public ArrayList searchTable = new ArrayList();    // セルアドレス検索用高速検索インデックス
    /**
     * Set true after searchCalcChain first fills searchTable from the main list. While it is
     * false, searchTable is empty and setElementData skips the write-back step.
     */
    public boolean sorted = false;     // 検索テーブルソート済みか？
    /**
     * Cleared when the search table is built and set after setElementData copies the table back
     * into the main list.
     */
    public boolean updated = false;    // 更新中か？

    public CT_calcChain() {
    }

    public CT_calcChain(XMLStreamReader reader, XlsxBase parent) {
        setParent(parent, null);
        getElementData(reader);
    }

    @Override
    public void dispose() {
        // The table is emptied before the reference is dropped, so other holders of the same list
        // see it empty too.
        searchTable.clear();
        searchTable = null;
    }
    
    // 要素データ読み込み
    @Override
    public boolean getElementData(XMLStreamReader reader){
        setOriginalNodeName(reader);
        //ネームスペース取得
    	int nameSpaceCount = reader.getNamespaceCount();
        for (int i = 0; i < nameSpaceCount; i++) {
			String attribute = "xmlns";
			String prefix;
			// A default namespace is kept as plain "xmlns", while a prefixed one becomes
			// "xmlns:prefix", so it is written back under the same name.
			if((prefix = reader.getNamespacePrefix(i)) != null && !prefix.equals(""))attribute = attribute + ":" + prefix;
			learnAttribute(attribute, reader.getNamespaceURI(i), null, false, -1);
		}
        
        //アトリビュート分ループ
        int atrributeCount = reader.getAttributeCount();
        for (int i = 0; i < atrributeCount; i++) {
			String attribute = reader.getAttributeLocalName(i);
			String prefix;
			// Attributes with a namespace prefix are stored under "prefix:name" so the prefix
			// survives writing.
			if((prefix = reader.getAttributePrefix(i)) != null && !prefix.equals(""))attribute = String.format("%s:%s", prefix,attribute);
			learnAttribute(attribute, reader.getAttributeValue(i), null, false, -1);
		}
        
        try {
             //子要素を順次読み込み
            for(int eventType = reader.next(); reader.hasNext()  ;eventType = reader.next()){
            	if(eventType == XMLStreamReader.END_ELEMENT)break;
            	// ノードがアクティブなときは、タグ名の取得
            	if( eventType == XMLStreamReader.START_ELEMENT ) {
            		switch(reader.getLocalName()){
                    // Each "c" entry becomes a CT_c2 appended to the child array, which is the
                    // list that mainNodeList and searchCalcChain work on.
                    case "c":
                    	CT_c2 cellElement2 = new CT_c2();
                    	GET_ELEMNTDATA_MACRO_CHILD_ARRAY(cellElement2, reader);
                        break;
                    default:
                    	// Anything other than "c" is kept as a generic node so it can still be
                    	// written back.
                    	appendDefaultNodeList(reader, null, -1, false);
                    	break;
            		};
            	}
            }
        }
        catch( XMLStreamException e ) {
          // On a stream error the children read so far stay in place and false is returned.
          return false;
        }
        return true;
    }

    // 要素データ書き込み
    public boolean setElementData(XmlsEntry xmlsEntry, XlsxXml xlsxXml, String subNode){
        // 1,不要なノードを削除する
    	final boolean modifyCheck = false;
        // Stepping i and maxCnt back after a removal keeps the next entry from being skipped. For
        // example, with [A, B(deleted), C], B is removed at i=1, i returns to 0, and C is then
        // checked at i=1 with maxCnt now 2.
        int maxCnt = getMainChildCount();
		for (int i = 0; i < maxCnt; i++) {
			CT_c2 cellElement = (CT_c2) mainNodeList.get(i);
			if (cellElement.deleted){
				mainNodeList.remove(i);         // Main nodeList の要素削除
				if (false == modifyCheck){
		            --i;
		            --maxCnt;
				}
			}
		}
        // 2,calcChainに変更があるかチェック
        if (searchTable.size() != 0){
	        // スカラー時間チェーン配列 = 0
			int internali = 0;
	        // Copies the search-table order back over the first maxCnt slots of the main list.
	        // Each entry keeps an "i" value only where its chain value differs from the entry
	        // before it, and the first entry is compared with 0. For example, chain values 1,1,2
	        // give i="1", "", "2".
	        for (int index =0; index < maxCnt; ++index){
				CT_c2 cellElement = (CT_c2) searchTable.get(index);
		        // メインテーブル書き戻し
		        mainNodeList.set(index,cellElement);
				// Records whether "i" already existed, so learnAttribute is called only for an "i"
				// attribute created here.
				boolean findIndex = cellElement.i != null;
		        // 各セルの時間チェーンを設定
		        if (internali != cellElement.internali){
		            if (null == cellElement.i){
		                cellElement.i = new XlsxBaseAttr();
		            }
		            cellElement.i.value = String.valueOf(cellElement.internali);
		            if ( !findIndex){
		                cellElement.learnAttribute("i", null, cellElement.i, false, -1);
		            }
		        }else if (findIndex){
		            // The entry has the same chain value as its predecessor, so an existing "i"
		            // value is blanked.
		            cellElement.i.value = "";
		        }
		        internali = cellElement.internali;   // current
		        // スタイル削除
		        if (XlsxBaseAttr.isValid(cellElement.s)){
		            // Any "s" value on a chain entry is blanked before writing.
		            cellElement.s.value = "";
		        }
		    }
		    updated = true;
        }
		   // Writing is handed to setDefaultElementData whether or not the table was rebuilt
		   // above.
		   return setDefaultElementData(xmlsEntry, xlsxXml, subNode);
	}

    // 数式時間チェーン設定
 	public int searchCalcChain(int rx, int ry, int internali, boolean forceAdd, CT_c formulaCell) {
		// Returns the orgTblNo of a matching entry, the main-list index of a newly added entry, or
		// -1 when internali is not positive.
		int rc = -1;
		int maxCnt = getMainChildCount();
		// 処理負荷軽減のためセルアドレスと時間チェーンの高速検索テーブルを作成
		if (false == sorted) {
			// スカラー時間チェーン配列 = 0
			int childInternali = 0;
			// Entries with chain value 0 inherit the last non-zero value before them. For example,
			// 3,0,0,5 becomes 3,3,3,5. orgTblNo records each entry's position in the main list.
			for (int index = 0; index < maxCnt; ++index) {
				CT_c2 cellElement = (CT_c2) mainNodeList.get(index);
				cellElement.orgTblNo = index;
				if (0 != cellElement.internali) {
					childInternali = cellElement.internali;
				}
				cellElement.internali = childInternali; // current
				sortedAddChild(cellElement, searchTable);
			}
			sorted = true;
			updated = false;
		}
		// 検索テーブルから、CellElementNode を検索
		CT_c2 curCellElement = null;
		do {
			// 内部時間チェーン値が 0 の場合は処理なし
			if (internali <= 0){
				return rc;
			}
			curCellElement = new CT_c2();
			curCellElement.rx = rx;
			curCellElement.ry = ry;
			curCellElement.internali = internali;
			// 検索テーブルから、CellElementNode を検索
			int index = binarySearch(curCellElement, SearchMode.FindOnly,searchTable);
			if (index < 0) {
				break;
			}
			// 存在したら該当するすべてのセルに対して対象internaliの重複チェック
			// 対象internaliと一致する時間チェーン要素が存在した場合forceAddの値で処理分岐
			// 存在 1.上書きする
			// 非存在 2.新規追加
			for(int i = 0;i<maxCnt;i++){
				CT_c2 cellElement = (CT_c2) searchTable.get(index);
				// With forceAdd, each match is flagged deleted, its orgTblNo is set to -1 and it
				// is removed from the table. The search is then repeated until no match remains,
				// and that last orgTblNo, which is -1, is returned.
				if (forceAdd) {
					// 上書きされるのでNodeを削除
					cellElement.deleted = true;
					cellElement.orgTblNo = -1;
					searchTable.remove(index);
					setModify();
				}
				// index ～ i番目を再検索
				index = binarySearch(curCellElement, SearchMode.FindOnly,searchTable);
				// Without forceAdd, the first match found is returned along with its orgTblNo, and
				// formulaCell is attached to it when given.
				if(!forceAdd || index < 0){
					rc = cellElement.orgTblNo;// 重複しない場合抜ける
					if(formulaCell != null){cellElement.formulaCell = formulaCell;}
					return rc;
				}
			}
			break;
		} while (true);
		// セルアドレス、時間チェーン要素を追加
		curCellElement = new CT_c2();
		curCellElement.r = new XlsxBaseAttr();
		curCellElement.i = new XlsxBaseAttr();
		curCellElement.setParent(this,"c");
		curCellElement.rx = rx;
		curCellElement.ry = ry;
		curCellElement.internali = internali;
		curCellElement.r.value = new Cells(curCellElement.rx,curCellElement.ry).getName();
		curCellElement.i.value = String.valueOf(curCellElement.internali);
		// Main テーブルに追加
		curCellElement.orgTblNo = maxCnt;
		curCellElement.learnAttribute("r", null, curCellElement.r, false, -1);
		curCellElement.learnAttribute("i", null, curCellElement.i, false, -1);
		if(formulaCell != null){curCellElement.formulaCell = formulaCell;}
		// 子要素に追加
		setModify();
	    addChild(curCellElement,-1, null);
		// 検索テーブルに追加
		sortedAddChild(curCellElement, searchTable);
		// Equal to the new entry's orgTblNo.
		return maxCnt;
	}
    
    // 時間チェーン要素 比較
    // 比較2分検索 key < 要素
    // 0 < 1 ---
    // 0 == 0 一致
    // 1 > 0 +++
    @Override
    public int childCompare(XlsxBase a,XlsxBase b) {
        // Orders entries by chain value, then row, then column, and returns a negative, zero or
        // positive result. For example, (i=1, ry=2, rx=5) against (i=1, ry=3, rx=1) gives 2-3=-1,
        // so the first entry sorts earlier.
        int rc = 0;
        CT_c2 tblNode1 = (CT_c2)(a);
        CT_c2 tblNode2 = (CT_c2)(b);
        do {
                rc = tblNode1.internali - tblNode2.internali;
                if (rc != 0) break;
                rc = tblNode1.ry - tblNode2.ry;
                if (rc != 0) break;
                rc = tblNode1.rx - tblNode2.rx;
                if (rc != 0) break;
        } while (false);
        return rc;
    }

}
