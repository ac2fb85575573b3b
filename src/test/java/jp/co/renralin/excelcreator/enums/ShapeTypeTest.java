/*
 * Checks both directions of the mapping between ShapeType constants and ST_ShapeType preset names:
 * each name is the constant name with a lowercase first letter, and looking that name up again
 * gives back the same constant.
 */
package jp.co.renralin.excelcreator.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jp.co.renralin.excelcreator.xlsx.schema.ST_ShapeType;

class ShapeTypeTest {

	@Test
	void presetNamesRoundTrip() {
		// how a drawing's prst attribute is read and written
		assertEquals(ShapeType.Rect, ShapeType.getEnum(ST_ShapeType.getIndex("rect")));
		assertEquals("flowChartOffpageConnector", ST_ShapeType.getName(ShapeType.FlowChartOffpageConnector.getValue()));
		for (ShapeType type : ShapeType.values()) {
			if (type != ShapeType.None && type != ShapeType.ClipArt) {
				String name = ST_ShapeType.getName(type.getValue());
				assertEquals(type.name(), Character.toUpperCase(name.charAt(0)) + name.substring(1));
				assertEquals(type, ShapeType.getEnum(ST_ShapeType.getIndex(name)));
			}
		}
		// A name that is not in the table maps to None.
		assertEquals(ShapeType.None, ShapeType.getEnum(ST_ShapeType.getIndex("noSuchShape")));
	}
}
