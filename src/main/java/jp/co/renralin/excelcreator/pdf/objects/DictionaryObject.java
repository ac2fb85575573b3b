/*
 * Keeps key/value pairs, with m_Items recording keys in first-insertion order and m_Values giving
 * lookup by key.
 */
package jp.co.renralin.excelcreator.pdf.objects;

import java.util.ArrayList;
import java.util.HashMap;

public class DictionaryObject extends ObjectBase
{
  public ArrayList m_Items = new ArrayList();
  protected String m_String = "";
  protected HashMap m_Values = new HashMap();

  public Object get(String key)
  {
    return this.m_Values.get(key);
  }

  /**
   * Replacing an existing key keeps its original position; only a new key is appended to m_Items,
   * so no key appears there twice.
   */
  public void put(String key, Object value) {
    if (this.m_Values.containsKey(key)) {
      this.m_Values.put(key, value);
    } else {
      this.m_Items.add(key);
      this.m_Values.put(key, value);
    }
  }

  public ArrayList getKeys() {
    return this.m_Items;
  }

  public void remove(String key) {
    // Both collections are updated together so getKeys and get stay in step.
    this.m_Items.remove(key);
    this.m_Values.remove(key);
  }

  public boolean containsKey(String key)
  {
    return this.m_Values.containsKey(key);
  }

  public void clear() {
    this.m_Items.clear();
    this.m_Values.clear();
  }
}
