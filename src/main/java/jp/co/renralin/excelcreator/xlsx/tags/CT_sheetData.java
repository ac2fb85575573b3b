/*
 * Holds a worksheet's cell data as CT_row children kept sorted by the zero-based row index ry,
 * using childCompare for binary search and sorted insertion. Parsing stores the element's own
 * namespaces and attributes, builds a CT_row for each row child, and keeps other children as
 * default nodes. Callers can look up, create and remove rows and cells, and can walk cells with
 * start followed by repeated next calls. Row and column insertion and deletion first shift
 * addresses in the calc chain, defined names, merged cells, hyperlinks and the sheet's varName,
 * then rewrite row and cell indices and their "r" references. Methods that use the parent cast it
 * to CT_worksheet.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.enums.StreamMode;
import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.shared.TemporaryFile;
import jp.co.renralin.excelcreator.xlsx.XlsxBookData;
import jp.co.renralin.excelcreator.xlsx.XlsxSheetData;
import jp.co.renralin.excelcreator.xlsx.enums.SearchMode;
import jp.co.renralin.excelcreator.xlsx.shared.Cells;
import jp.co.renralin.excelcreator.xlsx.shared.XlsxShared;
import jp.co.renralin.excelcreator.xlsx.xml.XmlsEntry;

public class CT_sheetData extends XlsxBase {

    /**
     * Cursor position in mainNodeList shared by start and next; Integer.MAX_VALUE marks the cursor
     * as exhausted.
     */
    public int read_row_index;								//読み込み中のインデックス
    /**
     * Cell position inside the current row; any value at or past the row's cell count makes next
     * move to the following row at column position 0.
     */
    public int read_col_index;								//読み込み中のインデックス

    public int ownSheetIndex;								//自身のシートのインデックス
    public int maxSharedIndex;								//参照シートで最大の共有数式インデックス

    public XlsxBookData xlsxBookData;				//xlsxBook全体の情報
    public XlsxSheetData xlsxSheetData;				//xlsxシート全体の情報
    public int defry;

    public TemporaryFile searchStream; 	//検索モードの時、ソースストリームを登録しておく
    public StreamMode streamMode;			//ストリームモード


    //コンストラクタ
    public CT_sheetData() {
        read_row_index = 0;
        read_col_index = 0;
        ownSheetIndex = 0;
        maxSharedIndex = 0;
        xlsxBookData = null;
        xlsxSheetData = null;
        searchStream = null;
        streamMode = StreamMode.Memory;
    }

    //コンストラクタ(即時解析走らせるやつ)
    public CT_sheetData(XmlsEntry target, XlsxBase parentobject) {
        read_row_index = 0;
        read_col_index = 0;
        ownSheetIndex = 0;
        maxSharedIndex = 0;
        xlsxBookData = null;
        xlsxSheetData = null;
        searchStream = null;
        streamMode = StreamMode.Memory;

        //親に自分を登録
        setParent(parentobject, null);

        // Stream mode and search stream are copied from the entry before getElementData runs, so
        // they are in place during parsing.
        streamMode = target.streamMode;

        //検索モードの時、ソースストリームを登録しておく
        searchStream = target.searchStream;


        //子供以下への解析発車
        getElementData(target.xlsxXml.reader);
    }


    //アンロード要求
    @Override
    public void dispose() {
        // Disposes each row child in list order; the list itself is not emptied here.
        int childCount = mainNodeList.size();
        for (int ii = 0; ii < childCount; ++ii) {
            XlsxBase object = (XlsxBase)mainNodeList.get(ii);
            object.dispose();
        }
    }


    //パース
    @Override
    public boolean getElementData(XMLStreamReader xsr) {

        //オリジナルのノード名を記録 
        setOriginalNodeName(xsr);


        //ネームスペースを収集

        String nshead = "xmlns";
        String prefix = null;

        int nscount = xsr.getNamespaceCount();
        for (int ii = 0; ii < nscount; ++ii) {
            String this_nshead = nshead;
            prefix = xsr.getNamespacePrefix(ii);
            if (prefix != null && !prefix.equals("")) {
                this_nshead = String.format("%s:%s", this_nshead, prefix);
            }
            String value = xsr.getNamespaceURI(ii);
            learnAttribute(this_nshead, value, null, false, -1);
        }

        //属性の場合
        int attrcount = xsr.getAttributeCount();
        for (int ii = 0; ii < attrcount; ++ii) {
            String nodename = xsr.getAttributeLocalName(ii);
            String this_nodename = nodename;

            //その他の、不明な要素
            prefix = xsr.getAttributePrefix(ii);
            if (prefix != null && !prefix.equals("")) {
                this_nodename = String.format("%s:%s", prefix, this_nodename);
            }
            String value = xsr.getAttributeValue(ii);
            learnAttribute(this_nodename, value, null, false, -1);
        }

        defry = -1;

        //この要素が終わるまでループ
        try {
            // Stops at the first END_ELEMENT seen at this level. This only works if each child
            // parse consumes its own subtree up to its end tag; otherwise a child's end tag would
            // end this loop early.
            int nodetype = xsr.next();
            for (; xsr.hasNext(); nodetype = xsr.next()) {
                if (nodetype == XMLStreamReader.END_ELEMENT) {
                    break;
                }
                if (nodetype != XMLStreamReader.START_ELEMENT) {
                    continue;
                }
                String nodename = xsr.getLocalName();
                switch (nodename) {

                    case "row":
                        // Each row element becomes a new CT_row appended to the child list in
                        // document order.
                        GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_row(), xsr);
                        break;

                    default:
                        //不明な要素
                        appendDefaultNodeList(xsr, null, -1, false);
                        break;
                }
            }
        } catch (XMLStreamException ex) {
            return false;
        }

        return true;
    }

    //行番号で比較する
    @Override
    public int childCompare(XlsxBase paramobject1, XlsxBase paramobject2) {
        CT_row param_1 = (CT_row)paramobject1;
        CT_row param_2 = (CT_row)paramobject2;
        // Orders rows by ry. For example, rows 2 and 5 give -3, so row 2 sorts first; binarySearch
        // and sortedAddChild depend on this ordering.
        return param_1.ry - param_2.ry;
    }

    // 指定の行を選択する
    public CT_row selectRow(int rowno, boolean create) {
        // This temporary row serves only as a search key carrying ry; it is replaced by the found
        // row, a new row, or null.
        CT_row selectRow = new CT_row();
        selectRow.ry = rowno;

        int indexNo = binarySearch(
                selectRow, SearchMode.FindOnly, null);
        // A non-negative index from FindOnly is an exact match on ry.
        if (indexNo >= 0) {
            selectRow = (CT_row)this.mainNodeList.get(indexNo);
        } else {
            //行データ作成
            if (create) {
                // Without a template, the new row starts with no cells.
                selectRow = createRow(rowno, null);
            } else {
                selectRow = null;
            }
        }

        return selectRow;
    }

    //指定の行を作成する
    public CT_row createRow(int rowno, CT_row formatRow) {
        // r and spans are always fresh attributes, even when a template row is copied.
        CT_row newRow = new CT_row();
        newRow.r = new XlsxBaseAttr();
        newRow.spans = new XlsxBaseAttr();

        boolean copy = false;
        if(formatRow != null) {
            copy = true;
        }

        if(copy) {
            // The template's cells are copied in. Each copied cell then gets the new row index,
            // and its "r" reference is rebuilt from its column and that index, so the copy does
            // not keep the template's addresses.
            newRow.copy(formatRow);

            int childCount = newRow.getMainChildCount();
            for(int ii = 0; ii < childCount; ++ii) {
                CT_c newCell = (CT_c)newRow.mainNodeList.get(ii);

                //セルインデックスをセット
                newCell.ry = rowno;

                //セルリファレンスを設定
                if(newCell.r == null) {
                    //セルリファレンス新規作成
                    newCell.r = new XlsxBaseAttr();
                }
                Cells cell = new Cells(newCell.rx, newCell.ry);
                newCell.r.value = cell.getName();
                newCell.learnAttribute("r", null, newCell.r, true, -1);
            }
        }

        //親に自分を登録
        newRow.setParent((XlsxBase)this, "row");

        //行インデックスをセット
        newRow.ry = rowno;

        //表に出力する時の行インデックス
        newRow.r.value = String.valueOf(newRow.ry + 1);
        newRow.learnAttribute("r", null, newRow.r, copy, -1);
        newRow.learnAttribute("spans", null, newRow.spans, copy, -1);

        //行の高さを設定

        CT_worksheet worksheet = (CT_worksheet)this.parent;
        // Applies only to a blank new row when the sheet's sheetFormatPr has customHeight "1". The
        // row then takes the sheet's defaultRowHeight, unless it already has a valid ht, and is
        // marked customHeight "1". A copied row keeps the template's height.
        if(!copy && worksheet.xlsxSheetData.worksheet.sheetFormatPr.customHeight != null &&
                worksheet.xlsxSheetData.worksheet.sheetFormatPr.customHeight.value.equals("1")) {
            if(!XlsxBaseAttr.isValid(newRow.ht)) {
                newRow.ht = new XlsxBaseAttr();
                newRow.ht.name = worksheet.xlsxSheetData.worksheet.sheetFormatPr.defaultRowHeight.name;
                newRow.ht.value = worksheet.xlsxSheetData.worksheet.sheetFormatPr.defaultRowHeight.value;
            }
            newRow.customHeight = new XlsxBaseAttr();
            newRow.customHeight.value = "1";
            newRow.learnAttribute("ht", null, newRow.ht, copy, -1);
            newRow.learnAttribute("customHeight", null, newRow.customHeight, copy, -1);
        }

        // Sorted insertion keeps the list ordered by ry, which later binary searches need.
        sortedAddChild((XlsxBase)newRow, null);

        setModify();
        return newRow;
    }

    //指定の行削除
    public boolean removeRow(int rowno) {
        CT_row oldRow = new CT_row();
        oldRow.ry = rowno;

        // An exact match is required. When the row is absent, false is returned without marking
        // the element modified.
        int indexNo = binarySearch(
                oldRow, SearchMode.FindOnly, null);
        if (indexNo < 0) {
            return false;
        }
        setModify();
        return removeChild(indexNo, 1);
    }

    //指定のセル削除
    public boolean removeCell(int colno, int rowno) {

        //行データ検索
        CT_row row = selectRow(rowno, false);
        if (row == null) {
            return false;
        }

        // No row at rowno means no cell, so false is returned.
        return row.removeCell(colno);
    }

    //指定のセルの値を指定の型で更新
    public boolean writeValue(int colno, int rowno, XlsxCellValue cellValue) {

        //行データ作成
        CT_row row = selectRow(rowno, true);
        if (row == null) {
            return false;
        }

        //列データを選択して値を書き込み
        row.writeValue(colno, cellValue);

        return true;
    }

    //セルデータを読み込み
    public CT_c selectCell(int colno, int rowno) {
        //行データ検索
        CT_row row = selectRow(rowno, false);
        if (row == null) {
            return null;
        }

        //列データを選択
        return row.selectCell(colno, false);
    }

    //セルを開始位置にセットする
    public boolean start(int colno, int rowno) {
        //まず、目的のrowindex行が存在する場所をバイナリサーチで徴する
        CT_row selRow = new CT_row();
        selRow.ry = rowno;

        //セルポジションを探す
        int indexNo = binarySearch(selRow, SearchMode.FindOfStartPos, null);
        if (indexNo < 0) {
            read_row_index = Integer.MAX_VALUE;
            return false;
        }
        read_row_index = indexNo;
        CT_c selCell = new CT_c();
        selCell.rx = colno;

        // colno is searched only within the first row. Later rows are read from column position 0.
        // For example, start(2,5) over rows 5 and 7 yields row 5 cells from column 2 onward, then
        // every cell of row 7.
        read_col_index = ((CT_row)mainNodeList.get(read_row_index)).binarySearch(selCell, SearchMode.FindOfStartPos, null);
        if (read_col_index < 0) {
            //この行に該当する列が無い場合は次の行から読む
            read_col_index = Integer.MAX_VALUE;
        }

        return true;
    }

    //セルから1個ずつセルを取得する
    public boolean next(RefValue colno,
                        RefValue rowno,
                        RefValue row,
                        RefValue cellElement) {

        int rowcount = this.getMainChildCount();
        for (; ; ) {
            if (read_row_index >= rowcount) {
                break;
            }
            CT_row targetRow = (CT_row)mainNodeList.get(read_row_index);

            int colcount = targetRow.getMainChildCount();
            // When the row is used up, the cursor moves to position 0 of the next row; empty rows
            // are skipped the same way.
            if (read_col_index >= colcount) {
                read_col_index = 0;
                ++read_row_index;
                continue;
            }
            CT_c targetCell = (CT_c)targetRow.mainNodeList.get(read_col_index);

            //行取得
            rowno.value = targetCell.ry;
            colno.value = targetCell.rx;
            row.value = targetRow;
            cellElement.value = targetCell;

            // The cursor advances after each returned cell, so the following call yields the next
            // one.
            ++read_col_index;
            return true;
        }

        // Running off the end marks the element as modified before returning false.
        this.setModify();
        return false;
    }
    public boolean getLastPos(RefValue currentColumnCount,
                              RefValue currentRowCount,
                              boolean includeStyleOnly,
                              boolean itemSameWidth) {
        // Both results stay -1 when no cell is counted, and the method then returns false.
        int maxWidthX = -1;
        int maxWidthY = -1;

        // Walks every cell from the top-left with the start/next cursor. Because rows are sorted,
        // maxWidthY ends as the highest counted row.
        boolean progress = start(0, 0);
        while (progress) {
            RefValue itemrow = new RefValue(new CT_row());
            RefValue ttt_item = new RefValue(new CT_c());
            RefValue this_colno = new RefValue(Integer.valueOf(0));
            RefValue this_rowno = new RefValue(Integer.valueOf(0));
            progress = next(this_colno, this_rowno, itemrow, ttt_item);
            if (!progress) {
                break;
            }

            //値が空のセルの場合
            if (((CT_c)ttt_item.value).vMode == 0 && (((CT_c)ttt_item.value).v == null
                    || ((CT_c)ttt_item.value).v.nodeValue == null
                    || ((CT_c)ttt_item.value).v.nodeValue.equals(""))) {
                if (includeStyleOnly) {
                    continue;
                }
                maxWidthY = (Integer)this_rowno.value;
                //最大長検索の場合
                if (itemSameWidth) {
                    //幅がmaxWidthXない場合はスキップ
                    if ((Integer)this_colno.value <= maxWidthX) {
                        continue;
                    }
                }
            } else {
                maxWidthY = (Integer)this_rowno.value;
                // When itemSameWidth is false, maxWidthX becomes the column of the last counted
                // cell. When it is true, maxWidthX is the largest column seen. For example, cells
                // at columns 5 then 2 in later rows give 2 in the first case and 5 in the second.
                if (!itemSameWidth) {
                    maxWidthX = (Integer)this_colno.value;
                    continue;
                }
                //最大長検索の場合、幅がmaxWidthXない場合はスキップ
                if ((Integer)this_colno.value <= maxWidthX) {
                    continue;
                }
            }
            maxWidthX = (Integer)this_colno.value;
        }

        currentColumnCount.value = maxWidthX;
        currentRowCount.value = maxWidthY;

        if (maxWidthY >= 0) {
            return true;
        }
        return false;
    }

    //列挿入
    public boolean columnInsert(int x, int columnCount) {
        CT_worksheet worksheet = (CT_worksheet)this.parent;
        //列の後ろを全部ずらす
        //XlsxBook計算ﾁｪｰﾝ更新
        worksheet.xlsxBookData.calcChainChangeAddress(x, 0, 0, 0,
                columnCount, 0, worksheet);
        //定義名の位置変更
        if (worksheet.xlsxBookData.workbook.definedNames != null) {
            worksheet.xlsxBookData.workbook.definedNames
                    .changeAddress(x, 0, 0, 0, columnCount, 0,
                            worksheet.ownSheetIndex);
        }

        //連結セルの位置変更
        if (worksheet.mergeCells != null) {
            worksheet.mergeCells.changeAddress(x, 0, 0, 0, columnCount, 0);
        }

        //ハイパーリンクの位置変更
        if (worksheet.hyperlinks != null) {
            worksheet.hyperlinks.changeAddress(x, 0, 0, 0, columnCount, 0);
        }

        //ワークシート定義の移動
        worksheet.xlsxSheetData.varName.changeAddress(x, 0, 0, 0, columnCount, 0);


        //行の子供に直接処理させる
        int count = this.getMainChildCount() - 1;
        // Each row shifts its own cells; rows are visited from last to first.
        for (int ii = count; ii >= 0; --ii) {
            CT_row targetRow = (CT_row)mainNodeList.get(ii);
            targetRow.columnInsert(x, columnCount);
        }

        //列定義の後ろを全部ずらす
        CT_cols cols = ((CT_worksheet)this.parent).cols;
        // Column definitions are shifted after the cells, when the sheet has any.
        if (cols != null) {
            cols.columnInsert(x, columnCount);
        }

        this.setModify();
        return true;
    }

    //列削除
    public boolean columnDelete(int x, int columnCount, boolean refAdjust) {

        CT_worksheet worksheet = (CT_worksheet)this.parent;

        //計算連鎖は必ずクリアする(最終行まで)
        worksheet.xlsxBookData.calcChainClear(worksheet, x, 0,
                x + columnCount - 1,
                XlsxShared.XLSX_MAX_ROW);

        // Without refAdjust, other references are left unchanged; rows and column definitions
        // still receive the flag and handle the deletion themselves.
        if (refAdjust) {
            //列の後ろを全部ずらす
            //XlsxBook計算ﾁｪｰﾝ更新
            worksheet.xlsxBookData.calcChainChangeAddress(x, 0, columnCount, 0,
                    -columnCount, 0, worksheet);
            //定義名の位置変更
            if (worksheet.xlsxBookData.workbook.definedNames != null) {
                worksheet.xlsxBookData.workbook.definedNames
                        .changeAddress(x, 0, columnCount, 0, 0, 0,
                                worksheet.ownSheetIndex);
            }

            //連結セルの位置変更
            if (worksheet.mergeCells != null) {
                worksheet.mergeCells.changeAddress(x, 0, columnCount, 0, 0, 0);
            }

            //ハイパーリンクの位置変更
            if (worksheet.hyperlinks != null) {
                worksheet.hyperlinks.changeAddress(x, 0, columnCount, 0, 0, 0);
            }

            //ワークシート定義の移動
            worksheet.xlsxSheetData.varName.changeAddress(x, 0, columnCount,
                    0, 0, 0);
        }

        //行の子供に直接処理させる
        int count = this.getMainChildCount() - 1;
        for (int ii = count; ii >= 0; --ii) {
            CT_row targetRow = (CT_row)mainNodeList.get(ii);
            targetRow.columnDelete(x, columnCount, refAdjust);
        }

        //列定義の後ろを全部ずらす
        CT_cols cols = ((CT_worksheet)this.parent).cols;
        if (cols != null) {
            cols.columnDelete(x, columnCount, refAdjust);
        }

        this.setModify();
        return true;
    }

    //行挿入
    public boolean rowInsert(int y, int rowCount) {
        CT_worksheet worksheet = (CT_worksheet)this.parent;
        //行の後ろを全部ずらす

        //XlsxBook計算ﾁｪｰﾝ更新
        worksheet.xlsxBookData.calcChainChangeAddress(0, y, 0, 0,
                0, rowCount, worksheet);
        //定義名の位置変更
        if (worksheet.xlsxBookData.workbook.definedNames != null) {
            worksheet.xlsxBookData.workbook.definedNames
                    .changeAddress(0, y, 0, 0, 0, rowCount,
                            worksheet.ownSheetIndex);
        }

        //連結セルの位置変更
        if (worksheet.mergeCells != null) {
            worksheet.mergeCells.changeAddress(0, y, 0, 0, 0, rowCount);
        }

        //ハイパーリンクの位置変更
        if (worksheet.hyperlinks != null) {
            worksheet.hyperlinks.changeAddress(0, y, 0, 0, 0, rowCount);
        }

        //ワークシート定義の移動
        worksheet.xlsxSheetData.varName.changeAddress(0, y, 0, 0, 0, rowCount);

        //実データを下に下げる

        CT_row row = new CT_row();
        row.ry = y;

        //ずらす行を見つける
        int indexNo = binarySearch(row, SearchMode.FindOfStartPos,
                null);
        if (indexNo < 0) {
            return false;
        }

        int count = getMainChildCount();

        int delStart = -1;
        int delCount = 0;
        for (; indexNo < count; ++indexNo) {
            CT_row thisRow = (CT_row)mainNodeList.get(indexNo);
            //最終行(1048575)を超える行はすでに存在しない
            if (thisRow.ry + rowCount > XlsxShared.XLSX_MAX_ROW) {
                //その行以降は全部削除
                delStart = indexNo;
                delCount = count - indexNo;
                break;
            }

            //行インデックスを挿入行数分ずらす
            thisRow.ry += rowCount;

            //表に出力する時の行インデックス
            if (thisRow.r != null) {
                // The written r stays one-based: a row moved to ry 9 is stored as "10".
                thisRow.r.value = String.valueOf(thisRow.ry + 1);
            }

            //自分の子供に任す
            int itemcount = thisRow.getMainChildCount();
            for (int ii = 0; ii < itemcount; ++ii) {
                CT_c thisCell = (CT_c)thisRow.mainNodeList.get(ii);

                //セルインデックスを挿入行数分ずらす
                thisCell.ry += rowCount;

                //セルリファレンスを設定
                if (thisCell.r == null) {
                    //セルリファレンス新規作成
                    thisCell.r = new XlsxBaseAttr();
                }
                // Each cell's "r" reference is rebuilt from its unchanged column and its new row
                // index.
                Cells cell = new Cells(thisCell.rx, thisCell.ry);
                thisCell.r.value = cell.getName();
                thisCell.learnAttribute("r", null, thisCell.r, true, -1);
            }

        }

        //行削除
        if (delCount != 0) {
            // Removal happens after the loop, so the indices used inside the loop stay valid.
            removeChild(delStart, delCount);
        }

        this.setModify();
        return true;

    }

    //行削除
    public boolean rowDelete(int y, int n, boolean refAdjust) {
        CT_worksheet worksheet = (CT_worksheet)this.parent;

        //削除範囲のセルをクリア(最終列16383まで)
        worksheet.xlsxSheetData.blockClear(0, y, 16383, n);

        //計算連鎖クリア
        worksheet.xlsxBookData.calcChainClear(worksheet, 0, y,
                XlsxShared.XLSX_MAX_COLUMN, y + n - 1);

        if (refAdjust) {
            //XlsxBook計算ﾁｪｰﾝ更新
            worksheet.xlsxBookData.calcChainChangeAddress(0, y, 0, n,
                    0, -n, worksheet);

            //定義名の位置変更
            if (worksheet.xlsxBookData.workbook.definedNames != null) {
                worksheet.xlsxBookData.workbook.definedNames
                        .changeAddress(0, y, 0, n, 0, 0,
                                worksheet.ownSheetIndex);
            }

            //連結セルの位置変更
            if (worksheet.mergeCells != null) {
                worksheet.mergeCells.changeAddress(0, y, 0, n, 0, 0);
            }

            //ハイパーリンクの位置変更
            if (worksheet.hyperlinks != null) {
                worksheet.hyperlinks.changeAddress(0, y, 0, n, 0, 0);
            }

            //ワークシート定義の移動
            worksheet.xlsxSheetData.varName.changeAddress(0, y, 0, n, 0, 0);
        }

        //実データを上にずらす

        CT_row row = new CT_row();
        row.ry = y;

        //対象の行を見つける
        int indexNo = binarySearch(row, SearchMode.FindOfStartPos,
                null);
        if (indexNo < 0) {
            return false;
        }

        int count = getMainChildCount();

        int delStart = -1;
        int delCount = 0;
        for (; indexNo < count; ++indexNo) {
            CT_row thisRow = (CT_row)mainNodeList.get(indexNo);

            //削除範囲内の行は削除対象とする
            if (thisRow.ry < y + n) {
                if (delStart < 0) {
                    delStart = indexNo;
                }
                ++delCount;
                continue;
            }

            // Without refAdjust, rows below the deleted range keep their indices and references.
            if (refAdjust) {
                //表に出力する時の行インデックス
                if (thisRow.r != null) {
                    // Computed before ry is reduced. For example, with y=3 and n=2, the row at ry
                    // 6 moves to ry 4 and is written as "5".
                    thisRow.r.value = String.valueOf(thisRow.ry - n + 1);
                }

                //行インデックスを削除行数分ずらす
                thisRow.ry -= n;

                //自分の子供に任す
                int itemcount = thisRow.getMainChildCount();
                for (int ii = 0; ii < itemcount; ++ii) {
                    CT_c thisCell = (CT_c)thisRow.mainNodeList.get(ii);

                    //セルインデックスを削除行数分ずらす
                    thisCell.ry -= n;

                    //セルリファレンスを設定
                    if (thisCell.r == null) {
                        //セルリファレンス新規作成
                        thisCell.r = new XlsxBaseAttr();
                    }
                    Cells cell = new Cells(thisCell.rx, thisCell.ry);
                    thisCell.r.value = cell.getName();
                    thisCell.learnAttribute("r", null, thisCell.r, true, -1);
                }
            }
        }

        //行削除
        if (delCount != 0) {
            // The removed run is dropped only after the loop, so the loop indices stay valid.
            removeChild(delStart, delCount);
        }

        this.setModify();
        return true;
    }

    //指定セルの行の高さを取得する
    public boolean getRowHeight(int y, RefValue height) {
        // Returns false and leaves height unchanged when the row is missing, or when it is neither
        // hidden nor has a valid ht.
        CT_row row = selectRow(y, false);
        if (row == null) {
            return false;
        }

        //非表示の場合は
        if (XlsxBaseAttr.isValid(row.hidden)) {
            height.value = 0.0;
            return true;
        }

        if (XlsxBaseAttr.isValid(row.ht)) {
            //高さが設定された
            height.value = Double.parseDouble(row.ht.value);
            return true;
        }

        return false;
    }

    //指定セルの行の高さを設定する
    public boolean setRowHeight(int y, double height) {
        // Negative heights and row indices outside 0..XLSX_MAX_ROW are rejected before any row is
        // created.
        if (height < 0) {
            return false;
        }

        if (y < 0 || y > XlsxShared.XLSX_MAX_ROW) {
            return false;
        }

        //行データ作成
        CT_row row = selectRow(y, true);
        if (row == null) {
            return false;
        }

        // A height of 0 only hides the row; ht and customHeight are left as they were.
        if (height == 0) {
            if (row.hidden == null) {
                //行非表示設定がされてない場合はセットする
                row.hidden = new XlsxBaseAttr();
            }

            if (!row.hidden.value.equals("1")) {
                row.hidden.value = "1";
                row.learnAttribute("hidden", null, row.hidden, false, -1);
            }

            return true;
        }

        if (height != 0 && row.hidden != null) {
            //非表示を削除
            row.removeAttribute("hidden");
            row.hidden = null;
        }

        if (row.ht == null) {
            row.ht = new XlsxBaseAttr();
        }

        if (row.customHeight == null) {
            row.customHeight = new XlsxBaseAttr();
        }

        // Validity is checked before the values are overwritten, so ht and customHeight are
        // registered with learnAttribute only when they were not valid before. A height of 15 is
        // stored as "15.0".
        boolean NoHt = !XlsxBaseAttr.isValid(row.ht);
        row.ht.value = String.valueOf(height);
        boolean NoCustomHeight = !XlsxBaseAttr.isValid(row.customHeight);
        row.customHeight.value = "1";

        if (NoHt) {
            row.learnAttribute("ht", null, row.ht, false, -1);
            row.learnAttribute("customHeight", null, row.customHeight, false, -1);
        } else if (NoCustomHeight) {
            row.learnAttribute("customHeight", null, row.customHeight, false, -1);
        }

        return true;
    }

    //指定セルの行のセル書式番号を取得する
    public int getRowXfNo(int y) {
        // Returns -1 when the row does not exist or has no valid s attribute; otherwise returns s
        // parsed as an int.
        CT_row row = selectRow(y, false);

        if (row == null) {
            return -1;
        }

        if (!XlsxBaseAttr.isValid(row.s)) {
            return -1;
        }

        return Integer.parseInt(row.s.value);
    }

    public void setShapeId(int number) {

        //1024単位で切り上げた番号を基点とする
        number = (number / 1024) + 1;
        number = (number << 10);

        //最終的に1以上が欲しい
        number += 1;

        CT_worksheet worksheet = (CT_worksheet)this.parent;
        // Requires the worksheet to have alternateContent with choice.controls; no controls means
        // nothing is numbered.
        CT_controls controlsTag = worksheet.alternateContent.choice.controls;
        int controlsCount = controlsTag.childNodeList.size();
        if (controlsCount <= 0) {
            return;
        }
        for (int ii = 0; ii < controlsCount; ++ii) {
            //コントロールへ通し番号を付ける
            CT_AlternateContent contents =
                    (CT_AlternateContent)((XlsxBase)controlsTag.childNodeList.get(ii)).customClass;
            CT_control control = contents.choice.control;

            // Controls are numbered consecutively in list order: 2049, 2050 and so on in the
            // example above.
            control.shapeId.value = Integer.toString(number + ii);
        }

    }

}
