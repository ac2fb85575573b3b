/*
 * Collects a page's content text. Callers write through getWriter into the in-memory
 * m_MemoryStream, commit pushes that text into the buffer before the parent commit runs, and
 * dispose closes the writer and drops the dictionary. After dispose, getWriter prints an
 * AlreadyProcessException trace and returns null.
 */
package jp.co.renralin.excelcreator.pdf.objects;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import jp.co.renralin.excelcreator.pdf.exception.AlreadyProcessException;

public class ContentObject extends StreamObject
{
  protected PageObject m_Page;
  protected BufferedWriter m_Writer;

  public ContentObject(PageObject page)
    
  {
    m_Page = page;
    setDictionary(new DictionaryObject());
    m_MemoryStream = new ByteArrayOutputStream();
    try {
      // Page content text is written one byte per character (ISO-8859-1), so the literal strings of
      // standard fonts keep their WinAnsi codes 32 to 255.
      OutputStreamWriter writer = new OutputStreamWriter(m_MemoryStream, "ISO-8859-1");
      m_Writer = new BufferedWriter(writer);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }

  @Override
  public String toString()
  {
    return super.toString() + "(Content)";
  }

  @Override
  public void commit()
  {
    try {
      // BufferedWriter holds text until flushed; without this the parent commit would see a buffer
      // missing the latest writes.
      m_Writer.flush();
    } catch (IOException e) {
      e.printStackTrace();
    }
    super.commit();
  }

  @Override
  public void dispose()
  {
    if (m_Writer != null)
      try {
        m_Writer.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    // Clearing the writer here is what makes a later getWriter report AlreadyProcessException.
    m_Writer = null;
    if (getDictionary() != null)
      getDictionary().clear();
    setDictionary(null);
    super.dispose();
  }

  public BufferedWriter getWriter() {
    if (m_Writer == null)
      try {
        throw new AlreadyProcessException();
      } catch (AlreadyProcessException e) {
        e.printStackTrace();
      }
    return m_Writer;
  }
}
