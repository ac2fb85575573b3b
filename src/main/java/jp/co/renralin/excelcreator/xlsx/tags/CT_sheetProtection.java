/*
 * Reads a worksheet sheetProtection element from a StAX reader. The seventeen protection flags and
 * the password are bound to public fields, and anything else is kept as generic data. Building
 * with a reader sets the parent first and then parses at once. The no-argument constructor leaves
 * every field null so that a caller can fill them in. getElementData works in a fixed order: node
 * name, then namespace declarations, then attributes, then child events up to the element's end
 * tag. The element's tag must be the current event when the method starts.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.events.XMLEvent;

/**
 * sheetProtection (Sheet Protection)
 * 18.3.1.85	CT_SheetProtection
 * Worksheet Protection
 */
public class CT_sheetProtection extends XlsxBase {

    //--------------------------------------------------------------
    // メンバ変数
    //--------------------------------------------------------------

    public XlsxBaseAttr autoFilter = null;              // xsd:boolean
    /**
     * A field left null after parsing means the attribute was absent from the XML. Code that reads
     * these fields has to check for null before use.
     */
    public XlsxBaseAttr deleteColumns = null;           // xsd:boolean
    public XlsxBaseAttr deleteRows = null;              // xsd:boolean
    public XlsxBaseAttr formatCells = null;             // xsd:boolean
    public XlsxBaseAttr formatColumns = null;           // xsd:boolean
    public XlsxBaseAttr formatRows = null;              // xsd:boolean
    public XlsxBaseAttr insertColumns = null;           // xsd:boolean
    public XlsxBaseAttr insertHyperlinks = null;        // xsd:boolean
    public XlsxBaseAttr insertRows = null;              // xsd:boolean
    public XlsxBaseAttr objects = null;                 // xsd:boolean
    /**
     * The password attribute goes through the same macro as the boolean flags. This method gives
     * it no hex-specific handling.
     */
    public XlsxBaseAttr password = null;                // ST_UnsignedShortHex
    public XlsxBaseAttr pivotTables = null;             // xsd:boolean
    public XlsxBaseAttr scenarios = null;               // xsd:boolean
    public XlsxBaseAttr selectLockedCells = null;       // xsd:boolean
    public XlsxBaseAttr selectUnlockedCells = null;     // xsd:boolean
    public XlsxBaseAttr sheet = null;                   // xsd:boolean
    public XlsxBaseAttr sort = null;                    // xsd:boolean

    //--------------------------------------------------------------
    // コンストラクタ
    //--------------------------------------------------------------

    public CT_sheetProtection(){
        //----<< 初期化 >>----

    }

    /**
     * Parsing happens inside the constructor, so its boolean result is dropped. A caller that
     * needs to know about a stream failure has to call getElementData itself.
     */
    public CT_sheetProtection(XMLStreamReader _reader, XlsxBase _parent){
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
            // Declarations are stored as "xmlns" or "xmlns:prefix" together with the URI.
            // learnAttribute is passed a null attribute object, so only the name and text are
            // registered.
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
        // attrCount is read once before the loop. Registering attributes on this object does not
        // change the reader's count.
        for(int attr_i = 0; attr_i < attrCount; attr_i++){

            // 属性名 取得
            String attrName = _reader.getAttributeLocalName(attr_i);
            // ネームスペース名付き属性名
            String more_namespace = attrName;
            // Attribute names in XML are case-sensitive, and so is this switch. A name such as
            // "Sheet" is not bound to the sheet field and ends up in the default branch.
            switch(attrName){
                case "autoFilter":
                    // xsd:boolean
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(autoFilter = new XlsxBaseAttr(), _reader, attr_i);
                    break;
                case "deleteColumns":
                    // xsd:boolean
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(deleteColumns = new XlsxBaseAttr(), _reader, attr_i);
                    break;
                case "deleteRows":
                    // xsd:boolean
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(deleteRows = new XlsxBaseAttr(), _reader, attr_i);
                    break;
                case "formatCells":
                    // xsd:boolean
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(formatCells = new XlsxBaseAttr(), _reader, attr_i);
                    break;
                case "formatColumns":
                    // xsd:boolean
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(formatColumns = new XlsxBaseAttr(), _reader, attr_i);
                    break;
                case "formatRows":
                    // xsd:boolean
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(formatRows = new XlsxBaseAttr(), _reader, attr_i);
                    break;
                case "insertColumns":
                    // xsd:boolean
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(insertColumns = new XlsxBaseAttr(), _reader, attr_i);
                    break;
                case "insertHyperlinks":
                    // xsd:boolean
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(insertHyperlinks = new XlsxBaseAttr(), _reader, attr_i);
                    break;
                case "insertRows":
                    // xsd:boolean
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(insertRows = new XlsxBaseAttr(), _reader, attr_i);
                    break;
                case "objects":
                    // xsd:boolean
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(objects = new XlsxBaseAttr(), _reader, attr_i);
                    break;
                // Within one element XML does not allow two attributes with the same name, so each
                // field is assigned at most once per parse.
                case "password":
                    // ST_UnsignedShortHex
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(password = new XlsxBaseAttr(), _reader, attr_i);
                    break;
                case "pivotTables":
                    // xsd:boolean
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(pivotTables = new XlsxBaseAttr(), _reader, attr_i);
                    break;
                case "scenarios":
                    // xsd:boolean
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(scenarios = new XlsxBaseAttr(), _reader, attr_i);
                    break;
                case "selectLockedCells":
                    // xsd:boolean
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(selectLockedCells = new XlsxBaseAttr(), _reader, attr_i);
                    break;
                case "selectUnlockedCells":
                    // xsd:boolean
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(selectUnlockedCells = new XlsxBaseAttr(), _reader, attr_i);
                    break;
                case "sheet":
                    // xsd:boolean
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(sheet = new XlsxBaseAttr(), _reader, attr_i);
                    break;
                case "sort":
                    // xsd:boolean
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(sort = new XlsxBaseAttr(), _reader, attr_i);
                    break;
                // An attribute this class does not know, such as a prefixed extension attribute,
                // is registered under "prefix:localName" with its raw value. Its position in the
                // attribute list is kept as found in the XML.
                default:{
                    // ネームスペース名を取得し、ネームスペース名なしなら付け加える
                    String nsStr = _reader.getAttributePrefix(attr_i);
                    // The check covers both the null and the empty prefix, since StAX readers can
                    // report either one for an unprefixed attribute.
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
                        // No child element of sheetProtection is bound to a field. Each nested
                        // start tag is passed to appendDefaultNodeList with a null node object and
                        // position -1.
                        switch(_reader.getLocalName()){
                            // default
                            default:{
                                // ノードを一覧に登録
                                this.appendDefaultNodeList(_reader, null, -1, false);
                            }
                        } break;
                    // 終了したノード
                    case XMLEvent.END_ELEMENT:
                        // Leaving at the first END_ELEMENT ends the scan at this element's close
                        // tag, provided each child handler has already consumed its own end tag.
                        // The loop also stops if hasNext reports the end of the stream.
                        break loop;
                }
                // ネクストノード
                eventType = _reader.next();
            }
        }
        catch(XMLStreamException e){ return false; }

        // A true result means the element was read through to its end tag. No attribute value is
        // checked here, so bad flag text does not make the method fail.
        return true;
    }

}
