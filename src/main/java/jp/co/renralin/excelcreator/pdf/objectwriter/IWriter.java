/*
 * Common contract for objects that serialize themselves onto an output stream.
 */
package jp.co.renralin.excelcreator.pdf.objectwriter;

import java.io.OutputStream;

public interface IWriter {
    public void write(OutputStream stream);
}
