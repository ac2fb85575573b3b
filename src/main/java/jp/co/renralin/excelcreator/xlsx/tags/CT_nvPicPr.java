/*
 * Reads one element from a StAX reader into this node: its namespace declarations and attributes
 * go through learnAttribute, while child elements are read until the element's own end tag. The
 * cNvPicPr and cNvPr children land in typed fields, and any other child is kept through
 * appendDefaultNodeList. For new output, the two create methods build those children from scratch,
 * attach them under this node and mark it modified with setModify.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawValue;

public class CT_nvPicPr extends XlsxBase {
	public CT_cNvPicPr cNvPicPr = null;
	public CT_cNvPr cNvPr = null;

	public CT_nvPicPr() {
	}

	public CT_nvPicPr(XMLStreamReader rd, XlsxBase parent) {
		this.setParent(parent, null);
		this.getElementData(rd);
	}

	@Override
	public void dispose() {
		this.cNvPicPr = null;
		this.cNvPr = null;
	}

	@Override
	public boolean getElementData(XMLStreamReader pr) {
		this.setOriginalNodeName(pr);

		// namespace
		int namespaceCount = pr.getNamespaceCount();
		// A declaration with prefix xdr is stored under the key xmlns:xdr, while the default
		// namespace, whose prefix is null or empty, is stored as plain xmlns.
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
			// An attribute with prefix r and local name id is learned under the key r:id;
			// unprefixed attributes keep their local name.
			if (prefix != null && !prefix.equals(""))
				key = String.format("%s:%s", prefix, key);

			this.learnAttribute(key, pr.getAttributeValue(ii), null, false, -1);
		}

		try {
			// The loop stops at the first END_ELEMENT it meets, so each child handler must leave
			// the reader on its child's own end tag; otherwise a child's end would be taken for
			// this element's end.
			int type = pr.next();
			while (pr.hasNext()) {
				if (type == XMLStreamReader.END_ELEMENT)
					break;
				if (type == XMLStreamReader.START_ELEMENT) {

					switch (pr.getLocalName()) {
					case "cNvPicPr":
					case "xdr:cNvPicPr":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(cNvPicPr = new CT_cNvPicPr(), pr);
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
			// Fields and attributes read before the exception stay set on this node; only the
			// return value signals the failure.
			return false;
		}
	}

	public CT_cNvPr createCNvPr(String tagName, XlsxDrawValue perentData) {
		CT_cNvPr retval = new CT_cNvPr();
		retval.id = new XlsxBaseAttr();
		retval.name = new XlsxBaseAttr();
		retval.descr = new XlsxBaseAttr();

		retval.setParent(this, tagName);
		// The node is linked before its attributes are filled in; the cNvPr field is not assigned
		// here, so a caller that needs it stores the returned value.
		this.appendDefaultNodeList(null, retval, -1, false);

		// New pictures start with id 0 and an empty name and description; learnAttribute then
		// binds the three attribute objects by key.
		retval.id.value = "0";
		retval.name.value = "";
		retval.descr.value = "";

		retval.learnAttribute("id", null, retval.id, false, -1);
		retval.learnAttribute("name", null, retval.name, false, -1);
		retval.learnAttribute("descr", null, retval.descr, false, -1);

		this.setModify();
		return retval;
	}

	public CT_cNvPicPr createCNvPicPr(String tagName, XlsxDrawValue perentData) {
		CT_cNvPicPr retval = new CT_cNvPicPr();

		retval.setParent(this, tagName);
		this.appendDefaultNodeList(null, retval, -1, false);

		// The child builds its own picLocks under the fixed tag a:picLocks, receiving the same
		// perentData.
		retval.picLocks = retval.createPicLocks("a:picLocks", perentData);

		this.setModify();
		return retval;
	}
}
