/*
 * Reads an anchor-position element from a StAX stream into four integer-valued child nodes (col,
 * colOff, row, rowOff), then copies their parsed values into a private XlsxDrawRect. The reader
 * constructor sets the parent and then calls getElementData. That method records namespace
 * declarations and attributes, dispatches child start tags until an end tag, and finally converts
 * the child values. Unrecognised children go to the default node list, as do nodes built by
 * createChild.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import static javax.xml.stream.XMLStreamConstants.END_ELEMENT;
import static javax.xml.stream.XMLStreamConstants.START_ELEMENT;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawRect;

public class CT_from extends XlsxBaseDraw {

    public CT_COMMON_has_int_only col;
    public CT_COMMON_has_int_only colOff ;
    public CT_COMMON_has_int_only row;
    public CT_COMMON_has_int_only rowOff;

    /**
     * Allocated in both constructors, so getElementData can fill it without a null check; dispose
     * does not clear it.
     */
    private XlsxDrawRect drawRect;

    public CT_from(){
        col = null;
        colOff = null;
        row = null;
        rowOff = null;
        drawRect = new XlsxDrawRect();
    }

    /**
     * The reader must sit on this element's START_ELEMENT, because StAX allows the namespace and
     * attribute accessors used by getElementData only at that event.
     */
    public CT_from(XMLStreamReader reader, XlsxBase parent)  {
        col = null;
        colOff = null;
        row = null;
        rowOff = null;
        drawRect = new XlsxDrawRect();
        setParent(parent, null);
        getElementData(reader);
    }

    @Override
    public void dispose() {
        col = null;
        colOff = null;
        row = null;
        rowOff = null;
    }

    @Override
    public boolean getElementData(XMLStreamReader reader){
        setOriginalNodeName(reader);
        // namespace 取得
        for(int i = 0 ; i< reader.getNamespaceCount(); ++i){
            // A declared prefix such as a is stored as an attribute named xmlns:a, and a default
            // namespace as plain xmlns.
            String name = "xmlns";
            String prefix = reader.getNamespacePrefix(i);

            if(prefix != null && !prefix.equals("")){
                name = String.format("%s:%s" ,name, prefix);
            }

            learnAttribute(name ,reader.getNamespaceURI(i), null, false, -1);

        }

        // 属性取得
        for(int i = 0; i< reader.getAttributeCount(); ++i){
            String name = reader.getAttributeLocalName(i);
            String prefix = reader.getAttributePrefix(i);

            if(prefix != null && !prefix.equals("")){
                name = String.format("%s:%s" ,prefix,name);
            }

            learnAttribute(name ,reader.getAttributeValue(i), null, false, -1);
        }


        try {
            // Scanning starts at the event after the start tag, and an END_ELEMENT seen by this
            // loop stops it.
            int event = reader.next();
            while (reader.hasNext()) {

                if (event == START_ELEMENT) {
                    switch (reader.getLocalName()) {

                        case "row":
                        case "xdr:row":{
                            // Each match builds a fresh node, so a later row element replaces an
                            // earlier one in the field.
                            this.GET_ELEMNTDATA_MACRO_CHILD_NODE_WITH_VALUE(row = new CT_COMMON_has_int_only(), reader);
                            break;
                        }
                        case "col":
                        case "xdr:col":{
                            this.GET_ELEMNTDATA_MACRO_CHILD_NODE_WITH_VALUE(col = new CT_COMMON_has_int_only(), reader);
                            break;
                        }
                        case "colOff":
                        case "xdr:colOff":{
                            this.GET_ELEMNTDATA_MACRO_CHILD_NODE_WITH_VALUE(colOff = new CT_COMMON_has_int_only(), reader);
                            break;
                        }
                        case "rowOff":
                        case "xdr:rowOff":{
                            this.GET_ELEMNTDATA_MACRO_CHILD_NODE_WITH_VALUE(rowOff = new CT_COMMON_has_int_only(), reader);
                            break;
                        }
                        default:{
                            appendDefaultNodeList(reader, null, -1, false);
                            break;
                        }
                    }
                } else if (event == END_ELEMENT) {
                    // 終了タグ時はここに達する
                    break;
                }
                event = reader.next();
            }
        }catch(XMLStreamException e){
            // A stream error returns before drawRect is written, so it keeps its previous numbers.
            return false;
        }

        // Each child's text becomes an int; for example, a col value of "3" sets drawRect.col to
        // 3. Integer.parseInt throws NumberFormatException on non-numeric text.
        drawRect.col = Integer.parseInt(col.nodeValue);
        drawRect.colOff = Integer.parseInt(colOff.nodeValue);
        drawRect.row =  Integer.parseInt(row.nodeValue);
        drawRect.rowOff = Integer.parseInt(rowOff.nodeValue);

        return true;
    }

    @Override
    public CT_COMMON_has_int_only createChild(String prefix) {

        CT_COMMON_has_int_only intTag = new CT_COMMON_has_int_only();
        intTag.setParent(this, prefix);
        appendDefaultNodeList(null, intTag, -1, false);
        return intTag;
    }

}
