/*
 * Page tree root: createPage builds a page sharing this tree's ResourceManager and collection,
 * numbers it, appends a reference to Kids and refreshes Count.
 */
package jp.co.renralin.excelcreator.pdf.objects;

/**
 * ページツリー（/Pages）。コンストラクタはコレクションに何も追加しません。
 */
public class PagesObject extends PdfObject {
	private ResourceManager m_ResourceManager;
	private PdfObjectCollection m_Collection;
	private ArrayObject m_Kids = new ArrayObject();

	public PagesObject(ResourceManager resourceManager, PdfObjectCollection collection) {
		m_ResourceManager = resourceManager;
		m_Collection = collection;
		setDictionary(new DictionaryObject());
		getDictionary().put("Type", "/Pages");
		getDictionary().put("Kids", m_Kids);
		// Count is rewritten after each createPage, so it follows the Kids size.
		getDictionary().put("Count", 0);
	}

	@Override
	public String toString() {
		return super.toString() + "(Pages)";
	}

	/**
	 * ページを作成し、コレクションとページツリーに追加します。
	 * @return 新しいページ
	 */
	public PageObject createPage() {
		PageObject page = new PageObject(this, m_ResourceManager, m_Collection);
		// The page constructor already added its resources, so the page's number follows theirs.
		m_Collection.add(page);
		m_Kids.getValues().add(new ReferenceObject(page));
		getDictionary().put("Count", getCount());
		return page;
	}

	public int getCount() {
		return m_Kids.getValues().size();
	}
}
