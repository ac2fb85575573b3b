/*
 * Parses a column-range element into one field per known attribute and derives zero-based start
 * and end indexes from min and max. Any other attribute or nested element is recorded generically.
 * The parsing constructor sets the parent first. getElementData then reads namespaces, then
 * attributes, then computes the indexes, then walks children up to an end tag. copy merges another
 * instance's attributes into this one.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_col extends XlsxBase {

	public XlsxBaseAttr bestFit = null;
	public XlsxBaseAttr collapsed = null;
	public XlsxBaseAttr customWidth = null;
	public XlsxBaseAttr hidden = null;
	public XlsxBaseAttr max = null;
	public XlsxBaseAttr min = null;
	public XlsxBaseAttr outlineLevel = null;
	public XlsxBaseAttr phonetic = null;
	public XlsxBaseAttr style = null;
	public XlsxBaseAttr width = null;

	/**
	 * Zero-based forms of max and min; each stays 0 when its attribute is absent or fails isValid.
	 */
	public int internalMax = 0;
	public int internalMin = 0;
	
	public CT_col() {
		super();
		bestFit = null;
		collapsed = null;
		customWidth = null;
		hidden = null;
		max = null;
		min = null;
		outlineLevel = null;
		phonetic = null;
		style = null;
		width = null;
	}

	public CT_col(XMLStreamReader parser,XlsxBase parent){
		setParent(parent,null);
		getElementData(parser);
	}
	
	@Override
	public boolean getElementData(XMLStreamReader parser) {
		setOriginalNodeName(parser);
		// START-NAMESPACE
		int namespaceCount = parser.getNamespaceCount();
		// Namespace declarations are stored as attributes named "xmlns" or "xmlns:" plus the
		// prefix.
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
			// Each known local name gets a fresh attribute object, so if a name repeats, the last
			// occurrence is the one left in the field.
			switch (attributeName = parser.getAttributeLocalName(cnt)) {
			case "bestFit":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(bestFit = new XlsxBaseAttr(),parser,cnt);
				break;
			case "collapsed":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(collapsed = new XlsxBaseAttr(),parser,cnt);
				break;
			case "customWidth":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(customWidth = new XlsxBaseAttr(),parser,cnt);
				break;
			case "hidden":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(hidden = new XlsxBaseAttr(),parser,cnt);
				break;
			case "max":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(max = new XlsxBaseAttr(),parser,cnt);
				break;
			case "min":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(min = new XlsxBaseAttr(),parser,cnt);
				break;
			case "outlineLevel":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(outlineLevel = new XlsxBaseAttr(),parser,cnt);
				break;
			case "phonetic":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(phonetic = new XlsxBaseAttr(),parser,cnt);
				break;
			case "style":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(style = new XlsxBaseAttr(),parser,cnt);
				break;
			case "width":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(width = new XlsxBaseAttr(),parser,cnt);
				break;
			default:
				String prefix;
				// Names outside the known list are recorded with their prefix kept, e.g. "p:x".
				if ((prefix = parser.getAttributePrefix(cnt)) != null && ! prefix.equals("")){
					attributeName = String.format("%s:%s", prefix, attributeName);
				}
				learnAttribute(attributeName,parser.getAttributeValue(cnt),null,false,-1);
				break;
			}
		}
		
		// The one-based values are shifted down; for example, min="1" max="3" gives internalMin 0
		// and internalMax 2. This runs after the whole attribute loop, so attribute order does not
		// matter. If isValid accepts a value that is not an integer, Integer.parseInt throws
		// NumberFormatException out of this method.
		if (XlsxBaseAttr.isValid(min)){
			internalMin = Integer.parseInt(min.value) - 1;
		}
		if (XlsxBaseAttr.isValid(max)){
			internalMax = Integer.parseInt(max.value) - 1;
		}
		
		try {
			int event;
			// The loop ends at the first END_ELEMENT or when no events remain. Nested start
			// elements go to appendDefaultNodeList, which must consume each through its end tag so
			// that the END_ELEMENT reached is this element's own.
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

	/**
	 * Runs super.copy first for the shared base data. Each attribute that is valid in copyCpy is
	 * then written into this object's field, created if null, by name and value, and recorded
	 * through learnAttribute. Attributes not valid in copyCpy leave this object's own value in
	 * place.
	 */
	public void copy(final CT_col copyCpy){
		super.copy(copyCpy);
		if (XlsxBaseAttr.isValid(copyCpy.bestFit)){
			if (bestFit == null) {
				bestFit = new XlsxBaseAttr();
			}
			bestFit.name = copyCpy.bestFit.name;
			bestFit.value = copyCpy.bestFit.value;
			learnAttribute("bestFit",null,bestFit,true,-1);
		}
		if (XlsxBaseAttr.isValid(copyCpy.collapsed)){
			if (collapsed == null) {
				collapsed = new XlsxBaseAttr();
			}
			collapsed.name = copyCpy.collapsed.name;
			collapsed.value = copyCpy.collapsed.value;
			learnAttribute("collapsed",null,collapsed,true,-1);
		}
		if (XlsxBaseAttr.isValid(copyCpy.customWidth)){
			if (customWidth == null) {
				customWidth = new XlsxBaseAttr();
			}
			customWidth.name = copyCpy.customWidth.name;
			customWidth.value = copyCpy.customWidth.value;
			learnAttribute("customWidth",null,customWidth,true,-1);
		}
		if (XlsxBaseAttr.isValid(copyCpy.hidden)){
			if (hidden == null) {
				hidden = new XlsxBaseAttr();
			}
			hidden.name = copyCpy.hidden.name;
			hidden.value = copyCpy.hidden.value;
			learnAttribute("hidden",null,hidden,true,-1);
		}
		if (XlsxBaseAttr.isValid(copyCpy.max)){
			if (max == null) {
				max = new XlsxBaseAttr();
			}
			max.name = copyCpy.max.name;
			max.value = copyCpy.max.value;
			learnAttribute("max",null,max,true,-1);
		}
		if (XlsxBaseAttr.isValid(copyCpy.min)){
			if (min == null) {
				min = new XlsxBaseAttr();
			}
			min.name = copyCpy.min.name;
			min.value = copyCpy.min.value;
			learnAttribute("min",null,min,true,-1);
		}
		if (XlsxBaseAttr.isValid(copyCpy.outlineLevel)){
			if (outlineLevel == null) {
				outlineLevel = new XlsxBaseAttr();
			}
			outlineLevel.name = copyCpy.outlineLevel.name;
			outlineLevel.value = copyCpy.outlineLevel.value;
			learnAttribute("outlineLevel",null,outlineLevel,true,-1);
		}
		if (XlsxBaseAttr.isValid(copyCpy.phonetic)){
			if (phonetic == null) {
				phonetic = new XlsxBaseAttr();
			}
			phonetic.name = copyCpy.phonetic.name;
			phonetic.value = copyCpy.phonetic.value;
			learnAttribute("phonetic",null,phonetic,true,-1);
		}
		if (XlsxBaseAttr.isValid(copyCpy.style)){
			if (style == null) {
				style = new XlsxBaseAttr();
			}
			style.name = copyCpy.style.name;
			style.value = copyCpy.style.value;
			learnAttribute("style",null,style,true,-1);
		}
		if (XlsxBaseAttr.isValid(copyCpy.width)){
			if (width == null) {
				width = new XlsxBaseAttr();
			}
			width.name = copyCpy.width.name;
			width.value = copyCpy.width.value;
			learnAttribute("width",null,width,true,-1);
		}
		// The indexes are copied even when copyCpy's min or max was not valid; they then hold
		// copyCpy's numbers, not ones derived from the min and max kept here.
		internalMin = copyCpy.internalMin;
		internalMax = copyCpy.internalMax;
	}
}
