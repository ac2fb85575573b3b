/*
 * Holds one data-validation rule: type and operator, covered cells, input and error messages,
 * numeric bounds and list values. A new instance has type None and operator Between; every other
 * field stays zero or null until set.
 */
package jp.co.renralin.excelcreator.shared;

import jp.co.renralin.excelcreator.xlsx.enums.DataValidationOperator;
import jp.co.renralin.excelcreator.xlsx.enums.DataValidationType;

/**
 * データ入力規則の設定。
 */
public class DataValidation {

    public DataValidationType type = DataValidationType.None;
    public DataValidationOperator _operator = DataValidationOperator.Between;
    public int allowBlank;
    public int showInputMessage;
    public int showErrorMessage;
    public String errorTitle;
    public String error;
    public String promptTitle;
    public String prompt;
    public CellPositionCollection cellPositions;
    public double min;
    public double max;
    public String[] data;

}
