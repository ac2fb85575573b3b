/*
 * Parses a picture-fill element into this node and also builds new fill parts for output. Parsing
 * records namespace declarations and unrecognised attributes through learnAttribute, stores dpi
 * and rotWithShape in fields, and gives the blip, srcRect, stretch and tile children their own
 * typed objects. Any other child goes to appendDefaultNodeList. createBlip and createStretch each
 * build a fresh child, make this node its parent, append it to the default node list and then call
 * setModify.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawValue;

public class CT_blipFill extends XlsxBase {
    public XlsxBaseAttr dpi = null;
    public XlsxBaseAttr rotWithShape = null;
    public CT_blip blip = null;
    public CT_stretch stretch = null;
    public CT_COMMON_has_rect_only srcRect = null;
    public CT_tile tile = null;
    public CT_blipFill() {
    }
    public CT_blipFill(XMLStreamReader reader, XlsxBase parent) {
        setParent(parent, null);
        getElementData(reader);
    }

    @Override
    public void dispose() {
        blip = null;
        srcRect = null;
        stretch = null;
        tile = null;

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
        for (int i = 0 ; i < cnt_attr ; i++){
            String attr_name = reader.getAttributeLocalName(i);
            // wk_name is set before the switch so the default branch only has to add a prefix when
            // there is one.
            String wk_name=attr_name;
            switch (attr_name){
                case "dpi":{
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(dpi = new XlsxBaseAttr(),reader, i);
                    continue;
                }
                case "rotWithShape":{
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(rotWithShape = new XlsxBaseAttr(),reader, i);
                    continue;
                }
                default:{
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
            for (int event = reader.next(); reader.hasNext() && event != XMLStreamReader.END_ELEMENT; event = reader.next()) {
                switch (event) {
                    case XMLStreamReader.START_ELEMENT: {
                        String eleNameStart = reader.getLocalName();
                        switch (eleNameStart) {
                            case "blip":
                            case "a:blip":{
                                // The assignment inside the argument stores the new child in the
                                // field before the macro receives it, so a second blip element
                                // would replace the first in this field.
                                GET_ELEMNTDATA_MACRO_CHILD_NODE(blip = new CT_blip(), reader);
                                continue;
                            }
                            case "srcRect":
                            case "a:srcRect":{
                                GET_ELEMNTDATA_MACRO_CHILD_NODE(srcRect = new CT_COMMON_has_rect_only(), reader);
                                continue;
                            }
                            case "stretch":
                            case "a:stretch":{
                                GET_ELEMNTDATA_MACRO_CHILD_NODE(stretch = new CT_stretch(), reader);
                                continue;
                            }
                            case "tile":
                            case "a:tile":{
                                GET_ELEMNTDATA_MACRO_CHILD_NODE(tile = new CT_tile(), reader);
                                continue;
                            }
                            default: {
                                // Any child not matched above is passed, together with the reader,
                                // to appendDefaultNodeList.
                                appendDefaultNodeList(reader,null,-1,false);
                                continue;
                            }

                        }
                    }
                }
            }
        }catch (XMLStreamException e) {
            return false;
        }

        return  true;
    }
    /**
     * Builds a blip that carries the relationships namespace and the r:embed value "rId0". The
     * blip field is not set here, so a caller that needs the new node must keep the returned
     * object.
     */
    public CT_blip createBlip(String name, XlsxDrawValue pos){
        CT_blip ct_blip = new CT_blip();
        ct_blip.m_xmlns_r = new XlsxBaseAttr();
        ct_blip.r_embed = new XlsxBaseAttr();
        ct_blip.setParent(this,name);

        // The call passes no reader and the built object itself, so the ready-made node is added
        // instead of being parsed from a stream.
        appendDefaultNodeList(null,ct_blip,-1,false);

        // Each value is set before its attribute object is given to learnAttribute with a null
        // string value, so the recorded attribute already holds its value.
        ct_blip.m_xmlns_r.value="http://schemas.openxmlformats.org/officeDocument/2006/relationships";
        ct_blip.learnAttribute("xmlns:r",null,ct_blip.m_xmlns_r,false,-1);
        ct_blip.r_embed.value="rId0";
        ct_blip.learnAttribute("r:embed",null,ct_blip.r_embed,false,-1);
        setModify();

        return ct_blip;
    }
    public CT_stretch createStretch(String name, XlsxDrawValue pos){
        CT_stretch ct_stretch = new CT_stretch();


        ct_stretch.setParent(this,name);
        appendDefaultNodeList(null,ct_stretch,-1,false);
        // Unlike createBlip, this method fills the child's own field by building its a:fillRect
        // and passing pos on to that builder.
        ct_stretch.fillRect = ct_stretch.createFillRect("a:fillRect",pos);

        setModify();

        return ct_stretch;
    }

}
