package jp.co.renralin.excelcreator.xlsx;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import jp.co.renralin.excelcreator.enums.ErrorNo;
import jp.co.renralin.excelcreator.enums.StreamMode;
import jp.co.renralin.excelcreator.shared.CellPosition;
import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.xlsx.shared.FormulaCtrl;
import jp.co.renralin.excelcreator.xlsx.tags.CT_definedName;
import jp.co.renralin.excelcreator.xlsx.tags.CT_workbook;
import jp.co.renralin.excelcreator.xlsx.tags.DefinedNameKey;

/**
 * Each public call returns a neutral value (a -1 point, null, 0 or false) when checkOpen fails.
 * Calls that need a current sheet set ErrorNo.SheetNo when there is none.
 */
public class XlsxCore {
	/*==========================================================================================*/
	/* フィールド定義                                                                                                                                                      */
	/*==========================================================================================*/
	private XlsxWriteState	context;
	private String pendingText = null;
	/**
	 * In File mode the variable-name calls refuse with ErrorNo.Action.
	 */
	private StreamMode streamMode = StreamMode.Memory;

	/**
	 * Only the first area of the name counts, and only when it lies on the current sheet.
	 * Otherwise the result is (-1, -1), as it is for a null or empty name.
	 */
	public Point getNamePos(String names){
		if (!this.checkOpen()){ return new Point(-1, -1); }

		if (names == null || names.equals("")){ return new Point(-1, -1); }
		if (context.sheetData == null) { setError(ErrorNo.SheetNo); return new Point(-1, -1); }

		DefinedNameKey	search = new DefinedNameKey();
		search.name = names;
		search.createMode = false;
		search.localSheetId = context.count;

		int no;
		CT_definedName	xmlDef;

		// search the current sheet first, then the workbook-wide names
		for (;;){
			if ((no = context.bookData.searchDefinedNameNo(search)) >= 0){
				if ((xmlDef = context.bookData.getDefinedName(no)) != null){
					RefValue<Integer> orgSheet = new RefValue(1); RefValue<Integer> cellx = new RefValue(-1); RefValue<Integer> celly = new RefValue(-1);
					RefValue<Integer> areaW = new RefValue(-1); RefValue<Integer> areaH = new RefValue(-1);
					FormulaCtrl	fml = new FormulaCtrl();
					fml.analysString(xmlDef.nodeValue, null, context.bookData);

					if (fml.getFirstAddress(orgSheet, cellx, celly, areaW, areaH) &&
						Integer.parseInt(context.sheetData.sheet.sheetId.value) == orgSheet.value){
						return new Point(cellx.value, celly.value);
					}
				}
			}
			if (search.localSheetId == -1) break;
			search.localSheetId = -1;
		}

		return new Point(-1, -1);
	}

	public boolean varCheck(String names){
		RefValue<Integer>	xpos;
		RefValue<Integer>	ypos;

		if (!this.checkOpen()){ return false; }

		if (names == null || names.equals("")) return false;
		if (streamMode == StreamMode.File) { setError(ErrorNo.Action); return false; }
		if (context.sheetData == null) { setError(ErrorNo.SheetNo); return false; }


		xpos = new RefValue(-1);
		ypos = new RefValue(-1);
		// A variable found at ypos 0 reports false, just as an unknown name does.
		if (context.sheetData.getVarIndexPosition(names, xpos, ypos) && ypos.value != 0) return true;
		return false;
	}

	public int getVarNameCount(){
		return getVarNameCount(context.count);
	}

	public int getVarNameCount(int sheet){
		if (!this.checkOpen()){ return 0; }

		if (streamMode == StreamMode.File) { setError(ErrorNo.Action); return 0; }

		XlsxSheetData tmpSheetData;
		if ((tmpSheetData = context.bookData.selectSheet(sheet)) == null) { setError(ErrorNo.SheetNo); return 0; }

		return tmpSheetData.varName.searchTable.size();
	}

	public CellPosition[] getVarNames(){
		return getVarNames(context.count);
	}

