/*
 * Writes a stream object as an indirect PDF object: an "N 0 obj" header, the dictionary, an
 * optional stream body, then "endobj". The bytes come from the wrapped source StreamObject. The
 * number, dictionary, filter type and encryptor come from the inherited fields filled by cloneTo.
 * The body is Flate-compressed only when that makes it smaller, then optionally encrypted. Length
 * is updated after each step so the dictionary, which is written afterwards, matches the bytes
 * that follow. The source stream is closed at the end of both the success path and the failure
 * path.
 */
package jp.co.renralin.excelcreator.pdf.objectwriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import jp.co.renralin.excelcreator.pdf.objects.PdfObject;
import jp.co.renralin.excelcreator.pdf.objects.StreamObject;
import jp.co.renralin.excelcreator.pdf.shared.PdfEncoding;

public class WriterStreamObject extends StreamObject implements IWriter {

    private StreamObject source;

    /**
     * The source is kept for getStream, getStreamLength and closeStream, while write reads this
     * object's inherited fields such as m_Number, m_FilterType, m_Encrypt and m_Dictionary after
     * cloneTo(this).
     */
    public WriterStreamObject( PdfObject obj ) {
        source = (StreamObject) obj;
        obj.cloneTo( this );
    }

    @Override
    public void write(OutputStream stream)  {
        try {
            byte[] seq = PdfEncoding.ascii.getBytes( m_Number + " 0 obj\r\n" );
            stream.write( seq, 0, seq.length );
            byte[] data = null;
            int streamlength = 0;

            // A null stream means there is no body, so only the dictionary and endobj are written
            // and Length is not set here.
            if( ( data = source.getStream() ) != null ) {
                streamlength = source.getStreamLength();
                // Length starts as the length the source reports, and streamlength also limits how
                // many bytes of data are written later.
                this.getDictionary().put( "Length", streamlength );
                if( m_FilterType == StreamObject.enum_FilterType.Flate ) {
                    Deflater def = new Deflater();
        	        def.setLevel( Deflater.DEFAULT_COMPRESSION );

                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    DeflaterOutputStream defout = new DeflaterOutputStream( bos, def );

                    ByteArrayInputStream bis = new ByteArrayInputStream( data );

                    byte[] buffer = new byte[ 4096 ];
                    int c;
        	        while( ( c = bis.read( buffer ) ) != -1 ) {
        		        defout.write( buffer, 0, c );
                    }
        	        defout.finish();

                    // The compressed bytes are kept only if they are strictly smaller. For
                    // example, 1000 bytes that deflate to 400 set Length 400 and Filter
                    // /FlateDecode. If they deflate to 1010, the raw bytes stay and any Filter
                    // entry is removed, so the raw data is not marked as compressed.
                    if( bos.size() < streamlength ) {
        		        getDictionary().put( "Length", bos.size() );
        		        getDictionary().put( "Filter", "/FlateDecode" );
                        streamlength = bos.size();
        		        data = bos.toByteArray();
        	        } else {
        		        getDictionary().remove( "Filter" );
                    }

        	        defout.close();
        	        bos.close();
                }
            }

            // Encryption runs after compression on whatever bytes will be written. setObjectID
            // receives the object number first, and Length is then reset to the length of the
            // encrypted array.
            if( m_Encrypt != null && m_Encrypt.isEncrypt() ) {
                m_Encrypt.setObjectID( m_Number );
                data = m_Encrypt.encrypt( data, false, true );
                streamlength = data.length;
                getDictionary().put( "Length", (long) streamlength );
            }

            StringBuilder sb = new StringBuilder();
            // The dictionary is serialized only at this point so that it carries the final Length
            // and Filter values.
            WriterPDFObject.buildByObject( sb, m_Dictionary );
            seq = PdfEncoding.ascii.getBytes( sb.toString() );
            stream.write( seq, 0, seq.length );

            if( data != null ) {
                seq = PdfEncoding.ascii.getBytes( "\r\nstream\r\n" );
                stream.write( seq, 0, seq.length );

    	        // Only streamlength bytes are written. After compression or encryption this equals
    	        // the array length; otherwise it is the length the source reported.
    	        stream.write( data, 0, streamlength );

                seq = PdfEncoding.ascii.getBytes( "\r\nendstream" );
                stream.write( seq, 0, seq.length );
            }

            seq = PdfEncoding.ascii.getBytes( "\r\nendobj\r\n" );
            stream.write( seq, 0, seq.length );
            // The source stream is closed here after a successful write, or in the catch below.
            source.closeStream();
        } catch( IOException ex ) {
            // On an I/O failure the source is still closed. A failure while closing is attached as
            // suppressed to the original exception, which is then rethrown unchecked.
            try {
                source.closeStream();
            } catch( Exception closeEx ) {
                ex.addSuppressed( closeEx );
            }
            throw new RuntimeException( ex );
        }
    }
}
