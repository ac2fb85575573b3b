/*
 * Parses a graphicData element. Its uri attribute is stored in a field, while other attributes and
 * namespace declarations are recorded generically. Chart children are handed to the array helper
 * as new CT_chart objects, other child elements are appended to the default node list, and
 * scanning stops at the first END_ELEMENT the loop sees.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import static javax.xml.stream.XMLStreamConstants.END_ELEMENT;
import static javax.xml.stream.XMLStreamConstants.START_ELEMENT;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_graphicData extends XlsxBase {

    /**
     * Holds the uri attribute when present and stays null otherwise.
     */
    public XlsxBaseAttr uri;

    public CT_graphicData(){
        uri = null;
    }

    public CT_graphicData(XMLStreamReader reader, XlsxBase parent)  {
        uri = null;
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

        for(int i = 0; i< reader.getAttributeCount(); ++i){
            String name = reader.getAttributeLocalName(i);

            // Only uri is matched by local name; any other attribute keeps its prefix when
            // recorded, so prefix r and name id give r:id.
            switch (name){
                case "uri": {
                    this.GET_ELEMNTDATA_MACRO_ATTRIBUTES(uri = new XlsxBaseAttr(), reader, i);
                    break;
                }
                default:{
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
            // Start tags are dispatched by local name; events that are neither start nor end tags
            // are skipped by the next() at the foot of the loop.
            int event = reader.next();
            while (reader.hasNext()) {

                if (event == START_ELEMENT) {
                    switch (reader.getLocalName()) {

                        case "chart":
                        case "c:chart": {
                            this.GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_chart(), reader);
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
            // A stream error returns false, keeping the uri and any children read so far.
            return false;
        }
        return true;
    }

}
