/*
 * Holds the StAX reader, writer, temporary file, root namespace URI and strict flag tied to one
 * archive entry. attach places a fresh reader on the root element, and copyTo passes the
 * non-stream settings to another instance.
 */
package jp.co.renralin.excelcreator.xlsx.xml;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import jp.co.renralin.excelcreator.shared.TemporaryFile;

//エントリと紐づくＸＭＬ格納データ
public class XlsxXml {

    public TemporaryFile temporaryFile = null;
    public XMLStreamReader reader = null;
    public XMLStreamWriter writer = null;
    public String namespaceURI;
	public boolean isStrict = false;

	//最初の開始タグまで読み進める
	public void attach()
	{
		if (this.reader == null) return;
		try {
			//開始位置へ移動
			int event;
			// next() is called first, so a reader already on a start element moves past it; call
			// this on a reader that has not yet reached the root.
			event = this.reader.next();
			//開始タグまで読み進める
			while (true) {
				if(event  == XMLStreamConstants.START_ELEMENT) break;
				switch (event) {
        		//開始タグ？終了
        		case XMLStreamConstants.START_ELEMENT:
        			return;

        		//その他？まだ読み込む
        		default:
        			event = this.reader.next();
        			break;
        		}
			}
		} catch (XMLStreamException e) {
			// A stream error leaves the reader wherever it stopped, with nothing reported.
			return;
		}
	}
	
	//このインスタンスの内容を他のインスタンスへコピー
    public void copyTo(XlsxXml dest) {
    	// Only the temporary file reference, namespace and strict flag are copied, so both
    	// instances then refer to the same TemporaryFile object. The destination keeps its own
    	// reader and writer.
    	dest.temporaryFile = this.temporaryFile;
    	dest.namespaceURI = this.namespaceURI;
    	dest.isStrict = isStrict;
    }
}
