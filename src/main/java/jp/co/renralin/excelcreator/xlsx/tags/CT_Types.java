/*
 * Reads a content-types element from a StAX reader and writes it back through
 * setDefaultElementData. Override children become CT_Override objects. Default children become
 * CT_Default objects that are passed to appendDefaultNodeList and also registered in deleteTable.
 * createOverride and createOverrideOfficedocument append Override entries. createDefault either
 * updates a Default that has the same extension or appends a new one and registers it in
 * deleteTable. searchOverrideName walks mainNodeList to find an Override by part name, with or
 * without the leading slash.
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
 * コンテンツタイプ一覧
 *
 */
public class CT_Types extends XlsxBase
{
    //------------------------------------------------------------------------
    //変数 Variant 
    //------------------------------------------------------------------------

    /**
     * Default要素の登録先
     */
    public XlsxDeleteTable deleteTable = new XlsxDeleteTable();
    
    //------------------------------------------------------------------------
    //ファクトリー　Factories 
    //------------------------------------------------------------------------

    /**
     * このクラスの新しいインスタンスを生成します。
     */
    public CT_Types()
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
    public CT_Types(XMLStreamReader stateReader, XlsxBase parent)
    {
        super();
        // The parent is set before reading begins.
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

        // Each namespace declaration is learned as xmlns, or xmlns:p for a prefix p. The reader
        // must be on the START_ELEMENT.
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
            //要素階層毎に読み込みとする
            //==========================================
            j = stateReader.next();

            // The loop stops at the first END_ELEMENT it sees, so each child handler must leave
            // the reader on that child's end tag.
            while(stateReader.hasNext() && j != XMLStreamConstants.END_ELEMENT)
            {
                /**=========================================
                                   *   Start Element
                                   **===========================================*/
                if(j == XMLStreamConstants.START_ELEMENT)
                {

                    //内部は タグ をその順序に配置しますので、要素名の ソートはしません。
                    switch(stateReader.getLocalName()){
                    case "Override":
                        // Each Override start tag gets its own new CT_Override.
                        GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_Override(),stateReader);
                        break;

                    default:

                        String localName;
                        // Default is matched here because the switch has no Default case. The
                        // CT_Default reads its own element in its constructor, with this as
                        // parent. The same object is then passed to appendDefaultNodeList and
                        // added to deleteTable, so both refer to it.
                        if ((localName = stateReader.getLocalName()).compareTo("Default") == 0)
                        {
                            CT_Default ctd = new CT_Default(stateReader, this);
                            appendDefaultNodeList(stateReader,ctd,-1,false);
                            deleteTable.add(ctd);
                        }
                        else
                        {
                            appendDefaultNodeList(stateReader,null,-1,false);
                        }

                        break;
                    }

                }

                j = stateReader.next();
            }

