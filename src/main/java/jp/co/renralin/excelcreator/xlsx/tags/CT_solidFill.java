/*
 * Reads a solid-fill element and keeps its color child in one of six fields chosen by the child's
 * name, while other children go to the generic child list. Five of the color fields use the
 * scheme-color node type, and only scrgbClr has its own type. The two create methods append a new
 * color child carrying a val attribute and mark this node modified. They return the new node
 * without storing it in any color field.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawValue;
import jp.co.renralin.excelcreator.xlsx.schema.ST_SchemeColorVal;

/**
 * 
 * solid fill
 * 単色ベタフィル
 * 	- この要素は、次の項目間の色のベタフィルを適用する色を指定します。スライドオブジェクト、テーマ、スライドレイアウトおよびスライドマスター。
 *
 */
public class CT_solidFill extends XlsxBase {
	public CT_schemeClr hslClr = null; 
	public CT_schemeClr prstClr = null; 
	public CT_schemeClr schemeClr = null; 
	public CT_scrgbClr scrgbClr = null; 
	public CT_schemeClr srgbClr = null; 
	public CT_schemeClr sysClr = null;

	public CT_solidFill() {
		super();
	}
	
	/**
	 * データをロード
	 * @param reader 現在の位置を詰めたXMLStreamReader
	 * @param parent 親ノード
	 */
	public CT_solidFill(XMLStreamReader reader, XlsxBase parent) {
		super.setParent(parent, null);
		this.getElementData(reader);
	}
	
	/**
	 * 要素と属性を破棄
	 */
	@Override
	public void dispose(){
		this.hslClr = null; 
		this.prstClr = null; 
		this.schemeClr = null; 
		this.scrgbClr = null; 
		this.srgbClr = null; 
		this.sysClr = null;
	}

	/**
	 * データをロード
	 * @param reader 現在の位置を詰めたXMLStreamReader
	 * @return true 成功
	 */
	@Override
	public boolean getElementData(XMLStreamReader reader){
		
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
			
			String nameSpace;
			if((nameSpace = reader.getAttributePrefix(i))!=null && !nameSpace.equals("")){
				name = String.format("%s:%s", nameSpace,name);
			}
			learnAttribute(name, reader.getAttributeValue(i),null,false,-1);
		}
		
		try{
			for(int eventCode = reader.next(); reader.hasNext(); eventCode = reader.next()){
				if( eventCode == XMLStreamReader.END_ELEMENT) break;
				if(eventCode == XMLStreamReader.START_ELEMENT) {
					// Both the prefixed and the plain spelling of each color name are listed, and
					// a repeated color of the same kind replaces the earlier field value.
					switch(reader.getLocalName()){
					case "a:srgbClr":
					case "srgbClr":GET_ELEMNTDATA_MACRO_CHILD_NODE(this.srgbClr = new CT_schemeClr(),reader);continue;
					case "a:schemeClr":
					case "schemeClr":GET_ELEMNTDATA_MACRO_CHILD_NODE(this.schemeClr = new CT_schemeClr(),reader);continue;
					case "a:sysClr":
					case "sysClr":GET_ELEMNTDATA_MACRO_CHILD_NODE(this.sysClr = new CT_schemeClr(),reader);continue;
					case "a:hslClr":
					case "hslClr":GET_ELEMNTDATA_MACRO_CHILD_NODE(this.hslClr = new CT_schemeClr(),reader);continue;
					case "a:prstClr":
					case "prstClr":GET_ELEMNTDATA_MACRO_CHILD_NODE(this.prstClr = new CT_schemeClr(),reader);continue;
					case "a:scrgbClr":
					case "scrgbClr":GET_ELEMNTDATA_MACRO_CHILD_NODE(this.scrgbClr = new CT_scrgbClr(),reader);continue;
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
	 * タグ作成 : Scheme Color
	 * @param nodeName 要素名
	 * @param param 描画情報
	 */
	public CT_schemeClr createSchemeClr(String nodeName,XlsxDrawValue param){
		CT_schemeClr target;
		(target = new CT_schemeClr()).val = new XlsxBaseAttr();
		
		target.setParent(this, nodeName);
		// The node is appended to the child list before its val attribute is learned.
		this.appendDefaultNodeList(null, target, -1,false);
		// 親ノードが作成されたので、属性も作成する
		target.val.value = "lt1";
		// The value defaults to lt1 and is replaced only when param is non-null and schemeClr_val
		// is positive. For example, schemeClr_val 0 or a null param leaves lt1.
		if(param != null && param.solidFill.schemeClr_val > 0){
			target.val.value = ST_SchemeColorVal.getName(param.solidFill.schemeClr_val);
		}
		// The val object itself is passed to learnAttribute along with its name and value.
		target.learnAttribute("val", null,target.val,false,-1); // 属性を作成
		this.setModify();
		return target;
	}
	/**
	 * タグ作成 : SRGB Color
	 * @param nodeName 要素名
	 * @param value 色名
	 */
	public CT_schemeClr createSrgbClr(String nodeName,String value){
		CT_schemeClr target;
		(target = new CT_schemeClr()).val = new XlsxBaseAttr();
		
		target.setParent(this, nodeName);
		// As in createSchemeClr, the child is appended first and its attribute is added
		// afterwards.
		this.appendDefaultNodeList(null, target, -1,false);
		// 親ノードが作成されたので、属性も作成する
		target.val.value = value;
		// value is stored exactly as given, with no check of its format.
		target.learnAttribute("val", null,target.val,false,-1); // 属性を作成
		this.setModify();
		return target;
	}
}
