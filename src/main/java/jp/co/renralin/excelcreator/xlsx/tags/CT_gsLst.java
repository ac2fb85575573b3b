/*
 * Parses a gradient stop list. It records namespace declarations and every attribute through
 * learnAttribute, then reads child elements until its end tag. Each gs child is built as a new
 * CT_gs and handed to the array routine, so the stops are kept as a sequence rather than in
 * fields, and other children go to the default node list. The class has no fields and uses the
 * inherited dispose.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Represents gsLst
 */
public class CT_gsLst extends XlsxBase {


    /**
     * Creates an empty list with no parent, and nothing is read.
     */
    public CT_gsLst() {
    }

    public CT_gsLst(XMLStreamReader parser,XlsxBase parent) {
        this.setParent(parent,null);
        getElementData(parser);
    }



    @Override
    public boolean getElementData(XMLStreamReader parser) {

        this.setOriginalNodeName(parser);


        for (int iNamespaces = 0, lengthNamespaces = parser.getNamespaceCount(); iNamespaces < lengthNamespaces; iNamespaces++) {
            String debugStrTmp = "xmlns";
            String tmpPrefix = null;

            if ((tmpPrefix = parser.getNamespacePrefix(iNamespaces)) != null && !tmpPrefix.equals(""))
                debugStrTmp = String.format("%s:%s", debugStrTmp, tmpPrefix);

            this.learnAttribute(debugStrTmp, parser.getNamespaceURI(iNamespaces), null, false, -1);
        }

        for (int iAttr = 0, lengthAttr = parser.getAttributeCount(); iAttr < lengthAttr; iAttr++) {
            String debugStrTmp = parser.getAttributeLocalName(iAttr);
            String tmpPrefix = null;
            String tmp = debugStrTmp;

            switch (tmp) {


                default:

                    if ((tmpPrefix = parser.getAttributePrefix(iAttr)) != null && !tmpPrefix.equals(""))
                        debugStrTmp = String.format("%s:%s", tmpPrefix, debugStrTmp);

                    this.learnAttribute(debugStrTmp, parser.getAttributeValue(iAttr), null, false, -1);
                    break;
            }

        }

        try {
            // For an empty gsLst element, the first next() already returns END_ELEMENT, so the
            // loop never runs and the method returns true with no stops.
            int elementParserMode = parser.next();

            while (parser.hasNext() && elementParserMode != XMLStreamConstants.END_ELEMENT) {
                switch (elementParserMode) {
                    case XMLStreamConstants.START_ELEMENT:
                        String tmpName = parser.getLocalName();
                        String debugStrTmp = tmpName;
                        String tmp = debugStrTmp;

                        switch (tmp) {
                            case "gs":
                            case "a:gs":
                                // One new CT_gs is created per gs element, in the order the reader
                                // meets them, so three gs children produce three CT_gs objects.
                                this.GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_gs(), parser);
                                break;


                            default:
                                this.appendDefaultNodeList(parser, null, -1, false);
                                break;
                        }
                        break;
                }
                elementParserMode = parser.next();
            }
        } catch (XMLStreamException e) {
            // Returns false on a stream error, and stops read before the error have already been
            // passed to the array routine.
            return false;
        }

        return true;
    }
}
