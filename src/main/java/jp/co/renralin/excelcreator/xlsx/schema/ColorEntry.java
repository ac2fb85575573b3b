/*
 * Pairs a scheme color name with its int value as one row of ST_SchemeColorVal's table.
 */
package jp.co.renralin.excelcreator.xlsx.schema;

/**
 * スキーマエントリー ColorSchema用
 *
 *
 */
final class ColorEntry 
{
	public String name = null;
	public int value = 0;

	public ColorEntry(String Name, int Color)
	{
		name = Name;
		value = Color;
	}
}
