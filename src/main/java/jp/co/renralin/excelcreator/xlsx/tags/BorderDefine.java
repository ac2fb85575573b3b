/*
 * Describes one border edge as a style number plus a color, with conversion from a packed integer,
 * ordering by style then color, and copying into an existing instance.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

public class BorderDefine {
    public int styleNo; // ST_BorderStyle
    public ColorDefine col;

    public BorderDefine() {
        this.styleNo = 0;
        this.col = new ColorDefine();
    }

    public static BorderDefine convertOldLineStyle(int oldlineStyle) {
        BorderDefine bk = new BorderDefine();
        //下位4ビットがスタイル、8ビット目からの8ビットが色index
        int style = oldlineStyle & 16 - 1;
        int col = oldlineStyle >> 16 / 2 & 256 - 1;

        //0以下のスタイルは1にする
        if (style <= 0) {
            style = 1;

        }
        //範囲外の色indexは64にする
        if (col <= 0 || col > 64) {
            col = 64;
        }

        bk.styleNo = style;
        bk.col.set_indexed(col);

        return bk;
    }

    public static int compare(BorderDefine a, BorderDefine b) {
        int res;
        if ((res = a.styleNo - b.styleNo) != 0) {
            return res;
        }
        return ColorDefine.compare(a.col, b.col);
    }

    public void copyTo(BorderDefine dst) {
        if (dst == null) {
            return;
        }
        this.col.copyTo(dst.col);
        dst.styleNo = this.styleNo;
    }
}
