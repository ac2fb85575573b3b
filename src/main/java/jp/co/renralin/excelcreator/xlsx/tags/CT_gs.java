/*
 * Parses one gradient stop: its pos and corresponds attributes and the colour element it holds.
 * getElementData records namespace declarations and other attributes through learnAttribute and
 * keeps pos and corresponds in their own fields. It then reads child elements up to its end tag
 * and files each colour element under the field for that colour kind. Five of the six colour kinds
 * are built as CT_schemeClr, and scrgbClr alone gets CT_scrgbClr. CT_gsLst builds one of these
 * objects for each gs child it reads.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Represents gs
 */
public class CT_gs extends XlsxBase {

    /**
     * Both attribute fields are XlsxBaseAttr holders, and each stays null when its attribute is
     * absent from the start tag.
     */
    public XlsxBaseAttr pos = null;
    public XlsxBaseAttr corresponds = null;


    /**
     * The hslClr, prstClr, srgbClr and sysClr contents are all held in CT_schemeClr objects, as
     * the parse switch below builds them that way.
     */
    public CT_schemeClr hslClr = null;
    public CT_schemeClr prstClr = null;
    public CT_schemeClr schemeClr = null;
    public CT_scrgbClr scrgbClr = null;
    public CT_schemeClr srgbClr = null;
    public CT_schemeClr sysClr = null;




    public CT_gs() {
    }

    public CT_gs(XMLStreamReader parser,XlsxBase parent) {
        this.setParent(parent,null);
        getElementData(parser);
    }

    @Override
    public void dispose() {



        this.hslClr = null;
        this.prstClr = null;
        this.schemeClr = null;
        this.scrgbClr = null;
        this.srgbClr = null;
        this.sysClr = null;


    }

    @Override
    public boolean getElementData(XMLStreamReader parser) {

        this.setOriginalNodeName(parser);


        // Namespace declarations are stored as xmlns or xmlns:prefix entries with their URIs as
        // values.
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

            // A pos or corresponds attribute fills its own field. Any other attribute is stored by
            // learnAttribute under its prefixed name, for example r:id.
            switch (tmp) {
                case "pos":
                    this.GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.pos = new XlsxBaseAttr(), parser, iAttr);
                    break;

                case "corresponds":
                    this.GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.corresponds = new XlsxBaseAttr(), parser, iAttr);
                    break;

                default:

                    if ((tmpPrefix = parser.getAttributePrefix(iAttr)) != null && !tmpPrefix.equals(""))
                        debugStrTmp = String.format("%s:%s", tmpPrefix, debugStrTmp);

                    this.learnAttribute(debugStrTmp, parser.getAttributeValue(iAttr), null, false, -1);
                    break;
            }

        }

        try {
            int elementParserMode = parser.next();

            // Reading stops at the first END_ELEMENT, which is the stop's own end tag provided
            // each colour handler consumes its child completely.
            while (parser.hasNext() && elementParserMode != XMLStreamConstants.END_ELEMENT) {
                switch (elementParserMode) {
                    case XMLStreamConstants.START_ELEMENT:
                        String tmpName = parser.getLocalName();
                        String debugStrTmp = tmpName;
                        String tmp = debugStrTmp;

                        // The field is chosen by the child's local name. A stop holding both
                        // schemeClr and srgbClr would set both fields, and a repeated kind keeps
                        // the last object made.
                        switch (tmp) {
                            case "hslClr":
                            case "a:hslClr":
                                this.GET_ELEMNTDATA_MACRO_CHILD_NODE(this.hslClr = new CT_schemeClr(), parser);
                                break;

                            case "a:prstClr":
                            case "prstClr":
                                this.GET_ELEMNTDATA_MACRO_CHILD_NODE(this.prstClr = new CT_schemeClr(), parser);
                                break;

                            case "schemeClr":
                            case "a:schemeClr":
                                this.GET_ELEMNTDATA_MACRO_CHILD_NODE(this.schemeClr = new CT_schemeClr(), parser);
                                break;

                            case "scrgbClr":
                            case "a:scrgbClr":
                                this.GET_ELEMNTDATA_MACRO_CHILD_NODE(this.scrgbClr = new CT_scrgbClr(), parser);
                                break;

                            case "a:srgbClr":
                            case "srgbClr":
                                this.GET_ELEMNTDATA_MACRO_CHILD_NODE(this.srgbClr = new CT_schemeClr(), parser);
                                break;

                            case "a:sysClr":
                            case "sysClr":
                                this.GET_ELEMNTDATA_MACRO_CHILD_NODE(this.sysClr = new CT_schemeClr(), parser);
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
            // A stream error returns false, and colours read before it remain in their fields.
            return false;
        }

        return true;
    }
}
