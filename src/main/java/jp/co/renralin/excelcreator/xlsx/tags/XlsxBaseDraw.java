/*
 * Extends XlsxBase with a draw type that starts as XlsxDrawType.Unknown.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import jp.co.renralin.excelcreator.xlsx.enums.XlsxDrawType;

//EmuUnitsのないﾘｽﾄ(Drawはemuﾘｽﾄが含まれない対策)

public class XlsxBaseDraw extends XlsxBase {

    public XlsxDrawType optionParam = XlsxDrawType.Unknown;
}
