/*
 * Callback that Matrix invokes after each change to its transform.
 */
package jp.co.renralin.excelcreator.pdf.drawing;

import java.util.EventListener;

public interface TransformedEventListener extends EventListener
{
	public void TransformEventHandler(TransformedEventArgs e);
}
