/*
 * Routes each drawing call to one of three targets, chosen by the current GraphicsMode. Graphics
 * mode paints on an AWT Graphics2D, Pdf mode forwards to the PDF Graphics, and Calc mode paints
 * nothing but tracks a bounding rectangle. In Calc mode each shape becomes corner points, which
 * are mapped through the AWT graphics' current transform, clipped to its clip bounds and merged
 * into one accumulated rectangle that getBounds returns. Calc mode therefore still needs an AWT
 * graphics, and setTransform must run before the shapes it should affect. In Pdf mode, text is
 * given a ViewFont built from the AWT font, and images are registered with the Document's
 * resources before they are drawn.
 */
package jp.co.renralin.excelcreator.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

import jp.co.renralin.excelcreator.pdf.Document;
import jp.co.renralin.excelcreator.pdf.drawing.Graphics;
import jp.co.renralin.excelcreator.pdf.drawing.Matrix;
import jp.co.renralin.excelcreator.pdf.drawing.StringFormat;
import jp.co.renralin.excelcreator.pdf.drawing.enums.CombineMode;
import jp.co.renralin.excelcreator.pdf.drawing.enums.FillMode;
import jp.co.renralin.excelcreator.pdf.image.ImageObject;
import jp.co.renralin.excelcreator.pdf.objects.Brush;
import jp.co.renralin.excelcreator.pdf.objects.enums.ImageType;
import jp.co.renralin.excelcreator.pdf.shared.ImageBinary;
import jp.co.renralin.excelcreator.shared.font.ViewFont;
import jp.co.renralin.excelcreator.view.enums.GraphicsMode;

/**
 * The mode is read afresh on every call, so one instance can measure a layout in Calc mode and
 * then be switched to paint it in another mode with the same transform.
 */
public class ViewGraphics
{
    /**
     * Read by every drawing method's switch; a mode with no matching case makes that call do
     * nothing, and getTextSize then returns 0.
     */
    private GraphicsMode graphicsMode;
    /**
     * Painted on in Graphics mode; in Calc mode only its transform and clip bounds are read, so it
     * must be non-null there too or extendBounds throws NullPointerException.
     */
    private java.awt.Graphics2D awtGraphics;
    /**
     * Target of every Pdf branch; set by the four-argument constructor or setPdfGraphics.
     */
    private Graphics pdfGraphics;
    /**
     * Only the four-argument constructor sets this, and the Pdf branches of drawImage dereference
     * it, so on an instance built any other way they throw NullPointerException.
     */
    private Document document;
    /**
     * Embed format applied to each PDF image object in drawImage; every constructor starts it at
     * JPEG.
     */
    private ImageType imageType;
    /**
     * Stays false until the first Calc-mode box lands inside the clip. That first box then
     * replaces the initial empty rectangle instead of being unioned with it, because Rectangle2D
     * union takes the min and max of coordinates without skipping empty rectangles. Example: a
     * first box (100,100,50,20) unioned with (0,0,0,0) would grow to (0,0,150,120).
     */
    private boolean boundsSet = false;
    /**
     * Union of all Calc-mode boxes so far, in transformed device coordinates; nothing here resets
     * it or the flag, so measurements keep accumulating for the life of the instance.
     */
    private Rectangle2D bounds = new Rectangle2D.Double();

    /**
     * Leaves both backends null, so setGraphics or setPdfGraphics must run before any drawing call
     * in the matching mode.
     */
    public ViewGraphics()
    {
        this.graphicsMode = GraphicsMode.Graphics;
        this.awtGraphics = null;
        this.pdfGraphics = null;
        this.imageType = ImageType.JPEG;
    }

    /**
     * The AWT graphics is cast to Graphics2D, so a Graphics that is not a Graphics2D throws
     * ClassCastException here. No PDF graphics or document is stored, which fits the Graphics and
     * Calc modes only.
     */
    public ViewGraphics(java.awt.Graphics graphics, GraphicsMode graphicsMode)
    {
        this.graphicsMode = graphicsMode;
        this.awtGraphics = (Graphics2D) graphics;
        this.pdfGraphics = null;
        this.imageType = ImageType.JPEG;
    }

    /**
     * The only constructor that stores a Document, which the Pdf branches of drawImage need.
     */
    public ViewGraphics(java.awt.Graphics graphics, Graphics pdfGraphics, Document document, GraphicsMode graphicsMode)
    {
        this.graphicsMode = graphicsMode;
        this.awtGraphics = (Graphics2D) graphics;
        this.pdfGraphics = pdfGraphics;
        this.document = document;
        this.imageType = ImageType.JPEG;
    }

    /**
     * Takes effect from the next call; no state is converted or flushed when the mode changes.
     */
    public void setGraphicsMode(GraphicsMode mode)
    {
        this.graphicsMode = mode;
    }

    public GraphicsMode getGraphicsMode()
    {
        return this.graphicsMode;
    }

    /**
     * Same cast rule as the constructors; swapping the AWT graphics also swaps the transform and
     * clip that later Calc-mode calls read.
     */
    public void setGraphics(java.awt.Graphics graphics)
    {
        this.awtGraphics = (java.awt.Graphics2D) graphics;
    }

