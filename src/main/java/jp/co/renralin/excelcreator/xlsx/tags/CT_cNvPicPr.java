/*
 * Parses a cNvPicPr element from a StAX reader. Namespace declarations and attributes are passed
 * to learnAttribute, a picLocks child is kept in its own field, and other children go to
 * appendDefaultNodeList. createPicLocks builds a picLocks node by hand with noChangeAspect set to
 * 1 and appends it to this node. The parsing constructor attaches the parent before reading.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawValue;

/**
 * エクセル要素 cNvPicPr.
 */
public class CT_cNvPicPr extends XlsxBase {

	/** a:picLocks要素 */
	public CT_picLocks picLocks = null;


	/**
	 * コンストラクタ.
	 */
	public CT_cNvPicPr() {
	}

	/**
	 * コンストラクタ.
	 * @param xmlStreamReader XMLストリームデータ
	 * @param parseTopNode 親ノードクラス
	 */
	public CT_cNvPicPr( XMLStreamReader xmlStreamReader, XlsxBase parseTopNode ){
		this.setParent( parseTopNode, null );
		getElementData( xmlStreamReader );
	}

	/**
	 * デストラクタ.
	 */
	@Override
	public void dispose() {
		// Clears only the picLocks reference.
		this.picLocks = null;
	}

	/**
	 * cNvPicPr要素の生成.
	 * @param xmlStreamReader XMLストリームデータ
	 * @return 処理結果
	 */
	@Override
	public boolean getElementData( XMLStreamReader xmlStreamReader ) {

		this.setOriginalNodeName( xmlStreamReader );

		for( int index = 0, max = xmlStreamReader.getNamespaceCount();
				index < max; index++ ){
			String name = "xmlns";
			String prefix;
			if( (prefix = xmlStreamReader.getNamespacePrefix( index )) != null
					&& !prefix.equals("") ) {
				name += ":" + prefix;
			}
			learnAttribute( name, xmlStreamReader.getNamespaceURI( index ), null, false, -1);
		}

		for( int index = 0, max = xmlStreamReader.getAttributeCount();
				index < max; index++ ){
			String name = xmlStreamReader.getAttributeLocalName( index );
			String prefix;
			if( (prefix = xmlStreamReader.getAttributePrefix( index )) != null
					&& !prefix.equals("") ) {
				name = String.format( "%s:%s", prefix, name );
			}
			learnAttribute( name, xmlStreamReader.getAttributeValue( index ), null, false, -1);
		}

		try {
			// The loop ends at the first END_ELEMENT it sees, so child parsing must consume the
			// child's own end tag.
			int event = xmlStreamReader.next();

			while( xmlStreamReader.hasNext() ) {

				if( event == XMLStreamConstants.END_ELEMENT ) {
					break;
				} else {

					switch( event ) {

					case XMLStreamConstants.START_ELEMENT:

						// タグの名前で判別
						switch( xmlStreamReader.getLocalName() ) {

						case "a:picLocks":
						case "picLocks":
							// A picLocks child is parsed into the field. A second one replaces the
							// reference held there.
							GET_ELEMNTDATA_MACRO_CHILD_NODE( this.picLocks = new CT_picLocks(), xmlStreamReader );
							break;

						default:
							appendDefaultNodeList( xmlStreamReader, null, -1, false);
							break;
						}
						break;
					}
				}
				event = xmlStreamReader.next();
			}
		} catch( XMLStreamException e ) {
			return false;
		}

		return true;
	}

	/**
	 * picLocks 要素の生成.
	 * @param nodeName エクセルノード名
	 * @param origin ドローイングデータ
	 * @return 結果
	 */
	public CT_picLocks createPicLocks( String nodeName, XlsxDrawValue origin ) {

		// The node is given its attribute object and its parent before it is appended with a null
		// reader. The value 1 is set afterwards on that same attribute object, which the node
		// still refers to.
		CT_picLocks picLocks = new CT_picLocks();
		picLocks.noChangeAspect = new XlsxBaseAttr();
		picLocks.setParent( this, nodeName );
		this.appendDefaultNodeList( null, picLocks, -1, false );

		picLocks.noChangeAspect.value = "1";
		// The attribute object is passed instead of a string value, with null in the value slot.
		picLocks.learnAttribute( "noChangeAspect", null, picLocks.noChangeAspect, false, -1 );

		return picLocks;
	}
}