	public CellPosition[] getVarNames(int sheet){
		if (!this.checkOpen()){ return null; }

		if (streamMode == StreamMode.File) { setError(ErrorNo.Action); return null; }
		XlsxSheetData tmpSheetData;
		if ((tmpSheetData = context.bookData.selectSheet(sheet)) == null) { setError(ErrorNo.SheetNo); return null; }
		int count = tmpSheetData.varName.searchTable.size();
		// Returns null, not an empty array, when the sheet has no variable names.
		if (count == 0) return null;
		ArrayList<CellPosition>	list = new ArrayList();
		for (int i = 0; i < count; i++){
			XlsxVarNameDef tmp = (XlsxVarNameDef)tmpSheetData.varName.searchTable.get(i);
			CellPosition	def = new CellPosition(tmp.sx, tmp.sy);
			def.setVarName(tmp.name);
			list.add(def);
		}
		return (CellPosition[])list.toArray(new CellPosition[0]);
	}

	public String[] getRangeNames(){
		if (!this.checkOpen()){ return null; }

		if (context.sheetData == null) { setError(ErrorNo.SheetNo); return null; }

		int		i;
		int		count;
		int		defSheet;
		String	names[];

		count = 0;
		CT_workbook tmpXmlBook;
		if ((tmpXmlBook = context.bookData.workbook) != null){
			if (tmpXmlBook.definedNames != null) count = tmpXmlBook.definedNames.getMainChildCount();
		}
		if (count == 0) return null;

		// One slot per defined name, in workbook order. Names of another sheet's scope, and
		// workbook names with no area on this sheet, stay null.
		names = new String[count];
		for (i = 0; i < count; i++){
			CT_definedName		dname = (CT_definedName)tmpXmlBook.definedNames.mainNodeList.get(i);
			if ((defSheet = context.sheetData.getLocalSheetId()) == dname.internalLocalSheetId) names[i] = dname.name.value;
			else if (dname.internalLocalSheetId == -1){
				CT_definedName		xmlDef;
				xmlDef = context.bookData.getDefinedName(i);
				RefValue<Integer> orgSheet = new RefValue(1); RefValue<Integer> cellx = new RefValue(-1); RefValue<Integer> celly = new RefValue(-1);
				RefValue<Integer> areaW = new RefValue(-1); RefValue<Integer> areaH = new RefValue(-1);
				FormulaCtrl	fml = new FormulaCtrl();
				fml.analysString(xmlDef.nodeValue, null, context.bookData);
				RefValue<Integer> areaCount = new RefValue(0);
				boolean	result;
				// A workbook-wide name is listed if any of its areas is on this sheet. Area 0 is
				// fetched in this condition, so the loop refetches only from j = 1.
				if ((result=fml.getAreaAddress(0, areaCount, orgSheet, cellx, celly, areaW, areaH)) && areaCount.value > 0){
					for (int j = 0; j < areaCount.value; j++){
						if (j > 0) result=fml.getAreaAddress(j, areaCount, orgSheet, cellx, celly, areaW, areaH);
						if (!(result && Integer.parseInt(context.sheetData.sheet.sheetId.value) == orgSheet.value)) continue;
						names[i] = dname.name.value;
						break;
					}
				}
			}
		}
		return names;
	}

	public Rectangle[] getNameRangePos(String name){
		return getNameRangePos(name, false, new ArrayList());
	}

