/*
 * Reads a cellXfs or cellStyleXfs element with its xf children and finds or appends cell formats
 * by index. getElementData stores count, parses each xf child into the main list, and sets
 * isCellStyleXfs when the element was read under the name cellStyleXfs. searchXfNo turns an XFKey
 * into a probe xf, fills in vertical alignment and protection, and binary-searches searchTable in
 * childCompare order. It returns the matching xf's index, or appends the probe and returns its new
 * index. Appending marks the element modified, so setElementData writes count from the child
 * total.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import java.util.ArrayList;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.enums.SearchMode;
import jp.co.renralin.excelcreator.xlsx.xml.XlsxXml;

public class CT_cellXfs extends XlsxBase
{
	public ArrayList searchTable = new ArrayList();
	public XlsxBaseAttr count = null;
	/**
	 * Set only after the children are parsed; when true, searchXfNo sets xfId to -1 in each key it
	 * searches with.
	 */
	public boolean isCellStyleXfs = false;

	public CT_cellXfs()
	{
	}
	public CT_cellXfs(XMLStreamReader reader, XlsxBase parent)
	{
		setParent(parent, null);
		getElementData(reader);
	}
	public void dispose()
	{
		searchTable.clear();
		searchTable = null;
	}
	public boolean getElementData(XMLStreamReader reader)
	{
		String attrName,attrPrefix;
		int i;

		setOriginalNodeName(reader);
		for (i = 0; i < reader.getNamespaceCount(); i++) {
			attrName = "xmlns";
			if ((attrPrefix = reader.getNamespacePrefix(i)) != null
			&& !attrPrefix.equals("")) {
				attrName += ":" + attrPrefix;
			}
			learnAttribute(attrName, reader.getNamespaceURI(i), null, false, -1);
		}
		for (i = 0; i < reader.getAttributeCount(); i++) {
			attrName = reader.getAttributeLocalName(i);
			attrPrefix = reader.getAttributePrefix(i);

			switch (attrName) {
			case "count":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(count = new XlsxBaseAttr(), reader, i);
				break;
			default:
				if (attrPrefix != null && !attrPrefix.equals("")) {
					attrName = String.format("%s:%s", attrPrefix, attrName);
				}
				learnAttribute(attrName, reader.getAttributeValue(i), null, false, -1);
				break;
			}
		}
		try {
			int eventType;

			eventType = reader.next();
			while (reader.hasNext()) {
				if (eventType == XMLStreamConstants.END_ELEMENT) {
					break;
				} else if (eventType == XMLStreamConstants.START_ELEMENT) {
					switch(reader.getLocalName()) {
					case "xf":		/* CT_xf */
						GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_xf(), reader);
						break;
					default:
						appendDefaultNodeList(reader, null, -1, false);
						break;
					}
				}
				eventType = reader.next();
			}
		} catch (XMLStreamException e) {
			return false;
		}
		// The same class parses both lists; only the element name read here tells them apart.
		if (nodeName != null && nodeName.compareTo("cellStyleXfs") == 0) {	/* cellStyleXfsとして読み込んだ場合のフラグ */
			isCellStyleXfs = true;
		}
		return true;
	}
	public boolean setElementData(XlsxXml xmlData, String ns)
	{
		if (modify == true) {
			if (count == null)	count = new XlsxBaseAttr();
			count.value = String.valueOf(getMainChildCount());
		}
		return setDefaultElementData(xmlData, ns);
	}
	/**
	 * Returns the main-list index of an xf matching the key, appending one when none matches;
	 * returns -1 for a null key.
	 */
	public int searchXfNo(XFKey xfKey)
	{
		CT_xf key, xf, xf0 = null;
		int pos, count = getMainChildCount();

		/* xfがすべて検索テーブルに登録されているかを確認する */
		if (count != searchTable.size() ) {
			for (int i=0; i<count; i++) {
				xf = (CT_xf) mainNodeList.get(i);
				// orgTblNo keeps each xf's main-list position, because searchTable holds the same
				// objects in childCompare order.
				xf.orgTblNo = i;
				sortedAddChild(xf, searchTable);
			}
		}

		if (xfKey == null)
			return -1;
		key = new CT_xf();
		key.xfKey = xfKey;
		key.setParent(this, "xf");

		/* xfKeyのverticalが未定義(==0)の時は、検索テーブル先頭のxfのverticalを引き継ぐ
		   それ以外はcenterにする */
		if (xfKey.alignmentKey.vertical == 0) {
			xf0 = count > 0 ? (CT_xf) searchTable.get(0) : null;
			if (xf0 != null && xf0.alignment != null
			&& xf0.alignment.vertical != null) {
				key.createAlignment(true);
				if (key.alignment.vertical == null)	key.alignment.vertical = new XlsxBaseAttr();
				key.alignment.vertical.value = xf0.alignment.vertical.value;
			}
		} else {
			key.createAlignment(true);
			if (key.alignment.vertical == null)	key.alignment.vertical = new XlsxBaseAttr();
			key.alignment.vertical.value = "center";
		}
		// Registering vertical as a learned attribute makes it part of the alignment element's
		// output.
		if (key.alignment != null && key.alignment.vertical != null)
			key.alignment.learnAttribute("vertical", null, key.alignment.vertical, false, -1);

		/* protectionの指定がある時だけprotectionタグを作る */
		if (xfKey.protectionKey.valid != 0)
		{
			CT_protection protection = new CT_protection();
			protection.setParent(key, "protection");
			key.protection = protection;
			key.appendDefaultNodeList(null, protection, -1, false);
			protection.setModify();
			if (key.protection.locked == null)	key.protection.locked = new XlsxBaseAttr();
			key.protection.locked.value = String.valueOf(xfKey.protectionKey.locked);
			key.protection.learnAttribute("locked", null, key.protection.locked, false, -1);
			if (xfKey.protectionKey.hidden != 0) {
				if (key.protection.hidden == null)	key.protection.hidden = new XlsxBaseAttr();
				key.protection.hidden.value = String.valueOf(xfKey.protectionKey.hidden);
				key.protection.learnAttribute("hidden", null, key.protection.hidden, false, -1);
			}
		}

		// key.xfKey is the caller's own object, so setting xfId to -1 also changes the XFKey the
		// caller passed in.
		key.xfKey = xfKey;
		if (isCellStyleXfs == true)
			key.xfKey.xfId = -1;		// cellStyleXfsのときはxfIdを未定義(-1)にする

		/* 既存のデータと一致するか確認する */
		pos = binarySearch(key, SearchMode.FindOnly, searchTable);
		if ( pos >= 0) {
			xf = (CT_xf) searchTable.get(pos);
			return xf.orgTblNo;
		}
		/* 一致するxfが登録されていないので新たに登録する */
		key.keyToTag();

		// count is the child total before the append, so it is the new xf's index and the value
		// returned.
		key.orgTblNo = count;		// 後ろに追加される
		setModify();

		addChild(key, -1, null);

		sortedAddChild(key, searchTable);
		return count;
	}
	/**
	 * Compares xf keys field by field by subtraction, and the first nonzero difference decides,
	 * e.g. numFmtId 14 against 0 gives 14, so the first sorts after. Alignment keys count only
	 * when bit 0x1 of ApplyFlags is set, and protection keys only when bit 0x20 is. With those
	 * bits clear, two xfs that differ only there compare equal.
	 */
	public int childCompare(XlsxBase t1, XlsxBase t2)
	{
		int ret = 1;
		CT_xf xf1 = (CT_xf) t1;
		CT_xf xf2 = (CT_xf) t2;

		XFKey key1 = xf1.xfKey;
		XFKey key2 = xf2.xfKey;

		/* numFmtId,fontId,fillId,borderId,xfId,ApplyFlags,pivotButton,quotePrefix,alignment,protectionの順に比較する */
		if ((ret = key1.numFmtId - key2.numFmtId) != 0) {

		} else if ((ret = key1.fontId - key2.fontId) != 0) {

		} else if ((ret = key1.fillId - key2.fillId) != 0) {

		} else if ((ret = key1.borderId - key2.borderId) != 0) {

		} else if ((ret = key1.xfId - key2.xfId) != 0) {

		} else if ((ret = key1.ApplyFlags - key2.ApplyFlags) != 0) {

		} else if ((ret = key1.pivotButton - key2.pivotButton) != 0) {

		} else if ((ret = key1.quotePrefix - key2.quotePrefix) != 0) {

		} else if ((key1.ApplyFlags & 1) != 0
		&&(ret = AlignmentKey.compare(key1.alignmentKey, key2.alignmentKey)) != 0) {

		} else if ((key1.ApplyFlags & 0x20) != (key2.ApplyFlags & 0x20)) {
			ret = 1;
		} else if ((key1.ApplyFlags & 0x20) != 0
		&&(ret = ProtectionKey.compare(key1.protectionKey, key2.protectionKey)) != 0) {

		} else {
			ret = 0;
		}
		return ret;
	}
}
