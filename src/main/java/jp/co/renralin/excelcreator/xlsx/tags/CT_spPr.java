/*
 * Holds a shape-properties element that can be built in two ways. getElementData reads it from a
 * StAX reader: bwMode goes into a field, each known child (xfrm, prstGeom, ext, ln, fills,
 * scene3d, sp3d) goes into its typed field, and unknown parts go to learnAttribute or
 * appendDefaultNodeList. The create methods build new children from an XlsxDrawValue instead. Each
 * one parents the child to this node with setParent, passes it to appendDefaultNodeList, fills its
 * attributes and sub-nodes, and calls setModify before returning it. They do not store the result
 * in the matching field.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawValue;
import jp.co.renralin.excelcreator.xlsx.schema.ST_CompoundLine;
import jp.co.renralin.excelcreator.xlsx.schema.ST_ShapeType;

public class CT_spPr extends XlsxBase
{
	public XlsxBaseAttr bwMode = null;
	public CT_xfrm xfrm = null;
	public CT_prstGeom prstGeom = null;
	public CT_ext ext = null;
	public CT_ln ln = null;
	public CT_solidFill solidFill = null;
	/**
	 * noFill carries no typed content, so it is held as a bare XlsxBase.
	 */
	public XlsxBase noFill = null;
	public CT_gradFill gradFill = null;
	public CT_blipFill blipFill = null;
	public CT_scene3d scene3d = null;
	public CT_sp3d sp3d = null;

	public CT_spPr()
	{}

	public CT_spPr( XMLStreamReader parser, XlsxBase parent )
	{
		setParent( parent, null );
		getElementData( parser );
	}

	@Override
	public void dispose()
	{
		xfrm = null;
		prstGeom = null;
		ext = null;
		solidFill = null;
		ln = null;
		noFill = null;
		gradFill = null;
		blipFill = null;
		scene3d = null;
		sp3d = null;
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
		for( int nIndex = 0; nIndex < attrSize; ++nIndex )
		{
			attrName = tagLocalName = parser.getAttributeLocalName( nIndex );
			switch( tagLocalName )
			{
			case "bwMode":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( bwMode = new XlsxBaseAttr(), parser, nIndex );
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
			int nStatus = parser.next();
			while( parser.hasNext() && nStatus != XMLStreamReader.END_ELEMENT )
			{
				if( nStatus == XMLStreamReader.START_ELEMENT )
				{
					// Matching uses the reader's local name. If the same kind of child appears
					// more than once, the field keeps only the last one parsed.
					switch( parser.getLocalName() )
					{
					case "a:xfrm":
					case "xfrm":
						GET_ELEMNTDATA_MACRO_CHILD_NODE( xfrm = new CT_xfrm(), parser );
						break;

					case "a:prstGeom":
					case "prstGeom":
						GET_ELEMNTDATA_MACRO_CHILD_NODE( prstGeom = new CT_prstGeom(), parser );
						break;

					case "a:ext":
					case "ext":
						GET_ELEMNTDATA_MACRO_CHILD_NODE( ext = new CT_ext(), parser );
						break;

					case "a:ln":
					case "ln":
						GET_ELEMNTDATA_MACRO_CHILD_NODE( ln = new CT_ln(), parser );
						break;

					case "a:solidFill":
					case "solidFill":
						GET_ELEMNTDATA_MACRO_CHILD_NODE( solidFill = new CT_solidFill(), parser );
						break;

					case "a:noFill":
					case "noFill":
						GET_ELEMNTDATA_MACRO_CHILD_NODE( noFill = new XlsxBase(), parser );
						break;

					case "a:gradFill":
					case "gradFill":
						GET_ELEMNTDATA_MACRO_CHILD_NODE( gradFill = new CT_gradFill(), parser );
						break;

					case "a:blipFill":
					case "blipFill":
						GET_ELEMNTDATA_MACRO_CHILD_NODE( blipFill = new CT_blipFill(), parser );
						break;

					case "a:scene3d":
					case "scene3d":
						GET_ELEMNTDATA_MACRO_CHILD_NODE( scene3d = new CT_scene3d(), parser );
						break;

					case "a:sp3d":
					case "sp3d":
						GET_ELEMNTDATA_MACRO_CHILD_NODE( sp3d = new CT_sp3d(), parser );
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

	/**
	 * The caller must assign the result: the local variable shadows the field, and this.xfrm is
	 * not set here.
	 */
	public CT_xfrm createXfrm( String nodeName, XlsxDrawValue drawValue )
	{
		CT_xfrm xfrm = new CT_xfrm();
		xfrm.setParent( this, nodeName );

		//set default nodes
		appendDefaultNodeList( null, xfrm, -1, false );

		//set attributes
		if( drawValue.xfrm_rot != -1 )
		{
			xfrm.rot = new XlsxBaseAttr();
			xfrm.rot.value = String.valueOf( drawValue.xfrm_rot );
			xfrm.learnAttribute( "rot", null, xfrm.rot, false, -1 );
		}
		// A flip is written only when its flag is true, and always as "1"; a false flag adds no
		// attribute.
		if( drawValue.isFlipH == true )
		{
			xfrm.flipH = new XlsxBaseAttr();
			xfrm.flipH.value = "1";
			xfrm.learnAttribute( "flipH", null, xfrm.flipH, false, -1 );
		}
		if( drawValue.isFlipV == true )
		{
			xfrm.flipV = new XlsxBaseAttr();
			xfrm.flipV.value = "1";
			xfrm.learnAttribute( "flipV", null, xfrm.flipV, false, -1 );
		}

		//create node elements
		xfrm.off = xfrm.createOff( "a:off", drawValue );
		xfrm.ext = xfrm.createExt( "a:ext", drawValue );

		//set modify flag
		setModify();

		return xfrm;
	}

	public CT_prstGeom createPrstGeom( String nodeName, XlsxDrawValue drawValue )
	{
		CT_prstGeom prstGeom = new CT_prstGeom();
		prstGeom.prst = new XlsxBaseAttr();

		prstGeom.setParent( this, nodeName );

		//set default nodes
		appendDefaultNodeList( null, prstGeom, -1, false );

		//set attributes
		prstGeom.prst.value = ST_ShapeType.getName( drawValue.shapeType.getValue() );
		prstGeom.learnAttribute( "prst", null, prstGeom.prst, false, -1 );

		//create node elements
		prstGeom.avLst = prstGeom.createAvLst( "a:avLst", drawValue );

		//set modify flag
		setModify();

		return prstGeom;
	}

	public CT_solidFill createSolidFill( String nodeName, XlsxDrawValue drawValue )
	{
		CT_solidFill solidFill = new CT_solidFill();
		solidFill.setParent( this, nodeName );

		//set default nodes
		appendDefaultNodeList( null, solidFill, -1, false );

		// drawValue.solidFill must be non-null. A non-empty srgbClr_val produces an srgbClr child
		// holding that value. A null or empty value falls back to a schemeClr built from the whole
		// drawValue.
		if( drawValue.solidFill.srgbClr_val != null && !drawValue.solidFill.srgbClr_val.equals( "" ) )
		{
			solidFill.srgbClr = solidFill.createSrgbClr( "a:srgbClr", drawValue.solidFill.srgbClr_val );
		}
		else
		{
			solidFill.schemeClr = solidFill.createSchemeClr( "a:schemeClr", drawValue );
		}

		//set modify flag
		setModify();

		return solidFill;
	}

	/**
	 * Builds a noFill node with no attributes of its own. Like the other builders, it is parented,
	 * passed to appendDefaultNodeList and marked modified.
	 */
	public XlsxBase createNoFill( String nodeName, XlsxDrawValue drawValue )
	{
		XlsxBase noFill = new XlsxBase();
		noFill.setParent( this, nodeName );

		//set default nodes
		appendDefaultNodeList( null, noFill, -1, false );

		//set modify flag
		setModify();

		return noFill;
	}

	/**
	 * drawValue.ln must be non-null.
	 */
	public CT_ln createLn( String nodeName, XlsxDrawValue drawValue )
	{
		CT_ln ln = new CT_ln();
		ln.w = new XlsxBaseAttr();
		ln.cmpd = new XlsxBaseAttr();

		ln.setParent( this, nodeName );
		ln.setParent( this, nodeName );

		//set default nodes
		appendDefaultNodeList( null, ln, -1, false );

		//set attributes
		int penwidth = drawValue.ln.w <= 0 ? 9525 : drawValue.ln.w;
		ln.w.value = String.valueOf( penwidth );
		ln.cmpd.value = drawValue.ln.cmpd <= 0 ? "sng" : ST_CompoundLine.getName( drawValue.ln.cmpd );
		ln.learnAttribute( "w", null, ln.w, false, -1 );
		ln.learnAttribute( "cmpd", null, ln.cmpd, false, -1 );

		//create node elements
		if( drawValue.ln.isNoFill == true )
		{
			ln.noFill = ln.createNoFill( "a:noFill", drawValue );
		}
		else
		{
			ln.solidFill = ln.createSolidFill( "a:solidFill", drawValue );
			// When the line fill ends up as a scheme colour, a shade child is added with val
			// forced to "50000". val is created first if createShade left it null. An srgbClr fill
			// gets no shade.
			if( ln.solidFill.schemeClr != null )
			{
				ln.solidFill.schemeClr.shade = ln.solidFill.schemeClr.createShade( "a:shade" );
				if( ln.solidFill.schemeClr.shade.val == null )
				{
					ln.solidFill.schemeClr.shade.val = new XlsxBaseAttr();
				}
				ln.solidFill.schemeClr.shade.val.value = "50000";
			}
		}
		// Dash, head end and tail end are each added only when their drawValue.ln string is
		// non-null and non-empty.
		if( drawValue.ln.prstDash != null && !drawValue.ln.prstDash.equals( "" ) )
		{
			ln.prstDash = ln.createPrstDash( "a:prstDash", drawValue );
		}
		if( drawValue.ln.headEnd_type != null && !drawValue.ln.headEnd_type.equals( "" ) )
		{
			ln.headEnd = ln.createHeadEnd( "a:headEnd", drawValue );
		}
		if( drawValue.ln.tailEnd_type != null && !drawValue.ln.tailEnd_type.equals( "" ) )
		{
			ln.tailEnd = ln.createTailEnd( "a:tailEnd", drawValue );
		}

		//set modify flag
		setModify();

		return ln;
	}

}
