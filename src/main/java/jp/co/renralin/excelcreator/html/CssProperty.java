package jp.co.renralin.excelcreator.html;

/**
 * CSSプロパティクラス
 */
final class CssProperty {

	/**
	 * 名前
	 */
	private String name;
	
	/**
	 * 値
	 */
	private String value;
	
	/**
	 * コンストラクタ
	 * 
	 * @param name 名前
	 * @param value 値
	 */
	public CssProperty(TableCreator owner, String name, String value) {
		// owner is accepted for the shared constructor shape but not stored.
		super();
		this.name = name;
		this.value = value;
	}
	
	/**
	 * 文字列表現を取得します。
	 * 
	 * @return 文字列表現
	 */
	@Override
	public final String toString() {
		// Renders with a leading space and trailing semicolon, e.g. color and red give "
		// color:red;".
		return String.format(" %s:%s;", this.name, this.value);
	}
	
	/**
	 * 名前を取得します。
	 * 
	 * @return 名前
	 */
	public final String getName() {
		return this.name;
	}
}