	/**
	 * Each entry of the returned array lines up with one entry added to sheetNo, one per area.
	 * With posMinusOff false, areas on other sheets become (-1, -1, -1, -1) placeholders. With it
	 * true, they keep their own coordinates and count as found. Returns null when no area counted.
	 */
	public Rectangle[] getNameRangePos(String name, boolean posMinusOff, ArrayList sheetNo){
		int no;
		CT_definedName xmlDef;

		if (!this.checkOpen()){ return null; }

		if (context.sheetData == null) { setError(ErrorNo.SheetNo); return null; }

		DefinedNameKey	search = new DefinedNameKey();
		search.name = name;
		search.createMode = false;
		search.localSheetId = context.count;

		// This uses the same two-pass lookup as getNamePos. A local name wins only when it yields
		// an area on this sheet; otherwise the workbook-wide name is tried.
		for (;;){
			if ((no = context.bookData.searchDefinedNameNo(search)) >= 0){
				if ((xmlDef = context.bookData.getDefinedName(no)) != null){
					RefValue<Integer> orgSheet = new RefValue(1); RefValue<Integer> cellx = new RefValue(-1); RefValue<Integer> celly = new RefValue(-1);
					RefValue<Integer> areaW = new RefValue(-1); RefValue<Integer> areaH = new RefValue(-1);
					FormulaCtrl	fml = new FormulaCtrl();
					fml.analysString(xmlDef.nodeValue, null, context.bookData);

					RefValue<Integer> areaCount = new RefValue(0);
					boolean	result = false;
					int	myCnt = 0;
					if ((result=fml.getAreaAddress(0, areaCount, orgSheet, cellx, celly, areaW, areaH)) && areaCount.value > 0){
						ArrayList list = new ArrayList();
						for (int i = 0; i < areaCount.value; i++){
							if (i > 0) result=fml.getAreaAddress(i, areaCount, orgSheet, cellx, celly, areaW, areaH);
							if (result && Integer.parseInt(context.sheetData.sheet.sheetId.value) == orgSheet.value){
								Rectangle rect = new Rectangle(cellx.value, celly.value, areaW.value, areaH.value);
								list.add(rect);
								myCnt++;
							}
							else if (!posMinusOff){
								Rectangle rect = new Rectangle(-1, -1, -1, -1);
								list.add(rect);
							}
							else{
								Rectangle rect = new Rectangle(cellx.value, celly.value, areaW.value, areaH.value);
								list.add(rect);
								myCnt++;
							}
							// sheetNo grows for every area visited. This includes a local pass
							// that counts nothing and falls through to the workbook pass.
							sheetNo.add(Integer.valueOf(orgSheet.value));
						}
						if (myCnt > 0){
							return (Rectangle[])list.toArray(new Rectangle[0]);
						}
					}
				}
			}
			if (search.localSheetId == -1) break;
			search.localSheetId = -1;
		}

		return null;
	}

	public void modifyRange(String name, Rectangle orgRect, Rectangle newRect){

		if (!this.checkOpen()){ return; }

		if (context.sheetData == null) { setError(ErrorNo.SheetNo); return; }

		// Rejects the rectangle when both sizes are negative, or the width exceeds 16383, or the
		// height exceeds 1048575. A single negative size passes.
		if ((newRect.width < 0 && newRect.height < 0) || (newRect.width > 16383 || newRect.height > 1048575)) { setError(ErrorNo.Locate); return; }
		// newRect is the caller's object and is changed here. An x of -1 with a non-negative width
		// becomes 0, so (-1, 3, 5, -1) leaves as (0, 3, 5, -1).
		if (newRect.x == -1 && newRect.width >= 0) newRect.x = 0;
		if (newRect.y == -1 && newRect.height >= 0) newRect.y = 0;

		DefinedNameKey	search = new DefinedNameKey();
		search.name = name;
		search.createMode = false;
		search.localSheetId = context.count;

		int no;
		CT_definedName xmlDef;
		for (;;){
			if ((no = context.bookData.searchDefinedNameNo(search)) >= 0){
				if ((xmlDef = context.bookData.getDefinedName(no)) != null){
					RefValue<Integer> orgSheet = new RefValue(1); RefValue<Integer> cellx = new RefValue(-1); RefValue<Integer> celly = new RefValue(-1);
					RefValue<Integer> areaW = new RefValue(-1); RefValue<Integer> areaH = new RefValue(-1);
					FormulaCtrl	fml = new FormulaCtrl();
					fml.analysString(xmlDef.nodeValue, null, context.bookData);
					RefValue<Integer> areaCount = new RefValue(0);
					for (int i = 0; fml.getAreaAddress(i, areaCount, orgSheet, cellx, celly, areaW, areaH) &&
								areaCount.value != 0; i++){
						if (Integer.parseInt(context.sheetData.sheet.sheetId.value) != orgSheet.value) continue;
						Rectangle oldRect = new Rectangle(cellx.value, celly.value, areaW.value, areaH.value);
						// Rectangle.equals compares x, y, width and height, so orgRect must match
						// a stored area exactly. Only the first match is changed.
						if (!oldRect.equals(orgRect)) continue;

						// The edit goes to xmlDef.formulaCtrl, while fml only reads. flashString
						// rebuilds nodeValue and analysString reparses it, keeping the text and
						// the parsed areas in step.
						xmlDef.formulaCtrl.setAreaAddress(i, orgSheet.value, newRect.x, newRect.y, newRect.width, newRect.height);
						RefValue<String> flashtxt = new RefValue(xmlDef.nodeValue);
						xmlDef.formulaCtrl.flashString(flashtxt);
						xmlDef.nodeValue = flashtxt.value;
						xmlDef.formulaCtrl.analysString(xmlDef.nodeValue, null, ((CT_workbook)xmlDef.parent.parent).xlsxBookData);
						xmlDef.setModify();
						return;
					}
				}
			}
			if (search.localSheetId == -1) break;
			search.localSheetId = -1;
		}

		// Reached only when no area of the name on this sheet equals orgRect, in either scope.
		setError(ErrorNo.Locate);
		return;

	}

