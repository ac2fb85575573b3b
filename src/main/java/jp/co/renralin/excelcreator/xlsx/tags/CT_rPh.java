/*
 * Parses a phonetic-reading element from a StAX reader. Its sb and eb attributes are captured in
 * typed fields alongside the recorded attribute list. A single t child goes to its field, and any
 * other child element goes to the default node list.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

// <rPh::CT_rPh> 漢字カナ変換文字列
public class CT_rPh extends XlsxBase {

	// <rPh::CT_rPh::eb>
	public XlsxBaseAttr eb = null;

	// <rPh::CT_rPh::sb>
	public XlsxBaseAttr sb = null;

	// <rPh::CT_rPh::t> テキスト
	public CT_t t = null;

	// ---------------------------------------------------------------------------------------------
	// Constructor
	// ---------------------------------------------------------------------------------------------

	public CT_rPh() {
	}

	/**
	 * The reader must be on the start tag; the parse result is ignored.
	 */
	public CT_rPh(final XMLStreamReader reader, final XlsxBase parent) {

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

			// A null or empty prefix yields "xmlns", and prefix "x" yields "xmlns:x".
			String namespace = "xmlns";
			final String prefix = reader.getNamespacePrefix(i);
			if (prefix != null && !prefix.equals("")) {

				namespace = String.format("%s:%s", namespace, prefix);
			}
			this.learnAttribute(namespace, reader.getNamespaceURI(i), null, false, -1);
		}

		// attribute取得
		for (int i = 0; i < reader.getAttributeCount(); i++) {

			String attr_name = reader.getAttributeLocalName(i);
			final String prefix = reader.getAttributePrefix(i);
			if (prefix != null && !prefix.equals("")) {

				attr_name = String.format("%s:%s", prefix, attr_name);
			}
			// sb and eb are also kept in their fields.
			final XlsxBaseAttr attr = attr_name.equals("sb") ? (sb = new XlsxBaseAttr()) : attr_name.equals("eb") ? (eb = new XlsxBaseAttr()) : null;
			// The match uses the full stored name, so a prefixed "x:sb" gets no field. Every other
			// attribute is passed with a null holder.
			this.learnAttribute(attr_name, reader.getAttributeValue(i), attr, false, -1);
		}

		try {

			// The loop ends at the first END_ELEMENT or at the end of the stream, and each branch
			// consumes exactly one event after handling.
			int eventType = reader.next();

			// 自要素の終了タグで終わる
			while ((reader).hasNext() && eventType != XMLStreamConstants.END_ELEMENT) {

				// 非開始タグはすべて読み飛ばす
				if (eventType != XMLStreamConstants.START_ELEMENT) {

					eventType = reader.next();
					continue;
				}

				// <rPh::CT_rPh::t> テキスト
				if (reader.getLocalName().equals("t")) {

					// 要素取得
					this.GET_ELEMNTDATA_MACRO_CHILD_NODE((t = new CT_t()), reader);
					// A repeated t child replaces the previous field reference.
					eventType = reader.next();
					continue;
				}

				// Defaultノード
				this.appendDefaultNodeList(reader, null, -1, false);
				eventType = reader.next();
			}

			// -----------------------------------------------------------------
			// Child End
			// -----------------------------------------------------------------

			return true;

		} catch (final XMLStreamException e) {

			// Returns false on a stream error, leaving the fields set so far in place.
			return false;
		}
	}

	@Override
	public void dispose() {
		// Only the text child is cleared; sb and eb keep their values.
		this.t = null;
	}
}
