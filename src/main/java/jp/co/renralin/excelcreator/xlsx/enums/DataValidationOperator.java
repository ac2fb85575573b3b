/*
 * Eight numeric conditions with codes 0 to 7; the instance getValue gives a constant's code, and
 * the static getValue turns a code back into its constant.
 */
package jp.co.renralin.excelcreator.xlsx.enums;

/**
 * データが数値の場合の制限条件<br>
 * 列挙値順は、タグ文字列比較順
 *
 */
public enum DataValidationOperator
{
	/** between. */
	Between(0),
    /** notBetween. */
    NotBetween(1),
    /** equal. */
    Equal(2),
    /** notEqual. */
    NotEqual(3),
    /** greaterThan. */
    GreaterThan(4),
    /** lessThan. */
    LessThan(5),
    /** greaterThanOrEqual. */
    GreaterThanOrEqual(6),
    /** lessThanOrEqual. */
    LessThanOrEqual(7);

    private int value = 0;

    private DataValidationOperator(int value) {
        this.value = value;
    }
    
    /**
     * @return value
     */
    public final int getValue() {
        return value;
    }

    /**
     * @param value
     * @return value
     */
    public static DataValidationOperator getValue(int value)
    {
    	// Between is the fallback: a code outside 0 to 7, such as 9 or -1, matches no case and
    	// returns Between.
    	DataValidationOperator ret = DataValidationOperator.Between;
    	
    	// Each case mirrors a constructor code, so getValue(GreaterThan.getValue()) passes 4 and
    	// yields GreaterThan again; a new constant needs its own case, or its code maps to
    	// Between.
    	switch(value)
    	{
    		case 0:
    			ret = DataValidationOperator.Between;
    			break;
    		case 1:
    			ret = DataValidationOperator.NotBetween;
    			break;
    		case 2:
    			ret = DataValidationOperator.Equal;
    			break;
    		case 3:
    			ret = DataValidationOperator.NotEqual;
    			break;
    		case 4:
    			ret = DataValidationOperator.GreaterThan;
    			break;
    		case 5:
    			ret = DataValidationOperator.LessThan;
    			break;
    		case 6:
    			ret = DataValidationOperator.GreaterThanOrEqual;
    			break;
    		case 7:
    			ret = DataValidationOperator.LessThanOrEqual;
    			break;
    	}
    	return ret;
    }
}
