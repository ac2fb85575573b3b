package jp.co.renralin.excelcreator.xlsx;

import java.awt.Rectangle;
import java.util.ArrayList;
import jp.co.renralin.excelcreator.enums.ErrorNo;
import jp.co.renralin.excelcreator.enums.StreamMode;
import jp.co.renralin.excelcreator.shared.CellPosition;
import jp.co.renralin.excelcreator.shared.CellPositionCollection;
import jp.co.renralin.excelcreator.shared.ConditionalFormatting;
import jp.co.renralin.excelcreator.shared.ConditionalFormattingRule;
import jp.co.renralin.excelcreator.shared.DataValidation;
import jp.co.renralin.excelcreator.shared.Formatting;
import jp.co.renralin.excelcreator.shared.Hyperlink;
import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.xlsx.enums.DataValidationOperator;
import jp.co.renralin.excelcreator.xlsx.enums.DataValidationType;
import jp.co.renralin.excelcreator.xlsx.schema.ST_CfType;
import jp.co.renralin.excelcreator.xlsx.schema.ST_ConditionalFormattingOperatorType;
import jp.co.renralin.excelcreator.xlsx.schema.ST_DataValidationOperatorType;
import jp.co.renralin.excelcreator.xlsx.schema.ST_DataValidationType;
import jp.co.renralin.excelcreator.xlsx.shared.XlsxShared;
import jp.co.renralin.excelcreator.xlsx.tags.BorderKey;
import jp.co.renralin.excelcreator.xlsx.tags.CT_c;
import jp.co.renralin.excelcreator.xlsx.tags.CT_cfRule;
import jp.co.renralin.excelcreator.xlsx.tags.CT_conditionalFormatting;
import jp.co.renralin.excelcreator.xlsx.tags.CT_dataValidation;
import jp.co.renralin.excelcreator.xlsx.tags.CT_dxf;
import jp.co.renralin.excelcreator.xlsx.tags.CT_hyperlink;
import jp.co.renralin.excelcreator.xlsx.tags.FillKey;
import jp.co.renralin.excelcreator.xlsx.tags.XlsxBase;
import jp.co.renralin.excelcreator.xlsx.tags.XlsxBaseAttr;
import jp.co.renralin.excelcreator.xlsx.tags.XlsxCellValue;

/**
 * Each public method checks that a book is open and that a sheet is selected. When the sheet is
 * missing it sets ErrorNo.SheetNo and returns null, 0 or nothing.
 */
public class XlsxCore
{
	// ****************************************
	// フィールド変数
	// ****************************************
	private XlsxEngine	engine;
	private String	markText = "**";
	private boolean	enabled = true;

	// XSLX API
	private XlsxWriteState	context;
	private XlsxWriteState	backupBook;

	// エラー番号保存
	private ErrorNo error = ErrorNo.NoError;
	private String	message = null;
	private StreamMode	streamMode = StreamMode.Memory;

