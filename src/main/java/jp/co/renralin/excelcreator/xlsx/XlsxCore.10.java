package jp.co.renralin.excelcreator.xlsx;
import java.awt.Point;
import java.awt.Rectangle;
import jp.co.renralin.excelcreator.enums.ErrorNo;
import jp.co.renralin.excelcreator.enums.FontStyle;
import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.shared.Tools;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawTxBody_p;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawTxBody_r;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawValue;
import jp.co.renralin.excelcreator.xlsx.enums.OpenMode;
import jp.co.renralin.excelcreator.xlsx.enums.XlsxCellValueType;
import jp.co.renralin.excelcreator.xlsx.schema.ST_CompoundLine;
import jp.co.renralin.excelcreator.xlsx.schema.ST_TextAlignType;
import jp.co.renralin.excelcreator.xlsx.shared.FormulaCtrl;
import jp.co.renralin.excelcreator.xlsx.shared.RectArea;
import jp.co.renralin.excelcreator.xlsx.shared.TEXTBOXDATA;
import jp.co.renralin.excelcreator.xlsx.shared.TEXTBOXINFO;
import jp.co.renralin.excelcreator.xlsx.shared.XlsxShared;
import jp.co.renralin.excelcreator.xlsx.tags.CT_c;
import jp.co.renralin.excelcreator.xlsx.tags.CT_definedName;
import jp.co.renralin.excelcreator.xlsx.tags.CT_numFmt;
import jp.co.renralin.excelcreator.xlsx.tags.CT_p;
import jp.co.renralin.excelcreator.xlsx.tags.CT_r;
import jp.co.renralin.excelcreator.xlsx.tags.CT_txBody;
import jp.co.renralin.excelcreator.xlsx.tags.CT_xf;
import jp.co.renralin.excelcreator.xlsx.tags.DefinedNameKey;
import jp.co.renralin.excelcreator.xlsx.tags.XFKey;
import jp.co.renralin.excelcreator.xlsx.tags.XlsxCellValue;

/// <summary>
/// エクセル操作を実装するクラス
/// </summary>
public class XlsxCore
{
	/* 処理状態 */
	private XlsxWriteState context;			// 作業中のブックのワーク情報
	private XlsxWriteState backupBook;

	private Rectangle defaultRect = new Rectangle(-1, -1, -1, -1);	// 処理対象のセルのデフォルト

	private CellKind archive;	// セル移動の種別
	private ErrorNo error = ErrorNo.NoError;		// エラー値

	private static int[] valueTypeMap;

