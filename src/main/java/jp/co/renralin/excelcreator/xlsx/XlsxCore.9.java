package jp.co.renralin.excelcreator.xlsx;

import java.awt.Color;
import java.awt.Rectangle;
import jp.co.renralin.excelcreator.enums.ErrorNo;
import jp.co.renralin.excelcreator.shared.Format;
import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.shared.Tools;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawAvLst_gd;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawTxBody_p;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawValue;
import jp.co.renralin.excelcreator.xlsx.enums.XlsxDrawType;
import jp.co.renralin.excelcreator.xlsx.schema.ST_LineEndSizes;
import jp.co.renralin.excelcreator.xlsx.schema.ST_LineEndTypes;
import jp.co.renralin.excelcreator.xlsx.schema.ST_PresetLineDashValues;
import jp.co.renralin.excelcreator.xlsx.shared.SHAPEDATA;
import jp.co.renralin.excelcreator.xlsx.shared.SHAPEPOSITION;
import jp.co.renralin.excelcreator.xlsx.shared.XlsxShared;
import jp.co.renralin.excelcreator.xlsx.tags.CT_c;
import jp.co.renralin.excelcreator.xlsx.tags.CT_col;
import jp.co.renralin.excelcreator.xlsx.tags.CT_font;
import jp.co.renralin.excelcreator.xlsx.tags.CT_numFmt;
import jp.co.renralin.excelcreator.xlsx.tags.CT_rgbColor;
import jp.co.renralin.excelcreator.xlsx.tags.CT_row;
import jp.co.renralin.excelcreator.xlsx.tags.CT_xf;
import jp.co.renralin.excelcreator.xlsx.tags.FontKey;
import jp.co.renralin.excelcreator.xlsx.tags.XFKey;
import jp.co.renralin.excelcreator.xlsx.tags.XlsxBaseAttr;
import jp.co.renralin.excelcreator.xlsx.tags.XlsxCellValue;

/**
 * XLSXファイルの情報を処理する管理クラスです。
 */
public class XlsxCore {
	
	private XlsxHandler handler;
	private boolean enabled = true;
	private XlsxContext context;
	private String name = null;
	/**
	 * Filled by getColorPalette and replaced on every call.
	 */
	private Color[] colorPalette = null;//カラーパレットのキャッシュ

	/**
	 * 指定したフォーマット種類を表す文字列を取得します。
	 * 
	 * @param formatNo 処理対象のフォーマットの種類
	 * @return
	 * 取得した書式文字列。
	 * 取得に失敗すると""が返されます。
	 * 種類の番号が1～58で定義がない場合は組み込みのフォーマットを取得します。
	 */
	public String getFormat(int formatNo){
		if(!checkOpen()) return "";
		String ret="";
		CT_numFmt fmt=context.bookData.getNumFmtId(formatNo);
		if(fmt==null){
			// A custom numFmt definition takes precedence over a built-in one. Numbers outside 1
			// to 58 with no definition give "".
			if(formatNo>0 && formatNo<=58){//組み込みフォーマット
				ret=CT_numFmt.getBuiltinNumFmt(formatNo);
			}
		}else{
			ret=fmt.numFmtKey.formatCode;
		}
		return ret;
	}
	
	/**
	 * 指定したセルのフォーマットの種類を表す文字列を取得します。
	 * 
	 * @param row 行
	 * @param col 列
	 * @return 取得した書式文字列。<br>
	 * 取得に失敗すると""が返されます。<br>
	 * 種類の番号が1～58で定義がない場合は組み込みのフォーマットを取得します。
	 */
	public String getFormat(int row, int col) {
		if(!checkOpen()) return "";
		CT_c cell=context.sheetData.worksheet.sheetData.selectCell(row, col);
		if(cell==null) return "";
		XlsxCellValue value=new XlsxCellValue();
		cell.getCellValue(value);
		CT_xf xf = context.bookData.getXf(value.xfno);
		if(xf==null) return "";
		XFKey xfKey=xf.xfKey;
		String ret="";
		CT_numFmt fmt=context.bookData.getNumFmtId(xfKey.numFmtId);
		if(fmt==null){
			if(xfKey.numFmtId>0 && xfKey.numFmtId<=58){//組み込みフォーマット
				ret=CT_numFmt.getBuiltinNumFmt(xfKey.numFmtId);
			}
		}else{
			ret=fmt.numFmtKey.formatCode;
		}
		return ret;
	}

