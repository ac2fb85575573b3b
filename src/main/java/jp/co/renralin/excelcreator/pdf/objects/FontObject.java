/*
 * Represents one font resource of a PDF page and turns text into text-showing operators, choosing
 * for each character a font from a chain of linked fallback fonts. The calls must come in order: a
 * constructor, then loadFontData, which reads the font and creates the CIDFontType2 child, then
 * setFontData, which adds Encoding, ToUnicode and DescendantFonts, then any number of
 * getGlyphIndex or setUseText calls, and finally commit. getGlyphIndex records each used character
 * in m_useChars_ui, and commit turns that record into Widths or W arrays and passes the sorted
 * codes to the ToUnicode and CIDFontType2 objects. Link lists come from a static, lock-guarded
 * cache read once from a bundled XML resource.
 */
package jp.co.renralin.excelcreator.pdf.objects;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.InvalidPropertiesFormatException;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import jp.co.renralin.excelcreator.pdf.font.adobe.AdobeCmap;
import jp.co.renralin.excelcreator.pdf.font.adobe.OrderingType;
import jp.co.renralin.excelcreator.pdf.shared.PdfTools;
import jp.co.renralin.excelcreator.pdf.shared.RefValue;
import jp.co.renralin.excelcreator.shared.font.FontReader;
import jp.co.renralin.excelcreator.shared.font.ViewFont;
import jp.co.renralin.excelcreator.shared.font.tables.CmapTable;
import jp.co.renralin.excelcreator.shared.font.tables.HmtxTable;

/**
 * フォントオブジェクト。
 */
public class FontObject extends PdfObject {
	
	protected String m_Name;					// フォント名
	protected String m_FontName;				// フォントファイル名
	protected int m_BaseLine;					// ベースライン
	protected int m_Descent;					// デセント
	protected boolean m_StandardFont;			// 標準フォントか
	protected boolean m_Embed;					// 埋め込みか
	protected boolean m_IsReplaceYenSign;		// 「\」→「¥」に置換するか
	
	/**
	 * Built lazily by getFontLinks and reused for every later setUseText call on this instance.
	 */
	private FontObject []m_FontLinks;			// フォントリンク
	protected ToUnicodeObject m_ToUnicode;				// ToUnicodeオブジェクト
	protected FontObject$CIDFontType2Object m_CIDFontType2;		// CIDFontType2オブジェクト
	/**
	 * Key is the character code as Long; value packs the index returned by the CIDFontType2 lookup
	 * in bits 16 and up and the font's glyph index in the low 16 bits.
	 */
	protected HashMap m_useChars_ui;			// 使用文字リスト
	/**
	 * Maps a character code to the FontObject that supplied its glyph, so setUseText asks that
	 * font first next time.
	 */
	protected HashMap m_UseFonts_ui;			// 使用フォントリスト
	protected FontReader m_FontReader;			// フォントファイル
	protected HashMap m_fontFiles;				// フォントファイル一覧
	
	/**
	 * Whatever FontReader.load reports; loadFontData forces it to 0 when the font is not embedded.
	 */
	protected int m_IsEmulateFontStyle = 0;
	
	public int isEmulateFontStyle() {
		return m_IsEmulateFontStyle;
	}
	
	/** 現在のエンコーディング方式 */
	public int m_CurrebtOrderingType = 0;
	
	/** オブジェクトコレクション */
	private PdfObjectCollection collection;
	
	/** フォント読込済み */
	private boolean fontDataLoaded = false;
	
	/** フォント設定済み */
	private boolean fontDataSetUp = false;
	
	/** フォントリンク */
	private static HashMap fontLinkCache;
	
	/** ロックオブジェクト */
	private static Object lock = new Object();
	
	/**
	 * コンストラクタ
	 * 通常引数呼び出しのコンストラクタ。
	 * フォントファイル名を直接指定します。
	 * 
	 * @param index フォントインデックス
	 * @param fontName フォント名
	 * @param collection PDFドキュメント
	 * @param embed 埋め込みフラグ
	 * @param parFont 親フォント
	 * @param fontFiles フォントファイルリスト
	 */
	public FontObject(int index, String fontName, PdfObjectCollection collection, boolean embed, FontObject parFont, HashMap fontFiles) {
		// フォントファイル一覧の設定
		this.m_fontFiles = fontFiles;
		
		// ドキュメントの設定
		this.collection = collection;
		// Names containing ':', such as the ":EUDC" and ":LINK" variants, skip the embeddability
		// check and keep the requested flag.
		this.m_Embed = embed;		// 埋め込み指定
		
		if (fontName.indexOf(':') == -1) {
			// 埋め込み可能なフォントかを確認する
			this.m_Embed = this.m_Embed & jp.co.renralin.excelcreator.shared.font.ViewFont.isEmbeddableFont(fontName);
		}
		
		// The resource name used in /Name and in Tf operators; e.g. index 3 gives "F3".
		this.m_Name = "F" + index;			// フォント名
		this.m_FontName = fontName;			// フォントファイル名
		
		// 使用文字リストの設定
		this.m_useChars_ui = new HashMap();
		this.m_UseFonts_ui = new HashMap();
		
		// An EUDC font shares its parent's reader and table data, so parFont must not be null for
		// such names.
		if (fontName.indexOf(":EUDC") != -1) {
			// 親フォントのフォントファイルを使用する
			m_FontReader = parFont.m_FontReader;
		} else {
			// フォントファイルの設定
			m_FontReader = new FontReader(this.m_FontName, parFont == null ? null : parFont.m_FontReader, m_fontFiles);
		}
		
		// デフォルトで「¥」に置換を行う
		this.m_IsReplaceYenSign = true;
	}
	
