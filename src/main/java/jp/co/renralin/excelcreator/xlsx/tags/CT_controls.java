/*
 * Reads a controls element from a StAX reader. Namespace declarations and every attribute go to
 * learnAttribute, with the name written as "prefix:name" when a prefix exists. An AlternateContent
 * child is parsed into alternateContent, and any other child goes to appendDefaultNodeList.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_controls extends  CT_Choice {

    /**
     * Holds the last AlternateContent child read: a second one replaces the first, and the field
     * stays null if none appears.
     */
    public CT_AlternateContent alternateContent = null;

    public CT_controls(){}

    /**
     * The reader must be on this element's start tag, since StAX reports namespace and attribute
     * counts only there.
     */
    public CT_controls(XMLStreamReader xmlr, XlsxBase _parent){
       setParent(_parent, null);
       getElementData(xmlr);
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
            if((textvalue = xmlr.getAttributePrefix(i))!= null){
                if(!(textvalue.equals(""))){
                    // For example, prefix "r" with local name "id" is learned as "r:id".
                    attributeName = String.format("%s:%s",textvalue,attributeName);
                }
            }
            learnAttribute(attributeName, xmlr.getAttributeValue(i), null, false, -1);
        }
        try{
            int event;
           event = xmlr.next();
            while(xmlr.hasNext()) {
                if (event == XMLStreamConstants.END_ELEMENT) {
                    break;
                }
                else if (event == XMLStreamConstants.START_ELEMENT) {
                    //ここにサブタグを列挙する。
                    switch (xmlr.getLocalName()) {
                        case "mc:AlternateContent":
                        case "AlternateContent":
                            GET_ELEMNTDATA_MACRO_CHILD_NODE(alternateContent = new CT_AlternateContent(), xmlr);
                           break;
                        default:
                            appendDefaultNodeList(xmlr, null, -1, false);
                            break;
                    }
                }
                event = xmlr.next();
            }
        } catch (XMLStreamException e) {
            // On a parse error false is returned; attributes and children read before the error
            // stay in place.
            return false;
        }
        return true;
    }

}
