/*
 * Parses one spreadsheet formula string into a list of cell-reference areas, each with its
 * coordinates, sheet id, relative flags and its character span in the text. It can then shift,
 * delete or retarget those references and rebuild the formula text. analysString must run first:
 * it stores the text, the book and the current sheet id, and fills areas. changeCtrlAddress,
 * changeSheetId, changeSheetName, setAreaAddress and delAreaAddress then rewrite areas and mark
 * them modified. flashString finally splices the new text of the modified areas into the original
 * string. The static change* helpers compute one-axis shifts for insertions, moves and deletions,
 * and report the outcome with the FORMULATE_* codes.
 */
package jp.co.renralin.excelcreator.xlsx.shared;

import java.util.ArrayList;

import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.xlsx.XlsxBookData;
import jp.co.renralin.excelcreator.xlsx.XlsxSheetData;
import jp.co.renralin.excelcreator.xlsx.enums.FormulaTypes;

/**
 * Holds the parse state for one formula at a time. Each analysString call clears areas and resets
 * isModify, while error is only ever set to true here.
 */
public class FormulaCtrl {

	/** 変更 */
	public boolean isModify = false;
	/** 関数が不正 */
	public boolean error = false;
	/** 関数のエリアを管理する構造体配列 */
	private ArrayList<FormulaArea> areas = new ArrayList<>();
	/** XLSXBookData */
	private XlsxBookData bookData;
	/** sheetのID */
	private int currentSheetId = -1;
	/** 関数のテキスト */
	private String formulaText;

	/** 変換エラー */
	public static final int FORMULATE_CONVERT_ERROR = -1;
	/** 変換無し */
	public static final int FORMULATE_NO_CONVERT = 0;
	/** 変換終了 */
	public static final int FORMULATE_CONVERT_DONE = 1;
	/** 無効のアドレス */
	public static final int FORMULATE_INVALIDADDRESS = 2;

	/** 関数の演算子 */
	public static final String FORMULA_OPERATOR = "/+-*^&<>=()!,";
	/** 関数のテーブル */
	public static final String FORMULA_TABLE = "[]";
	/** 関数の形 FROM */
	public static final short FORMULA_MATRIXTYPE_FROM = 1;
	/** 関数の形 TO */
	public static final short FORMULA_MATRIXTYPE_TO = 2;
	/** 関数の形 SHEET */
	public static final short FORMULA_MATRIXTYPE_SHEET = 4;
	/** 関数の形 無効 */
	public static final short FORMULA_MATRIXTYPE_INVALID = (short)0x80;

	/** TABLE ALL */
	public static final String FORMULA_TABLE_ALL = "#All";
	/** TABLE DATA */
	public static final String FORMULA_TABLE_DATA = "#Data";
	/** TABLE HEADERS */
	public static final String FORMULA_TABLE_HEADERS = "#Headers";
	/** TABLE TOTALS */
	public static final String FORMULA_TABLE_TOTALS = "#Totals";
	/** TABLE データ */
	public static final short FORMULA_TABLETYPE_DATA = 0x0001;
	/** タベルヘッダー */
	public static final short FORMULA_TABLETYPE_HEADERS = 0x0002;
	/** タベル合計 */
	public static final short FORMULA_TABLETYPE_TOTALS = 0x0004;
	/** タベル コラムの MAX 番号 */
	public static final int _MAX_TABLE_COLUMN = 16383;

	/**
	 * FormulaCtl破棄
	 */
	public void dispose() {

		// Only the area list is cleared; bookData, currentSheetId and formulaText keep their
		// values until the next analysString call.
		areas.clear();
	}

	/**
	 *	シートネームの変更
	 *
	 * @param targetSheetId
	 * @return
	 */
	public boolean changeSheetName(int targetSheetId) {
		
		FormulaArea pa;
		int size = areas.size();

		// No sheet id changes here: matching sheet-qualified areas are only marked modified, so
		// flashString re-renders them with the name the book now holds for that sheet. This always
		// returns true.
		for(int i = 0; i < size; i++) {
			pa = areas.get(i);
			if((pa.type & FORMULA_MATRIXTYPE_SHEET) != 0) {
				if(pa.sheetId == targetSheetId) {
					pa.isModify = true;
					isModify = true;
				}
			}
		}

		return true;
	}

	/**
	 * シートIDの変更
	 *
	 * @param sheetId
	 * @param newSheetId
	 * @return
	 */
	public boolean changeSheetId(int sheetId, int newSheetId) {

		FormulaArea pa;
		int size = areas.size();

		// Only areas with an explicit sheet qualifier are retargeted; unqualified references
		// follow the current sheet and are left alone.
		for (int i = 0; i < size; i++) {
			pa = areas.get(i);
			if ((pa.type & FORMULA_MATRIXTYPE_SHEET) != 0) {
				if (pa.sheetId == sheetId) {
					pa.sheetId = newSheetId;
					pa.isModify = true;
					isModify = true;
				}
			}
		}
		return true;
	}