	/**
	 * コンストラクタ。
	 * PDFリソースマネージャ内部呼び出し用。
	 * 
	 * @param name フォント名
	 * @param collection PDFドキュメント
	 * @param font 元になるフォント
	 * @param fontFiles フォントファイルリスト
	 */
	public FontObject(String name, PdfObjectCollection collection, FontObject font, HashMap fontFiles) {
		// フォントファイル一覧を設定する
		this.m_fontFiles = fontFiles;
		
		// ドキュメントの設定
		this.collection = collection;
		// This copy shares the source font's reader instead of opening the file again, and takes
		// the source's embed flag.
		this.m_Embed = font.m_Embed;		// 埋め込み指定
		
		if (font.m_FontName.indexOf(':') == -1) {
			// 埋め込み可能なフォントかを確認する
			this.m_Embed = this.m_Embed & jp.co.renralin.excelcreator.shared.font.ViewFont.isEmbeddableFont(font.m_FontName);
		}
		
		this.m_Name = name;					// フォント名
		this.m_FontName = font.m_FontName;	// フォントファイル名
		
		// 使用文字リストの設定
		this.m_useChars_ui = new HashMap();
		this.m_UseFonts_ui = new HashMap();
		
		// フォントファイルの設定
		m_FontReader = font.m_FontReader;
		
		// デフォルトで「¥」に置換を行う
		this.m_IsReplaceYenSign = true;
	}
	
	/**
	 * クローズ処理
	 */
	@Override
	public void dispose() {
		// フォントファイルを破棄する
		m_FontReader.dispose();
	}
	
	/**
	 * オブジェクトの文字列化。
	 */
	@Override
	public String toString() {
		return super.toString() + "(Font)";
	}
	
	/**
	 * フォントデータの読み込み
	 * @param embed 埋め込みフラグ
	 */
	public void loadFontData(boolean embed) {
		// Only the first call has any effect, so a later call with a different embed flag changes
		// nothing.
		if (fontDataLoaded) return;
		fontDataLoaded = true;
		
		// The flag can only be turned on here, e.g. false at construction plus loadFontData(true)
		// gives true, and it is then narrowed by the embeddability check.
		this.m_Embed = this.m_Embed ? this.m_Embed : embed;
		
		if (this.m_FontName.indexOf(':') == -1) {
			// 埋め込み可能なフォントかを確認する
			this.m_Embed = this.m_Embed & jp.co.renralin.excelcreator.shared.font.ViewFont.isEmbeddableFont(this.m_FontName);
		}
		
		// フォントデータの読み込み
		this.m_IsEmulateFontStyle = this.m_FontReader.load(this.m_Embed);
		// 埋め込み以外の時はエミュレートできない
		if (this.m_Embed == false) this.m_IsEmulateFontStyle = 0;
		
		// ベースライン等の値を取得
		// 1000分率（PDFの仕様）
		m_BaseLine = m_FontReader.gethhea().ascent * 1000 / m_FontReader.gethead().unitsPerEm_us;
		// Same 1000ths scaling as the descriptor; e.g. descent -434 with upem 2048 gives -211,
		// because Java division truncates toward zero.
		m_Descent = m_FontReader.gethhea().descent * 1000 / m_FontReader.gethead().unitsPerEm_us;
		
		// フォントオブジェクトの作成（メンバ変数に入れるのみ）
		m_CIDFontType2 = new FontObject$CIDFontType2Object(this, m_FontReader, collection, this.m_Embed);
		
		// 標準フォントの初期値
		m_StandardFont = false;
		
		// フォントデータの読み込み完了
		this.setDictionary(new DictionaryObject());
	}
	
	/**
	 * フォントデータの設定 
	 */
	public void setFontData() {
		// Runs at most once and needs loadFontData first, since it uses m_CIDFontType2 and the
		// dictionary created there.
		if (fontDataSetUp) return;
		fontDataSetUp = true;
		
		// CIDFontType2の構築
		if (m_StandardFont) {
			// 標準フォントはDescendantFontsではなく、FontDescriptorを利用する
			getDictionary().put("FontDescriptor", new FontObject$FontDescriptorObject(this, m_FontReader));
		} else {
			// Embedded fonts use Identity-H plus a ToUnicode map; non-embedded fonts get their
			// Encoding in commit instead.
			if (this.m_Embed == true) {
				// Encoding/ToUnicodeの設定
				getDictionary().put("Encoding", "/Identity-H");
				m_ToUnicode = new ToUnicodeObject(m_FontReader, getName());
				collection.add(m_ToUnicode);
				
				getDictionary().put("ToUnicode", new ReferenceObject(m_ToUnicode));
			}
			
			// The CIDFontType2 object enters the collection only here, so a font that never
			// reaches setFontData does not write a descendant font.
			collection.add(m_CIDFontType2);
			getDictionary().put("DescendantFonts", new ArrayObject(
					new Object[] {new ReferenceObject(m_CIDFontType2)}));
		}
	}
	
