/*
 * Parses a text-run format element into typed fields. Eighteen known attributes and seven known
 * child kinds each get their own field. Any other attribute goes to learnAttribute under its
 * prefixed name, and any other child element goes to the default node list. The reader constructor
 * and CT_r.createRPr fill the same fields. dispose clears the seven child references but leaves
 * the attribute fields set.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

// <r::CT_rPr> 書式
public class CT_rPr extends XlsxBase {

	/**
	 * An attribute holder stays null unless the attribute was read from input or set by a builder.
	 */
	public XlsxBaseAttr altLang = null;
	public XlsxBaseAttr b = null;
	public XlsxBaseAttr baseline = null;
	public XlsxBaseAttr cap = null;
	public XlsxBaseAttr dirty = null;
	public XlsxBaseAttr err = null;
	public XlsxBaseAttr i = null;
	public XlsxBaseAttr kern = null;
	public XlsxBaseAttr kumimoji = null;
	public XlsxBaseAttr lang = null;
	public XlsxBaseAttr noProof = null;
	public XlsxBaseAttr normalizeH = null;
	public XlsxBaseAttr smtClean = null;
	public XlsxBaseAttr smtId = null;
	public XlsxBaseAttr spc = null;
	public XlsxBaseAttr strike = null;
	public XlsxBaseAttr sz = null;
	public XlsxBaseAttr u = null;
	/**
	 * latin and ea share the CT_latin type and differ only in the element they came from.
	 */
	public CT_latin latin = null;
	public CT_latin ea = null;
	public CT_solidFill solidFill = null;
	public CT_ln ln = null;
	/**
	 * noFill has no dedicated type and is held as a plain XlsxBase.
	 */
	public XlsxBase noFill = null;
	public CT_gradFill gradFill = null;
	public CT_blipFill blipFill = null;

	// ---------------------------------------------------------------------------------------------
	// Constructor
	// ---------------------------------------------------------------------------------------------

	public CT_rPr() {
	}

	/**
	 * The reader must be on the start tag; the parse result is discarded.
	 */
	public CT_rPr(final XMLStreamReader reader, final XlsxBase parent) {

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

			// A null or empty prefix gives "xmlns", and prefix "a" gives "xmlns:a".
			String namespace = "xmlns";
			final String prefix = reader.getNamespacePrefix(i);
			if (prefix != null && !prefix.equals("")) {

				namespace = String.format("%s:%s", namespace, prefix);
			}
			this.learnAttribute(namespace, reader.getNamespaceURI(i), null, false, -1);
		}

		// attribute取得
		for (int i = 0; i < reader.getAttributeCount(); i++) {

			final String attr_name = reader.getAttributeLocalName(i);
			// Known attributes are matched by local name alone, so any prefix on them is dropped.
			// A new holder is made each time, so a duplicate attribute replaces the earlier one.
			switch (attr_name) {
			case "kumimoji":
				this.GET_ELEMNTDATA_MACRO_ATTRIBUTES((kumimoji = new XlsxBaseAttr()), reader, i);
				break;

			case "lang":
				this.GET_ELEMNTDATA_MACRO_ATTRIBUTES((lang = new XlsxBaseAttr()), reader, i);
				break;

			case "altLang":
				this.GET_ELEMNTDATA_MACRO_ATTRIBUTES((altLang = new XlsxBaseAttr()), reader, i);
				break;

			case "sz":
				this.GET_ELEMNTDATA_MACRO_ATTRIBUTES((sz = new XlsxBaseAttr()), reader, i);
				break;

			case "b":
				this.GET_ELEMNTDATA_MACRO_ATTRIBUTES((b = new XlsxBaseAttr()), reader, i);
				break;

			case "i":
				// this.i is needed because the loop counter i shadows the field.
				this.GET_ELEMNTDATA_MACRO_ATTRIBUTES((this.i = new XlsxBaseAttr()), reader, i);
				break;

			case "u":
				this.GET_ELEMNTDATA_MACRO_ATTRIBUTES((u = new XlsxBaseAttr()), reader, i);
				break;

			case "kern":
				this.GET_ELEMNTDATA_MACRO_ATTRIBUTES((kern = new XlsxBaseAttr()), reader, i);
				break;

			case "normalizeH":
				this.GET_ELEMNTDATA_MACRO_ATTRIBUTES((normalizeH = new XlsxBaseAttr()), reader, i);
				break;

			case "dirty":
				this.GET_ELEMNTDATA_MACRO_ATTRIBUTES((dirty = new XlsxBaseAttr()), reader, i);
				break;

			case "baseline":
				this.GET_ELEMNTDATA_MACRO_ATTRIBUTES((baseline = new XlsxBaseAttr()), reader, i);
				break;

			case "spc":
				this.GET_ELEMNTDATA_MACRO_ATTRIBUTES((spc = new XlsxBaseAttr()), reader, i);
				break;

			case "err":
				this.GET_ELEMNTDATA_MACRO_ATTRIBUTES((err = new XlsxBaseAttr()), reader, i);
				break;

			case "smtClean":
				this.GET_ELEMNTDATA_MACRO_ATTRIBUTES((smtClean = new XlsxBaseAttr()), reader, i);
				break;

			case "smtId":
				this.GET_ELEMNTDATA_MACRO_ATTRIBUTES((smtId = new XlsxBaseAttr()), reader, i);
				break;

			case "cap":
				this.GET_ELEMNTDATA_MACRO_ATTRIBUTES((cap = new XlsxBaseAttr()), reader, i);
				break;

			case "strike":
				this.GET_ELEMNTDATA_MACRO_ATTRIBUTES((strike = new XlsxBaseAttr()), reader, i);
				break;

			case "noProof":
				this.GET_ELEMNTDATA_MACRO_ATTRIBUTES((noProof = new XlsxBaseAttr()), reader, i);
				break;

			// Defaultノード
			default:
				// Unknown attributes are stored under prefix:name, for example "x:foo", with no
				// typed holder.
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

			// The loop stops at the first END_ELEMENT or at the end of the stream. After any
			// child, known or not, exactly one more event is read at the bottom of the loop.
			int eventType = reader.next();

			// 自要素の終了タグで終わる
			while ((reader).hasNext() && eventType != XMLStreamConstants.END_ELEMENT) {

				// 非開始タグはすべて読み飛ばす
				if (eventType != XMLStreamConstants.START_ELEMENT) {

					eventType = reader.next();
					continue;
				}

				final String localName = reader.getLocalName();
				// Each case accepts the bare local name. A repeated child replaces the earlier
				// field reference.
				switch (localName) {
				case "a:latin":
				case "latin":
					this.GET_ELEMNTDATA_MACRO_CHILD_NODE((latin = new CT_latin()), reader);
					break;

				case "a:ea":
				case "ea":
					this.GET_ELEMNTDATA_MACRO_CHILD_NODE((ea = new CT_latin()), reader);
					break;

				case "a:solidFill":
				case "solidFill":
					this.GET_ELEMNTDATA_MACRO_CHILD_NODE((solidFill = new CT_solidFill()), reader);
					break;

				case "a:ln":
				case "ln":
					this.GET_ELEMNTDATA_MACRO_CHILD_NODE((ln = new CT_ln()), reader);
					break;

				case "a:noFill":
				case "noFill":
					this.GET_ELEMNTDATA_MACRO_CHILD_NODE((noFill = new XlsxBase()), reader);
					break;

				case "a:gradFill":
				case "gradFill":
					this.GET_ELEMNTDATA_MACRO_CHILD_NODE((gradFill = new CT_gradFill()), reader);
					break;

				case "a:blipFill":
				case "blipFill":
					this.GET_ELEMNTDATA_MACRO_CHILD_NODE((blipFill = new CT_blipFill()), reader);
					break;

				// Defaultノード
				default:
					// Children without a case go to appendDefaultNodeList instead of a field.
					this.appendDefaultNodeList(reader, null, -1, false);
					break;
				}
				eventType = reader.next();
			}

			// -----------------------------------------------------------------
			// Child End
			// -----------------------------------------------------------------

			return true;

		} catch (final XMLStreamException e) {

			// A stream error returns false, and fields read so far stay set.
			return false;
		}
	}

	@Override
	public void dispose() {
		// Clears the child references without calling dispose on them.
		this.latin = null;
		this.ea = null;
		this.solidFill = null;
		this.ln = null;
		this.noFill = null;
		this.gradFill = null;
		this.blipFill = null;
	}
}
