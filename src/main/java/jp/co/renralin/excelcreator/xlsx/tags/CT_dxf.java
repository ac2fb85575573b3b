/*
 * Parses a dxf element by walking its child elements with a StAX reader. Each of alignment,
 * border, fill, font, numFmt and protection gets its own typed child object, and any other child
 * goes to the generic node list. From the start tag only namespace declarations are learned; no
 * attribute loop runs here. dispose drops the six child references.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_dxf  extends XlsxBase {

	//メンバー
	public CT_alignment alignment = null;
	public CT_border border = null;
	public CT_fill fill = null;
	public CT_font font = null;
	public CT_numFmt numFmt = null;
	public CT_protection protection = null;

	//生成/////////////////////////////////////
	public CT_dxf() {

	}

	/**
	 * The parent is wired first so it is already set when getElementData builds the children; a
	 * read failure just ends construction.
	 */
	public CT_dxf(  XMLStreamReader reader,   XlsxBase _parent) {
		setParent( _parent, null);
		if (!this.getElementData( reader))
			return;
	}

	//dispose
	@Override
	public void dispose() {
		this.alignment = null;
		this.border = null;
		this.fill = null;
		this.font = null;
		this.numFmt = null;
		this.protection = null;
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

		//子要素の取得
		try {
			// The loop ends at the first END_ELEMENT, so each child handler must leave the reader
			// past its own end tag; continue jumps to reader.next() in the update clause.
			for (id = reader.next(); reader.hasNext() && (id != XMLStreamReader.END_ELEMENT); id = reader.next()) {
				switch (id) {
				case XMLStreamReader.START_ELEMENT:
					LocalName =  reader.getLocalName();
					switch (LocalName) {
					case "alignment"://
						  // A repeated child of the same name replaces the earlier object in the
						  // field.
						  GET_ELEMNTDATA_MACRO_CHILD_NODE(this.alignment=new CT_alignment(),reader);
						continue;
					case "border"://
						  GET_ELEMNTDATA_MACRO_CHILD_NODE(this.border=new CT_border(),reader);
						continue;
					case "fill"://
						  GET_ELEMNTDATA_MACRO_CHILD_NODE(this.fill=new CT_fill(),reader);
						continue;
					case "font"://
						  GET_ELEMNTDATA_MACRO_CHILD_NODE(this.font=new CT_font(),reader);
						continue;
					case "numFmt"://
						  GET_ELEMNTDATA_MACRO_CHILD_NODE(this.numFmt=new CT_numFmt(),reader);
						continue;
					case "protection"://
						  GET_ELEMNTDATA_MACRO_CHILD_NODE(this.protection=new CT_protection(),reader);
						continue;
					default:
						  appendDefaultNodeList( reader,null,-1,false);
						continue;
					}
				}
			}
		} catch (XMLStreamException ex) {
			return false;
		}
		return true;

	}




}
