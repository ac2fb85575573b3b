/*
 * Represents one file of a ZIP archive: its names, compression method, raw header and data bytes,
 * and the XlsxXml stream state parsed from it. dispose releases the temporary file, closes the
 * reader and writer, and releases the search stream only in file mode.
 */
package jp.co.renralin.excelcreator.xlsx.xml;

import javax.xml.stream.XMLStreamException;

import jp.co.renralin.excelcreator.enums.StreamMode;
import jp.co.renralin.excelcreator.shared.TemporaryFile;

//ZIPアーカイブ内のＸＭＬを管理するエントリ
public class XmlsEntry {

	public String fullName;    //フルパス
    public String	fileName;	//ＺＩＰ格納ファイル名（ファイル名のみ　ＺＩＰ内での名称）
    public int		method;		//格納圧縮方式
    public byte[] fileInfo;
    public byte[] fileData;
    public int	fileDataSize;	//ファイルデータのサイズ
	public String temporaryPath;
	/**
	 * Created together with the entry, so xlsxXml is non-null unless it is reassigned.
	 */
	public XlsxXml xlsxXml = new XlsxXml();	//エントリと紐づくＸＭＬデータ
    public TemporaryFile	searchStream;	//ファイルモード時の中間データストリーム
    public StreamMode streamMode;	//データの保持方式

	public XmlsEntry(){
		method 	 = 8;
		fileInfo = null;
		fileData = null;
		fileDataSize= 0;
		searchStream = null;
		// New entries keep their data in memory; dispose releases searchStream only when the mode
		// is File.
		streamMode = StreamMode.Memory;		//メモリ
	}

    public void dispose() {
    	if (this.xlsxXml != null) {
    		if (this.xlsxXml.temporaryFile != null) this.xlsxXml.temporaryFile.dispose();
        	if (this.xlsxXml.reader != null) {
        		// A close failure is printed, and the remaining resources are still released.
        		try {
    				this.xlsxXml.reader.close();
    			} catch (XMLStreamException e) {
    				e.printStackTrace();
    			}
        	}
        	if (this.xlsxXml.writer != null) {
        		try {
    				this.xlsxXml.writer.close();
    			} catch (XMLStreamException e) {
    				e.printStackTrace();
    			}        		
        	}
    	}
    	if (this.xlsxXml != null && this.xlsxXml.temporaryFile != null) this.xlsxXml.temporaryFile.dispose();
    	if (this.streamMode == StreamMode.File && this.searchStream != null) this.searchStream.dispose();
    }
}
