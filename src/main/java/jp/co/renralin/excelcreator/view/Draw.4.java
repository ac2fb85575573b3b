package jp.co.renralin.excelcreator.view;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

import jp.co.renralin.excelcreator.document.Document;
import jp.co.renralin.excelcreator.enums.LineStyle;
import jp.co.renralin.excelcreator.pdf.drawing.enums.FillMode;
import jp.co.renralin.excelcreator.pdf.objects.Brush;
import jp.co.renralin.excelcreator.shared.RefValue;


/**
 * 描画クラス。
 */
public class Draw {

    private Document   document = null;

    private  DrawShape drawShape;

    private int          dpi;
    
    private int          scaleNumerator;
    
    private int          scaleDenominator;

    private ViewGraphics  viewGraphics;
    
    private boolean lineImagesLoaded = false;

    private static int[] mediumDashDotLinePattern;
	private static int[] heightBuffer;

    
	/**
	 * 線を順次つないで折れ線を描画する。
	 * @param points 座標配列
	 * @param number_of_points 座標配列の要素数
	 * @param width 線幅
	 * @param style 線スタイル
	 * @param forecolor 線色
	 * @param backcolor 背景色
	 * @param pattern 任意の点線パターン(null の場合は線スタイルから作成)
	 */  
	public void polylineEx(Point[] points, int number_of_points, int width, int style, Color forecolor, Color backcolor, int[] pattern) {
	    
		// Zoom relative to 96: a 1:1 scale gives 96 and a 2:1 scale gives 192. scaleDenominator
		// must be non-zero, or this division throws ArithmeticException.
		int _zoom = this.scaleNumerator * 96 / scaleDenominator; 
		
	    if (pattern == null) {
    			//丸結合の場合は分割して描画
	        if ((style & 0x000F) == LineStyle.Round.getValue()){
	            style &= ~0x000F;
	          
	            // Round joins are drawn in two passes. The first draws the whole polyline with low
	            // nibble 0x0A, which the drawing loop checks as isRound and marks with circles.
	            // The second draws each segment with the join bits cleared.
	            polylineEx(points, number_of_points, width,
	                    style | 0x000A,
	                    forecolor, backcolor, pattern);
	            
			        // Each segment is drawn as its own two-point polyline, so no mitre joins are
			        // made between segments in this pass.
			        for (int i = 0; i < number_of_points - 1; i++) {
			            int p2 = 2;
			            Point[] srcpoints = createPoints(p2);
		                srcpoints[0]= copyPoint(points[i]);
		                srcpoints[1]= copyPoint(points[i+1]);
		                polylineEx(srcpoints, p2, width, style, forecolor, backcolor, pattern);
			        }
		        }else{
		            int number_of_pattern;
		            int[] tmpPattern  = new int[10];
		            int[] dotPattern   = new int[10];
		
		            // width is raised to at least 3175 input units before the dash lengths and
		            // stroke widths are derived from it.
		            if (width < 3175) width = 3175;
		            int temp = width;
		
		            // 線種コードに応じて点線パターンを作成
		            switch (getLineStyleCodes()[LineStyle.getEnum(style & 0x0F).ordinal()]){
		            case 3:
	                    tmpPattern[0] = temp;
	                    tmpPattern[1] = temp;
	                    number_of_pattern = 2;
		                break;
		            case 4:
		                // A one-entry pattern: the index wraps to this entry at every step while
		                // paint toggles, so dashes and gaps are equal. They are 12700 for widths
		                // up to 6350, otherwise twice the width.
		                if (temp <= 6350) tmpPattern[0] = 12700;
		                else tmpPattern[0] = 2 * temp;
		                number_of_pattern = 1;
		                break;
		            case 5:
		                // Dash lengths are multiples of the width; at the minimum width 3175 this
		                // gives 12700 on and 9525 off.
		                tmpPattern[0] = (4 * temp);
		                tmpPattern[1] = (3 * temp);
		                number_of_pattern = 2;
		                break;
		            case 6:
		                tmpPattern[0] = (4 * temp);
		                tmpPattern[1] = (3 * temp);
		                tmpPattern[2] = temp;
		                tmpPattern[3] = (3 * temp);
		                number_of_pattern = 4;
		                break;
		            case 7:
		                tmpPattern[0] = (8 * temp);
		                tmpPattern[1] = (3 * temp);
		                number_of_pattern = 2;
		                break;
		            case 8:
		                tmpPattern[0] = (8 * temp);
		                tmpPattern[1] = (3 * temp);
		                tmpPattern[2] = temp;
		                tmpPattern[3] = (3 * temp);
		                number_of_pattern = 4;
		                break;
		            case 9:
		                tmpPattern[0] = (8 * temp);
		                tmpPattern[1] = (3 * temp);
		                tmpPattern[2] = temp;
		                tmpPattern[3] = (3 * temp);
		                tmpPattern[4] = temp;
		                tmpPattern[5] = (3 * temp);
		                number_of_pattern = 6;
		                break;
		            default:
		                tmpPattern[0] = -1;
		                number_of_pattern = 1;
		            }
		
		            RefValue dash_count = new RefValue(0);
		            int i;
		
		            // 多重線は細い線に分けて描画
		            switch (getLineStyleCodes()[LineStyle.getEnum(style & 0xF0).ordinal()]){
		
		            case 12:
		                for (i = 0; i < number_of_pattern; i++) dotPattern[i] = tmpPattern[i];
		                // -1 entries are skipped so the solid marker survives the scaling; -1 / 3
		                // is 0 in integer division, which would turn it into the end-of-pattern
		                // marker. Entries past number_of_pattern stay 0 and end the pattern.
		                for (i = 0; dotPattern[i] != 0 && dotPattern[i] != -1 && i < number_of_pattern; i++) dotPattern[i] /= 3;
		                dash_count.value = number_of_points;
		                // Double line: two strokes each a third of the width, offset a third of
		                // the width to either side (the boolean picks the side), with dash lengths
		                // scaled by the same third. Passing a non-null pattern makes the recursive
		                // call draw instead of splitting again.
		                polylineEx(makePolyPoint(points, dash_count, true, convertValue(width / 3), false),
		                        (Integer) dash_count.value,
		                        width / 3, style, forecolor, backcolor, dotPattern);
		                for (i = 0; i < number_of_pattern; i++) dotPattern[i] = tmpPattern[i];
		                for (i = 0; dotPattern[i] != 0 && dotPattern[i] != -1 && i < number_of_pattern; i++) dotPattern[i] /= 3;
		                dash_count.value = number_of_points;
		                polylineEx(makePolyPoint(points, dash_count, false, convertValue(width / 3), false),
		                        (Integer) dash_count.value,
		                        width / 3, style, forecolor, backcolor, dotPattern);
		                break;
		            // Two strokes are drawn here. One is a fifth of the width, offset 2/5 to one
		            // side; the other is 3/5 wide, offset 1/5 to the other side. For example,
		            // width 5000 gives a 1000-wide stroke at offset 2000 and a 3000-wide stroke at
		            // offset 1000.
		            case 13:
		                for (i = 0; i < number_of_pattern; i++) dotPattern[i] = tmpPattern[i];
		                for (i = 0; dotPattern[i] != 0 && dotPattern[i] != -1 && i < number_of_pattern; i++) dotPattern[i] /= 5;
		                dash_count.value = number_of_points;
		                polylineEx(makePolyPoint(points, dash_count, false, convertValue(width * 2 / 5), false),
		                        (Integer) dash_count.value,
		                        width / 5, style, forecolor, backcolor, dotPattern);
		                for (i = 0; i < number_of_pattern; i++) dotPattern[i] = tmpPattern[i];
		                for (i = 0; dotPattern[i] != 0 && dotPattern[i] != -1 && i < number_of_pattern; i++) dotPattern[i] = dotPattern[i] * 3 / 5;
		                dash_count.value = number_of_points;
		                polylineEx(makePolyPoint(points, dash_count, true, convertValue(width / 5), false),
		                        (Integer) dash_count.value,
		                        width * 3 / 5, style, forecolor, backcolor, dotPattern);
		                break;
		            // Same split as the previous case with the two sides swapped.
		            case 14:
		                for (i = 0; i < number_of_pattern; i++) dotPattern[i] = tmpPattern[i];
		                for (i = 0; dotPattern[i] != 0 && dotPattern[i] != -1 && i < number_of_pattern; i++) dotPattern[i] /= 5;
		                dash_count.value = number_of_points;
		                polylineEx(makePolyPoint(points, dash_count, true, convertValue(width * 2 / 5), false),
		                        (Integer) dash_count.value,
		                        width / 5, style, forecolor, backcolor, dotPattern);
		                for (i = 0; i < number_of_pattern; i++) dotPattern[i] = tmpPattern[i];
		                for (i = 0; dotPattern[i] != 0 && dotPattern[i] != -1 && i < number_of_pattern; i++) dotPattern[i] = dotPattern[i] * 3 / 5;
		                dash_count.value = number_of_points;
		                polylineEx(makePolyPoint(points, dash_count, false, convertValue(width / 5), false),
		                        (Integer) dash_count.value,
		                        width * 3 / 5, style, forecolor, backcolor, dotPattern);
		                break;
		            // Triple line: two strokes a sixth of the width at 5/12 to each side, plus a
		            // centre stroke a third wide on the original points. For example, width 6000
		            // gives 1000-wide strokes at offset 2500 and a 2000-wide centre stroke.
		            case 15:
		                for (i = 0; i < number_of_pattern; i++) dotPattern[i] = tmpPattern[i];
		                for (i = 0; dotPattern[i] != 0 && dotPattern[i] != -1 && i < number_of_pattern; i++) dotPattern[i] /= 6;
		                dash_count.value = number_of_points;
		                polylineEx(makePolyPoint(points, dash_count, false, convertValue(width * 5 / 12), false),
		                        (Integer) dash_count.value,
		                        width / 6, style, forecolor, backcolor, dotPattern);
		                for (i = 0; i < number_of_pattern; i++) dotPattern[i] = tmpPattern[i];
		                for (i = 0; dotPattern[i] != 0 && dotPattern[i] != -1 && i < number_of_pattern; i++) dotPattern[i] /= 6;
		                dash_count.value = number_of_points;
		                polylineEx(makePolyPoint(points, dash_count, true, convertValue(width * 5 / 12), false),
		                        (Integer) dash_count.value,
		                        width / 6, style, forecolor, backcolor, dotPattern);
		                for (i = 0; i < number_of_pattern; i++) dotPattern[i] = tmpPattern[i];
		                for (i = 0; dotPattern[i] != 0 && dotPattern[i] != -1 && i < number_of_pattern; i++) dotPattern[i] /= 3;
		                polylineEx(points, (Integer) dash_count.value, width / 3, style, forecolor, backcolor, dotPattern);
		                break;
		            default:
		                polylineEx(points, number_of_points, width, style, forecolor, backcolor, tmpPattern);
		                break;
		            }
		
		            if (((style & 0x3f00 ) >> 8 ) != 0 ){
		        			// 図形内部の背景画像を表示
		        			Rectangle clipBounds = viewGraphics.getGraphics().getClipBounds();
		                BufferedImage image = null;
		                // line01.png - line48.png を背景表示モード(1-48)に対応させる
	                	// コード定数を参照し読み込みファイル名を変更する
	                	int scale = dpi * _zoom / 100 / 75;
	                	if( scale == 0 ) scale = 1;
	                	
	                	if( !this.lineImagesLoaded ) {
	                	
	                    	// イメージロード
	                        try{
	                        	// Bits 8 to 13 hold background mode 1 to 48, and mode n loads line
	                        	// file number n. Any other mode leaves image null, so nothing is
	                        	// filled.
	                        	switch(((style & 0x3f00 ) >> 8 ) -1 ) {
	                        	case 0:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line01.png"));
			                	break;
	                			case 1:
		                			image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line02.png"));
				                break;
	                        	case 2:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line03.png"));
		                		break;
	                        	case 3:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line04.png"));
		                		break;
	                        	case 4:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line05.png"));
		                		break;
	                        	case 5:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line06.png"));
			                	break;
	                        	case 6:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line07.png"));
			                	break;
	                        	case 7:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line08.png"));
			                	break;
	                        	case 8:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line09.png"));
			                	break;
	                        	case 9:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line10.png"));
			                	break;
	                        	case 10:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line11.png"));
			                	break;
	                        	case 11:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line12.png"));
			                	break;
	                        	case 12:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line13.png"));
			                	break;
	                        	case 13:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line14.png"));
			                	break;
	                        	case 14:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line15.png"));
			                	break;
	                        	case 15:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line16.png"));
			                	break;
	                        	case 16:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line17.png"));
			                	break;
	                        	case 17:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line18.png"));
			                	break;
	                        	case 18:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line19.png"));
			                	break;
	                        	case 19:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line20.png"));
			                	break;
	                        	case 20:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line21.png"));
			                	break;
	                        	case 21:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line22.png"));
			                	break;
	                        	case 22:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line23.png"));
			                	break;
	                        	case 23:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line24.png"));
			                	break;
	                        	case 24:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line25.png"));
			                	break;
	                        	case 25:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line26.png"));
			                	break;
	                        	case 26:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line27.png"));
			                	break;
	                        	case 27:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line28.png"));
			                	break;
	                        	case 28:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line29.png"));
			                	break;
	                        	case 29:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line30.png"));
			                	break;
	                        	case 30:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line31.png"));
			                	break;
	                        	case 31:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line32.png"));
			                	break;
	                        	case 32:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line33.png"));
			                	break;
	                        	case 33:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line34.png"));
			                	break;
	                        	case 34:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line35.png"));
			                	break;
	                        	case 35:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line36.png"));
			                	break;
	                        	case 36:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line37.png"));
			                	break;
	                        	case 37:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line38.png"));
			                	break;
	                        	case 38:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line39.png"));
			                	break;
	                        	case 39:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line40.png"));
			                	break;
	                        	case 40:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line41.png"));
			                	break;
	                        	case 41:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line42.png"));
			                	break;
	                        	case 42:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line43.png"));
			                	break;
	                        	case 43:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line44.png"));
			                	break;
	                        	case 44:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line45.png"));
			                	break;
	                        	case 45:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line46.png"));
			                	break;
	                        	case 46:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line47.png"));
			                	break;
	                        	case 47:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line48.png"));
			                	break;
	                        	}
	                        	
	                    		} catch( IOException e ) {
	                        		// A failed read is only printed; image stays null and the fill
	                        		// below is skipped.
	                        		e.printStackTrace();
	                   	 		}
	                        	
		                	if( image != null ) {
		                		
				                Brush brushTmpl = createBrush(image, scale, forecolor, backcolor, false );
		                		viewGraphics.fillRectangle(brushTmpl, clipBounds.x, clipBounds.y, clipBounds.width - clipBounds.x, clipBounds.height - clipBounds.y );
		                	}
	                	}
		            }
		        }
			    return;
	    }

	    // point holds the outline of one dash. Points 0 and 1 are at the start, 2 and 3 at the
	    // end, and 4 repeats 0 to close the polygon.
	    Point[] point = createPoints(5);
		Point[] srcpoints = createPoints(5);
	    boolean isRound = (((style & 0x000F) == 10));
	    boolean isDot   = (((style & 0x000F) == 3));
	    
	    
	    // Width in device pixels, at least 1 so thin lines still draw.
	    int linewdith = convertValue(width);
	    if (linewdith == 0){
	        linewdith = 1;
	    }
	    // Half widths on each side of the centre line; an odd pixel width loses one pixel in
	    // total.
	    int width_1 = linewdith / 2;
	    boolean paint = true;
	
	    int width_2 = linewdith / 2;	    
	
	    boolean jointFlag = false;
	    
	    int[] dash     = pattern;
	    int   dash_index   = 0;
	    int   dash_length  = convertValue(dash[dash_index]);
	    RefValue  point_count  = new RefValue(0);
	
	    // A pattern whose first entry is -1 means an unbroken line. Integer.MAX_VALUE/4 is long
	    // enough to outlast any segment, yet total_point + dash_length still cannot overflow an
	    // int.
	    if (dash[dash_index] == -1) dash_length = Integer.MAX_VALUE/4;
	
	    // A zero length would stop total_point from advancing and the while loop would never end,
	    // so each step is at least one pixel.
	    if (dash_length == 0) dash_length = 1;

	    Color lineColor = new Color(forecolor.getRed(),forecolor.getGreen(),forecolor.getBlue(),forecolor.getAlpha());
	    Brush lineBrush = new Brush(forecolor);
	
	    // Fewer than two points means no segments, so nothing is drawn.
	    for (int i = 0; i < number_of_points - 1; i++){
	
	        double dr = getRadian(points, i);
	
	        int dx = Math.abs(points[i].x - points[i+1].x );
	        int dy = Math.abs(points[i].y - points[i+1].y );
	        // Segment length rounded to whole pixels; for example, dx 3 and dy 4 give 5.
	        int dtemp = (int) (Math.sqrt(dx * dx + dy * dy) + 0.5);
	
	        int total_point = 0;
	        while (total_point < dtemp){
	            // 線分の終端を越える場合は残りの長さだけ描画する
	            boolean overrun = total_point + dash_length > dtemp;
	            int segment_length = overrun ? dtemp - total_point : dash_length;
	
	            Segment:
	            if (paint){
	                int x0 = 0;
	                int y0 = 0;

	                // After a mitred joint, point[0] and point[1] already hold the corner shared
	                // with the previous segment, so the start edge is not recomputed. x0 and y0
	                // stay 0 but are not read on this path.
	                if (jointFlag){
	                	jointFlag = false;
	                }else{
	                    x0 = (int) (Math.cos(dr) * total_point) + points[i].x;
	                    y0 = (int) (Math.sin(dr) * total_point) + points[i].y;
	
	                    // A dot style draws one circle at the start of a pattern step and no dash
	                    // body. paint is set back to true when the next pattern entry is taken.
	                    if (isDot){
	                        drawCircle(x0,y0,width_1,forecolor);
	                        paint = false;
	                        break Segment;
	                    }else if ((((style & 0x3f00 ) >> 8 ) != 0 || width_1 > 1) && ( isRound)){
	                        drawCircle(x0,y0,width_1,forecolor);
	                    }
	
	                    // For a closed polyline (first point equals last), the first segment's
	                    // start is mitred against the last segment, points[n-2] to points[0], so
	                    // the seam has no notch. When background bits are set, this mitre is made
	                    // at every dash start.
	                    if (((style & 0x3f00 ) >> 8 ) != 0 || (width_1 > 1 && ( !isRound) && i == 0 && points[0].x == points[number_of_points - 1].x && total_point == 0 && points[0].y == points[number_of_points - 1].y)){
	                        srcpoints[0] = copyPoint(points[number_of_points - 2]);
	                        srcpoints[1] = copyPoint(points[i]);
	                        srcpoints[2] = copyPoint(points[i + 1]);
	
	                        point_count.value = 3;
	                        Point[] pTemp = makePolyPoint(srcpoints, point_count, true, width_2, false);
	
	                        // makePolyPoint reports its point count back through point_count. Only
	                        // when the count stays 3 is the middle point used as a corner;
	                        // otherwise the start falls back to a square end perpendicular to the
	                        // segment.
	                        if ((Integer) point_count.value == 3){
	                            point[1]=copyPoint(pTemp[1]);
	                            point_count.value = 3;
	                            pTemp = makePolyPoint(srcpoints, point_count, false, width_1, false);
	
	                            if ((Integer) point_count.value == 3) {
	                                point[0]=copyPoint(pTemp[1]);
	                            }else {
	                            	point[0].x = (int) (Math.cos(dr - Math.PI / 2) * width_1) + x0;
	                            	point[0].y = (int) (Math.sin(dr - Math.PI / 2) * width_1) + y0;
	                            	point[1].x = (int) (Math.cos(dr + Math.PI / 2) * width_2) + x0;
	                            	point[1].y = (int) (Math.sin(dr + Math.PI / 2) * width_2) + y0;
	                            }
	                        }else {
	                        	point[0].x = (int) (Math.cos(dr - Math.PI / 2) * width_1) + x0;
	                        	point[0].y = (int) (Math.sin(dr - Math.PI / 2) * width_1) + y0;
	                        	point[1].x = (int) (Math.cos(dr + Math.PI / 2) * width_2) + x0;
	                        	point[1].y = (int) (Math.sin(dr + Math.PI / 2) * width_2) + y0;
	                        }
	
	                    }else {
	                    	point[0].x = (int) (Math.cos(dr - Math.PI / 2) * width_1) + x0;
	                    	point[0].y = (int) (Math.sin(dr - Math.PI / 2) * width_1) + y0;
	                    	point[1].x = (int) (Math.cos(dr + Math.PI / 2) * width_2) + x0;
	                    	point[1].y = (int) (Math.sin(dr + Math.PI / 2) * width_2) + y0;
	                    }
	                }
	
	                // 線分の終端では次の線分との継ぎ目を結合して描画する
	                if ((((style & 0x3f00 ) >> 8 ) != 0 || width_1 > 1) && overrun && !isRound) {
	                    boolean hasNext = false;
	                    if (i == number_of_points - 2) {
	                        // 閉じた折れ線なら先頭の線分と結合する
	                        if (number_of_points > 2 && points[0].x == points[number_of_points - 1].x && points[0].y == points[number_of_points - 1].y) {
	                            srcpoints[0] = copyPoint(points[i]);
	                            srcpoints[1] = copyPoint(points[i + 1]);
	                            srcpoints[2] = copyPoint(points[1]);
	                            hasNext = true;
	                        }
	                    } else {
	                        srcpoints[0] = copyPoint(points[i]);
	                        srcpoints[1] = copyPoint(points[i + 1]);
	                        srcpoints[2] = copyPoint(points[i + 2]);
	                        hasNext = true;
	                    }

	                    if (hasNext) {
	                        Point[] jointPoints = createPoints(2);
	                   
	                        point_count.value = 3;
	                        Point[] pTemp = makePolyPoint(srcpoints, point_count, true, width_2, false);
	                        if ((Integer) point_count.value == 3){
	                        	jointPoints[1]=copyPoint(pTemp[1]);
	                        	point[2]=copyPoint(pTemp[1]);
	                            point_count.value = 3;
	                            pTemp = makePolyPoint(srcpoints, point_count, false, width_1, false);
	                            if ((Integer) point_count.value == 3){
	                            	jointPoints[0]=copyPoint(pTemp[1]);
	                            	point[3]=copyPoint(pTemp[1]);
	                            	point[4]=copyPoint( point[0]);
	
	                                viewGraphics.drawPolygon(lineColor, point);
	                                viewGraphics.fillPolygon(lineBrush, point, FillMode.Winding);
	
		                        	point[0]=copyPoint(jointPoints[0]);
		                        	point[1]=copyPoint(jointPoints[1]);
	                                // jointFlag skips the end-edge step below, because point[2]
	                                // and point[3] are already the joint corners. It also makes
	                                // the next segment start from the joint.
	                                jointFlag = true;
	                            }
	                        }
	                    }
	                }
	
	                if (!jointFlag){
	                    x0 = (int) (Math.cos(dr) * (total_point + segment_length)) + points[i].x;
	                    y0 = (int) (Math.sin(dr) * (total_point + segment_length)) + points[i].y;
	                    // 図形本体を表示（背景画像は表示しない）
                        point[3].x = (int) (Math.cos(dr - Math.PI / 2) * width_1) + x0;
                        point[3].y = (int) (Math.sin(dr - Math.PI / 2) * width_1) + y0;
                        point[2].x = (int) (Math.cos(dr + Math.PI / 2) * width_2) + x0;
                        point[2].y = (int) (Math.sin(dr + Math.PI / 2) * width_2) + y0;
                        point[4]=copyPoint(point[0]);

	                    // Thin plain lines (half width at most 1, no background, not round) are
	                    // drawn as a single line. A dash covering the whole segment uses the exact
	                    // endpoints rather than the rounded cos/sin positions.
	                    if (!((((style & 0x3f00 ) >> 8 ) != 0 || width_1 > 1) || isRound)){
	                        if (segment_length == dtemp){
	                        	point[1]=copyPoint( points[i]);
	                        	point[2]=copyPoint( points[i+1]);
	                        }
	                        viewGraphics.drawLine(forecolor, point[1], point[2]);
	                    }else{
	
	                        // A zero-area outline is widened by one pixel in x so the fill still
	                        // shows.
	                        if (point[0].x == point[1].x && point[0].y == point[1].y && point[2].x == point[3].x && point[2].y == point[3].y){
	                            point[1].x++;
	                            point[2].x++;
	                        }
	
	                        // Round lines put a circle at each dash end in place of a polygon.
	                        if (isRound){
	                            drawCircle(x0, y0, width_1, forecolor);
	                        }else{
	                            viewGraphics.drawPolygon(lineColor, point);
	                            viewGraphics.fillPolygon(lineBrush, point, FillMode.Winding);
	                        }
	                    }
	                }
	            }
	
	            total_point += dash_length;
	            if (overrun){
	                // 余った長さは次の線分に持ち越す
	                dash_length -= segment_length;
	                // The rest of a dash carries into the next segment with paint left unchanged,
	                // so a dash continues round a corner instead of restarting. total_point is now
	                // past dtemp, which ends the inner loop.
	                continue;
	            }
	
	            if( !isDot) paint = !paint;
	            if (dash[dash_index] == -1){
	                dash_length = Integer.MAX_VALUE/4;
	            }else{
	                dash_index++;
	                // A 0 entry ends the pattern and wraps back to its first entry. Every pattern
	                // passed in must hold a 0 after its last length; the ten-slot arrays built
	                // above leave their tail at 0 for this.
	                if (dash[dash_index] == 0) dash_index = 0;
	
	                dash_length = convertValue(dash[dash_index]);
	                // Same one-pixel floor as above; a 0 here would stall the loop.
	                if( dash_length == 0 ) dash_length = 1;
	                if( isDot ) paint = true;
	            }
	        }
	    }
	}
}
