/*
 * Writes an embedded font file. At write time the font bytes are regenerated from the font reader,
 * limited to the used characters and glyphs. /Length1 is set to that size, and a stream writer
 * then outputs the object.
 */
package jp.co.renralin.excelcreator.pdf.objectwriter;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import jp.co.renralin.excelcreator.pdf.font.FontWriter;
import jp.co.renralin.excelcreator.pdf.objects.FontFileObject;
import jp.co.renralin.excelcreator.pdf.objects.PdfObject;

public class WriterFontFileObject extends FontFileObject implements IWriter {
	public WriterFontFileObject(PdfObject obj)
	{
		super();
        //PdfObjectからのコピー
        obj.cloneTo(this);
	}

	public void write(OutputStream writer)
	{
		//フォントをTTFのバイナリから抜き出したバイナリに変換する。
		m_MemoryStream = new ByteArrayOutputStream();
		FontWriter fontWriter = new FontWriter(m_FontReader);
		fontWriter.setUsedChar(
			this.m_useChars_ui, 
			this.m_glyphIdxs, 
			this.m_DontOptimize);
		fontWriter.write(m_MemoryStream);
		// /Length1 holds the size of the generated font bytes, and it is set before the stream
		// writer is created so the written dictionary includes it.
		getDictionary().put("Length1", m_MemoryStream.size());
		
		WriterStreamObject stream = new WriterStreamObject(this);
		
		//ストリームの書き込み
	    stream.write(writer);
	}

}
