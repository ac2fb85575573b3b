package jp.co.renralin.excelcreator.pdf.shared;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Uses US-ASCII until a subclass constructor sets charset.
 */
public class PdfEncoding$EncodingBase {
    protected Charset charset = StandardCharsets.US_ASCII;

    public byte[] getBytes( String s ) {
        return s.getBytes( charset );
    }

    public String getString( byte[] b ) {
        return new String( b, charset );
    }

    public String getString( byte[] b, int index, int count ) {
        // A count of 0 returns empty without reading b. Otherwise count bytes from index are
        // copied, and arraycopy throws if the range is out of bounds.
        if( count == 0 ) {
            return "";
        }
        byte[] ba = new byte[ count ];
        System.arraycopy( b, index, ba, 0, count );
        return new String( ba, charset );
    }
}
