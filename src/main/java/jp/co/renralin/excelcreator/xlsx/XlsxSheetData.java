/*
 * Keeps one worksheet of an xlsx package, with its .rels part and drawing part, and provides the
 * sheet-level edits built on them. These edits cover clip and paste of blocks, rows and columns
 * through the book's shared clip buffer, style changes that resolve to xf indices, moving table
 * and chart references after row or column shifts, and adding pictures, shapes and printer
 * settings. Most work is handed to the parsed CT_worksheet in `worksheet`, while XlsxBookData
 * supplies the shared state: the clip buffer, style tables, package entries, content types and
 * serial counters. Cell walks call start once and then next repeatedly; this moves a cursor held
 * by sheetData, so one walk must not be interleaved with another start. xlsxBookData and xmlsEntry
 * must be set before loadRelationships, and setElementData writes the drawing, the .rels part and
 * the worksheet back into their entries.
 */
package jp.co.renralin.excelcreator.xlsx;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import jp.co.renralin.excelcreator.enums.ErrorNo;
import jp.co.renralin.excelcreator.enums.StreamMode;
import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawTxBody_p;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawTxBody_r;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawValue;
import jp.co.renralin.excelcreator.xlsx.enums.ChangeXfnoMode;
import jp.co.renralin.excelcreator.xlsx.enums.ClipMode;
import jp.co.renralin.excelcreator.xlsx.enums.XlsxCellValueType;
import jp.co.renralin.excelcreator.xlsx.enums.XlsxDrawType;
import jp.co.renralin.excelcreator.xlsx.enums.XlsxRelationType;
import jp.co.renralin.excelcreator.xlsx.shared.FormulaCtrl;
import jp.co.renralin.excelcreator.xlsx.shared.InternalFileName;
import jp.co.renralin.excelcreator.xlsx.shared.RectArea;
import jp.co.renralin.excelcreator.xlsx.shared.XlsxShared;
import jp.co.renralin.excelcreator.xlsx.tags.AlignmentKey;
import jp.co.renralin.excelcreator.xlsx.tags.BorderDefine;
import jp.co.renralin.excelcreator.xlsx.tags.BorderKey;
import jp.co.renralin.excelcreator.xlsx.tags.CT_AlternateContent;
import jp.co.renralin.excelcreator.xlsx.tags.CT_Choice;
import jp.co.renralin.excelcreator.xlsx.tags.CT_Relationship;
import jp.co.renralin.excelcreator.xlsx.tags.CT_Relationships;
import jp.co.renralin.excelcreator.xlsx.tags.CT_SHEET_ext;
import jp.co.renralin.excelcreator.xlsx.tags.CT_border;
import jp.co.renralin.excelcreator.xlsx.tags.CT_brk;
import jp.co.renralin.excelcreator.xlsx.tags.CT_c;
import jp.co.renralin.excelcreator.xlsx.tags.CT_cNvPr;
import jp.co.renralin.excelcreator.xlsx.tags.CT_cellStyle;
import jp.co.renralin.excelcreator.xlsx.tags.CT_col;
import jp.co.renralin.excelcreator.xlsx.tags.CT_compatExt;
import jp.co.renralin.excelcreator.xlsx.tags.CT_conditionalFormatting;
import jp.co.renralin.excelcreator.xlsx.tags.CT_dataValidation;
import jp.co.renralin.excelcreator.xlsx.tags.CT_f;
import jp.co.renralin.excelcreator.xlsx.tags.CT_headerFooter;
import jp.co.renralin.excelcreator.xlsx.tags.CT_hyperlink;
import jp.co.renralin.excelcreator.xlsx.tags.CT_idmap;
import jp.co.renralin.excelcreator.xlsx.tags.CT_mergeCell;
import jp.co.renralin.excelcreator.xlsx.tags.CT_numFmt;
import jp.co.renralin.excelcreator.xlsx.tags.CT_row;
import jp.co.renralin.excelcreator.xlsx.tags.CT_shape;
import jp.co.renralin.excelcreator.xlsx.tags.CT_sheet;
import jp.co.renralin.excelcreator.xlsx.tags.CT_sheetData;
import jp.co.renralin.excelcreator.xlsx.tags.CT_sheetView;
import jp.co.renralin.excelcreator.xlsx.tags.CT_table;
import jp.co.renralin.excelcreator.xlsx.tags.CT_tableColumn;
import jp.co.renralin.excelcreator.xlsx.tags.CT_twoCellAnchor;
import jp.co.renralin.excelcreator.xlsx.tags.CT_txBody;
import jp.co.renralin.excelcreator.xlsx.tags.CT_worksheet;
import jp.co.renralin.excelcreator.xlsx.tags.CT_wsDr;
import jp.co.renralin.excelcreator.xlsx.tags.CT_xf;
import jp.co.renralin.excelcreator.xlsx.tags.CT_xml;
import jp.co.renralin.excelcreator.xlsx.tags.CellStyleKey;
import jp.co.renralin.excelcreator.xlsx.tags.ColumnKey;
import jp.co.renralin.excelcreator.xlsx.tags.DrawParam;
import jp.co.renralin.excelcreator.xlsx.tags.FillKey;
import jp.co.renralin.excelcreator.xlsx.tags.FontKey;
import jp.co.renralin.excelcreator.xlsx.tags.NumFmtKey;
import jp.co.renralin.excelcreator.xlsx.tags.ProtectionKey;
import jp.co.renralin.excelcreator.xlsx.tags.XFKey;
import jp.co.renralin.excelcreator.xlsx.tags.XlsxBase;
import jp.co.renralin.excelcreator.xlsx.tags.XlsxBaseAttr;
import jp.co.renralin.excelcreator.xlsx.tags.XlsxBaseDraw;
import jp.co.renralin.excelcreator.xlsx.tags.XlsxCellValue;
import jp.co.renralin.excelcreator.xlsx.xml.DirectChangeChart;
import jp.co.renralin.excelcreator.xlsx.xml.XmlsEntry;

public class XlsxSheetData {
	
	/**
	 * Owning workbook; the clip buffer, style lookups, entry search and serial numbers all come
	 * from here, so it must be set before loadRelationships or any edit.
	 */
	public XlsxBookData xlsxBookData = null;
	/**
	 * Parsed worksheet tree; dispose sets it to null, and most methods below dereference it
	 * without a null check.
	 */
	public CT_worksheet worksheet = null;
	/**
	 * The workbook's sheet element for this worksheet; getSheetState reads its state attribute.
	 */
	public CT_sheet sheet = null;
	/**
	 * Drawing part linked from this sheet. loadRelationships, createDrawData, createDrawing or
	 * copyRelationFile fill it, and it stays null while the sheet has no drawing.
	 */
	public XlsxDrawing xlsxDrawing = null;
	public XlsxWriteState xlsxComments = null;
	/**
	 * Package entry of the worksheet XML; its fullName is used to derive the .rels name, and
	 * setElementData writes the worksheet into it.
	 */
	public XmlsEntry xmlsEntry = null;
	/**
	 * Package entry of the sheet's .rels part; null when loadRelationships finds none and until
	 * createRelationFile makes one.
	 */
	public XmlsEntry relsXmlsEntry = null;
	/**
	 * Variable-name definitions that clearVarName collects from keyword cells and text boxes.
	 */
	public XlsxVarName varName = new XlsxVarName();
	public CT_Relationship myOwnRelationship = null;
	/**
	 * Parsed .rels of this sheet; tableModify treats null as no relationships, but several other
	 * methods dereference it directly.
	 */
	public CT_Relationships sheetRelationships = null;
	/**
	 * loadRelationships passes this to getRelationType for every relationship without resetting
	 * it, so flags build up over the whole part; tableModify and copyRelationFile instead reset a
	 * local copy before each call.
	 */
	public RefValue validEntryFlags = new RefValue(0);
	/**
	 * Current sheet name; setSheetName passes it to renameSheet as the old name.
	 */
	public String name = "";
	/**
	 * Passed as the last argument of changeCtrlAddress when blockPaste shifts the formulas of
	 * pasted cells.
	 */
	public boolean isChangeRefSheet = false;
	/**
	 * When true, blockPaste calls setMergeCell over the whole pasted area; setMergeCell also
	 * forwards this flag to the worksheet.
	 */
	public boolean mergeCellAreaCheckMode = true;
	
	public XlsxSheetData() {}
	
	/**
	 * Only parses the worksheet; the xmlsEntry field is not set here, so the caller assigns it
	 * before calling loadRelationships or setElementData.
	 */
	public XlsxSheetData(XmlsEntry xmlsEntry) {
	
		getElementData(xmlsEntry);
	}
	
	/**
	 * Releases the worksheet tree and drops the drawing, comments and relationship references; the
	 * book and entry references are kept.
	 */
	public void dispose() {
		
		if (worksheet != null) {
			worksheet.dispose();
			worksheet = null;
		}
		xlsxDrawing = null;
		xlsxComments = null;
		sheetRelationships = null;
	}

	/**
	 * Replaces any current tree with a fresh parse of the given entry and always reports success.
	 */
	public boolean getElementData(XmlsEntry xmlsEntry) {
		
		worksheet = new CT_worksheet(null, xmlsEntry);
		
		return true;
	}
	
	/**
	 * Writes back in order: drawing, then sheet relationships, then worksheet. The worksheet data
	 * goes into this.xmlsEntry, and only its namespace URI is read from the argument. Returns
	 * false when there is no worksheet, after the first two parts have already been written.
	 */
	public boolean setElementData(XmlsEntry xmlsEntry) {
		
		if (xlsxDrawing != null) {
			xlsxDrawing.setElementData(xlsxDrawing.xmlsEntry, xlsxDrawing.xmlsEntry.xlsxXml, xlsxDrawing.xmlsEntry.xlsxXml.namespaceURI);
		}

		if (relsXmlsEntry != null && sheetRelationships != null) {
			sheetRelationships.setElementData(relsXmlsEntry, relsXmlsEntry.xlsxXml, relsXmlsEntry.xlsxXml.namespaceURI);
		}
		
		if (worksheet != null) {
			return worksheet.setElementData(this.xmlsEntry, this.xmlsEntry.xlsxXml, xmlsEntry.xlsxXml.namespaceURI);
		}
		
		return false;
	}

	/**
	 * Finds the sheet's .rels part from the worksheet entry name and parses it into
	 * sheetRelationships. It links each relationship to its package entry and builds the
	 * XlsxDrawing from the first drawing relationship. Returns false only when no .rels entry
	 * exists; in that case relsXmlsEntry is left null and sheetRelationships keeps its previous
	 * value.
	 */
	public boolean loadRelationships(int curSheetId) {
		
		InternalFileName in;
		String filePath;
		
		// Cleared first so that a sheet without a .rels part ends up with no relationship entry.
		relsXmlsEntry = null;
		
		in = new InternalFileName(xmlsEntry.fullName);
		filePath = in.getRelationsipsFileName();
		
		XmlsEntry relXmlsEntry = xlsxBookData.searchEntry(null, filePath);
		if (relXmlsEntry == null) return false;

		relsXmlsEntry = relXmlsEntry;
		
		sheetRelationships = new CT_Relationships(relsXmlsEntry.xlsxXml.reader, null);
		
		XlsxRelationType xlsxRelationType;
		CT_Relationship xlsxRelationship;
		int xlsxRelationshipCnt = sheetRelationships.getMainChildCount();
		for (int dataCnt = 0; dataCnt < xlsxRelationshipCnt; ++dataCnt) {
			xlsxRelationship = (CT_Relationship) sheetRelationships.mainNodeList.get(dataCnt);
			// Targets are relative to the sheet part; they are converted to the package path form
			// that searchEntry looks up.
			String relativePath = XlsxShared.rootPathConvert(xlsxRelationship.Target.value, false);
			// May be null when the target has no entry in the package.
			xlsxRelationship.xmlsEntry = xlsxBookData.searchEntry(null, relativePath);
			
			xlsxRelationType = xlsxBookData.getRelationType(xlsxRelationship.Type.value, validEntryFlags);
			// Only the first drawing relationship is loaded; once xlsxDrawing is set, later
			// drawing relationships are skipped.
			if (xlsxRelationType == XlsxRelationType.Drawing && xlsxDrawing == null) {
	
				xlsxDrawing = new XlsxDrawing(xlsxRelationship.xmlsEntry.xlsxXml.reader);
				xlsxDrawing.xlsxBookData = xlsxBookData;
				xlsxDrawing.xmlsEntry = xlsxRelationship.xmlsEntry;
				
				// The drawing entry uses the same Strict or Transitional flag as the book.
				xlsxDrawing.xmlsEntry.xlsxXml.isStrict = xlsxBookData.isStrict;
				
				// The drawing's own relationships are loaded before the draw table is built from
				// the anchors.
				xlsxDrawing.loadRelationships();
				xlsxDrawing.loadDrawTableAll();
				
				int drawValueCnt = getDrawCount();
				
				// maxId becomes the highest shape id among the loaded draw values, so
				// createDrawData can hand out the next one; with ids 2, 3 and 5 it ends at 5 and
				// the next shape gets 6.
				xlsxDrawing.maxId = 0;
				for (int drawValueIdx = 0; drawValueIdx < drawValueCnt; ++drawValueIdx) {
					XlsxDrawValue xlsxDrawValue = getDrawValue(drawValueIdx);
					if (xlsxDrawValue == null) continue;
					if (xlsxDrawing.maxId < xlsxDrawValue.id) {
						xlsxDrawing.maxId = xlsxDrawValue.id;
					}
				}
			}
		}
		
		return true;
	}

	/**
	 * A single-cell clip is a 1 by 1 block clip, and it leaves the buffer in Block mode.
	 */
	public boolean cellClip(int sx, int sy) {

		return blockClip(sx, sy, 1, 1);
	}
	
	/**
	 * Same as blockPaste; it only accepts a buffer in Block mode.
	 */
	public boolean cellPaste(int sx, int sy) {

		return blockPaste(sx, sy);
	}
	
	/**
	 * Clips whole rows: first every cell of the rows through blockClip, then a copy of each
	 * existing row element so that row attributes travel with the clip. For example, sy 4 and ycnt
	 * 3 give ey 6 and cover rows 4 to 6.
	 */
	public boolean rowClip(int sy, int ycnt) {

			if (sy < 0 || ycnt <= 0) return false;
			int ey = sy + ycnt - 1;
			// the last row index of a sheet is 1048575
			if (ey > XlsxShared.XLSX_MAX_ROW) return false;

			XlsxClipData clipData = xlsxBookData.clipData;
			// blockClip empties the clip buffer, so it must run before the row copies are added
			// below; its return value is not checked.
			blockClip(0, sy, 16384, ycnt);

			int rowIdx;

			CT_row xlsxRow;
			CT_row xlsxNewRow;

			for (rowIdx = sy; rowIdx <= ey; ++rowIdx) {

				// Rows without a row element have nothing to copy and are skipped, so rowList can
				// be shorter than ycnt.
				if ((xlsxRow = worksheet.sheetData.selectRow(rowIdx, false)) == null) continue;

				xlsxNewRow = new CT_row();
				xlsxNewRow.copy(xlsxRow);
				clipData.rowList.add(xlsxNewRow);
			}

			// Overrides the Block mode set by blockClip, so only rowPaste accepts this clip;
			// cellPaste and blockPaste will refuse it.
			clipData.clipMode = ClipMode.Row;

			return true;
	}

	/**
	 * Pastes a row clip at row sy. It clears the target cells, removes the target row elements,
	 * recreates them from the clipped copies, and then pastes the cells through blockPaste.
	 * Returns false unless the buffer holds a row clip.
	 */
	public boolean rowPaste(int sy) {

			XlsxClipData clipData = xlsxBookData.clipData;
			if (clipData.clipMode != ClipMode.Row) return false;

			int rowIdx;

			int row = 0;

			// Target cells are cleared while the row elements still exist.
			blockClear(0, sy, 16383, clipData.ycnt);

			// Removes the existing row element at each target row, from the last row up to sy.
			for (rowIdx = clipData.ycnt - 1; rowIdx >= 0; --rowIdx) {

					removeRow(rowIdx + sy);
			}

			for (rowIdx = 0; rowIdx < clipData.rowList.size(); ++rowIdx) {

					if (clipData.rowList.get(rowIdx) == null) continue;

					// The row is moved by the same offset as the clip; a row copied from ry 12 of
					// a clip that started at row 10, pasted at 3, lands on 12 - 10 + 3 = 5.
					row = ((CT_row) clipData.rowList.get(rowIdx)).ry;
					row = row - clipData.sy + sy;

					// The clipped row copy is passed as the source for the new row element.
					worksheet.sheetData.createRow(row, (CT_row) clipData.rowList.get(rowIdx));
			}

			// blockPaste only accepts Block mode, so the mode is switched for the call and then
			// restored, which lets the same row clip be pasted again.
			clipData.clipMode = ClipMode.Block;

			boolean stat = blockPaste(0, sy);

			clipData.clipMode = ClipMode.Row;

			return stat;
	}

