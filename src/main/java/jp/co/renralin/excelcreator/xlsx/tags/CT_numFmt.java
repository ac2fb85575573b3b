/*
 * Represents one numFmt element of a styles part. It parses the numFmtId and formatCode attributes
 * and stores every other attribute and namespace declaration as generic data. It then copies the
 * parsed id and code into numFmtKey, which CT_numFmts uses to sort and search. A static table maps
 * built-in ids 0 through MaxBuiltinFmt to format strings, with null where the table gives none.
 * orgTblNo stays -1 here until the owning CT_numFmts sets it to this node's position in its child
 * list.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_numFmt extends XlsxBase{
	//自分内部の要素
	public XlsxBaseAttr formatCode = null;
	public XlsxBaseAttr numFmtId = null;
	
	public NumFmtKey numFmtKey = new NumFmtKey();
	/**
	 * Integer form of the numFmtId attribute; -1 until getElementData parses it or
	 * CT_numFmts.searchNumFmtNo assigns one.
	 */
	public int  internalNumFmtId = -1;
	public int orgTblNo = -1;                   //本来の位置を格納しておく
	/**
	 * First id that CT_numFmts.searchNumFmtNo gives an appended format when it has seen no id;
	 * later appends count up from the largest id seen.
	 */
	public final static int UserDefineFmtNo = 176;
	public final static int MaxBuiltinFmt = 58;
	public final static String BuiltinNumFmt[] =
	{
		null,
		"0",
		"0.00",
		"#,##0",
		"#,##0.00",
		"\"\\\"#,##0;\"\\\"\\-#,##0",
		"\"\\\"#,##0;[Red]\"\\\"\\-#,##0",
		"\"\\\"#,##0.00;\"\\\"\\-#,##0.00",
		"\"\\\"#,##0.00;[Red]\"\\\"\\-#,##0.00",
		"0%",
		"0.00%",
		"0.00E+00",
		"# ?/?",
		"# ??/??",
		"yyyy/m/d",
		"d-mmm-yy",
		"d-mmm",
		"mmm-yy",
		"h:mm AM/PM",
		"h:mm:ss AM/PM",
		"h:mm",
		"h:mm:ss",
		"yyyy/m/d h:mm",
		"\\$#,##0_);\\(\\$#,##0\\)",
		"\\$#,##0_);[Red]\\(\\$#,##0\\)",
		"\\$#,##0.00_);\\(\\$#,##0.00\\)",
		"\\$#,##0.00_);[Red]\\(\\$#,##0.00\\)",
		null,
		null,
		null,
		"m/d/yy",
		"yyyy\"\u5E74\"m\"\u6708\"d\"\u65E5\"",
		"h\"\u6642\"mm\"\u5206\"",
		"h\"\u6642\"mm\"\u5206\"ss\"\u79D2\"",
		null,
		null,
		null,
		"#,##0;-#,##0",
		"#,##0;[Red]-#,##0",
		"#,##0.00;-#,##0.00",
		"#,##0.00;[Red]-#,##0.00",
		"_ * #,##0_ ;_ * -#,##0_ ;_ * \"-\"_ ;_ @_ ",
		"_ \"\\\"* #,##0_ ;_ \"\\\"* \\-#,##0_ ;_ \"\\\"* \"-\"_ ;_ @_ ",
		"_ * #,##0.00_ ;_ * \\-#,##0.00_ ;_ * \"-\"??_ ;_ @_ ",
		"_ \"\\\"* #,##0.00_ ;_ \"\\\"* \\-#,##0.00_ ;_ \"\\\"* \"-\"??_ ;_ @_ ",
		"mm:ss",
		"[h]:mm:ss",
		"mm:ss.0",
		"##0.0E+0",
		"@",
		null,
		null,
		null,
		null,
		null,
		"yyyy\"\u5E74\"m\"\u6708\"",
		"m\"\u6708\"d\"\u65E5\"",
		"ge.m.d",
		"ggge\"\u5E74\"m\"\u6708\"d\"\u65E5\""
	};

	/**
	 * Returns null outside 0..MaxBuiltinFmt and for gaps in the table: 49 gives "@", while 27 and
	 * 59 both give null.
	 */
	public static String getBuiltinNumFmt(int idx){
		if(idx >= 0 && idx <= MaxBuiltinFmt){
			return BuiltinNumFmt[idx];
		}
		return null;
	}
	public CT_numFmt(){
	}
	public CT_numFmt(XMLStreamReader reader,XlsxBase parent){
		super.setParent(parent, null);
		getElementData(reader);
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
				// A prefixed declaration is stored as xmlns:prefix, so prefix x gives xmlns:x, and
				// a default one stays plain xmlns.
				name = String.format("%s:%s", name,prefix);
			}
			learnAttribute(name,reader.getNamespaceURI(i),null,false,-1);
		}

		count = reader.getAttributeCount();
		for (int i = 0; i < count; i++) {
			name = reader.getAttributeLocalName(i);
			findName = name;
			switch(name){
			case "formatCode":{
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(formatCode = new XlsxBaseAttr(),reader,i);
				continue;
			}
			case "numFmtId":{
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(numFmtId = new XlsxBaseAttr(),reader,i);
				continue;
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
		// Content is not read: one step moves the reader from an empty numFmt start tag onto its
		// own end tag, which the parent's read loop then steps past.
		try {
			if (reader.hasNext()) {
				reader.next();
			}
		} catch (XMLStreamException e) {
			return false;
		}
		// Both attributes must have been read by now; the parsed id and the code text become the
		// key that CT_numFmts orders and matches by.
		internalNumFmtId = Integer.parseInt(numFmtId.value);
		numFmtKey.numFmtId = internalNumFmtId;
		numFmtKey.formatCode = formatCode.value;
		return true;
	}
}
