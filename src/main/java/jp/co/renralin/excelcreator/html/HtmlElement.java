package jp.co.renralin.excelcreator.html;

import java.util.ArrayList;

import jp.co.renralin.excelcreator.shared.Tools;

/**
 * HtmlElementクラス
 */
final class HtmlElement {

	/**
	 * 所属する親クラスのオブジェクト
	 */
	private TableCreator owner;

	/**
	 * タグ名
	 */
	private String tagName;

	/**
	 * ID
	 */
	private String id;

	/**
	 * HTML属性
	 */
	private ArrayList attributes;

	/**
	 * スタイル
	 */
	private ArrayList styles;

	/**
	 * テキスト
	 */
	private String text;

	/**
	 * コンストラクタ
	 * 
	 * @param owner 所属する親クラスのオブジェクト
	 * @param tagName タグ名
	 * @param id ID
	 */
	public HtmlElement(TableCreator owner, String tagName, String id) {
		super();

		// text starts as an empty string, not null.
		this.owner = owner;
		this.tagName = tagName;
		this.id = id;
		this.attributes = new ArrayList();
		this.styles = new ArrayList();
		this.text = "";
	}

	/**
	 * 属性を設定します。
	 * 
	 * @param name 名前
	 * @param key キー
	 * @param value 値
	 * @throws TableCreatorException
	 */
	public final void setAttribute(String name, String key, String value) throws TableCreatorException {
		// nameが指定されていない場合はテキストとみなす
		if (name == null || name.equals("")) {
			// A null or empty name sets the element text instead of an attribute; key is ignored.
			this.text = value;
		}
		// 属性またはスタイルを設定します。
		else {
			// Names are lower-cased here but not in removeAttribute, so removals must use
			// lower-case names to match.
			name = name.toLowerCase();
			// styleが指定された場合は属性としてではなくstyle属性に追加する。
			if (name.equals("style")) {
				// style needs a key. The key is lower-cased, and the value has '_' turned into '-',
				// e.g. value no_repeat becomes no-repeat.
				if (key == null)
					throw new TableCreatorException("スタイル名が指定されていません");

				// スタイル属性に追加する。
				CssProperty css =  new CssProperty(
					this.owner,
					key.toLowerCase(),
					value.replace('_', '-'));
				// One entry per style name: a repeat replaces it in place, so the original order
				// is kept.
				for (int i = 0; i < this.styles.size(); i++) {
					if (((CssProperty)styles.get(i)).getName().equals(css.getName())) {
						// 既に同じ名前があれば上書きする。
						styles.set(i, css);
						return;
					}
				}
				// 見つからない場合は末尾に追加する。
				styles.add(css);
			} else {
				// Any attribute other than class is replaced outright by a later value of the same
				// name.
				HtmlAttribute htmlAttr = new HtmlAttribute(this.owner, name, value);
				// 同じ名前の属性があるかどうかを確認します。
				for (int i = 0; i < this.attributes.size(); i++) {
					// 同じ名前の属性があれば上書きします。
					if (((HtmlAttribute) this.attributes.get(i)).getName().equals(htmlAttr.getName())) {
						// ただし、classは空白で区切って追加します。
						if (name.equals("class")) {
							// class values accumulate with a space: setting "a" then "b" gives "a
							// b"; duplicates are kept.
							HtmlAttribute buff = ((HtmlAttribute)this.attributes.get(i));
							htmlAttr = new HtmlAttribute(this.owner, name, buff.getValue() + " " + value);
						}
						this.attributes.set(i, htmlAttr);
						return;
					}
				}
				// 存在しないため新しく追加します。
				this.attributes.add(htmlAttr);
			}
		}
	}

	/**
	 * 指定した名前の属性を削除します。
	 * 
	 * @param name 名前
	 * @param key キー
	 * @param value 値
	 * @throws TableCreatorException 
	 */
	public final void removeAttribute(String name, String key, String value) throws TableCreatorException {
		// styleが指定された場合は属性としてではなくstyle属性から削除する。
		if (name.equals("style")) {
			// nullが指定されている場合はエラー扱いとする。
			if (key == null)
				throw new TableCreatorException("スタイル名が指定されていません");

			// スタイル属性から削除する。
			CssProperty css = new CssProperty(
				this.owner,
				key.toLowerCase(), 
				value.toLowerCase().replace('_', '-'));
			// Only the key is compared, but value must still be non-null because it is
			// lower-cased.
			CssProperty target = null;
			
			for (int i = 0; i < this.styles.size(); i++) {
				target = (CssProperty)styles.get(i);
				
				if (target.getName().equals(css.getName())) {
					// Only the first style with this name is removed.
					this.styles.remove(target);
					return;
				}
			}
		}
		// 属性から名前が一致するものを削除します。
		else {
			HtmlAttribute htmlAttr = new HtmlAttribute(this.owner, name, value);
			
			for (int i = 0; i < this.attributes.size(); i++) {
				// 同じ名前の属性があるかどうかを確認します。
				if (((HtmlAttribute) this.attributes.get(i)).getName().equals(htmlAttr.getName())) {
					// classのときはすべてを取り除くのではなく、一部を削除します。
					if (name.equals("class")) {
						// まず値を取り除きます。
						htmlAttr = new HtmlAttribute(this.owner, name, ((HtmlAttribute)this.attributes.get(i)).getValue().replace(value, ""));
						// replace removes every occurrence of value as a substring, e.g. removing
						// "a" from "a ab" leaves " b". The attribute is dropped when only
						// whitespace remains.
						if (!Tools.trim(htmlAttr.getValue()).equals("")) {
							// まだ文字列がある場合は上書きします。
							this.attributes.set(i, htmlAttr);
							return;
						} else {
							// 文字列が残らない場合は削除します。
							this.attributes.remove(i);
							return;
						}
					}
					
					// Any attribute other than class is removed whatever value was given.
					this.attributes.remove(i);
					return;
				}
			}
		}
	}

	/**
	 * 要素をTABLE構造として出力します。
	 * 
	 * @return 現在の要素を文字列表現として取得します。
	 */
	public final String render() {
		// タグ名
		String buff = String.format("<%s id=\"%s\"", this.tagName, this.id);

		// 属性
		for (int i = 0; i < this.attributes.size(); i++) {
			// Only the opening tag is produced; text and the closing tag are not included. A null
			// id is written as id="null".
			HtmlAttribute htmlAttr = (HtmlAttribute) this.attributes.get(i);
			buff += htmlAttr.toString();
		}

		// Style属性
		if (this.styles.size() > 0) {
			// e.g. color:red and width:10px render as style=" color:red; width:10px;".
			buff += " style=\"";

			for (int i = 0; i < this.styles.size(); i++) {
				CssProperty cssProp = (CssProperty) this.styles.get(i);
				buff += cssProp.toString();
			}

			buff += "\"";
		}

		// 閉じカッコ
		buff += this.tagName == "col" ? " />" : " >";

		// 値を返します。
		return buff;
	}
	
	/**
	 * テキストを取得します。
	 * @return テキスト
	 */
	public final String getText() {
		return this.text;
	}
}
