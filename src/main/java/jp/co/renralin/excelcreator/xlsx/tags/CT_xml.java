/*
 * Parses one XML element and its direct children from a StAX reader into a node, and writes it
 * back out through the base class's default in-memory export. The constructor links the parent and
 * then parses at once, so the reader must sit on this element's start tag. Namespace declarations
 * and attributes are recorded first. Child start tags are then dispatched by name until this
 * element's end tag: shapelayout and shape become typed child nodes, and any other child goes to
 * the default node list.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.xml.XlsxXml;
import jp.co.renralin.excelcreator.xlsx.xml.XmlsEntry;

public class CT_xml extends XlsxBase {

    //Element
    public CT_shapelayout shapelayout = null;
    public CT_shapetype shapetype = null;
    public CT_shape shape = null;

    //--Local Param

    public int vmlDataNo = 0;        //VMLﾃﾞｰﾀ№
    public int maxVmlId = 0;            //ﾄﾞｷｭﾒﾝﾄ内での最大のidｶｳﾝﾄ

    //Constructor / Destructor
    public CT_xml(XMLStreamReader reader, XlsxBase parent) {
        super();
        //設定
        setParent(parent, null);
        //ﾃﾞｰﾀ展開
        getElementData(reader);
    }

    //Stax Read

    @Override
    public boolean getElementData(XMLStreamReader reader) {
        setOriginalNodeName(reader);
        //属性取得
        for (int si = 0, sn = reader.getNamespaceCount(); si < sn; si++) {
            // Each namespace declaration becomes an attribute named xmlns, or xmlns:prefix when a
            // prefix exists (prefix v gives xmlns:v), with the namespace URI as its value.
            String k = "xmlns";
            String ns = null;
            if ((ns = reader.getNamespacePrefix(si)) != null) {
                if (ns.equals("") == false) {
                    k = String.format("%s:%s", k, ns);
                }
            }
            //ﾘｽﾄ作成
            learnAttribute(k, reader.getNamespaceURI(si), null, false, -1);
        }
        // Ordinary attributes are named prefix:local when a prefix exists (prefix o and local name
        // a give o:a), else by local name alone.
        for (int si = 0, sn = reader.getAttributeCount(); si < sn; si++) {
            String k = reader.getAttributeLocalName(si);
            String ns = null;
            if ((ns = reader.getAttributePrefix(si)) != null) {
                if (ns.equals("") == false) {
                    k = String.format("%s:%s", ns, k);
                }
            }
            //ﾘｽﾄ作成
            learnAttribute(k, reader.getAttributeValue(si), null, false, -1);
        }

        try {

            // The loop ends at the first END_ELEMENT seen at this level, so each child handler
            // must leave the reader on its own child's end tag or this element would end early.
            int eventType = reader.next();
            while (reader.hasNext()) {
                if (eventType == XMLStreamReader.END_ELEMENT) {
                    break;
                }
                if (eventType == XMLStreamReader.START_ELEMENT) {

                    // Dispatch is on the local name, and shapetype has no case here, so it takes
                    // the default branch.
                    switch (reader.getLocalName()) {
                        case "shapelayout":
                        case "o:shapelayout":
                            GET_ELEMNTDATA_MACRO_CHILD_NODE(shapelayout = new CT_shapelayout(), reader);
                            break;

                        case "shape":
                        case "v:shape":
                            GET_ELEMNTDATA_MACRO_CHILD_NODE(shape = new CT_shape(), reader);
                            break;
                        default:
                            //不明要素
                            appendDefaultNodeList(reader, null, -1, false);
                            break;
                    }
                }
                //次
                eventType = reader.next();
            }
            return true;

        } catch (XMLStreamException ex) {
            // A stream error stops parsing and returns false, and children read before the error
            // stay assigned.
            return false;
        }
    }

    public boolean setElementData(XmlsEntry hnd, XlsxXml exportDoc, String tag) {
        return setDefaultElementDataOnMemory(hnd, exportDoc, tag);
    }

}
