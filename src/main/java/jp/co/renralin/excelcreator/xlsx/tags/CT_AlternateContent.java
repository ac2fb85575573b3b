/*
 * Parses an alternate-content element on top of the anchor-aware base type. Namespace declarations
 * and attributes are learned, a Choice child with or without the mc prefix is parsed into choice,
 * and every other child goes to the default node list. Reading stops at the first END_ELEMENT met
 * at this level. A stream error makes getElementData return false, and whatever was parsed so far
 * is kept.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.XMLConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.events.XMLEvent;

public class CT_AlternateContent extends CT_AlternateContentBase {
	public CT_AlternateContentBase alternateContentBase = null;
	public CT_Choice choice = null;

	public CT_AlternateContent() {
		//空のコンストラクタ
	}

	public CT_AlternateContent(XMLStreamReader reader, XlsxBase pBase) {
		this.setParent(pBase, null);
		getElementData(reader);
	}

	@Override
	public boolean getElementData(XMLStreamReader tmp_reader) {
		this.setOriginalNodeName(tmp_reader);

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
			// Skips past this element's own start tag before dispatching children.
			int tmp_id = tmp_reader.next();
			while (tmp_reader.hasNext()) {
				//ノードの葉
				if (tmp_id == XMLEvent.START_ELEMENT) {
					//ノード名で判定する
					switch (tmp_reader.getLocalName()) {
						// Both spellings are handled; if several Choice children appear, only the
						// last one stays in choice.
						case "mc:Choice":
							GET_ELEMNTDATA_MACRO_CHILD_NODE(this.choice = new CT_Choice(), tmp_reader);
							break;
						case "Choice":
							GET_ELEMNTDATA_MACRO_CHILD_NODE(this.choice = new CT_Choice(), tmp_reader);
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
