/*
 * Copies an image object's state and writes it through a stream writer built from that copy.
 */
package jp.co.renralin.excelcreator.pdf.objectwriter;

import java.io.OutputStream;

import jp.co.renralin.excelcreator.pdf.image.ImageObject;
import jp.co.renralin.excelcreator.pdf.objects.PdfObject;

public class WriterImageObject extends ImageObject implements IWriter {
    public WriterImageObject(PdfObject obj) {
        super();
        obj.cloneTo(this);
    }

    public void write(OutputStream stream) {
        new WriterStreamObject(this).write(stream);
    }
}
