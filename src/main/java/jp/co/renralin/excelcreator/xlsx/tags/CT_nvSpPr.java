/*
 * Parses one element from a StAX reader, recording its namespace declarations and attributes, then
 * walking its child elements until its end tag. Children named cNvPr and cNvSpPr are kept in typed
 * fields, and any other child element goes to the generic node list untouched. The create methods
 * make default cNvPr and cNvSpPr children for new drawings, link them under this node and flag it
 * with setModify.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawValue;

public class CT_nvSpPr extends XlsxBase {
	public CT_cNvPr cNvPr = null;
	public CT_cNvSpPr cNvSpPr = null;

	public CT_nvSpPr() {
	}

	public CT_nvSpPr(XMLStreamReader rd, XlsxBase parent) {
		this.setParent(parent, null);
		this.getElementData(rd);
	}

	@Override
	public void dispose() {
		// Clears only the typed child references; generic children and learned attributes are left
		// in place.
		this.cNvPr = null;
		this.cNvSpPr = null;
	}

	@Override
	public boolean getElementData(XMLStreamReader pr) {
		this.setOriginalNodeName(pr);

		// namespace
		int namespaceCount = pr.getNamespaceCount();
		// The key is xmlns for the default namespace and xmlns:prefix otherwise, e.g. prefix a
		// gives xmlns:a.
		for (int ii = 0; ii < namespaceCount; ii++) {
			String newKey = "xmlns";
			String prefix = pr.getNamespacePrefix(ii);
			if (prefix != null && !prefix.equals(""))
				newKey = String.format("%s:%s", newKey, prefix);

			this.learnAttribute(newKey, pr.getNamespaceURI(ii), null, false, -1);
		}

		// attribute
		int attCount = pr.getAttributeCount();
		for (int ii = 0; ii < attCount; ii++) {
			String key = pr.getAttributeLocalName(ii);

			// namespaceの付加
			String prefix = pr.getAttributePrefix(ii);
			if (prefix != null && !prefix.equals(""))
				key = String.format("%s:%s", prefix, key);

			this.learnAttribute(key, pr.getAttributeValue(ii), null, false, -1);
		}

		try {
			// Reading starts from the event after this element's start tag; a START_ELEMENT picks
			// a branch, other events such as whitespace text are skipped, and the first
			// END_ELEMENT seen is treated as this element's end.
			int type = pr.next();
			while (pr.hasNext()) {
				if (type == XMLStreamReader.END_ELEMENT)
					break;
				if (type == XMLStreamReader.START_ELEMENT) {

					switch (pr.getLocalName()) {
					case "cNvSpPr":
					case "xdr:cNvSpPr":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(cNvSpPr = new CT_cNvSpPr(), pr);
						break;

					case "cNvPr":
					case "xdr:cNvPr":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(cNvPr = new CT_cNvPr(), pr);
						break;

					default:
						// 未知のタグはそのまま保持する
						this.appendDefaultNodeList(pr, null, -1, false);
						break;
					}
				}

				type = pr.next();
			}

			return true;
		}

		catch (XMLStreamException e) {
			// A stream error ends parsing early and reports false; whatever was read up to then
			// remains on the node.
			return false;
		}
	}

	public CT_cNvPr createCNvPr(String tagName, XlsxDrawValue perentData) {
		CT_cNvPr retval = new CT_cNvPr();
		retval.id = new XlsxBaseAttr();
		retval.name = new XlsxBaseAttr();
		retval.descr = new XlsxBaseAttr();

		retval.setParent(this, tagName);
		// Attaching happens before the values are set; the cNvPr field itself is not updated, so
		// callers keep the returned node.
		this.appendDefaultNodeList(null, retval, -1, false);

		// Defaults for a new shape: id 0, name 図 0 and description NoName.jpg, each bound to the
		// child by learnAttribute.
		retval.id.value = "0";
		retval.name.value = "図 0";
		retval.descr.value = "NoName.jpg";

		retval.learnAttribute("id", null, retval.id, false, -1);
		retval.learnAttribute("name", null, retval.name, false, -1);
		retval.learnAttribute("descr", null, retval.descr, false, -1);

		this.setModify();
		return retval;
	}

	public CT_cNvSpPr createCNvSpPr(String tagName, XlsxDrawValue perentData) {
		CT_cNvSpPr retval = new CT_cNvSpPr();
		retval.txBox = new XlsxBaseAttr();

		retval.setParent(this, tagName);
		this.appendDefaultNodeList(null, retval, -1, false);

		// txBox is set to 1, so a shape created this way is declared as a text box.
		retval.txBox.value = "1";

		retval.learnAttribute("txBox", null, retval.txBox, false, -1);

		this.setModify();
		return retval;
	}
}
