/*
 * List-backed stack of GraphicState entries whose count always matches the list size.
 */
package jp.co.renralin.excelcreator.pdf.drawing;

import java.util.ArrayList;

public class GraphicStateStack
{
	private ArrayList states;
	private int count;
	
	public GraphicStateStack()
	{
		states = new ArrayList();
		count=0;
	}
	
	public void push(GraphicState state)
	{
		states.add(state);
		count++;
	}
	
	public GraphicState pop()
	{
		// Popping an empty stack returns null.
		if(states.size()==0)
			return null;
		GraphicState m = (GraphicState)states.get(count-1);
		states.remove(--count);
		return m;
	}

	public GraphicState getTopElement()
	{
		// When empty, a default GraphicState is pushed first, so this never returns null.
		if(count==0)
			push(new GraphicState());
		return (GraphicState)states.get(count-1);
	}
	public int getCount()
	{
		return count;
	}
	
}
