/*
 * Turns a worksheet XML element into typed child objects and lets callers edit column widths,
 * merged cells, page breaks, margins, page setup, print options, header/footer text and the
 * drawing reference. The constructor reads the element at once through getElementData, storing
 * each recognized child in its field and recording every other child in the default node list.
 * Setters that find a child missing create it, give it starting attributes and insert it into the
 * node list at an index taken from searchDefaultNodeList for a neighbouring element. Edits call
 * setModify, and setElementData writes output only when the modify flag is set.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.enums.ErrorNo;
import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.xlsx.XlsxBookData;
import jp.co.renralin.excelcreator.xlsx.XlsxSheetData;
import jp.co.renralin.excelcreator.xlsx.schema.ST_Orientation;
import jp.co.renralin.excelcreator.xlsx.shared.XlsxShared;
import jp.co.renralin.excelcreator.xlsx.xml.XlsxXml;
import jp.co.renralin.excelcreator.xlsx.xml.XmlsEntry;

/**
 * Holds one public field per recognized child element; a null field means that element was neither
 * parsed nor created yet.
 */
public class CT_worksheet extends XlsxBase {

	public CT_sheetData sheetData = null;
	public CT_dimension dimension = null;
	public CT_sheetViews sheetViews = null;
	public CT_sheetFormatPr sheetFormatPr = null;
	public CT_cols cols = null;
	public CT_phoneticPr phoneticPr = null;
	public CT_printOptions printOptions = null;
	public CT_pageMargins pageMargins = null;
	public CT_pageSetup pageSetup = null;
	public CT_headerFooter headerFooter = null;
	public CT_drawing drawing = null;
	public CT_mergeCells mergeCells = null;
	public CT_breaks colBreaks = null;
	public CT_breaks rowBreaks = null;
	public CT_sheetProtection sheetProtection = null;
	public CT_hyperlinks hyperlinks = null;
	public CT_extLst extLst = null;
	public CT_controls controls = null;
	public CT_AlternateContent alternateContent = null;
	public CT_SHEET_autoFilter autoFilter = null;
	public CT_conditionalFormatting conditionalFormatting;
	public CT_dataValidations dataValidations;

	public XlsxBookData xlsxBookData = null;
	public XlsxSheetData xlsxSheetData = null;
	public int ownSheetIndex = -1;
	public int maxShapeId = 0;

	public CT_worksheet(){}

	/**
	 * Sets the parent with a null node name, then parses straight away, so the reader in xmlsEntry
	 * must already be positioned on the worksheet start element.
	 */
	public CT_worksheet(XlsxBase parentObj, XmlsEntry xmlsEntry){
		setParent(parentObj, null);
		getElementData(xmlsEntry);
	}

	/**
	 * Drops the references to the listed child objects so this instance no longer holds them.
	 */
	@Override
	public void dispose() {
		dimension = null;
		sheetViews = null;
		sheetFormatPr = null;
		cols = null;
		phoneticPr = null;
		printOptions = null;
		pageMargins = null;
		pageSetup = null;
		headerFooter = null;
		drawing = null;
		mergeCells = null;
		colBreaks = null;
		rowBreaks = null;
		sheetProtection = null;
		hyperlinks = null;
		extLst = null;
		controls = null;
		alternateContent = null;
		autoFilter = null;
	}

