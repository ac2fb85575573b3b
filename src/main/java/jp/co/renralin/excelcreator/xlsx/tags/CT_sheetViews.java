/*
 * Reads a worksheet sheetViews element from a StAX reader and collects its sheetView children.
 * Each sheetView start tag is handed to the child-array macro as a new CT_sheetView, and any other
 * child is kept in the default node list. The element takes no attributes of its own, but its
 * namespace declarations are still recorded so they can be written again.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.events.XMLEvent;

/**
 * sheetViews (シートビューの定義)
 * 18.3.1.88	CT_SheetViews	規則
 * Sheet Views
 */
public class CT_sheetViews extends XlsxBase  {

    //---------------------------------------------------------------
    // メンバ変数
    //---------------------------------------------------------------

    public CT_sheetView sheetView = null;
    // "sheetView" (Sheet View)

    //---------------------------------------------------------------
    // コンストラクタ
    //---------------------------------------------------------------

    public CT_sheetViews(){
        //----<< 初期化 >>----

    }

    /**
     * Setting the parent before getElementData keeps the same order as the other tag classes. The
     * reader must be on the sheetViews start tag when this is called.
     */
    public CT_sheetViews(XMLStreamReader _reader, XlsxBase _parent){
        //----<< 初期化 >>----
        this.setParent(_parent, null);
        this.getElementData(_reader);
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
            // The default namespace is stored as "xmlns" and a prefixed one as "xmlns:prefix". The
            // URI is kept as the value.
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
        try{
            // 次のノード取得
            int eventType = _reader.next();
            // ノード終了まで
            loop: while(_reader.hasNext()){
                // イベント種類で分岐 & 継続判定
                switch(eventType){
                    // 開始したノード
                    case XMLEvent.START_ELEMENT:
                        // The sheetView field is not assigned in this loop. Parsed views are
                        // stored only through the array macro.
                        switch(_reader.getLocalName()){
                            // sheetView
                            case "sheetView":{
                                // Each occurrence gets its own new CT_sheetView, so a sheetViews
                                // element with several views yields one object per view, in
                                // document order.
                                GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_sheetView(), _reader);
                            } break;
                            // default
                            default:{
                                // ノードを一覧に登録
                                this.appendDefaultNodeList(_reader, null, -1, false);
                            }
                        } break;
                        // 終了したノード
                    case XMLEvent.END_ELEMENT:
                        // Parsing stops at the first end tag reached. This assumes each child
                        // handler has moved the reader to its own child's end tag.
                        break loop;
                }
                // ネクストノード
                eventType = _reader.next();
            }
        }
        catch(XMLStreamException e){ return false; }

        // true means the closing tag was reached without a stream exception.
        return true;
    }

}
