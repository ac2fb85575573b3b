/*
 * Parses one worksheet cell element from a StAX reader. Namespace declarations and unrecognised
 * attributes go to learnAttribute under their qualified names, and a, i, l, r, s and t are stored
 * in their own fields. After the attributes the reader moves one event forward. Then r is
 * converted to the column and row numbers rx and ry, and i to the integer internali.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.xlsx.shared.XlsxShared;

/**
 * エクセル要素 c.
 */
public class CT_c2 extends XlsxBase {

	/** タグ属性 a */
	public XlsxBaseAttr a = null;

	/** タグ属性 i */
	public XlsxBaseAttr i = null;

	/** タグ属性 l */
	public XlsxBaseAttr l = null;

	/** タグ属性 r */
	public XlsxBaseAttr r = null;

	/** タグ属性 s */
	public XlsxBaseAttr s = null;

	/** タグ属性 t */
	public XlsxBaseAttr t = null;

	/** 【独自定義】 元のテーブル番号 */
	public int orgTblNo = -1;

	/** 【独自定義】 セルが削除された場合にTrue */
	public boolean deleted = false;

	/** 【独自定義】 数式セル */
	public CT_c formulaCell = null;

	/** [独自定義] 行情報 */
	public int ry = 0;

	/** [独自定義] 列情報 */
	public int rx = 0;

	/** 【独自定義】 i属性のインデックス値 */
	public int internali;

	/**
	 * コンストラクタ.
	 */
	public CT_c2() {
	}

	/**
	 * コンストラクタ.
	 * @param xmlStreamReader XMLストリームデータ
	 * @param parent 親ノードクラス
	 */
	public CT_c2( XMLStreamReader xmlStreamReader, XlsxBase parent ) {
		// The parent is attached before parsing starts, so getElementData already runs inside the
		// tree.
		this.setParent( parent, null );
		this.getElementData( xmlStreamReader );
	}

	/**
	 * c要素の生成.
	 * @param xmlStreamReader XMLストリームデータ
	 * @return 処理状態
	 */
	@Override
	public boolean getElementData( XMLStreamReader xmlStreamReader ) {

		this.setOriginalNodeName( xmlStreamReader );

		// NameSpace 定義の学習
		for( int index = 0, max = xmlStreamReader.getNamespaceCount();
				index < max; index++ ){

			// A declaration without a prefix is recorded as plain xmlns, and one with prefix r
			// becomes xmlns:r.
			String name = "xmlns";
			String prefix;
			if( (prefix = xmlStreamReader.getNamespacePrefix( index )) != null
					&& !prefix.equals("") ) {
				name = String.format( "%s:%s", name, prefix );
			}
			learnAttribute( name, xmlStreamReader.getNamespaceURI( index ), null, false, -1 );
		}

		// 属性値の取得
		for( int index = 0, max = xmlStreamReader.getAttributeCount();
				index < max; index++ ){

			String name = xmlStreamReader.getAttributeLocalName( index );
			String prefix;
			// The switch looks only at the local name, so a prefixed attribute whose local name is
			// one of these six is stored in that field and not learned as prefix:name.
			switch( name ){

			case "a":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( this.a = new XlsxBaseAttr(), xmlStreamReader, index );
				break;

			case "i":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( this.i = new XlsxBaseAttr(), xmlStreamReader, index );
				break;

			case "l":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( this.l = new XlsxBaseAttr(), xmlStreamReader, index );
				break;

			case "r":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( this.r = new XlsxBaseAttr(), xmlStreamReader, index );
				break;

			case "s":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( this.s = new XlsxBaseAttr(), xmlStreamReader, index );
				break;

			case "t":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( this.t = new XlsxBaseAttr(), xmlStreamReader, index );
				break;

			default:
				// Other attributes keep their prefix, so prefix x14ac with local name dyDescent is
				// recorded as x14ac:dyDescent.
				name = xmlStreamReader.getAttributeLocalName( index );
				if( (prefix = xmlStreamReader.getAttributePrefix( index )) != null
						&& !prefix.equals("") ) {
					name = String.format( "%s:%s", prefix, name );
				}
				learnAttribute( name, xmlStreamReader.getAttributeValue( index ), null, false, -1 );
				break;
			}
		}

		// 読み取りデータの確定
		try {
			// Moves only one event past the start tag, and the cell's children are not walked
			// here. A stream error returns false before r and i are converted, which leaves rx, ry
			// and internali at 0.
			if( xmlStreamReader.hasNext() ) {
				xmlStreamReader.next();
			}
		} catch( XMLStreamException e ) {
			return false;
		}

		// 参照座標データの解析・保存
		if( XlsxBaseAttr.isValid( this.r ) ) {
			// a1toXY fills these holders, and their values are read back with an (Integer) cast.
			// That cast throws ClassCastException if anything other than an Integer is stored.
			RefValue x = new RefValue( Integer.valueOf( -1 ) );
			RefValue y = new RefValue( Integer.valueOf( -1 ) );
			RefValue fixedSign = new RefValue( Integer.valueOf( -1 ) );

			XlsxShared.a1toXY( this.r.value, x, y, fixedSign );

			this.rx = (Integer) x.value;
			this.ry = (Integer) y.value;
		}

		if( XlsxBaseAttr.isValid( this.i ) ) {
			// Integer.parseInt throws NumberFormatException for a non-numeric i, and nothing here
			// catches it.
			this.internali = Integer.parseInt( this.i.value );
		}

		return true;
	}
}
