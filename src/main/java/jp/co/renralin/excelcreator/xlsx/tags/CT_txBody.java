/*
 * Models a drawing shape's text body. It is either parsed from a StAX reader, with bodyPr and
 * lstStyle kept in fields and each paragraph handed to the array macro, or built through create
 * methods that fill children from a drawing value and end with setModify. changeString later
 * replaces the shown text by locating one paragraph and one run and rewriting the run's text node.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawValue;
import jp.co.renralin.excelcreator.xlsx.schema.ST_TextAnchoringType;
import jp.co.renralin.excelcreator.xlsx.schema.ST_TextVerticalType;
import jp.co.renralin.excelcreator.xlsx.shared.XlsxShared;

public class CT_txBody extends XlsxBase {
	//子要素のデータとノード名が違う場合、内部クラスを保持する親ノード
	public CT_bodyPr bodyPr = null;
	public CT_lstStyle lstStyle = null;		// 0..1

	public CT_txBody(){
	}
	public CT_txBody(XMLStreamReader xmlR, XlsxBase parentNode){
		setParent(parentNode, null);
		getElementData(xmlR);
	}
	//明示的な破棄処理が必要な場合使う
	@Override
	public void dispose() {
		bodyPr = null;
		lstStyle = null;
	}

	@Override
	public boolean getElementData(XMLStreamReader xmlR){
		//自身　情報保持
		setOriginalNodeName(xmlR);
		//Namespace取得
		int namespaceCount = xmlR.getNamespaceCount();
		// A null or empty prefix yields the plain xmlns name, and any other prefix p yields
		// xmlns:p.
		for(int index = 0; index < namespaceCount; index++) {
			String attributeName = "xmlns";
			String namespaceName = xmlR.getNamespacePrefix(index);
			if(namespaceName==null || namespaceName.equals("")){
			}else {
				attributeName = String.format( "%s:%s",  attributeName, namespaceName);
			}
			String value = xmlR.getNamespaceURI(index);
			learnAttribute(attributeName, value, null, false, -1);
		}
		//属性値取得
		int attributeCount = xmlR.getAttributeCount();
		// No attribute has a dedicated field here; a prefix p and local name x are learned as p:x.
		for(int index = 0; index < attributeCount; index++) {
			String attributeName = xmlR.getAttributeLocalName(index);
			String prefix = xmlR.getAttributePrefix(index);
			if(prefix==null || prefix.equals("")){
			}else {
				attributeName = String.format( "%s:%s",  prefix, attributeName);
			}
			learnAttribute(attributeName, xmlR.getAttributeValue(index), null, false, -1);
		}
		//子ノード取得;
		try {
			// Stops at the first END_ELEMENT, so each child handler has to consume its own end tag
			// for the loop to reach this element's end.
			int eventType = xmlR.next();
			while (xmlR.hasNext()) {
				if (eventType == XMLStreamReader.END_ELEMENT)
					break;
				switch (eventType) {
				case XMLStreamReader.START_ELEMENT:
					String elementName = xmlR.getLocalName();
					switch (elementName) {
					case "bodyPr":
					case "a:bodyPr":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(this.bodyPr = new CT_bodyPr(), xmlR);	//<a:bodyPr>
						break;
					case "lstStyle":
					case "a:lstStyle":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(this.lstStyle = new CT_lstStyle(), xmlR);	//<a:lstStyle>
						break;
					case "p":
					case "a:p":
						// Paragraphs are not kept in a field; changeString finds them again by the
						// node name a:p.
						GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_p(), xmlR);		//<a:p>
						break;
					default:	//Other Nodes
						appendDefaultNodeList(xmlR, null, -1, false/*Attribute*/);
						break;
					}
					break;
				}
				eventType = xmlR.next();
			}
		} catch (XMLStreamException e) {
			return false;
		}
		return true;
	}

	//CT_p	//option
	public CT_p createP(String nodeName, XlsxDrawValue xlsxDrawValue){
		CT_p child = new CT_p();
		child.setParent(this, nodeName);	//元のノードを設定
		this.addChild(child, -1, null);

		//Option
		if(xlsxDrawValue.txBody.writeStringData.align!=null && !xlsxDrawValue.txBody.writeStringData.align.equals("")){
			child.pPr = child.createPPr(xlsxDrawValue.txBody.writeStringData.align);
		}
		// Then one run carrying the text, followed by the end-of-paragraph run properties, both
		// taken from the same draw value.
		child.createR("a:r",xlsxDrawValue);

		child.createEndParaRPr("a:endParaRPr", xlsxDrawValue);

		//変更確定
		setModify();
		return child;
	}
	public CT_lstStyle createLstStyle(String nodeName, XlsxDrawValue xlsxDrawValue) {
		CT_lstStyle child = new CT_lstStyle();
		child.setParent(this, nodeName);	//元のノードを設定
		appendDefaultNodeList(null, child, -1, false/*Attribute*/);
		//変更確定
		setModify();
		return child;
	}
	/**
	 * Writes wrap="square", rtlCol="0" and an anchor, plus vert only when txBody.vert is positive.
	 * An anchor of 0 or below falls back to "t", so anchor 0 gives anchor="t", while a positive
	 * code is turned into its name by ST_TextAnchoringType.
	 */
	public CT_bodyPr createBodyPr(String nodeName, XlsxDrawValue xlsxDrawValue) {
		CT_bodyPr child = new CT_bodyPr();
		child.wrap = new XlsxBaseAttr();
		child.rtlCol = new XlsxBaseAttr();
		child.anchor = new XlsxBaseAttr();
		child.setParent(this, nodeName);	//元のノードを設定
		appendDefaultNodeList(null, child, -1, false/*Attribute*/);

		if (xlsxDrawValue.txBody.vert>0) {
			child.vert = new XlsxBaseAttr();
			child.vert.value = ST_TextVerticalType.getName(xlsxDrawValue.txBody.vert);
			child.learnAttribute("vert", null, child.vert, false, -1);	//option
		}

		child.wrap.value = "square";
		child.rtlCol.value = "0";
		child.anchor.value = (xlsxDrawValue.txBody.anchor<=0) ? "t" : ST_TextAnchoringType.getName(xlsxDrawValue.txBody.anchor);

		// When vert is present it is learned before wrap, rtlCol and anchor.
		child.learnAttribute("wrap", null, child.wrap, false, -1);
		child.learnAttribute("rtlCol", null, child.rtlCol, false, -1);
		child.learnAttribute("anchor", null, child.anchor, false, -1);
		//変更確定
		setModify();
		return child;
	}
	//文字列設定
	public boolean changeString(String str) {
		//要素が無い
		CT_p p = (CT_p) keepOnlyOneChild("a:p");
		if (p == null)
			return false;
		//文字列が有る場合のみ設定
		CT_r r = (CT_r) p.keepOnlyOneChild("a:r");
		// A missing run or t node leaves the text as it was yet still returns true; the new string
		// passes through removeControlString before it is stored.
		if (r != null && r.t != null)
			r.t.nodeValue = XlsxShared.removeControlString(str);
		return true;
	}

}