	/**
	 * オブジェクトのコミット。
	 */
	@Override
	public void commit() {
		// Entries in the dictionary are written only here, after all text has been registered
		// through getGlyphIndex.
		if (m_useChars_ui == null) return;
		
		getDictionary().put("Type", "/Font");
		// Fonts marked standard become simple TrueType fonts and all others become Type0
		// composites.
		getDictionary().put("Subtype", m_StandardFont ? "/TrueType" : "/Type0");
		getDictionary().put("Name", "/" + m_Name);
		getDictionary().put("BaseFont", "/" + m_FontReader.getAsciiName());
		if (this.m_Embed == true) {
			// フォントを埋め込むため、Encodingは指定しない
		} else {
			// フォントを直接指定する
			if ((m_CurrebtOrderingType & 0x1000) != 0) {
				getDictionary().put("Encoding", "/UniJIS-UCS2-H");
				m_CurrebtOrderingType = 0x1000;
			} else if ((m_CurrebtOrderingType & 0x8000) != 0) {
				getDictionary().put("Encoding", "/UniGB-UCS2-H");
				m_CurrebtOrderingType = 0x8000;
			} else if ((m_CurrebtOrderingType & 0x2000) != 0) {
				getDictionary().put("Encoding", "/UniCNS-UCS2-H");
				m_CurrebtOrderingType = 0x2000;
			} else if ((m_CurrebtOrderingType & 0x4000) != 0) {
				getDictionary().put("Encoding", "/UniKS-UCS2-H");
				m_CurrebtOrderingType = 0x4000;
			} else {
				// With no CJK bit the type is left unchanged.
				getDictionary().put("Encoding", "/WinAnsiEncoding");
			}
		}
		
		if (m_StandardFont) {
			// 最大,最小文字コードを求める
			Set	set = m_useChars_ui.keySet();
			// getGlyphIndex admits only codes 32 to 255 for standard fonts, so the min and max fit
			// in a char.
			char minChar = 0xffff;
			char maxChar = 0;
			Iterator it = set.iterator();
			
			while (it.hasNext()) {
				Long l = (Long)it.next();
				if (l < minChar) minChar = (char) l.longValue();
				if (l > maxChar) maxChar = (char) l.longValue();
			}
			
			getDictionary().put("FirstChar", (int) minChar);
			getDictionary().put("LastChar", (int) maxChar);

			// Widthsを埋める
			Object[] w = new Object[maxChar - minChar + 1];
			
			// 幅を取得する準備
			HmtxTable hmtx = m_FontReader.gethmtx();
			CmapTable cmap = m_FontReader.getcmap();
			int upem = m_FontReader.gethead().unitsPerEm_us;
			// Used as the width of any code in the range that has no glyph.
			int advMax = m_FontReader.gethhea().advanceWidthMax_us * 1000 / m_FontReader.gethead().unitsPerEm_us;
			
			int i = 0;
			// Widths covers every code from FirstChar to LastChar, including unused gaps; e.g.
			// used codes 65 and 67 give three entries.
			for (char n = minChar; n <= maxChar; n++) {
				// 1文字ずつ幅の取得
				int width = hmtx.getWidth(cmap.getGlyphIndex((char) n));
				
				// 取得失敗した場合は最大の幅を使用
				if (width == -1) width = advMax;
				else width = width * 1000 / upem;
				
				// Widths are in 1000ths of an em, as for the CID font.
				w[i++] = width;
			}
			
			getDictionary().put("Widths", w);
		} else {
			// 標準出力 - CIDFontType2
			// 使用文字リスト（key:文字コード, value:グリフインデックス）
			
			// フォントのOrderingに合わせる
			if (m_Embed) {
				// フォントを埋め込む場合
				m_CIDFontType2.setOrdering("Identity");
			} else {
				// フォントを直接指定する場合
				m_CIDFontType2.setOrdering(OrderingType.toString(m_CurrebtOrderingType));
			}
			
			// 異体字、グリフがかぶっている場合の処理
			// 各グリフごとに1つだけ出力対象とする
			HashMap dupCheck = new HashMap();
			// Groups used codes by the index stored in the upper bits. When a later code shares an
			// index, the code first recorded for it in iteration order is queued for removal.
			ArrayList dupList = new ArrayList();
			// HashMap key order is unspecified, so which code is first depends on the map.
			Set set = m_useChars_ui.keySet();
			Iterator it = set.iterator();
			while (it.hasNext()) {
				Long key = (Long) it.next();
				long ret = ((Long) m_useChars_ui.get(key)).longValue();
				long g = ret >> 16;
				
				Object val = dupCheck.get(g);
				if (val != null) {
					// 既出の場合は削除対象
					dupList.add((Long) val);
				} else {
					// 未出の場合は登録
					dupCheck.put(g, key);
				}
			}
			
			// コード割り当て
			// 未使用文字割り当て防止のため、使用するコードのみ抜き出す
			for (int i = 0; i < dupList.size(); i++) {
				m_useChars_ui.remove(dupList.get(i));
			}
			// The array is sized after removal so that it holds only the codes that remain.
			long []char_arr = new long[m_useChars_ui.size()];
			
			// キーを配列に変換
			set = m_useChars_ui.keySet();
			it = set.iterator();
			int i = 0;
			while (it.hasNext()) {
				Long key  = (Long) it.next();
				char_arr[i++] = key.longValue();
			}
			
			// キーをソートする
			java.util.Arrays.sort(char_arr);
			
			// After sorting, glifs[i] is filled from the packed value of char_arr[i], keeping the
			// two arrays parallel for both commits.
			int[] glifs = new int[char_arr.length];
			
			i = 0;
			for (long key : char_arr) {
				long u = ((Long) m_useChars_ui.get(key)).longValue();
				int g = (int)(u >> 16);		// グリフインデックス
				
				// 配列に格納
				glifs[i++] = g;
			}
			
			// m_ToUnicode exists only when setFontData ran with embedding on.
			if (m_Embed) {
				m_ToUnicode.commit(char_arr, glifs);
			}
			// The ordering type passed here was narrowed above for non-embedded fonts.
			m_CIDFontType2.commit(char_arr, glifs, m_CurrebtOrderingType);
		}
	}
	
	// --------------------------------------------------------------------------
	//
	// プロパティ
	//
	// --------------------------------------------------------------------------
	
	/**
	 * フォント名の取得
	 * @return フォント名
	 */
	public String getName() {
		return m_Name;
	}
	
	/**
	 * フォントファイル名
	 * @return フォントファイル名
	 */
	public String getFontName() {
		return m_FontName;
	}
	
