package jp.co.renralin.excelcreator.pdf.objects;

import java.awt.Color;
import java.awt.Image;

/**
 * Either a solid color or an image fill; brushType records which constructor ran, 0 for color and
 * 1 for image.
 */
public class Brush
{
  public Color color;
  public Image image;
  public int brushType;
  
  public Brush(Color color)
  {
    this.color = color;
    this.brushType = 0;
  }
  
  public Brush(Image image) {
    this.image = image;
    this.brushType = 1;
  }
}
