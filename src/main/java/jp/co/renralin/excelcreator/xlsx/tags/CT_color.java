/*
 * Parses a color element into its five attributes and converts them into a ColorDefine, and can
 * also write a ColorDefine back into those attributes. getElementData reads namespaces and
 * attributes, advances the reader one event, then calls tagToKey. keyToTag goes the other way,
 * using bits 0 to 4 of validFlgs to pick indexed, auto, rgb, theme and tint.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import java.util.Locale;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.shared.XlsxShared;

public class CT_color extends XlsxBase {
	/**
	 * The field has a leading underscore because auto is a Java keyword; the XML attribute name
	 * stays "auto".
	 */
	public XlsxBaseAttr _auto = null;
	public XlsxBaseAttr indexed = null;
	public XlsxBaseAttr rgb = null;
	public XlsxBaseAttr theme = null;
	public XlsxBaseAttr tint = null;
	
	/**
	 * Holds the decoded values; tagToKey fills it after parsing, and keyToTag reads from it.
	 */
	public ColorDefine colorDefine = new ColorDefine();
	
	public CT_color() {
		super();
	}
	
	public CT_color(XMLStreamReader parser,XlsxBase parent){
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
		
		int attributeCount = parser.getAttributeCount();
		for (int cnt=0; cnt<attributeCount; cnt++){
			String attributeName;
			switch (attributeName = parser.getAttributeLocalName(cnt)) {
			case "auto":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(this._auto = new XlsxBaseAttr(),parser,cnt);
				break;
			case "indexed":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(indexed = new XlsxBaseAttr(),parser,cnt);
				break;
			case "rgb":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(rgb = new XlsxBaseAttr(),parser,cnt);
				break;
			case "theme":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(theme = new XlsxBaseAttr(),parser,cnt);
				break;
			case "tint":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(tint = new XlsxBaseAttr(),parser,cnt);
				break;
			default:
				String prefix;
				if ((prefix = parser.getAttributePrefix(cnt)) != null && ! prefix.equals("")){
					attributeName = String.format("%s:%s", prefix, attributeName);
				}
				learnAttribute(attributeName,parser.getAttributeValue(cnt),null,false,-1);
				break;
			}
		}
		
		// Only one event is read, so nested elements are not walked. A stream error returns false
		// before tagToKey runs.
		try {
			if (parser.hasNext())
				parser.next();
		} catch (XMLStreamException e) {
			return false;
		}
		
		tagToKey();
		
		return true;
	}
	
	/**
	 * Only attributes that pass isValid are decoded. Indexed and theme use Integer.parseInt and
	 * tint uses Double.parseDouble, so a malformed value throws NumberFormatException to the
	 * caller.
	 */
	public void tagToKey(){

		if (XlsxBaseAttr.isValid(indexed)) {
			colorDefine.set_indexed(Integer.parseInt(indexed.value));
		}

		if (XlsxBaseAttr.isValid(theme)) {
			colorDefine.set_theme(Integer.parseInt(theme.value));
		}

		if (XlsxBaseAttr.isValid(this._auto)) {
			try {
				int value = Integer.parseInt(this._auto.value);
				colorDefine.set_auto(value);
			}
			catch( NumberFormatException nfe ) {
				// A non-numeric auto value maps "true" to 1 and anything else, such as "false", to
				// 0.
				colorDefine.set_auto("true".equals(this._auto.value) ? 1 : 0);
			}
		}

		if (XlsxBaseAttr.isValid(rgb)) {
			int v = XlsxShared.hexToUint(rgb.value);
			colorDefine.set_rgb(v);
		}

		if (XlsxBaseAttr.isValid(tint)) {
			double v = Double.parseDouble(tint.value);
			colorDefine.set_tint(v);
		}
		
		return;
	}
	
	/**
	 * Each flagged value creates its attribute if needed and sets only its value, not its name,
	 * before handing it to learnAttribute.
	 */
	public void keyToTag(){

		if ((colorDefine.validFlgs & (1 << 0)) != 0) {
			if (indexed == null) {
				indexed = new XlsxBaseAttr();
			}
			indexed.value = String.valueOf(colorDefine.indexed);
			learnAttribute("indexed",null,indexed,false,-1);
		}

		if ((colorDefine.validFlgs & (1 << 1)) != 0) {
			if (_auto == null) {
				_auto = new XlsxBaseAttr();
			}
			_auto.value = colorDefine._auto?"1":"0";
			learnAttribute("auto",null,_auto,false,-1);
		}

		if ((colorDefine.validFlgs & (1 << 2)) != 0) {
			if (rgb == null) {
				rgb = new XlsxBaseAttr();
			}
			// rgb is written as eight uppercase hex digits; for example, 0xFF0000 becomes
			// "00FF0000".
			rgb.value = String.format("%08X", colorDefine.rgb);
			learnAttribute("rgb",null,rgb,false,-1);
		}

		if ((colorDefine.validFlgs & (1 << 3)) != 0) {
			if (theme == null) {
				theme = new XlsxBaseAttr();
			}
			theme.value = String.valueOf(colorDefine.theme);
			learnAttribute("theme",null,theme,false,-1);
		}

		if ((colorDefine.validFlgs & (1 << 4)) != 0) {
			if (tint == null) {
				tint = new XlsxBaseAttr();
			}
			// Locale.ROOT keeps a period as the decimal separator; for example, 0.5 becomes
			// "0.50000000000000000".
			tint.value = String.format(Locale.ROOT,"%.17f",colorDefine.tint);
			learnAttribute("tint",null,tint,false,-1);
		}
	}

}
