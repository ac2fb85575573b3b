package jp.co.renralin.excelcreator.html;

/**
 * CssRuleクラス
 */
final class CssRule {

	/**
	 * セレクタ
	 */
	private String selector;
	
	/**
	 * CSSプロパティ
	 */
	private CssProperty property;
	
	/**
	 * コンストラクタ
	 * 
	 * @param selector セレクタ
	 * @param name 名前
	 * @param value 値
	 */
	public CssRule(TableCreator owner, String selector, String name, String value) {
		super();
		this.selector = selector;
		// owner is passed through to CssProperty.
		this.property = new CssProperty(owner, name, value);
	}
	
	/**
	 * 文字列表現を取得します。
	 * 
	 * @return 文字列表現
	 */
	@Override
	public final String toString() {
		// e.g. selector td, name color, value red give "td {  color:red; }", with two spaces
		// because the property adds its own.
		return this.selector + " { " + this.property.toString() + " }";
	}
	
	/**
	 * セレクタを取得します。
	 * 
	 * @return セレクタ
	 */
	public final String getSelector() {
		return this.selector;
	}
	
	/**
	 * CSSプロパティ名を取得します。
	 * 
	 * @return CSSプロパティ名
	 */
	public final String getPropertyName() {
		return this.property.getName();
	}
}
