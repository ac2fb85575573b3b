/*
 * Wraps the CT_Properties tree parsed from docProps/custom.xml and exposes its main children as
 * CT_property entries by index. Construction always parses from the reader. getCount and
 * getProperty read the parsed tree, and setElementData writes the same tree back through XlsxXml.
 * dispose releases the tree and leaves Properties null.
 */
package jp.co.renralin.excelcreator.xlsx;

import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.tags.CT_Properties;
import jp.co.renralin.excelcreator.xlsx.tags.CT_property;
import jp.co.renralin.excelcreator.xlsx.xml.XlsxXml;
import jp.co.renralin.excelcreator.xlsx.xml.XmlsEntry;

//*****************************************************************************************//

/** docProps/custom.xmlを管理するクラスです
 * CT_Propertiesを操作することによって必要最低限のコントロールを実施します。
 */
public class XlsxCustom {

	/**
	 * Each getElementData call replaces this without disposing the previous tree.
	 */
	public CT_Properties Properties = null;

	// 名前空間管理 --->>>
	/// <summary>読み込み時のxmlsEntry</summary>
	public XmlsEntry xmlsEntry = null;
	// 名前空間管理 ---<<<

//----------------------------------------------------------------------------------------
//
//																  インスタンス生成
//
//----------------------------------------------------------------------------------------
	/** コンストラクタ(読み込みを行います)
	 */
	public XlsxCustom(XMLStreamReader sr) {
		// The only constructor, so every instance parses from the reader when it is created.
		getElementData(sr);
	}

//----------------------------------------------------------------------------------------
//
//																  インスタンス破棄
//
//----------------------------------------------------------------------------------------
	public void dispose() {

		// Properties must be non-null, so a second dispose throws NullPointerException.
		Properties.dispose();
		Properties = null;
	}

//----------------------------------------------------------------------------------------
//
//																	個数取得
//
//----------------------------------------------------------------------------------------
	/** 個数を取得します
	 */
	public int getCount() {

		// Guards against null, so with nothing parsed the count is 0.
		if (Properties != null) {
			return(Properties.getMainChildCount());
		}

		return(0);
	}

//----------------------------------------------------------------------------------------
//
//																	要素取得
//
//----------------------------------------------------------------------------------------
	/** 要素を取得します
	 */
	public CT_property getProperty(int pos) {

		// Unlike getCount, this uses Properties without a null check. Indexes outside 0..count-1
		// give null; for example, with 3 children, pos 3 or -1 returns null.
		if (pos >= 0 && pos < Properties.getMainChildCount()) {
			// The cast requires each main child to be a CT_property.
			return((CT_property)Properties.mainNodeList.get(pos));
		}

		return(null);
	}

//----------------------------------------------------------------------------------------
//
//																	要素リード処理
//
//----------------------------------------------------------------------------------------
	public boolean getElementData(XMLStreamReader sr) {

		//// CT_Propertiesの読み込み処理を行います
		Properties = new CT_Properties(sr, null);


		//// 無条件にtrueを返します
		return(true);
	}

//----------------------------------------------------------------------------------------
//
//																  要素ライト処理
//
//----------------------------------------------------------------------------------------
	public boolean setElementData(XmlsEntry xmlsEntry,XlsxXml xlsx,String partName) {

		//// CT_Propertiesの書き込み処理を行います
		if (Properties != null) {
			// Passes the result of CT_Properties.setElementData straight back. The false below
			// covers the case where nothing was parsed.
			return(Properties.setElementData(xmlsEntry, xlsx, partName));
		}

		//// falseを返します
		return(false);
	}
}
