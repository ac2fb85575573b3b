/*
 * Holds one XML element of a spreadsheet package part as a generic tree node, which it can read
 * from a StAX reader and write back through a StAX writer. Reading goes through getElementData,
 * which stores namespace declarations and attributes in attributeList. It then hands each child
 * element to appendDefaultNodeList, which records it in childNodeList and recurses through
 * appendDefaultChildNodeList. Typed repeated children are kept in mainNodeList, which the
 * SortArray wrappers sort and search. Writing starts from setDefaultElementData with an XmlsEntry,
 * which installs output.writer on a temporary file or a memory buffer; the two-argument overload
 * then emits this element, its attributes, childNodeList, mainNodeList and text. The writer must
 * be set before that overload runs, and setModify marks a node and its ancestors as changed.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import jp.co.renralin.excelcreator.shared.TemporaryFile;
import jp.co.renralin.excelcreator.xlsx.enums.SearchMode;
import jp.co.renralin.excelcreator.xlsx.shared.SortArray;
import jp.co.renralin.excelcreator.xlsx.shared.XlsxShared;
import jp.co.renralin.excelcreator.xlsx.xml.XlsxXml;
import jp.co.renralin.excelcreator.xlsx.xml.XmlsEntry;

/**
 * The addChild, sortedAddChild and binarySearch wrappers below default to mainNodeList when the
 * list argument is null.
 */
public class XlsxBase extends SortArray {
	/**
	 * Set through setModify, which also marks ancestors; copy carries it over from the source.
	 */
	public boolean modify = false;
	/**
	 * Bit field tested by the writer; with BASEFLAG_NoExportByCountZero set, a child whose
	 * mainNodeList is empty is not written at all.
	 */
	public byte baseExtendFlags = 0;
	public String nodeName;
	public String nodeValue;
	/**
	 * XlsxBaseAttr entries in document order. Namespace declarations are stored here too, as
	 * "xmlns" or "xmlns:prefix", so the writer can emit them again.
	 */
	public ArrayList attributeList = new ArrayList();
	/**
	 * Every child in read order: generic nodes, plus placeholders whose customClass points at a
	 * typed object that stands in for them when searching and writing.
	 */
	public ArrayList childNodeList = new ArrayList();
	/**
	 * Repeated typed children, written through their own setElementData and kept ordered by the
	 * SortArray helpers.
	 */
	public ArrayList mainNodeList = new ArrayList();
	/**
	 * When set, this node is only a placeholder in its parent's childNodeList, and searching and
	 * writing use the referenced object instead.
	 */
	public XlsxBase customClass = null;
	public XlsxBase parent = null;

	/**
	 * For elements with exactly these names, attributes whose value is null or empty are still
	 * written.
	 */
	static public final String isWriteAttrList[] = new String[] {
		"a15:signatureLine",
		"xdr:cNvPr",
	};

	/**
	 * Bit in baseExtendFlags; see the child loop in setDefaultElementData.
	 */
	protected final int BASEFLAG_NoExportByCountZero	= 0x01;

	public XlsxBase() {
	}

	/**
	 * Takes only the element name, including any prefix, from the reader's current event; no
	 * attributes or content are consumed.
	 */
	public XlsxBase(XMLStreamReader reader, XlsxBase parent) {
		this.setParent(parent, null);
		this.setOriginalNodeName(reader);
	}
	/**
	 * Clears and nulls the three lists without disposing the children, so any later list access on
	 * this node throws NullPointerException.
	 */
	public void dispose() {
		this.attributeList.clear();
		this.attributeList = null;
		this.mainNodeList.clear();
		this.mainNodeList = null;
		this.childNodeList.clear();
		this.childNodeList = null;
	}

	/**
	 * A null nodeName keeps the name already held.
	 */
	public void setParent(XlsxBase parent, String nodeName) {
		this.parent = parent;
		if (nodeName != null) this.nodeName = nodeName;
	}
	/**
	 * Walks up the parent chain and stops at the first ancestor that is already marked.
	 */
	public void setModify() {
		modify = true;
		if (parent != null && parent.modify == false) parent.setModify();
	}

