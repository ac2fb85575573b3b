/*
 * Reads a relationships element from a StAX reader, turning each Relationship child into a
 * CT_Relationship, and writes itself back through setDefaultElementData. It also lets callers
 * create, import, look up by Id and remove relationships. createRelationship, selectId and
 * removeChild walk mainNodeList and cast each entry to CT_Relationship. The shared field maxId
 * caches the largest numeric rId suffix: createRelationship fills it by scanning when it is -1 and
 * otherwise only increments it, while importRelationship sets it back to -1. Each create, import
 * or remove calls setModify.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.XMLConstants;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.xlsx.xml.XlsxXml;
import jp.co.renralin.excelcreator.xlsx.xml.XmlsEntry;

/**
 * リレーションシップ一覧
 */
public class CT_Relationships extends XlsxBase
{
    //------------------------------------------------------------------------
    //変数 Variant
    //------------------------------------------------------------------------
    /**
     * 採番済みの最大のrId番号(-1は未走査)
     */
    public int maxId = -1;

    //------------------------------------------------------------------------
    //ファクトリー　Factories
    //------------------------------------------------------------------------
    /**
     * このクラスの新しいインスタンスを生成します。
     */
    public CT_Relationships()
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
    public CT_Relationships(XMLStreamReader stateReader, XlsxBase parent)
    {
        super();

        // The parent is set before getElementData runs, so it is already in place while the
        // element is read.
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

        // Each namespace declaration on the start tag is learned as an attribute named xmlns, or
        // xmlns:p for a prefix p, with its URI as the value. The StAX namespace calls need the
        // reader to sit on this element's START_ELEMENT.
        for (i = 0; i < j; i++)
        {
        	String k = "xmlns";
            String preFix = stateReader.getNamespacePrefix(i);

            if (preFix != null && !preFix.equals(XMLConstants.DEFAULT_NS_PREFIX))
            {
                k = String.format("%s:%s", k, preFix);
            }

            this.learnAttribute(k, stateReader.getNamespaceURI(i), null, false, -1);
        }

        try
        {
            //==========================================
            //要素階層毎に読み込みとする
            //==========================================
            j = stateReader.next();
            
            // The loop stops at the first END_ELEMENT it meets, so each child handler must leave
            // the reader on its own child's end tag for that event to be this element's closing
            // tag. Text and other events are skipped, and running out of events also ends the loop
            // with true.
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

                        case "Relationship":
                            {
                                // Each Relationship start tag gets its own new CT_Relationship, so
                                // several children become separate objects.
                                GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_Relationship(), stateReader);
                            }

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
            // A StAX read error ends parsing with false, and whatever was read before it stays in
            // place.
            return false;
        }

    }

    /**
     * 既定の方法で要素を書き込みます。
     * 
     * @param entry 書き込み先のエントリ
     * @param xlsxXml 書き込み用のXlsxXml
     * @param subPath ZIPファイル名を渡します。
     * @return 動作の成否
     */
    public boolean setElementData(XmlsEntry entry, XlsxXml xlsxXml, String subPath)
    {
        return setDefaultElementData(entry, xlsxXml, subPath);
    }

    //-----------------------------------------------------------------------------
    /**　指定のRelationshipに該当する要素を作成する
    	\param theType	リレーションの種類
    	\param theTarget	リレーションのターゲット
    	
    	\return	作成した要素
    */
    //-----------------------------------------------------------------------------
    public CT_Relationship createRelationship(String theType, String theTarget)
    {
        return createRelationship(theType, theTarget,
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/");
    }

    /**
     * Example: with existing Ids rId1 and rId3 and maxId at -1, the scan sets maxId to 3 and the
     * new element gets rId4. A second call yields rId5 without scanning again.
     */
    public CT_Relationship createRelationship(String theType, String theTarget,
            String typePrefix)
    {
        String strType;
        CT_Relationship rel;

        rel = new CT_Relationship();

        rel.Id = new XlsxBaseAttr();
        rel.Type = new XlsxBaseAttr();
        rel.Target = new XlsxBaseAttr();
        rel.setParent(this, "Relationship");

        //初回のみ既存のrId番号の最大値を求める
        if (maxId == -1)
        {
            // Starting at 0 means a list with no rId-style Ids hands out rId1 first.
            maxId = 0;
            int q = getMainChildCount();

            for (int i = 0; i < q; i++)
            {
                CT_Relationship x = (CT_Relationship) mainNodeList.get(i);

                // Only Ids beginning with the three characters rId count. The rest goes to
                // Integer.parseInt, which throws NumberFormatException when it is not a decimal
                // integer, and that exception is not caught here.
                if (XlsxBaseAttr.isValid(x.Id)
                        && x.Id.value.regionMatches(0, "rId", 0, 3))
                {
                    int ai = Integer.parseInt(x.Id.value.substring(3));

                    if (maxId < ai)
                    {
                        maxId = ai;
                    }
                }
            }

        }

        rel.Id.value = String.format("rId%d", ++maxId);

        // Only a type beginning with the five characters http: is used as given. Any other value,
        // such as image, is appended to typePrefix.
        if (theType.regionMatches(0, "http:", 0, 5))
        {
            strType = theType;
        }
        else
        {
            strType = String.format("%s%s", typePrefix, theType);
        }

        rel.Type.value = strType;
        rel.Target.value = theTarget;
        rel.learnAttribute("Id", null, rel.Id, false, -1);
        rel.learnAttribute("Type", null, rel.Type, false, -1);
        rel.learnAttribute("Target", null, rel.Target, false, -1);

        addChild(rel, -1, null);

        setModify();

        return rel;
    }

    /**
     * 上流からクローンして追加します。
     * 
     * @param import_rel 複製元の要素
     * @param targetparam nullの場合は、上流と同じ
     * @return 追加した要素
     */
    public CT_Relationship importRelationship(CT_Relationship import_rel,
            String targetparam)
    {
        // Id and Type are copied from import_rel unchanged, and Target is replaced only when
        // targetparam is non-null.
        CT_Relationship rel;
        rel = new CT_Relationship();

        rel.Id = new XlsxBaseAttr();
        rel.Type = new XlsxBaseAttr();
        rel.Target = new XlsxBaseAttr();
        rel.setParent(this, "Relationship");

        // The Id is copied as it is, and maxId is reset so that the next createRelationship rescans.
        rel.Id.value = import_rel.Id.value;
        maxId = -1;
        rel.Type.value = import_rel.Type.value;
        rel.Target.value = (targetparam != null) ? targetparam : import_rel.Target.value;
                
        rel.learnAttribute("Id", null, rel.Id, false, -1);
        rel.learnAttribute("Type", null, rel.Type, false, -1);
        rel.learnAttribute("Target", null, rel.Target, false, -1);

        // TargetMode is copied only when the source has a valid, non-empty one; otherwise the copy
        // carries no TargetMode attribute.
        if (XlsxBaseAttr.isValid(import_rel.TargetMode) && import_rel.TargetMode.value.length() > 0)
        {
            rel.TargetMode = new XlsxBaseAttr();
            rel.TargetMode.value = import_rel.TargetMode.value;
            rel.learnAttribute("TargetMode", null, rel.TargetMode, false, -1);
        }

        addChild(rel, -1, null);

        setModify();

        return rel;
    }

    /**
     * IDで検索しCT_Relationshipを返します
     */
    public CT_Relationship selectId(String id, RefValue refVal_index)
    {
        // Returns the first entry whose valid Id equals id exactly. refVal_index.value is written
        // only on a hit; on a miss null comes back and refVal_index is untouched.
        int Count = getMainChildCount();

        for (int i = 0; i < Count; i++)
        {
            CT_Relationship rel = (CT_Relationship) mainNodeList.get(i);

            if (rel == null)
            {
                continue;
            }

            if (XlsxBaseAttr.isValid(rel.Id) && rel.Id.value.compareTo(id) == 0)
            {
                refVal_index.value = i;

                return rel;
            }
        }

        return null;

    }

    /**
     * Removes only the first entry that is the same object as child, not one with an equal Id, and
     * returns false when there is none. maxId is not reset, so a cached maximum keeps counting
     * from its old value.
     */
    public boolean removeChild(CT_Relationship child)
    {

        int Count = getMainChildCount();

        for (int i = 0; i < Count; i++)
        {
            if (child == (CT_Relationship) mainNodeList.get(i))
            {
                mainNodeList.remove(i);
                setModify();
                return true;
            }
        }

        return false;

    }
}
