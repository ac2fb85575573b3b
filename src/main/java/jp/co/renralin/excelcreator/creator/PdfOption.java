package jp.co.renralin.excelcreator.creator;

import jp.co.renralin.excelcreator.enums.PdfEncryptionType;
import jp.co.renralin.excelcreator.enums.PdfPermit;
import jp.co.renralin.excelcreator.pdf.objects.enums.ImageType;

/**
 * PDF Document 構造情報を設定するクラスです。
 * 
 */
public class PdfOption {
	/** 文書のタイトル */
	private String title = "ExcelCreator for Java";
	/** 作成者 */
	private String author = "Sample Vendor Ltd.";
	/** 件名 */
	private String subject = "";
	/** 作成アプリケーション */
	private String application = "ExcelCreator for Java";
	/** PDFプロデューサ */
	private String producer = "ExcelCreator for Java";
	/** イメージの出力フォーマット */
	private ImageType imageType = ImageType.JPEG;
	/** 埋め込むフォント名 */
	private String[] embedFonts;
	/** ビットマップを圧縮する品質 */
	private int quality = 960;
	/** パターンの品質 */
	private int patternQuality = 96;
	/** バックスラッシュを￥記号で置換するかどうか */
	private boolean isReplaceYenSign = true;
	/** 印刷範囲設定を利用するかどうか */
	private boolean applyPrintArea = false;
	/** 所有者パスワード */
	private String ownerPassword;
	/** ユーザーパスワード */
	private String userPassword;
	/** 暗号化タイプ */
	private PdfEncryptionType encryptionType = PdfEncryptionType.Acrobat6_RC4_128;
	/** 編集許可アクセス権 */
	private int permit;
	/** EUDCファイル */
	private String[][] eudcFiles = null;
		
	/**
	 * コンストラクタです。
	 * 
	 * @param xlsxCreator ExcelCreator本体
	 */
	public PdfOption(XlsxCreator xlsxCreator) {
	}

	// 文書のタイトル
	// @param title 文書のタイトル
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}

	// 作成者
	// @param author 作成者
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getAuthor() {
		return author;
	}

	// 件名
	// @param subject 件名
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getSubject() {
		return subject;
	}

	// 作成アプリケーション
	// @param application アプリケーション名
	public void setApplication(String application) {
		this.application = application;
	}
	public String getApplication() {
		return application;
	}

	// PDFプロデューサ
	// @param producer　プロデューサ
	public void setProducer(String producer) {
		this.producer = producer;
	}
	public String getProducer() {
		return producer;
	}

	// イメージの出力フォーマット
	// @param imageType イメージの出力フォーマット
	public void setImageType(ImageType imageType) {
		this.imageType = imageType;
	}
	public ImageType getImageType() {
		return imageType;
	}

	// 埋め込むフォント名
	// @param embedFonts フォント名の配列
	public void setEmbedFonts(String[] embedFonts) {
		// The array is kept by reference, not copied; null, the default, is allowed.
		this.embedFonts = embedFonts;
	}
	public String[] getEmbedFonts() {
		return embedFonts;
	}

	// ビットマップを圧縮する品質
	// @param quality 品質
	public void setQuality(int quality) {
		// The value is stored unchecked; no range is enforced here, and the default is 960.
		this.quality = quality;
	}
	public int getQuality() {
		return quality;
	}

	// パターンの品質
	// @param patternQuality パターンの品質
	public void setPatternQuality(int patternQuality) {
		this.patternQuality = patternQuality;
	}
	public int getPatternQuality() {
		return patternQuality;
	}

	/**	
	 * 円記号置換<br>
	 * <span class="comment">
	 *     バックスラッシュを￥記号で置換するかどうかを設定します。<br>
	 * </span>
	 */
	public void setIsReplaceYenSign(boolean isReplaceYenSign) {
		// The default is true, so backslashes are replaced unless this is switched off.
		this.isReplaceYenSign = isReplaceYenSign;
	}
	public boolean getIsReplaceYenSign() {
		return isReplaceYenSign;
	}

	// 所有者パスワード
	// @param ownerPassword 所有者パスワード<br>
	public void setOwnerPassword(String ownerPassword) {
		// Both passwords start as null. Nothing here validates them or checks them against
		// encryptionType.
		this.ownerPassword = ownerPassword;
	}
	public String getOwnerPassword() {
		return ownerPassword;
	}

	// ユーザーパスワード
	// @param userPassword ユーザーパスワード<br>
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}
	public String getUserPassword() {
		return userPassword;
	}

	// 暗号化タイプ
	// @param encryptionType PDF暗号化タイプ<br>
	public void setEncryptionType(PdfEncryptionType encryptionType) {
		this.encryptionType = encryptionType;
	}
	public PdfEncryptionType getEncryptionType() {
		return encryptionType;
	}

	// 編集許可アクセス権
	// @param permit 編集許可アクセス権
	public void setPermit(PdfPermit permit) {
		// Only the enum's integer value is kept; getPermit() returns that integer, not the enum.
		this.permit = permit.getValue();
	}
	public void setPermit(int permit) {
		// The value is stored as given, so integers that match no PdfPermit value are not rejected
		// here.
		this.permit = permit;
	}
	public int getPermit() {
		return permit;
	}

	/**
	 * EUDCファイル指定<br>
	 * <span class="comment">
	 *     EUDCフォントを埋め込むときのフォントファイルを指定します。<br>
	 * </span>
	 */
	public void setEudcFiles(String[][] eudcFiles) {
		// The outer array is kept by reference, and its null default is allowed.
		this.eudcFiles = eudcFiles;
	}
	public String[][] getEudcFiles() {
		return eudcFiles;
	}

	// 印刷範囲 Excel ワークシートの印刷範囲を利用します。
	// @param applyPrintArea true=利用
	public void setApplyPrintArea(boolean applyPrintArea) {
		// The default is false, so the worksheet print area is ignored unless this is switched on.
		this.applyPrintArea = applyPrintArea;
	}
	public boolean getApplyPrintArea() {
		return applyPrintArea;
	}
}
