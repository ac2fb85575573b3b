/*
 * Parses a div element without interpreting it. Namespace declarations and all attributes are
 * recorded through learnAttribute under their qualified names, and each child element is passed to
 * appendDefaultNodeList, so the content is kept as generic nodes.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * <h6>タグ</h6>     div
 *
 */
public class CT_div extends XlsxBase {

  public CT_div() {
		super();
	}
	
	public CT_div(XMLStreamReader xmlSR, XlsxBase parent) {
		super();
		setParent(parent, null);
		getElementData(xmlSR);
	}

	
	/**
	 * The loop stops at the next END_ELEMENT event or at the end of the stream. Text events are
	 * skipped, and an XMLStreamException makes the method return false.
	 */
	@Override
	public boolean getElementData(XMLStreamReader xmlSR) {
		String nodeName = null;

		// 指定したノード名を取得
		setOriginalNodeName(xmlSR);

		// 属性データを取得する
		int count = xmlSR.getNamespaceCount();
		for (int i=0; i<count; i++) {
			String str = "xmlns";
			String name = xmlSR.getNamespacePrefix(i);
			if (name != null && !name.equals(""))
				str += (":" + name);
			// 登場順扱いのため エリア＝＞リストの順番
			learnAttribute(str, xmlSR.getNamespaceURI(i), null, false, -1);
		}
		
		// 属性データを取得する
		count = xmlSR.getAttributeCount();
		for (int i=0; i<count; i++) {
			String str = xmlSR.getAttributeLocalName(i);
			switch (str) {
			default:
				// ＣＪ用属性処理
				String prefix = xmlSR.getAttributePrefix(i);
				if (prefix != null && !prefix.equals(""))
					nodeName = String.format("%s:%s", prefix, str);
				else
					nodeName = str;
				learnAttribute(nodeName, xmlSR.getAttributeValue(i), null, false, -1);
				break;
			}
		}

		try {
			int eventType = 0;
			while (true) {
				eventType = xmlSR.next();
				if (xmlSR.hasNext() == false) 
					break;
				if (eventType == XMLStreamConstants.END_ELEMENT)
					break;
				
				// デフォルトのＴＡＧの処理
				if (eventType == XMLStreamConstants.START_ELEMENT) {
					appendDefaultNodeList(xmlSR, null, -1, false);
				}
			}
		} catch (XMLStreamException e) {
			// ＸＭＬエラーとして終了
			return false;
		}
		
		return true;
	}

}
