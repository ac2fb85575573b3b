/*
 * Reads one spreadsheet fill element from a StAX reader into at most one pattern, gradient and
 * image child each. It then condenses their attributes into fillKey. The static compare orders
 * fills by that key, which lets CT_fills keep a sorted table and reuse equal fills. The create
 * methods go the other way: they build a child node from a FillDefine, attach it under this fill
 * and mark the tree modified, and the caller stores the returned node in the matching field.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import java.util.Locale;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.schema.ST_GradientType;
import jp.co.renralin.excelcreator.xlsx.schema.ST_PatternType;

public class CT_fill extends XlsxBase
{
	/**
	 * Each child stays null unless its element is read or a create method's result is assigned to
	 * it.
	 */
	public CT_patternFill patternFill = null;
	public CT_gradientFill gradientFill = null;
	public CT_imageFill imageFill = null;

	/**
	 * Position of this fill in the parent's main child list, set by CT_fills.searchFillNo; -1
	 * until then.
	 */
	public int orgTblNo = -1;
	/**
	 * Sort and lookup key; filled at the end of getElementData, or replaced outright by CT_fills
	 * when a new fill is made.
	 */
	public FillKey fillKey = new FillKey();

	public CT_fill()
	{
		super();
	}

	/**
	 * Parses at once, so the reader must sit on the fill START_ELEMENT: namespace counts are read
	 * from the current event before the loop advances.
	 */
	public CT_fill(XMLStreamReader reader, XlsxBase super_)
	{
		super();
		this.setParent(super_, null);

		this.getElementData(reader);
	}

	@Override
	public void dispose()
	{
		this.patternFill = null;
		this.gradientFill = null;
		this.imageFill = null;
	}

	@Override
	public boolean getElementData(XMLStreamReader reader)
	{
		this.setOriginalNodeName(reader);

		// 名前空間チェック
		int count = reader.getNamespaceCount();
		for (int i = 0; i < count; i++) {
			String keyPath = "xmlns";
			String prefix = reader.getNamespacePrefix(i);
			if (prefix != null) {
				if (!prefix.equals("")) {
					keyPath += ":" + prefix;
				}
			}
			String uri = reader.getNamespaceURI(i);
			this.learnAttribute(keyPath, uri, null, false, -1);
		}

		try {
			// Stops at the first END_ELEMENT seen at this level, which is fill's own closing tag
			// once each branch has read its child's subtree.
			for(int x=reader.next(); reader.hasNext(); x=reader.next())
			{
				if(x == XMLStreamReader.START_ELEMENT)
				{
					String localName = reader.getLocalName();
					switch(localName)
					{
						case "patternFill":
							GET_ELEMNTDATA_MACRO_CHILD_NODE(this.patternFill = new CT_patternFill(), reader);
							break;
							
						case "gradientFill":
							GET_ELEMNTDATA_MACRO_CHILD_NODE(this.gradientFill = new CT_gradientFill(), reader);
							break;

						case "imageFill":
							GET_ELEMNTDATA_MACRO_CHILD_NODE(this.imageFill = new CT_imageFill(), reader);
							break;

						default:
							this.appendDefaultNodeList(reader, null, -1, false);
							break;
					}
	
				}
			
				else if(x == XMLStreamReader.END_ELEMENT)
				{
					break;
				}
				
			}
		} catch(XMLStreamException e) {
			// On a stream error fillKey is left at its defaults, since the key-building code below
			// is skipped.
			return false;
		}


		// fillKey のセット
		if (patternFill != null) {
			if (XlsxBaseAttr.isValid(this.patternFill.patternType)) {
				this.fillKey.attr.patternType = ST_PatternType.getIndex(this.patternFill.patternType.value);
			}
			if (this.patternFill.bgColor != null) {
				this.fillKey.attr.bgcol = this.patternFill.bgColor.colorDefine;
			}
			if (this.patternFill.fgColor != null) {
				this.fillKey.attr.fgcol = this.patternFill.fgColor.colorDefine;
			}
		}
		if (imageFill != null) {
			if (XlsxBaseAttr.isValid(this.imageFill.texture)) {
				this.fillKey.attr.texture = Integer.parseInt(this.imageFill.texture.value);
			}
			if (XlsxBaseAttr.isValid(this.imageFill.imageId)) {
				this.fillKey.attr.imageId = Integer.parseInt(this.imageFill.imageId.value);
			}
		}
		if (gradientFill != null) {
			if (XlsxBaseAttr.isValid(this.gradientFill.type)) {
				this.fillKey.attr.gradientFillType = ST_GradientType.getIndex(this.gradientFill.type.value);
			}
			if (XlsxBaseAttr.isValid(this.gradientFill.left)) {
				this.fillKey.attr.left = Double.parseDouble(this.gradientFill.left.value);
			}
			if (XlsxBaseAttr.isValid(this.gradientFill.right)) {
				this.fillKey.attr.right = Double.parseDouble(this.gradientFill.right.value);
			}
			if (XlsxBaseAttr.isValid(this.gradientFill.top)) {
				this.fillKey.attr.top = Double.parseDouble(this.gradientFill.top.value);
			}
			if (XlsxBaseAttr.isValid(this.gradientFill.bottom)) {
				this.fillKey.attr.bottom = Double.parseDouble(this.gradientFill.bottom.value);
			}
			if (XlsxBaseAttr.isValid(this.gradientFill.degree)) {
				this.fillKey.attr.degree = Double.parseDouble(this.gradientFill.degree.value);
			}
		}

		return true;
	}

	/**
	 * The patternType attribute is written only for an index above 0, so index 0 yields a
	 * patternFill with no type. A colour is added only when its validFlgs has any bit set.
	 */
	public CT_patternFill createPatternFill(FillDefine fillKey)
	{
		CT_patternFill fill;
		fill = new CT_patternFill();
		fill.setParent(this, "patternFill");
		if (fillKey.patternType > 0)
		{
			if (fill.patternType == null) fill.patternType = new XlsxBaseAttr();
			fill.patternType.value = ST_PatternType.getName(fillKey.patternType);
			fill.learnAttribute("patternType", null, fill.patternType, false, -1);
		}
		if(fillKey.fgcol.validFlgs != 0) {
			fill.fgColor = fill.createColor(fillKey.fgcol, "fgColor");
		}
		if(fillKey.bgcol.validFlgs != 0) {
			fill.bgColor = fill.createColor(fillKey.bgcol, "bgColor");
		}
		
		// Attaches the new node under this fill; the caller still has to store the return value in
		// patternFill.
		this.appendDefaultNodeList(null, fill, -1, false);
		
		this.setModify();
		
		return fill;
	}

	public CT_imageFill createImageFill(FillDefine fillKey)
	{
		CT_imageFill fill;
		fill = new CT_imageFill();
		fill.setParent(this, "imageFill");
		// imageId needs a positive value, while texture is written for any non-zero value,
		// negatives included.
		if (fillKey.imageId > 0)
		{
			if (fill.imageId == null) fill.imageId = new XlsxBaseAttr();
			fill.imageId.value = String.valueOf(fillKey.imageId);
			fill.learnAttribute("imageId", null, fill.imageId, false, -1);
		}
		if (fillKey.texture != 0)
		{
			if (fill.texture == null) fill.texture = new XlsxBaseAttr();
			fill.texture.value = String.valueOf(fillKey.texture);
			fill.learnAttribute("texture", null, fill.texture, false, -1);
		}
		
		this.appendDefaultNodeList(null, fill, -1, false);
		
		this.setModify();
		
		return fill;
	}

	public CT_gradientFill createGradientFill(FillDefine fillKey)
	{
		CT_gradientFill fill;
		fill = new CT_gradientFill();
		fill.setParent(this, "gradientFill");
		// With a type index of 0 or less, no attribute at all is written and an empty gradientFill
		// is attached.
		if (fillKey.gradientFillType > 0)
		{
			String value;
			if (fill.type== null) fill.type = new XlsxBaseAttr();
			fill.type.value = ST_GradientType.getName(fillKey.gradientFillType);
			fill.learnAttribute("type", null, fill.type, false, -1);

			// "%09f" pads to nine characters with six decimals, so 0.5 becomes "00.500000" and
			// -0.5 stays "-0.500000". Locale.ROOT keeps '.' as the decimal separator whatever the
			// default locale is.
			value = String.format(Locale.ROOT, "%09f", fillKey.left);
			if (fill.left== null) fill.left = new XlsxBaseAttr();
			fill.left.value = value;
			fill.learnAttribute("left", null, fill.left, false, -1);

			value = String.format(Locale.ROOT, "%09f", fillKey.right);
			if (fill.right== null) fill.right = new XlsxBaseAttr();
			fill.right.value = value;
			fill.learnAttribute("right", null, fill.right, false, -1);

			value = String.format(Locale.ROOT, "%09f", fillKey.top);
			if (fill.top== null) fill.top = new XlsxBaseAttr();
			fill.top.value = value;
			fill.learnAttribute("top", null, fill.top, false, -1);

			value = String.format(Locale.ROOT, "%09f", fillKey.bottom);
			if (fill.bottom== null) fill.bottom = new XlsxBaseAttr();
			fill.bottom.value = value;
			fill.learnAttribute("bottom", null, fill.bottom, false, -1);

			// degree is omitted at 0, unlike the four edges, which are always written once a type
			// is set.
			if (fillKey.degree != 0) {
				value = String.format(Locale.ROOT, "%09f", fillKey.degree);
				if (fill.degree== null) fill.degree = new XlsxBaseAttr();
				fill.degree.value = value;
				fill.learnAttribute("degree", null, fill.degree, false, -1);
			}
		}
		
		this.appendDefaultNodeList(null, fill, -1, false);
		
		this.setModify();
		
		return fill;
	}

	/**
	 * Orders fills by their fillKey fields, so the search table stays sorted. Returns 0 only when
	 * every field matches.
	 */
	public static int compare(CT_fill obj1, CT_fill obj2)
	{
		int ret;
		// Colours come first, then the remaining fields in a fixed order. Double.compare ranks
		// -0.0 below 0.0 and NaN equal to NaN, so edges parsed from "-0" and "0" count as
		// different keys.
		if((ret=ColorDefine.compare(obj1.fillKey.attr.bgcol, obj2.fillKey.attr.bgcol)) != 0) return ret;
		if((ret=ColorDefine.compare(obj1.fillKey.attr.fgcol, obj2.fillKey.attr.fgcol)) != 0) return ret;
		if((ret=Double.compare(obj1.fillKey.attr.bottom, obj2.fillKey.attr.bottom)) != 0) return ret;
		if((ret=Double.compare(obj1.fillKey.attr.degree, obj2.fillKey.attr.degree)) != 0) return ret;
		if((ret=Integer.compare(obj1.fillKey.attr.gradientFillType, obj2.fillKey.attr.gradientFillType)) != 0) return ret;
		if((ret=Integer.compare(obj1.fillKey.attr.imageId, obj2.fillKey.attr.imageId)) != 0) return ret;
		if((ret=Double.compare(obj1.fillKey.attr.left, obj2.fillKey.attr.left)) != 0) return ret;
		if((ret=Integer.compare(obj1.fillKey.attr.patternType, obj2.fillKey.attr.patternType)) != 0) return ret;
		if((ret=Double.compare(obj1.fillKey.attr.right, obj2.fillKey.attr.right)) != 0) return ret;
		if((ret=Integer.compare(obj1.fillKey.attr.texture, obj2.fillKey.attr.texture)) != 0) return ret;
		if((ret=Double.compare(obj1.fillKey.attr.top, obj2.fillKey.attr.top)) != 0) return ret;
		
		return 0;
	}
	


}
