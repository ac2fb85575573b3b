/*
 * Reads an autoFilter element from a StAX reader. Namespace declarations and unknown attributes
 * are learned as attributes, the ref attribute goes into reference, and a filterColumn child goes
 * into filterColumn. Every other child is passed to appendDefaultNodeList. Reading stops at the
 * element's closing tag and returns false only on a StAX error.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.XMLConstants;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * オートフィルター
 *
 */
public class CT_SHEET_autoFilter extends XlsxBase
{
    //------------------------------------------------------------------------
    //変数 Variant
    //------------------------------------------------------------------------

    //### ATTRIBUTEリスト
    /**
     * ref属性
     */
    public XlsxBaseAttr reference = null;

    //### ELEMENTリスト
    /**
     * filterColumn CT_filterColumn
     */
    public CT_filterColumn filterColumn = null;

    //------------------------------------------------------------------------
    //ファクトリー　Factories
    //------------------------------------------------------------------------
    /**
     * このクラスの新しいインスタンスを生成します。
     */
    public CT_SHEET_autoFilter()
    {
        super();
    }

    /**
     * このクラスの新しいインスタンスを生成します。
     * 
     * 親XlsxBaseを設定し、XMLStreamReaderの現在の位置から要素を読み込みます。
     * 
     * @param stateReader 読み込み用のXMLStreamReader
     * @param parent 親XlsxBase
     */
    public CT_SHEET_autoFilter(XMLStreamReader stateReader, XlsxBase parent)
    {
        super();

        // The parent is set first, so it is already in place while the element is read.
        setParent(parent, null);

        getElementData(stateReader);
    }

    //----------------------------------------------------------------------
    //現在の通過状態から同じ要素階層間のみの範囲要素を読み込みます。
    //----------------------------------------------------------------------
    @Override
    public boolean getElementData(XMLStreamReader stateReader)
    {
        //Namespace情報が付加されるので元の要素名を保存します。
        setOriginalNodeName(stateReader);

        //ネームスペースの読み込み
        int i, j = stateReader.getNamespaceCount();

        String preFix;

        // Each namespace declaration is learned as xmlns, or xmlns:p for a prefix p, with its URI
        // as the value. This needs the reader on the START_ELEMENT.
        for (i = 0; i < j; i++)
        {
            String k = "xmlns";
            preFix = stateReader.getNamespacePrefix(i);

            if (preFix != null && !preFix.equals(XMLConstants.DEFAULT_NS_PREFIX))
            {
                k = String.format("%s:%s", k, preFix);
            }

            this.learnAttribute(k, stateReader.getNamespaceURI(i), null, false, -1);
        }

        //要素の属性値を読み込む
        j = stateReader.getAttributeCount();

        // Attributes are matched by local name only, so a prefixed ref would also land in
        // reference.
        for (i = 0; i < j; i++)
        {
            //Attributeの読み込み
            String k = stateReader.getAttributeLocalName(i);

            switch (k)
            {

                case "ref":
                    //RangeRef
                    reference = new XlsxBaseAttr();
                    // A new object replaces any earlier reference before the value is read into
                    // it.
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(reference, stateReader, i);

                    break;
                
                // An unknown attribute with prefix p and local name a is learned as p:a, so it
                // keeps its qualified name. Without a prefix it keeps the bare name.
                default:
                    {
                        //未対応の属性が存在する場合
                        preFix = stateReader.getAttributePrefix(i);

                        if (preFix != null && !preFix.equals(XMLConstants.DEFAULT_NS_PREFIX))
                        {
                            k = String.format("%s:%s", preFix, k);
                        }

                        this.learnAttribute(k, stateReader.getAttributeValue(i), null,
                                false, -1);

                        break;
                    }
            }

        }

        try
        {
            //==========================================
            //要素階層毎に読み込みとする
            //==========================================
            j = stateReader.next();
            
            // The loop ends at the first END_ELEMENT it sees, which relies on each child handler
            // leaving the reader on that child's own end tag. Non-element events are skipped.
            while (stateReader.hasNext() && j != XMLStreamConstants.END_ELEMENT)
            {
                /**=========================================
                 *   Start Element
                 **===========================================*/
                if (j == XMLStreamConstants.START_ELEMENT)
                {
                    //内部は タグ をその順序に配置しますので、要素名の ソートはしません。
                    switch (stateReader.getLocalName())
                    {

                        case "filterColumn":
                            // Only one filterColumn is held: each one read replaces the field, so
                            // the last one wins.
                            filterColumn = new CT_filterColumn();

                            GET_ELEMNTDATA_MACRO_CHILD_NODE(filterColumn, stateReader);

                            break;

                        default:
                            //子要素のリストへの登録のみ
                            //未対応要素はXlsxBaseで処理する
                            appendDefaultNodeList(stateReader, null, -1, false);

                            break;
                    }

                }

                j = stateReader.next();
            }

            return true;
        }
        catch (XMLStreamException ex)
        {
            // A StAX error returns false, and anything already read is kept.
            return false;
        }

    }

}
