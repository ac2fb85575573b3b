/*
 * Reads a worksheet dimension element, the sheet's used range. The ref attribute is kept in
 * reference, and every other attribute or namespace declaration is recorded through
 * learnAttribute. After parsing, setRef converts the A1-style range through XlsxShared.a1toXYW
 * into the integers rsx, rsy, rex and rey, which stay -1 when the conversion fails.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.xlsx.shared.XlsxShared;

/**
 * <p>タグ     ：シートの利用範囲定義
 *  The worksheet dimensions define the used range of your worksheet.
 *  
 * <p>仕様     ：
 *  <dimension ref="A1:B1" /> 
 *  
 */
public class CT_dimension extends XlsxBase {

	public XlsxBaseAttr  reference = null;

	// 参照アドレスを取り出した値の生成
	public int					rsx = -1;	// 開始エリア列位置
	public int					rsy = -1;
	public int					rex = -1;	// 終了エリア列位置
	public int					rey = -1;

	
	public CT_dimension() {
		super();
	}

	public CT_dimension(XMLStreamReader xmlSR, XlsxBase parent) {
		super();
		setParent(parent, null);
		getElementData(xmlSR);
	}

	/**
	 * On an XMLStreamException it returns false without calling setRef, so the four integers keep
	 * their earlier values. A dimension without ref leaves reference null, and setRef reads
	 * reference.value, so the element must carry ref.
	 */
	@Override
	public boolean getElementData(XMLStreamReader xmlSR) {
		String nodeName = null;

		// 指定したノード名を取得
		setOriginalNodeName(xmlSR);

		// 属性データを取得する
		int count = xmlSR.getNamespaceCount();
		for (int i=0; i<count; i++) {
			String str = "xmlns";
			String name = xmlSR.getNamespacePrefix(i);
			if (name != null && !name.equals(""))
				str += (":" + name);
			// 登場順扱いのため エリア＝＞リストの順番
			learnAttribute(str, xmlSR.getNamespaceURI(i), null, false, -1);
		}
		
		// 属性データを取得する
		count = xmlSR.getAttributeCount();
		for (int i=0; i<count; i++) {
			String str = xmlSR.getAttributeLocalName(i);
			switch (str) {
			case "ref":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(reference=new XlsxBaseAttr(), xmlSR, i);
				break;
				
			default:
				// ＣＪ用属性処理
				String prefix = xmlSR.getAttributePrefix(i);
				if (prefix != null && !prefix.equals(""))
					nodeName = String.format("%s:%s", prefix, str);
				else
					nodeName = str;
				learnAttribute(nodeName, xmlSR.getAttributeValue(i), null, false, -1);
				break;
			}
		}

		try {
			int eventType = 0;
			while (true) {
				eventType = xmlSR.next();
				if (xmlSR.hasNext() == false) 
					break;
				if (eventType == XMLStreamConstants.END_ELEMENT)
					break;
				
				// デフォルトのＴＡＧの処理
				if (eventType == XMLStreamConstants.START_ELEMENT) {
					appendDefaultNodeList(xmlSR, null, -1, false);
				}
			}
		} catch (XMLStreamException e) {
			// ＸＭＬエラーとして終了
			return false;
		}
		
		// 登録された情報を元に取得値をセットする
		setRef();

		return true;
	}


	/**
	 * シートの利用範囲をセットする
	 * 必要な場合に利用する　ＲＳＸ,ＲＳＹ,ＲＥＸ,ＲＥＹが変更される
	 */
	public void setRef() {
		// エリアの変換
		rsx = rsy = rex = rey = -1;
		// All four fields are reset first, so a failed conversion never leaves values from an
		// earlier ref behind; on failure only rsx is assigned again.
		RefValue row_ref = new RefValue(-1);
		RefValue col_ref = new RefValue(-1);
		RefValue to_row_ref = new RefValue(-1);
		RefValue to_col_ref = new RefValue(-1);
		RefValue un_merge_w_ref = new RefValue(-1);
		RefValue un_merge_h_ref = new RefValue(-1);
		// a1toXYW fills six RefValue holders. The two un_merge values are not used here, and the
		// other four map in order to rsx, rsy, rex and rey.
		if ((XlsxShared.a1toXYW(reference.value, row_ref, col_ref, un_merge_w_ref, to_row_ref, to_col_ref, un_merge_h_ref)) == false) {
			// エラー時
			rsx = -1;
			return;
		}
		
		// チェック用値の設定
		rsx = (Integer)row_ref.value;
		rsy = (Integer)col_ref.value;
		rex = (Integer)to_row_ref.value;
		rey = (Integer)to_col_ref.value;
	}
	
}
