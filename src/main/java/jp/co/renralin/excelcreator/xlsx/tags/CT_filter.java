/*
 * Reads one autofilter criterion element. It keeps its val attribute, rewrites &, ' and " in that
 * value as entity references, stores every other attribute under its prefixed name, and keeps
 * unknown child elements through the default node list.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

// DataBase Filter (データベースフィルタ)
public class CT_filter extends XlsxBase
{
	/**
	 * After getElementData this holds the escaped text, not the raw attribute value.
	 */
	public XlsxBaseAttr val = null;			// xs:string (Text) ST_Xstring
	
	public CT_filter()
	{
	}

	/**
	 * The reader must sit on the filter START_ELEMENT, because attributes are read from the
	 * current event.
	 */
	public CT_filter( XMLStreamReader reader, XlsxBase super_)
	{
		this.setParent(super_, null);

		this.getElementData(reader);
	}
	
	@Override
	public boolean getElementData(XMLStreamReader reader)
	{
		this.setOriginalNodeName(reader);

		// 名前空間チェック
		int count = reader.getNamespaceCount();
		for (int i = 0; i < count; i++) {
			String keyPath = "xmlns";
			String prefix = reader.getNamespacePrefix(i);
			if (prefix != null) {
				if (!prefix.equals("")) {
					keyPath += ":" + prefix;
				}
			}
			String uri = reader.getNamespaceURI(i);
			this.learnAttribute(keyPath, uri, null, false, -1);
		}

		
		// 属性
		count = reader.getAttributeCount();
		for (int i = 0; i < count; i++) {
			String localName = reader.getAttributeLocalName(i);

			switch(localName) {

				case "val":	// xs:string
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.val = new XlsxBaseAttr(), reader, i); 
					break;

				// Unrecognised attributes keep their prefix, e.g. x:foo, so they can be recorded
				// separately from unprefixed ones.
				default:
					String prefix = reader.getAttributePrefix(i);
					if (prefix == null || prefix.equals("")) {
					} else {
						localName = String.format("%s:%s", prefix, localName);
					}
					this.learnAttribute(localName, reader.getAttributeValue(i), null, false, -1);
					break;
			}
		}

		// val の & ' " を実体参照に置き換える
		int str_len = XlsxBaseAttr.isValid(this.val)?this.val.value.length():0;
		int adder = 0;
		for (int nix=0; nix<str_len; nix++) {
			switch(this.val.value.charAt(nix)) {
			case '&': adder += 4; break;
			case '\'': adder += 5; break;
			case '"': adder += 5; break;
			}
		}
		if (adder > 0) {
			int cix=0;
			String xtmp;
			char[] charary = new char[str_len + adder];
			for (int nix=0; nix<str_len; nix++) {
				// Each char is copied first, and a special one is overwritten from the same
				// position by its entity. cix then jumps by the entity length minus one, and the
				// shared cix++ below covers the last step.
				charary[cix] = this.val.value.charAt(nix);
				switch(charary[cix]) {
				case '&':
					xtmp = "&amp;";
					for (int six=0; six<xtmp.length(); six++) charary[cix+six] = xtmp.charAt(six);
					cix += 4;
					break;
					
				case '\'':
					xtmp = "&apos;";
					for (int six=0; six<xtmp.length(); six++) charary[cix+six] = xtmp.charAt(six);
					cix += 5;
					break;
					
				case '"':
					xtmp = "&quot;";
					for (int six=0; six<xtmp.length(); six++) charary[cix+six] = xtmp.charAt(six);
					cix += 5;
					break;
					
				}
				cix++;
			}
			// cix ends equal to str_len + adder, so the whole array becomes the new value. For
			// a&b' that is a&amp;b&apos;.
			this.val.value = new String(charary, 0, cix);
		}

		try {
			// Child elements are kept through the default node list; returns at this element's own
			// END_ELEMENT.
			for(int x=reader.next(); reader.hasNext(); x=reader.next())
			{
				if(x == XMLStreamReader.START_ELEMENT)
				{
					this.appendDefaultNodeList(reader, null, -1, false);
				}
			
				else if(x == XMLStreamReader.END_ELEMENT)
				{
					return true;
				}
			}

		} catch(XMLStreamException e) {
			return false;
		}
		
		return true;

	}
}
