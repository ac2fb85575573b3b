package jp.co.renralin.excelcreator.xlsx;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;

import jp.co.renralin.excelcreator.enums.BorderStyle;
import jp.co.renralin.excelcreator.enums.BoxType;
import jp.co.renralin.excelcreator.enums.ErrorNo;
import jp.co.renralin.excelcreator.enums.ExcelVersion;
import jp.co.renralin.excelcreator.enums.StreamMode;
import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.shared.Tools;
import jp.co.renralin.excelcreator.xlsx.enums.OpenMode;
import jp.co.renralin.excelcreator.xlsx.schema.ST_SchemeColorVal;
import jp.co.renralin.excelcreator.xlsx.shared.FormulaCtrl;
import jp.co.renralin.excelcreator.xlsx.tags.BorderDefine;
import jp.co.renralin.excelcreator.xlsx.tags.CT_c;
import jp.co.renralin.excelcreator.xlsx.tags.CT_definedName;
import jp.co.renralin.excelcreator.xlsx.tags.CT_font;
import jp.co.renralin.excelcreator.xlsx.tags.CT_property;
import jp.co.renralin.excelcreator.xlsx.tags.ColorDefine;
import jp.co.renralin.excelcreator.xlsx.tags.DefinedNameKey;
import jp.co.renralin.excelcreator.xlsx.tags.XlsxBaseAttr;
import jp.co.renralin.excelcreator.xlsx.tags.XlsxCellValue;