	/**
	 * 指定したセルに適用された書式の番号(numFmtId)を取得します。<br>
	 * @param row 行
	 * @param col 列
	 * @return
	 * 書式の番号。<br>
	 * セルが存在しない場合は-1、書式情報がない場合は0が返されます。<br>
	 */
	public int getFormatNo(int row, int col) {
		if(!checkOpen()) return -1;
		CT_c cell=context.sheetData.worksheet.sheetData.selectCell(row, col);
		// A missing cell gives -1, while a cell with no xf gives 0.
		if(cell==null) return -1;
		XlsxCellValue value=new XlsxCellValue();
		cell.getCellValue(value);
		CT_xf xf = context.bookData.getXf(value.xfno);
		if(xf==null) return 0;
		return xf.xfKey.numFmtId;
	}
	
	/**
	 * 指定した値を指定したフォーマットを使用し、テキスト値へ変換を行います。<br>
	 * 
	 * @param cellKind セルの種類。2、3のときは値の先頭にU+0001を付けて変換します。
	 * @param strValue 文字列のセル値
	 * @param numValue 数値のセル値
	 * @param fmtStr 変換を行う書式を表す文字列
	 * @param option フォーマット変換時のオプション
	 * @param isAs1904 1904年を起点とする日付システムを使用するかどうか
	 * @param strChgFmt 変換処理で文字色変更の値が得られた場合に設定されます。
	 * @param pFormatNo 使用した書式の種類を取得します。
	 * @return 変換した文字列
	 */
	public String formatCellData(int cellKind, String strValue, double numValue,
			String fmtStr, int option, boolean isAs1904, 
			RefValue strChgFmt, RefValue pFormatNo) {
		if(!checkOpen()) return "";
		RefValue chgFmt=new RefValue(-1);
		String gs;
		if(cellKind==2 || cellKind==3){
			if(strValue==null || strValue.equals("")){
				String ssr=new String(new char[]{1},0,1);
				// The number is rendered with String.valueOf and the trailing ".0" is removed, so
				// 3.0 gives U+0001 + "3" and 2.5 keeps "2.5". A zero, including -0.0, is written
				// as "0".
				strValue=ssr+((numValue==0)?"0":String.valueOf(numValue));
				if(strValue.endsWith(".0"))
					strValue=strValue.substring(0, strValue.length()-2);
			}else{
				strValue = new StringBuilder(strValue).insert(0, new String(new char[]{1},0,1)).toString();
			}
		}
		gs = Format.formatString(strValue, numValue, fmtStr, option, chgFmt, pFormatNo, isAs1904);
		StringBuilder builder = new StringBuilder(gs);
	    // An empty result returns before strChgFmt is updated, so a colour change reported for
	    // empty output is dropped.
	    if (builder.length() == 0) return builder.toString();
	    if(((Integer)chgFmt.value).intValue() != -1){
	    	strChgFmt.value = chgFmt.value;
	    }
	    //先頭の制御文字を取り除く
	    if (builder.charAt(0) != 0 
	    		&& (cellKind == 2 || cellKind == 3 
	    				|| builder.charAt(0) == 2)) {
	        builder.delete(0,1);
	    }
	    return builder.toString();
	}
	
