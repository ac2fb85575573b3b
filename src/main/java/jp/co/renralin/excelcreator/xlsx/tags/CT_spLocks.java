/*
 * Parses a locks element from a StAX reader in a fixed order: its namespace declarations, then its
 * attributes, then the child events up to its closing tag. The eleven recognised lock attributes
 * are each read into their own XlsxBaseAttr field, and an optional ext child becomes a CT_ext. Any
 * other declaration, attribute or child is passed to learnAttribute or appendDefaultNodeList so it
 * is not lost.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_spLocks extends XlsxBase
{
	public XlsxBaseAttr noAdjustHandles = null;
	public XlsxBaseAttr noChangeArrowheads = null;
	public XlsxBaseAttr noChangeAspect = null;
	public XlsxBaseAttr noChangeShapeType = null;
	public XlsxBaseAttr noEditPoints = null;
	public XlsxBaseAttr noGrp = null;
	public XlsxBaseAttr noMove = null;
	public XlsxBaseAttr noResize = null;
	public XlsxBaseAttr noRot = null;
	public XlsxBaseAttr noSelect = null;
	public XlsxBaseAttr noTextEdit = null;
	public CT_ext ext = null;

	public CT_spLocks()
	{}

	/**
	 * The parent is set first so the node is attached before parsing starts. Any false result from
	 * getElementData is ignored here.
	 */
	public CT_spLocks( XMLStreamReader parser, XlsxBase parent )
	{
		setParent( parent, null );
		getElementData( parser );
	}

	@Override
	public void dispose()
	{
		// Only ext is cleared; the lock attribute fields keep their objects.
		ext = null;
	}

	@Override
	public boolean getElementData( XMLStreamReader parser )
	{
		//set current Node name
		setOriginalNodeName( parser );

		String tagLocalName = null;
		String attrName = null;
		String attrUri = null;

		//get namespace
		int nsSize = parser.getNamespaceCount();
		for( int nIndex = 0; nIndex < nsSize; ++nIndex )
		{
			attrName = "xmlns";
			if( null != ( attrUri = parser.getNamespacePrefix( nIndex ) ) && !attrUri.equals( "" ) )
			{
				attrName = String.format( "%s:%s", attrName, attrUri );
			}

			learnAttribute( attrName, parser.getNamespaceURI( nIndex ), null, false, -1 );
		}

		//get attribute
		int attrSize = parser.getAttributeCount();
		// The switch compares only the local name, so a prefixed attribute whose local part
		// matches a lock name is also taken as that lock.
		for( int nIndex = 0; nIndex < attrSize; ++nIndex )
		{
			attrName = tagLocalName = parser.getAttributeLocalName( nIndex );
			switch( tagLocalName )
			{
			case "noAdjustHandles":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( noAdjustHandles = new XlsxBaseAttr(), parser, nIndex );
				break;

			case "noChangeArrowheads":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( noChangeArrowheads = new XlsxBaseAttr(), parser, nIndex );
				break;

			case "noChangeAspect":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( noChangeAspect = new XlsxBaseAttr(), parser, nIndex );
				break;

			case "noChangeShapeType":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( noChangeShapeType = new XlsxBaseAttr(), parser, nIndex );
				break;

			case "noEditPoints":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( noEditPoints = new XlsxBaseAttr(), parser, nIndex );
				break;

			case "noGrp":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( noGrp = new XlsxBaseAttr(), parser, nIndex );
				break;

			case "noMove":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( noMove = new XlsxBaseAttr(), parser, nIndex );
				break;

			case "noResize":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( noResize = new XlsxBaseAttr(), parser, nIndex );
				break;

			case "noRot":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( noRot = new XlsxBaseAttr(), parser, nIndex );
				break;

			case "noSelect":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( noSelect = new XlsxBaseAttr(), parser, nIndex );
				break;

			case "noTextEdit":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( noTextEdit = new XlsxBaseAttr(), parser, nIndex );
				break;

			default:
				attrUri = parser.getAttributePrefix( nIndex );
				if( null != attrUri && !attrUri.equals( "" ) )
				{
					attrName = String.format( "%s:%s", attrUri, attrName );
				}

				learnAttribute( attrName, parser.getAttributeValue( nIndex ), null, false, -1 );
				break;
			}
		}

		//parse Child Nodes
		try
		{
			// The first next() moves past this element's start tag. The loop ends at the first
			// END_ELEMENT it meets, so each child handler must leave the reader on that child's
			// own end tag, or this loop would stop early. Text, comments and other events that are
			// not start tags are skipped.
			int nStatus = parser.next();
			while( parser.hasNext() && nStatus != XMLStreamReader.END_ELEMENT )
			{
				if( nStatus == XMLStreamReader.START_ELEMENT )
				{
					switch( parser.getLocalName() )
					{
					case "a:ext":
					case "ext":
						GET_ELEMNTDATA_MACRO_CHILD_NODE( ext = new CT_ext(), parser );
						break;

					default:
						appendDefaultNodeList( parser, null, -1, false );//not-found child node in schema
						break;
					}
				}

				//next parser event
				nStatus = parser.next();
			}
		}
		catch( XMLStreamException xre )
		{
			// A stream error stops parsing and returns false; fields filled before the error stay
			// set.
			return false;
		}

		return true;
	}

}
