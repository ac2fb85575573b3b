/*
 * Reads one picture-lock element from a StAX reader into this node. The reader constructor links
 * the parent before parsing. The eleven known lock attributes each fill their own field, and
 * namespace declarations and any other attribute go to learnAttribute. Every child element is
 * passed to the default node list without being interpreted.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import static javax.xml.stream.XMLStreamConstants.END_ELEMENT;
import static javax.xml.stream.XMLStreamConstants.START_ELEMENT;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_picLocks extends XlsxBase {
	/**
	 * Each lock field stays null unless its attribute is present, so null means the attribute was
	 * absent, not that it was false.
	 */
	public XlsxBaseAttr noAdjustHandles = null;
	public XlsxBaseAttr noChangeArrowheads = null;
	public XlsxBaseAttr noChangeAspect = null;
	public XlsxBaseAttr noChangeShapeType = null;
	public XlsxBaseAttr noCrop = null;
	public XlsxBaseAttr noEditPoints = null;
	public XlsxBaseAttr noGrp = null;
	public XlsxBaseAttr noMove = null;
	public XlsxBaseAttr noResize = null;
	public XlsxBaseAttr noSelect = null;
	public XlsxBaseAttr noRot = null;

	public CT_picLocks() {
		super();
	}

	public CT_picLocks(XMLStreamReader xr, XlsxBase p_attr) {
		super();
		setParent(p_attr, null);
		getElementData(xr);
	}

	@Override
	public boolean getElementData(XMLStreamReader xr) {
		int att_len;
		int i;
		String att = null;
		String att_prefix;
		String att_val = null;
		String ns;
		String ns_prefix;
		int event = -1;

		setOriginalNodeName(xr);

		// 名前空間の保持
		att_len = xr.getNamespaceCount();
		// Declarations are kept as attributes: the default namespace under "xmlns", and prefix "a"
		// under "xmlns:a".
		for (i=0;i<att_len;i++) {
			ns = "xmlns";
			ns_prefix = xr.getNamespacePrefix(i);
			if (ns_prefix != null && !ns_prefix.equals(""))
				ns = String.format("%s:%s", ns, ns_prefix);
			learnAttribute(ns, xr.getNamespaceURI(i), null, false, -1);
		}

		// xml読み込み
		att_len = xr.getAttributeCount();
		for (i=0;i<att_len;i++) {
			att = xr.getAttributeLocalName(i);
			// Matching uses the local name only, so a prefixed noMove attribute still fills the
			// noMove field.
			switch(att) {
			case "noAdjustHandles": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.noAdjustHandles = new XlsxBaseAttr(), xr, i); break;
			case "noChangeArrowheads": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.noChangeArrowheads = new XlsxBaseAttr(), xr, i); break;
			case "noChangeAspect": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.noChangeAspect = new XlsxBaseAttr(), xr, i); break;
			case "noChangeShapeType": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.noChangeShapeType = new XlsxBaseAttr(), xr, i); break;
			case "noCrop": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.noCrop = new XlsxBaseAttr(), xr, i); break;
			case "noEditPoints": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.noEditPoints = new XlsxBaseAttr(), xr, i); break;
			case "noGrp": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.noGrp = new XlsxBaseAttr(), xr, i); break;
			case "noMove": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.noMove = new XlsxBaseAttr(), xr, i); break;
			case "noResize": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.noResize = new XlsxBaseAttr(), xr, i); break;
			case "noSelect": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.noSelect = new XlsxBaseAttr(), xr, i); break;
			case "noRot": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.noRot = new XlsxBaseAttr(), xr, i); break;
			default:
				att=xr.getAttributeLocalName(i);
				att_prefix=xr.getAttributePrefix(i);
				if (att_prefix != null && !att_prefix.equals("")){
					// Other attributes keep any prefix; for example, prefix "r" and name "id"
					// become "r:id".
					att=String.format("%s:%s", att_prefix, att);
				}
				att_val=xr.getAttributeValue(i);
				learnAttribute(att,att_val,null,false,-1);
			}
		}
		try {
			// Steps past the start tag. The first END_ELEMENT seen here counts as this element's
			// end, so appendDefaultNodeList must leave the reader on each child's own end tag.
			event = xr.next();
			// 開始タグまで無処理
			while(xr.hasNext()) {
				// 自身の終了
				if (event == END_ELEMENT) {
					break;
				}

				// タグ開始
				else if(event == START_ELEMENT) {
					appendDefaultNodeList(xr, null, -1, false);
				}
				event = xr.next();
			}
		
		} catch (XMLStreamException e) {
			// A stream error returns false and keeps whatever was read so far; the constructor
			// ignores this result.
			return false;
		}
	
		return true;
	}
}
