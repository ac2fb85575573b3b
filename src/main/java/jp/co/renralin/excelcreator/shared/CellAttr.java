package jp.co.renralin.excelcreator.shared;

/**
 * セル形式
 *
  構造化記憶タイプ 共通セルのフォーマット属性
  typedef struct ST_cellXf                  //   0  20  XF(セルフォーマット) CELLXF/XF RECORD
{
  USHORT    ifnt;                           //  [2]    BIFF5/8   フォントカウントテーブルのインデックス番号
  USHORT    ifmt;                           //  [2]    BIFF5/8   フォーマットインデックステーブルのインデックス番号
  USHORT    alc;                            //  [2]    BIFF5/8   横位置(ALC値で表示)
  USHORT    fWrap;                          //  [2]    BIFF5/8   テキストの折り返し(0:折り返ししない)
  USHORT    alcV;                           //  [2]    BIFF5/8   縦位置(VALC値で表示)
  USHORT    alcO;                           //  [2]    BIFF5/8   文字方向(旧フォーマット)(ORNT値で表示)
  USHORT    dgTop;                          //  [2]    BIFF5/8   上罫線種別(DGR値で表示)
  USHORT    dgLeft;                         //  [2]    BIFF5/8   左罫線種別(DGR値で表示)
  USHORT    dgRight;                        //  [2]    BIFF5/8   右罫線種別(DGR値で表示)
  USHORT    dgBottom;                       //  [2]    BIFF5/8   下罫線種別(DGR値で表示)
  COLORREF  icvTop;                         //  [4]    BIFF5/8   上罫線の色 (0x8000:自動)
  COLORREF  icvLeft;                        //  [4]    BIFF5/8   左罫線の色 (0x8000:自動)
  COLORREF  icvRight;                       //  [4]    BIFF5/8   右罫線の色 (0x8000:自動)
  COLORREF  icvBottom;                      //  [4]    BIFF5/8   下罫線の色 (0x8000:自動)
  USHORT    fls;                            //  [2]    BIFF5/8   パターンの種類(fls値で表示)
  COLORREF  icvFore;                        //  [4]    BIFF5/8   前景色 (0x8000:自動)
  COLORREF  icvBack;                        //  [4]    BIFF5/8   背景色 (0x8000:自動)
  USHORT    fShrinkToFit;                   //  [2]    BIFF8     縮小して全体を表示するか (0:表示しない)
  USHORT    fMergeCell;                     //  [2]    BIFF8     セル結合をするかしないか (0:結合しない)
  USHORT    grbitDiag;                      //  [2]    BIFF8     斜線の種類(0:なし,1:右下がり,2:右上がり,3:×印)
  COLORREF  icvDiag;                        //  [4]    BIFF8     斜線の色 (0x8000:自動)
  USHORT    dgDiag;                         //  [2]    BIFF8     斜線の種別(dgRight と同じ)

  USHORT    cIndent;	                        //テキストの開始位置(4:5.4pt,5:7.2pt,9:12pt)
  USHORT    trot;                           //テキストの回転角(255:縦方向のテキスト)
  USHORT    fLocked;                        //セル保護(0:保護されない)
  USHORT    fHidden;                        //数式の表示(0:表示する)
}ST_CELLXF;
 */
public class CellAttr {
    /**
     * USHORT values are held in Java's signed short, so values above 32767 read back as negative
     * numbers.
     */
    public short ifnt;
    public short ifmt;
    public short alc;
    public short fWrap;
    public short alcV;
    public short alcO;
    public short dgTop;
    public short dgBottom;
    public short dgLeft;
    public short dgRight;
    /**
     * COLORREF values are held in int, which holds the 0x8000 "automatic" marker unchanged.
     */
    public int icvTop;
    public int icvBottom;
    public int icvLeft;
    public int icvRight;
    public short fls;
    public int icvFore;
    public int icvBack;
    public short fShrinkToFit;
    public short fMergeCell;
    public short grbitDiag;
    public short dgDiag;
    public int icvDiag;
    /**
     * The last four fields have no byte size in the structure above and are plain shorts here.
     */
    public short cIndent;
    public short trot;
    public short fLocked;
    public short fHidden;
}