	/**
	 * 指定した列に設定されている書式番号を取得します。
	 * 
	 * @param col 指定する列番号
	 * @return
	 * 列の書式番号。取得に失敗した場合は0が返されます。
	 */
	public int getColXfNo(int col){
		if(!checkOpen()) return 0;
		if(context.sheetData==null){
			setError(ErrorNo.SheetNo);
			return 0;
		}
		return context.sheetData.getColXfNo(col);
	}
	
	
	/**
	 * 指定した列に設定されている列幅を取得します。
	 * 
	 * @param col 指定する列番号
	 * @return 列幅。
	 * 列幅が設定されていない場合は既定の列幅を返します。取得に失敗した場合は0が返されます。
	 */
	public double getColWidth(int col){
		if(!checkOpen()) return 0;
		RefValue ret=new RefValue(-1.0);
		if(context.sheetData==null){
			setError(ErrorNo.SheetNo);
			return 0;
		}
		context.sheetData.getColWidth(col,ret);
		// An explicit width of 0 is returned as is. Only a negative sentinel falls back to the
		// sheet default (column -1) and then to the built-in default.
		if((double)ret.value==0) return (double)ret.value;
		if((double)ret.value<0){
			context.sheetData.getColWidth(-1,ret);
			if ((double)ret.value<0) {
				// getDefaultColWidth() is divided as an integer, so any fraction of a character is
				// dropped. For example, 2340/256 gives 9, not 9.14.
				ret.value = (double)(getDefaultColWidth()/256);
			}
		}
		double dpx;
		// Widths of 1.625 and above lose a fixed 0.625, and smaller positive widths are scaled
		// down by 1.625, so the two branches meet at 1.0.
		if((double)ret.value>=1.625){
			dpx=(double)ret.value-0.625;
		}else if((double)ret.value>0){
			dpx=(double)ret.value/1.625;
		}else{
			dpx=(double)ret.value;
		}
		// Rounds half away from zero to two decimals. For example, 9.125 gives 8.5, and 1.0 gives
		// 1/1.625 = 0.615, which becomes 0.62.
		ret.value = (double)((long)((dpx * 100) + (((double)ret.value<0)? -0.5:0.5))) / 100;
		return (double)ret.value;
	}
	
	/**
	 * 指定した範囲の列に設定されている列幅を取得します。
	 * 
	 * @param outBuf 幅が格納される配列。1/256文字単位で格納される
	 * @param outBufLen 配列のサイズ
	 */
	public void getColWidthEx(int[] outBuf,int outBufLen){
		if(!checkOpen()) return;
		if(outBufLen==0) return;
		CT_col col;
		if(context.sheetData==null){
			setError(ErrorNo.SheetNo);
			return;
		}
		int defVal,colLen=context.sheetData.getColCount();
		RefValue ret=new RefValue(-1.0);
		context.sheetData.getColWidth(-1,ret);
		if((double)ret.value >= 0){
			defVal=(int)(((double)ret.value)*256);
		}else{
			defVal = getDefaultColWidth();
		}
		// Every slot is filled with the default first, and column entries are then overlaid.
		// Indexes at or beyond outBufLen are skipped.
		for(int i=0;i<outBufLen;i++)
			outBuf[i] = defVal;
		for(int i=0;i<colLen;i++){
			col=context.sheetData.getCol(i);
			// Columns without a width keep the default even when hidden. Later column entries
			// overwrite earlier ones where their ranges overlap.
			if(XlsxBaseAttr.isValid(col.width)){//幅があれば
				if(XlsxBaseAttr.isValid(col.hidden)){
					defVal=0;//非表示の場合は幅を0とする
				}else{
					// The width is truncated to 1/256 character, so 8.43 gives 2158.
					defVal=(int)(Double.parseDouble(col.width.value)*256);
				}
				for(int j=col.internalMin;j<=col.internalMax;j++){
					if(j<outBufLen)
						outBuf[j]=defVal;
				}
			}
		}
	}
	

	/**
	 * 指定した行の高さを取得します。
	 * 
	 * @param row 指定する行番号
	 * @return
	 * 行の高さ。<br>
	 * 行の高さが設定されていない場合は既定の高さを返します。
	 */
	public double getRowHeight(int row){
		if(!checkOpen()) return 0;
		RefValue pHeight=new RefValue(0.0);
		if(context.sheetData==null){
			setError(ErrorNo.SheetNo);
			return 0;
		}
		context.sheetData.getRowHeight(row, pHeight);
		// -1 means the row has no height of its own, so the sheet default (row -1) is used.
		if((double)pHeight.value==-1){
			context.sheetData.getRowHeight(-1, pHeight);
		}
		return (double)pHeight.value;
	}
	
