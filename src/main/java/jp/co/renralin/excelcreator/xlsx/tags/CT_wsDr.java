/*
 * Holds a worksheet drawing element: it parses the element from a StAX reader, writes it back
 * through the default writer, and builds new cell anchors for drawn objects. The element has no
 * dedicated attribute fields, so every namespace declaration and attribute is recorded through
 * learnAttribute. Anchor and alternate-content children become typed child nodes, while any other
 * child goes to appendDefaultNodeList. createTwoCellAnchor adds an anchor to the children and
 * marks the node modified, and getMainNode scans mainNodeList for a name prefix.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawValue;
import jp.co.renralin.excelcreator.xlsx.xml.XlsxXml;
import jp.co.renralin.excelcreator.xlsx.xml.XmlsEntry;

public class CT_wsDr extends XlsxBase
{

	public CT_wsDr()
	{
	}

	public CT_wsDr(XMLStreamReader input_stream, XlsxBase parentNode)
	{
		this();

		this.setParent(parentNode, null);

		this.getElementData(input_stream);
	}

	/**
	 * Returns false only if reading an event throws XMLStreamException; otherwise it returns true
	 * after the child loop ends.
	 */
	@Override
	public boolean getElementData(XMLStreamReader input_stream)
	{
		String sAttrName, sPrefix, sValue;
		boolean retb = false;
		String sLocalName;

		/* オリジナルノード名として保存 */
		this.setOriginalNodeName(input_stream);

		/* 名前空間の属性を取得する。 */
		for (int i = 0; i < input_stream.getNamespaceCount(); i++)
		{
			sAttrName = "xmlns";
			if ((sPrefix = input_stream.getNamespacePrefix(i)) != null)
			{
				if (!sPrefix.equals(""))
				{
					sAttrName = String.format("%s:%s", sAttrName, sPrefix);
				}
			}
			sValue = input_stream.getNamespaceURI(i);
			this.learnAttribute(sAttrName, sValue, null, false, -1);
		}

		/* 属性を取得する。 */
		for (int i = 0; i < input_stream.getAttributeCount(); i++)
		{
			// Every attribute is stored under its qualified name, for example prefix r with local
			// name id gives r:id.
			sLocalName = input_stream.getAttributeLocalName(i);

			if ((sPrefix = input_stream.getAttributePrefix(i)) != null)
			{
				if (!sPrefix.equals(""))
				{
					sLocalName = String.format("%s:%s", sPrefix, sLocalName);
				}
			}
			sValue = input_stream.getAttributeValue(i);
			this.learnAttribute(sLocalName, sValue, null, false, -1);
		}

		try
		{
			/* 最初の EventType.START_ELEMENNT を読み飛ばす。 */
			int eventType = input_stream.next();
			/* 自ノードの END_ELEMENT まで子ノードを読む */
			while (input_stream.hasNext() && eventType != XMLStreamConstants.END_ELEMENT)
			{
				// Only start tags are dispatched, and text and other events are skipped. The loop
				// stops at the next END_ELEMENT it sees, so each child handler must leave the
				// reader on its own end tag for that event to be this element's end tag.
				if (eventType == XMLStreamConstants.START_ELEMENT)
				{
					switch (input_stream.getLocalName())
					{
						case "xdr:oneCellAnchor":
						case "oneCellAnchor": GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_twoCellAnchor(), input_stream); break;
						case "xdr:twoCellAnchor":
						case "twoCellAnchor": GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_twoCellAnchor(), input_stream); break;
						case "AlternateContent":
						case "mc:AlternateContent": GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_AlternateContent(), input_stream); break;
						default:
							appendDefaultNodeList(input_stream, null, -1, false);
							break;
					}
				}

				eventType = input_stream.next();
			}

			retb = true;
		}
		catch (XMLStreamException ex)
		{
			retb = false;
		}

		return (retb);
	}

	public boolean setElementData(XmlsEntry entry, XlsxXml output, String nameSpace)
	{
		return (this.setDefaultElementData(entry, output, nameSpace));
	}

	/**
	 * Builds a new anchor under this node. editAs is registered as an attribute, and from and to
	 * are filled from dval.from and dval.to. The body is a picture for Picture or a shape for
	 * Shape, and any other draw type gets no body. Client data is added last.
	 */
	public CT_twoCellAnchor createTwoCellAnchor(String nodeName, String editAsattr, XlsxDrawValue dval)
	{
		CT_twoCellAnchor newNode = new CT_twoCellAnchor();

		newNode.editAs = new XlsxBaseAttr();
		newNode.setParent(this, nodeName);
		newNode.editAs.value = editAsattr;
		newNode.learnAttribute("editAs", null, newNode.editAs, false, -1);

		this.addChild(newNode, -1, null);

		//Node_from
		newNode.from = newNode.createFrom("xdr:from", dval.from);

		//Node_to
		newNode.to = newNode.createFrom("xdr:to", dval.to);

		switch (dval.DrawType)
		{
			case Picture:
				newNode.createPic("xdr:pic", dval);
				break;

			case Shape:
				newNode.createSp("xdr:sp", dval);
				break;

			default:
				break;
		}

		newNode.createClientData("xdr:clientData", dval);

		this.setModify();

		return (newNode);
	}

	/**
	 * n 番目以降で NodeName で始まる最初の Main ノードを取得し、n をその位置に進める
	 */
	public XlsxBase getMainNode(String NodeName, RefValue n)
	{
		// n is an in-out RefValue holding an Integer, and matching uses startsWith. For example,
		// with nodes [xdr:twoCellAnchor, xdr:sp], NodeName xdr:s and n=0, the call returns the
		// second node and leaves n at 1. With no match, n ends at mainNodeList.size() and null is
		// returned.
		while (((Integer)n.value).intValue() < mainNodeList.size())
		{
			if (((XlsxBase)mainNodeList.get((Integer)n.value)).nodeName.startsWith(NodeName))
			{
				return ((XlsxBase)mainNodeList.get((Integer)n.value));
			}
			n.value = ((Integer)n.value).intValue() + 1;
		}
		return null;
	}
}
