/*
 * Models a drawing anchor that spans two cell positions, either parsed from a StAX reader or built
 * through its create methods. getElementData first learns namespace declarations and attributes,
 * keeping editAs in its own field. It then walks the child elements: from, to, sp and clientData
 * are stored in fields, while pic, cxnSp, grpSp and graphicFrame go to the array macro without a
 * field. Each create method attaches a new child under this node, fills it from drawing values and
 * ends with setModify.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawPos;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawValue;

public class CT_twoCellAnchor extends XlsxBase {
	//子要素のデータとノード名が違う場合、内部クラスを保持する親ノード
	public XlsxBaseAttr editAs = null;				// 0..1
	public CT_clientData clientData = null;			// 0..1
	public CT_from from = null;						// 0..1
	/**
	 * The to end also uses CT_from, the same type that createFrom fills with col, colOff, row and
	 * rowOff children.
	 */
	public CT_from to = null;						// 0..1

	//単独出現
	public CT_sp sp = null;							// 0..1

	//複数要素出現
	//pic,cxnSp,grpSp,graphicFrame

	public CT_twoCellAnchor() {
	}

	/**
	 * The parent is set before parsing, and the reader must sit on this element's start tag,
	 * because namespace and attribute counts are only readable there.
	 */
	public CT_twoCellAnchor(XMLStreamReader xmlR, XlsxBase parentNode) {
		setParent(parentNode, null);
		getElementData(xmlR);
	}

	//明示的な破棄処理が必要な場合使う
	@Override
	public void dispose() {
		clientData = null;
		from = null;
		to = null;
	}

	@Override
	public boolean getElementData(XMLStreamReader xmlR) {
		//自身　情報保持
		setOriginalNodeName(xmlR);
		//Namespace取得
		int namespaceCount = xmlR.getNamespaceCount();
		// A declaration with a null or empty prefix is stored as plain xmlns, and a prefix such as
		// xdr becomes xmlns:xdr.
		for (int index = 0; index < namespaceCount; index++) {
			String attributeName = "xmlns";
			String namespaceName = xmlR.getNamespacePrefix(index);
			if (namespaceName == null || namespaceName.equals("")) {
			} else {
				attributeName = String.format("%s:%s", attributeName, namespaceName);
			}
			String value = xmlR.getNamespaceURI(index);
			learnAttribute(attributeName, value, null, false, -1);
		}
		//属性値取得
		int attributeCount = xmlR.getAttributeCount();
		for (int index = 0; index < attributeCount; index++) {
			String localName = xmlR.getAttributeLocalName(index);
			// Only editAs gets a dedicated field; every other attribute is learned under its
			// prefixed name, so prefix r and local name id give r:id.
			switch (localName) {
			case "editAs":
				this.editAs = new XlsxBaseAttr();
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.editAs, xmlR, index);
				break;
			default:
				String attributeName = localName;
				String prefix = xmlR.getAttributePrefix(index);
				if (prefix == null || prefix.equals("")) {
				} else {
					attributeName = String.format("%s:%s", prefix, attributeName);
				}
				learnAttribute(attributeName, xmlR.getAttributeValue(index), null, false, -1);
			}
		}
		//子ノード取得;
		try {
			// The loop ends at the first END_ELEMENT it meets, so each child handler must leave
			// the reader past that child's own end tag; text and other non-start events are
			// skipped.
			int eventType = xmlR.next();
			while (xmlR.hasNext()) {
				if (eventType == XMLStreamReader.END_ELEMENT)
					break;
				switch (eventType) {
				case XMLStreamReader.START_ELEMENT:
					String elementName = xmlR.getLocalName();
					switch (elementName) {
					case "sp":
					case "xdr:sp":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(this.sp = new CT_sp(), xmlR);	//<xdr:sp>
						break;
					case "pic":
					case "xdr:pic":
						GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_pic(), xmlR);	//<xdr:pic>
						break;
					case "cxnSp":
					case "xdr:cxnSp":
						GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_cxnSp(), xmlR);	//<xdr:cxnSp>
						break;
					case "grpSp":
					case "xdr:grpSp":
						GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_grpSp(), xmlR);	//<xdr:grpSp>
						break;
					case "graphicFrame":
					case "xdr:graphicFrame":
						GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_graphicFrame(), xmlR);	//<xdr:graphicFrame>
						break;
					case "from":
					case "xdr:from":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(this.from = new CT_from(), xmlR);	//<xdr:from>
						break;
					case "to":
					case "xdr:to":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(this.to = new CT_from(), xmlR);	//<xdr:to>
						break;
					case "clientData":
					case "xdr:clientData":
						GET_ELEMNTDATA_MACRO_CHILD_ARRAY(this.clientData = new CT_clientData(), xmlR);	//<xdr:clientData>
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
			// On a stream error parsing stops and false is returned, and fields already assigned
			// keep their values.
			return false;
		}
		return true;
	}

	/**
	 * Builds a position node whose xdr:col, xdr:colOff, xdr:row and xdr:rowOff children hold the
	 * decimal text of the anchor values, so col 3 and colOff 0 give "3" and "0". The node is
	 * attached through appendDefaultNodeList, and nothing here assigns this.from or this.to.
	 */
	public CT_from createFrom(String nodeName, XlsxDrawPos xlsxDrawAnchor) {
		CT_from child = new CT_from();
		child.setParent(this, nodeName);	//元のノードを設定
		appendDefaultNodeList(null, child, -1, false/*Attribute*/);

		child.col = child.createChild("xdr:col");
		child.colOff = child.createChild("xdr:colOff");
		child.row = child.createChild("xdr:row");
		child.rowOff = child.createChild("xdr:rowOff");
		child.col.nodeValue = String.valueOf(xlsxDrawAnchor.col);
		child.colOff.nodeValue = String.valueOf(xlsxDrawAnchor.colOff);
		child.row.nodeValue = String.valueOf(xlsxDrawAnchor.row);
		child.rowOff.nodeValue = String.valueOf(xlsxDrawAnchor.rowOff);
		//変更確定
		setModify();
		return child;
	}

	public CT_pic createPic(String nodeName, XlsxDrawValue xlsxDrawValue) {
		CT_pic child = new CT_pic();
		child.setParent(this, nodeName);	//元のノードを設定
		this.addChild(child, -1, null);
		// The picture's non-visual properties, blip fill and shape properties are all built from
		// the same draw value.
		child.nvPicPr = child.createNvPicPr("xdr:nvPicPr", xlsxDrawValue);
		child.blipFill = child.createBlipFill("xdr:blipFill", xlsxDrawValue);
		child.spPr = child.createSpPr("xdr:spPr", xlsxDrawValue);
		//変更確定
		setModify();
		return child;
	}

	public CT_sp createSp(String nodeName, XlsxDrawValue xlsxDrawValue) {
		CT_sp child = new CT_sp();
		child.setParent(this, nodeName);	//元のノードを設定
		this.addChild(child, -1, null);
		child.nvSpPr = child.createNvSpPr("xdr:nvSpPr", xlsxDrawValue);
		child.spPr = child.createSpPr("xdr:spPr", xlsxDrawValue);
		child.style = child.createStyle("xdr:style", xlsxDrawValue);
		// A text body is added only when isTextBox is set; otherwise the shape gets just nvSpPr,
		// spPr and style.
		if (xlsxDrawValue.isTextBox)
			child.txBody = child.createTxBody("xdr:txBody", xlsxDrawValue);
		//変更確定
		setModify();
		return child;
	}

	/**
	 * Creates a clientData child with no content of its own.
	 */
	public CT_clientData createClientData(String nodeName, XlsxDrawValue xlsxDrawAnchor) {
		CT_clientData child = new CT_clientData();
		child.setParent(this, nodeName);	//元のノードを設定
		this.addChild(child, -1, null);
		//変更確定
		setModify();
		return child;
	}

}