	// ****************************************
	// Public メソッド
	// ****************************************
	public DataValidation getDataValidation(int no) {
		if (checkOpen() == false) {
			return null;
		}

		if (this.context.sheetData == null) {
			setError(ErrorNo.SheetNo);
			return null;
		}

		CT_dataValidation dv = this.context.sheetData.getDataValidation(no);
		if (dv == null) {
			return null;
		}

		DataValidation xldv = new DataValidation();
		if (XlsxBaseAttr.isValid(dv.type)) {
			xldv.type = DataValidationType.getValue(ST_DataValidationType.getIndex(dv.type.value));
		}
		if (XlsxBaseAttr.isValid(dv._operator)) {
			xldv._operator = DataValidationOperator.getValue(ST_DataValidationOperatorType.getIndex(dv._operator.value));
		}
		if (XlsxBaseAttr.isValid(dv.allowBlank)) {
			// The allowBlank and show flags are parsed as integers, so the text must be numeric
			// like "0" or "1".
			xldv.allowBlank = Integer.parseInt(dv.allowBlank.value);
		}
		if (XlsxBaseAttr.isValid(dv.showInputMessage)) {
			xldv.showInputMessage = Integer.parseInt(dv.showInputMessage.value);
		}
		if (XlsxBaseAttr.isValid(dv.showErrorMessage)) {
			xldv.showErrorMessage = Integer.parseInt(dv.showErrorMessage.value);
		}
		if (XlsxBaseAttr.isValid(dv.promptTitle)) {
			xldv.promptTitle = dv.promptTitle.value;
		}
		if (XlsxBaseAttr.isValid(dv.prompt)) {
			xldv.prompt = dv.prompt.value;
		}
		if (XlsxBaseAttr.isValid(dv.errorTitle)) {
			xldv.errorTitle = dv.errorTitle.value;
		}
		if (XlsxBaseAttr.isValid(dv.error)) {
			xldv.error = dv.error.value;
		}
		if (XlsxBaseAttr.isValid(dv.sqref)) {
			// sqref lists ranges separated by single spaces, and each part becomes its own
			// CellPosition.
			String[] a = dv.sqref.value.split(" ");
			xldv.cellPositions = new CellPositionCollection();
			for (int i = 0; i < a.length; i++)
			{
				xldv.cellPositions.add(new CellPosition(a[i]));
			}
		}

		// Rule types other than List and Custom fall to the default branch, which keeps the raw
		// formula text rather than parsed numbers.
		switch (xldv.type) {
		case List:
			if (dv.formula1 != null) {
				// A quoted formula is read as a literal list: quotes are removed and the text is
				// split at every comma, so "\"A,B,C\"" gives {"A","B","C"}.
				if (dv.formula1.nodeValue.contains("\"")) {
					xldv.data = dv.formula1.nodeValue.replace("\"", "").split(",");
				} else {
					RefValue sx = new RefValue(-1);
					RefValue sy = new RefValue(-1);
					RefValue ex = new RefValue(-1);
					RefValue ey = new RefValue(-1);
					RefValue sw = new RefValue(-1);
					RefValue ew = new RefValue(-1);
					// A true result means the text parsed as an A1 reference; false means it is
					// looked up as a named range instead.
					boolean skip = XlsxShared.a1toXYW(dv.formula1.nodeValue, sx, sy, sw, ex, ey, ew);
					ArrayList<String> list = new ArrayList<String>();
					if (skip) {
						// A single-cell reference leaves the end at -1, so the end is set to the
						// start and the loop visits just that one cell.
						if ((Integer) ex.value < 0) {
							ex.value = sx.value;
						}
						if ((Integer) ey.value < 0) {
							ey.value = sy.value;
						}
						for (int y = (Integer) sy.value; y <= (Integer) ey.value; y++) {
							for (int x = (Integer) sx.value; x <= (Integer) ex.value; x++) {
								Object val = getPos(x, y).getValue();
								if (val != null) {
									list.add(val.toString());
								}
							}
						}
					} else {
						ArrayList<Integer> sheetIds = new ArrayList<Integer>();
						Rectangle[] ranges = getNameRangePos(dv.formula1.nodeValue, true, sheetIds);
						if (ranges != null) {
							int currentSheetId = Integer.parseInt(context.sheetData.sheet.sheetId.value);
							for (int i = 0; i < ranges.length; i++) {
								Rectangle rng = ranges[i];
								int curSheetId = sheetIds.get(i);
								// Width and height hold the end column and end row, not a size; a
								// negative value means a single cell, so x=2, width=-1 gives
								// ccx=2.
								int ccx = rng.width >= 0 ? rng.width : rng.x;
								int ccy = rng.height >= 0 ? rng.height : rng.y;
								for (int y = rng.y; y <= ccy; y++) {
									for (int x = rng.x; x <= ccx; x++) {
										// A range on another sheet is read from the cell data of
										// the sheet with the same sheetId, not through getPos.
										if (curSheetId != currentSheetId) {
											int len = context.bookData.sheetDataList.size();
											for (int j = 0; j < len; j++) {
												if (curSheetId == Integer.parseInt(((XlsxSheetData) context.bookData.sheetDataList.get(j)).sheet.sheetId.value)) {
													CT_c ce = ((XlsxSheetData) context.bookData.sheetDataList.get(j)).worksheet.sheetData.selectCell(x, y);
													if (ce != null) {
														Object vObj = null;
														XlsxCellValue cv = new XlsxCellValue();
														ce.getCellValue(cv);
														switch (cv.valueType) {
														case SharedString:
															vObj = cv.strVal;
															break;
														case Numeric:
															vObj = cv.dblVal;
															break;
														case Long:
															vObj = cv.i64Val;
															break;
														case Currency:
															vObj = cv.lVal;
															break;
														case String:
															vObj = cv.s;
															break;
														// The date value is held as text and parsed to a
														// double, so non-numeric text throws
														// NumberFormatException.
														case Date:
															vObj = Double.parseDouble(cv.s);
															break;
														case BooleanValue:
															vObj = cv.dblVal;
															break;
														default:
															break;
														}
														// Empty cells and unhandled value types are skipped,
														// so the list can be shorter than the number of
														// cells in the range.
														if (vObj != null) {
															list.add(vObj.toString());
														}
													}
													// The search stops at the first sheet whose id
													// matches, even when the cell there is missing.
													break;
												}
											}
										} else {
											Object val = getPos(x, y).getValue();
											if (val != null) {
												list.add(val.toString());
											}
										}
									}
								}
							}

						}
					}
					// This is an empty array when nothing was found or the named range did not
					// resolve.
					xldv.data = list.toArray(new String[0]);
				}
			}
			break;
		case Custom:
			if (dv.formula1 != null) {
				xldv.data = new String[1];
				xldv.data[0] = dv.formula1.nodeValue;
			}
			break;
		default:
			double min = 0;
			if (dv.formula1 != null) {
				try {
					// Non-numeric text is not an error here; the finally block still keeps
					// formula1 as text in data[0].
					min = Double.parseDouble(dv.formula1.nodeValue);
				} catch (NumberFormatException e) {
					xldv.min = 0;
				} finally {
					xldv.data = new String[1];
					xldv.data[0] = dv.formula1.nodeValue;
				}
			}
			if (dv.formula2 != null) {
				try {
					String set = dv.formula2.nodeValue;
				} catch (NumberFormatException e) {
					xldv.max = min;
				} finally {
					// When formula1 exists, data holds both formulas in order; when only formula2
					// exists, data holds just that one.
					if (xldv.data != null && dv.formula1 != null) {
						xldv.data = new String[2];
						xldv.data[0] = dv.formula1.nodeValue;
						xldv.data[1] = dv.formula2.nodeValue;
					} else {
						xldv.data = new String[1];
						xldv.data[0] = dv.formula2.nodeValue;
					}
				}
			}
			break;
		}
		return xldv;
	}