	/**
	 * 指定した行から行の高さを取得します。
	 * 
	 * @param outBuf 取得した高さを格納する配列。
	 * @param outBufLen 配列のサイズ
	 */
	public void getRowHeightEx(int[] outBuf,int outBufLen){
		if(!checkOpen()) return;
		if(outBufLen==0) return;
		CT_row row;
		if(context.sheetData==null){
			setError(ErrorNo.SheetNo);
			return;
		}
		RefValue ret=new RefValue(0.0);
		context.sheetData.getRowHeight(-1, ret, true);
		// Heights are reported in 1/100 point, so 13.5 gives 1350.
		int defVal=(int)((double)ret.value*100);
		for(int i=0;i<outBufLen;i++)
			outBuf[i]=defVal;
		int rowLen=context.sheetData.getRowCount();
		//ht値のチェックもする必要がある
		for(int i=0;i<rowLen;i++){
			row=context.sheetData.getRow(i);
			if(XlsxBaseAttr.isValid(row.hidden)||//非表示か高さがあれば
 					XlsxBaseAttr.isValid(row.ht)){
				if(outBufLen > row.ry){
					// Hidden takes priority over ht, so a hidden row reports 0 even if it has a
					// height.
					if(XlsxBaseAttr.isValid(row.hidden)){
						defVal=0;
					}else{
						defVal=(int)(Double.parseDouble(row.ht.value)*100);
					}
					outBuf[row.ry]=defVal;
				}
			}
		}
	}

	/**
	 * 縦方向と横方向の改ページの数を取得します。
	 * 
	 * @param vBreakCount 縦方向(列)の改ページ数
	 * @param hBreakCount 横方向(行)の改ページ数
	 */
	public void getBreakCount(RefValue vBreakCount, RefValue hBreakCount){
		if(!checkOpen()) return;
		if(context.sheetData==null){
			setError(ErrorNo.SheetNo);
			return;
		}
		vBreakCount.value=context.sheetData.getColBreaksCount();
		hBreakCount.value=context.sheetData.getRowBreaksCount();
	}

	/**
	 * 縦方向の改ページ位置を取得して渡された配列に設定します。<br>
	 * 必要な個数分の配列領域は事前に生成していることが必要です。<br>
	 * @param vPageBreak 縦方向の改ページ位置が格納される配列。
	 * @param count 取得する件数
	 */
	public void getVBreak(int[] vPageBreak, int count) {
		if(!checkOpen()) return;
		if(context.sheetData==null){
			setError(ErrorNo.SheetNo);
			return;
		}
		RefValue ret;
		// count must not exceed the array length. A fresh RefValue per index means an unset break
		// is stored as 0.
		for(int i=0;i<count;i++){
			ret=new RefValue(0);
			context.sheetData.getColBreak(i, ret);
			vPageBreak[i]=(Integer)ret.value;
		}
	}
	
	/**
	 * 横方向の改ページ位置を取得して渡された配列に設定します。<br>
	 * 必要な個数分の配列領域は事前に生成していることが必要です。<br>
	 * @param hPageBreak 横方向の改ページ位置が格納される配列。
	 * @param count 取得する件数
	 */
	public void getHBreak(int[] hPageBreak, int count) {
		if(!checkOpen()) return;
		if(context.sheetData==null){
			setError(ErrorNo.SheetNo);
			return;
		}
		RefValue ret;
		for(int i=0;i<count;i++){
			ret=new RefValue(0);
			context.sheetData.getRowBreak(i, ret);
			hPageBreak[i]=(Integer)ret.value;
		}
	}
	
	/**
	 * ワークシートのシートモードを取得します。<br>
	 * @param sheetMode ページ設定から取得される値が格納されます。
	 * @param custmMode 印刷オプションから取得される値が格納されます。
	 */
	public void getSheetMode(RefValue sheetMode, RefValue custmMode){
		if(!checkOpen()) return;
		if(context.sheetData==null){
			setError(ErrorNo.SheetNo);
			return;
		}
		// The first three page setup outputs are discarded.
		RefValue unuse1=new RefValue(-1);
		RefValue unuse2=new RefValue(-1);
		RefValue unuse3=new RefValue(-1);
		context.sheetData.getPageSetup(unuse1,unuse2,unuse3,sheetMode);
		context.sheetData.getPrintOptions(custmMode);
		
	}
	
