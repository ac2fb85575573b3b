/*
 * Writes PDF content-stream operators for lines, rectangles, polygons, paths, text, images and
 * solid or pattern fills, with page units, rectangular clipping and a transform Matrix. The
 * constructor flips the page so y grows downward and opens a graphics state. That state's colors,
 * line width and text render mode are mirrored on a stack so setters can skip operators that would
 * repeat the current value. Transforms come back from the Matrix through TransformEventHandler; a
 * change is either written at once as a cm or, like every setClip, queued in pendingOps with
 * clipDirty set. Every draw and fill method calls applyPendingOps before writing, which, when
 * dirty, closes and reopens the state, writes the combined clip and replays all queued transforms
 * as one cm. commit closes every open state before the stream is finished.
 */
package jp.co.renralin.excelcreator.pdf.drawing;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.renralin.excelcreator.pdf.drawing.enums.CombineMode;
import jp.co.renralin.excelcreator.pdf.drawing.enums.DashStyle;
import jp.co.renralin.excelcreator.pdf.drawing.enums.FillMode;
import jp.co.renralin.excelcreator.pdf.drawing.enums.GraphicsUnit;
import jp.co.renralin.excelcreator.pdf.drawing.enums.MatrixOrder;
import jp.co.renralin.excelcreator.pdf.drawing.enums.StringAlignment;
import jp.co.renralin.excelcreator.pdf.image.ImageObject;
import jp.co.renralin.excelcreator.pdf.objects.Brush;
import jp.co.renralin.excelcreator.pdf.objects.ContentObject;
import jp.co.renralin.excelcreator.pdf.objects.FontObject;
import jp.co.renralin.excelcreator.pdf.objects.PageObject;
import jp.co.renralin.excelcreator.pdf.objects.PatternObject;
import jp.co.renralin.excelcreator.pdf.objects.StreamObject;
import jp.co.renralin.excelcreator.pdf.shared.ImageBinary;
import jp.co.renralin.excelcreator.pdf.shared.PdfTools;
import jp.co.renralin.excelcreator.pdf.shared.RefValue;
import jp.co.renralin.excelcreator.shared.font.ViewFont;

/**
 * Extends ContentObject for the writer, m_Page and m_FilterType used throughout, and implements
 * TransformedEventListener so the Matrix can report each transform back through
 * TransformEventHandler.
 */
public class Graphics extends ContentObject implements TransformedEventListener {
    /**
     * Current transform; setTransform replaces it and moves the m_Transformed registration to the
     * new Matrix.
     */
    private Matrix matrix;
    /**
     * Unit of drawing coordinates; getUnitScale gives Pixel a scale of 72/dpi and any other unit a
     * scale of 1.
     */
    private GraphicsUnit pageUnit = GraphicsUnit.Point;
    /**
     * Resolution used for Pixel scaling; the constructor sets it to 96, so one pixel is 0.75 point
     * by default.
     */
    private short dpi;
    /**
     * Passed to usePatternObject for pattern fills; it stays 0 until setPatternDpi is called.
     */
    private short patternDpi;
    /**
     * Mirror of the PDF q/Q stack; its top element lets the color and width setters skip operators
     * that would repeat the current value.
     */
    private GraphicStateStack stateStack;
    private float baseOffset = 0;
    /**
     * Horizontal shear for simulated italics: each unit of height shifts x by 0.3 units.
     */
    private float italicShear = 0.3F;
    /**
     * DrawingBuffer entries for every transform and clip, in call order; applyPendingOps replays
     * all of them, and only SetClip entries are ever removed.
     */
    private ArrayList pendingOps;

    /**
     * When true, the written PDF state no longer matches pendingOps and the next draw must rebuild
     * it; setClip, resetClip and Append transforms set it.
     */
    private boolean clipDirty;

    /**
     * Forwarded to every FontObject before text is encoded or measured; the constructor sets it to
     * true.
     */
    private boolean replaceYenSign;

    /**
     * Chooses how bold and italic are produced: when true the plain face is always used and both
     * styles are simulated; when false the styled face is requested, and the plain face plus
     * simulation is used only if that face is embedded.
     */
    private boolean legacyFontStyle;

    /**
     * Unit of font sizes; it starts as Pixel, so font sizes are scaled by 72/dpi, which is 0.75 at
     * 96 dpi.
     */
    private GraphicsUnit sourceUnit = GraphicsUnit.Pixel;

