/*
 * Wraps a parsed CT_calcChain for xl/calcChain.xml. The reader constructor or getElementData
 * parses it from an XMLStreamReader, setElementData writes it back through XlsxXml, and dispose
 * releases it. The empty constructor leaves calcChain null, and in that case writing returns
 * false.
 */
package jp.co.renralin.excelcreator.xlsx;

import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.tags.CT_Relationship;
import jp.co.renralin.excelcreator.xlsx.tags.CT_calcChain;
import jp.co.renralin.excelcreator.xlsx.xml.XlsxXml;
import jp.co.renralin.excelcreator.xlsx.xml.XmlsEntry;

//*****************************************************************************************//

/** xl/calcChain.xmlを管理するメインクラスです
 */
public class XlsxCalcChain {

	/**
	 * Set by getElementData, which replaces any earlier value without disposing it; it stays null
	 * until then.
	 */
	public CT_calcChain calcChain = null;

	// 名前空間管理 --->>>
	/// <summary>読み込み時のxmlsEntry</summary>
	public XmlsEntry xmlsEntry = null;

	/// <summary>書き込み時の所有関係情報を保存します。</summary>
	public CT_Relationship ownRelationship = null;
	// 名前空間管理 ---<<<

//----------------------------------------------------------------------------------------
//
//																空のインスタンス生成
//
//----------------------------------------------------------------------------------------
	public XlsxCalcChain() {
	}

	/**
	 * Parses straight away from the reader's current position, as getElementData does.
	 */
	public XlsxCalcChain(XMLStreamReader sr) {
		getElementData(sr);
	}

//----------------------------------------------------------------------------------------
//
//																  インスタンス破棄
//
//----------------------------------------------------------------------------------------
	public void dispose() {
		// Needs calcChain to be set. After the empty constructor or an earlier dispose it is null,
		// and this call throws NullPointerException.
		calcChain.dispose();
		calcChain = null;
	}

//----------------------------------------------------------------------------------------
//
//																	要素リード処理
//
//----------------------------------------------------------------------------------------
	public boolean getElementData(XMLStreamReader sr) {

		//// CT_calcChainの読み込み処理を実行します
		calcChain = new CT_calcChain(sr, null);


		//// 無条件にtrueを返します
		return true;
	}


//----------------------------------------------------------------------------------------
//
//																データ書き込み処理
//
//----------------------------------------------------------------------------------------
	public boolean setElementData(XmlsEntry xmlsEntry, XlsxXml xlsx, String partName) {

		//// calcChain要素を書き込みます
		if (this.calcChain != null) {
			// Passes the namespace entry, writer and part name unchanged to CT_calcChain and
			// returns its result. The else branch covers the case where nothing has been read.
			return this.calcChain.setElementData(xmlsEntry, xlsx, partName);
		} else {
			return false;
		}
	}
}
