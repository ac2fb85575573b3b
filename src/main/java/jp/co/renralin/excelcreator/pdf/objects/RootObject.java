/*
 * Builds the document catalog, which is a dictionary with /Type /Catalog and an indirect reference
 * to the given page tree.
 */
package jp.co.renralin.excelcreator.pdf.objects;

public class RootObject extends PdfObject {
    public RootObject(PagesObject pages) {
        setDictionary(new DictionaryObject());
        getDictionary().put("Type", "/Catalog");
        getDictionary().put("Pages", new ReferenceObject(pages));
    }

    public String toString() {
        return super.toString() + "(Root)";
    }
}
