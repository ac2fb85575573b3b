/*
 * Reads a JPEG stream's markers only far enough to fill an ImageParameters with the JPEG type, 8
 * bits per component, height, width, one colorspace byte and, from a leading JFIF segment, the
 * resolution. loadImageParameters walks the stream marker by marker. It uses readUnsignedShort for
 * big-endian segment lengths and classifyMarker to decide whether to read a frame header, reject
 * the file, step over a marker that has no length, or skip a segment. The stream is consumed as it
 * goes and stops right after the colorspace byte; any failure gives null.
 */
package jp.co.renralin.excelcreator.pdf.image;

import java.io.IOException;
import java.io.InputStream;

import jp.co.renralin.excelcreator.pdf.exception.UnrecognizedImageFormatException;
import jp.co.renralin.excelcreator.pdf.objects.enums.ImageType;
import jp.co.renralin.excelcreator.pdf.shared.PdfEncoding;
import jp.co.renralin.excelcreator.pdf.shared.PdfTools;

public class JpegHelper
implements IImageHelper
{
  private static final int[] sofMarkers         = {192, 193, 194};
  private static final int[] unsupportedSofMarkers = {195, 197, 198, 199, 200, 201, 202, 203, 205, 206, 207};
  private static final int[] standaloneMarkers     = {208, 209, 210, 211, 212, 213, 214, 215, 216, 1};
  /**
   * Compared byte by byte with the five bytes that follow the length of a first-marker 224
   * segment.
   */
  private static final byte[] jfifIdentifier = { 74, 70, 73, 70, 0};
  
  /**
   * Reads two bytes high byte first, so 0x01 then 0x2C give 300; on IOException it prints the
   * trace and returns 0.
   */
  private static int readUnsignedShort(InputStream stream) {
    try {
      return (stream.read() << 8) + stream.read();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return 0;
  }
  
  /**
   * Returns 0 for a frame marker whose header is read, 2 for a marker with no length field, 1 for
   * a marker that is rejected, and -1 for any other marker, whose segment the caller skips by its
   * length.
   */
  private static int classifyMarker(int marker)
  {
    for (int i = 0; i < sofMarkers.length; i++) {
      if (marker == sofMarkers[i]) {
        return 0;
      }
    }
    for (int i = 0; i < standaloneMarkers.length; i++) {
      if (marker == standaloneMarkers[i]) {
        return 2;
      }
    }
    for (int i = 0; i < unsupportedSofMarkers.length; i++) {
      if (marker == unsupportedSofMarkers[i]) {
        return 1;
      }
    }
    return -1;
  }
  
  @Override
  public ImageParameters loadImageParameters(InputStream stream)
  {
    ImageParameters parameters = new ImageParameters();
    parameters.type = ImageType.JPEG;
    parameters.bpc = 8;
    // Only a 224 marker seen while this is true is parsed for resolution; every marker except 216
    // clears it.
    boolean firstMarker = true;
    try {
      for (;;)
      {
        // scan forward to the next 0xFF marker prefix
        int prefix = stream.read();
        if (prefix == -1) {
          throw new UnrecognizedImageFormatException("Unexpected end of Jpeg data.");
        }
        if (prefix != 255) {
          continue;
        }
        int marker = stream.read();
        if (marker == -1) {
          throw new UnrecognizedImageFormatException("Unexpected end of Jpeg data.");
        }
        if ((firstMarker) && (marker == 224)) {
          firstMarker = false;
          int length = readUnsignedShort(stream);
          // A segment length counts its own two bytes, so length - 2 skips the rest of a segment
          // too short to parse.
          if (length < 16) {
            ImageObject.skip(stream, length - 2);
          }
          else
          {
            byte[] identifier = new byte[5];
            int count = stream.read(identifier, 0, 5);
            if (count != 5) {
              throw new UnrecognizedImageFormatException("Corrupted JFIF marker.");
            }
            int matches = 1;
            for (int i = 0; i < 5; i++) {
              if (identifier[i] != jfifIdentifier[i]) {
                matches = 0;
                break;
              }
            }
            if (matches == 0) {
              // The five identifier bytes are already consumed, so they are subtracted from the
              // skip.
              ImageObject.skip(stream, length - 2 - 5);
            } else {
              ImageObject.skip(stream, 2);
              int units = stream.read();
              int densityX = readUnsignedShort(stream);
              int densityY = readUnsignedShort(stream);
              // Units 1 are used as dots per inch; units 2 are multiplied by 2.54 and rounded, so
              // 118 gives 118 * 2.54 + 0.5 = 300.22, truncated to 300; other units leave dpi
              // unset.
              if (units == 1) {
                parameters.dpiX = densityX;
                parameters.dpiY = densityY;
              } else if (units == 2) {
                parameters.dpiX = ((int)(densityX * 2.54F + 0.5F));
                parameters.dpiY = ((int)(densityY * 2.54F + 0.5F));
              }
              // The 7 covers the 2 skipped bytes, the units byte and the two 2-byte densities.
              ImageObject.skip(stream, length - 2 - 5 - 7);
            } }
          continue;
        }
        if (marker == 238) {
          int length = readUnsignedShort(stream);
          if (length < 2) {
            throw new UnrecognizedImageFormatException("Corrupted APP14 marker.");
          }
          // The array is sized length, but only length - 2 payload bytes are filled, so its last
          // two bytes stay zero.
          byte[] segment = new byte[length];
          for (int i = 0; i < length - 2; i++)
            segment[i] = ((byte)stream.read());
          if (segment.length > 12) {
            // Only the first five payload bytes are compared, and case is ignored.
            String str = PdfEncoding.ascii.getString(segment, 0, 5);
            if (PdfTools.stringEquals(str.toLowerCase(), "adobe")) {
              // skip segments until a baseline/progressive start-of-frame marker
              for (;;) {
                int next = stream.read();
                if (next == -1) {
                  throw new UnrecognizedImageFormatException("Unexpected end of Jpeg data.");
                }
                if (next == 255) {
                  marker = stream.read();
                }
                if (classifyMarker(marker) == 0) {
                  firstMarker = false;
                  break;
                }
                ImageObject.skip(stream, readUnsignedShort(stream) - 2);
              }
            }
            else {
              throw new UnrecognizedImageFormatException("Not a supported Jpeg File.");
            }
          }
          else {
            firstMarker = false;
            continue;
          }
        }
        // After the Adobe loop breaks, control reaches here holding the frame marker it found, so
        // the frame header below is read.
        if (marker != 216) {
          firstMarker = false;
        }
        int kind = classifyMarker(marker);
        if (kind == 0) {
          // Skips the frame segment's 2-byte length; the precision byte must be 8, and height
          // comes before width.
          ImageObject.skip(stream, 2);
          if (stream.read() != 8) {
            throw new UnrecognizedImageFormatException("Must have 8 bits per component.");
          }
          parameters.height = readUnsignedShort(stream);
          parameters.width = readUnsignedShort(stream);
          parameters.colorspace = new byte[1];
          parameters.colorspace[0] = ((byte)stream.read());
          break;
        }
        if (kind == 1) {
          throw new UnrecognizedImageFormatException("Unsupported JPEG marker: " + marker);
        }
        // Kind 2 markers have no length, so nothing is skipped; -1 markers skip their segment by
        // its length minus the two length bytes.
        if (kind != 2)
        {
          ImageObject.skip(stream, readUnsignedShort(stream) - 2);
        }
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return null;
    }
    catch (UnrecognizedImageFormatException e) {
      e.printStackTrace();
      return null;
    }
    // Only header fields are filled here; the pixel data is not loaded. A JPEG that cannot be
    // read gives null.
    parameters.data = null;
    return parameters;
  }
}
