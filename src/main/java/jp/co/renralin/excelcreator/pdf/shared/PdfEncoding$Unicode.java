package jp.co.renralin.excelcreator.pdf.shared;

import java.nio.charset.StandardCharsets;

/**
 * UTF-16 little-endian without a byte order mark; each BMP character takes two bytes.
 */
public class PdfEncoding$Unicode extends PdfEncoding$EncodingBase {
    public PdfEncoding$Unicode() {
        charset = StandardCharsets.UTF_16LE;
    }
}
