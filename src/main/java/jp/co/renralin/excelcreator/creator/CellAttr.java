/*
 * Gives a cell's formatting calls one place to live: the creator's core object does the work, and
 * this class only forwards the calls and handles error reporting. Each setter passes its arguments
 * to the core, then copies the core's error number into the creator with setError, so callers can
 * check the creator right after any formatting call. The getters only read from the core and leave
 * the creator's error untouched. No state is kept here except the creator reference, and the core
 * is fetched anew on every call.
 */
package jp.co.renralin.excelcreator.creator;

import java.awt.Color;

import jp.co.renralin.excelcreator.enums.BorderStyle;
import jp.co.renralin.excelcreator.enums.BoxType;
import jp.co.renralin.excelcreator.enums.ExcelColor;
import jp.co.renralin.excelcreator.enums.FontStyle;
import jp.co.renralin.excelcreator.enums.FontULine;
import jp.co.renralin.excelcreator.enums.HorizontalAlignment;
import jp.co.renralin.excelcreator.enums.Orientation;
import jp.co.renralin.excelcreator.enums.Pattern;
import jp.co.renralin.excelcreator.enums.VerticalAlignment;

/**
 * Cell builds one instance in its constructor, wrapped around the same creator, and returns it
 * from getAttr; a second instance on the same creator would act on the same core.
 */
public class CellAttr {
	/**
	 * Shared with the owning Cell and never replaced, so every call goes to whatever core this
	 * creator returns at call time.
	 */
	private XlsxCreator xlsxCreator;
	
	public CellAttr(XlsxCreator xlsxCreator) {
		this.xlsxCreator = xlsxCreator;
	}
	
