/*
 * Plain public fields for one conditional formatting rule, its format held as a Formatting.
 */
package jp.co.renralin.excelcreator.shared;

import java.awt.Point;

/**
 * 条件付き書式の設定
 */
public class ConditionalFormattingRule {
    public int type;
    public Formatting dxf;
    public int priority;
    public int stopIfTrue;
    public int _operator;
    public String[] formula;
    public Point[] fitPosition;
}
