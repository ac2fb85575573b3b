/*
 * Reads a worksheet sheetView element from a StAX reader. It keeps three attributes and the
 * selection child as fields, and everything else as generic nodes. setActivate then edits the
 * parsed or newly built view so that a given cell or range becomes the active one. It writes
 * topLeftCell on this view and activeCell and sqref on the selection child. It creates the
 * selection child when none exists and registers each change through learnAttribute. The reader
 * constructor and dispose are the other entry points; dispose only drops the selection reference.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.events.XMLEvent;

/**
 * sheetView (シートビュー)
 * 18.3.1.87	CT_SheetView	規則
 * Worksheet View
 */
public class CT_sheetView extends XlsxBase  {

    //---------------------------------------------------------------
    // メンバ変数
    //---------------------------------------------------------------

    public XlsxBaseAttr colorId = null;                 // ST_UnsignedInteger
    public XlsxBaseAttr defaultGridColor = null;        // xsd:boolean
    public XlsxBaseAttr rightToLeft = null;             // xsd:boolean
    public XlsxBaseAttr showFormulas = null;            // xsd:boolean
    public XlsxBaseAttr showGridLines = null;           // xsd:boolean
    public XlsxBaseAttr showOutlineSymbols = null;      // xsd:boolean
    public XlsxBaseAttr showRowColHeaders = null;       // xsd:boolean
    public XlsxBaseAttr showRuler = null;               // xsd:boolean
    public XlsxBaseAttr showWhiteSpace = null;          // xsd:boolean
    public XlsxBaseAttr showZeros = null;               // xsd:boolean
    public XlsxBaseAttr tabSelected = null;             // xsd:boolean
    public XlsxBaseAttr topLeftCell = null;             // ST_CellRef
    /**
     * Only showZeros, tabSelected and workbookViewId are filled by parsing. All the other
     * attribute fields stay null after a parse, though setActivate can set topLeftCell.
     */
    public XlsxBaseAttr view = null;     // ST_SheetViewType 規則
    public XlsxBaseAttr windowProtection = null;        // xsd:boolean
    public XlsxBaseAttr workbookViewId = null;          // ST_UnsignedInteger
    public XlsxBaseAttr zoomScale = null;               // ST_UnsignedInteger
    public XlsxBaseAttr zoomScaleNormal = null;         // ST_UnsignedInteger
    public XlsxBaseAttr zoomScalePageLayoutView = null; // ST_UnsignedInteger
    public XlsxBaseAttr zoomScaleSheetLayoutView = null;// ST_UnsignedInteger

    /**
     * Set either by a parsed selection child or by setActivate when it builds one. dispose resets
     * it to null.
     */
    public CT_selection selection = null;
    // "selection" (Selection)

    //---------------------------------------------------------------
    // コンストラクタ
    //---------------------------------------------------------------

    public CT_sheetView(){
        //----<< 初期化 >>----

    }

    /**
     * The reader must be positioned on the sheetView start tag, because parsing starts with the
     * node name and attributes of the current event.
     */
    public CT_sheetView(XMLStreamReader _reader, XlsxBase _parent){
        //----<< 初期化 >>----
        this.setParent(_parent, null);
        this.getElementData(_reader);
    }

    /**
     * Clears only the selection reference. The generic attribute and node lists are not touched
     * here.
     */
    @Override
    // 削除
    public void dispose(){
        this.selection = null;
    }

    //---------------------------------------------------------------
    // 要素の読み込み
    //---------------------------------------------------------------