	/**
	 * アドレスの変更
	 *
	 * @param sheetId
	 * @param x
	 * @param y
	 * @param deleteX
	 * @param deleteY
	 * @param moveX
	 * @param moveY
	 * @param fullTarget
	 * @param sameSheet
	 * @return
	 */
	public boolean changeCtrlAddress(int sheetId, int x, int y,int deleteX, int deleteY,
			int moveX, int moveY ,boolean fullTarget, boolean sameSheet) {
		
		FormulaArea pa;
		RefValue ksx;
		RefValue ksy;
		RefValue kex;
		RefValue key;
		int ans;
		int size = areas.size();

		for (int i = 0; i < size; i++) {
			pa = areas.get(i);
			// The coordinates are wrapped in RefValue holders so the static helpers can write
			// shifted values back; they are copied into pa only when something changed.
			ksx = new RefValue(pa.sx);
			ksy = new RefValue(pa.sy);
			kex = new RefValue(pa.ex);
			key = new RefValue(pa.ey);
			
			/* Sheet指定があれば指定のSheet、なければ現在のSheetが対象 */
			if((pa.type & FORMULA_MATRIXTYPE_SHEET) != 0 && !sameSheet) {
				// A sheet-qualified area is matched by its own sheetId. Unqualified areas, and
				// every area when sameSheet is true, are matched against the sheet the formula was
				// parsed on.
				if(sheetId != pa.sheetId) {
					continue;
				}
			} else {
				if(sheetId != currentSheetId) {
					continue;
				}
			}

			if((pa.type & FORMULA_MATRIXTYPE_TO) != 0) {
				// Argument order maps x,y to the first affected column/row, deleteX,deleteY to
				// deletion counts, moveX,moveY to move distances, and fullTarget to LBCtrl, which
				// makes both axes apply regardless of the relative flags.
				ans = changeAddressXYW(x, y, deleteX, deleteY, moveX, moveY, ksx, ksy, pa.srelativFlg, kex, key, pa.erelativFlg, fullTarget);
			} else {
				// A single-cell area has no end coordinate, so a throwaway copy of the start is
				// passed as the end; its result is never stored.
				RefValue rx = new RefValue(pa.sx);
				RefValue ry = new RefValue(pa.sy);
				ans = changeAddressXYW(x, y, deleteX, deleteY, moveX, moveY, ksx, ksy, pa.srelativFlg, rx, ry, pa.srelativFlg, fullTarget);
			}
			// Only a fully invalid result sets the INVALID bit, which makes flashString write
			// #REF! for this area. A range with just one end pushed out of bounds keeps clamped
			// coordinates instead.
			if(ans == FORMULATE_INVALIDADDRESS) {
				pa.type |= FORMULA_MATRIXTYPE_INVALID;
				error = true;
			}
			// Invalid results are also written back, because changeMoveAddress has already clamped
			// the coordinates to the sheet bounds.
			if(ans != FORMULATE_NO_CONVERT) {
				pa.sx = (Integer) ksx.value;
				pa.ex = (Integer) kex.value;
				pa.sy = (Integer) ksy.value;
				pa.ey = (Integer) key.value;
				pa.isModify = true;
				isModify = true;
			}
		}

		return true;
	}

	/**
	 * テキストのフラッシュ
	 *
	 * @param frmText
	 * @return
	 */
	public boolean flashString(RefValue frmText) {
		
		int size = areas.size();
		// With no parsed areas, frmText is left exactly as passed in.
		if(size <= 0) {
			return true;
		}

		/*元の文字列*/
		String anchor = (String)frmText.value;
		// Lengths come from the text stored by analysString, so frmText is expected to hold that
		// same text. The buffer allows 60 extra characters per area for rewritten references.
		int len = formulaText.length();
		/*文字列バッファ*/
		char[] target = new char[len + size * 60 + 1];
		FormulaArea pa;
		int tobp = 0;
		int bufp = 0;
		XlsxBookData book = this.bookData;
		int i;

		// Convert to new address
		for(i = 0; i < size; i++) {
			pa = areas.get(i);
			// Unmodified areas are not touched here; their original characters are copied later by
			// the next copy loop or the tail loop.
			if (!pa.isModify) {
				continue;
			}

			/*コピーから位置まで*/
			
			for (; bufp < pa.spos; ++bufp ) {
				// Copies the untouched text between the previous area's end and this area's start
				// position.
				target[tobp++] = anchor.charAt(bufp);
			}
			/*区切り記号*/
			
			if (pa.spos == -1 && bufp > 0) {
				// An area with spos of -1 has no place in the source text, so it is appended,
				// preceded by a comma when text has already been copied.
				target[tobp++] = ',';
			}

			/*アドレス*/
			String addressText;
			// Invalidated areas render as #REF!. Other areas are rebuilt as A1 names through
			// Cells, using the stored relative flags, and as "start:end" when the TO bit is set.
			if ((pa.type & FORMULA_MATRIXTYPE_INVALID) != 0) {
				addressText = "#REF!";
			} else if ((pa.type & FORMULA_MATRIXTYPE_INVALID) != 0) {
				addressText = "#REF!";
			} else {
				Cells cell = new Cells();
				cell.setXY(pa.sx, pa.sy, pa.srelativFlg);
				if ((pa.type & FORMULA_MATRIXTYPE_TO) != 0) {
					Cells cell2 = new Cells();
					cell2.setXY(pa.ex, pa.ey, pa.erelativFlg);
					addressText = String.format("%s:%s" , cell.getName() , cell2.getName());
				} else {
					addressText = String.format("%s", cell.getName());
				}
			}

			/*Sheet名前*/
			String sheetName;
			String sheetStringBuf;
			// The sheet prefix defaults to "#REF" when the id is negative, there is no book, the
			// sheet is not found, or checkSheetName returns neither 1 nor 2. Type 1 uses the raw
			// name and type 2 uses getSheetNameString.
			if ((pa.type & FORMULA_MATRIXTYPE_SHEET) != 0) {
				sheetStringBuf = "#REF";
				if (pa.sheetId >= 0 && book != null) {
					XlsxSheetData sheet = book.selectSheetBySheetId(pa.sheetId);
					int type = 0;
					if (sheet != null) {
						type = XlsxShared.checkSheetName(sheet.name);
					}
					if (type == 1) {
						sheetStringBuf = sheet.name;
					} else if (type == 2) {
						sheetStringBuf = XlsxShared.getSheetNameString(sheet.name);
					}
				}

				sheetName = String.format("%s!%s", sheetStringBuf, addressText);
			} else {
				sheetName = addressText;
			}

			/*削除されたエリアの場合*/
			if ( pa.type == 143 ) {
				// 143 is 0x8F (INVALID|SHEET|TO|FROM plus bit 8), the exact type delAreaAddress
				// assigns. Such an area writes nothing, which removes the reference text.
				sheetName = "";
			}

			/*変更*/
			int slen = sheetName.length();
			for (int l = 0; l < slen; ++l) {
				target[tobp + l] = sheetName.charAt(l);
			}
			// After the replacement is written, bufp jumps over the slen characters of the old
			// reference, so they are not copied again.
			tobp += slen;
			
			/*位置の更新*/
			bufp += pa.slen;
		}

		/*追加*/
		for (; bufp < len; ++bufp) {
			// Copies whatever follows the last modified area.
			target[tobp++] = anchor.charAt(bufp);
		}
		

		/*文字列の作成*/
		frmText.value = new String(target, 0, tobp);

		return true;
	}