	public boolean rowInsert(int row, int cnt) {

		return worksheet.sheetData.rowInsert(row, cnt);
	}
	
	public boolean rowDelete(int row, int cnt, boolean isSerial) {

		return worksheet.sheetData.rowDelete(row, cnt, isSerial);
	}
	
	/**
	 * Clips whole columns: all rows of the columns through blockClip, then one ColumnKey per
	 * defined column carrying its style and width. Columns without a col definition add no key.
	 */
	public boolean columnClip(int sx, int xcnt) {

			if (sx < 0 || xcnt <= 0) return false;
			int ex = sx + xcnt - 1;

			int colIdx;

			XlsxClipData clipData = xlsxBookData.clipData;

			// 1048576 rows from row 0 ends at row 1048575, the last row index.
			blockClip(sx, 0, xcnt, 1048576);

			ColumnKey columnKey;
			CT_col column;

			for (colIdx = sx; colIdx <= ex; ++colIdx) {

					// Looks up the col definition that covers this column, if any.
					column = selectColumn(colIdx);

					if (column == null) continue;

					columnKey = new ColumnKey();
					// Each key covers exactly one column, even when the source col element spans a
					// range, so columns can be re-placed one by one on paste.
					columnKey.min = colIdx;
					columnKey.max = colIdx;

					if (XlsxBaseAttr.isValid(column.style)) {
							columnKey.style = Integer.parseInt(column.style.value);
					}
					if (XlsxBaseAttr.isValid(column.width)) {
							columnKey.width = Double.parseDouble(column.width.value);
					}

					clipData.colList.add(columnKey);
			}

			clipData.clipMode = ClipMode.Column;

			return true;
	}

	/**
	 * Pastes a column clip at column sx. Cells go through blockPaste in Block mode, then the
	 * target columns get the clipped width and style definitions. Returns false unless the buffer
	 * holds a column clip; otherwise returns the blockPaste result.
	 */
	public boolean columnPaste(int sx) {

			XlsxClipData clipData = xlsxBookData.clipData;
			if (clipData.clipMode != ClipMode.Column) return false;

			int colIdx;

			// Switched around the blockPaste call and restored straight after, so the column clip
			// stays reusable.
			clipData.clipMode = ClipMode.Block;

			boolean stat = blockPaste(sx, 0);

			clipData.clipMode = ClipMode.Column;

			// A key covering the whole target range, with deleteThisData set, is applied before
			// the clipped keys.
			ColumnKey xlsxNewCol = new ColumnKey();
			xlsxNewCol.min = sx;
			xlsxNewCol.max = sx + clipData.xcnt - 1;
			xlsxNewCol.deleteThisData = true;

			createColumn(xlsxNewCol);

			for (colIdx = 0; colIdx < clipData.colList.size(); ++colIdx) {
					if (clipData.colList.get(colIdx) == null) continue;

					ColumnKey colKey = (ColumnKey) clipData.colList.get(colIdx);
					int orgCol = colKey.min;
					// Shifts the stored column by the paste offset; a key for column 4 from a clip
					// starting at column 2, pasted at 10, applies to column 4 - 2 + 10 = 12.
					colKey.min = orgCol - clipData.sx + sx;
					colKey.max = colKey.min;

					createColumn(colKey);

					// The stored key keeps its original column, so the clip can be pasted again.
					colKey.min = orgCol;
					colKey.max = orgCol;
			}
			return stat;
	}

	public boolean columnInsert(int column, int cnt) {

		return worksheet.sheetData.columnInsert(column, cnt);
	}
	
	public boolean columnDelete(int column, int cnt, boolean isSerial) {

		return worksheet.sheetData.columnDelete(column, cnt, isSerial);
	}

	/**
	 * Moves the references of tables and charts linked from this sheet after a row or column
	 * shift. xadd1 or yadd1 is where the shift happens, and xnoadd1 or ynoadd1 is how many:
	 * positive for an insert, negative for a delete. Chart parts reached through the drawing's
	 * relationships are updated in place. Each table part is parsed again, its ref and autoFilter
	 * ref are moved, its column list is kept in step on column changes, and the table is removed
	 * from the package when its range disappears. Always returns true.
	 */
	public boolean tableModify(int xadd1, int xnoadd1, int yadd1, int ynoadd1) {

		int relIdx;
		int relIdx2;
		XlsxBookData xlsxBookData = this.xlsxBookData;
		CT_Relationship relation;
		CT_Relationships relationships = sheetRelationships;
		// A sheet without a .rels part links no table and no drawing.
		int relationCnt = relationships != null ? relationships.getMainChildCount() : 0;
		XlsxRelationType relType1;
		XlsxRelationType relType2;
		RefValue validEntryFlags = new RefValue(0);
		// Walks the relationships from last to first, so removing a deleted table's entry at
		// relIdx does not shift the entries not yet visited.
		for (relIdx = relationCnt - 1; relIdx >= 0; --relIdx) {
			relation = (CT_Relationship) relationships.mainNodeList.get(relIdx);

			// Reset before each lookup so the flags describe only this relationship.
			validEntryFlags.value = 0;
			XlsxDrawing xlsxDrawing = this.xlsxDrawing;
			relType1 = xlsxBookData.getRelationType(relation.Type.value, validEntryFlags);
			if (relType1 == XlsxRelationType.Drawing) {
				// A drawing with no relationships of its own has no charts to move.
				if (xlsxDrawing == null || xlsxDrawing.drawingRelationships == null) continue;

				CT_Relationship relation2;
				CT_Relationships relationships2 = xlsxDrawing.drawingRelationships;
				int relationCnt2 = relationships2.getMainChildCount();
				for (relIdx2 = 0; relIdx2 < relationCnt2; ++relIdx2) {
					relation2 = (CT_Relationship) relationships2.mainNodeList.get(relIdx2);

					String rootPath = XlsxShared.rootPathConvert(relation2.Target.value, false);
					XmlsEntry relXmlsEntry = xlsxBookData.searchEntry(null, rootPath);

					validEntryFlags.value = 0;
					relType2 = xlsxBookData.getRelationType(relation2.Type.value, validEntryFlags);
					// Only chart parts that exist in the package are changed.
					if (relXmlsEntry == null || relType2 != XlsxRelationType.Chart) continue;

					DirectChangeChart directChangeChart = new DirectChangeChart();

					// The count goes into one of two argument slots depending on its sign: an
					// insert passes the count as given, a delete passes its negation in the
					// earlier slot. tableRowDelete(5, 2), for instance, gives ynoadd1 -2 and takes
					// the second call with 2. The changeAddressRef calls below use the same
					// pattern.
					if(ynoadd1 > 0) directChangeChart.changeCtrlAddress(relXmlsEntry, xlsxBookData, worksheet.ownSheetIndex, 0, yadd1, 0, 0, 0, ynoadd1, true);
					if(ynoadd1 < 0) directChangeChart.changeCtrlAddress(relXmlsEntry, xlsxBookData, worksheet.ownSheetIndex, 0, yadd1, 0, -ynoadd1, 0, 0, true);
					if(xnoadd1 > 0) directChangeChart.changeCtrlAddress(relXmlsEntry, xlsxBookData, worksheet.ownSheetIndex, xadd1, 0, 0, 0, xnoadd1, 0, true);
					if(xnoadd1 < 0) directChangeChart.changeCtrlAddress(relXmlsEntry, xlsxBookData, worksheet.ownSheetIndex, xadd1, 0, -xnoadd1, 0, 0, 0, true);
				}
			}

			// Drawing relationships also end up here and are skipped, since only table parts are
			// handled below.
			if (relType1 != XlsxRelationType.Table) continue;

			XmlsEntry xmlsEntry = xlsxBookData.searchEntry(null, XlsxShared.rootPathConvert(relation.Target.value, false));
			if (xmlsEntry == null) continue;

			boolean deleteTable = false;
			byte[] buffer = xmlsEntry.fileData;
			XMLInputFactory factory = XMLInputFactory.newInstance();
			try {
				// A new reader is built over the entry's current bytes so the table is parsed from
				// the start of its XML.
				xmlsEntry.xlsxXml.reader = factory.createXMLStreamReader(new ByteArrayInputStream(buffer));
			} catch (XMLStreamException e) {
				e.printStackTrace();
			}

			xmlsEntry.xlsxXml.attach();
			xmlsEntry.xlsxXml.namespaceURI = xmlsEntry.xlsxXml.reader.getNamespaceURI();

			CT_table tableXML = new CT_table(xmlsEntry.xlsxXml.reader, null);
			boolean modified = false;

			// Corners of the table's ref before any shift; they stay -1 when the ref cannot be
			// parsed. The column-list changes below measure positions from sx and write header
			// text on row sy.
			int sx = -1, sy = -1, ex = -1;
			if (tableXML.reference.value != null) {
				RefValue sxValue = new RefValue(-1);
				RefValue syValue = new RefValue(-1);
				RefValue exValue = new RefValue(-1);
				RefValue eyValue = new RefValue(-1);
				RefValue swValue = new RefValue(-1);
				RefValue ewValue = new RefValue(-1);
				RefValue reference = new RefValue(tableXML.reference.value);
				if (XlsxShared.a1toXYW((String) reference.value, sxValue, syValue, swValue, exValue, eyValue, ewValue) == false) {

					sx = sy = ex = -1;
				} else {
					sx = (Integer) sxValue.value;
					sy = (Integer) syValue.value;
					ex = (Integer) exValue.value;
				}

				// Reset so that a zero count leaves the table untouched.
				int ret = 0;

				if(ynoadd1>0) {
					ret = FormulaCtrl.changeAddressRef(0, yadd1, 0, 0, 0, ynoadd1, reference);
				}
				if(ynoadd1<0) {
					ret = FormulaCtrl.changeAddressRef(0, yadd1, 0, -ynoadd1, 0, 0, reference);
				}

				// A result of 2 is treated as the table range vanishing, and the whole table part
				// is removed further down.
				if (ret == 2) deleteTable = true;

				// A result of 1 means the reference text changed, so the new text is stored and
				// the table is marked for writing back.
				if (ret == 1) {
					tableXML.reference.value = (String) reference.value;
					modified = true;

					if(tableXML.autoFilter!=null && tableXML.autoFilter.reference.value!=null) {
						// The filter range moves from its own ref, not from the table ref changed above.
						reference.value = tableXML.autoFilter.reference.value;
						if (ynoadd1 > 0) {
							FormulaCtrl.changeAddressRef(0, yadd1, 0, 0, 0, ynoadd1, reference);
							tableXML.autoFilter.reference.value = (String) reference.value;
						}
						if (ynoadd1 < 0) {
							FormulaCtrl.changeAddressRef(0, yadd1, 0, -ynoadd1, 0, 0, reference);
							tableXML.autoFilter.reference.value = (String) reference.value;
						}
					}
				}

				// Column pass, with the same result handling as the row pass.
				ret = 0;

				if (xnoadd1 > 0) {
					ret = FormulaCtrl.changeAddressRef(xadd1, 0, 0, 0, xnoadd1, 0, reference);
				}
				if (xnoadd1 < 0){
					ret = FormulaCtrl.changeAddressRef(xadd1, 0, -xnoadd1, 0, 0, 0, reference);
				}

				if (ret == 2) deleteTable = true;

				if (ret == 1) {
					tableXML.reference.value = (String) reference.value;
					modified = true;

					if(tableXML.autoFilter!=null && tableXML.autoFilter.reference.value!=null) {
						// The filter range moves from its own ref, not from the table ref changed above.
						reference.value = tableXML.autoFilter.reference.value;
						if (xnoadd1 > 0) {
							FormulaCtrl.changeAddressRef(xadd1, 0, 0, 0, xnoadd1, 0, reference);
							tableXML.autoFilter.reference.value = (String) reference.value;
						}
						if (xnoadd1 < 0) {
							FormulaCtrl.changeAddressRef(xadd1, 0, -xnoadd1, 0, 0, 0, reference);
							tableXML.autoFilter.reference.value = (String) reference.value;
						}
					}

					// On a column delete, drops the tableColumn entries whose sheet column falls
					// in the deleted span. Entry i sits at sheet column sx + i; for a table at
					// columns 2 to 6, deleting 2 columns at 4 matches entries 2 and 3. Those two
					// are removed and count becomes 3.
					if(tableXML.tableColumns!=null && xnoadd1<0) {
						int tableColsStartIdx = -1;
						int tableColsCnt = 0;
						int curTableColCnt = tableXML.tableColumns.getMainChildCount();
						
						int delCnt = -xnoadd1;
						for(int i=0; i<curTableColCnt; ++i) {
							if(sx + i < xadd1) continue;
							tableXML.tableColumns.mainNodeList.get(i);
							if (sx + i < xadd1 + delCnt) {
								if (tableColsStartIdx < 0) tableColsStartIdx = i;
								tableColsCnt++;
							}
						}
						// Matching entries are contiguous, so one removeChild call with the first
						// index and the count removes them all.
						if(tableColsCnt!=0) {
							tableXML.tableColumns.removeChild(tableColsStartIdx, tableColsCnt);
							tableXML.tableColumns.count.value = String.valueOf( tableXML.tableColumns.getMainChildCount() );
						}
					}
					// Only an insert strictly after the table's first column and no further right
					// than its last column adds tableColumn entries; an insert at or left of the
					// first column only moves the ref.
					if(tableXML.tableColumns!=null && xnoadd1>0 && sx<xadd1 && xadd1<=ex) {
						int curTableColCnt = tableXML.tableColumns.getMainChildCount();
						int maxId = -1;
						CT_tableColumn tableColumn;
						// Finds the highest existing column id so the new ids do not clash.
						for(int i=0; i<curTableColCnt; ++i) {
							tableColumn = (CT_tableColumn) tableXML.tableColumns.mainNodeList.get(i);
							int id = Integer.parseInt(tableColumn.id.value);
							if(id>maxId) maxId = id;
						}
						// Each inserted column gets the next id and a name made from a fixed
						// prefix and that id. With ids 1 to 3 and two columns inserted, the new
						// ids are 4 and 5, placed at positions xadd1 - sx and xadd1 - sx + 1.
						for(int i=0; i<xnoadd1; ++i) {
							tableColumn = new CT_tableColumn();
							tableColumn.setParent(tableXML.tableColumns, "tableColumn");
							maxId++;
							tableColumn.id.value = String.format("%d", maxId);
							tableColumn.name.value = String.format("列%d", maxId);
							// New attributes are registered on the element so they are written out
							// with it.
							tableColumn.learnAttribute("id", null, tableColumn.id, false, -1);
							tableColumn.learnAttribute("name", null, tableColumn.name, false, -1);
							tableXML.tableColumns.addChild(tableColumn, xadd1 - sx + i, null);

							// Writes the same name into the header cell on the table's top row, so
							// the sheet cell matches the tableColumn name.
							writeValue(xadd1 + i, sy, -1, tableColumn.name.value);
						}
						tableXML.tableColumns.count.value = String.valueOf( tableXML.tableColumns.getMainChildCount() );
					}
				}
			}

			// Only a changed table is serialized back into its entry.
			if (modified) {
				tableXML.setElementData(xmlsEntry, xmlsEntry.xlsxXml, xmlsEntry.xlsxXml.namespaceURI);
			}

			// Removing a table drops its content-type override and its relations, empties and
			// removes its package entry, and takes its relationship out of this sheet's list.
			if (deleteTable) {
				xlsxBookData.removeOverride(xmlsEntry.fullName);

				InternalFileName in = new InternalFileName(xmlsEntry.fullName);
				in.getRelationsipsFileName();
				xlsxBookData.deleteRelation(in);

				xmlsEntry.fileData = null;

				xlsxBookData.baseXlsxZip.remove(xmlsEntry);

				relationships.mainNodeList.set(relIdx, null);
				relationships.mainNodeList.remove(relIdx);

				// Marks the sheet relationships so the shortened list is written out.
				relationships.setModify();
			}
		}
		return true;
	}

	/**
	 * Row insert: cnt rows at row, with no column change.
	 */
	public boolean tableRowInsert(int row, int cnt) {

		return tableModify(0, 0, row, cnt);
	}
	
	/**
	 * Row delete passes a negative count, for example cnt 3 becomes -3.
	 */
	public boolean tableRowDelete(int row, int cnt) {

		return tableModify(0, 0, row, -cnt);
	}

	/**
	 * Column insert: cnt columns at column, with no row change.
	 */
	public boolean tableColumnInsert(int column, int cnt) {

		return tableModify(column, cnt, 0, 0);
	}
	