	/**
	 * Returns false on a stream error, leaving any fields parsed before the error in place, and
	 * true once the loop ends.
	 */
	public boolean getElementData(XmlsEntry xmlsEntry) {
	  XMLStreamReader xmlSReader = xmlsEntry.xlsxXml.reader;
	  int event;

	  setOriginalNodeName(xmlSReader);

	  // Namespace declarations are recorded as ordinary attributes: the default namespace as
	  // "xmlns", a prefixed one such as prefix "r" as "xmlns:r".
	  int nameSpaceCount = xmlSReader.getNamespaceCount();
	  for(int i = 0; i < nameSpaceCount; ++i)
	  {
	    String localName = "xmlns";
	    String prefix;
		if((prefix = xmlSReader.getNamespacePrefix(i)) != null){
	      if(!prefix.equals("")){
	        localName = String.format("%s:%s", "xmlns", prefix);
	      }
	    }

	    learnAttribute(localName, xmlSReader.getNamespaceURI(i), null, false, -1);
	  }

	  int attrCount = xmlSReader.getAttributeCount();
	  for(int i = 0; i < attrCount; ++i)
	  {
	    // A prefixed attribute is stored under its qualified name, e.g. prefix "mc" and local name
	    // "Ignorable" become "mc:Ignorable"; an empty or null prefix keeps the bare local name.
	    String localName = xmlSReader.getAttributeLocalName(i);
	    String name;
	    if((name = xmlSReader.getAttributePrefix(i)) != null){
	      if(!name.equals("")){
	        localName = String.format("%s:%s", name, localName);
	      }
	    }

	    learnAttribute(localName, xmlSReader.getAttributeValue(i), null, false, -1);
	  }

	  try {
	    event = xmlSReader.next();
	    // The loop stops at the first END_ELEMENT it meets, so each child handler must leave the
	    // reader on its own child's end tag, or parsing would stop early.
	    while (xmlSReader.hasNext() && event != XMLStreamReader.END_ELEMENT) {
	      if(event == XMLStreamReader.START_ELEMENT){
	        switch(xmlSReader.getLocalName())
	        {
	        case "sheetData":
	          // Unlike the other children, sheetData is built with the entry and this object, and
	          // is then added to the node list with its typed object.
	          sheetData = new CT_sheetData(xmlsEntry, this);
	          appendDefaultNodeList(xmlSReader, sheetData, -1, false);
	          break;

	        case "dimension":
	          GET_ELEMNTDATA_MACRO_CHILD_NODE(dimension = new CT_dimension(), xmlSReader);
	          break;

	        case "sheetViews":
	          GET_ELEMNTDATA_MACRO_CHILD_NODE(sheetViews = new CT_sheetViews(), xmlSReader);
	          break;

	        case "sheetFormatPr":
	          GET_ELEMNTDATA_MACRO_CHILD_NODE(sheetFormatPr = new CT_sheetFormatPr(), xmlSReader);
	          break;

	        case "cols":
	          GET_ELEMNTDATA_MACRO_CHILD_NODE(cols = new CT_cols(), xmlSReader);
	          break;

	        case "conditionalFormatting":
	          // conditionalFormatting may appear several times, so each occurrence goes through
	          // the array macro with a fresh object.
	          GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_conditionalFormatting(), xmlSReader);
	          break;

	        case "phoneticPr":
	          GET_ELEMNTDATA_MACRO_CHILD_NODE(phoneticPr = new CT_phoneticPr(), xmlSReader);
	          break;

	        case "printOptions":
	          GET_ELEMNTDATA_MACRO_CHILD_NODE(printOptions = new CT_printOptions(), xmlSReader);
	          break;

	        case "pageMargins":
	          GET_ELEMNTDATA_MACRO_CHILD_NODE(pageMargins = new CT_pageMargins(), xmlSReader);
	          break;

	        case "pageSetup":
	          GET_ELEMNTDATA_MACRO_CHILD_NODE(pageSetup = new CT_pageSetup(), xmlSReader);
	          break;

	        case "headerFooter":
	          GET_ELEMNTDATA_MACRO_CHILD_NODE(headerFooter = new CT_headerFooter(), xmlSReader);
	          break;

	        case "drawing":
	          GET_ELEMNTDATA_MACRO_CHILD_NODE(drawing = new CT_drawing(), xmlSReader);
	          break;

	        case "mergeCells":
	          GET_ELEMNTDATA_MACRO_CHILD_NODE(mergeCells = new CT_mergeCells(), xmlSReader);
	          break;

	        case "rowBreaks":
	          GET_ELEMNTDATA_MACRO_CHILD_NODE(rowBreaks = new CT_breaks(), xmlSReader);
	          break;

	        case "colBreaks":
	          GET_ELEMNTDATA_MACRO_CHILD_NODE(colBreaks = new CT_breaks(), xmlSReader);
	          break;

	        case "sheetProtection":
	          GET_ELEMNTDATA_MACRO_CHILD_NODE(sheetProtection = new CT_sheetProtection(), xmlSReader);
	          break;

	        case "dataValidations":
	          GET_ELEMNTDATA_MACRO_CHILD_NODE(dataValidations = new CT_dataValidations(), xmlSReader);
	          break;

	        case "hyperlinks":
	          GET_ELEMNTDATA_MACRO_CHILD_NODE(hyperlinks = new CT_hyperlinks(), xmlSReader);
	          break;

	        case "extLst":
	          GET_ELEMNTDATA_MACRO_CHILD_NODE(extLst = new CT_extLst(), xmlSReader);
	          break;

	        case "controls":
	          GET_ELEMNTDATA_MACRO_CHILD_NODE(controls = new CT_controls(), xmlSReader);
	          break;

	        case "mc:AlternateContent":
	        case "AlternateContent":
	          GET_ELEMNTDATA_MACRO_CHILD_NODE(alternateContent = new CT_AlternateContent(), xmlSReader);
	          break;

	        case "autoFilter":
	          GET_ELEMNTDATA_MACRO_CHILD_NODE(autoFilter = new CT_SHEET_autoFilter(), xmlSReader);
	          break;

	        default:
	          // Unrecognized children are recorded in the default node list with no typed object
	          // behind them.
	          appendDefaultNodeList(xmlSReader, null, -1, false);
	          break;
	        }
	      }

	      event = xmlSReader.next();
	    }
	  } catch (XMLStreamException e) {
	    return false;
	  }

