/*
 * Two constants, Cell and Pos, each built with an integer code.
 */
package jp.co.renralin.excelcreator.xlsx;

/*! 
 * カセルの種類を分類する列挙体
 */
enum CellKind {
    Cell(0),
    Pos(1);

    CellKind(int value) {}
};
