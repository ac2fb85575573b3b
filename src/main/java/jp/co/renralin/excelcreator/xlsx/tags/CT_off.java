/*
 * Parses an element that carries only attributes: x and y are kept in their own fields, and every
 * other attribute, plus each namespace declaration, is stored by key through learnAttribute. After
 * the attributes, it moves the reader one event on instead of scanning for children.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_off extends XlsxBase {
	/** x offset */
	public XlsxBaseAttr x = null;
	/** y offset */
	public XlsxBaseAttr y = null;

	public CT_off() {
	}

	public CT_off(XMLStreamReader rd, XlsxBase parent) {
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
			// Matching uses the local name only, so x or y with any prefix lands in its field;
			// continue skips the generic path, so such a value is not stored twice.
			case "x":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(x = new XlsxBaseAttr(), pr, ii);
				continue;
			case "y":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(y = new XlsxBaseAttr(), pr, ii);
				continue;
			}

			// namespaceの付加
			String prefix = pr.getAttributePrefix(ii);
			if (prefix != null && !prefix.equals(""))
				key = String.format("%s:%s", prefix, key);

			this.learnAttribute(key, pr.getAttributeValue(ii), null, false, -1);
		}

		// For a self-closing element the one event read is this element's end tag, which is where
		// the parent's loop expects the reader to be.
		try {
			// 子タグがないので1イベント進めるだけ
			if (pr.hasNext())
				pr.next();

			return true;
		}

		catch (XMLStreamException e) {
			// A stream error yields false, with the attributes already read kept.
			return false;
		}
	}

}
