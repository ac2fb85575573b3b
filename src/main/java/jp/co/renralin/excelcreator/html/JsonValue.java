package jp.co.renralin.excelcreator.html;

import java.awt.Point;
import java.util.ArrayList;

import jp.co.renralin.excelcreator.shared.Tools;

/**
 * JSON値管理クラス
 */
public class JsonValue {

	
	/**
	 * 値リスト
	 */
	private ArrayList rows;

	/**
	 * 値リストをセットします。
	 * 
	 * @param src 値リスト
	 */
	public void setRows(ArrayList src) {
		// 既存の値をクリアします。
		this.clearRows();

		// The previous row lists are emptied before a copy of the given list is stored.
		if (src == null) {
			this.rows = null;
			return;
		}
		ArrayList copy = new ArrayList();
		for (int i = 0; i < src.size(); i++) {
			copy.add(new ArrayList((ArrayList)src.get(i)));
		}
		this.rows = copy;
	}
	
	/**
	 * 値を設定します。
	 * 
	 * @param val 値
	 * @return 値を設定するためのサイズ
	 */
	public Point setValue(String val) {
		// 既存の値をクリアします。
		this.clearRows();

		// state 1 means a '[' has opened a row; a ']' or a value resets it to 0.
		int state = 0; //0:行の外 1:行の中
		ArrayList row = null;
		this.rows = new ArrayList(); 

		// 外側の括弧を取り除きます。
		int i = 0;
		// Input must have at least two characters. Only a leading "[[" loses one bracket, so each
		// remaining '[' opens a row.
		if (val.charAt(0) == '[' && val.charAt(1) == '[') {
			val = val.substring(1);
		}
		
		// 値の取得
		while (i < val.length()) {
			char ch = val.charAt(i);
			
			// 開始
			if (state == 0 && ch == '[') {
				row = new ArrayList();
				i++;
				state = 1;
				continue;
			}

			// 終了
			else if (ch == ']') {
				// A ']' reaching this point closes the current row; any other character goes on to
				// the whitespace, number or string branches.
				state = 1;
			} else {
				state = 0;
			}
			if (state != 0) {
				// 外側の閉じ括弧では行を追加しません。
				if (row != null) {
					this.rows.add(row);
				}
				row = null;
				i++;
				state = 0;
				continue;
			} 

			// 空白、行の間のカンマ
			else if (Character.isWhitespace(ch) || (row == null && ch == ',')) {
				i++;
				continue;
			}

			// 文字列でないか判断
			else if (ch != '\"') {
				// 数字と判断して読み出す。
				int start = i;
				// Read up to the next ',' or ']'; i = start + 1 then consumes that delimiter.
				ch = val.charAt(start);
				while (start < val.length()) {
					if (ch != ',' && ch != ']') {
						start++;
						ch = val.charAt(start);
					} else {
						break;
					}
				}
				String buff = val.substring(i, start);
				buff = Tools.trim(buff);
				
				// null
				if (buff.equals("null")) {
					row.add(null);
				}
				// 小数
				else if (buff.indexOf('.') > 0) {
					// A '.' after the first character makes a Double, e.g. "1.5"; any other token
					// goes to Integer.parseInt, which throws NumberFormatException if it is not an
					// int.
					row.add(Double.parseDouble(buff));
				}
				// 整数
				else {
					row.add(Integer.parseInt(buff));
				}
				i = start + 1;
				if (ch == ']') {
					this.rows.add(row);
					row = null;
					state = 0;
				}
				continue;
			}

			// 文字列の場合
			// 終わりカッコを探す。
			i += 1;
			// No escape handling: the first following '"' ends the string value.
			int start = i;
			int found = -1;
			while (start < val.length()) {
				if (val.charAt(start) == '\"') {
					found = start;
					break;
				} else {
					start++;
				}
			}
			
			if (found >= 0) {
				// 空白を読み飛ばして次の区切りを探す。
				int end = found + 1;
				// Whitespace after the closing quote is skipped, then i = end + 1 consumes the
				// delimiter.
				ch = val.charAt(end);
				while (end < val.length() && Character.isWhitespace(ch)) {
					end += 1;
					ch = val.charAt(end);
				}
				
				// 文字列をセットします。
				row.add(val.substring(i, found));
				i = end + 1;
				// A ']' right after the string closes the row.
				if (ch == ']') {
					this.rows.add(row);
					row = null;
					state = 0;
				}
				continue;
			}
		}
		
		// サイズを戻します。
		return new Point(((ArrayList)this.rows.get(0)).size(), this.rows.size());
	}
	
	/**
	 * Returns null when no rows are set or y is past the last row; x is checked against the width
	 * of the first row only, so all rows are expected to be as wide.
	 */
	public Object getValue(int x, int y) {
		if (rows == null || y >= rows.size()) {
			return null;
		}
		if (x >= ((ArrayList)rows.get(0)).size()) {
			return null;
		}
		
		return ((ArrayList)rows.get(y)).get(x);
	}
	
	/**
	 * JSONタイプの値を取得します。
	 * 
	 * @return 値(JSONタイプ)
	 */
	public String getJsonValue() {
		// 値は配列
		StringBuilder buff = new StringBuilder();
		buff.append("[");
		// Rows must have been set. Rows and the values within a row are comma-separated.
		for (int j = 0; j < this.rows.size(); j++) {
			ArrayList row = (ArrayList)this.rows.get(j);
			if (j != 0) {
				buff.append(',');
			}
			buff.append("[");
			for (int i = 0; i < row.size(); i++) {
				Object value = row.get(i);
				// Strings are quoted, with quotes, backslashes and control characters escaped; other
				// values such as Integer and Double are written with toString.
				if (value == null) {
					// nullはそのまま出力します。
					buff.append("null");
				}
				else if (value instanceof String) {
					// 文字列のときは文字列リテラルで囲みます。
					buff.append('"');
					for (char c : value.toString().toCharArray()) {
						buff.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
					}
					buff.append('"');
				}
				else {
					// 文字列でないときは文字列リテラルにしません。
					buff.append(value.toString());
				}
				// No comma after the last value of a row.
				if (i != row.size() - 1) {
					buff.append(',');
				}
			}
			buff.append("]");
		}
		buff.append("]");
		
		return buff.toString();
	}
	
	/**
	 * すべての行をクリアします。
	 */
	private void clearRows() {
		// Every inner row list is emptied too; setRows stores copies, so the caller's lists are
		// not touched.
		if (this.rows == null) {
			return;
		}
		
		// 列に追加された値をクリアします。
		for (int i = 0; i < this.rows.size(); i++) {
			ArrayList row = (ArrayList)this.rows.get(i);
			row.clear();
		}
		
		// 行をクリアします。
		this.rows.clear();
		this.rows = null;
	}
}
