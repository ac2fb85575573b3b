/*
 * Parses an element whose content is all generic. Namespace declarations and every attribute,
 * prefix kept, go through learnAttribute, and each nested start element is passed to
 * appendDefaultNodeList. It returns true when the loop ends and false on a stream error.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_clientDataVml extends XlsxBase {

	public CT_clientDataVml() {
		super();
	}

	public CT_clientDataVml(XMLStreamReader parser,XlsxBase parent){
		setParent(parent,null);
		getElementData(parser);
	}
	
	@Override
	public boolean getElementData(XMLStreamReader parser) {
		setOriginalNodeName(parser);
		// START-NAMESPACE
		int namespaceCount = parser.getNamespaceCount();
		// A declaration without a prefix is stored as "xmlns"; one with prefix "v" is stored as
		// "xmlns:v".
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
			attributeName = parser.getAttributeLocalName(cnt);
			String prefix;
			// Unlike typed elements, no attribute is kept in a field here; a prefixed name such as
			// "p:x" is recorded with its prefix.
			if ((prefix = parser.getAttributePrefix(cnt)) != null && ! prefix.equals("")){
				attributeName = String.format("%s:%s", prefix, attributeName);
			}
			learnAttribute(attributeName,parser.getAttributeValue(cnt),null,false,-1);
		}
		
		try {
			int event;
			// The loop stops at the first END_ELEMENT or when no events remain. For that
			// END_ELEMENT to be this element's own, appendDefaultNodeList must consume each nested
			// element through its end tag.
			event = parser.next();
			while (true) {
				if ((! parser.hasNext()) || event == XMLStreamReader.END_ELEMENT)
					break;
				switch (event){
				case XMLStreamReader.START_ELEMENT:
					appendDefaultNodeList(parser,null,-1,false);
					break;
				}
				event = parser.next();
			}
			return true;
		} catch (XMLStreamException e) {
		}
		return false;
	}

}
