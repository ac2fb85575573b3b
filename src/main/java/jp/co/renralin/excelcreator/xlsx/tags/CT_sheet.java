/*
 * Reads one sheet entry element from a StAX reader into its attribute fields and converts sheetId
 * into an int sheet number. Namespace declarations and unrecognised attributes are stored through
 * learnAttribute so they are not lost. The parsing constructor registers with its parent before
 * parsing. The no-argument constructor leaves every attribute null and the number at -1.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_sheet extends XlsxBase {

    //文字列 必須
    public XlsxBaseAttr name;

    //符号なし短整数 必須
    public XlsxBaseAttr sheetId;

    //ST_SheetState
    public XlsxBaseAttr state;

    public XlsxBaseAttr type;

    //r:id 必須
    public XlsxBaseAttr r_id;


    //sheetIdを数値化したシートID
    public int internalSheetId;


    public CT_sheet() {
        this.name = null;
        this.sheetId = null;
        this.state = null;
        this.type = null;
        this.r_id = null;
        // -1 means no numeric sheet ID has been read yet; getElementData sets it again after
        // parsing.
        this.internalSheetId = -1;
    }

    //コンストラクタ(即時解析走らせるやつ)
    public CT_sheet(XMLStreamReader xsr, XlsxBase parentobject) {
        this.name = null;
        this.sheetId = null;
        this.state = null;
        this.type = null;
        this.r_id = null;
        this.internalSheetId = -1;

        //親に自分を登録
        setParent(parentobject, null);

        //解析発車
        getElementData(xsr);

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
                // A prefixed declaration such as prefix "r" is stored under the key "xmlns:r"; the
                // default namespace keeps the plain key "xmlns".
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
            switch (nodename) {

                case "name":
                    name = new XlsxBaseAttr();
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(name, xsr, ii);
                    break;

                case "sheetId":
                    sheetId = new XlsxBaseAttr();
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(sheetId, xsr, ii);
                    break;

                case "state":
                    state = new XlsxBaseAttr();
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(state, xsr, ii);
                    break;

                case "type":
                    type = new XlsxBaseAttr();
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(type, xsr, ii);
                    break;

                case "r:id":
                // StAX reports local names without their prefix, so a prefixed r:id attribute
                // arrives here as "id"; both spellings fill r_id.
                case "id":
                    r_id = new XlsxBaseAttr();
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(r_id, xsr, ii);
                    break;

                default:
                    //不明な要素
                    prefix = xsr.getAttributePrefix(ii);
                    if (prefix != null && !prefix.equals("")) {
                        this_nodename = String.format("%s:%s", prefix, this_nodename);
                    }
                    String value = xsr.getAttributeValue(ii);
                    learnAttribute(this_nodename, value, null, false, -1);
                    break;
            }
        }

        //次のイベントへ進める
        try {
            if (xsr.hasNext()) {
                // Moves the reader one event past this start element, so the caller continues from
                // the next event.
                xsr.next();
            }
        } catch (XMLStreamException ex) {
            return false;
        }

        //sheetIdを内部シートIDとしてセット
        if (sheetId.value != null && !sheetId.value.equals("")) {
            // Relies on the sheetId attribute having been read, because sheetId is dereferenced
            // here. For example, "3" becomes 3; an empty value gives -1, and non-numeric text
            // throws NumberFormatException.
            internalSheetId = Integer.parseInt(sheetId.value);
        } else {
            internalSheetId = -1;
        }

        return true;
    }


}
