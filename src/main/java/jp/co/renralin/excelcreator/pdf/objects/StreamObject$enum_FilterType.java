package jp.co.renralin.excelcreator.pdf.objects;

public enum StreamObject$enum_FilterType {

    /** ストリームの圧縮なし */
    Raw,

    /** デフォルトの圧縮(/FlateDecode) */
    Flate,

    /** JPEG圧縮(/DCTDecode) */
    DCTDecode
}
