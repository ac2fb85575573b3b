package jp.co.renralin.excelcreator.pdf.objects;

/**
 * A stream holding raw bytes with no filter and no dictionary; commit is overridden to do nothing.
 */
public class BinaryStreamObject extends StreamObject
{
  public BinaryStreamObject()
  {
    m_FilterType = StreamObject.enum_FilterType.Raw;
    setDictionary(null);
  }

  public BinaryStreamObject(byte[] value)
  {
    this();
    m_Value = value;
  }

  @Override
  public void commit()
  {
  }
}
