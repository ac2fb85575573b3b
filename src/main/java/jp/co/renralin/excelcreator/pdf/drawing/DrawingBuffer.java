/*
 * Collects drawing entries in a list with a label and a closed flag; starts empty and open.
 */
package jp.co.renralin.excelcreator.pdf.drawing;

import java.util.ArrayList;

final class DrawingBuffer
{
	public ArrayList entries;
	public String label;
	public boolean closed;

	DrawingBuffer(Graphics graphics)
	{
		entries = new ArrayList();
		closed = false;
	}
}
