/*
 * Reads a cell-style element, which has no child content. The xfId, name, hidden, iLevel and
 * builtinId attributes go into their own fields, and other attributes are recorded through
 * learnAttribute. After moving past the closing tag, the values are copied into cellStyleKey as
 * numbers and a name, ready for comparing styles.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_cellStyle extends XlsxBase
{
public XlsxBaseAttr	hidden = null;
public XlsxBaseAttr	iLevel = null;
public XlsxBaseAttr	name = null;
public XlsxBaseAttr	xfId = null;
public XlsxBaseAttr	builtinId = null;
/**
 * Not set while reading, so it stays -1 until other code assigns it.
 */
public int orgTblNo = -1;
/**
 * Stays 0 when xfId is absent, and cellStyleKey.xfId is then 0 as well.
 */
public int internalxfId = 0;
public CellStyleKey cellStyleKey = new CellStyleKey();

public CT_cellStyle() {
	
}

public CT_cellStyle(XMLStreamReader reader, XlsxBase parent) {
	setParent(parent,null);
	getElementData(reader);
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

			switch(attribute){
			case "xfId": 
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( xfId = new XlsxBaseAttr(), reader, i );
				continue;
			case "name": 
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( name = new XlsxBaseAttr(), reader, i );
				continue;
			// The known names are matched on the local name, and each match skips the generic
			// recording below.
			case"hidden": 
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( hidden = new XlsxBaseAttr(), reader, i );
				continue;
			case "iLevel": 
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( iLevel = new XlsxBaseAttr(), reader, i );
				continue;
			case "builtinId": 
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( builtinId = new XlsxBaseAttr(), reader, i );
				continue;
			default:
			}
			String prefix;
			if((prefix = reader.getAttributePrefix(i)) != null && !prefix.equals(""))attribute = String.format("%s:%s", prefix,attribute);
			learnAttribute(attribute, reader.getAttributeValue(i), null, false, -1);
		}
	}

    // 要素がないので end element は次なので空読み
    try {
		// A single read is expected to reach END_ELEMENT because the element carries no children.
		if(reader.hasNext()) reader.next();
	} catch (XMLStreamException e) {
		return false;
	} //END_ELEMENT を読み込む

    // キークラスへ値を保存
	if(XlsxBaseAttr.isValid(xfId)){internalxfId = Integer.parseInt(xfId.value);}
	// Written unconditionally, so a missing xfId still resets the key to 0.
	cellStyleKey.xfId = internalxfId;	// 数値格納
	if(XlsxBaseAttr.isValid(name)){cellStyleKey.name = name.value;}
	// Accepts "true" or "false" as 1 or 0, and parses anything else as an integer, so "1" gives 1.
	// A non-numeric value makes Integer.parseInt throw NumberFormatException.
	if(XlsxBaseAttr.isValid(hidden)){cellStyleKey.hidden = "true".equals(hidden.value) ? 1 : "false".equals(hidden.value) ? 0 : Integer.parseInt(hidden.value);}
	if(XlsxBaseAttr.isValid(iLevel)){cellStyleKey.iLevel = Integer.parseInt(iLevel.value);}
	// Like iLevel, builtinId is parsed with Integer.parseInt and throws NumberFormatException on
	// text that is not a number.
	if(XlsxBaseAttr.isValid(builtinId)){cellStyleKey.builtinId = Integer.parseInt(builtinId.value);}
    return true;
}

};