	/**
	 * Acts only when the name already has an area on the current sheet. Otherwise it returns
	 * without setting an error.
	 */
	public void appendRange(String name, Rectangle newRect){

		if (!this.checkOpen()){ return; }

		if (context.sheetData == null) { setError(ErrorNo.SheetNo); return; }

		DefinedNameKey	search = new DefinedNameKey();
		search.name = name;
		search.createMode = false;
		search.localSheetId = context.count;


		int no;
		CT_definedName xmlDef;

		for (;;){
			if ((no = context.bookData.searchDefinedNameNo(search)) >= 0){
				if ((xmlDef = context.bookData.getDefinedName(no)) != null){
					RefValue<Integer> orgSheet = new RefValue(1); RefValue<Integer> cellx = new RefValue(-1); RefValue<Integer> celly = new RefValue(-1);
					RefValue<Integer> areaW = new RefValue(-1); RefValue<Integer> areaH = new RefValue(-1);
					FormulaCtrl	fml = new FormulaCtrl();
					fml.analysString(xmlDef.nodeValue, null, context.bookData);
					RefValue<Integer> areaCount = new RefValue(0);
					for (int i = 0; fml.getAreaAddress(i, areaCount, orgSheet, cellx, celly, areaW, areaH) &&
								areaCount.value != 0; i++){
						if (Integer.parseInt(context.sheetData.sheet.sheetId.value) != orgSheet.value) continue;
						xmlDef.formulaCtrl.setAreaAddress(-1, orgSheet.value, newRect.x, newRect.y, newRect.width, newRect.height);
						RefValue<String> flashtxt = new RefValue(xmlDef.nodeValue);
						xmlDef.formulaCtrl.flashString(flashtxt);
						xmlDef.nodeValue = flashtxt.value;
						xmlDef.formulaCtrl.analysString(xmlDef.nodeValue, null, ((CT_workbook)xmlDef.parent.parent).xlsxBookData);
						xmlDef.setModify();
						return;
					}
				}
			}
			if (search.localSheetId == -1) break;
			search.localSheetId = -1;
		}

		return;

	}

