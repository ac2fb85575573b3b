/*
 * Parses one graphicFrame drawing element from a StAX reader into an object tree. The
 * reader-taking constructor marks the object as a GraphicFrame draw item, links it to its parent,
 * then calls getElementData. That method records namespace declarations and attributes, keeps the
 * macro attribute in its own field, and walks child events until the element's end tag. The
 * graphic, nvGraphicFramePr and xfrm children become typed objects held in fields, and any other
 * child element goes to the default node list.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.enums.XlsxDrawType;

/**
 * Represents graphicFrame
 */
public class CT_graphicFrame extends XlsxBaseDraw {

    /**
     * Set only when the start tag carries a macro attribute; otherwise it stays null.
     */
    public XlsxBaseAttr macro = null;


    public CT_graphic graphic = null;
    public CT_nvGraphicFramePr nvGraphicFramePr = null;
    public CT_xfrm xfrm = null;




    /**
     * Builds an empty frame with the draw type fixed but with no parent and no parsed content.
     */
    public CT_graphicFrame() {
        // default constructor
        optionParam = XlsxDrawType.GraphicFrame;
    }

    public CT_graphicFrame(XMLStreamReader parser,XlsxBase parent) {
        optionParam = XlsxDrawType.GraphicFrame;
        this.setParent(parent,null);
        getElementData(parser);
    }

    @Override
    public void dispose() {




        this.graphic = null;
        this.nvGraphicFramePr = null;
        this.xfrm = null;


    }

    @Override
    public boolean getElementData(XMLStreamReader parser) {

        this.setOriginalNodeName(parser);


        // Each namespace declaration on the start tag is stored as an attribute named xmlns for
        // the default namespace or xmlns:prefix otherwise, so a declaration of prefix a becomes
        // xmlns:a with its URI as the value.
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
                case "macro":
                    this.GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.macro = new XlsxBaseAttr(), parser, iAttr);
                    break;

                default:

                    // An unrecognised attribute keeps its prefix, so r:id is stored as r:id rather
                    // than id, while an unprefixed one keeps its bare local name.
                    if ((tmpPrefix = parser.getAttributePrefix(iAttr)) != null && !tmpPrefix.equals(""))
                        debugStrTmp = String.format("%s:%s", tmpPrefix, debugStrTmp);

                    this.learnAttribute(debugStrTmp, parser.getAttributeValue(iAttr), null, false, -1);
                    break;
            }

        }

        try {
            // The first next() moves past this element's start tag. The loop then stops at the
            // first END_ELEMENT it meets, which is this element's own end tag only if each child
            // handler below leaves the reader at its child's end tag.
            int elementParserMode = parser.next();

            while (parser.hasNext() && elementParserMode != XMLStreamConstants.END_ELEMENT) {
                // Events other than START_ELEMENT, such as text or comments, match no case and are
                // skipped.
                switch (elementParserMode) {
                    case XMLStreamConstants.START_ELEMENT:
                        String tmpName = parser.getLocalName();
                        String debugStrTmp = tmpName;
                        String tmp = debugStrTmp;

                        switch (tmp) {
                            case "a:graphic":
                            case "graphic":
                                // If graphic occurs more than once, the field keeps the object
                                // made for the last one.
                                this.GET_ELEMNTDATA_MACRO_CHILD_NODE(this.graphic = new CT_graphic(), parser);
                                break;

                            case "xdr:nvGraphicFramePr":
                            case "nvGraphicFramePr":
                                this.GET_ELEMNTDATA_MACRO_CHILD_NODE(this.nvGraphicFramePr = new CT_nvGraphicFramePr(), parser);
                                break;

                            case "xdr:xfrm":
                            case "xfrm":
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
            // A stream error ends parsing at once and returns false, and fields already filled
            // keep their values.
            return false;
        }

        return true;
    }
}
