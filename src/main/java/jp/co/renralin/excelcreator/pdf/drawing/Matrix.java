/*
 * Keeps two AffineTransforms that receive the same rotate, scale, translate and multiply
 * operations, except pageUnitScale, which changes only originalTransform. getElements, the offsets
 * and getIsInvertible read transform, while multiply(Matrix) combines the other matrix's
 * originalTransform. MatrixOrder.Prepend concatenates, so the new operation acts on points before
 * the existing ones; any other order pre-concatenates, acting after them. After each change a set
 * m_Transformed listener receives a TransformedEventArgs naming the operation, its arguments and
 * the order.
 */
package jp.co.renralin.excelcreator.pdf.drawing;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;

import jp.co.renralin.excelcreator.pdf.drawing.enums.MatrixOrder;

public class Matrix
{
	private AffineTransform originalTransform;
    private AffineTransform transform;
    
	public Matrix(){
    	transform = new AffineTransform();
        this.originalTransform = new AffineTransform();
	}
	public Matrix(float m11, float m12, float m21, float m22, float dx, float dy)
	{
		this();
		// Arguments follow AffineTransform's (m00, m10, m01, m11, m02, m12) order:
		// Matrix(2,0,0,2,5,7) maps point (1,1) to (7,9).
		this.multiply(new AffineTransform(m11,m12,m21,m22,dx,dy), MatrixOrder.Prepend);
	}
	public Matrix(AffineTransform transform)
	{
		this();
		// A null transform is treated as the identity.
		if(transform==null)
			transform = new AffineTransform();
		this.multiply(transform,MatrixOrder.Prepend);
	}
    
    public double[] getElements()
    {
    	// Elements come back in AffineTransform.getMatrix order, as a fresh array the caller may
    	// change.
    	double[] matrix = new double[6];
        this.transform.getMatrix(matrix);
        double[] data = new double[6];
        System.arraycopy(matrix, 0, data, 0, 6);
        return data;
    }
    
    public boolean getIsIdentity()
    {
        return this.transform.isIdentity();
    }
    public boolean getIsInvertible()
    {
    	// Inversion fails when the determinant is zero, for example after scale(0, 1), which
    	// reports false.
    	try {
			this.transform.createInverse();
		} catch (NoninvertibleTransformException e) {
			return false;
		}
        return true;
    }
    public double getOffsetX()
    {
        return this.transform.getTranslateX();
    }
    public double getOffsetY()
    {
        return this.transform.getTranslateY();
    }
    public AffineTransform getTransformMatrix()
    {
        // Returns a clone so callers cannot alter this matrix.
        return (AffineTransform) this.transform.clone();
    }

    public void multiply(Matrix matrix)
    {
        this.multiply(matrix, MatrixOrder.Prepend);
    }
    public void multiply(AffineTransform matrix)
    {
        this.multiply(matrix, MatrixOrder.Prepend);
    }

    public void multiply(Matrix matrix, MatrixOrder order)
    {
        // Uses the other matrix's originalTransform, so any page unit scale on it is carried
        // along.
        this.multiply((AffineTransform)matrix.originalTransform.clone(), order);
    }

    public void multiply(AffineTransform matrix, MatrixOrder order)
    {
    	// For point (1,0), translate(10,0) then scale(2,2) with Prepend gives (12,0), but with
    	// Append gives (22,0).
    	if(order == MatrixOrder.Prepend){
            this.originalTransform.concatenate(matrix);
            this.transform.concatenate(matrix);
        }else{
            this.originalTransform.preConcatenate(matrix);
            this.transform.preConcatenate(matrix);
        }

    	// With no listener the change is applied without any event.
    	if(m_Transformed==null)
    		return;
        TransformedEventArgs args = new TransformedEventArgs("MultiplyTransform", new Object[] {matrix} ,order);
        m_Transformed.TransformEventHandler(args);
    }

    public void reset()
    {
        // The event carries a copy of originalTransform taken before clearing, so listeners see
        // the matrix being reset.
        TransformedEventArgs args = new TransformedEventArgs("ResetTransform", new Object[] { this.originalTransform.clone() }, MatrixOrder.Prepend);
        this.originalTransform.setToIdentity();
        this.transform.setToIdentity();
    	if(m_Transformed==null)
    		return;
        m_Transformed.TransformEventHandler(args);
    }

    public void rotate(float angle)
    {
        this.rotate(angle, MatrixOrder.Prepend);
    }

    public void rotate(float angle, MatrixOrder order)
    {
    	if(order == MatrixOrder.Prepend){
            // Angles are in degrees and converted to radians; Prepend rotates in place, other
            // orders build a separate rotation and pre-concatenate it.
            this.originalTransform.rotate(Math.toRadians(angle));
            this.transform.rotate(Math.toRadians(angle));
        }else{
        	AffineTransform trans = new AffineTransform();
            trans.rotate(Math.toRadians(angle));
            this.originalTransform.preConcatenate(trans);
            this.transform.preConcatenate(trans);
        }

        if(m_Transformed==null)
    		return;
    
        // The angle is boxed as a Float in the event parameters, as are the values of scale and
        // translate.
        TransformedEventArgs args = new TransformedEventArgs("RotateTransform", new Object[] { angle } ,order);
        m_Transformed.TransformEventHandler(args);
    }

    public void scale(float scaleX, float scaleY)
    {
        this.scale(scaleX, scaleY, MatrixOrder.Prepend);
    }
    public void scale(float scaleX, float scaleY, MatrixOrder order)
    {
    	if(order == MatrixOrder.Prepend){
            this.originalTransform.scale(scaleX, scaleY);
            this.transform.scale(scaleX, scaleY);
        }else{
        	AffineTransform trans = new AffineTransform();
            trans.scale(scaleX, scaleY);
            this.originalTransform.preConcatenate(trans);
            this.transform.preConcatenate(trans);
        }
    	if(m_Transformed==null)
    		return;
        TransformedEventArgs args = new TransformedEventArgs("ScaleTransform", new Object[] { scaleX, scaleY } ,order);
        m_Transformed.TransformEventHandler(args);
    }
    public void translate(float offsetX, float offsetY)
    {
        this.translate(offsetX, offsetY, MatrixOrder.Prepend);
    }

    public void translate(float offsetX, float offsetY, MatrixOrder order)
    {
    	if(order == MatrixOrder.Prepend){
            this.originalTransform.translate(offsetX, offsetY);
            this.transform.translate(offsetX, offsetY);
        }else{
        	AffineTransform trans = new AffineTransform();
            trans.translate(offsetX, offsetY);
            this.originalTransform.preConcatenate(trans);
            this.transform.preConcatenate(trans);
        }

    	if(m_Transformed==null)
    		return;
        TransformedEventArgs args = new TransformedEventArgs("TranslateTransform", new Object[] { offsetX, offsetY } ,order);
        m_Transformed.TransformEventHandler(args);
    }

    /**
     * 元の変換行列にのみページ単位のスケールを掛けます。
     */
    public void pageUnitScale(float scaleX, float scaleY)
    {
    	// Only originalTransform is scaled, so getElements and the offsets ignore it, while
    	// listeners and matrices multiplied from this one see it.
    	this.originalTransform.scale(scaleX, scaleY);
    	if(m_Transformed==null)
    		return;
    	TransformedEventArgs args = new TransformedEventArgs("PageUnitScale", new Object[] { scaleX, scaleY } ,MatrixOrder.Prepend);
    	m_Transformed.TransformEventHandler(args);
    }
    
    /**
     * Notified after each change; null disables events.
     */
    public TransformedEventListener m_Transformed;
}