	public int getConditionalFormattingCount() {
		if (checkOpen() == false) {
			return 0;
		}

		if (this.context.sheetData == null) {
			setError(ErrorNo.SheetNo);
			return 0;
		}

		return this.context.sheetData.getConditionalFormattingCount();
	}

	public ConditionalFormatting getConditionalFormatting(int no) {
		if (checkOpen() == false) {
			return null;
		}

		if (this.context.sheetData == null) {
			setError(ErrorNo.SheetNo);
			return null;
		}

		CT_conditionalFormatting cf = this.context.sheetData.getConditionalFormatting(no);
		if (cf == null) {
			return null;
		}
		ConditionalFormatting xlcf = new ConditionalFormatting();
		// One CellPosition is built from the whole sqref text, even when it lists several ranges.
		xlcf.cellPosition = new CellPosition(cf.sqref.value);
		int len = cf.mainNodeList.size();
		for (int i = 0; i < len; i++) {
			CT_cfRule item = (CT_cfRule)cf.mainNodeList.get(i);
			ConditionalFormattingRule cfl = new ConditionalFormattingRule();
			// -1 marks an attribute that is absent on the rule; the same applies to stopIfTrue,
			// operator and priority below.
			cfl.type = XlsxBaseAttr.isValid(item.type) ? ST_CfType.getIndex(item.type.value) : -1;
			int dxid = XlsxBaseAttr.isValid(item.dxfId) ? Integer.parseInt(item.dxfId.value) : -1;

			// 差分書式 (dxf) を Formatting に変換する
			Formatting dxf = null;
			if (checkOpen()) {
				// dxid is -1 when the rule has no dxfId; a null result leaves the rule's dxf null.
				CT_dxf ct_dxf = this.context.bookData.getdxf(dxid);
				if (ct_dxf != null) {
					Formatting fmt = new Formatting();
					if (ct_dxf.font != null) {
						if (ct_dxf.font.b != null) {
							// A bold, italic or strike element with no val attribute counts as on
							// (1).
							fmt.b = XlsxBaseAttr.isValid(ct_dxf.font.b.val) ? Integer.parseInt(ct_dxf.font.b.val.value) : 1;
						}
						if (ct_dxf.font.i != null) {
							fmt.i = XlsxBaseAttr.isValid(ct_dxf.font.i.val) ? Integer.parseInt(ct_dxf.font.i.val.value) : 1;
						}
						if (ct_dxf.font.strike != null) {
							fmt.strike = XlsxBaseAttr.isValid(ct_dxf.font.strike.val) ? Integer.parseInt(ct_dxf.font.strike.val.value) : 1;
						}
						if (ct_dxf.font.u != null) {
							if (XlsxBaseAttr.isValid(ct_dxf.font.u.val)) {
								// "double" maps to 2 and "none" to 0; any other value, or a
								// missing val, maps to 1.
								switch (ct_dxf.font.u.val.value) {
								case "double":
									fmt.u = 2;
									break;
								case "none":
									fmt.u = 0;
									break;
								default:
									fmt.u = 1;
									break;
								}
							} else {
								fmt.u = 1;
							}
						}
						fmt.indexed = ct_dxf.font.color != null && ct_dxf.font.color.indexed != null ? ct_dxf.font.color.colorDefine.indexed : 0;
						fmt._auto = ct_dxf.font.color != null && ct_dxf.font.color._auto != null ? ct_dxf.font.color.colorDefine._auto : false;
						fmt.theme = ct_dxf.font.color != null && ct_dxf.font.color.theme != null ? ct_dxf.font.color.colorDefine.theme : 0;
						fmt.tint = ct_dxf.font.color != null && ct_dxf.font.color.tint != null ? ct_dxf.font.color.colorDefine.tint : 0.0;
						fmt.rgb = ct_dxf.font.color != null ? getRgbColor(ct_dxf.font.color.colorDefine, false) : 0;
					}
					if (ct_dxf.numFmt != null) {
						fmt.ifmt = (short) ct_dxf.numFmt.internalNumFmtId;
						if (XlsxBaseAttr.isValid(ct_dxf.numFmt.formatCode)) {
							fmt.formatCode = ct_dxf.numFmt.formatCode.value;
						}
					}
					if (ct_dxf.fill != null) {
						FillKey fillKey = ct_dxf.fill.fillKey;
						// patternType is shifted down by one, so 2 gives fls 1 and 0 (no pattern)
						// gives -1.
						fmt.fls = fillKey.attr.patternType > 0 ? (short) (fillKey.attr.patternType - 1) : (short) -1;
						// The flag passed to getRgbColor is set on the foreground color when fls
						// is 1 and on the background color otherwise.
						fmt.icvBack = getRgbColor(fillKey.attr.bgcol, fmt.fls != 1);
						fmt.icvFore = getRgbColor(fillKey.attr.fgcol, fmt.fls == 1);
					}
					if (ct_dxf.protection != null) {
						if (XlsxBaseAttr.isValid(ct_dxf.protection.hidden)) {
							fmt.fHidden = Short.parseShort(ct_dxf.protection.hidden.value);
						}
						if (XlsxBaseAttr.isValid(ct_dxf.protection.locked)) {
							fmt.fLocked = Short.parseShort(ct_dxf.protection.locked.value);
						}
					}
					if (ct_dxf.border != null) {
						BorderKey borderKey = ct_dxf.border.borderKey;
						if (ct_dxf.border.left != null) {
							// borderKey.pos is ordered left, right, top, bottom, diagonal (0 to
							// 4), which differs from the order of these checks. Style numbers are
							// shifted down by one, and 0 stays 0.
							fmt.icvLeft = getRgbColor(borderKey.pos[0].col, false);
							fmt.dgLeft = borderKey.pos[0].styleNo > 0 ? (short) (borderKey.pos[0].styleNo - 1) : (short) 0;
						}
						if (ct_dxf.border.top != null) {
							fmt.icvTop = getRgbColor(borderKey.pos[2].col, false);
							fmt.dgTop = borderKey.pos[2].styleNo > 0 ? (short) (borderKey.pos[2].styleNo - 1) : (short) 0;
						}
						if (ct_dxf.border.right != null) {
							fmt.icvRight = getRgbColor(borderKey.pos[1].col, false);
							fmt.dgRight = borderKey.pos[1].styleNo > 0 ? (short) (borderKey.pos[1].styleNo - 1) : (short) 0;
						}
						if (ct_dxf.border.bottom != null) {
							fmt.icvBottom = getRgbColor(borderKey.pos[3].col, false);
							fmt.dgBottom = borderKey.pos[3].styleNo > 0 ? (short) (borderKey.pos[3].styleNo - 1) : (short) 0;
						}
						if (ct_dxf.border.diagonal != null) {
							fmt.icvDiag = getRgbColor(borderKey.pos[4].col, false);
							fmt.dgDiag = borderKey.pos[4].styleNo > 0 ? (short) (borderKey.pos[4].styleNo - 1) : (short) 0;
						}
						fmt.grbitDiag = (short) borderKey.diagonal;
					}
					dxf = fmt;
				}
			}
			cfl.dxf = dxf;
			cfl.stopIfTrue = XlsxBaseAttr.isValid(item.stopIfTrue) ? Integer.parseInt(item.stopIfTrue.value) : -1;
			cfl._operator = XlsxBaseAttr.isValid(item._operator) ? ST_ConditionalFormattingOperatorType.getIndex(item._operator.value) : -1;
			cfl.priority = XlsxBaseAttr.isValid(item.priority) ? Integer.parseInt(item.priority.value) : -1;
			int flen = item.mainNodeList.size();
			cfl.formula = new String[flen];
			for (int j = 0; j < flen; j++)
			{
				cfl.formula[j] = ((XlsxBase) item.mainNodeList.get(j)).nodeValue;
			}
			xlcf.cfRules.add(cfl);
		}
		return xlcf;
	}

