package jp.co.renralin.excelcreator.pdf.shared;

import java.nio.charset.StandardCharsets;

/**
 * US-ASCII, where unmappable characters are encoded as '?'.
 */
public class PdfEncoding$ASCII extends PdfEncoding$EncodingBase {
    public PdfEncoding$ASCII() {
        charset = StandardCharsets.US_ASCII;
    }
}
