/*
 * Parses the properties element of a group shape: the bwMode attribute, an optional transform and
 * the group's fill. getElementData first stores namespace declarations and unrecognised attributes
 * through learnAttribute and keeps bwMode in its own field. It then reads child elements until its
 * end tag. The noFill, solidFill, gradFill, blipFill and xfrm children each become an object in
 * the matching field, and anything else goes to the default node list. Unlike the group and frame
 * classes, it extends XlsxBase directly and sets no draw type.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Represents grpSpPr
 */
public class CT_grpSpPr extends XlsxBase {

    /**
     * Null unless the start tag has a bwMode attribute.
     */
    public XlsxBaseAttr bwMode = null;


    /**
     * Parsed with the generic base class, so a non-null value only means that a noFill child was
     * present.
     */
    public XlsxBase noFill = null;
    public CT_gradFill gradFill = null;
    public CT_solidFill solidFill = null;
    public CT_xfrm xfrm = null;
    public CT_blipFill blipFill = null;




    /**
     * Makes an empty object with no parent, and nothing is parsed.
     */
    public CT_grpSpPr() {
    }

    public CT_grpSpPr(XMLStreamReader parser,XlsxBase parent) {
        this.setParent(parent,null);
        getElementData(parser);
    }

    @Override
    public void dispose() {




        this.noFill = null;
        this.gradFill = null;
        this.solidFill = null;
        this.xfrm = null;
        this.blipFill = null;


    }

    @Override
    public boolean getElementData(XMLStreamReader parser) {

        this.setOriginalNodeName(parser);


        // Each declaration becomes xmlns or xmlns:prefix, with its URI as the value.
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
                case "bwMode":
                    this.GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.bwMode = new XlsxBaseAttr(), parser, iAttr);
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

            // Stops at the first END_ELEMENT, relying on each child handler to leave the reader at
            // that child's end tag. Events that are not start tags are skipped.
            while (parser.hasNext() && elementParserMode != XMLStreamConstants.END_ELEMENT) {
                switch (elementParserMode) {
                    case XMLStreamConstants.START_ELEMENT:
                        String tmpName = parser.getLocalName();
                        String debugStrTmp = tmpName;
                        String tmp = debugStrTmp;

                        // Each fill kind has its own field, and setting one does not clear the
                        // others, so if solidFill and gradFill both appear, both fields end up
                        // set. A repeated kind keeps only its last object.
                        switch (tmp) {
                            case "xdr:noFill":
                            case "noFill":
                                this.GET_ELEMNTDATA_MACRO_CHILD_NODE(this.noFill = new XlsxBase(), parser);
                                break;

                            case "solidFill":
                            case "xdr:solidFill":
                                this.GET_ELEMNTDATA_MACRO_CHILD_NODE(this.solidFill = new CT_solidFill(), parser);
                                break;

                            case "blipFill":
                            case "xdr:blipFill":
                                this.GET_ELEMNTDATA_MACRO_CHILD_NODE(this.blipFill = new CT_blipFill(), parser);
                                break;

                            case "gradFill":
                            case "xdr:gradFill":
                                this.GET_ELEMNTDATA_MACRO_CHILD_NODE(this.gradFill = new CT_gradFill(), parser);
                                break;

                            case "xfrm":
                            case "xdr:xfrm":
                                this.GET_ELEMNTDATA_MACRO_CHILD_NODE(this.xfrm = new CT_xfrm(), parser);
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
            // A stream error returns false, and fields set before it stay set.
            return false;
        }

        return true;
    }
}
