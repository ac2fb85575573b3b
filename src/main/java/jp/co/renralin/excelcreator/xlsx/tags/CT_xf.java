/*
 * Parses a cell-format (xf) element from a StAX stream into one attribute holder per known
 * attribute plus optional alignment and protection children, then condenses them into the shared
 * XFKey through tagToKey. keyToTag works the other way: it writes the XFKey values back into the
 * holders and registers them with learnAttribute, creating an alignment child when the alignment
 * bit is set. Namespace declarations, unknown attributes and unknown child elements are kept
 * generically so they can travel with the element. tagToKey must run after the child loop, because
 * the alignment key and protection flags come from the parsed children.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_xf extends XlsxBase {

	/**
	 * Each holder stays null while its attribute is absent; getElementData replaces a holder
	 * whenever the attribute appears again, and keyToTag creates the ones it needs.
	 */
	public XlsxBaseAttr applyAlignment    = null;
	public XlsxBaseAttr applyBorder       = null;
	public XlsxBaseAttr applyFill         = null;
	public XlsxBaseAttr applyFont         = null;
	public XlsxBaseAttr applyNumberFormat = null;
	public XlsxBaseAttr applyProtection   = null;
	public XlsxBaseAttr borderId          = null;
	public XlsxBaseAttr fillId            = null;
	public XlsxBaseAttr fontId            = null;
	public XlsxBaseAttr numFmtId          = null;
	public XlsxBaseAttr pivotButton       = null;
	public XlsxBaseAttr quotePrefix       = null;
	public XlsxBaseAttr xfId              = null;

	/**
	 * Children stay null until parsed from the stream, or until createAlignment or keyToTag
	 * creates the alignment.
	 */
	public CT_alignment alignment         = null;
	public CT_protection protection		  = null;

	// インデックス
	public int orgTblNo = -1;
	// データ
	public XFKey xfKey = new XFKey();

	public CT_xf(){
		super();
	}

	/**
	 * Parsing happens inside the constructor, so the reader must already sit on this element's
	 * START_ELEMENT; afterwards it rests on the matching END_ELEMENT.
	 */
	public CT_xf(XMLStreamReader reader,XlsxBase parent){
		super();
		this.setParent(parent, null);
		getElementData(reader);
	}

	/**
	 * デストラクタ
	 */
	@Override
	public void dispose() {
		// Only the child references are dropped; the attribute holders and xfKey keep their
		// values.
		if (alignment != null) {
			alignment = null;
		}
		if (protection != null) {
			protection = null;
		}
	}

    /**
     * タグから要素データを取得
     * @param reader
     * @return
     */
    @Override
    public boolean getElementData(XMLStreamReader reader) {

    	// タグ名を登録
    	this.setOriginalNodeName(reader);
    	// 属性保持
    	int countNS = reader.getNamespaceCount();
		// Each namespace declaration is stored as a pseudo-attribute whose value is the URI, e.g.
		// prefix "r" becomes "xmlns:r" and the default namespace becomes plain "xmlns".
		for (int i = 0;i < countNS;i++) {
			String nodeName = "xmlns"; // get pattern xmlns:r or xmlns
			String prefix = reader.getNamespacePrefix(i);
			if (prefix != null && !prefix.equals("")) {
				nodeName = String.format("%s:%s",nodeName,prefix);
			}
			this.learnAttribute(nodeName, reader.getNamespaceURI(i), null, false, -1);
		}
		int countAttr = reader.getAttributeCount();
		for (int i = 0;i < countAttr;i++) {
			String nodeName = reader.getAttributeLocalName(i);
			// The switch matches the local name only, so a known name with any prefix still fills
			// the typed holder.
			switch (nodeName) {
			case "applyAlignment":		GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.applyAlignment = new XlsxBaseAttr(), reader, i);		break;
			case "applyBorder":			GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.applyBorder = new XlsxBaseAttr(),reader,i);				break;
			case "applyFill":			GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.applyFill = new XlsxBaseAttr(),reader,i);				break;
			case "applyFont":			GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.applyFont = new XlsxBaseAttr(),reader,i);				break;
			case "applyNumberFormat":	GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.applyNumberFormat = new XlsxBaseAttr(),reader,i);		break;
			case "applyProtection":  	GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.applyProtection = new XlsxBaseAttr(),reader,i);			break;
			case "borderId":			GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.borderId = new XlsxBaseAttr(),reader,i);				break;
			case "fillId":				GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.fillId = new XlsxBaseAttr(),reader,i);					break;
			case "fontId":				GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.fontId = new XlsxBaseAttr(),reader,i);					break;
			case "numFmtId":			GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.numFmtId = new XlsxBaseAttr(),reader,i);				break;
			case "pivotButton":			GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.pivotButton = new XlsxBaseAttr(),reader,i);				break;
			case "quotePrefix":			GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.quotePrefix = new XlsxBaseAttr(),reader,i);				break;
			case "xfId":				GET_ELEMNTDATA_MACRO_ATTRIBUTES(this.xfId = new XlsxBaseAttr(),reader,i);					break;
			default:
				// Unrecognised attributes keep their prefix in the stored name, e.g. prefix "mc"
				// with local name "Ignorable" is stored as "mc:Ignorable".
				String prefix = reader.getAttributePrefix(i);
				if (prefix != null && !prefix.equals("")) {
					nodeName = String.format("%s:%s",prefix,nodeName);
				}
				this.learnAttribute(nodeName, reader.getAttributeValue(i), null, false, -1);
				break;
			}
		}
		// 子ノード読み取り
		try {
			// The first next() moves past this element's start tag. The loop stops at the first
			// END_ELEMENT it sees, so each child handler must consume its own subtree through its
			// end tag; otherwise a child's end tag would end this element early.
			int event = reader.next();
			// If the stream runs out before an end tag, the loop just exits and the method still
			// returns true.
			while (reader.hasNext()) {
				if (event == XMLStreamReader.END_ELEMENT) {
					break;
				}
				if (event == XMLStreamReader.START_ELEMENT) {
					String tagName = reader.getLocalName();
					switch (tagName) {
					case "alignment":	GET_ELEMNTDATA_MACRO_CHILD_NODE(alignment = new CT_alignment(), reader);break;
					case "protection":	GET_ELEMNTDATA_MACRO_CHILD_NODE(protection = new CT_protection(), reader);break;
					default:
						// 未サポートのノードはデータとして分解して保持
						appendDefaultNodeList(reader, null, -1, false);
						break;
					}
				}
				event = reader.next();
			}
		} catch (XMLStreamException e) {
			// On a stream error tagToKey is skipped, so xfKey keeps whatever values it had before.
			return false;
		}
		// ここでXFキーに設定を行う
		this.tagToKey();


		return true;
    }

    /**
     * Alignment要素新規作成
     * @param newUse
     * @return
     */
    public CT_alignment createAlignment(boolean newUse){
    	// The new alignment replaces any existing one in the field. With newUse it is also
    	// inserted into the default node list at the index searchDefaultNodeList returns for
    	// "protection", and the element is flagged as modified; without newUse only the field
    	// changes.
    	CT_alignment retVal = new CT_alignment();
    	retVal.setParent(this, "alignment");
    	this.alignment = retVal;
    	if(newUse){
    		// 仮想定義に追加
    		int nextIdx = searchDefaultNodeList("protection");
    		appendDefaultNodeList(null, retVal, nextIdx, false);
    		this.setModify();
    	}
    	return retVal;
    }

    /**
     * xfKey生成
     * ApplyFlags: 1=alignment, 2=border, 4=fill, 8=font, 0x10=numberFormat, 0x20=protection
     */
    public void tagToKey(){

        // Fields of xfKey are overwritten only when their attribute is valid, so an absent
        // attribute leaves the previous key value in place. Id values go through Integer.parseInt
        // and must be decimal integers.
        if(XlsxBaseAttr.isValid(this.borderId)){
            this.xfKey.borderId = Integer.parseInt(this.borderId.value);
        }
        if(XlsxBaseAttr.isValid(this.fillId)) {
            this.xfKey.fillId = Integer.parseInt(this.fillId.value);
        }
        if (XlsxBaseAttr.isValid(this.fontId)) {
            this.xfKey.fontId = Integer.parseInt(this.fontId.value);
        }
        if(XlsxBaseAttr.isValid(this.numFmtId)){
            this.xfKey.numFmtId = Integer.parseInt(this.numFmtId.value);
        }
        if(XlsxBaseAttr.isValid(this.xfId)){
        	this.xfKey.xfId = Integer.parseInt(this.xfId.value);
        }
        if(XlsxBaseAttr.isValid(this.pivotButton)){
            this.xfKey.pivotButton = toFlag(this.pivotButton.value);
        }
        if(XlsxBaseAttr.isValid(this.quotePrefix)){
            this.xfKey.quotePrefix = toFlag(this.quotePrefix.value);
        }

        // A scratch variable reused for each apply attribute.
        int best;
        // Only 1 or true sets a bit. Bits are only ORed in, never cleared: applyFill="1" plus
        // applyFont="1" gives 4 | 8 = 0x0C.
        if(XlsxBaseAttr.isValid(this.applyAlignment)){
			best = toFlag(this.applyAlignment.value);
			// Only a parsed value of exactly 1 sets the bit. For example "2" parses to 2 and is
			// ignored, as is "0".
			if (best == 1) {
				this.xfKey.ApplyFlags = (this.xfKey.ApplyFlags | XFKey.DEF_XF_applyAlignment);
			}
        }
        if(XlsxBaseAttr.isValid(this.applyBorder)){
			best = toFlag(this.applyBorder.value);
			if (best == 1) {
				this.xfKey.ApplyFlags = (this.xfKey.ApplyFlags | XFKey.DEF_XF_applyBorder);
			}
        }
        if(XlsxBaseAttr.isValid(this.applyFill)){
			best = toFlag(this.applyFill.value);
			if (best == 1) {
				this.xfKey.ApplyFlags = (this.xfKey.ApplyFlags | XFKey.DEF_XF_applyFill);
			}
        }
        if(XlsxBaseAttr.isValid(this.applyFont)){
			best = toFlag(this.applyFont.value);
			if (best == 1) {
				this.xfKey.ApplyFlags = (this.xfKey.ApplyFlags | XFKey.DEF_XF_applyFont);
			}
        }
        if(XlsxBaseAttr.isValid(this.applyNumberFormat)){
			best = toFlag(this.applyNumberFormat.value);
			if (best == 1) {
				this.xfKey.ApplyFlags = (this.xfKey.ApplyFlags | XFKey.DEF_XF_applyNumberFormat);
			}
        }
        if(XlsxBaseAttr.isValid(this.applyProtection)){
			best = toFlag(this.applyProtection.value);
			if (best == 1) {
				this.xfKey.ApplyFlags = (this.xfKey.ApplyFlags | XFKey.DEF_XF_applyProtection);
			}
        }
        // The alignment key is copied whenever the child exists, whether or not the applyAlignment
        // bit is set.
        if(alignment != null){
    		this.xfKey.alignmentKey = this.alignment.alignmentKey;
        }
        // protection
        if ((this.xfKey.ApplyFlags & XFKey.DEF_XF_applyProtection) != 0) {
        	if(protection != null){
        		this.xfKey.protectionKey.valid = 1;
	        	if(XlsxBaseAttr.isValid(this.protection.locked)){
		        	this.xfKey.protectionKey.locked = toFlag(this.protection.locked.value);
	        	}
	        	if(XlsxBaseAttr.isValid(this.protection.hidden)){
		        	this.xfKey.protectionKey.hidden = toFlag(this.protection.hidden.value);
	        	}
        	}
        }
    }
    /**
     * Maps "true" to 1 and "false" to 0. Any other text goes to Integer.parseInt, so "1" gives 1,
     * and text that is not a number throws NumberFormatException.
     */
    private static int toFlag(String value) {
        if ("true".equals(value)) {
            return 1;
        }
        if ("false".equals(value)) {
            return 0;
        }
        return Integer.parseInt(value);
    }
    /**
     * Rebuilds the attributes from xfKey. The four ids and the two flags are always written. xfId
     * is written only when it is zero or above, so a negative key value keeps any existing holder
     * but does not register it.
     */
    public void keyToTag(){
    	if(this.borderId == null){this.borderId = new XlsxBaseAttr();}
     	if(this.fontId == null){this.fontId = new XlsxBaseAttr();}
     	if(this.fillId == null){this.fillId = new XlsxBaseAttr();}
     	if(this.numFmtId == null){this.numFmtId = new XlsxBaseAttr();}
     	if(this.pivotButton == null){this.pivotButton = new XlsxBaseAttr();}
     	if(this.quotePrefix == null){this.quotePrefix = new XlsxBaseAttr();}

     	// Ids are written in decimal, e.g. fontId 3 becomes "3".
     	this.borderId.value = String.valueOf(this.xfKey.borderId);
     	this.fontId.value = String.valueOf(this.xfKey.fontId);
     	this.fillId.value = String.valueOf(this.xfKey.fillId);
     	this.numFmtId.value = String.valueOf(this.xfKey.numFmtId);
     	if(this.xfKey.xfId >= 0){
         	if(this.xfId == null){this.xfId = new XlsxBaseAttr();}
         	this.xfId.value = String.valueOf(this.xfKey.xfId);
     	}
     	this.pivotButton.value = String.valueOf(this.xfKey.pivotButton);
     	this.quotePrefix.value = String.valueOf(this.xfKey.quotePrefix);

     	this.learnAttribute("numFmtId", null, this.numFmtId, false, -1);
     	this.learnAttribute("fontId", null, this.fontId, false, -1);
     	this.learnAttribute("fillId", null, this.fillId, false, -1);
     	this.learnAttribute("borderId", null, this.borderId, false, -1);
     	if(this.xfKey.xfId >= 0){
     		this.learnAttribute("xfId", null, this.xfId, false, -1);
     	}

     	// Apply attributes are only ever set to "1" and registered for bits that are on. A bit
     	// that is off leaves any existing holder and its earlier registration as they were.
     	if((this.xfKey.ApplyFlags & XFKey.DEF_XF_applyNumberFormat) != 0){
         	if(this.applyNumberFormat == null){this.applyNumberFormat = new XlsxBaseAttr();}
         	this.applyNumberFormat.value = "1";
         	this.learnAttribute("applyNumberFormat", null, this.applyNumberFormat, false, -1);
     	}
     	if((this.xfKey.ApplyFlags & XFKey.DEF_XF_applyFont) != 0){
         	if(this.applyFont == null){this.applyFont = new XlsxBaseAttr();}
         	this.applyFont.value = "1";
         	this.learnAttribute("applyFont", null, this.applyFont, false, -1);
     	}
     	if((this.xfKey.ApplyFlags & XFKey.DEF_XF_applyFill) != 0){
         	if(this.applyFill == null){this.applyFill = new XlsxBaseAttr();}
         	this.applyFill.value = "1";
         	this.learnAttribute("applyFill", null, this.applyFill, false, -1);
     	}
     	if((this.xfKey.ApplyFlags & XFKey.DEF_XF_applyBorder) != 0){
         	if(this.applyBorder == null){this.applyBorder = new XlsxBaseAttr();}
         	this.applyBorder.value = "1";
         	this.learnAttribute("applyBorder", null, this.applyBorder, false, -1);
     	}
     	if((this.xfKey.ApplyFlags & XFKey.DEF_XF_applyAlignment) != 0){
         	if(this.applyAlignment == null){this.applyAlignment = new XlsxBaseAttr();}
         	this.applyAlignment.value = "1";
         	this.learnAttribute("applyAlignment", null, this.applyAlignment, false, -1);
     	}
     	if((this.xfKey.ApplyFlags & XFKey.DEF_XF_applyProtection) != 0){
         	if(this.applyProtection == null){this.applyProtection = new XlsxBaseAttr();}
         	this.applyProtection.value = "1";
         	this.learnAttribute("applyProtection", null, this.applyProtection, false, -1);
     	}

     	// Both values were already stringified above, but they are registered only when nonzero,
     	// so a 0 flag is not added by this call.
     	if(this.xfKey.pivotButton != 0){
         	this.learnAttribute("pivotButton", null, this.pivotButton, false, -1);
     	}
     	if(this.xfKey.quotePrefix != 0){
         	this.learnAttribute("quotePrefix", null, this.quotePrefix, false, -1);
     	}

     	// When the alignment bit is on, a missing child is created with newUse true so it also
     	// joins the node list. The key is then pushed into the child, which regenerates its own
     	// attributes and is flagged as modified.
     	if((this.xfKey.ApplyFlags & XFKey.DEF_XF_applyAlignment) != 0){
         	if(this.alignment == null){
         		this.createAlignment(true);
         	}
         	this.alignment.alignmentKey= this.xfKey.alignmentKey;
         	this.alignment.keyToTag();
         	this.alignment.setModify();
     	}
    }
}
