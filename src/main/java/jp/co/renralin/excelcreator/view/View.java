/*
 * Lays out spreadsheet sheets as printed pages and draws them to a screen ViewGraphics, a print
 * target or PDF pages. makeItem converts a sheet's paper, margins, column widths and row heights
 * to pixels at dpiX/dpiY, splits the print areas into pages and appends them to ViewData.pageRect
 * as cell ranges; it needs setDocument and setDpi to have run first. onPaint, onPrint and
 * writePages all draw through drawPage. drawPage first lets updateOffset compute the centering
 * offset and each cell's pixel rectangle for the page in viewPage, then draws fills, borders,
 * text, shapes and canvas images through the shared Draw instance. needsRecalc, viewPage, zoom and
 * printing are shared state: whoever changes the page or target sets needsRecalc so cell
 * rectangles are rebuilt, and savePdf/savePdf2 save and restore the view state around PDF output.
 */
package jp.co.renralin.excelcreator.view;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import jp.co.renralin.excelcreator.document.CellData;
import jp.co.renralin.excelcreator.document.Document;
import jp.co.renralin.excelcreator.document.ExTools;
import jp.co.renralin.excelcreator.document.PageData;
import jp.co.renralin.excelcreator.document.ShapeInfo;
import jp.co.renralin.excelcreator.document.ShapeText;
import jp.co.renralin.excelcreator.document.ViewData;
import jp.co.renralin.excelcreator.document.enums.SeekOrigin;
import jp.co.renralin.excelcreator.enums.ErrorNo;
import jp.co.renralin.excelcreator.enums.ImageType;
import jp.co.renralin.excelcreator.enums.PageCenter;
import jp.co.renralin.excelcreator.enums.PageOrder;
import jp.co.renralin.excelcreator.enums.PageOrientation;
import jp.co.renralin.excelcreator.enums.ShapeType;
import jp.co.renralin.excelcreator.pdf.Writer;
import jp.co.renralin.excelcreator.pdf.drawing.enums.GraphicsUnit;
import jp.co.renralin.excelcreator.pdf.objects.EncryptObject;
import jp.co.renralin.excelcreator.pdf.objects.PageObject;
import jp.co.renralin.excelcreator.pdf.shared.SizeF;
import jp.co.renralin.excelcreator.shared.CellAttrInfo;
import jp.co.renralin.excelcreator.shared.Format;
import jp.co.renralin.excelcreator.shared.FromTo;
import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.shared.TextInfo;
import jp.co.renralin.excelcreator.shared.Tools;
import jp.co.renralin.excelcreator.shared.font.ViewFont;
import jp.co.renralin.excelcreator.shared.font.ViewFontMetrics;
import jp.co.renralin.excelcreator.view.enums.GraphicsMode;

public class View {

	/**
	 * Source of the sheet layouts (ViewData), cell records and PDF settings; setDocument also
	 * hands it to the drawer.
	 */
	private Document 					document = null;
	
	/**
	 * Does all low-level output (patterns, lines, text, shapes); its zoom, offset and target
	 * graphics are switched by the methods below and put back after use.
	 */
	private Draw 							drawer = new Draw();
	
	/**
	 * Zoom percent applied to every layout rectangle before drawing (value*zoom/100); calcOffset
	 * and writePages force it to 100 for their duration.
	 */
	private int								zoom = 100;
	
	/**
	 * Index into the current sheet's pageRect of the page being drawn; the cell, shape and image
	 * steps clamp it into range before use, and writePages steps it through every page of a sheet.
	 */
	private int								viewPage = 0;
	
	/**
	 * Sheet and page last passed to onPaint or onPrint; makeItem also increments pageNumber once
	 * for each page it keeps.
	 */
	private int 							sheetIndex = 0;
	private int 							pageNumber = 0;


	/**
	 * View state saved by savePdf/savePdf2 and restored after writing; originalZoom is filled by
	 * writePages, which parks zoom there before forcing 100.
	 */
	private int 							savedViewPage = 0;
	private int 							savedSheetIndex = 0;
	private int 							originalZoom = 100;

	/**
	 * Scroll offset added to the onPaint position to give drawOrigin.
	 */
	private Point							offset = new Point(0,0);

	/**
	 * Device position of the page origin while painting; the drawer offset is set to it during
	 * onPaint.
	 */
	private Point							drawOrigin = new Point(0,0);
	private Point							savedOrigin = new Point(0,0);
	
	/**
	 * Unprintable device margins in layout pixels: makeItem never lets page margins fall below
	 * them, and while printing, offsets and header/footer areas are shifted back by its x and y.
	 */
	private Rectangle					invalidArea = new Rectangle(0,0,0,0);

	/**
	 * True during onPrint; updateOffset, drawHeaderFooter, drawShapes and drawCanvasImage switch
	 * to device-corrected behaviour while it is set.
	 */
	private boolean						printing = false;

	/**
	 * Set when the centering offset and the per-page cell rectangles must be rebuilt; updateOffset
	 * clears it after rebuilding, and onPrint, each PDF page and the savePdf methods set it again.
	 */
	private boolean						needsRecalc = true;


	/**
	 * Visible window for onPaint; only its width and height are used, to build the clip rectangle.
	 */
	private Rectangle					viewBounds = new Rectangle(0,0,32767,32767);

	
	
	
	/**
	 * Layout resolution in pixels per inch; every page, margin and cell size that makeItem
	 * produces is in these units.
	 */
	private int								dpiX;
	private int								dpiY;
	
	
	/**
	 * Font the cached metrics below were computed for; makeItem recomputes them only when the
	 * sheet's default font differs. The constructor leaves the name null and setDpi sets it, so
	 * setDpi has to run before makeItem.
	 */
	private String						defaultFontName;
	private double						defaultFontPoint;
	
	/**
	 * Width of the digit 9 and the line height of the default font at dpiY, from getCharSize;
	 * charWidth converts column widths to pixels.
	 */
	private int								charWidth;
	private int								charHeight;
	
	
	/**
	 * rowHeightFactor maps nominal row heights in points to the pixel height rows really take with
	 * the default font; defaultRowHeight (points) and defaultRowRatio (metric height over pixel
	 * size) come from getDefaultRowHeight.
	 */
	private double						rowHeightFactor;
	private double						defaultRowHeight;
	private double						defaultRowRatio;
	
	/**
	 * When true, makeItem breaks pages only at manual breaks and area ends, then shrinks columns
	 * and rows to fit each page.
	 */
	private boolean						overFit;

	/**
	 * Switch for cell fills and borders: values 2 and 3 hide them on screen, 1 and 3 hide them
	 * when printing; PDF output always draws them.
	 */
	private int								reportFrameMode;
	
	/**
	 * Images placed over cells by the caller, matched to sheets by sheetNo and drawn on top of
	 * everything else.
	 */
	private ArrayList<CanvasImage> canvasImages;
	
	

	
	
	/**
	 * Sets defaults for a 960 dpi layout with a 13.5 point default row; font metrics stay unset
	 * until makeItem computes them.
	 */
	public View() {
		ErrorNo err = ErrorNo.NoError;

		dpiX = 960;
		dpiY = 960;

		ImageType imageType = ImageType.JPEG;

		defaultFontPoint = 0.0;
		charWidth = 0;
		charHeight = 0;
		rowHeightFactor = 1.0;

		defaultRowHeight = 13.5;
		defaultRowRatio = 1.0;

		overFit = false;			

		reportFrameMode = 0;

	}
	
	public void setDocument(Document doc) {
		
		document = doc;
		drawer.setDocument(document);
	}

	public void setViewBounds(Rectangle bounds) {
		viewBounds = bounds;
	}
	public void setViewPage(int viewPage) {
		this.viewPage = viewPage;
	}


	public void setOverFit(boolean overFit) {
		this.overFit = overFit;
	}
	public void setShowReportFrame(int prntFrame) {
		reportFrameMode = prntFrame;
	}

	
	/**
	 * The drawer gets the product of the view zoom and the sheet print zoom: zoom 150 with ptZoom
	 * 80 gives drawer zoom 120 and page zoom 96*80/100 = 76.8, while this.zoom stays 150 for
	 * scaling rectangles here.
	 */
	public void setZoom(int zoom, int ptZoom) {
		
		this.zoom = zoom;
		drawer.setPageZoom(96.0*ptZoom/100.0);
		drawer.setZoom(this.zoom*ptZoom/100);

	}

	
	/**
	 * The given rectangle is the device's unprintable margin in layout pixels, kept in
	 * invalidArea.
	 */
	public void setInvalidArea(Rectangle margin) {

		invalidArea = margin;
	}

	public void setReCalc(boolean isrecalc) {
		needsRecalc = isrecalc;
	}

	public void setOffset(Point offset) {
		this.offset = offset;
	}

	
	public void setViewGraphics(ViewGraphics viewgr) {
		drawer.setViewGraphics(viewgr);
	}
	public int getViewGraphics() {
		return drawer.getCharWidth();
	}
	/**
	 * The previous list is emptied in place before the new one is stored, so any other holder of
	 * the old list sees it cleared.
	 */
	public void setCanvasImages(ArrayList<CanvasImage> canvasImages) {
		if (this.canvasImages != null){
			this.canvasImages.clear();
		}
		this.canvasImages = canvasImages;
	}
	
	/**
	 * Resets the cached font name and point that makeItem compares against, so that makeItem
	 * rebuilds character size and row factor for the new DPI; the drawer receives the same DPI.
	 */
	public void setDpi(int dpix, int dpiy) {
		drawer.setDpi(dpix,dpiy);
				
		dpiX = dpix;
		dpiY = dpiy;
		charWidth = 0;
		defaultFontName = "";
		defaultFontPoint = 0.0;
		charHeight = 0;
	}


	public void setDefaultFont(String fontname, double fontpt, int wt, int ul, int charwidth) {
		drawer.setDefaultFont(fontname, fontpt, wt, ul, charwidth); 

	}


	
	

