/*
 * Parses one rot element from a StAX reader into a tree node. Namespace declarations and
 * unrecognized attributes are recorded through learnAttribute under their prefixed names. The lat,
 * lon and rev attributes are captured in their own fields. Child content is not read: parsing only
 * steps one event past the start tag.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_rot extends XlsxBase {

    public XlsxBaseAttr lat;

    public XlsxBaseAttr lon;

    public XlsxBaseAttr rev;

    {
        lat = null;
        lon = null;
        rev = null;
    }


    public CT_rot() {
        lat = null;
        lon = null;
        rev = null;
    }

    /**
     * Sets the parent before parsing, so the node is attached while its data is read. The reader
     * must be positioned on the element's start tag, because getElementData queries its namespaces
     * and attributes.
     */
    public CT_rot(XMLStreamReader reader, XlsxBase parent)
    {
        setParent(parent, null);
        getElementData(reader);
    }

    @Override
    public boolean getElementData(
            XMLStreamReader reader)
    {

        int temp;
        int ns_count;
        int attr_count;
        String attrname, Ns_Prefix, attr_Prefix;

        setOriginalNodeName(reader);
        ns_count = reader.getNamespaceCount();

        // Each namespace declaration becomes an attribute. A null or empty prefix (the default
        // namespace) gives plain xmlns, and a prefix such as a gives xmlns:a.
        for (temp = 0; temp < ns_count; temp++) {
            attrname = "xmlns";
            if (((Ns_Prefix = reader.getNamespacePrefix(temp)) != null) &&
                    (Ns_Prefix.equals("") == false)) {
                attrname = String.format("%s:%s", attrname, Ns_Prefix);
            }
            learnAttribute(attrname, reader.getNamespaceURI(temp), null,
                    false, -1);

        }

        attr_count = reader.getAttributeCount();
        for (temp = 0; temp < attr_count; temp++) {
            attrname = reader.getAttributeLocalName(temp);
            // Matching uses the local name only, so a prefixed lat also lands in the field.
            // Matched attributes skip the generic recording below through continue.
            switch (attrname) {
                case "lat": {
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(lat = new XlsxBaseAttr(), reader, temp);
                }
                continue;
                case "lon": {
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(lon = new XlsxBaseAttr(), reader, temp);
                }
                continue;
                case "rev": {
                    GET_ELEMNTDATA_MACRO_ATTRIBUTES(rev = new XlsxBaseAttr(), reader, temp);
                }
                continue;
            }
            if (((attr_Prefix = reader.getAttributePrefix(temp)) != null) &&
                    (attr_Prefix.equals("") == false)) {
                attrname = String.format("%s:%s", attr_Prefix, attrname);
            }
            learnAttribute(attrname, reader.getAttributeValue(temp), null,
                    false, -1);

        }
        // Advances exactly one event past the start tag. A stream error makes the method return
        // false.
        try {
            if (reader.hasNext() == true) {
                reader.next();
            }
        } catch (XMLStreamException e) {
            return false;
        }
        return true;
    }


}
