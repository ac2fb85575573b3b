/*
 * Holds ten integer alignment settings as a plain value key, all starting at zero, with a static
 * comparison that orders two keys field by field and a copy that overwrites another key's fields.
 * compare and copyTo walk the fields in the same declaration order, so a new field must be added
 * to the constructor, compare and copyTo together; otherwise keys differing only in that field
 * would compare equal and lose it on copy.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

public class AlignmentKey {
    public int horizontal;
    public int indent;
    public int justifyLastLine;
    public int mergeCell;
    public int readingOrder;
    public int relativeIndent;
    public int shrinkToFit;
    public int textRotation;
    public int vertical;
    public int wrapText;

    public AlignmentKey() {
        this.horizontal = 0;
        this.indent = 0;
        this.justifyLastLine = 0;
        this.mergeCell = 0;
        this.readingOrder = 0;
        this.relativeIndent = 0;
        this.shrinkToFit = 0;
        this.textRotation = 0;
        this.vertical = 0;
        this.wrapText = 0;
    }

    /**
     * Returns the first nonzero difference in declaration order, so horizontal outranks every
     * later field: horizontal 2 against 1 gives 1 whatever the rest hold. The result is zero
     * exactly when all ten fields match, because the last difference is returned even when it is
     * zero.
     */
    public static int compare(AlignmentKey a, AlignmentKey b) {
        int res;
        if ((res = a.horizontal - b.horizontal) != 0) {
            return res;
        }
        if ((res = a.indent - b.indent) != 0) {
            return res;
        }
        if ((res = a.justifyLastLine - b.justifyLastLine) != 0) {
            return res;
        }
        if ((res = a.mergeCell - b.mergeCell) != 0) {
            return res;
        }
        if ((res = a.readingOrder - b.readingOrder) != 0) {
            return res;
        }
        if ((res = a.relativeIndent - b.relativeIndent) != 0) {
            return res;
        }
        if ((res = a.shrinkToFit - b.shrinkToFit) != 0) {
            return res;
        }
        if ((res = a.textRotation - b.textRotation) != 0) {
            return res;
        }
        if ((res = a.vertical - b.vertical) != 0) {
            return res;
        }
        if ((res = a.wrapText - b.wrapText) != 0) {
            return res;
        }
        return res;
    }

    public void copyTo(AlignmentKey dst) {
        if (dst == null) {
            return;
        }
        dst.horizontal = this.horizontal;
        dst.indent = this.indent;
        dst.justifyLastLine = this.justifyLastLine;
        dst.mergeCell = this.mergeCell;
        dst.readingOrder = this.readingOrder;
        dst.relativeIndent = this.relativeIndent;
        dst.shrinkToFit = this.shrinkToFit;
        dst.textRotation = this.textRotation;
        dst.vertical = this.vertical;
        dst.wrapText = this.wrapText;
    }
}
