/*
 * Holds the CT_styleSheet parsed from a styles part, with a strict flag passed straight through to
 * the CT_styleSheet parser. Reading goes through the reader constructor or getElementData, writing
 * through setElementData, and dispose releases the tree. Both dispose and setElementData accept a
 * null styleSheet; unlike the shared-strings and calc-chain wrappers, an unparsed instance reports
 * true when written.
 */
package jp.co.renralin.excelcreator.xlsx;

import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.tags.CT_Relationship;
import jp.co.renralin.excelcreator.xlsx.tags.CT_styleSheet;
import jp.co.renralin.excelcreator.xlsx.xml.XlsxXml;
import jp.co.renralin.excelcreator.xlsx.xml.XmlsEntry;

//*****************************************************************************************//

public class XlsxStyles {

	// 名前空間管理 --->>>
	/// <summary>読み込み時のxmlsEntry</summary>
	public XmlsEntry xmlsEntry = null;
	/**
	 * Null until getElementData runs, and set back to null by dispose.
	 */
	public CT_styleSheet styleSheet = null;

	/// <summary>書き込み時の所有関係情報を保存します。</summary>
	public CT_Relationship myOwnRelationship = null;
	// 名前空間管理 ---<<<

	public XlsxStyles() {
	}

//----------------------------------------------------------------------------------------
//
//															読み込みを伴うインスタンス生成
//
//----------------------------------------------------------------------------------------
	public XlsxStyles(XMLStreamReader sr, boolean strict) {
		// strict is not stored; it only affects this parse.
		getElementData(sr, strict);
	}

//----------------------------------------------------------------------------------------
//
//																 インスタンス破棄
//
//----------------------------------------------------------------------------------------
	public void dispose() {

		// Disposes styleSheet if it has been read; afterwards the field is null.
		if (styleSheet != null)
			styleSheet.dispose();
		styleSheet = null;
	}

//----------------------------------------------------------------------------------------
//
//																 要素リード処理
//
//----------------------------------------------------------------------------------------
	public boolean getElementData(XMLStreamReader sr, boolean strict) {

		//// CT_styleSheetの処理子クラスに委譲します。
		styleSheet = new CT_styleSheet(sr, null, strict);


		//// 無条件にtrueを返します。
		return(true);
	}

//----------------------------------------------------------------------------------------
//
//																 要素ライト処理
//
//----------------------------------------------------------------------------------------
	public boolean setElementData(XmlsEntry xmlsEntry, XlsxXml xlsx, String partName) {

		//// Styles.xmlの書き込み処理を行います
		if (styleSheet != null)
			return styleSheet.setElementData(xmlsEntry, xlsx, partName);


		//// styleSheetが無い場合はtrueを返します
		return true;
	}
}
