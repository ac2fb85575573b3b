/*
 * Parses one element and its children from a StAX reader: pPr is held in a typed field, while r
 * and br children are collected as CT_r nodes and endParaRPr as CT_rPr nodes through
 * GET_ELEMNTDATA_MACRO_CHILD_ARRAY. Other child elements are kept through appendDefaultNodeList.
 * The create methods build new children for output, each linking itself to this node and calling
 * setModify.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawValue;

public class CT_p extends XlsxBase {
	public CT_pPr pPr = null;

	public CT_p() {
	}

	public CT_p(XMLStreamReader rd, XlsxBase parent) {
		this.setParent(parent, null);
		this.getElementData(rd);
	}

	@Override
	public void dispose() {
		// Only pPr is cleared; the collected run and end-properties children are not touched here.
		pPr = null;
	}

	@Override
	public boolean getElementData(XMLStreamReader pr) {
		this.setOriginalNodeName(pr);

		// namespace
		int namespaceCount = pr.getNamespaceCount();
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
			// The scan ends at the first END_ELEMENT, so child handlers need to leave the reader
			// on their own end tags for sibling children to be read.
			int type = pr.next();
			while (pr.hasNext()) {
				if (type == XMLStreamReader.END_ELEMENT)
					break;
				if (type == XMLStreamReader.START_ELEMENT) {
					switch (pr.getLocalName()) {

					case "pPr":
					case "a:pPr":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(pPr = new CT_pPr(), pr);
						break;

					// Runs and line breaks share the CT_r type and are collected in one sequence.
					case "r":
					case "a:r":
					case "br":
					case "a:br":
						GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_r(), pr);

						break;

					// The end properties are parsed as CT_rPr and collected like runs, not kept in
					// a field.
					case "endParaRPr":
					case "a:endParaRPr":
						GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_rPr(), pr);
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
			return false;
		}
	}

	/**
	 * perentData and its txBody.writeStringData must be non-null, because sz is read from them
	 * with no check.
	 */
	public CT_rPr createEndParaRPr(String tagName, XlsxDrawValue perentData) {
		CT_rPr retval = new CT_rPr();

		retval.kumimoji = new XlsxBaseAttr();
		retval.lang = new XlsxBaseAttr();
		retval.altLang = new XlsxBaseAttr();
		retval.sz = new XlsxBaseAttr();

		retval.setParent(this, tagName);
		// These children go through addChild, while createPPr uses appendDefaultNodeList, so the
		// two kinds are registered differently on this node.
		this.addChild(retval, -1, null);

		retval.kumimoji.value = "1";
		retval.lang.value = "en-US";
		retval.altLang.value = "ja-JP";
		// The numeric size is turned into text, e.g. 1100 becomes the attribute value 1100.
		retval.sz.value = String.valueOf(perentData.txBody.writeStringData.sz);

		retval.learnAttribute("kumimoji", null, retval.kumimoji, false, -1);
		retval.learnAttribute("lang", null, retval.lang, false, -1);
		retval.learnAttribute("altLang", null, retval.altLang, false, -1);
		retval.learnAttribute("sz", null, retval.sz, false, -1);

		this.setModify();
		return retval;
	}

	public CT_r createR(String tagName, XlsxDrawValue perentData) {

		CT_r retval = new CT_r();

		retval.setParent(this, tagName);
		this.addChild(retval, -1, null);


		// The run's rPr is created before its t, with fixed tags a:rPr and a:t, and both get the
		// same perentData.
		retval.rPr = retval.createRPr("a:rPr", perentData);
		retval.t = retval.createT("a:t", perentData);



		this.setModify();
		return retval;
	}

	/**
	 * Makes an a:pPr child whose algn attribute holds the given string exactly as passed, then
	 * appends it; the pPr field is not assigned, so the caller keeps the result.
	 */
	public CT_pPr createPPr(String algn) {
		CT_pPr retval = new CT_pPr();

		retval.algn = new XlsxBaseAttr();

		retval.setParent(this, "a:pPr");

		retval.algn.value = algn;
		retval.learnAttribute("algn", null, retval.algn, false, -1);

		this.appendDefaultNodeList(null, retval, -1, false);

		this.setModify();
		return retval;
	}
}
