package jp.co.renralin.excelcreator.xlsx;

import jp.co.renralin.excelcreator.enums.BoxType;

public class XlsxCore {
    private static int[] valueTypeMap;
    private static int[] boxTypeIndexCache;
    private static Object lock = new Object();
    private int counter = 0;

    // Lazily built table mapping each StyleProperty ordinal to its case number.
    private static int[] buildPropertyIndexes(){
    	if(valueTypeMap == null) {
    		// Sized by the enum count. Any constant not assigned below keeps the default 0, which
    		// no case number here uses (they run 1 to 24).
    		int[] array = new int[StyleProperty.values().length];
    		array[StyleProperty.BackColor.ordinal()] = 16;
    		array[StyleProperty.Box.ordinal()] = 13;
    		array[StyleProperty.Break.ordinal()] = 23;
    		array[StyleProperty.FontColor.ordinal()] = 4;
    		array[StyleProperty.FontName.ordinal()] = 2;
    		array[StyleProperty.FontPoint.ordinal()] = 3;
    		array[StyleProperty.FontStyle.ordinal()] = 5;
    		array[StyleProperty.FontULine.ordinal()] = 6;
    		array[StyleProperty.ForeColor.ordinal()] = 15;
    		array[StyleProperty.Format.ordinal()] = 1;
    		array[StyleProperty.HorizontalAlignment.ordinal()] = 17;
    		array[StyleProperty.LineBottom.ordinal()] = 10;
    		array[StyleProperty.LineLeft.ordinal()] = 8;
    		array[StyleProperty.LineLeftUp.ordinal()] = 12;
    		array[StyleProperty.LineRight.ordinal()] = 7;
    		array[StyleProperty.LineRightUp.ordinal()] = 11;
    		array[StyleProperty.LineTop.ordinal()] = 9;
    		array[StyleProperty.Locked.ordinal()] = 24;
    		array[StyleProperty.MergeCells.ordinal()] = 22;
    		array[StyleProperty.Orientation.ordinal()] = 19;
    		array[StyleProperty.Pattern.ordinal()] = 14;
    		array[StyleProperty.ShrinkToFit.ordinal()] = 21;
    		array[StyleProperty.VerticalAlignment.ordinal()] = 18;
    		array[StyleProperty.WrapText.ordinal()] = 20;
    		// Stored only after every entry is set. Later calls return this same array, so a
    		// caller's change to it shows up in every later lookup.
    		valueTypeMap = array;
    	}
    	return valueTypeMap;
    }
    
    // Lazily built table mapping each BoxType ordinal to its case number.
    private static int[] buildBoxTypeIndexes(){
    	if(boxTypeIndexCache == null) {
    		// Unassigned BoxType constants keep 0. The assigned case numbers run 1 to 6.
    		int[] array = new int[BoxType.values().length];
    		array[BoxType.Box.ordinal()] = 1;
    		array[BoxType.Left.ordinal()] = 5;
    		array[BoxType.Ltc.ordinal()] = 2;
    		array[BoxType.Over.ordinal()] = 3;
    		array[BoxType.Right.ordinal()] = 6;
    		array[BoxType.Under.ordinal()] = 4;
	    	// Published only once the table is fully filled, and shared by all later calls.
	    	boxTypeIndexCache = array;
    	}
    	return boxTypeIndexCache;
    }
}
