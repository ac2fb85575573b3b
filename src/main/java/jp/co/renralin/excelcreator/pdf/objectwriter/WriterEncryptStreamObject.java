/*
 * Writes a stream object as a header, its dictionary, an optional stream body and a trailer. When
 * the filter type is Flate, the bytes are deflated, and the compressed form replaces the raw one
 * only if it is smaller. /Length and /Filter are kept in step with the bytes actually written. A
 * stream whose buffer is gone is written as its dictionary alone.
 */
package jp.co.renralin.excelcreator.pdf.objectwriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import jp.co.renralin.excelcreator.pdf.objects.EncryptObject;
import jp.co.renralin.excelcreator.pdf.objects.PdfObject;
import jp.co.renralin.excelcreator.pdf.objects.StreamObject;
import jp.co.renralin.excelcreator.pdf.shared.PdfEncoding;

public class WriterEncryptStreamObject extends WriterStreamObject implements IWriter {

    public WriterEncryptStreamObject(PdfObject obj) {
        super(obj);
    }

    public void write(OutputStream stream, EncryptObject encrypt) {

        try {
            byte[] buf;

            // Object Number
            buf = PdfEncoding.ascii.getBytes(m_Number + " 0 obj\r\n");
            stream.write(buf, 0, buf.length);

            // Stays null when getStream returns null after dispose, and then /Length is not
            // updated and the stream and endstream sections are skipped.
            byte[] writeBuffer = null;
            int length = 0;

            // ストリームをコピーする
            if ((writeBuffer = getStream()) != null) {
                length = getStreamLength();

                // The raw length is set first so it stays in place when compression is skipped or
                // does not help.
                getDictionary().put("Length", length);

                // Raw and DCTDecode streams skip this block and leave /Filter as the dictionary
                // already has it.
                if (m_FilterType == StreamObject.enum_FilterType.Flate) {
                    // 圧縮

                    // Deflater作成
                    Deflater def = new Deflater();
                    def.setLevel(Deflater.DEFAULT_COMPRESSION);

                    // ストリーム作成
                    ByteArrayOutputStream memoryStream = new ByteArrayOutputStream();
                    DeflaterOutputStream out = new DeflaterOutputStream(memoryStream, def);

                    // 圧縮ストリーム＞書き込みストリーム
                    ByteArrayInputStream in = new ByteArrayInputStream(writeBuffer);
                    // The input is copied into the deflater in 4096-byte chunks.
                    byte[] wBuf = new byte[4096];
                    int rEnd;

                    // 読み込みと書き込み
                    while ((rEnd = in.read(wBuf)) != -1) {
                        out.write(wBuf, 0, rEnd);
                    }
                    // finish flushes the deflater so the memory stream holds all of the compressed
                    // data before its size is compared.
                    out.finish();

                    // サイズが小さい場合は書き込むストリームを取り替える
                    if (memoryStream.size() < length) {
                        // For example, 10000 raw bytes that deflate to 3000 give /Length 3000 and
                        // /FlateDecode, while 100 bytes that deflate to 112 keep the raw data and
                        // drop /Filter.
                        getDictionary().put("Length", memoryStream.size());
                        getDictionary().put("Filter", "/FlateDecode");

                        // サイズ
                        length = memoryStream.size();
                        // データ
                        writeBuffer = memoryStream.toByteArray();
                    } else {
                        getDictionary().remove("Filter");
                    }

                    // 閉じる
                    out.close();
                    memoryStream.close();
                }

            }

            // ディクショナリ
            StringBuilder sb = new StringBuilder();

            // The dictionary is built after the Length and Filter changes so that it matches the
            // body written after it.
            WriterPDFObject.buildByObject(sb, m_Dictionary);
            buf = PdfEncoding.ascii.getBytes(sb.toString());

            stream.write(buf, 0, buf.length);

            if (writeBuffer != null) {
                // 開始タグ
                buf = PdfEncoding.ascii.getBytes("\r\nstream\r\n");
                stream.write(buf, 0, buf.length);

                // ストリーム本体
                stream.write(writeBuffer, 0, length);

                // 終了タグ
                buf = PdfEncoding.ascii.getBytes("\r\nendstream");
                stream.write(buf, 0, buf.length);
            }

            // 終わり
            buf = PdfEncoding.ascii.getBytes("\r\nendobj\r\n");
            stream.write(buf, 0, buf.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
