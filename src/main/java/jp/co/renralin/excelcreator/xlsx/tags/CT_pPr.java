/*
 * Reads one element's namespace declarations and attributes from a StAX reader, keeping eleven
 * known attributes in typed fields and the rest as generic keyed attributes. It then walks the
 * element's children and keeps each one through appendDefaultNodeList, without interpreting any of
 * them. Parsing happens in the constructor that takes a reader, and no dispose override is present
 * here.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_pPr extends XlsxBase {

	/**
	 * Each field stays null unless the element carries that attribute; a null field means the
	 * attribute was absent.
	 */
	public XlsxBaseAttr marL = null;
	public XlsxBaseAttr marR = null;
	public XlsxBaseAttr lvl = null;
	public XlsxBaseAttr indent = null;
	public XlsxBaseAttr algn = null;
	public XlsxBaseAttr defTabSz = null;
	public XlsxBaseAttr rtl = null;
	public XlsxBaseAttr eaLnBrk = null;
	public XlsxBaseAttr fontAlgn = null;
	public XlsxBaseAttr latinLnBrk = null;
	public XlsxBaseAttr hangingPunct = null;

	public CT_pPr() {
	}

	public CT_pPr(XMLStreamReader rd, XlsxBase parent) {
		this.setParent(parent, null);
		this.getElementData(rd);
	}



	@Override
	public boolean getElementData(XMLStreamReader pr) {
		this.setOriginalNodeName(pr);

		// namespace
		for (int ii = 0, namespaceCount = pr.getNamespaceCount(); ii < namespaceCount; ii++) {
			String newKey = "xmlns";
			String prefix = pr.getNamespacePrefix(ii);
			if (prefix != null && !prefix.equals(""))
				newKey = String.format("%s:%s", newKey, prefix);

			this.learnAttribute(newKey, pr.getNamespaceURI(ii), null, false, -1);
		}

		// attribute
		for (int ii = 0, attCount = pr.getAttributeCount(); ii < attCount; ii++) {
			String key = pr.getAttributeLocalName(ii);

			// 既知の属性はフィールドに保持する
			switch (key) {
			// Known names are matched on the local name before any prefix is added, and continue
			// skips the generic path so the value is not learned twice.
			case "marL":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(marL = new XlsxBaseAttr(), pr, ii);
				continue;
			case "marR":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(marR = new XlsxBaseAttr(), pr, ii);
				continue;
			case "lvl":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(lvl = new XlsxBaseAttr(), pr, ii);
				continue;
			case "indent":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(indent = new XlsxBaseAttr(), pr, ii);
				continue;
			case "algn":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(algn = new XlsxBaseAttr(), pr, ii);
				continue;
			case "defTabSz":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(defTabSz = new XlsxBaseAttr(), pr, ii);
				continue;
			case "rtl":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(rtl = new XlsxBaseAttr(), pr, ii);
				continue;
			case "eaLnBrk":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(eaLnBrk = new XlsxBaseAttr(), pr, ii);
				continue;
			case "fontAlgn":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(fontAlgn = new XlsxBaseAttr(), pr, ii);
				continue;
			case "latinLnBrk":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(latinLnBrk = new XlsxBaseAttr(), pr, ii);
				continue;
			case "hangingPunct":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(hangingPunct = new XlsxBaseAttr(), pr, ii);
				continue;
			}

			// namespaceの付加
			String prefix = pr.getAttributePrefix(ii);
			// Unknown attributes get their prefix joined on, e.g. prefix a and name foo gives the
			// key a:foo.
			if (prefix != null && !prefix.equals(""))
				key = String.format("%s:%s", prefix, key);

			this.learnAttribute(key, pr.getAttributeValue(ii), null, false, -1);
		}

		try {
			// The first END_ELEMENT stops the loop, so a child kept through appendDefaultNodeList
			// must leave the reader on its own end tag for later siblings to be seen.
			int type = pr.next();
			while (pr.hasNext()) {
				if (type == XMLStreamReader.END_ELEMENT)
					break;
				if (type == XMLStreamReader.START_ELEMENT) {
					// 子タグはそのまま保持する
					this.appendDefaultNodeList(pr, null, -1, false);
				}

				type = pr.next();
			}

			return true;
		}

		catch (XMLStreamException e) {
			// Returns false on a stream error, with the attributes read so far kept in the fields.
			return false;
		}
	}

}
