/*
 * Groups up to four style variants of one font family, each held as a FontFileInfo that stays null
 * when that style is absent.
 */
package jp.co.renralin.excelcreator.shared.font.info;

public class FontFamilyInfo {
    public String m_FamilyName;

    public FontFileInfo m_Regular;
    public FontFileInfo m_Bold;
    public FontFileInfo m_BoldItalic;
    public FontFileInfo m_Italic;

    @Override
    public String toString() {
        // The text gives the family name, then only the styles that are present, in the order
        // Regular, Bold, Bold Italic, Italic, and ends with a blank line.
        String message = "";
        message += "FamilyName:" + m_FamilyName + "\r\n";
        if (m_Regular != null) {
            message += "---[Regular]---" + "\r\n";
            message += m_Regular.toString();
        }
        if (m_Bold != null) {
            message += "---[Bold]---" + "\r\n";
            message += m_Bold.toString();
        }
        if (m_BoldItalic != null) {
            message += "---[Bold Italic]---" + "\r\n";
            message += m_BoldItalic.toString();
        }
        if (m_Italic != null) {
            message += "---[Italic]---" + "\r\n";
            message += m_Italic.toString();
        }
        message += "\r\n";
        return message;
    }
}