	public int getHyperlinkCount() {
		if (checkOpen() == false) {
			return 0;
		}

		if (this.context.sheetData == null) {
			setError(ErrorNo.SheetNo);
			return 0;
		}

		return this.context.sheetData.getHyperlinkCount();
	}

	public Hyperlink getHyperlink(int no) {
		if (checkOpen() == false) {
			return null;
		}

		if (this.context.sheetData == null) {
			setError(ErrorNo.SheetNo);
			return null;
		}

		CT_hyperlink hyper = this.context.sheetData.getHyperlink(no);
		if (hyper == null) {
			return null;
		}

		Hyperlink hl = null;
		if (hyper.r_id != null) {
			hl = new Hyperlink();
			// Only hyperlinks with an r:id are returned; others give null.
			hl.cellPosition = new CellPosition(hyper.reference.value);

			RefValue idx = new RefValue(-1);
			// The URL is the Target of the sheet relationship with that r:id.
			hl.hyperlink = this.context.sheetData.sheetRelationships.selectId(hyper.r_id.value, idx).Target.value;
		}

		return hl;
	}

	/**
	 * 用紙の余白を設定します（単位=mm）
	 *
	 * @param left
	 *            左余白 default=20(約2cm)
	 * @param right
	 *            右余白 default=20(約2cm)
	 * @param top
	 *            上余白 default=25(約2.5cm)
	 * @param bottom
	 *            下余白 default=25(約2.5cm)
	 */
	public void setMargin(int left, int right, int top, int bottom) {
		if (checkOpen() == false) {
			return;
		}
		// A negative value means "use the default" for that side.
		if (left < 0) {
			left = 20;
		}
		if (right < 0) {
			right = 20;
		}
		if (top < 0) {
			top = 25;
		}
		if (bottom < 0) {
			bottom = 25;
		}
		if (this.context.sheetData == null) {
			setError(ErrorNo.SheetNo);
			return;
		}

		// Millimetres are converted to inches (25.4 mm per inch), so the default 20 mm becomes
		// about 0.787 in.
		boolean okFlag = this.context.sheetData.setPageMargins(left / 25.4, right / 25.4, top / 25.4, bottom / 25.4, -1.0, -1.0);
		if (okFlag == false) {
			setError(ErrorNo.Write);
		}

	}

