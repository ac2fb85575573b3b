/*
 * Tracks a path inside the package as a directory part and a file part, and derives related paths
 * from them. setFullName splits a path into dirPath (ending in '/') and baseName. reNewFileName
 * replaces both parts, so later relative resolutions start from the new location.
 */
package jp.co.renralin.excelcreator.xlsx.shared;

import java.io.File;

/**
 * パスを含む内部ファイル名称を保持する
 *
 *
 */
public class InternalFileName {

	public String fileName;
	private String dirPath;
	private String baseName;

	public InternalFileName() {
		this.fileName = "";
		this.dirPath = "";
		this.baseName = "";
	}

	public InternalFileName(String name) {
		this.fileName = "";
		this.dirPath = "";
		this.baseName = "";
		this.setFullName(name);
	}

	public void setFullName(String name) {
		this.fileName = name;
		this.splitPath();
	}

	public void splitPath() {
		if (this.fileName == null || this.fileName.equals("")) {
			this.dirPath = "";
			this.baseName = "";
			return;
		}

		File file = new File(this.fileName);
		this.baseName = file.getName();
		// Takes everything before the last occurrence of the base name: "xl/worksheets/sheet1.xml"
		// gives dirPath "xl/worksheets/" and baseName "sheet1.xml".
		this.dirPath = this.fileName.substring(0, this.fileName.lastIndexOf(this.baseName));
	}

	/**
	 * For "xl/worksheets/sheet1.xml" this yields "xl/worksheets/_rels/sheet1.xml.rels".
	 */
	public String getRelationsipsFileName() {
		// ファイル名から、リレーションファイル名を作って返す
		String ss = String.format("%s_rels/%s.rels", this.dirPath, this.baseName);
		return ss;
	}

	public String reNewFileName(String newName) {
		// The parts are cleared but fileName keeps its old value.
		if (newName == null || newName.equals("")) {
			this.dirPath = "";
			this.baseName = "";
			return null;
		}

		File file = new File(newName);
		String newExt  = file.getName();
		String newPath = newName.substring(0, newName.lastIndexOf(newExt));
		
		// Only one leading "../" is resolved: dirPath "xl/worksheets/" with "../drawings/d1.xml"
		// gives "xl/drawings/d1.xml". If no earlier "/" is found, the result starts at the package root.
		if (newName.regionMatches(0, "../", 0, 3)) {
			// ../の場合
			int nLength = this.dirPath.length();
			// A directory of zero or one character has no parent to step up to, so null is
			// returned and nothing changes.
			if (nLength <= 1) {
				return null;
			}

			char[] buf = this.dirPath.toCharArray();
			// 末尾の / は除外する
			for (int ii=nLength-2; ii>=-1; ii--) {
				if (ii < 0 || buf[ii] == '/') {
					this.dirPath = this.dirPath.substring(0, ii + 1) + newPath.substring(3);
					break;
				}
			}
			this.baseName = newExt;
			this.fileName = this.dirPath + this.baseName;

		} else {
			// 相対パスを現在のディレクトリに追加する
			this.dirPath = newName.startsWith("/") ? newPath.substring(1) : this.dirPath + newPath;
			// The line above treats a leading '/' as the package root, so "/xl/media/a.png" gives
			// dirPath "xl/media/". Otherwise "media/a.png" under "xl/" gives "xl/media/a.png".
			this.baseName = newExt;
			this.fileName = this.dirPath + this.baseName;
		}
		return this.fileName;
	}

}