public class XlsxCore {

private String cellRef = null;
private CellKind archive;
private String wildcardText = "**";
private boolean enabled = true;
private XlsxWriteState context;
private XlsxWriteState subContext;
private ErrorNo error = ErrorNo.NoError;
private String pendingText = null;
private static Object lock = new Object();
private int counter = 0;
private int defaultColWidth = 0;
private int defaultRowHeight = 0;
private Color[] colorPalette = null;
private StreamMode streamMode = StreamMode.Memory;

/**
 * 指定方向の枠線を設定します。
 * 
 * @param style 枠線のスタイル
 * @param type 枠線の方向タイプ
 * @param clr 色
 */
private void applyBorder(BorderStyle style, BoxType type, int clr)
{
	if( checkOpen() == false ) return;

	if( context.sheetData == null ){
		setError(ErrorNo.SheetNo);
		return;
	}
	String addr = cellRef;
	RefValue<String> addr2 = new RefValue<String>("");
	RefValue<String> varName = new RefValue<String>("");
	ErrorNo err = ErrorNo.NoError;
	boolean ret;
	BorderDefine dfn = new BorderDefine();
	Rectangle pt;

	// A color whose top byte is 0x70 is a palette index in its low 24 bits. Index 0 is written as
	// automatic color; any other value is taken as RGB.
	if (isIndex(clr))
	{
		int idx = getColorPal(clr);
		if (idx == 0)
		{
			// 自動
			dfn.col.set_auto(idx);
		}
		else
		{
			// インデックス指定
			dfn.col.set_indexed(idx);
		}
	}
	else
	{
		dfn.col.set_rgb(clr);
	}
	// The style's top byte, plus one, is the stored style number. For example, a value of
	// 0x02000000 gives 2 + 1 = 3.
	dfn.styleNo = (style.getValue()>>24) + 1;

	// parseRange leaves any remaining address text in addr2. The loop goes on until nothing is
	// left or an error is recorded.
	do
	{
		if (addr2.value != null && addr2.value.equals("") == false)
		{
			addr = addr2.value; 
		}
		pt = parseRange(context.bookData, addr, addr2, varName);
		if (varName.value != null && !varName.value.equals(""))
		{
			RefValue<Integer> varIndex = new RefValue<Integer>(-1);
			RefValue<Integer> varCount = new RefValue<Integer>(-1);
			ret = context.sheetData.getVarIndexPosition(varName.value, varIndex, varCount);
			if( ret ) {
				for(int i=0 ; i<varCount.value ; i++)
				{
					XlsxVarNameDef vName = context.sheetData.getVarNameDef(varIndex.value + i); 
					// Variable entries that own a text box with body text get no border.
					if (vName.txtBoxId != 0 &&  vName.txBody != null)	continue;

					// Variable offsets are relative to the parsed range origin. Each entry is
					// bordered as a single cell.
					int x1 = pt.x + vName.sx;
					int y1 = pt.y + vName.sy;

					switch (type)
					{
						case AllBorder:
							ret = context.sheetData.boxLine(x1, y1, x1, y1, dfn);
							break;
						case OutLine:
							ret = context.sheetData.ltcLine(x1, y1, x1, y1, dfn);
							break;
						case Top:
							ret = context.sheetData.overLine(x1, y1, x1, y1, dfn);
							break;
						case Bottom:
							ret = context.sheetData.underLine(x1, y1, x1, y1, dfn);
							break;
						case Left:
							ret = context.sheetData.leftLine(x1, y1, x1, y1, dfn);
							break;
						case Right:
							ret = context.sheetData.rightLine(x1, y1, x1, y1, dfn);
							break;
						default:
							ret = context.sheetData.boxLine(x1, y1, x1, y1, dfn);
							break;
					}
					if (ret == false)	break;
				}
			}
			if (ret == false)	err = ErrorNo.VarPoint;

			varName.value = "";
		}
		else
		{
			// A range without an end means a single cell. Width and height hold end coordinates,
			// not sizes.
			if (pt.height == -1)	pt.height = pt.y;
			if (pt.width == -1)		pt.width  = pt.x;

			// These are the last zero-based column and row of an xlsx sheet: 16384 columns and
			// 1048576 rows.
			if (pt.x == -1 || pt.y == -1 || pt.x > 16383 || pt.y > 1048575)
			{
				setError(ErrorNo.Locate);
				return;
			}
			switch (type)
			{
				case AllBorder:
					ret = context.sheetData.boxLine(pt.x, pt.y, pt.width, pt.height, dfn);
					break;
				case OutLine:
					ret = context.sheetData.ltcLine(pt.x, pt.y, pt.width, pt.height, dfn);
					break;
				case Top:
					ret = context.sheetData.overLine(pt.x, pt.y, pt.width, pt.height, dfn);
					break;
				case Bottom:
					ret = context.sheetData.underLine(pt.x, pt.y, pt.width, pt.height, dfn);
					break;
				case Left:
					ret = context.sheetData.leftLine(pt.x, pt.y, pt.width, pt.height, dfn);
					break;
				case Right:
					ret = context.sheetData.rightLine(pt.x, pt.y, pt.width, pt.height, dfn);
					break;
				default:
					ret = context.sheetData.boxLine(pt.x, pt.y, pt.width, pt.height, dfn);
					break;
			}
			if (ret == false)	err = ErrorNo.Attr;
		}
	} while(addr2.value != null && addr2.value.equals("") == false && err == ErrorNo.NoError);

	setError(err);
}

public int getColorPal(int idx)
{
	return (idx & 0xffffff);
}

public boolean isIndex(int clr)
{
	if (clr>>24 == 0x70)	return true;
	return false;
}

private int resolveColor(ColorDefine col, boolean pal)
{
	if ((col.validFlgs & (0x08|0x10))!=0)
	{
		// The theme number is shifted by one before lookup. A negative theme gives -1 as the base
		// color.
		int baseClr = col.theme >= 0 ? resolveSchemeColor(col.theme + 1) : -1;
		if (col.tint != 0.0)
		{
			int tnt = 0;
			int shade = 0;

			if (col.tint > 0.0)
			{
				tnt = Tools.round9((int)(col.tint * 1000), 10.0) * 1000;
			}
			if (col.tint < 0.0)
			{
				shade = Tools.round9((int)(col.tint * -1000), 10.0) * 1000;
			}
			// applyTint reads val2 as the percentage to keep. A pure tint therefore also gives a
			// nonzero shade, so applyTint does not take its "shade == 0" unchanged path.
			shade = shade != 0 ? 100 * 1000 - shade : 100 * 1000 - tnt;
			return applyTint(Tools.getColorRGB(baseClr), shade, tnt, 0);
		}

		return Tools.rgb((short)((baseClr >> 16) & 0xff), (short)((baseClr >> 8) & 0xff), (short)((baseClr) & 0xff));
	}
	if ((col.validFlgs & 0x04)!=0)
	{
		return Tools.rgb((short)((col.rgb >> 16) & 0xff), (short)((col.rgb >> 8) & 0xff), (short)((col.rgb) & 0xff));
	}
	if ((col.validFlgs & 0x01)!=0)
	{
		int clr = col.indexed;
		// Indexed color 0 is read as palette entry 64, which yields black from getPalette.
		if (clr == 0) clr = 64;
		return getPalette(clr);
	}
	if ((col.validFlgs & 0x02) != 0)
	{
		return getPalette(pal ? 65 : 64);
	}
	return getPalette(pal ? 65 : 64);
}

private int resolveSchemeColor(int idx)
{
	if (idx < 0 || idx >= ST_SchemeColorVal.getCount())	return -1;

	// Scheme indices 1 and 2, and the same slots 12 higher, come from the fixed table rather than
	// the workbook theme.
	boolean modifyToSchemeColor = idx == 2 || idx == 2 + 12 || idx == 1 || idx == 1 + 12;
	return modifyToSchemeColor ? ST_SchemeColorVal.getColorFromIndex(idx) : context.bookData.themeSchemeColorVal[idx];
	
}

private static int applyTint(int clr, int shade, int tnt, int alpha)
{
	int ret;
	int val;
	int val2;

	val2 = shade!=0 ? (shade / 1000) : 0;
	val = tnt!=0 ? (tnt/1000) : 0;

	// This one base color gets fixed results for the listed shade percentages instead of the
	// formula. Any other percentage returns the base color unchanged.
	switch (clr)
	{
		case 0xe1ecee:
			switch(val2)	{
				case 10:	return Tools.rgb(0x1d, 0x1b, 0x11);
				case 25:	return Tools.rgb(0x4a, 0x45, 0x2a);
				case 50:	return Tools.rgb(0x94, 0x8b, 0x54);
				case 75:	return Tools.rgb(0xc5, 0xbe, 0x97);
				case 90:	return Tools.rgb(0xdd, 0xd9, 0xc3);
			};
			return Tools.rgb(0xee, 0xec, 0xe1);
		default:
			break;
	};
	if ( clr==0xffffff && alpha==50000 )
	{
		return Tools.rgb(0xbc, 0xbc, 0xbc);
	}

	if (shade == 0)
	{
		ret = clr;
	}
	else
	{
		// The low byte is taken as red and bits 16-23 as blue. This matches the byte order
		// produced by getPalette.
		short r = (short)(clr & 0xff);
		short g = (short)((clr >> 8) & 0xff);
		short b = (short)((clr >> 16) & 0xff);
		// A tint moves each channel val percent of the way toward 255. For example, with val 40 a
		// channel of 100 gains about 62.
		if (val != 0)
		{
			// tint
			r += Tools.round9((255 - r) * val, 100.0);
			g += Tools.round9((255 - g) * val, 100.0);
			b += Tools.round9((255 - b) * val, 100.0);
		}
		else
		{
			// shade
			r -= (r * (100 - val2) / 100);
			g -= (g * (100 - val2) / 100);
			b -= (b * (100 - val2) / 100);
		}

		ret = Tools.rgb(r, g, b);
	}
	return ret;
}

public int getPalette(int colorIndex)
{
	java.awt.Color col;

	// Index 65 is fixed white. Any index outside 0-63 is black.
	if (colorIndex == 65)	return Tools.rgb(255, 255, 255);
	if (colorIndex < 0 || colorIndex >= 64)	return Tools.rgb(0, 0, 0);
		 
	if (colorPalette != null)
	{
		col = colorPalette[colorIndex];
		int rgb = col.getRGB();
		// This swaps red and blue from Java's ARGB order. For example, 0xFF102030 becomes
		// 0x302010.
		return ((rgb>>16) & 0xff) | (rgb&0xff00) | ((rgb<<16) & 0xff0000);
	}
	return Tools.getDefaultPaletteRGB(colorIndex);
}

/**
 * The temporary file is created only to obtain a unique name and is then deleted. Returns "" if
 * creation fails.
 */
private String createTempPath()
{
	String ret = "";
	File cTmpPath;

	try
	{
		if (pendingText != null && !pendingText.equals(""))
		{
			cTmpPath = File.createTempFile("xlsx", ".tmp", new File(pendingText));
		}
		else
		{
			cTmpPath = File.createTempFile("xlsx", ".tmp");
		}
		ret = cTmpPath.getPath();
		cTmpPath.delete(); // tmpファイル削除
	}
	catch (Exception ex)
	{
	}
	return ret;
}

public void setError(ErrorNo err)
{
	error = err;
}

/**
 * 新規ブックの作成
 */
private int createBook2(String path, int sheetCount, ExcelVersion version, XlsxWriteState data)
{
	if (data == null)	return -1;

	// Any book already open on this state is closed without saving.
	if (data.openMode != OpenMode.NotOpen) closeBook2(false, data);

	buildRangeRef(true);

	if (path == null || path == "")
	{
		setError(ErrorNo.InvalidFileName);
		return -1;
	}
	if (path.length() > 516)
	{
		setError(ErrorNo.MaxFileName);
		return -1;
	}
	// A sheet count of zero or less creates 3 sheets.
	if (sheetCount <= 0)	sheetCount = 3;

	// Archive and book setup is serialized on a lock shared by all instances.
	synchronized(lock)
	{
		data.zip = new XlsxZip();

		data.bookData = new XlsxBookData();

		data.zip.streamMode = streamMode;
		data.zip.temporaryPath = pendingText;
		// On failure the half-built state is disposed, so the caller sees NotOpen and a cleared
		// state.
		if (data.zip.createXmlx(version.getValue()) == false)
		{
			setError(ErrorNo.NotOpen);
			disposeState(data);
			return -1;
		}
		if (data.bookData.getElementData(data.zip) == false)
		{
			setError(ErrorNo.NotOpen);
			disposeState(data);
			return -1;
		}

		if (sheetCount > 0)
		{
			for(int i=0 ; i<sheetCount ; i++)
				data.bookData.createNewSheet(null, -1, null);
		}

	}
	data.filePath = path;
	data.openMode = OpenMode.Create;

	data.sheetData = data.bookData.selectSheet(0);

	return 0;
}


/**
 * 既存ブックを開く
 */
private int openBook2(String path, XlsxWriteState data)
{
	if (data == null)	return -1;

	if (data.openMode != OpenMode.NotOpen) closeBook2(false, data);

	buildRangeRef(true);

	if (path == null || path == "")
	{
		setError(ErrorNo.InvalidFileName);
		return -1;
	}
	if (path.length() > 516)
	{
		setError(ErrorNo.MaxFileName);
		return -1;
	}

	synchronized(lock)
	{
		data.zip = new XlsxZip();
		data.bookData = new XlsxBookData();

		data.zip.streamMode = streamMode;
		data.zip.temporaryPath = pendingText;
		if (data.zip.loadXmlx(path,  null) == false)
		{
			setError(ErrorNo.NotOpen);
			disposeState(data);
			return -1;
		}
		if (data.bookData.getElementData(data.zip) == false)
		{
			setError(ErrorNo.NotOpen);
			disposeState(data);
			return -1;
		}
	}
	CT_font font = data.bookData.getFont(0);
	if( font != null)
		data.scale = font.fontKey.attr.sz;

	updateDefaultSize(data);

	data.filePath = path;
	data.openMode = OpenMode.Read;

	data.sheetData = data.bookData.selectSheet(0);

	return 0;
}

/**
 * 既存Excelブックを開く(バインド形式)
 */
private int openOverlayBook(String bindPath, String outPath, String password, XlsxWriteState data)
{
	if (data == null)	return -1;

	if (data.openMode != OpenMode.NotOpen) closeBook2(false, data);

	buildRangeRef(true);

	if (bindPath == null || bindPath == "")
	{
		setError(ErrorNo.InvalidFileName);
		return -1;
	}
	if (bindPath.length() > 516 || (outPath != null && !outPath.equals("") && outPath.length() > 516 ))
	{
		setError(ErrorNo.MaxFileName);
		return -1;
	}

	synchronized(lock)
	{
		// The workbook is loaded from outPath when one is given. filePath still records bindPath.
		String path = (outPath != null && outPath != "") ? outPath : bindPath;

		data.zip = new XlsxZip();
		data.bookData = new XlsxBookData();

		data.zip.streamMode = streamMode;
		data.zip.temporaryPath = pendingText;
		if (data.zip.loadXmlx(path, password) == false)
		{
			setError(ErrorNo.CannotOpen);
			disposeState(data);
			return -1;
		}
		if (data.bookData.getElementData(data.zip) == false)
		{
			setError(ErrorNo.CannotOpen);
			disposeState(data);
			return -1;
		}
	}
	CT_font font = data.bookData.getFont(0);
	if( font != null)
		data.scale = font.fontKey.attr.sz;

	updateDefaultSize(data);

	data.filePath = bindPath;

	// A non-empty outPath gives Overlay mode. Otherwise the book is written back in ReadWrite
	// mode.
	data.openMode = (outPath != null && outPath.equals("") == false) ? OpenMode.Overlay : OpenMode.ReadWrite;

	data.sheetData = data.bookData.selectSheet(0);

	return 0;
}


private void closeBook2(boolean save, XlsxWriteState data)
{
	if (checkOpen() == false)	return;

	ErrorNo err = ErrorNo.NoError;
	boolean ret;

	// Books opened read-only skip all saving but are still disposed.
	if (save && data.openMode != OpenMode.Read)
	{
		if (data.isWritten)	data.bookData.initFormulaAnswer();
		if (data.isClosed)	data.bookData.fullCalcOnLoad();
		ret = updateCustomProperties(data);
		err = ret?ErrorNo.NoError:ErrorNo.Write;
		ret = data.bookData.setElementData();
		if (ret == false)
		{
			err = ErrorNo.Write;
		}
		else
		{
			ret = data.zip.saveXmlx(data.filePath);
			if (ret == false)	err = ErrorNo.Write;
		}

		// When an output stream is attached, the saved file is copied to it in one read.
		if (data.outputStream != null)
		{
			try {
				File tmpFile = new File(data.filePath);
				FileInputStream fs = new FileInputStream(tmpFile);
				byte[] bs = new byte[(int)tmpFile.length()];
				fs.read(bs);

				data.outputStream.write(bs);
				fs.close();
			}
			catch(Exception ex)
			{
				err = ErrorNo.Stream;
			}
		}
	}
	// This field holds a file path here. That file is deleted whether or not saving ran.
	if( data.password!=null && !data.password.equals("") )
	{
		File tmpFile = new File(data.password);
		tmpFile.delete();
	}

	setError(err);

	disposeState(data);

	buildRangeRef(false);

	return;
}

private boolean updateCustomProperties(XlsxWriteState data)
{
	if (data.bookData.xlsxCustom == null)
		return true;
	// The current sheet index is saved so the selection can be restored after scanning.
	int ttIdx = data.count;
	int propCount = data.bookData.xlsxCustom.getCount();

	for(int i=0 ; i<propCount ; i++ )
	{
		CT_property prop = data.bookData.xlsxCustom.getProperty(i);
		if (prop == null)	continue;
		if (XlsxBaseAttr.isValid(prop.linkTarget) == false)
			continue;
		String addr = prop.linkTarget.value;
		
		String sheetName = "";

		// A "Sheet!Address" link is split at the first '!'. Without a sheet name, the text is
		// looked up as a workbook-level defined name.
		int loadIdx = addr.indexOf("!");
		int offset=-1;
		Rectangle pt = new Rectangle(-1, -1, -1, -1);

		if (loadIdx > 0)
		{
			sheetName = addr.substring(0, loadIdx);
			addr = addr.substring(loadIdx + 1, addr.length());
		}
		else
		{
			if (checkOpen() && data.sheetData != null)
			{
				DefinedNameKey key = new DefinedNameKey();

				key.name = addr;
				key.createMode = false;
				key.localSheetId = -1;

				int nIdx = data.bookData.searchDefinedNameNo(key);
				CT_definedName def;
				if (nIdx >= 0)
				{
					def = data.bookData.getDefinedName(nIdx);

					if (def != null)
					{
						RefValue<Integer> sheetNo = new RefValue<Integer>(1);
						RefValue<Integer> startX = new RefValue<Integer>(-1), startY = new RefValue<Integer>(-1);
						RefValue<Integer> endX = new RefValue<Integer>(-1), endY = new RefValue<Integer>(-1);

						FormulaCtrl ctrl = new FormulaCtrl();
						ctrl.analysString(def.nodeValue, null, data.bookData);

						RefValue<Integer> num = new RefValue<Integer>(0);
						boolean ret = ctrl.getAreaAddress(0, num, sheetNo, startX, startY, endX, endY);

						if (ret && num.value > 0)
						{
							pt.x = startX.value;
							pt.y = startY.value;
							pt.width = endX.value;
							pt.height = endY.value;
							// The defined name's sheet number is one-based, and scanning starts at
							// its zero-based index.
							offset = sheetNo.value - 1;
						}
					}
				}
			}
		}

		int start = offset >= 0 ? offset : 0;
		for(int sIdx = start ; sIdx < data.bookData.getSheetCount() ; sIdx++)
		{
			try
			{
				XlsxSheetData sData = data.bookData.selectSheet(sIdx);
				if (sData != null)
				{
					data.count = sIdx;
					data.sheetData = sData;
					if (!sheetName.equals(""))
					{
						if (sheetName.equals(data.sheetData.getSheetName()))
						{
							// The position is cleared so the address is parsed against this
							// matching sheet.
							pt.x = pt.y = pt.width=pt.height = -1;
						}
						else
						{
							continue;
						}
					}

					if (pt.x == -1 && pt.y == -1)
					{
						archive = CellKind.Cell;
						RefValue<String> buf = new RefValue<String>();
						RefValue<String> varName = new RefValue<String>();
						pt = parseRange(data.bookData, addr, buf, varName);
					}
					CT_c cCell = data.sheetData.worksheet.sheetData.selectCell(pt.x, pt.y);
					if( cCell == null )
						continue;

					XlsxCellValue val = new XlsxCellValue();
					Object obj = null;

					cCell.getCellValue(val);
					switch(val.valueType)
					{
						case s:
							obj = val.s; break;
						case lVal:
							obj = val.lVal; break;
						case dblVal:
						case dblVal2:
							obj = val.dblVal; break;
						case i64Val:
							obj = val.i64Val; break;
						case strVal:
							obj = val.strVal; break;
						default:
							break;
					}
					String value = ""; 
					String typeStr = "";

					if( obj!=null )
					{
						value = obj.toString();
						typeStr = obj.getClass().getSimpleName();
					}

					// Integer, Long and Double cell values are all stored as vt:r8. Everything
					// else is stored as text.
					switch(typeStr)
					{
						case "Double":
							prop.setData(value, "vt:r8");
							break;
						case "Integer":
							prop.setData(value, "vt:r8");
							break;
						case "Long":
							prop.setData(value, "vt:r8");
							break;
						default:
							prop.setData(value, null);
							break;
					}
					// Only the first sheet that has the cell supplies the property value.
					break;
				}
			}
			catch(Exception ex) { }
		}
	}
	// Returns false when the originally selected sheet can no longer be selected.
	XlsxSheetData sData = data.bookData.selectSheet(ttIdx);
	if( sData == null )
		return false;
	else 
	{
		data.count = ttIdx;
		data.sheetData = sData;
		return true;
	}

}

private void updateDefaults()
{
	if (context == null)	return;
	
	updateDefaultSize(context);
}

private void updateDefaultSize(XlsxWriteState data)
{
	// Converts the font point size to pixels at 96 DPI. For example, size 11 gives 14.67 → 15
	// pixels, and half of that rounds to 8. The result is then 2048 + 256 = 2304 for rowIndex and
	// 8 for columnIndex.
	int fnt = (int)(data.scale * 96.0 / 72.0 + 0.5);
	int fntPixel =  (int)(fnt / 2.0 + 0.5);

	data.rowIndex = (2048 + (2048 / fntPixel));
	data.columnIndex = fntPixel;

	// rowIndex feeds the default column width and columnIndex the default row height.
	defaultColWidth = data.rowIndex;
	defaultRowHeight = data.columnIndex;
}

private int getDefaultColWidth()
{
	if (context == null || context.bookData == null || context.sheetData == null)
	{
		if (defaultColWidth > 0) return defaultColWidth;

		// 256 * 9 = 2304 equals the value computed for an 11-point font.
		return 256 * 9;
	}
	if (context.rowIndex == 0)
	{
		updateDefaults();
	}
	if (context.rowIndex > 0)
		return context.rowIndex;
	
	if (defaultColWidth > 0) return defaultColWidth;

	return 256 * 9;
}

private int getDefaultRowHeight()
{
	if (context == null || context.bookData == null || context.sheetData == null)
	{
		if (defaultRowHeight > 0) return defaultRowHeight;

		return 2* 4;
	}
	if (context.columnIndex == 0)
	{
		updateDefaults();
	}
	if (context.columnIndex > 0)
		return context.columnIndex;
	
	if (defaultRowHeight > 0) return defaultRowHeight;

	return 2* 4;
}
}
