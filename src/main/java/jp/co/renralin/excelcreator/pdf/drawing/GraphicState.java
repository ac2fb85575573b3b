/*
 * Holds the drawing state: stroke and paint colors, line width, milterLimit, dash settings and a
 * TextState. Defaults are black stroke, white paint, width 1, milterLimit 10 and a solid dash
 * style with no pattern.
 */
package jp.co.renralin.excelcreator.pdf.drawing;

import java.awt.Color;

import jp.co.renralin.excelcreator.pdf.drawing.enums.DashStyle;

public class GraphicState implements Cloneable
{
	public Color strokeColor;
	public Color paintColor;
	public float lineWidth;
	public float milterLimit;
	public float dashOffset;
	public float[] dashArray;
	public DashStyle dashStyle;
	public float[] dashPattern;
	public TextState tState;
	public GraphicState()
	{
		strokeColor = Color.black;
		paintColor = Color.white;
		lineWidth = 1;
		milterLimit = 10;
		dashOffset=0;
		dashStyle = DashStyle.Solid;
		dashPattern = null;
		tState = new TextState();
	}
	@Override
	public GraphicState clone()
	{
		// The dash arrays and the TextState are copied, so changing the clone leaves this state
		// untouched; the immutable AWT colors and the enum are shared.
		GraphicState state = new GraphicState();
		state.strokeColor = strokeColor;
		state.paintColor = paintColor;
		state.lineWidth = lineWidth;
		state.milterLimit = milterLimit;
		state.dashOffset = dashOffset;
		if (dashArray == null)
			state.dashArray = null;
		else
			state.dashArray = dashArray.clone();
		state.dashStyle = dashStyle;
		if (dashPattern == null)
			state.dashPattern = null;
		else
			state.dashPattern = dashPattern.clone();
		state.tState = tState.clone();
		return state;
	}
}
