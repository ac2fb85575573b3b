/*
 * Reads a cellStyles element and its cellStyle children from a StAX reader, and finds or appends
 * named cell styles by index. getElementData keeps the count attribute in a field, records other
 * attributes and namespace declarations by name, and hands cellStyle children and any other
 * elements to the base class lists. searchCellStyleNo fills searchTable from the main child list
 * when its size differs from the child count, searches it by style name through childCompare, and
 * on a miss builds a new cellStyle, appends it and marks the element modified. Because of that
 * mark, setElementData rewrites count from the child total.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import java.util.ArrayList;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.enums.SearchMode;
import jp.co.renralin.excelcreator.xlsx.xml.XlsxXml;

public class CT_cellStyles extends XlsxBase
{
	/**
	 * Holds the same CT_cellStyle objects as the main child list, kept in childCompare order by
	 * name so that searchCellStyleNo can binary-search it.
	 */
	public ArrayList searchTable = new ArrayList();
	public XlsxBaseAttr count = null;
	/**
	 * Highest internalxfId seen or assigned so far; -1 until a style is seen, so the first style
	 * created for an empty list gets 0.
	 */
	public int maxCellStyleId = -1;

	public CT_cellStyles()
	{
	}
	public CT_cellStyles(XMLStreamReader reader, XlsxBase parent)
	{
		setParent(parent, null);
		getElementData(reader);
	}
	/**
	 * After this, searchTable is null, so searchCellStyleNo must not be called again on this
	 * object.
	 */
	public void dispose()
	{
		searchTable.clear();
		searchTable = null;
	}
	public boolean getElementData(XMLStreamReader reader)
	{
		String attrName,attrPrefix;
		int i;

		setOriginalNodeName(reader);
		// Namespace declarations are recorded as ordinary attributes named xmlns or xmlns:prefix,
		// so they are written out again with the element.
		for (i = 0; i < reader.getNamespaceCount(); i++) {
			attrName = "xmlns";
			if ((attrPrefix = reader.getNamespacePrefix(i)) != null
			&& !attrPrefix.equals("")) {
				attrName += ":" + attrPrefix;
			}
			learnAttribute(attrName, reader.getNamespaceURI(i), null, false, -1);
		}
		for (i = 0; i < reader.getAttributeCount(); i++) {
			attrName = reader.getAttributeLocalName(i);
			attrPrefix = reader.getAttributePrefix(i);

			switch (attrName) {
			case "count":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(count = new XlsxBaseAttr(), reader, i);
				break;
			default:
				if (attrPrefix != null && !attrPrefix.equals("")) {
					attrName = String.format("%s:%s", attrPrefix, attrName);
				}
				learnAttribute(attrName, reader.getAttributeValue(i), null, false, -1);
				break;
			}
		}
		try {
			int eventType;

			eventType = reader.next();
			// The loop ends at the first END_ELEMENT it sees, which relies on each child handler
			// consuming its own subtree; text and other events are passed over.
			while (reader.hasNext()) {
				if (eventType == XMLStreamConstants.END_ELEMENT) {
					break;
				} else if (eventType == XMLStreamConstants.START_ELEMENT) {
					switch (reader.getLocalName()) {
					case "cellStyle":	/* CT_cellStyle[] */
						GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_cellStyle(), reader);
						break;
					default:
						appendDefaultNodeList(reader, null, -1, false);
						break;
					}
				}
				eventType = reader.next();
			}
		} catch (XMLStreamException e) {
			return false;
		}
		return true;
	}
	public boolean setElementData(XlsxXml xmlData, String ns)
	{
		// count is recomputed only after a change, e.g. one style added to two gives "3";
		// otherwise the value read from the file is left as it was.
		if (modify == true) {
			if (count == null)	count = new XlsxBaseAttr();
			count.value = String.valueOf( getMainChildCount() );
		}
		return setDefaultElementData(xmlData, ns);
	}
	/**
	 * Returns the main-list index of the style whose name matches the key, appending a new style
	 * when none does; returns -1 for a null key.
	 */
	public int searchCellStyleNo(CellStyleKey cellStyleKey)
	{
		CT_cellStyle key, cellStyle;
		int pos, count = getMainChildCount();

		/* セルスタイルがすべて登録されているかを確認する */
		if (count != searchTable.size() ) {
			for (int i=0; i<count; i++) {
				cellStyle = (CT_cellStyle) mainNodeList.get(i);
				// orgTblNo records each style's position in the main list, which is what a later
				// search returns, since searchTable's order differs from it.
				cellStyle.orgTblNo = i;
				sortedAddChild(cellStyle, searchTable);
				if (maxCellStyleId < cellStyle.internalxfId)
					maxCellStyleId = cellStyle.internalxfId;
			}
		}

		// A null key still fills the table first, so it can be used only to build searchTable.
		if (cellStyleKey == null)
			return -1;
		key = new CT_cellStyle();
		key.cellStyleKey = cellStyleKey;

		/* 既存のデータと一致するか確認する */
		pos = binarySearch(key, SearchMode.FindOnly, searchTable);
		if ( pos >= 0) {
			cellStyle = (CT_cellStyle) searchTable.get(pos);
			return cellStyle.orgTblNo;
		}
		/* 一致するセルスタイルが登録されていないので新たに登録する */
		cellStyle = new CT_cellStyle();
		cellStyle.xfId = new XlsxBaseAttr();
		cellStyle.name = new XlsxBaseAttr();
		cellStyle.setParent(this, "cellStyle");
		// The new style takes the next free internal id, one above the highest seen, e.g. 5 after
		// ids 0 to 4, and writes it as xfId.
		maxCellStyleId++;
		cellStyle.internalxfId = maxCellStyleId;
		cellStyle.xfId.value = String.valueOf(cellStyle.internalxfId);
		cellStyle.name.value = cellStyleKey.name;
		// count is the child total before the append, so it is the index the new style takes and
		// the value returned below.
		cellStyle.orgTblNo = count;

		/* name, xfIdの順に属性を登録する */
		cellStyle.learnAttribute("name",null, cellStyle.name, false, -1);
		cellStyle.learnAttribute("xfId",null, cellStyle.xfId, false, -1);

		// The key mirrors the written attributes, so childCompare sees the same name that will be
		// saved.
		cellStyle.cellStyleKey.xfId = cellStyle.internalxfId;
		cellStyle.cellStyleKey.name = cellStyle.name.value;

		// A negative value in the key means the attribute is left out of the new style.
		if (cellStyleKey.builtinId >= 0)
		{
			if (cellStyle.builtinId == null)
				cellStyle.builtinId = new XlsxBaseAttr();
			cellStyle.builtinId.value = String.valueOf(cellStyleKey.builtinId);
			cellStyle.learnAttribute("builtinId",null, cellStyle.builtinId, false, -1);
		}
		if (cellStyleKey.hidden >= 0)
		{
			if (cellStyle.hidden == null)
				cellStyle.hidden = new XlsxBaseAttr();
			cellStyle.hidden.value = String.valueOf(cellStyleKey.hidden);
			cellStyle.learnAttribute("hidden",null, cellStyle.hidden, false, -1);
		}
		if (cellStyleKey.iLevel >= 0)
		{
			if (cellStyle.iLevel == null)
				cellStyle.iLevel = new XlsxBaseAttr();
			cellStyle.iLevel.value = String.valueOf(cellStyleKey.iLevel);
			cellStyle.learnAttribute("iLevel",null, cellStyle.iLevel, false, -1);
		}
		// Marking the element modified makes setElementData recount the children on output.
		setModify();

		addChild(cellStyle, -1, null);
		sortedAddChild(cellStyle, searchTable);

		return count;
	}
	/**
	 * Orders styles by name with String.compareTo, e.g. "Good" before "Normal"; an element with an
	 * empty name returns 1, so it is never reported as equal to a key.
	 */
	public int childCompare(XlsxBase t1, XlsxBase t2)
	{
		int ret = 1;
		CT_cellStyle cellStyle = (CT_cellStyle) t1;
		CT_cellStyle key = (CT_cellStyle) t2;

		if (cellStyle.cellStyleKey.name.length() > 0)
		{
			ret = cellStyle.cellStyleKey.name.compareTo(key.cellStyleKey.name);
		}
		return ret;
	}
}
