/*
 * Parses a text-body-properties element into this node. Namespace declarations and unrecognised
 * attributes are recorded through learnAttribute, each of nineteen known attributes is stored in
 * its own field, the sp3d and scene3d children get typed objects, and any other child goes to
 * appendDefaultNodeList. The reader constructor sets the parent before it parses. dispose clears
 * only the two child references.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_bodyPr extends XlsxBase {
    /**
     * One field per known attribute, each null unless the parsed element carries it. In the
     * DrawingML schema, lIns, tIns, rIns and bIns are the left, top, right and bottom text insets.
     */
    public XlsxBaseAttr anchor = null;
    public XlsxBaseAttr anchorCtr = null;
    public XlsxBaseAttr bIns = null;
    public XlsxBaseAttr compatLnSpc = null;
    public XlsxBaseAttr forceAA = null;
    public XlsxBaseAttr fromWordArt = null;
    public XlsxBaseAttr horzOverflow = null;
    public XlsxBaseAttr lIns = null;
    public XlsxBaseAttr numCol = null;
    public XlsxBaseAttr rIns = null;
    public XlsxBaseAttr rot = null;
    public XlsxBaseAttr rtlCol = null;
    public XlsxBaseAttr spcCol = null;
    public XlsxBaseAttr spcFirstLastPara = null;
    public XlsxBaseAttr tIns = null;
    public XlsxBaseAttr upright = null;
    public XlsxBaseAttr vert = null;
    public XlsxBaseAttr vertOverflow = null;
    public XlsxBaseAttr wrap = null;

    /**
     * These typed children are kept apart from the default node list, so code that changes them
     * works through these fields.
     */
    public CT_sp3d sp3d = null;
    public CT_scene3d scene3d = null;
    public CT_bodyPr() {
    }
    public CT_bodyPr(XMLStreamReader reader, XlsxBase parent) {
        setParent(parent, null);
        getElementData(reader);
    }

    @Override
    public void dispose() {
        // The attribute fields are left as they are; only the two child node references are
        // released.
        sp3d = null;
        scene3d = null;
    }

    @Override
    public boolean getElementData(XMLStreamReader reader) {
        setOriginalNodeName(reader);
        // Each namespace declaration on the element is recorded as an attribute named "xmlns" or
        // "xmlns:" plus its prefix, because StAX does not list these among the attributes.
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
            String wk_name=attr_name;
            // For example, in an element with wrap="square", lIns="91440" and foo:x="1", wrap and
            // lIns fill their fields, while foo:x falls through to the default branch and is
            // recorded as "foo:x".
            switch (attr_name){
                case "anchor":{
                    // The field is assigned inside the argument, so it already refers to the new
                    // attribute object when the macro runs; a repeated attribute would replace the
                    // earlier one.
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(anchor = new XlsxBaseAttr(),reader, i);
                    continue;
                }
                case "anchorCtr":{
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(anchorCtr = new XlsxBaseAttr(),reader, i);
                    continue;
                }
                case "bIns":{
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(bIns = new XlsxBaseAttr(),reader, i);
                    continue;
                }
                case "compatLnSpc":{
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(compatLnSpc = new XlsxBaseAttr(),reader, i);
                    continue;
                }
                case "forceAA":{
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(forceAA = new XlsxBaseAttr(),reader, i);
                    continue;
                }
                case "fromWordArt":{
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(fromWordArt = new XlsxBaseAttr(),reader, i);
                    continue;
                }
                case "horzOverflow":{
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(horzOverflow = new XlsxBaseAttr(),reader, i);
                    continue;
                }
                case "lIns":{
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(lIns = new XlsxBaseAttr(),reader, i);
                    continue;
                }
                case "numCol":{
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(numCol = new XlsxBaseAttr(),reader, i);
                    continue;
                }
                case "rIns":{
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(rIns = new XlsxBaseAttr(),reader, i);
                    continue;
                }
                case "rot":{
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(rot = new XlsxBaseAttr(),reader, i);
                    continue;
                }
                case "rtlCol":{
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(rtlCol = new XlsxBaseAttr(),reader, i);
                    continue;
                }
                case "spcCol":{
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(spcCol = new XlsxBaseAttr(),reader, i);
                    continue;
                }
                case "spcFirstLastPara":{
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(spcFirstLastPara = new XlsxBaseAttr(),reader, i);
                    continue;
                }
                case "tIns":{
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(tIns = new XlsxBaseAttr(),reader, i);
                    continue;
                }
                case "upright":{
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(upright = new XlsxBaseAttr(),reader, i);
                    continue;
                }
                case "vert":{
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(vert = new XlsxBaseAttr(),reader, i);
                    continue;
                }
                case "vertOverflow":{
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(vertOverflow = new XlsxBaseAttr(),reader, i);
                    continue;
                }
                case "wrap":{
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(wrap = new XlsxBaseAttr(),reader, i);
                    continue;
                }
                default:{
                    // Only unrecognised attributes reach this branch, so nothing is recorded
                    // twice, both as a field and as a learned attribute.
                    String  wk_prefix=reader.getAttributePrefix(i);
                    if(wk_prefix != null && (! wk_prefix.equals(""))) {
                        wk_name = String.format("%s:%s", wk_prefix, wk_name);
                    }
                    learnAttribute(wk_name, reader.getAttributeValue(i), null,false,-1);
                    break;
                }
            }
        }
        try {
            // Reading starts at the event after this start tag and stops at the first END_ELEMENT
            // seen, so each child's handling must leave the reader on that child's own end tag.
            // Otherwise the loop would stop inside the child and leave this element's end tag
            // unread.
            for (int event = reader.next(); reader.hasNext() && event != XMLStreamReader.END_ELEMENT; event = reader.next()) {
                switch (event) {
                    case XMLStreamReader.START_ELEMENT: {

                        String eleNameStart = reader.getLocalName();
                        switch (eleNameStart) {
                            // The bare and "a:"-prefixed names route to the same field.
                            case "sp3d":
                            case "a:sp3d":{
                                GET_ELEMNTDATA_MACRO_CHILD_NODE(sp3d = new CT_sp3d(), reader);
                                continue;
                            }
                            case "scene3d":
                            case "a:scene3d":{
                                GET_ELEMNTDATA_MACRO_CHILD_NODE(scene3d = new CT_scene3d(), reader);
                                continue;
                            }

                            default: {
                                // Children without a typed field are still kept through
                                // appendDefaultNodeList, which receives the reader positioned on
                                // the child.
                                appendDefaultNodeList(reader,null,-1,false);
                                continue;
                            }
                        }
                    }
                }
            }
        }catch (XMLStreamException e) {
            // A stream error makes parsing stop with false, keeping the fields already filled; the
            // reader constructor does not check this result.
            return false;
        }

        return  true;
    }

}