    public java.awt.Graphics getGraphics()
    {
        return this.awtGraphics;
    }

    public void setPdfGraphics(Graphics graphics)
    {
        this.pdfGraphics = graphics;
    }

    public Graphics getPdfGraphics()
    {
        return this.pdfGraphics;
    }

    /**
     * Only affects images drawn afterwards in Pdf mode.
     */
    public void setImageType(ImageType type)
    {
        this.imageType = type;
    }

    /**
     * A null transform is replaced by the identity before dispatch. Calc mode sets the transform
     * on the AWT graphics as well, because extendBounds reads it back from there to map shapes
     * into device space. A Pdf-mode call wraps it in a Matrix and leaves the AWT transform
     * unchanged.
     */
    public void setTransform(AffineTransform transform)
    {
        if (transform == null)
        {
            transform = new AffineTransform();
        }

        switch (this.graphicsMode)
        {
            case Graphics:
            case Calc:
                this.awtGraphics.setTransform(transform);
                break;
            case Pdf:
                this.pdfGraphics.setTransform(new Matrix(transform));
                break;
            default:
                break;
        }
    }

    public AffineTransform getTransform()
    {
        AffineTransform transform = null;

        return transform;
    }

    /**
     * Returns the field itself; each merge assigns a new rectangle, so a reference obtained
     * earlier keeps the old value. Before any Calc-mode shape it is the empty rectangle at the
     * origin.
     */
    public Rectangle2D getBounds()
    {
        return bounds;
    }

    /**
     * Graphics mode fills with the brush's color only. Calc mode merges the rectangle's corners
     * from (x,y) to (x+width, y+height).
     */
    public void fillRectangle(Brush brush, Rectangle rect)
    {
        switch (this.graphicsMode)
        {
            case Graphics:
            {
                this.awtGraphics.setPaint(brush.color);
                this.awtGraphics.fill(rect);
            }
            break;
            case Pdf:
            {
                this.pdfGraphics.fillRectangle(brush, rect);
            }
            break;
            case Calc:
            {
                extendBounds(rectangleCorners(rect));
            }
            break;
            default:
                break;
        }
    }

    public void fillRectangle(Brush brush, Rectangle2D rect)
    {
        switch (this.graphicsMode)
        {
            case Graphics:
            {
                this.awtGraphics.setPaint(brush.color);
                this.awtGraphics.fill(rect);
            }
            break;
            case Pdf:
            {
                this.pdfGraphics.fillRectangle(brush, rect);
            }
            break;
            case Calc:
            {
                // Coordinates are narrowed to float before the corners are built, so precision
                // beyond float is dropped.
                extendBounds(quadCorners((float) rect.getX(), (float) rect.getY(), (float) (rect.getX() + rect.getWidth()), (float) (rect.getY() + rect.getHeight())));
            }
            break;
            default:
                break;
        }
    }

    public void fillRectangle(Brush brush, int x, int y, int w, int h)
    {
        switch (this.graphicsMode)
        {
            case Graphics:
            {
                Rectangle2D rect = new Rectangle2D.Double(x, y, w, h);
                this.awtGraphics.setPaint(brush.color);
                this.awtGraphics.fill(rect);
            }
            break;
            case Pdf:
            {
                this.pdfGraphics.fillRectangle(brush, x, y, w, h);
            }
            break;
            case Calc:
            {
                // The int sums are widened to float by quadCorners. Example: x=10, y=20, w=30, h=5
                // gives corners spanning (10,20) to (40,25) before the transform. Magnitudes above
                // 16,777,216 are not all exactly representable as float.
                extendBounds(quadCorners(x, y, x + w, y + h));
            }
            break;
            default:
                break;
        }
    }

    public void fillRectangle(Brush brush, float x, float y, float w, float h)
    {
        switch (this.graphicsMode)
        {
            case Graphics:
            {
                Rectangle2D rect = new Rectangle2D.Double(x, y, w, h);
                this.awtGraphics.setPaint(brush.color);
                this.awtGraphics.fill(rect);
            }
            break;
            case Pdf:
            {
                this.pdfGraphics.fillRectangle(brush, x, y, w, h);
            }
            break;
            case Calc:
            {
                extendBounds(quadCorners(x, y, x + w, y + h));
            }
            break;
            default:
                break;
        }
    }

