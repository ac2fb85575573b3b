/*
 * Rewrites the cell references stored in a chart part when a sheet ID changes, when a sheet is
 * renamed, or when a range is shifted by row and column offsets. Each public entry point records
 * its parameters and a change type in fields, then calls importElement. importElement builds a
 * CT_chartSpace tree from the entry's reader, reopening the reader from fileData if it was already
 * read to the end, and walks every node with attach. getNodeElementData rewrites only the text of
 * c:f and c15:sqref nodes and marks them modified. The fields persist between calls, so each entry
 * point must set every field its change type reads before importElement runs.
 */
package jp.co.renralin.excelcreator.xlsx.xml;

import java.io.ByteArrayInputStream;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.xlsx.XlsxBookData;
import jp.co.renralin.excelcreator.xlsx.shared.FormulaCtrl;
import jp.co.renralin.excelcreator.xlsx.tags.CT_chartSpace;
import jp.co.renralin.excelcreator.xlsx.tags.XlsxBase;

//グラフで使用する外部シートの番号を変換
public class DirectChangeChart extends DirectElementChange {

    //--------------------処理分岐用定数------------------------

    private final int CHANGE_SHEETNAME = 0;            //シート名変更
    private final int CHANGE_ADDRESS = 1;              //差し込み処理
    /**
     * Any change type other than CHANGE_SHEETNAME and this one is handled as an address shift in
     * getNodeElementData.
     */
    private final int CHANGE_SHEETNAME2 = 99;          //シート名変更

    //--------------------変数領域------------------------------

    private XlsxBookData bookData;
    private int sheetId;            //検索対象のシートID
    private int newSheetId;         //変更後
    private int changeType;
    private int startRow;
    private int startCol;
    private int endRow;
    private int endCol;
    private int rowOffset;
    private int colOffset;
    private boolean isInsert;
    private String newSheetName;
    private String oldSheetName;


    //--------------------ＩＤ変更_公開関数---------------------

    public void changeSheetName(XmlsEntry entry, XlsxBookData bk, int sheetId, int changeSheetId){
        changeType = CHANGE_SHEETNAME;
        bookData   = bk;
        this.sheetId = sheetId;
        newSheetId = changeSheetId;
        importElement(entry);
    }

    //--------------------差し込み_公開関数---------------------

    //差し込みに合わせてグラフの参照先セルアドレスを変更
    public void changeCtrlAddress(XmlsEntry entry,XlsxBookData bk, int sheet_id, int start_row,int start_col,
                                  int end_row,int end_col, int row_offset,int col_offset, boolean is_insert){
        changeType = CHANGE_ADDRESS;
        bookData   = bk;
        sheetId    = sheet_id;
        // -1 marks that no target sheet ID applies; the address-shift path never reads newSheetId.
        newSheetId = -1;
        startRow = start_row;
        startCol = start_col;
        endRow   = end_row;
        endCol   = end_col;
        rowOffset = row_offset;
        colOffset = col_offset;
        isInsert = is_insert;
        importElement(entry);
    }


    //--------------------ＩＤ変更_公開関数---------------------

    public void changeSheetName(XmlsEntry entry, XlsxBookData bk, String new_sheetname, String old_sheetname){
        // This mode matches sheet names as text, so it leaves sheetId and the address fields as
        // earlier calls set them; they are not read in this mode.
        changeType = CHANGE_SHEETNAME2;
        bookData = bk;
        newSheetName = new_sheetname;
        oldSheetName = old_sheetname;
        importElement(entry);
    }


    //--------------------ＸＭＬ読み込み_公開関数---------------

