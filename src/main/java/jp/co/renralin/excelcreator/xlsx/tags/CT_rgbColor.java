/*
 * Reads a color element that carries only attributes. rgb goes into its own field, other
 * attributes and namespace declarations are recorded by name, and no children are parsed.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

// <CT_rgbColor> rgb color
public class CT_rgbColor extends XlsxBase {

	public XlsxBaseAttr rgb = null;

	// ---------------------------------------------------------------------------------------------
	// Constructor
	// ---------------------------------------------------------------------------------------------

	public CT_rgbColor() {
	}

	/**
	 * The reader must be on the start tag; the parse result is ignored.
	 */
	public CT_rgbColor(final XMLStreamReader reader, final XlsxBase parent) {

		// 親情報設定
		this.setParent(parent, null);

		// 要素情報取得
		this.getElementData(reader);
	}

	// ---------------------------------------------------------------------------------------------
	// 要素取得
	// ---------------------------------------------------------------------------------------------

	@Override
	public boolean getElementData(final XMLStreamReader reader) {

		// 開始ノード名保存
		this.setOriginalNodeName(reader);

		// namespace取得
		for (int i = 0; i < reader.getNamespaceCount(); i++) {

			String namespace = "xmlns";
			final String prefix = reader.getNamespacePrefix(i);
			if (prefix != null && !prefix.equals("")) {

				namespace = String.format("%s:%s", namespace, prefix);
			}
			// Declarations are recorded as "xmlns" or "xmlns:prefix" entries.
			this.learnAttribute(namespace, reader.getNamespaceURI(i), null, false, -1);
		}

		// attribute取得
		for (int i = 0; i < reader.getAttributeCount(); i++) {

			final String attr_name = reader.getAttributeLocalName(i);
			switch (attr_name) {
			// rgb is matched by local name only, so a prefixed rgb also lands in the field.
			case "rgb":
				this.GET_ELEMNTDATA_MACRO_ATTRIBUTES((rgb = new XlsxBaseAttr()), reader, i);
				break;

			// Defaultノード
			default:
				String attr_value = attr_name;
				final String prefix = reader.getAttributePrefix(i);
				if (prefix != null && !prefix.equals("")) {

					attr_value = String.format("%s:%s", prefix, attr_value);
				}
				this.learnAttribute(attr_value, reader.getAttributeValue(i), null, false, -1);
				break;
			}
		}

		try {

			// 子要素なし、次のイベントへ進める
			if (reader.hasNext()) {

				// Only one event is consumed. For a self-closed element, StAX reports the matching
				// END_ELEMENT next, so the reader ends on this element's end tag. Nested content,
				// if any, is not walked.
				reader.next();
			}

			// -----------------------------------------------------------------
			// Child End
			// -----------------------------------------------------------------

			return true;

		} catch (final XMLStreamException e) {

			// Returns false only if advancing the reader fails.
			return false;
		}
	}
}
