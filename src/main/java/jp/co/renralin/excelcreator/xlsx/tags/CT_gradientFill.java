/*
 * Parses a gradient-fill element whose six attributes (bottom, degree, left, right, top, type) are
 * each kept in a field, while stop children are handed to the array helper instead of a field.
 * Namespace declarations and unknown attributes are recorded generically, and unknown children go
 * to the default node list. The reader constructor sets the parent and then parses at once.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import static javax.xml.stream.XMLStreamConstants.END_ELEMENT;
import static javax.xml.stream.XMLStreamConstants.START_ELEMENT;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_gradientFill extends XlsxBase {

    public XlsxBaseAttr bottom;
    public XlsxBaseAttr degree;
    public XlsxBaseAttr left ;
    public XlsxBaseAttr right;
    public XlsxBaseAttr top;
    public XlsxBaseAttr type;

    /**
     * getElementData does not fill this field: it passes each stop element to
     * GET_ELEMNTDATA_MACRO_CHILD_ARRAY as a fresh object. Only dispose touches the field
     * afterwards.
     */
    public CT_stop stop;

    public CT_gradientFill(){
        bottom = null;
        degree = null;
        left = null;
        right = null;
        top = null;
        type = null;
        stop = null;
    }
    public CT_gradientFill(XMLStreamReader reader, XlsxBase parent)  {
        bottom = null;
        degree = null;
        left = null;
        right = null;
        top = null;
        type = null;
        stop = null;
        setParent(parent, null);
        getElementData(reader);
    }

    @Override
    public void dispose() {

        stop = null;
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

            // Attributes are chosen by local name, so their order in the tag does not matter, and
            // a name matched twice keeps the last value read.
            switch (name){
                case "top": {
                    this.GET_ELEMNTDATA_MACRO_ATTRIBUTES(top = new XlsxBaseAttr(), reader, i);
                    break;
                }
                case "right": {
                    this.GET_ELEMNTDATA_MACRO_ATTRIBUTES(right = new XlsxBaseAttr(), reader, i);
                    break;
                }
                case "left": {
                    this.GET_ELEMNTDATA_MACRO_ATTRIBUTES(left = new XlsxBaseAttr(), reader, i);
                    break;
                }
                case "bottom": {
                    this.GET_ELEMNTDATA_MACRO_ATTRIBUTES(bottom = new XlsxBaseAttr(), reader, i);
                    break;
                }
                case "degree": {
                    this.GET_ELEMNTDATA_MACRO_ATTRIBUTES(degree = new XlsxBaseAttr(), reader, i);
                    break;
                }
                case "type":{
                    this.GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.type = new XlsxBaseAttr(), reader, i);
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
            // The loop begins on the event after the start tag and stops at the first END_ELEMENT
            // it sees. Text and other events are passed over by the next() at the bottom.
            int event = reader.next();
            while (reader.hasNext()) {

                if (event == START_ELEMENT) {
                    switch (reader.getLocalName()) {

                        // Only the bare name stop is matched here, unlike the child cases in the
                        // other tags, which also list a prefixed form.
                        case "stop":{
                            this.GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_stop(), reader);
                            break;
                        }
                        default:{
                            // Any other child element is kept in the default node list with no
                            // typed field.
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
            // A stream error leaves the attributes already read in place and reports false.
            return false;
        }

        return true;
    }


}
