package jp.co.renralin.excelcreator.xlsx.shared;

import java.awt.Rectangle;

import jp.co.renralin.excelcreator.enums.ShapeType;

/**
 * 図形データ
 *
 *
 */
public class SHAPEDATA {

	/**
	 * Plain holder; textMargin, image, fileName and name stay null until assigned, and numbers and
	 * flags start at 0 and false.
	 */
	public ShapeType shapeType;      // 描画クラス（オートシェイプ、コネクタ、等）
	public int angle;                // 時計周りの回転角
	public int yellowPoint1;         // 調整ハンドル１の値
	public int yellowPoint2;         // 調整ハンドル２の値

	public int lineDash;             // 線のダッシュタイプ
	public int lineStyle;            // 線のスタイル
	public int lineWidth;            // 線の幅
	public int lineColor;            // 線の色
	public int arrowStyleS;          // 始点側矢印のスタイルタイプ
	public int arrowSizeS;           // 始点側矢印のサイズ
	public int arrowStyleE;          // 終点側矢印のスタイルタイプ
	public int arrowSizeE;           // 終点側矢印のサイズ

	public boolean isNoFill;         // 塗りつぶしなしの場合はtrue
	public boolean isHalfCls;        // 部分的に色塗りする場合は true
	public int fillColor;            // 色塗り/グラデーション/テクスチャの色
	public int foreColor;            // 2色グラデーションの末端色
	public int backColor;            // 2色グラデーションの末端色
	public int fillEffect;           // 模様効果
	public int textureNo;            // テクスチャ効果No
	public int patternNo;            // パターン効果No
	public String fileName;

	public int colorType;            // 色塗りタイプ
	public int fixedType;            // グラデーション効果
	public int gradation;            // グラデーションの角度
	public int variation;            // グラデーションのバリエーション

	public boolean isTextBox;        // テキストボックスの場合はtrue
	public Rectangle textMargin;     // テキストマージン
	public boolean isImage;
	public byte[] image;
	
	public boolean flipH;            //水平反転
	public boolean flipV;            //垂直反転
	
	public int drawType;             // 描画データの座標タイプ
	public boolean bMetafile;        // メタファイルデータの場合は true

	// エクセル拡張機能項目
	public boolean fPrintsWithSheet; // シートと共に印刷
	public String name;
}