	  // Row and column breaks share the CT_breaks type, so this flag is the only thing that marks
	  // the parsed rowBreaks object as holding row breaks.
	  if (rowBreaks != null) {
	    rowBreaks.rowBreakMode = true;
	  }

	  return true;
	}

	/**
	 * When modified, colBreaks, rowBreaks, mergeCells and headerFooter each write their data into
	 * modifyXml first, and the default element data follows.
	 */
	public boolean setElementData(XmlsEntry xmlsEntry, XlsxXml modifyXml, String nodeName) {
		if (!modify)
			return true; // 編集なし。
		if (colBreaks != null) {
			colBreaks.setElementData(modifyXml, nodeName);
		}
		if (rowBreaks != null) {
			rowBreaks.setElementData(modifyXml, nodeName);
		}
		if (mergeCells != null) {
			mergeCells.setElementData(modifyXml, nodeName);
		}
		if (headerFooter != null) {
			headerFooter.setElementData(modifyXml, nodeName);
		}
		return setDefaultElementData(xmlsEntry, modifyXml, nodeName);
	}

	/**
	 * Delegates the lookup to cols and returns null when the sheet has no cols element.
	 */
	public CT_col selectColumn(int minRow) {
		if (cols != null) {
			return cols.selectColumn(minRow);
		}
		return null;
	}

	/**
	 * Creates the cols element on first use, inserting it at the node-list index of sheetData, and
	 * then lets cols create or fetch the column for the key.
	 */
	public CT_col createColumn(ColumnKey key) {
		CT_col target = null;
		if (cols == null) {
			cols = new CT_cols();
			cols.setParent(this, "cols");
			appendDefaultNodeList(null, cols, searchDefaultNodeList("sheetData"), false);
		}
		if (cols != null) {
			target = cols.createColumn(key);
		}
		return target;
	}

	/**
	 * A new mergeCells element starts with count "1" and is inserted at the index of phoneticPr,
	 * or of pageMargins if phoneticPr is absent (index -1 if neither exists); the merge itself is
	 * done by mergeCells.setMergeCell.
	 */
	public boolean setMergeCell(int top, int bottom, int left, int right, boolean bMode, boolean bLeftTop) {
		boolean bRet = false;
		if (mergeCells == null) {
			mergeCells = new CT_mergeCells();
			mergeCells.count = new XlsxBaseAttr();
			mergeCells.setParent(this, "mergeCells");
			mergeCells.count.value = "1";
			mergeCells.learnAttribute("count", null, mergeCells.count, false, -1);
			int nodeIndex = searchDefaultNodeList("phoneticPr");
			if(nodeIndex == -1){
			  nodeIndex = searchDefaultNodeList("pageMargins");
			}
			appendDefaultNodeList(null, mergeCells, nodeIndex, false);
		}
		if( mergeCells!=null ) {
			bRet = mergeCells.setMergeCell(top, bottom, left, right, bMode, bLeftTop);
		}
		return bRet;
	}

	/**
	 * Returns ErrorNo.Internal unless colBreaks.setBreak supplies a result.
	 */
	public ErrorNo setColBreak(int left, boolean bForce) {

		ErrorNo errNo = ErrorNo.Internal;	// 一応エラーにしておく。
		if (colBreaks == null) {
		  // rowBreaks is created first, through setRowBreak with top 0 and bForce false, so that
		  // the new colBreaks can be inserted at the index of rowBreaks.
		  if(rowBreaks == null){
		    // 先に row break を作成する。
		    setRowBreak(0, false);
		  }
			// 新規作成。
			colBreaks = new CT_breaks();
			colBreaks.count = new XlsxBaseAttr();
			colBreaks.manualBreakCount = new XlsxBaseAttr();
			colBreaks.setParent(this, "colBreaks");
			colBreaks.count.value = "1";
	        colBreaks.manualBreakCount.value = "1";
			colBreaks.learnAttribute("count", null, colBreaks.count, false, -1);
			colBreaks.learnAttribute("manualBreakCount", null, colBreaks.manualBreakCount, false, -1);
			appendDefaultNodeList(null, colBreaks, searchDefaultNodeList("rowBreaks"), true);
		}
		if( colBreaks!=null ) {
			errNo = colBreaks.setBreak(left, bForce);
		}


		return errNo;
	}

	/**
	 * Returns ErrorNo.Internal unless rowBreaks.setBreak supplies a result.
	 */
	public ErrorNo setRowBreak(int top, boolean bForce) {

		ErrorNo errNo = ErrorNo.Internal;	// 一応エラーにしておく。
		if (rowBreaks == null) {
			// 新規作成。
			rowBreaks = new CT_breaks();
			rowBreaks.count = new XlsxBaseAttr();
			rowBreaks.manualBreakCount = new XlsxBaseAttr();
			rowBreaks.setParent(this, "rowBreaks");
			// The flag is set at creation, as getElementData does after parsing, so new and parsed
			// row breaks behave alike.
			rowBreaks.rowBreakMode = true;
			rowBreaks.count.value = "1";
	        rowBreaks.manualBreakCount.value = "1";
			rowBreaks.learnAttribute("count", null, rowBreaks.count, false, -1);
			rowBreaks.learnAttribute("manualBreakCount", null, rowBreaks.manualBreakCount, false, -1);
			// The insertion index is taken from the first of colBreaks, cellWatches,
			// ignoredErrors, drawing and legacyDrawing found in the node list, and stays -1 if
			// none is found.
			int nodeIndex = searchDefaultNodeList("colBreaks");
			if(nodeIndex == -1){
			  nodeIndex = searchDefaultNodeList("cellWatches");
			}
			if(nodeIndex == -1){
			  nodeIndex = searchDefaultNodeList("ignoredErrors");
			}
			if(nodeIndex == -1){
			  nodeIndex = searchDefaultNodeList("drawing");
			}
			if(nodeIndex == -1){
			  nodeIndex = searchDefaultNodeList("legacyDrawing");
			}

			appendDefaultNodeList(null, rowBreaks, nodeIndex, false);
		}
		if( rowBreaks!=null ) {
			errNo = rowBreaks.setBreak(top, bForce);
		}


		return errNo;
	}

	/**
	 * Returns true only when the column exists and has a valid width, e.g. width "12.5" with
	 * hidden "1" reports 0.0, while width "12.5" with hidden absent reports 12.5.
	 */
	public boolean getColWidth(int no, RefValue value) {

		CT_col col;
		if (this.cols == null)
			return false;	// 列が無い。
		if(( col = this.cols.selectColumn(no)) == null)
			return false;	// 指定列が無い。
		// A width is reported only when the width attribute is valid. If hidden is also set to
		// true or 1, 0 is reported instead of the stored width.
		if (XlsxBaseAttr.isValid(col.width)) {
			    if (XlsxBaseAttr.isValid(col.hidden) && ("1".equals(col.hidden.value) || "true".equals(col.hidden.value))) {
			    	value.value = 0D;	// 非表示の場合は、0
			    } else {
			    	value.value = Double.parseDouble(col.width.value);
			    }
			    return true;
		}

		return false;
	}

	/**
	 * Rejects a negative width and a column number outside 0 to XLSX_MAX_COLUMN inclusive, then
	 * asks createColumn for a single-column key whose min and max are both no.
	 */
	public boolean setColWidth(int no, double width) {

		if (width < 0)
			return false;
		if (no < 0 || no > XlsxShared.XLSX_MAX_COLUMN)
			return false;	// エラー

		CT_col col;
		ColumnKey key = new ColumnKey();
		key.min = no;
		key.max = no;
		key.width = width;
		if (( col = createColumn(key)) == null)
			return false;	// 作成失敗

		return true;
	}

	/**
	 * Returns -1 when there are no columns, the column is missing or it has no style attribute, 0
	 * when the style value is null or empty, and the parsed number otherwise.
	 */
	public int getColXfNo(int no) {

		CT_col col;
		if (this.cols == null)
			return -1;	// 列が無い。
		if(( col = this.cols.selectColumn(no)) == null)
			return -1;	// 指定列が無い。
		if (col.style == null)
			return -1;
		else if (col.style.value == null || col.style.value.length()==0) {
			return 0;
		} else {
			return Integer.parseInt(col.style.value);
		}
	}

	/**
	 * A negative argument leaves that margin's current value, and a margin still without a value
	 * gets its fixed default. For example, on a new element, setPageMargins(0.5, -1, -1, -1, -1,
	 * -1) gives left "0.5" and right "0.7874".
	 */
	public boolean setPageMargins(double left, double right, double top, double bottom, double head, double foot) {

		if (this.pageMargins == null) {
			// 新規作成。
			this.pageMargins = new CT_pageMargins();
			this.pageMargins.setParent(this, "pageMargins");
			appendDefaultNodeList(null, pageMargins, searchDefaultNodeList("phoneticPr"), true);
		}
		if(pageMargins.left == null)pageMargins.left = new XlsxBaseAttr();
		if(pageMargins.right == null)pageMargins.right = new XlsxBaseAttr();
		if(pageMargins.top == null)pageMargins.top = new XlsxBaseAttr();
		if(pageMargins.bottom == null)pageMargins.bottom = new XlsxBaseAttr();
		if(pageMargins.header == null)pageMargins.header = new XlsxBaseAttr();
		if(pageMargins.footer == null)pageMargins.footer = new XlsxBaseAttr();


		// 負の値は変更しない。
		if(left >=0)pageMargins.left.value = String.valueOf(left);
		if(right >=0)pageMargins.right.value = String.valueOf(right);
		if(top >= 0)pageMargins.top.value = String.valueOf(top);
		if(bottom >= 0)pageMargins.bottom.value = String.valueOf(bottom);
		if(head >=0)pageMargins.header.value = String.valueOf(head);
		if(foot>=0)pageMargins.footer.value = String.valueOf(foot);

		// 値未定義の場合はデフォルト値。
		if(pageMargins.left.value == null)pageMargins.left.value = "0.7874";
		if(pageMargins.right.value == null)pageMargins.right.value = "0.7874";
		if(pageMargins.top.value == null)pageMargins.top.value = "0.98425";
		if(pageMargins.bottom.value == null)pageMargins.bottom.value = "0.98425";
		if(pageMargins.header.value == null)pageMargins.header.value = "0.3";
		if(pageMargins.footer.value == null)pageMargins.footer.value = "0.3";

		// 属性リストを全部削除してから登録し直す。
		int casize = pageMargins.attributeList.size();
		for(int casix = 0; casix < casize; casix++)
		  pageMargins.attributeList.set(casix, null);
		pageMargins.attributeList.clear();

		pageMargins.learnAttribute("left", null, pageMargins.left, false, -1);
		pageMargins.learnAttribute("right", null, pageMargins.right, false, -1);
		pageMargins.learnAttribute("top", null, pageMargins.top, false, -1);
		pageMargins.learnAttribute("bottom", null, pageMargins.bottom, false, -1);
		pageMargins.learnAttribute("header", null, pageMargins.header, false, -1);
		pageMargins.learnAttribute("footer", null, pageMargins.footer, false, -1);

		setModify();

		return true;
	}

	/**
	 * Fills only the outputs whose attribute is valid; the others keep whatever the caller passed
	 * in, and the method returns false only when there is no pageMargins element.
	 */
	public boolean getPageMargins(RefValue left, RefValue right, RefValue top, RefValue bottom, RefValue head,
			RefValue foot) {
		
		if ((this.pageMargins) == null)
			return false;

		if (XlsxBaseAttr.isValid(pageMargins.left))
			left.value = Double.parseDouble(pageMargins.left.value);
		if (XlsxBaseAttr.isValid(pageMargins.right))
			right.value = Double.parseDouble(pageMargins.right.value);
		if (XlsxBaseAttr.isValid(pageMargins.top))
			top.value = Double.parseDouble(pageMargins.top.value);
		if (XlsxBaseAttr.isValid(pageMargins.bottom))
			bottom.value = Double.parseDouble(pageMargins.bottom.value);
		if (XlsxBaseAttr.isValid(pageMargins.header))
			head.value = Double.parseDouble(pageMargins.header.value);
		if (XlsxBaseAttr.isValid(pageMargins.footer))
			foot.value = Double.parseDouble(pageMargins.footer.value);
			
		return true;
	}

	/**
	 * Negative arguments leave the current values. A non-negative order maps 0 to "" and any other
	 * number to "overThenDown", and orientation is mapped through ST_Orientation.getName. Unlike
	 * setPageMargins, the attribute list is not emptied before the attributes are learned.
	 */
	public boolean setPageSetup(int paper, int zoom, int portrait, int order) {
		if (this.pageSetup == null) {
			// 新規作成。
			this.pageSetup = new CT_pageSetup();
			this.pageSetup.setParent(this, "pageSetup");
	        appendDefaultNodeList(null, pageSetup, searchDefaultNodeList("pageMargins"), true);
		}
		if(pageSetup.paperSize == null)pageSetup.paperSize = new XlsxBaseAttr();
		if(pageSetup.scale == null)pageSetup.scale = new XlsxBaseAttr();
		if(pageSetup.orientation == null)pageSetup.orientation = new XlsxBaseAttr();
		if(pageSetup.pageOrder == null)pageSetup.pageOrder = new XlsxBaseAttr();
		if(pageSetup.r_id == null)pageSetup.r_id = new XlsxBaseAttr();

		if(paper>=0)pageSetup.paperSize.value = String.valueOf(paper);
		if(zoom>=0)pageSetup.scale.value = String.valueOf(zoom);

		if(portrait>=0)pageSetup.orientation.value = ST_Orientation.getName(portrait);
		if(order>=0)pageSetup.pageOrder.value = order!=0 ? "overThenDown" : "";
		// 値未定義の場合はデフォルト値。
		if(pageSetup.paperSize.value == null)pageSetup.paperSize.value = "9";
		if(pageSetup.pageOrder.value == null)pageSetup.pageOrder.value = "";
		if(pageSetup.scale.value == null)pageSetup.scale.value = "100";
		if(pageSetup.orientation.value == null)pageSetup.orientation.value = "portrait";
		if(pageSetup.r_id.value == null)pageSetup.r_id.value = "";

		pageSetup.learnAttribute("paperSize", null, pageSetup.paperSize, true, -1);
		pageSetup.learnAttribute("pageOrder", null, pageSetup.pageOrder, true, -1);
		pageSetup.learnAttribute("scale", null, pageSetup.scale, true, -1);
		pageSetup.learnAttribute("orientation", null, pageSetup.orientation, true, -1);
		pageSetup.learnAttribute("r:id", null, pageSetup.r_id, true, -1);		
				
		setModify();

		return true;
	}

	/**
	 * The outputs are reset to -1, -1, -1 and 0 first, so a missing pageSetup or attribute leaves
	 * those values for the caller to test.
	 */
	public boolean getPageSetup(
	        RefValue paper,
	        RefValue zoom,
	        RefValue portrait,
	        RefValue order
	) {
		paper.value = -1;
		zoom.value = -1;
		portrait.value = -1;
		order.value = 0;

		if (pageSetup == null)	return false;

		if (XlsxBaseAttr.isValid(pageSetup.paperSize))
			paper.value = Integer.parseInt(pageSetup.paperSize.value);
		if (XlsxBaseAttr.isValid(pageSetup.scale))
			zoom.value = Integer.parseInt(pageSetup.scale.value);
		if (XlsxBaseAttr.isValid(pageSetup.orientation))
			portrait.value = ST_Orientation.getIndex(pageSetup.orientation.value);

		order.value = 0;
		// order becomes 1 only for exactly "overThenDown"; any other value, including "", gives 0.
		if (XlsxBaseAttr.isValid(pageSetup.pageOrder) && pageSetup.pageOrder.value.compareTo("overThenDown") == 0)
			order.value= 1;
			
	    return true;
	}

	/**
	 * Bit 0 of option sets horizontalCentered and bit 1 sets verticalCentered, each to "1" or "".
	 * For example, option 2 gives horizontal "" and vertical "1"; both attributes are rewritten on
	 * every call.
	 */
	public boolean setPrintOptions(int option) {

		if (this.printOptions == null) {
			// 新規作成。
			this.printOptions = new CT_printOptions();
			this.printOptions.setParent(this, "printOptions");
			appendDefaultNodeList(null, printOptions, searchDefaultNodeList("pageMargins"), false);
		}
		if(printOptions.horizontalCentered == null)printOptions.horizontalCentered = new XlsxBaseAttr();
		if(printOptions.verticalCentered== null)printOptions.verticalCentered = new XlsxBaseAttr();

		printOptions.horizontalCentered.value = (option & 0x1) !=0 ? "1" : "";
		printOptions.verticalCentered.value = (option & 0x2) != 0 ? "1" : "";


		printOptions.learnAttribute("horizontalCentered", null, printOptions.horizontalCentered, true, -1);
		printOptions.learnAttribute("verticalCentered", null, printOptions.verticalCentered, true, -1);
		
		setModify();

		return true;
	}

	/**
	 * Rebuilds the same bit mask that setPrintOptions takes, counting only the value "1" as set,
	 * so a stored "true" reads as 0.
	 */
	public boolean getPrintOptions(RefValue option) {
		option.value = 0;

		if (this.printOptions == null)
			return false;

		if (XlsxBaseAttr.isValid(printOptions.horizontalCentered) && printOptions.horizontalCentered.value.compareTo("1") ==0)
			option.value = (int)(option.value) | 1;
		if (XlsxBaseAttr.isValid(printOptions.verticalCentered) && printOptions.verticalCentered.value.compareTo("1") ==0)
			option.value = (int)(option.value) | 2;

		return true;
	}

	/**
	 * Bit 0 sets differentOddEven and bit 1 sets differentFirst, e.g. option 3 sets both to "1". A
	 * new headerFooter element is inserted at the index of pageSetup, or of pageMargins when
	 * pageSetup is absent.
	 */
	public boolean setHeaderFooterMode(int option) {

		if (this.headerFooter == null) {
			this.headerFooter = new CT_headerFooter();
			this.headerFooter.setParent(this, "headerFooter");
			int nodeIndex = searchDefaultNodeList("pageSetup");
			if (nodeIndex < 0)
			  nodeIndex = searchDefaultNodeList("pageMargins");

			this.appendDefaultNodeList(null, headerFooter, nodeIndex, true);
		}

		if(headerFooter.differentOddEven == null)headerFooter.differentOddEven = new XlsxBaseAttr();
		if(headerFooter.differentFirst == null)headerFooter.differentFirst = new XlsxBaseAttr();

		headerFooter.differentOddEven.value = (option & 0x1) != 0 ? "1" : "";
		headerFooter.differentFirst.value = (option & 0x2) != 0 ? "1" : "";


		headerFooter.learnAttribute("differentOddEven", null, headerFooter.differentOddEven, true, -1);
		headerFooter.learnAttribute("differentFirst", null, headerFooter.differentFirst, true, -1);		
	
		// Only the headerFooter object is marked modified here, not the worksheet itself.
		headerFooter.setModify();
		return true;
	}

	/**
	 * text must be non-empty, since its last character is read. footer picks footer or header, and
	 * type 0, 1 or 2 picks the odd, even or first node; any other type returns false. A missing
	 * headerFooter is first created with mode 0.
	 */
	public boolean setHeaderFooter(String text, boolean footer, int type) {

	    CT_COMMON_HeaderFooter headerFooterNode;
	    String nodeName;
	    boolean preserveSpace = false;

	    char lastChar = text.charAt(text.length() - 1);
	    if (lastChar == ' ' || lastChar == '\n')
	    {
	      preserveSpace = true;
	    }

	    if (headerFooter == null)
	    {
	      setHeaderFooterMode(0);
	    }

	    new CT_COMMON_HeaderFooter();

	    if (footer)
	    {
	      switch (type)
	      {
	      default:
	        return false;
	      case 0:
	        nodeName = "oddFooter";
	        headerFooterNode = headerFooter.oddFooter;
	        break;
	      case 1:
	        nodeName = "evenFooter";
	        headerFooterNode = headerFooter.evenFooter;
	        break;
	      case 2:
	        nodeName = "firstFooter";
	        headerFooterNode = headerFooter.firstFooter;
	        break;
	      }
	    }
	    else
	    {
	      switch (type)
	      {
	      default:
	        return false;
	      case 0:
	        nodeName = "oddHeader";
	        headerFooterNode = headerFooter.oddHeader;
	        break;
	      case 1:
	        nodeName = "evenHeader";
	        headerFooterNode = headerFooter.evenHeader;
	        break;
	      case 2:
	        nodeName = "firstHeader";
	        headerFooterNode = headerFooter.firstHeader;
	        break;
	      }
	    }

	    //ヘッダフッタ追加。
	    if (headerFooterNode == null)
	    {
	      // A missing odd, even or first node is created, appended to the headerFooter node list
	      // at index -1, and stored in the matching field so later calls reuse it.
	      headerFooterNode = new CT_COMMON_HeaderFooter();
	      headerFooterNode.setParent(headerFooter, nodeName);
	      headerFooter.appendDefaultNodeList(null, headerFooterNode, -1, false);
	      //タグを設定。
	      if (footer)
	      {
	        switch (type)
	        {
	        default:
	          return false;
	        case 0:
	          headerFooter.oddFooter = headerFooterNode;
	          break;
	        case 1:
	          headerFooter.evenFooter = headerFooterNode;
	          break;
	        case 2:
	          headerFooter.firstFooter = headerFooterNode;
	          break;
	        }
	      }
	      else
	      {
	        switch (type)
	        {
	        default:
	          return false;
	        case 0:
	          headerFooter.oddHeader = headerFooterNode;
	          break;
	        case 1:
	          headerFooter.evenHeader = headerFooterNode;
	          break;
	        case 2:
	          headerFooter.firstHeader = headerFooterNode;
	          break;
	        }
	      }
	    }

	    if (preserveSpace)
	    {
	      //末尾がスペースか改行の場合、xml:space="preserve" を付ける。
	      headerFooterNode.removeAttribute("xml:space");
	      headerFooterNode.learnAttribute("xml:space", "preserve", null, true, -1);
	    }
	    else
	    {
	      // Removing xml:space here means that rewriting a text that lacks trailing whitespace
	      // also drops a preserve mark left by an earlier call.
	      headerFooterNode.removeAttribute("xml:space");
	    }

	    // The text replaces any previous node value, and the node is marked modified so that it is
	    // written out.
	    headerFooterNode.nodeValue = text;
	    headerFooterNode.setModify();

	    return true;
	}

	/**
	 * A new drawing element is inserted at the index of the first of legacyDrawing,
	 * legacyDrawingHF, webPublishItems and extLst found in the node list. Its r:id is overwritten
	 * with id on every call.
	 */
	public boolean setDrawing(String id) {
		if (this.drawing == null) {
			this.drawing = new CT_drawing();
			this.drawing.setParent(this, "drawing");
			int nodeIndex = searchDefaultNodeList("legacyDrawing");
			if (nodeIndex == -1)
			  nodeIndex = searchDefaultNodeList("legacyDrawingHF");
			if (nodeIndex == -1)
			  nodeIndex = searchDefaultNodeList("webPublishItems");
			if (nodeIndex == -1)
			  nodeIndex = searchDefaultNodeList("extLst");
			appendDefaultNodeList(null, drawing, nodeIndex, false);
		}

		if(drawing.r_id == null)drawing.r_id = new XlsxBaseAttr();

		drawing.r_id.value = id;
		drawing.learnAttribute("r:id", null, drawing.r_id, false, -1);
		setModify();
			
		return true;
	}
}