	// [%GETELEMENTDATA_MACRO]
	public boolean getElementData(XMLStreamReader reader) {
		// The reader must sit on this element's START_ELEMENT. On return it sits on the matching
		// END_ELEMENT, or at the end of input.
		this.setOriginalNodeName(reader);

		// Namespace declarations come first. For example, prefix "r" is stored as attribute
		// "xmlns:r" with its URI, and an unprefixed declaration as plain "xmlns".
		int attrCount = reader.getNamespaceCount();
		for(int i = 0; i < attrCount; i++) {
			String tag = "xmlns";
			String prefix = reader.getNamespacePrefix(i);
			if(prefix != null && !prefix.equals("")) {
				tag += ":" + prefix;
			}
			String value = reader.getNamespaceURI(i);
			this.learnAttribute(tag, value, null, false, -1);
		}
		// Prefixed attributes keep their prefix in the name, e.g. "r:id", so the writer can map
		// the prefix back to a namespace.
		attrCount = reader.getAttributeCount();
		for(int i = 0; i < attrCount; i++) {
			String tag = reader.getAttributeLocalName(i);
			String prefix = reader.getAttributePrefix(i);
			if(prefix != null && !prefix.equals("")) {
				tag = String.format("%s:%s", prefix, tag);
			}
			String value = reader.getAttributeValue(i);
			this.learnAttribute(tag, value, null, false, -1);
		}

		// Each child START_ELEMENT is consumed entirely by appendDefaultNodeList, down to its own
		// END_ELEMENT. The first END_ELEMENT seen here is therefore this element's. Text directly
		// inside this element is not kept by this loop.
		int id = 0;
		try {
			id = reader.next();
			while(reader.hasNext()) {
				if(id == XMLStreamConstants.END_ELEMENT) break;
				else if(id == XMLStreamConstants.START_ELEMENT) {
					this.appendDefaultNodeList(reader, null, -1, false);;
				}
				id = reader.next();
			}
		} catch (XMLStreamException ex) {
			// Attributes and children already read stay in place when parsing fails.
			return false;
		}

		return true;
	} // getElementData

	/**
	 * Used when a parent writes its mainNodeList items.
	 */
	public boolean setElementData(XlsxXml xml, String nameSpace) {
		return this.setDefaultElementData(xml, nameSpace);
	}

	/**
	 * With flagOverWrite, the first entry of the same name is replaced in place by attrNode or a
	 * fresh XlsxBaseAttr. Its value is set only when attrValue is non-null, and its name only when
	 * the new node's name is empty. Without flagOverWrite, duplicates are allowed. The node is
	 * appended when index is negative and otherwise inserted at index; an index past the list size
	 * makes ArrayList throw IndexOutOfBoundsException.
	 */
	public boolean learnAttribute(String attrName, String attrValue, XlsxBaseAttr attrNode, boolean flagOverWrite, int index) {
		if(flagOverWrite) {
			for(int i = 0, iMax = this.attributeList.size(); i < iMax; i++) {
				if(attrName.compareTo(((XlsxBaseAttr)this.attributeList.get(i)).name) == 0) {
					// 上書きする
					this.attributeList.set(i, (attrNode != null ? attrNode : new XlsxBaseAttr()));
					if (attrValue != null) ((XlsxBaseAttr)this.attributeList.get(i)).value = attrValue;
					if (((XlsxBaseAttr)this.attributeList.get(i)).name == null || ((XlsxBaseAttr)this.attributeList.get(i)).name.equals("")) ((XlsxBaseAttr)this.attributeList.get(i)).name = attrName;
					return true;
				}
			}
		}
		XlsxBaseAttr tmp = (attrNode != null ? attrNode : new XlsxBaseAttr());
		tmp.name = attrName;
		if(attrValue != null) tmp.value = attrValue;
		if(index < 0) {
			this.attributeList.add(tmp);
		} else {
			this.attributeList.add(index, tmp);
		}
		return true;
	} // learnAttribute

	/**
	 * Removes only the first entry with that name and reports whether one was found.
	 */
	public boolean removeAttribute(String attrName) {
		for(int i = 0, iMax = this.attributeList.size(); i < iMax; i++) {
			if(attrName.compareTo(((XlsxBaseAttr)this.attributeList.get(i)).name) == 0) {
				this.attributeList.remove(i);
				return true;
			}
		}
		return false;
	} // removeAttribute

	/**
	 * For placeholders, the typed object's name is compared, not the placeholder's own name.
	 * Returns the first match, or -1 when there is none or when nodeName is null.
	 */
	public int searchDefaultNodeList(String nodeName) {
		if (nodeName == null) return -1;
		for(int i = 0, iMax = this.childNodeList.size(); i < iMax; i++) {
			String nodeName2 = null;
			if (((XlsxBase)this.childNodeList.get(i)).customClass != null) {
				nodeName2 = ((XlsxBase)this.childNodeList.get(i)).customClass.nodeName;
			} else {
				nodeName2 = ((XlsxBase)this.childNodeList.get(i)).nodeName;
			}
			if (nodeName2 != null && nodeName2.compareTo(nodeName) == 0) {
				return i;
			}
		}
		return -1;
	}
	// [%APPENDDEFAULTNODELIST_MACRO]
	public boolean appendDefaultNodeList(XMLStreamReader reader, XlsxBase customClass, int addIndex, boolean flagNodeTag) {
		// The placeholder takes its name from the reader. With a null reader, as createChild
		// passes, setOriginalNodeName leaves its nodeName null.
		XlsxBase child = new XlsxBase(reader, this);
		child.customClass = customClass;

		// flagNodeTag moves the insertion past the tag position: with 4 children, addIndex 1
		// becomes 2 and the child lands between entries 1 and 2. With 3 children, addIndex 2
		// becomes 3, which is out of range, so the child is appended.
		if (addIndex >= 0 && flagNodeTag) {		// タグに紐づいている場合は1個進める
			addIndex++;
		}
		if (addIndex >= 0 && addIndex < this.childNodeList.size()) {			// タグの法則を適用させる場合は追加はaddIndex
			this.childNodeList.add(addIndex, child);
		} else {
			this.childNodeList.add(child);
		}
		// Only generic children parse their own subtree here, and this path requires a non-null
		// reader. A typed customClass has already been parsed by its caller, as the
		// GET_ELEMNTDATA_MACRO methods show.
		if (customClass == null) child.appendDefaultChildNodeList(reader);
		// From here on, any text goes to the typed object rather than to the placeholder. Text is
		// taken only when the reader currently sits on a text event.
		if (customClass != null) child = customClass;
		String value = null;
		if (reader != null && reader.hasText()) {
			value = reader.getText();
			if (value != null && value.length() != 0) {
				child.nodeValue = value;
			}
		}

		return true;
	}

