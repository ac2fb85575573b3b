/*
 * Eight data kinds with codes 0 to 7; the instance getValue gives a constant's code, and the
 * static getValue turns a code back into its constant.
 */
package jp.co.renralin.excelcreator.xlsx.enums;

/**
 * データの種別<br>
 * 列挙値順は、タグ文字列比較順
 *
 */
public enum DataValidationType
{
    /** 制限なし */
    None(0),
    /** 整数の場合。 */
    Whole(1),
    /** 数値の場合。 */
    Decimal(2),
    /** リストの場合。 */
    List(3),
    /** 日付の場合。 */
    Date(4),
    /** 時間の場合。 */
    Time(5),
    /** 文字数の場合。 */
    TextLength(6),
    /** ユーザ指定の式の場合。 */
    Custom(7);

    private int value = 0;

    private DataValidationType(int value) {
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
    public static DataValidationType getValue(int value)
    {
    	// None is the fallback: any code outside 0 to 7, such as 8, matches no case and returns
    	// None.
    	DataValidationType ret = DataValidationType.None;
    	
    	// Cases follow the constructor codes, so getValue(3) yields List; a new constant needs a
    	// case here.
    	switch(value)
    	{
    		case 0:
    			ret = DataValidationType.None;
    			break;
    		case 1:
    			ret = DataValidationType.Whole;
    			break;
    		case 2:
    			ret = DataValidationType.Decimal;
    			break;
    		case 3:
    			ret = DataValidationType.List;
    			break;
    		case 4:
    			ret = DataValidationType.Date;
    			break;
    		case 5:
    			ret = DataValidationType.Time;
    			break;
    		case 6:
    			ret = DataValidationType.TextLength;
    			break;
    		case 7:
    			ret = DataValidationType.Custom;
    			break;
    	}
    	return ret;
    }
}
