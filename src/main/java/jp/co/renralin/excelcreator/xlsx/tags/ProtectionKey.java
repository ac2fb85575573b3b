/*
 * Holds locked, hidden and valid values, defaulting to 1, 0 and 0, with a field-by-field compare
 * and copyTo.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

public class ProtectionKey {

    public int locked = 1;
    public int hidden = 0;
    public int valid = 0;

    //比較
    public static int compare(ProtectionKey src1, ProtectionKey src2) {
        //各ﾊﾟﾗﾒｰﾀが一致するか
        int sz1 = src1.locked - src2.locked;
        // Compares locked, then hidden, then valid; locked 1 against 0 returns 1 without looking
        // further.
        if (sz1 != 0) {
            return sz1;
        }
        sz1 = src1.hidden - src2.hidden;
        if (sz1 != 0) {
            return sz1;
        }
        sz1 = src1.valid - src2.valid;
        if (sz1 != 0) {
            return sz1;
        }
        return 0;
    }

    public void copyTo(ProtectionKey dst) {
        if (dst == null) {
            return;
        }
        //UDTをｺﾋﾟｰ
        dst.locked = this.locked;
        dst.hidden = this.hidden;
        dst.valid = this.valid;
    }
}