	/**
	 * ベースラインの取得
	 * @return ベースライン
	 */
	public int getBaseLine() {
		return m_BaseLine;
	}
	
	/**
	 * デセントの取得
	 * @return デセント
	 */
	public int getDescent() {
		return m_Descent;
	}
	
	/**
	 * フォントファイルの取得
	 * @return フォントファイル
	 */
	public FontReader getFontReader() {
		return m_FontReader;
	}
	
	/**
	 * 標準フォントかを取得
	 * @return 標準フォントならtrue
	 */
	public boolean isStandardFont() {
		return m_StandardFont;
	}
	
	/**
	 * 埋め込みフラグの取得
	 * @return 埋め込みフラグ
	 */
	public boolean isEmbed() {
		return m_Embed;
	}
	
	/**
	 * バックスラッシュの置換を行うかを指定する。
	 * @param isReplace 置換するならtrue
	 */
	public void setReplaceYenSign(boolean isReplace) {
		// デフォルトは「\」を「¥」に置換する
		this.m_IsReplaceYenSign = isReplace;
	}
	
	// --------------------------------------------------------------------------
	//
	// メソッド
	//
	// --------------------------------------------------------------------------
	
	/**
	 * 文字に対するグリフ情報を取得します。
	 * TTFに用意されているグリフインデックスを取得します。
	 * また、文字の幅も合わせて取得できます。
	 * @param code 文字
	 * @param glyphRef グリフインデックスを格納します
	 * @return グリフインデックス
	 */
	public int getGlyphIndex(long code, RefValue glyphRef) {
		// A repeated code is answered from the packed cache; e.g. a stored value 0x51234 returns
		// index 5 and puts 0x1234 into glyphRef.
		Long key = new Long(code);
		glyphRef.value = -1;
		
		long val; int index = -1;
		Long V = (Long) m_useChars_ui.get(key);
		
		if (V == null) {
			// 新しい文字の場合
			if (m_StandardFont && (code < 32 || code > 255)) {
				// 標準フォントは32～255のみ対象とする
			} else {
				// CIDFontType2より、グリフインデックスと幅を取得
				index = m_CIDFontType2.getGlyphIndex(code, glyphRef);
				// Missing glyphs are not cached, so a later call for the same code asks the CID
				// font again.
				if (index != -1) {
					val = ((Integer) glyphRef.value).intValue();
					val |= (((long)index) << 16);
					
					m_useChars_ui.put(key, val);
				}
			}
		} else {
			// 既出の場合
			val = V.longValue();
			index = (int)(val >> 16);
			
			glyphRef.value = (int)(val & 0xffff);
		}
		
		// グリフインデックスを返す
		// グリフ幅は参照型で返す
		return index;
	}
	
	
	/**
	 * 文字列情報をPDFフォーマットに従って取得と同時に
	 * フォント情報のPDFリソースへの登録を行います。
	 * 複数行対応版
	 * 
	 * @param text 文字列
	 * @param resource リソース
	 * @param maxWidth 文字領域の最大幅を保存します。
	 * @return PDFフォーマット
	 */
	public String setUseTextMultiLine(String text, ResourcesObject resource, RefValue maxWidth) {
		// 領域の幅を初期化
		maxWidth.value = 0;
		
		StringBuilder newBuffer = new StringBuilder();
		String line = "";
		// Carriage returns are dropped and lines split on LF; String.split discards trailing empty
		// strings, so "a\n\n" yields a single line.
		for (String lineBuf : text.replace("\r", "").split("\n")) {
			int w = 0;
			RefValue w2 = new RefValue(w);
			
			// Each earlier line is written followed by " 1 TL T*", which sets a leading of 1 and
			// moves to the next line; the last line is appended after the loop without it.
			if (!PdfTools.stringIsNullOrEmpty(line)) {
				// 前の行の文字列追加処理
				newBuffer.append(line + " 1 TL T*\n");
			}
			
			// 状態文字列の取得
			line = setUseText(lineBuf, resource, w2);
			
			// Keeps the widest line, in 1000ths of the font size.
			if (((Integer)maxWidth.value) < ((Integer)w2.value)) {
				maxWidth.value = (Integer)w2.value;
			}
		}
		
		// 最後の行を追加
		newBuffer.append(line);
		
		return newBuffer.toString();
	}
	
