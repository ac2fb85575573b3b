/*
 * Five severity levels, declared with integers 0 through 4 from OK to ReferenceError.
 */
package jp.co.renralin.excelcreator.document;

enum Severity {
	OK(0),
	Warning(1),
	Ignore(2),
	Error(3),
	ReferenceError(4);

	Severity(int value) {
	}
}