    /**
     * The flip cm is written before any q, so no later Q can undo it; the first state is pushed
     * last so its q follows the flip.
     */
    public Graphics(PageObject page, Graphics2D g2d) {
        super(page);

        try {
            AffineTransform af = new AffineTransform();
            // With a paper height of 842 the matrix becomes 1 0 0 -1 0 842, which maps the y-down
            // point (x, 0) to the top edge at (x, 842).
            af.translate(0, m_Page.getPaperSize().getHeight());
            af.scale(1, -1);
            double[] dmatrix = new double[6];
            af.getMatrix(dmatrix);
            String cm = String.format("%s %s %s %s %s %s cm\r\n",
                    PdfTools.toFormatNumString(PdfTools.round(dmatrix[0], 4)),
                    PdfTools.toFormatNumString(PdfTools.round(dmatrix[1], 4)),
                    PdfTools.toFormatNumString(PdfTools.round(dmatrix[2], 4)),
                    PdfTools.toFormatNumString(PdfTools.round(dmatrix[3], 4)),
                    PdfTools.toFormatNumString(PdfTools.round(dmatrix[4], 4)),
                    PdfTools.toFormatNumString(PdfTools.round(dmatrix[5], 4)));
            getWriter().write(cm);

            af.setToIdentity();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Selects the Flate filter for this content stream.
        m_FilterType = StreamObject.enum_FilterType.Flate;

        matrix = new Matrix();
        // Registers this Graphics as the Matrix's m_Transformed listener, the object whose
        // TransformEventHandler receives each transform.
        matrix.m_Transformed = this;

        pendingOps = new ArrayList();

        // With 96 dpi, getUnitScale(Pixel) returns 72/96 = 0.75.
        dpi = 96;

        stateStack = new GraphicStateStack();
        clipDirty = false;

        replaceYenSign = true;
        legacyFontStyle = false;

        // Writes q with the default state's colors, width, dash and render mode, and makes that
        // state the stack top the setters compare against.
        pushGraphicState(new GraphicState());
    }

    /**
     * Adds a move and a line segment to the current path without painting; callers follow with
     * strokePath.
     */
    private void writeLinePath(float x1, float y1, float x2, float y2) {
        try {
            getWriter().write(
                    String.format("%s %s m\r\n", PdfTools.toFormatNumString(x1), PdfTools.toFormatNumString(y1)));
            getWriter().write(
                    String.format("%s %s l\r\n", PdfTools.toFormatNumString(x2), PdfTools.toFormatNumString(y2)));
        } catch (
                IOException e
                ) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a re rectangle path with width and height written as given; drawRectangle and
     * fillRectangle return before calling it when a size is not positive.
     */
    private void writeRectPath(float x, float y, float width, float height) {
        try {
            getWriter().write(String.format("%s %s %s %s re\r\n",
                    PdfTools.toFormatNumString(x),
                    PdfTools.toFormatNumString(y),
                    PdfTools.toFormatNumString(width),
                    PdfTools.toFormatNumString(height)));
        } catch (
                IOException e
                ) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only the w operator; callers keep GraphicState.lineWidth in step themselves.
     */
    private void setLineWidth(float w) {
        try {
            getWriter().write(String.format("%s w\r\n", PdfTools.toFormatNumString(w)));
        } catch (
                IOException e
                ) {
            e.printStackTrace();
        }
    }

    /**
     * S strokes and ends the current path using the stroke color last set.
     */
    private void strokePath() {
        try {
            getWriter().write(" S\r\n");
        } catch (
                IOException e
                ) {
            e.printStackTrace();
        }
    }

    /**
     * Alternate selects the even-odd rule (f*) and any other mode selects nonzero winding (f); a
     * fill closes open subpaths implicitly, so polygon paths need no h.
     */
    private void fillPath(FillMode fillMode) {
        try {
            if (fillMode == FillMode.Alternate)
                getWriter().write("f*\r\n");
            else
                getWriter().write("f\r\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The pattern fill sits inside q/Q because setting the Pattern color space with scn would
     * otherwise replace the fill color that the state stack records.
     */
    private void fillPatternPath(Brush brush, Path2D path, FillMode fillMode) {
        try {
            PatternObject pattern = m_Page.getResource().usePatternObject(brush, this.patternDpi);
            getWriter().write("q\r\n");
            getWriter().write("/Pattern cs\r\n");
            getWriter().write("/" + pattern.getName() + " scn\r\n");
            getWriter().write(pathToString(path));

            fillPath(fillMode);
            getWriter().write("Q\r\n");
        } catch (
                IOException e
                ) {
            e.printStackTrace();
        }
    }

    /**
     * Writes an open polyline starting at points[0], so the array must hold at least one point;
     * closing is left to the painting operator (s or f).
     */
    private void writePolyPath(Point2D[] points) {
        try {
            getWriter().write(String.format("%s %s m\r\n",
                    PdfTools.toFormatNumString(points[0].getX()), PdfTools.toFormatNumString(points[0].getY())));
            for (int i = 1; i < points.length; i++) {
                getWriter().write(String.format("%s %s l\r\n",
                        PdfTools.toFormatNumString(points[i].getX()),
                        PdfTools.toFormatNumString(points[i].getY())));
            }
        } catch (
                IOException e
                ) {
            e.printStackTrace();
        }
    }

    /**
     * Compares only red, green and blue with the stack top, so a color that differs only in alpha
     * writes nothing; 128, 0, 255 is written as about 0.502 0 1 RG.
     */
    private void setStrokeColor(Color color) {
        try {
            GraphicState tmpGState = stateStack.getTopElement();

            if (tmpGState.strokeColor.getRed() == color.getRed()
                    && tmpGState.strokeColor.getGreen() == color.getGreen()
                    && tmpGState.strokeColor.getBlue() == color.getBlue())
                return;

            getWriter().write(String.format("%s %s %s RG\r\n",
                    PdfTools.toFormatNumString(color.getRed() / 255F),
                    PdfTools.toFormatNumString(color.getGreen() / 255F),
                    PdfTools.toFormatNumString(color.getBlue() / 255F)));

            // Stores the caller's Color object itself, whereas setPaintColor stores a new Color
            // built from its channels.
            tmpGState.strokeColor = color;
        } catch (
                IOException e
                ) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same RGB-only comparison as setStrokeColor and writes rg, the fill color used by
     * text and fills.
     */
    private void setPaintColor(Color color) {
        try {
            GraphicState tmpGState = stateStack.getTopElement();

            if (tmpGState.paintColor.getRed() == color.getRed()
                    && tmpGState.paintColor.getGreen() == color.getGreen()
                    && tmpGState.paintColor.getBlue() == color.getBlue())
                return;

            getWriter().write(String.format("%s %s %s rg\r\n",
                    PdfTools.toFormatNumString((float) color.getRed() / 255),
                    PdfTools.toFormatNumString((float) color.getGreen() / 255),
                    PdfTools.toFormatNumString((float) color.getBlue() / 255)));

            tmpGState.paintColor = new Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
        } catch (
                IOException e
                ) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the colors, render mode and line width for one text draw; drawString calls it before
     * drawTextDecorations, which saves and restores the line width this method leaves on the stack
     * top.
     */
    private void applyTextStyle(ViewFont font, Color color, FontObject fontObj) {
        try {

            GraphicState gsTop = this.stateStack.getTopElement();

            // Underline or strikeout first asks for a black stroke color.
            if (font.isStrikeout()
                    || font.getAttributes().get(TextAttribute.UNDERLINE) != null) {
                setStrokeColor(Color.black);
            }

            setPaintColor(color);

            // Color.equals also compares alpha, so this step runs whenever stroke and fill differ
            // in any channel; afterwards the stroke always equals the text color, including over
            // the black set above, so bold outlines and decoration lines take the text color.
            if (!gsTop.strokeColor.equals(gsTop.paintColor)) {
                gsTop.strokeColor =
                        new Color(gsTop.paintColor.getRed(),
                                gsTop.paintColor.getGreen(),
                                gsTop.paintColor.getBlue(),
                                gsTop.paintColor.getAlpha());

                getWriter().write(String.format("%s %s %s RG\r\n",
                        PdfTools.toFormatNumString((float) gsTop.strokeColor.getRed() / 255),
                        PdfTools.toFormatNumString((float) gsTop.strokeColor.getGreen() / 255),
                        PdfTools.toFormatNumString((float) gsTop.strokeColor.getBlue() / 255)));
            }

            // Bold is simulated with render mode 2 (fill then stroke). In the non-legacy branch
            // the outline width is 0.045 times the font size, so size 10 gives 0.45. That branch
            // writes 2 Tr again on each bold draw, with a width for its own size.
            if (legacyFontStyle || fontObj.isEmbed()) {
                // In legacy mode 2 Tr is written only when the render mode is not already 2.
                if (font.isBold()
                        && (!legacyFontStyle || gsTop.tState.textRenderMode != 2)) {
                    getWriter().write("2 Tr\r\n");
                    if (legacyFontStyle) {
                        gsTop.tState.textRenderMode = 2;
                        gsTop.lineWidth *= 0;
                    } else {
                        gsTop.tState.textRenderMode = 2;
                        gsTop.lineWidth = 0.045F * font.getSize2D();
                    }

                    setLineWidth(gsTop.lineWidth);
                } else if (!font.isBold()
                        && gsTop.tState.textRenderMode != 0) {
                    // Leaving bold returns to fill-only rendering and resets the width to 1,
                    // writing w only when the width differs.
                    getWriter().write("0 Tr\r\n");
                    gsTop.tState.textRenderMode = 0;
                    if (gsTop.lineWidth != 1F) {
                        setLineWidth(1F);
                    }
                    gsTop.lineWidth = 1F;
                }

            } else {
                // A non-embedded face in non-legacy mode was requested with its own style, so
                // simulation is turned off, and 0 Tr is written on every such draw.
                getWriter().write("0 Tr\r\n");
                gsTop.tState.textRenderMode = 0;
                if (gsTop.lineWidth != 1F) {
                    setLineWidth(1F);
                }
                gsTop.lineWidth = 1F;
            }

        } catch (
                IOException e
                ) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a Java2D path into PDF path operators with each coordinate rounded to 5 decimals; the
     * path is read through an identity transform, so coordinates go out in the caller's space for
     * the current cm to map.
     */
    private static String pathToString(Path2D path) {
        StringBuilder sb = new StringBuilder();
        PathIterator itr = path.getPathIterator(new AffineTransform());
        // curX and curY track the current point, which the quadratic conversion needs; startX and
        // startY restore it after a close.
        double curX = 0, curY = 0, startX = 0, startY = 0;
        while (!itr.isDone()) {
            double[] coord = new double[6];
            int seg = itr.currentSegment(coord);
            if (seg == PathIterator.SEG_QUADTO) {
                // PDF has no quadratic operator, so the segment is raised to a cubic.
                coord[4] = coord[2];
                coord[5] = coord[3];
                // Each cubic control point lies two thirds of the way from an endpoint to the
                // quadratic control point, and coord[0..1] is replaced last because both formulas
                // read it; with current point (0,0), control (3,3) and end (6,0) the controls
                // become (2,2) and (4,2).
                coord[2] = coord[4] + 2.0 / 3.0 * (coord[0] - coord[4]);
                coord[3] = coord[5] + 2.0 / 3.0 * (coord[1] - coord[5]);
                coord[0] = curX + 2.0 / 3.0 * (coord[0] - curX);
                coord[1] = curY + 2.0 / 3.0 * (coord[1] - curY);
            }
            if (seg == PathIterator.SEG_MOVETO) {
                curX = startX = coord[0];
                curY = startY = coord[1];
                sb.append(PdfTools.toFormatNumString(PdfTools.round(coord[0], 5)));
                sb.append(" ");
                sb.append(PdfTools.toFormatNumString(PdfTools.round(coord[1], 5)));
                sb.append(" m\r\n");
            } else if (seg == PathIterator.SEG_LINETO) {
                sb.append(PdfTools.toFormatNumString(PdfTools.round(coord[0], 5)));
                sb.append(" ");
                sb.append(PdfTools.toFormatNumString(PdfTools.round(coord[1], 5)));
                sb.append(" l\r\n");
                curX = coord[0];
                curY = coord[1];
            } else if (seg == PathIterator.SEG_CUBICTO || seg == PathIterator.SEG_QUADTO) {
                // Converted quadratic segments arrive here too and go out as c with three points.
                sb.append(PdfTools.toFormatNumString(PdfTools.round(coord[0], 5)));
                sb.append(" ");
                sb.append(PdfTools.toFormatNumString(PdfTools.round(coord[1], 5)));
                sb.append(" ");
                sb.append(PdfTools.toFormatNumString(PdfTools.round(coord[2], 5)));
                sb.append(" ");
                sb.append(PdfTools.toFormatNumString(PdfTools.round(coord[3], 5)));
                sb.append(" ");
                sb.append(PdfTools.toFormatNumString(PdfTools.round(coord[4], 5)));
                sb.append(" ");
                sb.append(PdfTools.toFormatNumString(PdfTools.round(coord[5], 5)));
                sb.append(" c\r\n");
                curX = coord[4];
                curY = coord[5];
            } else if (seg == PathIterator.SEG_CLOSE) {
                // h closes the subpath, and the tracked current point returns to the subpath
                // start.
                sb.append("h\r\n");
                curX = startX;
                curY = startY;
            }

            itr.next();
        }

        return sb.toString();
    }

    public void drawLine(Color color, Point pt1, Point pt2) {
        drawLine(color, (float) pt1.getX(), (float) pt1.getY(), (float) pt2.getX(), (float) pt2.getY());
    }

    public void drawLine(Color color, Point2D pt1, Point2D pt2) {
        drawLine(color, (float) pt1.getX(), (float) pt1.getY(), (float) pt2.getX(), (float) pt2.getY());
    }

    public void drawLine(Color color, int x1, int y1, int x2, int y2) {
        drawLine(color, (float) x1, (float) y1, (float) x2, (float) y2);
    }

    /**
     * Only a fully transparent color is skipped; any other alpha is drawn opaque because RG
     * carries no alpha. applyPendingOps runs first so the line falls under the queued clip and
     * transforms.
     */
    public void drawLine(Color color, float x1, float y1, float x2, float y2) {
        if (color.getAlpha() == 0)
            return;

        applyPendingOps();

        setStrokeColor(color);
        writeLinePath(x1, y1, x2, y2);
        strokePath();
    }

    /**
     * Strokes any Java2D path, curves included, through pathToString; the path is closed only
     * where it has its own SEG_CLOSE segments.
     */
    public void drawPath(Color color, Path2D path) {
        try {
            if (color.getAlpha() == 0)
                return;

            applyPendingOps();

            setStrokeColor(color);
            getWriter().write(pathToString(path));
            strokePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void drawRectangle(Color color, Rectangle rect) {
        drawRectangle(color, rect.x, rect.y, (float) rect.getWidth(), (float) rect.getHeight());
    }

    public void drawRectangle(Color color, int x, int y, int width, int height) {
        drawRectangle(color, (float) x, (float) y, (float) width, (float) height);
    }

    /**
     * A zero or negative width or height draws nothing.
     */
    public void drawRectangle(Color color, float x, float y, float width, float height) {
        if (width <= 0 || height <= 0 || color.getAlpha() == 0)
            return;

        applyPendingOps();

        setStrokeColor(color);

        writeRectPath(x, y, width, height);
        strokePath();
    }

    /**
     * Point extends Point2D, so the elements are placed into the Point2D array as they are.
     */
    public void drawPolygon(Color color, Point[] points) {
        Point2D[] pts2D = new Point2D[points.length];
        for (int i = 0; i < points.length; i++) {
            pts2D[i] = points[i];
        }

        drawPolygon(color, pts2D);
    }

    public void drawPolygon(Color color, Point2D[] points) {
        if (color.getAlpha() == 0)
            return;

        applyPendingOps();

        setStrokeColor(color);
        writePolyPath(points);
        try {
            // s closes the polyline back to points[0] and strokes it, so callers need not repeat
            // the first point.
            getWriter().write(" s\r\n");
        } catch (
                IOException e
                ) {
            e.printStackTrace();
        }
    }

    public void drawString(String text, ViewFont font, Color color, Point2D point) {
        drawString(text, font, color, (float) point.getX(), (float) point.getY(), new StringFormat());
    }

    public void drawString(String text, ViewFont font, Color color, Rectangle2D rect) {
        drawString(text, font, color, rect, new StringFormat());
    }

    public void drawString(String text, ViewFont font, Color color, Point2D point, StringFormat format) {
        drawString(text, font, color, (float) point.getX(), (float) point.getY(), format);
    }

    /**
     * Text that fits the usable width is aligned without clipping; otherwise it is drawn from the
     * left with padding and clipped to the rectangle.
     */
    public void drawString(String text, ViewFont font, Color color, Rectangle2D rect, StringFormat format) {
        try {
            if (text == null || text.length() == 0 || font == null || color == null)
                return;
            if (rect.getWidth() <= 0 || rect.getHeight() <= 0 || (color.getAlpha() == 0))
                return;

            float uScale = getUnitScale(sourceUnit);

            // Padding of one sixth of the font size in points; size 12 in Pixel units at 96 dpi
            // gives 12 * 0.75 / 6 = 1.5.
            float offset = font.getSize2D() * uScale / 6F;

            // The usable width loses one padding on the right; a 100-wide rectangle with padding
            // 1.5 leaves 98.5.
            Rectangle2D tRect = new Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth() - offset, rect.getHeight());

            applyPendingOps();

            // Receives the encoded text's advance from setUseTextMultiLine, which the formulas
            // below divide by 1000 and multiply by the font size.
            RefValue result = new RefValue(0);

            float ptScale = getUnitScale(getPageUnit());

            FontObject fontObj = null;
            if (this.legacyFontStyle)
                fontObj = m_Page.getResource().getFontObject(new ViewFont(font.getFontName(), Font.PLAIN, font.getSize2D()));
            else {
                fontObj = m_Page.getResource().getFontObject(font);
                if (font.isBold() || font.isItalic()) {
                    if (fontObj.isEmbed())
                        fontObj = m_Page.getResource().getFontObject(new ViewFont(font.getFontName(), Font.PLAIN, font.getSize2D()));
                }
            }

            fontObj.setReplaceYenSign(replaceYenSign);

            AffineTransform af = new AffineTransform(1, 0, 0, 1, tRect.getX(), tRect.getY());

            String unicodeText = fontObj.setUseTextMultiLine(text, m_Page.getResource(), result);
            // An advance of 2500 at size 10, with both scales at 1 (72 dpi and a Point page unit),
            // gives 2500 * 10 / 1000 = 25 units.
            float width = ((int) result.value * font.getSize2D()) * uScale / (1000 * ptScale);

            // Must come before drawTextDecorations, which saves and restores the line width this
            // call leaves on the stack top.
            applyTextStyle(font, color, fontObj);

            // A null format, or text at least as wide as the usable width, takes the clipped
            // branch below; alignments other than Far and Center keep the left edge at the
            // rectangle's x.
            if (format != null
                    && width < tRect.getWidth()) {
                if (format.getAlignment().equals(StringAlignment.Far)) {
                    // With a usable width of 98.5 and text 25 wide, Far shifts the start right by
                    // 73.5 and Center by 36.75.
                    af.translate(tRect.getWidth() - width, 0);
                } else if (format.getAlignment().equals(StringAlignment.Center)) {
                    af.translate((tRect.getWidth() - width) / 2, 0);
                }

                // The alignment shift comes before this scale, so it stays in page units while
                // everything applied to af afterwards is divided by ptScale, as width already is.
                af.scale(1f / ptScale, 1f / ptScale);

                // drawTextDecorations also moves af down by the ascent, scales it by the font size
                // and adds any italic shear, so it must run before af is read into the Tm
                // operands.
                drawTextDecorations(font, width, af, fontObj);

                double[] dmatrix = new double[6];
                af.getMatrix(dmatrix);

                // d is negated because the base cm flips y; without it the glyphs would be drawn
                // upside down.
                getWriter().write(String.format("BT %s %s %s %s %s %s Tm\r\n",
                        PdfTools.toFormatNumString(dmatrix[0]),
                        PdfTools.toFormatNumString(dmatrix[1]),
                        PdfTools.toFormatNumString(dmatrix[2]),
                        PdfTools.toFormatNumString(-dmatrix[3]),
                        PdfTools.toFormatNumString(dmatrix[4]),
                        PdfTools.toFormatNumString(dmatrix[5])));

                String textString = unicodeText + " ET\r\n";
                getWriter().write(textString);
            } else {

                // In the clipped branch the text always starts one padding in from the left edge,
                // whatever the alignment.
                af.translate(offset, 0);

                // The q/Q pair limits the clip to this text; the clip starts at x plus the padding
                // and is the usable width less one more padding, so a 100-wide rectangle with
                // padding 1.5 clips to 97 units.
                getWriter().write("q\r\n");
                writeRectPath((float) (tRect.getX() + offset), (float) tRect.getY(),
                        (float) (tRect.getWidth() - offset), (float) tRect.getHeight());
                // W n sets the clip from the rectangle path without painting it.
                getWriter().write("W n\r\n");

                af.scale(1f / ptScale, 1f / ptScale);

                drawTextDecorations(font, width, af, fontObj);

                double[] dmatrix = new double[6];
                af.getMatrix(dmatrix);

                getWriter().write(String.format("BT %s %s %s %s %s %s Tm\r\n",
                        PdfTools.toFormatNumString(dmatrix[0]),
                        PdfTools.toFormatNumString(dmatrix[1]),
                        PdfTools.toFormatNumString(dmatrix[2]),
                        PdfTools.toFormatNumString(-dmatrix[3]),
                        PdfTools.toFormatNumString(dmatrix[4]),
                        PdfTools.toFormatNumString(dmatrix[5])));

                String textString = unicodeText + " ET\r\n";
                getWriter().write(textString);

                getWriter().write("Q\r\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void drawString(String text, ViewFont font, Color color, float x, float y) {
        drawString(text, font, color, x, y, new StringFormat());
    }

    /**
     * The point is taken as the top of the line, since drawTextDecorations moves af down by the
     * font's ascent to the baseline; no clip is applied.
     */
    public void drawString(String text, ViewFont font, Color color, float x, float y, StringFormat format) {
        try {
            if (text == null || text.length() == 0 || font == null || color == null)
                return;
            if (color.getAlpha() == 0)
                return;

            float uScale = getUnitScale(sourceUnit);

            applyPendingOps();

            RefValue result = new RefValue(0);

            float ptScale = getUnitScale(getPageUnit());

            FontObject fontObj = null;
            if (this.legacyFontStyle)
                fontObj = m_Page.getResource().getFontObject(new ViewFont(font.getFontName(), Font.PLAIN, font.getSize2D()));
            else {
                // Face selection is the same in both drawString overloads and in getTextSize, so
                // measured and drawn widths use the same font object.
                fontObj = m_Page.getResource().getFontObject(font);
                // With an embedded font, bold and italic are simulated by applyTextStyle and the
                // shear, so the plain face is used to avoid applying the style twice. The
                // rectangle overload makes the same swap.
                if (font.isBold() || font.isItalic()) {
                    if (fontObj.isEmbed())
                        fontObj = m_Page.getResource().getFontObject(new ViewFont(font.getFontName(), Font.PLAIN, font.getSize2D()));
                }
            }

            fontObj.setReplaceYenSign(replaceYenSign);

            AffineTransform af = new AffineTransform(1, 0, 0, 1, x, y);
            af.scale(1f / ptScale, 1f / ptScale);

            String unicodeText = fontObj.setUseTextMultiLine(text, m_Page.getResource(), result);

            af.translate(font.getSize2D() * uScale / 6F, 0);

            applyTextStyle(font, color, fontObj);

            // The decoration width is computed with the same advance formula as getTextSize.
            drawTextDecorations(font, ((int) result.value * font.getSize2D()) * uScale / (1000 * ptScale), af, fontObj);

            double[] dmatrix = new double[6];
            af.getMatrix(dmatrix);

            getWriter().write(String.format("BT %s %s %s %s %s %s Tm\r\n",
                    PdfTools.toFormatNumString(dmatrix[0]),
                    PdfTools.toFormatNumString(dmatrix[1]),
                    PdfTools.toFormatNumString(dmatrix[2]),
                    PdfTools.toFormatNumString(-dmatrix[3]),
                    PdfTools.toFormatNumString(dmatrix[4]),
                    PdfTools.toFormatNumString(dmatrix[5])));

            String textString = unicodeText + " ET\r\n";
            getWriter().write(textString);

            af.setToIdentity();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Measures a one-line advance with setUseText instead of setUseTextMultiLine; an advance of
     * 500 at size 12, 96 dpi and a Point page unit gives 500 * 12 * 0.75 / 1000 = 4.5.
     */
    public float getTextSize(String text, ViewFont font) {
        RefValue length = new RefValue(0);

        float uScale = getUnitScale(sourceUnit);

        float ptScale = getUnitScale(getPageUnit());

        FontObject fontObj = null;
        if (this.legacyFontStyle)
            fontObj = m_Page.getResource().getFontObject(new ViewFont(font.getFontName(), Font.PLAIN, font.getSize2D()));
        else {
            fontObj = m_Page.getResource().getFontObject(font);
            if (font.isBold() || font.isItalic()) {
                if (fontObj.isEmbed())
                    fontObj = m_Page.getResource().getFontObject(new ViewFont(font.getFontName(), Font.PLAIN, font.getSize2D()));
            }
        }

        fontObj.setReplaceYenSign(replaceYenSign);

        fontObj.setUseText(text, m_Page.getResource(), length);

        return ((int) length.value * font.getSize2D()) * uScale / (1000 * ptScale);
    }

    public void drawImage(ImageBinary image, int x, int y) {
        drawImage(image, new Point(x, y));
    }

    /**
     * Draws the image at its natural size, pixels times 72 over resolution and divided by ptScale;
     * a 300-pixel width at 96 dpi in Point units is 225.
     */
    public void drawImage(ImageBinary image, Point pt) {
        try {
            applyPendingOps();

            float ptScale = getUnitScale(getPageUnit());
            // Base flip times the current Matrix, built only to read the sign of its determinant;
            // it is not written.
            AffineTransform af = new AffineTransform();
            af.translate(0, m_Page.getPaperSize().getHeight());
            af.scale(1, -1);
            af.concatenate(getTransform().getTransformMatrix());

            double[] dmatrix = new double[6];
            af.getMatrix(dmatrix);

            // The sign of the determinant tells a mirror from a rotation, also at 90° where a and d
            // are 0. With no mirroring it is negative from the page flip, so the height goes out
            // negative and the image is drawn upright from its bottom edge at y+height.
            double heightSign = Math.signum(dmatrix[0] * dmatrix[3] - dmatrix[1] * dmatrix[2]);

            ImageObject imgObj = m_Page.getResource().useImageObject(image);

            getWriter().write("q\r\n");
            // Do paints the image into the unit square mapped by this cm; with its origin at y
            // plus height and a negative height, the image fills y to y plus height on the y-down
            // page.
            getWriter().write(String.format("%s %s %s %s %s %s cm /%s Do\r\n",
                    PdfTools.toFormatNumString(imgObj.getWidth() * 72F / (image.getHorizontalResolution() * ptScale)),
                    "0", "0",
                    PdfTools.toFormatNumString(heightSign * imgObj.getHeight() * 72D / (image.getVerticalResolution() * ptScale)),
                    PdfTools.toFormatNumString(pt.getX()),
                    PdfTools.toFormatNumString(pt.getY() + imgObj.getHeight() * 72F / (image.getVerticalResolution() * ptScale)),
                    PdfTools.toFormatNumString(imgObj.getName())));
            getWriter().write("Q\r\n");

            // Closes the ImageBinary after its image object has been obtained and drawn.
            image.closeImage();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stretches the image to coord, using neither its pixel size nor its resolution.
     */
    public void drawImage(ImageBinary image, Rectangle coord) {
        try {
            applyPendingOps();

            AffineTransform af = new AffineTransform();
            af.translate(0, m_Page.getPaperSize().getHeight());
            af.scale(1, -1);
            af.concatenate(getTransform().getTransformMatrix());
            double[] dmatrix = new double[6];
            af.getMatrix(dmatrix);

            double heightSign = Math.signum(dmatrix[0] * dmatrix[3] - dmatrix[1] * dmatrix[2]);

            ImageObject imgObj = m_Page.getResource().useImageObject(image);

            getWriter().write("q\r\n");
            getWriter().write(String.format("%s %s %s %s %s %s cm /%s Do\r\n",
                    PdfTools.toFormatNumString(coord.getWidth()),
                    "0", "0",
                    PdfTools.toFormatNumString(heightSign * coord.getHeight()),
                    PdfTools.toFormatNumString(coord.getX()),
                    PdfTools.toFormatNumString(coord.getY() + coord.getHeight()),
                    PdfTools.toFormatNumString(imgObj.getName())));
            getWriter().write("Q\r\n");
            af.setToIdentity();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void fillRectangle(Brush brush, Rectangle rect) {
        fillRectangle(brush, (float) rect.getX(), (float) rect.getY(),
                (float) rect.getWidth(), (float) rect.getHeight());
    }

    public void fillRectangle(Brush brush, Rectangle2D rect) {
        fillRectangle(brush, (float) rect.getX(), (float) rect.getY(),
                (float) rect.getWidth(), (float) rect.getHeight());
    }

    public void fillRectangle(Brush brush, int x, int y, int width, int height) {
        fillRectangle(brush, (float) x, (float) y, (float) width, (float) height);
    }

    /**
     * brushType 0 fills with brush.color and 1 with a pattern; only a solid brush is checked for
     * full transparency, and any other type fills with the paint color already current.
     */
    public void fillRectangle(Brush brush, float x, float y, float width, float height) {
        if (width <= 0 || height <= 0)
            return;
        if (brush.brushType == 0 &&
                brush.color.getAlpha() == 0)
            return;

        applyPendingOps();

        if (brush.brushType == 0)
            setPaintColor(brush.color);

        Path2D path = new Path2D.Double();
        // This path is used only by the pattern branch; the solid branch writes a re operator
        // instead.
        path.append(new Rectangle2D.Double(x, y, width, height), false);

        if (brush.brushType == 1) {
            fillPatternPath(brush, path, FillMode.Alternate);
        } else {
            writeRectPath(x, y, width, height);
            // Even-odd filling of a single rectangle covers the same area as nonzero.
            fillPath(FillMode.Alternate);
        }
    }

    public void fillPolygon(Brush brush, Point[] points) {
        fillPolygon(brush, points, FillMode.Alternate);
    }

    public void fillPolygon(Brush brush, Point2D[] points) {
        fillPolygon(brush, points, FillMode.Alternate);
    }

    public void fillPolygon(Brush brush, Point[] points, FillMode fillMode) {
        Point2D[] pts2D = new Point2D[points.length];
        for (int i = 0; i < points.length; i++) {
            pts2D[i] = points[i];
        }
        fillPolygon(brush, pts2D, fillMode);
    }

    /**
     * points must be non-empty, since points[0] is read unconditionally.
     */
    public void fillPolygon(Brush brush, Point2D[] points, FillMode fillMode) {
        if (brush.brushType == 0 && brush.color.getAlpha() == 0)
            return;

        applyPendingOps();

        if (brush.brushType == 0)
            setPaintColor(brush.color);

        Path2D allPath = new Path2D.Double();
        Path2D path = new Path2D.Double();
        path.moveTo(points[0].getX(), points[0].getY());
        int len = points.length;
        // Draws lines to each following point with wrap-around, so the last segment returns to
        // points[0] before closePath; three points give lines to p1, p2 and p0.
        for (int i = 0; i < len; i++) {
            path.lineTo(points[(i + 1) % len].getX(), points[(i + 1) % len].getY());
        }
        path.closePath();
        allPath.append(path, false);

        if (brush.brushType == 1) {
            fillPatternPath(brush, allPath, fillMode);
        } else {
            // The solid branch writes the points directly and relies on the fill to close the
            // shape.
            writePolyPath(points);
            fillPath(fillMode);
        }
    }

    public void setClip(Path2D path) {
        setClip(path, CombineMode.Replace);
    }

    public void setClip(Rectangle rect) {
        setClip(new Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()), CombineMode.Replace);
    }

    public void setClip(Rectangle2D rect) {
        setClip(rect, CombineMode.Replace);
    }

    /**
     * Only the path's bounding box is kept, so every clip set here is rectangular.
     */
    public void setClip(Path2D path, CombineMode combineMode) {
        setClip(path.getBounds2D(), combineMode);
    }

    public void setClip(Rectangle rect, CombineMode combineMode) {
        setClip(new Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()), combineMode);
    }

    /**
     * Nothing is written yet: the rectangle and mode are queued, and clipDirty makes the next draw
     * combine all queued clips in order.
     */
    public void setClip(Rectangle2D rect, CombineMode combineMode) {
        DrawingBuffer buffer = new DrawingBuffer(this);
        buffer.label = "SetClip";

        buffer.entries.add(rect);
        buffer.entries.add(combineMode);
        pendingOps.add(buffer);

        clipDirty = true;
    }

    public void multiplyTransform(AffineTransform matrix) {
        multiplyTransform(matrix, MatrixOrder.Prepend);
    }

    /**
     * Prepend is the order used by the shorter overloads of this and the other transform methods.
     */
    public void multiplyTransform(AffineTransform matrix, MatrixOrder order) {
        getTransform().multiply(matrix, order);
    }

    public void rotateTransform(float angle) {
        rotateTransform(angle, MatrixOrder.Prepend);
    }

    public void rotateTransform(float angle, MatrixOrder order) {
        getTransform().rotate(angle, order);
    }

    public void scaleTransform(float sx, float sy) {
        scaleTransform(sx, sy, MatrixOrder.Prepend);
    }

    public void scaleTransform(float sx, float sy, MatrixOrder order) {
        getTransform().scale(sx, sy, order);
    }

    public void translateTransform(float offsetX, float offsetY) {
        translateTransform(offsetX, offsetY, MatrixOrder.Prepend);
    }

    public void translateTransform(float offsetX, float offsetY, MatrixOrder order) {
        getTransform().translate(offsetX, offsetY, order);
    }

    /**
     * The page-unit scale is applied again after the reset, so in Pixel units at 96 dpi the
     * transform becomes a 0.75 scale rather than identity.
     */
    public void resetTransform() {
        getTransform().reset();

        float ptScale = getUnitScale(getPageUnit());
        scaleTransform(ptScale, ptScale);
    }

    /**
     * Drops all queued clips and marks the state dirty, so the next draw rebuilds it through Q
     * with no clip; walking backwards keeps removals from skipping entries.
     */
    public void resetClip() {
        this.clipDirty = true;
        for (int i = this.pendingOps.size() - 1; i >= 0; i--) {
            DrawingBuffer buffer = (DrawingBuffer) this.pendingOps.get(i);
            if (buffer.label.equals("SetClip")) {
                this.pendingOps.remove(i);
            }
        }
    }

    public Matrix getTransform() {
        return matrix;
    }

    /**
     * Rebuilds the transform as the page-unit scale followed by the given matrix; the old Matrix
     * loses its m_Transformed link, and getTransform returns the new one from then on.
     */
    public void setTransform(Matrix matrix) {
        resetTransform();
        this.matrix.m_Transformed = null;
        this.matrix = null;

        this.matrix = new Matrix();
        float ptScale = getUnitScale(getPageUnit());
        this.matrix.pageUnitScale(ptScale, ptScale);
        // The listener is attached only after pageUnitScale, so that call is made while the new
        // Matrix has no m_Transformed.
        this.matrix.m_Transformed = this;

        this.matrix.multiply(matrix);
    }

    public GraphicsUnit getPageUnit() {
        return this.pageUnit;
    }

    /**
     * Divides out the old unit scale and applies the new one; going from Point to Pixel at 96 dpi
     * scales by 1/1 and then by 0.75. Equal scales return early.
     */
    public void setPageUnit(GraphicsUnit unit) {
        float newUScale = getUnitScale(unit);

        float oldUScale = getUnitScale(this.pageUnit);

        if (newUScale == oldUScale)
            return;

        this.matrix.pageUnitScale(1F / oldUScale, 1F / oldUScale);
        this.matrix.pageUnitScale(newUScale, newUScale);

        this.pageUnit = unit;
    }

    public short getDpi() {
        return dpi;
    }

    /**
     * Non-positive values are ignored. In Pixel units the scale is swapped before dpi is stored,
     * because getUnitScale still reads the old value: going from 96 to 72 divides by 0.75 and then
     * multiplies by 1. In other units only dpi changes, which still affects font sizes through
     * sourceUnit.
     */
    public void setDpi(short dpi) {
        if (dpi <= 0)
            return;

        if (getPageUnit().equals(GraphicsUnit.Pixel)) {
            float newUScale = 72F / (float) dpi;
            float oldUScale = getUnitScale(getPageUnit());

            if (newUScale == oldUScale)
                return;

            this.matrix.pageUnitScale(1F / oldUScale, 1F / oldUScale);
            this.matrix.pageUnitScale(newUScale, newUScale);
        }

        this.dpi = dpi;
    }

    public short getPatternDpi() {
        return patternDpi;
    }

    /**
     * Values below 96, including zero and negatives, are raised to 96.
     */
    public void setPatternDpi(short patternDpi) {
        if (patternDpi < 96) patternDpi = 96;

        this.patternDpi = patternDpi;
    }

    public void setIsReplaceYenSign(boolean replaceYenSign) {
        this.replaceYenSign = replaceYenSign;
    }

    /**
     * Takes effect on the next text draw or measurement, where face selection, applyTextStyle and
     * drawTextDecorations read it.
     */
    public void setIsRegacyFontStyle(boolean legacyFontStyle) {
        this.legacyFontStyle = legacyFontStyle;
    }

    /**
     * Besides stroking underline and strikeout, moves af from the top of the line to the baseline,
     * scales it by the font size and adds italic shear, and drawString then reads af as its Tm; it
     * returns before any of this when the font lacks an OS/2 or head table.
     */
    private void drawTextDecorations(ViewFont font, float tWidth, AffineTransform af, FontObject fontObj) {
        GraphicState gsTop = this.stateStack.getTopElement();
        float prevLineWidth = gsTop.lineWidth;

        float uScale = getUnitScale(sourceUnit);

        float ptScale = getUnitScale(getPageUnit());

        if (fontObj.getFontReader().getos_2() == null ||
                fontObj.getFontReader().gethead() == null) {
            return;
        }

        int usWinAscent_i = fontObj.getFontReader().getos_2().usWinAscent_ui;

        int usWinDescent_i = fontObj.getFontReader().getos_2().usWinDescent_ui;

        int unitsPerEm_i = fontObj.getFontReader().gethead().unitsPerEm_us;

        // Ascent is not divided by ptScale because it is applied through af, which callers have
        // already scaled by 1/ptScale; usWinAscent 880 at 1000 units per em, size 10 and uScale 1
        // gives 8.8.
        float ttCorrectAscent = usWinAscent_i * font.getSize2D() * uScale / unitsPerEm_i;
        // Half the descent, divided by ptScale because it is added to af's matrix values directly;
        // usWinDescent 120 at 1000 units per em and size 10 gives 0.6.
        float ttCorrectDescent = usWinDescent_i * font.getSize2D() * uScale / ((unitsPerEm_i << 1) * ptScale);

        // Both decorations use the OS/2 strikeout size as their thickness; yStrikeoutSize 50 at
        // 1000 units per em and size 10 gives 0.5.
        float strikeThickness = fontObj.getFontReader().getos_2().yStrikeoutSize * font.getSize2D() * uScale /
                (fontObj.getFontReader().gethead().unitsPerEm_us * ptScale);
        float strikeOffset = fontObj.getFontReader().getos_2().yStrikeoutPosition * font.getSize2D() * uScale /
                (fontObj.getFontReader().gethead().unitsPerEm_us * ptScale);

        // The ascent shift comes before the size scale, so dmatrix[4..5] read below is the
        // baseline start.
        af.translate(0, ttCorrectAscent);
        af.scale(uScale * font.getSize2D(), uScale * font.getSize2D());

        // Shear is added only when styles are simulated; a non-embedded face in non-legacy mode
        // was requested with its italic style instead.
        if (this.legacyFontStyle
                || fontObj.isEmbed()) {
            if (font.isItalic())
                af.shear(this.italicShear, 0);
        }

        if (font.getAttributes().get(TextAttribute.UNDERLINE) != null) {
            setLineWidth(strikeThickness);
            this.stateStack.getTopElement().lineWidth = strikeThickness;
            double[] dmatrix = new double[6];
            af.getMatrix(dmatrix);
            // The underline runs tWidth along the baseline, moved down by the half descent because
            // y grows downward.
            writeLinePath((float) dmatrix[4], (float) (dmatrix[5] + ttCorrectDescent),
                    (float) (dmatrix[4] + tWidth), (float) (dmatrix[5] + ttCorrectDescent));
            strokePath();

            // The earlier width is restored both in the stream and on the stack top, so later
            // strokes and the state cache agree.
            setLineWidth(prevLineWidth);
            this.stateStack.getTopElement().lineWidth = prevLineWidth;
        }

        if (font.isStrikeout()) {
            setLineWidth(strikeThickness);
            this.stateStack.getTopElement().lineWidth = strikeThickness;
            double[] dmatrix = new double[6];
            af.getMatrix(dmatrix);
            // The strikeout line is moved up by yStrikeoutPosition, measured from the baseline.
            writeLinePath((float) dmatrix[4], (float) (dmatrix[5] - strikeOffset),
                    (float) (dmatrix[4] + tWidth), (float) (dmatrix[5] - strikeOffset));
            strokePath();

            setLineWidth(prevLineWidth);
            this.stateStack.getTopElement().lineWidth = prevLineWidth;
        }
    }

    /**
     * Pixel maps to 72/dpi points per unit; every other unit returns 1.
     */
    private float getUnitScale(GraphicsUnit unit) {
        float uScale = 1f;
        if (unit.equals(GraphicsUnit.Pixel)) {
            uScale = 72F / (float) dpi;
        }

        return uScale;
    }

    /**
     * When clipDirty is set, replays every queued transform into af, combines the queued clips
     * into one rectangle, closes and reopens the graphics state, then writes the clip followed by
     * a single cm. When it is clear nothing is written, since the stream already matches
     * pendingOps.
     */
    private void applyPendingOps() {
        try {
            Rectangle2D clipRect = null;

            int latestSetClip = -1;

            if (!clipDirty)
                return;

            AffineTransform af = new AffineTransform();

            clipDirty = false;

            for (int i = 0; i < this.pendingOps.size(); i++) {
                DrawingBuffer buffer = (DrawingBuffer) this.pendingOps.get(i);
                if (buffer.label.equals("SetClip")) {
                    latestSetClip = i;

                    // A clone is taken so combining rectangles never changes the queued rectangle.
                    Rectangle2D rect = (Rectangle2D) ((Rectangle2D) buffer.entries.get(0)).clone();
                    CombineMode clipMode = (CombineMode) buffer.entries.get(1);
                    // An entry not yet closed holds its rectangle in the coordinates of the
                    // transforms queued before it, so it is mapped through af as replayed so far
                    // and replaced by its bounds; a closed entry already holds base coordinates.
                    if (!buffer.closed) {
                        Path2D clipPath = new Path2D.Double();
                        clipPath.append(rect, false);
                        clipPath.transform(af);
                        rect = clipPath.getBounds2D();
                    }

                    // The first clip is taken as it is, whatever its mode; later ones combine with
                    // it by union, intersection or replacement.
                    if (clipRect == null) {
                        clipRect = rect;
                    } else if (clipMode.equals(CombineMode.Union)) {
                        clipRect = clipRect.createUnion(rect);
                    } else if (clipMode.equals(CombineMode.Intersect)) {
                        clipRect = clipRect.createIntersection(rect);
                    } else if (clipMode.equals(CombineMode.Replace)) {
                        clipRect = rect;
                    }

                    continue;
                }

                applyOperation(af, buffer);
            }

            // The latest SetClip entry now holds the combined rectangle in base coordinates,
            // marked closed and set to Replace, and older SetClip entries are dropped, so the next
            // rebuild starts from one clip.
            if (latestSetClip != -1) {
                ((DrawingBuffer) this.pendingOps.get(latestSetClip)).entries.set(0, clipRect);
                ((DrawingBuffer) this.pendingOps.get(latestSetClip)).entries.set(1, CombineMode.Replace);
                ((DrawingBuffer) this.pendingOps.get(latestSetClip)).closed = true;

                removeClipsBefore(latestSetClip);
            }

            // Q discards the old clip and every cm written since the last q; the cloned top state
            // is then written again after a new q, so colors, width, dash and render mode survive
            // the restore.
            GraphicState tmpGState = this.stateStack.getTopElement().clone();

            popState();

            pushGraphicState(tmpGState);

            // The clip is written before the cm, so it is in the base coordinates of the flipped
            // page, which is how closed entries store it.
            if (clipRect != null) {
                Rectangle2D newClip = clipRect;

                ArrayList rects = new ArrayList();
                Point2D[] newRect = new Point2D[4];
                newRect[0] = new Point2D.Double(newClip.getX(), newClip.getY());
                newRect[1] = new Point2D.Double(newClip.getX(), newClip.getY() + newClip.getHeight());
                newRect[2] = new Point2D.Double(newClip.getX() + newClip.getWidth(), newClip.getY() + newClip.getHeight());
                newRect[3] = new Point2D.Double(newClip.getX() + newClip.getWidth(), newClip.getY());
                rects.add(newRect);

                for (int num = 0; num < rects.size(); num++) {
                    Point2D[] rectList = (Point2D[]) rects.get(num);

                    getWriter().write(
                            String.format("%s %s m\r\n", PdfTools.toFormatNumString(rectList[0].getX()),
                                    PdfTools.toFormatNumString(rectList[0].getY())));
                    for (int i = 1; i < rectList.length; i++) {
                        getWriter().write(
                                String.format("%s %s l\r\n", PdfTools.toFormatNumString(rectList[i].getX()),
                                        PdfTools.toFormatNumString(rectList[i].getY())));

                    }
                }

                // W* n clips with the even-odd rule without painting; the four-corner path needs
                // no explicit close.
                getWriter().write("W* n\r\n");
            }

            // A single cm carries the whole replayed transform, starting again from the base flip
            // that Q restored.
            double[] dmatrix = new double[6];
            af.getMatrix(dmatrix);
            getWriter().write(String.format("%s %s %s %s %s %s cm\r\n",
                    PdfTools.toFormatNumString(PdfTools.round(dmatrix[0], 4)),
                    PdfTools.toFormatNumString(PdfTools.round(dmatrix[1], 4)),
                    PdfTools.toFormatNumString(PdfTools.round(dmatrix[2], 4)),
                    PdfTools.toFormatNumString(PdfTools.round(dmatrix[3], 4)),
                    PdfTools.toFormatNumString(PdfTools.round(dmatrix[4], 4)),
                    PdfTools.toFormatNumString(PdfTools.round(dmatrix[5], 4))));
            af.setToIdentity();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues each reported transform with its parameters and order. When the state is clean, a
     * Prepend change is written at once as a cm, because cm multiplies onto the current matrix on
     * the side Prepend means; an Append change cannot be written that way, so it sets clipDirty
     * and waits for a full replay. When the state is already dirty the change is only queued.
     */
    @Override
    public void TransformEventHandler(TransformedEventArgs e) {
        try {
            AffineTransform af = new AffineTransform();

            DrawingBuffer buffer = new DrawingBuffer(this);
            buffer.label = e.getTransformType();
            for (Object obj : e.getParameters())
                buffer.entries.add(obj);

            buffer.entries.add(e.getOrder());
            this.pendingOps.add(buffer);

            if (!this.clipDirty) {
                MatrixOrder order = e.getOrder();
                if (order.equals(MatrixOrder.Append)) {
                    this.clipDirty = true;
                    return;
                }

                // Applied to a fresh identity, af holds only this one change.
                applyOperation(af, buffer);

                // For ResetTransform the cm written is the inverse of the first parameter rather
                // than identity; when that parameter is the transform in force, the cm cancels it.
                if (buffer.label.equals("ResetTransform")) {
                    af = (AffineTransform) e.getParameters()[0];
                    af.invert();
                }

                double[] dmatrix = new double[6];
                af.getMatrix(dmatrix);
                getWriter().write(String.format("%s %s %s %s %s %s cm\r\n",
                        PdfTools.toFormatNumString(PdfTools.round(dmatrix[0], 4)),
                        PdfTools.toFormatNumString(PdfTools.round(dmatrix[1], 4)),
                        PdfTools.toFormatNumString(PdfTools.round(dmatrix[2], 4)),
                        PdfTools.toFormatNumString(PdfTools.round(dmatrix[3], 4)),
                        PdfTools.toFormatNumString(PdfTools.round(dmatrix[4], 4)),
                        PdfTools.toFormatNumString(PdfTools.round(dmatrix[5], 4))));
            }

            af.setToIdentity();
        } catch (IOException | NoninvertibleTransformException e1) {
            // If the reset matrix cannot be inverted, nothing is written for it, although its
            // entry stays queued.
            e1.printStackTrace();
        }
    }

    /**
     * Writes q and then every tracked value explicitly, so the PDF state matches the pushed
     * GraphicState whatever was in force before.
     */
    private void pushGraphicState(GraphicState tmpGState) {
        try {
            getWriter().write("q\r\n");

            try {
                getWriter().write(String.format("%s %s %s RG\r\n",
                        PdfTools.toFormatNumString((float) tmpGState.strokeColor.getRed() / 255),
                        PdfTools.toFormatNumString((float) tmpGState.strokeColor.getGreen() / 255),
                        PdfTools.toFormatNumString((float) tmpGState.strokeColor.getBlue() / 255)));

                getWriter().write(String.format("%s %s %s rg\r\n",
                        PdfTools.toFormatNumString((float) tmpGState.paintColor.getRed() / 255),
                        PdfTools.toFormatNumString((float) tmpGState.paintColor.getGreen() / 255),
                        PdfTools.toFormatNumString((float) tmpGState.paintColor.getBlue() / 255)));

                getWriter().write(String.format("%s w\r\n", PdfTools.toFormatNumString(tmpGState.lineWidth)));

                getWriter().write(String.format("%s M\r\n", PdfTools.toFormatNumString(tmpGState.milterLimit)));

                try {
                    DashStyle dashType = tmpGState.dashStyle;
                    float dashOffset = tmpGState.dashOffset;
                    float[] dashArray = tmpGState.dashArray;
                    float lineWidth = tmpGState.lineWidth;
                    // Lines are solid by default; Dash and Custom styles use the array only when
                    // it is non-empty.
                    String pdfSyntax = String.format("[] 0 d");

                    if (dashType.equals(DashStyle.Dash)
                            || dashType.equals(DashStyle.Custom)) {
                        String dashPattern = "[";
                        if (dashArray != null
                                && dashArray.length != 0) {
                            // Dash lengths are multiples of the line width: entries 3 and 1 at
                            // width 2 become 6 and 2.
                            for (int i = 0; i < dashArray.length; i++)
                                dashPattern += dashArray[i] * lineWidth + " ";
                            dashPattern = dashPattern.substring(0, dashPattern.length() - 1) + "]";

                            pdfSyntax = String.format("%s %s d", PdfTools.toFormatNumString(dashPattern),
                                    PdfTools.toFormatNumString(dashOffset));
                        }
                    }

                    getWriter().write(pdfSyntax + "\r\n");
                } catch (
                        IOException e
                        ) {
                    e.printStackTrace();
                }

                getWriter().write(String.format("%s Tr\r\n",
                        PdfTools.toFormatNumString(tmpGState.tState.textRenderMode)));
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The state is pushed only after its operators are written, so the stack top matches
            // the stream.
            this.stateStack.push(tmpGState);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes Q only when an element was popped, and returns how many remain; 0 means the stack is
     * empty, which ends the loops in commit and resetGraphicsState.
     */
    private int popState() {
        GraphicState tmpGState = this.stateStack.pop();
        if (tmpGState == null)
            return 0;

        try {
            getWriter().write("Q\r\n");
        } catch (
                IOException e
                ) {
            e.printStackTrace();
        }

        return this.stateStack.getCount();
    }

    /**
     * Replays one queued transform into af. Prepend applies the change to points first, through
     * scale, rotate, translate or concatenate; Append uses preConcatenate so the change applies
     * after everything already in af. Entries hold x, y and order, or angle and order, or matrix
     * and order; numbers are read as Float, angles are in degrees, and other labels leave af
     * unchanged.
     */
    private static void applyOperation(AffineTransform af, DrawingBuffer buffer) {
        switch (buffer.label) {
            case "PageUnitScale":
                if ((MatrixOrder) buffer.entries.get(2) == MatrixOrder.Prepend)
                    af.scale((Float) buffer.entries.get(0), (Float) buffer.entries.get(1));
                else {
                    AffineTransform matrix = new AffineTransform();
                    matrix.scale((Float) buffer.entries.get(0), (Float) buffer.entries.get(1));
                    af.preConcatenate(matrix);
                }
                break;
            case "ScaleTransform":
                if ((MatrixOrder) buffer.entries.get(2) == MatrixOrder.Prepend)
                    af.scale((Float) buffer.entries.get(0), (Float) buffer.entries.get(1));
                else {
                    AffineTransform matrix = new AffineTransform();
                    matrix.scale((Float) buffer.entries.get(0), (Float) buffer.entries.get(1));
                    af.preConcatenate(matrix);
                }
                break;
            case "RotateTransform":
                if ((MatrixOrder) buffer.entries.get(1) == MatrixOrder.Prepend)
                    af.rotate(Math.toRadians((Float) buffer.entries.get(0)));
                else {
                    AffineTransform matrix = new AffineTransform();
                    matrix.rotate(Math.toRadians((Float) buffer.entries.get(0)));
                    af.preConcatenate(matrix);
                }
                break;
            case "TranslateTransform":
                if ((MatrixOrder) buffer.entries.get(2) == MatrixOrder.Prepend)
                    af.translate((Float) buffer.entries.get(0), (Float) buffer.entries.get(1));
                else {
                    AffineTransform matrix = new AffineTransform();
                    matrix.translate((Float) buffer.entries.get(0), (Float) buffer.entries.get(1));
                    af.preConcatenate(matrix);
                }
                break;
            // Reset discards everything accumulated before it, so a replay after a reset starts
            // from identity.
            case "ResetTransform":
                af.setToIdentity();
                break;
            case "MultiplyTransform":
                if ((MatrixOrder) buffer.entries.get(1) == MatrixOrder.Prepend)
                    af.concatenate((AffineTransform) buffer.entries.get(0));
                else
                    af.preConcatenate((AffineTransform) buffer.entries.get(0));
                break;
        }
    }

    /**
     * Walks downward so each removal does not shift the indices still to be visited.
     */
    private void removeClipsBefore(int index) {
        for (int i = index - 1; i >= 0; i--) {
            DrawingBuffer buffer = (DrawingBuffer) this.pendingOps.get(i);
            if (buffer.label.equals("SetClip")) {
                this.pendingOps.remove(i);
            }
        }
    }

    /**
     * Closes every open q with Q before the base commit, so the content stream ends balanced.
     */
    @Override
    public void commit() {
        while (popState() != 0) ;

        super.commit();
    }

    /**
     * Pops and closes every open state, leaving the stack empty; the flip cm written before the
     * first q stays in force.
     */
    public void resetGraphicsState() {
        while (popState() != 0) ;
    }
}
