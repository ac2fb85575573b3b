/*
 * Reads a camera element. The fov, prst and zoom attributes go into their own fields, and any
 * other attributes or namespace declarations are recorded through learnAttribute. A rot child
 * becomes the rot field, other children are kept as generic nodes, and reading stops at the first
 * END_ELEMENT at this level.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_camera extends XlsxBase
{
	public XlsxBaseAttr	fov = null;	// <camera fov= ...
	public XlsxBaseAttr	prst = null;
	public XlsxBaseAttr	zoom = null;

	public CT_rot rot = null;
	
public CT_camera() {
	
}

public CT_camera(XMLStreamReader reader, XlsxBase parent) {
	setParent(parent,null);
	getElementData(reader);
}

@Override
public void dispose() {
	// Only the rot child reference is dropped, and the attribute fields are left as they are.
	rot = null;
}

// 要素データ読み込み
@Override
public boolean getElementData(XMLStreamReader reader){
	setOriginalNodeName(reader);
	{   //ネームスペース取得
	    int nameSpaceCount = reader.getNamespaceCount();
	    for (int i = 0; i < nameSpaceCount; i++) {
			String attribute = "xmlns";
			String prefix;
			if((prefix = reader.getNamespacePrefix(i)) != null && !prefix.equals(""))attribute = attribute + ":" + prefix;
			learnAttribute(attribute, reader.getNamespaceURI(i), null, false, -1);
		}
    }
    
    {   //アトリビュート分ループ
        int atrributeCount = reader.getAttributeCount();
        for (int i = 0; i < atrributeCount; i++) {
			String attribute = reader.getAttributeLocalName(i);
			switch(attribute){
			case "prst": 
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( prst = new XlsxBaseAttr(), reader, i );
				continue;
			case "fov": 
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( fov = new XlsxBaseAttr(), reader, i );
				continue;
			case "zoom": 
				GET_ELEMNTDATA_MACRO_ATTRIBUTES( zoom = new XlsxBaseAttr(), reader, i );
				continue;
			default:

			}
			String prefix;
			if((prefix = reader.getAttributePrefix(i)) != null && !prefix.equals(""))attribute = String.format("%s:%s", prefix,attribute);
			learnAttribute(attribute, reader.getAttributeValue(i), null, false, -1);
		}
    }
    
    try {
         //子要素を順次読み込み
        for(int eventType = reader.next(); reader.hasNext()  ;eventType = reader.next()){
        	// These local constants hold the same values as XMLStreamConstants.END_ELEMENT and
        	// START_ELEMENT.
        	final int end = 2;// XMLStreamConstants.END_ELEMENT
        	final int start = 1;// XMLStreamConstants.START_ELEMENT
        	// Children must consume their own end tags, so this END_ELEMENT is the camera's own.
        	if(eventType == end)break;
        	// ノードがアクティブなときは、タグ名の取得
        	if( eventType == start ) {
        		switch(reader.getLocalName()){
                case "rot":
                case "a:rot":
                	// A later rot child replaces an earlier one.
                	GET_ELEMNTDATA_MACRO_CHILD_NODE(rot = new CT_rot(), reader);
                    break;
                default:
                	appendDefaultNodeList(reader, null, -1, false);			//  より下位の要素はデフォルト方式で
                	break;
        		}
        	}
        }
    }catch( XMLStreamException e ) {
      // A stream error stops reading and leaves anything already parsed in place.
      return false;
    }
    return true;
}

};
