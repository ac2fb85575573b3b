/*
 * Holds the CT_sst tree parsed from xl/sharedStrings.xml. The reader constructor or getElementData
 * parses it, setElementData writes it back through XlsxXml, and dispose releases it. The empty
 * constructor leaves sst null, so writing returns false until a parse has run.
 */
package jp.co.renralin.excelcreator.xlsx;

import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.tags.CT_Relationship;
import jp.co.renralin.excelcreator.xlsx.tags.CT_sst;
import jp.co.renralin.excelcreator.xlsx.xml.XlsxXml;
import jp.co.renralin.excelcreator.xlsx.xml.XmlsEntry;

//************************************************************************************************************************//

/** xl\sharedStrings.XmlをCT_sstに展開する特化クラスです。
 */
public class XlsxSharedStrings {

	/**
	 * Each getElementData call replaces this without disposing the previous tree.
	 */
	public CT_sst sst = null;

	// 名前空間管理 --->>>
	/// <summary>読み込み時のxmlsEntry</summary>
	public XmlsEntry xmlsEntry = null;

	/// <summary>書き込み時の所有関係情報を保存します。</summary>
	public CT_Relationship myOwnRelationship = null;
	// 名前空間管理 ---<<<

//----------------------------------------------------------------------------------------
//
//																空のインスタンス生成
//
//----------------------------------------------------------------------------------------
	public XlsxSharedStrings() {
	}

	/**
	 * Parses straight away from the reader's current position.
	 */
	public XlsxSharedStrings(XMLStreamReader sr) {
		getElementData(sr);
	}

//----------------------------------------------------------------------------------------
//
//																  インスタンス破棄
//
//----------------------------------------------------------------------------------------
	public void dispose() {
		// Requires sst to be set. After the empty constructor or a second dispose, this throws
		// NullPointerException.
		sst.dispose();
		sst = null;
	}

//----------------------------------------------------------------------------------------
//
//																	要素リード処理
//
//----------------------------------------------------------------------------------------
	public boolean getElementData(XMLStreamReader sr) {

		//// CT_sstの処理子クラスに委譲します。
		sst = new CT_sst(sr, null);


		//// 無条件にtrueを返します。
		return(true);
	}

//----------------------------------------------------------------------------------------
//
//																  要素ライト処理
//
//----------------------------------------------------------------------------------------
	public boolean setElementData(XmlsEntry xmlsEntry, XlsxXml xlsx, String partName) {

		//// SharedStrings.xmlの書き込み処理を行います
		if (sst != null) {
			// Passes the namespace entry, writer and part name unchanged to CT_sst and returns its
			// result.
			return sst.setElementData(xmlsEntry, xlsx, partName);
		}


		//// sstが無い場合はfalseを返します
		return false;
	}

}
