/*
 * Reads a cxnSp element from a StAX reader into a drawing node tagged XlsxDrawType.Connect. The
 * macro and fPublished attributes get their own fields, and the nvCxnSpPr, spPr and style children
 * are parsed into matching fields. Anything else goes to learnAttribute or appendDefaultNodeList.
 * dispose later drops the child nodes.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.enums.XlsxDrawType;

public class CT_cxnSp extends  XlsxBaseDraw{

public XlsxBaseAttr fPublished = null;
public XlsxBaseAttr macro = null;
public CT_nvCxnSpPr nvCxnSpPr = null;
public CT_spPr spPr = null;
public  CT_style style = null;


/**
 * Both constructors set optionParam to Connect first, so the draw type is fixed even when no XML
 * is parsed.
 */
public CT_cxnSp(){
    optionParam = XlsxDrawType.Connect;
}

public CT_cxnSp(XMLStreamReader xmlr, XlsxBase _parent){
     optionParam = XlsxDrawType.Connect;
setParent(_parent, null);
getElementData(xmlr);
}


/**
 * Clears only the three child-node fields; macro, fPublished and anything passed to learnAttribute
 * or appendDefaultNodeList are left as they are.
 */
public void dispose() {
    nvCxnSpPr = null;
    spPr = null;
    style = null;
}



    public boolean getElementData(XMLStreamReader xmlr){
        setOriginalNodeName(xmlr);
        String attributeName;
        int attrCount = xmlr.getNamespaceCount();
        String textvalue;
        int i;
        for(i = 0; i < attrCount; i++){
            attributeName = "xmlns";
            if((textvalue = xmlr.getNamespacePrefix(i))!=null){
                if(!(textvalue.equals(""))){
                    attributeName = attributeName + ":" +  textvalue;
                }
            }
            learnAttribute(attributeName, xmlr.getNamespaceURI(i), null, false, -1);
        }

        attrCount = xmlr.getAttributeCount();

        for(i = 0; i < attrCount; i++){
	    attributeName = xmlr.getAttributeLocalName(i);
            // macro and fPublished are matched by local name alone, so a prefixed form of either
            // still lands in its field without the prefix.
            switch(attributeName){
                case "macro":
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(macro = new XlsxBaseAttr(), xmlr, i);
                break;
                case "fPublished":
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(fPublished = new XlsxBaseAttr(), xmlr, i);
                break;
                default:{
                        if((textvalue = xmlr.getAttributePrefix(i))!=null){
                            if(!(textvalue.equals(""))){
                                 attributeName = String.format("%s:%s",textvalue,attributeName);
                            }
                        }
                    learnAttribute(attributeName, xmlr.getAttributeValue(i), null, false, -1);
                    break;}
            }
        }
        try{
            int event;
            // Each case pairs a prefixed and an unprefixed name for the same field; a repeated
            // child replaces the earlier one.
            event = xmlr.next();
            while(xmlr.hasNext()) {
                // The first END_ELEMENT at this level ends the loop, so child parsers must consume
                // their own end tags; running out of events also ends it and returns true.
                if (event == XMLStreamConstants.END_ELEMENT) {
                    break;
                }
                else if (event == XMLStreamConstants.START_ELEMENT) {
                    //ここにサブタグを列挙する。
                    switch (xmlr.getLocalName()) {
                        case "xdr:nvCxnSpPr":
                        case "nvCxnSpPr":
                            GET_ELEMNTDATA_MACRO_CHILD_NODE(nvCxnSpPr = new CT_nvCxnSpPr(), xmlr);
                          break;
                        case "xdr:spPr":
                        case "spPr":
                            GET_ELEMNTDATA_MACRO_CHILD_NODE(spPr = new CT_spPr(), xmlr);
                                    break;
                        case "xdr:style":
                        case "style":
                            GET_ELEMNTDATA_MACRO_CHILD_NODE(style = new CT_style(), xmlr);
                            break;
                            default:
                            appendDefaultNodeList(xmlr, null, -1, false);
                        break;
                    }
                }
                event = xmlr.next();
            }
        } catch (XMLStreamException e) {
            // False on a parse error; the draw type and any fields filled so far are kept.
            return false;
        }
        return true;
    }

}
