/*
 * Writes a copied PdfObject whose value is a byte array of RGB triples as an indexed colour-space
 * array, with the palette as an inline string. Without encryption the bytes are escaped for a
 * literal string. With encryption they are encrypted under this object's number and written
 * unescaped.
 */
package jp.co.renralin.excelcreator.pdf.objectwriter;

import java.io.IOException;
import java.io.OutputStream;

import jp.co.renralin.excelcreator.pdf.objects.BinaryStreamObject;
import jp.co.renralin.excelcreator.pdf.objects.PdfObject;
import jp.co.renralin.excelcreator.pdf.shared.PdfEncoding;

public class WriterBinaryStreamObject extends BinaryStreamObject implements IWriter {

    public WriterBinaryStreamObject(PdfObject obj) {
        super();
        obj.cloneTo(this);
    }

    public void write(OutputStream stream) {
        try {
            // Object Number
            byte[] buf = PdfEncoding.ascii.getBytes(m_Number + " 0 obj\r\n");
            stream.write(buf, 0, buf.length);

            // ストリームのデータ
            String objectStrings = "[/Indexed /DeviceRGB " + (((byte[]) m_Value).length / 3 - 1) + " (";

            // The highest palette index is the number of triples minus one: 768 bytes give 256
            // colours and hival 255.
            buf = PdfEncoding.ascii.getBytes(objectStrings);
            stream.write(buf, 0, buf.length);

            byte[] writeBuffer = (byte[]) m_Value;

            // On the encrypted path the object number is passed to the encryptor before the bytes
            // are encrypted, and the result is written without string escaping.
            if (m_Encrypt == null || m_Encrypt.isEncrypt() == false) {
                // エンクリプトを行わないとき

                for (int i = 0; i < writeBuffer.length; i++) {
                    // Stringの場合はエスケープ処理をする
                    // A bare CR would be read as a line end (LF), so it is written as \r.
                    if (writeBuffer[i] == '(' || writeBuffer[i] == ')' || writeBuffer[i] == '\\' || writeBuffer[i] == '\r') {
                        stream.write('\\');
                    }
                    // Pairs with the escape above, so a CR byte becomes a backslash followed by
                    // the letter r, and every other byte is written unchanged.
                    stream.write(writeBuffer[i] == '\r' ? 'r' : writeBuffer[i]);
                }

            } else {
                // エンクリプトを実行する

                // エンクリプトの情報を設定する
                m_Encrypt.setObjectID(m_Number);

                // エンクリプト
                writeBuffer = m_Encrypt.encrypt(writeBuffer, false, false);

                // 出力
                stream.write(writeBuffer, 0, writeBuffer.length);
            }

            // 終わりタグを付けて完了
            objectStrings = ")]\r\nendobj\r\n";
            buf = PdfEncoding.ascii.getBytes(objectStrings);
            stream.write(buf, 0, buf.length);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