	/// <summary>
	/// テキストボックスの配置設定を取得する
	/// </summary>
	/// <param name="drawIndex">図形の番号</param>
	/// <param name="tb">テキストボックスの配置情報</param>
	public boolean getTextBoxInfo(int drawIndex, TEXTBOXINFO tb)
	{
		int i;

		if (!checkOpen())
		{
			return false;
		}

		if (context.sheetData == null)
		{
			setError(ErrorNo.SheetNo);
			return false;
		}

		XlsxDrawValue drawValue = context.sheetData.getDrawValue(drawIndex);

		// When there is no drawing at this index, true is still returned and tb is left unchanged;
		// only a drawing that is not a text box returns false.
		if (drawValue != null)
		{
			if (!drawValue.isTextBox)
			{
				return false;
			}

			// The alignment comes from the anchor, the rotation from vert and alcH only from the
			// first paragraph; a negative index becomes 0.
			tb.alcV = (short)drawValue.txBody.anchor;
			tb.rot = (short)drawValue.txBody.vert;
			tb.row = drawValue.txBody.ps.size();
			tb.col = new int[tb.row];

			/*
			 * 段落毎の属性を参照
			 */
			for (i = 0; i < tb.row; i++)
			{
				XlsxDrawTxBody_p p = (XlsxDrawTxBody_p)drawValue.txBody.ps.get(i);

				if (i == 0)
				{
					tb.alcH = (short)ST_TextAlignType.getIndex(p.pPr_algn);
				}

				if (tb.alcH < 0)
				{
					tb.alcH = 0;
				}

				// Each entry of col is the number of runs in that paragraph, so col has one entry
				// per paragraph.
				tb.col[i] = p.rs.size();
			}

			/*
			 * 回転の指定に応じて配置設定を補正する
			 */
			switch(tb.rot)
			{
			case 1:
			case 7:
				switch(tb.alcH)
				{
				case 1:
					switch(tb.alcV)
					{
					case 1:
						tb.alcV = 2;
						tb.alcH = 6;
						break;
					case 3:
						tb.alcV = 2;
						tb.alcH = 5;
						break;
					}
					break;
				case 5:
					switch(tb.alcV)
					{
					case 1:
						tb.alcH = 6;
						break;
					case 2:
						tb.alcV = 1;
						tb.alcH = 1;
						break;
					case 3:
						tb.alcV = 1;
						break;
					}
					break;
				case 6:
					switch(tb.alcV)
					{
					case 1:
						tb.alcV = 3;
						break;
					case 2:
						tb.alcV = 3;
						tb.alcH = 1;
						break;
					case 3:
						tb.alcV = 3;
						tb.alcH = 5;
						break;
					}
					break;
				// In the default branch anchorCtr picks alcV: 0 gives 1 and anything else gives 2.
				default:
					switch(tb.alcV)
					{
					case 1:
						tb.alcV = drawValue.txBody.anchorCtr == 0 ? (short)1 : (short)2;
						tb.alcH = 6;
						break;
					case 2:
						tb.alcV = drawValue.txBody.anchorCtr == 0 ? (short)1 : (short)2;
						tb.alcH = 1;
						break;
					case 3:
						tb.alcV = drawValue.txBody.anchorCtr == 0 ? (short)1 : (short)2;
						tb.alcH = 5;
						break;
					}
					break;
				}

				break;
			case 4:
				switch(tb.alcH)
				{
				case 1:
					switch(tb.alcV)
					{
					case 1:
						tb.alcV = 2;
						tb.alcH = 6;
						break;
					case 2:
						tb.alcV = 2;
						tb.alcH = 1;
						break;
					default:
						tb.alcV = 2;
						tb.alcH = 5;
						break;
					}
					break;
				case 5:
					switch(tb.alcV)
					{
					case 1:
						tb.alcV = 1;
						tb.alcH = 6;
						break;
					case 2:
						tb.alcV = 1;
						tb.alcH = 1;
						break;
					default:
						tb.alcV = 1;
						tb.alcH = 5;
						break;
					}
					break;
				case 6:
					switch(tb.alcV)
					{
					case 1:
						tb.alcV = 3;
						tb.alcH = 6;
						break;
					case 2:
						tb.alcV = 3;
						tb.alcH = 1;
						break;
					default:
						tb.alcV = 3;
						tb.alcH = 5;
						break;
					}
					break;
				}
				break;
			case 5:
				switch(tb.alcH)
				{
				case 1:
					switch(tb.alcV)
					{
					case 1:
						tb.alcV = 2;
						tb.alcH = 5;
						break;
					case 2:
						tb.alcV = 2;
						tb.alcH = 1;
						break;
					default:
						tb.alcV = 2;
						tb.alcH = 6;
						break;
					}
					break;
				case 5:
					switch(tb.alcV)
					{
					case 1:
						tb.alcV = 3;
						tb.alcH = 5;
						break;
					case 2:
						tb.alcV = 3;
						tb.alcH = 1;
						break;
					default:
						tb.alcV = 3;
						tb.alcH = 6;
						break;
					}
					break;
				case 6:
					switch(tb.alcV)
					{
					case 1:
						tb.alcV = 1;
						tb.alcH = 5;
						break;
					case 2:
						tb.alcV = 1;
						tb.alcH = 1;
						break;
					default:
						tb.alcV = 1;
						tb.alcH = 6;
						break;
					}
					break;
				}
				break;
			}
		}

		return true;
	}

