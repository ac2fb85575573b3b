/*
 * Parses a chart plot-area element from a StAX reader. Namespace declarations and all attributes
 * are recorded through learnAttribute. A CT_barChart child is built when one appears, and other
 * children go to the default node list.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import static javax.xml.stream.XMLStreamConstants.END_ELEMENT;
import static javax.xml.stream.XMLStreamConstants.START_ELEMENT;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_plotArea extends XlsxBase {
	public CT_barChart barChart = null;

	public CT_plotArea() {
		super();
	}

	public CT_plotArea(XMLStreamReader xr, XlsxBase p_attr) {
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
			// No attribute has its own field here, so the switch has only a default branch, which
			// stores each attribute under its prefixed name.
			switch(att) {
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
				else if(event == START_ELEMENT) {
					String name = xr.getLocalName();
					// Both spellings route to the barChart field. If several bar charts occur, the
					// field holds the last one, while other children take the default path.
					switch(name) {
					case "c:barChart":
					case "barChart":this.GET_ELEMNTDATA_MACRO_CHILD_NODE(this.barChart =new CT_barChart(), xr); break;
					default:
						appendDefaultNodeList(xr, null, -1, false);
					}
				}
				event = xr.next();
			}
		
		} catch (XMLStreamException e) {
			// A stream error ends parsing with false; nodes read before it stay attached.
			return false;
		}
	
		return true;
	}
}
