/*
 * Holds the placement and attributes of one image drawn over an HTML table and renders it as a
 * single img tag with inline absolute positioning. The zone index lets the owning TableCreator
 * tell which zone the image belongs to, with -1 meaning none. Attribute output goes through
 * HtmlAttribute with the owner passed in.
 */
package jp.co.renralin.excelcreator.html;

/**
 * 表の上に絶対位置でのるイメージクラス
 */
final class PositionedImage {

	/**
	 * 所属する親クラスのオブジェクト
	 */
	private TableCreator owner;

	/**
	 * ゾーン指標 (-1:ゾーンに属さない)
	 */
	private int zoneIndex;

	/**
	 * 表示位置と大きさ
	 */
	private int x, y, width, height;

	/**
	 * イメージファイルのURL、代替テキスト、ツールチップ、CSS クラス
	 */
	private String src, alt, title, className;

	/**
	 * コンストラクタ
	 */
	public PositionedImage(TableCreator owner, int zoneIndex, int x, int y, int width, int height,
			String src, String alt, String title, String className) {
		super();
		this.owner = owner;
		this.zoneIndex = zoneIndex;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.src = src;
		this.alt = alt;
		this.title = title;
		this.className = className;
	}

	/**
	 * ゾーン指標を取得します。
	 * 
	 * @return ゾーン指標
	 */
	public final int getZoneIndex() {
		return this.zoneIndex;
	}

	/**
	 * img タグを出力します。
	 * 
	 * @return img タグの文字列表現
	 */
	public final String render() {
		// 空の属性は HtmlAttribute が出力しない
		String buff = "<img";
		// The src value is always HTML-encoded, while alt and title are encoded only when they are
		// not null.
		buff += new HtmlAttribute(this.owner, "src", HtmlUtility.htmlEncode(this.src)).toString();
		buff += new HtmlAttribute(this.owner, "alt", this.alt == null ? "" : HtmlUtility.htmlEncode(this.alt)).toString();
		buff += new HtmlAttribute(this.owner, "title", this.title == null ? "" : HtmlUtility.htmlEncode(this.title)).toString();
		// The class name is inserted without encoding.
		buff += new HtmlAttribute(this.owner, "class", this.className == null ? "" : this.className).toString();
		// The left, top, width and height values are written as whole pixels and are positioned
		// against the nearest positioned ancestor, following standard CSS absolute positioning.
		buff += String.format(" style=\"position:absolute; left:%dpx; top:%dpx; width:%dpx; height:%dpx;\" />",
				this.x, this.y, this.width, this.height);
		return buff;
	}
}
