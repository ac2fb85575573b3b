/*
 * Names the style attributes a cell can carry, from number format and font through borders, fill,
 * alignment, merging and lock. Each constant is fixed to an index equal to its declaration
 * position, 0 to 23, and getIndex returns that index.
 */
package jp.co.renralin.excelcreator.xlsx;

/*!
 * セルのスタイルケースを管理する列挙体
 */
enum StyleProperty {
    Format(0),
    FontName(1),
    FontPoint(2),
    FontColor(3),
    FontStyle(4),
    FontULine(5),
    LineRight(6),
    LineLeft(7),
    LineTop(8),
    LineBottom(9),
    LineRightUp(10),
    LineLeftUp(11),
    Box(12),
    Pattern(13),
    ForeColor(14),
    BackColor(15),
    HorizontalAlignment(16),
    VerticalAlignment(17),
    Orientation(18),
    WrapText(19),
    ShrinkToFit(20),
    MergeCells(21),
    Break(22),
    Locked(23);

    private int index = 0;

    private StyleProperty(int i) {
        this.index = i;
    }

    public final int getIndex() { return this.index; }
};