	/**
	 * カラーパレットを取得します。<br>
	 * 
	 * @return 正常に処理されるとパレットの色の配列が取得されます。<br>
	 * パレットがない場合はnullが返されます。
	 */
	public Color[] getColorPalette(){
		if(!checkOpen()) return null;
		// Each call replaces the cached array, so an array returned earlier is not updated.
		if(colorPalette != null) colorPalette=null;
		int count=context.bookData.getPaletteCount();
		if(count<=0) return null;
		// The array always has 64 entries once any palette exists, whatever the count. Alpha is
		// forced to opaque.
		colorPalette=new Color[64];
		int uColor;
		CT_rgbColor rgbColor;
		for(int i=0;i<64;i++){
			rgbColor=context.bookData.getPalette(i);
			uColor=XlsxShared.hexToUint(rgbColor.rgb.value);
			// Only the low 24 bits are used as RRGGBB. For example, "FF336699" gives r=0x33,
			// g=0x66, b=0x99.
			colorPalette[i]=new Color((0xff & (uColor >> 16)),(0xff & (uColor >> 8)),(0xff & uColor),0xff);
		}
		return colorPalette;
	}

	/**
	 * 指定したフォント番号のフォント情報を取得します。<br> 
	 *
	 * @param fontNo フォント番号を指定します。
	 * @param pName フォント名を取得します。
	 * @param pPoint フォントサイズを取得します。
	 * @param pColor フォントの色を取得します。
	 * @param pFlag フォントのフラグを取得します。<br>
	 * bit0:Bold<br>
	 * bit1:Italic<br>
	 * bit2:Strike<br>
	 * bit3:Superscript<br>
	 * bit4:Subscript<br>
	 * @param pUnderline 下線の種類を取得します。下線がない場合は設定されません。
	 */
	public void getFont(int fontNo, RefValue pName, RefValue pPoint, RefValue pColor, RefValue pFlag, RefValue pUnderline) {
	    if(!checkOpen()) return;
	    CT_font font;
	    // When the font number is unknown, none of the outputs are written.
	    if((font=context.bookData.getFont(fontNo))==null)return;
	    FontKey fontKey = font.fontKey;
	    pName.value=fontKey.name;
	    pPoint.value=fontKey.attr.sz;
	    pColor.value=resolveColor(fontKey.attr.col,false);
	    pFlag.value=0;

	    // The flag bits accumulate, so bold plus italic gives 3.
	    if(fontKey.attr.b!=0) { pFlag.value =  (int)pFlag.value | 0x01; }
	    if(fontKey.attr.i!=0) { pFlag.value = (int)pFlag.value | 0x02; }
	    if(fontKey.attr.strike!=0) { pFlag.value = (int)pFlag.value | 0x04; }
	    if(fontKey.attr.vertAlign==2) { pFlag.value = (int)pFlag.value | 0x08; }//Superscript(上付き)
	    if(fontKey.attr.vertAlign==3) { pFlag.value = (int)pFlag.value | 0x10; }//Subscript(下付き)
	    // pUnderline is left untouched when there is no underline, so the caller must initialise
	    // it.
	    if(fontKey.attr.u!=0){
	    	pUnderline.value=fontKey.attr.u;
	    }
	}

	/**
	 * 現在のブックの属性のアイテム数を取得します。
	 *
	 * @param pXf XF数を取得します。
	 * @param pFormat numFmtタグの件数が取得されます。<br>
	 * @param pFont フォントの数を取得します。
	 */
	public void getAttrCount(RefValue pXf, RefValue pFormat, RefValue pFont) {
	    if(!checkOpen())return;
		pXf.value = context.bookData.getXfCount();
		// Negative counts are clamped to 0.
		if (((int)pXf.value) < 0) {
			pXf.value = 0;
		}
	    pFormat.value = context.bookData.getNumFmtCount();
		if (((int)pFormat.value) < 0) {
			pFormat.value = 0;
		}
	    pFont.value = context.bookData.getFontCount();
		if (((int)pFont.value) < 0) {
			pFont.value = 0;
		}
	}

