/*
 * Wraps an AWT Font and reports whether its family resolves to an installed font file
 * (availability 2), a bundled preset font (1) or neither (0). The font name, size and metrics it
 * returns change with that result. Metrics come from parsing the font file with FontReader and are
 * cached per resolved font name in a static map shared by all instances.
 */
package jp.co.renralin.excelcreator.shared.font;

import java.awt.Font;
import java.util.HashMap;
import java.util.Locale;

import jp.co.renralin.excelcreator.pdf.shared.PdfTools;
import jp.co.renralin.excelcreator.shared.font.info.FontFamilyInfo;
import jp.co.renralin.excelcreator.shared.font.info.FontFileInfo;
import jp.co.renralin.excelcreator.shared.font.info.FontInfo;

public class ViewFont extends Font {
    /**
     * Keyed by the resolved font name from getFontName(), so all sizes of one font share a single
     * entry.
     */
    private static HashMap metricsCache = new HashMap();
    private String familyName = "";
    private float size = 0;
    /**
     * -1 not yet computed, 0 no font file, 1 preset font only, 2 installed font; set once by
     * isAvailable().
     */
    private int availability = -1;
    private boolean strikeout = false;
    private FontFileInfo fontFileInfo = null;

    public ViewFont(String name, int style, float size) {
        this(name,style,size,false);
    }

    public ViewFont(String name, int style, float size, boolean strikeout) {
        // The base font is built at size 10 and then derived to the float size, so fractional
        // point sizes are kept.
        super(new Font(name, style, 10).deriveFont(size));
        this.size = size;
        this.familyName = name;
        this.strikeout = strikeout;
    }

    public boolean isStrikeout()
    {
        return this.strikeout;
    }

    /**
     * Computes availability on the first call and returns true only for installed fonts (2); also
     * stores the chosen fontFileInfo.
     */
    public boolean isAvailable()
    {

        if(availability == -1)
        {
            String actualFamily = super.getFontName(Locale.US).toLowerCase();

            boolean mapping = false;

            // A logical family name such as Dialog, Serif or Monospaced means AWT matched no
            // physical font, so installed-font mapping is skipped. The "dialog" prefix also covers
            // names like "dialog.plain".
            if (actualFamily.equals("SansSerif".toLowerCase())
                    || actualFamily.equals("Serif".toLowerCase())
                    || actualFamily.equals("DialogInput".toLowerCase())
                    || actualFamily.equals("Dialog".toLowerCase())
                    || actualFamily.toLowerCase().startsWith("dialog")
                    || actualFamily.equals("Monospaced".toLowerCase())) {
                mapping = false;
            } else {
                if (FontInfo.getFontFamilyInfos().containsKey(familyName.toLowerCase(Locale.US))) {
                    FontFamilyInfo info = FontInfo.getFontFamilyInfos().get(familyName.toLowerCase(Locale.US));
                    // Unlike FontDataName, a missing bold-italic file here does not fall back to
                    // bold or italic; it goes straight to the regular file.
                    if ((style & Font.BOLD) > 0 & (style & Font.ITALIC) > 0)
                    {
                        fontFileInfo = info.m_BoldItalic;
                    }
                    else if ((style & Font.BOLD) > 0)
                    {
                        fontFileInfo = info.m_Bold;
                    }
                    else if ((style & Font.ITALIC) > 0)
                    {
                        fontFileInfo = info.m_Italic;
                    }
                    if (fontFileInfo == null)
                    {
                        fontFileInfo = info.m_Regular;
                    }
                } else if (FontInfo.getFontFileInfos().containsKey(familyName.toLowerCase(Locale.US))) {
                    fontFileInfo = FontInfo.getFontFileInfos().get(familyName.toLowerCase(Locale.US));
                }

                if (fontFileInfo != null)
                {
                    mapping = true;
                }
            }

            // Preset fonts are tried when there is no installed mapping, including for logical AWT
            // names.
            if (!mapping)
            {
                if (FontInfo.presetFontFamilyInfos.containsKey(familyName.toLowerCase(Locale.US))) {
                    FontFamilyInfo info = FontInfo.presetFontFamilyInfos.get(familyName.toLowerCase(Locale.US));
                    if ((style & Font.BOLD) > 0 & (style & Font.ITALIC) > 0)
                    {
                        fontFileInfo = info.m_BoldItalic;
                    }
                    else if ((style & Font.BOLD) > 0)
                    {
                        fontFileInfo = info.m_Bold;
                    }
                    else if ((style & Font.ITALIC) > 0)
                    {
                        fontFileInfo = info.m_Italic;
                    }
                    if (fontFileInfo == null)
                    {
                        fontFileInfo = info.m_Regular;
                    }
                }
                else if (FontInfo.presetFontFileInfos.containsKey(familyName.toLowerCase(Locale.US)))
                {
                    fontFileInfo = FontInfo.presetFontFileInfos.get(familyName.toLowerCase(Locale.US));
                }
                if(fontFileInfo != null)
                {
                    availability = 1;
                }
                else
                {
                    availability = 0;
                }
            }
            else
            {
                availability = 2;
            }
        }
        if(availability == 2)
        {
            return true;
        }
        return false;
    }

