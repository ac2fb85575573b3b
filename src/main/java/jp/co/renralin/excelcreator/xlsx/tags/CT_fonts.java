/*
 * Holds the fonts element of a stylesheet: its count attribute and its font children in document
 * order. searchFontNo maps a FontKey to a font index, reusing a matching font found by binary
 * search over searchTable or appending a new font built from the key. setElementData rewrites
 * count before output when the collection was modified. Each font's orgTblNo keeps its child
 * position while searchTable holds the same fonts in childCompare order.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import java.util.ArrayList;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.enums.SearchMode;
import jp.co.renralin.excelcreator.xlsx.schema.ST_FontScheme;
import jp.co.renralin.excelcreator.xlsx.schema.ST_UnderlineValues;
import jp.co.renralin.excelcreator.xlsx.schema.ST_VerticalAlignRun;
import jp.co.renralin.excelcreator.xlsx.xml.XlsxXml;

public class CT_fonts extends XlsxBase {

	/**
	 * Ordered view of the font children used by binarySearch; it is filled in searchFontNo, so it
	 * stays empty after parsing until the first lookup.
	 */
	public ArrayList searchTable;

	public XlsxBaseAttr count;

	public CT_fonts() {
		searchTable = new ArrayList();
		count = null;
	}

	public CT_fonts(XMLStreamReader readerXml, XlsxBase parent) {
		this();
		setParent(parent, null);
		getElementData(readerXml);
	}

	@Override
	public void dispose() {
		searchTable.clear();
		searchTable = null;
	}

	@Override
	public boolean getElementData(XMLStreamReader reader) {
		setOriginalNodeName(reader);

		String rawName = null;
		int namespaceCount = reader.getNamespaceCount();
		for (int i = 0; i < namespaceCount; i++) {
			rawName = "xmlns";
			String prefix = reader.getNamespacePrefix(i);
			if (prefix != null && prefix.equals("") == false) {
				rawName += ":" + prefix;
			}
			learnAttribute(rawName, reader.getNamespaceURI(i), null, false, -1);
		}

		// count gets its own field; any other attribute is kept under prefix:name, or its bare
		// local name when there is no prefix.
		int attrCount = reader.getAttributeCount();
		for (int i = 0; i < attrCount; i++) {
			String r = reader.getAttributeLocalName(i);
			String attr = r;
			switch (r) {
			case "count":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(count = new XlsxBaseAttr(), reader, i);
				break;
			default:
				String prefix = reader.getAttributePrefix(i);
				if (prefix != null && prefix.equals("") == false) {
					attr = String.format("%s:%s", prefix, attr);
				}
				learnAttribute(attr, reader.getAttributeValue(i), null, false, -1);
				break;
			}
		}

		try {
			int event = reader.next();
			while (reader.hasNext() && event != XMLStreamConstants.END_ELEMENT) {
				String localName;
				if (event == XMLStreamConstants.START_ELEMENT) {
					localName = reader.getLocalName();
					switch (localName) {
					case "font":
						GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_font(), reader);
						break;
					default:
						appendDefaultNodeList(reader, null, -1, false);
						break;
					}
				}
				event = reader.next();
			}

		} catch (XMLStreamException e) {
			return false;
		}

		return true;
	}

	@Override
	public boolean setElementData(XlsxXml writerXml, String nodeName) {

		// When modified, count is recomputed from the child count, e.g. after searchFontNo appends
		// a fourth font it becomes "4".
		if (modify) {
			if (count == null) {
				count = new XlsxBaseAttr();
			}
			count.value = String.valueOf(getMainChildCount());
		}

		return setDefaultElementData(writerXml, nodeName);
	}

	/**
	 * Returns the child index of the font matching fontKey, creating and appending one when no
	 * match exists; returns -1 for a null key or an empty name.
	 */
	public int searchFontNo(FontKey fontKey) {
		CT_font ptr;
		int pos;
		int cnt;
		// Each font child gets orgTblNo set to its position and is inserted into searchTable
		// whenever the child count and table size differ.
		if ((cnt = getMainChildCount()) != searchTable.size()) {
			for (int i = 0; i < cnt; i++) {
				ptr = (CT_font) mainNodeList.get(i);
				ptr.orgTblNo = i;
				sortedAddChild(ptr, searchTable);
			}
		}

		// Empty names are rejected before any search, so childCompare never sees an empty probe
		// name here.
		if (fontKey == null) {
			return -1;
		}
		if (fontKey.name.length() <= 0) {
			return -1;
		}

		// A throwaway font carrying only the key serves as the probe for binarySearch.
		ptr = new CT_font();
		ptr.fontKey = fontKey;

		if ((pos = binarySearch(ptr, SearchMode.FindOnly, searchTable)) >= 0) {
			ptr = (CT_font) searchTable.get(pos);
			return ptr.orgTblNo;
		}

		ptr = new CT_font();
		ptr.fontKey = fontKey;
		ptr.setParent(this, "font");

		// Only nonzero parts of the key become child elements, e.g. a key with b=0 and i=1 yields
		// an i element and no b element.
		if (ptr.fontKey.attr.sz > 0) {
			ptr.sz = ptr.create_has_val_only("sz", String.valueOf(ptr.fontKey.attr.sz));
		}

		if (ptr.fontKey.attr.col.validFlgs != 0) {
			ptr.color = ptr.createColor(ptr.fontKey.attr.col, null);
		}

		if (ptr.fontKey.name.length() > 0) {
			ptr.name = ptr.create_has_val_only("name", ptr.fontKey.name);
		}

		if (ptr.fontKey.attr.family > 0) {
			ptr.family = ptr.create_has_val_only("family",
					String.valueOf(ptr.fontKey.attr.family));
		}

		if (ptr.fontKey.attr.charset > 0) {
			ptr.charset = ptr.create_has_val_only("charset",
					String.valueOf(ptr.fontKey.attr.charset));
		}

		if (ptr.fontKey.attr.scheme > 0) {
			ptr.scheme = ptr.create_has_val_only("scheme",
					ST_FontScheme.getName(ptr.fontKey.attr.scheme));
		}

		if (ptr.fontKey.attr.b > 0) {
			ptr.b = ptr.create_has_val_only("b", null);
		}

		// u of 1 is written as a bare u element, which getElementData reads back as 1; larger
		// values are written by their ST_UnderlineValues name.
		if (ptr.fontKey.attr.u > 0) {
			ptr.u = ptr.create_has_val_only("u",
					ptr.fontKey.attr.u <= 1 ? null
							: ST_UnderlineValues.getName(ptr.fontKey.attr.u));
		}

		if (ptr.fontKey.attr.i > 0) {
			ptr.i = ptr.create_has_val_only("i", null);
		}

		if (ptr.fontKey.attr.vertAlign > 0) {
			ptr.vertAlign = ptr.create_has_val_only("vertAlign",
					ST_VerticalAlignRun.getName(ptr.fontKey.attr.vertAlign));
		}

		if (ptr.fontKey.attr.condense > 0) {
			ptr.condense = ptr.create_has_val_only("condense", null);
		}

		if (ptr.fontKey.attr.extend > 0) {
			ptr.extend = ptr.create_has_val_only("extend", null);
		}

		if (ptr.fontKey.attr.outline > 0) {
			ptr.outline = ptr.create_has_val_only("outline", null);
		}

		if (ptr.fontKey.attr.shadow > 0) {
			ptr.shadow = ptr.create_has_val_only("shadow", null);
		}

		if (ptr.fontKey.attr.strike > 0) {
			ptr.strike = ptr.create_has_val_only("strike", null);
		}

		// The new font takes index cnt, one past the last existing child, e.g. with 3 fonts it
		// becomes index 3 and that is returned.
		ptr.orgTblNo = cnt;

		setModify();
		addChild(ptr, -1, null);

		sortedAddChild(ptr, searchTable);

		return cnt;
	}

	@Override
	public int childCompare(XlsxBase a, XlsxBase b) {
		CT_font ptrA = (CT_font) a;
		CT_font ptrB = (CT_font) b;
		if (ptrB.fontKey.name.length() <= 0) {
			return 1;
		}
		return CT_font.compare(ptrA, ptrB);
	}

}
