package jp.co.renralin.excelcreator.pdf.shared;

public class SizeF {
	
	// <editor-fold defaultstate="collapsed" desc="static変数">
	/// <summary>
	/// [static][readonly]空のインスタンスを取得する。
	/// </summary>
	public static final SizeF Empty = new SizeF();
	// </editor-fold>
	// <editor-fold defaultstate="collapsed" desc="メンバ変数">
	private float width;
	private float height;
	// </editor-fold>
	// <editor-fold defaultstate="collapsed" desc="コンストラクタ">
	public SizeF()
	{
	}

	/**
	 * value must not be null.
	 */
	public SizeF(SizeF value)
	{
		this.width = value.width;
		this.height = value.height;
	}

	public SizeF(float width, float height)
	{
		this.width = width;
		this.height = height;
	}
	// </editor-fold>
	// <editor-fold defaultstate="collapsed" desc="プロパティ">

    public boolean IsEmpty() {
        // Exact float comparison; -0.0f also counts as empty.
        return (width == 0.0f && height == 0.0f);
    }

    public float getWidth() {
		return this.width;
    }

    public void setWidth(float value) {
		this.width = value;
    }

	public float getHeight() {
		return this.height;
    }

	public void setHeight(float value) {
		this.height = value;
    }

	// </editor-fold>
	// <editor-fold defaultstate="collapsed" desc="ファンクション">
	/// <summary>
	/// 加算を行う。
	/// </summary>
	/// <param name="ls">加算対象左辺値</param>
	/// <param name="rs">加算対象右辺値</param>
	/// <returns>加算結果</returns>
	public static SizeF add(SizeF ls, SizeF rs) {
		// Returns a new instance and leaves both operands unchanged; a null operand throws.
		return new SizeF(ls.getWidth() + rs.getWidth(), ls.getHeight() + rs.getHeight());
	}

	/// <summary>
	/// 減算を行う
	/// </summary>
	/// <param name="ls">減算対象左辺値</param>
	/// <param name="rs">減算対象右辺値</param>
	/// <returns>減算結果</returns>
	public static SizeF Subtract(SizeF ls, SizeF rs) {
		// Like add, this returns a new instance and may yield negative sizes.
		return new SizeF(ls.getWidth() - rs.getWidth(), ls.getHeight() - rs.getHeight());
	}
	// </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="オーバーライド関数">
	/// <summary>
	/// 等価判定を行う。
    /// obj1とobj2がnullなら、trueとなる。obj1とobj2が同一参照元なら、trueとなる。
	/// </summary>
	/// <param name="obj1">判定されるオブジェクト</param>
	/// <param name="obj2">判定されるオブジェクト</param>
	/// <returns>等価の場合true</returns>
	public static boolean equals(Object obj1, Object obj2) {
		// Two nulls are equal; a non-SizeF argument never is.
		if (obj1 == null && obj2 == null) {
			return true;
		}
		if (obj1 == null || obj2 == null) {
			return false;
		}
		if (obj1 == obj2) {
			return true;
		}
		// 参照先の型チェック
		if (!(obj1 instanceof SizeF) || !(obj2 instanceof SizeF)) {
			return false;
		}
		// 参照先の型相互判定
		return ((SizeF)obj1).equals(obj2);
	}
	
	/// <summary>
	/// 等価チェックを行う。
	/// </summary>
	/// <param name="obj">判定されるオブジェクト</param>
	/// <returns>等価の場合true</returns>
	@Override
	public boolean equals(Object obj) {
    	if (obj == null) {
    		return false;
    	}
	    if (!(obj instanceof SizeF)) {
	        return false;
	    }
	    SizeF size = (SizeF)obj;
	    // Floats are compared exactly with ==, so a NaN size is never equal, not even to itself.
	    if (size.getWidth() == this.getWidth() && size.getHeight() == this.getHeight()) {
	        return true;
	    }
	    return false;
	}

	/// <summary>
	/// ハッシュ値を取得する。
	/// </summary>
	/// <returns>ハッシュ値</returns>
	@Override
	public int hashCode() {
		// 0.0f and -0.0f are equal under ==, so both hash alike.
		int w = (width == 0.0f) ? 0 : Float.floatToIntBits(width);
		int h = (height == 0.0f) ? 0 : Float.floatToIntBits(height);
		return 31 * w + h;
	}

	/// <summary>
	/// 表示文字列変換を行う。
	/// </summary>
	/// <returns>表示文字列</returns>
	@Override
	public String toString() {
		// e.g. "{Width=10.0, Height=5.5}".
		return "{Width=" + String.valueOf(width) + ", Height=" + String.valueOf(height) + "}";
	}
    // </editor-fold>
}