	/// <summary>
	/// テキストボックスのデータを取得する
	/// </summary>
	public void	getTextBoxData(int drawIndex, int index1, int index2, TEXTBOXDATA tb)
	{
		if (!checkOpen())
		{
			return;
		}

		if (context.sheetData == null)
		{
			setError(ErrorNo.SheetNo);
			return;
		}

		XlsxDrawValue drawValue = context.sheetData.getDrawValue(drawIndex);

		if (drawValue != null)
		{
			XlsxDrawTxBody_p p = (XlsxDrawTxBody_p)drawValue.txBody.ps.get(index1);
			XlsxDrawTxBody_r r = (XlsxDrawTxBody_r)p.rs.get(index2);

			// An empty run is returned as a single space, so the text is never empty.
			tb.text = (r.t != null && !r.t.equals("")) ? r.t : " ";

			/* ------------------------------------------------------------------------
			 * 文章文字列に予約語がある場合は置き換える
			 */
			if (XlsxVarName.isKeyWord(r.t))
			{
				CT_txBody txBody = drawValue.txBody_DontTouch;
				CT_p p2 = (CT_p)txBody.getFirstChild();

				if (p2 != null)
				{
					CT_r r2 = (CT_r)p2.getFirstChild();

					if (r2 != null && r2.t != null)
					{
						tb.text = r2.t.nodeValue;
					}
				}
			}

			tb.fontName = "";

			// "+mn-lt" refers to the theme's minor font and gives no name, so fontName stays
			// empty.
			if (r.latin.typeface != null && !r.latin.typeface.equals("")
				&& r.latin.typeface.compareTo("+mn-lt") != 0)
			{
				tb.fontName = r.latin.typeface;
			}

			if (r.sz != 0)
			{
				// Size is stored in hundredths of a point: 1100 gives 11.0.
				tb.fontPoint = r.sz / (double)100;
			}

			// Style bits are ORed into what tb already holds, so the caller must clear fontStyle
			// first.
			if (r.b != 0)
			{
				tb.fontStyle |= FontStyle.Bold.getValue();
			}

			if (r.i != 0)
			{
				tb.fontStyle |= FontStyle.Italic.getValue();
			}

			if (r.u != null)
			{
				tb.fontULine = ST_CompoundLine.getIndex(r.u);
			}

			// Colour order is: the run's scheme colour with tint, then its explicit hex colour,
			// then the shape style's font colour, and black last.
			if (r.rPr_solidFill.schemeClr_val != 0)
			{
				tb.fontColor = applyTint(
					Tools.getColorRGB(resolveSchemeColor(r.rPr_solidFill.schemeClr_val)),
					r.rPr_solidFill.schemeClr_lumMod_val,
					r.rPr_solidFill.schemeClr_lumOff_val,
					r.rPr_solidFill.schemeClr_shade_val
					);
			}
			else if (r.rPr_solidFill.srgbClr_val != null && !r.rPr_solidFill.srgbClr_val.equals(""))
			{
				tb.fontColor = Tools.getColorRGB(XlsxShared.hexToUint(r.rPr_solidFill.srgbClr_val));
			}
			else
			{
				if (drawValue.style.fontRef.schemeClr_val != 0)
				{
					tb.fontColor = applyTint(
						Tools.getColorRGB(resolveSchemeColor(drawValue.style.fontRef.schemeClr_val)),
						0,
						0,
						0
					);
				}
				else
				{
					tb.fontColor = Tools.rgb(0, 0, 0);
				}
			}
		}
	}

	/// <summary>
	/// 文字列が日付か数値か文字列か識別する
	/// </summary>
	/// <param name="row">対象の開始行</param>
	/// <param name="col">対象の開始列</param>
	/// <returns>0:対象外、1:数値以外、2:数値、3:日付</returns>
	public int getDataType(int row, int col)
	{
		if (!checkOpen())
		{
			return 0;
		}

		int dataType;

		/* ------------------------------------------------------------------------
		 * セルを取得する
		 */
		CT_c cell = context.sheetData.worksheet.sheetData.selectCell(row, col);

		if (cell == null)
		{
			return 0;
		}

		/* ------------------------------------------------------------------------
		 * セルのデータ種別を取得する
		 */
		XlsxCellValue cellValue = new XlsxCellValue();

		cell.getCellValue(cellValue);

		dataType = 0;

		// Only these four value types are classified; every other type, and a missing cell,
		// returns 0.
		switch (valueTypeSwitchMap()[cellValue.valueType.ordinal()])
		{
			case 4:
			case 6:
			case 7:
			case 8:
				if (cellValue.valueType == XlsxCellValueType.Double)
				{
					dataType = 2;
				}
				else
				{
					dataType = 1;
				}

				CT_xf xf = context.bookData.getXf(cellValue.xfno);

				if (xf == null)
				{
					break;
				}

				XFKey xfKey = xf.xfKey;
				CT_numFmt numFmt = context.bookData.getNumFmtId(xfKey.numFmtId);

				String formatCode = "";

				// With no custom format, ids 1 to 58 fall back to the built-in format codes; for
				// any other id formatCode stays empty and the type stays 1 or 2.
				if (numFmt == null && xfKey.numFmtId > 0 && xfKey.numFmtId <= 58)
				{
					formatCode = CT_numFmt.getBuiltinNumFmt(xfKey.numFmtId);
				}
				else if (numFmt != null)
				{
					formatCode = numFmt.numFmtKey.formatCode;
				}

				if (formatCode != null)
				{
					int loop = formatCode.length();

					for (int i = 0; i < loop; i++)
					{
						char ch = formatCode.charAt(i);

						if (Character.isLowerCase(ch))
						{
							ch = Character.toUpperCase(ch);
						}

						// Bracketed parts such as colour or locale tags are skipped with nesting
						// counted, so their letters never count as date letters.
						if (ch == '[')
						{
							int cnt = 1;

							while (cnt != 0)
							{
								i++;

								ch = formatCode.charAt(i);

								if (ch == '[')
								{
									cnt++;
								}

								if (ch == ']')
								{
									cnt--;
								}
							}
							continue;
						}

						// Any of G, Y, M, D, H or S outside brackets, in either case, makes the
						// value a date: "yyyy/mm/dd" gives 3 and "0.00" stays 2.
						if (ch == 'G' || ch == 'Y' || ch == 'M' || ch == 'D' || ch == 'H' || ch == 'S')
						{
							dataType = 3;
							break;
						}
					}
				}

				break;
		}

		return dataType;
	}