	/**
	 * 文字列分析
	 *
	 * @param frmText
	 * @param sheet
	 * @param bookData
	 * @return
	 */
	public boolean analysString(String frmText, XlsxSheetData sheet,
			XlsxBookData bookData) {
		
		// Clears areas from any previous parse, so one instance can be reused across formulas.
		dispose();

		int tsz = 0;
		/* 開始位置 */
		RefValue sheetStart = new RefValue(0);
		/* SheetId */
		RefValue mSheetId = new RefValue(-1);
		/* 解析状態 */
		FormulaTypes proc = FormulaTypes.Invalid;
		/* ブック情報のセット */
		this.bookData = bookData;
		// The sheet's own book takes precedence over the bookData argument. currentSheetId is kept
		// from the previous call when sheet is null.
		if (sheet != null) {
			this.bookData = sheet.xlsxBookData;
			currentSheetId = sheet.sheet.internalSheetId;
		}
		/* NULLのチック */
		if (frmText == null) {
			return false;
		}

		if (setFormulateString(frmText) == 0) {
			return false;
		}

		/* 個々の文字列を解析していく */
		for (int i = 0; i < formulaText.length() && proc != FormulaTypes.EOF; i++) {
			String itext = formulaText.substring(i);
			RefValue ofs = new RefValue(0);
			String cp = "";

			/* 文字列の解析 */
			FormulaTypes type = getStringType(itext.charAt(0));
			/* ダブルクォートが来たら "" は文字列なんで読み飛ばす */
			if (type == FormulaTypes.DoubleQuote) {

				// A string literal cancels any pending sheet qualifier, so text inside quotes
				// never becomes a reference.
				mSheetId.value = -1;
				sheetStart.value = 0;
				proc = skipString(itext, ofs, '\"');

				// skipString sets ofs to the index just past the closing quote. Without a closing
				// quote ofs stays 0 and proc is EOF, so i is unchanged and the loop ends.
				i += (Integer) ofs.value - 1;

				continue;
			}
			/* 演算子以外 */
			if (type != FormulaTypes.Operator) {
				/* シングルクォートが来たら '\'',"''", など文字列なんで読み飛ばす */
				if (type == FormulaTypes.SingleQuote) {
					/* 読み飛ばす */
					proc = skipString(itext, ofs, '\'');
					i += (Integer) ofs.value - 1;

					mSheetId.value = -1;
					sheetStart.value = 0;

					/* 読み飛ばし結果の文字列が Sheet名なら切り出し */
					if (proc == FormulaTypes.Operator && itext.charAt((Integer) ofs.value) == '!') {
						// A quoted sheet qualifier: for "'Sheet 1'!A1", ofs is 9 (the '!').
						// sheetStart is set to 9, and ++i makes the loop resume at 'A' with the
						// sheet id kept for that token.
						mSheetId.value = getSheetIdFromString(itext, (Integer) ofs.value);
						sheetStart.value = ofs.value;

						++i;
						continue;
					}
				}
				/* スペースとテーブル識別子は飛ばす */
				if (type == FormulaTypes.Space || type == FormulaTypes.Table) {
					// Spaces and bracket characters carry no reference by themselves and are
					// skipped one at a time.
					continue;
				}
				/* tabの情報格納域 */
				RefValue tbRs = new RefValue();
				/* アルファベットのみ に 次に "!" を探す */
				if (type == FormulaTypes.ETC) {
					// Scans the run of ETC characters. '$', ':', letters and digits are all ETC,
					// so "$A$1:B2" is one token. wtsz is the same holder as ofs, so ofs ends as
					// the token length.
					String arg = itext;
					RefValue wtsz = ofs;
					FormulaTypes retcode;

					wtsz.value = 1;
					if (arg.length() == 1) {
						retcode = FormulaTypes.EOF;
					} else {
						do {
							retcode = getStringType(arg.charAt((Integer) wtsz.value));
							if (retcode != FormulaTypes.ETC) {
								break;
							}
							wtsz.value = (Integer) wtsz.value + 1;
							if ((Integer) wtsz.value >= arg.length()) {
								retcode = FormulaTypes.EOF;
								break;
							}
						} while (true);
					}

					proc = retcode;
					// For "A1+B2" at i=0, ofs is 2 and proc is Operator. i becomes 1 (the '1'),
					// and the token start passed below is i-ofs+1 = 0.
					i += (Integer) ofs.value - 1;

					/* Sheet名かチェック */
					if (proc == FormulaTypes.Operator && itext.charAt((Integer) ofs.value) == '!') {
						// An unquoted qualifier such as "Sheet1!" is handled like the quoted form,
						// with sheetStart holding the name length.
						mSheetId.value = getSheetIdFromString(itext, (Integer) ofs.value);
						sheetStart.value = ofs.value;

						++i;
						continue;
					}
					/* Table識別子行っているかチェック */
					if (proc == FormulaTypes.Table && itext.charAt((Integer) ofs.value) == '[') {
						// A name followed by '[' is a structured table reference.
						// analysTableString converts it to A1 text and reports where it stopped,
						// and i advances by the extra characters it consumed.
						int sofs = (Integer) ofs.value;
						cp = analysTableString(itext, tbRs, ofs, mSheetId,
								sheetStart);
						i += (Integer) ofs.value - sofs;
						if (cp != null) {
							if ((Integer) ofs.value >= itext.length()) {
								proc = FormulaTypes.EOF;
							} else {
								proc = getStringType(itext.charAt((Integer) ofs.value));
							}
						}
					}
				}

				// The original token is parsed unless the table conversion produced text.
				// addAddressArea silently rejects non-references (numbers, function names,
				// lowercase words), so only real references become areas.
				if (cp == null || cp.equals("")) {
					/* エリアの追加 */
					addAddressArea(itext, (Integer) ofs.value, i - (Integer) ofs.value + 1, proc,
							(Integer) mSheetId.value, (Integer) sheetStart.value, (String) tbRs.value);
				} else {
					tsz = cp.length();
					/* エリアの追加 */
					addAddressArea(cp, tsz, i - (Integer) ofs.value + 1 , proc,
							(Integer) mSheetId.value, (Integer) sheetStart.value, (String) tbRs.value);
				}
			}

			// The sheet qualifier applies only to the token right after '!', so it is reset after
			// every other token.
			sheetStart.value = 0;
			mSheetId.value = -1;
		}

		return true;
	}

