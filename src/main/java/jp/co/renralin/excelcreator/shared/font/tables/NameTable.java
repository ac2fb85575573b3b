/*
 * Reads the font's name table through the same parser used for the font list and keeps two names,
 * both defaulting to empty strings.
 */
package jp.co.renralin.excelcreator.shared.font.tables;

import jp.co.renralin.excelcreator.shared.font.FontReader.FontData;
import jp.co.renralin.excelcreator.shared.font.info.FontInfo;

/**
 * nameテーブル。PostScript名（ASCII名）とフルネームを読みます。
 */
public class NameTable extends FontTable
{
    private String m_AsciiName = "";

    private String m_FullName = "";

    public NameTable(String id)
    {
        super(id);
    }

    @Override
    public void setFileInfo(FontData data, int checkSum, int offset, int length)
    {
        super.setFileInfo(data, checkSum, offset, length);

        // 解析はフォント一覧の作成と共通
        String[][] names = FontInfo.readNameTable(data.getBinary(), offset);
        // When the parser returns null both names keep their empty defaults.
        if (names != null)
        {
            // Only the first column of rows 2 and 1 of the parsed array is used.
            m_AsciiName = names[2][0];
            m_FullName = names[1][0];
        }
    }

    /**
     * PostScript名（ID 6）を取得します。
     */
    public String getAsciiName()
    {
        return m_AsciiName;
    }

    /**
     * フルネーム（ID 4）を取得します。
     */
    public String getFullName()
    {
        return m_FullName;
    }
}
