/*
 * Holds the workbook's list of fill elements and hands out fill indexes without duplicates.
 * getElementData reads the count attribute and each fill child. searchFillNo lazily builds
 * searchTable, a copy of the fills sorted by CT_fill.compare. It binary-searches that copy for a
 * FillKey and returns the matching fill's list index, or appends a new fill built from the key.
 * setElementData rewrites count from the child total, but only after a modification.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import java.util.ArrayList;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.enums.SearchMode;
import jp.co.renralin.excelcreator.xlsx.xml.XlsxXml;

public class CT_fills extends XlsxBase
{
	/**
	 * Raw list of CT_fill sorted by childCompare, kept in step with the main child list by
	 * searchFillNo.
	 */
	public ArrayList searchTable = new ArrayList();
	
	public XlsxBaseAttr count = null;	// unsignedInt

	public CT_fills()
	{
		super();
	}

	public CT_fills(XMLStreamReader reader, XlsxBase super_)
	{
		super();
		this.setParent(super_, null);

		this.getElementData(reader);
	}

	@Override
	public void dispose()
	{
		// Only the search table is released here.
		searchTable.clear();
		searchTable = null;
	}

	@Override
	public boolean getElementData(XMLStreamReader reader)
	{
		this.setOriginalNodeName(reader);

		// 名前空間チェック
		int count = reader.getNamespaceCount();
		for (int i = 0; i < count; i++) {
			String keyPath = "xmlns";
			String prefix = reader.getNamespacePrefix(i);
			if (prefix != null) {
				if (!prefix.equals("")) {
					keyPath += ":" + prefix;
				}
			}
			String uri = reader.getNamespaceURI(i);
			this.learnAttribute(keyPath, uri, null, false, -1);
		}

		// 属性
		count = reader.getAttributeCount();
		for (int i = 0; i < count; i++) {
			String localName = reader.getAttributeLocalName(i);

			switch(localName) {

				case "count":	// unsignedInt
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.count = new XlsxBaseAttr(), reader, i); 
					break;

				default:
					String prefix = reader.getAttributePrefix(i);
					if (prefix == null || prefix.equals("")) {
					} else {
						localName = String.format("%s:%s", prefix, localName);
					}
					this.learnAttribute(localName, reader.getAttributeValue(i), null, false, -1);
					break;
			}
		}


		try {
			// Returns true at the first END_ELEMENT at this level, the closing tag of fills.
			for(int x=reader.next(); reader.hasNext(); x=reader.next())
			{
				if(x == XMLStreamReader.START_ELEMENT)
				{
					String localName = reader.getLocalName();
					switch(localName)
					{
						case "fill":
							GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_fill(), reader);
							break;

						default:
							this.appendDefaultNodeList(reader, null, -1, false);
							break;
						
					}

				}
				
				else if(x == XMLStreamReader.END_ELEMENT)
				{
					return true;
				}
			}

		} catch(XMLStreamException e) {
			return false;
		}
		
		return true;
	
	}

	@Override
	public boolean setElementData(XlsxXml xml, String child_text)
	{
		// The count is recomputed only when modified; otherwise the text read from the file is
		// written back. For example, 2 fills read plus 1 added gives "3".
		if (this.modify) {
			if(this.count == null) this.count = new XlsxBaseAttr();
			this.count.value = String.valueOf(this.getMainChildCount());
		}
		
		return super.setDefaultElementData(xml, child_text);
	}

	/**
	 * Returns the main-list index of the fill whose key equals ref, appending one when none
	 * matches.
	 */
	public int searchFillNo(FillKey ref)
	{
		int len = this.getMainChildCount();
		// A size mismatch triggers the rebuild. For example, with 2 parsed fills and an empty
		// table, both fills get orgTblNo 0 and 1 and are inserted in key order.
		if (len != searchTable.size()) {
			// リビルドが必要、もしくは更新があるかもしれない
			for (int i=0; i<len; i++) {
				CT_fill font = (CT_fill)mainNodeList.get(i);
				font.orgTblNo = i;
				
				this.sortedAddChild(font, searchTable);
			}
		}
		// A null key still triggers the rebuild but returns -1.
		if (ref == null) return -1;
		
		// Throwaway probe that carries only the key for the binary search.
		CT_fill findFill = new CT_fill();
		findFill.fillKey = ref;

		int no;
		if((no=this.binarySearch(findFill, SearchMode.FindOnly, searchTable)) >= 0) {
			CT_fill font = (CT_fill)searchTable.get(no);
			return font.orgTblNo;
		} else {
			// 挿入
			findFill = new CT_fill();
			// The caller's FillKey object itself becomes the stored key, so it must not be changed
			// afterwards or the table's sort order no longer holds.
			findFill.fillKey = ref;
			findFill.setParent(this, "fill");
			
			// One key can produce several children, one for each of these fields that is positive.
			if (findFill.fillKey.attr.patternType > 0) {
				findFill.patternFill = findFill.createPatternFill(findFill.fillKey.attr);
			}
			if (findFill.fillKey.attr.gradientFillType > 0) {
				findFill.gradientFill = findFill.createGradientFill(findFill.fillKey.attr);
			}
			if (findFill.fillKey.attr.imageId > 0) {
				findFill.imageFill = findFill.createImageFill(findFill.fillKey.attr);
			}
			
			// The new fill goes to the end of the main list. With 3 existing fills it gets index
			// 3, which is also the len returned below.
			findFill.orgTblNo = len;
			
			this.setModify();
			
			// Adding to both lists keeps their sizes equal, so the next call skips the rebuild.
			this.addChild(findFill, -1, null);
			
			this.sortedAddChild(findFill, searchTable);
		}

		return len;
	}

	@Override
	public int childCompare(XlsxBase obj1, XlsxBase obj2)
	{
		// Table order therefore follows the fillKey fields in CT_fill.compare.
		return CT_fill.compare((CT_fill)obj1, (CT_fill)obj2);
	}


}
