/*
 * Represents a drawing shape. Reading records four known attributes in fields and the rest
 * generically, then stores the nvSpPr, spPr, style and txBody children in fields and any other
 * child in the generic child list. Both constructors set optionParam to Shape. Each create method
 * builds one child with its standard sub-elements from an XlsxDrawValue, appends it to the child
 * list and marks this node modified. They return the new node rather than assigning the matching
 * field.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawValue;
import jp.co.renralin.excelcreator.xlsx.enums.XlsxDrawType;

/**
 * 
 * シェープ
 * 	- 複数のグラフィック(ジオメトリ)を記述します。DrawingML<br>以外のことそのシェープの座標系と、すべてのパラメータと、座標系などの固定範囲です。
 */
public class CT_sp extends XlsxBaseDraw {
	public XlsxBaseAttr fLocksText = null;
	public XlsxBaseAttr fPublished = null;	
	public XlsxBaseAttr macro = null;	
	// テキストリンク
	public XlsxBaseAttr textlink = null;
	/**
	* - 非ビジュアルに対する全てのプロパティを指定します。ここで指定したプロパティは、コンテンツを編集するのに使用されるアプリケーションにのみに適用されます。
	*/
	public CT_nvSpPr nvSpPr = null; 
	public CT_spPr spPr = null; 
	// shapeの参照文字列
	public CT_style style = null;
	/**
	* - テキスト本体を表します。特定のテキスト編集機能を使用します。これには文章(
	* 段落)の整列するか、2-Dは、複数の段落の空間的配置(縦)と3-Dオフセットおよび配置を指定するためのアプリケーション固有のプロパティ<br>フラグを含みます。
	*/
	public CT_txBody txBody = null;
	
	public CT_sp() {
		super();
		// optionParam tags this draw node as a shape for the shared draw base.
		this.optionParam = XlsxDrawType.Shape;
	}

	/**
	 * データをロード
	 * @param reader 現在の位置を詰めたXMLStreamReader
	 * @param parent 親ノード
	 */
	public CT_sp(XMLStreamReader reader, XlsxBase parent) {
		// Set before reading, matching the no-argument constructor.
		this.optionParam = XlsxDrawType.Shape;
		super.setParent(parent, null);
		this.getElementData(reader);
	}

