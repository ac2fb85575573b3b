/*
 * Parses a colors container into up to three typed children for indexed, most recently used and
 * theme colors, and passes any other nested element to appendDefaultNodeList. From the element
 * itself only namespace declarations are recorded; its ordinary attributes are not read. A later
 * child with the same name replaces an earlier one in its field.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_colors extends XlsxBase {
	public CT_indexedColors indexedColors = null;
	public CT_mruColors mruColors = null;
	public CT_themeColors themeColors = null;
	 
	public CT_colors() {
		super();
		indexedColors = null;
		mruColors = null;
		themeColors = null;
	}

	public CT_colors(XMLStreamReader parser,XlsxBase parent){
		setParent(parent,null);
		getElementData(parser);
	}
	
	@Override
	public boolean getElementData(XMLStreamReader parser) {
		setOriginalNodeName(parser);
		// START-NAMESPACE
		int namespaceCount = parser.getNamespaceCount();
		for (int cnt=0; cnt<namespaceCount; cnt++){
			String namespace = "xmlns";
			String prefix;
			if ((prefix = parser.getNamespacePrefix(cnt)) != null && ! prefix.equals("")){
				namespace = namespace + ":" + prefix;
			}
			learnAttribute(namespace,parser.getNamespaceURI(cnt),null,false,-1);
		}
		// END-NAMESPACE
		
		try {
			int event;
			// The loop ends at the first END_ELEMENT or when no events remain, then returns true;
			// a stream error returns false. Each child handler must consume its element through
			// the end tag so the END_ELEMENT reached is this one's.
			event = parser.next();
			while (true) {
				if ((! parser.hasNext()) || event == XMLStreamReader.END_ELEMENT)
					break;
				switch (event){
				case XMLStreamReader.START_ELEMENT:
					switch (parser.getLocalName()){
					case "indexedColors":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(indexedColors = new CT_indexedColors(),parser);
						break;
					case "mruColors":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(mruColors = new CT_mruColors(),parser);
						break;
					case "themeColors":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(themeColors = new CT_themeColors(),parser);
						break;
					default:
						appendDefaultNodeList(parser,null,-1,false);
						break;
					}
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
