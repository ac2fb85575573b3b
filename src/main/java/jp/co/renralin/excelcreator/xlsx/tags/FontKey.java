/*
 * Pairs a font name with its attributes; copyTo copies both, the attributes via FontDefine.copyTo.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

public class FontKey {

    public FontDefine attr = new FontDefine();
    public String name;
    
//ﾃﾞｰﾀｺﾋﾟｰ

    public void copyTo(FontKey dst) {
        if (dst == null) {
            return;
        }
        //UDTをｺﾋﾟｰ
        this.attr.copyTo(dst.attr);
        dst.name = this.name;
    }
}
