/*
 * Describes one font face by its names, source path, index and optional raw bytes, with a link to
 * its FontFamilyInfo.
 */
package jp.co.renralin.excelcreator.shared.font.info;

public class FontFileInfo {
    public FontFamilyInfo m_familyInfo;
    public String m_FontName;
    public String m_PostScriptName;
    public int m_TtfIndex;
    public String m_Path;

    public byte[] m_Binary;

    @Override
    public String toString() {
        // The text leaves out the binary data and the family link.
        String msssage = "";
        msssage += "name:" + m_FontName + "\r\n";
        msssage += "psname:" + m_PostScriptName + "\r\n";
        msssage += "file:" + m_Path + "\r\n";
        msssage += "indx:" + String.valueOf(m_TtfIndex) + "\r\n";
        return msssage;
    }
}