	public void rowDelete(int y, int count) {
		if (checkOpen() == false) {
			return;
		}
		// Row edits are refused in File stream mode.
		if (this.streamMode == StreamMode.File) {
			// ファイルオープンモードの場合は設定できない
			setError(ErrorNo.Action);
			return;
		}
		if (this.context.sheetData == null) {
			setError(ErrorNo.SheetNo);
			return;
		}

		// Rows are 0-based, so 1048575 is the last row of a 1048576-row sheet.
		if (y < 0 || y > 1048575) {
			setError(ErrorNo.Locate);
			return;
		}
		// The block must end within the sheet: y=1048570 allows count up to 6, and count 7 is
		// rejected.
		if (count <= 0 || (y + count) > 1048576) {
			setError(ErrorNo.Param);
			return;
		}

		context.sheetData.rowDelete(y, count, true);
	}

	public void tableRowDelete(int y, int count) {
		if (checkOpen() == false) {
			return;
		}
		if (this.streamMode == StreamMode.File) {
			// ファイルオープンモードの場合は設定できない
			setError(ErrorNo.Action);
			return;
		}
		if (this.context.sheetData == null) {
			setError(ErrorNo.SheetNo);
			return;
		}

		if (y < 0 || y > 1048575) {
			setError(ErrorNo.Locate);
			return;
		}
		if (count <= 0 || (y + count) > 1048576) {
			setError(ErrorNo.Param);
			return;
		}

		context.sheetData.tableRowDelete(y, count);
	}
	
