/*
 * Parses a cNvGraphicFramePr element from a StAX reader and keeps no named fields. Namespace
 * declarations and all attributes are passed to learnAttribute under their qualified names. Every
 * child element is passed to appendDefaultNodeList. The reader is left on this element's
 * END_ELEMENT, and a stream error makes the method return false.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * エクセル要素 cNvGraphicFramePr.
 */
public class CT_cNvGraphicFramePr extends XlsxBase {

	/**
	 * コンストラクタ.
	 */
	public CT_cNvGraphicFramePr() {
	}

	/**
	 * コンストラクタ.
	 * @param xmlStreamReader XMLストリームデータ
	 * @param parseTopNode 親ノードクラス
	 */
	public CT_cNvGraphicFramePr( XMLStreamReader xmlStreamReader, XlsxBase parseTopNode ){
		this.setParent( parseTopNode, null );
		getElementData( xmlStreamReader );
	}

	/**
	 * cNvGraphicFramePr要素の生成.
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
			// Reads the event after the start tag before the loop tests it. An empty element
			// therefore ends at once on its own END_ELEMENT.
			int event = xmlStreamReader.next();

			while( xmlStreamReader.hasNext() ) {

				// Stopping at the first END_ELEMENT assumes each child's end tag was already
				// consumed while that child was handled.
				if( event == XMLStreamConstants.END_ELEMENT ) {
					break;
				} else {

					switch( event ) {

					case XMLStreamConstants.START_ELEMENT:

						// タグの名前で判別
						switch( xmlStreamReader.getLocalName() ) {

						// The switch has only a default case, so every child, whatever its name,
						// is stored in the default node list.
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
}
