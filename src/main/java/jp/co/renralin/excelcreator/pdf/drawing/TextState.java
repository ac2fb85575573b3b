/*
 * Carries the text render mode, 0 by default, and copies it in clone for GraphicState.clone.
 */
package jp.co.renralin.excelcreator.pdf.drawing;

public class TextState implements Cloneable
{
	public int textRenderMode;
	public TextState(){
		textRenderMode = 0;
	}
	@Override
	public TextState clone()
	{
		TextState state = new TextState();
		state.textRenderMode = textRenderMode;
		return state;
	}
}
