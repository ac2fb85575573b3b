package jp.co.renralin.excelcreator.pdf.objects;

/**
 * PDFの値（配列、辞書、文字列、参照）とフォントテーブルの基底クラスです。
 */
public abstract class ObjectBase {
}
