/*
 * Reads a TrueType font's binary table directory and wraps each known table in a table object, so
 * callers can reach the glyph, metric, name and character-map data through getters. The
 * constructor resolves the font name to a path or a ':'-prefixed name, and load() later fetches
 * the bytes through a FontDataFile or FontDataName, parses the directory and wires dependent
 * tables together. getCodePage() depends on the OS/2 table, so it can run only after load(). A
 * reader made for a "name:EUDC" or "name:LINK" font takes its ASCII name from its parent reader.
 */
package jp.co.renralin.excelcreator.shared.font;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.renralin.excelcreator.pdf.shared.BitConverter;
import jp.co.renralin.excelcreator.pdf.shared.PdfEncoding;
import jp.co.renralin.excelcreator.pdf.shared.PdfTools;
import jp.co.renralin.excelcreator.shared.font.info.FontFamilyInfo;
import jp.co.renralin.excelcreator.shared.font.info.FontFileInfo;
import jp.co.renralin.excelcreator.shared.font.info.FontInfo;
import jp.co.renralin.excelcreator.shared.font.tables.CmapTable;
import jp.co.renralin.excelcreator.shared.font.tables.FontTable;
import jp.co.renralin.excelcreator.shared.font.tables.GlyfTable;
import jp.co.renralin.excelcreator.shared.font.tables.HeadTable;
import jp.co.renralin.excelcreator.shared.font.tables.HheaTable;
import jp.co.renralin.excelcreator.shared.font.tables.HmtxTable;
import jp.co.renralin.excelcreator.shared.font.tables.LocaTable;
import jp.co.renralin.excelcreator.shared.font.tables.MaxpTable;
import jp.co.renralin.excelcreator.shared.font.tables.NameTable;
import jp.co.renralin.excelcreator.shared.font.tables.Os_2Table;

public class FontReader
{
    // Indexed by the bit position in the OS/2 ulCodePageRange field
    private static int[] codePageIds = { 1252, 1250, 1251, 1253, 1254, 1255,
            1256, 1257, 1258, 0, 0, 0, 0, 0, 0, 0,

            874, 932, 936, 949, 950, 1361, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0,

            1258, 869, 866, 865, 864, 863, 862, 861,
            860, 857, 855, 852, 775, 737, 708, 850, 437 };

    /**
     * Read alongside codePageIds at the same bit index; an empty entry makes getCodePage fall back
     * to the IBM437 charset.
     */
    private static String[] codePageNames = { "windows-1252", "windows-1250",
        "windows-1251", "windows-1253", "windows-1254", "windows-1255",
        "windows-1256", "windows-1257", "windows-1258", "", "", "", "", "",
        "", "",

        "x-windows-874", "windows-31j", "x-mswin-936", "x-windows-949",
        "x-windows-950", "x-Johab",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "",

        "IBM869", "IBM866",
        "IBM865", "IBM864", "IBM863", "IBM862", "IBM861", "IBM860", "IBM857",
        "IBM855", "IBM852", "IBM775", "x-IBM737", "ISO-8859-6", "IBM850",
        "IBM437" };

    /**
     * All three arrays are filled lazily and together by getCodePage and stay null until it is
     * first called.
     */
    public int[] m_CodePages;
    public String[] m_CodePageNames;
    public Charset[] m_Charsets;

    protected FontTable m_cvt;
    protected FontTable m_fpgm;
    protected NameTable m_name;
    protected CmapTable m_cmap;
    protected HeadTable m_head;
    protected HheaTable m_hhea;
    protected HmtxTable m_hmtx;
    protected MaxpTable m_maxp;
    protected GlyfTable m_glyf;
    protected LocaTable m_loca;
    protected FontTable m_prep;
    protected FontTable m_post;
    protected Os_2Table m_os_2;
    protected String m_FullName = "";
    protected String m_FontName;
    protected String m_Filename;
    protected String m_EUDC = "";
    /**
     * A non-null stream marks the font as loaded, and load() returns at once on later calls.
     */
    protected ByteArrayInputStream m_FontStream = null;
    protected FontData m_FontData = null;
    protected boolean m_isPresetFont = false;
    protected String m_AsciiName = "";
    /**
     * Supplies the base ASCII name for an EUDC or LINK font; with no parent, "SystemDefault" is
     * used instead.
     */
    private FontReader parentReader;