	/**
	 * Column delete passes a negative count, for example tableColumnDelete(3, 2) gives -2.
	 */
	public boolean tableColumnDelete(int column, int cnt) {

		return tableModify(column, -cnt, 0, 0);
	}
	
	/**
	 * Copies a block of cells and its merged areas into the book's clip buffer and sets Block
	 * mode. Rejects negative origins, counts of zero or less, and blocks past the sheet limits. A
	 * shared-formula cell whose group base is not met earlier in the block is stored with its
	 * formula written out in full, so the copy does not depend on a base that stays behind.
	 */
	public boolean blockClip(int sx, int sy, int xcnt, int ycnt) {

		if (sx < 0 || sy < 0 || xcnt <= 0 || ycnt <= 0) return false;
		int maxRow = XlsxShared.XLSX_MAX_ROW;
		int maxColumn = XlsxShared.XLSX_MAX_COLUMN;
		int ex = sx + xcnt - 1;
		int ey = sy + ycnt - 1;
		if (ex > maxColumn || ey > maxRow) return false;

		XlsxClipData clipData = xlsxBookData.clipData;
		// The clip buffer is shared by the whole book, so any earlier clip is dropped here.
		clipData.clear();
		clipData.sheetId = worksheet.ownSheetIndex;
		clipData.sx = sx;
		clipData.sy = sy;
		clipData.xcnt = xcnt;
		clipData.ycnt = ycnt;
		int wsSx = sx;
		int wsSy = sy;

		// The walk starts at the block's top-left cell and goes through existing cells in row
		// order.
		boolean res = start(clipData.sx, clipData.sy);
		
		int maxSharedIndex = worksheet.sheetData.maxSharedIndex;
		// marks shared formula groups whose base cell has been met in the range
		char[] sharedFlags = new char[maxSharedIndex + 1];
		
		while (res) {
			// These starting values are replaced by next with the position of the cell it returns.
			RefValue colValue = new RefValue(wsSx);
			RefValue rowValue = new RefValue(wsSy);
			RefValue rowElement = new RefValue(new CT_row());
			RefValue cell = new RefValue(new CT_c());
			res = next(colValue, rowValue, rowElement, cell);
			if (res == false) break;
			
			wsSx = (Integer) colValue.value;
			wsSy = (Integer) rowValue.value;
			
			// Cells come in row order, so the first cell below the block ends the walk.
			if(wsSy>ey) break;
			// Cells left or right of the block are skipped, but the walk goes on into the next
			// row.
			if(wsSx<clipData.sx || wsSx>ex) continue;

			CT_c clipCell = new CT_c();
			// The copy is taken before any formula expansion, so only the clipped copy is
			// rewritten and the sheet cell stays unchanged.
			clipCell.copy((CT_c) cell.value);
			clipData.blockList.add(clipCell);
			
			// Cells without a formula, and shared indices outside the flag array, need no
			// expansion.
			if(((CT_c) cell.value).f==null || ((CT_c) cell.value).f.internalsi<0|| ((CT_c) cell.value).f.internalsi>maxSharedIndex) continue;
			
			// A cell with rsx >= 0 carries its group's range, the same test expandSharedFormula
			// uses to accept a base.
			if(((CT_c) cell.value).f.rsx>=0) {
				sharedFlags[((CT_c) cell.value).f.internalsi] = 1;
			}
			// A member met before its base, for example when the base lies left of or above the
			// block, is given its own expanded formula.
			if(sharedFlags[((CT_c) cell.value).f.internalsi] != 1) {
				CT_c sharedFormulaBase = xlsxBookData.getSharedFomulaBase(worksheet.ownSheetIndex, ((CT_c) cell.value).f.internalsi);
				
				// When the base's formula is marked modified, its string is flushed and reloaded
				// before its text is copied into the member.
				if(sharedFormulaBase!=null && sharedFormulaBase.f.formulaCtrl.isModify) {
					sharedFormulaBase.f.flashString();
					sharedFormulaBase.f.loadCtrlString();
				}
				
				expandSharedFormula(clipCell, sharedFormulaBase, false);
			}
		}
		int maxMergeCell = getMergeCellCount();
		if (maxMergeCell > 0) {
			int mcIdx;

			int left = clipData.sx;
			int top = clipData.sy;
			int right = clipData.sx + clipData.xcnt - 1;
			int bottom = clipData.sy + clipData.ycnt - 1;
			// Each merged area that overlaps the block is cut down to the block and stored
			// relative to its top-left corner. For a block at (2,3) of 4 by 4, ending at (5,6), a
			// merge (1,4)-(3,8) becomes (2,4)-(3,6), which is stored as (0,1)-(1,3).
			for (mcIdx = 0; mcIdx < maxMergeCell; ++mcIdx) {
				RectArea rectArea = new RectArea();
				getMergeCell(mcIdx, rectArea);

				if (rectArea.ex < left || rectArea.sx > right) continue;
				if (rectArea.ey < top || rectArea.sy > bottom) continue;

				if (rectArea.sx < left) rectArea.sx = left;
				if (rectArea.sy < top) rectArea.sy = top;
				if (rectArea.ex > right) rectArea.ex = right;
				if (rectArea.ey > bottom) rectArea.ey = bottom;

				RectArea mergeCell = new RectArea();
				mergeCell.sx = rectArea.sx - clipData.sx;
				mergeCell.ex = rectArea.ex - clipData.sx;
				mergeCell.sy = rectArea.sy - clipData.sy;
				mergeCell.ey = rectArea.ey - clipData.sy;
				clipData.mergeList.add(mergeCell);
			}
		}
		clipData.clipMode = ClipMode.Block;
		return true;
	}

	/**
	 * Removes every existing cell in the area, after clearing the calc-chain entries for that
	 * area. Cells are first gathered in one start/next walk and only removed once the walk has
	 * ended, last one first. Row elements are kept even when they end up empty, and the method
	 * returns true whether or not any cell was found.
	 */
	public boolean blockClear(int sx, int sy, int xcnt, int ycnt) {

		if (sx < 0 || sy < 0 || xcnt <= 0 || ycnt <= 0) return false;
		int maxRow = XlsxShared.XLSX_MAX_ROW;
		int maxColumn = XlsxShared.XLSX_MAX_COLUMN;
		int ex = sx + xcnt - 1;
		int ey = sy + ycnt - 1;
		if (ex > maxColumn || ey > maxRow) return false;

		int rowIdx;
		int colIdx;

		boolean res = start(sx, sy);

		ArrayList<CT_c> cellLis = new ArrayList<CT_c>();
		RefValue colRef;
		RefValue rowRef;

		xlsxBookData.calcChainClear(worksheet, sx, sy, ex, ey);

		while (res) {
			RefValue rowElement = new RefValue(new CT_row());
			RefValue cellRef = new RefValue(new CT_c());
			colRef = new RefValue(-1);
			rowRef = new RefValue(-1);
			res = next(colRef, rowRef, rowElement, cellRef);
			if (res == false) break;

			colIdx = (Integer) colRef.value;
			rowIdx = (Integer) rowRef.value;

			if(rowIdx>ey) break;
			if(colIdx<sx || colIdx>ex) continue;

			cellLis.add((CT_c) cellRef.value);
		}

		CT_row xlsxOldRow = null;

		for (rowIdx = cellLis.size() - 1; rowIdx >= 0; --rowIdx) {
			CT_c curCell = cellLis.get(rowIdx);
			colIdx = curCell.rx;

			// Consecutive cells usually share a row, so the row element is looked up again only
			// when the row changes.
			if (xlsxOldRow == null || xlsxOldRow.ry != curCell.ry)
			{
				xlsxOldRow = selectSheetRow(curCell.ry, false);
			}

			if (xlsxOldRow == null) continue;

			xlsxOldRow.removeCell(colIdx);
		}
		cellLis.clear();
		return true;
	}

	/**
	 * Writes the clip buffer with its top-left corner at (sx, sy). The target area is cleared and
	 * each clipped cell is copied at the same offset. Formulas in the pasted area are then moved
	 * by that offset, and merged areas are recreated. For example, a clip from (1,1) pasted at
	 * (4,10) puts a cell from (2,3) at (5,12), with diffX 3 and diffY 9. Returns false unless the
	 * buffer is in Block mode and the area fits on the sheet.
	 */
	public boolean blockPaste(int sx, int sy) {

		XlsxClipData clipData = xlsxBookData.clipData;

		if (clipData.clipMode != ClipMode.Block) return false;
		if ((sx + clipData.xcnt - 1) > XlsxShared.XLSX_MAX_COLUMN) return false;
		if ((sy + clipData.ycnt - 1) > XlsxShared.XLSX_MAX_ROW) return false;

		int rowIdx;
		int row = -1;
		int col = -1;
		CT_row ret = null;

		blockClear(sx, sy, clipData.xcnt, clipData.ycnt);

		int loop;
		for (rowIdx = 0; rowIdx < clipData.blockList.size(); ++rowIdx) {

			col = ((CT_c) clipData.blockList.get(rowIdx)).rx - clipData.sx + sx;
			row = ((CT_c) clipData.blockList.get(rowIdx)).ry - clipData.sy + sy;

			// The target row is created when missing, and it is fetched again only when the row
			// changes between consecutive clipped cells.
			if (ret == null || ret.ry != row) {

					ret = selectSheetRow(row, true);
			}
			ret.createCell(col, (CT_c) clipData.blockList.get(rowIdx), true);
		}

		int tmpSX = sx + clipData.xcnt - 1;
		int tmpSY = sy + clipData.ycnt - 1;
		// Second walk, over the pasted area only, to fix formulas now that every cell is in place.
		boolean res = start(sx, sy);
		
		while (res) {
			RefValue newRow = new RefValue(new CT_row());
			RefValue newCell = new RefValue(new CT_c());
			RefValue newCol = new RefValue(col);
			RefValue newRowIndex = new RefValue(row);
			res = next(newCol, newRowIndex, newRow, newCell);
			if (res == false) break;

			row = (Integer) newRowIndex.value;
			col = (Integer) newCol.value;

			if(row>tmpSY) break;
			if(col<sx || col>tmpSX) continue;

			CT_c cell = (CT_c) newCell.value;
			// Only cells that carry a formula need their references moved.
			if(cell==null || cell.f==null) continue;

			int diffX = sx - clipData.sx;
			int diffY = sy - clipData.sy;

			if(cell.f!=null){
				// Shifts the references in the formula text by the paste offset.
				cell.f.loadCtrlString();
				cell.f.changeCtrlAddress(worksheet.ownSheetIndex, 0, 0, 0, 0, diffX, diffY, false, isChangeRefSheet);
			}

			CT_f xlsxCtrlNode = cell.f;
			RefValue xlsxCtrlNodeSx = new RefValue(xlsxCtrlNode.rsx);
			RefValue xlsxCtrlNodeSy = new RefValue(xlsxCtrlNode.rsy);
			RefValue xlsxCtrlNodeEx = new RefValue(xlsxCtrlNode.rex);
			RefValue xlsxCtrlNodeEy = new RefValue(xlsxCtrlNode.rey);

			// An array formula's own ref range moves by the same offset, and the text is rewritten
			// only when the corners actually changed.
			if (XlsxBaseAttr.isValid(cell.f.t) && cell.f.t.value
					.compareTo("array") == 0 && XlsxBaseAttr.isValid(cell.f.reference)) {

				int ctrlNodeModify;
				ctrlNodeModify = FormulaCtrl
						.changeAddressXYW(0, 0, 0, 0, diffX, diffY, xlsxCtrlNodeSx, xlsxCtrlNodeSy, 3, xlsxCtrlNodeEx, xlsxCtrlNodeEy, 3, false);

				xlsxCtrlNode.rsx = (Integer) xlsxCtrlNodeSx.value;
				xlsxCtrlNode.rsy = (Integer) xlsxCtrlNodeSy.value;
				xlsxCtrlNode.rex = (Integer) xlsxCtrlNodeEx.value;
				xlsxCtrlNode.rey = (Integer) xlsxCtrlNodeEy.value;

				if (ctrlNodeModify != 0) xlsxCtrlNode.reference.value = XlsxShared
						.setRefAddress(xlsxCtrlNode.rsx, xlsxCtrlNode.rsy, xlsxCtrlNode.rex, xlsxCtrlNode.rey);
			} else if (XlsxBaseAttr.isValid(cell.f.si) && XlsxBaseAttr
					.isValid(cell.f.reference)) {

				// A pasted shared-formula base gets a new shared index one above the sheet's
				// current maximum, so it does not join the source group. With maxSharedIndex 7,
				// the pasted group becomes si "8".
				int oldSharedIndex = cell.f.internalsi;
				
				// A cell's parent is its row, whose parent is the sheet data that owns the
				// shared-index counter.
				CT_sheetData xlsxSheetData = (CT_sheetData) cell.parent.parent;
				xlsxSheetData.maxSharedIndex = xlsxSheetData.maxSharedIndex+1;
				cell.f.internalsi = xlsxSheetData.maxSharedIndex;
				cell.f.si.value = String.valueOf( cell.f.internalsi);

				int ctrlNodeModify;
				ctrlNodeModify = FormulaCtrl
						.changeAddressXYW(0, 0, 0, 0, diffX, diffY, xlsxCtrlNodeSx, xlsxCtrlNodeSy, 3, xlsxCtrlNodeEx, xlsxCtrlNodeEy, 3, false);

				xlsxCtrlNode.rsx = (Integer) xlsxCtrlNodeSx.value;
				xlsxCtrlNode.rsy = (Integer) xlsxCtrlNodeSy.value;
				xlsxCtrlNode.rex = (Integer) xlsxCtrlNodeEx.value;
				xlsxCtrlNode.rey = (Integer) xlsxCtrlNodeEy.value;

				if (ctrlNodeModify != 0) {
					xlsxCtrlNode.reference.value = XlsxShared.setRefAddress(xlsxCtrlNode.rsx, xlsxCtrlNode.rsy, xlsxCtrlNode.rex, xlsxCtrlNode.rey);
					xlsxCtrlNode.setSharedRef();
				}
				int tRowIdx, tColIdx;

				// move the pasted cells of the same shared group to the new shared index
				for (tRowIdx = cell.f.rsy; tRowIdx <= cell.f.rey; tRowIdx++) {
					// The group's range is already moved into target coordinates; only its part
					// inside the pasted area is visited.
					if(tRowIdx < sy) continue;
					if(tRowIdx > tmpSY) break;
					for (tColIdx = cell.f.rsx; tColIdx <= cell.f.rex; tColIdx++) {
						if(tColIdx < sx)  continue;
						if(tColIdx > tmpSX) break;
						CT_c ret2 = worksheet.sheetData.selectCell(tColIdx, tRowIdx);
						if(ret2==null) continue;
						if(ret2.f==null || ret2.f.si==null) continue;
						// Pasted members that still point at the old index are moved to the new
						// one and share the base's si attribute object.
						if (ret2.f.internalsi == oldSharedIndex) {
							ret2.f.internalsi = cell.f.internalsi;
							ret2.f.si = cell.f.si;
							ret2.f.learnAttribute("si", null, cell.f.si, true, -1);
						}
					}
				}
			}
		}

		// The whole pasted area is first passed to setMergeCell with canMergeWrongArea set, before
		// the clipped merges are applied.
		if ( mergeCellAreaCheckMode) {
			setMergeCell(sx, sy, tmpSX, tmpSY, true);
		}

		int xx, yy, xx2, yy2;
		if ((loop = clipData.mergeList.size()) <= 0) return true;

		// Stored merge rectangles are relative to the clip origin, so adding the paste corner
		// places them; (0,1)-(1,3) pasted at (4,10) becomes (4,11)-(5,13).
		for (rowIdx = 0; rowIdx < loop; ++rowIdx) {
			xx = ((RectArea) clipData.mergeList.get(rowIdx)).sx + sx;
			yy = ((RectArea) clipData.mergeList.get(rowIdx)).sy + sy;
			xx2 = ((RectArea) clipData.mergeList.get(rowIdx)).ex + sx;
			yy2 = ((RectArea) clipData.mergeList.get(rowIdx)).ey + sy;
			setMergeCell(xx, yy, xx2, yy2, false);
		}
		return true;
	}

	/**
	 * Applies one border side to every cell in the rectangle, through changeXfno in border mode,
	 * and merges it with each cell's existing border. borderPosNo must be 0 to 6; the wrappers
	 * below use 0 left, 1 right, 2 over, 3 under and 4 diagonal.
	 */
	public boolean borderLine(int sx, int sy, int ex, int ey, BorderDefine borderDefine, int borderPosNo) {

		if (borderDefine == null) return false;

		BorderKey borderKey = new BorderKey();

		if (borderPosNo < 0 || borderPosNo >= 7)
			return false;

		borderKey.pos[borderPosNo] = borderDefine;
		return changeXfno(sx, sy, ex, ey, ChangeXfnoMode.ChangeBorder, borderKey);
	}
	
