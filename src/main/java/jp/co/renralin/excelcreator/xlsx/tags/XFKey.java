/*
 * Holds one cell format record: ids for number format, font, fill, border and parent style,
 * alignment and protection settings, and ApplyFlags recording which parts are applied. copyTo
 * first copies the nested alignment and protection keys through their own copyTo, then the scalar
 * fields.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

public class XFKey {

    //ApplyﾌﾗｸﾞXFﾚｺｰﾄﾞに設定が行われたかを示す
    public static final int DEF_XF_applyAlignment = 0x01;
    /**
     * Bits for ApplyFlags; applied alignment and font give 0x01 | 0x08 = 0x09.
     */
    public static final int DEF_XF_applyBorder = 0x02;
    public static final int DEF_XF_applyFill = 0x04;
    public static final int DEF_XF_applyFont = 0x08;
    public static final int DEF_XF_applyNumberFormat = 0x10;
    public static final int DEF_XF_applyProtection = 0x20;
    
    public int numFmtId = 0;    //整数、少数、数式他それぞれ対応したNo
    public int fontId = 0;      //fontIdはフォントのNo
    public int fillId = 0;      //fillIdは色設定のNo
    public int borderId = 0;    //罫線のNo
    public int xfId = 0;        //スタイルのID

    public AlignmentKey alignmentKey = new AlignmentKey();
    public int ApplyFlags = 0;
    public int pivotButton = 0;
    public int quotePrefix = 0;
  
    public ProtectionKey protectionKey = new ProtectionKey();

    public void copyTo(XFKey dst) {
        if (dst == null) {
            return;
        }
       //UDTをｺﾋﾟｰ
        if (alignmentKey != null) {
            this.alignmentKey.copyTo(dst.alignmentKey);
        }
        if (protectionKey != null) {
            this.protectionKey.copyTo(dst.protectionKey);
        }
        //各ﾊﾟﾗﾒｰﾀをｺﾋﾟｰ
        dst.numFmtId = this.numFmtId;
        dst.fontId = this.fontId;
        dst.fillId = this.fillId;
        dst.borderId = this.borderId;
        dst.xfId = this.xfId;
        dst.ApplyFlags = this.ApplyFlags;
        dst.pivotButton = this.pivotButton;
        dst.quotePrefix = this.quotePrefix;

    }
    
}
