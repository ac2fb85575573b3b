/*
 * Parses a cNvPr element from a StAX reader. descr, hidden, id and name are stored in fields, and
 * other attributes and namespace declarations are passed to learnAttribute under qualified names.
 * An extLst child is kept in its own field, and any other child goes to appendDefaultNodeList. The
 * parsing constructor attaches the parent before reading, and a stream error makes getElementData
 * return false.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * エクセル要素 cNvPr.
 */
public class CT_cNvPr extends XlsxBase {

	/** エクセルタグ descr属性 */
	public XlsxBaseAttr descr = null;

	/** エクセルタグ hidden属性 */
	public XlsxBaseAttr hidden = null;

	/** エクセルタグ id属性 */
	public XlsxBaseAttr id = null;

	/** エクセルタグ name属性 */
	public XlsxBaseAttr name = null;

	/** ext要素 */
	public CT_ext ext = null;

	/** extLst要素 */
	public CT_extLst extLst = null;


	/**
	 * コンストラクタ.
	 */
	public CT_cNvPr() {
	}

	/**
	 * コンストラクタ.
	 * @param xmlStreamReader XMLストリームデータ
	 * @param parseTopNode 親ノードクラス
	 */
	public CT_cNvPr( XMLStreamReader xmlStreamReader, XlsxBase parseTopNode ){
		this.setParent( parseTopNode, null );
		getElementData( xmlStreamReader );
	}

	/**
	 * デストラクタ.
	 */
	@Override
	public void dispose() {
		// Clears only the ext reference.
		this.ext = null;
	}

	/**
	 * cNvPr要素の生成.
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

			// Matching uses the local name alone. A prefixed descr, hidden, id or name therefore
			// lands in its field, and its prefix is not recorded.
			switch( name ){
			case "descr":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( this.descr = new XlsxBaseAttr(), xmlStreamReader, index );
				break;

			case "hidden":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( this.hidden = new XlsxBaseAttr(), xmlStreamReader, index );
				break;

			case "id":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( this.id = new XlsxBaseAttr(), xmlStreamReader, index );
				break;

			case "name":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( this.name = new XlsxBaseAttr(), xmlStreamReader, index );
				break;

			default:
				// Unmatched attributes are learned as prefix:local when a non-empty prefix exists,
				// and by local name otherwise.
				prefix = xmlStreamReader.getAttributePrefix( index );
				if( (prefix) != null && !prefix.equals("") ) {
					name = String.format( "%s:%s", prefix, name );
				}
				learnAttribute( name, xmlStreamReader.getAttributeValue( index ), null, false, -1);
				break;
			}
		}

		try {
			// The event after the start tag is read before the loop, and each pass reads the next
			// one at its bottom. The loop stops at the first END_ELEMENT, so a child's end tag
			// must already have been consumed.
			int event = xmlStreamReader.next();

			while( xmlStreamReader.hasNext() ) {

				if( event == XMLStreamConstants.END_ELEMENT ) {
					break;
				} else {

					switch( event ) {

					case XMLStreamConstants.START_ELEMENT:

						// タグの名前で判別
						switch( xmlStreamReader.getLocalName() ) {

						case "a:extLst":
						case "extLst":
							// An extLst child is parsed into the field. A repeated one replaces
							// the earlier reference.
							GET_ELEMNTDATA_MACRO_CHILD_NODE( this.extLst = new CT_extLst(), xmlStreamReader );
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
}