	/// <summary>
	/// 結合セルの先頭行列を取得する
	/// </summary>
	/// <param name="row">行位置</param>
	/// <param name="col">列位置</param>
	public Point getMergeTop(int row, int col)
	{
		// x holds the row and y the column; the input is returned unchanged when the book is not
		// open, the cell or its format is missing, or the cell is in no merged area.
		Point p = new Point(row, col);

		if (!checkOpen())
		{
			return p;
		}

		/* ------------------------------------------------------------------------
		 * セルを取得する
		 */
		CT_c cell = context.sheetData.worksheet.sheetData.selectCell(row, col);

		if (cell == null)
		{
			return p;
		}

		/* ------------------------------------------------------------------------
		 * セルのデータ種別を取得する
		 */
		XlsxCellValue cellValue = new XlsxCellValue();

		cell.getCellValue(cellValue);

		CT_xf xf = context.bookData.getXf(cellValue.xfno);

		if (xf == null)
		{
			return p;
		}

		int mergeCount = context.sheetData.getMergeCellCount();
		int index;

		for (index = 0; index < mergeCount; ++index)
		{
			RectArea area = new RectArea();

			context.sheetData.getMergeCell(index, area);

			// The first merged area holding the cell wins.
			if (XlsxShared.intersectRect(area.sx, area.sy, area.ex, area.ey, row, col, row, col))
			{
				p.x = area.sx;
				p.y = area.sy;
				break;
			}
		}

		return p;
	}

	/// <summary>
	/// セル範囲の参照文字列を組み立てる
	/// </summary>
	/// <param name="reset">trueの場合はエラー値をクリアする</param>
	private void buildRangeRef(boolean reset)
	{
		int row1 = 0;
		int col1 = 0;
		int row2 = 0;
		int col2 = 0;

		char[] buf = new char[256];
		int index = 0;

		/* ----------------------------------------------------------------------------
		 * row1,col1
		 */
		buf[index++] = 'A';

		String macroName = String.format("%d", 1);

		for (int i = 0; i < macroName.length(); ++i)
		{
			buf[index++] = macroName.charAt(i);
		}

		buf[index++] = ':';

		/* ----------------------------------------------------------------------------
		 * row2,col2
		 */
		buf[index++] = 'A';

		macroName = String.format("%d", 1);

		for (int i = 0; i < macroName.length(); ++i)
		{
			buf[index++] = macroName.charAt(i);
		}

		macroName = new String(buf, 0, index);

		// The error is only cleared when reset is true.
		if (reset)
		{
			error = ErrorNo.NoError;
		}
	}

	/// <summary>
	/// オープン前のワーク領域を初期化する
	/// </summary>
	/// <param name="state"></param>
	private static void resetState(XlsxWriteState state)
	{
		if (state == null)
		{
			return;
		}

		state.openMode = OpenMode.NotOpen;
		state.count = 0;
		state.filePath = "";
		state.password = "";
		state.scale = 11.0;
		state.outputStream = null;
		state.zip = null;
		state.bookData = null;
		state.sheetData = null;
		state.rowIndex = 0;
		state.columnIndex = 0;
		state.isWritten = false;
		state.isClosed = false;
	}