	/**
	 * 要素と属性を破棄
	 */
	@Override
	public void dispose(){
		// Only the four child fields are cleared, and the attribute fields keep their values.
		this.nvSpPr = null;
		this.spPr = null; 
		this.style = null;
		this.txBody = null;
	}
	/**
	 * データをロード
	 * @param reader 現在の位置を詰めたXMLStreamReader
	 * @return true 成功
	 */
	@Override
	public boolean getElementData(XMLStreamReader reader) {

		this.setOriginalNodeName(reader);
		
		// ネームスペースを取得
		for(int i = 0, count = reader.getNamespaceCount();i < count;i++){
			String prefix = "xmlns";
			String nameSpace;
			
			if((nameSpace = reader.getNamespacePrefix(i))!=null && !nameSpace.equals("")){
				prefix = String.format("%s:%s", prefix,nameSpace);
			}
			learnAttribute(prefix, reader.getNamespaceURI(i),null,false,-1);
		}
		
		// 属性を取得
		for( int i = 0, count=reader.getAttributeCount();i < count;i++){
			String name = reader.getAttributeLocalName(i);
			
			// Matching uses the local name only, so a prefixed attribute with one of these names
			// also lands in its field. A matched attribute skips the generic learnAttribute call
			// below.
			switch (name) {
			case "fLocksText":GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.fLocksText = new XlsxBaseAttr(),reader,i);continue;
			case "fPublished":GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.fPublished = new XlsxBaseAttr(),reader,i);continue;
			case "macro":GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.macro = new XlsxBaseAttr(),reader,i);continue;
			case "textlink":GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.textlink = new XlsxBaseAttr(),reader,i);continue;
			default:break;
			}
			
			String nameSpace;
			if((nameSpace = reader.getAttributePrefix(i))!=null && !nameSpace.equals("")){
				name = String.format("%s:%s", nameSpace,name);
			}
			learnAttribute(name, reader.getAttributeValue(i),null,false,-1);
		}
		
		try{
			for(int eventCode = reader.next(); reader.hasNext(); eventCode = reader.next()){
				if( eventCode == XMLStreamReader.END_ELEMENT) break;
				if( eventCode == XMLStreamReader.START_ELEMENT) {
					
					// Each child name is accepted with or without the xdr prefix, and a repeat
					// replaces the earlier field value.
					switch(reader.getLocalName()){
					case "nvSpPr":
					case "xdr:nvSpPr":GET_ELEMNTDATA_MACRO_CHILD_NODE(this.nvSpPr = new CT_nvSpPr(),reader);continue;
					case "spPr":
					case "xdr:spPr":GET_ELEMNTDATA_MACRO_CHILD_NODE(this.spPr = new CT_spPr(),reader);continue;
					case "style":
					case "xdr:style":GET_ELEMNTDATA_MACRO_CHILD_NODE(this.style = new CT_style(),reader);continue;
					case "txBody":
					case "xdr:txBody":GET_ELEMNTDATA_MACRO_CHILD_NODE(this.txBody = new CT_txBody(),reader);continue;
					}
					appendDefaultNodeList(reader, null, -1,false);
				}
			}
		}catch(XMLStreamException e){
			return false;
		}
		return true;
	}

	/**
	 * タグ作成 : nvSpPr (Non-Visual Properties for a Shape)
	 * @param nodeName 要素名
	 * @param param 描画情報
	 */
	public CT_nvSpPr createNvSpPr(String nodeName,XlsxDrawValue param){
		CT_nvSpPr target;
		(target = new CT_nvSpPr()).setParent(this, nodeName);
		this.appendDefaultNodeList(null, target, -1,false);
		// The two sub-elements are created in this order and stored in the new node's fields.
		target.cNvPr = target.createCNvPr("xdr:cNvPr",param);
		target.cNvSpPr = target.createCNvSpPr("xdr:cNvSpPr",param);
		this.setModify();
		return target;
	}
	/**
	 * タグ作成 : spPr (Shape Properties)
	 * @param nodeName 要素名
	 * @param param 描画情報
	 */
	public CT_spPr createSpPr(String nodeName,XlsxDrawValue param){
		CT_spPr target;
		(target = new CT_spPr()).setParent(this, nodeName);
		this.appendDefaultNodeList(null, target, -1,false);
		target.xfrm = target.createXfrm("a:xfrm",param);
		target.prstGeom = target.createPrstGeom("a:prstGeom", param);
		
		// param must not be null here because isNoFill is read directly. True gives a noFill
		// element, and false gives a solidFill built from param.
		if(param.isNoFill){
			target.noFill = target.createNoFill("a:noFill",param);
		}else{
			target.solidFill = target.createSolidFill("a:solidFill",param);
		}
		// The line element is created last, after the fill choice.
		target.ln = target.createLn("a:ln",param);
		this.setModify();
		return target;
	}
	/**
	 * タグ作成 : txBody (Drawing Text Body)
	 * @param nodeName 要素名
	 * @param param 描画情報
	 */
	public CT_txBody createTxBody(String nodeName,XlsxDrawValue param){
		CT_txBody target;
		(target = new CT_txBody()).setParent(this, nodeName);
		this.appendDefaultNodeList(null, target, -1,false);
		// bodyPr and lstStyle are kept in fields of the new text body.
		target.bodyPr = target.createBodyPr("a:bodyPr",param);
		target.lstStyle = target.createLstStyle("a:lstStyle",param);
		// The paragraph returned by createP is not kept in a field of the text body.
		target.createP("a:p",param);
		this.setModify();
		return target;
	}
	/**
	 * タグ作成 : style (Shape Style)
	 * @param nodeName 要素名
	 * @param param 描画情報
	 */
	public CT_style createStyle(String nodeName,XlsxDrawValue param){
		CT_style target;
		(target = new CT_style()).setParent(this, nodeName);
		this.appendDefaultNodeList(null, target, -1,false);
		target.lnRef = target.createLnRef("a:lnRef",param);
		// fillRef and effectRef are also built by createLnRef, differing only in the element name
		// passed.
		target.fillRef = target.createLnRef("a:fillRef",param);
		target.effectRef = target.createLnRef("a:effectRef",param);
		// Only the font reference uses its own create method.
		target.fontRef = target.createFontRef("a:fontRef",param);
		this.setModify();
		return target;
	}
}
