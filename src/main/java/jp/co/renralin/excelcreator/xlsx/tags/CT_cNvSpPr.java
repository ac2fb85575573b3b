/*
 * Parses a cNvSpPr element from a StAX reader. txBox is stored in a field, and other attributes
 * and namespace declarations are passed to learnAttribute under qualified names. ext and spLocks
 * children are kept in fields, and any other child goes to appendDefaultNodeList. The parsing
 * constructor attaches the parent and then reads.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * エクセル要素 cNvSpPr.
 */
public class CT_cNvSpPr extends XlsxBase {

	/** エクセル要素txBox属性 */
	public XlsxBaseAttr txBox = null;

	/** エクセル要素ext要素 */
	public CT_ext ext = null;

	/** エクセル要素spLocks要素 */
	public CT_spLocks spLocks = null;


	/**
	 * コンストラクタ.
	 */
	public CT_cNvSpPr() {
	}

	/**
	 * コンストラクタ.
	 * @param xmlStreamReader XMLストリームデータ
	 * @param parseTopNode 親ノードクラス
	 */
	public CT_cNvSpPr( XMLStreamReader xmlStreamReader, XlsxBase parseTopNode ){
		this.setParent( parseTopNode, null );
		getElementData( xmlStreamReader );
	}

	/**
	 * デストラクタ.
	 */
	@Override
	public void dispose() {
		// Clears the two child references, ext and spLocks.
		this.ext = null;
		this.spLocks = null;
	}

	/**
	 * cNvSpPr要素の生成.
	 * @param xmlStreamReader XMLストリームデータ
	 * @return 処理状態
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
			// Only txBox is matched by local name. Every other attribute is learned as
			// prefix:local when it has a non-empty prefix.
			switch( name ){
			case "txBox":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( this.txBox = new XlsxBaseAttr(), xmlStreamReader, index );
				break;

			default:
				prefix = xmlStreamReader.getAttributePrefix( index );
				if( prefix != null && !prefix.equals("") ) {
					name = String.format( "%s:%s", prefix, name );
				}
				learnAttribute( name, xmlStreamReader.getAttributeValue( index ), null, false, -1);
				break;
			}
		}

		try {
			int event = xmlStreamReader.next();

			// The loop stops at the first END_ELEMENT it meets, so each child's parsing must
			// consume that child's end tag.
			while( xmlStreamReader.hasNext() ) {

				if( event == XMLStreamConstants.END_ELEMENT ) {
					break;
				} else {

					switch( event ) {

					case XMLStreamConstants.START_ELEMENT:

						// タグの名前で判別
						switch( xmlStreamReader.getLocalName() ) {

						// Each of ext and spLocks is parsed into its field, and a repeated child
						// replaces the earlier reference.
						case "a:ext":
						case "ext":
							GET_ELEMNTDATA_MACRO_CHILD_NODE( this.ext = new CT_ext(), xmlStreamReader );
							break;

						case "a:spLocks":
						case "spLocks":
							GET_ELEMNTDATA_MACRO_CHILD_NODE( this.spLocks = new CT_spLocks(), xmlStreamReader );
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
		// true is returned when the END_ELEMENT is reached and also when the stream runs out
		// first.
		return true;
	}
}