	/**
	 * Paints one page of a sheet at window position (xPos, yPos) plus the scroll offset. The
	 * drawer offset is swapped for drawOrigin and put back at the end, so other users of the
	 * drawer keep their own offset.
	 */
	public void onPaint(ViewGraphics gr, ViewData data, int xPos, int yPos, int sheetIndex, int pageNumber) {
		
		this.sheetIndex = sheetIndex;
		this.pageNumber = pageNumber;
		
		this.drawOrigin.x = offset.x + xPos;
		this.drawOrigin.y = offset.y + yPos;

		Point logorg = drawer.getOffset(); 
		drawer.setOffset(new Point(drawOrigin.x, drawOrigin.y));

		drawer.setViewGraphics(gr);		
		
		// Clip rectangle: the visible window in zoomed page coordinates. The page is drawn shifted
		// by drawOrigin, so the window's left edge corresponds to page x = -(offset.x + xPos);
		// cells outside it are skipped.
		Rectangle marginArea = new Rectangle(-(offset.x + xPos),-(offset.y + yPos),viewBounds.width, viewBounds.height);
		
		drawHeaderFooter(data, marginArea, sheetIndex, pageNumber);

		Rectangle frameArea = new Rectangle(Tools.round5(data.marginArea.x * zoom, 100.0)- Tools.round5( 16 * zoom, 100.0),
											Tools.round5(data.marginArea.y * zoom, 100.0)- Tools.round5( 16 * zoom, 100.0),
											Tools.round5((data.paperWidth - data.marginArea.width) * zoom, 100.0) + Tools.round5( 16 * zoom, 100.0),
											Tools.round5((data.paperHeight - data.marginArea.height) * zoom, 100.0) + Tools.round5( 16 * zoom, 100.0)
												);
		frameArea.width = frameArea.width - frameArea.x;
		frameArea.height = frameArea.height - frameArea.y;

		
		// Cell fills and borders are left out on screen when reportFrameMode is 2 or 3.
		drawPage(gr, data, marginArea, 
					(reportFrameMode != 2 && reportFrameMode != 3));

		drawer.setOffset(logorg);
	}


	/**
	 * Draws one page for printing. While printing is true, offsets and header/footer areas are
	 * shifted by the device margins; needsRecalc is set afterwards so the next screen paint
	 * rebuilds offsets without that shift.
	 */
	public void onPrint(ViewGraphics gr, ViewData data, int sheetIndex, int pageNumber) {
	
		this.sheetIndex = sheetIndex;
		this.pageNumber = pageNumber;

		printing = true;
		
		updateOffset(data, true);
		
		double wzoom = 1.0;
		double hzoom = 1.0;
		
		// A 32767-pixel square as clip leaves nothing clipped.
		Rectangle dummyPageArea = new Rectangle(0,0,32767,32767);
		drawHeaderFooter(data, dummyPageArea, sheetIndex, pageNumber);
		
		int dx = Tools.round5(1/(25.4/dpiX), wzoom);
		int dy = Tools.round5(1/(25.4/dpiY), hzoom);
		
		// Cell fills and borders are left out in print when reportFrameMode is 1 or 3.
		drawPage(gr, data, dummyPageArea, 
					(reportFrameMode != 1 && reportFrameMode != 3));

		printing = false;
		
		needsRecalc = true;
		
	}


