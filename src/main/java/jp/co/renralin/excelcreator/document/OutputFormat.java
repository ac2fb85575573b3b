/*
 * Four output choices, each declared with an integer from 0 to 3.
 */
package jp.co.renralin.excelcreator.document;

enum OutputFormat {
	NA(0),
	Clear(1),
	Xls(2),
	Xlsx(3);

	OutputFormat(int value) {
	}
}
