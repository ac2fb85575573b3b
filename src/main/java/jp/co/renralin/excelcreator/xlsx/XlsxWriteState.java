/*
 * Carries the state of one workbook write as public fields with no behavior of their own: file
 * path and password, the zip container with book and sheet data, open mode, output stream, scale,
 * row and column indexes, and written and closed flags.
 */
package jp.co.renralin.excelcreator.xlsx;

import java.io.OutputStream;

import jp.co.renralin.excelcreator.xlsx.enums.OpenMode;

/**
 * Excel書き込み時の状態を保持するクラスです。
 *
 */

class XlsxWriteState {

    public int count;

    /** ファイルにアクセスするためのパスを設定します。 */
    public String filePath;

    /** ブックを開くときのパスワードを設定します。 */
    public String password;

    /** 中間処理用クラスです。 */
    public XlsxZip zip = null;

    /** ブック全体の管理クラスです。 */
    public XlsxBookData bookData = null;

    /** シート単位の管理に必要な情報を保持するクラスです。 */
    public XlsxSheetData sheetData = null;

    /** データのロード・セーブが終了しているかを示します。 */
    public boolean isWritten;

    public boolean isClosed;

    public OpenMode openMode;

    /** 出力ストリームです。 */
    public OutputStream outputStream;

    public double scale;
    
    public int rowIndex;

    public int columnIndex;

};