	public void rowClear(int y, int count) {
		if (checkOpen() == false) {
			return;
		}
		if (this.streamMode == StreamMode.File) {
			// ファイルオープンモードの場合は設定できない
			setError(ErrorNo.Action);
			return;
		}
		if (this.context.sheetData == null) {
			setError(ErrorNo.SheetNo);
			return;
		}

		if (y < 0 || y > 1048575) {
			setError(ErrorNo.Locate);
			return;
		}
		if (count <= 0 || (y + count) > 1048576) {
			setError(ErrorNo.Param);
			return;
		}

		// This makes the same call as rowDelete, differing only in the last argument being false.
		context.sheetData.rowDelete(y, count, false);
	}

	public void rowInsert(int y, int count) {
		if (checkOpen() == false) {
			return;
		}
		if (this.streamMode == StreamMode.File) {
			// ファイルオープンモードの場合は設定できない
			setError(ErrorNo.Action);
			return;
		}
		if (this.context.sheetData == null) {
			setError(ErrorNo.SheetNo);
			return;
		}

		if (y < 0 || y > 1048575) {
			setError(ErrorNo.Locate);
			return;
		}
		if (count <= 0 || (y + count) > 1048576) {
			setError(ErrorNo.Param);
			return;
		}

		context.sheetData.rowInsert(y, count);
	}
	
	public void tableRowInsert(int y, int count) {
		if (checkOpen() == false) {
			return;
		}
		if (this.streamMode == StreamMode.File) {
			// ファイルオープンモードの場合は設定できない
			setError(ErrorNo.Action);
			return;
		}
		if (this.context.sheetData == null) {
			setError(ErrorNo.SheetNo);
			return;
		}

		if (y < 0 || y > 1048575) {
			setError(ErrorNo.Locate);
			return;
		}
		if (count <= 0 || (y + count) > 1048576) {
			setError(ErrorNo.Param);
			return;
		}

		context.sheetData.tableRowInsert(y, count);
	}

};