	/**
	 * Top edge, position 2.
	 */
	public boolean overLine(int sx, int sy, int ex, int ey, BorderDefine borderDefine) {

		int borderNo = 2;

		return borderLine(sx, sy, ex, ey, borderDefine, borderNo);
	}

	/**
	 * Bottom edge, position 3.
	 */
	public boolean underLine(int sx, int sy, int ex, int ey, BorderDefine borderDefine) {

		int borderNo = 3;

		return borderLine(sx, sy, ex, ey, borderDefine, borderNo);
	}
	
	/**
	 * Right edge, position 1.
	 */
	public boolean rightLine(int sx, int sy, int ex, int ey, BorderDefine borderDefine) {

		int borderNo = 1;

		return borderLine(sx, sy, ex, ey, borderDefine, borderNo);
	}

	/**
	 * Left edge, position 0.
	 */
	public boolean leftLine(int sx, int sy, int ex, int ey, BorderDefine borderDefine) {

		int borderNo = 0;

		return borderLine(sx, sy, ex, ey, borderDefine, borderNo);
	}

	/**
	 * Sets the diagonal border; only the low two bits of direction are kept, so 5 becomes 1.
	 * Because the border merge ORs the direction in, an existing diagonal direction is not cleared
	 * by this call.
	 */
	public boolean diagLine(int sx, int sy, int ex, int ey, BorderDefine borderDefine, int direction) {

		BorderKey borderKey = new BorderKey();
		int borderNo = 4;

		borderKey.pos[borderNo] = borderDefine;
		direction = direction & 3;

		borderKey.diagonal = direction;

		return changeXfno(sx, sy, ex, ey, ChangeXfnoMode.ChangeBorder, borderKey);
	}

	/**
	 * Gives every cell in the rectangle all four sides with the same line.
	 */
	public boolean ltcLine(int sx, int sy, int ex, int ey, BorderDefine borderDefine) {

		BorderKey borderKey = new BorderKey();

		borderKey.pos[3] = borderDefine;
		borderKey.pos[0] = borderDefine;
		borderKey.pos[2] = borderDefine;
		borderKey.pos[1] = borderDefine;

		return changeXfno(sx, sy, ex, ey, ChangeXfnoMode.ChangeBorder, borderKey);
	}
	
	/**
	 * A rectangle wider or taller than one cell gets only its outline: top row, left column, right
	 * column and bottom row, in that order, stopping at the first failure. For (2,3)-(5,7) that is
	 * row 3 columns 2 to 5, column 2 rows 3 to 7, column 5 rows 3 to 7, and row 7 columns 2 to 5.
	 * A single cell gets all four sides through ltcLine.
	 */
	public boolean boxLine(int sx, int sy, int ex, int ey, BorderDefine borderDefine) {

		if ((ex != -1 && sx != ex) || (ey != -1 && sy != ey))
		{
			boolean stat;
			
			stat = overLine(sx, sy, ex, sy, borderDefine);
			if(!stat) return stat;
			stat = leftLine(sx, sy, sx, ey, borderDefine);
			if(!stat) return stat;
			stat = rightLine(ex, sy, ex, ey, borderDefine);
			if(!stat) return stat;
			stat = underLine(sx, ey, ex, ey, borderDefine);
			if(!stat) return stat;
			
		} else {
			 return ltcLine(sx, sy, ex, ey, borderDefine);
		 }
		 return true;
	}

	/**
	 * A null key makes mixBorderKey set border id 0 and clear its apply bit for each cell.
	 */
	public boolean borderClear(int sx, int sy, int ex, int ey) {

		return changeXfno(sx, sy, ex, ey, ChangeXfnoMode.ChangeBorder, null);
	}

	/**
	 * Sheet-level page settings are all handed to the worksheet element.
	 */
	public boolean setPageMargins(double leftMargin, double rightMargin, double topMargin, double bottomMargin,
			double headerMargin, double  footerMargin) {

		return worksheet.setPageMargins(leftMargin, rightMargin, topMargin, bottomMargin, headerMargin, footerMargin);
	}
	
	public boolean getPageMargins(RefValue leftMargin, RefValue rightMargin, RefValue topMargin, RefValue bottomMargin,
			RefValue headerMargin, RefValue footerMargin) {

		return worksheet.getPageMargins(leftMargin, rightMargin, topMargin, bottomMargin, headerMargin, footerMargin);
	}

	public boolean setPageSetup(
			int paperSize,
			int scale,
			int fitToWidth,
			int fitToHeight) {

		return worksheet.setPageSetup(paperSize, scale, fitToWidth, fitToHeight);
	}
	
	public boolean getPageSetup(
			RefValue paperSize,
			RefValue scale,
			RefValue orientation,
			RefValue pageOrder) {

		return worksheet.getPageSetup(paperSize, scale, orientation, pageOrder);
	}

	public boolean setPrintOptions(int headings) {

		return worksheet.setPrintOptions(headings);
	}

	public boolean getPrintOptions(RefValue headings) {

		return this.worksheet.getPrintOptions(headings);
	}

	/**
	 * Style index of a column definition, as found by the worksheet.
	 */
	public int getColXfNo(int column) {

		return worksheet.getColXfNo(column);
	}

	/**
	 * Style index of a row element, as found by the sheet data.
	 */
	public int getRowXfNo(int row) {

		return worksheet.sheetData.getRowXfNo(row);
	}
	
	/**
	 * Each style setter below uses one changeXfno mode; a null key removes that part of the style,
	 * as handled by the matching mix method.
	 */
	public boolean setFont(int sx, int sy, int ex, int ey, FontKey fontKey) {

		return changeXfno(sx, sy, ex, ey, ChangeXfnoMode.ChangeFont, fontKey);
	}

	public boolean setFill(int sx, int sy, int ex, int ey, FillKey fillKey) {

		return changeXfno(sx, sy, ex, ey, ChangeXfnoMode.ChangeFill, fillKey);
	}

	public boolean setNumFmt(int sx, int sy, int ex, int ey, NumFmtKey numFmtKey) {

		return changeXfno(sx, sy, ex, ey, ChangeXfnoMode.ChangeNumFmt, numFmtKey);
	}

	public boolean setCellStyle(int sx, int sy, int ex, int ey, CellStyleKey  cellStyleKey) {

		return changeXfno(sx, sy, ex, ey, ChangeXfnoMode.ChangeCellStyle, cellStyleKey);
	}
	
	public boolean setAlignment(int sx, int sy, int ex, int ey, AlignmentKey alignmentKey) {

		return changeXfno(sx, sy, ex, ey, ChangeXfnoMode.ChangeAlignment, alignmentKey);
	}
	
	public boolean setProtection(int sx, int sy, int ex, int ey, ProtectionKey protectionKey) {

		return changeXfno(sx, sy, ex, ey, ChangeXfnoMode.ChangeProtection, protectionKey);
	}

	/**
	 * Removes keyword cells and keyword text boxes from the sheet and records each one in varName,
	 * with its name, position and style. Bits of XlsxVarName.insertMode switch off parts of the
	 * search: 4 skips shared-string cells, 1 skips cells typed "str", and 2 skips text boxes. A
	 * cleared cell keeps its style index when it has an s attribute.
	 */
	public boolean clearVarName() {
		int sharedStringNo;
		String s;
		XlsxVarNameDef xlsxVarNameDef;

		xlsxVarNameDef = null;
		boolean res = start(0, 0);

		XlsxCellValue out = new XlsxCellValue();
		out.valueType = XlsxCellValueType.Clear;

		while (res) {
			RefValue currentRow = new RefValue(new CT_row());
			RefValue currentCell = new RefValue(new CT_c());
			res = next(new RefValue(-1), new RefValue(-1), currentRow, currentCell);
			if (res == false) break;

			CT_c cell = (CT_c) currentCell.value;

			// When vMode is nonzero the shared-string index is held in vValue rather than in the v
			// element text.
			if (cell.vMode != 0 && cell.t != null && cell.t.value.compareTo("s") == 0 && (XlsxVarName.insertMode & 4) == 0) {

				sharedStringNo = cell.vValue;
				s = xlsxBookData.getSharedString(sharedStringNo);
				if (XlsxVarName.isKeyWord(s)) {
					xlsxVarNameDef = new XlsxVarNameDef();
					xlsxVarNameDef.name = s;
					xlsxVarNameDef.sx = cell.rx;
					xlsxVarNameDef.sy = cell.ry;
					xlsxVarNameDef.xf = cell.internals;
					varName.searchVarNameNo(xlsxVarNameDef, true);
					// -1 is passed when the cell has no s attribute.
					out.xfno = XlsxBaseAttr.isValid(cell.s) == true ? cell.internals : -1;
					cell.clearCell(out);
				}
				// A shared-string cell is finished here whether or not it held a keyword, so the
				// v-text branch below never sees it.
				continue;
			}

			if (cell.t != null && cell.v != null) {
				if ((XlsxVarName.insertMode & 4) == 0) {
					if ((cell.t.value.compareTo("s") == 0)) {
						// Otherwise the shared-string index is the text of the v element.
						sharedStringNo = Integer.parseInt(cell.v.nodeValue);
						s = xlsxBookData.getSharedString(sharedStringNo);
						if (XlsxVarName.isKeyWord(s)) {
							xlsxVarNameDef = new XlsxVarNameDef();
							xlsxVarNameDef.name = s;
							xlsxVarNameDef.sx = cell.rx;
							xlsxVarNameDef.sy = cell.ry;
							xlsxVarNameDef.xf = cell.internals;
							varName.searchVarNameNo(xlsxVarNameDef, true);
							out.xfno = XlsxBaseAttr.isValid(cell.s) == true ? cell.internals : -1;
							cell.clearCell(out);
						}
						// Non-keyword shared-string cells also stop here and never reach the "str"
						// check.
						continue;
					}
				}

				if ((XlsxVarName.insertMode & 1) == 0) {
					if ((cell.t.value.compareTo("str") == 0)) {
						if (XlsxVarName.isKeyWord(cell.v.nodeValue)) {
							xlsxVarNameDef = new XlsxVarNameDef();
							xlsxVarNameDef.name = cell.v.nodeValue;
							xlsxVarNameDef.sx = cell.rx;
							xlsxVarNameDef.sy = cell.ry;
							xlsxVarNameDef.xf = cell.internals;
							varName.searchVarNameNo(xlsxVarNameDef, true);
							out.xfno = XlsxBaseAttr.isValid(cell.s) == true ? cell.internals : -1;
							cell.clearCell(out);
						}
					}
				}
			}
		}

		// Bit 2 leaves text boxes untouched.
		if ((XlsxVarName.insertMode & 2) != 0) return true;

		int cnt = getDrawCount();
		for (int drawIdx = 0; drawIdx < cnt; ++drawIdx) {
			XlsxDrawValue drawData = getDrawValue(drawIdx);

			if (drawData == null || drawData.isTextBox == false) continue;

			// Only text boxes with exactly one paragraph are considered, and the keyword has to be
			// in its first run.
			if (drawData.txBody.ps.size() != 1) continue;

			XlsxDrawTxBody_p p = (XlsxDrawTxBody_p) drawData.txBody.ps.get(0);

			int rCnt = p.rs.size();
			if (rCnt <= 0) continue;

			XlsxDrawTxBody_r r = (XlsxDrawTxBody_r) p.rs.get(0);
			if (r == null || r.t == null) continue;
			if (XlsxVarName.isKeyWord(r.t) == false) continue;

			CT_txBody txBodyDontTouch = drawData.txBody_DontTouch;
			if (txBodyDontTouch == null) continue;
			
			xlsxVarNameDef = new XlsxVarNameDef();
			xlsxVarNameDef.name = r.t;

			// A keyword split over several runs is accepted only when the first run equals
			// XlsxVarName.keyWord exactly; the name is then all run texts joined, so runs "A", "B"
			// and "C" give "ABC".
			if (rCnt >= 2) {
				if (r.t.compareTo(XlsxVarName.keyWord) != 0) continue;
				StringBuilder stringBuilder = new StringBuilder();
				for (int i = 0; i < rCnt; ++i) {
					r = (XlsxDrawTxBody_r)p.rs.get(i);
					if (r == null || r.t == null) continue;
					stringBuilder.append(r.t);
				}
				xlsxVarNameDef.name = stringBuilder.toString();
			}
			
			// Empties the text of the body that is kept as-is.
			txBodyDontTouch.changeString("");

			// Text-box entries have no cell position or style, so -1 is stored; txtBoxId 1 and the
			// body mark the entry as coming from a text box.
			xlsxVarNameDef.sx = -1;
			xlsxVarNameDef.sy = -1;
			xlsxVarNameDef.xf = -1;
			xlsxVarNameDef.txtBoxId = 1;
			xlsxVarNameDef.txBody = txBodyDontTouch;
			
			varName.searchVarNameNo(xlsxVarNameDef, true);

			// All runs after the first are removed, from the end backwards.
			for (int i = rCnt - 1; i > 0; --i) {
				p.rs.set(i, null);
				p.rs.remove(i);
			}
		}
		return true;
	}

	/**
	 * Row -1 asks for the sheet default, which reads 0 when zero-height rows are the default.
	 */
	public boolean getRowHeight(int row, RefValue rowHeight) {

		return getRowHeight(row, rowHeight, false);
	}
	
	/**
	 * Row -1 gives the sheet default height, or 0 when zeroHeight is "1" and the third argument is
	 * false. A row gives 0 when it has a hidden attribute, otherwise its own ht. A row without ht
	 * gets the default height only when zeroHeight is "1"; in every other case false is returned
	 * and the height stays -1. The third argument only affects the default branch.
	 */
	public boolean getRowHeight(int row, RefValue rowHeight, boolean yenzero) {
		
		CT_row ret;
		rowHeight.value = -1.0;
			if (row == -1) {
					if (worksheet == null || worksheet.sheetFormatPr == null) return false;
					if (worksheet.sheetFormatPr.defaultRowHeight.value == null) return false;

					String zeroHeight = (XlsxBaseAttr.isValid(worksheet.sheetFormatPr.zeroHeight)) ? worksheet.sheetFormatPr.zeroHeight.value : null;
					if(zeroHeight!=null && zeroHeight.compareTo("1")==0 && yenzero==false) {
						rowHeight.value = 0.0;
					} else {
						rowHeight.value = Double.parseDouble(worksheet.sheetFormatPr.defaultRowHeight.value);
					}
					return true;
			}

			// Rows without a row element report false.
			if (worksheet == null || worksheet.sheetData == null || (ret = worksheet.sheetData.selectRow(row, false)) == null) return false;

			if (XlsxBaseAttr.isValid(ret.hidden)) {
				rowHeight.value = 0.0;
			} else if (XlsxBaseAttr.isValid(ret.ht)) {
				rowHeight.value = Double.parseDouble(ret.ht.value);
			} else {
				if(XlsxBaseAttr.isValid(worksheet.sheetFormatPr.zeroHeight) && worksheet.sheetFormatPr.zeroHeight.value.compareTo("1")==0) {
					rowHeight.value = Double.parseDouble(worksheet.sheetFormatPr.defaultRowHeight.value);
				} else {
					return false;
				}
			}
			return true;
	}
	
	/**
	 * Row -1 sets the sheet default height and rejects negative values; other rows are passed on
	 * unchanged.
	 */
	public boolean setRowHeight(int row, double rowHeight) {

			if (row == -1) {
					if (rowHeight < 0) return false;
					if (worksheet == null || worksheet.sheetFormatPr == null) return false;
					
					// The attribute is registered only the first time it gets a value, so later
					// calls just change the value.
					boolean isNewly = worksheet.sheetFormatPr.defaultRowHeight.value!=null ? false : true;
					
					worksheet.sheetFormatPr.defaultRowHeight.value = String.valueOf(rowHeight);
					if(isNewly){
						worksheet.sheetFormatPr.learnAttribute("defaultRowHeight", null, worksheet.sheetFormatPr.defaultRowHeight, false, -1);
					}
					
					return true;
			}

			if (worksheet == null || worksheet.sheetData == null) return false;
			
			return worksheet.sheetData.setRowHeight(row, rowHeight);
	}
	
