/*
 * Holds an array's values in insertion order; the array constructor copies the given elements,
 * null gives an empty list, and getValues returns the live list.
 */
package jp.co.renralin.excelcreator.pdf.objects;

import java.util.ArrayList;
import java.util.Arrays;

public class ArrayObject extends ObjectBase
{
  protected ArrayList m_Values = new ArrayList();

  public ArrayObject() {
  }

  public ArrayObject(Object[] values) {
    if (values == null)
      return;
    m_Values.addAll(Arrays.asList(values));
  }

  public ArrayList getValues()
  {
    return this.m_Values;
  }
}
