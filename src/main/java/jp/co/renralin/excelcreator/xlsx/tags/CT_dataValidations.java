/*
 * Reads a dataValidations container from a StAX reader. Namespace declarations and all its
 * attributes go to learnAttribute. Each dataValidation child, plain or x14-prefixed, becomes a new
 * CT_dataValidation handed to GET_ELEMNTDATA_MACRO_CHILD_ARRAY, and other children go to
 * appendDefaultNodeList.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_dataValidations extends XlsxBase {

public CT_dataValidations() {
}
/**
 * The reader must be on this element's start tag. Parsing runs until the end tag that closes the
 * loop, and a failure goes unreported because the result is dropped.
 */
public CT_dataValidations(XMLStreamReader xmlr, XlsxBase _parent) {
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
                     // Example: a declaration with prefix "x14" is learned as "xmlns:x14", and the
                     // default namespace as "xmlns".
                     attributeName = attributeName + ":" +  textvalue;
                }
            }
            learnAttribute(attributeName, xmlr.getNamespaceURI(i), null, false, -1);
        }

        attrCount = xmlr.getAttributeCount();

        for(i = 0; i < attrCount; i++){
            attributeName = xmlr.getAttributeLocalName(i);
            if((textvalue = xmlr.getAttributePrefix(i)) != null){
                if(!(textvalue.equals(""))){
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
                        case "dataValidation":
                        case "x14:dataValidation":
                            // A fresh node for each child means repeated dataValidation elements
                            // are all handed on rather than overwriting one field.
                            GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_dataValidation(), xmlr);
                        break;
                        default:
                                appendDefaultNodeList(xmlr, null, -1, false);
                          break;
                    }
                }
                event = xmlr.next();
            }
        } catch (XMLStreamException e) {
            return false;
        }
        return true;
    }

}
