/*
 * Holds a defined name's name, areas and comment text, with localSheetId -1 and createMode false
 * until set.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

public class DefinedNameKey {

    //セル範囲名
    public String areas;
    
    //定義名
    public String name;
    
    
    //シート名
    public String comment;
    
    //シートNo
    public int localSheetId = -1;
    
    //作成ﾌﾗｸﾞ
    //シート名と定義名の組み合わせは1つだけ
    public boolean createMode = false;

}