    /**
     * Static, so every reader in the process shares it, and the font-mapping lookups in
     * getFilename run one at a time.
     */
    private static Object lock = new Object();

    /**
     * Decodes the OS/2 ulCodePageRange bit field into code page ids, names and charsets, computed
     * once and cached. Needs m_os_2, so load() must have found an OS/2 table first.
     */
    public int[] getCodePage() {
        if (m_CodePages == null) {
            ArrayList<Integer> codePages = new ArrayList<Integer>();
            ArrayList<String> codePageNameList = new ArrayList<String>();

            long ul = m_os_2.ulCodePageRange;
            // Walks all 64 bits from the lowest up, shifting one bit per step; set bits whose id
            // is 0 are skipped. For example 0x20001 has bits 0 and 17 set and gives ids [1252,
            // 932].
            for (int i = 0; i < 64; i++, ul = ul >> 1) {
                if ((ul & 1) != 0) {
                    if (codePageIds[i] != 0) {
                        codePages.add(codePageIds[i]);
                        codePageNameList.add(codePageNames[i]);
                    }
                }
            }

            m_CodePages = new int[codePageNameList.size()];
            m_CodePageNames = new String[codePageNameList.size()];
            m_Charsets = new Charset[codePageNameList.size()];
            for(int i = 0; i < codePageNameList.size(); i++) {
                m_CodePages[i] = codePages.get(i);
                m_CodePageNames[i] = codePageNameList.get(i);
                // An empty name, or a name the JVM cannot resolve (Charset.forName throws), both
                // fall back to IBM437, so the three arrays always stay the same length with no
                // null charset.
                try {
                    if(PdfTools.stringIsNullOrEmpty(codePageNameList.get(i)))
                    {
                        m_Charsets[i] = Charset.forName("IBM437");
                    }
                    else
                    {
                        m_Charsets[i] = Charset.forName(codePageNameList.get(i));
                    }
                } catch (Exception e) {
                    m_Charsets[i] = Charset.forName("IBM437");
                }
            }
        }
        return m_CodePages;
    }

    /**
     * Only resolves the file name; no bytes are read until load() is called.
     */
    public FontReader(String fontName, FontReader parentReader, HashMap fontMap) {
        this.m_FontName = fontName;
        this.parentReader = parentReader;
        this.m_Filename = getFilename(this.m_FontName, fontMap);
    }

