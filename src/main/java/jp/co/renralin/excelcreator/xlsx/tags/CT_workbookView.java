/*
 * Reads a workbook window view element from a StAX reader into an xlsx tag node. Namespace
 * declarations and unrecognized attributes go through learnAttribute under their qualified names.
 * Each of the fourteen known attributes is captured into its own XlsxBaseAttr field, which stays
 * null when the attribute is absent. The parse ends by moving the reader one event forward,
 * without reading any child elements.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_workbookView extends XlsxBase
{
	/**
	 * These fields are null unless getElementData found the attribute of the same name, so null
	 * means absent.
	 */
	public XlsxBaseAttr activeTab;
	public XlsxBaseAttr autoFilterDateGrouping;
	public XlsxBaseAttr firstSheet;
	public XlsxBaseAttr minimized;
	public XlsxBaseAttr showHorizontalScroll;
	public XlsxBaseAttr showSheetTabs;
	public XlsxBaseAttr showVerticalScroll;
	public XlsxBaseAttr tabRatio;
	public XlsxBaseAttr visibility;
	public XlsxBaseAttr windowHeight;
	public XlsxBaseAttr different;
	public XlsxBaseAttr windowWidth;
	public XlsxBaseAttr xWindow;
	public XlsxBaseAttr yWindow;

	/**
	 * Every attribute field starts null, so after parsing only attributes that were present are
	 * non-null.
	 */
	public CT_workbookView()
	{
		activeTab = null;
		autoFilterDateGrouping = null;
		firstSheet = null;
		minimized = null;
		showHorizontalScroll = null;
		showSheetTabs = null;
		showVerticalScroll = null;
		tabRatio = null;
		visibility = null;
		windowHeight = null;
		different = null;
		windowWidth = null;
		xWindow = null;
		yWindow = null;
	}

	/**
	 * Attaches the node to parentNode before parsing the element under the reader. The success
	 * flag from getElementData is dropped, so a failed read still yields a linked node.
	 */
	public CT_workbookView(XMLStreamReader input_stream, XlsxBase parentNode)
	{
		this();

		this.setParent(parentNode, null);

		this.getElementData(input_stream);
	}

	/**
	 * Returns false only when stepping past the start tag throws XMLStreamException; otherwise it
	 * returns true.
	 */
	@Override
	public boolean getElementData(XMLStreamReader input_stream)
	{
		String sAttrName, sPrefix, sValue;
		boolean retb = false;

		/* オリジナルノード名として保存 */
		this.setOriginalNodeName(input_stream);

		/* 名前空間の属性を取得する。 */
		for (int i = 0; i < input_stream.getNamespaceCount(); i++)
		{
			// The default namespace, with a null or empty prefix, is stored as xmlns, while prefix
			// r is stored as xmlns:r.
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
			String localName;
			sAttrName = localName = input_stream.getAttributeLocalName(i);
			// Matching uses the local name only, so a prefixed known attribute lands in its field
			// without its prefix. A new XlsxBaseAttr is placed in the field before the helper
			// fills it from index i.
			switch (localName)
			{
				case "activeTab": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.activeTab = new XlsxBaseAttr(), input_stream, i); break;
				case "autoFilterDateGrouping": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.autoFilterDateGrouping = new XlsxBaseAttr(), input_stream, i); break;
				case "firstSheet": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.firstSheet = new XlsxBaseAttr(), input_stream, i); break;
				case "minimized": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.minimized = new XlsxBaseAttr(), input_stream, i); break;
				case "showHorizontalScroll": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.showHorizontalScroll = new XlsxBaseAttr(), input_stream, i); break;
				case "showSheetTabs": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.showSheetTabs = new XlsxBaseAttr(), input_stream, i); break;
				case "showVerticalScroll": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.showVerticalScroll = new XlsxBaseAttr(), input_stream, i); break;
				case "tabRatio": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.tabRatio = new XlsxBaseAttr(), input_stream, i); break;
				case "visibility": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.visibility = new XlsxBaseAttr(), input_stream, i); break;
				case "windowHeight": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.windowHeight = new XlsxBaseAttr(), input_stream, i); break;
				case "different": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.different = new XlsxBaseAttr(), input_stream, i); break;
				case "windowWidth": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.windowWidth = new XlsxBaseAttr(), input_stream, i); break;
				case "xWindow": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.xWindow = new XlsxBaseAttr(), input_stream, i); break;
				case "yWindow": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.yWindow = new XlsxBaseAttr(), input_stream, i); break;
				default:
					// Unrecognized attributes are recorded with their prefix, for example x14 with
					// local name foo becomes x14:foo.
					if ((sPrefix = input_stream.getAttributePrefix(i)) != null)
					{
						if (!sPrefix.equals(""))
						{
							sAttrName = String.format("%s:%s", sPrefix, sAttrName);
						}
					}
					sValue = input_stream.getAttributeValue(i);
					this.learnAttribute(sAttrName, sValue, null, false, -1);
					break;
			}
		}

		try
		{
			// Steps one event past the start tag. An XMLStreamException here is reported as false
			// rather than propagated.
			input_stream.next();

			retb = true;
		}
		catch (XMLStreamException ex)
		{
			retb = false;
		}

		return (retb);
	}

}
