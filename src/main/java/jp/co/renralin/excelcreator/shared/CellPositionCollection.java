/*
 * Raw ArrayList carrying an optional name, which stays null with the no-argument constructor.
 */
package jp.co.renralin.excelcreator.shared;

import java.util.ArrayList;

public class CellPositionCollection extends ArrayList {
	private String name = null;
	
	public CellPositionCollection() {
	}
	
	public CellPositionCollection(String name) {
		this.name = name;
	}
	
	public String getName() {
		return this.name;
	}
}