	/**
	 * The order matters: setError must run after the core call, because getErrorNo reports the
	 * outcome of the most recent core operation; reading it first would record the status of an
	 * earlier call.
	 */
	public void setFormat(String format) {
		this.xlsxCreator.getXlsxCore().setFormat(format);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	/**
	 * A plain read with no setError, so after this call the creator still holds the error number
	 * from the last setter.
	 */
	public String getFormat() {
	    return this.xlsxCreator.getXlsxCore().getFormat();
	}
	
	public void setFontName(String name) {
		this.xlsxCreator.getXlsxCore().setFontName(name);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void setFontPoint(double point) {
		this.xlsxCreator.getXlsxCore().setFontPoint(point);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	/**
	 * Takes a java.awt.Color; the overload below takes the library's ExcelColor, and both forward
	 * to a same-named core method with identical error handling.
	 */
	public void setFontColor(Color color) {
		this.xlsxCreator.getXlsxCore().setFontColor(color);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void setFontColor(ExcelColor color) {
		this.xlsxCreator.getXlsxCore().setFontColor(color);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void setFontStyle(FontStyle fontStyle){
		this.xlsxCreator.getXlsxCore().setFontStyle(fontStyle);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	/**
	 * Passes the raw int on unchanged; no range check is made here, so any check happens in the
	 * core, and a failure shows up only through the recorded error number.
	 */
	public void setFontStyle(int fontStyle){
		this.xlsxCreator.getXlsxCore().setFontStyle(fontStyle);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void setFontULine(FontULine fontULine){
		this.xlsxCreator.getXlsxCore().setFontULine(fontULine);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void setPattern(Pattern pattern) {
		this.xlsxCreator.getXlsxCore().setPattern(pattern);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void setBackColor(Color color) {
		this.xlsxCreator.getXlsxCore().setBackColor(color);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	/**
	 * Returns the background as a java.awt.Color; getBackColor2 reads the same attribute as an
	 * ExcelColor, which pairs with the two setBackColor overloads.
	 */
	public Color getBackColor() {
		return this.xlsxCreator.getXlsxCore().getBackColor();
	}

	public void setBackColor(ExcelColor backColor) {
		this.xlsxCreator.getXlsxCore().setBackColor(backColor);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public ExcelColor getBackColor2() {
		return this.xlsxCreator.getXlsxCore().getBackColor2();
	}
	
	public void setForeColor(Color color) {
		this.xlsxCreator.getXlsxCore().setForeColor(color);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void setForeColor(ExcelColor foreColor) {
		this.xlsxCreator.getXlsxCore().setForeColor(foreColor);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void setHorizontalAlignment(HorizontalAlignment horizontalAlignment) {
		this.xlsxCreator.getXlsxCore().setHorizontalAlignment(horizontalAlignment);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	/**
	 * Like the int setFontStyle, this int form skips the enum type, so checking the value is left
	 * to the core.
	 */
	public void setHorizontalAlignment(int horizontalAlignment) {
		this.xlsxCreator.getXlsxCore().setHorizontalAlignment(horizontalAlignment);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void setVerticalAlignment(VerticalAlignment verticalAlignment){
		this.xlsxCreator.getXlsxCore().setVerticalAlignment(verticalAlignment);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void setOrientation(Orientation orientation){
		this.xlsxCreator.getXlsxCore().setOrientation(orientation);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void setOrientation(int orientation){
		this.xlsxCreator.getXlsxCore().setOrientation(orientation);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void setWrapText(boolean wrapText) {
		this.xlsxCreator.getXlsxCore().setWrapText(wrapText);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void setShrinkToFit(boolean shrinkToFit) {
		this.xlsxCreator.getXlsxCore().setShrinkToFit(shrinkToFit);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void setMergeCells(boolean mergeCells) {
		this.xlsxCreator.getXlsxCore().setMergeCells(mergeCells);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void setLocked(boolean locked) {
		this.xlsxCreator.getXlsxCore().setLocked(locked);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	/**
	 * Reads the locked flag without touching the creator's error state, matching the other getters
	 * here.
	 */
	public boolean getLocked() {
		return this.xlsxCreator.getXlsxCore().getLocked();
	}
	
	/**
	 * Each line method, for top, bottom, left, right and the two Up variants, comes in an
	 * ExcelColor form and a Color form, and all of them record the core's error number afterwards.
	 */
	public void lineTop(BorderStyle lineStyle, ExcelColor lineColor) {
		this.xlsxCreator.getXlsxCore().lineTop(lineStyle, lineColor);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void lineTop(BorderStyle lineStyle, Color lineColor) {
		this.xlsxCreator.getXlsxCore().lineTop(lineStyle, lineColor);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void lineBottom(BorderStyle lineStyle, ExcelColor lineColor) {
		this.xlsxCreator.getXlsxCore().lineBottom(lineStyle, lineColor);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void lineBottom(BorderStyle lineStyle, Color lineColor) {
		this.xlsxCreator.getXlsxCore().lineBottom(lineStyle, lineColor);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void lineLeft(BorderStyle lineStyle, ExcelColor lineColor) {
		this.xlsxCreator.getXlsxCore().lineLeft(lineStyle, lineColor);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void lineLeft(BorderStyle lineStyle, Color lineColor) {
		this.xlsxCreator.getXlsxCore().lineLeft(lineStyle, lineColor);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void lineRight(BorderStyle lineStyle, ExcelColor lineColor) {
		this.xlsxCreator.getXlsxCore().lineRight(lineStyle, lineColor);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void lineRight(BorderStyle lineStyle, Color lineColor) {
		this.xlsxCreator.getXlsxCore().lineRight(lineStyle, lineColor);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void lineLeftUp(BorderStyle lineStyle, ExcelColor lineColor) {
		this.xlsxCreator.getXlsxCore().lineLeftUp(lineStyle, lineColor);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void lineLeftUp(BorderStyle lineStyle, Color lineColor) {
		this.xlsxCreator.getXlsxCore().lineLeftUp(lineStyle, lineColor);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void lineRightUp(BorderStyle lineStyle, ExcelColor lineColor) {
		this.xlsxCreator.getXlsxCore().lineRightUp(lineStyle, lineColor);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	public void lineRightUp(BorderStyle lineStyle, Color lineColor) {
		this.xlsxCreator.getXlsxCore().lineRightUp(lineStyle, lineColor);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	/**
	 * The argument order changes between layers: callers give boxType first, but the core's box
	 * takes lineStyle first, so keep this swap if either signature changes.
	 */
	public void box(BoxType boxType, BorderStyle lineStyle, ExcelColor lineColor) {
		this.xlsxCreator.getXlsxCore().box(lineStyle, boxType, lineColor);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
	
	/**
	 * Same swap of boxType and lineStyle as the ExcelColor form, here with a java.awt.Color line
	 * colour.
	 */
	public void box(BoxType boxType, BorderStyle lineStyle, Color lineColor) {
		this.xlsxCreator.getXlsxCore().box(lineStyle, boxType, lineColor);
		this.xlsxCreator.setError(this.xlsxCreator.getXlsxCore().getErrorNo());
	}
}