    /**
     * Graphics mode builds an AWT Polygon from the points in array order. Calc mode merges the
     * bounding box of all points. An empty array adds nothing, because boundingBox then yields a
     * box whose maximum lies below any clip.
     */
    public void fillPolygon(Brush brush, Point[] points)
    {
        switch (this.graphicsMode)
        {
            case Graphics:
            {
                this.awtGraphics.setPaint(brush.color);

                java.awt.Polygon shape = new java.awt.Polygon();
                for (Point p : points)
                {
                    shape.addPoint(p.x, p.y);
                }
                this.awtGraphics.fillPolygon(shape);
            }
            break;
            case Pdf:
            {
                this.pdfGraphics.fillPolygon(brush, points);
            }
            break;
            case Calc:
            {
                extendBoundsByPoints(points);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Point2D coordinates are cast to int for the AWT polygon, truncating toward zero, so (3.9,
     * -0.5) becomes (3, 0). The Pdf and Calc branches keep the fractional values.
     */
    public void fillPolygon(Brush brush, Point2D[] points)
    {
        switch (this.graphicsMode)
        {
            case Graphics:
            {
                this.awtGraphics.setPaint(brush.color);

                java.awt.Polygon shape = new java.awt.Polygon();
                for (Point2D p : points)
                {
                    shape.addPoint((int) p.getX(), (int) p.getY());
                }
                this.awtGraphics.fillPolygon(shape);
            }
            break;
            case Pdf:
            {
                this.pdfGraphics.fillPolygon(brush, points);
            }
            break;
            case Calc:
            {
                extendBounds(points);
            }
            break;
            default:
                break;
        }
    }

    /**
     * The fill mode is forwarded only in the Pdf branch; the Graphics branch fills the same AWT
     * Polygon as the overload without it.
     */
    public void fillPolygon(Brush brush, Point[] points, FillMode fillmode)
    {
        switch (this.graphicsMode)
        {
            case Graphics:
            {
                this.awtGraphics.setPaint(brush.color);

                java.awt.Polygon shape = new java.awt.Polygon();
                for (Point p : points)
                {
                    shape.addPoint(p.x, p.y);
                }
                this.awtGraphics.fillPolygon(shape);
            }
            break;
            case Pdf:
            {
                this.pdfGraphics.fillPolygon(brush, points, fillmode);
            }
            break;
            case Calc:
            {
                extendBoundsByPoints(points);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Same as the Point2D overload, with the fill mode forwarded only to the PDF graphics.
     */
    public void fillPolygon(Brush brush, Point2D[] points, FillMode fillmode)
    {
        switch (this.graphicsMode)
        {
            case Graphics:
            {
                this.awtGraphics.setPaint(brush.color);

                java.awt.Polygon shape = new java.awt.Polygon();
                for (Point2D p : points)
                {
                    shape.addPoint((int) p.getX(), (int) p.getY());
                }
                this.awtGraphics.fillPolygon(shape);
            }
            break;
            case Pdf:
            {
                this.pdfGraphics.fillPolygon(brush, points, fillmode);
            }
            break;
            case Calc:
            {
                extendBounds(points);
            }
            break;
            default:
                break;
        }
    }

    /**
     * When both endpoints coincide, the call becomes a 1x1 fillRectangle with a brush of the line
     * color, so in every mode a one-unit square is filled or measured instead of a zero-length
     * line. The int and float overloads below have no such check and pass zero-length lines
     * straight on.
     */
    public void drawLine(Color color, Point pt1, Point pt2)
    {
        if ((pt1.x == pt2.x) && (pt1.y == pt2.y))
        {
            Brush brush = new Brush(color);
            this.fillRectangle(brush, new Rectangle(pt1.x, pt1.y, 1, 1));
        }
        else
        {
            switch (this.graphicsMode)
            {
                case Graphics:
                {
                    this.awtGraphics.setColor(color);
                    this.awtGraphics.drawLine(pt1.x, pt1.y, pt2.x, pt2.y);
                }
                break;
                case Pdf:
                {
                    this.pdfGraphics.drawLine(color, pt1, pt2);
                }
                break;
                case Calc:
                {
                    // The four corners span the box between the two endpoints. For (10,20) to
                    // (30,5) the box covers x 10..30 and y 5..20 before the transform; no stroke
                    // width is added.
                    extendBounds(quadCorners(pt1.x, pt1.y, pt2.x, pt2.y));
                }
                break;
                default:
                    break;
            }
        }
    }

    public void drawLine(Color color, Point2D pt1, Point2D pt2)
    {
        // Exact double equality of both coordinates selects the single-point case. The square is
        // filled at the float coordinates, so Graphics mode fills Rectangle2D (x, y, 1, 1) without
        // truncation.
        if ((pt1.getX() == pt2.getX()) && (pt1.getY() == pt2.getY()))
        {
            float x = (float) pt1.getX();
            float y = (float) pt1.getY();
            Brush brush = new Brush(color);
            this.fillRectangle(brush, x, y, 1.0F, 1.0F);
        }
        else
        {
            switch (this.graphicsMode)
            {
                case Graphics:
                {
                    this.awtGraphics.setColor(color);
                    // Endpoints are truncated toward zero for AWT, while Pdf and Calc keep the
                    // fractions.
                    this.awtGraphics.drawLine((int) pt1.getX(), (int) pt1.getY(), (int) pt2.getX(), (int) pt2.getY());
                }
                break;
                case Pdf:
                {
                    this.pdfGraphics.drawLine(color, pt1, pt2);
                }
                break;
                case Calc:
                {
                    extendBounds(quadCorners((float) pt1.getX(), (float) pt1.getY(), (float) pt2.getX(), (float) pt2.getY()));
                }
                break;
                default:
                    break;
            }
        }
    }

    public void drawLine(Color color, int x1, int y1, int x2, int y2)
    {
        switch (this.graphicsMode)
        {
            case Graphics:
            {
                this.awtGraphics.setColor(color);
                this.awtGraphics.drawLine(x1, y1, x2, y2);
            }
            break;
            case Pdf:
            {
                this.pdfGraphics.drawLine(color, x1, y1, x2, y2);
            }
            break;
            case Calc:
            {
                extendBounds(quadCorners(x1, y1, x2, y2));
            }
            break;
            default:
                break;
        }
    }

    public void drawLine(Color color, float x1, float y1, float x2, float y2)
    {
        switch (this.graphicsMode)
        {
            case Graphics:
            {
                this.awtGraphics.setColor(color);
                this.awtGraphics.drawLine((int) x1, (int) y1, (int) x2, (int) y2);
            }
            break;
            case Pdf:
            {
                this.pdfGraphics.drawLine(color, x1, y1, x2, y2);
            }
            break;
            case Calc:
            {
                extendBounds(quadCorners(x1, y1, x2, y2));
            }
            break;
            default:
                break;
        }
    }

    /**
     * The Calc box runs from (x,y) to (x+width, y+height), with no allowance for the stroked
     * outline.
     */
    public void drawRectangle(Color color, Rectangle rect)
    {
        switch (this.graphicsMode)
        {
            case Graphics:
            {
                this.awtGraphics.setColor(color);
                this.awtGraphics.drawRect(rect.x, rect.y, rect.width, rect.height);
            }
            break;
            case Pdf:
            {
                this.pdfGraphics.drawRectangle(color, rect);
            }
            break;
            case Calc:
            {
                extendBounds(rectangleCorners(rect));
            }
            break;
            default:
                break;
        }
    }

    public void drawRectangle(Color color, int x, int y, int w, int h)
    {
        switch (this.graphicsMode)
        {
            case Graphics:
            {
                this.awtGraphics.setColor(color);
                this.awtGraphics.drawRect(x, y, w, h);
            }
            break;
            case Pdf:
            {
                this.pdfGraphics.drawRectangle(color, x, y, w, h);
            }
            break;
            case Calc:
            {
                extendBounds(quadCorners(x, y, x + w, y + h));
            }
            break;
            default:
                break;
        }
    }

    /**
     * Graphics mode truncates all four values before drawRect, so (1.7, 2.2, 3.9, 4.5) draws as
     * (1, 2, 3, 4); Pdf and Calc use the floats.
     */
    public void drawRectangle(Color color, float x, float y, float w, float h)
    {
        switch (this.graphicsMode)
        {
            case Graphics:
            {
                this.awtGraphics.setColor(color);
                this.awtGraphics.drawRect((int) x, (int) y, (int) w, (int) h);
            }
            break;
            case Pdf:
            {
                this.pdfGraphics.drawRectangle(color, x, y, w, h);
            }
            break;
            case Calc:
            {
                extendBounds(quadCorners(x, y, x + w, y + h));
            }
            break;
            default:
                break;
        }
    }

    /**
     * Graphics mode closes the outline through AWT drawPolygon; Calc mode merges only the box of
     * the vertices.
     */
    public void drawPolygon(Color color, Point[] points)
    {
        switch (this.graphicsMode)
        {
            case Graphics:
            {
                this.awtGraphics.setColor(color);
                java.awt.Polygon polygon = new java.awt.Polygon();
                for (Point p : points)
                {
                    polygon.addPoint(p.x, p.y);
                }
                this.awtGraphics.drawPolygon(polygon);
            }
            break;
            case Pdf:
            {
                this.pdfGraphics.drawPolygon(color, points);
            }
            break;
            case Calc:
            {
                extendBoundsByPoints(points);
            }
            break;
            default:
                break;
        }
    }

    public void drawPolygon(Color color, Point2D[] points)
    {
        switch (this.graphicsMode)
        {
            case Graphics:
            {
                this.awtGraphics.setColor(color);
                java.awt.Polygon polygon = new java.awt.Polygon();
                for (Point2D p : points)
                {
                    polygon.addPoint((int) p.getX(), (int) p.getY());
                }
                this.awtGraphics.drawPolygon(polygon);
            }
            break;
            case Pdf:
            {
                this.pdfGraphics.drawPolygon(color, points);
            }
            break;
            case Calc:
            {
                extendBounds(points);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Graphics mode draws the text with its baseline at the point. Pdf mode rebuilds the font as a
     * ViewFont from the given name plus the AWT style, fractional size and strike-through flag.
     * Calc mode measures the text and places the measured box's top-left corner at the point,
     * truncated to int.
     */
    public void drawString(String text, Font font, String name, Color color, Point2D point)
    {
        switch (this.graphicsMode)
        {
            case Graphics:
            {
                this.awtGraphics.setFont(font);
                this.awtGraphics.setColor(color);
                this.awtGraphics.drawString(text, (float) point.getX(), (float) point.getY());
            }
            break;
            case Pdf:
            {
                // Any non-null STRIKETHROUGH entry in the font's attributes marks the text as
                // struck out; the attribute's value itself is not examined.
                boolean strikeOut = false;
                Map<TextAttribute, ?> attributes = font.getAttributes();
                if (attributes.get(TextAttribute.STRIKETHROUGH) != null)
                {
                    strikeOut = true;
                }
                ViewFont viewfont = new ViewFont(name, font.getStyle(), font.getSize2D(), strikeOut);
                this.pdfGraphics.drawString(text, viewfont, color, point);
            }
            break;
            case Calc:
            {
                // Worked example: text 50 wide with line height 12 at point (100.8, 40.2) gives
                // the box (100,40) to (150,52), which then goes through the transform and the
                // clip.
                Rectangle rect = measureText(text, font);
                rect.x += (int) point.getX();
                rect.y += (int) point.getY();
                extendBounds(rectangleCorners(rect));
            }
            break;
            default:
                break;
        }
    }

    /**
     * The rectangle's x and y serve as the AWT baseline origin. Its width and height are ignored
     * in the Graphics and Calc branches and reach only the PDF graphics.
     */
    public void drawString(String text, Font font, String name, Color color, Rectangle rect)
    {
        switch (this.graphicsMode)
        {
            case Graphics:
            {
                this.awtGraphics.setFont(font);
                this.awtGraphics.setColor(color);
                this.awtGraphics.drawString(text, rect.x, rect.y);
            }
            break;
            case Pdf:
            {
                boolean strikeOut = false;
                Map<TextAttribute, ?> attributes = font.getAttributes();
                if (attributes.get(TextAttribute.STRIKETHROUGH) != null)
                {
                    strikeOut = true;
                }
                ViewFont viewfont = new ViewFont(name, font.getStyle(), font.getSize2D(), strikeOut);
                this.pdfGraphics.drawString(text, viewfont, color, rect);
            }
            break;
            case Calc:
            {
                // The measured box is offset by the rectangle's corner only; the rectangle's own
                // size does not limit it.
                Rectangle rec = measureText(text, font);
                rec.x += rect.x;
                rec.y += rect.y;
                extendBounds(rectangleCorners(rec));
            }
            break;
            default:
                break;
        }
    }

    /**
     * The StringFormat reaches only the PDF graphics; the other branches behave like the overload
     * without it.
     */
    public void drawString(String text, Font font, String name, Color color, Point2D point, StringFormat format)
    {
        switch (this.graphicsMode)
        {
            case Graphics:
            {
                this.awtGraphics.setFont(font);
                this.awtGraphics.setColor(color);
                this.awtGraphics.drawString(text, (float) point.getX(), (float) point.getY());
            }
            break;
            case Pdf:
            {
                boolean strikeOut = false;
                Map<TextAttribute, ?> attributes = font.getAttributes();
                if (attributes.get(TextAttribute.STRIKETHROUGH) != null)
                {
                    strikeOut = true;
                }
                ViewFont viewfont = new ViewFont(name, font.getStyle(), font.getSize2D(), strikeOut);
                this.pdfGraphics.drawString(text, viewfont, color, point, format);
            }
            break;
            case Calc:
            {
                Rectangle rect = measureText(text, font);
                rect.x += (int) point.getX();
                rect.y += (int) point.getY();
                extendBounds(rectangleCorners(rect));
            }
            break;
            default:
                break;
        }
    }

    /**
     * As the Rectangle overload, with the format used only in Pdf mode.
     */
    public void drawString(String text, Font font, String name, Color color, Rectangle rect, StringFormat format)
    {
        switch (this.graphicsMode)
        {
            case Graphics:
            {
                this.awtGraphics.setFont(font);
                this.awtGraphics.setColor(color);
                this.awtGraphics.drawString(text, rect.x, rect.y);
            }
            break;
            case Pdf:
            {
                boolean strikeOut = false;
                Map<TextAttribute, ?> attributes = font.getAttributes();
                if (attributes.get(TextAttribute.STRIKETHROUGH) != null)
                {
                    strikeOut = true;
                }
                ViewFont viewfont = new ViewFont(name, font.getStyle(), font.getSize2D(), strikeOut);
                this.pdfGraphics.drawString(text, viewfont, color, rect, format);
            }
            break;
            case Calc:
            {
                Rectangle rec = measureText(text, font);
                rec.x += rect.x;
                rec.y += rect.y;
                extendBounds(rectangleCorners(rec));
            }
            break;
            default:
                break;
        }
    }

    /**
     * AWT draws at the exact float position, while Calc truncates x and y to int when offsetting
     * the measured box.
     */
    public void drawString(String text, Font font, String name, Color color, float x, float y)
    {

        switch (this.graphicsMode)
        {
            case Graphics:
            {
                this.awtGraphics.setFont(font);
                this.awtGraphics.setColor(color);
                this.awtGraphics.drawString(text, x, y);
            }
            break;
            case Pdf:
            {
                boolean strikeOut = false;
                Map<TextAttribute, ?> attributes = font.getAttributes();
                if (attributes.get(TextAttribute.STRIKETHROUGH) != null)
                {
                    strikeOut = true;
                }
                ViewFont viewfont = new ViewFont(name, font.getStyle(), font.getSize2D(), strikeOut);
                this.pdfGraphics.drawString(text, viewfont, color, x, y);
            }
            break;
            case Calc:
            {
                Rectangle rec = measureText(text, font);
                rec.x += (int) x;
                rec.y += (int) y;
                extendBounds(rectangleCorners(rec));
            }
            break;
            default:
                break;
        }
    }

    /**
     * As above, with the StringFormat forwarded only to the PDF graphics.
     */
    public void drawString(String text, Font font, String name, Color color, float x, float y, StringFormat format)
    {

        switch (this.graphicsMode)
        {
            case Graphics:
            {
                this.awtGraphics.setFont(font);
                this.awtGraphics.setColor(color);
                this.awtGraphics.drawString(text, x, y);
            }
            break;
            case Pdf:
            {
                boolean strikeOut = false;
                Map<TextAttribute, ?> attributes = font.getAttributes();
                if (attributes.get(TextAttribute.STRIKETHROUGH) != null)
                {
                    strikeOut = true;
                }
                ViewFont viewfont = new ViewFont(name, font.getStyle(), font.getSize2D(), strikeOut);
                this.pdfGraphics.drawString(text, viewfont, color, x, y, format);
            }
            break;
            case Calc:
            {
                Rectangle rec = measureText(text, font);
                rec.x += (int) x;
                rec.y += (int) y;
                extendBounds(rectangleCorners(rec));
            }
            break;
            default:
                break;
        }
    }

    /**
     * Wraps x and y in a Point and delegates, so it behaves as the Point overload does, including
     * decoding the image in Calc mode.
     */
    public void drawImage(byte[] imageData, String
            imageName, int x, int y)
    {
        Point point = new Point(x, y);
        this.drawImage(imageData, imageName, point);
    }

    /**
     * Graphics mode decodes the bytes and draws the image unscaled at the rectangle's top-left
     * corner, ignoring its width and height. Calc mode merges the rectangle itself without
     * decoding. readImage runs before closeImage, so the decoded image is already held when the
     * binary is closed.
     */
    public void drawImage(byte[] imageData, String
            imageName, Rectangle rectangle)
    {

        switch (this.graphicsMode)
        {
            case Graphics:
            {
                ImageBinary binary = new ImageBinary(imageData, imageName);

                BufferedImage image = binary.readImage();
                this.awtGraphics.drawImage(image, null, rectangle.x, rectangle.y);

                binary.closeImage();
            }
            break;
            case Pdf:
            {
                ImageBinary binary = new ImageBinary(imageData, imageName);

                ImageObject imageobject = null;
                boolean clip = false;
                // The image object is obtained from the document's resources with clipping off,
                // and its embed format is set from imageType. Only a transparent image is added as
                // an extra image resource, and this happens before the PDF graphics draws the
                // binary.
                imageobject = this.document.getResources().getImageObject(binary, clip);
                imageobject.setEmbedFormat(imageType);
                if (imageobject.getTransparentImage())
                {
                    this.document.getResources().addImageResource(binary, imageobject);
                }
                this.pdfGraphics.drawImage(binary, rectangle);
            }
            break;
            case Calc:
            {
                extendBounds(rectangleCorners(rectangle));
            }
            break;
            default:
                break;
        }
    }

    /**
     * Unlike the Rectangle overload, Calc mode must decode the image to learn its pixel size. A
     * 40x30 image at (10,5) merges the box (10,5) to (50,35).
     */
    public void drawImage(byte[] imageData, String imageName, Point point)
    {
        switch (this.graphicsMode)
        {
            case Graphics:
            {
                ImageBinary binary = new ImageBinary(imageData, imageName);

                BufferedImage image = binary.readImage();
                this.awtGraphics.drawImage(image, null, point.x, point.y);

                binary.closeImage();
            }
            break;
            case Pdf:
            {
                ImageBinary binary = new ImageBinary(imageData, imageName);

                ImageObject imageobject = null;
                boolean clip = false;
                imageobject = this.document.getResources().getImageObject(binary, clip);
                imageobject.setEmbedFormat(imageType);
                if (imageobject.getTransparentImage())
                {
                    this.document.getResources().addImageResource(binary, imageobject);
                }
                this.pdfGraphics.drawImage(binary, point);
            }
            break;
            case Calc:
            {
                ImageBinary binary = new ImageBinary(imageData, imageName);

                BufferedImage image = binary.readImage();
                // The binary is closed right after decoding; the BufferedImage already holds the
                // width and height read next.
                binary.closeImage();
                extendBounds(quadCorners(point.x, point.y, point.x + image.getWidth(), point.y + image.getHeight()));
            }
            break;
            default:
                break;
        }
    }

    /**
     * Only Pdf mode measures anything, asking the PDF graphics with a ViewFont built as in
     * drawString. Graphics mode, Calc mode and any mode without a case return 0.
     */
    public float getTextSize(String text, Font javafont, String name)
    {
        float value = 0f;
        switch (this.graphicsMode)
        {
            case Graphics:
                value = 0f;
                break;
            case Pdf:
            {
                boolean strikeOut = false;
                Map<TextAttribute, ?> attributes = javafont.getAttributes();
                if (attributes.get(TextAttribute.STRIKETHROUGH) != null)
                {
                    strikeOut = true;
                }
                ViewFont vfont = new ViewFont(name, javafont.getStyle(), javafont.getSize2D(), strikeOut);
                value = pdfGraphics.getTextSize(text, vfont);
            }
            break;
            case Calc:
                value = 0f;
                break;
        }
        return value;
    }

    /**
     * Decodes the bytes with ImageIO and scales them to width x height with SCALE_SMOOTH onto an
     * ARGB image. The result is returned PNG-encoded. width and height must be positive, or the
     * BufferedImage constructor throws. Returns null if ImageIO cannot decode the source or reading
     * it throws IOException. Other exceptions propagate.
     */
    public static byte[] resizeEmfToBmpBinary(byte[] srcimagedata, int width, int height)
    {
        // output stays null until decoding and scaling have succeeded, and the final null check
        // relies on that to return null after a failed read.
        ByteArrayOutputStream output = null;
        ByteArrayInputStream bis = null;
        try
        {
            bis = new ByteArrayInputStream(srcimagedata);
            BufferedImage bimg = ImageIO.read(bis);
            if (bimg == null)
            {
                return null;
            }

            // ARGB gives the target an alpha channel, and a new ARGB image starts fully
            // transparent, so areas the scaled source leaves transparent stay transparent in the
            // PNG.
            int bt = BufferedImage.TYPE_INT_ARGB;
            // Scales to exactly width by height, so the source aspect ratio is not kept.
            Image img = bimg.getScaledInstance(width, height, Image.SCALE_SMOOTH);
            BufferedImage image = new BufferedImage(width, height, bt);
            Graphics2D g2d = image.createGraphics();
            g2d.drawImage(img, 0, 0, null);
            g2d.dispose();

            output = new ByteArrayOutputStream();
            ImageIO.write(image, "png", output);
        } catch (IOException ioe)
        {
            ioe.printStackTrace();
        }

        if (output != null)
        {
            return output.toByteArray();
        } else
        {
            return null;
        }
    }

    /**
     * Clipping reaches only the PDF graphics. Graphics and Calc modes ignore it, so Calc-mode
     * bounds are limited by the AWT graphics' own clip and not by this call.
     */
    public void setClip(Rectangle rect)
    {
        switch (this.graphicsMode)
        {
            case Graphics:
                break;
            case Pdf:
                this.pdfGraphics.setClip(rect);
                break;
            case Calc:
                break;
        }
    }

    /**
     * Same dispatch as the Rectangle overload, for fractional rectangles.
     */
    public void setClip(Rectangle2D rect)
    {
        switch (this.graphicsMode)
        {
            case Graphics:
                break;
            case Pdf:
                this.pdfGraphics.setClip(rect);
                break;
            case Calc:
                break;
        }
    }

    /**
     * The combine mode is forwarded with the rectangle to the PDF graphics only.
     */
    public void setClip(Rectangle rect, CombineMode mode)
    {
        switch (this.graphicsMode)
        {
            case Graphics:
                break;
            case Pdf:
                this.pdfGraphics.setClip(rect, mode);
                break;
            case Calc:
                break;
        }
    }

    public void setClip(Rectangle2D rect, CombineMode mode)
    {
        switch (this.graphicsMode)
        {
            case Graphics:
                break;
            case Pdf:
                this.pdfGraphics.setClip(rect, mode);
                break;
            case Calc:
                break;
        }
    }

    /**
     * The rectangle and combine mode are not used: Pdf mode clears the clip through the PDF
     * graphics, and the other modes do nothing.
     */
    public void resetClip(Rectangle rect, CombineMode mode)
    {
        switch (this.graphicsMode)
        {
            case Graphics:
                break;
            case Pdf:
                this.pdfGraphics.resetClip();
                break;
            case Calc:
                break;
        }
    }

    public void resetClip(Rectangle2D rect, CombineMode mode)
    {
        switch (this.graphicsMode)
        {
            case Graphics:
                break;
            case Pdf:
                this.pdfGraphics.resetClip();
                break;
            case Calc:
                break;
        }
    }

    /**
     * A null array is ignored. Each integer Point is copied into a Point2D.Double so that it can
     * go through the shared extendBounds path.
     */
    private void extendBoundsByPoints(Point[] points)
    {
        if (points == null)
        {
            return;
        }

        Point2D[] coords = new Point2D[points.length];
        for (int i = 0; i < points.length; i++)
        {
            coords[i] = new Point2D.Double(points[i].x, points[i].y);
        }
        extendBounds(coords);
    }

    /**
     * Every Calc-mode draw ends here. The corners are mapped into device space with the AWT
     * graphics' current transform and reduced to their axis-aligned box. That box is dropped if it
     * lies wholly outside the clip; otherwise it is trimmed to the clip and merged into bounds. A
     * box that only touches the clip edge counts as inside, since the tests use strict
     * comparisons.
     */
    private void extendBounds(Point2D[] corners)
    {
        if (corners == null)
        {
            return;
        }

        final double[] m = new double[6];
        awtGraphics.getTransform().getMatrix(m);
        Rectangle2D clip = awtGraphics.getClipBounds();
        Rectangle2D box;

        // With no clip on the AWT graphics, a clip is built spanning -Double.MAX_VALUE/2 to
        // +Double.MAX_VALUE/2 on each axis. Its edges stay finite, so no finite box is rejected or
        // trimmed.
        if (clip == null)
        {
            clip = new Rectangle2D.Double(-Double.MAX_VALUE / 2, -Double.MAX_VALUE / 2, Double.MAX_VALUE, Double.MAX_VALUE);
        }

        corners = transformPoints(corners);

        box = boundingBox(corners);
        if (box.getMaxX() < clip.getMinX() || box.getMinX() > clip.getMaxX()
                || box.getMaxY() < clip.getMinY() || box.getMinY() > clip.getMaxY())
        {
            return;
        }

        // Worked example: with a translation of (10,5), a shape at (0,0)-(20,10) becomes
        // (10,5)-(30,15). Under a clip of (0,0,25,100), the merged box is (10,5)-(25,15).
        box = box.createIntersection(clip);

        if (!boundsSet)
        {
            bounds = box;
            boundsSet = true;
        } else
        {
            bounds = bounds.createUnion(box);
        }
    }

    /**
     * Int sums form the far corner, so Rectangle(5,7,10,3) gives corners spanning (5,7) to
     * (15,10).
     */
    private Point2D[] rectangleCorners(Rectangle rect)
    {
        return quadCorners(rect.x, rect.y, (rect.x + rect.width), (rect.y + rect.height));
    }

    /**
     * Returns the four corners of the axis-aligned box spanned by two opposite points. The points
     * need not be ordered, because boundingBox takes the min and max anyway.
     */
    private static Point2D[] quadCorners(float x1, float y1, float x2, float y2)
    {
        return new Point2D[]
                {
                        new Point2D.Float(x1, y1),
                        new Point2D.Float(x2, y1),
                        new Point2D.Float(x2, y2),
                        new Point2D.Float(x1, y2),
                };
    }

    /**
     * Applies the AWT graphics' current transform by hand, using the getMatrix order {m00, m10,
     * m01, m11, m02, m12}: x' = m00*x + m01*y + m02 and y' = m10*x + m11*y + m12, with inputs
     * first narrowed to float. Example: the matrix {2,0,0,2,5,0} maps (3,4) to (11,8).
     */
    private Point2D[] transformPoints(Point2D[] corners)
    {
        Point2D[] result = new Point2D[corners.length];
        double[] m = new double[6];
        awtGraphics.getTransform().getMatrix(m);
        for (int i = 0; i < result.length; ++i)
        {
            float x0 = (float) corners[i].getX();
            float y0 = (float) corners[i].getY();
            result[i] = new Point2D.Double((x0 * m[0] + y0 * m[2] + m[4]), (x0 * m[1] + y0 * m[3] + m[5]));
        }

        return result;
    }

    /**
     * Scans for the min and max on each axis, starting from the float extremes. An empty array
     * leaves min at Float.MAX_VALUE and max at -Float.MAX_VALUE, so the width overflows to
     * negative infinity. extendBounds then rejects that box as lying outside the clip.
     */
    private static Rectangle2D boundingBox(Point2D[] corners)
    {
        float minx, miny, maxx, maxy;

        minx = miny = Float.MAX_VALUE;
        maxx = maxy = -Float.MAX_VALUE;

        for (Point2D corner : corners)
        {
            if (minx > corner.getX())
            {
                minx = (float) corner.getX();
            }
            if (miny > corner.getY())
            {
                miny = (float) corner.getY();
            }
            if (maxx < corner.getX())
            {
                maxx = (float) corner.getX();
            }
            if (maxy < corner.getY())
            {
                maxy = (float) corner.getY();
            }
        }

        return new Rectangle2D.Float(minx, miny, maxx - minx, maxy - miny);
    }

    /**
     * A throwaway 100x100 image only supplies a Graphics2D for FontMetrics; its size does not
     * affect the result. The rectangle sits at the origin with the string's advance width and the
     * font's line height (ascent, descent and leading), and the caller offsets it.
     */
    private static Rectangle measureText(String text, Font font)
    {
        BufferedImage mi = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D mg2d = mi.createGraphics();

        mg2d.setFont(font);
        java.awt.FontMetrics fmetrics = mg2d.getFontMetrics();

        Rectangle rect = new Rectangle(0, 0, fmetrics.stringWidth(text), fmetrics.getHeight());

        // The graphics and image exist only for this measurement, so they are released before
        // returning.
        mg2d.dispose();
        mi.flush();

        return rect;
    }

}