	/**
	 * Column -1 reads the sheet default width; a missing or empty value gives -1 and false.
	 */
	public boolean getColWidth(int col, RefValue colWidth) {

			if (col == -1) {
					if (worksheet == null || worksheet.sheetFormatPr == null || !XlsxBaseAttr.isValid(worksheet.sheetFormatPr.defaultColWidth) || worksheet.sheetFormatPr.defaultColWidth.value == null) {
						colWidth.value = -1.0;
						return false;
					}
					
					if (worksheet.sheetFormatPr.defaultColWidth.value != null && !worksheet.sheetFormatPr.defaultColWidth.value.equals("")) {
						colWidth.value = Double.parseDouble(worksheet.sheetFormatPr.defaultColWidth.value);
					} else {
						colWidth.value = -1.0;
						return false;
					}
					
					return true;
			}
			
			if (worksheet != null) return worksheet.getColWidth(col, colWidth);
			
			return false;
	}

	/**
	 * Negative widths are rejected for every column, and -1 sets the sheet default width.
	 */
	public boolean setColWidth(int col, double colWidth) {

			if (colWidth < 0) return false;

			if (col == -1) {
					if (worksheet == null || worksheet.sheetFormatPr == null) return false;
					
					// Registered only on the first assignment, as in setRowHeight.
					boolean isNewly = worksheet.sheetFormatPr.defaultColWidth.value!=null ? false : true;
					
					worksheet.sheetFormatPr.defaultColWidth.value = String.valueOf(colWidth);
					if(isNewly){
						worksheet.sheetFormatPr.learnAttribute("defaultColWidth", null, worksheet.sheetFormatPr.defaultColWidth, false, -1);
					}
					
					return true;
			}
			
			if (worksheet != null) return worksheet.setColWidth(col, colWidth);

			return true;
	}

	/**
	 * Counts anchor elements in the drawing XML, while getDrawCount counts loaded draw values; the
	 * two can differ.
	 */
	public int getDrawDataCount() {
			XlsxDrawing xlsxDrawing;
			if ((xlsxDrawing = this.xlsxDrawing) == null) return 0;

			if (xlsxDrawing.wsDr == null) return 0;

			return xlsxDrawing.wsDr.getMainChildCount();
	}
	
	/**
	 * Adds a picture or a shape to this sheet's drawing. When the sheet has no drawing yet, one is
	 * created first, with a .rels part if needed, a drawing relationship using the Strict or
	 * Transitional base, and a drawing reference in the worksheet. A picture is read from
	 * fileName, stored as a new media entry, registered under its content type and linked from the
	 * drawing. Then a twoCellAnchor is created and given the next shape id and a default name.
	 * Returns false for other draw types, an unknown extension, or an empty or unreadable file.
	 */
	public boolean createDrawData(XlsxDrawValue xlsxDrawValue, int PrintMode) {

			int relationShipNo = -1;
			byte[] buffer;
			XmlsEntry e;
			String ext = "";
			int medioNo = -1;
			int extension = 0;
			String target;
			XmlsEntry relationShipXmlsEntry = null;

			if (xlsxDrawValue == null) return false;
			if (xlsxDrawValue.DrawType != XlsxDrawType.Picture && xlsxDrawValue.DrawType != XlsxDrawType.Shape) return false;

			if (xlsxDrawing == null) {

					if (sheetRelationships == null)
					{
							sheetRelationships = createRelationFile();
					}

					// The new drawing part takes the next free serial number under the drawings
					// folder.
					medioNo = xlsxBookData.baseXlsxZip.getNextSerial("xl/drawings/drawing");

					target = "../drawings/drawing" + medioNo + ".xml";
					CT_Relationship relationship;
					relationship = sheetRelationships.createRelationship("drawing", target, xlsxBookData.isStrict
							? "http://purl.oclc.org/ooxml/officeDocument/relationships/"
							: "http://schemas.openxmlformats.org/officeDocument/2006/relationships/");

					createDrawing(medioNo, null);
					
					if(worksheet!=null && worksheet.drawing == null){
						worksheet.setDrawing(relationship.Id.value);
					}
			}

			// Also returns false when an existing drawing has no parsed anchor root.
			if (xlsxDrawing.wsDr == null) return false;

			String drawingDescr = "";

			if (xlsxDrawValue.DrawType == XlsxDrawType.Picture && xlsxDrawValue.fileName != null)
			{
					String drawingFileName = xlsxDrawValue.fileName;
					int loop = drawingFileName.length();
					int slash = 0;
					// Tracks the last path separator and the last dot; for "C:\img\logo.PNG" that
					// gives slash 6 and extension 11, so the extension becomes ".png" after
					// lower-casing and the description becomes "logo.PNG".
					for (int xx = 0; xx < loop; ++xx)
					{
							if (drawingFileName.charAt(xx) == '\\' || drawingFileName.charAt(xx) == '/') slash = xx;
							if (drawingFileName.charAt(xx) == '.') extension = xx;
					}
					// A name without a dot, or with its only dot at index 0, is rejected.
					if (extension == 0) return false;

					String fileExt = drawingFileName.substring(extension).toLowerCase();

					// content type flag: 1 jpeg, 2 gif, 4 png, 8 wmf, 16 emf, 32 tiff
					int contentType = 0;
					switch (fileExt)
					{
							case ".bmp":
							case ".dib":
							case ".png":
									contentType = 4;
									break;

							case ".emf":
							case ".pct":
									contentType = 16;
									break;

							case ".gif":
									contentType = 2;
									break;

							case ".jpe":
							case ".jpg":
							case ".jpeg":
									contentType = 1;
									break;

							case ".tif":
							case ".tiff":
									contentType = 32;
									break;

							case ".wmf":
									contentType = 8;
									break;

							default:
									break;
					}

					// Several source extensions share a flag, and the stored entry takes that
					// flag's single extension.
					switch (contentType) {

					case 1:
						ext = ".jpeg";
						break;

					case 2:
						ext = ".gif";
						break;

					case 4:
						ext = ".png";
						break;

					case 8:
						ext = ".wmf";
						break;

					case 16:
						ext = ".emf";
						break;

					case 32:
						ext = ".tiff";
						break;

					default:
						return false;
					}

					// Each image content type is registered once per book; the flag bit records
					// that it already exists.
					if ((xlsxBookData.validContentTypeFlags & contentType) == 0)
					{
							xlsxBookData.validContentTypeFlags |= contentType;

							switch (contentType) {

							case 1:
								xlsxBookData.contentTypes.createDefault("jpeg", "image/jpeg", false);
								break;

							case 2:
								xlsxBookData.contentTypes.createDefault("gif", "image/gif", false);
								break;

							case 4:
								xlsxBookData.contentTypes.createDefault("png", "image/png", false);
								break;

							case 8:
								xlsxBookData.contentTypes.createDefault("wmf", "image/x-wmf", false);
								break;

							case 16:
								xlsxBookData.contentTypes.createDefault("emf", "image/x-emf", false);
								break;

							case 32:
								xlsxBookData.contentTypes.createDefault("tiff", "image/tiff", false);
								break;
								
							default:
									return false;
							}
					}

					drawingDescr = drawingFileName.substring(slash + 1);
					File file = new File(xlsxDrawValue.fileName);
					// File.length is 0 for an empty or missing file, so both are rejected here.
					if (file.length() == 0L) return false;
					
					try{
						FileInputStream is = new FileInputStream(file);
						buffer = new byte[(int) file.length()];
						is.read(buffer);
						is.close();
					} catch (Exception exception) {
						return false;
					}
					
					// The media entry is named from the next free image serial plus the chosen
					// extension, and the same number is used in the relationship target below.
					medioNo = xlsxBookData.baseXlsxZip.getNextSerial("xl/media/image");
					String entryName = String.format("%s%d%s", "xl/media/image", medioNo, ext);
					e = xlsxBookData.appendEntry(entryName, buffer, buffer.length);
					relationShipXmlsEntry = e;
					relationShipNo = medioNo;
			}

			CT_twoCellAnchor xlsxTwoCellAnchor;

			// The anchor is created with edit mode "oneCell" and the position taken from the draw
			// value.
			xlsxTwoCellAnchor = xlsxDrawing.wsDr.createTwoCellAnchor("xdr:twoCellAnchor", "oneCell", xlsxDrawValue);
			if (xlsxTwoCellAnchor == null) return false;

			DrawParam draw = new DrawParam((XlsxBaseDraw) xlsxTwoCellAnchor.getFirstChild());		
							
			// Ids start at 2: an empty drawing with maxId 0 gives id 2 and default name number 1.
			xlsxDrawing.maxId = xlsxDrawing.maxId+1;
			if (xlsxDrawing.maxId < 2) xlsxDrawing.maxId = 2;

			if (xlsxDrawValue.DrawType == XlsxDrawType.Picture) {
					draw.pic.nvPicPr.cNvPr.id.value = String.valueOf( xlsxDrawing.maxId);

					if (xlsxDrawValue.name != null && xlsxDrawValue.name.length() != 0) draw.pic.nvPicPr.cNvPr.name.value = xlsxDrawValue.name;
					else draw.pic.nvPicPr.cNvPr.name.value = String.format("図  %d", xlsxDrawing.maxId - 1);

					draw.pic.nvPicPr.cNvPr.descr.value = drawingDescr;

					// The drawing's .rels part is created on its first picture.
					if (xlsxDrawing.drawingRelationships == null) xlsxDrawing.drawingRelationships = xlsxDrawing.createRelationFile();

					target = String.format("../media/image%d%s", relationShipNo, ext);
					CT_Relationship ctRelationShip = xlsxDrawing.drawingRelationships.createRelationship("image", target);
					ctRelationShip.xmlsEntry = relationShipXmlsEntry;

					// The picture points to its image through the new relationship id.
					draw.pic.blipFill.blip.r_embed.value = ctRelationShip.Id.value;
					
					// Strict books use the Strict relationship type and namespace on the picture.
					if(xlsxBookData.isStrict){
						ctRelationShip.Type.value = String.format("%s%s", "http://purl.oclc.org/ooxml/officeDocument/relationships/", "image");
						draw.pic.blipFill.blip.m_xmlns_r.value = "http://purl.oclc.org/ooxml/officeDocument/relationships";
					}

					xlsxTwoCellAnchor.setModify();
					// Adds the new anchor to the draw table so getDrawValue and getDrawCount
					// include it.
					xlsxDrawing.loadDrawTableSingle(xlsxTwoCellAnchor);
					return true;
			}

			// Shapes get the same id sequence and a default name numbered maxId - 1.
			draw.sp.nvSpPr.cNvPr.id.value = String.valueOf(xlsxDrawing.maxId);
			draw.sp.nvSpPr.cNvPr.name.value = String.format("図形 %d", xlsxDrawing.maxId - 1);

			xlsxTwoCellAnchor.setModify();
			xlsxDrawing.loadDrawTableSingle(xlsxTwoCellAnchor);
			return true;
	}

	/**
	 * Follows the pageSetup r:id through the sheet relationships to the printer-settings entry and
	 * hands back its bytes, not a copy. The size and data are cleared before the r:id check, so a
	 * sheet whose pageSetup has no r:id returns false with an empty result.
	 */
	public boolean getPrinterSettingsBin(XlsxPrinterSettingsBin printerSettingsBin) {
		XmlsEntry e;
		CT_Relationship relationShip;
		
		if (printerSettingsBin == null) return false;

		if (worksheet.pageSetup == null) return false;

		printerSettingsBin.size = 0;
		printerSettingsBin.data = null;

		if (!XlsxBaseAttr.isValid(worksheet.pageSetup.r_id)) return false;

		RefValue idNoRef = new RefValue(-1);
		relationShip = sheetRelationships.selectId(worksheet.pageSetup.r_id.value, idNoRef);
		if (relationShip == null) return false;

		String rootPath = XlsxShared.rootPathConvert(relationShip.Target.value, false);
		e = xlsxBookData.searchEntry(null, rootPath);
		if (e == null) return false;

		printerSettingsBin.data = e.fileData;
		printerSettingsBin.size = e.fileDataSize;
		return true;
	}

	/**
	 * Stores printer-settings bytes for this sheet. When pageSetup already has an r:id, the bytes
	 * of the entry it points to are replaced. Otherwise a new numbered .bin entry, a relationship,
	 * the r:id value and the bin content-type default are all created. pageSetup and its r:id
	 * attribute are created when absent.
	 */
	public boolean setPrinterSettingsBin(XlsxPrinterSettingsBin printerSettingsBin) {
		XmlsEntry e;
		RefValue idNoRef = new RefValue(-1);
		CT_Relationship relationShip;
		int idNo;
		String entryName;
		String target;
		if (printerSettingsBin == null) return false;

		if (worksheet.pageSetup == null)
		{
				// Creates the pageSetup element with -1 for every setting.
				worksheet.setPageSetup(-1, -1, -1, -1);
		}
		if (worksheet.pageSetup.r_id == null)
		{
				worksheet.pageSetup.r_id = new XlsxBaseAttr();
				worksheet.pageSetup.learnAttribute("r:id", "", worksheet.pageSetup.r_id, true, -1);
		}

		if (worksheet.pageSetup.r_id.value.length() > 0)
		{
				relationShip = sheetRelationships.selectId(worksheet.pageSetup.r_id.value, idNoRef);
				if (relationShip == null) return false;

				String rootPath = XlsxShared.rootPathConvert(relationShip.Target.value, false);
				e = xlsxBookData.searchEntry(null, rootPath);
				if (e == null) return false;

				e.fileData = null;
				e.fileDataSize = printerSettingsBin.size;
				e.fileData = new byte[e.fileDataSize];
				// Arrays.copyOf cuts the data down or pads it with zeros to exactly size bytes.
				e.fileData = Arrays.copyOf(printerSettingsBin.data, e.fileDataSize);
				return true;
		}

		idNo = xlsxBookData.baseXlsxZip.getNextSerial("xl/printerSettings/printerSettings");

		if (sheetRelationships == null)
		{
				sheetRelationships = createRelationFile();
		}

		target = String.format("../printerSettings/printerSettings%d.bin", idNo);
		// The new relationship id becomes the pageSetup r:id, tying the settings to this sheet.
		relationShip = sheetRelationships.createRelationship("printerSettings", target);

		worksheet.pageSetup.r_id.value = relationShip.Id.value;

		entryName = XlsxShared.rootPathConvert(target, false);
		xlsxBookData.appendEntry(entryName, printerSettingsBin.data, printerSettingsBin.size);

		// The bin content-type default is created when flag 0x4000 is clear; when both 0x4000 and
		// 0x8000 are set, 0x8000 is cleared and createDefault is called again with true.
		if ((xlsxBookData.validContentTypeFlags & 0x4000) == 0)
		{
			xlsxBookData.validContentTypeFlags = xlsxBookData.validContentTypeFlags | 0x4000;
			xlsxBookData.contentTypes.createDefault("bin", XlsxInitial.getPrinterSettings(), false);
		}

		if ((xlsxBookData.validContentTypeFlags & 0x4000) != 0 && (xlsxBookData.validContentTypeFlags & 0x8000) != 0)
		{
			xlsxBookData.validContentTypeFlags = xlsxBookData.validContentTypeFlags & ~0x8000;
			xlsxBookData.contentTypes.createDefault("bin", XlsxInitial.getPrinterSettings(), true);
		}

		return true;
	}

	 /**
	  * Appends a new .rels entry for this sheet from the initial relationships template, stores it
	  * in relsXmlsEntry and returns the parsed list marked modified. Assigning the result to
	  * sheetRelationships is left to the caller.
	  */
	 public CT_Relationships createRelationFile() {
		InternalFileName internalName;
		String entryName;
		internalName = new InternalFileName(xmlsEntry.fullName);
		entryName = internalName.getRelationsipsFileName();
		
		relsXmlsEntry = xlsxBookData.appendEntry(entryName, null, XlsxInitial.getRelationships());

		CT_Relationships relationships = new CT_Relationships(relsXmlsEntry.xlsxXml.reader, null);
		relationships.setModify();

		return relationships;
	}
	 
	/**
	 * Walks from (col, row) through the rest of the sheet in row order and returns the expanded
	 * formula text of the first shared-formula member whose base has not been met on the way.
	 * Returns "" when no such cell exists or either index is negative.
	 */
	public String getSharedFormulaString(int col, int row) {
		
		CT_c xlsxCell;
		CT_c sharedFormulaBase;
		
		if(col<0 || row<0) return "";
		
		boolean res = start(col, row);

		int maxSharedIndex = worksheet.sheetData.maxSharedIndex;
		char[] sharedFlags = new char[maxSharedIndex + 1];
		
		while (res) {
			RefValue newRow = new RefValue(new CT_row());
			RefValue newCell = new RefValue(new CT_c());
			RefValue newCol = new RefValue();
			RefValue newRowIndex = new RefValue();
			res = next(newCol, newRowIndex, newRow, newCell);
			if (res == false) break;

			xlsxCell = (CT_c) newCell.value;
			
			CT_c clipCell = new CT_c();
			clipCell.copy(xlsxCell);
			// The copy is made before the check, so only the copy is expanded and the sheet cell
			// is not touched.
			if(xlsxCell.f==null || xlsxCell.f.internalsi<0|| xlsxCell.f.internalsi>maxSharedIndex) continue;
			
			if(xlsxCell.f.rsx>=0) {
				sharedFlags[xlsxCell.f.internalsi] = 1;
			}
			if(sharedFlags[xlsxCell.f.internalsi] != 1) {
				sharedFormulaBase = xlsxBookData.getSharedFomulaBase(worksheet.ownSheetIndex, xlsxCell.f.internalsi);
				expandSharedFormula(clipCell, sharedFormulaBase, false);
		
				return clipCell.f.nodeValue;
			}
		}
		return "";
	}

