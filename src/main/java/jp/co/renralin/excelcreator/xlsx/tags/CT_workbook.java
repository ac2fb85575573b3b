/*
 * Holds a parsed workbook element. The conformance and name attributes and the bookViews, calcPr,
 * definedNames, fileVersion, sheets and workbookPr children are kept in fields, and all other
 * attributes and children are learned generically. setElementData lets definedNames write its own
 * data first, then returns the result of setDefaultElementData.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.XlsxBookData;
import jp.co.renralin.excelcreator.xlsx.xml.XlsxXml;
import jp.co.renralin.excelcreator.xlsx.xml.XmlsEntry;

//簡単なワークブックの例
//<?xml version="1.0" encoding="UTF-8" standalone="yes"?>
//<workbook>
//	<sheets>
//		<sheet name="SheetName" sheetId="1" r:id="rId1"></sheet>
//	</sheets>
//</workbook>


public class CT_workbook extends XlsxBase {
	//attribute情報
	public XlsxBaseAttr name = null;
	public XlsxBaseAttr conformance = null;

	//子要素のデータとノード名が違う場合、内部クラスを保持する親ノード
	public CT_bookViews bookViews = null;		// 0..1
	public CT_calcPr calcPr = null;				// 0..1
	public CT_definedNames definedNames = null;	// 0..1
	public CT_fileVersion fileVersion = null;	// 0..1
	public CT_sheets	sheets = null;
	public CT_workbookPr workbookPr = null;		// 0..1
	/**
	 * Nothing in this class assigns this field, including getElementData.
	 */
	public CT_Relationships workbookRelationships = null;	// 0..1

	/**
	 * Not assigned anywhere in this class.
	 */
	public XlsxBookData xlsxBookData = null;	// 自身のBook Data

	public CT_workbook(){
	}
	public CT_workbook(XMLStreamReader xmlR, XlsxBase parentNode){
		setParent(parentNode, null);
		getElementData(xmlR);
	}
	//明示的な破棄処理が必要な場合使う
	@Override
	public void dispose() {
		this.bookViews = null;
		this.calcPr = null;
		this.definedNames = null;
		this.workbookPr = null;
		this.fileVersion = null;
		this.sheets = null;
		this.workbookRelationships = null;
	}

	@Override
	public boolean getElementData(XMLStreamReader xmlR){
		//自身　情報保持
		setOriginalNodeName(xmlR);
		//Namespace取得
		int namespaceCount = xmlR.getNamespaceCount();
		for(int index = 0; index < namespaceCount; index++) {
			String attributeName = "xmlns";
			String namespaceName = xmlR.getNamespacePrefix(index);
			if(namespaceName==null || namespaceName.equals("")){
			}else {
				attributeName = String.format( "%s:%s",  attributeName, namespaceName);
			}
			String value = xmlR.getNamespaceURI(index);
			learnAttribute(attributeName, value, null, false, -1);
		}
		//属性値取得
		int attributeCount = xmlR.getAttributeCount();
		for(int index = 0; index < attributeCount; index++) {
			String localName = xmlR.getAttributeLocalName(index);
			// conformance and name get their own fields, while any other attribute, such as r:id,
			// is learned under its prefixed name.
			switch (localName) {
			case "conformance":
				this.conformance = new XlsxBaseAttr();
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.conformance, xmlR, index);
				break;
			case "name":
				this.name = new XlsxBaseAttr();
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.name, xmlR, index);
				break;
			default:
				String attributeName = localName;
				String prefix = xmlR.getAttributePrefix(index);
				if (prefix == null || prefix.equals("")) {
				} else {
					attributeName = String.format("%s:%s", prefix, attributeName);
				}
				learnAttribute(attributeName, xmlR.getAttributeValue(index), null, false, -1);
			}
		}
		//子ノード取得;
		try {
			// Parsing ends at the first END_ELEMENT, so every child handler must consume its own
			// end tag.
			int eventType = xmlR.next();
			while (xmlR.hasNext()) {
				if (eventType == XMLStreamReader.END_ELEMENT)
					break;
				switch (eventType) {
				case XMLStreamReader.START_ELEMENT:
					// Children are matched on the local name alone, with no prefixed alternatives
					// as in the drawing tags.
					switch (xmlR.getLocalName()) {
					case "bookViews":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(this.bookViews = new CT_bookViews(), xmlR);	//<bookViews>
						break;
					case "calcPr":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(this.calcPr = new CT_calcPr(), xmlR);		//<calcPr>
						break;
					case "definedNames":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(this.definedNames = new CT_definedNames(), xmlR);	//<definedNames>
						break;
					case "fileVersion":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(this.fileVersion = new CT_fileVersion(), xmlR);	//<fileVersion>
						break;
					case "sheets":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(this.sheets = new CT_sheets(), xmlR);		//<sheets>
						break;
					case "workbookPr":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(this.workbookPr = new CT_workbookPr(), xmlR);	//<workbookPr>
						break;
					default:	//Other Nodes
						appendDefaultNodeList(xmlR, null, -1, false/*Attribute*/);
						break;
					}
					break;
				}
				eventType = xmlR.next();
			}
		} catch (XMLStreamException e) {
			// On a stream error false is returned, and children parsed so far stay in their
			// fields.
			return false;
		}
		return true;
	}

	//固有外部要素　設定
	public boolean setElementData(XmlsEntry xmlsEntryBefore, XlsxXml xlsxXmlAfter, String xmlPath) {
		// definedNames gets only the target XML and path, and its own result is not checked; the
		// default write still runs when it is absent.
		if(definedNames!=null)
			definedNames.setElementData(xlsxXmlAfter, xmlPath);
		return setDefaultElementData(xmlsEntryBefore, xlsxXmlAfter, xmlPath);
	}

}
