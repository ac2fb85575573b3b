/*
 * Models one text run: an optional format child (rPr) and a text child (t), either parsed from a
 * StAX reader or built from an XlsxDrawValue. The reader constructor sets the parent and then
 * calls getElementData, which records namespaces and attributes before walking child events.
 * createT and createRPr build fresh children, attach them to this run's default node list and mark
 * the run modified. dispose drops the two child references.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawValue;

// <r::CT_r> 文字列 
public class CT_r extends XlsxBase {

	// <r::CT_r::rPr> 書式

	public CT_rPr rPr = null;

	// <r::CT_r::t> テキスト
	public CT_t t = null;

	// ---------------------------------------------------------------------------------------------
	// Constructor
	// ---------------------------------------------------------------------------------------------

	public CT_r() {
	}

	/**
	 * The reader must be on this element's start tag, because getElementData reads the name,
	 * namespaces and attributes from the current event. The boolean result is discarded.
	 */
	public CT_r(final XMLStreamReader reader, final XlsxBase parent) {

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

			// Each namespace declaration is stored as a pseudo-attribute: a null or empty prefix
			// gives "xmlns", and prefix "a" gives "xmlns:a".
			String namespace = "xmlns";
			final String prefix = reader.getNamespacePrefix(i);
			if (prefix != null && !prefix.equals("")) {

				namespace = String.format("%s:%s", namespace, prefix);
			}
			this.learnAttribute(namespace, reader.getNamespaceURI(i), null, false, -1);
		}

		// attribute取得
		for (int i = 0; i < reader.getAttributeCount(); i++) {

			// Prefixed attributes keep their prefix in the stored name, so prefix "r" with local
			// name "id" becomes "r:id".
			String attr_name = reader.getAttributeLocalName(i);
			final String prefix = reader.getAttributePrefix(i);
			if (prefix != null && !prefix.equals("")) {

				attr_name = String.format("%s:%s", prefix, attr_name);
			}
			this.learnAttribute(attr_name, reader.getAttributeValue(i), null, false, -1);
		}

		try {

			// The first next() leaves the start tag. The loop stops at the first END_ELEMENT or
			// when the stream runs out, and every branch reads exactly one more event before
			// looping.
			int eventType = reader.next();

			// 自要素の終了タグで終わる
			while ((reader).hasNext() && eventType != XMLStreamConstants.END_ELEMENT) {

				// 非開始タグはすべて読み飛ばす
				if (eventType != XMLStreamConstants.START_ELEMENT) {

					eventType = reader.next();
					continue;
				}

				// <r::CT_r::rPr> 書式
				if (reader.getLocalName().equals("rPr") || reader.getLocalName().equals("a:rPr")) {

					// 要素取得
					this.GET_ELEMNTDATA_MACRO_CHILD_NODE((rPr = new CT_rPr()), reader);
					// After the child handler returns, one more event is read. A repeated rPr or t
					// creates a new object that replaces the earlier field reference.
					eventType = reader.next();
					continue;
				}

				// <r::CT_r::t> テキスト
				else if (reader.getLocalName().equals("t") || reader.getLocalName().equals("a:t")) {

					// 要素取得
					this.GET_ELEMNTDATA_MACRO_CHILD_NODE_WITH_VALUE((t = new CT_t()), reader);
					eventType = reader.next();
					continue;
				}

				// Defaultノード
				this.appendDefaultNodeList(reader, null, -1, false);
				// A child without a matching name goes to appendDefaultNodeList instead of a typed
				// field.
				eventType = reader.next();
			}

			// -----------------------------------------------------------------
			// Child End
			// -----------------------------------------------------------------

			return true;

		} catch (final XMLStreamException e) {

			// On a stream error the method returns false, and fields filled before the error stay
			// set.
			return false;
		}
	}

	/**
	 * Sets the new node's value to dValue.txBody.writeStringData.t, parents it under namespace,
	 * appends it to the default node list and marks the run modified. The t field is not assigned,
	 * so callers use the returned node.
	 */
	public CT_t createT(final String namespace, final XlsxDrawValue dValue) {
		final CT_t newT = new CT_t();
		newT.setParent(this, namespace);
		newT.nodeValue = dValue.txBody.writeStringData.t;
		appendDefaultNodeList(null, newT, -1, false);
		this.setModify();
		return newT;
	}

	/**
	 * Always writes kumimoji "1", lang "en-US", altLang "ja-JP" and sz as the decimal string of
	 * writeStringData.sz (1100 becomes "1100"). Optional parts are added only when their input is
	 * set. The node is appended before its attributes are filled in, and the rPr field is not
	 * assigned.
	 */
	public CT_rPr createRPr(final String namespace, final XlsxDrawValue dValue) {
		final CT_rPr newRPr = new CT_rPr();
		newRPr.kumimoji = new XlsxBaseAttr();
		newRPr.lang = new XlsxBaseAttr();
		newRPr.altLang = new XlsxBaseAttr();
		newRPr.sz = new XlsxBaseAttr();
		newRPr.setParent(this, namespace);
		appendDefaultNodeList(null, newRPr, -1, false);
		newRPr.kumimoji.value = "1";
		newRPr.lang.value = "en-US";
		newRPr.altLang.value = "ja-JP";
		newRPr.sz.value = String.valueOf(dValue.txBody.writeStringData.sz);
		newRPr.learnAttribute("kumimoji", null, newRPr.kumimoji, false, -1);
		newRPr.learnAttribute("lang", null, newRPr.lang, false, -1);
		newRPr.learnAttribute("altLang", null, newRPr.altLang, false, -1);
		newRPr.learnAttribute("sz", null, newRPr.sz, false, -1);
		// Bold and italic are flags: any nonzero value writes "1", and zero leaves the attribute
		// out.
		if (dValue.txBody.writeStringData.b != 0) {
			newRPr.b = new XlsxBaseAttr();
			newRPr.b.value = "1";
			newRPr.learnAttribute("b", null, newRPr.b, false, -1);
		}
		if (dValue.txBody.writeStringData.i != 0) {
			newRPr.i = new XlsxBaseAttr();
			newRPr.i.value = "1";
			newRPr.learnAttribute("i", null, newRPr.i, false, -1);
		}
		// Underline is copied as given; null or an empty string omits it.
		if (dValue.txBody.writeStringData.u != null && !dValue.txBody.writeStringData.u.equals("")) {
			newRPr.u = new XlsxBaseAttr();
			newRPr.u.value = dValue.txBody.writeStringData.u;
			newRPr.learnAttribute("u", null, newRPr.u, false, -1);
		}
		// A solid fill is built only for a non-empty sRGB value, and createSrgbClr makes the
		// a:srgbClr child of a new a:solidFill.
		if (dValue.txBody.writeStringData.rPr_solidFill.srgbClr_val != null && !dValue.txBody.writeStringData.rPr_solidFill.srgbClr_val.equals("")) {
			final CT_solidFill newCTsolidFill = new CT_solidFill();
			newCTsolidFill.setParent(newRPr, "a:solidFill");
			newCTsolidFill.srgbClr = newCTsolidFill.createSrgbClr("a:srgbClr", dValue.txBody.writeStringData.rPr_solidFill.srgbClr_val);
			newRPr.solidFill = newCTsolidFill;
			newRPr.appendDefaultNodeList(null, newCTsolidFill, -1, false);
		}
		// The latin and east-Asian fonts both use CT_latin and differ only in node name (a:latin
		// or a:ea). Each is added only when its typeface is non-empty, with pitchFamily and
		// charset written as decimal strings.
		if (dValue.txBody.writeStringData.latin.typeface != null && !dValue.txBody.writeStringData.latin.typeface.equals("")) {
			final CT_latin newCTLatin = new CT_latin();
			newCTLatin.typeface = new XlsxBaseAttr();
			newCTLatin.pitchFamily = new XlsxBaseAttr();
			newCTLatin.charset = new XlsxBaseAttr();
			newCTLatin.setParent(newRPr, "a:latin");
			newCTLatin.typeface.value = dValue.txBody.writeStringData.latin.typeface;
			newCTLatin.pitchFamily.value = String.valueOf(dValue.txBody.writeStringData.latin.pitchFamily);
			newCTLatin.charset.value = String.valueOf(dValue.txBody.writeStringData.latin.charset);
			newCTLatin.learnAttribute("typeface", null, newCTLatin.typeface, false, -1);
			newCTLatin.learnAttribute("pitchFamily", null, newCTLatin.pitchFamily, false, -1);
			newCTLatin.learnAttribute("charset", null, newCTLatin.charset, false, -1);
			newRPr.latin = newCTLatin;
			newRPr.appendDefaultNodeList(null, newCTLatin, -1, false);
		}
		if (dValue.txBody.writeStringData.ea.typeface != null && !dValue.txBody.writeStringData.ea.typeface.equals("")) {
			final CT_latin newCTLatin = new CT_latin();
			newCTLatin.typeface = new XlsxBaseAttr();
			newCTLatin.pitchFamily = new XlsxBaseAttr();
			newCTLatin.charset = new XlsxBaseAttr();
			newCTLatin.setParent(newRPr, "a:ea");
			newCTLatin.typeface.value = dValue.txBody.writeStringData.ea.typeface;
			newCTLatin.pitchFamily.value = String.valueOf(dValue.txBody.writeStringData.ea.pitchFamily);
			newCTLatin.charset.value = String.valueOf(dValue.txBody.writeStringData.ea.charset);
			newCTLatin.learnAttribute("typeface", null, newCTLatin.typeface, false, -1);
			newCTLatin.learnAttribute("pitchFamily", null, newCTLatin.pitchFamily, false, -1);
			newCTLatin.learnAttribute("charset", null, newCTLatin.charset, false, -1);
			newRPr.ea = newCTLatin;
			newRPr.appendDefaultNodeList(null, newCTLatin, -1, false);
		}
		this.setModify();
		return newRPr;
	}

	@Override
	public void dispose() {
		// Only the references are cleared; dispose is not called on the children.
		this.rPr = null;
		this.t = null;
	}
}
