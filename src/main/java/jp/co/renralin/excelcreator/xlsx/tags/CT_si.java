/*
 * Models one shared-string item. The code reads the element's namespaces and attributes, then its
 * children, from a StAX reader positioned on the start tag. It keeps t and phoneticPr in fields
 * and every other child in the generic child list, and it also registers run and phonetic-run
 * children in deleteTable. After reading, an item that holds only a t (with at most an
 * xml:space="preserve" attribute) and a phoneticPr (with only a fontId) is collapsed into vMode,
 * vValue and vParam, and its child nodes are dropped. The create methods build new t and
 * phoneticPr children for writing.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 *
 * 共有文字列アイテム
 * 
 */
public class CT_si extends XlsxBase {
	public CT_t t = null; 
	public CT_phoneticPr phoneticPr = null;
	/**
	 * Created lazily on the first r or rPh child, so it stays null for items that have neither.
	 */
	public XlsxDeleteTable deleteTable;
	public int orgTblNo = -1;
	
	//getter,setterは未使用、使用してない
	public byte vMode = 0; 		// <si><t>Text</t></si>だけなら1、 <si><t xml:space="preserve">Text</t></si>なら2に設定
	public String vValue; 		// vMode=1or2の場合にTextが設定してある。
	public int vParam = 0;		// 直接Textを変更する方式の場合に、phoneticPrの中のfontIDを設定
	
	public CT_si() {
		super();
	}
	
	/**
	 * データをロード
	 * @param reader 現在の位置を詰めたXMLStreamReader
	 * @param parent 親ノード
	 */
	public CT_si(XMLStreamReader reader, XlsxBase parent) {
		super.setParent(parent, null);
		this.getElementData(reader);
	}

	/**
	 * 要素と属性を破棄
	 */
	@Override
	public void dispose(){
		this.phoneticPr = null;
		this.t = null;
		// deleteTable's own dispose runs on the nodes it holds before the reference is dropped.
		if(this.deleteTable != null){
			this.deleteTable.dispose();
		}
		this.deleteTable = null;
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
			// The loop ends at the first END_ELEMENT it sees, which is taken as this element's
			// closing tag, so each child must be read through its own end tag.
			for(int eventCode = reader.next(); reader.hasNext(); eventCode = reader.next()){
				if( eventCode == XMLStreamReader.END_ELEMENT) break;
					
					if(eventCode == XMLStreamReader.START_ELEMENT) {
						switch(reader.getLocalName()){
						// A second t or phoneticPr replaces the field, so only the last one read
						// is kept there.
						case "t": GET_ELEMNTDATA_MACRO_CHILD_NODE(this.t = new CT_t(), reader);continue;
						case "phoneticPr": GET_ELEMNTDATA_MACRO_CHILD_NODE(this.phoneticPr = new CT_phoneticPr(), reader);continue;
						}
						String localName = reader.getLocalName();
						
						if(localName.compareTo("r") == 0){
							// 削除された可能性があるタグ
							if(this.deleteTable == null){
								this.deleteTable = new XlsxDeleteTable();
							}
							CT_r target;								
							// The run stays in the child list like any unknown node and is also
							// listed in deleteTable with its nodeValue emptied.
							appendDefaultNodeList(reader, (target = new CT_r(reader, this)), -1,false);
							target.nodeValue = "";
							this.deleteTable.add(target);
							
						}else if(localName.compareTo("rPh") == 0){
							// 削除された可能性があるタグ
							if(this.deleteTable == null){
								this.deleteTable = new XlsxDeleteTable();
							}
							CT_rPh target;
							
							appendDefaultNodeList(reader, (target = new CT_rPh(reader,this)), -1,false);
							target.nodeValue = "";
							this.deleteTable.add(target);
						}
						else 
							appendDefaultNodeList(reader, null, -1,false);
					}
			}
		}catch(XMLStreamException e){
			// A stream error stops reading and reports failure, and whatever was already read
			// stays on this node.
			return false;
		}
		
		
		// <si>
		// <t>Label</t>
		// <phoneticPr fontId="0" type="noConversion"/>
		// </si>
		//の構成の場合は、Textとfontだけ記憶し、他のデータは破棄する
		if(this.childNodeList.size() == 2){
			if(this.t != null && this.phoneticPr != null){
				// phonePrは要素は無くて、いずれかの属性<phoneticPr fontId="0" type="noConversion"/>
				// はあるはずで、フォントが指定されているはず。
				if(this.phoneticPr.childNodeList.size() != 0)return true;
				if(this.phoneticPr.attributeList.size() != 1)return true;
				if(XlsxBaseAttr.isValid(this.phoneticPr.fontId) == false)return true;
				if(this.phoneticPr.fontId.value.length() <= 0)return true;
				int count = this.t.attributeList.size();
				if(count > 1)return true; // 2個以上の属性があれば諦める
				if(count == 1){
					XlsxBaseAttr base = (XlsxBaseAttr) this.t.attributeList.get(0);
					if(base.name == null || base.value == null)return true; // 諦める
					if(base.name.compareTo("xml:space") != 0)return true;
					if(base.value.compareTo("preserve") != 0)return true;
					this.vMode = 2;
				}else{
					this.vMode = 1;
				}
				this.vValue = this.t.nodeValue;
				// fontId must be a decimal integer here, since parseInt throws
				// NumberFormatException otherwise and this method does not catch it.
				this.vParam = Integer.parseInt(this.phoneticPr.fontId.value);
				
				// 出来たらtとphonePrを消す。
				// 要素数=2まで、/t nodeの属性は、maxで1まで
				this.childNodeList.clear();
				this.t = null;
				this.phoneticPr = null;
			}
		}
		return true;
	}
	/**
	 * タグ作成 : t (Shared String Item)
	 * @param setChild 子要素に追加するならtrue
	 */
	public CT_t createValue(boolean setChild){
		CT_t target;
		(target = new CT_t()).setParent(this, "t");
		this.t = target;
		if(setChild){
			this.appendDefaultNodeList(null, target, -1,false);
			this.setModify();	
		}
		return target;
	}
	/**
	 * タグ作成 : phoneticPr (Phonetic Properties)
	 * @return 作成された要素
	 */
	public CT_phoneticPr createPhoneticPr(){
		CT_phoneticPr target;
		(target = new CT_phoneticPr()).fontId = new XlsxBaseAttr();
		
		target.setParent(this, "phoneticPr");
		this.phoneticPr = target;
		this.appendDefaultNodeList(null, target, -1,false);
		// 親ノードが作成されたので、属性も作成する
		target.learnAttribute("fontId", null, target.fontId,false,-1); // 属性を作成
		this.setModify();
		return target;
	}
}
