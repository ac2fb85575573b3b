/*
 * Reads the attributes of a workbook properties element from a StAX reader into a node of the xlsx
 * tag tree. Namespace declarations and unrecognized attributes are recorded through learnAttribute
 * under their qualified names. Each of the seventeen known attributes is captured into its own
 * XlsxBaseAttr field through the shared attribute helper, and that field stays null when its
 * attribute is absent. After the attributes, the reader is moved at most one event past the start
 * tag, and no child elements are read here.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_workbookPr extends XlsxBase
{
	/**
	 * Each of these fields is null until getElementData meets the matching attribute, so null
	 * means the attribute was not present on the element.
	 */
	public XlsxBaseAttr allowRefreshQuery;
	public XlsxBaseAttr audit;
	public XlsxBaseAttr backupFile;
	public XlsxBaseAttr checkCompatibility;
	public XlsxBaseAttr date1904;
	public XlsxBaseAttr defaultThemeVersion;
	public XlsxBaseAttr filterPrivacy;
	public XlsxBaseAttr hidePivotFieldList;
	public XlsxBaseAttr promptedSolutions;
	public XlsxBaseAttr publishItems;
	public XlsxBaseAttr saveExternalLinkValues;
	public XlsxBaseAttr showBorderUnselectedTables;
	public XlsxBaseAttr showInkAnnotation;
	public XlsxBaseAttr showObjects;
	public XlsxBaseAttr showPivotChartFilter;
	public XlsxBaseAttr updateLinks;
	public XlsxBaseAttr vbName;

	/**
	 * Starts with every attribute field null, so only attributes later read from a stream become
	 * non-null.
	 */
	public CT_workbookPr()
	{
		allowRefreshQuery = null;
		audit = null;
		backupFile = null;
		checkCompatibility = null;
		date1904 = null;
		defaultThemeVersion = null;
		filterPrivacy = null;
		hidePivotFieldList = null;
		promptedSolutions = null;
		publishItems = null;
		saveExternalLinkValues = null;
		showBorderUnselectedTables = null;
		showInkAnnotation = null;
		showObjects = null;
		showPivotChartFilter = null;
		updateLinks = null;
		vbName = null;
	}

	/**
	 * Links the node under parentNode before reading, then parses the element the reader is
	 * positioned on. The boolean from getElementData is discarded, so a read error still leaves a
	 * linked, partly filled node.
	 */
	public CT_workbookPr(XMLStreamReader input_stream, XlsxBase parentNode)
	{
		this();

		this.setParent(parentNode, null);

		this.getElementData(input_stream);
	}

	/**
	 * Returns true when the reader advanced or had no further event, and false only if the advance
	 * threw XMLStreamException.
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
			// A null or empty prefix marks the default namespace and stays plain xmlns, while
			// prefix r becomes xmlns:r.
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
			// sAttrName keeps the bare local name so that the default branch can add the prefix to
			// it.
			sAttrName = localName = input_stream.getAttributeLocalName(i);
			// Known names are matched on the local name alone, so any prefix on them is not kept.
			// A fresh XlsxBaseAttr is stored in the field before the helper reads attribute i into
			// it.
			switch (localName)
			{
				case "publishItems": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.publishItems = new XlsxBaseAttr(), input_stream, i); break;
				case "checkCompatibility": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.checkCompatibility = new XlsxBaseAttr(), input_stream, i); break;
				case "showObjects": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.showObjects = new XlsxBaseAttr(), input_stream, i); break;
				case "filterPrivacy": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.filterPrivacy = new XlsxBaseAttr(), input_stream, i); break;
				case "backupFile": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.backupFile = new XlsxBaseAttr(), input_stream, i); break;
				case "showPivotChartFilter": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.showPivotChartFilter = new XlsxBaseAttr(), input_stream, i); break;
				case "vbName": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.vbName = new XlsxBaseAttr(), input_stream, i); break;
				case "updateLinks": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.updateLinks = new XlsxBaseAttr(), input_stream, i); break;
				case "defaultThemeVersion": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.defaultThemeVersion = new XlsxBaseAttr(), input_stream, i); break;
				case "audit": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.audit = new XlsxBaseAttr(), input_stream, i); break;
				case "saveExternalLinkValues": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.saveExternalLinkValues = new XlsxBaseAttr(), input_stream, i); break;
				case "promptedSolutions": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.promptedSolutions = new XlsxBaseAttr(), input_stream, i); break;
				case "showInkAnnotation": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.showInkAnnotation = new XlsxBaseAttr(), input_stream, i); break;
				case "date1904": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.date1904 = new XlsxBaseAttr(), input_stream, i); break;
				case "allowRefreshQuery": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.allowRefreshQuery = new XlsxBaseAttr(), input_stream, i); break;
				case "showBorderUnselectedTables": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.showBorderUnselectedTables = new XlsxBaseAttr(), input_stream, i); break;
				case "hidePivotFieldList": GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.hidePivotFieldList = new XlsxBaseAttr(), input_stream, i); break;
				default:
					// Unknown attributes keep their prefix; for example, prefix x14 with local
					// name foo is recorded as x14:foo, and an unprefixed name is recorded as is.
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
			// Steps only past the start tag and leaves any child content to the caller. The
			// hasNext check avoids calling next at the end of input, where StAX throws
			// NoSuchElementException.
			if (input_stream.hasNext())
			{
				input_stream.next();
			}

			retb = true;
		}
		catch (XMLStreamException ex)
		{
			retb = false;
		}

		return (retb);
	}

}