	/**
	 * Rewrites clipCell's formula as a standalone formula: si, t and ref are set to empty values,
	 * the base's text is copied, and its references are moved by the cell's offset from the base.
	 * A cell at (2,5) with its base at (2,1) moves by 0 columns and 4 rows. Returns false unless
	 * the base has a formula that carries a group range.
	 */
	public boolean expandSharedFormula(CT_c clipCell, CT_c sharedFormulaBase, boolean byGroupGet) {
		
		if(sharedFormulaBase==null || sharedFormulaBase.f==null || sharedFormulaBase.f.rsx<0) return false;
		
		if (XlsxBaseAttr.isValid(clipCell.f.si) == false) clipCell.f.si = new XlsxBaseAttr();
		clipCell.f.si.value = "";

		if (XlsxBaseAttr.isValid(clipCell.f.t) == false) clipCell.f.t = new XlsxBaseAttr();
		clipCell.f.t.value = "";
		
		if (XlsxBaseAttr.isValid(clipCell.f.reference) == false) clipCell.f.reference = new XlsxBaseAttr();
		clipCell.f.reference.value = "";
		
		clipCell.f.setSharedRef();

		int diffX = clipCell.rx - sharedFormulaBase.rx;
		int diffY = clipCell.ry - sharedFormulaBase.ry;

		clipCell.f.nodeValue = sharedFormulaBase.f.nodeValue;

		clipCell.f.loadCtrlString();
		// byGroupGet is passed on to changeCtrlAddress; references to other sheets are not changed
		// here.
		clipCell.f.changeCtrlAddress(worksheet.ownSheetIndex, 0, 0, 0, 0, diffX, diffY, byGroupGet, false);
		
		// Flushing and reloading leaves the text and the parsed references in step.
		clipCell.f.flashString();
		clipCell.f.loadCtrlString();
		
		return true;
	}
	
	/**
	 * Gives this sheet its own copies of everything the source sheet links to. The source must
	 * have a relationships list. A drawing gets a new numbered part that copies the source drawing
	 * XML and relationships. An external target is imported unchanged. A pivot table is skipped.
	 * Any other internal target is copied into a new numbered entry and relinked. Tables, comments
	 * and control properties get content-type overrides, tables get a new id and name, and VML
	 * drawings are renumbered and get their own .rels copy.
	 */
	public boolean copyRelationFile(XlsxSheetData srcSheetData) {
		XmlsEntry e;
		int number;
		CT_Relationship r = null;
		CT_Relationships relationships;
		int relationshipCnt;

		// Replaces any earlier relationships of this sheet with a fresh empty list.
		sheetRelationships = createRelationFile();

		XlsxBookData xlsxBookData = this.xlsxBookData;

		relationships = srcSheetData.sheetRelationships;
		RefValue validEntryFlags = new RefValue(0);
		relationshipCnt = relationships.getMainChildCount();
		for (int relationshipCntIdx = 0; relationshipCntIdx < relationshipCnt; ++relationshipCntIdx) {
			r = (CT_Relationship) relationships.mainNodeList.get(relationshipCntIdx);
			validEntryFlags.value = 0;
			XlsxRelationType relationType = xlsxBookData.getRelationType(r.Type.value, validEntryFlags);
			if (relationType == XlsxRelationType.Drawing) {
				if (srcSheetData.xlsxDrawing == null) continue;

				// The new drawing takes the next free drawing serial, and the relationship target
				// is renamed to match.
				number = xlsxBookData.baseXlsxZip.getNextSerial("xl/drawings/drawing");
				String target = XlsxShared.changeTargetFileName(r.Target.value, number);
				CT_Relationship newRel = sheetRelationships.importRelationship(r, target);

				createDrawing(number, srcSheetData.xlsxDrawing.xmlsEntry);

				worksheet.xlsxSheetData.xlsxDrawing.maxId = srcSheetData.xlsxDrawing.maxId;
				// The new drawing entry is created from the empty template and then overwritten
				// with the source drawing XML.
				srcSheetData.xlsxDrawing.xmlsEntry.xlsxXml.copyTo(xlsxDrawing.xmlsEntry.xlsxXml);
				xlsxDrawing.xmlsEntry.temporaryPath = srcSheetData.xlsxDrawing.xmlsEntry.temporaryPath;

				// An existing worksheet drawing reference is repointed to the new relationship id.
				if (worksheet.drawing.r_id.value != null) worksheet.drawing.r_id.value = newRel.Id.value;

				if (srcSheetData.xlsxDrawing.drawingRelationships != null)
				{
						xlsxDrawing.copyRelationFile(srcSheetData.xlsxDrawing, srcSheetData.worksheet.ownSheetIndex, worksheet.ownSheetIndex);
						srcSheetData.xlsxDrawing.relsXmlsEntry.xlsxXml.copyTo(xlsxDrawing.relsXmlsEntry.xlsxXml);
						xlsxDrawing.relsXmlsEntry.temporaryPath = srcSheetData.xlsxDrawing.relsXmlsEntry.temporaryPath;
				}
				xlsxDrawing.loadDrawTableAll();
			} else if (relationType != XlsxRelationType.PivotTable) {
				e = null;
				if (XlsxBaseAttr.isValid(r.TargetMode) && r.TargetMode.value != null && r.TargetMode.value
						.compareTo("External") == 0) {

					this.sheetRelationships.importRelationship(r, null);
					continue;
				}
				String rootPathConvert = XlsxShared.rootPathConvert(r.Target.value, false);
				e = xlsxBookData.searchEntry(null, rootPathConvert);
				// Targets with no package entry are not copied.
				if (e == null) continue;

				// The target renamed with -1 is converted to a package path and used as the key
				// for the next serial number.
				String rto = XlsxShared.rootPathConvert(XlsxShared.changeTargetFileName(r.Target.value, -1), false);
				number = xlsxBookData.baseXlsxZip.getNextSerial(rto);

				String target = XlsxShared.changeTargetFileName(r.Target.value, number);

				CT_Relationship newRel = sheetRelationships.importRelationship(r, target);
				String newEntryName = XlsxShared.rootPathConvert(target, false);

				XmlsEntry newEntry;
				newEntry = xlsxBookData.copyEntry(newEntryName, e);
				newRel.xmlsEntry = newEntry;

				switch (relationType) {

				case Table:
					xlsxBookData.contentTypes.createOverrideOfficedocument(XlsxShared.rootPathConvert(newEntry.fullName, true), ".spreadsheetml.table+xml");

					// The copied table gets the next free table id and the name
					// "<displayName>_<id>_1"; displayName "Sales" with id 4 gives "Sales_4_1", and
					// displayName becomes the same.
					int id = xlsxBookData.getNextTableIdNo();
					XMLInputFactory factory = XMLInputFactory.newInstance();
					try {
						newEntry.xlsxXml.reader = factory.createXMLStreamReader(new ByteArrayInputStream(newEntry.fileData));
					} catch (XMLStreamException e1) {
						e1.printStackTrace();
					}

					newEntry.xlsxXml.attach();
					newEntry.xlsxXml.namespaceURI = newEntry.xlsxXml.reader.getNamespaceURI();

					CT_table srcCT_table = new CT_table(newEntry.xlsxXml.reader, null);

					srcCT_table.id.value = String.valueOf(id);
					srcCT_table.name.value = String.format("%s_%d_1", srcCT_table.displayName.value, id);
					srcCT_table.displayName.value = srcCT_table.name.value;

					srcCT_table.setElementData(newEntry, newEntry.xlsxXml, newEntry.xlsxXml.namespaceURI);
					break;

				case Comments:
					xlsxBookData.contentTypes.createOverrideOfficedocument(XlsxShared.rootPathConvert(newEntry.fullName, true),
							".spreadsheetml.comments+xml");
					break;

				case CtrlProp:
					xlsxBookData.contentTypes.createOverrideOfficedocument(XlsxShared.rootPathConvert(newEntry.fullName, true), ".controlproperties+xml");
					break;

				case VmlDrawing:
					CT_xml commentTopXmlObject = new CT_xml(newEntry.xlsxXml.reader, null);
					// VML ids are renumbered only when the book already has VML data or shape ids
					// in use.
					if (this.xlsxBookData.maxVmlDataNo != 0 || this.xlsxBookData.maxVmlId != 0)
					{
							setNewVmlData(commentTopXmlObject, xlsxBookData.maxVmlDataNo, xlsxBookData.maxVmlId);
					}

					commentTopXmlObject.setElementData(newEntry, newEntry.xlsxXml, newEntry.xlsxXml.namespaceURI);
					InternalFileName internalFileName = new InternalFileName();

					// The source VML's own .rels part is found from the source entry name and
					// copied under the new entry's .rels name.
					internalFileName.setFullName(e.fullName);
					XmlsEntry imageXmlsEntry = xlsxBookData.searchEntry(null, internalFileName.getRelationsipsFileName());

					if (imageXmlsEntry == null) break;

					internalFileName.setFullName(newEntry.fullName);

					XmlsEntry newImageXmlsEntry = xlsxBookData.copyEntry(XlsxShared.rootPathConvert(
							internalFileName.getRelationsipsFileName(),
							false), imageXmlsEntry);

					factory = XMLInputFactory.newInstance();
					try {
						newImageXmlsEntry.xlsxXml.reader = factory
								.createXMLStreamReader(new ByteArrayInputStream(newImageXmlsEntry.fileData));
					} catch (XMLStreamException e1) {
						e1.printStackTrace();
					}

					newImageXmlsEntry.xlsxXml.attach();
					newImageXmlsEntry.xlsxXml.namespaceURI = newImageXmlsEntry.xlsxXml.reader.getNamespaceURI();

					break;

				default:
					break;
				}
			}
		}

		return true;
	}
	
	/**
	 * Creates an empty drawing part numbered `number`, registers its content-type override and
	 * sets it as this sheet's drawing. The anchor tree is parsed from the given source entry when
	 * one is passed, otherwise from the new template entry. When the book already uses shape ids,
	 * the anchors are renumbered above them.
	 */
	public boolean createDrawing(int number, XmlsEntry xlsxEntryDrawingXmlData) {

		xlsxDrawing = new XlsxDrawing();
		xlsxDrawing.xlsxBookData = xlsxBookData;
		xlsxDrawing.relsXmlsEntry = null;

		// The override takes the path with a leading slash, and the package entry name drops it.
		String fileName = String.format("/xl/drawings/drawing%d.xml", number);

		xlsxBookData.contentTypes.createOverrideOfficedocument(fileName, ".drawing+xml");
		xlsxDrawing.xmlsEntry = xlsxBookData.appendEntry(fileName.substring(1), null, !xlsxBookData.isStrict ? XlsxInitial.getDrawing() : XlsxInitial.getDrawing_S());		
		xlsxDrawing.xmlsEntry.xlsxXml.isStrict = xlsxBookData.isStrict;
		
		if (xlsxEntryDrawingXmlData != null) {

				xlsxDrawing.wsDr = new CT_wsDr(xlsxEntryDrawingXmlData.xlsxXml.reader, null);
		} else {

				xlsxDrawing.wsDr = new CT_wsDr(xlsxDrawing.xmlsEntry.xlsxXml.reader, null);
		}

		if (xlsxBookData.maxShapeId != 0) setNewDrawingId(xlsxDrawing.wsDr, xlsxBookData.maxShapeId);

		xlsxDrawing.wsDr.setModify();
		return true;
	}
	
	/**
	 * Each count below is 0 when its part is missing.
	 */
	public int getMergeCellCount() {

		if (worksheet != null && worksheet.mergeCells != null) {

			return worksheet.mergeCells.getMainChildCount();
		}
		return 0;
	}
	
	public int getRowBreaksCount() {

		if (worksheet != null && worksheet.rowBreaks != null) return worksheet.rowBreaks.getMainChildCount();

		return 0;
	}

	public int getColBreaksCount() {

		if (worksheet != null && worksheet.colBreaks != null) return worksheet.colBreaks.getMainChildCount();

		return 0;
	}
	
	public int getDrawCount() {

		if (xlsxDrawing != null && xlsxDrawing.wsDr != null) {

			return xlsxDrawing.drawValueList.size();
		}
		return 0;
	}
	
	public int getColCount() {

		if (worksheet != null && worksheet.cols != null) return worksheet.cols.getMainChildCount();

		return 0;
	}
	
	public int getRowCount() {

		if (worksheet != null && worksheet.sheetData != null) return worksheet.sheetData.getMainChildCount();

		return 0;
		
	}
	
	/**
	 * colIdx is a position in the cols list, not a column number.
	 */
	public CT_col getCol(int colIdx) {

		return (CT_col) worksheet.cols.mainNodeList.get(colIdx);
	}

	/**
	 * rowIdx is a position in the list of existing row elements, not a row number.
	 */
	public CT_row getRow(int rowIdx) {

		return (CT_row) worksheet.sheetData.mainNodeList.get(rowIdx);
	}
	/**
	 * Returns null for an index outside the loaded draw values.
	 */
	public XlsxDrawValue getDrawValue(int drawDataIdx) {

		if (drawDataIdx < 0 || drawDataIdx >= getDrawCount()) return null;

		return (XlsxDrawValue) xlsxDrawing.drawValueList.get(drawDataIdx);
	}
	
	/**
	 * Copies the cached corners of the merge at list position mcIdx; false when the index is out
	 * of range or the merge has no ref.
	 */
	public boolean getMergeCell(int mcIdx, RectArea rectArea) {

		int mergeCellCount = getMergeCellCount();

		if (mcIdx < 0 || mcIdx >= mergeCellCount) return false;

		CT_mergeCell ct_mergeCell = (CT_mergeCell) worksheet.mergeCells.mainNodeList.get(mcIdx);

		if (ct_mergeCell == null || XlsxBaseAttr.isValid(ct_mergeCell.reference) == false) return false;

		rectArea.sx = ct_mergeCell.rsx;
		rectArea.sy = ct_mergeCell.rsy;
		rectArea.ex = ct_mergeCell.rex;
		rectArea.ey = ct_mergeCell.rey;
		return true;
	}
	
	/**
	 * Gives the internal id of the column break at list position no.
	 */
	public boolean getColBreak(int no, RefValue breakCn) {

		int colBreaksCount = getColBreaksCount();

		if (no < 0 || no >= colBreaksCount) return false;

		CT_brk brk = (CT_brk) worksheet.colBreaks.mainNodeList.get(no);

		if (brk == null || XlsxBaseAttr.isValid(brk.id) == false) return false;

		breakCn.value = brk.internalId;
		return true;
	}
	
	/**
	 * Gives the internal id of the row break at list position no.
	 */
	public boolean getRowBreak(int no, RefValue breakCn) {

		int rowBreaksCount = getRowBreaksCount();

		if (no < 0 || no >= rowBreaksCount) return false;

		CT_brk brk = (CT_brk) worksheet.rowBreaks.mainNodeList.get(no);

		if (brk == null || XlsxBaseAttr.isValid(brk.id) == false) return false;

		breakCn.value = brk.internalId;
		return true;
	}
	
	/**
	 * Position of this object in the book's sheet list, found by identity; -1 when it is not
	 * there.
	 */
	public int getLocalSheetId() {

		int sheetCnt = (int) xlsxBookData.sheetDataList.size();
		for (int sheetIdx = 0; sheetIdx < sheetCnt; ++sheetIdx) {
			if (this == xlsxBookData.sheetDataList.get(sheetIdx)) return sheetIdx;
		}

		return (int) -1;
	}
	
	/**
	 * Number of data validations, 0 when the sheet has none.
	 */
	public int getDataValidationCount() {

		if (worksheet != null && worksheet.dataValidations != null) return (int) worksheet.dataValidations.mainNodeList.size();

		return 0;
	}
	
	/**
	 * Returns null for a missing list or an index out of range.
	 */
	public CT_dataValidation getDataValidation(int sheetDataIdx) {

		if (worksheet == null || worksheet.dataValidations == null) return null;

		int dataValidationCnt = worksheet.dataValidations.mainNodeList.size();
		if (sheetDataIdx < 0 || sheetDataIdx >= dataValidationCnt) return null;

		return (CT_dataValidation) worksheet.dataValidations.mainNodeList
				.get(sheetDataIdx);
	}
	
