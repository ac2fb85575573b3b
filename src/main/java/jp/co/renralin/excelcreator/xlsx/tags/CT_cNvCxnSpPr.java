/*
 * Parses a cNvCxnSpPr element from a StAX reader and gives no attribute or child its own field.
 * Namespace declarations and attributes are passed to learnAttribute under qualified names such as
 * xmlns:a. Each child start tag is passed to appendDefaultNodeList.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * エクセル要素 cNvCxnSpPr.
 */
public class CT_cNvCxnSpPr extends XlsxBase {

	/**
	 * コンストラクタ.
	 */
	public CT_cNvCxnSpPr() {
	}

	/**
	 * コンストラクタ.
	 * @param xmlStreamReader XMLストリームデータ
	 * @param parseTopNode 親ノードクラス
	 */
	public CT_cNvCxnSpPr( XMLStreamReader xmlStreamReader, XlsxBase parseTopNode ){
		this.setParent( parseTopNode, null );
		getElementData( xmlStreamReader );
	}

	/**
	 * cNvCxnSpPr要素の生成.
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
			if( (prefix = xmlStreamReader.getAttributePrefix( index )) != null
					&& !prefix.equals("") ) {
				name = String.format( "%s:%s", prefix, name );
			}
			learnAttribute( name, xmlStreamReader.getAttributeValue( index ), null, false, -1);
		}

		try {
			// The first event after the start tag is read before the loop, and each later one at
			// its bottom. The loop stops at the first END_ELEMENT it meets, so handling a child
			// must also consume that child's end tag.
			int event = xmlStreamReader.next();

			while( xmlStreamReader.hasNext() ) {

				if( event == XMLStreamConstants.END_ELEMENT ) {
					break;
				} else {

					// Text, comments and other events besides START_ELEMENT are skipped.
					switch( event ) {

					case XMLStreamConstants.START_ELEMENT:

						// タグの名前で判別
						switch( xmlStreamReader.getLocalName() ) {

						default:
							appendDefaultNodeList( xmlStreamReader, null, -1, false);
							break;
						}
						break;
					}
				}
				// If hasNext turns false before an END_ELEMENT arrives, the loop ends and the
				// method still returns true.
				event = xmlStreamReader.next();
			}
		} catch( XMLStreamException e ) {
			return false;
		}

		return true;
	}
}
