/*
 * Reads one font element of a stylesheet into typed child fields, then condenses them into a
 * FontKey that CT_fonts uses to compare and look up fonts. The reading constructor sets the parent
 * and parses at once, and getElementData fills the fields before deriving fontKey, so fontKey
 * reflects the XML only after a successful parse. compare orders two fonts field by field over
 * that key. create_has_val_only builds single-val children when a font is made from a key rather
 * than read.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.schema.ST_FontScheme;
import jp.co.renralin.excelcreator.xlsx.schema.ST_UnderlineValues;
import jp.co.renralin.excelcreator.xlsx.schema.ST_VerticalAlignRun;

public class CT_font extends XlsxBase {

	public CT_COMMON_has_val_only b;
	public CT_COMMON_has_val_only charset;
	public CT_color color;
	public CT_COMMON_has_val_only condense;
	public CT_COMMON_has_val_only extend;
	public CT_COMMON_has_val_only family;
	public CT_COMMON_has_val_only i;
	public CT_COMMON_has_val_only name;
	public CT_COMMON_has_val_only outline;
	public CT_COMMON_has_val_only scheme;
	public CT_COMMON_has_val_only shadow;
	public CT_COMMON_has_val_only strike;
	public CT_COMMON_has_val_only sz;
	public CT_COMMON_has_val_only u;
	public CT_COMMON_has_val_only vertAlign;

	/**
	 * Index of this font among the parent's font children, -1 until CT_fonts.searchFontNo assigns
	 * it; lookups return this value, not the position in the sorted search table.
	 */
	public int orgTblNo;
	/**
	 * Summary of the parsed children used for ordering and lookup; fonts created from a key
	 * replace this object with that key.
	 */
	public FontKey fontKey;

	public CT_font() {
		b = null;
		charset = null;
		color = null;
		condense = null;
		extend = null;
		family = null;
		i = null;
		name = null;
		outline = null;
		scheme = null;
		shadow = null;
		strike = null;
		sz = null;
		u = null;
		vertAlign = null;
		orgTblNo = -1;
		fontKey = new FontKey();
	}

	/**
	 * The reader should be on the font start element, since getElementData takes the node name and
	 * namespace declarations from the current event before moving on.
	 */
	public CT_font(XMLStreamReader readerXml, XlsxBase parent) {
		this();
		setParent(parent, null);
		getElementData(readerXml);
	}

	@Override
	public void dispose() {
		b = null;
		charset = null;
		color = null;
		condense = null;
		extend = null;
		family = null;
		i = null;
		name = null;
		outline = null;
		scheme = null;
		shadow = null;
		strike = null;
		sz = null;
		u = null;
		vertAlign = null;
	}

	@Override
	public boolean getElementData(XMLStreamReader reader) {
		setOriginalNodeName(reader);

		String rawName = null;
		// Namespace declarations are recorded as attributes named xmlns or xmlns:prefix, e.g.
		// prefix x gives xmlns:x, and an empty or null prefix gives plain xmlns.
		int namespaceCount = reader.getNamespaceCount();
		for (int i = 0; i < namespaceCount; i++) {
			rawName = "xmlns";
			String prefix = reader.getNamespacePrefix(i);
			if (prefix != null && prefix.equals("") == false) {
				rawName += ":" + prefix;
			}
			learnAttribute(rawName, reader.getNamespaceURI(i), null, false, -1);
		}

		try {
			int event = reader.next();
			// The loop stops at the first END_ELEMENT it meets, so it ends on this element's own
			// end only if each child handler leaves the reader past that child's content.
			while (reader.hasNext() && event != XMLStreamConstants.END_ELEMENT) {
				String localName;
				if (event == XMLStreamConstants.START_ELEMENT) {
					localName = reader.getLocalName();
					// A repeated child overwrites its field, so the field holds the last
					// occurrence; unrecognised children go to the default node list.
					switch (localName) {
					case "b":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(b = new CT_COMMON_has_val_only(), reader);
						break;
					case "charset":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(charset = new CT_COMMON_has_val_only(), reader);
						break;
					case "color":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(color = new CT_color(), reader);
						break;
					case "condense":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(condense = new CT_COMMON_has_val_only(), reader);
						break;
					case "extend":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(extend = new CT_COMMON_has_val_only(), reader);
						break;
					case "family":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(family = new CT_COMMON_has_val_only(), reader);
						break;
					case "i":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(this.i = new CT_COMMON_has_val_only(), reader);
						break;
					case "name":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(name = new CT_COMMON_has_val_only(), reader);
						break;
					case "outline":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(outline = new CT_COMMON_has_val_only(), reader);
						break;
					case "scheme":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(scheme = new CT_COMMON_has_val_only(), reader);
						break;
					case "shadow":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(shadow = new CT_COMMON_has_val_only(), reader);
						break;
					case "strike":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(strike = new CT_COMMON_has_val_only(), reader);
						break;
					case "sz":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(sz = new CT_COMMON_has_val_only(), reader);
						break;
					case "u":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(u = new CT_COMMON_has_val_only(), reader);
						break;
					case "vertAlign":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(vertAlign = new CT_COMMON_has_val_only(), reader);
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

		// Derivation runs only after the whole element is read; a stream error returns false above
		// and leaves fontKey untouched.
		if (name != null) {
			fontKey.name = name.val.value;
		}
		if (charset != null) {
			// Integer.parseInt throws NumberFormatException for a non-numeric val, and only
			// XMLStreamException is caught in this method.
			fontKey.attr.charset = Integer.parseInt(charset.val.value);
		}
		if (sz != null) {
			fontKey.attr.sz = Double.parseDouble(sz.val.value);
		}
		if (family != null) {
			fontKey.attr.family = Integer.parseInt(family.val.value);
		}
		// a boolean element without a valid val counts as set
		if (b != null) {
			// For example <b/> gives 1, <b val="1"/> or val="true" gives 1, and <b val="0"/> or
			// val="false" gives 0.
			if (XlsxBaseAttr.isValid(b.val) == false) {
				fontKey.attr.b = 1;
			} else if ("true".equals(b.val.value) || "1".equals(b.val.value)) {
				fontKey.attr.b = 1;
			} else {
				fontKey.attr.b = 0;
			}
		}
		if (this.i != null) {
			if (XlsxBaseAttr.isValid(this.i.val) == false) {
				fontKey.attr.i = 1;
			} else if ("true".equals(this.i.val.value) || "1".equals(this.i.val.value)) {
				fontKey.attr.i = 1;
			} else {
				fontKey.attr.i = 0;
			}
		}
		// Same rule as b for these four flags.
		if (condense != null) {
			// The expression yields 0 only when val is valid and is neither "true" nor "1";
			// otherwise 1, matching the if/else form used for b.
			fontKey.attr.condense = (XlsxBaseAttr.isValid(condense.val) && !"true".equals(condense.val.value) && !"1".equals(condense.val.value)) ? 0 : 1;
		}
		if (extend != null) {
			fontKey.attr.extend = (XlsxBaseAttr.isValid(extend.val) && !"true".equals(extend.val.value) && !"1".equals(extend.val.value)) ? 0 : 1;
		}
		if (outline != null) {
			fontKey.attr.outline = (XlsxBaseAttr.isValid(outline.val) && !"true".equals(outline.val.value) && !"1".equals(outline.val.value)) ? 0 : 1;
		}
		if (shadow != null) {
			fontKey.attr.shadow = (XlsxBaseAttr.isValid(shadow.val) && !"true".equals(shadow.val.value) && !"1".equals(shadow.val.value)) ? 0 : 1;
		}
		if (strike != null) {
			if (XlsxBaseAttr.isValid(strike.val) == false) {
				fontKey.attr.strike = 1;
			} else if ("true".equals(strike.val.value) || "1".equals(strike.val.value)) {
				fontKey.attr.strike = 1;
			} else {
				fontKey.attr.strike = 0;
			}
		}
		// Like vertAlign, scheme is indexed only when it has a valid val.
		if (scheme != null && XlsxBaseAttr.isValid(scheme.val)) {
			fontKey.attr.scheme = ST_FontScheme.getIndex(scheme.val.value);
		}
		if (u != null) {
			// u without a valid val becomes 1, which searchFontNo writes back as a bare u element;
			// with a val it becomes that value's ST_UnderlineValues index.
			fontKey.attr.u = XlsxBaseAttr.isValid(u.val) ? ST_UnderlineValues.getIndex(u.val.value) : 1;
		}
		if (vertAlign != null && XlsxBaseAttr.isValid(vertAlign.val)) {
			fontKey.attr.vertAlign = ST_VerticalAlignRun.getIndex(vertAlign.val.value);
		}
		if (color != null) {
			fontKey.attr.col = color.colorDefine;
		}
		return true;
	}

	/**
	 * Creates a child named localName under this font; with a null value no val attribute is made,
	 * so reading it back counts the flag as set. Appends to the default node list and marks this
	 * font modified.
	 */
	public CT_COMMON_has_val_only create_has_val_only(String localName, String value) {
		CT_COMMON_has_val_only ptr = new CT_COMMON_has_val_only();
		ptr.setParent(this, localName);
		if (value != null) {
			if (ptr.val == null) {
				ptr.val = new XlsxBaseAttr();
			}
			ptr.val.value = value;
			ptr.learnAttribute("val", null, ptr.val, false, -1);
		}
		appendDefaultNodeList(null, ptr, -1, false);
		setModify();
		return ptr;
	}

	public void deleteScheme() {
		DELETE_DEFAULT_NODE_TAG(scheme, "scheme");
	}

	/**
	 * Orders by name, charset, colour, b, condense, extend, family, i, outline, scheme, shadow,
	 * strike, sz, u, then vertAlign, returning the first nonzero difference; e.g. equal names and
	 * charsets with a.b=1, b.b=0 and equal colours return 1.
	 */
	public static int compare(CT_font a, CT_font b) {
		int result;
		if ((result = a.fontKey.name.compareTo(b.fontKey.name)) != 0) {
			return result;
		}
		if ((result = a.fontKey.attr.charset - b.fontKey.attr.charset) != 0) {
			return result;
		}
		if ((result = ColorDefine.compare(a.fontKey.attr.col, b.fontKey.attr.col)) != 0) {
			return result;
		}
		if ((result = a.fontKey.attr.b - b.fontKey.attr.b) != 0) {
			return result;
		}
		if ((result = a.fontKey.attr.condense - b.fontKey.attr.condense) != 0) {
			return result;
		}
		if ((result = a.fontKey.attr.extend - b.fontKey.attr.extend) != 0) {
			return result;
		}
		if ((result = a.fontKey.attr.family - b.fontKey.attr.family) != 0) {
			return result;
		}
		if ((result = a.fontKey.attr.i - b.fontKey.attr.i) != 0) {
			return result;
		}
		if ((result = a.fontKey.attr.outline - b.fontKey.attr.outline) != 0) {
			return result;
		}
		if ((result = a.fontKey.attr.scheme - b.fontKey.attr.scheme) != 0) {
			return result;
		}
		if ((result = a.fontKey.attr.shadow - b.fontKey.attr.shadow) != 0) {
			return result;
		}
		if ((result = a.fontKey.attr.strike - b.fontKey.attr.strike) != 0) {
			return result;
		}
		// Double.compare keeps fractional sizes distinct, e.g. 10.5 against 10 returns 1 rather
		// than a difference truncated to 0.
		if ((result = Double.compare(a.fontKey.attr.sz, b.fontKey.attr.sz)) != 0) {
			return result;
		}
		if ((result = a.fontKey.attr.u - b.fontKey.attr.u) != 0) {
			return result;
		}
		if ((result = a.fontKey.attr.vertAlign - b.fontKey.attr.vertAlign) != 0) {
			return result;
		}
		// Reached only when every field compared equal, so result is 0 here.
		return result;
	}

}
