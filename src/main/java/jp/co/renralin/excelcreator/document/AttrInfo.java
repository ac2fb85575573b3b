/*
 * Bundles an index, a count and a label; the empty constructor leaves them 0, 0 and an empty
 * string.
 */
package jp.co.renralin.excelcreator.document;

final class AttrInfo {
	public int index = 0;
	public int count = 0;
	public String label = "";
	
	public AttrInfo(int index, int count, String label) {
		this.index = index;
		this.count = count;
		this.label = label;
	}

	public AttrInfo() {
	}
}
