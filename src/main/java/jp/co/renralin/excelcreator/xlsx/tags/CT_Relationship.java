/*
 * Reads one relationship element. The Id, Type, Target and TargetMode attributes are each stored
 * in a new XlsxBaseAttr through GET_ELEMNTDATA_MACRO_ATTRIBUTES, while namespace declarations and
 * any other attribute go to learnAttribute. After the attributes, the reader is advanced a single
 * event, so nested content is not read here.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.xml.XmlsEntry;

public class CT_Relationship extends XlsxBase {
	public CT_Relationship() {
	}

	/**
	 * Expects the reader on the element's START_ELEMENT, where StAX allows getAttributeCount. The
	 * parent is set before parsing, and the boolean result is ignored.
	 */
	public CT_Relationship(XMLStreamReader cell, XlsxBase parent) {
		setParent(parent, null);
		getElementData(cell);
	}

	public XlsxBaseAttr Id = null;
	public XlsxBaseAttr Type = null;
	public XlsxBaseAttr Target = null;
	public XlsxBaseAttr TargetMode = null;
	public XmlsEntry xmlsEntry = null;

	@Override
	public boolean getElementData(XMLStreamReader parser) {
		setOriginalNodeName(parser);
		// Namespace
		for (int i = 0, nMax = parser.getNamespaceCount(); i < nMax; ++i) {
			String cweggeg = "xmlns";
			String prefix = parser.getNamespacePrefix(i);
			if (prefix != null && !prefix.equals("")) {
				cweggeg = String.format("%s:%s", cweggeg, prefix);
			}
			learnAttribute(cweggeg,parser.getNamespaceURI(i),null,false,-1);
			// ネームスペースのカウント
		}
		for (int i = 0, nMax = parser.getAttributeCount(); i < nMax; ++i) {
			String attrName = parser.getAttributeLocalName(i);
			// Names match case-sensitively on local name: for Id="rId1" Type="t" Target="a.xml",
			// three fields are set and TargetMode stays null.
			switch (attrName) {
			case "Id":
				Id = new XlsxBaseAttr();			
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(Id, parser, i);
				continue;
			case "Type":				Type = new XlsxBaseAttr();
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(Type, parser, i);
				continue;
			case "Target":				
				Target = new XlsxBaseAttr();
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(Target, parser, i);
				continue;
			case "TargetMode":						
				TargetMode= new XlsxBaseAttr();
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(TargetMode, parser, i);
				continue;
			default:
				break;
			}
			String attrNSPrefix = parser.getAttributePrefix(i);
			if (attrNSPrefix != null && !attrNSPrefix.equals("")) {
				attrName = String.format("%s:%s", attrNSPrefix, attrName);
			}
			// Other names reach learnAttribute either as prefix:local, such as "x:y", or bare.
			learnAttribute(attrName, parser.getAttributeValue(i), null, false,	-1);
		}

		try {
			if (parser.hasNext())
				parser.next();
		} catch (XMLStreamException e) {
			return false;
		}
		return true;
	}

}
