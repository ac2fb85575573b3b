/*
 * Parses an element carrying two flags into public fields, and records namespace declarations and
 * any other attributes through learnAttribute. Both constructors leave the flags null. The parsing
 * constructor sets the parent before reading. getElementData then moves the reader forward by one
 * event without walking nested elements.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_clientData extends XlsxBaseDraw {
	public XlsxBaseAttr fLocksWithSheet;
	public XlsxBaseAttr fPrintsWithSheet;
		
	public CT_clientData() {
		super();
		fLocksWithSheet = null;
		fPrintsWithSheet = null;
	}
	
	public CT_clientData(XMLStreamReader parser,XlsxBase parent){
		setParent(parent,null);
		getElementData(parser);
	}
	
	@Override
	public boolean getElementData(XMLStreamReader parser) {
		setOriginalNodeName(parser);
		// START-NAMESPACE
		int namespaceCount = parser.getNamespaceCount();
		// Each declaration is recorded as an attribute named "xmlns" for the default namespace, or
		// "xmlns:" plus its prefix otherwise; for example, prefix "r" gives "xmlns:r".
		for (int cnt=0; cnt<namespaceCount; cnt++){
			String namespace = "xmlns";
			String prefix;
			if ((prefix = parser.getNamespacePrefix(cnt)) != null && ! prefix.equals("")){
				namespace = namespace + ":" + prefix;
			}
			learnAttribute(namespace,parser.getNamespaceURI(cnt),null,false,-1);
		}
		// END-NAMESPACE
		
		int attributeCount = parser.getAttributeCount();
		for (int cnt=0; cnt<attributeCount; cnt++){
			String attributeName;
			switch (attributeName = parser.getAttributeLocalName(cnt)) {
			case "fLocksWithSheet":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(fLocksWithSheet = new XlsxBaseAttr(),parser,cnt);
				break;
			case "fPrintsWithSheet":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(fPrintsWithSheet = new XlsxBaseAttr(),parser,cnt);
				break;
			default:
				String prefix;
				// Unrecognized attributes keep their prefix, so local name "x" with prefix "p" is
				// stored as "p:x".
				if ((prefix = parser.getAttributePrefix(cnt)) != null && ! prefix.equals("")){
					attributeName = String.format("%s:%s", prefix, attributeName);
				}
				learnAttribute(attributeName,parser.getAttributeValue(cnt),null,false,-1);
				break;
			}
		}
		
		try {
			// The body always breaks after at most one next(), so the method returns true after a
			// single step, or at once when no events remain; a stream error returns false.
			while (true) {
				if (parser.hasNext())
					parser.next();
				else
					break;
				break;
			 }
			
			return true;
		} catch (XMLStreamException e) {
		}
		return false;
	}

}
