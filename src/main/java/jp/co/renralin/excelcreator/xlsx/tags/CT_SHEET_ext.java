/*
 * Reads a sheet ext element from a StAX reader. Every namespace declaration and attribute is
 * learned under its qualified name, and sparklineGroups, dataValidations and compatExt children go
 * into their own fields. Other children go to appendDefaultNodeList. Text found between the child
 * elements is gathered into nodeValue. Unlike the other readers here, the loop reads the next
 * event first and returns as soon as it meets an END_ELEMENT or runs out of events. dispose only
 * drops the three field references.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.XMLConstants;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * シートの拡張要素(ext)
 *
 */
public class CT_SHEET_ext extends XlsxBase
{
    //------------------------------------------------------------------------
    //変数 Variant
    //------------------------------------------------------------------------

    //### ELEMENTリスト
    /**
     * sparklineGroups CT_sparklineGroups
     */
    public CT_sparklineGroups sparklineGroups = null;

    /**
     * dataValidations
     */
    public CT_dataValidations dataValidations = null;

    /**
     * 互換性維持用
     * conpatExt CT_compatExt
     */
    public CT_compatExt conpatExt = null;

    //------------------------------------------------------------------------
    //ファクトリー　Factories
    //------------------------------------------------------------------------
    /**
     * このクラスの新しいインスタンスを生成します。
     */
    public CT_SHEET_ext()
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
    public CT_SHEET_ext(XMLStreamReader stateReader, XlsxBase parent)
    {
        super();

        setParent(parent, null);

        getElementData(stateReader);
    }

    @Override
    public void dispose()
    {
        // Only the references are cleared. Neither the children's dispose nor the base class
        // dispose is called.
        sparklineGroups = null;
        dataValidations = null;
        conpatExt = null;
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
        // as the value. The reader must be on the START_ELEMENT.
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
        StringBuilder value_buff;

        j = stateReader.getAttributeCount();

        // Every attribute is learned. Without a prefix the key is the local name; with prefix p
        // and local name a it is p:a.
        for (i = 0; i < j; i++)
        {
            //Attributeの読み込み
            String k = stateReader.getAttributeLocalName(i);

            value_buff = new StringBuilder(k);

            //未対応の属性が存在する場合
            preFix = stateReader.getAttributePrefix(i);

            if (preFix != null && !preFix.equals(XMLConstants.DEFAULT_NS_PREFIX))
            {
                value_buff.setLength(0);
                value_buff.append(preFix).append(':').append(k);
            }

            this.learnAttribute(value_buff.toString(), stateReader.getAttributeValue(i), null,
                    false, -1);
        }

        try
        {
            //==========================================
            //要素階層毎に読み込みとする
            //テキストは終了要素までまとめてnodeValueに保存する
            //==========================================
            value_buff = new StringBuilder();

            // The exit check comes before the text check, so the closing tag ends reading.
            // nodeValue is assigned only on this path, just before returning true, and holds all
            // text gathered in order.
            while (true)
            {
                j = stateReader.next();

                if (!stateReader.hasNext() || j == XMLStreamConstants.END_ELEMENT)
                {
                    nodeValue = value_buff.toString();

                    return true;
                }

                //テキスト要素が含まれる場合
                if (stateReader.hasText())
                {
                    // StAX hasText is true for character data, whitespace, comments, entity
                    // references and DTD events, so comment text is also added to nodeValue.
                    // continue skips the element switch for these events.
                    value_buff.append(stateReader.getText());

                    continue;
                }

                /**=========================================
                 *   Start Element
                 **===========================================*/
                if (j == XMLStreamConstants.START_ELEMENT)
                {
                    //内部は タグ をその順序に配置しますので、要素名の ソートはしません。
                    switch (stateReader.getLocalName())
                    {

                        case "x14:sparklineGroups":
                        case "sparklineGroups":
                            // A repeated child replaces the earlier object in its field. The same
                            // holds for dataValidations and compatExt below.
                            sparklineGroups = new CT_sparklineGroups();
                            GET_ELEMNTDATA_MACRO_CHILD_NODE(sparklineGroups, stateReader);

                            break;

                        case "x14:dataValidations":
                        case "dataValidations":
                            dataValidations = new CT_dataValidations();
                            GET_ELEMNTDATA_MACRO_CHILD_NODE(dataValidations, stateReader);

                            break;

                        case "a14:compatExt":
                        case "compatExt":
                            conpatExt = new CT_compatExt();
                            GET_ELEMNTDATA_MACRO_CHILD_NODE(conpatExt, stateReader);

                            break;

                        // Any other child is passed to appendDefaultNodeList with no custom
                        // object.
                        default:
                            //子要素のリストへの登録のみ
                            //未対応要素はXlsxBaseで処理する
                            appendDefaultNodeList(stateReader, null, -1, false);

                            break;
                    }

                }
            }
        }
        catch (XMLStreamException ex)
        {
            // On a StAX error nodeValue is left as it was, because it is set only on the
            // successful path.
            return false;
        }

    }
}
