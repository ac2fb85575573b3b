/*
 * Wraps a drawing object and also exposes it through a field of its concrete type.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

//描画ﾊﾟﾗﾒｰﾀ

public class DrawParam {

    public XlsxBaseDraw baseDraw = null;        //ﾍﾞｰｽｸﾗｽ
    public CT_graphicFrame graphicFrame = null; //ClassがｸﾞﾗﾌとなるVML関係の描画
    public CT_cxnSp cxnSp = null;               //ClassがｺﾈｸﾀとなるVML関係の描画
    public CT_grpSp grpSp = null;               //ClassがｸﾞﾙｰﾌﾟとなるVML描画
    public CT_pic pic = null;                   //ClassがｲﾒｰｼﾞとなるVML描画
    public CT_sp sp = null;                     //その他VMLの描画

    //コンストラクタ
    public DrawParam(XlsxBaseDraw src) {
        //ﾍﾞｰｽ
        baseDraw = src;

        //クラス種別をｷｬｽﾄ(初めに判別そのために必要)
        String cls = src.getClass().getSimpleName();

        //class名でｷｬｽﾄ
        switch (cls) {
            // The match is on the simple class name, so only these exact classes are recognised.
            // Any other type, including a subclass with a different name, leaves all five typed
            // fields null and sets only baseDraw.
            case "CT_graphicFrame":
                graphicFrame = (CT_graphicFrame) src;
                break;
            case "CT_cxnSp":
                cxnSp = (CT_cxnSp) src;
                break;
            case "CT_grpSp":
                grpSp = (CT_grpSp) src;
                break;
            case "CT_pic":
                pic = (CT_pic) src;
                break;

            case "CT_sp": {
                sp = (CT_sp) src;
                break;
            }
        }
    }
}
