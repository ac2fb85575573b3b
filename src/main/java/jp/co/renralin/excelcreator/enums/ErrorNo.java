/*
 * Integer result codes with NoError at 0 and failures in numbered bands: 1 to 9, 20 to 24, 31 to
 * 38, 40 and 41, 50, 100, scattered codes from 200 to 226, 300 to 304, 400 to 403 and 500.
 */
package jp.co.renralin.excelcreator.enums;

public enum ErrorNo {
    NoError(0), // 正常終了
    CannotOpen(1), FileHandle(2), NotOpen(3),
    SheetNo(4), Write(5), Action(6),
    DataKind(7), ErrorValue(8), ComboFile(9),
    Clear(20), Copy(21), Paste(22), Insert(23), Delete(24),
    Length(31), Locate(32), Attr(33),
    Param(34), NoData(35), EndOfData(36), VarPoint(37),
    BreakCount(38), InternalMemory(40), Memory(41),
    Internal(50), Function(100), DupOpen(200),
    ExcelOpen(203), NotSheet(205), NotPrinter(213),
    SaveStop(214), SaveAbort(216), NotVariable(217),
    FileType(220), Version(224), SaveStream(225),
    SaveDelete(226), Create(300), TempCreate(301),
    TempOpen(302), Stream(303), Protect(304),
    Mutex(400), MaxFileName(401), InvalidFileName(402), EmbedFile(403),
    Document(500);

    private ErrorNo(int value) {
        this.value = value;
    }

    private int value = 0;

    /**
     * This returns the raw code. No method here maps a code back to a constant, so such a lookup
     * has to scan values().
     */
    public final int getValue() {
        return this.value;
    }    
}
