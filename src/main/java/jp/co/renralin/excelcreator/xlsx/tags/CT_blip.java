/*
 * Parses one picture-reference element from a StAX reader into this node. Namespace declarations
 * and unrecognised attributes are recorded through learnAttribute, the embed, link and cstate
 * attributes get their own fields, and every child element is handed to appendDefaultNodeList. The
 * reader constructor sets the parent before parsing, and any field whose attribute the element
 * lacks stays null.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_blip extends XlsxBase {
    /**
     * Each field stays null unless the parsed element carries the matching attribute or a caller
     * fills it in, as CT_blipFill.createBlip does for m_xmlns_r and r_embed.
     */
    public XlsxBaseAttr cstate = null;
    public XlsxBaseAttr r_embed = null;
    public XlsxBaseAttr r_link = null;
    public XlsxBaseAttr m_xmlns_r = null;
    public CT_blip() {
    }
    public CT_blip(XMLStreamReader reader, XlsxBase parent) {
        setParent(parent, null);
        getElementData(reader);
    }
    @Override
    public boolean getElementData(XMLStreamReader reader) {
        setOriginalNodeName(reader);
        // StAX does not report namespace declarations as attributes, so each one is recorded here
        // as an attribute: a default namespace becomes "xmlns" and a prefix p becomes "xmlns:p".
        int cnt_ns = reader.getNamespaceCount() ;
        for (int i = 0; i < cnt_ns; i++) {
            String wk_name="xmlns";
            String  wk_prefix=reader.getNamespacePrefix(i);
            if(wk_prefix != null && (! wk_prefix.equals(""))) {
                wk_name = String.format("%s:%s", wk_name, wk_prefix);
            }
            learnAttribute(wk_name,reader.getNamespaceURI(i),null,false,-1);
        }
        int cnt_attr = reader.getAttributeCount() ;
        for (int i = 0 ; i < cnt_attr ; i++){
            String attr_name = reader.getAttributeLocalName(i);
            // The prefixed and bare spellings of a name fill the same field.
            switch (attr_name){
                case "r:embed":
                case "embed":
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(r_embed = new XlsxBaseAttr(),reader, i);
                    continue;
                case "r:link":
                case "link":
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(r_link = new XlsxBaseAttr(),reader, i);
                    continue;
                case "cstate":
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(cstate = new XlsxBaseAttr(),reader, i);
                    continue;
                default:{
                    String wk_name =attr_name;
                    String  wk_prefix=reader.getAttributePrefix(i);
                    if(wk_prefix != null && (! wk_prefix.equals(""))) {
                        // The prefix is put back in front of the local name so the attribute keeps
                        // its qualified form; for example, prefix "mc" and local name "Ignorable"
                        // are recorded as "mc:Ignorable".
                        wk_name = String.format("%s:%s", wk_prefix, wk_name);
                    }
                    learnAttribute(wk_name, reader.getAttributeValue(i), null,false,-1);
                    break;
                }
            }
        }
        try {
            // The loop starts at the event after this start tag and stops at the first END_ELEMENT
            // it meets, so handling a child must leave the reader on that child's own end tag or
            // the loop would end early.
            for (int event = reader.next(); reader.hasNext() && event != XMLStreamReader.END_ELEMENT; event = reader.next()) {
                switch (event) {
                    case XMLStreamReader.START_ELEMENT: {
                        String eleNameStart = reader.getLocalName();
                        switch (eleNameStart) {
                            default: {
                                appendDefaultNodeList(reader,null,-1,false);
                                continue;
                            }
                        }
                    }
                }
            }
        }catch (XMLStreamException e) {
            // A stream error ends parsing with false and leaves whatever was read so far; the
            // reader constructor ignores this result.
            return false;
        }

        return  true;
    }
}
