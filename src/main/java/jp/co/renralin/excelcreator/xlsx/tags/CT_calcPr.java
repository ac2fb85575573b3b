/*
 * Reads the workbook's calculation-properties element, which has no child elements. Namespace
 * declarations and unrecognised attributes are recorded through learnAttribute. The twelve known
 * attributes are stored in their own fields, and a single read then moves past the closing tag.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_calcPr extends XlsxBase
{
/**
 * Each field below stays null unless its attribute was present. A field is replaced if the same
 * name appears twice.
 */
public XlsxBaseAttr	calcCompleted = null;
public XlsxBaseAttr	calcId = null;
public XlsxBaseAttr	calcMode = null;
public XlsxBaseAttr	calcOnSave = null;
public XlsxBaseAttr	concurrentCalc = null;
public XlsxBaseAttr	concurrentManualCount = null;
public XlsxBaseAttr	fullCalcOnLoad = null;
public XlsxBaseAttr	fullPrecision = null;
public XlsxBaseAttr	iterate = null;
public XlsxBaseAttr	iterateCount = null;
public XlsxBaseAttr	iterateDelta = null;
public XlsxBaseAttr	refMode = null;

public CT_calcPr(XMLStreamReader reader, XlsxBase parent) {
	setParent(parent, null);
	getElementData(reader);
}

public CT_calcPr(){
	
}

// 要素データ読み込み
@Override
public boolean getElementData(XMLStreamReader reader){
	setOriginalNodeName(reader);
	{   //ネームスペース取得
	    int nameSpaceCount = reader.getNamespaceCount();
	    for (int i = 0; i < nameSpaceCount; i++) {
			String attribute = "xmlns";
			String prefix;
			if((prefix = reader.getNamespacePrefix(i)) != null && !prefix.equals(""))attribute = attribute + ":" + prefix;
			learnAttribute(attribute, reader.getNamespaceURI(i), null, false, -1);
		}
    }

    {   //アトリビュート分ループ
         int atrributeCount = reader.getAttributeCount();
        for (int i = 0; i < atrributeCount; i++) {
			String attribute = reader.getAttributeLocalName(i);

			// The match is on the local name only, so a prefixed attribute with a known name also
			// fills the field. Matched cases continue, which skips the generic learnAttribute call
			// below.
			switch(attribute){
			case "calcCompleted": 
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( calcCompleted = new XlsxBaseAttr(), reader, i );
				continue;
			case "calcId": 
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( calcId = new XlsxBaseAttr(), reader, i );
				continue;
			case "calcMode": 
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( calcMode = new XlsxBaseAttr(), reader, i );
				continue;
			case "calcOnSave": 
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( calcOnSave = new XlsxBaseAttr(), reader, i );
				continue;
			case "concurrentCalc": 
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( concurrentCalc = new XlsxBaseAttr(), reader, i );
				continue;
			case "concurrentManualCount": 
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( concurrentManualCount = new XlsxBaseAttr(), reader, i );
				continue;
			case "fullCalcOnLoad": 
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( fullCalcOnLoad = new XlsxBaseAttr(), reader, i );
				continue;
			case "fullPrecision": 
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( fullPrecision = new XlsxBaseAttr(), reader, i );
				continue;
			case "iterate": 
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( iterate = new XlsxBaseAttr(), reader, i );
				continue;
			case "iterateCount": 
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( iterateCount = new XlsxBaseAttr(), reader, i );
				continue;
			case "iterateDelta": 
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( iterateDelta = new XlsxBaseAttr(), reader, i );
				continue;
			case "refMode": 
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( refMode = new XlsxBaseAttr(), reader, i );
				continue;
			// Unrecognised names fall through and are recorded with their prefix kept.
			default:
			}
			
			String prefix;
			if((prefix = reader.getAttributePrefix(i)) != null && !prefix.equals(""))attribute = String.format("%s:%s", prefix,attribute);
			learnAttribute(attribute, reader.getAttributeValue(i), null, false, -1);
		}
    }
    
    try {
		// One call to next is expected to reach END_ELEMENT, which assumes the element is empty.
		// Any content inside it is not read here.
		if(reader.hasNext()) reader.next();
	} catch (XMLStreamException e) {
		// A stream error while moving past the element reports failure.
		return false;
	} //END_ELEMENT を読み込む
    return true;

}



};
