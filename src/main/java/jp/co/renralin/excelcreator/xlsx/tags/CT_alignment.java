/*
 * Reads a spreadsheet cell alignment element from a StAX reader and converts between its string
 * attributes and a numeric AlignmentKey. getElementData records namespace declarations and unknown
 * attributes through learnAttribute, keeps the ten alignment attributes in their own fields, steps
 * the reader once, then calls tagToKey to fill alignmentKey. keyToTag goes the other way: it
 * rebuilds every attribute field from alignmentKey and registers each one. The key is the shared
 * state that links reading and writing.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.schema.ST_HorizontalAlignment;
import jp.co.renralin.excelcreator.xlsx.schema.ST_VerticalAlignment;

public class CT_alignment extends XlsxBase {
	public XlsxBaseAttr horizontal = null;
	public XlsxBaseAttr indent = null;
	public XlsxBaseAttr justifyLastLine = null;
	public XlsxBaseAttr mergeCell = null;
	public XlsxBaseAttr readingOrder = null;
	public XlsxBaseAttr relativeIndent = null;
	public XlsxBaseAttr shrinkToFit = null;
	public XlsxBaseAttr textRotation = null;
	public XlsxBaseAttr vertical = null;
	public XlsxBaseAttr wrapText = null;

	/**
	 * Numeric form of the alignment. tagToKey writes it after parsing and keyToTag reads it, so
	 * edits made to the key reach the attribute fields only after keyToTag runs.
	 */
	public AlignmentKey alignmentKey = new AlignmentKey();

	public CT_alignment() {
	}

	/**
	 * The reader must sit on this element's START_ELEMENT, because StAX gives attribute and
	 * namespace counts only on that event. The boolean result of getElementData is not kept.
	 */
	public CT_alignment(XMLStreamReader reader, XlsxBase parentNode) {
		setParent(parentNode, null);
		getElementData(reader);
	}

	@Override
	public boolean getElementData(XMLStreamReader xsr) {
		setOriginalNodeName(xsr);

		// Each namespace declaration is kept as a pseudo-attribute with the URI as its value. A
		// default namespace becomes "xmlns", and prefix "x" becomes "xmlns:x".
		for ( int i = 0; i < xsr.getNamespaceCount(); i++ ) {
			String namespace = "xmlns";
			String prefix;
			if ( (prefix = xsr.getNamespacePrefix(i)) != null && !prefix.equals("") ) {
				namespace = String.format("%s:%s", namespace, prefix);
			}
			String uri = xsr.getNamespaceURI(i);
			learnAttribute(namespace, uri, null, false, -1);
		}

		for (int i = 0; i < xsr.getAttributeCount(); i++) {
			String child = xsr.getAttributeLocalName(i);
			String prefix;
			String name = child;
			// The switch compares only the local name, so a known name is captured whatever its
			// prefix, and continue skips the generic path. Any other attribute falls through and
			// is stored under "prefix:name", for example "r:id".
			switch(child) {
			case "horizontal": GET_ELEMNTDATA_MACRO_ATTRIBUTES(horizontal = new XlsxBaseAttr(), xsr, i); continue;
				case "indent": GET_ELEMNTDATA_MACRO_ATTRIBUTES(indent = new XlsxBaseAttr(), xsr, i); continue;
				case "justifyLastLine": GET_ELEMNTDATA_MACRO_ATTRIBUTES(justifyLastLine = new XlsxBaseAttr(), xsr, i); continue;
				case "mergeCell": GET_ELEMNTDATA_MACRO_ATTRIBUTES(mergeCell = new XlsxBaseAttr(), xsr, i); continue;
				case "readingOrder": GET_ELEMNTDATA_MACRO_ATTRIBUTES(readingOrder = new XlsxBaseAttr(), xsr, i); continue;
				case "relativeIndent": GET_ELEMNTDATA_MACRO_ATTRIBUTES(relativeIndent = new XlsxBaseAttr(), xsr, i); continue;
				case "shrinkToFit": GET_ELEMNTDATA_MACRO_ATTRIBUTES(shrinkToFit = new XlsxBaseAttr(), xsr, i); continue;
				case "textRotation": GET_ELEMNTDATA_MACRO_ATTRIBUTES(textRotation = new XlsxBaseAttr(), xsr, i); continue;
				case "vertical": GET_ELEMNTDATA_MACRO_ATTRIBUTES(vertical = new XlsxBaseAttr(), xsr, i); continue;
				case "wrapText": GET_ELEMNTDATA_MACRO_ATTRIBUTES(wrapText = new XlsxBaseAttr(), xsr, i); continue;
			}
			if ( (prefix = xsr.getAttributePrefix(i)) != null && !prefix.equals("") ) {
				name = String.format("%s:%s", prefix, name);
			}
			String uri = xsr.getAttributeValue(i);
			learnAttribute(name, uri, null, false, -1);
		}

		// Advances a single event past the start tag without scanning children, so nested content
		// is not collected here. A stream error returns false before tagToKey runs.
		try {
			if ( xsr.hasNext() ) {
				xsr.next();
			}
		} catch (XMLStreamException e) {
			return false;
		}

		tagToKey();

		return true;
	}

	/**
	 * Copies each attribute that passes XlsxBaseAttr.isValid into alignmentKey; absent attributes
	 * leave the key's current value untouched. Numeric attributes go through Integer.parseInt, so
	 * a value such as "1.5" throws NumberFormatException.
	 */
	public void tagToKey() {
		if ( XlsxBaseAttr.isValid(horizontal) ) {
			alignmentKey.horizontal = ST_HorizontalAlignment.getIndex(horizontal.value);
		}
		if ( XlsxBaseAttr.isValid(vertical) ) {
			alignmentKey.vertical = ST_VerticalAlignment.getIndex(vertical.value);
		}
		if ( XlsxBaseAttr.isValid(indent) ) {
			alignmentKey.indent = Integer.parseInt(indent.value);
		}
		if ( XlsxBaseAttr.isValid(textRotation) ) {
			alignmentKey.textRotation = Integer.parseInt(textRotation.value);
		}
		if ( XlsxBaseAttr.isValid(wrapText) ) {
			// Only "1" and "true" give 1; any other valid value, including "0", "false" or "TRUE",
			// gives 0. The same rule holds for shrinkToFit, mergeCell and justifyLastLine.
			alignmentKey.wrapText = ("1".equals(wrapText.value) || "true".equals(wrapText.value))? 1: 0;
		}
		if ( XlsxBaseAttr.isValid(shrinkToFit) ) {
			alignmentKey.shrinkToFit = ("1".equals(shrinkToFit.value) || "true".equals(shrinkToFit.value))? 1: 0;
		}
		if ( XlsxBaseAttr.isValid(mergeCell) ) {
			alignmentKey.mergeCell = ("1".equals(mergeCell.value) || "true".equals(mergeCell.value))? 1: 0;
		}
		if ( XlsxBaseAttr.isValid(readingOrder) ) {
			alignmentKey.readingOrder = Integer.parseInt(readingOrder.value);
		}
		if ( XlsxBaseAttr.isValid(justifyLastLine) ) {
			alignmentKey.justifyLastLine = ("1".equals(justifyLastLine.value) || "true".equals(justifyLastLine.value))? 1: 0;
		}
		if ( XlsxBaseAttr.isValid(relativeIndent) ) {
			alignmentKey.relativeIndent = Integer.parseInt(relativeIndent.value);
		}
	}

	/**
	 * Creates any missing attribute field, then overwrites every value from alignmentKey and
	 * registers all ten under their plain names with learnAttribute. All ten are registered even
	 * when the key holds only defaults.
	 */
	public void keyToTag() {
		if ( horizontal == null ) {
			horizontal = new XlsxBaseAttr();
		}
		if ( vertical == null ) {
			vertical = new XlsxBaseAttr();
		}
		if ( indent == null ) {
			indent = new XlsxBaseAttr();
		}
		if ( textRotation == null ) {
			textRotation = new XlsxBaseAttr();
		}
		if ( wrapText == null ) {
			wrapText = new XlsxBaseAttr();
		}
		if ( shrinkToFit == null ) {
			shrinkToFit = new XlsxBaseAttr();
		}
		if ( mergeCell == null ) {
			mergeCell = new XlsxBaseAttr();
		}
		if ( readingOrder == null ) {
			readingOrder = new XlsxBaseAttr();
		}
		if ( justifyLastLine == null ) {
			justifyLastLine = new XlsxBaseAttr();
		}
		if ( relativeIndent == null ) {
			relativeIndent = new XlsxBaseAttr();
		}

		// Zero and negative values become the empty string, not "0". For example, textRotation 0
		// gives "" and textRotation 90 gives "90". Alignment indexes go through getName only when
		// above 0.
		horizontal.value = (alignmentKey.horizontal > 0)? ST_HorizontalAlignment.getName(alignmentKey.horizontal): "";
		vertical.value = (alignmentKey.vertical > 0)? ST_VerticalAlignment.getName(alignmentKey.vertical): "";
		indent.value = (alignmentKey.indent > 0)? String.valueOf(alignmentKey.indent): "";
		textRotation.value = (alignmentKey.textRotation > 0)? String.valueOf(alignmentKey.textRotation): "";
		// Any nonzero flag is written as "1", so a value read as "true" comes back as "1"; zero
		// becomes "".
		wrapText.value = (alignmentKey.wrapText != 0)? "1": "";
		shrinkToFit.value = (alignmentKey.shrinkToFit != 0)? "1": "";
		mergeCell.value = (alignmentKey.mergeCell != 0)? "1": "";
		readingOrder.value = (alignmentKey.readingOrder > 0)? String.valueOf(alignmentKey.readingOrder): "";
		justifyLastLine.value = (alignmentKey.justifyLastLine != 0)? "1": "";
		relativeIndent.value = (alignmentKey.relativeIndent > 0)? String.valueOf(alignmentKey.relativeIndent): "";

		learnAttribute("vertical", null, vertical, true, -1);
		learnAttribute("horizontal", null, horizontal, true, -1);
		learnAttribute("indent", null, indent, true, -1);
		learnAttribute("textRotation", null, textRotation, true, -1);
		learnAttribute("wrapText", null, wrapText, true, -1);
		learnAttribute("shrinkToFit", null, shrinkToFit, true, -1);
		learnAttribute("readingOrder", null, readingOrder, true, -1);
		learnAttribute("mergeCell", null, mergeCell, true, -1);
		learnAttribute("justifyLastLine", null, justifyLastLine, true, -1);
		learnAttribute("relativeIndent", null, relativeIndent, true, -1);	}
}
