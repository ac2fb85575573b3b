/*
 * Orders conditional formatting rules by ascending priority, so a rule with priority 1 sorts
 * before one with priority 3.
 */
package jp.co.renralin.excelcreator.document;

import java.util.Comparator;

import jp.co.renralin.excelcreator.shared.ConditionalFormattingRule;

/**
 * 条件付き書式の表示順比較クラス
 * @ClassName:	ConditionalFormattingRuleComparator
 */
public class ConditionalFormattingRuleComparator implements Comparator {
    
	/**
     * Priority比較
     * @param r1 条件付き書式オブジェクト1
     * @param r2 条件付き書式オブジェクト2
     * @return オブジェクトの優先順序
     */
    public int compare(ConditionalFormattingRule r1, ConditionalFormattingRule r2) {
        return r1.priority - r2.priority;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // The raw Comparator overload casts both arguments, so comparing anything other than
        // ConditionalFormattingRule throws ClassCastException.
        return compare((ConditionalFormattingRule)o1, (ConditionalFormattingRule)o2);
    }
}