	public int getConditionalFormattingCount() {

		if (worksheet == null) return 0;

		return (int) worksheet.mainNodeList.size();
	}
	
	public CT_conditionalFormatting getConditionalFormatting(int sheetDataIdx) {

		if (worksheet == null) return null;

		int conditionalFormattingCnt = worksheet.mainNodeList.size();
		if (sheetDataIdx < 0 || sheetDataIdx >= conditionalFormattingCnt) return null;

		return (CT_conditionalFormatting) worksheet.mainNodeList
				.get(sheetDataIdx);
	}
	
	/**
	 * Number of hyperlinks, 0 when the sheet has none.
	 */
	public int getHyperlinkCount() {

		if (worksheet != null && worksheet.hyperlinks != null) return (int) worksheet.hyperlinks.mainNodeList.size();

		return 0;
	}
	
	/**
	 * Returns null for a missing list or an index out of range.
	 */
	public CT_hyperlink getHyperlink(int sheetDataIdx) {

		if (worksheet == null || worksheet.hyperlinks == null) return null;

		int hyperlinkCnt = worksheet.hyperlinks.mainNodeList.size();
		if (sheetDataIdx < 0 || sheetDataIdx >= hyperlinkCnt) return null;

		return (CT_hyperlink) worksheet.hyperlinks.mainNodeList
				.get(sheetDataIdx);
	}
	
	public boolean setHeaderFooterMode(int headerFooterMode) {

		return worksheet.setHeaderFooterMode(headerFooterMode);
	}

	public boolean setHeaderFooter(String targetString, boolean isFooter, int headerFooterMode) {

		return worksheet.setHeaderFooter(targetString, isFooter, headerFooterMode);
	}
	
	/**
	 * Returns "" when there is no headerFooter element, the header is missing, or the mode is
	 * unknown.
	 */
	public String getHeaderString(int headerFooterMode) {

		if (worksheet.headerFooter == null) return "";

		CT_headerFooter headerFooter = worksheet.headerFooter;

		String header = "";

		// 0: odd pages, 1: even pages, 2: first page
		switch (headerFooterMode) {

		case 0:

			if (headerFooter.oddHeader != null && headerFooter.oddHeader.nodeValue != null) {

				header = headerFooter.oddHeader.nodeValue;
			}
			break;

		case 1:

			if (headerFooter.evenHeader != null && headerFooter.evenHeader.nodeValue != null) {

				header = headerFooter.evenHeader.nodeValue;
			}
			break;

		case 2:

			if (headerFooter.firstHeader != null && headerFooter.firstHeader.nodeValue != null) {

				header = headerFooter.firstHeader.nodeValue;
			}
			break;

		default:
			break;
		}
		return header;
	}

	/**
	 * Same mode numbering and empty-string results as getHeaderString, applied to the footers.
	 */
	public String getFooterString(int headerFooterMode) {

		if (worksheet.headerFooter == null) return "";

		CT_headerFooter headerFooter = worksheet.headerFooter;

		String header = "";

		switch (headerFooterMode) {

		case 0:

			if (headerFooter.oddFooter != null && headerFooter.oddFooter.nodeValue != null) {

				header = headerFooter.oddFooter.nodeValue;
			}
			break;

		case 1:

			if (headerFooter.evenFooter != null && headerFooter.evenFooter.nodeValue != null) {

				header = headerFooter.evenFooter.nodeValue;
			}
			break;

		case 2:

			if (headerFooter.firstFooter != null && headerFooter.firstFooter.nodeValue != null) {

				header = headerFooter.firstFooter.nodeValue;
			}
			break;

		default:
			break;
		}
		return header;
	}

	/**
	 * The current name is passed as the old name, so name must match the book's record of this
	 * sheet.
	 */
	public boolean setSheetName(String sheetName) {

		return xlsxBookData.renameSheet(name, sheetName);

	}
	
	public String getSheetName() {

		return name;
	}

	/**
	 * Only the first sheet view is read; the sheet counts as selected only when tabSelected is
	 * exactly 1.
	 */
	public boolean getTabSelected() {

		CT_sheetView view;

		if (worksheet.sheetViews == null) return false;

		if (worksheet.sheetViews.getMainChildCount() <= 0) return false;

		view = (CT_sheetView) worksheet.sheetViews.getFirstChild();
		int tabSelected = 0;

		if (XlsxBaseAttr.isValid(view.tabSelected)) {
			tabSelected = Integer.parseInt(view.tabSelected.value);
		}
		if (tabSelected != 1) return false;

		return true;
	}

	/**
	 * Changes only the first sheet view and does nothing when the value already matches. Clearing
	 * writes an empty value rather than "0". Returns false when the sheet has no view.
	 */
	public boolean setTabSelected(boolean yes) {

		CT_sheetView view;

		if (worksheet.sheetViews == null) return false;

		if (worksheet.sheetViews.getMainChildCount() <= 0) return false;

		view = (CT_sheetView) worksheet.sheetViews.getFirstChild();
		int tabSelected = 0;

		if (XlsxBaseAttr.isValid(view.tabSelected)) {
			tabSelected = Integer.parseInt(view.tabSelected.value);
		}
		if ((tabSelected == 0 && !yes) || (tabSelected == 1 && yes)) return true;

		if (view.tabSelected == null) view.tabSelected = new XlsxBaseAttr();
		view.tabSelected.value = yes ? "1" : "";
		view.learnAttribute("tabSelected", null, view.tabSelected, true, -1);

		view.setModify();

		return true;
	}

	/**
	 * A missing view or attribute counts as showing zeros; only the value 0 hides them.
	 */
	public boolean getShowZeros() {

		int showZeros;
		CT_sheetView view;

		if (worksheet.sheetViews == null) return true;

		if (worksheet.sheetViews.getMainChildCount() <= 0) return true;

		view = (CT_sheetView) worksheet.sheetViews.getFirstChild();
		if (XlsxBaseAttr.isValid(view.showZeros) == false) return true;

		showZeros = Integer.parseInt(view.showZeros.value);
		if (showZeros == 0) return false;

		return true;
	}

	/**
	 * Accepts 10 to 400. A zoom of 100 is stored as an empty value, and zoomScaleNormal always
	 * mirrors zoomScale.
	 */
	public boolean setZoom(int zoom) {

		if (zoom < 10 || zoom > 400) return false;

		if (worksheet.sheetViews == null) return false;

		if (worksheet.sheetViews.getMainChildCount() <= 0) return false;

		CT_sheetView view = (CT_sheetView) worksheet.sheetViews.getFirstChild();

		if (view.zoomScale == null) view.zoomScale = new XlsxBaseAttr();
		view.zoomScale.value = (zoom == 100) ? "" : String.valueOf(zoom);
		if (view.zoomScaleNormal == null) view.zoomScaleNormal = new XlsxBaseAttr();
		view.zoomScaleNormal.value = view.zoomScale.value;

		view.learnAttribute("zoomScale", null, view.zoomScale, true, -1);
		view.learnAttribute("zoomScaleNormal", null, view.zoomScaleNormal, true, -1);

		view.setModify();

		return true;
	}

	/**
	 * Showing grid lines writes an empty value, and hiding them writes "0".
	 */
	public boolean setShowGridLines(boolean yes) {

		if (worksheet.sheetViews == null) return false;

		if (worksheet.sheetViews.getMainChildCount() <= 0) return false;

		CT_sheetView view;
		view = (CT_sheetView) worksheet.sheetViews.getFirstChild();
		if (view.showGridLines == null) view.showGridLines = new XlsxBaseAttr();
		view.showGridLines.value = (yes) ? "" : "0";
		view.learnAttribute("showGridLines", null, view.showGridLines, true, -1);

		view.setModify();

		return true;
	}

	/**
	 * A sheet without views is left as is and still reports success.
	 */
	public boolean setActivate(String sheetName) {

		if (worksheet.sheetViews == null) return true;

		if (worksheet.sheetViews.getMainChildCount() <= 0) return true;

		CT_sheetView activeSheetView = (CT_sheetView) worksheet.sheetViews.getFirstChild();

		activeSheetView.setActivate(sheetName);
		return true;
	}
	
	/**
	 * Picks a new base for a shared-formula group whose base cell is baseCell, searching the group
	 * range from a start point set by the inserted position. The first later cell in the same
	 * group, searched by rows and then by columns, gets a ref from itself to the group end and the
	 * base's text moved by its offset. Returns false when baseCell is not a base, lies before
	 * (baseColIndex, baseRowIndex), or its range ends at or before the inserted position, and also
	 * when no other group member exists.
	 */
	public boolean moveSharedFormulaBase(CT_c baseCell,
			int baseColIndex, int baseRowIndex,
			int insertedColIndex, int insertedRowIndex) {

		CT_row currentSheetRow;
		CT_c currentCell;
		CT_c baseCellSharedFormula;
		int rowIndex, colIndex, sa, ea, endColIndex, endRowIndex, currentRowIndex;


		if (baseCell.isSharedFormulaBase() == false) return false;

		if (baseCell.rx < baseColIndex || baseCell.ry < baseRowIndex) return false;

		if (baseCell.f.rex <= insertedColIndex && baseCell.f.rey <= insertedRowIndex) return false;

		// When the positions match, the search starts on the base's row at the group's first
		// column; otherwise it starts one column right of the inserted column, or one row below
		// the inserted row when the group does not reach past the inserted column.
		if (baseColIndex == insertedColIndex && baseRowIndex == insertedRowIndex) {
			colIndex = baseCell.f.rsx;
			rowIndex = baseCell.ry;
		} else {

			if (baseCell.f.rex > insertedColIndex) {
				colIndex = insertedColIndex + 1;
				rowIndex = baseCell.f.rsy;
			} else {
				colIndex = baseCell.f.rsx;
				rowIndex = insertedRowIndex + 1;
			}
		}

		endColIndex = baseCell.f.rex;
		endRowIndex = baseCell.f.rey;

		currentSheetRow = (CT_row) baseCell.parent;
		currentRowIndex = currentSheetRow.ry;

		// the first remaining cell of the group becomes the new base cell
		for (sa = rowIndex; sa <= endRowIndex; ++sa)
		{
				if (currentRowIndex != sa)
				{
						currentSheetRow = selectSheetRow(sa, false);
				}

				if (currentSheetRow == null) continue;

				currentRowIndex = currentSheetRow.ry;

				for (ea = colIndex; ea <= endColIndex; ++ea)
				{

						// The old base itself is never chosen.
						if (ea == baseCell.rx && sa == baseCell.ry) continue;

						currentCell = currentSheetRow.selectCell(ea, false);
						
						if (currentCell == null) continue;
						
						if (currentCell.f == null) continue;
						baseCellSharedFormula = currentCell;

						if (!XlsxBaseAttr.isValid(baseCellSharedFormula.f.t)
								|| !XlsxBaseAttr.isValid(baseCellSharedFormula.f.si)
								|| baseCellSharedFormula.f.t.value.compareTo("shared")!=0) {
							continue;
						}

						// Only a cell of the same group, meaning the same si text, can take over.
						if (baseCellSharedFormula.f.si.value.compareTo(baseCell.f.si.value)!=0) continue;


						if (XlsxBaseAttr.isValid(baseCellSharedFormula.f.reference) == false) {
								baseCellSharedFormula.f.reference = new XlsxBaseAttr();
						}

						// The new ref starts at the group's first column, except on the group's
						// last row, where it starts at the new base's own column. For a group
						// (1,1)-(3,4), a new base at (2,4) gets (2,4)-(3,4).
						baseCellSharedFormula.f.reference.value = XlsxShared.setRefAddress(
								((sa == endRowIndex) ? ea : baseCell.f.rsx),
								sa,
								baseCell.f.rex,
								baseCell.f.rey);
						baseCellSharedFormula.f.learnAttribute("ref", null, baseCellSharedFormula.f.reference, false, 1);

						baseCellSharedFormula.f.nodeValue = baseCell.f.nodeValue;

						baseCellSharedFormula.f.loadCtrlString();
						// The copied text is moved by the offset from the old base; one column to
						// the right shifts the references by 1 column.
						baseCellSharedFormula.f.changeCtrlAddress(worksheet.ownSheetIndex, 0, 0, 0, 0, ea - baseCell.rx, sa - baseCell.ry, false, false);
						baseCellSharedFormula.f.flashString();
						baseCellSharedFormula.f.loadCtrlString();

						baseCellSharedFormula.f.setSharedRef();

						// In file streaming mode the changed cell is saved into the row's current
						// cell info straight away.
						if (((CT_sheetData) currentSheetRow.parent).streamMode == StreamMode.File) baseCellSharedFormula.save(currentSheetRow.currentCellInfo);

						return true;
				}
		}

		return false;
	}

	/**
	 * With creative true the row element is created when missing.
	 */
	private CT_row selectSheetRow(int rowIndex, boolean creative) {
		return worksheet.sheetData.selectRow(rowIndex, creative);
	}
	
	public CT_col selectColumn(int columnIndex) {

		return worksheet.selectColumn(columnIndex);
	}

	public CT_col createColumn(ColumnKey columnKey) {

		return worksheet.createColumn(columnKey);
	}
	
	public void setMergeCellAreaCheckMode(boolean flag) {

		mergeCellAreaCheckMode = flag;
	}

	/**
	 * Also passes the sheet's area check flag to the worksheet.
	 */
	public boolean setMergeCell(int sx, int sy, int ex, int ey, boolean canMergeWrongArea) {

		return worksheet.setMergeCell(sx, sy, ex, ey, canMergeWrongArea, mergeCellAreaCheckMode);
	}
	
	public ErrorNo setColBreak(int sx, boolean flag) {

		return worksheet.setColBreak(sx, flag);
	}

	public ErrorNo setRowBreak(int sy, boolean flag) {

		return worksheet.setRowBreak(sy, flag);
	}
	
	public boolean writeValue(int index, int sy, XlsxCellValue in) {

		return worksheet.sheetData.writeValue(index, sy, in);
	}

	/**
	 * A non-null string writes a string value, and the number is then ignored; otherwise the
	 * number is written as a long.
	 */
	public boolean writeValue(int column, int row, int value, String string) {

		XlsxCellValue in = new XlsxCellValue();

		if (string != null) {

			in.valueType = XlsxCellValueType.String;
			in.s = string;
		} else {

			in.valueType = XlsxCellValueType.Long;
			in.lVal = value;
		}

		return worksheet.sheetData.writeValue(column, row, in);
	}
	
	public boolean removeRow(int rowIndex) {

		return worksheet.sheetData.removeRow(rowIndex);
	}

	public boolean removeCell(int column, int rowIndex) {

		return worksheet.sheetData.removeCell(column, rowIndex);
	}
	
	/**
	 * Positions the sheet data cursor at (column, rowIndex); each next call then returns the
	 * following existing cell in row order and false at the end.
	 */
	public boolean start(int column, int rowIndex) {

		return worksheet.sheetData.start(column, rowIndex);
	}
	
	/**
	 * Positions the cursor at the first cell of the sheet.
	 */
	public boolean top() {

		return worksheet.sheetData.start(0, 0);
	}
	
	public boolean next(RefValue column, RefValue rowIndex, RefValue currentRow, RefValue currentCell)
	{
		return worksheet.sheetData.next(column, rowIndex, currentRow, currentCell);
	}
	
	public boolean getLastPos(RefValue column, RefValue rowIndex, boolean rowFirst, boolean columnOnly) {
		
		return worksheet.sheetData.getLastPos(column, rowIndex, rowFirst, columnOnly);		
	}
	
	public boolean getVarIndexPosition(String tokenName, RefValue column, RefValue rowIndex) {
		return varName.getVarIndexPosition(tokenName, column, rowIndex);
	}

	public XlsxVarNameDef getVarNameDef(int termCnt) {
		return varName.getVarNameDef(termCnt);
	}
	
	/**
	 * Returns null when the sheet element has no state attribute.
	 */
	public String getSheetState() {
		if(XlsxBaseAttr.isValid(sheet.state)==false) return null;
		return sheet.state.value;
	}
	
	public boolean getChangeRefSheetFlg() {
		return isChangeRefSheet;
	}
	
	public void setChangeRefSheetFlg(boolean isChangeRefSheet) {
		this.isChangeRefSheet = isChangeRefSheet;
	}
	
	/**
	 * The sheet counts as protected only when the sheet attribute is exactly "1".
	 */
	public boolean getProtectedSheet() {
		if (worksheet.sheetProtection == null || XlsxBaseAttr.isValid(worksheet.sheetProtection.sheet)==false) return false;
				
		if(worksheet.sheetProtection.sheet.value.equals("1")) return true;
		return false;
	}

