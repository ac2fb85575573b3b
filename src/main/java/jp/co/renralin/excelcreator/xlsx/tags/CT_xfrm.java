/*
 * Parses a transform element: the rot, flipH and flipV attributes plus off and ext children,
 * keeping namespace declarations, other attributes and unknown children generically. createOff and
 * createExt build new off/ext children from an XlsxDrawValue, append them to the default node list
 * and flag this element as modified.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawValue;

/**
 * a:xfrmタグ
 *
 */
public class CT_xfrm extends XlsxBase {

	/**
	 * Null while the attribute is absent from the parsed element.
	 */
	public XlsxBaseAttr	flipH	= null;
	public XlsxBaseAttr	flipV	= null;
	public XlsxBaseAttr	rot		= null;

	/**
	 * Filled only by parsing; the create methods do not assign these fields.
	 */
	public CT_ext 	ext	= null;
	public CT_off 	off		= null;

	public CT_xfrm(){
		super();
	}
	/**
	 * Parses at once, so the reader must be on this element's START_ELEMENT.
	 */
	public CT_xfrm(XMLStreamReader reader,XlsxBase parent){
		super();
		this.setParent(parent, null);
		getElementData(reader);
	}

	@Override
	public void dispose(){
		// Only releases the child references; the attribute holders remain.
		if (this.ext != null) {
			this.ext = null;
		}
		if (this.off != null) {
			this.off = null;
		}
	}

    /**
     * タグから要素データを取得
     * @param reader
     * @return
     */
    @Override
    public boolean getElementData(XMLStreamReader reader) {

    	// タグ名を登録
    	this.setOriginalNodeName(reader);
    	// 属性保持
    	int countNS = reader.getNamespaceCount();
		for (int i = 0;i < countNS;i++) {
			String nodeName = "xmlns"; // get pattern xmlns:r or xmlns
			String prefix = reader.getNamespacePrefix(i);
			if (prefix != null && !prefix.equals("")) {
				nodeName = String.format("%s:%s",nodeName,prefix);
			}
			this.learnAttribute(nodeName, reader.getNamespaceURI(i), null, false, -1);
		}
		int countAttr = reader.getAttributeCount();
		for (int i = 0;i < countAttr;i++) {
			String nodeName = reader.getAttributeLocalName(i);
			switch (nodeName) {
			case "rot":		GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.rot = new XlsxBaseAttr(),	reader,i);	break;
			case "flipH":	GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.flipH = new XlsxBaseAttr(),	reader,i);	break;
			case "flipV":	GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.flipV = new XlsxBaseAttr(),	reader,i);	break;
			default:
				String prefix = reader.getAttributePrefix(i);
				if (prefix != null && !prefix.equals("")) {
					nodeName = String.format("%s:%s",prefix,nodeName);
				}
				this.learnAttribute(nodeName, reader.getAttributeValue(i), null, false, -1);
				break;
			}
		}
		// 子ノード読み取り
		try {
			// The loop ends at the first END_ELEMENT, so each child handler must consume its own
			// end tag.
			int event = reader.next();
			while (reader.hasNext()) {
				if (event == XMLStreamReader.END_ELEMENT) {
					break;
				}
				if (event == XMLStreamReader.START_ELEMENT) {
					String tagName = reader.getLocalName();
					switch (tagName) {
					case "off":
					case "a:off":	GET_ELEMNTDATA_MACRO_CHILD_NODE(this.off = new CT_off(),	reader);	break;
					case "ext":
					case "a:ext":	GET_ELEMNTDATA_MACRO_CHILD_NODE(this.ext = new CT_ext(),	reader);	break;
					default:
						// 未サポートのノードはデータとして分解して保持
						appendDefaultNodeList(reader, null, -1, false);
						break;
					}
				}
				event = reader.next();
			}
		} catch (XMLStreamException e) {
			return false;
		}

		return true;
    }

	/**
	 * The new node gets fresh x and y holders, is parented under selfTagName and appended at index
	 * -1. The off field is not updated.
	 */
	public CT_off createOff(String selfTagName,XlsxDrawValue val){

		CT_off retVal = new CT_off();
    	retVal.x = new XlsxBaseAttr();
    	retVal.y = new XlsxBaseAttr();

		retVal.setParent(this, selfTagName);
		appendDefaultNodeList(null, retVal, -1, false);

		// Offsets are written with String.valueOf, e.g. off_x 914400 becomes "914400", and then
		// registered as attributes.
		retVal.x.value = String.valueOf(val.off_x);
		retVal.y.value = String.valueOf(val.off_y);
		retVal.learnAttribute("x", null, retVal.x, false,-1);
		retVal.learnAttribute("y", null, retVal.y, false,-1);

		this.setModify();
		return retVal;
	}

	/**
	 * Works like createOff but takes ext_cx and ext_cy for the cx and cy attributes; the ext field
	 * is not updated.
	 */
	public CT_ext createExt(String selfTagName, XlsxDrawValue val){
		CT_ext retVal = new CT_ext();
    	retVal.cx = new XlsxBaseAttr();
    	retVal.cy = new XlsxBaseAttr();

		retVal.setParent(this, selfTagName);
		appendDefaultNodeList(null, retVal, -1, false);

		retVal.cx.value = String.valueOf(val.ext_cx);
		retVal.cy.value = String.valueOf(val.ext_cy);
		retVal.learnAttribute("cx", null, retVal.cx, false,-1);
		retVal.learnAttribute("cy", null, retVal.cy, false,-1);

		this.setModify();
		return retVal;
	}
}
