/*
 * Holds one border element of a stylesheet. Reading records the diagonal flags and parses each
 * side child into its own field, then copies each side's BorderDefine into borderKey, the
 * seven-position key with a diagonal bit mask that the border list compares and searches on.
 * create_has_BorderStyle is the building path: it makes one side child from a BorderDefine and
 * appends it to this element.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import static javax.xml.stream.XMLStreamConstants.END_ELEMENT;
import static javax.xml.stream.XMLStreamConstants.START_ELEMENT;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.schema.ST_BorderStyle;

/**
 * 【概要】border要素
 */
public class CT_border extends XlsxBase {

	public XlsxBaseAttr diagonalDown = null;
	public XlsxBaseAttr diagonalUp = null;
	public CT_COMMON_has_BorderStyle bottom = null;
	public CT_COMMON_has_BorderStyle diagonal = null;
	public CT_COMMON_has_BorderStyle horizontal = null;
	public CT_COMMON_has_BorderStyle left = null;
	public CT_COMMON_has_BorderStyle right = null;
	public CT_COMMON_has_BorderStyle top = null;
	public CT_COMMON_has_BorderStyle vertical = null;

	/**
	 * Position of this border in the parent's child list; stays -1 until the borders list assigns
	 * it while filling its search cache or adding a border.
	 */
	public int orgTblNo = -1;
	/**
	 * pos holds left, right, top, bottom, diagonal, vertical and horizontal at indices 0 to 6;
	 * diagonal uses bit 1 for diagonalDown and bit 2 for diagonalUp.
	 */
	public BorderKey borderKey = new BorderKey();

	/**
	 * 【機能】コンストラクタ
	 */
	public CT_border() {}

	/**
	 * 【機能】コンストラクタ
	 * @param reader XMLリーダ
	 * @param parent 親要素
	 */
	public CT_border(XMLStreamReader reader, XlsxBase parent) {
		setParent(parent, null);
		getElementData(reader);
	}

	@Override
	public void dispose() {
		bottom = null;
		diagonal = null;
		horizontal = null;
		left = null;
		right = null;
		top = null;
		vertical = null;
	}

	@Override
	public boolean getElementData(XMLStreamReader reader) {
		setOriginalNodeName(reader);

		String key = "";
		// Each namespace declaration is recorded as an attribute named xmlns, or xmlns:prefix when
		// a prefix exists.
		for (int count = reader.getNamespaceCount(), i = 0; i < count; i++) {
			key = "xmlns";
			String ns;
			if (! ((ns = reader.getNamespacePrefix(i)) == null || ns.equals(""))) {
				key = String.format("%s:%s", key, ns);
			}
			learnAttribute(key, reader.getNamespaceURI(i), null, false, -1);
		}
		for (int count = reader.getAttributeCount(), i = 0; i < count; i++) {
			key = reader.getAttributeLocalName(i);
			switch (key) {
			// Only the two diagonal flags get fields, and continue skips the generic recording
			// below; every other attribute is kept under prefix:localName.
			case "diagonalDown": GET_ELEMNTDATA_MACRO_ATTRIBUTES(diagonalDown = new XlsxBaseAttr(), reader, i); continue;
			case "diagonalUp": GET_ELEMNTDATA_MACRO_ATTRIBUTES(diagonalUp = new XlsxBaseAttr(), reader, i); continue;
			default: break;
			}
			String ns;
			if (! ((ns = reader.getAttributePrefix(i)) == null || ns.equals(""))) {
				key = String.format("%s:%s", ns, key);
			}
			learnAttribute(key, reader.getAttributeValue(i), null, false, -1);
		}
		try {
			int type;
			// The loop ends at the first END_ELEMENT it meets, so each child must be read through
			// its own end tag before control returns here; unknown children are kept as generic
			// nodes.
			for (type = reader.next(); reader.hasNext() && type != END_ELEMENT; type = reader.next()) {
				if (type != START_ELEMENT) {
					continue;
				}
				key = reader.getLocalName();
				switch (key) {
				case "bottom": GET_ELEMNTDATA_MACRO_CHILD_NODE(bottom = new CT_COMMON_has_BorderStyle(), reader); continue;
				case "diagonal": GET_ELEMNTDATA_MACRO_CHILD_NODE(diagonal = new CT_COMMON_has_BorderStyle(), reader); continue;
				// end fills right and start fills left, so strict and transitional side names land
				// in the same fields.
				case "end": GET_ELEMNTDATA_MACRO_CHILD_NODE(right = new CT_COMMON_has_BorderStyle(), reader); continue;
				case "horizontal": GET_ELEMNTDATA_MACRO_CHILD_NODE(horizontal = new CT_COMMON_has_BorderStyle(), reader); continue;
				case "left": GET_ELEMNTDATA_MACRO_CHILD_NODE(left = new CT_COMMON_has_BorderStyle(), reader); continue;
				case "right": GET_ELEMNTDATA_MACRO_CHILD_NODE(right = new CT_COMMON_has_BorderStyle(), reader); continue;
				case "start": GET_ELEMNTDATA_MACRO_CHILD_NODE(left = new CT_COMMON_has_BorderStyle(), reader); continue;
				case "top": GET_ELEMNTDATA_MACRO_CHILD_NODE(top = new CT_COMMON_has_BorderStyle(), reader); continue;
				case "vertical": GET_ELEMNTDATA_MACRO_CHILD_NODE(vertical = new CT_COMMON_has_BorderStyle(), reader); continue;
				default: break;
				}
				appendDefaultNodeList(reader, null, -1, false);
			}
		} catch (XMLStreamException e) {
			return false;
		}

		/** borderKeyの各部にバインド */
		if (left != null) {
			borderKey.pos[0] = left.borderDefine;
		}
		if (top != null) {
			borderKey.pos[2] = top.borderDefine;
		}
		if (right != null) {
			borderKey.pos[1] = right.borderDefine;
		}
		if (bottom != null) {
			borderKey.pos[3] = bottom.borderDefine;
		}
		if (vertical != null) {
			borderKey.pos[5] = vertical.borderDefine;
		}
		if (horizontal != null) {
			borderKey.pos[6] = horizontal.borderDefine;
		}
		if (diagonal != null) {
			borderKey.pos[4] = diagonal.borderDefine;
		}
		if (XlsxBaseAttr.isValid(diagonalDown)) {
			borderKey.diagonal |= 1;
		}
		if (XlsxBaseAttr.isValid(diagonalUp)) {
			borderKey.diagonal |= 2;
		}
		return true;
	}

	/**
	 * 【機能】styleタグ追加
	 * @param type
	 * @param border
	 * @return
	 */
	public CT_COMMON_has_BorderStyle create_has_BorderStyle(String type, BorderDefine border) {
		CT_COMMON_has_BorderStyle ret = new CT_COMMON_has_BorderStyle();
		ret.setParent(this, type);
		ret.borderDefine = border;
		// border must not be null, since styleNo is read unconditionally; a styleNo of zero or
		// less leaves the side with no style or color.
		if (border.styleNo > 0) {
			ret.style = new XlsxBaseAttr();
			ret.style.value = ST_BorderStyle.getName(border.styleNo);
			ret.learnAttribute("style", null, ret.style, false, -1);
			ret.color = ret.createColor(border.col, null);
		}
		// Each side is appended after the existing children, so the order of calls decides the
		// order of the sides.
		appendDefaultNodeList(null, ret, -1, false);
		setModify();
		return ret;
	}
}