    public int getAvailable() {
        isAvailable();
        return availability;
    }

    /**
     * Installed fonts report the AWT name in US locale, preset fonts report the preset file's font
     * name, and fonts with no file at all get a fixed fallback name.
     */
    @Override
    public String getFontName()
    {
        if(this.isAvailable())
        {
            return super.getFontName(Locale.US);
        }
        else if(availability == 0)
        {
            return "MS Mincho";
        }
        return this.fontFileInfo.m_FontName;
    }

    /**
     * True only for an installed font with a non-plain style whose chosen file differs from the
     * family's regular file, both as an object and by font name.
     */
    public boolean isExistStyeFont() {
        if (isAvailable()) {
            if(this.style > 0) {
                if(this.fontFileInfo == this.fontFileInfo.m_familyInfo.m_Regular) {
                    return false;
                }
                else if(PdfTools.stringEquals(this.fontFileInfo.m_FontName, (this.fontFileInfo.m_familyInfo.m_Regular.m_FontName))) {
                    return false;
                }
                else {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public float getSize2D()
    {
        if(this.isAvailable())
        {
            return super.getSize2D();
        }
        return this.size;
    }

    public static boolean isEmbeddableFont(String fontName) {
        // ",BoldItalic" is removed before ",Bold" so that ",Italic" is not left behind; the
        // suffixes are removed anywhere in the name, not only at its end. Only installed fonts
        // count, not presets.
        fontName = fontName.replace(",BoldItalic","");
        fontName = fontName.replace(",Bold","");
        fontName = fontName.replace(",Italic","");

        if (FontInfo.getFontFamilyInfos().containsKey(fontName.toLowerCase(Locale.US))) {
            return true;
        } else if (FontInfo.getFontFileInfos().containsKey(fontName.toLowerCase(Locale.US))) {
            return true;
        }

        return false;
    }

    /**
     * Metrics are read from the font tables once per font name and cached. The cached entry
     * keeps the first font's size; the returned copy is set to this font's point size.
     */
    public ViewFontMetrics getFontMetrics() {
        if(!metricsCache.containsKey(this.getFontName())) {
            ViewFontMetrics metrics = new ViewFontMetrics();
            // An empty mapping makes getFilename resolve the name through the font directories, or
            // by registered name with ':'.
            FontReader fontReader = new FontReader(this.getFontName(), null, new HashMap());
            fontReader.load(false);
            metrics.fontUnitsPerEm = fontReader.gethead().unitsPerEm_us;
            metrics.fontAscender = fontReader.gethhea().ascent;
            metrics.fontDescender = fontReader.gethhea().descent;
            metrics.fontLineGap = fontReader.gethhea().lineGap;
            metrics.fontUsWinAscent = fontReader.getos_2().usWinAscent_ui;
            metrics.fontUsWinDescent = fontReader.getos_2().usWinDescent_ui;
            metrics.setPoint(this.getSize2D());
            metricsCache.put(this.getFontName(), metrics);
        }
        // Cloning first keeps setPoint on the returned object from changing the shared cached
        // entry.
        ViewFontMetrics result = ((ViewFontMetrics)metricsCache.get(this.getFontName())).clone();
        result.setPoint(this.getSize2D());
        return result;
    }
}
