/*
 * Reads one element from a StAX reader into this node. The contourW, extrusionH and prstMaterial
 * attributes go into XlsxBaseAttr fields, and the bevelB and bevelT children both become CT_bevelB
 * objects. Namespace declarations, other attributes and unknown children are passed to
 * learnAttribute or appendDefaultNodeList so they are kept.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_sp3d extends XlsxBase
{
	public XlsxBaseAttr contourW = null;
	public XlsxBaseAttr extrusionH = null;
	public XlsxBaseAttr prstMaterial = null;
	public CT_bevelB bevelB = null;
	public CT_bevelB bevelT = null;

	public CT_sp3d()
	{}

	/**
	 * Attaches to the parent before parsing. The boolean from getElementData is dropped, so a
	 * stream error leaves a partly filled node.
	 */
	public CT_sp3d( XMLStreamReader parser, XlsxBase parent )
	{
		setParent( parent, null );
		getElementData( parser );
	}

	@Override
	public void dispose()
	{
		// Only the child-node references are released; the three attribute fields keep their
		// values.
		bevelB = null;
		bevelT = null;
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
			// Each namespace declaration is stored as a pseudo-attribute: prefix "a" gives
			// "xmlns:a", while a null or empty prefix leaves the plain "xmlns".
			attrName = "xmlns";
			if( null != ( attrUri = parser.getNamespacePrefix( nIndex ) ) && !attrUri.equals( "" ) )
			{
				attrName = String.format( "%s:%s", attrName, attrUri );
			}

			learnAttribute( attrName, parser.getNamespaceURI( nIndex ), null, false, -1 );
		}

		//get attribute
		int attrSize = parser.getAttributeCount();
		for( int nIndex = 0; nIndex < attrSize; ++nIndex )
		{
			attrName = tagLocalName = parser.getAttributeLocalName( nIndex );
			switch( tagLocalName )
			{
			case "contourW":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( contourW = new XlsxBaseAttr(), parser, nIndex );
				break;

			case "extrusionH":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( extrusionH = new XlsxBaseAttr(), parser, nIndex );
				break;

			case "prstMaterial":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( prstMaterial = new XlsxBaseAttr(), parser, nIndex );
				break;

			default:
				// Unrecognised attributes keep their prefix, so prefix "r" with local name "id" is
				// stored as "r:id".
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
			int nStatus = parser.next();
			while( parser.hasNext() && nStatus != XMLStreamReader.END_ELEMENT )
			{
				if( nStatus == XMLStreamReader.START_ELEMENT )
				{
					switch( parser.getLocalName() )
					{
					case "a:bevelB":
					case "bevelB":
						GET_ELEMNTDATA_MACRO_CHILD_NODE( bevelB = new CT_bevelB(), parser );
						break;

					case "a:bevelT":
					case "bevelT":
						GET_ELEMNTDATA_MACRO_CHILD_NODE( bevelT = new CT_bevelB(), parser );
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
			return false;
		}

		return true;
	}

}
