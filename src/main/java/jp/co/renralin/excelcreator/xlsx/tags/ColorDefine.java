/*
 * Holds one color as an index, auto flag, RGB value, theme and tint, with validFlgs recording
 * which of these were set. Each set_ method stores its value and ORs in that field's bit, so flags
 * only accumulate. compare orders colors field by field, and copyTo duplicates every field
 * including the flags.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

public class ColorDefine {
    
    //有効ﾌﾗｸﾞ値

    public int validFlgs = 0;
    
    public int indexed = 0;            // Index Color  

    public boolean _auto = false;      // Auto Color
    public int rgb = 0;                // RGBA ARGB
    public int theme = 0;
    public double tint = 0;            // Color Tint  

    /**
     * One flag bit per field for validFlgs; set_rgb followed by set_tint gives 0x04 | 0x10 = 0x14.
     */
    public static final int DEF_CorderValid_indexed = 0x01;
    public static final int DEF_CorderValid_auto = 0x02;
    public static final int DEF_CorderValid_rgb = 0x04;
    public static final int DEF_CorderValid_theme = 0x08;
    public static final int DEF_CorderValid_tint = 0x10;
 
    //値設定
    public void set_indexed(int value) {
        validFlgs |= DEF_CorderValid_indexed;
        indexed = value;
    }

    public void set_rgb(int value) {
        validFlgs |= DEF_CorderValid_rgb;
        rgb = value;
    }

    public void set_tint(double value) {
        validFlgs |= DEF_CorderValid_tint;
        tint = value;
    }

    public void set_theme(int value) {
        validFlgs |= DEF_CorderValid_theme;
        theme = value;
    }

    public void set_auto(int value) {
        validFlgs |= DEF_CorderValid_auto;

        //数値は(1 = true / 0 = false)のためBooleanに変換
        _auto = (value != 0);

    }

    //比較
    public static int compare(ColorDefine src1, ColorDefine src2) {
        //有効ﾌﾗｸﾞから
        int result = src1.validFlgs - src2.validFlgs;
        // The flags decide first: an RGB-only color (0x04) against a theme-only color (0x08) gives
        // -4 whatever their values. Only equal flags go on to indexed, rgb, theme, auto and tint
        // in that order.
        if (result != 0) {
            return result;
        }
        //色の種類
        result = src1.indexed - src2.indexed;
        if (result != 0) {
            return result;
        }
        //ARGB
        result = src1.rgb - src2.rgb;
        if (result != 0) {
            return result;
        }
        //THEME
        result = src1.theme - src2.theme;
        if (result != 0) {
            return result;
        }

        //AUTO
        result = (src1._auto ? 1 : 0) - (src2._auto ? 1 : 0);
        if (result != 0) {
            return result;
        }

        //透明度は最後
        result = Double.compare(src1.tint, src2.tint);
        // The tints are compared by value, so tints less than 1 apart, e.g. 0.5 and -0.4, still
        // compare unequal.
        if (result != 0) {
            return result;
        }

        return 0;
    }

    /**
     * Copies all six fields, validFlgs included, into dst; a null dst is ignored.
     */
    public void copyTo(ColorDefine dst) {
        if (dst == null) {
            return;
        }
        //各ﾊﾟﾗﾒｰﾀをｺﾋﾟｰ

        dst._auto = this._auto;
        dst.indexed = this.indexed;
        dst.rgb = this.rgb;
        dst.theme = this.theme;
        dst.tint = this.tint;
        dst.validFlgs = this.validFlgs;
    }

}