	/**
	 *テーブル文字列の分析
	 *
	 * @param str
	 * @param tblname
	 * @param bufferSize
	 * @param mSheetId
	 * @param sheetStart
	 */
	public String analysTableString(String str, RefValue tblname, RefValue bufferSize, RefValue mSheetId, RefValue sheetStart) {
		if(str == null) {
			return null;
		}
		if(bookData == null) {
			return null;
		}
		if(str.indexOf("[") < 0) {
			return null;
		}

		int len = str.length();
		/*位置"["を検索*/
		if((Integer) bufferSize.value < 0) {
			// A negative bufferSize asks this method to locate the first '[' itself; otherwise the
			// caller's offset marks it.
			for(int i = 0; i < len; i++) {
				if(str.charAt(i) == '[') {
					bufferSize.value = i;
					break;
				}
			}
		}

		// Everything before the '[' is taken as the table name and returned through tblname.
		char[] target = new char[(Integer) bufferSize.value];
		for(int i = 0; i < (Integer) bufferSize.value; i++) {
			target[i] = str.charAt(i);
		}

		tblname.value = new String(target);

		int start = (Integer) bufferSize.value + 1;
		/* カウンター */
		int count = 1;

		// count tracks bracket depth and starts at 1 for the opening '['. start holds the first
		// index of the bracket group being read, or 0 when no group is open.
		int i = (Integer) bufferSize.value + 1;

		String result = null;
		for (; i < len; ++i) {
			/*コロンのチック（はじめ文字）*/
			if (str.charAt(i) == ':' && start == 0) {
				// A ':' between two closed groups joins the two converted parts in the result
				// text.
				result = String.format("%s%s", result == null ? "" : result, ":");
				continue;
			}
			/*文字列の振り分け*/
			FormulaTypes stype = getStringType(str.charAt(i));
			if (stype == FormulaTypes.ETC) {
				continue;
			}
			else if (stype == FormulaTypes.Table) {
				/*更に見つけた*/
				if (str.charAt(i) == '[') {
					/*はじめの場合位置を保存*/
					/*次の場所*/
					if (count == 0) {
						// Only a '[' at depth 0 opens a new group; nested brackets just deepen the
						// count.
						start = i + 1;
					}
					count++;
					continue;
				}
				else if (str.charAt(i) == ']') {
					// Closing the outermost bracket of an open group triggers conversion of the
					// text between start and i.
					count--;
					/*応答の処理*/
					if (start >0  && count == 0) {
						// An empty group such as "[]" produces nothing and only resets start.
						int ssize = i - start;
						/*少ない場合は処理しない*/
						if(ssize == 0) {
							start = 0;
							continue;
						}
						/*文字列の抜け出し*/
						target = new char[ssize];
						for (int k = 0; k < ssize; ++k) {
							target[k] = str.charAt(start + k);
						}

						String ctab = null;
						/*どの領域を取得するか*/
						int tbrng = 0;
						String targetStr = new String(target);
						// Keyword flags select table regions: #All sets data, headers and totals
						// together, and no keyword at all defaults to data only.
						if (targetStr.contains(FORMULA_TABLE_DATA)) {
							tbrng |= FORMULA_TABLETYPE_DATA;
						}

						if (targetStr.contains(FORMULA_TABLE_HEADERS)) {
							tbrng |= FORMULA_TABLETYPE_HEADERS;
						}

						if (targetStr.contains(FORMULA_TABLE_TOTALS)) {
							tbrng |= FORMULA_TABLETYPE_TOTALS;
						}

						if (targetStr.contains(FORMULA_TABLE_ALL)) {
							tbrng |= FORMULA_TABLETYPE_DATA |
								FORMULA_TABLETYPE_HEADERS | FORMULA_TABLETYPE_TOTALS;
						}

						if (tbrng == 0) {
							tbrng = FORMULA_TABLETYPE_DATA ;
						}

						int coms = _MAX_TABLE_COLUMN;
						/*アドレス分割して文字列を BG座標と EN座標に*/
						String cols[] = new String[coms];
						// With commas, only the last comma-separated part is used as the column
						// specification.
						if (targetStr.contains(",")) {
							String cctab = new String(target);
							/*クォマがある場合は一部のエリア */
							cols = cctab.split(",");
							
							/*使われているところを調べる*/
							for (coms = 0; coms < _MAX_TABLE_COLUMN &&
									cols.length > coms && cols[coms] != null; ++coms) ;
							ctab = cols[coms - 1];
						}
						else {
							/* 全て */
							cols[0] = new String(target);
							ctab = new String(target);
						}

						if (ctab == null) {
							start = 0;
							continue;
						}

						String rows[] = new String[2];
						int rowsc = 0;
						/*さらに分割*/
						if (ctab.contains(":")) {
							String wtab = ctab;
							rows = ctab.split(":");

							// Counts the non-null parts of the colon split, capped at 2, then
							// turns the count into the last index: 0 for one column, 1 for a
							// column range.
							for (rowsc = 0; rowsc < 2 && rows[rowsc] != null; ++rowsc) ;
							rowsc--;
						}
						else {
							rows[0] = ctab;
							rowsc = 1;
							rowsc--;
						}

						int sx = -1;
						int sy = -1;
						int ex = -1;
						int ey = -1;

						// The first part that resolves supplies the start corner, and only the
						// last part supplies the end corner, so "[Col1]:[Col3]" spans both
						// columns.
						for (int j = 0; j <= rowsc; ++j) {
							/*基準位置*/
							RefValue tbxs = new RefValue(-1);
							RefValue tbys = new RefValue(-1);
							RefValue tbxe = new RefValue(-1);
							RefValue tbye = new RefValue(-1);

							/*文字列*/
							String activeStr = rows[j];
							if (activeStr == null) {
								continue;
							}

							/*始めのカッコ削除*/
							if (activeStr.charAt(0) == '[') {
								activeStr = activeStr.substring(1);
							}
							/*終わりのカッコ削除*/
							if (activeStr.charAt(activeStr.length()-1) == ']') {
								activeStr = activeStr.substring(0, activeStr.length()-1);
							}

							if (activeStr.contains("#")) {
								// A part containing '#' is a region keyword rather than a column
								// name, so an empty field name is passed, with tbrng carrying the
								// region.
								activeStr = "";
							}

							/*情報を取得する*/
							boolean ans = fieldtoXY((String) tblname.value, activeStr, tbrng, tbxs, tbys, tbxe, tbye, mSheetId);
							if (ans) {
								if (sx == -1 && sy == -1){
									sx = (Integer) tbxs.value;
									sy = (Integer) tbys.value;
								}
								if (j == rowsc) {
									ex = (Integer) tbxe.value;
									ey = (Integer) tbye.value;
								}
							}
						}

						/*正確か*/
						if (sx != -1 && sy != -1 && ex != -1 && ey != -1) {
							// Zero-based coordinates become text with the row after a '$', e.g.
							// sx=0, sy=0, ex=2, ey=4 gives the column strings for 0 and 2 with
							// "$1" and "$5".
							String ret = String.format("%s$%d:%s$%d" , XlsxShared.getColumnStr(sx, false), sy + 1, XlsxShared.getColumnStr(ex, false), ey + 1);

							/*最終文字列の確保*/
							if (result == null) {
								result = "";
							}
							result = String.format("%s%s", result, ret);
						}

						/*次の準備*/
						start = 0;
						continue;
					}
				}
			}

			/*終了処理*/
			if (start == 0 && count <= 0) {
				/*閉じカッコは読み飛ばす*/
				if (str.charAt(i) == ']') {
					// Parsing ends once the outer bracket is closed; a closing ']' under the
					// cursor is stepped over.
					++i;
				}
				break;
			}
		}

		// Reports the stop index back through bufferSize so analysString can advance past the
		// consumed table text.
		bufferSize.value = i;

		return result;
	}

