/*
 * Provides shared encoder instances that convert strings to bytes and back with a fixed charset:
 * US-ASCII, UTF-8, UTF-16BE or UTF-16LE. Each subclass only sets the charset that the EncodingBase
 * methods use. The PDF writers use ascii for object syntax such as headers and keywords.
 */
package jp.co.renralin.excelcreator.pdf.shared;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class PdfEncoding {
    public final static ASCII ascii = new ASCII();
    public final static UTF8 utf8 = new UTF8();
    public final static BigEndianUnicode bigEndianUnicode = new BigEndianUnicode();
    public final static Unicode unicode = new Unicode();

    public static class EncodingBase {
        /**
         * US-ASCII is the default. String.getBytes replaces any character this charset cannot
         * encode with '?'.
         */
        protected Charset charset = StandardCharsets.US_ASCII;

        public byte[] getBytes( String s ) {
            return s.getBytes( charset );
        }

        public String getString( byte[] b ) {
            return new String( b, charset );
        }

        public String getString( byte[] b, int index, int count ) {
            // A count of 0 returns "" without touching b or index. Otherwise the slice is copied
            // and decoded, and out-of-range bounds throw from System.arraycopy.
            if( count == 0 ) {
                return "";
            }
            byte[] ba = new byte[ count ];
            System.arraycopy( b, index, ba, 0, count );
            return new String( ba, charset );
        }
    }

    public static class ASCII extends EncodingBase {
        public ASCII() {
            charset = StandardCharsets.US_ASCII;
        }
    }

    public static class UTF8 extends EncodingBase {
        public UTF8() {
            charset = StandardCharsets.UTF_8;
        }
    }

    public static class BigEndianUnicode extends EncodingBase {
        public BigEndianUnicode() {
            charset = StandardCharsets.UTF_16BE;
        }
    }

    public static class Unicode extends EncodingBase {
        public Unicode() {
            charset = StandardCharsets.UTF_16LE;
        }
    }
}
