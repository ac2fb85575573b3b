/*
 * Page dictionary linked to its parent tree and to a resources object that the constructor adds to
 * the collection. The content stream is created on the first getGraphics call, and commit writes
 * the MediaBox from the current paper size, so setPaperSize must come before commit.
 */
package jp.co.renralin.excelcreator.pdf.objects;

import jp.co.renralin.excelcreator.pdf.drawing.Graphics;
import jp.co.renralin.excelcreator.pdf.shared.PdfTools;
import jp.co.renralin.excelcreator.pdf.shared.SizeF;

/**
 * ページ（/Page）。リソースとコンテンツ（Graphics）を持ちます。
 */
public class PageObject extends PdfObject {
	private PdfObjectCollection m_Collection;
	/**
	 * Size in points, used unless replaced before commit.
	 */
	private SizeF m_PaperSize = new SizeF(595.0f, 842.0f);
	private ResourcesObject m_Resource;
	private Graphics m_Graphics;

	public PageObject(PagesObject pages, ResourceManager resourceManager, PdfObjectCollection collection) {
		m_Collection = collection;
		m_Resource = new ResourcesObject(resourceManager);
		// Added here, before createPage adds the page itself, so the resources get the lower
		// object number.
		collection.add(m_Resource);
		setDictionary(new DictionaryObject());
		getDictionary().put("Type", "/Page");
		getDictionary().put("Parent", new ReferenceObject(pages));
		getDictionary().put("Resources", new ReferenceObject(m_Resource));
	}

	@Override
	public String toString() {
		return super.toString() + "(Page)";
	}

	public SizeF getPaperSize() {
		return m_PaperSize;
	}

	public void setPaperSize(SizeF value) {
		m_PaperSize = value;
	}

	public ResourcesObject getResource() {
		return m_Resource;
	}

	/**
	 * ページの描画先を取得します。初回にコンテンツとして登録されるため、用紙サイズはその前に設定します。
	 */
	public Graphics getGraphics() {
		if (m_Graphics == null) {
			m_Graphics = new Graphics(this, null);
			m_Collection.add(m_Graphics);
			getDictionary().put("Contents", new ReferenceObject(m_Graphics));
		}
		return m_Graphics;
	}

	@Override
	public void commit() {
		// The box always starts at 0 0; width and height come from the paper size at commit time.
		getDictionary().put("MediaBox", new ArrayObject(new Object[] { "0", "0",
				PdfTools.toFormatNumString(m_PaperSize.getWidth()), PdfTools.toFormatNumString(m_PaperSize.getHeight()) }));
	}
}