	/**
	 * ハンドルフィールドの検索
	 *
	 * @param tblname
	 * @param fldname
	 * @param tbrng
	 * @param sx
	 * @param sy
	 * @param ex
	 * @param ey
	 * @param sheetId
	 */
	public boolean fieldtoXY(String tblname, String fldname, int tbrng, RefValue sx, RefValue sy,
			RefValue ex, RefValue ey, RefValue sheetId) {
		if(bookData == null) {
			return false;
		}
		
		// Resets the four outputs to 0 and reports no match; analysTableString only reads them
		// when true is returned.
		ey.value = 0;
		ex.value = 0;
		sy.value = 0;
		sx.value = 0;

		return false;
	}

	/**
	 * 関数フォーミュラAddressの取得
	 *
	 * @param sheetId
	 * @param sx
	 * @param sy
	 * @param ex
	 * @param ey
	 * @return
	 */
	public boolean getFirstAddress(RefValue sheetId, RefValue sx, RefValue sy,
			RefValue ex, RefValue ey) {
		
		// With no areas, false is returned and the output holders are left untouched.
		if(areas.size() <= 0) {
			return false;
		}

		FormulaArea pa = areas.get(0);
		sheetId.value = pa.sheetId;
		sx.value = pa.sx;
		sy.value = pa.sy;
		ex.value = pa.ex;
		ey.value = pa.ey;

		return true;
	}

	/**
	 * 値の取得
	 *
	 * @param pos
	 * @param cp
	 * @param sheetId
	 * @param sx
	 * @param sy
	 * @param ex
	 * @param ey
	 * @return
	 */
	public boolean getAreaAddress(int pos, RefValue cp, RefValue sheetId, RefValue sx, RefValue sy,
			RefValue ex, RefValue ey) {
		
		// cp always receives the area count, even when pos is past the end, so callers can learn
		// the count with an out-of-range pos.
		cp.value = areas.size();
		
		if ((Integer) cp.value < pos+1) {
			return false;
		}

		sheetId.value = areas.get(pos).sheetId;
		sx.value = areas.get(pos).sx;
		sy.value = areas.get(pos).sy;
		ex.value = areas.get(pos).ex;
		ey.value = areas.get(pos).ey;

		return true;
	}

	/**
	 *エリアのアドレスの設定
	 *
	 * @param pos
	 * @param sheetId
	 * @param sx
	 * @param sy
	 * @param ex
	 * @param ey
	 * @return
	 */
	public boolean setAreaAddress(int pos, int sheetId, int sx, int sy, int ex, int ey) {
		
		int size = areas.size();
		// pos must lie inside the list, except -1, which appends a new area.
		if(size <= pos) {
			return false;
		}
		FormulaArea pa;
		// Appending marks every earlier area modified, so flashString regenerates the whole
		// reference list, with the new area placed after a comma when its spos is -1.
		if(pos == -1) {
			pa = new FormulaArea();
			areas.add(pa);

			pos = size;
			for(int i = 0; i < pos; i++) {
				pa = areas.get(i);
				pa.isModify = true;
			}
		}
		pa = areas.get(pos);

		pa.sheetId = sheetId;
		pa.sx = sx;
		pa.sy = sy;
		pa.ex = ex;
		pa.ey = ey;
		// An area is single-cell when both end coordinates are -1, otherwise a range. Areas set
		// this way are always sheet-qualified, and their relative flags are cleared to 0.
		pa.type = (short)((ex == -1 && ey == -1) ? (FORMULA_MATRIXTYPE_FROM | FORMULA_MATRIXTYPE_SHEET) :
			(FORMULA_MATRIXTYPE_FROM | FORMULA_MATRIXTYPE_TO | FORMULA_MATRIXTYPE_SHEET));
		pa.isModify = true;
		pa.erelativFlg = 0;
		pa.srelativFlg = 0;
		
		return true;
	}

