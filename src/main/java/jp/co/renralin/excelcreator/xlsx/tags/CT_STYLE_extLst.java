/*
 * Reads an extension list from a StAX reader. Namespace declarations and attributes are learned
 * under their qualified names, each ext child becomes its own CT_STYLE_ext, and any other child is
 * passed to appendDefaultNodeList. No field of this class holds the ext objects. Reading ends at
 * the element's closing tag, and the method returns false only on a StAX error.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.XMLConstants;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * 拡張リスト
 *
 */
public class CT_STYLE_extLst extends XlsxBase
{
    //------------------------------------------------------------------------
    //変数 Variant 
    //------------------------------------------------------------------------

    //### ELEMENTリスト 
    //ext:CT_STYLE_ext 
    //------------------------------------------------------------------------
    //ファクトリー　Factories 
    //------------------------------------------------------------------------

    /**
     * このクラスの新しいインスタンスを生成します。
     */
    public CT_STYLE_extLst()
    {
        super();
    }

    /**
	         * このクラスの新しいインスタンスを生成します。
	         * 親XlsxBaseを設定し、XMLStreamReaderの現在の位置から要素を読み込みます。
	         * 
	         * @param stateReader 読み込み用のXMLStreamReader
	         * @param parent 親XlsxBase
	         */
    public CT_STYLE_extLst(XMLStreamReader stateReader,XlsxBase parent)
    {
        super();

        // The parent is set before getElementData runs.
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

        // Each namespace declaration is learned as xmlns, or xmlns:p for a prefix p, with its URI
        // as the value. The reader must be on the START_ELEMENT.
        for(i = 0;i < j;i++)
                {
            String k = "xmlns";
            String preFix = stateReader.getNamespacePrefix(i);

            if(preFix != null && !preFix.equals(XMLConstants.DEFAULT_NS_PREFIX))
            {
                k = String.format("%s:%s",k,preFix);
            }

            this.learnAttribute(k,stateReader.getNamespaceURI(i),null,false,-1);
        }

        //要素の属性値を読み込む
        StringBuilder value_buff;

        j = stateReader.getAttributeCount();

        // Every attribute is learned, as p:a for prefix p and local name a, or under its bare
        // name.
        for(i = 0;i < j;i++)
                {
            //Attributeの読み込み
            String k = stateReader.getAttributeLocalName(i);

            value_buff = new StringBuilder(k);

            //未対応の属性が存在する場合
            String preFix = stateReader.getAttributePrefix(i);

            if(preFix != null && !preFix.equals(XMLConstants.DEFAULT_NS_PREFIX))
            {
                value_buff.setLength(0);
                value_buff.append(preFix).append(':').append(k);
            }

            this.learnAttribute(value_buff.toString(),stateReader.getAttributeValue(i),
                    null,false,-1);
        }

        try
                {

            //==========================================
            //子要素階層の読み込み
            //==========================================
            j = stateReader.next();

            // The first END_ELEMENT seen ends the loop, which relies on each child handler leaving
            // the reader on that child's end tag. Other non-element events are skipped.
            while(stateReader.hasNext() && j != XMLStreamConstants.END_ELEMENT)
            {
                /**=========================================
                                   *   Start Element
                                   **===========================================*/
                if(j == XMLStreamConstants.START_ELEMENT)
                {

                    //内部は タグ をその順序に配置しますので、要素名の ソートはしません。
                    switch(stateReader.getLocalName()){

                    case "ext":
                        // Each ext start tag gets a new CT_STYLE_ext, so several ext children
                        // become separate objects.
                        GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_STYLE_ext(),stateReader);
                        break;

                    default:
                        //子要素のリストへの登録のみ
                        //未対応要素はXlsxBaseで処理する
                        appendDefaultNodeList(stateReader, null,-1,false);
                        break;
                    }

                }

                j = stateReader.next();
            }

            return true;
        }
                catch (XMLStreamException ex)
        {
            // A StAX error returns false, and children read before it stay in place.
            return false;
        }
    }
}
