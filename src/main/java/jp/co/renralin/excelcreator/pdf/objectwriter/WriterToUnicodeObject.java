/*
 * Builds the text of a ToUnicode CMap into m_MemoryStream, then passes this object to
 * WriterStreamObject, which writes it out as a stream object. m_glyphIdxs and m_useChars_ui are
 * read as parallel arrays: the same index pairs a glyph index with its character.
 */
package jp.co.renralin.excelcreator.pdf.objectwriter;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import jp.co.renralin.excelcreator.pdf.objects.PdfObject;
import jp.co.renralin.excelcreator.pdf.objects.ToUnicodeObject;
import jp.co.renralin.excelcreator.pdf.shared.PdfTools;

public class WriterToUnicodeObject extends ToUnicodeObject implements IWriter {
    public WriterToUnicodeObject( PdfObject font ) {
        font.cloneTo( this );
    }

    @Override
    public void write(OutputStream stream) {
        m_MemoryStream = new ByteArrayOutputStream();
        BufferedWriter sw = PdfTools.createWriter( m_MemoryStream );
        try {
    		sw.write( "/CIDInit /ProcSet findresource begin 12 dict begin begincmap /CMapType 2 def\r\n" );
            sw.write( "1 begincodespacerange <0000> <FFFF> endcodespacerange\r\n" );

    		// The bfchar count must equal the number of mapping lines below, and there is one line
    		// per entry of m_useChars_ui.
    		sw.write( m_useChars_ui.length + " beginbfchar\r\n" );

    		for( int i = 0; i < m_useChars_ui.length; i++ ) {
    			// Code points up to 0xFFFF are written as one 4-digit hex value. Larger ones
    			// become a surrogate pair. For example, 0x1F600 gives lvar 0xF600, a high part of
    			// 0xD800+0x3D=0xD83D and a low part of 0xDC00+0x200=0xDE00, which is written as
    			// <D83DDE00>.
    			if( m_useChars_ui[ i ] < 0x10000 ) {
    				sw.write( String.format( "<%04X><%04X>\r\n", m_glyphIdxs[ i ], (int) m_useChars_ui[ i ] ) );
    			} else {
                    // split into a UTF-16 surrogate pair
                    long lvar = ( m_useChars_ui[ i ] - 0x10000 );
                    long lvarH = 0xD800 + ( lvar >> 10 );
                    long lvarL = 0xDC00 + ( lvar & 0x3FF );

    				sw.write( String.format( "<%04X><%04X%04X>\r\n", m_glyphIdxs[ i ], lvarH, lvarL ) );
                }
    		}

    		sw.write( "endbfchar\r\n" );
    		sw.write( "endcmap CMapName currentdict /CMap defineresource pop end end" );
    		// The flush pushes the buffered text into m_MemoryStream before the stream writer
    		// reads this object.
    		sw.flush();
        } catch( IOException ex ) {
            ex.printStackTrace();
        }

        // This object is both the source and the clone target, so the stream data and dictionary
        // are the ones just built.
        WriterStreamObject p = new WriterStreamObject( this );
        p.write( stream );
    }
}
