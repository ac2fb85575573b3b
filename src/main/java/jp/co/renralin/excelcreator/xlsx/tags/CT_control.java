/*
 * Reads one control element from a StAX reader into a node. Namespace declarations and unlisted
 * attributes go to learnAttribute, and child elements go to appendDefaultNodeList. shapeId is kept
 * in its own field and also raises maxShapeId on the CT_worksheet found six parent links up.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_control extends CT_Choice {

    /**
     * Null until a shapeId attribute is read; each read replaces it with a new XlsxBaseAttr.
     */
    public XlsxBaseAttr shapeId = null;

public CT_control(){}

/**
 * The parent is linked before parsing because the shapeId step walks the parent chain; the boolean
 * from getElementData is dropped.
 */
public CT_control(XMLStreamReader xmlr, XlsxBase _parent){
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
            switch(attributeName){
                case "shapeId":
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(shapeId = new XlsxBaseAttr(), xmlr, i);
                    //次に書き込むときのマクロのshapeIDを確認する。
                    final int c = Integer.parseInt(xmlr.getAttributeValue(i));
                    // A failed cast or a null link in the parent chain falls into the empty catch,
                    // so the maximum is simply not updated. Example: with maxShapeId 1025, shapeId
                    // 1030 sets it to 1030, while shapeId 1020 leaves it at 1025.
                    try {
                        if (((CT_worksheet) parent.parent.parent.parent.parent.parent).maxShapeId < c) {
                            ((CT_worksheet) parent.parent.parent.parent.parent.parent).maxShapeId = c;
                        }
                    } catch (Exception e) {

                    }
                    break;
                default:
                    if((textvalue = xmlr.getAttributePrefix(i)) != null){
                        if(!(textvalue.equals(""))){
                            attributeName = String.format("%s:%s",textvalue,attributeName);
                        }
                    }
                    learnAttribute(attributeName, xmlr.getAttributeValue(i), null, false, -1);
                    break;
            }
        }
        try{
            int event;
           // The first END_ELEMENT seen here ends the loop, so every child handler must leave the
           // reader past its own end tag.
           event = xmlr.next();
            while(xmlr.hasNext()) {
                if (event == XMLStreamConstants.END_ELEMENT) {
                    break;
                }
                else if (event == XMLStreamConstants.START_ELEMENT) {
                    //ここにサブタグを列挙する。
                    switch (xmlr.getLocalName()) {
                        //xlsx各version固有のためのプラグインノードリストに登録される。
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
