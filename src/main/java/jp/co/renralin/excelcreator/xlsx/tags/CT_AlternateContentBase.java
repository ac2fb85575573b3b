/*
 * Base node for drawing content that carries anchors, holding the from and to positions.
 * getDefaultElementData builds a new instance, places it in this node's child list and reads its
 * children through getDefaultChildElementData unless a custom class is given. It then stores any
 * current text in the custom class or the new instance. getDefaultChildElementData learns
 * namespaces and attributes, collects anchors into the child array, parses from and to, and hands
 * everything else to the default node list.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.XMLConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.events.XMLEvent;

public class CT_AlternateContentBase extends XlsxBase {
	public CT_Alt_from from = null;
	public CT_Alt_from to = null;

	public CT_AlternateContentBase() {
		//空のコンストラクタ
	}

	public CT_AlternateContentBase(XMLStreamReader reader, XlsxBase pBase) {
		this.setParent(pBase, null);
		getElementData(reader);
	}

	/**
	 * pos is a zero-based insertion index and isNext moves it one place later: pos 2 with isNext
	 * targets index 3, and if the list holds only 3 entries the node is appended instead; a
	 * negative pos always appends.
	 */
	public boolean getDefaultElementData(XMLStreamReader tmp_reader, CT_AlternateContentBase customClass, int pos, boolean isNext) {
		// The constructor already parses with the inherited getElementData before the node is
		// placed in the list.
		CT_AlternateContentBase tmpDefaultClass = new CT_AlternateContentBase(tmp_reader, this);
		tmpDefaultClass.customClass = customClass;
		if (pos >= 0 && isNext == true) {
			pos++;
		}

		//指定位置があればそこに挿入、なければ末尾に追加
		if (pos >= 0 && pos < this.childNodeList.size()) {
			this.childNodeList.add(pos, tmpDefaultClass);
		} else {
			this.childNodeList.add(tmpDefaultClass);
		}

		//customClassが指定されていない場合だけ子要素を読み込む
		if (customClass == null) {
			tmpDefaultClass.getDefaultChildElementData(tmp_reader);
		}

		//テキストの格納先はcustomClassがあればそちら
		CT_AlternateContentBase tmpClass;
		if (customClass != null) {
			tmpClass = customClass;
		} else {
			tmpClass = tmpDefaultClass;
		}

		try {
			if (tmp_reader != null) {
				// Text is taken only when the reader currently sits on a text-bearing event; an
				// exception here returns false after the node has already been added.
				if (tmp_reader.hasText()) {
					tmpClass.nodeValue = tmp_reader.getText();
				}
			}
		} catch (Exception ex) {
			return false;
		}

		return true;
	}

	public boolean getDefaultChildElementData(XMLStreamReader tmp_reader) {
		int i;
		String name;
		String nameAfter;
		String nameNS;

		//ここで定義を学習する
		//nameNS は NameSpaceのこと
		for (i = 0; i < tmp_reader.getNamespaceCount(); i++) {
			nameNS = XMLConstants.XMLNS_ATTRIBUTE;
			if (tmp_reader.getNamespacePrefix(i) != null && !tmp_reader.getNamespacePrefix(i).equals("") == true) {
				//xmlnsと接頭辞部をくっつける
				nameNS = String.format("%s:%s", nameNS, tmp_reader.getNamespacePrefix(i));
			}

			this.learnAttribute(nameNS, tmp_reader.getNamespaceURI(i), null, false, -1);
		}

		//属性取得ループ
		for (i = 0; i < tmp_reader.getAttributeCount(); i++) {
			nameAfter = name = tmp_reader.getAttributeLocalName(i);
			if (tmp_reader.getAttributePrefix(i) != null && !tmp_reader.getAttributePrefix(i).equals("") == true) {
				//接頭辞部と属性名をくっつける
				nameAfter = String.format("%s:%s", tmp_reader.getAttributePrefix(i), name);
			}
			this.learnAttribute(nameAfter, tmp_reader.getAttributeValue(i), null, false, -1);
		}

		try {
			int tmp_id = tmp_reader.next();
			while (tmp_reader.hasNext()) {
				//ノードの葉
				if (tmp_id == XMLEvent.START_ELEMENT) {
					//ノード名で判定する
					switch (tmp_reader.getLocalName()) {
						// One-cell and two-cell anchors, prefixed or not, are all parsed as
						// CT_twoCellAnchor and collected in document order.
						case "twoCellAnchor":
							GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_twoCellAnchor(), tmp_reader);
							break;

						case "xdr:twoCellAnchor":
							GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_twoCellAnchor(), tmp_reader);
							break;

						case "oneCellAnchor":
							GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_twoCellAnchor(), tmp_reader);
							break;

						case "xdr:oneCellAnchor":
							GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_twoCellAnchor(), tmp_reader);
							break;

						case "from":
							GET_ELEMNTDATA_MACRO_CHILD_NODE(this.from = new CT_Alt_from(), tmp_reader);
							break;
						case "xdr:from":
							GET_ELEMNTDATA_MACRO_CHILD_NODE(this.from = new CT_Alt_from(), tmp_reader);
							break;

						case "to":
							GET_ELEMNTDATA_MACRO_CHILD_NODE(this.to = new CT_Alt_from(), tmp_reader);
							break;
						case "xdr:to":
							GET_ELEMNTDATA_MACRO_CHILD_NODE(this.to = new CT_Alt_from(), tmp_reader);
							break;

						default:
							appendDefaultNodeList(tmp_reader, null, -1, false);
							break;
					}
				}

				if (tmp_id == XMLEvent.END_ELEMENT) {
					//自分の終了タグでループから抜ける
					break;
				}

				tmp_id = tmp_reader.next();
			}
		} catch (XMLStreamException ex) {
			return false;
		}

		return true;

	}

}
