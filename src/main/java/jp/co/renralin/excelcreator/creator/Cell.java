package jp.co.renralin.excelcreator.creator;

import jp.co.renralin.excelcreator.enums.CellClearMode;
import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.shared.Tools;

public class Cell {
	private XlsxCreator xlsxCreator;
	private CellAttr cellAttr;
	private Drawing drawing;
	
	public Cell(XlsxCreator xlsxCreator) {
		this.xlsxCreator = xlsxCreator;
		this.cellAttr = new CellAttr(this.xlsxCreator);
		this.drawing = new Drawing(this.xlsxCreator);
	}
	
    public CellAttr getAttr() {
        return this.cellAttr;
    }
	
	public Drawing getDrawing() {
	    return this.drawing;
	}
	
	public void setColWidth(double width) {
		this.xlsxCreator.getXlsxCore().setColWidth(width);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public double getColWidth() {
		return this.xlsxCreator.getXlsxCore().getColWidth();
	}
	
	public void setRowHeight(double height) {
		this.xlsxCreator.getXlsxCore().setRowHeight(height);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public double getRowHeight() {
		return this.xlsxCreator.getXlsxCore().getRowHeight();
	}
	
	public void setValue(Object value) {
		this.xlsxCreator.getXlsxCore().setValue(value);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public Object getValue() {
		Object result = this.xlsxCreator.getXlsxCore().getValue();
		return result;
	}
	
	public void setBreak(boolean breakFlag) {
		this.xlsxCreator.getXlsxCore().setBreak(breakFlag);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void setAttrNo(int attrNo) {
		this.xlsxCreator.getXlsxCore().setAttrNo(attrNo);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public int getAttrNo() {
		int attrNo = this.xlsxCreator.getXlsxCore().getAttrNo();
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
		return attrNo;
	}
	
	public void setStr(String text) {
		this.xlsxCreator.getXlsxCore().setStr(text);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public String getStr() {
		return this.xlsxCreator.getXlsxCore().getStr();
	}
	
	public void setInteger(int number) {
		this.xlsxCreator.getXlsxCore().setInteger(number);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public int getInteger() {
		return this.xlsxCreator.getXlsxCore().getInteger();
	}
	
	public void setDouble(double number) {
		this.xlsxCreator.getXlsxCore().setDouble(number);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public double getDouble() {
		return this.xlsxCreator.getXlsxCore().getDouble();
	}
	
	public void setLong(long number) {
		this.xlsxCreator.getXlsxCore().setLong(number);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public long getLong() {
		return this.xlsxCreator.getXlsxCore().getLong();
	}
	
	public void setStr(String text, int index) {
		this.xlsxCreator.getXlsxCore().setStr(text, index);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void setInteger(int value, int attrNo) {
		this.xlsxCreator.getXlsxCore().setLong(value, attrNo);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void setDouble(double value, int index) {
		this.xlsxCreator.getXlsxCore().setDouble(value, index);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void setLong(long value, int index) {
		this.xlsxCreator.getXlsxCore().setLong(value, index);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public String getFormattedString() {
        RefValue prevType = new RefValue(-1);
        RefValue color = new RefValue();
		RefValue refRow = new RefValue(0);
		RefValue refCol = new RefValue(0);
        this.xlsxCreator.getXlsxCore().getCurrentPos(refRow, refCol);
        String format = this.xlsxCreator.getXlsxCore().getFormat((int)refRow.value, (int)refCol.value);
        int attrNo = this.xlsxCreator.getXlsxCore().getFormatNo((int)refRow.value, (int)refCol.value);
        Object value = null;
        if ((value = this.xlsxCreator.getXlsxCore().getValue()) == null) {
            return "";
        }
        String valueTypeName = value.getClass().getSimpleName();
        int valueType = 3;
        if (valueTypeName.equals("String")) valueType = 1;
        if (valueTypeName.equals("Double")) valueType = 2;
        if (!this.xlsxCreator.getXlsxCore().isShowZeros()) {
            if (valueType != 1) {
                RefValue dValue = new RefValue(0d);
                if (Tools.parseDouble(value.toString(), dValue)) {
                    if ((double)dValue.value == 0d) return "";
                }
            }
        }
        String result = "";
        if (valueType == 1) {
            result = this.xlsxCreator.getXlsxCore().formatCellData(
    				valueType,
    				(String)value,
    				0d,
    				format,
    				attrNo,
    				this.xlsxCreator.getDoubleMode(),
    				prevType,
    				color
    				);
        } else {
        	String pass ="";
        	Double dValue=null;
        	dValue=new Double(value.toString());
        	result = this.xlsxCreator.getXlsxCore().formatCellData(
    				valueType,
    				pass,
    				dValue,
    				format,
    				attrNo,
    				this.xlsxCreator.getDoubleMode(),
    				prevType,
    				color
    				);
        	result = result.replace('\u0004',' ');
        }
		return result;
	}
	
	public String getFormulaString() {
		return this.xlsxCreator.getXlsxCore().getFormula();
	}
	
	public void setFunc(String formula, Object value) {
		this.xlsxCreator.getXlsxCore().setFunc(formula, value);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void clear() {
		this.xlsxCreator.getXlsxCore().clear();
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void clear(CellClearMode clearMode) {
		this.xlsxCreator.getXlsxCore().clear(clearMode);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void copy() {
		this.xlsxCreator.getXlsxCore().copy("");
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void copy(String range) {
		this.xlsxCreator.getXlsxCore().copy(range);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void paste() {
		this.xlsxCreator.getXlsxCore().paste();
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void setValue(Object value, int attrNo) {
		this.xlsxCreator.getXlsxCore().setValue(value, attrNo);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void setActivate() {
		this.xlsxCreator.getXlsxCore().setActivate();
	}
}
