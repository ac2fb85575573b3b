/*
 * Event describing one Matrix change: the operation name, its argument array and the order; the
 * argument array also serves as the EventObject source.
 */
package jp.co.renralin.excelcreator.pdf.drawing;

import java.util.EventObject;

import jp.co.renralin.excelcreator.pdf.drawing.enums.MatrixOrder;

public class TransformedEventArgs extends EventObject
{	
	private String transformType;
	private Object[] parameters;
	private MatrixOrder order;

	public TransformedEventArgs(String type, Object[] source, MatrixOrder order)
    {
        super(source);
        transformType = type;
        parameters = source;
        this.order = order;
    }
	public String getTransformType() {
		return transformType;
	}
	public Object[] getParameters() {
		return parameters;
	}
	public MatrixOrder getOrder() {
		return order;
	}
}
