/*
 * Converts an Excel-format file into a PDF. The setters only store options in fields, and nothing
 * reaches the Document until a saveAs overload calls writePdf. writePdf copies the stored options
 * onto the Document, builds a View at pdfQuality dpi, loads the file to get a page count, lays out
 * each page and then writes through View.savePdf. The Document is created once in the constructor
 * and shared by every save, so dispose belongs after the last save.
 */
package jp.co.renralin.excelcreator.view;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;

import jp.co.renralin.excelcreator.document.Document;
import jp.co.renralin.excelcreator.document.ViewData;
import jp.co.renralin.excelcreator.enums.ErrorNo;
import jp.co.renralin.excelcreator.enums.PdfEncryptionType;
import jp.co.renralin.excelcreator.pdf.objects.enums.ImageType;

//*****************************************************************************************//

/** Excel形式ファイルからPDFファイルを作成するクラスです
 */
public class PdfCreator {

	/**
	 * Read only by writePdf, which loads this path, so changing it between saves makes the next
	 * save load a different file.
	 */
	private String         excelFileName      ;
	private boolean        doubleMode         = false          ;
	private String         pdfTitle           = "PdfCreator for Java"  ;
	private String         pdfAuthor          = "Sample Works Inc.";
	private String         pdfSubject         ;
	private String         pdfApplication     = "PdfCreator for Java" ;
	private String         pdfProducer        = "PdfCreator for Java";
	private ImageType      pdfImageType       = ImageType.JPEG       ;
	private String[]       pdfEmbedFonts      ;
	/**
	 * Used twice in writePdf: as the Document quality setting and as both the horizontal and
	 * vertical dpi of the View.
	 */
	private int            pdfQuality         = 960;
	private int            pdfPatternQuality  = 0;
	private boolean        replaceYenSign     = true;
	private String         pdfOwnerPassword   ;
	private String         pdfUserPassword    ;
	private PdfEncryptionType   pdfEncryptionType  = PdfEncryptionType.Acrobat6_RC4_128;
	private int            pdfPermit          ;
	private String[][]     pdfEUDCFiles       = null;
	private boolean        applyPrintArea     = false;
	private boolean        applyFormula       = false;
	private Document document;
	private ArrayList canvasImages;

	//--------------------------------------------------------------------------------
	// コンストラクタ
	//--------------------------------------------------------------------------------
	/** コンストラクタ
	 * @param excelFileName Excel形式ファイルの絶対パス名
	 */
	public PdfCreator(String excelFileName) {

		//// 初期化します
		this.excelFileName = excelFileName;

		//// Documentを作成します
		document = new Document("PdfCreator");

	}

	//--<< インスタンス破棄 >>------------------------------
	/** クラスインスタンスを破棄します
	 */
	public void dispose() {
		// Releases the Document shared by all saves, so no saveAs call should follow it.
		document.dispose();
	}

	//--------------------------------------------------------------------------------
	// プロパティ編集群
	//--------------------------------------------------------------------------------
	public void	setExcelFileName(String filename)	{ excelFileName = filename;			}
	public void setDoubleMode(boolean isDouble)		{ doubleMode = isDouble;			}
	public void setPdfTitle(String text)			{ pdfTitle = text;					}
	public void setPdfAuthor(String text)			{ pdfAuthor = text;					}
	public void setPdfSubject(String text)			{ pdfSubject = text;				}
	public void setPdfApplication(String text)		{ pdfApplication = text;			}
	public void setPdfProducer(String text)			{ pdfProducer = text;				}
	public void setPdfImageType(ImageType type)		{ pdfImageType = type;				}
	public void setPdfEmbedFonts(String[] fonts)	{ pdfEmbedFonts = fonts;			}
	public void setPdfQuality(int quality)			{ pdfQuality = quality;				}
	public void setPdfPatternQuality(int quality)	{ pdfPatternQuality = quality;		}
	public void isReplaceYenSign(boolean replace)	{ replaceYenSign = replace;			}

	// PDFセキュリティ関係設定
	public void setPdfOwnerPassword(String password) {	pdfOwnerPassword = password; }
	public void setPdfUserPassword(String password)  {	pdfUserPassword = password;  }
	public void setPdfEncryptionType(PdfEncryptionType type) {	pdfEncryptionType = type;	}
	public void setPdfPermit(int permit)			 {	pdfPermit = permit;			}
	public void setPdfEUDCFiles(String[][] fileName) {	pdfEUDCFiles = fileName;	}

	// 帳票として出力するか(印刷範囲を指定して出力するか)否か
	public void setApplyPrintArea(boolean isApplyPrintArea) {
		applyPrintArea = isApplyPrintArea;
	}
	public void setApplyFormula(boolean apply) {
		applyFormula = apply;
	}
	/**
	 * The previous list is cleared in place, so a list the caller passed earlier is emptied too.
	 * Passing the same list twice leaves it empty, because it is cleared before being stored
	 * again.
	 */
	public void setCanvasImages(ArrayList canvasImages) {

		//// canvasImageが設定済みなら一度クリアします
		if(this.canvasImages != null) this.canvasImages.clear();

		//// 設定します
		this.canvasImages = canvasImages;
	}

