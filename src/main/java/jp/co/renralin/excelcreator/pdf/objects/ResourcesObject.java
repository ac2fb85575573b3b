/*
 * Builds one PDF resource dictionary. It starts with a fixed /ProcSet array and adds the /Font,
 * /XObject and /Pattern sub-dictionaries only when the first font, image or pattern is used. The
 * font, image and pattern objects come from the shared ResourceManager, and this class records
 * references to them under their names. The manager is also told about each font the first time it
 * is used here.
 */
package jp.co.renralin.excelcreator.pdf.objects;

import java.util.HashMap;

import jp.co.renralin.excelcreator.pdf.image.ImageObject;
import jp.co.renralin.excelcreator.pdf.shared.ImageBinary;
import jp.co.renralin.excelcreator.shared.font.ViewFont;

/**
 * リソース(フォント、イメージ、パターン)のオブジェクト。
 */
public class ResourcesObject extends PdfObject {

    /**
     * Shared with other resource dictionaries, and every lookup and registration in this class
     * goes through it.
     */
    public ResourceManager m_ResourceManager;

    /** 使用済みフォントを記録 Number->FontObject */
    protected HashMap m_UseFont = new HashMap();

    /** フォント辞書(/Font) */
    protected DictionaryObject m_FontDic;

    /** イメージ辞書(/XObject) */
    protected DictionaryObject m_ImageDic;

    protected DictionaryObject m_PatternDic;

    /**
     * 
     * @param resourceManager
     */
    public ResourcesObject(ResourceManager resourceManager) {
        this.m_ResourceManager = resourceManager;

        // Dictionary作成
        this.setDictionary(new DictionaryObject());

        // ProcSet 指定
        this.getDictionary().put("ProcSet",
                new ArrayObject(new Object[] { "/PDF", "/Text", "/ImageC", "/ImageB", "/ImageI" }));
    }

    public String toString() {
        return super.toString() + "(Resources)";
    }

    /**
     * ViewFontからスタイルを解析して適切なフォントオブジェクトを取得する。
     * 
     * @param font
     * @return
     */
    public FontObject getFontObject(ViewFont font) {

        String font_name = font.getFontName();

        // Style suffixes are added only when the font has no dedicated styled face, because
        // otherwise the base name already selects that face.
        if (!font.isExistStyeFont()) {

            // Bit 0x01 is bold and 0x02 is italic, and both set together is checked first: style 3
            // on name X gives "X,BoldItalic", style 1 gives "X,Bold" and style 2 gives "X,Italic".
            if ((font.getStyle() & 0x03) == 3) {
                // Bolditalic
                font_name += ",BoldItalic";
            } else if ((font.getStyle() & 0x01) == 0x01) {
                // Bold
                font_name += ",Bold";
            } else if ((font.getStyle() & 0x02) == 0x02) {
                // Italic
                font_name += ",Italic";
            }
        }

        // Embedding is decided by the unsuffixed name, so bold, italic and plain variants of one
        // face follow the same embedding setting.
        return m_ResourceManager.getFontObject(font_name, m_ResourceManager.isEmbed(font.getFontName()));
    }

    /**
     * 
     * @param fontObj
     */
    public void useFontObject(FontObject fontObj) {
        // Used fonts are keyed by object number, so the manager call and the /Font entry happen
        // only on the first use of that number in this resource dictionary.
        if (!(m_UseFont.containsKey(fontObj.getNumber()))) {
            m_ResourceManager.useFontObject(fontObj);
            m_UseFont.put(fontObj.getNumber(), fontObj);

            // Created lazily, so resources that have no text carry no empty /Font entry.
            if (m_FontDic == null) {
                m_FontDic = new DictionaryObject();
                this.getDictionary().put("Font", m_FontDic);
            }
            m_FontDic.put(fontObj.getName(), new ReferenceObject(fontObj));
        }
    }

    /**
     * 指定されたイメージを使用し、イメージ辞書に登録します。
     */
    public ImageObject useImageObject(ImageBinary image) {
        // Created lazily like /Font, and the image reference is added on every call, without the
        // name check that patterns use.
        if (m_ImageDic == null) {
            // XObject
            m_ImageDic = new DictionaryObject();
            this.getDictionary().put("XObject", m_ImageDic);
        }

        ImageObject imageObject = m_ResourceManager.getImageObject(image);

        // Dictionaryに追加
        m_ImageDic.put(imageObject.getName(), new ReferenceObject(imageObject));

        return imageObject;
    }

    /**
     * 指定されたパターンを使用します。<br/>
     * 辞書に未登録の場合のみ登録されます。
     * 
     * @param brush
     * @param type
     */
    public PatternObject usePatternObject(Brush brush, short type) {
        if (m_PatternDic == null) {
            // Pattern
            m_PatternDic = new DictionaryObject();
            this.getDictionary().put("Pattern", m_PatternDic);
        }

        // Only the first object seen under a given pattern name is referenced, and a later one
        // with the same name is returned but not added.
        PatternObject pattern = m_ResourceManager.getPatternObject(brush, type);
        // Dictionaryに追加
        if (m_PatternDic.containsKey(pattern.getName()) == false) {
            m_PatternDic.put(pattern.getName(), new ReferenceObject(pattern));
        }
        return pattern;
    }
}
