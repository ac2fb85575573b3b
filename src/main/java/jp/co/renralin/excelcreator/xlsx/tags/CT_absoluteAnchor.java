/*
 * Holds a drawing anchor whose one declared field is clientData. The constructor sets the parent
 * and then calls getElementData, which this class does not override, so reading is done by the
 * inherited version. dispose only drops the clientData reference.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamReader;

public class CT_absoluteAnchor extends XlsxBase
{
    //------------------------------------------------------------------------
    //変数　Variant 
    //------------------------------------------------------------------------

    /**クライアントデータ*/
    public CT_clientData clientData = null;

    //------------------------------------------------------------------------
    //ファクトリー　Factories 
    //------------------------------------------------------------------------

    /**
	         * このクラスの新しいインスタンスを生成します。
	         * 親XlsxBaseを設定し、XMLStreamReaderの現在の位置から要素を読み込みます。
	         * 
	         * @param stateReader 読み込み用のXMLStreamReader
	         * @param parent 親XlsxBase
	         */
    public CT_absoluteAnchor(XMLStreamReader stateReader,XlsxBase parent)
    {
        super();

        setParent(parent, null);

        getElementData(stateReader);
    }

    @Override
	public void dispose()
    {
        // Only this reference is cleared, and no dispose is called on the base class.
        clientData = null;
    }
}