	/**
	 * Replaces output's temporary file, disposing any earlier one, and creates it empty under the
	 * entry's temporaryPath, or a null root when entry is null. It then streams the whole document
	 * into that file. Exceptions are printed and reported as false.
	 */
	public boolean setDefaultElementData(XmlsEntry entry, XlsxXml output, String nameSpace) {
		String root = null;
		if (entry != null) {
			root = entry.temporaryPath;
		}
		TemporaryFile tmp = new TemporaryFile(root);
		if (output.temporaryFile != null) {
			output.temporaryFile.dispose();
		}
		// Assigned before writing, so the file stays reachable from output even when writing
		// fails.
		output.temporaryFile = tmp;		// 一旦ここに割り当てる

		//一時ファイル作成
		tmp.create(false);
		tmp.close();

		BufferedOutputStream stream = null;
		try {
			XMLOutputFactory factory = XMLOutputFactory.newInstance();
			//プロパティの設定
			factory.setProperty(XMLOutputFactory.IS_REPAIRING_NAMESPACES, Boolean.FALSE);
			stream = new BufferedOutputStream(new FileOutputStream(tmp.getFileName()));

			//出力するXMLファイル用のXMLStreamWriterを作成
			XMLStreamWriter xsw = factory.createXMLStreamWriter(stream, "UTF-8");

			output.writer = xsw;
			xsw.writeStartDocument("UTF-8", "1.0");
			// The writer was stored in output.writer just above, which the recursive overload
			// requires.
			boolean result = this.setDefaultElementData(output, nameSpace);
			xsw.writeEndDocument();
			xsw.flush();
			xsw.close();
			stream.flush();
			stream.close();
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			// Closes the file stream when an exception skipped the normal close.
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Same document as the file variant, but the bytes are copied into entry.fileData, with
	 * entry.fileDataSize holding the length. output.temporaryFile is left untouched, and entry
	 * must be non-null here.
	 */
	public boolean setDefaultElementDataOnMemory(XmlsEntry entry, XlsxXml output, String nameSpace) {
		try {
			ByteArrayOutputStream tmpOutput = new ByteArrayOutputStream();

			XMLOutputFactory factory = XMLOutputFactory.newInstance();
			//プロパティの設定
			factory.setProperty(XMLOutputFactory.IS_REPAIRING_NAMESPACES, Boolean.FALSE);
			BufferedOutputStream stream = new BufferedOutputStream(tmpOutput);

			//出力するXMLファイル用のXMLStreamWriterを作成
			XMLStreamWriter xsw = factory.createXMLStreamWriter(stream, "UTF-8");

			output.writer = xsw;
			xsw.writeStartDocument("UTF-8", "1.0");
			boolean result = this.setDefaultElementData(output, nameSpace);
			xsw.writeEndDocument();
			xsw.flush();
			xsw.close();
			stream.flush();
			stream.close();

			// Size is read first so the array is allocated once and filled by a single copy.
			entry.fileDataSize = tmpOutput.size();
			entry.fileData = new byte[entry.fileDataSize];
			System.arraycopy(tmpOutput.toByteArray(), 0, entry.fileData, 0, entry.fileDataSize);
			tmpOutput.flush();
			tmpOutput.close();

			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Recursive writer. output.writer must already be open and positioned where this element
	 * belongs.
	 */
	public boolean setDefaultElementData(XlsxXml output, String nameSpace) {
		try {
			output.writer.setDefaultNamespace(nameSpace);
			// flagHaveValue chooses between a start/end pair and an empty element. "sst" is always
			// opened because its strings are written from CS_sst even when it has no children.
			boolean flagHaveValue = false;
			if (this.nodeValue != null && this.nodeValue.length() != 0) flagHaveValue = true;
			else if (this.childNodeList.size() != 0 || this.mainNodeList.size() != 0) flagHaveValue = true;
			else if (this.nodeName.compareTo("sst") == 0) flagHaveValue = true;

			// A cell with vMode 1 keeps its value in the CT_c fields rather than in child nodes,
			// so it still needs an open element.
			if (this.mainNodeList.size() == 0 && this instanceof CT_c) {
				CT_c cell = (CT_c)this;
				if (cell.vMode == 1) flagHaveValue = true;		// 特殊処理
			}
			// Any node named "si" with an empty mainNodeList must be a CT_si; otherwise this cast
			// throws ClassCastException.
			if (this.mainNodeList.size() == 0 && this.nodeName.compareTo("si") == 0) {
				CT_si si = (CT_si)this;
				if (si.vMode > 0) flagHaveValue = true;
			}

			// Splits the name at the first colon: "xdr:wsDr" gives prefix "xdr" and local "wsDr".
			// A name starting with a colon counts as unprefixed because pos must be above 0.
			String local = this.nodeName;
			String prefix = null;
			int pos = this.nodeName.indexOf(":");
			if (pos > 0) {
				prefix = this.nodeName.substring(0, pos);
				local = this.nodeName.substring(pos + 1, this.nodeName.length());

				//ネームスペースを設定
				String strict = null;
				// Maps element prefixes to namespace URIs. Some prefixes pick a transitional or a
				// strict URI depending on output.isStrict. An unlisted prefix leaves the namespace
				// null.
				switch(prefix) {
				case "xdr":
					strict = !output.isStrict ? "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing" : "http://purl.oclc.org/ooxml/drawingml/spreadsheetDrawing";
					break;
				case "a":
					strict = "http://schemas.openxmlformats.org/drawingml/2006/main";
					break;
				case "mc":
					strict = "http://schemas.openxmlformats.org/markup-compatibility/2006";
					break;
				case "xm":
					strict = "http://schemas.microsoft.com/office/excel/2006/main";
					break;
				case "dgm":
					strict = !output.isStrict ? "http://schemas.openxmlformats.org/drawingml/2006/diagram" : "http://purl.oclc.org/ooxml/drawingml/diagram";
					break;
				case "x14":
					strict = "http://schemas.microsoft.com/office/spreadsheetml/2009/9/main";
					break;
				case "a14":
					strict = "http://schemas.microsoft.com/office/drawing/2010/main";
					break;
				case "o":
					strict = "urn:schemas-microsoft-com:office:office";
					break;
				case "x":
					strict = "urn:schemas-microsoft-com:office:excel";
					break;
				case "v":
					strict = "urn:schemas-microsoft-com:vml";
					break;
				case "x15ac":
					strict = "http://schemas.microsoft.com/office/spreadsheetml/2010/11/ac";
					break;
				case "vt":
					strict = "http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes";
					break;
				case "cx":
					strict = "http://schemas.microsoft.com/office/drawing/2014/chartex";
					break;
				case "x15":
					strict = "http://schemas.microsoft.com/office/spreadsheetml/2010/11/main";
					break;
				case "c15":
					strict = "http://schemas.microsoft.com/office/drawing/2012/chart";
					break;
				case "a15":
					strict = "http://schemas.microsoft.com/office/drawing/2012/main";
					break;
				case "a1611":
					strict = "http://schemas.microsoft.com/office/drawing/2016/11/main";
					break;
				case "a16":
					strict = "http://schemas.microsoft.com/office/drawing/2014/main";
					break;
				case "c16":
					strict = "http://schemas.microsoft.com/office/drawing/2014/chart";
					break;
				case "c14":
					strict = "http://schemas.microsoft.com/office/drawing/2007/8/2/chart";
					break;
				case "sle":
					strict = "http://schemas.microsoft.com/office/drawing/2010/slicer";
					break;
				case "xr2":
					strict = "http://schemas.microsoft.com/office/spreadsheetml/2015/revision2";
					break;
				case "xr3":
					strict = "http://schemas.microsoft.com/office/spreadsheetml/2016/revision3";
					break;
				case "xr":
					strict = "http://schemas.microsoft.com/office/spreadsheetml/2014/revision";
					break;
				case "c":
					strict = !output.isStrict ? "http://schemas.openxmlformats.org/drawingml/2006/chart" : "http://purl.oclc.org/ooxml/drawingml/chart";
					break;
				case "m":
					strict = !output.isStrict ? "http://schemas.openxmlformats.org/officeDocument/2006/math" : "http://purl.oclc.org/ooxml/officeDocument/math";
					break;
				}
				if(flagHaveValue == false) output.writer.writeEmptyElement(prefix, local, strict);
				else output.writer.writeStartElement(prefix, local, strict);
			} else {
				// Unprefixed elements are written with nameSpace as the namespace URI, which
				// matches the default namespace set above.
				if(flagHaveValue == false) {
					if (nameSpace != null) output.writer.writeEmptyElement(nameSpace, this.nodeName);
					else output.writer.writeEmptyElement(this.nodeName);
				} else {
					if (nameSpace != null) output.writer.writeStartElement(nameSpace, this.nodeName);
					else output.writer.writeStartElement(this.nodeName);
				}
			}

			// Exact name match against isWriteAttrList; the length check only short-circuits
			// compareTo.
			boolean flagIsWriteSelf = false;
			for(String name : isWriteAttrList) {
				if (name.length() == this.nodeName.length() && name.compareTo(this.nodeName) == 0) {
					flagIsWriteSelf = true;
					break;
				}
			}

			for(int i = 0, iMax = this.attributeList.size(); i < iMax; i++) {
				XlsxBaseAttr attrNode = (XlsxBaseAttr)this.attributeList.get(i);
				// Skips entries with an empty name. Entries with a null or empty value are also
				// skipped, unless this element is listed in isWriteAttrList.
				if (attrNode.name.length() <= 0 || (flagIsWriteSelf == false && (attrNode.value == null || attrNode.value.equals("")))) continue;
				{
					String tagName = null;
					String data = null;

					// "r:id" splits into "r" and "id". An "xmlns:x" entry becomes a namespace
					// declaration via writeNamespace, and no attribute is written for it.
					pos = attrNode.name.indexOf(":");
					if (pos > 0) {
						tagName = attrNode.name.substring(0, pos);
						data = attrNode.name.substring(pos + 1, attrNode.name.length());
						{
							String strict = null;
							switch(tagName) {
							case "xmlns":
								output.writer.writeNamespace(data, attrNode.value);
								break;
							case "mc":
								strict = "http://schemas.openxmlformats.org/markup-compatibility/2006";
								break;
							case "o":
								strict = "urn:schemas-microsoft-com:office:office";
								break;
							case "v":
								strict = "urn:schemas-microsoft-com:vml";
								break;
							case "xm":
								strict = "http://schemas.microsoft.com/office/excel/2006/main";
								break;
							case "x14ac":
								strict = "http://schemas.microsoft.com/office/spreadsheetml/2009/9/ac";
								break;
							case "xml":
								strict = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";
								break;
							case "r":
								strict = !output.isStrict ? "http://schemas.openxmlformats.org/officeDocument/2006/relationships" : "http://purl.oclc.org/ooxml/officeDocument/relationships";
								break;
							case "c":
								strict = "http://schemas.openxmlformats.org/drawingml/2006/chart";
								break;
							}
							if (strict != null) {
								output.writer.writeAttribute(tagName, strict, data, attrNode.value);
							}
							// 未知のプレフィックスの属性は出力しない
							continue;
						}
					} else {
						// Unprefixed names, including a plain "xmlns" entry, are written as
						// ordinary attributes.
						data = attrNode.name;
					}
					output.writer.writeAttribute(data, attrNode.value);
					continue;
				}
			}

			// Shortcut for a numeric cell: writes the formula child if present, then <v> with
			// vValue, and closes the cell. childNodeList is then not written for this cell.
			if (this.mainNodeList.size() == 0 && this instanceof CT_c) {
				CT_c cell = (CT_c)this;
				if (cell.f != null) cell.f.setElementData(output, null);
				if (cell.vMode == 1) {
					output.writer.writeStartElement(nameSpace, "v");
					output.writer.writeCharacters(String.valueOf(cell.vValue));
					output.writer.writeEndElement();
					output.writer.writeEndElement();		// 強制的にここで終わる
					return true;
				}
			}
			// Shortcut for a shared string: writes <t> with vValue, adding xml:space="preserve"
			// when vMode is 2, then phoneticPr with fontId vParam, and closes the si.
			if (this.mainNodeList.size() == 0 && this.nodeName.compareTo("si") == 0) {
				CT_si si = (CT_si)this;
				if (si.vMode > 0) {
					output.writer.writeStartElement("", "t", nameSpace);
					if (si.vMode == 2) {
						// The "xml" prefix is passed with an empty namespace URI.
						output.writer.writeAttribute("xml", "", "space", "preserve");
					}
					output.writer.writeCharacters(XlsxShared.getControlString(si.vValue));
					output.writer.writeEndElement();
					output.writer.writeEmptyElement(nameSpace, "phoneticPr");
					output.writer.writeAttribute("fontId", String.valueOf(si.vParam));
					output.writer.writeEndElement();		// 強制的にここで終わる
					return true;
				}
			}

			// Marks where a worksheet's mainNodeList is written, which happens at most once. It
			// goes right after the child named phoneticPr, or after the child whose next entry is
			// dataValidations, printOptions or pageMargins. For example, with children
			// [sheetViews, cols, pageMargins], the sheet data is written after cols. If nothing
			// matches, the worksheet's mainNodeList is not written, because the loop further down
			// skips "worksheet".
			int nodeId = -1;
			for(int i = 0, iMax = this.childNodeList.size(); i < iMax; i++) {
				XlsxBase tmp = (XlsxBase)this.childNodeList.get(i);
				if(tmp.customClass != null) tmp = tmp.customClass;
				// Flagged children with no main items are left out of the output.
				if((tmp.baseExtendFlags & BASEFLAG_NoExportByCountZero) != 0) {
					if(tmp.getMainChildCount() == 0) {
						continue;
					}
				}
				if (!tmp.setDefaultElementData(output, nameSpace)) return false;

				if (this.mainNodeList.size() > 0 && this.nodeName.compareTo("worksheet") == 0 && nodeId == -1) {
					// On the last child, Math.min makes the "next" lookup check that same child.
					// The next entry's own nodeName is compared here, and it stays null for
					// placeholders created without a reader.
					if (tmp.nodeName.compareTo("phoneticPr") == 0
						|| (((XlsxBase)this.childNodeList.get(Math.min(i + 1, iMax - 1))).nodeName != null
							&&
							(
								((XlsxBase)this.childNodeList.get(Math.min(i + 1, iMax - 1))).nodeName.compareTo("dataValidations") == 0
								||
								((XlsxBase)this.childNodeList.get(Math.min(i + 1, iMax - 1))).nodeName.compareTo("printOptions") == 0
								||
								((XlsxBase)this.childNodeList.get(Math.min(i + 1, iMax - 1))).nodeName.compareTo("pageMargins") == 0
							)
						)
					) {
						nodeId = i;
						for(int m = 0; m < this.mainNodeList.size(); m++) {
							XlsxBase tmp2 = (XlsxBase)this.mainNodeList.get(m);
							if (!tmp2.setElementData(output, nameSpace)) return false;
						}
					}
				}
			}

			// Elements other than worksheet write their main items after all childNodeList
			// entries.
			int mainSize;
			if((mainSize = this.mainNodeList.size()) > 0) {
				if(this.nodeName.compareTo("worksheet") != 0) {
					for(int i = 0; i < mainSize; i++) {
						XlsxBase tmp = (XlsxBase)this.mainNodeList.get(i);
						if (!tmp.setElementData(output, nameSpace)) return false;
					}
				}
			}
			// Text of "t" elements, and of "v" under "c", passes through
			// XlsxShared.getControlString; other text goes to writeCharacters unchanged.
			if (this.nodeValue != null && this.nodeValue.length() != 0) {
				if (this.nodeName.compareTo("t") == 0 || (this.nodeName.compareTo("v") == 0 && this.parent != null && this.parent.nodeName.compareTo("c") == 0)) {
					output.writer.writeCharacters(XlsxShared.getControlString(this.nodeValue));
				} else {
					output.writer.writeCharacters(this.nodeValue);
				}
			} else {
				if (mainSize == 0 && this instanceof CT_c) {
					CT_c cell = (CT_c)this;
					if(cell.vMode == 1) {
						output.writer.writeStartElement(nameSpace, "v");
						output.writer.writeCharacters(String.valueOf(cell.vValue));
						output.writer.writeEndElement();
					}
				}
				// Writes shared strings from the CS_sst list, starting at index mainSize. With
				// mainSize 3 and 5 items, only items 3 and 4 are written here.
				if (this.nodeName.compareTo("sst") == 0) {
					CT_sst sst = (CT_sst)this;
					CS_sst item = sst.sst;
					for(int i = mainSize, iMax = item.mainNodeList.size(); i < iMax; i++) {
						XlsxStr str = (XlsxStr)item.mainNodeList.get(i);
						String Data = str.s;
						int dataLen = Data.length();
						output.writer.writeStartElement(nameSpace, "si");
						output.writer.writeStartElement(nameSpace, "t");
						// A first or last character in the range 1..0x20 (space, tab, newline and
						// other control characters) needs xml:space="preserve". For example, "
						// abc" gets it and "abc" does not.
						if ((dataLen > 0 && Data.charAt(0) > 0 && Data.charAt(0) <= 0x20) || (dataLen > 0 && Data.charAt(dataLen - 1) > 0 && Data.charAt(dataLen - 1) <= 0x20)) {
							//前後にスペースがあった場合
							output.writer.writeAttribute("xml", "", "space", "preserve");
						}
						output.writer.writeCharacters(XlsxShared.getControlString(Data));
						output.writer.writeEndElement();
						// Empty strings get no phoneticPr; non-empty ones always get fontId "2".
						if(dataLen > 0) {
							output.writer.writeEmptyElement(nameSpace, "phoneticPr");
							output.writer.writeAttribute("fontId", "2");
						}
						output.writer.writeEndElement();
					}
				}
			}
			// Only a start element needs closing; empty elements are already complete.
			if (flagHaveValue) {
				output.writer.writeEndElement();
			}
		} catch (XMLStreamException ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	} // setDefaultElementData

	public int getMainChildCount() {
		return this.mainNodeList.size();
	}

	/**
	 * A null name keeps the current one.
	 */
	public void setOriginalNodeName(String nodeName) {
		if(nodeName != null) this.nodeName = nodeName;
	}
	/**
	 * The prefix is kept in nodeName, e.g. "xdr:wsDr", so the writer can route the element through
	 * its prefix table.
	 */
	public void setOriginalNodeName(XMLStreamReader reader) {
		if(reader != null) {
			String prefix = reader.getPrefix();
			if(prefix != null && prefix.length() != 0) {
				this.nodeName = String.format("%s:%s", prefix, reader.getLocalName());
			} else {
				this.nodeName = reader.getLocalName();
			}
		}
	}

	/**
	 * The child is registered only as the customClass of an unnamed placeholder in childNodeList.
	 * It is not added to mainNodeList, and no modify flag is set.
	 */
	public XlsxBase createChild(String nodeName) {
		XlsxBase child = new XlsxBase();
		child.setParent(this, nodeName);
		this.appendDefaultNodeList(null, child, -1, false);		// childNodeListにも一応追加
		return child;
	}

	public int addChild(XlsxBase child, int index, ArrayList array) {
		return super.addChild(child, index, (array != null ? array : this.mainNodeList));
	}
	public int sortedAddChild(XlsxBase child, ArrayList array) {
		return super.sortedAddChild(child, (array != null ? array : this.mainNodeList));
	}
	public int childCompare(XlsxBase a, XlsxBase b) {
		return super.childCompare(a, b);
	}

	/**
	 * Fails when the range runs past the main list or index is negative. Each child is disposed,
	 * then index is removed length times, because later items shift down. For example, index 2 and
	 * length 3 remove the original items 2, 3 and 4. A length of 0 returns true and changes
	 * nothing.
	 */
	public boolean removeChild(int index, int length) {
		if(index < 0 || (index + length) > this.getMainChildCount()) return false;
		if (length > 0) {
			for(int i = 0; i < length; i++) {
				XlsxBase child = (XlsxBase)this.mainNodeList.get(index + i);
				child.dispose();
			}
			for(int i = 0; i < length; i++) {
				this.mainNodeList.remove(index);
			}
		}
		return true;
	}

	/**
	 * An out-of-range index returns false instead of throwing.
	 */
	public boolean isSameKey(XlsxBase key, int index) {
		if(index < 0 || index >= this.getMainChildCount()) return false;
		if(this.childCompare(key, (XlsxBase)this.mainNodeList.get(index)) == 0) return true;
		return false;
	}

	/**
	 * A null array searches mainNodeList.
	 */
	public int binarySearch(XlsxBase key, SearchMode mode, ArrayList array) {
		return super.binarySearch(key, mode, (array != null ? array : this.mainNodeList));
	}

	/**
	 * Attributes are copied by name and value. Children are copied recursively into plain XlsxBase
	 * objects, and each copied child's parent ends up pointing at the source node, not at this
	 * one. mainNodeList and baseExtendFlags are not copied, parent and customClass are shared
	 * references, and entries are appended to whatever the lists already hold.
	 */
	public void copy(XlsxBase src) {
		this.modify = src.modify;
		this.nodeName = src.nodeName;
		this.nodeValue = src.nodeValue;
		this.parent = src.parent;
		this.customClass = src.customClass;
		for(int i = 0, iMax = src.attributeList.size(); i < iMax; i++) {
			XlsxBaseAttr attr = new XlsxBaseAttr();
			attr.name = ((XlsxBaseAttr)src.attributeList.get(i)).name;
			attr.value = ((XlsxBaseAttr)src.attributeList.get(i)).value;
			this.attributeList.add(attr);
		}
		for(int i = 0, iMax = src.childNodeList.size(); i < iMax; i++) {
			XlsxBase cpyCls = new XlsxBase();
			cpyCls.copy((XlsxBase)src.childNodeList.get(i));
			this.childNodeList.add(cpyCls);
		}
	}

	/**
	 * Returns null for a null color. Otherwise it builds a CT_color named nodeName, or "color" by
	 * default, calls its keyToTag, registers it through a placeholder, and marks this node and its
	 * ancestors modified.
	 */
	public CT_color createColor(ColorDefine color, String nodeName) {
		if(color == null) return null;

		CT_color child = new CT_color();
		child.setParent(this, (nodeName != null ? nodeName : "color"));
		child.colorDefine = color;
		child.keyToTag();
		this.appendDefaultNodeList(null, child, -1, false);
		this.setModify();
		return child;
	}

	/**
	 * Both ends return null when mainNodeList is empty.
	 */
	public XlsxBase getFirstChild() {
		return (this.getMainChildCount() != 0) ? (XlsxBase)this.mainNodeList.get(0) : null;
	}
	public XlsxBase getLastChild() {
		return (this.getMainChildCount() != 0) ? (XlsxBase)this.mainNodeList.get(this.getMainChildCount() - 1) : null;
	}

	/**
	 * Keeps the first child with the given name and deletes further matches only within the same
	 * contiguous run. The scan stops at the first non-matching child after a match. For example,
	 * [a, b, b, b, c, b] with "b" keeps index 1 and removes indexes 2 and 3, giving [a, b, c, b].
	 * Returns null when no child matches; otherwise it marks the node modified, even when nothing
	 * was removed.
	 */
	public XlsxBase keepOnlyOneChild(String nodeName) {
		int length = this.getMainChildCount();
		if (length <= 0) return null;
		XlsxBase tmp = null;
		int matchIndex = -1;
		int deleteCount = 0;
		for(int i = 0; i < length; i++) {
			XlsxBase child = (XlsxBase)this.mainNodeList.get(i);
			if(child != null && child.nodeName != null && child.nodeName.compareTo(nodeName) == 0) {
				if (tmp == null) {
					tmp = child;
				} else {
					if (matchIndex == -1) matchIndex = i;
					deleteCount++;
				}
			} else {
				if (tmp != null) {
					break;
				}
			}
		}
		if (tmp != null) {		// 存在してるなら他を削除する
			this.setModify();
			if (deleteCount != 0) {
				this.removeChild(matchIndex, deleteCount);
			}
		} else {		// 存在してないので何も返さない
			return null;
		}
		return tmp;
	}

	// [%APPENDDEFAULTCHILDNODELIST_MACRO]
	protected boolean appendDefaultChildNodeList(XMLStreamReader reader) {
		// Reads namespaces and attributes the same way as getElementData, but also keeps the
		// element's text.
		int attrCount = reader.getNamespaceCount();
		for(int i = 0; i < attrCount; i++) {
			String tag = "xmlns";
			String prefix = reader.getNamespacePrefix(i);
			if(prefix != null && !prefix.equals("")) {
				tag += ":" + prefix;
			}
			String value = reader.getNamespaceURI(i);
			this.learnAttribute(tag, value, null, false, -1);
		}
		attrCount = reader.getAttributeCount();
		for(int i = 0; i < attrCount; i++) {
			String tag = reader.getAttributeLocalName(i);
			String prefix = reader.getAttributePrefix(i);
			if(prefix != null && !prefix.equals("")) {
				tag = String.format("%s:%s", prefix, tag);
			}
			String value = reader.getAttributeValue(i);
			this.learnAttribute(tag, value, null, false, -1);
		}

		// Text from every text event directly inside this element is concatenated, and child
		// elements are parsed recursively. nodeValue is always overwritten, even with an empty
		// string when there is no text.
		int id = 0;
		String value = "";
		try {
			StringBuilder sb = new StringBuilder();
			id = reader.next();
			while(reader.hasNext()) {
				if(id == XMLStreamConstants.END_ELEMENT) break;
				else if (reader.hasText()) {
					sb.append(reader.getText());
				}
				else if(id == XMLStreamConstants.START_ELEMENT) {
					this.appendDefaultNodeList(reader, null, -1, false);;
				}
				id = reader.next();
			}
			value = sb.toString();
			this.nodeValue = value;
		} catch (XMLStreamException ex) {
			return false;
		}

		return true;
	} // appendDefaultChildNodeList

	// As [%GETELEMENTDATA_MACRO_CHILD_NODE]
	protected void GET_ELEMNTDATA_MACRO_CHILD_NODE(Object obj, XMLStreamReader reader) {
		((XlsxBase)obj).setParent(this, null);
		((XlsxBase)obj).getElementData(reader);
		// The typed object parses its whole element first; only then is a placeholder appended to
		// childNodeList, so the reader has already passed the child's END_ELEMENT.
		this.appendDefaultNodeList(reader, (XlsxBase)obj, -1, false);
	}
	// As [%GETELEMENTDATA_MACRO_CHILD_NODE_WITH_VALUE]
	protected void GET_ELEMNTDATA_MACRO_CHILD_NODE_WITH_VALUE(Object obj, XMLStreamReader reader) {
		((XlsxBase)obj).setParent(this, null);
		((XlsxBase)obj).getElementData(reader);
		// Same steps as the single-node variant above.
		this.appendDefaultNodeList(reader, (XlsxBase)obj, -1, false);
	}
	// As [%GETELEMENTDATA_MACRO_CHILD_ARRAY]
	protected void GET_ELEMNTDATA_MACRO_CHILD_ARRAY(Object obj, XMLStreamReader reader) {
		((XlsxBase)obj).setParent(this, null);
		((XlsxBase)obj).getElementData(reader);
		// Appended unsorted and without a placeholder, so the node is written only through the
		// mainNodeList loops.
		this.mainNodeList.add((XlsxBase)obj);
	}
	// As [%GETELEMENTDATA_MACRO_CHILD_ARRAY_WITH_VALUE]
	protected void GET_ELEMNTDATA_MACRO_CHILD_ARRAY_WITH_VALUE(Object obj, XMLStreamReader reader) {
		((XlsxBase)obj).setParent(this, null);
		((XlsxBase)obj).getElementData(reader);
		this.mainNodeList.add((XlsxBase)obj);
	}
	// As [%GETELEMENTDATA_MACRO_ATTRIBUTES]
	protected void GET_ELEMNTDATA_MACRO_ATTRIBUTES(XlsxBaseAttr mem, XMLStreamReader reader, int idx) {
		// The attribute at idx is named with its prefix. mem.value first holds that name, and
		// learnAttribute then replaces it with the attribute value unless that value is null.
		String tag = reader.getAttributeLocalName(idx);
		String prefix = reader.getAttributePrefix(idx);
		if(prefix != null && !prefix.equals("")) {
			tag = String.format("%s:%s", prefix, tag);
		}
		mem.value = tag;
		this.learnAttribute(tag, reader.getAttributeValue(idx), mem, false, -1);
	}

	/**
	 * Removes the first childNodeList entry matching nodeName, comparing the typed name for
	 * placeholders, and then disposes obj. A null obj or no match changes nothing.
	 */
	protected void DELETE_DEFAULT_NODE_TAG(Object obj, String nodeName) {
		if (obj == null) {
			return;
		}
		int index = this.searchDefaultNodeList(nodeName);
		if(index >= 0) {
			this.childNodeList.remove(index);
			((XlsxBase)obj).dispose();
		}
	}


	/**
	 * Routes SortArray's Object-based comparison to the XlsxBase overload.
	 */
	@Override
	public int childCompare(Object a, Object b) {
		return this.childCompare((XlsxBase)a, (XlsxBase)b);
	}
}
