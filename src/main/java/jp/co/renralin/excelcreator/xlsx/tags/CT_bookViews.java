/*
 * Parses a workbook-views container from a StAX reader. Namespace declarations and all attributes
 * are recorded through learnAttribute, since this node has no attribute fields. Each workbookView
 * child is built as a CT_workbookView, and any other child goes to appendDefaultNodeList.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_bookViews extends XlsxBase {
    public CT_bookViews() {

    }
    public CT_bookViews(XMLStreamReader reader, XlsxBase parent) {
        setParent(parent, null);
        getElementData(reader);
    }
    @Override
    public boolean getElementData(XMLStreamReader reader) {
        setOriginalNodeName(reader);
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
        // Every attribute takes the default path, and a prefix, when present, is kept in front of
        // the local name, as in "p:name".
        for (int i = 0 ; i < cnt_attr ; i++){
            String attr_name = reader.getAttributeLocalName(i);
            String wk_name=attr_name;
            String  wk_prefix=reader.getAttributePrefix(i);
            if(wk_prefix != null && (! wk_prefix.equals(""))) {
                wk_name = String.format("%s:%s", wk_prefix, wk_name);
            }
            learnAttribute(wk_name, reader.getAttributeValue(i), null,false,-1);
            continue;
        }
        try {

            for (int event = reader.next(); reader.hasNext() && event != XMLStreamReader.END_ELEMENT; event = reader.next()) {

                switch (event) {
                    case XMLStreamReader.START_ELEMENT: {
                        String eleNameStart = reader.getLocalName();
                        switch (eleNameStart) {

                            case "workbookView": {
                                // No field holds the new CT_workbookView, so it is kept only by
                                // whatever the macro does with it.
                                GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_workbookView(), reader);

                                // Both breaks leave the two switches and then fall to the loop's
                                // next event, which has the same effect as the continue in the
                                // default branch.
                                break;
                            }
                            default: {
                                appendDefaultNodeList(reader,null,-1,false);
                                continue;
                            }
                        }
                        break;
                    }
                }
            }

        }catch (XMLStreamException e) {
            // A stream error ends parsing with false; the reader constructor ignores the result.
            return false;
        }

        return  true;
    }
}
