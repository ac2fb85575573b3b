/*
 * Pairs one cell position with its conditional formatting rules; the rule list starts empty.
 */
package jp.co.renralin.excelcreator.shared;

import java.util.ArrayList;

/**
 * 条件付き書式の設定
 */
public class ConditionalFormatting {
    public ArrayList cfRules;
    public CellPosition cellPosition;
    
    public ConditionalFormatting() {
        cfRules = new ArrayList();
    }
}
