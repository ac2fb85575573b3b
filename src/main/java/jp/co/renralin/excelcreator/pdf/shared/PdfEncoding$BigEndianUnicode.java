package jp.co.renralin.excelcreator.pdf.shared;

import java.nio.charset.StandardCharsets;

/**
 * UTF-16 big-endian, written with no byte order mark.
 */
public class PdfEncoding$BigEndianUnicode extends PdfEncoding$EncodingBase {
    public PdfEncoding$BigEndianUnicode() {
        charset = StandardCharsets.UTF_16BE;
    }
}
