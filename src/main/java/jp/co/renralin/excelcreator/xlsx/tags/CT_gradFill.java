/*
 * Parses a gradient-fill element. The flip and rotWithShape attributes go into fields, and the
 * gsLst, lin, path and tileRect children are each built as their own type and kept in a field.
 * Namespace declarations and other attributes are recorded generically, and unknown child elements
 * go to the default node list. The reader constructor sets the parent and parses at once.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import static javax.xml.stream.XMLStreamConstants.END_ELEMENT;
import static javax.xml.stream.XMLStreamConstants.START_ELEMENT;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_gradFill extends XlsxBase {

    public XlsxBaseAttr flip;
    public XlsxBaseAttr rotWithShape ;
    public CT_gsLst gsLst;
    public CT_lin lin;
    public CT_path path;
    public CT_tileRect tileRect;

    public CT_gradFill(){
        flip = null;
        rotWithShape = null;
        gsLst = null;
        lin = null;
        path = null;
        tileRect = null;
    }
    /**
     * Expects the reader on this element's START_ELEMENT; parsing happens immediately inside the
     * constructor.
     */
    public CT_gradFill(XMLStreamReader reader, XlsxBase parent)  {
        flip = null;
        rotWithShape = null;
        gsLst = null;
        lin = null;
        path = null;
        tileRect = null;
        setParent(parent, null);
        getElementData(reader);
    }

    @Override
    public void dispose() {
        gsLst = null;
        lin = null;
        path = null;
        tileRect = null;
    }

    @Override
    public boolean getElementData(XMLStreamReader reader){
        setOriginalNodeName(reader);
        // namespace 取得
        for(int i = 0 ; i< reader.getNamespaceCount(); ++i){
            String name = "xmlns";
            String prefix = reader.getNamespacePrefix(i);

            // For example, a declared prefix a yields the name xmlns:a, while a default namespace
            // stays plain xmlns.
            if(prefix != null && !prefix.equals("")){
                name = String.format("%s:%s" ,name, prefix);
            }

            learnAttribute(name ,reader.getNamespaceURI(i), null, false, -1);

        }

        for(int i = 0; i< reader.getAttributeCount(); ++i){
            String name = reader.getAttributeLocalName(i);

            // Switching on local name means a prefixed flip is still taken as flip; unmatched
            // attributes keep their prefix, as in r:id.
            switch (name){
                case "flip": {
                    this.GET_ELEMNTDATA_MACRO_ATTRIBUTES(flip = new XlsxBaseAttr(), reader, i);
                    break;
                }
                case "rotWithShape": {
                    this.GET_ELEMNTDATA_MACRO_ATTRIBUTES(rotWithShape = new XlsxBaseAttr(), reader, i);
                    break;
                }
                default : {
                    String prefix = reader.getAttributePrefix(i);

                    if(prefix != null && !prefix.equals("")){
                        name = String.format("%s:%s" ,prefix,name);
                    }

                    learnAttribute(name ,reader.getAttributeValue(i), null, false, -1);
                    break;
                }
            }
        }

        try {
            // Scanning starts at the event after this start tag: start tags are dispatched by
            // local name, and the first END_ELEMENT the loop sees ends it.
            int event = reader.next();
            while (reader.hasNext()) {

                if (event == START_ELEMENT) {
                    switch (reader.getLocalName()) {

                        case "gsLst":
                        case "a:gsLst":{
                            // Each recognised child replaces any earlier one of the same kind,
                            // because the field is reassigned on every match.
                            this.GET_ELEMNTDATA_MACRO_CHILD_NODE(gsLst = new CT_gsLst(), reader);
                            break;
                        }
                        case "lin":
                        case "a:lin":{
                            this.GET_ELEMNTDATA_MACRO_CHILD_NODE(lin = new CT_lin(), reader);
                            break;
                        }
                        case "path":
                        case "a:path":{
                            this.GET_ELEMNTDATA_MACRO_CHILD_NODE(path = new CT_path(), reader);
                            break;
                        }
                        case "tileRect":
                        case "a:tileRect":{
                            this.GET_ELEMNTDATA_MACRO_CHILD_NODE(tileRect = new CT_tileRect(), reader);
                            break;
                        }
                        default:{
                            // Unrecognised elements go through appendDefaultNodeList instead of
                            // being assigned to a field.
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
            // Children parsed before a stream error stay in their fields when false is returned.
            return false;
        }

        return true;
    }


}
