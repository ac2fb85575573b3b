/*
 * Converts a font size between points and pixels at 96 pixels per 72 points, and derives pixel
 * text metrics from the design-unit values held in the public font fields. Those fields must be
 * assigned before setPoint or setPixel. The derived tm values are recalculated only inside those
 * two setters, so changing a font field afterwards leaves them stale until the size is set again.
 */
package jp.co.renralin.excelcreator.shared.font;

public class ViewFontMetrics {
    private float point = 12.0f;
    private int pixel = 16;

    public int fontUnitsPerEm = 0;
    public int fontAscender = 0;
    public int fontDescender = 0;
    public int fontLineGap = 0;
    public long fontUsWinAscent = 0;
    public long fontUsWinDescent = 0;

    private int tmHeight = 0;
    private int tmAscent = 0;
    private int tmDescent = 0;
    private int tmInternalLeading = 0;
    private int tmExternalLeading = 0;

    public float getPoint() {
        return this.point;
    }

    public void setPoint(float point) {
        // Zero or negative sizes are ignored, keeping the previous size and metrics; for example,
        // 12 pt gives round(12 * 96 / 72) = 16 px.
        if (point <= 0.0f) return;
        this.point = point;
        this.pixel = Math.round(point * 96.0f / 72.0f);
        recalculateMetrics();
    }

    public void setPixel(int pixel) {
        if (pixel <= 0) return;
        this.pixel = pixel;
        // The point value is not rounded, so 15 px gives 11.25 pt.
        this.point = this.pixel * 72.0f / 96.0f;
        recalculateMetrics();
    }

    public int getHeight() {
        return tmHeight;
    }

    public int getPixel() {
        return this.pixel;
    }

    public int getAscent() {
        return tmAscent;
    }

    public int getDescent() {
        return tmDescent;
    }

    public int getInternalLeading() {
        return tmInternalLeading;
    }

    public int getExternalLeading() {
        return tmExternalLeading;
    }

    @Override
    public ViewFontMetrics clone() {
        ViewFontMetrics newFm = new ViewFontMetrics();
        newFm.fontUnitsPerEm = this.fontUnitsPerEm;
        newFm.fontAscender = this.fontAscender;
        newFm.fontDescender = this.fontDescender;
        newFm.fontLineGap = this.fontLineGap;
        newFm.fontUsWinAscent = this.fontUsWinAscent;
        newFm.fontUsWinDescent = this.fontUsWinDescent;
        // Setting the point size last recomputes the tm values from the copied font fields, and
        // pixel is rebuilt from point, so 11.25 pt yields 15 px again.
        newFm.setPoint(this.point);
        return newFm;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("point" + point + "\r\n");//pt
        builder.append("pixel" + pixel + "\r\n");//px
        builder.append("fontUnitsPerEm" + fontUnitsPerEm + "\r\n");
        builder.append("fontAscender" + fontAscender + "\r\n");
        builder.append("fontDescender" + fontDescender + "\r\n");
        builder.append("fontLineGap" + fontLineGap + "\r\n");
        builder.append("fontUsWinAscent" + fontUsWinAscent + "\r\n");
        builder.append("fontUsWinDescent" + fontUsWinDescent + "\r\n");
        builder.append("tmHeight" + tmHeight + "\r\n");
        builder.append("tmAscent" + tmAscent + "\r\n");
        builder.append("tmDescent" + tmDescent + "\r\n");
        builder.append("tmInternalLeading" + tmInternalLeading + "\r\n");
        builder.append("tmExternalLeading" + tmExternalLeading + "\r\n");
        return builder.toString();
    }

    private void recalculateMetrics() {
        double dpx = (double) this.pixel;
        // Design units scale by pixel / unitsPerEm: with 16 px, 2048 units, a win ascent of 1854
        // and a win descent of 434, this gives 14 and 3, a height of 17 and an internal leading of
        // 1.
        tmAscent = (int) Math.round((dpx * fontUsWinAscent) / fontUnitsPerEm);
        tmDescent = (int) Math.round((dpx * fontUsWinDescent) / fontUnitsPerEm);
        tmHeight = tmAscent + tmDescent;
        tmInternalLeading = tmHeight - pixel;
        // External leading is the line gap minus the amount by which the win extents exceed the
        // ascender-to-descender span, clamped so it never drops below zero.
        long winLeading = fontUsWinAscent + fontUsWinDescent - (fontAscender - fontDescender);
        tmExternalLeading = Math.max(0, (int) Math.round((dpx * (fontLineGap - winLeading)) / fontUnitsPerEm));
    }
}
