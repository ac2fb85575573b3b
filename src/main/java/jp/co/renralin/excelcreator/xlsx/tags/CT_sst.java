/*
 * Holds a shared-strings table. Parsing captures the count and uniqueCount attributes, turns every
 * si child into a CT_si, closes the reader, and remembers by how much count exceeded uniqueCount.
 * searchStringNo maps a text to its table index. It either uses the CS_sst dictionary, which it
 * fills lazily from the children, or a binary search over sortedIndex that appends a new si on a
 * miss. setElementData rewrites both counts from the current size before writing.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.xml.XlsxXml;
import jp.co.renralin.excelcreator.xlsx.xml.XmlsEntry;

public class CT_sst extends XlsxBase
{
	public XlsxBaseAttr			count = null;
	public XlsxBaseAttr			uniqueCount = null;
	/**
	 * Count minus uniqueCount from the input, never negative; setElementData adds it back onto
	 * count.
	 */
	public int					uniqueCount_difference = 0;
	/**
	 * Child indices kept in text order by search, so a binary search can run over them without
	 * sorting the children.
	 */
	public ArrayList sortedIndex = new ArrayList<>();
	public CS_sst sst = new CS_sst();

	public CT_sst()
	{
	}


	public CT_sst(XMLStreamReader xmlReadObject,
			XlsxBase parent)
	{
		setParent(parent, null);
		getElementData(xmlReadObject);
	}


	/**
	 * After this sst is null, so no other method that uses it may be called.
	 */
	@Override
	public void dispose()
	{
		sst.dispose();
		sst = null;
	}


	@Override
	public boolean getElementData(XMLStreamReader xmlReadObject)
	{
		String	nodeName;
		String	prefix;
		String	str;
		setOriginalNodeName(xmlReadObject);
		/*
		//namespaceの登録
		*/
		for (int i = 0, limit = xmlReadObject.getNamespaceCount();
				i < limit; ++i)
		{
			str = "xmlns";
			prefix = xmlReadObject.getNamespacePrefix(i);
			if (prefix != null && !prefix.equals(""))
			{
				str = String.format("%s:%s", str, prefix);
			}
			learnAttribute(str, xmlReadObject.getNamespaceURI(i),
					null, false, -1);
		}
		/*
		//Attributesの登録
		*/
		for (int i = 0, limit = xmlReadObject.getAttributeCount();
				i < limit; ++i)
		{
			str = xmlReadObject.getAttributeLocalName(i);
			switch(str)
			{
			case "count":
				// Attributes are matched by local name only, so a prefixed count attribute is also
				// captured here.
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(count = new XlsxBaseAttr(), xmlReadObject, i);
				break;
			case "uniqueCount":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(uniqueCount = new XlsxBaseAttr(), xmlReadObject, i);
				break;
			default:
				prefix = xmlReadObject.getAttributePrefix(i);
				if (prefix != null && !prefix.equals(""))
				{
					str = String.format("%s:%s", prefix, str);
				}
				learnAttribute(str, xmlReadObject.getAttributeValue(i), null, false, -1);
				break;
			}
		}
		try {
			for (int parseEventType = xmlReadObject.next();
					xmlReadObject.hasNext() && parseEventType != XMLStreamConstants.END_ELEMENT;
					parseEventType = xmlReadObject.next()) {
				switch (parseEventType) {
					case XMLStreamConstants.START_ELEMENT:
					//要素を読み取った場合@
						nodeName = xmlReadObject.getLocalName();
						switch (nodeName)
						{
						case "si":
							GET_ELEMNTDATA_MACRO_CHILD_ARRAY
							(new CT_si(), xmlReadObject);
							break;
						default:
							appendDefaultNodeList(xmlReadObject, null, -1, false);
							break;
						}
						break;
					case XMLStreamConstants.CHARACTERS:
					case XMLStreamConstants.END_DOCUMENT:
					default:
						break;
				}
			}
			// The reader is closed here, so this element is expected to be the last thing read
			// from this stream.
			xmlReadObject.close();
		}
		catch (XMLStreamException e) {
			return false;
		}
		// Example: count 10 and uniqueCount 7 give 3; only uniqueCount 7 gives -7, which is
		// clamped to 0. Both values must be decimal integers, because Integer.parseInt throws on
		// other text and only XMLStreamException is caught.
		uniqueCount_difference = 0;
		if (XlsxBaseAttr.isValid(count))
		{
			uniqueCount_difference = Integer.parseInt(count.value);
		}
		if (XlsxBaseAttr.isValid(uniqueCount))
		{
			uniqueCount_difference -= Integer.parseInt(uniqueCount.value);
		}
		if (uniqueCount_difference < 0)
		{
			uniqueCount_difference = 0;
		}
		return true;
	}

	public boolean setElementData(XmlsEntry xmlsTree, XlsxXml xmlAccess, String nodeName)
	{
		// An unmodified table is left as read, and the method reports success without writing.
		if (!modify)
		{
			return true;
		}
		// Example: 5 children, a dictionary of 8 and a difference of 3 give uniqueCount 8 and
		// count 11.
		int mainChildCount = Math.max(getMainChildCount(),
				sst.sortedDictionary.size());
		if (!XlsxBaseAttr.isValid(uniqueCount))
		{
			uniqueCount = new XlsxBaseAttr();
		}
		uniqueCount.value = String.valueOf(mainChildCount);
		if (!XlsxBaseAttr.isValid(count))
		{
			count = new XlsxBaseAttr();
		}
		count.value = String.valueOf(mainChildCount +
				uniqueCount_difference);
		sst.setMainNodeList();
		return setDefaultElementData(xmlsTree, xmlAccess, nodeName);
	}


	/**
	 * Returns the table index for item, adding a new si entry when it is missing.
	 */
	public int searchStringNo(String item)
	{
		int idx;
		int mainChildCount = getMainChildCount();
		if (sst.isValid)
		{
			// The dictionary is rebuilt only when it holds fewer keys than there are children.
			if (sst.sortedDictionary.size() < mainChildCount)
			{
				CT_si si;
				XlsxStr	xStr;
				for (idx = 0;
						idx < mainChildCount; ++idx)
				{
					si = (CT_si)mainNodeList.get(idx);
					xStr = new XlsxStr();
					if (si != null)
					{
						// A positive vMode takes the text from vValue; otherwise t's text is used,
						// or "" when it is absent.
						if (si.vMode > 0)
						{
							xStr.s = si.vValue;
							xStr.orgTblNo = idx;
						}
						else
						{
							if (si.t != null &&
									si.t.nodeValue != null)
							{
								xStr.s = si.t.nodeValue;
								xStr.orgTblNo = idx;
							}
							else
							{
								xStr.s = "";
								xStr.orgTblNo = idx;
							}
						}
					}
					// An empty key gets r set to 1 when the delete list holds a node named r.
					if ((xStr.s == null ||
							xStr.s.equals("")) &&
							si.deleteTable != null)
					{
						int deleteListCount = si.deleteTable
								.deleteList.size();
						if (deleteListCount > 0)
						{
							XlsxBase node;
							for (int j2 = 0; j2 < deleteListCount; ++j2)
							{
								node = ((XlsxBase)si.deleteTable.deleteList.get(j2));
								if (node.nodeName.compareTo("r") == 0)
								{
									xStr.r = 1;
									break;
								}
							}
						}
					}
					// Only the first child with a given key is stored, so duplicate texts resolve
					// to the lowest index.
					if (!sst.sortedDictionary.containsKey(xStr))
					{
						sst.sortedDictionary.put(xStr, idx);
						sst.sortedIndexDictionary.put(idx, xStr);
					}
				}
			}
			/*
			//検索
			*/
			XlsxStr xStr = new XlsxStr();
			xStr.s = item;
			xStr.orgTblNo = -1;
			return sst.searchNo(xStr);
		}
		CT_si tmpSi = new CT_si();
		tmpSi.t = new CT_t();
		tmpSi.t.nodeValue = item;
		// The probe si exists only to carry the text into search.
		idx = search(tmpSi);
		if (idx >= 0)
		{
			tmpSi = (CT_si)mainNodeList.get(idx);
			return tmpSi.orgTblNo;
		}
		tmpSi.setParent(this, "si");
		tmpSi.t = tmpSi.createValue(true);
		tmpSi.phoneticPr = tmpSi.createPhoneticPr();
		tmpSi.t.nodeValue = item;
		// An empty item gives -1 and gets no xml:space. Example: " abc" or "abc\n" starts or ends
		// with a character in 1..' ', so it is marked preserve.
		idx = tmpSi.t.nodeValue.length() - 1;
		if (idx >= 0)
		{
			if (item.charAt(0) > 0 &&
					item.charAt(0) <= ' ')
			{
				tmpSi.t.learnAttribute("xml:space",
						"preserve", null, false, -1);
			}
			else if (item.charAt(idx) > 0 &&
					item.charAt(idx) <= ' ')
			{
				tmpSi.t.learnAttribute("xml:space",
						"preserve", null, false, -1);
			}
		}
		tmpSi.phoneticPr.fontId.value = "2";
		// This matches the index search just recorded, so with 3 children the new string is
		// returned as 3.
		tmpSi.orgTblNo = mainChildCount;
		addChild(tmpSi, -1, null);
		return mainChildCount;
	}


	/*
	//ソート済みインデックスを二分探索し、見つからなければ挿入位置に登録する
	*/
	private int search(CT_si si)
	{
		// On a miss this records the current child count as the new string's index, so a miss must be
		// followed by adding that child.
		int size = getMainChildCount();
		// The key is the child count, an index that has no child yet, and the comparator is given
		// the probe text alongside the node list.
		int pos = Arrays.binarySearch((Integer[])sortedIndex.toArray(new Integer[0]),
				Integer.valueOf(size), new SharedStringComparator(mainNodeList, si.t.nodeValue));
		if (pos >= 0)
		{
			return (Integer)sortedIndex.get(pos);
		}
		// Example: pos -3 means insertion point 2, so the new index is inserted there to keep the
		// list in text order.
		sortedIndex.add(~pos, Integer.valueOf(size));
		return -1;
	}


	/**
	 * Orders children by t's text, and any si without text sorts after one with text. When node1
	 * lacks text the result is 1 even if node2 lacks text too.
	 */
	@Override
	public int childCompare(XlsxBase node1, XlsxBase node2)
	{
		CT_si si1 = (CT_si)node1;
		CT_si si2 = (CT_si)node2;
		if (si1.t != null && si1.t.nodeValue != null)
		{
			if (si2.t != null && si2.t.nodeValue != null)
			{
				return si1.t.nodeValue.compareTo(si2.t.nodeValue);
			}
			return -1;
		}
		return 1;
	}


}
