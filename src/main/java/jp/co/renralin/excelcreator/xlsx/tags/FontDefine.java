/*
 * Holds one font's numeric attributes, its size and its color, and copies them into another
 * FontDefine.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

public class FontDefine {

    public int charset;
    public int b;
    public int condense;
    public int extend;
    public int family;
    public int i;

    public int outline;
    public ColorDefine col = new ColorDefine();
    public int scheme;
    public int shadow;
    public int strike;
    public double sz;
    public int u;

    public int vertAlign;

    //ﾃﾞｰﾀｺﾋﾟｰ
    public void copyTo(FontDefine dst) {
        if (dst == null) {
            return;
        }

        //各ﾊﾟﾗﾒｰﾀをｺﾋﾟｰ
        dst.b = this.b;
        dst.charset = this.charset;
        dst.condense = this.condense;
        dst.extend = this.extend;
        dst.family = this.family;
        dst.i = this.i;
        dst.outline = this.outline;
        dst.scheme = this.scheme;
        dst.shadow = this.shadow;
        dst.strike = this.strike;
        dst.sz = this.sz;
        dst.u = this.u;
        dst.vertAlign = this.vertAlign;
        // col is assigned by reference, so source and destination share one ColorDefine, and
        // changing it through one changes the other.
        dst.col = this.col;
    }
}