	/**
	 * 文字列情報をPDFフォーマットに従って取得と同時に
	 * フォント情報のPDFリソースへの登録を行います。
	 * 
	 * @param text 文字列
	 * @param resource リソース
	 * @param width1000 文字幅を格納します。
	 * @return PDFフォーマット
	 */
	public String setUseText(String text, ResourcesObject resource, RefValue width1000) {
		
		// The replacement happens before any lookup, so glyphs are searched for U+00A5 rather than
		// the backslash.
		if (this.m_IsReplaceYenSign) {
			// デフォルトは「\」を「¥」に置換する
			text = text.replace('\\', '\u00A5');
		}
		
		width1000.value = 0;
		StringBuilder textBuilder = new StringBuilder();
		
		FontObject useFont = null;
		
		ArrayList links = new ArrayList();
		// A working copy, so fonts inserted during this call do not change the cached m_FontLinks
		// array.
		links.addAll(Arrays.asList(getFontLinks(resource.m_ResourceManager)));
		
		// サロゲートペア対応のため文字コードはlongで扱う
		long code = 0;
		
		// code carries a pending high surrogate from the previous iteration; it is reset to 0 only
		// after a character has been processed.
		for (char ch : text.toCharArray()) {
			// コントロールコードは除外「制御文字」
			if (ch < 32) continue;
			
			// Unicodeサロゲートペア対応
			if (code >= 0xd800 && code <= 0xdbff) {
				if (ch >= 0xdc00 && (ch & 0xffff) <= 0xdfff) {
					// Combines the pair into one code point; e.g. D842 DF9F gives 0x10000 + (0x42
					// << 10) + 0x39F = 0x20B9F. A high surrogate with no low one is dropped and
					// the current character is used alone.
					code = 0x10000 + ((code - 0xd800) << 10) + ((ch & 0xffff) - 0xdc00);
				} else {
					// 上位サロゲートの次に下位サロゲートがこない場合は失敗とする
					code = 0;
				}
			}
			if (code == 0) code = ch;
			
			// サロゲートペアの上位コードの場合は次の文字を待つ
			if (code >= 0xd800 && code <= 0xdbff) continue;
			
			// Variation selectors U+E0100 to U+E01EF are shown as U+25A1.
			if (code >= 0xe0100 && code <= 0xe01ef) {
				// 異体字セレクタは四角に置き換える
				code = 0x25a1;
			}
			
			// フォント選択
			// 0:通常、1:代用文字で再検索する、2:代用文字で再検索済み
			int retryState = 0;
			FontObject foundFont;
			RefValue glyphRef;
			int glyph;
			// Lookup order is the font cached for this code, then each link in list order. A retry
			// with '?' follows only when a preset font asked for one.
			while (true) {
				foundFont = (FontObject) m_UseFonts_ui.get(code);
				glyphRef = new RefValue(-1);
				// A font cached for this code can still return -1, and the search then falls
				// through to the links.
				glyph = (foundFont == null) ? -1 : foundFont.getGlyphIndex(code, glyphRef);
				if (glyph != -1) break;
				
				// The first link that yields a glyph and passes the checks below is used; each
				// link is loaded with this font's embed flag.
				for (int i = 0; i < links.size(); i++) {
					FontObject linkFont = (FontObject) links.get(i);
					// フォントファイルを読み込んでおく
					linkFont.loadFontData(this.m_Embed);
					
					glyph = linkFont.getGlyphIndex(code, glyphRef);
					
					// グリフインデックスが取れればループから抜ける
					if (glyph != -1) {
						// 非埋め込みの場合
						if (linkFont.m_Embed == false) {
							// A non-embedded font must be addressed through a CMap, so the code
							// pages of the font decide which ordering can encode the character.
							int orderType = 0;
							boolean related = false;
							boolean multiByteCodePage = false;
							int codePageCount = linkFont.m_FontReader.getCodePage().length;
							
							// コードページごとに文字コード方式を特定する
							for (int cpIndex = 0; cpIndex < codePageCount; cpIndex++) {
								// Only BMP codes are tested; a character counts as representable
								// when encoding and decoding through the code page's charset
								// returns it unchanged.
								if (!related && code < 0x10000) {
									String charstr = String.valueOf((char) code);
									byte[] bytes = String.valueOf((char) code).getBytes(linkFont.m_FontReader.m_Charsets[cpIndex]);
									if (charstr.equals(new String(bytes, linkFont.m_FontReader.m_Charsets[cpIndex]))) {
										// コードページで表現できる文字
										if (linkFont.m_FontReader.m_CodePages[cpIndex] == 932) {
											orderType = 0x1000;
										} else if (linkFont.m_FontReader.m_CodePages[cpIndex] == 936) {
											orderType = 0x8000;
										} else if (linkFont.m_FontReader.m_CodePages[cpIndex] == 949) {
											orderType = 0x4000;
										} else if (linkFont.m_FontReader.m_CodePages[cpIndex] == 950) {
											orderType = 0x2000;
										}
										
										// Orderingで文字コードを取得できない場合は採用しない
										if (orderType != 0 && AdobeCmap.getCode(ch, orderType) == 0) {
											// getGlyphIndex already recorded the character in the
											// link's map, so the entry is removed before moving on
											// to the next code page.
											orderType = 0;
											linkFont.m_useChars_ui.remove(Long.valueOf(ch));
											continue;
										}
										related = true;
									} else if (code >= 0x4e00 && code <= 0x9fef || code >= 0x3400 && code <= 0x4dbf) {
										// CJK統合漢字の場合
										if (linkFont.m_FontReader.m_CodePages[cpIndex] == 932) {
											// CJK unified ideographs are matched to a CJK code
											// page even when the charset round trip fails.
											orderType = 0x1000;
										} else if (linkFont.m_FontReader.m_CodePages[cpIndex] == 936) {
											orderType = 0x8000;
										} else if (linkFont.m_FontReader.m_CodePages[cpIndex] == 949) {
											orderType = 0x4000;
										} else if (linkFont.m_FontReader.m_CodePages[cpIndex] == 950) {
											orderType = 0x2000;
										}
										
										if (orderType != 0) {
											if (AdobeCmap.getCode(ch, orderType) == 0) {
												// 正しい文字コードを取得できない場合は採用しない
												orderType = 0;
												linkFont.m_useChars_ui.remove(Long.valueOf(ch));
												continue;
											}
											// 確認も通ったので採用
											related = true;
										}
									}
								}
								
								// Set for any of the four CJK code pages, whether or not the
								// character was matched to one.
								if (linkFont.m_FontReader.m_CodePages[cpIndex] == 932
										|| linkFont.m_FontReader.m_CodePages[cpIndex] == 936
										|| linkFont.m_FontReader.m_CodePages[cpIndex] == 949
										|| linkFont.m_FontReader.m_CodePages[cpIndex] == 950) {
									// 多バイトのコードページを持つ
									multiByteCodePage = true;
								}
							}
							
							// With no ordering found, a preset font asks for a '?' retry, and the
							// remaining links are still tried first; otherwise an embedded copy of
							// the same font is tried.
							if (!related) {
								// 文字コード方式が特定できない場合
								if (linkFont.m_FontReader.isPresetFont()) {
									// プリセットフォントの場合は代用文字で再検索する
									retryState = 1;
									if (i + 1 == links.size()) {
										break;
									}
									continue;
								}
								
								// 同名の埋め込みフォントがリンクにあるか
								int fontcount = 0;
								
								// Scans all links for an embedded font with the same name; if one
								// exists, the loop moves on and reaches it in its own turn.
								while (fontcount < links.size()) {
									if (PdfTools.stringEquals(((FontObject)links.get(fontcount)).getFontName(), linkFont.getFontName())) {
										if (((FontObject)links.get(fontcount)).isEmbed()) {
											break;
										}
									}
									fontcount += 1;
								}
								
								if (fontcount >= links.size()) {
									// 同名の埋め込みフォントを作成し、次の位置に追加する
									FontObject embedFont = resource.m_ResourceManager.getFontObject(linkFont.getFontName(), true, FontObject.this);
									// The embedded copy goes right after the current link so that
									// it keeps the same priority.
									links.add(i + 1, embedFont);
									
									// フォントデータが読み込まれないため読み込み
									embedFont.loadFontData(true);
									
									// フォントデータを設定しないとグリフが見つからないため設定しておく
									embedFont.setFontData();
									
									glyph = embedFont.getGlyphIndex(code, glyphRef);
									if (glyph != -1) {
										m_UseFonts_ui.put(code, embedFont);
										foundFont = embedFont;
										break;
									}
								}
								// Reached whether or not the embedded copy has a glyph.
								continue;
							}
							
							// Neither the font nor its code pages fixed an ordering, so it is
							// derived from the character. CJK bits are cleared when the font has
							// no CJK code page, and a result of 0 rejects this font for the
							// character.
							if (linkFont.m_CurrebtOrderingType == 0 && orderType == 0) {
								// 文字コードからOrderingTypeを求める
								orderType = AdobeCmap.checkOrderingType(code, true);
								if (!multiByteCodePage) {
									orderType &= ~0xf000;
								}
								if (orderType == 0) {
									linkFont.m_useChars_ui.remove(Long.valueOf(code));
									continue;
								}
							}
							
							// Runs only for the first character accepted by this font; the flags
							// it stores then fix the font's encoding for later characters and for
							// commit.
							if (linkFont.m_CurrebtOrderingType == 0) {
								// フォントのコードページからOrderingType指定を行う
								int flgs = 0;
								for(int cnt : linkFont.m_FontReader.getCodePage()) {
									if (cnt == 932) {
										flgs |= 0x1000;
									} else if (cnt == 936) {
										flgs |= 0x8000;
									} else if (cnt == 949) {
										flgs |= 0x4000;
									} else if (cnt == 950) {
										flgs |= 0x2000;
									}
								}
								
								// Non-CJK bits of the ordering type are merged with the code-page
								// bits.
								flgs |= (orderType & ~0xf000);
								
								// The 0x100 bit rejects the font and undoes the character's
								// registration.
								if ((flgs & 0x100) != 0) {
									// このフォントは利用しない
									linkFont.m_useChars_ui.remove(Long.valueOf(code));
									continue;
								}
								
								// 0x800 without a CJK code page turns the font into a simple
								// TrueType font with flags of exactly 0x800.
								if ((flgs & 0x800) != 0 && !multiByteCodePage) {
									// 標準フォントとして扱う
									linkFont.m_StandardFont = true;
									flgs = 0x800;
								}
								
								linkFont.m_CurrebtOrderingType = flgs;
							}
							
							// フォント情報を設定する
							linkFont.setFontData();
							// Cached so that the next occurrence of this code goes straight to
							// this font.
							m_UseFonts_ui.put(Long.valueOf(code), linkFont);
							foundFont = linkFont;
						} else {
							// フォント情報を設定する
							linkFont.setFontData();
							m_UseFonts_ui.put(Long.valueOf(code), linkFont);
							foundFont = linkFont;
						}
						
						// Success cancels any retry requested by an earlier link.
						retryState = 0;
						break;
					}
				}
				
				// Only state 1 leads to another pass, with '?' as both the output character and
				// the lookup code.
				if (retryState != 1) break;
				
				// 代用文字で再検索する
				retryState = 2;
				ch = '?';
				code = 0x003f;
			}
			
			// どのフォントにもない場合は、Orderingに対応するフォントを追加する
			if (glyph == -1) {
				// As a last resort, a font named for the character's ordering type is added,
				// embedded, at the end of the links, unless an embedded font of that name is
				// already listed.
				int orderingType = AdobeCmap.checkOrderingType(code, false);
				String fontname = AdobeCmap.getFontName(orderingType);
				if (fontname != null) {
					int fontcount = 0;
					
					while (fontcount < links.size()) {
						if (PdfTools.stringEquals(((FontObject)links.get(fontcount)).getFontName(), fontname)) {
							if (((FontObject)links.get(fontcount)).isEmbed()) {
								break;
							}
						}
						fontcount++;
					}
					
					if (fontcount >= links.size()) {
						// 埋め込みフォントとして作成し、リンクの末尾に追加する
						FontObject addFont = resource.m_ResourceManager.getFontObject(fontname, true, FontObject.this);
						// The ordering type is set before loading, so the new font starts with the
						// encoding that matches the character.
						addFont.m_CurrebtOrderingType = orderingType;
						links.add(addFont);
						
						// フォントデータが読み込まれないため読み込み
						addFont.loadFontData(true);
						
						// フォントデータを設定しないとグリフが見つからないため設定しておく
						addFont.setFontData();
						
						glyph = addFont.getGlyphIndex(code, glyphRef);
						if (glyph != -1) {
							m_UseFonts_ui.put(Long.valueOf(code), addFont);
							foundFont = addFont;
						}
					}
				}
			}
			
			// A character no font can show is left out of the output and adds no width.
			if (glyph != -1) {
				// 初めて使用するフォントか、
				// 違うフォントならフォントリソースに登録
				if (useFont != foundFont) {
					// フォントリソースに登録
					resource.useFontObject(foundFont);
					
					// 文字列として埋め込み
					if (useFont != null) {
						// Each change of font closes the current run: standard fonts use literal
						// strings "(...)" and others hex strings "<...>"; e.g. switching to F2
						// appends ">Tj /F2 1 Tf <".
						textBuilder.append((useFont.isStandardFont() ? ")" : ">") + "Tj ");
					}
					
					textBuilder.append("/" + foundFont.getName() + " 1 Tf " + (foundFont.isStandardFont() ? "(" : "<"));
					useFont = foundFont;
				}
				
				// The width comes from the font's own glyph index in glyphRef, not from the
				// returned CID; a missing width falls back to the widest advance.
				int x = foundFont.m_FontReader.gethmtx().getWidth((Integer) glyphRef.value);
				if (x < 0) {
					x = foundFont.m_FontReader.gethhea().advanceWidthMax_us;
				}
	
				// e.g. 1229 units with upem 2048 adds 600 to the running total.
				int w = x * 1000 / foundFont.m_FontReader.gethead().unitsPerEm_us;
				width1000.value = (Integer)width1000.value + w;
				
				if (foundFont.isStandardFont() == true) {
					// 標準フォントの場合
					if (ch == '\\' || ch == '(' || ch == ')') {
						// Backslash and parentheses must be escaped inside a PDF literal string.
						textBuilder.append('\\');
					}
					
					textBuilder.append(ch);
				} else {
					// Embedded fonts use Identity-H, so the returned index is written as four hex
					// digits; e.g. 37 becomes "0025".
					if (foundFont.m_Embed) {
						// 埋め込みフォントの場合はグリフをそのまま使用
						textBuilder.append(String.format("%04X", glyph));
					} else {
						// 直接指定でもサロゲートペアの対応を行う
						if (code >= 0x10000) {
							// 上位サロゲートを生成する
							long a = code - ((ch & 0xffff) - 0xdc00 + 0x10000);
							// Rebuilds the high surrogate from the combined code and the low
							// surrogate still in ch; e.g. 0x20B9F with DF9F gives a = 0x10800, and
							// 0x10800 / 0x400 + 0xD800 = 0xD842.
							int b = (int) ((a / 0x400) + 0xd800);
							textBuilder.append(String.format("%04X", b));
						}
						
						// コード文字列をそのまま利用する
						textBuilder.append(String.format("%04X", (int) ch));
					}
				}
			}
			
			// 次の文字のために文字コードを初期化
			code = 0;
		}

		// Text is appended only after useFont has been set, so useFont is non-null here.
		if (textBuilder.length() > 0) {
			textBuilder.append((useFont.isStandardFont() ? ")" : ">") + "Tj ");
		}
		
		return textBuilder.toString();
	}
	
