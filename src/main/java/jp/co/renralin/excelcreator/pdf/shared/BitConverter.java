/*
 * Converts between byte arrays and primitive values by wrapping the arrays in ByteBuffer. Each
 * overload without a ByteOrder defaults to little-endian and delegates to the overload that takes
 * an order. Readers start at startIndex and consume 2, 4 or 8 bytes, and writers return a new
 * array of the value's size. If the index leaves too few bytes, ByteBuffer.wrap throws
 * IndexOutOfBoundsException.
 */
package jp.co.renralin.excelcreator.pdf.shared;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BitConverter {
    public static short toShort( byte[] bytes, int startIndex ) {
        return toShort( bytes, startIndex, ByteOrder.LITTLE_ENDIAN );
    }

    public static short toShort( byte[] bytes, int startIndex, ByteOrder order ) {
        // wrap sets the position to startIndex, so getShort reads startIndex and startIndex+1. For
        // example, {0x34,0x12} in little-endian gives 0x1234.
        return ByteBuffer.wrap( bytes, startIndex, 2 ).order( order ).getShort();
    }

    public static int toIntByUnsignedShort( byte[] bytes, int startIndex ) {
        return toIntByUnsignedShort( bytes, startIndex, ByteOrder.LITTLE_ENDIAN );
    }

    public static int toIntByUnsignedShort( byte[] bytes, int startIndex, ByteOrder order ) {
        // Masking with 0xFFFF removes sign extension, so bytes {0xFF,0xFF}, which read as the
        // short -1, become 65535.
        return toShort( bytes, startIndex, order ) & 0xFFFF;
    }

    public static int toInt( byte[] bytes, int startIndex ) {
        return toInt( bytes, startIndex, ByteOrder.LITTLE_ENDIAN );
    }

    public static int toInt( byte[] bytes, int startIndex, ByteOrder order ) {
        return ByteBuffer.wrap( bytes, startIndex, 4 ).order( order ).getInt();
    }

    public static double toDouble( byte[] bytes, int startIndex ) {
        return toDouble( bytes, startIndex, ByteOrder.LITTLE_ENDIAN );
    }

    /**
     * The 8 bytes are taken as raw IEEE 754 bits with no numeric conversion, and toFloat does the
     * same with 4 bytes.
     */
    public static double toDouble( byte[] bytes, int startIndex, ByteOrder order ) {
        return ByteBuffer.wrap( bytes, startIndex, 8 ).order( order ).getDouble();
    }

    public static float toFloat( byte[] bytes, int startIndex ) {
        return toFloat( bytes, startIndex, ByteOrder.LITTLE_ENDIAN );
    }

    public static float toFloat( byte[] bytes, int startIndex, ByteOrder order ) {
        return ByteBuffer.wrap( bytes, startIndex, 4 ).order( order ).getFloat();
    }

    public static long toLongByUnsignedInt( byte[] bytes, int startIndex ) {
        return toLongByUnsignedInt( bytes, startIndex, ByteOrder.LITTLE_ENDIAN );
    }

    public static long toLongByUnsignedInt( byte[] bytes, int startIndex, ByteOrder order ) {
        // Masking with 0xFFFFFFFFL widens without sign, so {0xFF,0xFF,0xFF,0xFF} gives 4294967295
        // instead of -1.
        return toInt( bytes, startIndex, order ) & 0xFFFFFFFFL;
    }

    public static long toLong( byte[] bytes, int startIndex ) {
        return toLong( bytes, startIndex, ByteOrder.LITTLE_ENDIAN );
    }

    public static long toLong( byte[] bytes, int startIndex, ByteOrder order ) {
        return ByteBuffer.wrap( bytes, startIndex, 8 ).order( order ).getLong();
    }

    public static byte[] getbytes( short value ) {
        return getbytes( value, ByteOrder.LITTLE_ENDIAN );
    }

    /**
     * The array holds the value in the requested order. For example, (short)0x1234 in
     * little-endian gives {0x34,0x12}.
     */
    public static byte[] getbytes( short value, ByteOrder order ) {
        return ByteBuffer.allocate( 2 ).order( order ).putShort( value ).array();
    }

    public static byte[] getbytes( int value ) {
        return getbytes( value, ByteOrder.LITTLE_ENDIAN );
    }

    public static byte[] getbytes( int value, ByteOrder order ) {
        return ByteBuffer.allocate( 4 ).order( order ).putInt( value ).array();
    }

    public static byte[] getbytes( double value ) {
        return getbytes( value, ByteOrder.LITTLE_ENDIAN );
    }

    public static byte[] getbytes( double value, ByteOrder order ) {
        return ByteBuffer.allocate( 8 ).order( order ).putDouble( value ).array();
    }

    public static byte[] getbytes( float value ) {
        return getbytes( value, ByteOrder.LITTLE_ENDIAN );
    }

    public static byte[] getbytes( float value, ByteOrder order ) {
        return ByteBuffer.allocate( 4 ).order( order ).putFloat( value ).array();
    }

    public static byte[] getbytes( long value ) {
        return getbytes( value, ByteOrder.LITTLE_ENDIAN );
    }

    public static byte[] getbytes( long value, ByteOrder order ) {
        return ByteBuffer.allocate( 8 ).order( order ).putLong( value ).array();
    }
}