	/**
	 * 指定したワークシートの図形数とグラフ数を取得します。
	 * 
	 * @param shapeCount 指定したシートの図形数
	 * @param graphCount グラフ数(常に0)
	 */
	public void getShapeCount(RefValue shapeCount, RefValue graphCount){
		if(!checkOpen()) return;
		if(context.sheetData==null){
			setError(ErrorNo.SheetNo);
			return;
		}
		shapeCount.value=context.sheetData.getDrawCount();
		graphCount.value=0;//対応しません
	}
	
	/**
	 * 図形の種類を取得します。
	 * 
	 * @param shapeCount 常に0が設定されます
	 * @param graphCount 渡された値に1を加えた値が設定されます
	 */
	public void getShapeType(RefValue shapeCount, RefValue graphCount){
		if(!checkOpen()) return;
		shapeCount.value=0;//対応しません
		// graphCount must already hold an Integer, or the unboxing fails.
		graphCount.value=(Integer)graphCount.value+1;
	}

	/**
	 * 指定した図形番号から図形の情報を取得します。
	 * 
	 * @param shapeNo 取得する図形番号。取得が必要な図形の順番の番号を0から指定します。<br>
	 * @param shapeInfo 取得された図形の情報が設定されます。<br>
	 * @param pPos 取得された図形の位置関係の情報が設定されます。<br>
	 */
	public void getShapeData(int shapeNo, SHAPEDATA shapeInfo, SHAPEPOSITION pPos) {
		if(!checkOpen()) return;
		if(context.sheetData==null){
			setError(ErrorNo.SheetNo);
			return;
		}
		XlsxDrawValue draw=context.sheetData.getDrawValue(shapeNo);
		if(draw==null) return;
		shapeInfo.shapeType = draw.shapeType;
		// Both points are reset first, so shape types with no case below report 0.
		shapeInfo.yellowPoint1 = shapeInfo.yellowPoint2 = 0;
		//図形の種類ごとの調整点の既定値を設定する(該当しなければ0のままとする)
		switch(shapeTypeSwitchTable()[shapeInfo.shapeType.ordinal()]){
			case 4:
				shapeInfo.yellowPoint1=10800;
				break;
			case 8:
				shapeInfo.yellowPoint1=5400;
				break;
			case 9:
				shapeInfo.yellowPoint1=5400;
				break;
			case 12:
				shapeInfo.yellowPoint1=5400;
				break;
			case 14:
				shapeInfo.yellowPoint1=6326;
				break;
			case 27:
				shapeInfo.yellowPoint1=3600;
				break;
			case 35:
				shapeInfo.yellowPoint1=3600;
				break;
			case 74:
				shapeInfo.yellowPoint1=5400;
				break;
			case 75:
				shapeInfo.yellowPoint1=5400;
				break;
			case 83:
				shapeInfo.yellowPoint1=18900;
				break;
			case 84:
				shapeInfo.yellowPoint1=2700;
				break;
			case 91:
				shapeInfo.yellowPoint1=1800;
				break;
			case 92:
				shapeInfo.yellowPoint1=1800;
				break;
			case 93:
				shapeInfo.yellowPoint1=1800;
				shapeInfo.yellowPoint2=10800;
				break;
			case 94:
				shapeInfo.yellowPoint1=1800;
				shapeInfo.yellowPoint2=10800;
				break;
			case 95:
				shapeInfo.yellowPoint1=3600;
				break;
			case 96:
				shapeInfo.yellowPoint1=1800;
				break;
			case 132:
				shapeInfo.yellowPoint1=5400;
				break;
			default:
				break;
		}
		//調整値(val)が指定されていれば変換して設定する
		if(draw.avLst.gd.size()>1){
			XlsxDrawAvLst_gd gd=(XlsxDrawAvLst_gd) draw.avLst.gd.get(1);
			if(gd!=null && gd.fmla.regionMatches(true, 0, "val", 0, 3)){
				// The text after the four-character prefix is parsed as an integer and scaled by
				// 216/1000, so "val 50000" gives 10800. A non-numeric remainder throws
				// NumberFormatException.
				String sub=gd.fmla.substring(4);
				int yell=Integer.parseInt(sub);
				yell=yell*216/1000;
				shapeInfo.yellowPoint2=yell;
			}
		}
		if(draw.avLst.gd.size()>0){
			XlsxDrawAvLst_gd gd=(XlsxDrawAvLst_gd) draw.avLst.gd.get(0);
			if(gd!=null && gd.fmla.regionMatches(true, 0, "val", 0, 3)){
				String sub=gd.fmla.substring(4);
				int yell=Integer.parseInt(sub);
				yell=yell*216/1000;
				shapeInfo.yellowPoint1=yell;
			}
		}
		
		// Line colour priority is: no line (-1), then a scheme colour with lumMod/lumOff/shade,
		// then an explicit sRGB value, then the style's lnRef scheme colour without tint.
		if(draw.ln.isNoFill){
			shapeInfo.lineColor=-1;
		}else{
			if(draw.ln.solidFill.schemeClr_val!=0){
				shapeInfo.lineColor=Tools.getColorRGB(resolveSchemeColor(draw.ln.solidFill.schemeClr_val));
				shapeInfo.lineColor=applyTint(shapeInfo.lineColor, draw.ln.solidFill.schemeClr_lumMod_val,
						draw.ln.solidFill.schemeClr_lumOff_val,draw.ln.solidFill.schemeClr_shade_val);
			}else if(draw.ln.solidFill.srgbClr_val!=null && draw.ln.solidFill.srgbClr_val.length()!=0){
				shapeInfo.lineColor=XlsxShared.hexToUint(draw.ln.solidFill.srgbClr_val);
				shapeInfo.lineColor=Tools.getColorRGB(shapeInfo.lineColor);
			}else{
				shapeInfo.lineColor=Tools.getColorRGB(resolveSchemeColor(draw.style.lnRef.schemeClr_val));
				shapeInfo.lineColor=applyTint(shapeInfo.lineColor, 0, 0, 0);
			}
		}
		shapeInfo.lineDash=draw.ln.prstDash==null?
				0 : ST_PresetLineDashValues.getIndex(draw.ln.prstDash);
		// The compound type is shifted down by one, and an absent value (-1) maps to 0.
		shapeInfo.lineStyle=draw.ln.cmpd==-1?
				0 : draw.ln.cmpd-1;//線の種類
		// A missing width (0) becomes 9525 EMU, which is one pixel.
		shapeInfo.lineWidth=draw.ln.w==0? 9525 : draw.ln.w;
		// Rotation is stored in 1/60000 degree, so 5400000 gives 90.
		shapeInfo.angle=draw.xfrm_rot==0? 0 : draw.xfrm_rot/60000;
		shapeInfo.flipH=draw.isFlipH;
		shapeInfo.flipV=draw.isFlipV;
		shapeInfo.drawType=draw.DrawType.getValue();
		shapeInfo.arrowStyleS=draw.ln.headEnd_type==null?
				0 : ST_LineEndTypes.getIndex(draw.ln.headEnd_type);
		shapeInfo.arrowSizeS=draw.ln.headEnd_w==null? 
				0 : ST_LineEndSizes.getIndex(draw.ln.headEnd_w);
		// The start arrow size combines both indexes as width + length*3.
		shapeInfo.arrowSizeS+=draw.ln.headEnd_len==null? 
				0 : ST_LineEndSizes.getIndex(draw.ln.headEnd_len)*3;
		shapeInfo.arrowStyleE=draw.ln.tailEnd_type==null?
				0 : ST_LineEndTypes.getIndex(draw.ln.tailEnd_type);
		shapeInfo.arrowSizeE=draw.ln.tailEnd_w==null? 
				0 : ST_LineEndSizes.getIndex(draw.ln.tailEnd_w)*3;
		shapeInfo.arrowSizeE+=draw.ln.tailEnd_len==null? 
				0 : ST_LineEndSizes.getIndex(draw.ln.tailEnd_len);
		shapeInfo.isNoFill=draw.isNoFill;
		shapeInfo.isHalfCls=draw.solidFill.schemeClr_alpha_val!=0;
		shapeInfo.isHalfCls=draw.solidFill.srgbClr_alpha_val!=0;
		if(draw.solidFill.schemeClr_val!=0){
			shapeInfo.fillColor=Tools.getColorRGB(resolveSchemeColor(draw.solidFill.schemeClr_val));
			shapeInfo.fillColor=applyTint(shapeInfo.fillColor, draw.solidFill.schemeClr_lumMod_val,
					draw.solidFill.schemeClr_lumOff_val,draw.solidFill.schemeClr_shade_val);
		}else if(draw.solidFill.srgbClr_val!=null && draw.solidFill.srgbClr_val.length()!=0){
			shapeInfo.fillColor=XlsxShared.hexToUint(draw.solidFill.srgbClr_val);
			shapeInfo.fillColor=Tools.getColorRGB(shapeInfo.fillColor);
		}else{
			shapeInfo.fillColor=Tools.getColorRGB(resolveSchemeColor(draw.style.fillRef.schemeClr_val));
			shapeInfo.fillColor=applyTint(shapeInfo.fillColor, 0, 0, 0);
		}
		shapeInfo.isImage=false;
		if(draw.DrawType==XlsxDrawType.Picture){//画像
			shapeInfo.isImage=true;
			byte[] ret=new byte[draw.dwSize];
			// Exactly dwSize bytes are copied, so pEntry must hold at least that many.
			System.arraycopy(draw.pEntry, 0, ret, 0, draw.dwSize);
			shapeInfo.image=ret;
			// The metafile check is a case-sensitive test on the file extension.
			if(draw.fileName.endsWith(".emf") || 
					draw.fileName.endsWith(".pct")){
				shapeInfo.bMetafile=true;
			}else{
				shapeInfo.bMetafile=false;
			}
		}
		//テキストボックス判定
		shapeInfo.isTextBox=draw.isTextBox;
		// A text box whose first paragraph has no runs is reported as not a text box.
		if(shapeInfo.isTextBox && draw.txBody.ps.size()>0){
			XlsxDrawTxBody_p p=(XlsxDrawTxBody_p) draw.txBody.ps.get(0);
			if(p.rs.size()==0){
				shapeInfo.isTextBox=false;
			}
		}
		//マージンサイズの設定
		if(shapeInfo.textMargin==null){
			shapeInfo.textMargin=new Rectangle();
		}
		shapeInfo.textMargin.x=25;
		shapeInfo.textMargin.width=25;
		shapeInfo.textMargin.y=13;
		shapeInfo.textMargin.height=13;
		// Insets equal to these constants keep the 25/13 defaults. Other values are divided by
		// 3600, so 72000 gives 20.
		if(draw.txBody.lIns!=90000){shapeInfo.textMargin.x=draw.txBody.lIns/3600;}
		if(draw.txBody.tIns!=46800){shapeInfo.textMargin.y=draw.txBody.tIns/3600;}
		if(draw.txBody.rIns!=90000){shapeInfo.textMargin.width=draw.txBody.rIns/3600;}
		if(draw.txBody.bIns!=46800){shapeInfo.textMargin.height=draw.txBody.bIns/3600;}
		//座標位置
		pPos.sx=draw.from.col;
		// Offsets are divided by 9525 EMU per pixel and truncated.
		pPos.sxh=draw.from.colOff/9525;
		pPos.sy=draw.from.row;
		pPos.syv=draw.from.rowOff/9525;
		pPos.ex=draw.to.col==-1?draw.from.col:draw.to.col;
		// When the end anchor is absent (-1), the end is the start plus the extent. For example,
		// colOff 19050 (2 px) plus ext_cx 952500 (100 px) gives 102, with ex kept at the start
		// column.
		pPos.exh=draw.to.colOff==-1?pPos.sxh+draw.ext_cx/9525:draw.to.colOff/9525;
		pPos.ey=draw.to.row==-1?draw.from.row:draw.to.row;
		pPos.eyv=draw.to.rowOff==-1?pPos.syv+draw.ext_cy/9525:draw.to.rowOff/9525;
		
		shapeInfo.fPrintsWithSheet=draw.fPrintsWithSheet;
	}

}
