/*
 * Plain data for an image fill: four zeroed integers, flip and alignment strings, and the linked
 * image's name, bytes and size.
 */
package jp.co.renralin.excelcreator.xlsx.draw;

/**
 * 描画ブリップ塗り潰しクラス<br>
 */
public class XlsxDrawBlipFill
{
	//	描画ブリップ塗り潰し
	public int tx = 0;
	public int ty = 0;
	public int sx = 0;
	public int sy = 0;
	public String flip;
	public String algn;
	
	//	紐づく画像
	public String r_embed;
	public String fileName;
	public byte[] entry = null;
	public int size = 0;
}
