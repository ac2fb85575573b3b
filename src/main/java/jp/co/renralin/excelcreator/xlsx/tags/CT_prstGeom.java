/*
 * Parses a preset-geometry element, keeping the prst attribute and an optional avLst child in
 * fields and all other content as generic nodes. createAvLst builds a new adjustment list from the
 * drawing value's YellowPoints, attaches it to this node and marks the node modified.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import static javax.xml.stream.XMLStreamConstants.END_ELEMENT;
import static javax.xml.stream.XMLStreamConstants.START_ELEMENT;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawValue;

public class CT_prstGeom extends XlsxBase {
	public XlsxBaseAttr prst = null;
	public CT_avLst avLst = null;

	public CT_prstGeom() {
		super();
	}

	public CT_prstGeom(XMLStreamReader xr, XlsxBase p_attr) {
		super();
		setParent(p_attr, null);
		getElementData(xr);
	}

	@Override
	public void dispose() {
		avLst = null;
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

		for (i=0;i<att_len;i++) {
			ns = "xmlns";
			ns_prefix = xr.getNamespacePrefix(i);

			if (ns_prefix != null && !ns_prefix.equals("")) {
				ns = String.format("%s:%s", ns, ns_prefix);
			}

			learnAttribute(ns, xr.getNamespaceURI(i), null, false, -1);
		}

		// xml読み込み
		att_len = xr.getAttributeCount();

		for (i=0;i<att_len;i++) {
			att = xr.getAttributeLocalName(i);

			switch(att) {
			case "prst": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.prst = new XlsxBaseAttr(), xr, i); break;
			default:
				att=xr.getAttributeLocalName(i);

				att_prefix=xr.getAttributePrefix(i);
				if (att_prefix != null && !att_prefix.equals("")){
					att=String.format("%s:%s", att_prefix, att);
				}

				att_val=xr.getAttributeValue(i);
				learnAttribute(att,att_val,null,false,-1);
			}
		}

		try {
			event = xr.next();

			// 開始タグまで無処理
			while(xr.hasNext()) {
				// 自身の終了
				if (event == END_ELEMENT) {
					break;
				}
				// タグ開始
				else if(event == START_ELEMENT){
					String name = xr.getLocalName();

					switch(name) {
					// Both spellings build the same field, which keeps the last avLst read.
					case "a:avLst": GET_ELEMNTDATA_MACRO_CHILD_NODE(this.avLst = new CT_avLst(), xr); break;
					case "avLst": GET_ELEMNTDATA_MACRO_CHILD_NODE(this.avLst = new CT_avLst(), xr); break;
					default: appendDefaultNodeList(xr, null, -1, false);
					}

				}
				event = xr.next();
			}
		
		} catch (XMLStreamException e) {
			return false;
		}

		return true;
	}

	public CT_avLst createAvLst(String name, XlsxDrawValue obj) {
		int i;
		CT_avLst lst = new CT_avLst();
		CT_gd gd;
		lst.setParent(this, name);

		// Only the first five YellowPoints slots are read, so the array must have at least five
		// entries. Integer.MAX_VALUE marks an unused slot, which gets no gd.
		for(i=0; i < 5; i++){
			if(obj.YellowPoints[i] == Integer.MAX_VALUE)
				continue;
			
			(gd = new CT_gd()).name = new XlsxBaseAttr();
			gd.fmla = new XlsxBaseAttr();
			gd.setParent(lst, "a:gd");
			lst.addChild(gd, -1, null);
			// Slot 0 is named "adj" when slot 1 is unused; otherwise each name is adj plus slot+1.
			// So {5000, MAX, MAX, MAX, MAX} gives one gd "adj" with fmla "val 5000", while {5000,
			// 2000, MAX, MAX, MAX} gives adj1 "val 5000" and adj2 "val 2000".
			if(i == 0 && obj.YellowPoints[1] == Integer.MAX_VALUE)
				gd.name.value = "adj";
			else
				gd.name.value = String.format("adj%d", i + 1);
			gd.fmla.value = String.format("val %d", obj.YellowPoints[i]);
			gd.learnAttribute("name", null, gd.name, false, -1);
			gd.learnAttribute("fmla", null, gd.fmla, false, -1);
		}
		// The new list joins this node's default node list, not the avLst field, and setModify
		// marks this node modified before the list is returned.
		this.appendDefaultNodeList(null, lst, -1, false);
		this.setModify();
		return lst;
	}
}
