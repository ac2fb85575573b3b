/*
 * Holds one workbook defined name read from a definedName element. Known attributes land in their
 * own XlsxBaseAttr fields, while every other attribute and every namespace declaration is recorded
 * through learnAttribute. The element's text becomes nodeValue, the formula. CT_definedNames
 * builds these nodes, sets orgTblNo to each node's index in its mainNodeList and compares them by
 * internalLocalSheetId and name. formulaCtrl carries the parsed formula, which the container
 * rewrites when sheets or cells move.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.shared.FormulaCtrl;

public class CT_definedName extends XlsxBase {

	// 値として用意される範囲
	public XlsxBaseAttr			   builtIn				= null;	// optional
	public XlsxBaseAttr			     comment			= null;	// optional
	public XlsxBaseAttr			     complex			= null;	// optional
	public XlsxBaseAttr			    customMenu			= null;	// optional
	public XlsxBaseAttr			         description	= null;	// optional
	public XlsxBaseAttr			          function		= null;	// optional
	public XlsxBaseAttr  	        functionGroupId		= null;	// optional
	public XlsxBaseAttr			                help	= null;	// optional
	public XlsxBaseAttr			              hidden	= null;	// optional
	public XlsxBaseAttr		           localSheetId		= null;	// optional
	/**
	 * Together with internalLocalSheetId, name is the only field that CT_definedNames.childCompare
	 * orders by; when the second node's name is empty, the first node is placed after it.
	 */
	public XlsxBaseAttr		                   name		= null;	//required
	public XlsxBaseAttr	        publishToServer		= null;	// optional
	public XlsxBaseAttr			        shortcutKey		= null;	// optional
	public XlsxBaseAttr			             statusBar	= null;	// optional
	public XlsxBaseAttr	          vbProcedure		= null;	// optional
	public XlsxBaseAttr	    workbookParameter		= null;	// optional
	public XlsxBaseAttr			         Parameter		= null;	// optional
	public XlsxBaseAttr			               xlm		= null;	// optional

	// 内部で利用する定義名の参照
	public int						internalLocalSheetId = -1;	// 定義されたブック内のシート番号

	// 元のテーブル（mainNodeList）での位置
	public int				        		  orgTblNo = -1;

	// 内部的数式状況の取得クラス
	public FormulaCtrl              formulaCtrl = 
			new FormulaCtrl();
	
	public CT_definedName() {
		super();
	}
	
	/**
	 * Parsing starts at once with the parent already set, so the reader must be on the definedName
	 * START_ELEMENT; StAX allows the attribute calls below only on that event.
	 */
	public CT_definedName(XMLStreamReader xmlSR, XlsxBase parent) {
		this();
		setParent(parent, null);
		getElementData(xmlSR);
	}


	/**
	 * Reads the open element in three steps: namespace declarations, stored as xmlns or
	 * xmlns:prefix, then attributes, then content up to the next END_ELEMENT event. On an
	 * XMLStreamException it returns false and leaves nodeValue and internalLocalSheetId unset.
	 */
	@Override
	public boolean getElementData(XMLStreamReader xmlSR) {
		
		// 指定したノード名を取得（＝ 'definedName'）
		setOriginalNodeName(xmlSR);

		// 属性データを取得する
		int count = xmlSR.getNamespaceCount();
		for (int i=0; i<count; i++) {
			String str = "xmlns";
			String name = xmlSR.getNamespacePrefix(i);
			if (name != null && !name.equals(""))
				str += (":" + name);
			name = xmlSR.getNamespaceURI(i);
			learnAttribute(str, name, null, false, -1);
		}

		// 属性データを取得する
		count = xmlSR.getAttributeCount();
		for (int i=0; i<count; i++) {
			String str = xmlSR.getAttributeLocalName(i);
			switch (str) {
			case "builtIn":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(builtIn=new XlsxBaseAttr(), xmlSR, i);
				break;

			case "comment":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(comment=new XlsxBaseAttr(), xmlSR, i);
				break;

			case "complex":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(complex=new XlsxBaseAttr(), xmlSR, i);
				break;

			case "customMenu":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(customMenu=new XlsxBaseAttr(), xmlSR, i);
				break;

			case "description":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(description=new XlsxBaseAttr(), xmlSR, i);
				break;

			case "function":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(function=new XlsxBaseAttr(), xmlSR, i);
				break;

			case "functionGroupId":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(functionGroupId=new XlsxBaseAttr(), xmlSR, i);
				break;

			case "help":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(help=new XlsxBaseAttr(), xmlSR, i);
				break;

			case "hidden":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(hidden=new XlsxBaseAttr(), xmlSR, i);
				break;

			case "localSheetId":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(localSheetId=new XlsxBaseAttr(), xmlSR, i);
				break;

			case "name":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(name=new XlsxBaseAttr(), xmlSR, i);
				break;

			case "publishToServer":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(publishToServer=new XlsxBaseAttr(), xmlSR, i);
				break;

			case "shortcutKey":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(shortcutKey=new XlsxBaseAttr(), xmlSR, i);
				break;

			case "statusBar":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(statusBar=new XlsxBaseAttr(), xmlSR, i);
				break;

			case "vbProcedure":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(vbProcedure=new XlsxBaseAttr(), xmlSR, i);
				break;

			case "workbookParameter":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(workbookParameter=new XlsxBaseAttr(), xmlSR, i);
				break;

			case "Parameter":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(Parameter=new XlsxBaseAttr(), xmlSR, i);
				break;

			case "xlm":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(xlm=new XlsxBaseAttr(), xmlSR, i);
				break;

			// Unrecognised attributes are stored under their qualified name, e.g. prefix x and
			// local name foo become "x:foo".
			default:
				// ＣＪ用属性処理
				String prefix = xmlSR.getAttributePrefix(i);
				if (prefix != null && !prefix.equals(""))
					str = String.format("%s:%s", prefix, str);
				String val  = xmlSR.getAttributeValue(i);
				learnAttribute(str, val, null, false, -1);
				break;
			}
		}

		// ノード値（数式）を取得
		StringBuilder str = new StringBuilder();
		try {
			int eventType = 0;
			// The text of every event that has text, comments included, is concatenated, so a
			// formula split over several events comes out whole. A nested element goes to
			// appendDefaultNodeList instead. The hasNext test right after next() ends the loop at
			// the end of the stream without handling that last event.
			while (true) {
				eventType = xmlSR.next();
				if (xmlSR.hasNext() == false) 
					break;
				if (eventType == XMLStreamConstants.END_ELEMENT)
					break;
				if (xmlSR.hasText()) {
					str.append( xmlSR.getText());
				}
				else if (eventType == XMLStreamConstants.START_ELEMENT) {
					// デフォルトのＴＡＧの処理
					appendDefaultNodeList(xmlSR, null, -1, false);
				}
			}
		} catch (XMLStreamException e) {
			// ＸＭＬエラーとして終了
			return false;
		}
		// The localSheetId conversion expects base-10 integer text, e.g. "2" gives
		// internalLocalSheetId 2. A name without the attribute keeps -1, the same value
		// searchDefinedNameNo uses for names that have no localSheetId attribute.
		nodeValue = str.toString();

		// 内部的な登録をする
		if (XlsxBaseAttr.isValid(localSheetId))
			internalLocalSheetId = Integer.parseInt(localSheetId.value, 10);

		return true;
	}
	
}