    /**
     * Returns a synthetic style code: 0 none, 1 bold, 2 italic, 3 bold-italic. A nonzero code
     * means the requested style suffix was not present in the font's own name.
     */
    public int load(boolean fontAscii) {
        if (m_FontStream != null)
            return 0;
        int bolditalic = 0;

        // Matches names such as "Foo:EUDC" or "Foo:LINK"; group "id" keeps the colon, so m_EUDC
        // becomes ":EUDC" and gets appended to the ASCII name.
        Pattern p = Pattern.compile("^(?<name>[^:]+)(?<id>:(EUDC|LINK))$");
        Matcher m = p.matcher(m_FontName);
        if (m.matches()) {
            m_EUDC = m.group("id");
            m_AsciiName = (parentReader == null ? "SystemDefault"
                    : parentReader.getAsciiName()) + m_EUDC;
        }

        byte[] tmpBuffer = new byte[4];
        byte[] tabledirectory;
        int[] offset = new int[1];

        // A leading ':' comes from getFilename when no file was found in any font directory, so
        // the font is looked up by name in the registered font tables.
        if (m_Filename.charAt(0) == ':')
            m_FontData = new FontDataName(m_Filename.substring(1));
        else
            m_FontData = new FontDataFile(m_Filename);

        m_FontStream = new ByteArrayInputStream(m_FontData.getBinary());

        offset[0] = 0;
        m_FontStream.skip(offset[0]);

        // Skips the 4-byte sfnt version, then reads the big-endian 16-bit table count.
        m_FontStream.skip(4);

        m_FontStream.read(tmpBuffer, 0, 2);
        int ntables = BitConverter.toIntByUnsignedShort(tmpBuffer, 0, ByteOrder.BIG_ENDIAN);
        // Each directory record is 16 bytes (tag, checksum, offset, length), so 12 tables need 192
        // bytes.
        tabledirectory = new byte[ntables << 4];

        // Skips searchRange, entrySelector and rangeShift (three 16-bit fields) to reach the first
        // record.
        m_FontStream.skip(6);
        m_FontStream.read(tabledirectory, 0, tabledirectory.length);

        // First pass looks only for the name table, since the ASCII and full names are needed
        // before the other tables. The tag "adv1" stands in for "name" and also marks the font as
        // preset.
        for (int i = 0; i < tabledirectory.length; i += 16) {
            String name = PdfEncoding.ascii.getString(tabledirectory, i, 4);

            if (PdfTools.stringEquals(name, "name") || PdfTools.stringEquals(name, "adv1")) {
                m_name = new NameTable(name);
                // The three ints at record offsets 4, 8 and 12 are passed as read: checksum,
                // offset and length.
                m_name.setFileInfo(m_FontData, BitConverter.toInt(
                        tabledirectory, i + 4, ByteOrder.BIG_ENDIAN),
                        BitConverter.toInt(tabledirectory, i + 8,
                                ByteOrder.BIG_ENDIAN), BitConverter.toInt(
                                        tabledirectory, i + 12, ByteOrder.BIG_ENDIAN));

                if(PdfTools.stringEquals(name, "adv1")) {
                    m_isPresetFont = true;
                }
                break;
            }
        }

        // Skipped for EUDC/LINK fonts, whose ASCII name was already set from the parent.
        if (PdfTools.stringEquals(m_AsciiName, ""))
        {
            String styleSuffix = "";
            // Checks ",BoldItalic" before ",Italic" and ",Bold" because those shorter suffixes
            // would also match its tail. A style counts as synthetic only when the name table's
            // ASCII name lacks that word; for example, a file ending ",Bold" whose name has no
            // "Bold" gives 1.
            if (m_Filename.endsWith(",BoldItalic"))
            {
                if (m_name.getAsciiName().indexOf("BoldItalic") == -1)
                {
                    bolditalic = 3;
                    styleSuffix = ",BoldItalic";
                }
            }
            else if (m_Filename.endsWith(",Italic"))
            {
                if (m_name.getAsciiName().indexOf("Italic") == -1)
                {
                    bolditalic = 2;
                    styleSuffix = ",Italic";
                }
            }
            else if (m_Filename.endsWith(",Bold"))
            {
                if (m_name.getAsciiName().indexOf("Bold") == -1)
                {
                    bolditalic = 1;
                    styleSuffix = ",Bold";
                }
            }

            // With fontAscii the style suffix is left off the ASCII name, but the returned style
            // code is the same.
            if(fontAscii)
            {
                m_AsciiName = m_name.getAsciiName() + m_EUDC;
            }
            else
            {
                m_AsciiName = m_name.getAsciiName() + styleSuffix + m_EUDC;
            }
        }

        m_FullName = m_name.getFullName();

        // Second pass registers every recognised table; unknown tags are ignored. The tags adv2,
        // adv3 and adv4 are alternates for loca, hmtx and cmap.
        for (int i = 0; i < tabledirectory.length; i += 16) {
            FontTable ft = null;
            String name = PdfEncoding.ascii.getString(tabledirectory, i, 4);
            switch (name) {
            case "glyf":
                ft = m_glyf = new GlyfTable(name);
                break;
            case "loca":
                ft = m_loca = new LocaTable(name);
                break;
            case "maxp":
                ft = m_maxp = new MaxpTable(name);
                break;
            case "adv4":
            case "cmap":
                ft = m_cmap = new CmapTable(name);
                break;
            case "adv3":
            case "hmtx":
                ft = m_hmtx = new HmtxTable(name);
                break;
            case "hhea":
                ft = m_hhea = new HheaTable(name);
                break;
            case "head":
                ft = m_head = new HeadTable(name);
                break;
            case "cvt ":
                ft = m_cvt = new FontTable(name);
                break;
            case "fpgm":
                ft = m_fpgm = new FontTable(name);
                break;
            case "prep":
                ft = m_prep = new FontTable(name);
                break;
            case "post":
                ft = m_post = new FontTable(name);
                break;
            case "OS/2":
                ft = m_os_2 = new Os_2Table(name);
                break;
            case "adv2":
                ft = m_loca = new LocaTable(name);
                break;
            }

            if (ft != null) {
                ft.setFileInfo(m_FontData,
                        BitConverter.toInt(tabledirectory, i + 4, ByteOrder.BIG_ENDIAN),
                        BitConverter.toInt(tabledirectory, i + 8, ByteOrder.BIG_ENDIAN),
                        BitConverter.toInt(tabledirectory, i + 12, ByteOrder.BIG_ENDIAN));
            }
        }

        // Cross-table wiring runs only after the whole directory is read, because records can
        // appear in any order. hmtx is loaded from hhea, loca takes head's indexToLocFormat, and
        // glyf gets loca. Any of these steps is skipped if a table is absent.
        if (m_hhea != null && m_hmtx != null) {
            m_hmtx.load(m_hhea);
        }

        if (m_head != null && m_loca != null) {
            m_loca.indexToLocFormat(m_head.indexToLocFormat);
        }

        if (m_glyf != null && m_loca != null) {
            m_glyf.setLocaTable(m_loca);
        }

        return bolditalic;
    }