            return true;
        }
                catch (XMLStreamException ex)
        {
            // A StAX error returns false, and entries read so far are kept.
            return false;
        }
    }

    //----------------------------------------------------------------------
    //現在の通過状態から書き込みを行います。
    //----------------------------------------------------------------------
    public boolean setElementData(XmlsEntry xlsx,XlsxXml xlsxXml,String subPath)
    {
    	// Writing is delegated entirely to setDefaultElementData.
    	return setDefaultElementData(xlsx, xlsxXml, subPath);
    }

    /**
     * CT_Overrideを追加します
     * 
     * @param partName パーツ名
     * @param contentType コンテントタイプ
     * @return パーツ
     */
    public CT_Override createOverride(String partName, String contentType)
    {
        // No check is made for an existing Override with the same part name, so two calls add two
        // entries. searchOverrideName can be used to check first.
        CT_Override part;
        part = new CT_Override();
        part.setParent(this, "Override");
        
        part.partName = new XlsxBaseAttr();
        part.contentType = new XlsxBaseAttr();
        
        part.partName.value = partName;
        part.contentType.value = contentType;
        
        //属性を登録
        part.learnAttribute("PartName",null, part.partName, true,-1);
        part.learnAttribute("ContentType",null, part.contentType, true,-1);
        
        //-1で要素を最後に追加する
        addChild(part,-1,null);

        setModify();

        return part;

    }

    /**
     * contentType is a suffix matched exactly. For example, .controlproperties+xml becomes
     * application/vnd.ms-excel.controlproperties+xml, and .spreadsheetml.worksheet+xml becomes
     * application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml.
     */
    public CT_Override createOverrideOfficedocument(String partName,
            String contentType)
    {
        switch (contentType)
        {

            case ".controlproperties+xml":
                return createOverride(partName, String.format("application/vnd.ms-excel%s", contentType));
            

            default:
            	return createOverride(partName, String.format("application/vnd.openxmlformats-officedocument%s", contentType));

        }

    }

    /**
     * CT_Defaultを追加します
     * 
     * @param extension 拡張子
     * @param contentType コンテントタイプ
     * @param toMakeBE 同じ拡張子の既存要素があればそのコンテントタイプを置き換えるか
     * @return 追加または更新した要素
     */
    public CT_Default createDefault(String extension, String contentType,
            boolean toMakeBE)
    {
        // Each entry of childNodeList, or its customClass when set, is cast to CT_Default, so
        // every entry must resolve to one. The first whose extension equals extension exactly has
        // its contentType replaced and is returned without adding anything. With toMakeBE false no
        // search runs, so an extension already present gets a second Default.
        if (toMakeBE)
        {
            int i, j = childNodeList.size();

            for (i = 0; i < j; i++)
            {
                XlsxBase base =
                        (XlsxBase) childNodeList.get(i);

                if (base.customClass != null)
                {
                    base = base.customClass;
                }

                CT_Default ctd = (CT_Default) base;

                if (ctd.extension.value.compareTo(extension) == 0)
                {
                    //既存のコンテントタイプを置き換える
                    ctd.contentType.value = contentType;
                    // The updated entry itself is marked modified here, not this list.
                    ctd.setModify();

                    return ctd;
                }

            }

        }

        CT_Default order;
        order = new CT_Default();
        order.extension = new XlsxBaseAttr();
        order.contentType = new XlsxBaseAttr();
        
        order.setParent(this, "Default");

        order.extension.value = extension;
        order.contentType.value = contentType;
        
        //属性を登録
        order.learnAttribute("Extension",null, order.extension, true,-1);
        order.learnAttribute("ContentType",null, order.contentType, true,-1);
        
        //最後に追加する場合は要素をnullに
        appendDefaultNodeList(null,order,-1,false);

        // deleteTable receives every created Default, just as it receives each Default read from
        // XML.
        deleteTable.add(order);

        // The new entry is marked modified, unlike createOverride, which marks this list.
        order.setModify();

        return order;

    }

    /**
     * パーツ名でCT_Overrideを検索します
     * 
     * @param partname パーツ名
     * @param indexRef 見つかった位置
     * @return 見つかった要素、無ければnull
     */
    public CT_Override searchOverrideName(String partname, RefValue indexRef)
    {
        // st2 is 0 when partname starts with '/' and 1 otherwise, and that many leading characters
        // of each stored name are skipped. partname must be non-empty, because charAt(0) throws on
        // an empty string.
        int st2 = ((partname.charAt(0) == '/')?0:1);
        int i, q = getMainChildCount();

        for (i = 0; i < q; i++)
        {
            CT_Override st =
                (CT_Override) mainNodeList.get(i);

            if (st == null)
            {
                continue;
            }

            if (XlsxBaseAttr.isValid(st.partName) &&
                    partname.length() == st.partName.value.length() - st2 &&
                    st.partName.value.regionMatches(st2, partname, 0,
                            st.partName.value.length() - st2))
            {

                // The position is written only on a hit. On a miss null is returned and indexRef
                // is untouched.
                indexRef.value = i;

                return st;
            }

        }

        return null;

    }
}
