/*
 * Wraps a FillDefine and copies it field by field into another key.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

public class FillKey {

    public FillDefine attr = new FillDefine();

    //ﾃﾞｰﾀｺﾋﾟｰ
    public void copyTo(FillKey dst) {
        if (dst == null) {
            return;
        }

        //各ﾊﾟﾗﾒｰﾀをｺﾋﾟｰ
        FillDefine src = this.attr;
        FillDefine _dst = dst.attr;

        // Both colors are assigned by reference, so after the copy the two keys share the same
        // fgcol and bgcol objects. A null dst or dst.attr leaves dst unchanged.
        if (_dst != null) {
            _dst.bgcol = src.bgcol;
            _dst.bottom = src.bottom;
            _dst.degree = src.degree;
            _dst.fgcol = src.fgcol;
            _dst.gradientFillType = src.gradientFillType;
            _dst.imageId = src.imageId;
            _dst.left = src.left;
            _dst.patternType = src.patternType;
            _dst.right = src.right;
            _dst.texture = src.texture;
            _dst.top = src.top;
        }
    }
}
