package jp.co.renralin.excelcreator.pdf.shared;

import java.nio.charset.StandardCharsets;

/**
 * UTF-8 without a byte order mark; non-ASCII characters take two to four bytes.
 */
public class PdfEncoding$UTF8 extends PdfEncoding$EncodingBase {
    public PdfEncoding$UTF8() {
        charset = StandardCharsets.UTF_8;
    }
}
