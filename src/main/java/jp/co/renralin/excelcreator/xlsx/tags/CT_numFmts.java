/*
 * Holds the numFmts collection of a styles part and resolves a number format to an index in its
 * child list, appending a new numFmt when none matches. Parsing stores the count attribute, turns
 * each numFmt child into a CT_numFmt and keeps other children generically. searchNumFmtNo builds
 * searchTable on demand, ordered by id through childCompare, and tracks maxnumFmtId so appended
 * formats get fresh ids. After setModify, setElementData rewrites count from the child total.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import java.util.ArrayList;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.enums.SearchMode;
import jp.co.renralin.excelcreator.xlsx.xml.XlsxXml;

public class CT_numFmts extends XlsxBase {
	//"count"=XlsxBaseAttr
	//自分内部の要素
	public int maxnumFmtId = -1;
	/**
	 * Children in numFmtKey.numFmtId order for binarySearch; filled on the first searchNumFmtNo
	 * call and extended on each append.
	 */
	public ArrayList searchTable = new ArrayList();
	public XlsxBaseAttr count = null;
	public CT_numFmts(){
	}
	public CT_numFmts(XMLStreamReader reader,XlsxBase parent){
		super.setParent(parent, null);
		getElementData(reader);
	}
	@Override
	public void dispose(){
		searchTable.clear();
		searchTable = null;
	}
	//タグ名に合わせてオーバーライドする
	@Override
	public boolean getElementData(XMLStreamReader reader) {
		String name;
		String prefix;
		String findName;
		setOriginalNodeName(reader);
		//Attributeの取得
		int count = reader.getNamespaceCount();
		for(int i=0;i < count; i++){
			name = "xmlns";
			if((prefix = reader.getNamespacePrefix(i)) != null && !prefix.equals("")){
				name = String.format("%s:%s", name,prefix);
			}
			learnAttribute(name,reader.getNamespaceURI(i),null,false,-1);
		}

		count = reader.getAttributeCount();
		for (int i = 0; i < count; i++) {
			name = reader.getAttributeLocalName(i);
			findName = name;
			switch(name){
			case "count":{
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.count = new XlsxBaseAttr(),reader,i);
				break;
			}
			default:{
				//１つも合致しない場合はそのまま格納するのみ
				if((prefix = reader.getAttributePrefix(i)) != null && !prefix.equals("")){
					findName = String.format("%s:%s", prefix,findName);
				}
				learnAttribute(findName, reader.getAttributeValue(i),null,false,-1);
				break;
			}
			}
		}

		try {
			int event = reader.next();
			// The loop ends at the first END_ELEMENT it sees, so each child handler must leave the
			// reader on that child's own end tag.
			while (reader.hasNext()
					&& event != XMLStreamReader.END_ELEMENT) {
				if(event == XMLStreamReader.START_ELEMENT) {
					switch(prefix = reader.getLocalName()){
					case "numFmt":{
						GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_numFmt(),reader);
						break;
					}
					default:{
						appendDefaultNodeList(reader,null,-1,false);
						break;
					}
					}
				}
				event = reader.next();
			}
		} catch (XMLStreamException e) {
			return false;
		}
		return true;
	}

	////要素・属性を書き出し
	@Override
	public boolean setElementData(XlsxXml xml, String nodeName) {
		if (modify) {
			if (count == null) {
				count = new XlsxBaseAttr();
			}
			// Only a modified collection recounts, e.g. three parsed formats plus one appended
			// write count="4".
			count.value = String.valueOf(getMainChildCount());
		}
		return setDefaultElementData(xml, nodeName);
	}
	//書式に合う番号を探し、無ければ追加する
	public int searchNumFmtNo(NumFmtKey numFmtKey){
		int ptCount = getMainChildCount();
		// A size mismatch means searchTable is unbuilt; each child records its index as orgTblNo
		// while being inserted in id order.
		if(ptCount != searchTable.size()){
			//sortされていない場合はこっちを使用する
			for(int i = 0;i < ptCount; i++){
				CT_numFmt numFmt = (CT_numFmt)mainNodeList.get(i);
				numFmt.orgTblNo = i;
				sortedAddChild(numFmt,searchTable);
				if(maxnumFmtId < numFmt.internalNumFmtId){
					maxnumFmtId = numFmt.internalNumFmtId;
				}
			}
		}
		if(numFmtKey == null){
			return -1;
		}
		if(numFmtKey.numFmtId > 0){
			CT_numFmt numFmt = new CT_numFmt();
			numFmt.numFmtKey = numFmtKey;
			int findNo = binarySearch(numFmt,SearchMode.FindOnly, searchTable);
			if(findNo >= 0){
				numFmt = (CT_numFmt) searchTable.get(findNo);
				return numFmt.orgTblNo;
			}
			//組み込み書式の番号の場合
			if(numFmtKey.numFmtId < CT_numFmt.MaxBuiltinFmt){
				return -1;
			}
		}
		if(numFmtKey.formatCode == null){
			return -1;
		}
		if(numFmtKey.formatCode.length() <= 0){
			return -1;
		}
		//あとは検索
		for(int i = 0; i < ptCount; i++){
			CT_numFmt numFmt = (CT_numFmt)mainNodeList.get(i);
			if(numFmt.formatCode.value != null){
				if(numFmt.formatCode.value.compareTo(numFmtKey.formatCode) == 0){
					return i;
				}
			}
		}
		CT_numFmt numFmt = new CT_numFmt();
		numFmt.numFmtId = new XlsxBaseAttr();
		numFmt.formatCode = new XlsxBaseAttr();
		numFmt.setParent(this, "numFmt");
		numFmt.internalNumFmtId = -1;
		for(int i = 1; i <= CT_numFmt.MaxBuiltinFmt; i++){
			if(CT_numFmt.BuiltinNumFmt[i] != null && CT_numFmt.BuiltinNumFmt[i].compareTo(numFmtKey.formatCode) == 0){
				numFmt.internalNumFmtId = i;
				break;
			}
		}
		// The id comes from maxnumFmtId: UserDefineFmtNo when no id was seen, otherwise one past
		// the largest.
		if(numFmt.internalNumFmtId < CT_numFmt.UserDefineFmtNo){
			if(this.maxnumFmtId < 0){
				this.maxnumFmtId = CT_numFmt.UserDefineFmtNo;
			}
			else{
				this.maxnumFmtId++;
			}
			numFmt.internalNumFmtId = this.maxnumFmtId;
		}
		numFmt.numFmtId.value = String.valueOf(numFmt.internalNumFmtId);
		numFmt.formatCode.value = numFmtKey.formatCode;
		numFmt.orgTblNo = ptCount;
		numFmt.learnAttribute("numFmtId", null,numFmt.numFmtId,false,-1);
		numFmt.learnAttribute("formatCode",null,numFmt.formatCode,false,-1);
		numFmt.numFmtKey.numFmtId = numFmt.internalNumFmtId;
		numFmt.numFmtKey.formatCode = numFmt.formatCode.value;
		setModify();
		//子に追加
		addChild(numFmt, -1, null);
		//検索用テーブルにも追加
		sortedAddChild(numFmt, searchTable);
		return ptCount;
	}

	@Override
	public int childCompare(XlsxBase thisNode, XlsxBase targetNode) {
		CT_numFmt numFmt1 = (CT_numFmt)thisNode;
		CT_numFmt numFmt2 = (CT_numFmt)targetNode;
		// Orders by id alone, so formats sharing an id compare equal whatever their formatCode.
		return numFmt1.numFmtKey.numFmtId - numFmt2.numFmtKey.numFmtId;

	}
}
