/*
 * Holds a cell style's name and its numeric attributes, each -1 until set.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

public class CellStyleKey {

    public String name;
    public int xfId = -1;
    public int builtinId = -1;
    public int hidden = -1;
    public int iLevel = -1;

}
