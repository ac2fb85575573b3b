package jp.co.renralin.excelcreator.shared;

/**
 * Same fields as CellAttr with per-field notes. Formatting extends this class and relies on the
 * field list.
 */
public class CellAttrInfo {

    // <editor-fold defaultstate="collapsed" desc="メンバ変数">
    /// <summary>
    /// 構造化記憶タイプ，共通セルのフォーマット属性
    /// </summary>
    //  0  20  XF(セルフォーマット) CELLXF/XF RECORD 構造化記憶タイプ セルフォーマット属性
    //  [2]    BIFF5/8   フォントカウントテーブルのインデックス番号
    public short ifnt;

    //  [2]    BIFF5/8   数値の書式インデックステーブルのインデックス番号
    public short ifmt;

    //  [2]    BIFF5/8   横位置(ALC値で表示)
    public short alc;

    //  [2]    BIFF5/8   テキストの折り返し(0:折り返ししない)
    public short fWrap;

    //  [2]    BIFF5/8   縦位置(VALC値で表示)
    public short alcV;

    //  [2]    BIFF5/8   文字方向(旧フォーマット)(ORNT値で表示)
    public short alcO;

    //  [2]    BIFF5/8   上罫線種別(DGR値で表示)
    public short dgTop;

    //  [2]    BIFF5/8   左罫線種別(DGR値で表示)
    public short dgLeft;

    //  [2]    BIFF5/8   右罫線種別(DGR値で表示)
    public short dgRight;

    //  [2]    BIFF5/8   下罫線種別(DGR値で表示)
    public short dgBottom;

    //  [4]    BIFF5/8   上罫線の色 (0x8000:自動)
    public int icvTop;

    //  [4]    BIFF5/8   下罫線の色(0x8000:自動)
    public int icvBottom;

    //  [4]    BIFF5/8   左罫線の色(0x8000:自動)
    public int icvLeft;

    //  [4]    BIFF5/8   右罫線の色(0x8000:自動)
    public int icvRight;

    //  [2]    BIFF5/8   パターンの種類(fls値で表示)
    public short fls;

    //  [4]    BIFF5/8   前景色(0x8000:自動)
    public int icvFore;

    //  [4]    BIFF5/8   背景色(0x8000:自動)
    public int icvBack;

    //  [2]    BIFF8     縮小して全体を表示するか(0:表示しない)
    public short fShrinkToFit;

    //  [2]    BIFF8     セル結合をするかしないか(0:結合しない)
    public short fMergeCell;

    //  [2]    BIFF8     斜線の種類(0:なし,1:右下がり,2:右上がり,3:×印)
    public short grbitDiag;

    //  [2]    BIFF8     斜線の種別(dgRight と同じ)
    public short dgDiag;

    //  [4]    BIFF8     斜線の色(0x8000:自動)
    public int icvDiag;

    //  [2]  BIFF8  テキストの開始位置(4:5.4pt,5:7.2pt,9:12pt)
    public short cIndent;

    //  [2]  BIFF8  テキストの回転角(255:縦方向のテキスト)
    public short trot;

    //  [2]    BIFF8     セル保護(0:保護されない)
    public short fLocked;

    //  [2]    BIFF8     数式の表示(0:表示する)
    public short fHidden;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="プロパティ">
    public CellAttrInfo CopyTo() {
        // Returns a new independent copy rather than filling one in. All fields are primitives, so
        // nothing is shared. A field added to this class must be added here and in
        // Formatting.copyTo.
        CellAttrInfo copy = new CellAttrInfo();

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
        return copy;
    }
    // </editor-fold>
}
