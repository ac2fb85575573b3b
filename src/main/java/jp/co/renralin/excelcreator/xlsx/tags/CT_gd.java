/*
 * Parses an element that carries attributes only. Its fmla and name attributes go into fields,
 * namespace declarations and other attributes are recorded generically, and the reader is then
 * stepped one event past the start tag.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_gd extends XlsxBase {

    public XlsxBaseAttr fmla;
    public XlsxBaseAttr name;

    public CT_gd(){
        fmla = null;
        name = null;
    }
    public CT_gd(XMLStreamReader reader, XlsxBase parent)  {
        fmla = null;
        name = null;
        setParent(parent, null);
        getElementData(reader);
    }

    @Override
    public boolean getElementData(XMLStreamReader reader){
        setOriginalNodeName(reader);
        // namespace 取得
        for(int i = 0 ; i< reader.getNamespaceCount(); ++i){
            String name = "xmlns";
            String prefix = reader.getNamespacePrefix(i);

            if(prefix != null && !prefix.equals("")){
                name = String.format("%s:%s" ,name, prefix);
            }

            learnAttribute(name ,reader.getNamespaceURI(i), null, false, -1);

        }

        // Attributes are matched on local name alone, so a prefixed fmla or name still fills the
        // field; only the fallback adds the prefix back.
        for(int i = 0; i< reader.getAttributeCount(); ++i){
            String name = reader.getAttributeLocalName(i);

            switch (name){
                case "fmla": {
                    this.GET_ELEMNTDATA_MACRO_ATTRIBUTES(fmla = new XlsxBaseAttr(), reader, i);
                    break;
                }
                case "name": {
                    // The local variable name shadows the field here, so this.name is needed to
                    // store the attribute.
                    this.GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.name = new XlsxBaseAttr(), reader, i);
                    break;
                }
                default : {
                    String prefix = reader.getAttributePrefix(i);

                    if(prefix != null && !prefix.equals("")){
                        name = String.format("%s:%s" ,prefix,name);
                    }

                    learnAttribute(name ,reader.getAttributeValue(i), null, false, -1);
                    break;
                }
            }
        }

        try{
            // No child elements are expected: the single next() call moves to the element's end
            // tag, and a stream error there returns false.
            if(reader.hasNext())
                reader.next(); // END_ELEMENT
        }catch (XMLStreamException e){
            return false;
        }

        return true;
    }
}