	/**
	 * フォントリンクの取得
	 * @param manager リソースマネージャ
	 * @return リンクフォント
	 */
	private FontObject[] getFontLinks(ResourceManager manager) {
		// Style suffixes are removed for the lookup and added back to each link; e.g. "Foo,Bold"
		// looks up "Foo" and requests each linked name with ",Bold".
		if (m_FontLinks == null) {
			ArrayList fonts = new ArrayList();
			
			// 太字、斜体を元フォントから取得する
			String type = "";
			
			String name = m_FontName;
			if (name.endsWith(",BoldItalic")) {
				type = ",BoldItalic";
			} else if (name.endsWith(",Italic")) {
				type = ",Italic";
			} else if (name.endsWith(",Bold")) {
				type = ",Bold";
			}
			if (PdfTools.stringIsNullOrEmpty(type) == false) {
				// String.replace removes every occurrence of the suffix, not only the one at the
				// end.
				name = name.replace(type, "");
			}
			
			for (String n : loadLinkedFontNames(name, m_fontFiles)) {
				fonts.add(manager.getFontObject(n + type, this.m_Embed));
			}
				
			// SystemDefault:LINKフォントがあるか
			if (FontReader.getFilename("SystemDefault:LINK", m_fontFiles) != null) {
				// Both LINK fonts are inserted at position 1, after the first link; the
				// font-specific one is added last, so it ends up ahead of SystemDefault:LINK.
				fonts.add(1, manager.getFontObject("SystemDefault:LINK", true));
			}

			// フォント固有のリンクフォントがあるか
			if (FontReader.getFilename(m_FontName + ":LINK", m_fontFiles) != null) {
				fonts.add(1, manager.getFontObject(m_FontName + ":LINK", true, FontObject.this));
			}
			
			m_FontLinks = (FontObject[]) fonts.toArray(new FontObject[fonts.size()]);
		}
		
		return m_FontLinks;
	}
	
