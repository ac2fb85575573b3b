/*
 * Parses a cell formula element, storing its t, si and ref attributes and collecting its text into
 * nodeValue. From si and ref it derives the shared index and the ref rectangle, and it may raise
 * maxSharedIndex on the CT_sheetData three parents up. A FormulaCtrl holds the parsed formula:
 * loadCtrlString fills it from nodeValue and flashString writes it back. setElementData runs
 * flashString then loadCtrlString when the control is marked modified, and changeCtrlAddress and
 * changeSheetName forward cell-move and sheet-rename edits to it.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.xlsx.shared.FormulaCtrl;
import jp.co.renralin.excelcreator.xlsx.shared.XlsxShared;
import jp.co.renralin.excelcreator.xlsx.xml.XlsxXml;

public class CT_f  extends XlsxBase {

	//メンバー
	//配置
	public XlsxBaseAttr t = null;
	public XlsxBaseAttr si = null;//data shared でないと０があるので-1はなしになるはず・・・（６タグと違う）
	public XlsxBaseAttr reference = null;
	public XlsxBaseAttr ca = null;
	public XlsxBaseAttr ce = null;
	public XlsxBaseAttr d = null;
	public XlsxBaseAttr dt2D = null;
	public XlsxBaseAttr dtr = null;
	public XlsxBaseAttr fill = null;
	public XlsxBaseAttr r1 = null;
	public XlsxBaseAttr r2 = null;
	//以下計算項目（決定された位置）
	public int internalsi=-1;//必ずある
	/**
	 * Start and end coordinates from ref as returned by XlsxShared.a1toXYW; all four stay -1 when
	 * ref is missing or does not parse.
	 */
	public int rsx=-1;//refがない場合は-1
	public int rsy=-1;
	public int rex=-1;
	public int rey=-1;
	
	public FormulaCtrl  formulaCtrl=new FormulaCtrl();
	//生成
		//生成/////////////////////////////////////
		public CT_f() {
		}

		public CT_f( XMLStreamReader reader,   XlsxBase _parent) {
			setParent( _parent, null);
			if (!this.getElementData( reader))
				return;
		}



	@Override	public boolean getElementData(  XMLStreamReader reader) {
		int i, id, iCount;
		String prefix;
		String tmpPrefix;
		String LocalName;

		//ここでは取得しない
		setOriginalNodeName( reader);		

		// 名前空間の取得（ここをやらないと正常にxmlファイルを再現できない）
		iCount =  reader.getNamespaceCount();
		for (i = 0; i < iCount; i++) {
			prefix = "xmlns";
			if ((tmpPrefix =  reader.getNamespacePrefix(i)) != null
					&& !tmpPrefix.equals(""))
				prefix += ":" + tmpPrefix;
			learnAttribute(prefix, reader.getNamespaceURI(i), null, false, -1);
		}

		//属性の取得
		iCount = reader.getAttributeCount();
		for (i = 0; i < iCount; i++) {
			prefix = LocalName =  reader.getAttributeLocalName(i);
			switch (LocalName) {
			case "t"://
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.t = new XlsxBaseAttr(),reader,i);
				continue;
			case "si"://
				  GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.si = new XlsxBaseAttr(),reader,i);
				continue;
			case "ref"://
				  GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.reference = new XlsxBaseAttr(),reader,i);
				continue;
			}

			if ((tmpPrefix = reader.getAttributePrefix(i)) != null
					&& !tmpPrefix.equals(""))
				prefix = String.format("%s:%s", tmpPrefix, prefix);

			learnAttribute(prefix, reader.getAttributeValue(i), null, false, -1);
		}

		//si、refによる相対座標の計算
		setSharedRef();
		//si（maxを計算する）そんな必要ないのか？
		//さすがにそうじゃないかな？
		if (internalsi>=0&&rsx>=0){
			int si=((CT_sheetData)(parent.parent.parent)).maxSharedIndex;
			if( si<internalsi)((CT_sheetData)(parent.parent.parent)).maxSharedIndex=internalsi;
		}
		//値の取得
		try {
			StringBuilder str = new StringBuilder();
			while( true){
				id = reader.next();
				if(!(reader.hasNext() && (id != XMLStreamReader.END_ELEMENT)))break;
				
				// Text events are concatenated, so text split across several events still yields
				// one formula string, such as SUM(A1:A3).
				if (reader.hasText()) {
					str.append( reader.getText());
				} else {
					switch (id) {
					case XMLStreamReader.START_ELEMENT:
						  appendDefaultNodeList( reader,null,-1,false);
						continue;
					}
				}
	
			}
			this.nodeValue=str.toString();
			;

		} catch (XMLStreamException ex) {
			return false;
		}

		return true;

	}

	// xmlの文字列編集（ユーザーモデルからの要求に変更があった場合の処理）
	@Override	public boolean setElementData(XlsxXml xml, String NewValue) {
		//帳尻データが編集されている
		if (formulaCtrl.isModify)
		{
			//編集をnodevalueへ
			flashString();
			//文字列の読み込み
			loadCtrlString();
		}
		//通常のxmleditなので何もしない
		return true;
	}

	//内部メソッド
	public void setSharedRef(){
			
		RefValue basex=new RefValue(-1),basey=new RefValue(-1);
		RefValue w=new RefValue(-1),h=new RefValue(-1);
		RefValue endx=new RefValue(-1),endy=new RefValue(-1);
		rey=-1;
		rex=-1;
		rsy=-1;
		rsx=-1;
		// All outputs are reset first, so calling this again after si or ref changes leaves no
		// stale values.
		internalsi=-1;
		
		if( XlsxBaseAttr.isValid(si)){
			internalsi= Integer.parseInt( si.value);
		}
		
		if (( XlsxBaseAttr.isValid(reference))&&
				( XlsxShared.a1toXYW( reference.value,basex,basey,w,endx,endy,h))){
			rsx=(int)basex.value;
			rsy=(int)basey.value;
			rex=(int)endx.value;
			rey=(int)endy.value;
		}else rsx=-1;
	}

	// 帳尻文字列設定
	public void loadCtrlString() {
		// The CT_worksheet four parents up supplies the sheet data the formula is parsed against;
		// any other nesting makes the cast throw.
		formulaCtrl.analysString(nodeValue,
			( (CT_worksheet)(parent.parent.parent.parent)).xlsxSheetData, null);
	}

	// 計算用stringを出力
	public void flashString() {
		// nodeValue is wrapped in a RefValue so formulaCtrl can hand back a replacement string,
		// which is then cast back into nodeValue.
		RefValue str=new RefValue(nodeValue);
		formulaCtrl.flashString(str);
		nodeValue=(String) str.value;
	}

	// セルの移動等を行った時の関数
	public boolean changeCtrlAddress(int cellrefBasex,
			int cellrefBasey, int cellrefW, int cellrefH, int newBaseX,
			int newBaseY, int sheetID, boolean isName, boolean isChange) {
		// The result comes straight from formulaCtrl; nodeValue is not rewritten until flashString
		// runs.
		return formulaCtrl.changeCtrlAddress(cellrefBasex, cellrefBasey,
				cellrefW, cellrefH, newBaseX, newBaseY, sheetID, isName,
				isChange);
	}

	// シート名の変更等を行った時の関数
	public boolean changeSheetName(int sheetID) {
		return formulaCtrl.changeSheetName(sheetID);
	} 			

}
