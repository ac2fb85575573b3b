/*
 * Wraps an XlsxCore so callers can build, open, edit and close xlsx workbooks, and turn them into
 * PDF or HTML when they close. Almost every method hands its work to the core and then copies the
 * core's error number into errorNo through setError, which also tells the registered listener
 * about any error. getCell and getPos first point the core at a cell or range, then return the
 * single shared Cell object. A book must be opened with createBook, readBook or openBook before
 * closeBook does anything, because closeBook runs only when the stored handle is zero or more.
 * PdfOption, HtmlOption, doubleMode and reCalcValue are read only when closeBook does a
 * conversion, so they can be set any time before that call.
 */
package jp.co.renralin.excelcreator.creator;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import jp.co.renralin.excelcreator.enums.ErrorNo;
import jp.co.renralin.excelcreator.enums.ExcelVersion;
import jp.co.renralin.excelcreator.enums.HeaderFooterMode;
import jp.co.renralin.excelcreator.enums.HeaderFooterType;
import jp.co.renralin.excelcreator.enums.MaxEndPoint;
import jp.co.renralin.excelcreator.enums.PageCenter;
import jp.co.renralin.excelcreator.enums.PageOrder;
import jp.co.renralin.excelcreator.enums.PageOrientation;
import jp.co.renralin.excelcreator.enums.PaperKind;
import jp.co.renralin.excelcreator.enums.ScaleMode;
import jp.co.renralin.excelcreator.enums.StreamMode;
import jp.co.renralin.excelcreator.enums.VarInsertMode;
import jp.co.renralin.excelcreator.html.TableCreatorException;
import jp.co.renralin.excelcreator.html.enums.EditMode;
import jp.co.renralin.excelcreator.shared.CellPosition;
import jp.co.renralin.excelcreator.shared.CellPositionCollection;
import jp.co.renralin.excelcreator.shared.ConditionalFormatting;
import jp.co.renralin.excelcreator.shared.DataValidation;
import jp.co.renralin.excelcreator.shared.Hyperlink;
import jp.co.renralin.excelcreator.view.HtmlCreator;
import jp.co.renralin.excelcreator.view.PdfCreator;
import jp.co.renralin.excelcreator.xlsx.XlsxCore;

/**
 * 【用途】 Excel(xlsx形式)ファイルを作成・編集します。PDF、HTMLへの変換も行います。
 */
public class XlsxCreator {

	/**
	 * Every workbook operation goes to this core. Its getErrorNo is read right after each call to
	 * record how that call went.
	 */
	private XlsxCore core;

	/**
	 * Only one Cell exists per creator. Each getCell or getPos call moves the core's selection and
	 * returns this same object, so an older Cell reference follows the newest selection.
	 */
	private Cell cell;
	/**
	 * Assigned only by the four-argument closeBook when an HTML path is given. It keeps the last
	 * conversion so getTableSize can report that table's size.
	 */
	private HtmlCreator htmlCreator;

	/**
	 * Read only by the PDF branches of closeBook, which copy each of its settings into a new
	 * PdfCreator.
	 */
	private PdfOption pdfOption;
	/**
	 * Read only by the HTML branch of the four-argument closeBook. Its header list is cleared
	 * after each conversion.
	 */
	private HtmlOption htmlOption;

	// エラー番号
	private ErrorNo errorNo = ErrorNo.NoError;
	// 変数挿入モード
	private VarInsertMode varInsertMode;

	// ブックハンドル
	private int bookHandle = -1;
	// スケールモード
	private ScaleMode scaleMode = ScaleMode.Millimeter;
	// PDF出力時に渡すダブルモード
	private boolean doubleMode = false;

	// 一時展開先ディレクトリ
	private String temporaryPath = "";
	// エラーリスナー
	private ErrorListener errorListener = null;

	// 関数の計算を行うかを示す
	private boolean reCalcValue;

	/** コンストラクタ */
	public XlsxCreator() {
		// The same number is compared with core.getKey() in verifyKey.
		core = new XlsxCore(800912677);

		// Created once and returned by every getCell and getPos call. No new Cell is ever made.
		cell = new Cell(this);

		// PDF出力オプション
		pdfOption = new PdfOption(this);

		// HTML出力オプション
		htmlOption = new HtmlOption(this);
	}

	/**
	 * 【機能】 エラーが起こったときに呼び出されるリスナーを登録します 【引数1】 エラーが起こったときの処理を書き込むインターフェイスを持ったクラス
	 * 
	 */
	public void addErrorEvent(ErrorListener errorListener) {
		// Only one listener is kept, so a second call replaces the first. Passing null stops
		// notifications, because setError checks for null before calling it.
		this.errorListener = errorListener;
	}

	/**
	 * 【機能】 内部リソースをすべて開放します
	 */
	public void dispose() {
		// Only the core is released. The wrapper's fields, including bookHandle and errorNo, keep
		// their values.
		if (core != null) {
			core.dispose();
		}
	}

	/**
	 * 【機能】 キーワードを登録/解除します 【引数1】 ドキュメントキーワード文字列
	 */
	public void setKeyword(String keyword) {
		// This setter does not call setError, so errorNo keeps the result of the previous
		// operation.
		core.setKeyword(keyword);
	}

	/**
	 * 【機能】 計算結果が初期化されていないファイルを読み込んだ際に 計算結果を再計算し初期化するかしないかを指定します。 【引数1】
	 * 計算結果を自動再計算する=true、しない=false
	 */
	public void setInitFormulaAnswer(boolean initFormulaAnswer) {
		// Like the other mode setters here, this goes straight to the core and leaves errorNo
		// untouched.
		core.setInitFormulaAnswer(initFormulaAnswer);
	}

	/**
	 * 【機能】 開く際に再計算するかどうかをbool値を指定して設定します。
	 * 【引数1】開く際に再計算する=true、しない=false
	 */
	public void setFullCalcOnLoad(boolean fullCalcOnLoad) {
		core.setFullCalcOnLoad(fullCalcOnLoad);
	}

	/**
	 * 【機能】 画像ファイルを削除しないモードの設定をします。 【引数1】 モードの状態: true ON,
	 * False OFF
	 */
	public void setImageFileNonDeleteMode(boolean imageFileNonDeleteMode) {
		core.setImageFileNonDeleteMode(imageFileNonDeleteMode);
	}

