/*
 * Parses a graphic wrapper element that has no typed attributes. Namespace declarations and every
 * attribute are recorded generically, graphicData children are passed to the array helper as new
 * CT_graphicData objects, and anything else goes to the default node list.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import static javax.xml.stream.XMLStreamConstants.END_ELEMENT;
import static javax.xml.stream.XMLStreamConstants.START_ELEMENT;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_graphic extends XlsxBase {

    /**
     * Creates the node without reading any XML or attaching a parent.
     */
    public CT_graphic(){
    }

    public CT_graphic(XMLStreamReader reader, XlsxBase parent)  {
        setParent(parent, null);
        getElementData(reader);
    }

    @Override
    public boolean getElementData(XMLStreamReader reader){
        setOriginalNodeName(reader);
        // namespace 取得
        for(int i = 0 ; i< reader.getNamespaceCount(); ++i){
            String name = "xmlns";
            String prefix = reader.getNamespacePrefix(i);

            if(prefix != null && !prefix.equals("")){
                name = String.format("%s:%s" ,name, prefix);
            }

            learnAttribute(name ,reader.getNamespaceURI(i), null, false, -1);

        }

        // Unlike the typed tags, no attribute is pulled into a field; a prefixed one such as r:id
        // is stored under its full prefixed name.
        for(int i = 0; i< reader.getAttributeCount(); ++i){
            String name = reader.getAttributeLocalName(i);
            String prefix = reader.getAttributePrefix(i);

            if(prefix != null && !prefix.equals("")){
                name = String.format("%s:%s" ,prefix,name);
            }

            learnAttribute(name ,reader.getAttributeValue(i), null, false, -1);
        }

        try {
            // Reads from the event after the start tag until the loop meets an END_ELEMENT; a
            // stream error ends parsing with false.
            int event = reader.next();
            while (reader.hasNext()) {

                if (event == START_ELEMENT) {
                    switch (reader.getLocalName()) {

                        // Both the prefixed and the bare spelling are routed to the same child
                        // type.
                        case "a:graphicData":
                        case "graphicData" : {
                            this.GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_graphicData(), reader);
                            break;
                        }
                        default:{
                            appendDefaultNodeList(reader, null, -1, false);
                            break;
                        }
                    }
                }else if(event == END_ELEMENT ){
                    // 終了タグ時はここに達する
                    break;
                }
                event = reader.next();
            }
        }catch(XMLStreamException e){
            return false;
        }


        return true;
    }

}
