/*
 * Parses a scene3d element from a StAX reader into a tree node. Namespace declarations and every
 * attribute are recorded generically through learnAttribute. Among the children, camera, backdrop,
 * lightRig and ext are parsed into typed fields, and any other child is kept through the default
 * node list. Reading stops at the first end tag seen at this level.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_scene3d extends XlsxBase {
    public CT_backdrop backdrop;




    public CT_camera camera;
    public CT_ext ext;

    public CT_lightRig lightRig;


    {
        backdrop = null;
        camera = null;
        ext = null;
        lightRig = null;
    }

    public CT_scene3d() {
        backdrop = null;
        camera = null;
        ext = null;
        lightRig = null;

    }


    public CT_scene3d(XMLStreamReader reader, XlsxBase parent)
    {
        setParent(parent, null);
        getElementData(reader);

    }

    /**
     * Only drops the four child references. The children's own dispose is not called.
     */
    @Override
    public void dispose() {
        backdrop = null;
        camera = null;
        ext = null;
        lightRig = null;
    }

    @Override
    public boolean getElementData(
            XMLStreamReader reader)
    {

        int temp, eventType;
        int ns_count;
        int attr_count;
        String attrname, Ns_Prefix, attr_Prefix;

        setOriginalNodeName(reader);
        ns_count = reader.getNamespaceCount();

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
        // No attribute is mapped to a field. Each is kept under its prefixed name, e.g. a:foo.
        for (temp = 0; temp < attr_count; temp++) {
            attrname = reader.getAttributeLocalName(temp);

            if (((attr_Prefix = reader.getAttributePrefix(temp)) != null) &&
                    (attr_Prefix.equals("") == false)) {
                attrname = String.format("%s:%s", attr_Prefix, attrname);
            }
            learnAttribute(attrname, reader.getAttributeValue(temp), null,
                    false, -1);

        }
        try {
            eventType = reader.next();
            // The first END_ELEMENT at this level is taken as scene3d's own end tag, so child
            // parsers must consume their own end tags.
            while (reader.hasNext() == true) {
                if (eventType == XMLStreamConstants.END_ELEMENT) {
                    break;
                }

                // Non-start events are skipped by reading the next event and re-entering the loop,
                // which rechecks hasNext.
                switch (eventType) {
                    case XMLStreamConstants.START_ELEMENT:
                        break;
                    default:
                        eventType = reader.next();
                        continue;
                }
                // Names are compared exactly as getLocalName returns them, with both the bare and
                // the a:-prefixed forms listed. A repeated child replaces the earlier one in its
                // field.
                switch (reader.getLocalName()) {

                    case "camera":
                    case "a:camera":
                        GET_ELEMNTDATA_MACRO_CHILD_NODE(camera = new CT_camera(), reader);
                        break;

                    case "backdrop":
                    case "a:backdrop":
                        GET_ELEMNTDATA_MACRO_CHILD_NODE(backdrop = new CT_backdrop(), reader);
                        break;

                    case "lightRig":
                    case "a:lightRig":
                        GET_ELEMNTDATA_MACRO_CHILD_NODE(lightRig = new CT_lightRig(), reader);
                        break;

                    case "ext":
                    case "a:ext":


                        GET_ELEMNTDATA_MACRO_CHILD_NODE(ext = new CT_ext(), reader);
                        break;

                    default:
                        appendDefaultNodeList(reader,null, -1,false);
                        break;
                }

                eventType = reader.next();
            }

        } catch (XMLStreamException e) {
            return false;
        }
        return true;
    }


}
