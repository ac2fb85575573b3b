package jp.co.renralin.excelcreator.pdf.shared;

/**
 * Shared encoder instances, each bound to one fixed charset.
 */
public class PdfEncoding {
    public final static PdfEncoding$ASCII ascii = new PdfEncoding$ASCII();
    public final static PdfEncoding$UTF8 utf8 = new PdfEncoding$UTF8();
    public final static PdfEncoding$BigEndianUnicode bigEndianUnicode = new PdfEncoding$BigEndianUnicode();
    public final static PdfEncoding$Unicode unicode = new PdfEncoding$Unicode();
}
