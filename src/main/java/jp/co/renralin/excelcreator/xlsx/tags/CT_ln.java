/*
 * Serves both parsing and building of one element. When read from a StAX stream, algn, cap, cmpd
 * and w become typed attributes; six child kinds go to typed fields and all other children go to
 * appendDefaultNodeList. Each create method builds a child from an XlsxDrawValue: it sets the
 * child's parent with the given path, links the child into this node's list, fills its attributes
 * or children, and then calls setModify on this element. None of them stores the result in this
 * object's field, so the caller has to assign it.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawValue;

public class CT_ln extends XlsxBase {

	/**
	 * 属性 algn 文字列 規則 ST_PenAlignment
	 */
	public XlsxBaseAttr algn;
	/**
	 * 属性 cap 線の終端形状 規則 ST_LineCap
	 */
	public XlsxBaseAttr cap;
	/**
	 * 属性 cmpd 複合線 規則 ST_CompoundLine
	 */
	public XlsxBaseAttr cmpd;
	/**
	 * 属性 w 線の幅
	 */
	public XlsxBaseAttr w;

	/**
	 * 子インスタンス ln:solidFill 省略可能
	 */
	public CT_solidFill solidFill;

	/**
	 * 子インスタンス プリセット破線
	 */
	public CT_prstDash prstDash;

	/**
	 * 子インスタンス 線の頭部の書式(矢印) 省略可能
	 */
	public CT_headEnd headEnd;

	/**
	 * 子インスタンス 線の後尾の書式(矢印) 省略可能
	 */
	public CT_headEnd tailEnd;

	/**
	 * 子インスタンス ln:noFill 省略可能
	 */
	public XlsxBase noFill;

	/**
	 * 子インスタンス ln:gradFill 省略可能
	 */
	public CT_gradFill gradFill;

	public CT_ln() {
		super();

		this.algn = null;
		this.cap = null;
		this.cmpd = null;
		this.w = null;

		this.solidFill = null;
		this.prstDash = null;
		this.headEnd = null;
		this.tailEnd = null;
		this.noFill = null;
		this.gradFill = null;
	}

	public CT_ln(XMLStreamReader reader, XlsxBase parent) {
		this();
		this.setParent(parent, null);
		this.getElementData(reader);
	}

	@Override
	public void dispose() {
		this.solidFill = null;
		this.prstDash = null;
		this.headEnd = null;
		this.tailEnd = null;
		this.noFill = null;
		// Only child references are cleared; the four attribute fields keep their objects.
		this.gradFill = null;
	}

	@Override
	public boolean getElementData(XMLStreamReader reader) {

		this.setOriginalNodeName(reader);

		//宣言されたネームスペースの登録
		int nsCount = reader.getNamespaceCount();
		for(int i=0; i<nsCount; i++){
			String ns = "xmlns";
			String prefix = reader.getNamespacePrefix(i);
			if ( prefix != null && !prefix.equals("")) {
				ns = String.format("%s:%s", ns, prefix);
			}
			this.learnAttribute(ns, reader.getNamespaceURI(i), null, false, -1);
		}

		//attributeの取得
		int attrCount = reader.getAttributeCount();
		for(int i=0; i<attrCount; i++){
			String name = reader.getAttributeLocalName(i);
			switch(name) {
			case "algn":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.algn = new XlsxBaseAttr(), reader, i);
				break;
			case "cap":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.cap = new XlsxBaseAttr(), reader, i);
				break;
			case "cmpd":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.cmpd = new XlsxBaseAttr(), reader, i);
				break;
			case "w":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.w = new XlsxBaseAttr(), reader, i);
				break;
			default:
				String prefix = reader.getAttributePrefix(i);
				if ( prefix != null && !prefix.equals("")) {
					name = String.format("%s:%s", prefix, name);
				}
				this.learnAttribute(name, reader.getAttributeValue(i), null, false, -1);
				break;
			}
		}
		//子ノードの解析
		try {
			// As in the other tags, the loop ends at the first END_ELEMENT it meets. A repeated
			// child, such as two solidFill elements, leaves only the last one in its field.
			int next = reader.next();
			while ( reader.hasNext() ) {
				if(next == XMLStreamReader.END_ELEMENT){
					break;
				}
				if ( next == XMLStreamReader.START_ELEMENT ) {
					switch(reader.getLocalName()) {
					case "a:solidFill":
					case "solidFill":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(this.solidFill = new CT_solidFill(), reader);
						break;
					case "a:prstDash":
					case "prstDash":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(this.prstDash = new CT_prstDash(), reader);
						break;
					case "a:headEnd":
					case "headEnd":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(this.headEnd = new CT_headEnd(), reader);
						break;
					case "a:tailEnd":
					case "tailEnd":
						// The tail end is parsed with the same CT_headEnd type as the head end,
						// because both ends carry the same type, w and len attributes in the
						// create methods below.
						GET_ELEMNTDATA_MACRO_CHILD_NODE(this.tailEnd = new CT_headEnd(), reader);
						break;
					case "a:noFill":
					case "noFill":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(this.noFill = new XlsxBase(), reader);
						break;
					case "a:gradFill":
					case "gradFill":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(this.gradFill = new CT_gradFill(), reader);
						break;
					default:
						this.appendDefaultNodeList(reader, null, -1, false);
						break;
					}
				}
				next = reader.next();
			}
		} catch (XMLStreamException e) {
			return false;
		}
		return true;
	}

	/**
	 * 子インスタンスCT_solidFillを生成して子タグを全て生成する。
	 * @param path a:solidFill
	 * @param val XlsxDrawValue val.ln.solidFill.srgbClr_val無しの場合schemeClrタグを生成する。
	 * @return 生成したCT_solidFillオブジェクト
	 */
	public CT_solidFill createSolidFill(String path, XlsxDrawValue val) {

		// The new child is linked into this node's list before its color child is created, so it
		// is already in place when createSrgbClr or createSchemeClr runs.
		CT_solidFill solidFill = new CT_solidFill();
		solidFill.setParent(this, path);

		//ノードのリンクを開始
		this.appendDefaultNodeList(null, solidFill, -1, false);

		//子タグ生成
		if ( val.ln.solidFill.srgbClr_val != null && !val.ln.solidFill.srgbClr_val.equals("")) {
			solidFill.srgbClr = solidFill.createSrgbClr("a:srgbClr", val.ln.solidFill.srgbClr_val);
		} else {
			solidFill.schemeClr = solidFill.createSchemeClr("a:schemeClr", val);
		}

		this.setModify();

		return solidFill;
	}

	/**
	 * 子インスタンスXlsxBaseを生成する。
	 * @param path a:noFill
	 * @param val XlsxDrawValue 使用しない
	 * @return 生成したXlsxBaseオブジェクト
	 */
	public XlsxBase createNoFill(String path, XlsxDrawValue val) {

		// val is never read here, so a null val is accepted.
		XlsxBase noFill = new XlsxBase();
		noFill.setParent(this, path);

		//ノードのリンクを開始
		this.appendDefaultNodeList(null, noFill, -1, false);

		this.setModify();

		return noFill;
	}

	/**
	 * 子インスタンスCT_prstDashを生成して属性を設定する。
	 * @param path a:prstDash
	 * @param val XlsxDrawValue val.ln.prstDashを@valに設定する。
	 * @return 生成したCT_prstDashオブジェクト
	 */
	public CT_prstDash createPrstDash(String path, XlsxDrawValue val) {

		CT_prstDash prstDash = new CT_prstDash();
		// The attribute object is created before linking, but its value is set afterwards.
		// learnAttribute then receives the object itself with a null string value, unlike parsing,
		// which passes the text value and no object.
		prstDash.val = new XlsxBaseAttr();

		prstDash.setParent(this, path);

		//ノードのリンクを開始
		this.appendDefaultNodeList(null, prstDash, -1, false);

		//属性整理
		////アトリビュートを生成
		prstDash.val.value = val.ln.prstDash;
		prstDash.learnAttribute("val", null, prstDash.val, false, -1);
		this.setModify();

		return prstDash;
	}

	/**
	 * 子インスタンスCT_headEndを生成して属性を設定する。
	 * @param path a:headEnd
	 * @param val XlsxDrawValue val.ln.headEnd_type/headEnd_w/headEnd_lenを@type @w @len属性に設定する。
	 * @return 生成したCT_headEndオブジェクト
	 */
	public CT_headEnd createHeadEnd(String path, XlsxDrawValue val) {

		CT_headEnd headEnd = new CT_headEnd();
		// All three attribute objects are created and learned even when the matching val.ln fields
		// are null, so the new child always has type, w and len entries, in that order.
		headEnd.type = new XlsxBaseAttr();
		headEnd.w = new XlsxBaseAttr();
		headEnd.len = new XlsxBaseAttr();

		headEnd.setParent(this, path);

		//ノードのリンクを開始
		this.appendDefaultNodeList(null, headEnd, -1, false);

		//属性整理
		////アトリビュートを生成
		headEnd.type.value = val.ln.headEnd_type;
		headEnd.w.value = val.ln.headEnd_w;
		headEnd.len.value = val.ln.headEnd_len;

		headEnd.learnAttribute("type", null, headEnd.type, false, -1);
		headEnd.learnAttribute("w", null, headEnd.w, false, -1);
		headEnd.learnAttribute("len", null, headEnd.len, false, -1);

		this.setModify();

		return headEnd;
	}

	/**
	 * 子インスタンスCT_headEndを後尾用に生成して属性を設定する。
	 * @param path a:tailEnd
	 * @param val XlsxDrawValue val.ln.tailEnd_type/tailEnd_w/tailEnd_lenを@type @w @len属性に設定する。
	 * @return 生成したCT_headEndオブジェクト
	 */
	public CT_headEnd createTailEnd(String path, XlsxDrawValue val) {

		// Follows the same steps as createHeadEnd but reads the tailEnd_ values; the result is
		// still a CT_headEnd.
		CT_headEnd tailEnd = new CT_headEnd();
		tailEnd.type = new XlsxBaseAttr();
		tailEnd.w = new XlsxBaseAttr();
		tailEnd.len = new XlsxBaseAttr();

		tailEnd.setParent(this, path);

		//ノードのリンクを開始
		this.appendDefaultNodeList(null, tailEnd, -1, false);

		//属性整理
		////アトリビュートを生成
		tailEnd.type.value = val.ln.tailEnd_type;
		tailEnd.w.value = val.ln.tailEnd_w;
		tailEnd.len.value = val.ln.tailEnd_len;

		tailEnd.learnAttribute("type", null, tailEnd.type, false, -1);
		tailEnd.learnAttribute("w", null, tailEnd.w, false, -1);
		tailEnd.learnAttribute("len", null, tailEnd.len, false, -1);
		this.setModify();

		return tailEnd;
	}
}
