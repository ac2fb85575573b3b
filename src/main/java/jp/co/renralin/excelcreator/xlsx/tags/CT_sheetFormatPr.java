/*
 * Reads one worksheet sheetFormatPr element from a StAX reader into an object tree. The
 * constructor that takes a reader links the parent and then calls getElementData. That method
 * takes in the element's namespace declarations and attributes, then walks its child events up to
 * the closing tag. Each of the nine attributes this class knows is bound to its own field. Any
 * other attribute, and every child element, is kept through learnAttribute or
 * appendDefaultNodeList. That way the data is held even though this class has no field for it.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.events.XMLEvent;

/**
 * sheetFormatPr (Sheet Format Pr)
 * 18.3.1.81	CT_SheetFormatPr
 * Sheet Formatting Properties
 */
public class CT_sheetFormatPr extends XlsxBase {

    //--------------------------------------------------------------
    // メンバ変数
    //--------------------------------------------------------------

    public XlsxBaseAttr baseColWidth = null;        // ST_UnsignedInteger
    /**
     * Each attribute field stays null until getElementData meets an attribute of the same local
     * name, which sets it to a new XlsxBaseAttr.
     */
    public XlsxBaseAttr customHeight = null;        // xsd:boolean
    public XlsxBaseAttr defaultColWidth = null;     // ST_Double
    public XlsxBaseAttr defaultRowHeight = null;    // ST_Double
    public XlsxBaseAttr outlineLevelCol = null;     // ST_UnsignedInteger
    public XlsxBaseAttr outlineLevelRow = null;     // ST_UnsignedInteger
    public XlsxBaseAttr thickBottom = null;         // xsd:boolean
    public XlsxBaseAttr thickTop = null;            // xsd:boolean
    public XlsxBaseAttr zeroHeight = null;          // xsd:boolean

    //--------------------------------------------------------------
    // コンストラクタ
    //--------------------------------------------------------------

    public CT_sheetFormatPr(){
        //----<< 初期化 >>----

    }

    /**
     * The parent is set before parsing so that the node is already linked while getElementData
     * registers its attributes. The reader must sit on this element's START_ELEMENT, because StAX
     * attribute and namespace queries are only valid there.
     */
    public CT_sheetFormatPr(XMLStreamReader _reader, XlsxBase _parent){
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
            // A null or empty prefix marks the default namespace, which is stored under the plain
            // name "xmlns". A prefix such as "r" gives "xmlns:r", so each declaration is kept
            // under the name it had in the XML.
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
        // Attributes are matched on their local name alone. A prefixed attribute whose local name
        // is one of the known ones therefore still fills that field.
        for(int attr_i = 0; attr_i < attrCount; attr_i++){

            // 属性名 取得
            String attrName = _reader.getAttributeLocalName(attr_i);
            // ネームスペース名付き属性名
            String more_namespace = attrName;
            // Each known case puts a new XlsxBaseAttr in its field and passes the reader and index
            // to the macro. Anything unmatched goes to the default branch.
            switch(attrName){
                case "baseColWidth":
                    // ST_UnsignedInteger
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(baseColWidth = new XlsxBaseAttr(), _reader, attr_i);
                    break;
                case "customHeight":
                    // xsd:boolean
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(customHeight = new XlsxBaseAttr(), _reader, attr_i);
                    break;
                case "defaultColWidth":
                    // ST_Double
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(defaultColWidth = new XlsxBaseAttr(), _reader, attr_i);
                    break;
                case "defaultRowHeight":
                    // ST_Double
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(defaultRowHeight = new XlsxBaseAttr(), _reader, attr_i);
                    break;
                case "outlineLevelCol":
                    // ST_UnsignedInteger
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(outlineLevelCol = new XlsxBaseAttr(), _reader, attr_i);
                    break;
                case "outlineLevelRow":
                    // ST_UnsignedInteger
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(outlineLevelRow = new XlsxBaseAttr(), _reader, attr_i);
                    break;
                case "thickBottom":
                    // xsd:boolean
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(thickBottom = new XlsxBaseAttr(), _reader, attr_i);
                    break;
                case "thickTop":
                    // xsd:boolean
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(thickTop = new XlsxBaseAttr(), _reader, attr_i);
                    break;
                case "zeroHeight":
                    // xsd:boolean
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(zeroHeight = new XlsxBaseAttr(), _reader, attr_i);
                    break;
                default:{
                    // ネームスペース名を取得し、ネームスペース名なしなら付け加える
                    String nsStr = _reader.getAttributePrefix(attr_i);
                    // Unknown attributes keep their prefix in the stored name. For example, prefix
                    // "x" with local name "foo" is stored as "x:foo", and an unprefixed one keeps
                    // its bare name.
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
            loop: while (_reader.hasNext()){
                // イベント種類で分岐 & 継続判定
                switch(eventType){
                    // 開始したノード
                    case XMLEvent.START_ELEMENT:
                        // This element has no child it handles by name, so every nested start tag
                        // goes to the default node list.
                        switch(_reader.getLocalName()){
                        // default
                        default:{
                            // ノードを一覧に登録
                            this.appendDefaultNodeList(_reader, null, -1, false);
                        }
                    } break;
                    // 終了したノード
                    case XMLEvent.END_ELEMENT:
                        // The first END_ELEMENT met is taken as this element's closing tag. This
                        // holds only if appendDefaultNodeList leaves the reader on each child's
                        // own end tag. The reader is left on this element's end tag for the
                        // caller. Text and other events fall through the switch and are skipped.
                        break loop;
                }
                // ネクストノード
                eventType = _reader.next();
            }
        }
        catch(XMLStreamException e){ return false; }

        // On an XMLStreamException the method returns false, and any attributes and children
        // already read stay in place.
        return true;
    }

}