	/**
	 * Removes every area of the name on this sheet that equals newRect. When the match is the only
	 * area left, the whole name is removed through deleteName, in the scope where it was found.
	 */
	public void deleteRange(String name, Rectangle newRect){
		if (!this.checkOpen()){ return; }

		if (context.sheetData == null) { setError(ErrorNo.SheetNo); return; }

		DefinedNameKey	search = new DefinedNameKey();
		search.name = name;
		search.createMode = false;
		search.localSheetId = context.count;


		int no;
		CT_definedName xmlDef;

		for (;;){
			if ((no = context.bookData.searchDefinedNameNo(search)) >= 0){
				if ((xmlDef = context.bookData.getDefinedName(no)) != null){
					RefValue<Integer> orgSheet = new RefValue(1); RefValue<Integer> cellx = new RefValue(-1); RefValue<Integer> celly = new RefValue(-1);
					RefValue<Integer> areaW = new RefValue(-1); RefValue<Integer> areaH = new RefValue(-1);
					FormulaCtrl	fml = new FormulaCtrl();
					fml.analysString(xmlDef.nodeValue, null, context.bookData);
					RefValue<Integer> areaCount = new RefValue(0);
					for (int i = 0; fml.getAreaAddress(i, areaCount, orgSheet, cellx, celly, areaW, areaH) &&
								areaCount.value != 0; i++){
						if (Integer.parseInt(context.sheetData.sheet.sheetId.value) != orgSheet.value) continue;
						if (cellx.value != newRect.x || celly.value != newRect.y || areaW.value != newRect.width || areaH.value != newRect.height) continue;
						// the last remaining area removes the whole name
						if (areaCount.value == 1){
							deleteName(name, search.localSheetId);
							return;
						}
						xmlDef.formulaCtrl.delAreaAddress(i);
						RefValue<String> flashtxt = new RefValue(xmlDef.nodeValue);
						xmlDef.formulaCtrl.flashString(flashtxt);
						xmlDef.nodeValue = flashtxt.value;
						xmlDef.formulaCtrl.analysString(xmlDef.nodeValue, null, ((CT_workbook)xmlDef.parent.parent).xlsxBookData);
						xmlDef.setModify();
						// After a deletion, fml is reparsed from the new nodeValue so the next
						// getAreaAddress sees the shorter list. The i-- retries the same index
						// because the later areas have moved down one.
						context.bookData.setElementData();
						fml.analysString(xmlDef.nodeValue, null, context.bookData);
						i--;
					}
				}
			}
			if (search.localSheetId == -1) break;
			search.localSheetId = -1;
		}

		return;

	}

	/**
	 * Name comparison ignores case. A sheet of -2 removes every defined name with this name,
	 * whatever its scope.
	 */
	public void deleteName(String name, int sheet){


		if (!this.checkOpen()){ return; }

		if (context.sheetData == null) { setError(ErrorNo.SheetNo); return; }

		// -2: remove the name from every scope
		if (sheet == -2){
			CT_workbook xmlBook;
			xmlBook = context.bookData.workbook;
			int size = xmlBook.definedNames.mainNodeList.size();
			for (int i = 0; i < size; i++){
				CT_definedName name1;
				name1 = (CT_definedName)xmlBook.definedNames.mainNodeList.get(i);
				if (name.compareToIgnoreCase(name1.name.value) == 0){
					xmlBook.definedNames.mainNodeList.remove(i);
					xmlBook.definedNames.setModify();
					// Shrinking size and stepping i back keeps the element shifted into slot i
					// from being skipped.
					size--;
					i--;
				}
			}
		}
		else{
			DefinedNameKey	search = new DefinedNameKey();
			search.name = name;
			search.createMode = false;
			search.localSheetId = sheet;


			int no;
			CT_definedName xmlDef;

			if ((no = context.bookData.searchDefinedNameNo(search)) >= 0){
				if ((xmlDef = context.bookData.getDefinedName(no)) != null){
					if (name.compareToIgnoreCase(xmlDef.name.value) == 0){
						CT_workbook xmlBook;
						xmlBook = context.bookData.workbook;
						xmlBook.definedNames.mainNodeList.remove(no);
						xmlBook.definedNames.setModify();
					}
				}
			}
		}

		// Runs on both branches, even when nothing matched.
		context.bookData.setElementData();
		return;

	}

	public void setMergeCellAreaCheckMode(boolean mode){

		if (!this.checkOpen()){ return; }

		if (context.sheetData == null) { setError(ErrorNo.SheetNo); return; }

		context.sheetData.setMergeCellAreaCheckMode(mode);
	}

	public int getSharedStringCount(){
		if (!this.checkOpen()){ return 0; }

		return context.bookData.getSharedStringCount();
	}

	public String getSharedString(int no){
		if (!this.checkOpen()){ return null; }

		return context.bookData.getSharedString(no);
	}

	public int getDataValidationCount(){
		if (!this.checkOpen()){ return 0; }

		if (context.sheetData == null) { setError(ErrorNo.SheetNo); return 0; }

		return context.sheetData.getDataValidationCount();

	}

}