	/**
	 * Computes the centering offset ahead of drawing; calcOffset leaves needsRecalc set, so the
	 * next drawPage still rebuilds the cell rectangles.
	 */
	public void  calcDraw(ViewData data) {

		
		calcOffset(data);
		
	}

	
	

	
	/**
	 * Writes sheets 0 to totalSheetCount-1 into one PDF on writer and returns NoError, or
	 * SaveAbort when closing the writer throws. View state is saved first and restored afterwards,
	 * because writePages moves viewPage, zoom and the drawer.
	 */
	public ErrorNo savePdf(OutputStream writer, int totalSheetCount) {
		ErrorNo err = ErrorNo.NoError;
		
		savedViewPage = viewPage;
		savedSheetIndex = sheetIndex;
		savedOrigin = drawOrigin;
		
		Graphics2D g2 = null;
		try {
			// A small off-screen Graphics2D is handed to every PDF ViewGraphics; if creating it
			// fails, null is passed on.
			BufferedImage bimg = new BufferedImage(500, 500, BufferedImage.TYPE_INT_BGR);
			g2 = bimg.createGraphics();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		jp.co.renralin.excelcreator.pdf.Document pdf = new jp.co.renralin.excelcreator.pdf.Document();
		
		Writer pdfwr = new Writer(pdf, writer);
		

		String ownerpass = document.getPdfOwnerPassword();
		String userpass = document.getPdfUserPassword();
		// Encryption is set up when either password is non-null and non-empty; makeKey runs only
		// after passwords, encryption type and permissions are set, and the PDF version becomes
		// 1.4.
		if ( (ownerpass != null && !ownerpass.equals(""))
				|| (userpass != null && !userpass.equals("")) )
		{
			
			pdf.setEncrypt(new EncryptObject());
			pdf.getEncrypt().setOwnerPassword(document.getPdfOwnerPassword());
			pdf.getEncrypt().setUserPassword(document.getPdfUserPassword());
			pdf.getEncrypt().setPdfEncryptionType(document.getPdfEncryptionType());
			pdf.getEncrypt().setPdfPermit(document.getPdfPermit());
			pdf.getEncrypt().makeKey();
			
			pdf.setVersion("1.4");

		}

		pdf.getInfo().setTitle(document.getPdfTitle());
		pdf.getInfo().setAuthor(document.getPdfAuthor());
		pdf.getInfo().setSubject(document.getPdfSubject());
		pdf.getInfo().setCreator(document.getPdfApplication());
		pdf.getInfo().setProducer(document.getPdfProducer());

		// Font embedding is configured only for a non-empty font list.
		if ( document.getPdfEmbedFonts() != null && document.getPdfEmbedFonts().length != 0 )
		{
			pdf.getResources().setEmbedFonts(document.getPdfEmbedFonts());
		}
		pdf.setEUDCFiles(document.getPdfEUDCFiles());
		
		ViewData data = (ViewData)document.getViewData().get(0);

		// Total pages over the visible sheets that have cells or shapes, the same sheets
		// writePages emits; it goes to each page as the page total for header and footer fields.
		int pageCount=0;
    	for( int i=0; i < totalSheetCount; i++ )
    	{
			data = (ViewData)document.getViewData().get(i);
			if ((data.dataCount != 0 || data.shapeCount != 0) && data.isVisible)
			{ 
				pageCount += data.pageRectCount;
			}
    	}
		
		// calcedPage is the 1-based number of the next page to write and carries over from sheet
		// to sheet.
		int calcedPage = 1;
		RefValue<Boolean> stop = new RefValue<Boolean>(false);
    	for( int i=0; i < totalSheetCount; i++ )
    	{
			calcedPage = writePages(g2, pdf, i, calcedPage, pageCount, pdfwr);
			if ( stop.value ) {
				break;
			}
    	}
		
    	if ( !stop.value && pdf.getPages().getCount() == 0 ) {
    		// nothing was written: add an empty page in the paper size of the first sheet
    		data = (ViewData)document.getViewData().get(0);
    		PageObject page = pdf.getPages().createPage();
    		// paperInfo is in tenths of a millimetre, so *72/254 gives points: a width of 2100
    		// becomes 595.3 pt. Orientation 0 puts paperInfo.Height across the page.
    		if(data.orientation == 0)
    			page.setPaperSize(new SizeF(data.paperInfo.Height * 72.0f/254.0f, data.paperInfo.Width * 72.0f/254.0f));
    		else
    			page.setPaperSize(new SizeF(data.paperInfo.Width * 72.0f/254.0f, data.paperInfo.Height * 72.0f/254.0f));
    	}

		// Closing writes the PDF out; any exception from it is reported as SaveAbort instead of
		// being thrown.
		try {
			pdfwr.close();
			
		}
		catch (Exception exc) {
			err = ErrorNo.SaveAbort;
		}
		
		if ( stop.value ) {
			
			err = ErrorNo.SaveStop;
		}

		// Restores the state saved on entry; needsRecalc makes the next paint rebuild offsets and
		// cell rectangles, which PDF output left in the layout of its last page.
		viewPage = savedViewPage;
		sheetIndex = savedSheetIndex;
		zoom = originalZoom;

		printing = false;
		needsRecalc = true;
		drawOrigin = savedOrigin;
		
		pdf.dispose();
		
		return err;
	}

	/**
	 * Writes the sheet at sheetIndex into a PDF on writer. Unlike savePdf it sets no encryption,
	 * passes no Graphics2D to the page graphics and adds no blank page when nothing was written;
	 * state is saved and restored the same way.
	 */
	public ErrorNo savePdf2(OutputStream writer, int sheetCount, int sheetIndex) {
		ErrorNo err = ErrorNo.NoError;
		
		savedViewPage = viewPage;
		savedSheetIndex = this.sheetIndex;
		savedOrigin = drawOrigin;
		
		jp.co.renralin.excelcreator.pdf.Document pdf = new jp.co.renralin.excelcreator.pdf.Document();

		Writer pdfwr = new Writer(pdf, writer);
		
		pdf.getInfo().setTitle(document.getPdfTitle());
		pdf.getInfo().setAuthor(document.getPdfAuthor());
		pdf.getInfo().setSubject(document.getPdfSubject());
		pdf.getInfo().setCreator(document.getPdfApplication());
		pdf.getInfo().setProducer(document.getPdfProducer());

		if ( document.getPdfEmbedFonts() != null && document.getPdfEmbedFonts().length != 0 )
		{
			pdf.getResources().setEmbedFonts(document.getPdfEmbedFonts());
		}

		ViewData data = null;
		int pageCount=0;
    	for( int i=0; i < sheetCount; i++ )
    	{
			data = (ViewData)document.getViewData().get(sheetIndex);
			if (i == 0 || data.dataCount != 0 || data.shapeCount != 0 || data.isVisible)
			{ 
				pageCount += data.pageRectCount;
			}
    	}
		
		int calcedPage = 1;
		RefValue<Boolean> stop = new RefValue<Boolean>(false);
    	for( int si=0; si < sheetCount; si++ )
    	{
    		calcedPage = writePages(null, pdf, sheetIndex, calcedPage, pageCount, pdfwr);
			if ( stop.value ) {
				break;
			}
    	}
		
		try {
			pdfwr.close();
			
		}
		catch (Exception exc) {
			err = ErrorNo.SaveAbort;
		}
		
		if ( stop.value ) {
			
			err = ErrorNo.SaveStop;
		}

		viewPage = savedViewPage;
		this.sheetIndex = savedSheetIndex;
		zoom = originalZoom;

		printing = false;
		needsRecalc = true;
		drawOrigin = savedOrigin;
		
		pdf.dispose();
		
		return err;
	}


	

	/**
	 * Builds the page layout of one sheet: converts paper, margins, column widths and row heights
	 * to pixels at dpiX/dpiY, then splits each print area into pages appended to data.pageRect.
	 * Returns the number of pages kept after the data.area filter, and adds one PageData per kept
	 * page to printPages when it is non-null. pageRect and pageRectCount are appended to here, not
	 * reset.
	 */
	public int makeItem(ViewData data, int sheetNo, ArrayList<PageData> printPages) {
		// font_size is the default font in tenths of a point; fontHeightD scales ExTools' font
		// height by dpiY/300.
		int font_size = (int)(data.defFontPoint*10);
		int fontHeight = ExTools.getFontHeight(font_size);
		int fontHeightD = fontHeight*dpiY/300;
		
		// Font metrics are recomputed only when the sheet's default font name or size differs from
		// the cached one.
		if (!(defaultFontName.equals(data.defFontName)) || (defaultFontPoint != data.defFontPoint) ) {
			RefValue<Double> rowRatio = new RefValue<Double>( 0.0 );
			
			defaultRowHeight = getDefaultRowHeight(data.defFontName, data.defFontPoint, rowRatio);
			defaultRowRatio = rowRatio.value;
			
			
			RefValue<Integer> mdw = new RefValue<Integer>(0);
			RefValue<Integer> mdh = new RefValue<Integer>(0);
			getCharSize(data.defFontName, data.defFontPoint, mdw, mdh);
			charWidth = mdw.value;
			
			charHeight = mdh.value;
			
			// Compares a default row's real pixel height with its nominal one. Example at dpiY
			// 960: (int)(0.014*960+2) = 15; with defaultRowRatio 1, charHeight 200 and
			// defaultRowHeight 13.5 pt (180 px), the factor is (200+15)/180 = 1.19.
			rowHeightFactor = (double)(charHeight + (double)(defaultRowRatio*(int)(0.014*dpiY+2)))/(defaultRowHeight*dpiY/72.0);

			defaultFontName = data.defFontName;
			defaultFontPoint = data.defFontPoint;
		}
		setDefaultFont(data.defFontName, data.defFontPoint, data.defFontStyle, data.defFontULine, charWidth);
	
		// paperInfo is in tenths of a millimetre: at 960 dpi, A4 (2100 by 2970) gives 7937 by
		// 11225 px. Landscape measures each side at the other axis's DPI and then swaps, so
		// paperWidth ends up as Height*dpiX/254.
		if(data.orientation !=  PageOrientation.Landscape.getValue())
		{
			data.paperWidth = data.paperInfo.Width * dpiX /254;
			data.paperHeight = data.paperInfo.Height * dpiY /254;
		}
		else
		{
			data.paperWidth = data.paperInfo.Width * dpiY /254;
			data.paperHeight = data.paperInfo.Height * dpiX /254;
		}
			
		if(data.orientation == PageOrientation.Landscape.getValue())
		{
			int tmp = data.paperWidth;
			data.paperWidth = data.paperHeight;
			data.paperHeight = tmp;
		}
		
		// headerOrg and footerOrg are in tenths of a millimetre, marginOrg in millimetres
		// (x10/254). marginArea holds four margins, not a rectangle: x left, y top, width right,
		// height bottom; 20 mm at 960 dpi becomes 755 px.
		data.headerMargin = data.headerOrg * dpiY /254;
		data.footerMargin = data.footerOrg * dpiY /254;
		data.marginArea = new Rectangle(data.marginOrg.x *10*dpiX/254, 
												data.marginOrg.y *10*dpiY/254, 
												data.marginOrg.width *10*dpiX/254, 
												data.marginOrg.height *10*dpiY/254
										);
		
		// Margins are raised to the device's unprintable margins, so no content lands where the
		// device can't print.
		if(data.marginArea.x < invalidArea.x) data.marginArea.x = invalidArea.x; 
		if(data.marginArea.y < invalidArea.y) data.marginArea.y = invalidArea.y;
		if(data.marginArea.width < invalidArea.width) data.marginArea.width = invalidArea.width;
		if(data.marginArea.height < invalidArea.height) data.marginArea.height = invalidArea.height;

		if(data.headerMargin < invalidArea.y) data.headerMargin = invalidArea.y;
		if(data.footerMargin < invalidArea.height) data.footerMargin = invalidArea.height;

		int totalX = data.widthOrg.length;
		int totalY = data.heightOrg.length;
		data.cellWidth = new int[totalX];
		data.cellHeight = new int[totalY];
		
		double errHeight = 0.0;
		 
		for (int x = 0; x < totalX;x++) {
			// widthOrg is multiplied by the character width, divided by 256 through Tools.round5,
			// then scaled by the sheet's scale percent.
			data.cellWidth[x] = Tools.round5(data.widthOrg[x] * charWidth , 256.0)*data.scale/100;
		}
	
		for (int y = 0; y < totalY;y++) {
			// heightOrg is in hundredths of a point, so devY is points; with rowHeightFactor 1.0
			// at 960 dpi, a 13.5 point row gives 180 px.
			double devY = data.heightOrg[y]/100.0;
			
			
			int height = 0;
			double tHeight = 0.0;
			if ( defaultRowRatio == 1.0 ) {
				height = (int)(devY * rowHeightFactor*dpiY/72.0);
				tHeight = (devY * rowHeightFactor*dpiY/72.0);
			}
			else {
				// When the font's height-to-pixel ratio is not 1, rows scale from the font height
				// at dpiY instead: a row of devY points is devY / font point times that height.
				height = (int)(fontHeightD*devY*10.0/font_size);
				tHeight = (fontHeightD*devY*10.0/font_size);
			}
			
			
			data.cellHeight[y] = height*data.scale/100;
			
			// Rows of 0 or 1 px stay out of the error carry, so hidden rows stay hidden. Example:
			// rows of exactly 180.6 px become 180, then 181 (the carry reaches 1.2, adds 1 and
			// keeps 0.2).
			if ( data.cellHeight[y] > 1 ) {
				// carry the rounding error over to the following rows
				errHeight += tHeight*((double)data.scale/100.0) - (double)data.cellHeight[y];
				data.cellHeight[y] += (int)errHeight;
				errHeight -= (int)errHeight;
			}
			
		}

		
		// The last entry of breakV and of breakH is never searched as a manual break.
		int foundX = data.breakV.size()-1;
		int foundY = data.breakH.size()-1;
		int pageCount = 0;
		int totalPageCount = 0; 
		int i;

		Rectangle[] printAreas;
		// Print areas come in as first and last cell index and are rewritten in place in
		// data.printAreas as a start and an exclusive end capped at the sheet size. A negative
		// start selects every column (or row); a negative end means only the start column (or
		// row).
		if( document.getPdfApplyPrintArea() && data.printAreas != null && data.printAreas.length > 0 ) {
			printAreas = data.printAreas;
			for( i=0; i<printAreas.length; i++ ) {
				if(printAreas[i].x < 0) {
					printAreas[i].x = 0;
					printAreas[i].width = totalX;
				}
				else {
					if(printAreas[i].width < 0) 
						printAreas[i].width = printAreas[i].x; 
					
					if(printAreas[i].width < totalX) 
						printAreas[i].width +=1;
					else 
						printAreas[i].width = totalX;
				}
				
				if(printAreas[i].y < 0 ) {
					printAreas[i].y = 0;
					printAreas[i].height = totalY;
				}
				else { 
					if(printAreas[i].height < 0) 
						printAreas[i].height = printAreas[i].y; 
					if(printAreas[i].height < totalY) 
						printAreas[i].height +=1;
					else 
						printAreas[i].height = totalY;
				} 
			}
		}
		else {
			// Without print areas, the whole used range is one area.
			printAreas  = new Rectangle[] { new Rectangle(0, 0, totalX , totalY)};
		}
		
		for( i=0; i<printAreas.length; i++ )
		{
			Rectangle pa = printAreas[i];
			// Areas that start past the last column or row are skipped, except an area at 0,0 on a
			// sheet with no columns and no rows.
			if( !((pa.x == 0 && totalX == 0) && (pa.y == 0 && totalY == 0)) && (pa.x >= totalX || pa.y >= totalY) )
			{
				continue;
			}
			// xpages and ypages collect page start indexes plus a final end index; consecutive
			// entries bound one page column or one page row.
			ArrayList<Integer> xpages = new ArrayList<Integer>();
			ArrayList<Integer> ypages = new ArrayList<Integer>();
			
			// Printable width between the left and right margins.
			int widthOfFigure = data.paperWidth - data.marginArea.x - data.marginArea.width ;
			
			int pagewidth = 0;
			xpages.add(pa.x);
		
			int foundPageX = 0;
			int j;
			int k;
			// Columns are summed until they overflow the printable width. A column that overflows
			// on its own stays alone on its page; otherwise the page ends before it and j-- makes
			// the loop test it again on a new page. Example: width 1000 and columns of 400, 400,
			// 400 give xpages 0, 2, 3, i.e. columns 0-1 and column 2.
			for (j = pa.x; j < pa.width && widthOfFigure > 0; j++)
			{
				pagewidth += data.cellWidth[j];
				
				if (pagewidth > widthOfFigure && overFit == false)
				{
					if (j == ((Integer)xpages.get(xpages.size()-1)).intValue())
						xpages.add(j + 1);
					else
					{
						xpages.add(j);
						j--;
					}
				}
				else
				{
					foundPageX = 0;
					
					// Without overflow, a page also ends at a manual break after column j or at
					// the end of the area; if its columns add up to zero width, the start is moved
					// instead of making an empty page.
					while (foundPageX < foundX && ((Integer)data.breakV.get(foundPageX)).intValue() != j+1)
						foundPageX++;
					
					if (foundPageX < foundX || pa.width == j+1)
					{
						if (pagewidth > 0)
							xpages.add(j + 1);
						else
							xpages.set(xpages.size()-1, j+1);
					}
					else
						continue;
				}

				pagewidth = 0;

			}
			
			// When no break was recorded, including when the printable width is not positive, the
			// loop's end position is added as the end.
			if (xpages.size() == 1)
				xpages.add(j);

			int heightOfFigure = data.paperHeight - data.marginArea.y - data.marginArea.height;
			
			int pageheight = 0;
			ypages.add(pa.y);
			
			int foundPageY = 0;
			
			// Rows are split the same way against the printable height and breakH.
			for (j = pa.y; j < pa.height && heightOfFigure > 0; j++)
			{
				pageheight += data.cellHeight[j];
				
				if (pageheight > heightOfFigure && overFit == false)
				{
					if (j == ((Integer)ypages.get(ypages.size()-1)).intValue())
						ypages.add(j + 1);
					else
					{
						ypages.add(j);
						j--;
					}
				}
				else
				{
					foundPageY = 0;
					
					while (foundPageY < foundY && ((Integer)data.breakH.get(foundPageY)).intValue() != j+1)
						foundPageY++;
					
					if (foundPageY < foundY || pa.height == j+1)
					{
						if (pageheight > 0)
							ypages.add(j + 1);
						else
							ypages.set(ypages.size()-1, j+1);
					}
					else
						continue;
				}

				pageheight = 0;

			}

			if (ypages.size() == 1)
				ypages.add(j);
			

			// FromTo built from data.area selects which page numbers are kept.
			FromTo pages = new FromTo(data.area);
			
			int xcount = xpages.size();
			int ycount = ypages.size();
			
			// By default the outer loop walks page columns and the inner one page rows, so
			// numbering runs down first; BottomFromTop swaps them so numbering runs across first.
			if ( data.order == PageOrder.BottomFromTop.getValue() )
			{
				xcount = ypages.size();
				ycount = xpages.size();
			}

			for (j = 1; j < xcount; j++)
			{
				for (k = 1; k < ycount; k++)
				{
					pageCount++;
					
					// pageCount numbers every candidate page across all print areas, but only
					// pages inside data.area are kept. An empty data.area keeps every page.
					if (!pages.isValid() || pages.check(pageCount))
					{
				
						if (printPages != null)
						{
							PageData pd = new PageData();
							pd.sheetNo = sheetNo;
							// pageNo is the page's index within this sheet's pageRect.
							pd.pageNo = data.pageRectCount;
							printPages.add(pd);
						}
						
						totalPageCount++;						
						
						// pageNumber keeps counting kept pages across makeItem calls.
						pageNumber++;

						// page rectangles hold the first and the last cell index
						if ( data.order == PageOrder.BottomFromTop.getValue() ) {
							data.pageRect.add(new Rectangle((Integer)xpages.get(k-1), 
										(Integer)ypages.get(j-1), 
										(Integer)xpages.get(k) - 1, 
										(Integer)ypages.get(j) - 1
										));
						}
						else {
							data.pageRect.add(new Rectangle((Integer)xpages.get(j-1), 
										(Integer)ypages.get(k-1), 
										(Integer)xpages.get(j) - 1, 
										(Integer)ypages.get(k) - 1
										));
						}
						data.pageRectCount++;
				
					}
				}
			}

			// With overFit, pages were split only at manual breaks and area ends, so each page
			// column or page row larger than the printable size is scaled down proportionally;
			// integer division keeps each sum at or below its target.
			if(overFit) {
				int x = 0;
				int xCellCount = xpages.size();
			
				for (j = 1; j < xCellCount; j++)
				{
					widthOfFigure = data.paperWidth - data.marginArea.x - data.marginArea.width;
					
					if(widthOfFigure <= 0)
						break;
						
					int totalWidthInFigure = 0;
					
					for (x = ((Integer) xpages.get(j-1)).intValue(); x < ((Integer) xpages.get(j)).intValue(); x++) {
						totalWidthInFigure += data.cellWidth[x];
					}
					
					if(widthOfFigure < totalWidthInFigure) {
						int nreduce = widthOfFigure - data.cellWidth.length ; 
						for (x = ((Integer) xpages.get(j-1)).intValue(); x < ((Integer) xpages.get(j)).intValue(); x++) {
							data.cellWidth[x] = data.cellWidth[x]*nreduce/totalWidthInFigure ; 
						}
					}
				}
				
				int y = 0;
				int yCellCount = ypages.size();
				
				for (j = 1; j < yCellCount; j++)
				{
					heightOfFigure = data.paperHeight - data.marginArea.y - data.marginArea.height;
					
					if(heightOfFigure <= 0)
						break;
						
					int totalHeightInFigure = 0;
					
					for (y = ((Integer) ypages.get(j-1)).intValue(); y < ((Integer) ypages.get(j)).intValue(); y++) {
						totalHeightInFigure += data.cellHeight[y]; 
					}
					
					// Example: rows of 600 and 600 px on a 1000 px page become 600*1000/1200 = 500
					// each.
					if(heightOfFigure < totalHeightInFigure) {
						for (y = ((Integer) ypages.get(j-1)).intValue(); y < ((Integer) ypages.get(j)).intValue(); y++) {
							data.cellHeight[y] = data.cellHeight[y]*heightOfFigure/totalHeightInFigure ; 
						}
					}
				}
			}
			
		}

		// Marks this sheet's layout as built.
		data.isComplete = true;
		
		return totalPageCount;
		
	}

	
	/**
	 * Measures a font at dpiY. The Java font gets the pixel size dpiY*fontpt/72 (11 pt at 960 dpi
	 * is about 147 px), widthpx receives the bounds width of the digit 9, and heightpx the height
	 * from ViewFontMetrics set to the same pixel size.
	 */
	public double getCharSize(String fontname, double fontpt, RefValue<Integer> widthpx, RefValue<Integer> heightpx ) {
	
		BufferedImage bfimg = new BufferedImage(100,100,BufferedImage.TYPE_INT_RGB);
		Graphics2D bfg = bfimg.createGraphics();
		
		
		java.awt.Font fnt = new java.awt.Font(fontname, java.awt.Font.PLAIN, Tools.round5(dpiY*fontpt,72.0));
		int ptW = Tools.round5(dpiY*fontpt,72.0);
		bfg.setFont(fnt);
		widthpx.value = (int)bfg.getFontMetrics().getStringBounds("9", bfg).getWidth();
		
		ViewFont vf = new ViewFont(fontname, java.awt.Font.PLAIN, 12.0F);
    	ViewFontMetrics vfm = vf.getFontMetrics();
    	vfm.setPixel(ptW);
		
		heightpx.value = (int)(vfm.getHeight());
		
		double fontSize = ptW / fnt.getSize();
		
		// The scratch image and its graphics are released before returning.
		bfg.dispose();
		bfimg.flush();
		
		return fontSize;
	}

	/**
	 * Derives the default row height from font metrics at defFontSize points and stores height
	 * over pixel size in rowRatio; makeItem uses the result as points.
	 */
	public static double getDefaultRowHeight(String defFontName, double defFontSize, RefValue<Double> rowRatio) {
	
		ViewFont vf = new ViewFont(defFontName, java.awt.Font.PLAIN, 12.0F);
		ViewFontMetrics vfm = vf.getFontMetrics();
		vfm.setPoint((float)defFontSize);
		
		rowRatio.value = (double)vfm.getHeight() / (double)vfm.getPixel();
		
		// hei1 is the descent when it is above 1, 3 for a descent of 1, otherwise 4; hei2 is 1
		// without external leading, -1 for an even one and 0 for an odd one.
		int hei1 = 4;
		int hei2 = 0;
		if (vfm.getDescent() > 1) {
			hei1 = vfm.getDescent();
		} else {
			if (vfm.getDescent() > 0) {
				hei1 = 3;
			}
		}
		
		if (vfm.getExternalLeading() == 0) {
			hei2 = 1;
		} else {
			if (vfm.getExternalLeading() % 2 == 0) {
				hei2 = -1;
			}
		}
		
		// Example: height 18, external leading 0, descent 4, internal leading 3 give 18+0+|4-3|+1
		// = 20, returned as 20*96/128 = 15.0.
		int height = vfm.getHeight()+vfm.getExternalLeading()+Math.abs(hei1-vfm.getInternalLeading())+hei2;
		
		return (double)height * (96.0/128.0);
	}
	
	public BufferedImage getPattern(short fls, int w, int h) {
		return drawer.getPatternBitmap(fls, w, h);
	}
	
	
	
	/**
	 * Draws one page in layers: fills and borders (when blnCellRange), then text, shapes and
	 * canvas images, each over the previous. updateOffset runs first because every layer positions
	 * itself from data.offset and the cell rectangles in cd.end.
	 */
	private void drawPage(ViewGraphics gr, ViewData data, Rectangle marginArea, boolean blnCellRange) {
		
		updateOffset(data, true);
		
		if (blnCellRange) {
			drawCellFills(data, marginArea);
			drawCellBorders(data, marginArea); 
		}
		
		drawCellText(data, marginArea, false);

		drawShapes(gr, data);

		drawCanvasImage(gr, data);
		
	}

	/**
	 * Rebuilds offsets and cell rectangles only while needsRecalc is set, and does nothing without
	 * a valid document.
	 */
	private void updateOffset(ViewData data, boolean dummyflag) {
		
		if ( document == null || !document.isValid() ) {
			return;
		}
		
		if ( needsRecalc ) {
			data.offset.x = data.offset.y = 0;
			// Centering needs cell rectangles first, since calcOffset measures the page by drawing
			// it; the offset is zeroed again so the measurement starts from the uncentered
			// position.
			if ( data.center != PageCenter.None.getValue() ) {
				computeCellEnds(data);
				
				data.offset.x = data.offset.y = 0;
				
				calcOffset(data);
			}

			// While printing, content moves left and up by the device margin, less an allowance of
			// (dpi/10+9)/8 px, 13 px at 960 dpi.
			if (printing) {
				data.offset.x -= invalidArea.x - (dpiX/10+9)/8;
				data.offset.y -= invalidArea.y - (dpiY/10+9)/8;
				
			}
		
			// Cell rectangles are rebuilt with the final offset. calcOffset sets needsRecalc again
			// at its end, so the flag has to be cleared here, last.
			computeCellEnds(data);
			
			needsRecalc = false;
		}

	}

	/**
	 * Finds the centering offset by drawing the page at zoom 100 into a small Calc-mode
	 * ViewGraphics with drawing turned off; the bounds that graphics collects give the extent of
	 * the content.
	 */
	private void calcOffset(ViewData data) {
		
		needsRecalc = false;
		
		int zoombak = zoom;

		zoom = 100; 
		
		ViewGraphics base = drawer.getViewGraphics();
		ViewGraphics tmpg;
		
		BufferedImage  ibuf = new BufferedImage(10,10,BufferedImage.TYPE_INT_RGB);
		Graphics tmpg2d = ibuf.getGraphics();
		tmpg = new ViewGraphics((Graphics2D)tmpg2d, GraphicsMode.Calc);

		drawer.setViewGraphics(tmpg);
		drawer.setNoDraw(true);
		drawer.setMetaOut(true);
		drawer.setPageZoom(96.0*data.scale/100.0);
		drawer.setZoom(zoom*data.scale/100);

		
		Rectangle dummyPageArea = new Rectangle(0, 0, 32767, 32767);
		drawCellFills(data, dummyPageArea);
		drawCellBorders(data, dummyPageArea);
		drawCellText(data, dummyPageArea, true);
		drawShapes(tmpg, data);
		
		// Horizontal centering: paperWidth 7937 and content at x 755 with width 3000 give
		// (7937-3000)/2-755 = 1713, leaving about 2468 px on each side.
		if ( (data.center & PageCenter.Horz.getValue()) != 0 ) {
			data.offset.x = (data.paperWidth - (int)tmpg.getBounds().getWidth()) / 2 - (int)tmpg.getBounds().getX();
		}

		if ( (data.center & PageCenter.Vert.getValue()) != 0 ) {
			data.offset.y = (data.paperHeight - (int)tmpg.getBounds().getHeight()) / 2 - (int)tmpg.getBounds().getY();
		}

		// A negative offset, from content wider or taller than the paper, is dropped, so that
		// content keeps its uncentered position.
		if (data.offset.x < 0) {
			data.offset.x = 0;
		}
		
		if (data.offset.y < 0) {
			data.offset.y = 0;
		}		
		
		// Restores zoom, drawing and the previous graphics; needsRecalc is set so the next
		// updateOffset rebuilds cell rectangles with the new offset.
		zoom = zoombak;
		drawer.setNoDraw(false);
		drawer.setPageZoom(96.0*data.scale/100.0);
		drawer.setZoom(zoom*data.scale/100);
		drawer.setViewGraphics(base);
		tmpg2d.dispose();
		
		needsRecalc = true;
		
	}

	/**
	 * Sets cd.end, in layout pixels, for each cell that overlaps the current page's cell range and
	 * has at least one column and one row of non-zero size; other cells keep their earlier cd.end.
	 * cd.end holds edges: x and y are the left and top, width and height the right and bottom.
	 */
	private void computeCellEnds(ViewData data) {
		
		int totalCell = data.dataCount;

		// viewPage is clamped into pageRect's range.
		int pageNo = viewPage;
		if (pageNo >= data.pageRect.size()) {
			pageNo = data.pageRect.size() - 1;
		}
		if (pageNo < 0) {
			pageNo = 0;
		}
		
		for ( int i=0; i < totalCell; i++ ) {
			CellData cd = (CellData)data.cellData.get(i); 

			Rectangle pageRect = (Rectangle)data.pageRect.get(pageNo);
			
			if (cd.start.width < pageRect.x || cd.start.x > pageRect.width) {
			} else
			if (cd.start.height < pageRect.y || cd.start.y > pageRect.height) {
			} else {
				
				// stays 1 when every column of the cell is hidden
				int mkw = 1;
				
				for ( int x = cd.start.x; x <= cd.start.width; x++ ) {
					
					if ( x >= data.cellWidth.length ) {
						break;
					}
					
					if (data.cellWidth[x] != 0) {
						mkw = 0;
						break;
					}
				}
				
				if (mkw == 0) {
					int mkh = 1;
					
					for ( int y = cd.start.y; y <= cd.start.height; y++ ) {
						
						if ( y >= data.cellHeight.length ) {
							break;
						}
						
						if (data.cellHeight[y] != 0) {
							mkh = 0;
							break;
						}
					}

					if (mkh == 0) {
						
						int startX = data.marginArea.x + data.offset.x;
						int startY = data.marginArea.y + data.offset.y;
						
						// Columns before the page start are subtracted and those between the page
						// start and the cell are added, so a cell that begins left of the page
						// lands left of the margin. Example: margin 755 and a page from column 2,
						// with widths 300 and 200 for columns 2 and 3, put a cell at column 4 at x
						// 1255.
						for ( int x = cd.start.x; x < pageRect.x && x < data.cellWidth.length; x++ ) {
							startX -= data.cellWidth[x];
						}

						for ( int x = pageRect.x; x < cd.start.x && x < data.cellWidth.length; x++ ) {
							startX += data.cellWidth[x];
						}

						for ( int y = cd.start.y; y < pageRect.y && y < data.cellHeight.length; y++ ) {
							startY -= data.cellHeight[y];
						}
						
						for ( int y = pageRect.y; y < cd.start.y && y < data.cellHeight.length; y++ ) {
							startY += data.cellHeight[y];
						}
						
						Rectangle rectCudItem = new Rectangle(startX, startY, startX, startY);

						// The right and bottom edges add the width and height of every column and
						// row the cell spans; indexes past the arrays are ignored.
						for ( int x = cd.start.x; x <= cd.start.width && x < data.cellWidth.length; x++ ) {
								rectCudItem.width += data.cellWidth[x];
						}
						
						for ( int y = cd.start.y; y <= cd.start.height && y < data.cellHeight.length; y++ ) {
								rectCudItem.height += data.cellHeight[y]; 
						}

						cd.end = rectCudItem;
						
						data.cellData.set(i, cd);
					}
				}
			}
		}
}

	/**
	 * Draws the background pattern of each visible cell on the current page that meets the clip
	 * area, using the cd.end rectangles from computeCellEnds.
	 */
	private void drawCellFills(ViewData data, Rectangle marginArea) {
	
		if ( document == null || !document.isValid() ) {
			return;
		}
		

		CellAttrInfo ca = new CellAttrInfo();
		RefValue<Integer> pos = new RefValue<Integer>(0);
		
		int pageNo2;
		pageNo2 = viewPage;
		if (pageNo2 >= data.pageRect.size()) {
			pageNo2 = data.pageRect.size() - 1;
		}
		if (pageNo2 < 0) {
			pageNo2 = 0;
		}
		
		for ( Iterator iter = data.cellData.iterator(); iter.hasNext(); ) {
			 CellData cd = (CellData) iter.next();
	
			 Rectangle pageRect = (Rectangle)data.pageRect.get(pageNo2);
			if (cd.start.width < pageRect.x || cd.start.x > pageRect.width 
					|| cd.start.height < pageRect.y || cd.start.y > pageRect.height) {
				continue;
			}
				
			int mkw = 1;
			for ( int x = cd.start.x; x <= cd.start.width; x++ ) {	
				if ( x >= data.cellWidth.length ) {
					break;
				}
				
				if (data.cellWidth[x] != 0) {
					mkw = 0;
					break;
				}
			}

			if (mkw == 0) {
					
				int mkh = 1;
					
				for ( int y = cd.start.y; y <= cd.start.height; y++ ) {

					if ( y >= data.cellHeight.length ) {
						break;
					}

					if (data.cellHeight[y] != 0) {
						mkh = 0;
						break;
					}
				}

				if (mkh == 0) {

					Rectangle rcL = cd.end;


					
					// The cell's edges are zoomed; the intersection test turns the edges into a
					// width and height.
					Rectangle rcLz = new Rectangle(rcL.x*zoom/100, rcL.y*zoom/100, rcL.width*zoom/100, 
														rcL.height*zoom/100 );
					
					if (marginArea.intersects(new Rectangle(rcLz.x, rcLz.y, rcLz.width - rcLz.x, rcLz.height - rcLz.y))) {
					
						// Each cell record starts with its attribute index into data.attrInfo.
						document.seek(cd.pos, SeekOrigin.Begin);
						document.read(pos);
						ca = (CellAttrInfo)data.attrInfo.get(pos.value);

						// fls 0 means the cell has no pattern.
						if (ca.fls != 0) {
							drawer.patternOut(rcLz, ca.fls, ca.icvFore, ca.icvBack, true);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Draws each visible cell's pattern again, then its border lines and diagonals. It tracks the
	 * last drawn cell so that an edge shared by horizontal neighbours is not drawn twice.
	 */
	private void drawCellBorders(ViewData data, Rectangle marginArea) {
	
		if ( document == null || !document.isValid() ) {
			return;
		}
		
		int pageNo2;
		pageNo2 = viewPage;
		if (pageNo2 >= data.pageRect.size()) {
			pageNo2 = data.pageRect.size() - 1;
		}
		if (pageNo2 < 0) {
			pageNo2 = 0;
		}
		boolean drawflag = false;
		
		CellAttrInfo ca2 = new CellAttrInfo();
		CellAttrInfo ca = new CellAttrInfo();
		RefValue<Integer> pos = new RefValue<Integer>(0);
		
		// whether the previous cell was drawn; its attributes are kept in ca2
		boolean prevDrawn = false;
		int totalCell = data.dataCount;
			

		for ( int i=0; i < totalCell; i++ ) {
			CellData cd = (CellData)data.cellData.get(i);
				
				Rectangle pageRect = (Rectangle)data.pageRect.get(pageNo2);
				if (cd.start.width < pageRect.x || cd.start.x > pageRect.width ||
					cd.start.height < pageRect.y || cd.start.y > pageRect.height) {
					drawflag = false;
				}else{
					drawflag = true;
				}
				
				if(drawflag){
				
					int mkw = 1;
					for ( int x = cd.start.x; x <= cd.start.width; x++ ) {	
						if ( x >= data.cellWidth.length ) {
							break;
						}
						
						if (data.cellWidth[x] != 0) {
							mkw = 0;
							break;
						}
					}
		
					if (mkw == 0) {
							
						int mkh = 1;
							
						for ( int y = cd.start.y; y <= cd.start.height; y++ ) {
							if ( y >= data.cellHeight.length ) {
								break;
							}
		
							if (data.cellHeight[y] != 0) {
								mkh = 0;
								break;
							}
						}
		
						if (mkh == 0) {
							Rectangle rcL = cd.end;
		
		
							
							Rectangle rcLz = new Rectangle(rcL.x*zoom/100, rcL.y*zoom/100, rcL.width*zoom/100, 
													rcL.height*zoom/100 );
		
		
							document.seek(cd.pos, SeekOrigin.Begin);

							document.read(pos);
							ca = (CellAttrInfo)data.attrInfo.get(pos.value);
								
								
							// The clip test widens the cell by 15 px to the left and top, so
							// borders at the edge of the visible area are still drawn.
							if (marginArea.intersects(new Rectangle(rcLz.x-15, rcLz.y-15, rcLz.width-rcLz.x+15, rcLz.height-rcLz.y+15))) 
							{
							
								
								if (ca.fls != 0) {
									drawer.patternOut(rcLz, ca.fls, ca.icvFore, ca.icvBack, false);
								}
		
								if (ca.dgTop != 0) {
		
									// The line style goes into the top byte of the style argument
									// (dg << 24).
									drawer.lineOut(rcLz.x, rcLz.y, rcLz.width, rcLz.y, ca.dgTop << 24 , ca.icvTop);
								}
								if (ca.dgBottom != 0) {
		
									drawer.lineOut(rcLz.x, rcLz.height, rcLz.width, rcLz.height, ca.dgBottom << 24 , ca.icvBottom);
								}

								if (ca.dgLeft != 0) {
		
									boolean drawLeft = true;
									
									// skip the left line when the cell on the left already drew the same right line
									if( prevDrawn )
									{
										// The previous cell in cellData counts as the left
										// neighbour when it spans the same rows, ends in the
										// column just before this one and has a visible first
										// column.
										CellData cd2 = (CellData)data.cellData.get(i-1);
										if(cd.start.y == cd2.start.y && cd.start.height == cd2.start.height
												&& cd.start.x - 1 == cd2.start.width)
										{
											if(data.cellWidth[cd2.start.x] != 0){
												if(ca2.dgRight == ca.dgLeft)
													drawLeft = false;
											}
										}
									}
									
									if (drawLeft) {
										drawer.lineOut(rcLz.x, rcLz.y, rcLz.x, rcLz.height, ca.dgLeft << 24 , ca.icvLeft );
									}
								}
								if (ca.dgRight != 0) {
		
									drawer.lineOut(rcLz.width, rcLz.y, rcLz.width, rcLz.height, ca.dgRight << 24 , ca.icvRight);
								}
		
								// grbitDiag 1 draws top-left to bottom-right, 2 bottom-left to
								// top-right, 3 both.
								switch (ca.grbitDiag) {
									case 1:
										drawer.lineOut(rcLz.x, rcLz.y, rcLz.width, rcLz.height, ca.dgDiag << 24 , ca.icvDiag);
		
										break;
									case 2:
										drawer.lineOut(rcLz.x, rcLz.height, rcLz.width, rcLz.y, ca.dgDiag << 24 , ca.icvDiag);
		
										break;
									case 3:
										drawer.lineOut(rcLz.x, rcLz.y, rcLz.width, rcLz.height, ca.dgDiag << 24 , ca.icvDiag);
										drawer.lineOut(rcLz.x, rcLz.height, rcLz.width, rcLz.y, ca.dgDiag << 24 , ca.icvDiag);
		
										break;
								}
		
								ca2 = ca;
								prevDrawn = true;
	
								}
							}
					}
				}
				else {
					// A cell off the page breaks the neighbour chain.
					prevDrawn = false;
				}
		}
	}
	
	/**
	 * Draws each visible cell's text runs with drawer.textOut and works out how far text may
	 * overflow into neighbouring cells without text. dummy goes straight to textOut; calcOffset
	 * passes true.
	 */
	private void drawCellText(ViewData data, Rectangle marginArea, boolean dummy) {
	
		if ( document == null || !document.isValid() ) {
			return;
		}
		
		int pageNo2;

		RefValue<Integer> pos = new RefValue<Integer>(0);
		RefValue<Integer> tpos = new RefValue<Integer>(0);		
		RefValue<Integer> cnt = new RefValue<Integer>(0);		

		CellAttrInfo ca = new CellAttrInfo();
	
		Rectangle rz = new Rectangle(0, 0, 0, 0);
	
		boolean drawflag = false;
		int edgeWidth = 0;
		

		int totalCell = data.dataCount;

		// the character width is fetched once, for the first cell with text
		boolean chwLoaded = false;
		int chw = 0;
		
		// tz combines the view zoom and the sheet scale, for the zoomed insets.
		int tz = zoom*data.scale/100; 
		
		pageNo2 = viewPage;
		if (pageNo2 >= data.pageRect.size()) {
			pageNo2 = data.pageRect.size() - 1;
		}
		if (pageNo2 < 0) {
			pageNo2 = 0;
		}

		int i;
		for ( i = 0; i<totalCell; i++ ) {
			CellData cd = (CellData)data.cellData.get(i);		

			Rectangle pageRect = (Rectangle)data.pageRect.get(pageNo2);
			
			if (cd.start.width < pageRect.x || cd.start.x > pageRect.width ||
				cd.start.height < pageRect.y || cd.start.y > pageRect.height) {
				drawflag = false;
			}else{
				drawflag = true;
			}
			
			if(drawflag){
				int mkw = 1;
				for ( int cdx = cd.start.x; cdx <= cd.start.width; cdx++ ) {	
					if ( cdx >= data.cellWidth.length ) {
						break;
					}

					if (data.cellWidth[cdx] != 0) {
						mkw = 0;
						break;
					}
				}
	
				if (mkw == 0) {
					int mkh = 1;
					
					for ( int cdy = cd.start.y; cdy <= cd.start.height; cdy++ ) {
						if ( cdy >= data.cellHeight.length ) {
							break;
						}

						if (data.cellHeight[cdy] != 0) {
							mkh = 0;
							break;
						}
					}
	
					if (mkh == 0) { 

						// The record holds the attribute index followed by the number of text
						// runs; cells without text are skipped.
						document.seek(cd.pos, SeekOrigin.Begin);

						document.read(pos);
						document.read(cnt);

						if(cnt.value != 0)
						{
							TextInfo[] text2 = new TextInfo[document.getTextInfoCount()];
							for(int j=0; j<text2.length; j++)
							{
								text2[j] = new TextInfo();
							}
							document.readTextInfo(text2);
							
							ca = (CellAttrInfo)data.attrInfo.get(pos.value);
							
							Rectangle rcL = cd.end;
							
							// fill alignment spreads over the following empty fill cells of the row
							if (ca.alc == 6 && text2[0].text.length() != 0 ) {
								rcL = new Rectangle(rcL);
								// ncx2 is the next column. The extension stops at a cell that has
								// text, is not fill-aligned, or is not directly next on the same
								// row; rcL is copied so cd.end keeps the cell's own edges.
								int ncx2 = cd.start.x+1;
								CellAttrInfo ca2 = new CellAttrInfo();
								for ( int i2 = i+1; i2 < data.dataCount; i2++ ) {

									CellData cdunit2 = (CellData)data.cellData.get(i2);
									
									if((cd.start.y == cdunit2.start.y) && (ncx2 == cdunit2.start.x)) {

										document.seek(cdunit2.pos, SeekOrigin.Begin);
										document.read(pos);
										document.read(tpos);
										if (tpos.value > 0) {
											break;
										}

										ca2 = (CellAttrInfo)data.attrInfo.get(pos.value);

										if (ca2.alc != 6 ) {
											break;
										}
										
										rcL.width += data.cellWidth[ncx2];
										ncx2++;
									} else {
										break;
									}
								}
							}		
							
							// Default overflow band: from the page's left edge to a far right
							// edge, vertically the cell's own rows.
							rz.x = data.marginArea.x + data.offset.x;
							
							rz.width = rz.x + 1048576; 

							rz.y = rcL.y;
							rz.height = rcL.height;

							// alcO 1 to 3 set the rotation to 255, 90 or 180. These writes, like
							// alc 8 becoming 7, change the shared CellAttrInfo in data.attrInfo,
							// so they stay for every later use of that attribute.
							switch (ca.alcO) {

								case 1:
									ca.trot = 255;
									break;
								case 2:
									ca.trot = 90;
									break;
								case 3:
									ca.trot = 180;
									break;
									
							}

							if (ca.alc == 8) {
								ca.alc = 7;
							}

							// the text may run up to the next cell of the row that has text
							if (ca.trot == 255 || ca.trot == 0) {
								
								// edgeWidth starts past the page's last column, and a cell's run
								// count is read at pos + 4. When a later cell in the row has text,
								// the right limit becomes that cell's left edge, found by summing
								// widths from the page's first column.
								if ((i + 1) < data.dataCount &&
									cd.start.y == ((CellData)data.cellData.get(i+1)).start.y) {
									edgeWidth = pageRect.width + 1;
									
									for ( int i2 = i + 1; i2 < data.dataCount; i2++ ) {

										CellData cdunit2 = (CellData)data.cellData.get(i2);

										if (cd.start.y == cdunit2.start.y) {
											document.seek(cdunit2.pos + 4, SeekOrigin.Begin);
											document.read(cnt);
											if (cnt.value > 0) {
												edgeWidth = cdunit2.start.x;
												break;
											}
										} else {
											break;
										}
									}

									if (edgeWidth <= pageRect.width) {
										rz.width = data.marginArea.x + data.offset.x;
										for ( int j2 = pageRect.x; j2 < edgeWidth; j2++ ) {
											rz.width += data.cellWidth[j2];
										}
									}
								}
							}

							// and back to the previous cell of the row that has text
							if (ca.trot == 255 || ca.trot == 0) {
								
								// The left limit is the right edge of the nearest earlier cell in
								// the row with text; when there is none, edgeWidth stays left of
								// the page and rz.x is the page's left edge.
								if (i > 0 && cd.start.y == ((CellData)data.cellData.get(i-1)).start.y) {
									edgeWidth = pageRect.x - 1;

									for ( int i2 = i - 1; i2 >= 0; i2-- ) {
										CellData cdunit2 = (CellData)data.cellData.get(i2);

										if (cd.start.y == cdunit2.start.y) {
											document.seek(cdunit2.pos + 4, SeekOrigin.Begin);
											document.read(cnt);
											if (cnt.value > 0) {
												edgeWidth = cdunit2.start.width;
												break;
											}
										} else {
											break;
										}
									}

									rz.x = data.marginArea.x + data.offset.x;
									for ( int j2 = pageRect.x; j2 <= edgeWidth; j2++ ) {
										rz.x += data.cellWidth[j2];
									}
								}
							}

							// merged, centered across, justified or wrapped text stays in its own cell
							if (cd.start.x != cd.start.width || cd.start.y != cd.start.height
									|| ca.alc == 5 || ca.alc == 7
									|| ca.alc != 6 && (ca.alcV == 3 || ca.alcV == 4 || ca.fWrap != 0)) {
								// && binds before ||, so vertical alignment 3 or 4 and wrapping
								// confine the text only when alc is not 6; the band then equals
								// the cell's own edges.
								rz.x = cd.end.x;
								rz.width = cd.end.width;
								rz.y = cd.end.y;
								rz.height = cd.end.height;
							}

							// Overflow never runs past the right margin.
							int outCellEnd = data.paperWidth - data.marginArea.width;
							if (rz.width > outCellEnd) {
								rz.width = outCellEnd ;
							}

							// rc is a copy of the cell's end rectangle, so the insets below leave cd.end alone
							Rectangle rc = new Rectangle(rcL);
							Rectangle rcz = new Rectangle(rcL.x*zoom/100, rcL.y*zoom/100, 
															rcL.width*zoom/100, rcL.height*zoom/100);

							rz = new Rectangle(rz.x*zoom/100, rz.y*zoom/100, rz.width*zoom/100, rz.height*zoom/100);
							// The far right edge is limited to 32767 px past the band's start.
							if (rz.width > 32767) {
								rz.width = rz.x + 32767;
							}

							if (!chwLoaded) {
								chw = drawer.getCharWidth();
								chwLoaded = true;
							}
							
							// rc stays in layout pixels and rcz is zoomed; both are inset
							// horizontally by chw over 3 and vertically by 3*dpiY over 300 (9.6 at
							// 960 dpi and scale 100), each computed through Tools.round9.
							rc.x += Tools.round9(chw * data.scale/100, 3.0);
							rc.width -= Tools.round9(chw * data.scale/100, 3.0);
							rc.y += Tools.round9(3 * dpiY * data.scale/100, 300.0);
							rc.height -= Tools.round9(3 * dpiY * data.scale/100, 300.0);

							rcz.x += Tools.round9(chw * tz/100, 3.0);
							rcz.width -= Tools.round9(chw * tz/100, 3.0);
							rcz.y += Tools.round9(3 * dpiY * tz/100, 300.0);
							rcz.height -= Tools.round9(3 * dpiY * tz/100, 300.0);

							// Rotated text is drawn without the clip test, which only covers the
							// horizontal band.
							if (ca.trot != 0 || marginArea.intersects(new Rectangle(rz.x, rz.y, rz.width - rz.x, rz.height - rz.y)))
							{
								drawer.textOut(text2, text2.length, rc, rcz, ca.trot, ca.alcV, ca.fWrap, ca.alc, ca.fShrinkToFit, ca.cIndent, rz, 0, false, dummy);
							}
						}
					}
				}
			}
		}
	}
	
	
	
	
	
	/**
	 * Draws each shape anchored on the current page (an OLE image, a picture or a drawn shape),
	 * then any text inside it.
	 */
	private void drawShapes(ViewGraphics gr, ViewData data) {
		
		if ( document == null || !document.isValid() ) {
			return;
		}
		
		// While printing, shapes wait until updateOffset has cleared needsRecalc.
		if ( printing && needsRecalc ) {
			return;
		}
		
		Rectangle rc = new Rectangle(0, 0, 0, 0);

		ViewGraphics tempg = drawer.getViewGraphics();
		
		
		
		int pageNo2 = viewPage;
		if (pageNo2 >= data.pageRect.size()) {
			pageNo2 = data.pageRect.size() - 1;
		}
		if (pageNo2 < 0) {
			pageNo2 = 0;
		}
		
		for ( int ii = 0; ii < data.shapeCount; ii++ ) {
			
			// shapeCount may be larger than the list of shapes; the loop stops at the list's end.
			if (data.shapeInfo.size() == ii) {
				break;
			}
			
			Rectangle rcGEx = ((ShapeInfo)data.shapeInfo.get(ii)).rect;
			
			Rectangle pageRect = (Rectangle) data.pageRect.get(pageNo2);
			// rect holds the anchor as from-column, from-row, to-column, to-row, in either order,
			// hence min and max.
			if (Math.max(rcGEx.x, rcGEx.width) < pageRect.x || Math.min(rcGEx.x, rcGEx.width) > pageRect.width ||
				Math.max(rcGEx.y, rcGEx.height) < pageRect.y || Math.min(rcGEx.y, rcGEx.height) > pageRect.height) {
				continue;
			}
			int sx = data.marginArea.x + data.offset.x;
			int sy = data.marginArea.y + data.offset.y;
			
			
			for ( int i = rcGEx.x; i < pageRect.x; i++ ) {
				sx -= data.cellWidth[i];
			}
			
			for ( int i = pageRect.x; i < rcGEx.x; i++ ) {
				sx += data.cellWidth[i];
			}
			
			for ( int i = rcGEx.y; i < pageRect.y; i++ ) {
				sy -= data.cellHeight[i];
			}
			
			for ( int i = pageRect.y; i < rcGEx.y; i++ ) {
				sy += data.cellHeight[i];
			}
			
			
			// drawRect holds edges like cd.end. The span sums columns from the anchor start up to,
			// but not including, the end cell, whose part comes from rectRelative; a reversed
			// anchor subtracts instead.
			Rectangle drawRect = new Rectangle(sx, sy, sx, sy);
			if (rcGEx.x < rcGEx.width) {
				for ( int i = rcGEx.x; i < rcGEx.width; i++ ) {
					drawRect.width += data.cellWidth[i];
				}
			}
			else {
				for ( int i = rcGEx.width; i < rcGEx.x; i++ ) {
					drawRect.width -= data.cellWidth[i];
				}
			}
			
			if (rcGEx.y < rcGEx.height) {
				for ( int i = rcGEx.y; i < rcGEx.height; i++ ) {
					drawRect.height += data.cellHeight[i];
				}
			}
			else {
				for ( int i = rcGEx.height; i < rcGEx.y; i++ ) {
					drawRect.height -= data.cellHeight[i];
				}
			}
			
			// rectRelative gives offsets inside the anchor cells in 96-dpi units; only positive
			// ones count. Horizontal ones scale by the ratio of half-font widths at dpiX and 96
			// dpi: 11 pt gives mdw 8 and, at 960 dpi, mdw2 74, so 40 becomes 370. Vertical ones
			// scale by dpiY/96 and rowHeightFactor.
			Rectangle margin = ((ShapeInfo)data.shapeInfo.get(ii)).rectRelative;
			final int fontSize = (int)(data.defFontPoint * 96 / 72 + 0.5);
			final double mdwByte = fontSize / 2.0;
			final int mdw = (int)(mdwByte + 0.5);
			
			final int fontSize2 = (int)(data.defFontPoint * dpiX / 72 + 0.5);
			final double mdwByte2 = fontSize2 / 2.0;
			final int mdw2 = (int)(mdwByte2 + 0.5);

			Rectangle rcOffdsEx = new Rectangle(
									(margin.x > 0 ? (int) (margin.x * mdw2 / mdw) : 0),
									(margin.y > 0 ? (int) (margin.y * dpiY / 96 * rowHeightFactor) : 0),
									(margin.width > 0 ? (int) (margin.width * mdw2 / mdw) : 0),
									(margin.height > 0 ? (int) (margin.height * dpiY / 96 * rowHeightFactor) : 0) );

			
			drawRect.x += rcOffdsEx.x * data.scale/100;
			drawRect.width += rcOffdsEx.width * data.scale/100;
			drawRect.y += rcOffdsEx.y * data.scale/100;
			drawRect.height += rcOffdsEx.height * data.scale/100;
			
			Rectangle drawRectz = new Rectangle(drawRect.x*zoom/100, drawRect.y*zoom/100, 
													drawRect.width*zoom/100, drawRect.height*zoom/100 );
			
			ShapeInfo si = ((ShapeInfo)data.shapeInfo.get(ii));
			
			// Lines with zero line width are not drawn.
			if ( si.shapeType != ShapeType.Line.getValue() || si.shapeLine.width != 0 ) {
				if (si.shapeObject.oleImage != null) {
										
					drawer.drawShape(gr, drawRectz, si, false);
									
					// Images take x, y, width and height, so the edges are converted with +1 to
					// include the last pixel.
					Rectangle drawRectzOLE = new Rectangle(drawRectz.x, drawRectz.y, 
							drawRectz.width - drawRectz.x+1, drawRectz.height - drawRectz.y+1 );
									

					if (gr.getGraphicsMode() == GraphicsMode.Graphics) {
						gr.drawImage(si.shapeObject.oleImage, "", drawRectzOLE);						
					} else {
						// Outside Graphics mode the OLE image goes through resizeEmfToBmpBinary at
						// the target size; an image that can't be decoded is not drawn.
						byte[] oleBmp = ViewGraphics.resizeEmfToBmpBinary(si.shapeObject.oleImage, drawRectzOLE.width, drawRectzOLE.height);
						if (oleBmp != null) gr.drawImage(oleBmp, "", drawRectzOLE);
					}

				} else if ( si.image != null ) {
	
					
					Rectangle drawRectzOLE = new Rectangle(drawRectz.x, drawRectz.y, 
							drawRectz.width - drawRectz.x+1, drawRectz.height - drawRectz.y+1 );
					
					gr.drawImage(si.image, si.imageType, drawRectzOLE);
				}
				else {
					drawer.drawShape(gr, drawRectz, si, false);
				}

				// A text position of -1 means the shape has no text.
				if ( (int)((ShapeInfo) data.shapeInfo.get(ii)).shapeText.pos != -1 ) {
					
					ShapeText trt = ((ShapeInfo) data.shapeInfo.get(ii)).shapeText;
					Rectangle boundingboxz = new Rectangle(drawRect.x * zoom / 100, drawRect.y * zoom / 100, 
							drawRect.width * zoom / 100, drawRect.height * zoom / 100);
						
					// Depending on alignment, one inner margin is set to 5 tenths of a millimetre
					// (18 px at 960 dpi); this writes into the shared ShapeText, so it persists.
					switch (trt.alcH) {
					case 0:
					case 1:
						trt.margin.width = 5;
						break;
					case 3:
						trt.margin.x = 5;
						break;
					}
					switch (trt.alcV) {
					case 0:
						trt.margin.height = 5;
						break;
					case 2:
						trt.margin.y = 5;
						break;
					}

					// The text rectangle is the shape's edges moved in by the margins; the shape
					// without margins, zoomed, serves as bounding box.
					Rectangle rcTextWithMargee = new Rectangle(drawRect.x + (trt.margin.x * dpiX/254), 
							drawRect.y + (trt.margin.y * dpiY/254), (drawRect.width - (trt.margin.width * dpiX/254)), 
							(drawRect.height - (trt.margin.height * dpiY/254)));
					Rectangle rcTextWithMargen = new Rectangle(rcTextWithMargee.x * zoom/100, rcTextWithMargee.y * zoom/100,
							(rcTextWithMargee.width * zoom/100), (rcTextWithMargee.height * zoom/100));

					document.seek(trt.pos, SeekOrigin.Begin);
					
					TextInfo[] texts = new TextInfo[document.getTextInfoCount()];
					for(int j=0; j<texts.length; j++)
					{
						texts[j] = new TextInfo();
					}
					document.readTextInfo(texts);

					drawer.textOut(texts, texts.length, rcTextWithMargee, rcTextWithMargen, trt.alcO97, 
							trt.alcV, 1, trt.alcH, 0, 0, boundingboxz, 0, false);
							
				}

			}

		}
	
		// Puts back the graphics the drawer had on entry.
		drawer.setViewGraphics(tempg);
	}
	
	
	/**
	 * Draws the left, center and right sections of the header and then of the footer, each
	 * formatted by Format.formatHeaderFooterString, and only when its zoomed area meets the clip.
	 * writePages passes the running page number and the page total in the sheetIndex and
	 * pageNumber slots.
	 */
	private void drawHeaderFooter(ViewData data, Rectangle marginArea, int sheetIndex, int pageNumber) {
		// Sections are inset 180 tenths of a millimetre from each side of the paper: 680 px at 960
		// dpi.
		int hfOffset = 180*dpiX/254;

		Rectangle mArea = new Rectangle(hfOffset,
										data.headerMargin,
								 		data.paperWidth-hfOffset,
								 		(data.paperHeight-data.marginArea.y));

		Rectangle pageRc = new Rectangle(hfOffset * zoom/100, data.headerMargin*zoom/100, 
								 		(data.paperWidth*zoom/100 - hfOffset*zoom/100),
								 		(data.paperHeight-data.marginArea.y)*zoom/100);
	
		// When printing, the area moves by the device margin and the unzoomed rectangle is also
		// used for output.
		if (printing) {
			mArea.x -= invalidArea.x;  
			mArea.y -= invalidArea.y;  
			mArea.width -= invalidArea.x;
			mArea.height -= invalidArea.y;
			pageRc = mArea;
		}
		
		if ( marginArea.intersects(pageRc) ) {
			
			String headerText = data.headerString;
			
			TextInfo[] text = Format.formatHeaderFooterString(headerText, 0, sheetIndex, pageNumber, data.sheetName);

			if( text != null )
			{
				// Header parts 0, 1 and 2 use horizontal alignments 1, 2 and 3, all with vertical
				// alignment 0.
				drawer.textOut(
					text, text.length,
					mArea,
					pageRc,
					0,
					0,
					0,
					1,
					0,
					0,
					pageRc,
					0,
					true);
			}
		
			text = Format.formatHeaderFooterString(headerText, 1, sheetIndex, pageNumber, data.sheetName);
			if( text != null )
			{
				drawer.textOut(
					text, text.length,
					mArea,
					pageRc,
					0,
					0,
					0,
					2,
					0,
					0,
					pageRc,
					0,
					true);
			}
		
			text = Format.formatHeaderFooterString(headerText, 2, sheetIndex, pageNumber, data.sheetName);
			if( text != null )
			{
				drawer.textOut(
					text, text.length,
					mArea,
					pageRc,
					0,
					0,
					0,
					3,
					0,
					0,
					pageRc,
					0,
					true);
			}
		}
		// The footer area runs from the top margin down to footerMargin above the paper's bottom
		// and uses vertical alignment 2.
		mArea = new Rectangle(hfOffset,
										data.marginArea.y,
										data.paperWidth-hfOffset,
										data.paperHeight-data.footerMargin);
		

		pageRc = new Rectangle(hfOffset * zoom/100, data.marginArea.y*zoom/100,
								 		(data.paperWidth*zoom/100 - hfOffset*zoom/100),
								 		(data.paperHeight-data.footerMargin)*zoom/100);
		
		if (printing) {
			mArea.x -= invalidArea.x;  
			mArea.y -= invalidArea.y;  
			mArea.width -= invalidArea.x;
			mArea.height -= invalidArea.y;
			pageRc = mArea;
		}
		
		if ( marginArea.intersects(pageRc) ) {
			
			String footerText = data.footerString;

			TextInfo[] text = Format.formatHeaderFooterString(footerText, 0, sheetIndex, pageNumber, data.sheetName);
			if( text != null )
			{
				drawer.textOut(
					text, text.length,
					mArea,
					pageRc,
					0,
					2,
					0,
					1,
					0,
					0,
					pageRc,
					0,
					true);
			}
		
			text = Format.formatHeaderFooterString(footerText, 1, sheetIndex, pageNumber, data.sheetName);
			if( text != null )
			{
				drawer.textOut(
					text, text.length,
					mArea,
					pageRc,
					0,
					2,
					0,
					2,
					0,
					0,
					pageRc,
					0,
					true);
			}
		
			text = Format.formatHeaderFooterString(footerText, 2, sheetIndex, pageNumber, data.sheetName);
			if( text != null )
			{
				drawer.textOut(
					text, text.length,
					mArea,
					pageRc,
					0,
					2,
					0,
					3,
					0,
					0,
					pageRc,
					0,
					true);
			}
		}
	}
	
	/**
	 * Draws the canvas images that belong to this sheet and whose anchor cell lies in the current
	 * page's range; while printing they wait until offsets are computed.
	 */
	private void drawCanvasImage(ViewGraphics gr, ViewData data){
		if (document != null && document.isValid()){
			if ((!printing || !needsRecalc) && (canvasImages != null && canvasImages.size() != 0)){
				ViewGraphics tempg = drawer.getViewGraphics();
				
				int pageNo2  = viewPage;
				if (pageNo2 >= data.pageRect.size()) {
					pageNo2 = data.pageRect.size() - 1;
				}
				if (pageNo2 < 0) {
					pageNo2 = 0;
				}
				Iterator ienum = canvasImages.iterator();
		    	while (ienum.hasNext()) {
		    		CanvasImage cim = (CanvasImage)ienum.next();
		    		if (data.sheetNo == cim.sheetNo){
		    			Rectangle rcGEx = new Rectangle(cim.x, cim.y, cim.x, cim.y);
		    			
		    			Rectangle pageRect = (Rectangle) data.pageRect.get(pageNo2);
		    			if (Math.max(rcGEx.x, rcGEx.width) < pageRect.x || Math.min(rcGEx.x, rcGEx.width) > pageRect.width ||
		    				Math.max(rcGEx.y, rcGEx.height) < pageRect.y || Math.min(rcGEx.y, rcGEx.height) > pageRect.height) {
		    				continue;
		    			}

		    			// An image sits at its anchor cell's top-left corner plus an offset given
		    			// at 96 dpi: offsetX 48 becomes 480 px at 960 dpi. Only the view zoom
		    			// applies, not the sheet scale.
		    			int sx = data.marginArea.x + data.offset.x + (int)(cim.offsetX * dpiX / 96.0);
		    			int sy = data.marginArea.y + data.offset.y + (int)(cim.offsetY * dpiY / 96.0);
		    			
		    			for ( int i = rcGEx.x; i < pageRect.x; i++ ) {
		    				sx -= data.cellWidth[i];
		    			}

		    			for ( int i = pageRect.x; i < rcGEx.x; i++ ) {
		    				sx += data.cellWidth[i];
		    			}
		    			
		    			for ( int i = rcGEx.y; i < pageRect.y; i++ ) {
		    				sy -= data.cellHeight[i];
		    			}
		    			
		    			for ( int i = pageRect.y; i < rcGEx.y; i++ ) {
		    				sy += data.cellHeight[i];
		    			}
		    			
		    			// Unlike shapes, drawRect here holds a real width and height.
		    			Rectangle drawRect = new Rectangle((int)sx, (int)sy, (int)(cim.width * dpiX / 96.0), (int)(cim.height * dpiY / 96.0));
		    			Rectangle drawRectz = new Rectangle(drawRect.x*zoom/100, drawRect.y*zoom/100, 
															drawRect.width*zoom/100, drawRect.height*zoom/100 );
		    			
		    			if (cim.imageBinary != null) {
		    				gr.drawImage(cim.imageBinary, cim.imageType, drawRectz);
		    			}
		        	}
		        }
		    	drawer.setViewGraphics(tempg);
	        }
		}
	}
	
	/**
	 * Adds one PDF page for each page of the sheet at sheetIndex and returns the next page number;
	 * sheets that are hidden or have neither cells nor shapes add no page. zoom is forced to 100,
	 * and viewPage, pageNumber and zoom are restored at the end.
	 */
	private int writePages(	Graphics g2, 
							jp.co.renralin.excelcreator.pdf.Document pdf, 
							int sheetIndex, 
							int calcedPage,
							int pageCount,
							Writer pdfwr)
	{
		int i;
		
    	originalZoom = zoom;
    	zoom = 100;

		ViewData data = (ViewData)document.getViewData().get(sheetIndex);

		drawer.setPageZoom(96.0*data.scale/100.0);
		drawer.setZoom(zoom*data.scale/100);

		int savedPage = viewPage;
		int savedPageNum = pageNumber;
		
		viewPage = 0;

		pageNumber = pageCount;
    	for( i=0; i < data.pageRectCount; i++ )
    	{
			if ( data.dataCount != 0 || data.shapeCount != 0 ) {
				
				if( !data.isVisible ) {
					viewPage++;
					continue;
				}
			}
			else {
					viewPage++;
					continue;
			}
			PageObject page = pdf.getPages().createPage();
			
			
			// Paper size in points from tenths of a millimetre; orientation 0 puts
			// paperInfo.Height across the page.
			if(data.orientation == 0)
				page.setPaperSize(new SizeF((float)data.paperInfo.Height * 72.0f/254.0f, (float)data.paperInfo.Width * 72.0f/254.0f));
			else
				page.setPaperSize(new SizeF((float)data.paperInfo.Width * 72.0f/254.0f, (float)data.paperInfo.Height * 72.0f/254.0f));

			
			jp.co.renralin.excelcreator.pdf.drawing.Graphics gr = page.getGraphics();
			ViewGraphics vgr;
			
			gr.setIsReplaceYenSign(document.getPdfIsReplaceYenSign());
			// Drawing units are pixels at dpiX, matching the layout from makeItem.
			gr.setPageUnit(GraphicsUnit.Pixel);
			gr.setDpi((short)dpiX);
			gr.setPatternDpi((short)document.getPdfPatternQuality());
			vgr = new ViewGraphics(g2, gr, pdf, GraphicsMode.Pdf);
			vgr.setImageType(document.getPdfImageType());
			
			

			// pageArea uses the margins as edges and is the clip for this page.
			Rectangle pageArea = new Rectangle(data.marginArea.x * zoom/100, data.marginArea.y * zoom/100, 
							(data.paperWidth - data.marginArea.width) * zoom/100, 
							(data.paperHeight - data.marginArea.height) * zoom/100);

			drawer.setViewGraphics(vgr);
			drawer.setDpi(dpiX, dpiY);

			drawHeaderFooter(data, pageArea, calcedPage, pageCount);

			drawPage(vgr, data, pageArea, true );
			// computeCellEnds depends on viewPage, so the next page has to rebuild the cell
			// rectangles.
			needsRecalc = true;

			gr.resetGraphicsState();

			viewPage++;
			calcedPage++;
			
			// The writer is flushed each time the next page number reaches a multiple of 100.
			if(calcedPage % 100 == 0){
				pdfwr.flush();

			}
			
		}
	
		viewPage = savedPage;
		pageNumber = savedPageNum;
		
		zoom = originalZoom;
		drawer.setPageZoom(96.0*data.scale/100.0);
		drawer.setZoom(zoom*data.scale/100);
		
		return calcedPage;
	}
}