    /**
     * Only closes the stream; m_FontStream is not cleared, so a later load() still returns 0
     * without reloading.
     */
    public void dispose() {
        try {
            if (m_FontStream != null) {
                m_FontStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the raw font bytes. byteArray stays null and available stays false unless a subclass
     * constructor finds the binary.
     */
    public abstract class FontData {
        protected byte[] byteArray = null;
        protected boolean available = false;
        protected long m_Position = 0;

        public byte[] getBinary() {
            return this.byteArray;
        }

        public boolean isAvailable() {
            return this.available;
        }
    }

    public class FontDataFile extends FontData
    {
        public FontDataFile(String fontPath)
        {
            // When the file yields several binaries, only the first (index 0) is kept.
            byte[][] fontBinary = FontInfo
                    .getTtfFontsBinary(fontPath);
            if (fontBinary != null) {
                byteArray = fontBinary[0];
                this.available = true;
            }
        }
    }

    public class FontDataName extends FontData
    {
        private boolean preset = false;

        public boolean isPreset()
        {
                return this.preset;
        }

        /**
         * Strips a trailing style suffix, then lowercases the name with Locale.US to match the
         * registry keys. Installed fonts are searched first and preset fonts second; a match in
         * the preset tables also sets preset.
         */
        public FontDataName(String fontName)
        {
            FontFileInfo fontFileInfo = null;

            boolean bold = false;
            boolean italic = false;

            if (fontName.endsWith(",BoldItalic"))
            {
                bold = true;
                italic = true;
                fontName = fontName.substring(0, fontName.indexOf(",BoldItalic"));
            }
            else if (fontName.endsWith(",Italic"))
            {
                italic = true;
                fontName = fontName.substring(0, fontName.indexOf(",Italic"));
            }
            else if (fontName.endsWith(",Bold"))
            {
                bold = true;
                fontName = fontName.substring(0, fontName.indexOf(",Bold"));
            }

            fontName = fontName.toLowerCase(Locale.US);

            if (FontInfo.getFontFamilyInfos().containsKey(fontName)) {
                FontFamilyInfo fi = FontInfo.getFontFamilyInfos().get(fontName);
                // Fallback order: bold-italic, then bold, then italic, then regular. For example,
                // "Arial,BoldItalic" with no bold-italic file but a bold one picks the bold file.
                if (bold && italic && fi.m_BoldItalic != null)
                    fontFileInfo = fi.m_BoldItalic;
                if (bold && fontFileInfo == null && fi.m_Bold != null)
                    fontFileInfo = fi.m_Bold;
                if (italic && fontFileInfo == null && fi.m_Italic != null)
                    fontFileInfo = fi.m_Italic;
                if (fontFileInfo == null)
                    fontFileInfo = fi.m_Regular;
            }
            else if (FontInfo.getFontFileInfos().containsKey(fontName))
                fontFileInfo = FontInfo.getFontFileInfos().get(fontName);

            if (fontFileInfo != null) {
                byte[][] fontBinary = FontInfo
                        .getTtfFontsBinary(fontFileInfo.m_Path);
                if (fontBinary != null) {
                    byteArray = fontBinary[fontFileInfo.m_TtfIndex];
                    this.available = true;
                }
            }

            // The preset lookup runs only when no installed binary was found; it reads from
            // m_Binary rather than a path.
            if(!this.available) {
                fontFileInfo = null;
                if (FontInfo.presetFontFamilyInfos.containsKey(fontName)) {
                    FontFamilyInfo fi = FontInfo.presetFontFamilyInfos.get(fontName);
                    if (bold && italic && fi.m_BoldItalic != null)
                    {
                        fontFileInfo = fi.m_BoldItalic;
                    }
                    if (bold && fontFileInfo == null && fi.m_Bold != null)
                    {
                        fontFileInfo = fi.m_Bold;
                    }
                    if (italic && fontFileInfo == null && fi.m_Italic != null)
                    {
                        fontFileInfo = fi.m_Italic;
                    }
                    if (fontFileInfo == null)
                    {
                        fontFileInfo = fi.m_Regular;
                    }
                }
                else if (FontInfo.presetFontFileInfos.containsKey(fontName))
                {
                    fontFileInfo = FontInfo.presetFontFileInfos.get(fontName);
                }

                if (fontFileInfo != null) {
                    byte[][] fontBinary = FontInfo.getTtfFontsBinary(fontFileInfo.m_Binary);
                    if (fontBinary != null) {
                        byteArray = fontBinary[fontFileInfo.m_TtfIndex];
                        this.available = true;
                        this.preset = true;
                    }
                }
            }

        }

        public void dispose()
        {
        }
    }

    public FontTable getcvt() {
        return m_cvt;
    }

    public FontTable getfpgm() {
        return m_fpgm;
    }

    public NameTable getname() {
        return m_name;
    }

    public CmapTable getcmap() {
        return m_cmap;
    }

    public HeadTable gethead() {
        return m_head;
    }

    public HheaTable gethhea() {
        return m_hhea;
    }

    public HmtxTable gethmtx() {
        return m_hmtx;
    }

    public MaxpTable getmaxp() {
        return m_maxp;
    }

    public GlyfTable getglyf() {
        return m_glyf;
    }

    public LocaTable getloca() {
        return m_loca;
    }

    public FontTable getprep() {
        return m_prep;
    }

    public FontTable getpost() {
        return m_post;
    }

    public Os_2Table getos_2() {
        return m_os_2;
    }

    public String getFontName() {
        return m_FontName;
    }

    public String getAsciiName() {
        return m_AsciiName;
    }

    public String getFullName() {
        return m_FullName;
    }

    /**
     * For each font directory, under the shared lock, a mapping entry wins. Otherwise, for names
     * without ":link", the first directory holding the file gives "dir + name". If no directory
     * has it, the result is ":" + name. It stays null when there are no directories, or when an
     * unmapped name contains ":link".
     */
    public static String getFilename(String fn, HashMap fontMappings) {
        String result = null;
        for (String fontDirectory : PdfTools.getFontDirectories())
        {
            synchronized(lock)
            {
                result = (String)fontMappings.get(fn.toLowerCase());
                // The mapping key is the lowercased name; the path built from the directory keeps
                // the original case.
                if(result == null && fn.toLowerCase().indexOf(":link") == -1) {
                    result = fontDirectory + fn;
                    if((new File(result)).exists())
                        break;
                    result = ":" + fn;
                }
            }
        }
        return result;
    }

    public boolean isPresetFont() {
        return this.m_isPresetFont;
    }

}