	// --------------------------------------------------------
	// --------------- シート処理 -------------------
	// --------------------------------------------------------
	/**
	 * 【機能】 処理対象のシートをシート番号で指定します。
	 * 【引数1】シート番号
	 */
	public void setSheetNo(int sheetNo) {
		// The sheet chosen here is the target of later sheet, row, column and cell calls on the
		// core.
		core.setSheetNo(sheetNo);
		// The core's result is copied even when it is NoError, so errorNo always shows the latest
		// delegated call that reports errors.
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 処理対象シートのシート名を設定します。
	 * 
	 * シート名は1文字以上31文字以内で指定して下さい。
	 * 先頭・末尾の引用符や、\\ / : [ ] ? * などの記号(全角を含む)は使用できません。
	 * 
	 * 【引数1】 シート名
	 */
	public void setSheetName(String sheetName) {
		// Only names 1 to 31 characters long go on. For example "" and a 32-character name both
		// fall to the else branch and set Param.
		if (sheetName.length() > 0 && sheetName.length() < 32) {
			// The empty if-branch is the accepted case. A name that starts or ends with an ASCII
			// apostrophe or with U+2019 is rejected, e.g. "'Data" or "Data'".
			if (sheetName.charAt(0) != '\'' && sheetName.charAt(sheetName.length() - 1) != '\''
					&& sheetName.charAt(0) != '\u2019' && sheetName.charAt(sheetName.length() - 1) != '\u2019') {
			} else {
				setError(ErrorNo.Param);
				return;
			}

			// Each character is checked against half-width and full-width forms of backslash,
			// slash, colon, brackets, question mark and asterisk. The first match sets Param and
			// returns without renaming anything.
			for (int i = 0; i < sheetName.length(); i++) {
				// The char is boxed into a Character, and each comparison unboxes it again.
				Character c;
				if ((c = sheetName.charAt(i)) == '\\' || c == '/' || c == ':' || c == '[' || c == ']' || c == '?'
						|| c == '*' || c == '￥' || c == '／' || c == '：' || c == '［' || c == '］' || c == '？'
						|| c == '＊') {
					setError(ErrorNo.Param);
					return;
				}
			}

			// 指定したシート名がすでに使用されているかをチェックします
			if (core.getSheetNo2(sheetName) >= 0) {
				// 大文字小文字を区別して同じシート名だったら処理を行いません。
				if (core.getSheetName().compareTo(sheetName) == 0) {
					// Renaming a sheet to its own exact name changes nothing, and no setError call
					// is made, so errorNo keeps its earlier value.
					return;
				}
				// 大文字小文字だけが違う場合はシート名を変更します。
				else if (core.getSheetName().compareToIgnoreCase(sheetName) == 0) {
				}
				else {
					// The name was found by getSheetNo2 and differs from the current sheet's name
					// beyond letter case, so it belongs to another sheet and is refused. A
					// case-only change, such as "sheet1" to "Sheet1", falls through to the rename.
					setError(ErrorNo.Param);
					return;
				}
			}

			// Reached for names not found by getSheetNo2 and for case-only renames of the current
			// sheet.
			core.setSheetName(sheetName);
			setError(core.getErrorNo());
		} else {
			// Covers the empty name and names longer than 31 characters.
			setError(ErrorNo.Param);
		}
	}

	/**
	 * 【機能】 処理アクティブシートのシート名を取得します。
	 */
	public String getSheetName() {
		// Read straight from the core. errorNo is not updated by this getter.
		return core.getSheetName();
	}

	/**
	 * 【機能】 ブック内のシートの数を取得します。
	 */
	public int getSheetCount() {
		return core.getSheetCount();
	}

	/**
	 * 【機能】 アクティブシートの設定を行います。
	 * 【引数1】 アクティブシートのシート番号
	 */
	public void setActiveSheet(int activeSheet) {
		// Sets which sheet is active in the saved workbook. This may differ from the sheet chosen
		// by setSheetNo.
		core.setActiveSheet(activeSheet);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 アクティブシートの取得を行います。
	 */
	public int getActiveSheet() {
		return core.getActiveSheet();
	}

	/**
	 * 【機能】 デフォルトのフォント名を設定します。
	 * 
	 * 【引数1】フォント名文字列
	 */
	public void setDefaultFontName(String fontName) {
		core.setDefaultFontName(fontName);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 デフォルトのフォントポイントを変更します。
	 * 
	 * 【引数1】 デフォルトフォントポイント
	 */
	public void setDefaultFontPoint(double fontPoint) {
		core.setDefaultFontPoint(fontPoint);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 グリッド線を表示/非表示を指定します。
	 * 【引数1】グリッド線表示モード：true 表示、false 非表示
	 */
	public void setModeGrid(boolean modeGrid) {
		core.setModeGrid(modeGrid);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 アクティブな画面の倍率をセットします。
	 * 
	 * 【引数1】 倍率（%）
	 */
	public void setZoom(int zoom) {
		// The percentage is passed unchanged. Any range check is left to the core, and its result
		// reaches errorNo.
		core.setZoom(zoom);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 印刷する用紙の中央表示を指定します。
	 * 【引数1】中央位置
	 */
	public void setCenter(PageCenter center) {
		// The enum is turned into its int value. The int overload below passes the caller's number
		// on without checking it.
		core.setPrintCenter(center.getValue());
		setError(core.getErrorNo());
	}

	public void setCenter(int center) {
		core.setPrintCenter(center);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 印刷時のページの順序を指定します。
	 * 【引数1】ページの順序
	 */
	public void setPageOrder(PageOrder order) {
		// Only the last argument comes from the caller. The three true values and -2 are fixed on
		// every call.
		core.setSheetMode(true, true, true, true, -2, order.getValue());
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 変数挿入モードを設定します。
	 * 【引数1】変数挿入モード
	 */
	public void setVarInsertMode(VarInsertMode varInsertMode) {
		// Kept in the field and also handed to the core, which uses the core's copy.
		this.varInsertMode = varInsertMode;
		core.setVarInsertMode(this.varInsertMode);
	}

	/**
	 * 【機能】 スケールモードの単位を設定します。
	 * 【引数1】 センチの場合Centimeter、ミリの場合にMillimeter、デフォルトはミリとなります。
	 */
	public void setScaleMode(ScaleMode scaleMode) {
		// Only stored here, with no call to the core. getScaleMode returns it for code that
		// converts units.
		this.scaleMode = scaleMode;
	}

	/**
	 * 【機能】 現在のスケールモードの単位を取得します。
	 */
	public ScaleMode getScaleMode() {
		return scaleMode;
	}

	/**
	 * 【機能】 PDF出力時にPdfCreatorへ渡すダブルモードを設定します。
	 * 
	 * 【引数1】 ダブルモードの可否
	 */
	public void setDoubleMode(boolean doubleMode) {
		// Read only when a PDF closeBook builds its PdfCreator, so the value at close time is the
		// one used.
		this.doubleMode = doubleMode;
	}

	public boolean getDoubleMode() {
		return this.doubleMode;
	}

	/**
	 * 【機能】 ヘッダーフッターのモード設定
	 */
	public void setHeaderFooterMode(HeaderFooterMode mode) {
		// Passed to the core without updating errorNo.
		core.setHeaderFooterMode(mode);
	}

	// PDF出力オプション
	public PdfOption getPdf() {
		// Returns the same object each time, so its settings carry over from one book to the next.
		return pdfOption;
	}

	// HTML出力オプション
	public HtmlOption getHtml() {
		// Returns the same object each time. Its settings, except the header list, carry over
		// between books.
		return htmlOption;
	}

	/**
	 * 【機能】 シートタブの選択状態を設定します。
	 * 
	 * 【引数1】タブ選択状態モード：true 選択状態、 false 非選択状態
	 */
	public void setTabSelected(boolean tabSelected) {
		core.setTabSelected(tabSelected);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 処理アクティブシートが隠しシートなのかを取得します。
	 */
	public boolean isHiddenSheet() {
		// The inverse of the core's visibility flag: a sheet that is not visible counts as hidden.
		if (core.isVisibleSheet()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 【機能】 処理アクティブシートが保護されているかどうかを調べます。
	 */
	public boolean isProtectedSheet() {
		return core.isProtectedSheet();
	}

	/**
	 * 【機能】 ExcelCreatorのエラー番号を取得します。
	 */
	public ErrorNo getErrorNo() {
		// Holds the value last passed to setError. It starts as NoError.
		return errorNo;
	}

	/**
	 * 【機能】 エラー番号に対応したエラーメッセージを取得します。
	 */
	public String getErrorMessage() {
		String ret;
		// Each listed error maps to the resource key "ErrorNo." plus the constant's name, looked
		// up through Messages.
		switch (errorNo) {
			case CannotOpen:
				ret = Messages.getString("ErrorNo.CannotOpen");
				break;
			case FileHandle:
				ret = Messages.getString("ErrorNo.FileHandle");
				break;
			case NotOpen:
				ret = Messages.getString("ErrorNo.NotOpen");
				break;
			case SheetNo:
				ret = Messages.getString("ErrorNo.SheetNo");
				break;
			case Write:
				ret = Messages.getString("ErrorNo.Write");
				break;
			case Action:
				ret = Messages.getString("ErrorNo.Action");
				break;
			case DataKind:
				ret = Messages.getString("ErrorNo.DataKind");
				break;
			case ErrorValue:
				ret = Messages.getString("ErrorNo.ErrorValue");
				break;
			case ComboFile:
				ret = Messages.getString("ErrorNo.ComboFile");
				break;
			case Clear:
				ret = Messages.getString("ErrorNo.Clear");
				break;
			case Copy:
				ret = Messages.getString("ErrorNo.Copy");
				break;
			case Paste:
				ret = Messages.getString("ErrorNo.Paste");
				break;
			case Insert:
				ret = Messages.getString("ErrorNo.Insert");
				break;
			case Delete:
				ret = Messages.getString("ErrorNo.Delete");
				break;
			case Length:
				ret = Messages.getString("ErrorNo.Length");
				break;
			case Locate:
				ret = Messages.getString("ErrorNo.Locate");
				break;
			case Attr:
				ret = Messages.getString("ErrorNo.Attr");
				break;
			case Param:
				ret = Messages.getString("ErrorNo.Param");
				break;
			case NoData:
				ret = Messages.getString("ErrorNo.NoData");
				break;
			case EndOfData:
				ret = Messages.getString("ErrorNo.EndOfData");
				break;
			case VarPoint:
				ret = Messages.getString("ErrorNo.VarPoint");
				break;
			case BreakCount:
				ret = Messages.getString("ErrorNo.BreakCount");
				break;
			case InternalMemory:
				ret = Messages.getString("ErrorNo.InternalMemory");
				break;
			case Memory:
				ret = Messages.getString("ErrorNo.Memory");
				break;
			case Internal:
				ret = Messages.getString("ErrorNo.Internal");
				break;
			case Function:
				ret = Messages.getString("ErrorNo.Function");
				break;
			case DupOpen:
				ret = Messages.getString("ErrorNo.DupOpen");
				break;
			case NotSheet:
				ret = Messages.getString("ErrorNo.NotSheet");
				break;
			case SaveAbort:
				ret = Messages.getString("ErrorNo.SaveAbort");
				break;
			case NotVariable:
				ret = Messages.getString("ErrorNo.NotVariable");
				break;
			case Version:
				ret = Messages.getString("ErrorNo.Version");
				break;
			case SaveStream:
				ret = Messages.getString("ErrorNo.SaveStream");
				break;
			case SaveDelete:
				ret = Messages.getString("ErrorNo.SaveDelete");
				break;
			case Create:
				ret = Messages.getString("ErrorNo.Create");
				break;
			case TempCreate:
				ret = Messages.getString("ErrorNo.TempCreate");
				break;
			case TempOpen:
				ret = Messages.getString("ErrorNo.TempOpen");
				break;
			case Stream:
				ret = Messages.getString("ErrorNo.Stream");
				break;
			case Protect:
				ret = Messages.getString("ErrorNo.Protect");
				break;
			case MaxFileName:
				ret = Messages.getString("ErrorNo.MaxFileName");
				break;
			case InvalidFileName:
				ret = Messages.getString("ErrorNo.InvalidFileName");
				break;
			case EmbedFile:
				ret = Messages.getString("ErrorNo.EmbedFile");
				break;
			case Document:
				ret = Messages.getString("ErrorNo.Document");
				break;
			// NoError and any constant not listed above get the generic no-message text.
			default: // エラーメッセージなし
				ret = Messages.getString("ErrorNo.NotErrorMessage");
		}
		return ret;
	}

	/**
	 * 【機能】 一時展開先のディレクトリを設定します。
	 * 
	 * 【引数1】 ディレクトリのフルパス
	 */
	public void setTemporaryPath(String temporaryPath) {
		// The path is given to the core first, then kept here. getTemporaryPath returns this local
		// copy without asking the core.
		core.setTemporaryPath(temporaryPath);
		this.temporaryPath = temporaryPath;
	}

	/**
	 * 【機能】 SetTemporaryPathで設定した一時展開先ディレクトリのパスを取得します。
	 */
	public String getTemporaryPath() {
		return this.temporaryPath;
	}

	/**
	 * 【機能】 シート名の変更された名前の方で数式を書き換えるかの設定を行います。
	 * 【引数1】シート名変更の際に数式を対象シート名に変更させる：true、有効化、false、無効化
	 */
	public void setChangeRefSheetAddressMode(boolean changeRefSheetAddressMode) {
		// Changes how the core rewrites formula references when a sheet is renamed. errorNo is not
		// updated.
		core.setChangeRefSheetAddress(changeRefSheetAddressMode);
	}

	/**
	 * 【機能】 シート名変更の時の数式対応の設定を取得します。
	 */
	public boolean getChangeRefSheetAddressMode() {
		return core.getChangeRefSheetAddress();
	}

	/**
	 * 【機能】 指定アドレス名を変化させ参照させるかの設定を行います。
	 * 【引数1】アドレス名変化が行われるようにさせる：true、有効化、false、無効化
	 */
	public void setChangeNameAddressMode(boolean changeNameAddressMode) {
		core.setChangeNameAddressMode(changeNameAddressMode);
	}

	/**
	 * 【機能】 指定アドレス名の変化設定を取得します。
	 */
	public boolean getChangeNameAddressMode() {
		return core.getChangeNameAddressMode();
	}

	/**
	 * 【機能】 ストリームモードを設定します。
	 */
	public void setStreamMode(StreamMode mode) {
		// Passed to the core with no error update. The core's isStream later decides whether
		// closeBook deletes the book's file.
		core.setStreamMode(mode);
	}

	/**
	 * 【機能】 共有文字列の数を取得します。
	 */
	public int getSharedStringCount() {
		return core.getSharedStringCount();
	}

	/**
	 * 【機能】 結合セル範囲のチェックモードを設定します。
	 */
	public void setMergeCellAreaCheckMode(boolean mergeCellAreaCheckMode) {
		core.setMergeCellAreaCheckMode(mergeCellAreaCheckMode);
	}

	/**
	 * 【機能】 指定したインデックスの共有文字列を取得します。 【引数1】 インデックス
	 */
	public String getSharedString(int sharedStringNo) {
		// The index is not checked here. Out-of-range handling depends on the core, and errorNo is
		// not updated.
		return core.getSharedString(sharedStringNo);
	}

	/**
	 * 【機能】 入力規則データの個数を取得します。
	 */
	public int getDataValidationCount() {
		return core.getDataValidationCount();
	}

	/**
	 * 【機能】 入力規則データを取得します。 【引数1】 index
	 */
	public DataValidation getDataValidation(int dataValidationNo) {
		// Returns the core's object for this index directly, with no copy and no error update.
		return core.getDataValidation(dataValidationNo);
	}

	/**
	 * 【機能】 条件付き書式データ個数を取得します。
	 */
	public int getConditionalFormattingCount() {
		return core.getConditionalFormattingCount();
	}

	/**
	 * 【機能】 条件付き書式データを取得します。 【引数1】 index
	 */
	public ConditionalFormatting getConditionalFormatting(int formattingNo) {
		return core.getConditionalFormatting(formattingNo);
	}

	/**
	 * 【機能】 ハイパーリンクのデータ個数を取得します。
	 */
	public int getHyperlinkCount() {
		return core.getHyperlinkCount();
	}

	/**
	 * 【機能】 ハイパーリンクのデータを取得します。 【引数1】 index
	 */
	public Hyperlink getHyperlink(int index) {
		// Like the other indexed getters here, the index goes to the core unchecked.
		return core.getHyperlink(index);
	}

	/**
	 * 【機能】 PDF、HTML出力時に値を再計算するかを設定します。
	 * 
	 * 設定出来る値はブール値( true=有効化、 false=無効化 )。
	 */
	public void setReCalcValue(boolean reCalcValue) {
		// Read when a book is closed with conversion: it goes to PdfCreator.setApplyFormula and
		// HtmlCreator.setReCalcValue. It is false until set.
		this.reCalcValue = reCalcValue;
	}

	public boolean getReCalcValue() {
		return this.reCalcValue;
	}

	/**
	 * 【機能】 処理ブックのセルをアドレスで指定します。
	 * 【引数1】 指定するセルのアドレス
	 */
	public Cell getCell(String address) {
		// Only the core's selection changes. The shared Cell is returned, and errorNo is not
		// updated here.
		core.getCell(address);
		return cell;
	}

	/**
	 * 【機能】 処理中のセルを指定します。
	 */
	public Cell getCell(String sheetName, int row, int column) {
		// Chooses the cell by sheet name and position, then returns the same shared Cell as the
		// other selectors.
		core.getCell(sheetName, row, column);
		return cell;
	}

	/**
	 * 【機能】 処理中のセルを位置で指定します。
	 */
	public Cell getPos(int row, int column) {
		// The core takes column before row. For example, getPos(2, 5) calls core.getPos(5, 2).
		core.getPos(column, row);
		return cell;
	}

	/**
	 * 【機能】 処理中のセル範囲を位置で指定します。
	 */
	public Cell getPos(int startRow, int startColumn, int endRow, int endColumn) {
		// Swapped the same way: getPos(1, 2, 3, 4) calls core.getPos(2, 1, 4, 3).
		core.getPos(startColumn, startRow, endColumn, endRow);
		return cell;
	}

	// --------------------------------------------------------
	// --------------- 基本処理 -------------------
	// --------------------------------------------------------
	/**
	 * 【機能】 新規でワークブック作成します。
	 */
	public int createBook(String fileName, int sheetCount, ExcelVersion version) {
		// The handle is kept so closeBook can tell whether a book is open. A negative value means
		// none is open. An open refused with DupOpen returns -1 and keeps the open book's handle.
		int handle = core.createBook(fileName, sheetCount, version);
		if (handle >= 0) bookHandle = handle;
		setError(core.getErrorNo());
		return handle;
	}

	/**
	 * Same flow as the file-name overload, but the core writes the book to the given stream.
	 */
	public int createBook(OutputStream stream, int sheetCount, ExcelVersion version) {
		int handle = core.createBook(stream, sheetCount, version);
		if (handle >= 0) bookHandle = handle;
		setError(core.getErrorNo());
		return handle;
	}

	/**
	 * 【機能】 ワークブックを読み込みます。
	 */
	public int readBook(String fileName) {
		// As with every open method, the handle is stored only when it is zero or more, so a
		// failed read keeps any earlier book's handle.
		int handle = core.readBook(fileName);
		if (handle >= 0) bookHandle = handle;
		setError(core.getErrorNo());
		return handle;
	}

	/**
	 * 【機能】 ワークブックを開きます。
	 */
	public int openBook(String fileName, String password) {
		// The password goes to the core with the file name. A failed open reports its error
		// through setError.
		int handle = core.openBook(fileName, password);
		if (handle >= 0) bookHandle = handle;
		setError(core.getErrorNo());
		return handle;
	}

	public int openBook(OutputStream stream, String password) {
		int handle = core.openBook(stream, password);
		if (handle >= 0) bookHandle = handle;
		setError(core.getErrorNo());
		return handle;
	}

	/**
	 * Opens with embedded body data given as bytes. The handle and error rules match the other
	 * open methods.
	 */
	public int openBookEmbed(String fileName, byte[] bodyData) {
		int handle = core.openBookEmbed(fileName, bodyData);
		if (handle >= 0) bookHandle = handle;
		setError(core.getErrorNo());
		return handle;
	}

	public int openBookEmbed(String fileName, InputStream bodyData) {
		int handle = core.openBookEmbed(fileName, bodyData);
		if (handle >= 0) bookHandle = handle;
		setError(core.getErrorNo());
		return handle;
	}

	public int openBookEmbed(OutputStream stream, byte[] bodyData) {
		int handle = core.openBookEmbed(stream, bodyData);
		if (handle >= 0) bookHandle = handle;
		setError(core.getErrorNo());
		return handle;
	}

	public int openBookEmbed(OutputStream stream, InputStream bodyData) {
		int handle = core.openBookEmbed(stream, bodyData);
		if (handle >= 0) bookHandle = handle;
		setError(core.getErrorNo());
		return handle;
	}

	/**
	 * 【機能】 ワークブックを閉じます。
	 */
	public void closeBook(boolean save) {
		// With no open book, the method returns without changing errorNo or calling the listener.
		if (bookHandle < 0) {
			return;
		}

		// The handle is cleared before closing, so a second closeBook returns at the top and does
		// nothing. A failed open with no book open leaves the handle negative, so closeBook is a
		// no-op then too.
		bookHandle = -1;
		// The file name and stream flag are read before core.closeBook, because the file is
		// deleted only after the core has closed the book.
		core.selectBook(null);
		String fileName = core.getOpenFileName();
		boolean isStream = core.isStream();

		// キーのチェック
		verifyKey();

		// The save flag decides whether the core writes the workbook when it closes.
		core.closeBook(save);

		// ストリームで開いた場合は一時ファイルを削除
		if (isStream) {
			File f = new File(fileName);
			f.delete();
		}
		// Records the core's close result, which is read only after the deletion.
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 ワークブックを閉じます。PDFに変換して閉じるモードです。
	 */
	public void closeBook(boolean save, String pdfPath, boolean isDeleteExcel) {
		// Same handle guard as the plain closeBook, so a repeated call does nothing.
		if (bookHandle < 0) {
			return;
		}

		bookHandle = -1;
		core.selectBook(null);

		// キーのチェック
		verifyKey();

		// The name and stream flag are captured before closing, because PdfCreator and the
		// deletions need them afterwards.
		String fileName = core.getOpenFileName();
		boolean isStream = core.isStream();

		core.closeBook(save);
		// The close result is recorded first. A PDF result recorded later replaces it in errorNo.
		setError(core.getErrorNo());

		// 「EXCEL -> PDF」
		if (pdfPath != null && !pdfPath.equals("") && save) {
			// The PDF is built from the workbook file the core just closed, not from the core's
			// memory.
			PdfCreator pdf = new PdfCreator(fileName);

			// Every option is copied from pdfOption now, so changes made before closeBook apply,
			// and changes made after it do not.
			pdf.setDoubleMode(doubleMode);

			pdf.setPdfAuthor(pdfOption.getAuthor());
			pdf.setPdfApplication(pdfOption.getApplication());
			pdf.setPdfEmbedFonts(pdfOption.getEmbedFonts());
			pdf.setPdfImageType(pdfOption.getImageType());
			pdf.setPdfProducer(pdfOption.getProducer());
			pdf.setPdfQuality(pdfOption.getQuality());
			pdf.setPdfPatternQuality(pdfOption.getPatternQuality());
			pdf.setPdfSubject(pdfOption.getSubject());
			pdf.setPdfTitle(pdfOption.getTitle());

			pdf.isReplaceYenSign(pdfOption.getIsReplaceYenSign());
			pdf.setPdfOwnerPassword(pdfOption.getOwnerPassword());
			pdf.setPdfUserPassword(pdfOption.getUserPassword());
			pdf.setPdfEncryptionType(pdfOption.getEncryptionType());
			pdf.setPdfPermit(pdfOption.getPermit());
			pdf.setPdfEUDCFiles(pdfOption.getEudcFiles());
			pdf.setApplyPrintArea(pdfOption.getApplyPrintArea());
			// The PDF follows the wrapper's reCalcValue, not a setting in pdfOption.
			pdf.setApplyFormula(reCalcValue);

			// The PDF result goes to errorNo and the listener after the core's result, so a failed
			// PDF is what getErrorNo reports.
			setError(pdf.saveAs(pdfPath));
			// The Excel file is deleted whatever saveAs returned.
			if (isDeleteExcel) {
				File fileExcel = new File(fileName);
				fileExcel.delete();
			}
			// The PdfCreator is disposed after the optional deletion.
			pdf.dispose();
		}
		// ストリームで開いた場合は一時ファイルを削除
		if (isStream) {
			File f = new File(fileName);
			f.delete();
		}
	}

	/**
	 * 【機能】 ワークブックを閉じます。PDF, HTMLに変換して閉じるモードです。
	 * 
	 * @param save
	 * @param pdfPath
	 * @param htmlPath
	 * @param isDeleteExcel
	 */
	public void closeBook(boolean save, String pdfPath, String htmlPath, boolean isDeleteExcel) {
		if (bookHandle < 0) {
			return;
		}

		bookHandle = -1;
		core.selectBook(null);

		// キーのチェック
		verifyKey();

		// Captured while the book is still open, because the HTML branch runs before
		// core.closeBook and the PDF branch runs after it.
		String fileName = core.getOpenFileName();
		boolean isStream = core.isStream();

		// 「EXCEL -> HTML」
		if (htmlPath != null && !htmlPath.equals("")) {
			String[] nameRangeNames = null;

			// A new HtmlCreator is made for each conversion and kept in the field for
			// getTableSize.
			htmlCreator = new HtmlCreator(core);

			htmlCreator.setDocType(htmlOption.getDocType());
			htmlCreator.setHtmlTitle(htmlOption.getTitle());
			htmlCreator.setScriptPath(htmlOption.getScriptPath());
			// Headers added through htmlOption go in here and are cleared after saving, so they
			// apply to this conversion only.
			htmlCreator.addHeader(htmlOption.getHeader());
			htmlCreator.setEditMode(htmlOption.getEditMode().getValue());
			htmlCreator.setTableScale(htmlOption.getTableScale());
			htmlCreator.setPageZoom(htmlOption.getPageZoom());
			htmlCreator.setTableMargin(htmlOption.getTableMargin());
			htmlCreator.setDateFomart(htmlOption.getDateFormat());
			htmlCreator.setErrorFormulaCellColor(htmlOption.getErrorFormulaCellColor());
			htmlCreator.setLimitCellPosition(htmlOption.getLimitCellPosition());
			// HTMLで画像を出力するフォルダの指定
			htmlCreator.setImagePath(htmlOption.getImagePath());

			// Named ranges are gathered only in NamedCells mode. In other modes the array stays
			// null, and setNamedCells is not called.
			if (htmlOption.getEditMode() == EditMode.NamedCells) {
				nameRangeNames = core.getRangeNames();
			}
			// An empty name list is treated like null.
			if (nameRangeNames != null && nameRangeNames.length != 0) {
				ArrayList<Rectangle> namedCells = new ArrayList<Rectangle>(nameRangeNames.length);

				for (String s : nameRangeNames) {
					// One name can have several rectangles. All are flattened into one list, and a
					// name whose lookup returns null adds nothing. Unlike getRangeAddress, no -1
					// rectangles are dropped.
					Rectangle rangePos[] = core.getNameRangePos(s);

					if (rangePos != null) {
						for (Rectangle r : rangePos) {
							namedCells.add(r);
						}
					}
				}
				htmlCreator.setNamedCells(namedCells.toArray(new Rectangle[0]));
			}
			htmlCreator.setRefSheets(htmlOption.getRefSheets());

			htmlCreator.setReCalcValue(reCalcValue);

			// A table error is printed and reported as a write error. Closing and any PDF output
			// still go ahead.
			try {
				// The HTML result goes into errorNo. The core's close result recorded later
				// replaces it.
				setError(htmlCreator.saveAs(htmlPath));
			}
			catch (TableCreatorException e) {
				e.printStackTrace();
				setError(ErrorNo.Write);
			}

			// ヘッダークリア
			htmlOption.clearHeader();

			// 最後に消す
			if (isDeleteExcel) {
				// Setting the flag makes the final delete remove the Excel file even when no PDF
				// is made. The PDF branch sets it back to false after deleting the file itself.
				isStream = true;
			}
		}

		// The book is closed only after the HTML output, which needs the open core.
		core.closeBook(save);
		setError(core.getErrorNo());

		// 「EXCEL -> PDF」
		if (pdfPath != null && !pdfPath.equals("") && save) {
			PdfCreator pdf = new PdfCreator(fileName);

			pdf.setDoubleMode(doubleMode);

			pdf.setPdfAuthor(pdfOption.getAuthor());
			pdf.setPdfApplication(pdfOption.getApplication());
			pdf.setPdfEmbedFonts(pdfOption.getEmbedFonts());
			pdf.setPdfImageType(pdfOption.getImageType());
			pdf.setPdfProducer(pdfOption.getProducer());
			pdf.setPdfQuality(pdfOption.getQuality());
			pdf.setPdfPatternQuality(pdfOption.getPatternQuality());
			pdf.setPdfSubject(pdfOption.getSubject());
			pdf.setPdfTitle(pdfOption.getTitle());

			pdf.isReplaceYenSign(pdfOption.getIsReplaceYenSign());
			pdf.setPdfOwnerPassword(pdfOption.getOwnerPassword());
			pdf.setPdfUserPassword(pdfOption.getUserPassword());
			pdf.setPdfEncryptionType(pdfOption.getEncryptionType());
			pdf.setPdfPermit(pdfOption.getPermit());
			pdf.setPdfEUDCFiles(pdfOption.getEudcFiles());
			pdf.setApplyPrintArea(pdfOption.getApplyPrintArea());
			pdf.setApplyFormula(reCalcValue);

			// The PDF result replaces the close result in errorNo and is reported to the listener
			// if it is an error.
			setError(pdf.saveAs(pdfPath));
			if (isDeleteExcel) {
				File fileExcel = new File(fileName);
				fileExcel.delete();
				// The file is already deleted, so clearing the flag stops the final block from
				// deleting the same path again.
				isStream = false;
			}
			pdf.dispose();
		}

		// ストリームで開いた場合、または削除指定時は一時ファイルを削除
		if (isStream) {
			File f = new File(fileName);
			f.delete();
		}
	}

	/**
	 * 【機能】 指定したシートを追加します。
	 * 
	 * 【引数1】 シートの位置
	 */
	public void addSheet(int pos) {
		// Adds one sheet through the two-argument form.
		addSheet(pos, 1);
	}

	/**
	 * 【機能】 指定したシートの後から指定したシート数だけ追加します。
	 * 
	 * 【引数1】 シートの位置
	 * 
	 * 【引数2】 作成するシートの数
	 */
	public void addSheet(int pos, int size) {
		// The core takes count before position. For example, addSheet(2, 3) calls core.addSheet(3,
		// 2).
		core.addSheet(size, pos);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 指定したシートの後からシートを削除します。
	 * 
	 * 【引数1】 削除開始位置
	 * 
	 * 【引数2】 削除するシートの数
	 */
	public void deleteSheet(int startPos, int size) {
		// Both values go to the core unchecked, and its result reaches errorNo.
		core.deleteSheet(startPos, size);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 指定したシートをコピーします。
	 * 
	 * 【引数1】 コピー元シート
	 * 
	 * 【引数2】 コピー先シート
	 * 
	 * 【引数3】 コピー先シート名
	 */
	public void copySheet(int orgPos, int destPos, String destSheetName) {
		// The copy's name is given straight to the core. It does not go through the checks in
		// setSheetName.
		core.copySheet(orgPos, destPos, destSheetName);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 マージンを設定します
	 */
	public void setMargin(int left, int right, int top, int bottom, int head, int foot) {
		// The values are passed as given. scaleMode is not used here.
		core.setMargin2(left, right, top, bottom, head, foot);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 ヘッダを設定します
	 * 
	 * 【引数1】 左セクション文字列
	 * 
	 * 【引数2】 中央セクション文字列
	 * 
	 * 【引数3】 右セクション文字列
	 */
	public void setHeader(String leftValue, String centerValue, String rightValue) {
		// Each of the three sections is passed to the core as given.
		core.setHeader(leftValue, centerValue, rightValue);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 フッタを設定します
	 * 
	 * 【引数1】 左セクション文字列
	 * 
	 * 【引数2】 中央セクション文字列
	 * 
	 * 【引数3】 右セクション文字列
	 */
	public void setFooter(String leftValue, String centerValue, String rightValue) {
		core.setFooter(leftValue, centerValue, rightValue);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 ヘッダを設定します
	 * 
	 * 【引数1】 左セクション文字列
	 * 
	 * 【引数2】 中央セクション文字列
	 * 
	 * 【引数3】 右セクション文字列 【引数4】 HeaderFooterType
	 */
	public void setHeader(String leftValue, String centerValue, String rightValue, HeaderFooterType type) {
		// The type picks which header the core writes. Otherwise it works like the three-argument
		// form.
		core.setHeader(leftValue, centerValue, rightValue, type);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 フッタを設定します
	 * 
	 * 【引数1】 左セクション文字列
	 * 
	 * 【引数2】 中央セクション文字列
	 * 
	 * 【引数3】 右セクション文字列 【引数4】 HeaderFooterType
	 */
	public void setFooter(String leftValue, String centerValue, String rightValue, HeaderFooterType type) {
		core.setFooter(leftValue, centerValue, rightValue, type);
		setError(core.getErrorNo());
	}

	// ----------------------------------------------------------------
	// 行処理
	// ----------------------------------------------------------------
	/**
	 * 【機能】 指定した行を削除します。
	 * 
	 * 【引数1】 削除する行
	 */
	public void rowDelete(int row) {
		// The one-row form of rowDelete, with a fixed size of 1.
		core.rowDelete(row, 1);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 指定した行から指定した数の行を削除します。
	 * 
	 * 【引数1】 削除する行
	 */
	public void rowDelete(int row, int size) {
		core.rowDelete(row, size);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 指定した行を削除します。表（リスト）に対応しています。
	 * 
	 * 【引数1】 削除する行
	 */
	public void tableRowDelete(int row) {
		// Uses the core's table-aware delete. Otherwise it is the same as rowDelete.
		core.tableRowDelete(row, 1);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 指定した行から指定した数の行を削除します。表（リスト）に対応しています。
	 * 
	 * 【引数1】 削除する行
	 */
	public void tableRowDelete(int row, int size) {
		core.tableRowDelete(row, size);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 指定した行をクリアします。
	 * 
	 * 【引数1】 クリアする行
	 */
	public void rowClear(int row) {
		// Clears one row through the core's range form.
		core.rowClear(row, 1);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 指定した行から数を取得してその範囲の行をクリアします。
	 * 
	 * 【引数1】 クリアする行
	 */
	public void rowClear(int row, int size) {
		core.rowClear(row, size);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 指定した位置に行を追加します。
	 * 
	 * 【引数1】 行を挿入する位置
	 */
	public void rowInsert(int row) {
		// Inserts one row through the core's range form.
		core.rowInsert(row, 1);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 指定した行から数を取得してその範囲の行を挿入します。
	 * 
	 * 【引数1】 行を挿入する位置
	 */
	public void rowInsert(int row, int size) {
		core.rowInsert(row, size);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 指定した位置にコピーした行を挿入します。
	 * 
	 * 【引数1】 行を挿入する位置
	 */
	public void rowInsertCopied(int row) {
		// A blank row is inserted first, then the rows held by an earlier rowCopy are pasted into
		// it. Without a prior copy, the paste has nothing to place.
		core.rowInsert(row, 1);
		core.rowPaste(row);
		// errorNo is read once, after the paste.
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 指定した位置にコピーした行を挿入します。
	 * 
	 * 【引数1】 行を挿入する位置
	 */
	public void rowInsertCopied(int row, int size) {
		// For example, row 4 with size 3 inserts three rows at 4, then pastes at rows 4, 5 and 6.
		core.rowInsert(row, size);
		for (int i = 0; i < size; i++) {
			core.rowPaste(row + i);
		}
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 指定した位置にテーブルの行を追加します。
	 * 
	 * 【引数1】 行を挿入する位置
	 */
	public void tableRowInsert(int row) {
		core.tableRowInsert(row, 1);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 指定した行から数を取得してテーブルの範囲の行を挿入します。
	 * 
	 * 【引数1】 行を挿入する位置
	 */
	public void tableRowInsert(int row, int size) {
		core.tableRowInsert(row, size);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 指定した行をコピーします。
	 * 
	 * 【引数1】 コピーする行<br>
	 */
	public void rowCopy(int row) {
		// The second argument is always -1 in these copy calls.
		core.rowCopy(row, -1);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 指定した行から数を取得してその範囲の行をコピーします。
	 * 
	 * 【引数1】 コピーする行<br>
	 * 【引数2】 コピーする行数<br>
	 */
	public void rowCopy(int row, int size) {
		// The range form adds the row count as a third argument.
		core.rowCopy(row, -1, size);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 指定した行に貼り付けます。
	 * 
	 * 【引数1】 貼り付け行<br>
	 */
	public void rowPaste(int row) {
		// Pastes what the last rowCopy stored, starting at the given row.
		core.rowPaste(row);
		setError(core.getErrorNo());
	}

	// ----------------------------------------------------------------
	// 列処理
	// ----------------------------------------------------------------
	/**
	 * 【機能】 指定した列を削除します。
	 * 
	 * 【引数1】 削除する列
	 */
	public void columnDelete(int column) {
		// Columns work like rows: the one-argument forms pass a size of 1.
		core.columnDelete(column, 1);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 指定した列から指定した数の列を削除します。
	 * 
	 * 【引数1】 削除する列
	 */
	public void columnDelete(int column, int size) {
		core.columnDelete(column, size);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 指定した列をクリアします。
	 * 
	 * 【引数1】 クリアする列
	 */
	public void columnClear(int column) {
		core.columnClear(column, 1);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 指定した列から数を取得してその範囲の列をクリアします。
	 * 
	 * 【引数1】 クリアする列
	 */
	public void columnClear(int column, int size) {
		core.columnClear(column, size);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 指定した位置に列を追加します。
	 * 
	 * 【引数1】 列を挿入する位置
	 */
	public void columnInsert(int column) {
		core.columnInsert(column, 1);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 指定した列から数を取得してその範囲の列を挿入します。
	 * 
	 * 【引数1】 列を挿入する位置
	 */
	public void columnInsert(int column, int size) {
		core.columnInsert(column, size);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 指定した位置にコピーした列を挿入します。
	 * 
	 * 【引数1】 列を挿入する位置
	 */
	public void columnInsertCopied(int column) {
		// A blank column is inserted, then the columns from an earlier columnCopy are pasted
		// there.
		core.columnInsert(column, 1);
		core.columnPaste(column);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 指定した位置にコピーした列を挿入します。
	 * 
	 * 【引数1】 列を挿入する位置
	 */
	public void columnInsertCopied(int column, int size) {
		core.columnInsert(column, size);
		for (int i = 0; i < size; i++) {
			// For example, column 2 with size 2 inserts two columns at 2, then pastes at columns 2
			// and 3.
			core.columnPaste(column + i);
		}
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 指定した列をコピーします。
	 * 
	 * 【引数1】 コピーする列<br>
	 */
	public void columnCopy(int column) {
		// As with rowCopy, the second argument is fixed at -1.
		core.columnCopy(column, -1);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 指定した列から数を取得してその範囲の列をコピーします。
	 * 
	 * 【引数1】 コピーする列<br>
	 * 【引数2】 コピーする列数<br>
	 */
	public void columnCopy(int column, int size) {
		core.columnCopy(column, -1, size);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 指定した列に貼り付けます。
	 * 
	 * 【引数1】 貼り付け列<br>
	 */
	public void columnPaste(int column) {
		// Pastes what the last columnCopy stored.
		core.columnPaste(column);
		setError(core.getErrorNo());
	}

	// ----------------------------------------------------------------
	// 変数、名前付きの処理
	// ----------------------------------------------------------------
	/**
	 * 【機能】 挿入データで使用する変数が存在するかを取得します。
	 * 
	 * 【引数1】 変数名<br>
	 */
	public boolean varCheck(String varName) {
		// Returns the core's answer without updating errorNo.
		return core.varCheck(varName);
	}

	/**
	 * 【機能】 変数の位置を取得します。
	 * 
	 * 【引数1】 変数名
	 */
	public Point getVarNamePos(String varName, int bookMaster) {
		// bookMaster is passed on unchanged. The point comes from the core, and so does its error.
		Point p = core.getVarNamePos(varName, bookMaster);
		setError(core.getErrorNo());
		return p;
	}

	/**
	 * 【機能】 名前付きセル位置を取得します。
	 * 
	 * 【引数1】 名前
	 */
	public Point getNamePos(String name) {
		Point p = core.getNamePos(name);
		setError(core.getErrorNo());
		return p;
	}

	/**
	 * 【機能】 指定した名前のセル範囲を取得します。
	 * 
	 * 【引数1】 名前
	 */
	public CellPositionCollection getRangeAddress(String name) {
		CellPositionCollection rangeAddress;

		// The core returns one rectangle per area, or null. For null the method returns null, not
		// an empty collection.
		Rectangle[] rangePos = core.getNameRangePos(name);
		if (rangePos != null) {
			rangeAddress = new CellPositionCollection(name);
			for (Rectangle r : rangePos) {
				// A rectangle is dropped only when all four fields are -1. For example
				// (-1,-1,-1,-1) is skipped and (0,0,-1,-1) is kept.
				if (r.x != -1 || r.y != -1 || r.width != -1 || r.height != -1) {
					rangeAddress.add(new CellPosition(r.x, r.y, r.width, r.height));
				}
			}
		}
		else {
			rangeAddress = null;
		}
		// errorNo is updated in the null case too.
		setError(core.getErrorNo());
		return rangeAddress;
	}

	/**
	 * 【機能】 指定した名前のセル範囲を変更します。変更後の範囲が不正な場合は範囲を削除します。
	 * 
	 * 【引数1】 名前
	 */
	public void modifyRange(String name, CellPosition position, int x, int y) {
		Rectangle originScope, newScope;

		try {
			// A null position, or one with an empty cell string, stops with Locate before the core
			// is called.
			if (position == null || position.getCellString().equals("")) {
				setError(ErrorNo.Locate);
				return;
			}
			// Width and height hold the end column and row. A single cell with non-negative start,
			// such as (2,3,2,3), becomes (2,3,-1,-1). A range such as (2,3,4,5) stays the same.
			originScope = new Rectangle(position.getX(), position.getY(),
					(position.getX() == position.getWidth()) && position.getY() == position.getHeight()
							&& position.getX() >= 0 && position.getY() >= 0 ? -1
									: position.getWidth(),
					(position.getX() == position.getWidth()) && position.getY() == position.getHeight()
							&& position.getX() >= 0 && position.getY() >= 0
									? -1 : position.getHeight());
			// The end is moved by x and y. A single cell uses its start as the end. Example:
			// (2,3,-1,-1) with x=1, y=2 gives (2,3,3,5), and (2,3,4,5) with x=-3 gives (2,3,1,5).
			newScope = new Rectangle(originScope.x, originScope.y,
					originScope.width == -1 ? (originScope.x + x) : (originScope.width + x),
					originScope.height == -1 ? (originScope.y + y) : (originScope.height + y));
		}
		catch (Exception e) {
			// Any exception from the position getters is reported as Locate, and nothing reaches
			// the core.
			setError(ErrorNo.Locate);
			return;
		}
		// The new range is kept only if its end is not before its start on both axes. For example
		// (2,3,1,5) fails the x test, so the original range is deleted.
		if (newScope.x <= newScope.width && newScope.y <= newScope.height) {
			core.modifyRange(name, originScope, newScope);
		}
		else {
			core.deleteRange(name, originScope);
		}
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 指定した名前のセル範囲を追加します。
	 * 
	 * 【引数1】 名前
	 */

	public void appendRange(String name, CellPosition position) {
		Rectangle range;

		try {
			if (position == null || position.getCellString().equals("")) {
				setError(ErrorNo.Locate);
				return;
			}
			// The same single-cell rule as modifyRange: a non-negative cell whose start equals its
			// end gets -1 for width and height.
			range = new Rectangle(position.getX(), position.getY(),
					(position.getX() == position.getWidth()) && position.getY() == position.getHeight()
							&& position.getX() >= 0 && position.getY() >= 0 ? -1
									: position.getWidth(),
					(position.getX() == position.getWidth()) && position.getY() == position.getHeight()
							&& position.getX() >= 0 && position.getY() >= 0
									? -1 : position.getHeight());
		}
		catch (Exception e) {
			setError(ErrorNo.Locate);
			return;
		}
		// The range is added under the given name, and the core's result goes to errorNo.
		core.appendRange(name, range);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 指定した名前のセル範囲を削除します。
	 * 
	 * 【引数1】 名前
	 */
	public void deleteRange(String name, CellPosition position) {
		Rectangle range;

		try {
			if (position == null || position.getCellString().equals("")) {
				setError(ErrorNo.Locate);
				return;
			}
			// This test has no sign condition, so any position whose start equals its end,
			// negative or not, gets -1 for width and height.
			range = new Rectangle(position.getX(), position.getY(),
					(position.getX() == position.getWidth()) && position.getY() == position.getHeight()
							? -1 : position.getWidth(),
					(position.getX() == position.getWidth()) && position.getY() == position.getHeight()
							? -1 : position.getHeight());
		}
		catch (Exception e) {
			setError(ErrorNo.Locate);
			return;
		}
		core.deleteRange(name, range);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 指定した名前を削除します。
	 * 
	 * 【引数1】 名前
	 */
	public void deleteName(String name) {
		// The one-argument form passes -2 as the sheet number.
		core.deleteName(name, -2);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 指定した名前を削除します。
	 * 
	 * 【引数1】 名前
	 * 
	 * 【引数2】 シート番号
	 */
	public void deleteName(String name, int sheetNo) {
		core.deleteName(name, sheetNo);
		setError(core.getErrorNo());
	}

	// ----------------------------------------------------------------
	// 特殊処理
	// ----------------------------------------------------------------
	/**
	 * 【機能】 マージ済みのセルを取得します。マージ済みのセルがない場合はnullを返します。
	 */
	public CellPositionCollection getMergeCells() {
		// With no merged cells, null is returned at once and errorNo is not updated.
		int mergeCellCount = core.getMergeCellCount();
		if (mergeCellCount == 0) {
			return null;
		}
		// Each rectangle's x, y, width and height go into a new CellPosition in that same order.
		Rectangle[] positions = core.getMergeCellScope();
		CellPositionCollection mergeCells = new CellPositionCollection();
		for (Rectangle r : positions) {
			mergeCells.add(new CellPosition(r.x, r.y, r.width, r.height));
		}
		setError(core.getErrorNo());
		return mergeCells;
	}

	/**
	 * 【機能】 処理シートの変数の一覧を取得します。
	 */
	public CellPositionCollection getVarNames() {
		CellPositionCollection cp;
		// Null from the core gives null. An empty array gives an empty collection.
		CellPosition[] list = core.getVarNames();
		if (list != null) {
			cp = new CellPositionCollection();
			int len = list.length;
			if (len > 0) {
				for (int m = 0; m < len; m++) {
					CellPosition p = list[m];
					// Each entry is rebuilt as a new CellPosition with its variable name, instead
					// of returning the core's objects.
					CellPosition position = new CellPosition(p.getX(), p.getY(), p.getWidth(), p.getHeight());
					position.setVarName(p.getVarName());
					cp.add(position);
				}
			}
		}
		else {
			cp = null;
		}
		setError(core.getErrorNo());
		return cp;
	}

	/**
	 * 【機能】 用紙サイズを設定します。
	 * 
	 * 【引数1】 PageOrientation
	 * 
	 * 【引数2】 倍率
	 * 
	 * 【引数3】 PaperKind
	 */
	public void setPaperSize(PageOrientation orientation, int scaleSize, PaperKind paperKind) {
		// Values the caller does not supply are passed as -2 in the narrower overloads below. This
		// overload fills the first three itself.
		core.setPageMode2(orientation.getValue(), scaleSize, paperKind.getValue(), -2);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 用紙サイズを設定します。
	 * 
	 * 【引数1】 PaperKind
	 */
	public void setPaperSize(PaperKind paperKind) {
		// Only the paper kind comes from the caller. Orientation, scale and the last value are
		// passed as -2.
		core.setPageMode2(-2, -2, paperKind.getValue(), -2);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 用紙サイズを設定します。
	 * 
	 * 【引数1】 PageOrientation
	 * 
	 * 【引数2】 PaperKind
	 */
	public void setPaperSize(PageOrientation orientation, PaperKind paperKind) {
		core.setPageMode2(orientation.getValue(), -2, paperKind.getValue(), -2);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 用紙サイズを設定します。
	 * 
	 * 【引数1】 倍率
	 * 
	 * 【引数2】 PaperKind
	 */
	public void setPaperSize(int scaleSize, PaperKind paperKind) {
		core.setPageMode2(-2, scaleSize, paperKind.getValue(), -2);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 名前の一覧を取得します。
	 */
	public String[] getRangeNames() {
		// The names are filtered in two passes: first count the non-null, non-empty names, then
		// copy them into an array of exactly that size. For example {"A", "", null, "B"} gives
		// {"A", "B"}.
		String ret[] = core.getRangeNames();
		// 中身に空白があったりするので、そのデータは省く
		String sendData[] = null;
		if (ret != null) {
			int cnt = 0;
			for (int i = 0; i < ret.length; i++) {
				if (ret[i] != null && !ret[i].equals("")) {
					cnt++;
				}
			}
			// If every entry is empty, the result stays null, not an empty array. errorNo is not
			// updated here.
			if (cnt > 0) {
				int size = 0;
				sendData = new String[cnt];
				for (int i = 0; i < ret.length; i++) {
					if (ret[i] != null && !ret[i].equals("")) {
						sendData[size++] = ret[i];
					}
				}
			}
			// else はしない。
		}
		else {
			sendData = null;
		}
		return sendData;
	}

	/**
	 * 【機能】 マスター番号を指定して名前を取得します。
	 * 
	 * 【引数1】 マスター番号
	 */
	public String getSheetName2(int masterNo) {
		// Goes straight to the core, with no error update.
		return core.getSheetName2(masterNo);
	}

	/**
	 * 【機能】 シート名からマスターNoを取得します
	 * 
	 * 【引数1】 シート名
	 */
	public int getSheetNo2(String sheetName) {
		return core.getSheetNo2(sheetName);
	}

	/**
	 * 【機能】 データの最大行、最大列を取得します。
	 */
	public Point getMaxData() {
		// With no argument, MaxEndPoint.EndPoint is used.
		Point ret = core.getMaxData(MaxEndPoint.EndPoint);
		setError(core.getErrorNo());
		return ret;
	}

	/**
	 * 【機能】 データの最大行、最大列を取得します。
	 * 
	 * 【引数1】 返す値の種類
	 */
	public Point getMaxData(MaxEndPoint point) {
		Point ret = core.getMaxData(point);
		setError(core.getErrorNo());
		return ret;
	}

	/**
	 * 【機能】 選択されているセル範囲を取得します
	 */
	public Point getMaxArea() {
		// With no argument, this uses MaxEndPoint.MaxPoint, unlike getMaxData, which uses
		// EndPoint.
		Point ret = core.getMaxArea(MaxEndPoint.MaxPoint);
		setError(core.getErrorNo());
		return ret;
	}

	/**
	 * 【機能】 選択されているセル範囲を取得します
	 * 
	 * 【引数1】 返す値の種類
	 */
	public Point getMaxArea(MaxEndPoint point) {
		Point ret = core.getMaxArea(point);
		setError(core.getErrorNo());
		return ret;
	}

	/**
	 * 【機能】 印刷範囲を設定します
	 */
	public void setPrintArea(int startY, int startX, int endY, int endX) {
		// The caller gives rows first, and the core takes columns first. For example
		// setPrintArea(1, 2, 10, 5) calls core.setPrintArea(2, 1, 5, 10).
		core.setPrintArea(startX, startY, endX, endY);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 印刷タイトルを設定します
	 */
	public void setPrintTitle(int startY, int startX, int endY, int endX) {
		// The core takes both rows, then both columns. For example setPrintTitle(1, 2, 10, 5)
		// calls core.setPrintTitle(1, 10, 2, 5).
		core.setPrintTitle(startY, endY, startX, endX);
		setError(core.getErrorNo());
	}

	/**
	 * 【機能】 HTML変換後のテーブルサイズを取得します。HTML変換前は(0, 0)を返します。
	 */
	public Point getTableSize() {
		// Reports the table from the latest HTML conversion. If none has run on this creator, it
		// returns (0, 0).
		if (htmlCreator != null) {
			return htmlCreator.getTableSize();
		}
		else {
			return new Point(0, 0);
		}
	}

	/**
	 * Calls made straight on the returned core skip setError, so errorNo and the listener do not
	 * see their results.
	 */
	public XlsxCore getXlsxCore() {
		return core;
	}

	/**
	 * エラーの設定
	 * 
	 * @param errorNo エラー番号
	 */
	public void setError(ErrorNo errorNo) {
		// The field is set before the listener is called, because getErrorMessage reads this field
		// to build the message. NoError is stored silently.
		this.errorNo = errorNo;
		if ((errorListener != null) && (errorNo != ErrorNo.NoError)) {
			// エラーリスナーへ通知
			errorListener.error(new ExcelCreatorException(errorNo, getErrorMessage()));
		}
	}

	/**
	 * 現在のキーのチェック
	 */
	private void verifyKey() {
		// Compares the core's key with the number the constructor passed.
		if (core.getKey() == 800912677) {
			return;
		}
	}

}
