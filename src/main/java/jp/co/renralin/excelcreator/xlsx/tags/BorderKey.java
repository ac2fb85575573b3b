/*
 * Groups the seven border edges of a cell style, indexed by the DEF_BorderIndex constants,
 * together with an integer diagonal setting.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

public class BorderKey {
    public static final int DEF_BorderIndex_left = 0;
    public static final int DEF_BorderIndex_right = 1;
    public static final int DEF_BorderIndex_top = 2;
    public static final int DEF_BorderIndex_bottom = 3;
    public static final int DEF_BorderIndex_diagonal = 4;
    public static final int DEF_BorderIndex_vertical = 5;
    public static final int DEF_BorderIndex_horizontal = 6;
    public static final int DEF_BorderIndex_Count = 7;
    public BorderDefine[] pos;
    public int diagonal;

    public BorderKey() {
        this.diagonal = 0;
        // Every slot gets its own BorderDefine so copyTo can write into dst.pos[i] without null
        // checks.
        this.pos = new BorderDefine[DEF_BorderIndex_Count];
        for (int i = 0; i < DEF_BorderIndex_Count; i++) {
            this.pos[i] = new BorderDefine();
        }

    }

    public void copyTo(BorderKey dst) {
        if (dst == null) {
            return;
        }
        dst.diagonal = this.diagonal;
        for (int i = 0; i < DEF_BorderIndex_Count; i++) {
            // Copies into the destination's existing edge objects rather than replacing them.
            this.pos[i].copyTo(dst.pos[i]);
        }
    }

}
