/*
 * Reads and edits the workbook's sheets collection. getElementData parses each sheet child into a
 * CT_sheet held in the main child list and then records the largest sheetId seen in maxSheetId.
 * createSheet builds a new CT_sheet whose five attributes are all empty and can append it as a
 * child. selectId searches the children for the one whose r:id matches. maxSheetId is only
 * recomputed during parsing, so sheets added later through createSheet do not change it.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.events.XMLEvent;

import jp.co.renralin.excelcreator.shared.RefValue;

/**
 * sheets (ワークシートのコレクション)
 * 18.2.20	CT_Sheets	規則
 * Collection of Sheets in This Workbook
 */
public class CT_sheets extends XlsxBase {

    //--------------------------------------------------------------
    // メンバ変数
    //--------------------------------------------------------------

    // シートIDの最大値
    public int maxSheetId = 0;

    //--------------------------------------------------------------
    // コンストラクタ
    //--------------------------------------------------------------

    public CT_sheets(){
        //----<< 初期化 >>----

    }

    /**
     * The reader has to be on the sheets start tag. After the constructor returns, maxSheetId
     * reflects the parsed sheets.
     */
    public CT_sheets(XMLStreamReader _reader, XlsxBase _parent){
        //----<< 初期化 >>----
        this.setParent(_parent, null);
        this.getElementData(_reader);
    }

    //--------------------------------------------------------------
    // 要素の読み込み
    //--------------------------------------------------------------

    @Override
    public boolean getElementData(XMLStreamReader _reader){
        //--------------------
        // ノード名の確保
        //--------------------
        this.setOriginalNodeName(_reader);

        //--------------------
        // ネームスペース情報取得
        //--------------------
        for (int ns_i = 0; ns_i < _reader.getNamespaceCount(); ns_i++) {
            // ネームスペースの名称取得 (xmlns:xx or xmlns)
            String namespace = "xmlns";
            String ns;
            if((ns = _reader.getNamespacePrefix(ns_i)) != null && !ns.equals("")){
                namespace = String.format("%s:%s", namespace, ns);
            }

            // ネームスペースのURI取得 (xmlns:xx="URI")
            String href = _reader.getNamespaceURI(ns_i);
            // 構造登録
            this.learnAttribute(namespace, href, null, false, -1);
        }

        //--------------------
        // 属性値取得
        //--------------------
        // 属性なし

        //--------------------
        // 子ノードの処理
        //--------------------
        try {
            // 次のノード取得
            int eventType = _reader.next();
            // ノード終了まで
            loop:
            while (_reader.hasNext()) {
                // イベント種類で分岐 & 継続判定
                switch (eventType) {
                    // 開始したノード
                    case XMLEvent.START_ELEMENT:
                        switch (_reader.getLocalName()) {
                            // sheet
                            case "sheet": {
                                // Each sheet child is parsed into its own new CT_sheet by the
                                // array macro. The maxSheetId scan below casts every main child to
                                // CT_sheet.
                                GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_sheet(), _reader);
                            }break;
                            // default
                            default: {
                                // ノードを一覧に登録
                                this.appendDefaultNodeList(_reader, null, -1, false);
                            }
                        } break;
                    // 終了したノード
                    case XMLEvent.END_ELEMENT:
                        break loop;
                }
                // ネクストノード
                eventType = _reader.next();
            }
        } catch (XMLStreamException e) {
            // Returning here skips the maxSheetId scan, so after a stream error the field keeps
            // its earlier value.
            return false;
        }

        // MAXシートIDの取得
        this.maxSheetId = 0;
        // Scans every main child for the highest sheetId. For example, ids "1", "3", "2" give 3,
        // and no sheets at all gives 0.
        for(int i=0, max=this.getMainChildCount(); i<max; i++){
            CT_sheet sh = (CT_sheet)mainNodeList.get(i);
            // sheetId is read as decimal text. A value that is not a whole number makes parseInt
            // throw NumberFormatException, which this method does not catch.
            int sheetId = Integer.parseInt(sh.sheetId.value);
            if(this.maxSheetId < sheetId) this.maxSheetId = sheetId;
        }

        return true;
    }

    //--------------------------------------------------------------
    // 操作
    //--------------------------------------------------------------

    /**
     * シートデータ作成
     * @param _append   true ... 子ノードとして登録
     * @return CT_sheet
     */
    public CT_sheet createSheet(boolean _append){
        // The new sheet is not numbered here. The caller has to fill in sheetId, name and r:id,
        // for example from maxSheetId + 1.
        CT_sheet sheet = new CT_sheet();

        // 初期化
        sheet.sheetId = new XlsxBaseAttr();
        sheet.name = new XlsxBaseAttr();
        sheet.state = new XlsxBaseAttr();
        sheet.type = new XlsxBaseAttr();
        sheet.r_id = new XlsxBaseAttr();

        // 親を登録
        sheet.setParent(this, "sheet");

        // リセット
        sheet.sheetId.value = "";
        // All five values start as empty strings rather than null, so code that reads them right
        // after creation gets "".
        sheet.name.value    = "";
        sheet.state.value   = "";
        sheet.type.value    = "";
        sheet.r_id.value    = "";

        // 構造登録
        sheet.learnAttribute("name",    null, sheet.name,    false, -1);
        // Attributes are registered in the order name, sheetId, state, type, r:id. The
        // relationship id is stored under the prefixed name "r:id".
        sheet.learnAttribute("sheetId", null, sheet.sheetId, false, -1);
        sheet.learnAttribute("state",   null, sheet.state,   false, -1);
        sheet.learnAttribute("type",    null, sheet.type,    false, -1);
        // With _append false the sheet is linked to this parent but not added to its child list,
        // so the caller must add it. The modify flag is set either way.
        sheet.learnAttribute("r:id",    null, sheet.r_id,    false, -1);

        // 子ノードとして登録する
        if(_append) this.addChild(sheet, -1, null);

        // 変更フラグ
        this.setModify();

        return sheet;
    }

    /**
     * IDにそったSheetデータオブジェクトの取り出し
     *
     * @param _id   r:id の値
     * @param index 見つかった位置を格納
     * @return 該当するシート、無ければ null
     */
    public CT_sheet selectId(String _id, RefValue index){
        // A linear scan over the main children in document order. The first match wins, so
        // duplicate r:id values return the earliest sheet.
        for (int i = 0, count = this.getMainChildCount(); i < count; i++) {
            CT_sheet sheet = (CT_sheet)mainNodeList.get(i);
            // compareTo returning 0 means the strings are equal. A null _id throws a
            // NullPointerException as soon as a sheet with a non-null r:id is compared.
            if(sheet != null && sheet.r_id.value != null && sheet.r_id.value.compareTo(_id) == 0){
                index.value = i;
                return sheet;
            }
        }

        // On a miss, index.value is left unchanged, so callers should check for null rather than
        // read the index.
        return null;
    }

}