	/**
	 *エリアアドレスの削除
	 *
	 * @param pos
	 * @return
	 */
	public boolean delAreaAddress(int pos) {
		
		int size = areas.size();
		if(size <= pos) {
			return false;
		}
		FormulaArea pa = areas.get(pos);
		pa.sheetId = -1;
		// Type 143 marks the area as deleted; flashString writes nothing for it.
		pa.type = 143;
		
		pa.isModify = true;

		// Widens the span so the deleted text includes a separator. For "A1,B2", deleting B2 (spos
		// 3, slen 2) gives spos 2 and slen 3, covering ",B2".
		if(pos > 0 && pa.spos > 0) {
			pa.spos--;
			pa.slen++;
		}
		// The first of several areas instead swallows the character after it, so "A1,B2" loses
		// "A1,".
		if(pos == 0 && size > 1) {
			pa.slen++;
		}

		return true;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 文字列のタイピング
	 *
	 * @param code
	 * @return
	 */
	private static FormulaTypes getStringType(int code) {
		// Characters are classified into seven types. The code < 256 guards keep non-Latin-1
		// characters out of the operator and bracket lookups, so they count as ETC.
		if (code == 0x00) {	// EOF
			return FormulaTypes.EOF;
		} else if (code == 0x22) {	// "
			return FormulaTypes.DoubleQuote;
		} else if (code == 0x27) {	// '
			return FormulaTypes.SingleQuote;
		} else if (code < 256 && FORMULA_OPERATOR.indexOf((char)code) >= 0) { /*演算子*/
			return FormulaTypes.Operator;
		} else if (code < 256 && FORMULA_TABLE.indexOf((char)code) >= 0) { /*テーブル識別子*/
			return FormulaTypes.Table;
		} else if (code == 0x20) {
			return FormulaTypes.Space;
		} else {
			return FormulaTypes.ETC;
		}
	}

	/**
	 * 文字列の読み飛ばし
	 *
	 * @param str
	 * @param bufferSize
	 * @param skipcode
	 * @return
	 */
	private FormulaTypes skipString(String str, RefValue bufferSize, int skipcode) {
		FormulaTypes retcode = FormulaTypes.EOF;

		// Scanning starts at 1 because index 0 is the opening quote.
		for (int j = 1; j < str.length(); ++j) {
			/* スキップの指定コードのビュー */
			if (str.charAt(j) == skipcode) {
				/* シングルクォートの場合は '' をエスケープとして扱う */
				if (skipcode == 0x27) {
					/* 次が同じ文字でないかチェック */
					if ((j + 1) < str.length() && str.charAt(j + 1) == skipcode) {
						// Inside single quotes a doubled quote is an escape and does not end the
						// string.
						++j;
						continue;
					}
				}

				/* 次を読むのでインデックス１を加算 */
				bufferSize.value = j + 1;

				/* 次のタイプを判定 */
				if ((j + 1) < str.length()) {
					// The return value classifies the character right after the closing quote. It
					// stays EOF when the quote ends the text, or when no closing quote exists, in
					// which case bufferSize is not written.
					retcode = getStringType(str.charAt(j + 1));
				}

				/* 復帰コード */
				break;
			}
		}

		return retcode;
	}

	/**
	 * 文字列からShheetIDを取得
	 *
	 * @param str
	 * @param len
	 * @return
	 */
	private int getSheetIdFromString(String str, int len) {
		if (bookData == null) {
			return -1;
		}

		int offset = 0;

		// For a quoted name, the leading and trailing quotes are excluded: "'Data'!" with len 6
		// gives offset 1 and len 4, "Data".
		if (str.charAt(0) == 0x27) {
			offset = 1;
			len -= 2;
		}

		// Names must be 1 to 31 characters long; anything else yields -1 without a lookup.
		if (len <= 0 || len > 31) {
			return -1;
		}

		char[] target = new char[33];
		for (int k = 0; k < len; ++k) {
			target[k] = str.charAt(offset + k);
		}

		/* シートレコードを取得 */
		XlsxSheetData sh = bookData.selectSheet(new String(target, 0, len));
		// An unknown sheet name yields -1, and addAddressArea then rejects a qualified token
		// carrying it.
		if (sh == null) {
			return -1;
		}

		return sh.sheet.internalSheetId;
	}

	/**
	 * エリア・アドレスの追加
	 *
	 * @param str
	 * @param strSize
	 * @param startPartNo
	 * @param sheetPtype
	 * @param sheetId
	 * @param add
	 * @param tbname
	 * @return
	 */
	private boolean addAddressArea(String str, int strSize, int startPartNo,  FormulaTypes sheetPtype, int sheetId, int add, String tbname) {
		// Tokens longer than 25 characters are rejected, as are tokens that have a sheet prefix
		// whose sheet could not be resolved.
		if (strSize > 25) {
			return false;
		}

		if (add != 0 && sheetId < 0) {
			return false;
		}
		/*関数形式の地区か領域決定*/
		if (sheetPtype == FormulaTypes.Operator && str.charAt(strSize) == '(') {
			// A token followed by '(' is a function name, not a reference.
			return false;
		}
		// A reference must be followed by an operator, a space or the end of the text.
		if (sheetPtype != FormulaTypes.Operator && sheetPtype != FormulaTypes.EOF && sheetPtype != FormulaTypes.Space) {
			return false;
		}
		

		/*先頭は '$' か英大文字*/
		if (str.charAt(0) != 0x24 && (str.charAt(0) < 0x41 || str.charAt(0) > 0x5A)) {
			// The first character must be '$' or an uppercase letter, so numbers and lowercase
			// names never become areas.
			return false;
		}
		/*複合*/
		char[] target = new char[strSize];
		for (int i = 0; i < strSize; ++i) {
			target[i] = str.charAt(i);
		}

		/*先頭格納*/
		int st = 0;
		/*検索*/
		int i = 0;
		// At most one ':' is allowed, and it may not be the last character.
		for (; i < strSize; ++i) {
			if (str.charAt(i) == ':') {
				if (st > 0) {
					return false;
				}
				st = i + 1;
			}

		}/*：の検索*/
		if (st > 0) {
			/*最後以外なら*/
			if (st ==strSize) {
				return false;
			}
		}

		/*：以前の文字列数*/
		int beforesize = st != 0 ? st -1 : strSize;

		// Each side of the colon may hold at most 12 characters. For "A1:B2", st is 3, giving 2
		// characters before and 2 after.
		if (beforesize > 12) {
			return false;
		}

		/*：以後の文字列数*/
		int aftersize = st != 0 ? strSize - st : 0;

		if (aftersize > 12) {
			return false;
		}

		RefValue sx = new RefValue(-1);
		RefValue sy = new RefValue(-1);
		RefValue srel = new RefValue(-1);
		RefValue ex = new RefValue(-1);
		RefValue ey = new RefValue(-1);
		RefValue erel = new RefValue(-1);

		if (!XlsxShared.a1toXY(new String(target), sx, sy, srel)) {
			return false;
		}

		if (aftersize != 0) {
			// The end reference is parsed from the characters after the colon.
			if (!XlsxShared.a1toXY(new String(target, st, strSize - st), ex, ey, erel)) {
				return false;
			}
		}

		FormulaArea pa = new FormulaArea();

		// Every area starts with the FROM bit; the TO and SHEET bits are added as the token
		// requires.
		pa.type = FORMULA_MATRIXTYPE_FROM;
		pa.sx = (Integer) sx.value;
		pa.sy = (Integer) sy.value;
		pa.srelativFlg = (Integer) srel.value;

		/*末尾があるか*/
		if (aftersize != 0) {
			pa.type |= FORMULA_MATRIXTYPE_TO;
			pa.ex = (Integer) ex.value;
			pa.ey = (Integer) ey.value;
			pa.erelativFlg = (Integer) erel.value;
		}
		pa.sourceString =  new String(target);

		/*Sheet指定の場合*/
		if (add != 0) {
			pa.type |= FORMULA_MATRIXTYPE_SHEET;
			pa.sheetId = sheetId;
			// With a sheet prefix, the span starts at the prefix and includes it and the '!'. For
			// "Sheet1!A1", add is 6 and the token starts at 7, giving spos 0 and slen 9.
			pa.spos = (short)(startPartNo - add - 1);
			pa.slen = (short)(strSize + add + 1);
		} else {
			/*sourceからのオフセット*/
			pa.spos = (short)startPartNo;
			// Without a prefix, the span is just the token itself.
			pa.slen = (short)strSize; 
		}
		
		pa.isTable = tbname == null ? false : true;

		areas.add(pa);
		
		return true;
	}

	/**
	 * Stores the text and clears isModify. Returns 0 only for null; analysString treats 0 as
	 * failure.
	 */
	private int setFormulateString(String frmText) {

		if(frmText == null) {

			return 0;
		}
		formulaText = frmText;
		isModify = false;

		return 1;
	}

	/**
	 * アドレスの削除変更
	 *
	 * @param cell
	 * @param ndim
	 * @param ofs
	 * @param ofe
	 * @return
	 */
	public static int changeDeleteAddress(int cell, int ndim, RefValue ofs, RefValue ofe) {
		// Works on one axis: cell is the first deleted index, ndim the count, and ofs..ofe the
		// range. A range that ends before cell is unaffected.
		if ((Integer) ofe.value <cell) {
			return FORMULATE_NO_CONVERT;
		}

		// ct is the first index after the deleted block. Deleting 4..6 (cell 4, ndim 3) gives ct
		// 7.
		int ct = cell + ndim;
		// For a range starting before cell: 2..9 becomes 2..6, and 2..5 is cut back to 2..3. For a
		// range starting at or after cell: 5..6 lies wholly inside the deleted block and becomes
		// invalid.
		if((Integer) ofs.value < cell) {
			/*削除セル以前*/
			/*終わりが、削除セル以内があるかチェック*/
			if((Integer) ofe.value < ct) {
				/*重なり：削除*/
				ofe.value = cell -1;
			} else {
				/*削除セル以降*/
				ofe.value = (Integer) ofe.value - ndim;
			}
		} else {
			/*先頭開始点が削除セル以降*/
			/*削除セルの終わり以降かチェック*/
			if((Integer) ofe.value < ct) {
				/*終わりが削除セルに重なっている場合*/
				return FORMULATE_INVALIDADDRESS;
			} else {
				// For 5..10, the start falls inside the deleted block and moves to 4, and the end
				// shifts to 7.
				if((Integer) ofs.value < ct) {
					/*削除セルに含まれている場合削除セル終わりまで詰める*/
					ofs.value = cell;
				} else {
					ofs.value = (Integer) ofs.value - ndim;
				}
				ofe.value = (Integer) ofe.value - ndim;

				return FORMULATE_CONVERT_DONE;
			}
		}

		return FORMULATE_CONVERT_DONE;
	}

	/**
	 * 変化の移動
	 *
	 * @param cell
	 * @param ndim
	 * @param ofs
	 * @param mdim
	 * @param skipbuf
	 * @return
	 */
	public static int changeMoveAddress(int cell, int ndim, RefValue ofs, int mdim, boolean skipbuf) {
		// Only coordinates at or past cell move. A zero ndim (equal to FORMULATE_NO_CONVERT) means
		// no move at all.
		int ans = FORMULATE_NO_CONVERT;
		int work = 0;

		/*移動前のセルからなのでそれより前は変わらない*/
		if (((Integer) ofs.value >= cell) && (ndim != FORMULATE_NO_CONVERT)) {
			/*移動後のセルを計算*/
			work = (Integer) ofs.value + ndim;

			if(ndim < 0) {
				int mws = -ndim;

				// A negative move is limited to the distance between the coordinate and cell. With
				// cell 5 and ndim -3, coordinate 6 moves by 2 to 4, while 10 moves by 3 to 7.
				int gpsize = (Integer) ofs.value - cell + 1;
				if(gpsize > mws) {
					gpsize = mws;
				}
				work = (Integer) ofs.value - gpsize;
			}

			/*移動結果*/
			if(work < 0) {
				// A result outside 0..mdim-1 is clamped to cell or to the last index and reported
				// invalid.
				ofs.value = cell;
				ans = FORMULATE_INVALIDADDRESS;
			} else if( work >= mdim) {
				ofs.value = mdim - 1;
				ans = FORMULATE_INVALIDADDRESS;

			} else {
	
				ofs.value = work;
				// Start coordinates (skipbuf false) are not allowed below cell, so 4 becomes 5 in
				// the example above; end coordinates (skipbuf true) keep 4.
				if( !skipbuf ) {
					if((Integer) ofs.value < cell) {
						ofs.value = cell;
					}
				}
				ans = FORMULATE_CONVERT_DONE;
			}
		}

		return ans;
	}

	/**
	 * セルアドレスの移動
	 *
	 * @param xcell
	 * @param ycell
	 * @param sx
	 * @param sy
	 * @param cex
	 * @param cey
	 * @param cellFlag
	 * @param LBCtrl
	 * @param skipbuf
	 * @return
	 */
	public static int changeMoveAddressXY(int xcell, int ycell, int sx, int sy,
			RefValue cex, RefValue cey, int cellFlag, boolean LBCtrl, boolean skipbuf) {
		int ansx = FORMULATE_NO_CONVERT;
		int ansy = FORMULATE_NO_CONVERT;

		// The column limit is 16384 and the row limit is XLSX_MAX_ROW+1. Each axis applies only
		// when LBCtrl is set or its bit is set in cellFlag.
		if (isColumnTarget(LBCtrl, cellFlag)) {
			ansx = changeMoveAddress(xcell, sx, cex, _MAX_TABLE_COLUMN + 1, skipbuf);
		}
		if (isRowTarget(LBCtrl, cellFlag)) {
			ansy = changeMoveAddress(ycell, sy, cey, XlsxShared.XLSX_MAX_ROW + 1, skipbuf);
		}
		
		// Either axis being invalid makes the whole address invalid. Otherwise any axis that moved
		// gives CONVERT_DONE.
		if( ansx == FORMULATE_INVALIDADDRESS || ansy == FORMULATE_INVALIDADDRESS) {
			return FORMULATE_INVALIDADDRESS;
		}

		if( ansx == FORMULATE_NO_CONVERT && ansy == FORMULATE_NO_CONVERT) {
			return FORMULATE_NO_CONVERT;
		}

		return FORMULATE_CONVERT_DONE;
	}

	/**
	 *アドレス変更　移動・削除制御
	 *
	 * @param xcell
	 * @param ycell
	 * @param ex
	 * @param ey
	 * @param sx
	 * @param sy
	 * @param sx2
	 * @param sy2
	 * @param cellFlagOfs
	 * @param ofs3
	 * @param ofs4
	 * @param cellFlagOfe
	 * @param LBCtrl
	 * @return
	 */
	public static int changeAddressXYW(int xcell, int ycell, int ex, int ey,
			int sx, int sy, RefValue sx2, RefValue sy2, int cellFlagOfs, RefValue ofs3,
			RefValue ofs4, int cellFlagOfe, boolean LBCtrl) {

		// Nonzero deletion counts select deletion. A column deletion wins when both counts are
		// set, and only the start's flag decides whether the axis applies.
		if ((ex != 0) || (ey != 0)) {
			if (ex != 0) {
				if (isColumnTarget(LBCtrl, cellFlagOfs)) {
					return changeDeleteAddress(xcell, ex, sx2, ofs3);
				}
			}
			else {
				if (isRowTarget(LBCtrl, cellFlagOfs)) {
					return changeDeleteAddress(ycell, ey, sy2, ofs4);
				}
			}
			return FORMULATE_NO_CONVERT;
		} else {
			/* 開始セルアドレスの移動 */
			int ans3 = changeMoveAddressXY(xcell, ycell, sx, sy, sx2, sy2, cellFlagOfs, LBCtrl, false);
			/* 終了セルアドレスの移動 */
			int ans4 = changeMoveAddressXY(xcell, ycell, sx, sy, ofs3, ofs4, cellFlagOfe, LBCtrl, true);

			/*両方不正*/
			if(ans3 == FORMULATE_INVALIDADDRESS && ans4 == FORMULATE_INVALIDADDRESS) {

				// A moved range is invalid only when both ends are. One clamped end still counts
				// as CONVERT_DONE.
				return FORMULATE_INVALIDADDRESS;
			}
			if(ans3 == FORMULATE_NO_CONVERT && ans4 == FORMULATE_NO_CONVERT) {

				return FORMULATE_NO_CONVERT;
			}
		}

		return  FORMULATE_CONVERT_DONE;
	}

	/**
	 * アドレスの変化参照の開始
	 *
	 * @param ex
	 * @param ey
	 * @param sx
	 * @param sy
	 * @param mx
	 * @param my
	 * @param disp
	 * @return
	 */
	public static int changeAddressRef(int ex, int ey, int sx, int sy, int mx, int my, RefValue disp) {
		int ans = FORMULATE_NO_CONVERT;

		/*変換*/
		if (disp.value != null) {
			// A null or empty reference text returns NO_CONVERT without any parsing.
			if (!((String)disp.value).equals("")) {
				RefValue rsx = new RefValue(0);
				RefValue rsy = new RefValue(0);
				RefValue rex = new RefValue(0);
				RefValue rey = new RefValue(0);
				RefValue rs = new RefValue(0);
				RefValue re = new RefValue(0);
				String workStr = (String)disp.value;
				if(XlsxShared.a1toXYW(workStr, rsx, rsy, rs, rex, rey, re)) {
					// A flag value of 3 sets both bits, so both axes are always considered for
					// this text.
					ans = changeAddressXYW(ex, ey, sx, sy, mx, my, rsx, rsy, 3, rex, rey, 3, false);
					// The text is rewritten only on a successful conversion; an invalid result
					// leaves disp unchanged but still returns the invalid code.
					if( ans != FORMULATE_NO_CONVERT && ans != FORMULATE_INVALIDADDRESS ) {
						disp.value = XlsxShared.setRefAddress((Integer) rsx.value, (Integer) rsy.value,
								(Integer) rex.value, (Integer) rey.value); 
					}
				}
			}
		}

		return ans;
	}

	/**
	 * 列ターゲットの取得
	 *
	 * @param lbAnd
	 * @param cellFlag
	 * @return
	 */
	private static boolean isColumnTarget(boolean lbAnd, int cellFlag) {
		// The column axis is selected by bit value 2 of the flag.
		if(lbAnd || ((cellFlag & 2)) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * 行ターゲットの取得
	 *
	 * @param lbAnd
	 * @param cellFlag
	 * @return
	 */
	private static boolean isRowTarget(boolean lbAnd, int cellFlag) {
		// The row axis is selected by bit value 1 of the flag.
		if(lbAnd  || ((cellFlag & 1)) != 0) {
			return true;
		}
		return false;
	}



}