    @Override
    public boolean getElementData(XMLStreamReader _reader) {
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
        int attrCount = _reader.getAttributeCount();
        for(int attr_i = 0; attr_i < attrCount; attr_i++){

            // 属性名 取得
            String attrName = _reader.getAttributeLocalName(attr_i);
            // ネームスペース名付き属性名
            String more_namespace = attrName;
            // Only the three attributes named below are bound. Attributes such as topLeftCell or
            // zoomScale in the XML are stored through the default branch instead, so their fields
            // stay null.
            switch(attrName){
                case "showZeros": {
                    // xsd:boolean
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(showZeros = new XlsxBaseAttr(), _reader, attr_i);
                } break;
                case "tabSelected": {
                    // xsd:boolean
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(tabSelected = new XlsxBaseAttr(), _reader, attr_i);
                } break;
                case "workbookViewId": {
                    // ST_UnsignedInteger
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(workbookViewId = new XlsxBaseAttr(), _reader, attr_i);
                } break;
                // An unmatched attribute is registered under its prefixed name when it has a
                // prefix, so for example "x:foo" keeps its namespace on output.
                default:{
                    // ネームスペース名を取得し、ネームスペース名なしなら付け加える
                    String nsStr = _reader.getAttributePrefix(attr_i);
                    if(nsStr != null && !nsStr.equals("")){
                        more_namespace = String.format("%s:%s", nsStr, attrName);
                    }

                    // 属性値一式
                    String uri_and_value = _reader.getAttributeValue(attr_i);
                    // 構造登録
                    this.learnAttribute(more_namespace, uri_and_value, null, false, -1);
                }
            }
        }

        //--------------------
        // 子ノードの処理
        //--------------------
        try{
            // 次のノード取得
            int eventType = _reader.next();
            // ノード終了まで
            loop: while(_reader.hasNext()){
                // イベント種類で分岐 & 継続判定
                switch(eventType){
                    // 開始したノード
                    case XMLEvent.START_ELEMENT:
                        // Child elements are dispatched by local name. A selection child becomes
                        // the selection field, and any other child goes to the default node list.
                        switch(_reader.getLocalName()){
                            // selection
                            case "selection":{
                                // If the XML holds more than one selection element, each one
                                // replaces the field, so the field ends up with the last one read.
                                GET_ELEMNTDATA_MACRO_CHILD_NODE(this.selection = new CT_selection(), _reader);
                            } break;
                            // default
                            default:{
                                // ノードを一覧に登録
                                this.appendDefaultNodeList(_reader, null, -1, false);
                            }
                        } break;
                    // 終了したノード
                    case XMLEvent.END_ELEMENT:
                        // The first end tag reached closes this view. This relies on the selection
                        // and default handlers having consumed their own end tags.
                        break loop;
                }
                // ネクストノード
                eventType = _reader.next();
            }
        }
        catch(XMLStreamException e){ return false; }

        // false is returned only when the reader throws an XMLStreamException while scanning the
        // children.
        return true;
    }

    //---------------------------------------------------------------
    // 操作
    //---------------------------------------------------------------

    /**
     * アクティブ状態設定
     *
     * @param _cellName "A1" "A1:A3" "A1,A5"
     * @return true ... 成功、 false ... 失敗
     */
    public boolean setActivate(String _cellName){
        //****************************
        // topLeftCell
        //****************************
        if(!XlsxBaseAttr.isValid(this.topLeftCell)){
            // A fresh attribute object is made when isValid rejects the current one, which
            // includes the null left by parsing.
            this.topLeftCell = new XlsxBaseAttr();
        }

        // TopLeftCell
        String topLeftCell = _cellName.split("[:, ]")[0];
        // The first cell of the list becomes the top-left cell. For example, "A1:A3" splits on ':'
        // to give "A1", and "A1,A5" splits on ',' to give "A1". A null argument throws a
        // NullPointerException at split. A leading separator, as in ",A1", makes the first piece
        // empty.
        this.topLeftCell.value = topLeftCell;
        // 構造登録
        this.learnAttribute("topLeftCell", null, this.topLeftCell, true, -1);

        // 子ノードが無ければ作成
        if(this.selection == null){
            // 作成
            this.selection = new CT_selection();
            // A view without a selection gets a new one, linked under the node name "selection"
            // and registered with position 0. The modify flag is set only on this branch.
            this.selection.setParent(this, "selection");
            // ノード順序一覧に登録
            this.appendDefaultNodeList(null, this.selection, 0, false);
            // 変更フラグセット
            this.setModify();
        }

        //****************************
        // activeCell
        //****************************
        if(!XlsxBaseAttr.isValid(this.selection.activeCell)){
            // activeCell takes the same first cell as topLeftCell, so the view scrolls to and
            // activates the same cell.
            this.selection.activeCell = new XlsxBaseAttr();
        }

        // activeCell
        this.selection.activeCell.value = topLeftCell;
        // 構造登録
        this.selection.learnAttribute("activeCell", null, this.selection.activeCell, true, -1);

        //****************************
        // sqref
        //****************************
        if(!XlsxBaseAttr.isValid(this.selection.sqref)){
            // sqref stores the full range list with commas turned into spaces. For example, "A1,
            // A5" becomes "A1 A5", while "A1:A3" stays unchanged.
            this.selection.sqref = new XlsxBaseAttr();
        }

        // sqref
        this.selection.sqref.value = _cellName.replaceAll("\\s*,\\s*", " ");
        // 構造登録
        this.selection.learnAttribute("sqref", null, this.selection.sqref, true, -1);

        // The method has no failure path of its own and returns true whenever it completes.
        return true;
    }

}
