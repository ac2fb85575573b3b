package jp.co.renralin.excelcreator.html;

/**
 * HTML属性クラス
 */
final class HtmlAttribute {

	/**
	 * 属性名
	 */
	private String name;
	
	/**
	 * 属性値
	 */
	private String value;

	/**
	 * コンストラクタ
	 * 
	 * @param name 名前
	 * @param value 値
	 */
	public HtmlAttribute(TableCreator owner, String name, String value) {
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
		// An empty value renders nothing, so the attribute is left out of the tag. A value containing
		// '"' is wrapped in single quotes instead, and its own single quotes become &#39;.
		if (this.value.equals("")) {
			return "";
		} else if (this.value.contains("\"")) {
			// 属性値に"が含まれる場合は'で囲む。
			return String.format(" %s='%s'", this.name, this.value.replace("'", "&#39;"));
		} else {
			return String.format(" %s=\"%s\"", this.name, this.value);
		}
	}
	
	/**
	 * 名前を取得します。
	 * 
	 * @return 名前
	 */
	public final String getName() {
		return this.name;
	}
	
	/**
	 * 値を取得します。
	 * 
	 * @return 値
	 */
	public final String getValue() {
		return this.value;
	}
}