	/// <summary>
	/// オープン時のワーク領域を解放する
	/// </summary>
	/// <param name="state"></param>
	private static void disposeState(XlsxWriteState state)
	{
		if (state == null)
		{
			return;
		}

		// Each part is released once and set to null, so calling this twice does no harm.
		if (state.zip != null)
		{
			state.zip.dispose();
			state.zip = null;
		}

		if (state.bookData != null)
		{
			state.bookData.dispose();
			state.bookData = null;
		}
	}

	/// <summary>
	/// ブックがオープンされていることをチェックする
	/// </summary>
	private boolean checkOpen()
	{
		// A missing context and a book that is not loaded both set NotOpen.
		if (context == null || context.bookData == null)
		{
			setError(ErrorNo.NotOpen);
			return false;
		}

		return true;
	}

	/// <summary>
	/// アドレスを解析する
	/// </summary>
	/// <param name="bookData">定義名を検索するブック</param>
	/// <param name="pwra">アドレス文字列</param>
	/// <param name="oa">「,」以降の文字列</param>
	/// <param name="cmd">予約語の場合の予約語部分</param>
	/// <returns>セル範囲</returns>
	private Rectangle parseRange(XlsxBookData bookData, String pwra, RefValue oa, RefValue cmd)
	{
		// This returns the shared defaultRect itself, so a caller that changes it changes the
		// result of later calls too.
		if (archive == CellKind.Pos)
		{
			return defaultRect;
		}

		/* ------------------------------------------------------------------------
		 * 「_[x:y]」形式のオフセット指定を取得する
		 */
		String pos = pwra;
		Point start = new Point(0, 0);

		// The offset is "_[column:row]" and is added to the address found below; with no offset
		// both parts stay 0.
		if (pos != null && pos != "")
		{
			int index = pos.indexOf("_[");
			String temp;

			if (index >= 0)
			{
				temp = pos.substring(index + 2);
				index = temp.indexOf(":");

				if (index >= 0)
				{
					start.x = Integer.parseInt(temp.substring(0, index));
					temp = temp.substring(index + 1);
					index = temp.indexOf("]");

					if (index >= 0)
					{
						start.y = Integer.parseInt(temp.substring(0, index));
					}
				}
			}
		}

		Rectangle rect = new Rectangle(0, 0, -1, -1);

		oa.value = "";

		// For a reserved word, cmd gets the text before any comma or "_[", and only the offset
		// goes into x and y.
		if (XlsxVarName.isKeyWord(pwra))
		{
			String addr = pwra;

			int index = addr.indexOf(",");

			if (index >= 0)
			{
				oa.value = addr.substring(index + 1);
			}

			if (index < 0)
			{
				index = addr.indexOf("_[");
			}

			if (index >= 0)
			{
				addr = addr.substring(0, index);
			}

			cmd.value = addr;
			rect.x = start.x;
			rect.y = start.y;

			return rect;
		}

		String addr = pwra.toUpperCase();
		boolean isBetween = false;
		boolean err = true;
		int index;

		for (index = 0; index < pwra.length(); ++index)
		{
			if (addr.charAt(index) != ' ')
			{
				if (addr.charAt(index) >= 'A' && addr.charAt(index) <= 'Z')
				{
					err = false;
					if (isBetween)
					{
						// Columns are read as letters in base 26 with no zero digit, so "AB" gives
						// 1*26+2 = 28 here and 27 after the shift to zero-based below.
						rect.width = rect.width * 26 + (addr.charAt(index) - 'A' + 1);
					}
					else
					{
						rect.x = rect.x * 26 + (addr.charAt(index) - 'A' + 1);
					}
					// 16384 columns and 1048576 rows are the sheet limits; any address beyond them
					// goes to the defined-name lookup.
					if (rect.x > 16384)
					{
						err = true;
					}
				}

				if (addr.charAt(index) >= '0' && addr.charAt(index) <= '9')
				{
					err = false;
					if (isBetween)
					{
						rect.height = rect.height * 10 + (addr.charAt(index) - '0');
					}
					else
					{
						rect.y = rect.y * 10 + (addr.charAt(index) - '0');
					}
					if (rect.y > 1048576)
					{
						err = true;
					}
				}

				if (err)
				{
					break;
				}

				if (addr.charAt(index) == ':')
				{
					isBetween = true;
					rect.width = rect.height = 0;
				}

				// A comma or "_[" ends the address; the text after the comma becomes oa and the
				// "_[" part was already read as the offset.
				if (addr.charAt(index) == ',' || (addr.charAt(index) == '_' && index + 1 < addr.length() && addr.charAt(index + 1) == '['))
				{
					break;
				}

				// Any other underscore, a backslash or a non-Latin-1 character means the text is a
				// name rather than an address.
				if (addr.charAt(index) == '_' || addr.charAt(index) == '\\' || addr.charAt(index) >= 0x100)
				{
					err = true;
					break;
				}
			}
		}

		if (err)
		{
			/* --------------------------------------------------------------------
			 * 定義名にあるアドレスを解析する
			 */
			String macroName = "";

			index = pwra.indexOf(",");

			if (index >= 0)
			{
				oa.value = addr.substring(index + 1);
			}
			else
			{
				oa.value = "";
			}

			if (index < 0)
			{
				index = pwra.indexOf("_[");
			}

			if (index >= 0)
			{
				addr = addr.substring(0, index);
			}

			/* --------------------------------------------------------------------
			 * definedNameにあるアドレスを分解する
			 */
			rect.y = -1;
			rect.x = -1;

			macroName = addr;

			DefinedNameKey key;

			key = new DefinedNameKey();

			key.name = macroName;
			key.createMode = false;
			key.localSheetId = context.count;

			// The first pass looks for a name scoped to the current sheet (context.count) and the
			// second for a book-wide name (-1), so the loop runs at most twice.
			while (true)
			{
				/* ------------------------------------------------------------------------
				 * 定義名の親ワークシートからチェック
				 */
				index = bookData.searchDefinedNameNo(key);

				if (index >= 0)
				{
					CT_definedName definedName = bookData.getDefinedName(index);

					if (definedName != null)
					{
						RefValue sheetId = new RefValue(Integer.valueOf(-1));
						RefValue r1 = new RefValue(Integer.valueOf(-1));
						RefValue c1 = new RefValue(Integer.valueOf(-1));
						RefValue r2 = new RefValue(Integer.valueOf(-1));
						RefValue c2 = new RefValue(Integer.valueOf(-1));

						FormulaCtrl formula = new FormulaCtrl();

						formula.analysString(definedName.nodeValue, null, context.bookData);

						if (formula.getFirstAddress(sheetId, r1, c1, r2, c2))
						{
							// A name is only used when it points at the current sheet; otherwise
							// the search moves on to the book-wide scope.
							if (Integer.parseInt(context.sheetData.sheet.sheetId.value) == ((Integer)sheetId.value).intValue())
							{
								rect.x = (Integer)r1.value;
								rect.y = (Integer)c1.value;
								rect.width = (Integer)r2.value;
								rect.height = (Integer)c2.value;

								// A second corner of -1 from the formula means a single cell, so
								// it is set to the first corner before the offset is applied.
								if (rect.width == -1)
								{
									rect.width = rect.x;
								}

								if (rect.height == -1)
								{
									rect.height = rect.y;
								}

								rect.x += start.x;
								rect.y += start.y;
								rect.width += start.x;
								rect.height += start.y;

								return rect;
							}
						}
					}
				}

				if (key.localSheetId == -1)
				{
					break;
				}

				key.localSheetId = -1;
			}

			// When no name matches, x and y are -1, which callers can test for.
			return rect;
		}

		// Addresses are one-based, so the -1 makes them zero-based before the offset is added;
		// "B2_[1:3]" gives x = 2-1+1 = 2 and y = 2-1+3 = 4.
		rect.x += start.x - 1;
		rect.y += start.y - 1;

		// Without a colon, width and height stay -1, so a single cell keeps its second corner
		// unset.
		if (isBetween)
		{
			rect.width += start.x - 1;
			rect.height += start.y - 1;
		}

		// Here oa takes the text after the comma from the original string, so it keeps its case.
		if (index < pwra.length() && addr.charAt(index) == ',')
		{
			oa.value = pwra.substring(index + 1);
		}

		return rect;
	}
}
