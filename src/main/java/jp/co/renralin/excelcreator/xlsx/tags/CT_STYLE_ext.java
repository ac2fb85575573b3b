/*
 * Reads a style ext element from a StAX reader. Namespace declarations and attributes are learned
 * under their qualified names, slicerStyles and timelineStyles children go into their fields, and
 * other children go to appendDefaultNodeList. Both fields start as fresh empty objects, so they
 * are non-null before dispose whether or not the XML holds those children. dispose disposes both
 * children and then clears the references.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.XMLConstants;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * スタイルの拡張要素(ext)
 *
 */
public class CT_STYLE_ext extends XlsxBase
{
    //------------------------------------------------------------------------
    //変数 Variant 
    //------------------------------------------------------------------------

    //### ELEMENTリスト 
    /**
     * スライサースタイル<x14:slicerStyles>
     */
    public CT_slicerStyles slicerStyles = new CT_slicerStyles();

     /**
     * タイムラインスタイル<x15:timelineStyles>
     */
    public CT_timelineStyles timelineStyles = new CT_timelineStyles();
    
    //------------------------------------------------------------------------
    //ファクトリー　Factories 
    //------------------------------------------------------------------------

    /**
     * このクラスの新しいインスタンスを生成します。
     */
    public CT_STYLE_ext()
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
    public CT_STYLE_ext(XMLStreamReader stateReader, XlsxBase parent)
    {
        super();
        // The parent is set before reading begins.
        setParent(parent, null);

        getElementData(stateReader);
    }

    @Override
	public void dispose()
    {
        // The fields are non-null from construction, so dispose can be called on them directly.
        // After this method they are null, so a second call would throw NullPointerException.
        slicerStyles.dispose();
        slicerStyles = null;

        timelineStyles.dispose();
        timelineStyles = null;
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

        // Each namespace declaration is learned as xmlns, or xmlns:p for a prefix p. The reader
        // must be on the START_ELEMENT.
        for(i = 0;i < j;i++)
                {
            String k = "xmlns";

            preFix = stateReader.getNamespacePrefix(i);

            if(preFix != null && !preFix.equals(XMLConstants.DEFAULT_NS_PREFIX))
            {
                k = String.format("%s:%s",k,preFix);
            }

            learnAttribute(k,stateReader.getNamespaceURI(i),null,false,-1);
        }

        //要素の属性値を読み込む
        StringBuilder value_buff;

        j = stateReader.getAttributeCount();

        // Every attribute is learned, as p:a when it has prefix p and local name a, or as the bare
        // local name otherwise.
        for(i = 0;i < j;i++)
                {
            //Attributeの読み込み
            String k = stateReader.getAttributeLocalName(i);

            value_buff = new StringBuilder(k);

            //未対応の属性が存在する場合
            preFix = stateReader.getAttributePrefix(i);

            if(preFix != null && !preFix.equals(XMLConstants.DEFAULT_NS_PREFIX))
            {
                value_buff.setLength(0);
                value_buff.append(preFix).append(':').append(k);
            }

            learnAttribute(value_buff.toString(),stateReader.getAttributeValue(i),
                    null,false,-1);
        }

        try
                {

            //==========================================
            //要素階層毎に読み込みとする
            //==========================================
            j = stateReader.next();

            // The loop stops at the first END_ELEMENT it sees, so each child handler must leave
            // the reader on that child's own end tag. Non-element events are skipped.
            while(stateReader.hasNext() && j != XMLStreamConstants.END_ELEMENT)
            {
                /**=========================================
                                   *   Start Element
                                   **===========================================*/
                if(j == XMLStreamConstants.START_ELEMENT)
                {

                    //内部は タグ をその順序に配置しますので、要素名の ソートはしません。
                    switch(stateReader.getLocalName()){

                    case "x14:slicerStyles":
                    case "slicerStyles":
                        // The empty object from construction is swapped for a new one that the
                        // child reader fills. timelineStyles below is handled the same way.
                        slicerStyles = new CT_slicerStyles();
                        GET_ELEMNTDATA_MACRO_CHILD_NODE(slicerStyles,stateReader);
                        break;

                    case "x15:timelineStyles":
                    case "timelineStyles":
                        timelineStyles = new CT_timelineStyles();
                        GET_ELEMNTDATA_MACRO_CHILD_NODE(timelineStyles,stateReader);
                        break;

                    // Any other child is passed to appendDefaultNodeList with no custom object.
                    default:
                        //子要素のリストへの登録のみ
                        //未対応要素はXlsxBaseで処理する
                        appendDefaultNodeList(stateReader,null,-1,false);

                        break;
                    }

                }

                j = stateReader.next();
            }

            return true;
        }
                catch (XMLStreamException ex)
        {
            // A StAX error returns false, and fields already replaced keep what was read.
            return false;
        }
    }
}
