/*
 * Walks an XML stream depth-first from the current start element. It calls getNodeElementData once
 * for each element with its local name and its parent's local name, and the root gets a null
 * parent. Subclasses override that hook; this base version does nothing with it.
 */
package jp.co.renralin.excelcreator.xlsx.xml;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

//直接ファイルの読み込みを行うクラス
public class DirectElementChange {

    //--------------------ＸＭＬ読み込み_公開関数---------------

    //XMLの読み込み
    public void importElement(XMLStreamReader reader){
        attach(reader, null);
    }


    //--------------------再帰_公開関数------------------------

    //全ての要素の名称とデータを取得し、必要ならば変更を加える
    public boolean attach(XMLStreamReader reader, String parent_node_name){
        //ストリームから現在の要素名称を取得して、データを取得
        String node_name = reader.getName().getLocalPart();
        getNodeElementData(reader, parent_node_name, node_name);

        //子要素の探索
        String local_node_name = reader.getName().getLocalPart();
        try {
            // Each recursive call consumes its child's own end tag, so the first end element seen
            // here closes the current element and ends the loop. The reader must therefore start
            // on a START_ELEMENT.
            while(true) {
                //次の子要素を選択
                reader.next();
                //親要素の終了タグがきたら終了
                if(reader.isEndElement()) break;
                //開始タグ以外（テキスト・空白など）は読み飛ばす
                if(!reader.isStartElement()) continue;
                //子要素の読み込み
                attach(reader,local_node_name);
            }
        } catch (XMLStreamException e) {
            // A stream error stops the walk at this level after the trace is printed, and true is
            // still returned.
            e.printStackTrace();
        }

        return true;
    }


    //--------------------アクセス関数-------------------------

    //ノード名に合わせたデータの取得
    protected boolean getNodeElementData(XMLStreamReader reader, String parent_node_name, String node_name){
        return true;
    }
}