    //XMLの読み込み
    public void importElement(XmlsEntry entry){
        //ストリームの開始要素に移動
        //すでに使用されていた場合の処理
        if(entry.xlsxXml.reader.isEndElement()){
            //メモリ上のXMLから読み直す
            XMLInputFactory iFactory =  XMLInputFactory.newInstance();
            //外部エンティティを解決しない
            iFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            iFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            try {
                // The reader is rebuilt from the bytes in fileData, so that array must still hold
                // the whole part when a second pass is made.
                entry.xlsxXml.reader= iFactory.createXMLStreamReader
                        (new ByteArrayInputStream(entry.fileData));
            } catch (XMLStreamException e1) {
                e1.printStackTrace();
            }
            // Moves the fresh reader onto the root start element before CT_chartSpace is built
            // from it, and only then is the root's namespace URI read.
            entry.xlsxXml.attach();
            entry.xlsxXml.namespaceURI = entry.xlsxXml.reader.getNamespaceURI();
        }

        //要素の読み込み開始
        CT_chartSpace chartSpace = new CT_chartSpace(entry.xlsxXml.reader, null);
        // A null parent name makes getNodeElementData skip the root node itself.
        attach(chartSpace, null);
        chartSpace.setElementData(entry, entry.xlsxXml, entry.xlsxXml.namespaceURI);
    }


    //--------------------再帰_公開関数------------------------

    //全ての要素の名称とデータを取得し、必要ならば変更を加える
    public boolean attach(XlsxBase xml_base,String parent_node_name){
        getNodeElementData(xml_base,parent_node_name, xml_base.nodeName);
        // Captured before the customClass swap, so children receive the original node name as
        // their parent name.
        String node_name = xml_base.nodeName;
        // Children are taken from the custom class when one is present.
        if(xml_base.customClass != null) xml_base = xml_base.customClass;
        int size = xml_base.childNodeList.size();
        for(int i = 0; i < size; i++){
            attach((XlsxBase) xml_base.childNodeList.get(i), node_name);
        }
        return true;
    }


    //--------------------アクセス関数-------------------------

    //ノード名に合わせたデータの取得
    protected boolean getNodeElementData(XlsxBase xml_base, String parent_node_name, String node_name){
        // The root has no parent name, so it is never rewritten.
        if (parent_node_name == null) return false;        //開始要素はとばす
        String change_list[] ={
                "c:f",
                "c15:sqref",
        };

        // Only c:f and c15:sqref nodes go on to be rewritten; a node whose name is null is not
        // filtered out here.
        if(node_name != null && ! node_name.equals(change_list[0]) && ! node_name.equals(change_list[1])){
            return false;
        }

        // Values are read from and written back to the custom class when one exists.
        if(xml_base.customClass != null) xml_base = xml_base.customClass;

        // RefValue wraps the text so that flashString can hand the rebuilt string back through it.
        RefValue<String> ctrl_string = new RefValue<String>(xml_base.nodeValue);

        if (changeType == CHANGE_SHEETNAME2) {
            //Sheet2!$A$1:$B$4
            int tokuiti = ctrl_string.value.indexOf('!');
            // A reference without '!' carries no sheet name and is left unchanged.
            if(tokuiti < 0) return false;
            //シート名が異なる場合は無視する
            if(! ctrl_string.value.substring(0,tokuiti).equals(oldSheetName)) return false;
            //シート名を変更
            String new_str = ctrl_string.value.substring(tokuiti, ctrl_string.value.length());
            // Example: with old name Sheet2 and new name Data, Sheet2!$A$1:$B$4 has '!' at 6, the
            // kept tail is !$A$1:$B$4, and the result is Data!$A$1:$B$4. The comparison is exact,
            // so case and any quoting must match oldSheetName.
            ctrl_string.value = newSheetName + new_str;
            xml_base.nodeValue = ctrl_string.value;
            xml_base.setModify();
            return true;
        }


        //文字列を解析
        FormulaCtrl ctrl = new FormulaCtrl();
        ctrl.analysString(ctrl_string.value,null, bookData);

        if(changeType == CHANGE_SHEETNAME){
            ctrl.changeSheetId(sheetId,newSheetId);
        }else{
            ctrl.changeCtrlAddress(sheetId,startRow,startCol,endRow,endCol,rowOffset,colOffset, isInsert,false);
        }
        // When isModify is false after the change call, the node's text stays as it was and the
        // node is not marked modified.
        if(! ctrl.isModify) return false;

        //文字列を連結（テンプレートを組み立てる）
        ctrl.flashString(ctrl_string);
        //新しい文字列に変更
        xml_base.nodeValue = ctrl_string.value;
        xml_base.setModify();
        return true;
    }
}