	/**
	 * Applies one style change to every cell of the rectangle. An ex or ey of -1 means a single
	 * column or row. Rows and cells are created when absent, so styling empty cells brings them
	 * into existence. For each cell, its current xf is read into an XFKey, the change is merged in
	 * by the mix method for the mode, and the cell is given the xf index that matches the result.
	 * Always returns true.
	 */
	protected boolean changeXfno(int sx, int sy, int ex, int ey, ChangeXfnoMode mode, Object in) {

			CT_row currentSheetRow;
			CT_c currentCell;
			int rowIndex, colIndex;

			if (ex == -1) ex = sx;

			if (ey == -1) ey = sy;

			for (rowIndex = sy; rowIndex <= ey; ++rowIndex) {

				currentSheetRow = selectSheetRow(rowIndex, true);

				for (colIndex = sx; colIndex <= ex; ++colIndex) {

						currentCell = currentSheetRow.selectCell(colIndex, true);

						// A cell without a style index is treated as using xf 0.
						if (currentCell.internals == -1) currentCell.internals = 0;

						CT_xf xlsxXf = xlsxBookData.getXf(currentCell.internals);

						XFKey xfKey = new XFKey();
						if (xlsxXf != null) {
							xlsxXf.xfKey.copyTo(xfKey);
						}

						// Protection values are read from the xf element itself; "true" gives 1,
						// "false" gives 0, and any other text is parsed as a number, so "1" gives
						// 1.
						if(xlsxXf!=null && xlsxXf.protection != null) {
							xfKey.protectionKey.valid = 1;
							if(XlsxBaseAttr.isValid(xlsxXf.protection.locked)) {
								xfKey.protectionKey.locked = "true".equals(xlsxXf.protection.locked.value) ? 1 : "false".equals(xlsxXf.protection.locked.value) ? 0 : Integer.parseInt(xlsxXf.protection.locked.value);
							}
							if(XlsxBaseAttr.isValid(xlsxXf.protection.hidden)) {
								xfKey.protectionKey.hidden = "true".equals(xlsxXf.protection.hidden.value) ? 1 : "false".equals(xlsxXf.protection.hidden.value) ? 0 : Integer.parseInt(xlsxXf.protection.hidden.value);
							}
						}

						switch(mode) {
						case ChangeBorder:
							mixBorderKey(xfKey, (BorderKey)in, 1);
							break;
							
						case ChangeFont:
							mixFontKey(xfKey, (FontKey)in, 1);
							break;

						case ChangeFill:
							mixFillKey(xfKey, (FillKey)in, 1);
							break;

						case ChangeNumFmt:
							mixNumFmtKey(xfKey, (NumFmtKey)in, 1);
							break;

						case ChangeCellStyle:
							mixCellStyleKey(xfKey, (CellStyleKey)in, 1);
							break;

						case ChangeAlignment:
							mixAlignmentKey(xfKey, (AlignmentKey)in, 1);
							break;

						case ChangeProtection:
							mixProtectionKey(xfKey, (ProtectionKey)in, 1);
							break;
						default:
							break;
						}

						// Cells that started on xf 0 also get bit 1 set, except in alignment mode,
						// where mixAlignmentKey sets or clears that bit itself.
						if(currentCell.internals == 0 && mode != ChangeXfnoMode.ChangeAlignment) {
							xfKey.ApplyFlags |= 1;
						}

						currentCell.internals = xlsxBookData.searchXfNo(xfKey);
						
						if (XlsxBaseAttr.isValid(currentCell.s) == false) {
							currentCell.s = new XlsxBaseAttr();
						}
						
						int len;

						// The s attribute is registered only when it was empty, so later changes
						// just replace its value.
						if(currentCell.s.value == null || currentCell.s.value.equals("")) {
							len = 0;
						} else {
							len = currentCell.s.value.length();
						}

						currentCell.s.value = String.valueOf( currentCell.internals);
						if(len==0) {
								currentCell.learnAttribute("s", null, currentCell.s, false, -1);
						}
						currentCell.setModify();
				}
			}

			return true;
	}

	/**
	 * A null key clears the border: id 0 and apply bit 2 off. When mode is nonzero and the cell
	 * already has an applied border, that border is taken as the base, and only the sides with a
	 * style number above 0 in the input replace it. A cell with a left border that gets a right
	 * line therefore keeps both. Otherwise the input key alone decides the border.
	 */
	protected boolean mixBorderKey(XFKey xfKey, BorderKey borderKeyIn, int mode) {
		
		if (borderKeyIn == null) {
			xfKey.borderId = 0;
			xfKey.ApplyFlags &= ~2;
			return true;
		}
		
		int i;

		if(mode!=0 && xfKey.borderId!=0 && (xfKey.ApplyFlags&2)!=0) {
			CT_border border = xlsxBookData.getBorder(xfKey.borderId);
			BorderKey key = new BorderKey();
			if(border!=null) {
				border.borderKey.copyTo(key);
			}
			for(i=0;i<7; i++) {
				if(borderKeyIn.pos[i].styleNo>0) {
					key.pos[i] = borderKeyIn.pos[i];
					// The diagonal direction is ORed in, so existing directions are kept.
					if(i==4) {
						key.diagonal |= borderKeyIn.diagonal;
					}
				}
			}
			xfKey.borderId = xlsxBookData.searchBorderNo(key);
			xfKey.ApplyFlags |= 2;
			
			return true;
		}
		
		xfKey.borderId = xlsxBookData.searchBorderNo(borderKeyIn);

		xfKey.ApplyFlags |= 2;
		return true;
	}
	
	/**
	 * A null key resets the font to id 0 and clears apply bit 8; a key with an empty name changes
	 * nothing and returns false.
	 */
	protected boolean mixFontKey(XFKey xfKey, FontKey fontKey, int mode) {
		
		if (fontKey == null) {
			xfKey.fontId = 0;
			xfKey.ApplyFlags &= ~8;
			return true;
		}
		
		if (fontKey.name.length() == 0) return false;

		xfKey.fontId = xlsxBookData.searchFontNo(fontKey);
		xfKey.ApplyFlags |= 8;
		
		return true;
	}

	/**
	 * A null key resets the fill to id 0 and clears apply bit 4.
	 */
	protected boolean mixFillKey(XFKey xfKey, FillKey fillKey, int mode) {

		if (fillKey == null) {
			xfKey.fillId = 0;
			xfKey.ApplyFlags &= ~4;
			return true;
		}

		xfKey.fillId = xlsxBookData.searchFillNo(fillKey);
		xfKey.ApplyFlags |= 4;
		return true;
	}
	
	/**
	 * A positive numFmtId is used as given. Otherwise the matching format's internal id is looked
	 * up, and 0 is used when the search or lookup fails. A null key resets the format to 0 and
	 * clears apply bit 0x10.
	 */
	protected boolean mixNumFmtKey(XFKey xfKey, NumFmtKey numFmtKey, int mode) {

		if (numFmtKey == null) {
			xfKey.numFmtId = 0;
			xfKey.ApplyFlags &= ~0x10;
			return true;
		}

		CT_numFmt ret;
		int NumFmtIndex;

		if (numFmtKey.numFmtId > 0) {
				NumFmtIndex = numFmtKey.numFmtId;
		} else {
			NumFmtIndex = xlsxBookData.searchNumFmtNo(numFmtKey);
			if (NumFmtIndex >= 0) {
					ret = xlsxBookData.getNumFmt(NumFmtIndex);
					if (ret != null) {
							NumFmtIndex = ret.internalNumFmtId;
					} else {
							NumFmtIndex = 0;
					}
			} else {
					NumFmtIndex = 0;
			}
		}
		xfKey.numFmtId = NumFmtIndex;
		xfKey.ApplyFlags |= 0x10;
		return true;
	}
	
	/**
	 * Sets the parent style to the found cell style's internal xf id, or to 0 when the key is null
	 * or no match exists; no apply flag is involved.
	 */
	protected boolean mixCellStyleKey(XFKey xfKey, CellStyleKey cellStyleKeyIn, int mode) {

		if (cellStyleKeyIn == null) {

				xfKey.xfId = 0;
				return true;
		}

		int cellStyleIndex;
		CT_cellStyle cellStyle;

		cellStyleIndex = xlsxBookData.searchCellStyleNo(cellStyleKeyIn);
		if (cellStyleIndex >= 0) {
				cellStyle = xlsxBookData.getCellStyle(cellStyleIndex);
				if (cellStyle != null) {
						cellStyleIndex = cellStyle.internalxfId;
				} else {
						cellStyleIndex = 0;
				}
		} else {
				cellStyleIndex = 0;
		}

		xfKey.xfId = cellStyleIndex;
		return true;
	}

	/**
	 * A null key only clears apply bit 1 and keeps the alignment values. Mode 0 stores the given
	 * key object itself. Any other mode copies only fields that are nonzero, so an input with
	 * horizontal set and vertical 0 keeps the cell's existing vertical; a field cannot be reset to
	 * 0 this way.
	 */
	protected boolean mixAlignmentKey(XFKey xfKey, AlignmentKey alignmentKey, int mode) {

		if (alignmentKey == null) {
				xfKey.ApplyFlags &= ~1;
				return true;
		}

		xfKey.ApplyFlags |= 1;

		if (mode == 0)
		{
				xfKey.alignmentKey = alignmentKey;
				return true;
		}

		if (alignmentKey.horizontal != 0) {
			xfKey.alignmentKey.horizontal = alignmentKey.horizontal;
		}
		if (alignmentKey.indent != 0) {
			xfKey.alignmentKey.indent = alignmentKey.indent;
		}
		if (alignmentKey.justifyLastLine != 0) {
			xfKey.alignmentKey.justifyLastLine = alignmentKey.justifyLastLine;
		}
		if (alignmentKey.mergeCell != 0) {
			xfKey.alignmentKey.mergeCell = alignmentKey.mergeCell;
		}
		if (alignmentKey.readingOrder != 0) {
			xfKey.alignmentKey.readingOrder = alignmentKey.readingOrder;
		}
		if (alignmentKey.relativeIndent != 0) {
			xfKey.alignmentKey.relativeIndent = alignmentKey.relativeIndent;
		}
		if (alignmentKey.shrinkToFit != 0) {
			xfKey.alignmentKey.shrinkToFit = alignmentKey.shrinkToFit;
		}
		if (alignmentKey.textRotation != 0) {
			xfKey.alignmentKey.textRotation = alignmentKey.textRotation;
		}
		if (alignmentKey.vertical != 0) {
			xfKey.alignmentKey.vertical = alignmentKey.vertical;
		}
		if (alignmentKey.wrapText != 0) {
			xfKey.alignmentKey.wrapText = alignmentKey.wrapText;
		}
		return true;
	}

	/**
	 * Unlike alignment, merging copies all three fields, zeros included; mode 0 stores the given
	 * key object itself.
	 */
	protected boolean mixProtectionKey(XFKey xfKey, ProtectionKey protectionKey, int mode) {
		
		if(protectionKey==null) {
			xfKey.ApplyFlags &= ~0x20;
			return true;
		}
		
		xfKey.ApplyFlags |= 0x20;
		if(mode==0) {
			xfKey.protectionKey = protectionKey;
		} else {
			xfKey.protectionKey.locked = protectionKey.locked;
			xfKey.protectionKey.hidden = protectionKey.hidden;
			xfKey.protectionKey.valid = protectionKey.valid;
		}
		
		return true;
	}

	/**
	 * Renumbers the shapes inside alternate-content anchors above maxId. + binds tighter than <<,
	 * so the start is the next multiple of 1024 above maxId. With maxId 1500 that is (1 + 1) << 10
	 * = 2048, and the first shape gets 2049. Each shape's compat spid keeps its text up to the
	 * first "s" and takes the new number, so "ab_s17" becomes "ab_s2049". The book's shape and
	 * drawing maxima follow the last number written.
	 */
	public void setNewDrawingId(CT_wsDr document, int maxId) {
		int num = maxId / 1024 + 1 << 10;
		CT_AlternateContent twoCellAnchor;
		RefValue countRef = new RefValue(0);
		while ((twoCellAnchor = (CT_AlternateContent) document
				.getMainNode("mc:", countRef)) != null) {

			num++;
			CT_Choice choice = twoCellAnchor.choice;
			CT_cNvPr cNvPr = new CT_cNvPr();
			
			if  (choice.twoCellAnchor!=null) {
				cNvPr = choice.twoCellAnchor.sp.nvSpPr.cNvPr;
			}
			if (choice.oneCellAnchor != null) {
				cNvPr = choice.oneCellAnchor.sp.nvSpPr.cNvPr;
			}
			cNvPr.id.value = Integer.toString(num);

			for (int loop2 = 0; loop2 < cNvPr.extLst.childNodeList.size(); loop2++) {
				CT_SHEET_ext extLst = (CT_SHEET_ext) ((XlsxBase) cNvPr.extLst.childNodeList.get(loop2)).customClass;
				CT_compatExt conpatExt = extLst.conpatExt;

				if (conpatExt == null) continue;

				String spId = conpatExt.spid.value;
				spId = spId.substring(0, spId.indexOf("s", 0) + 1) + Integer.toString(num);

				conpatExt.spid.value = spId;

				xlsxBookData.maxShapeId = num;
				xlsxBookData.maxDrawingId = num;
				// countRef is advanced here and is the position getMainNode continues its search
				// from.
				countRef.value = (Integer) countRef.value + 1;
			}
		}
	}
	
	/**
	 * Renumbers a copied VML document after the book's current maxima. Each entry of the
	 * comma-separated idmap data is replaced by the next numbers after maxDataNo; with maxDataNo
	 * 3, "1,2" becomes "4,5" and maxVmlDataNo becomes 5. Every v:shape id, or spid when present,
	 * keeps its text through "_s" and takes the next number from the next multiple of 1024 above
	 * maxVmlId, so "sh_s7" becomes "sh_s2049" when maxVmlId is 1500.
	 */
	public void setNewVmlData(CT_xml commentDocument, int maxDataNo, int maxVmlId) {
		int roop = 0;
		String str = "";

		int num = maxVmlId / 1024 + 1 << 10;
		CT_idmap idmap = commentDocument.shapelayout.idmap;
		String value = idmap.data.value;

		if (value.indexOf(",") >= 0) {

			// The number of commas is the length lost when they are removed; "1,2" has one comma,
			// so two numbers are written.
			int comma = value.length() - value.replace(",", "").length();
			for (roop = 0; roop <= comma; roop++) {
				maxDataNo = maxDataNo + 1;

				String num2 = Integer.toString(maxDataNo);

				if (roop != comma)
					str = str + num2 + ",";
				else
					str = str + num2;
			}

			idmap.data.value = str;

			int fValue = str.lastIndexOf(",");

			xlsxBookData.maxVmlDataNo = Integer.parseInt(str.substring(fValue + 1));
		} else {
			maxDataNo = maxDataNo + 1;
			str = Integer.toString(maxDataNo);
			idmap.data.value = str;
			xlsxBookData.maxVmlDataNo = Integer.parseInt(str);
		}

		int childNode = commentDocument.childNodeList.size();
		int spId = 0;
		for (int loop = 0; loop < childNode; loop++) {
			if (((XlsxBase) commentDocument.childNodeList.get(loop)).nodeName.equals("v:shape")) {
				num++;
				CT_shape targetCustomClass = (CT_shape) ((XlsxBase) commentDocument.childNodeList.get(loop)).customClass;
				String targetId;

				if (targetCustomClass.spid == null)
					targetId = targetCustomClass.id.value;
				else
					targetId = targetCustomClass.spid.value;

				spId = targetId.indexOf("_s", 0);
				targetId = targetId.substring(0, spId + 2) + Integer.toString(num);

				if (targetCustomClass.spid == null)
					targetCustomClass.id.value = targetId;
				else
					targetCustomClass.spid.value = targetId;

				xlsxBookData.maxVmlId = num;
			}
		}
	}
	
	/**
	 * Without a drawing no image can exist, so this reports false.
	 */
	public boolean checkImageName(String imageName) {
		if(xlsxDrawing == null) return false;
		
		return xlsxDrawing.checkImageName(imageName);
	}
	
	/**
	 * Returns null when the sheet has no drawing.
	 */
	public String[] getImageNames() {
		if(xlsxDrawing == null) return null;
		
		return xlsxDrawing.getImageNames();
	}
	
	/**
	 * Returns false when the sheet has no drawing; otherwise the drawing handles the deletion.
	 */
	public boolean deleteImage(String imageName) {
		if(xlsxDrawing == null) return false;
		
		return xlsxDrawing.deleteImage(imageName);
	}

}
