/*
 * Reads one dataValidation element from a StAX reader. Ten known attributes each go to their own
 * field, with operator stored in _operator. formula1, formula2 and the sqref-style children are
 * parsed into CT_formula and CT_xm_sqref nodes. Other attributes and children go to learnAttribute
 * and appendDefaultNodeList, and nodeValue is set from a local buffer once the loop ends.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_dataValidation extends XlsxBase {

    /**
     * Each attribute field stays null when its attribute is absent, so callers must check before
     * reading it; a repeated attribute replaces the earlier object.
     */
    public XlsxBaseAttr type = null;
    public XlsxBaseAttr _operator = null;
    public XlsxBaseAttr allowBlank = null;
    public XlsxBaseAttr showInputMessage = null;
    public XlsxBaseAttr showErrorMessage = null;
    public XlsxBaseAttr errorTitle = null;
    public XlsxBaseAttr error = null;
    public XlsxBaseAttr promptTitle = null;
    public XlsxBaseAttr prompt = null;

    /**
     * sqref read as an attribute is kept apart from the xm_sqref child node below.
     */
    public XlsxBaseAttr sqref = null;
    /**
     * formula1 accepts "x14:formula1" and "formula1", while formula2 only matches the plain name.
     */
    public CT_formula formula1 = null;
    public CT_formula formula2 = null;
    public CT_xm_sqref xm_sqref = null;

public CT_dataValidation() {

}
    
/**
 * The parent is set before parsing; the returned boolean is not kept, so a failed parse leaves a
 * partly filled node.
 */
public CT_dataValidation(XMLStreamReader xmlr, XlsxBase _parent) {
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
            // Matching is on local name alone; only names outside the ten listed get a prefix in
            // the default branch, so prefix "x" with local name "foo" is learned as "x:foo".
            switch(attributeName){
                case "allowBlank":
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(allowBlank = new XlsxBaseAttr(), xmlr, i);
                break;
                case "error":
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(error = new XlsxBaseAttr(), xmlr, i);
                break;
                case "errorTitle":
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(errorTitle = new XlsxBaseAttr(), xmlr, i);
                break;
                case "operator":
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(_operator = new XlsxBaseAttr(), xmlr, i);
                break;
                case "prompt":
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(prompt = new XlsxBaseAttr(), xmlr, i);
                break;
                case "promptTitle":
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(promptTitle = new XlsxBaseAttr(), xmlr, i);
                break;
                case "showErrorMessage":
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(showErrorMessage = new XlsxBaseAttr(), xmlr, i);
                break;
                case "showInputMessage":
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(showInputMessage = new XlsxBaseAttr(), xmlr, i);
                break;
                case "sqref":
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(sqref = new XlsxBaseAttr(), xmlr, i);
                break;
                case "type":
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(type = new XlsxBaseAttr(), xmlr, i);
                break;
                default:{
                    if((textvalue = xmlr.getAttributePrefix(i)) != null){
                        if(!(textvalue.equals(""))){
                             attributeName = String.format("%s:%s",textvalue,attributeName);
                        }
                    }
                    learnAttribute(attributeName, xmlr.getAttributeValue(i), null, false, -1);
                    break;}
            }
        }
        try{
            // The buffer is local, so each call starts with empty text.
            StringBuilder strbuf = new StringBuilder();
            int event;
          event = xmlr.next();
            // The first END_ELEMENT at this level ends the loop, so child parsers must consume
            // their own end tags; running out of events also ends it without error.
            while(xmlr.hasNext()) {
                if (event == XMLStreamConstants.END_ELEMENT) {
                    break;
                }
                else if(event == XMLStreamConstants.START_ELEMENT){
                     if(xmlr.hasText()){
                         strbuf.append(xmlr.getText());
                     }
                     else{
                          switch (xmlr.getLocalName()) {
                             case "x14:formula1":
                             case "formula1":
                                 GET_ELEMNTDATA_MACRO_CHILD_NODE(formula1 = new CT_formula(), xmlr);
                                 break;
                             case "formula2":
                                 GET_ELEMNTDATA_MACRO_CHILD_NODE(formula2 = new CT_formula(), xmlr);
                                 break;
                             // All of these spellings fill the same xm_sqref field. A repeat replaces
                             // the earlier node.
                             case "sqref":
                             case "xm:sqref":
                             case "xm_sqref":
                             case "xm:xm_sqref":
                                 GET_ELEMNTDATA_MACRO_CHILD_NODE(xm_sqref = new CT_xm_sqref(), xmlr);
                                 break;
                             default:
                                 appendDefaultNodeList(xmlr, null, -1, false);
                                 break;
                         }
                    }
                 }
               event = xmlr.next();
            }
            // Reached only when no XMLStreamException occurred, so after a failure nodeValue keeps
            // its earlier value.
            nodeValue = strbuf.toString();
        } catch (XMLStreamException e) {
            // False tells the caller that parsing stopped early; fields set before the error
            // remain.
            return false;
        }
        return true;
    }

}