	/**
	 * リンクフォント名の取得
	 * @param fontname フォント名
	 * @param fontFiles フォントファイルリスト
	 * @return リンクフォント名
	 */
	private static String[] loadLinkedFontNames(String fontname, HashMap fontFiles) {
		// The cache is built once for all instances while holding the lock, and lookups go through
		// the same lock.
		synchronized (lock) {
			if (fontLinkCache == null) {
				fontLinkCache = new HashMap();

				Properties p = new Properties();
				try {
					p.loadFromXML(new ByteArrayInputStream(PdfTools.getRecourceBinary(FontObject.class,"resources/fontlink.xml")));
					
					// フォントファイル名の解決結果
					HashMap resolveNames = new HashMap();
					
					// Each property key is a font name, and its value holds one link entry per
					// line.
					for(Object key : p.stringPropertyNames()) {
						String[] fontnames_script = null;
						try {
							// リソースの読み込み
							String names = p.getProperty(key.toString());
							
							// 改行コードで区切る
							fontnames_script = names.split("\n");
						} catch (Exception ex) {
						}
						
						if (fontnames_script == null) {
							continue;
						}
						
						// Every chain begins with a fixed fallback font name; the key's own name
						// is inserted before it further down.
						ArrayList fontnames = new ArrayList();
						// フォントリンクの初期値を設定
						fontnames.add("Microsoft Sans Serif");
						
						// フォントファイルの取得
						for(String script : fontnames_script) {
							if (PdfTools.stringIsNullOrEmpty(script)) {
								continue;
							}
							
							String[] array = script.split(",");
							// Entries with two or four comma fields give a font name in the second
							// field; other entries give a .ttf file in the first field.
							if (array.length == 2 || array.length == 4) {
								try {
									// 名前解決
									String name = new ViewFont(array[1], 0, 10.0F).getFontName();
									fontnames.add(name);
								} catch (Exception ex) {
								}
							} else {
								String filename = array[0];
								if (filename.toLowerCase().indexOf(".ttf") != -1) {
									// フォントファイル名からフォント名を解決する
									String font = (String) resolveNames.get(array[0]);
									
									if (font == null) {
										boolean flg = false;
										try {
											// フォント存在確認
											for(String dir : PdfTools.getFontDirectories()) {
												// ファイルの存在確認
												if ((String) fontFiles.get(filename.toLowerCase()) == null
														&& filename.toLowerCase().indexOf(":link") == -1) {
													// The file is read only when it exists in one of the
													// font directories, is not listed in fontFiles and
													// its name has no ":link"; otherwise the entry is
													// skipped.
													if (new File(dir + filename).exists()) {
														flg = true;
														break;
													}
												}
											}
											
											if (flg) {
												// フォントファイルからフォント名を取得する
												FontReader reader = new FontReader(array[0], null, fontFiles);
												reader.load(false);
												
												font = new ViewFont(reader.getFullName(), 0, 10.0F).getFontName();
												reader.dispose();
												
												// Memoized so that a file shared by several keys is
												// opened once.
												resolveNames.put(array[0], font);
											} else {
												continue;
											}
										} catch(Exception ex) {
										}
									}
									
									// フォント名を追加
									fontnames.add(font);
								}
							}
						}
						
						try {
							ViewFont font = new ViewFont((String)key, 0, 10.0F);
							// Only keys naming an available font are stored, and the first key
							// that resolves to a given font name wins.
							if (font.getAvailable() > 0) {
								fontnames.add(0, font.getFontName());
								if (!fontLinkCache.containsKey(font.getFontName())) {
									String []names = addExtendedFontNames((String[])fontnames.toArray(new String[fontnames.size()]));
									fontLinkCache.put(font.getFontName(), names);
								}
							}
						} catch(Exception ex) {
						}
					}
				} catch (InvalidPropertiesFormatException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if (fontLinkCache.get(fontname) != null) {
				// A copy is returned so callers cannot change the cached array.
				return (String[]) ((String[]) fontLinkCache.get(fontname)).clone();
			} else {
				// 初期値を設定する
				String[] fontnames;
				
				// Unknown names get themselves followed by the chain cached for "MS UI Gothic", or
				// only themselves when that entry is absent.
				if (fontLinkCache.containsKey("MS UI Gothic")) {
					int len = ((String[]) fontLinkCache.get("MS UI Gothic")).length;
					
					fontnames = new String[len + 1];
					if (len > 0)
					System.arraycopy(fontLinkCache.get("MS UI Gothic"), 0,
							fontnames, 1, len);
				} else {
					fontnames = new String[1];
				}
				
				fontnames[0] = fontname;
				try {
					// If extending fails, the array without extensions is returned.
					return addExtendedFontNames(fontnames);
				} catch (Exception e) {
				}
				
				return fontnames;
			}
		}
	}
	
	/**
	 * 重複を除き、利用可能な-ExtA、-ExtBフォントを加えます。
	 * @param names 入力
	 * @return ExtA、ExtBフォント付き
	 */
	private static String[] addExtendedFontNames(String[] names) {
		// Works on a copy so the caller's array is left untouched.
		names = ((String[])names.clone());
		
		// 重複を抑止する
		HashSet set = new HashSet();
		ArrayList list = new ArrayList();
		for (String font : names) {
			// The first pass removes duplicates and keeps the first occurrence order.
			if (set.contains(font)) continue;
			
			set.add(font);
			list.add(font);
		}
		names = (String[]) list.toArray(new String[list.size()]);
		list.clear();
		
		for (String item : names) {
			String font;
			list.add(item);
			// Names that already end in -ExtA or -ExtB, and the fixed fallback font, get no
			// extensions.
			if (item.endsWith("-ExtA") || item.endsWith("-ExtB") || PdfTools.stringEquals(item, "Microsoft Sans Serif")) {
				continue;
			} else {
				// 利用可能なExtA、ExtBを加える
				font = item + "-ExtA";
				// e.g. ["X", "Y", "X"] with only X-ExtB available gives ["X", "X-ExtB", "Y"].
				if (!set.contains(font)) {
					if ((new ViewFont(font, 0, 10.0F)).isAvailable()) {
						set.add(font);
						list.add(font);
					}
				}
				font = item + "-ExtB";
				if (!set.contains(font)) {
					if ((new ViewFont(font, 0, 10.0F)).isAvailable()) {
						set.add(font);
						list.add(font);
					}
				}
			}
		}
		
		return (String[]) list.toArray(new String[list.size()]);
	}
}
