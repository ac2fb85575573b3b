/*
 * Streams a theme part and stores its scheme colours and its major and minor font names into
 * XlsxBookData. importTheme keeps the book data in a field and starts a walk shaped like the base
 * class's. Names here are built as prefix:local, for example a:srgbClr, so matching depends on the
 * literal prefix in the file, and an unprefixed element gets a name such as :srgbClr that matches
 * nothing. getNodeElementData fills themeSchemeColorVal from an a:srgbClr inside a colour-slot
 * element. It fills themeMajorFontName or themeMinorFontName from latin, ea, cs and
 * Japanese-script font elements found under a:majorFont or a:minorFont.
 */
package jp.co.renralin.excelcreator.xlsx.xml;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.XlsxBookData;
import jp.co.renralin.excelcreator.xlsx.enums.XlsxThemeFontType;
import jp.co.renralin.excelcreator.xlsx.schema.ST_SchemeColorVal;
import jp.co.renralin.excelcreator.xlsx.shared.XlsxShared;

//テーマ配色データを読み込む
public class DirectImportTheme extends DirectElementChange {

    //--------------------変数領域------------------------------

    private XlsxBookData bookData;

    //--------------------読み込み_公開関数---------------------

    //テーマの読み込み
    public void importTheme(XMLStreamReader reader,XlsxBookData bookData){
        // bookData must be set before the walk, because getNodeElementData writes into it.
        this.bookData = bookData;
        importElement(reader);
    }

    //テーマの読み込み
    @Override
    public void importElement(XMLStreamReader reader){
        attach(reader, null);
    }


    //--------------------再帰_公開関数------------------------

    //全ての要素の名称とデータを取得し、必要ならば変更を加える
    @Override
    public boolean attach(XMLStreamReader reader,String parent_node_name){

        //ストリームから現在の要素名称を取得
        String node_name = reader.getName().getPrefix() + ":" + reader.getName().getLocalPart();

        //現在のノードからデータを取得
        getNodeElementData(reader, parent_node_name, node_name);

        //子要素の探索
        String local_node_name = reader.getName().getPrefix() + ":" + reader.getName().getLocalPart();
        try {
            // Same loop as the base class: each recursive call consumes its child's end tag, so
            // the first end element reached closes this element.
            while(true) {
                //次の子要素を選択
                reader.next();
                //親要素の終了タグがきたら終了
                if(reader.isEndElement()) break;

                //子要素の読み込み
                if(reader.getEventType() == XMLStreamConstants.START_ELEMENT) attach(reader,local_node_name);
            }
        } catch (XMLStreamException e) {
            e.printStackTrace();
        }

        return true;
    }

    //--------------------アクセス関数-------------------------

    //ノード名に合わせたデータの取得
    @Override
    protected boolean getNodeElementData(XMLStreamReader reader, String parent_node_name, String node_name){
        //開始タグの時だけ呼び出される
        if (node_name != null) {
            //テーマカラー
            if (node_name.compareTo("a:srgbClr") == 0) {
                //テーマカラーのインデックスを検索
                String color_name = parent_node_name.substring(2);
                // The parent's name minus its two-character prefix names the slot, for example
                // a:accent1 gives accent1, which ST_SchemeColorVal maps to an array index. Unknown
                // names give a negative index and are ignored.
                int index = ST_SchemeColorVal.getIndex(color_name);
                if (index < 0) return false;
                //カラー配列が無ければ終了
                if (bookData.themeSchemeColorVal == null ) return false;
                //属性数の取得
                int attr_count = reader.getAttributeCount();
                //属性の処理
                if (attr_count != 0) {
                    // Only the val attribute is used: an empty val is skipped, and the method
                    // returns as soon as one value is stored.
                    for(int i=0;i<attr_count;i++) {
                        //属性名の取得
                        String attr_name = reader.getAttributeName(i).getLocalPart();
                        if (attr_name == null) continue;
                        //色情報の取得
                        if (attr_name.compareTo("val") == 0) {
                            //val属性の値を取得
                            String attr_value = reader.getAttributeValue(i);
                            if (attr_value == null || attr_value.length() == 0) continue;
                            // The val text is converted by hexToUint and overwrites whatever that
                            // slot held.
                            bookData.themeSchemeColorVal[index] = XlsxShared.hexToUint(attr_value);
                            return true;
                        }
                    }
                }
            }

            //フォント情報の読み込み
            XlsxThemeFontType font_type = XlsxThemeFontType.MaxIndex;
            if (node_name != null) {
                if (node_name.compareTo("a:latin") == 0) font_type = XlsxThemeFontType.latin;
                if (node_name.compareTo("a:ea") == 0) font_type = XlsxThemeFontType.ea;
                if (node_name.compareTo("a:cs") == 0) font_type = XlsxThemeFontType.cs;
                // Every a:font entry maps to the single Jpan slot, and only one whose script
                // attribute is Jpan is kept.
                if (node_name.compareTo("a:font") == 0)  font_type = XlsxThemeFontType.Jpan;
                // MaxIndex serves as "no match", so any other element ends here, including an
                // a:srgbClr that stored nothing.
                if (font_type == XlsxThemeFontType.MaxIndex) return false;

                //属性の処理
                String script = "";
                // Missing attributes leave empty strings: a font element without typeface stores
                // an empty name, and an a:font without script is rejected.
                String typeface = "";
                int attr_count = reader.getAttributeCount();
                if (attr_count != 0) {
                    for(int i=0;i<attr_count;i++) {
                        //属性名の取得
                        String attr_name = reader.getAttributeName(i).getLocalPart();
                        if (attr_name == null) continue;
                        if (attr_name.compareTo("script") == 0) {
                            script = reader.getAttributeValue(i);
                        }else if (attr_name.compareTo("typeface") == 0) {
                            typeface = reader.getAttributeValue(i);
                        }
                    }
                }

                //日本語以外のフォントは省く
                if (font_type == XlsxThemeFontType.Jpan && script.compareTo("Jpan") != 0) return false;

                //フォント名の保存
                String node_name_p = parent_node_name;
                // Font elements whose parent is neither a:majorFont nor a:minorFont are not
                // stored.
                if (node_name_p == null) return false;
                if (node_name_p.compareTo("a:majorFont") == 0) {
                    // getValue() gives the array position for the font type, so each of the two
                    // arrays holds one name per type.
                    bookData.themeMajorFontName[font_type.getValue()] = typeface;
                    return true;
                } else if (node_name_p.compareTo("a:minorFont") == 0) {
                    bookData.themeMinorFontName[font_type.getValue()] = typeface;
                    return true;
                }
            }
        }
        return false;
    }
}
