package jp.co.renralin.excelcreator.pdf.shared;

/**
 * Mutable holder that lets a method hand a value back through a parameter.
 */
public class RefValue {
    
	// <editor-fold defaultstate="collapsed" desc="メンバ変数">
    public Object value;
    // </editor-fold>
	// <editor-fold defaultstate="collapsed" desc="コンストラクタ">
	private RefValue()
	{
	}
	
	public RefValue(Object value)
	{
		this.value = value;
	}
	// </editor-fold>
}
