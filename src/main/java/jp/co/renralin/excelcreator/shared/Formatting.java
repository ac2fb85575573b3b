/*
 * Extends the inherited cell attributes with a number format code, font style flags and color
 * values; ConditionalFormattingRule holds one as its dxf.
 */
package jp.co.renralin.excelcreator.shared;

public class Formatting extends CellAttrInfo {

    public String formatCode;

    /**
     * b, i, strike and u start at -1, while indexed, rgb and theme start at 0.
     */
    public int b = -1;

    public int i = -1;

    public int strike = -1;

    public int u = -1;

    public int indexed = 0;

    public boolean _auto = false;

    public int rgb = 0;

    public int theme = 0;

    public double tint = 0d;

    /**
     * The listed inherited fields become -1 where the base class leaves 0; the others, such as
     * fWrap, icvFore and icvBack, stay 0.
     */
    public Formatting() {
        ifmt = -1;
        ifnt = -1;
        fls = -1;
        alc = -1;
        alcV = -1;
        dgLeft = -1;
        icvLeft = -1;
        icvTop = -1;
        dgTop = -1;
        icvRight = -1;
        dgRight = -1;
        icvBottom = -1;
        dgBottom = -1;
        icvDiag = -1;
        dgDiag = -1;
    }

    /**
     * Copies every inherited and own field, overwriting the constructor's -1 values so the copy
     * matches the source; the inherited CopyTo would instead return a plain CellAttrInfo without
     * the fields added here.
     */
    public Formatting copyTo() {
        Formatting copy = new Formatting();
        copy.ifnt = this.ifnt;
        copy.ifmt = this.ifmt;
        copy.alc = this.alc;
        copy.fWrap = this.fWrap;
        copy.alcV = this.alcV;
        copy.alcO = this.alcO;
        copy.dgTop = this.dgTop;
        copy.dgLeft = this.dgLeft;
        copy.dgRight = this.dgRight;
        copy.dgBottom = this.dgBottom;
        copy.icvTop = this.icvTop;
        copy.icvBottom = this.icvBottom;
        copy.icvLeft = this.icvLeft;
        copy.icvRight = this.icvRight;
        copy.fls = this.fls;
        copy.icvFore = this.icvFore;
        copy.icvBack = this.icvBack;
        copy.fShrinkToFit = this.fShrinkToFit;
        copy.fMergeCell = this.fMergeCell;
        copy.grbitDiag = this.grbitDiag;
        copy.dgDiag = this.dgDiag;
        copy.icvDiag = this.icvDiag;
        copy.cIndent = this.cIndent;
        copy.trot = this.trot;
        copy.fLocked = this.fLocked;
        copy.fHidden = this.fHidden;
        copy.formatCode = this.formatCode;
        copy.b = this.b;
        copy.i = this.i;
        copy.strike = this.strike;
        copy.u = this.u;
        copy.indexed = this.indexed;
        copy._auto = this._auto;
        copy.rgb = this.rgb;
        copy.theme = this.theme;
        copy.tint = this.tint;
        return copy;
    }
}
