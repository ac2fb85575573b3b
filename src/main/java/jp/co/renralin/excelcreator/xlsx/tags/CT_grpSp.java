/*
 * Parses a group-shape element, a drawing item that contains other drawing items. Constructing it
 * with a reader marks it as a Group draw type, sets the parent and runs getElementData. That
 * method stores namespace declarations and every attribute through learnAttribute, then reads
 * children until its end tag. The nvGrpSpPr and grpSpPr children become fields. The graphicFrame,
 * pic, sp, cxnSp and nested grpSp children are each built as a new object and passed to the array
 * routine, so any number of them can appear and a group inside a group is parsed by this same
 * class.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.enums.XlsxDrawType;

/**
 * Represents grpSp
 */
public class CT_grpSp extends XlsxBaseDraw {

    /**
     * Holds the object for the last grpSpPr child read, and stays null when the group has none.
     */
    public CT_grpSpPr grpSpPr = null;
    public CT_nvGrpSpPr nvGrpSpPr = null;


    public CT_grpSp() {
        // default constructor
        optionParam = XlsxDrawType.Group;
    }

    public CT_grpSp(XMLStreamReader parser,XlsxBase parent) {
        optionParam = XlsxDrawType.Group;
        this.setParent(parent,null);
        getElementData(parser);
    }

    @Override
    public void dispose() {

        this.grpSpPr = null;
        this.nvGrpSpPr = null;


    }

    @Override
    public boolean getElementData(XMLStreamReader parser) {

        this.setOriginalNodeName(parser);


        // Namespace declarations become xmlns or xmlns:prefix attribute entries with the URI as
        // the value.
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

            // No group attribute has its own field, so each one goes to learnAttribute, with its
            // prefix when it has one.
            switch (tmp) {


                default:

                    if ((tmpPrefix = parser.getAttributePrefix(iAttr)) != null && !tmpPrefix.equals(""))
                        debugStrTmp = String.format("%s:%s", tmpPrefix, debugStrTmp);

                    this.learnAttribute(debugStrTmp, parser.getAttributeValue(iAttr), null, false, -1);
                    break;
            }

        }

        try {
            int elementParserMode = parser.next();

            // The loop ends on the first END_ELEMENT, which must be the group's own end tag. Text
            // and other events that are not start tags are passed over.
            while (parser.hasNext() && elementParserMode != XMLStreamConstants.END_ELEMENT) {
                switch (elementParserMode) {
                    case XMLStreamConstants.START_ELEMENT:
                        String tmpName = parser.getLocalName();
                        String debugStrTmp = tmpName;
                        String tmp = debugStrTmp;

                        switch (tmp) {
                            case "xdr:nvGrpSpPr":
                            case "nvGrpSpPr":
                                this.GET_ELEMNTDATA_MACRO_CHILD_NODE(this.nvGrpSpPr = new CT_nvGrpSpPr(), parser);
                                break;

                            case "grpSpPr":
                            case "xdr:grpSpPr":
                                this.GET_ELEMNTDATA_MACRO_CHILD_NODE(this.grpSpPr = new CT_grpSpPr(), parser);
                                break;

                            case "graphicFrame":
                            case "xdr:graphicFrame":
                                // Shape children are not kept in fields. A fresh object is made
                                // per occurrence and handed to the array routine, so two pic
                                // elements yield two CT_pic objects.
                                this.GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_graphicFrame(), parser);
                                break;

                            case "pic":
                            case "xdr:pic":
                                this.GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_pic(), parser);
                                break;

                            case "sp":
                            case "xdr:sp":
                                this.GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_sp(), parser);
                                break;

                            case "cxnSp":
                            case "xdr:cxnSp":
                                this.GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_cxnSp(), parser);
                                break;

                            case "grpSp":
                            case "xdr:grpSp":
                                // A nested group gets a CT_grpSp of its own, so its shapes are
                                // collected by that inner object rather than by this one.
                                this.GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_grpSp(), parser);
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
            // Returns false at the first stream error, and children after it are not read.
            return false;
        }

        return true;
    }
}