	//--------------------------------------------------------------------------------
	// 書き込み処理
	//--------------------------------------------------------------------------------
	/** 指定されたパス名でPDFファイルを作成します
	 * ファイルが作成できない場合、または変換が不可能な場合には
	 * ErrorNo.SaveAbortを返します。
	 * @param filepath ファイルの絶対パス名
	 * @return 処理状態値
	 */
	public ErrorNo saveAs(String filepath) {

		// Opens the file, writes and closes it in finally. A failure to open, or an
		// UncheckedIOException or IllegalStateException from writePdf, gives SaveAbort.
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(filepath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return ErrorNo.SaveAbort;
		}
		// Exceptions caught while writing become SaveAbort, finally still closes the stream, and a
		// failure to close is only printed.
		try {
			return writePdf(fos);
		} catch (UncheckedIOException | IllegalStateException e) {
			return ErrorNo.SaveAbort;
		} finally {
			try { fos.close(); } catch (IOException e) { e.printStackTrace(); }
		}
	}

	/** 指定されたパス名でPDFファイルを作成します
	 * ファイルが作成できない場合、または変換が不可能な場合には
	 * ErrorNo.SaveAbortを返します。
	 * @param filepath ファイルの絶対パス名
	 * @param openAfterSaved 使用されません
	 * @return 処理状態値
	 */
	public ErrorNo saveAs(String filepath, boolean openAfterSaved) {

		// Matches the one-argument file overload except that exceptions from writePdf are not
		// caught here; they reach the caller after finally closes the stream. openAfterSaved is
		// never read.
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(filepath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return ErrorNo.SaveAbort;
		}
		try {
			return writePdf(fos);
		} finally {
			try { fos.close(); } catch (IOException e) { e.printStackTrace(); }
		}
	}

	/** 指定された出力ストリームへPDFを書き込みます
	 * 変換が不可能な場合にはErrorNo.SaveAbortを返します。
	 * @param outputStream 出力ストリーム
	 * @return 処理状態値
	 */
	public ErrorNo saveAs(OutputStream outputStream) {
		// The stream stays the caller's: it is not closed here, and exceptions from writePdf reach
		// the caller.
		return writePdf(outputStream);
	}

	//--------------------------------------------------------------------------------
	// private変数編集群
	//--------------------------------------------------------------------------------
	/** PDFファイルの書き込み処理実行
	 */
	private ErrorNo writePdf(OutputStream outputStream) {

		//// 各設定を再読み込みし直すことで出力モードの変更をサポートします
		document.setDoubleMode(doubleMode);
		document.setPdfAuthor(pdfAuthor);
		document.setPdfApplication(pdfApplication);
		document.setPdfEmbedFonts(pdfEmbedFonts);
		document.setPdfImageType(pdfImageType);
		document.setPdfProducer(pdfProducer);
		document.setPdfQuality(pdfQuality);
		document.setPdfPatternQuality(pdfPatternQuality);
		document.setPdfSubject(pdfSubject);
		document.setPdfTitle(pdfTitle);
		document.setPdfOwnerPassword(pdfOwnerPassword);
		document.setPdfUserPassword(pdfUserPassword);
		document.setPdfEncryptionType(pdfEncryptionType);
		document.setPdfPermit(pdfPermit);
		document.setPdfEUDCFiles(pdfEUDCFiles);
		document.setPdfIsReplaceYenSign(replaceYenSign);
		document.setPdfApplyPrintArea(applyPrintArea);
		document.setApplyFormula(applyFormula);

		// PDF化用EUDCの設定
		document.setPdfEUDCFiles(pdfEUDCFiles);

		//// Viewを作成します
		View view = new View();
		// pdfQuality sets the View resolution on both axes; for example, the default 960 gives 960
		// by 960.
		view.setDpi(pdfQuality, pdfQuality);
		view.setDocument(document);
		view.setCanvasImages(canvasImages);

		//// Excel形式ファイルをロードしてページ数を取得します
		int pages = document.setXlsxViewData(excelFileName);
		// Called after setXlsxViewData has returned the page count and before the loop reads
		// getViewData().
		document.close();

		//// ページ数が0の場合に例外処理を行うためここでチェックします
		if (pages != 0) {
			// Page i is laid out from the i-th ViewData entry, so getViewData() must hold at least
			// pages entries. The third argument is always null.
			for (int i = 0; i < pages; i++) {

				//// このページだけを配置します
				view.makeItem((ViewData) document.getViewData().get(i), i, null);
			}

		//// ページ数が得られなかった場合にはここで終了します
		} else {
			pages = 0;
		}

		// A zero page count stops here with SaveAbort, so savePdf is never called for zero pages.
		if (pages == 0) return ErrorNo.SaveAbort;


		// The status from View.savePdf becomes the result of the saveAs overload that called
		// writePdf.
		return view.savePdf(outputStream, pages);
	}

}
