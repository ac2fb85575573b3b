/*
 * Turns one worksheet drawing part into a flat list of shape records and manages the relationships
 * part that links it to images, charts and other parts of the book. The drawing XML is parsed into
 * a CT_wsDr tree. loadRelationships then reads the matching relationships part and attaches each
 * target's XmlsEntry. After that, loadDrawTableAll walks every anchor, recursing into groups, and
 * fills drawValueList with XlsxDrawValue records. Pictures and blip fills read
 * drawingRelationships, so relationships must be loaded before the table. copyRelationFile
 * duplicates another drawing's targets for a copied sheet, including a chart's user-shape
 * drawings, and three search methods check for, list or remove pictures by name.
 */
package jp.co.renralin.excelcreator.xlsx;

import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.enums.ShapeType;
import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.shared.Tools;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawAvLst;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawAvLst_gd;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawBlipFill;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawGradFill;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawGradFillGs;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawLn;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawScene3d;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawScene3d_rot;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawSolidFill;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawSp3d;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawStyle;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawStyle_Ref;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawTxBody;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawTxBody_p;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawTxBody_r;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawValue;
import jp.co.renralin.excelcreator.xlsx.enums.XlsxRelationType;
import jp.co.renralin.excelcreator.xlsx.schema.ST_CompoundLine;
import jp.co.renralin.excelcreator.xlsx.schema.ST_SchemeColorVal;
import jp.co.renralin.excelcreator.xlsx.schema.ST_ShapeType;
import jp.co.renralin.excelcreator.xlsx.schema.ST_TextAnchoringType;
import jp.co.renralin.excelcreator.xlsx.schema.ST_TextVerticalType;
import jp.co.renralin.excelcreator.xlsx.shared.InternalFileName;
import jp.co.renralin.excelcreator.xlsx.shared.XlsxShared;
import jp.co.renralin.excelcreator.xlsx.tags.CT_Relationship;
import jp.co.renralin.excelcreator.xlsx.tags.CT_Relationships;
import jp.co.renralin.excelcreator.xlsx.tags.CT_blipFill;
import jp.co.renralin.excelcreator.xlsx.tags.CT_gd;
import jp.co.renralin.excelcreator.xlsx.tags.CT_gradFill;
import jp.co.renralin.excelcreator.xlsx.tags.CT_gs;
import jp.co.renralin.excelcreator.xlsx.tags.CT_ln;
import jp.co.renralin.excelcreator.xlsx.tags.CT_lnRef;
import jp.co.renralin.excelcreator.xlsx.tags.CT_p;
import jp.co.renralin.excelcreator.xlsx.tags.CT_r;
import jp.co.renralin.excelcreator.xlsx.tags.CT_rot;
import jp.co.renralin.excelcreator.xlsx.tags.CT_scene3d;
import jp.co.renralin.excelcreator.xlsx.tags.CT_solidFill;
import jp.co.renralin.excelcreator.xlsx.tags.CT_sp3d;
import jp.co.renralin.excelcreator.xlsx.tags.CT_spPr;
import jp.co.renralin.excelcreator.xlsx.tags.CT_style;
import jp.co.renralin.excelcreator.xlsx.tags.CT_tileRect;
import jp.co.renralin.excelcreator.xlsx.tags.CT_twoCellAnchor;
import jp.co.renralin.excelcreator.xlsx.tags.CT_txBody;
import jp.co.renralin.excelcreator.xlsx.tags.CT_wsDr;
import jp.co.renralin.excelcreator.xlsx.tags.CT_xfrm;
import jp.co.renralin.excelcreator.xlsx.tags.DrawParam;
import jp.co.renralin.excelcreator.xlsx.tags.XlsxBase;
import jp.co.renralin.excelcreator.xlsx.tags.XlsxBaseAttr;
import jp.co.renralin.excelcreator.xlsx.tags.XlsxBaseDraw;
import jp.co.renralin.excelcreator.xlsx.xml.DirectChangeChart;
import jp.co.renralin.excelcreator.xlsx.xml.XlsxXml;
import jp.co.renralin.excelcreator.xlsx.xml.XmlsEntry;

//**********************************************************
//・描画(図形・画像)の読み込みと、画像の検索と削除と一覧
//**********************************************************
public class XlsxDrawing {

	//--------------------------------------------------------------------------------
	//■        基本値
	//--------------------------------------------------------------------------------
	public XlsxBookData xlsxBookData;
	/**
	 * Root of the parsed drawing tree; it stays null until getElementData runs. While it is null,
	 * loadDrawTableAll and the three picture-name methods return false or null, and setElementData
	 * skips writing it.
	 */
	public CT_wsDr wsDr = null;

	//--------------------------------------------------------------------------------
	//■        基本値(リレーションシップ)
	//--------------------------------------------------------------------------------
	public CT_Relationships drawingRelationships = null;

	//--------------------------------------------------------------------------------
	//■        内部データ
	//--------------------------------------------------------------------------------
	public XmlsEntry xmlsEntry = null;
	/**
	 * Relationships part found or created for this drawing. loadRelationships sets it to null
	 * before searching, so it stays null after a failed search. setElementData writes the
	 * relationships back only when both this and drawingRelationships are set.
	 */
	public XmlsEntry relsXmlsEntry = null;
	public int maxId = 0;

	public XlsxDrawing() {
		xmlsEntry = null;
		wsDr = null;
		maxId = 0;
		drawValueList = new ArrayList();
	}
	/**
	 * Parses the reader at once, so wsDr is ready afterwards, but loadRelationships must still run
	 * before loadDrawTableAll when pictures are present.
	 */
	public XlsxDrawing(XMLStreamReader xmlsText) {
		xmlsEntry = null;
		wsDr = null;
		maxId = 0;
		drawValueList = new ArrayList();
		getElementData(xmlsText);		//基本属性と子要素への参照を構成
	}
	/**
	 * Releases the parsed tree, the relationships and the shape records. xmlsEntry, relsXmlsEntry
	 * and xlsxBookData are left as they are, so loadRelationships can still locate the parts
	 * afterwards.
	 */
	public void dispose() {
		wsDr = null;
		drawingRelationships = null;
		clearDrawValues();
	}

	/**
	 * Sets every slot to null and then empties the list. Records already handed out elsewhere keep
	 * their contents, since only the list's own references are dropped.
	 */
	private void clearDrawValues() {
		int iTemp;
		int iNo;
		iTemp = drawValueList.size();
		for( iNo = 0; iNo < iTemp; iNo++){
			drawValueList.set(iNo, null);
		}
		drawValueList.clear();
	}

	/**
	 * Builds a new CT_wsDr from the reader and replaces any earlier tree. drawValueList is not
	 * cleared here, so records from a previous load remain until loadDrawTableAll runs again.
	 */
	public boolean getElementData(XMLStreamReader xmlsText) {
		wsDr = new CT_wsDr(xmlsText, null);
		return true;
	}
	/**
	 * Writes the drawing tree into the given entry, then writes the relationships into their own
	 * entry using that entry's namespace URI. It returns false on every path, so the result cannot
	 * tell a caller whether anything was written.
	 */
	public boolean setElementData(XmlsEntry xmlsEntryIn, XlsxXml xlsxXmlIn, String levelName) {
		if( wsDr != null){
			wsDr.setElementData(xmlsEntryIn, xlsxXmlIn, levelName);
		}
		if( relsXmlsEntry != null && drawingRelationships != null ){
			drawingRelationships.setElementData(relsXmlsEntry, relsXmlsEntry.xlsxXml, relsXmlsEntry.xlsxXml.namespaceURI);
		};
		
		return false;
	}

	/**
	 * Rebuilds drawValueList from scratch; the list is emptied first, so calling this twice does
	 * not duplicate records. Only children named xdr:oneCellAnchor or xdr:twoCellAnchor are
	 * parsed, and a false result from one anchor does not stop the loop. Needs loadRelationships
	 * first whenever a picture or a blip-filled shape is present.
	 */
	public boolean loadDrawTableAll() {
		clearDrawValues();
		if (wsDr == null) {
			return false;
		}
		int iNo;
		int iTemp;
		iTemp = wsDr.getMainChildCount();
		for( iNo = 0; iNo < iTemp; iNo++){
			CT_twoCellAnchor twoCellAnchor = new CT_twoCellAnchor();
			// Both anchor kinds are cast to CT_twoCellAnchor and go through the same reader. A
			// one-cell anchor has no to element, and loadDrawTableSingle leaves the record's end
			// position at its defaults in that case.
			switch (((XlsxBase) wsDr.mainNodeList.get(iNo)).nodeName) {
			case "xdr:oneCellAnchor":
			case "xdr:twoCellAnchor":
				loadDrawTableSingle((CT_twoCellAnchor)wsDr.mainNodeList.get(iNo));
				break;
			}
		}
		return true;
	}

	// メモリからファイルリストの確定データを読み込む
	public boolean loadRelationships() {
		// Derives the relationships part name from xmlsEntry.fullName through InternalFileName and
		// looks it up in xlsxBookData. Returns false when xmlsEntry is unset or the part is
		// absent; relsXmlsEntry then stays null and drawingRelationships keeps whatever it held
		// before.
		XmlsEntry entry;
		if (this.xmlsEntry == null) {
			return false;
		}
		relsXmlsEntry = null;
		InternalFileName ifName = new InternalFileName(xmlsEntry.fullName);
		if ( (entry = xlsxBookData.searchEntry(null, ifName.getRelationsipsFileName())) != null) {
		} else {
			return false;
		}
		relsXmlsEntry = entry;
		drawingRelationships = new CT_Relationships(relsXmlsEntry.xlsxXml.reader, null);
		int iNo;
		int iTemp;
		iTemp = drawingRelationships.getMainChildCount();
		for( iNo = 0; iNo < iTemp; iNo++){
			CT_Relationship relationship = (CT_Relationship) drawingRelationships.mainNodeList.get(iNo);
			// Each relationship gets the book entry its Target points to, found after
			// rootPathConvert with false. A target missing from the book leaves xmlsEntry null,
			// and the picture reader then drops a picture that uses that relationship.
			relationship.xmlsEntry = xlsxBookData
					.searchEntry(null, XlsxShared.rootPathConvert(relationship.Target.value, false));
		}
		return true;
	}

	
	// ファイルリストに新規データを書き込む
	public CT_Relationships createRelationFile() {
		// Appends a new relationships entry named after this drawing's part, seeds it with
		// XlsxInitial.getRelationships() and parses it. The parsed object is returned rather than
		// stored, because the local variable shadows the field, so the caller must assign it, as
		// copyRelationFile does. Returns null when xmlsEntry is unset.
		XmlsEntry entry;
		if (this.xmlsEntry == null) {
			return null;
		}

		InternalFileName ifName = new InternalFileName(xmlsEntry.fullName);
		String newName = ifName.getRelationsipsFileName();
		entry = xlsxBookData.appendEntry(newName, null, XlsxInitial.getRelationships());
		relsXmlsEntry = entry;
		CT_Relationships drawingRelationships = new CT_Relationships(relsXmlsEntry.xlsxXml.reader, null);
		drawingRelationships.setModify();
		return drawingRelationships;
	}

	/**
	 * Copies every relationship target of copyDrawing into new numbered parts and links them from
	 * a fresh relationships part for this drawing. copyDrawing must already have its
	 * drawingRelationships loaded. fromSheetId and toSheetId go to DirectChangeChart so that a
	 * copied chart refers to the new sheet. A relationship whose target is not in the book is
	 * skipped without a new relationship. Returns true on every path.
	 */
	public boolean copyRelationFile(XlsxDrawing copyDrawing, int fromSheetId, int toSheetId) {
		// Replaces this drawing's relationships with an empty new part; relationships loaded
		// before are no longer referenced from this object.
		drawingRelationships = createRelationFile();
		XlsxBookData xlsxBook = this.xlsxBookData;

		CT_Relationships copyRealtions = copyDrawing.drawingRelationships;
		CT_Relationship drawingRelation = null;
		CT_Relationship newRelation = null;
		String newPath;
		int iNo;
		int iTemp;
		iTemp = copyRealtions.getMainChildCount();
		for( iNo = 0; iNo < iTemp; iNo++){
			drawingRelation = (CT_Relationship) copyRealtions.mainNodeList.get(iNo);
			XmlsEntry selectEntry = xlsxBook
					.searchEntry(null, XlsxShared.rootPathConvert(drawingRelation.Target.value, false));
			// getRelationType reports the kind through its return value; refValue is only its out
			// argument and is not read afterwards.
			RefValue refValue = new RefValue(0);
			XlsxRelationType relationType = xlsxBook.getRelationType(drawingRelation.Type.value,refValue);

			if (selectEntry != null) {
				// The serial is requested for the target name as changed with -1, and the same
				// target is then renamed with that serial. For example, if getNextSerial returns
				// 3, changeTargetFileName(target, 3) builds the path used both by the new
				// relationship and by the copied entry, so the two stay in step.
				int nextNo = xlsxBook.baseXlsxZip
						.getNextSerial(XlsxShared.rootPathConvert(XlsxShared.changeTargetFileName(drawingRelation.Target.value, -1), false));
				newPath = XlsxShared.changeTargetFileName(drawingRelation.Target.value, nextNo);
				newRelation = this.drawingRelationships.importRelationship(drawingRelation, newPath);			//リレーションシップを作成
				XmlsEntry newEntry = xlsxBook.copyEntry(XlsxShared.rootPathConvert(newPath, false), selectEntry);	//コピー先にコピー
				newRelation.xmlsEntry = newEntry;																	//コピー先を接続
				// Only chart targets get the extra work below: a content-type override so the new
				// part is registered as a chart, sheet-reference rewriting, and copying of the
				// chart's own relationships. Images and other targets need only the entry copy
				// above.
				if( relationType == XlsxRelationType.Chart){
					xlsxBook.contentTypes.createOverrideOfficedocument(XlsxShared.rootPathConvert(newEntry.fullName, true), ".drawingml.chart+xml");	//ContentTypeに登録

					//シート名を確定させる
					DirectChangeChart directChangeChart = new DirectChangeChart();
					directChangeChart.changeSheetName(newEntry, xlsxBookData, fromSheetId, toSheetId);					//グラフのシート参照を変更する

					//--------------------------------------------------------------------------------
					//グラフ図形のリレーションシップを確認
					//--------------------------------------------------------------------------------
					InternalFileName ifName = new InternalFileName(selectEntry.fullName);
					// The source chart's own relationships part is looked up by name. A chart
					// without one skips the rest, and no relationships part is created for the
					// copy.
					XmlsEntry relsXmlsEntry;
					relsXmlsEntry = xlsxBookData.searchEntry(null, ifName.getRelationsipsFileName());
					if( relsXmlsEntry != null){
						//0.存在チェックと読み込み --------------------------------------------------------------
						if( relsXmlsEntry.xlsxXml.reader.isEndElement() ){
							// When the reader sits on an end element, a new XMLStreamReader is
							// built over the stored fileData, attached, and its namespace URI
							// recorded, so that the relationships can be parsed again from the
							// start.
							XMLInputFactory inFactory = XMLInputFactory.newInstance();
							try {
								relsXmlsEntry.xlsxXml.reader = inFactory.createXMLStreamReader(new ByteArrayInputStream(relsXmlsEntry.fileData));
							} catch (XMLStreamException e) {
								e.printStackTrace();
							}
							relsXmlsEntry.xlsxXml.attach();
							relsXmlsEntry.xlsxXml.namespaceURI = relsXmlsEntry.xlsxXml.reader.getNamespaceURI();
						}
						
						//1.ファイル作成 --------------------------------------------------------------
						XmlsEntry newRelsEntry;
						ifName = new InternalFileName(newEntry.fullName);
						// Creates the copied chart's relationships part, named from the new chart
						// entry and seeded with the initial relationships content. The same reopen
						// check follows before the part is parsed.
						newRelsEntry = xlsxBookData.appendEntry(ifName.getRelationsipsFileName(),null,XlsxInitial.getRelationships());
						//0.存在チェックと読み込み --------------------------------------------------------------
						if( newRelsEntry.xlsxXml.reader.isEndElement() ){
							XMLInputFactory inFactory = XMLInputFactory.newInstance();
							try {
								newRelsEntry.xlsxXml.reader = inFactory.createXMLStreamReader(new ByteArrayInputStream(newRelsEntry.fileData));
							} catch (XMLStreamException e) {
								e.printStackTrace();
							}
							newRelsEntry.xlsxXml.attach();
							newRelsEntry.xlsxXml.namespaceURI = newRelsEntry.xlsxXml.reader.getNamespaceURI();
						}
						CT_Relationships newRelsContent = new CT_Relationships(newRelsEntry.xlsxXml.reader, null);	//ファイル解析
						newRelsContent.setModify();	//この時点でデフォルトデータの書き込み
						//2.コピー --------------------------------------------------------------
						CT_Relationships relsContent = new CT_Relationships(relsXmlsEntry.xlsxXml.reader, null);

						CT_Relationship relation;
						int iNo2;
						int iTemp2;
						// Only relationships whose target exists in the book are considered, and
						// of those only ChartUserShapes ones are copied. Other targets of the
						// chart are not duplicated for the copy.
						iTemp2 = relsContent.getMainChildCount();
						for( iNo2 = 0; iNo2 < iTemp2; iNo2++){
							relation = (CT_Relationship) relsContent.mainNodeList.get(iNo2);
							relation.xmlsEntry = xlsxBookData
									.searchEntry(null, XlsxShared.rootPathConvert(relation.Target.value, false));
							if( relation.xmlsEntry != null ){
								RefValue refValue2 = new RefValue(0);
								XlsxRelationType userShape = xlsxBookData.getRelationType(relation.Type.value,refValue2);
								if( userShape == XlsxRelationType.ChartUserShapes){
									// User-shape drawings are numbered from getNextSerial for the
									// xl/drawings/drawing prefix, the same series as sheet
									// drawings. The content-type override below uses the same
									// number; for example, serial 4 registers
									// /xl/drawings/drawing4.xml.
									int nextNo2 = xlsxBookData.baseXlsxZip
											.getNextSerial("xl/drawings/drawing");
									newPath = XlsxShared.changeTargetFileName(relation.Target.value, nextNo2);
									CT_Relationship newRel = newRelsContent.importRelationship(relation, newPath);
									newRel.setModify();
									XmlsEntry newEntry3 = xlsxBookData.copyEntry(XlsxShared.rootPathConvert(newPath, false), relation.xmlsEntry);	//コピー先にコピー
									newRel.xmlsEntry = newEntry3;																	//コピー先を接続
									newRel.xmlsEntry.xlsxXml = relation.xmlsEntry.xlsxXml;
									xlsxBookData.contentTypes.createOverrideOfficedocument("/xl/drawings/drawing"+nextNo2+".xml", ".drawingml.chartshapes+xml");	//ContentTypeに登録
									// The new relationships part is written into its entry right
									// after the user-shape relationship is added to it.
									newRelsContent.setDefaultElementDataOnMemory(newRelsEntry, newRelsEntry.xlsxXml, newRelsEntry.xlsxXml.namespaceURI);
									newRelsContent = null;
								}
							}
						}
						
					}
					
				}
			}
		}
		return true;
	}

	//--------------------------------------------------------------------------------
	//■        単一の図形を解析して読み込む
	//--------------------------------------------------------------------------------
	public ArrayList drawValueList = new ArrayList();
	/**
	 * Converts one anchor into records. The from and to positions are parsed into a template
	 * XlsxDrawValue and the clientData print flag is read. Each child shape is then handed to
	 * loadDrawTableSingleSub, which copies the template's position and print flag into every
	 * record it adds. Returns false only when the anchor has no from element; failures of
	 * individual shapes are ignored.
	 */
	public boolean loadDrawTableSingle(CT_twoCellAnchor twoCellAnchor) {
		XlsxDrawValue drawValue = new XlsxDrawValue();
		//--------------------------------------------------------------------------------
		//・座標の開始位置
		//--------------------------------------------------------------------------------
		if (twoCellAnchor.from == null) {
			return false;
		}
		RefValue refValue = new RefValue(0);
		Tools.parseInt(twoCellAnchor.from.col.nodeValue, refValue);
		drawValue.from.col = (int)refValue.value;
		Tools.parseInt(twoCellAnchor.from.colOff.nodeValue, refValue);
		drawValue.from.colOff = (int)refValue.value;
		Tools.parseInt(twoCellAnchor.from.row.nodeValue, refValue);
		drawValue.from.row = (int)refValue.value;
		Tools.parseInt(twoCellAnchor.from.rowOff.nodeValue, refValue);
		drawValue.from.rowOff = (int)refValue.value;

		//--------------------------------------------------------------------------------
		//・座標の終了位置
		//--------------------------------------------------------------------------------
		if (twoCellAnchor.to != null) {
			Tools.parseInt(twoCellAnchor.to.col.nodeValue, refValue);
			drawValue.to.col = (int)refValue.value;
			Tools.parseInt(twoCellAnchor.to.colOff.nodeValue, refValue);
			drawValue.to.colOff = (int)refValue.value;
			Tools.parseInt(twoCellAnchor.to.row.nodeValue, refValue);
			drawValue.to.row = (int)refValue.value;
			Tools.parseInt(twoCellAnchor.to.rowOff.nodeValue, refValue);
			drawValue.to.rowOff = (int)refValue.value;
		}

		XlsxBase xlsxBase;
		// Only xdr:clientData is read in this pass. Its fPrintsWithSheet attribute turns printing
		// off when it is 0 or false; any other value, or no attribute, leaves the record's
		// default.
		for (int iNo = 0; iNo < twoCellAnchor.mainNodeList.size(); iNo++) {
			xlsxBase = (XlsxBase) twoCellAnchor.mainNodeList.get(iNo);
			switch (xlsxBase.nodeName) {
			case "xdr:clientData":
				XlsxBaseAttr attr;
				for (int iNoAttr = 0; iNoAttr < xlsxBase.attributeList.size(); iNoAttr++) {
					attr = ((XlsxBaseAttr) xlsxBase.attributeList.get(iNoAttr));
					if (attr.name.equals("fPrintsWithSheet")) {
						if (attr.value.equals("0") || attr.value.equals("false")) {
							drawValue.fPrintsWithSheet = false;
						}
					}
				}
				break;
			default:
				break;
			}
		}

		//--------------------------------------------------------------------------------
		//・図形を解析
		//--------------------------------------------------------------------------------
		int iNo;
		int iTemp;
		// Each child of the anchor is wrapped in a DrawParam and parsed at group level 0.
		// drawValue here is only a template carrying the anchor position and print flag, and it is
		// never added to the list itself.
		iTemp = twoCellAnchor.getMainChildCount();
		for( iNo = 0; iNo < iTemp; iNo++){
			DrawParam drawParam = new DrawParam((XlsxBaseDraw) twoCellAnchor.mainNodeList.get(iNo));
			loadDrawTableSingleSub(drawParam, drawValue, 0);
		}
		if (twoCellAnchor.sp != null) {
			DrawParam drawParam = new DrawParam(twoCellAnchor.sp);
			loadDrawTableSingleSub(drawParam, drawValue, 0);
		}
		return true;
	}

	//--------------------------------------------------------------------------------
	//■        単一図形を解析するための再帰呼び出し
	//--------------------------------------------------------------------------------
	public boolean loadDrawTableSingleSub(DrawParam drawParam, XlsxDrawValue drawValueCommon, int GroupLevelNo) {
		//--------------------------------------------------------------------------------
		//・ローカル図形データを初期化
		//--------------------------------------------------------------------------------
		XlsxDrawValue drawValue = new XlsxDrawValue();
		// Parses one shape of any supported kind into a new record and appends it to
		// drawValueList; for a group it then recurses into the children with GroupLevelNo + 1. The
		// anchor's from, to and fPrintsWithSheet come from drawValueCommon. A shape whose required
		// elements are missing, or whose id is zero or negative, returns false and is not added;
		// for a group, its children are then not visited either.
		boolean result = false;
		// optionParam on the wrapped element selects the branch below; a kind with no case returns
		// false at once.
		drawValue.DrawType = drawParam.baseDraw.optionParam;
		//--------------------------------------------------------------------------------
		//・単発の図形の解析
		//--------------------------------------------------------------------------------
		int iNo, iTemp;	// for loop parameter
		switch (drawValue.DrawType) {
		case Picture:
			//--------------------------------------------------------------------------------
			//＜xdr:pic＞解析
			//--------------------------------------------------------------------------------
			result = false;
			if (drawParam.pic == null) {
				break;
			} else if (drawParam.pic.nvPicPr == null) {
				break;
			} else if (drawParam.pic.nvPicPr.cNvPr == null) {
				break;
			} else {
				//data
				RefValue refValue = new RefValue(0);
				// The id must parse to a positive number. A missing id, or one such as 0, leaves
				// result false, and the picture is skipped.
				if (XlsxBaseAttr.isValid(drawParam.pic.nvPicPr.cNvPr.id)) {
					Tools.parseInt(drawParam.pic.nvPicPr.cNvPr.id.value, refValue);
					drawValue.id = (int)refValue.value;
				}
				if (drawValue.id <= 0) {
					break;
				}
				//data
				if (XlsxBaseAttr.isValid(drawParam.pic.nvPicPr.cNvPr.name)) {
					drawValue.name = drawParam.pic.nvPicPr.cNvPr.name.value;
				}
				//data
				if (XlsxBaseAttr.isValid(drawParam.pic.nvPicPr.cNvPr.descr)) {
					drawValue.descr = drawParam.pic.nvPicPr.cNvPr.descr.value;
				}
			}

			if (drawParam.pic.blipFill == null) {
				break;
			} else if (drawParam.pic.blipFill.blip == null) {
				break;
			}

			//data
			if (!XlsxBaseAttr.isValid(drawParam.pic.blipFill.blip.r_embed)) {
				break;
			}
			// r:embed names the relationship that holds the image, and selectId looks it up in
			// drawingRelationships, so that part must be loaded first. When no relationship
			// matches, the picture is still accepted, but without fileName or image bytes. A
			// matching relationship with no entry, or with an entry that has no data, drops the
			// picture.
			String embeddId = drawParam.pic.blipFill.blip.r_embed.value;
			RefValue refValueRs = new RefValue(0);
			CT_Relationship rs = drawingRelationships.selectId(embeddId, refValueRs);
			if (rs != null) {
				if (rs.xmlsEntry == null) {
					break;
				} else {
					drawValue.fileName = rs.xmlsEntry.fullName;
					drawValue.pEntry = rs.xmlsEntry.fileData;
					drawValue.dwSize = rs.xmlsEntry.fileDataSize;
					if (drawValue.pEntry == null) {
						break;
					}
				}
			}

			// A picture without spPr is dropped. With spPr, applyXfrm reads position, size,
			// rotation and flips; a missing xfrm still leaves the picture accepted.
			if (drawParam.pic.spPr == null) {
				break;
			}

			XlsxDrawing.applyXfrm(drawParam.pic.spPr.xfrm, drawValue);

			result = true;
			break;
		case Shape:
			//--------------------------------------------------------------------------------
			//＜xdr:sp＞解析
			//--------------------------------------------------------------------------------
			result = false;
			RefValue refValueSp = new RefValue(0);
			if (drawParam.sp == null) {
				break;
			} else if (drawParam.sp.nvSpPr == null) {
				break;
			} else if (drawParam.sp.nvSpPr.cNvPr == null) {
				break;
			} else {	//data
				if (XlsxBaseAttr.isValid(drawParam.sp.nvSpPr.cNvPr.id)) {
					Tools.parseInt(drawParam.sp.nvSpPr.cNvPr.id.value, refValueSp);
					drawValue.id = (int)refValueSp.value;
				}
				if (drawValue.id <= 0) {
					break;
				}
				if (XlsxBaseAttr.isValid(drawParam.sp.nvSpPr.cNvPr.name)) {
					drawValue.name = drawParam.sp.nvSpPr.cNvPr.name.value;
				}
				if (XlsxBaseAttr.isValid(drawParam.sp.nvSpPr.cNvPr.descr)) {
					drawValue.descr = drawParam.sp.nvSpPr.cNvPr.descr.value;
				}
			}

			// Style references are read first and set the default fill and line state: an idx of 0
			// in fillRef or lnRef means no fill or no line. applySpPr runs later, and explicit
			// fill elements in spPr and in its ln override these flags, so the order of these
			// steps matters.
			applyStyle(drawParam.sp.style, drawValue.style);	//スタイル設定
			drawValue.isNoFill = ((drawValue.style.fillRef.idx == 0)?true:false);	//styleで左右される値
			drawValue.ln.isNoFill = ((drawValue.style.lnRef.idx == 0)?true:false);	//styleで左右される値

			//分解
			CT_txBody txBody;
			txBody = drawParam.sp.txBody;
			XlsxDrawTxBody txBodyEx;
			txBodyEx = drawValue.txBody;
			// bodyPr attributes are copied only when present; absent ones keep the XlsxDrawTxBody
			// defaults. anchor and vert become enum indices, and wrap is set to 1 only for square,
			// with any other value leaving the default.
			if( txBody != null && txBody.bodyPr != null){
				RefValue refValue = new RefValue(0);
				if( XlsxBaseAttr.isValid(txBody.bodyPr.anchor)){
					txBodyEx.anchor = ST_TextAnchoringType.getIndex(txBody.bodyPr.anchor.value);
				}
				if( XlsxBaseAttr.isValid(txBody.bodyPr.anchorCtr)){
					Tools.parseInt(txBody.bodyPr.anchorCtr.value, refValue);
					txBodyEx.anchorCtr = (int)refValue.value;
				}
				if( XlsxBaseAttr.isValid(txBody.bodyPr.vert)){
					txBodyEx.vert = ST_TextVerticalType.getIndex(txBody.bodyPr.vert.value);
				}
				if( XlsxBaseAttr.isValid(txBody.bodyPr.wrap)){
					if( txBody.bodyPr.wrap.value.compareTo("square")==0 ){
						txBodyEx.wrap = 1;	//折り返し
					}
				}
				if( XlsxBaseAttr.isValid(txBody.bodyPr.rtlCol)){
					Tools.parseInt(txBody.bodyPr.rtlCol.value, refValue);
					txBodyEx.rtlCol = (int)refValue.value;
				}
				if( XlsxBaseAttr.isValid(txBody.bodyPr.lIns)){
					// For the four insets, the boolean from Tools.parseInt decides the value. A
					// successful parse is used as is, so lIns="0" gives 0. When it returns false,
					// the fallback is 90000 for left and right and 46800 for top and bottom.
					txBodyEx.lIns = Tools.parseInt(txBody.bodyPr.lIns.value, refValue)?(int)refValue.value:90000;
				}
				if( XlsxBaseAttr.isValid(txBody.bodyPr.rIns)){
					txBodyEx.rIns = Tools.parseInt(txBody.bodyPr.rIns.value, refValue)?(int)refValue.value:90000;
				}
				if( XlsxBaseAttr.isValid(txBody.bodyPr.tIns)){
					txBodyEx.tIns = Tools.parseInt(txBody.bodyPr.tIns.value, refValue)?(int)refValue.value:46800;
				}
				if( XlsxBaseAttr.isValid(txBody.bodyPr.bIns)){
					txBodyEx.bIns = Tools.parseInt(txBody.bodyPr.bIns.value, refValue)?(int)refValue.value:46800;
				}
				// Each paragraph becomes an XlsxDrawTxBody_p with its alignment and is added to ps
				// before its runs are read. Paragraphs therefore keep document order even when
				// they hold no runs.
				int numXp = txBody.mainNodeList.size();
				for( int iNo2 = 0; iNo2 < numXp; iNo2++){
					CT_p p = (CT_p)txBody.mainNodeList.get(iNo2);
					if (p != null) {
						//a:p
						XlsxDrawTxBody_p px = new XlsxDrawTxBody_p();
						if (p.pPr != null) {
							//a:p => a:pPr
							if( XlsxBaseAttr.isValid(p.pPr.algn)){
								px.pPr_algn = p.pPr.algn.value;
							}
						}
						txBodyEx.ps.add(px);	//配置

						int numXr = p.mainNodeList.size();
						for( int iNo3 = 0; iNo3 < numXr; iNo3++){
							XlsxBase xlsxBase = (XlsxBase)p.mainNodeList.get(iNo3);
							// Runs, line breaks and children without a node name are all read as
							// CT_r, so a break adds an entry to rs just as a run does. Other kinds
							// of paragraph children are skipped.
							if (xlsxBase.nodeName == null || xlsxBase.nodeName.compareTo("a:r") == 0 || xlsxBase.nodeName.compareTo("a:br") == 0) {
								CT_r r = (CT_r)xlsxBase;
								if (r != null) {
									//a:r
									XlsxDrawTxBody_r rx = new XlsxDrawTxBody_r();
									px.rs.add(rx);
									if (r.rPr != null) {
										RefValue refValue2 = new RefValue(0);
										//a:r => rPr
										if( XlsxBaseAttr.isValid(r.rPr.sz)){
											Tools.parseInt(r.rPr.sz.value, refValue2);
											rx.sz = (int)refValue2.value;
										}
										if( XlsxBaseAttr.isValid(r.rPr.u)){
											rx.u = r.rPr.u.value;
										}
										if( XlsxBaseAttr.isValid(r.rPr.i)){
											Tools.parseInt(r.rPr.i.value, refValue2);
											rx.i = (int)refValue2.value;
										}
										if( XlsxBaseAttr.isValid(r.rPr.b)){
											Tools.parseInt(r.rPr.b.value, refValue2);
											rx.b = (int)refValue2.value;
										}
										if( r.rPr.latin != null ){
											if( XlsxBaseAttr.isValid(r.rPr.latin.typeface)){
												rx.latin.typeface = r.rPr.latin.typeface.value;
											}
											// Integer.parseInt throws NumberFormatException for a
											// non-numeric pitchFamily or charset. An absent
											// attribute gives -1, matching the defaults set for ea
											// below.
											rx.latin.pitchFamily = XlsxBaseAttr.isValid(r.rPr.latin.pitchFamily)?Integer.parseInt(r.rPr.latin.pitchFamily.value):-1;
											rx.latin.charset     = XlsxBaseAttr.isValid(r.rPr.latin.charset)?Integer.parseInt(r.rPr.latin.charset.value):-1;
										}
										if( r.rPr.ea != null ){
											if( XlsxBaseAttr.isValid(r.rPr.ea.typeface)){
												rx.ea.typeface = r.rPr.ea.typeface.value;
											}
											rx.ea.pitchFamily = -1;
											if( XlsxBaseAttr.isValid(r.rPr.ea.pitchFamily)){
												Tools.parseInt(r.rPr.ea.pitchFamily.value, refValue2);
												rx.ea.pitchFamily = (int)refValue2.value;
											}
											rx.ea.charset = -1;
											if( XlsxBaseAttr.isValid(r.rPr.ea.charset)){
												Tools.parseInt(r.rPr.ea.charset.value, refValue2);
												rx.ea.charset = (int)refValue2.value;
											}
										}

										applySolidFill(r.rPr.solidFill, rx.rPr_solidFill);
									}
									if (r.t != null) {
										//a:r => a:t
										rx.t = r.t.nodeValue;
									}
								}
								// A break overwrites the text of the entry just added for it with
								// a newline. For example, a run A, a break and a run B give rs
								// texts A, newline, B in that order.
								if( xlsxBase.nodeName != null  && xlsxBase.nodeName.compareTo("a:br") == 0  ){
									//a:br は直前の要素を改行にする
									XlsxDrawTxBody_r rx = (XlsxDrawTxBody_r) px.rs.get(px.rs.size()-1);
									rx.t = "\n";
								}
							}
						}
					}
				}
			}

			// txBox on cNvSpPr marks a text box when it parses to a non-zero value. The check
			// after it treats any shape with a txBody as a text box anyway, so txBox=0 together
			// with a text body still ends as true.
			if( drawParam.sp.nvSpPr.cNvSpPr != null){
				int temp = 0;
				if( XlsxBaseAttr.isValid(drawParam.sp.nvSpPr.cNvSpPr.txBox)){
					Tools.parseInt(drawParam.sp.nvSpPr.cNvSpPr.txBox.value, refValueSp);	
					temp = (int)refValueSp.value;
				}
				drawValue.isTextBox =  (temp != 0)?true:false; //テキストボックス
			}
			if( drawParam.sp.txBody != null ){
				drawValue.isTextBox = true; //テキストボックス
			}

			// For shapes, applySpPr stores the preset geometry name in fileName and derives
			// shapeType from it; for pictures, fileName holds the image path instead.
			applySpPr(drawParam.sp.spPr, drawValue);	//詳細パラメータ設定

			// The raw txBody is kept only for text boxes. Since a text body already forces
			// isTextBox to true, this holds whenever txBody is present.
			if( drawParam.sp.txBody != null && drawValue.isTextBox){
				drawValue.txBody_DontTouch = drawParam.sp.txBody;
			} // テキストボックスの時だけツリーに乗っける
			result = true;
			break;
		case Connect:
			//--------------------------------------------------------------------------------
			//＜xdr:cxnSp＞解析
			//--------------------------------------------------------------------------------
			result = false;
			if (drawParam.cxnSp == null) {
				break;
			} else if (drawParam.cxnSp.nvCxnSpPr == null) {
				break;
			} else if (drawParam.cxnSp.nvCxnSpPr.cNvPr == null) {
				break;
			} else {	//data
				RefValue refValue = new RefValue(0);
				if (XlsxBaseAttr.isValid(drawParam.cxnSp.nvCxnSpPr.cNvPr.id)) {
					Tools.parseInt(drawParam.cxnSp.nvCxnSpPr.cNvPr.id.value, refValue);
					drawValue.id = (int)refValue.value;
				}
				if (drawValue.id <= 0) {
					break;
				}
				//data
				if (XlsxBaseAttr.isValid(drawParam.cxnSp.nvCxnSpPr.cNvPr.name)) {
					drawValue.name = drawParam.cxnSp.nvCxnSpPr.cNvPr.name.value;
				}
				//data
				if (XlsxBaseAttr.isValid(drawParam.cxnSp.nvCxnSpPr.cNvPr.descr)) {
					drawValue.descr = drawParam.cxnSp.nvCxnSpPr.cNvPr.descr.value;
				}
			}

			// Connectors follow the same style-then-spPr order as shapes, but carry no text body
			// and no text box flag.
			applyStyle(drawParam.cxnSp.style, drawValue.style);	//スタイル設定
			drawValue.isNoFill = ((drawValue.style.fillRef.idx == 0)?true:false);	//styleで左右される値
			drawValue.ln.isNoFill = ((drawValue.style.lnRef.idx == 0)?true:false);	//styleで左右される値

			applySpPr(drawParam.cxnSp.spPr, drawValue);	//詳細パラメータ設定

			result = true;
			break;
		// Groups need only their identity and their own xfrm here; their children are parsed after
		// the group record has been added, below.
		case Group:
			result = false;
			if (drawParam.grpSp == null) {
				break;
			} else if (drawParam.grpSp.nvGrpSpPr == null) {
				break;
			} else if (drawParam.grpSp.nvGrpSpPr.cNvPr == null) {
				break;
			} else {	//data
				RefValue refValue = new RefValue(0);
				if (XlsxBaseAttr.isValid(drawParam.grpSp.nvGrpSpPr.cNvPr.id)) {
					Tools.parseInt(drawParam.grpSp.nvGrpSpPr.cNvPr.id.value, refValue);
					drawValue.id = (int)refValue.value;
				}
				if (drawValue.id <= 0) {
					break;
				}
				//data
				if (XlsxBaseAttr.isValid(drawParam.grpSp.nvGrpSpPr.cNvPr.name)) {
					drawValue.name = drawParam.grpSp.nvGrpSpPr.cNvPr.name.value;
				}
				//data
				if (XlsxBaseAttr.isValid(drawParam.grpSp.nvGrpSpPr.cNvPr.descr)) {
					drawValue.descr = drawParam.grpSp.nvGrpSpPr.cNvPr.descr.value;
				}
			}

			if (drawParam.grpSp.grpSpPr != null) {
				//data
				XlsxDrawing.applyXfrm(drawParam.grpSp.grpSpPr.xfrm, drawValue);
			}
			result = true;
			break;
		// Graphic frames keep only id, name and description; their position comes solely from the
		// anchor.
		case GraphicFrame:
			result = false;
			//--------------------------------------------------------------------------------
			//＜xdr:graphicFrame＞解析
			//--------------------------------------------------------------------------------
			if (drawParam.graphicFrame == null) {
				break;
			} else if (drawParam.graphicFrame.nvGraphicFramePr == null) {
				break;
			} else if (drawParam.graphicFrame.nvGraphicFramePr.cNvPr == null) {
				break;
			} else {	//data
				RefValue refValue = new RefValue(0);
				if (XlsxBaseAttr.isValid(drawParam.graphicFrame.nvGraphicFramePr.cNvPr.id)) {
					Tools.parseInt(drawParam.graphicFrame.nvGraphicFramePr.cNvPr.id.value, refValue);
					drawValue.id = (int)refValue.value;
				}
				if (drawValue.id <= 0) {
					break;
				}
				//data
				if (XlsxBaseAttr.isValid(drawParam.graphicFrame.nvGraphicFramePr.cNvPr.name)) {
					drawValue.name = drawParam.graphicFrame.nvGraphicFramePr.cNvPr.name.value;
				}
				//data
				if (XlsxBaseAttr.isValid(drawParam.graphicFrame.nvGraphicFramePr.cNvPr.descr)) {
					drawValue.descr = drawParam.graphicFrame.nvGraphicFramePr.cNvPr.descr.value;
				}
			}
			result = true;
			break;
		default:
			return false;
		}
		if (!result) {
			return false;
		} // 読み取りが出来ていなければ還す

		//--------------------------------------------------------------------------------
		//定義の初期化
		//--------------------------------------------------------------------------------
		XlsxDrawValue drawValueReal = new XlsxDrawValue();	//定義データ
		// drawValueReal is the parsed record itself. from and to are assigned by reference from
		// the anchor template, so every record of one anchor, group members included, shares the
		// same position objects, and a change through one record shows in all of them.
		drawValueReal = drawValue;
		drawValueReal.to = drawValueCommon.to;
		drawValueReal.from = drawValueCommon.from;
		drawValueReal.GroupLevelNo = GroupLevelNo;
		drawValueReal.fPrintsWithSheet = drawValueCommon.fPrintsWithSheet;

		// Records are appended parent first, so a group is followed by its members in depth-first
		// order. For example, a group holding a shape and a subgroup with one picture yields
		// group(0), shape(1), subgroup(1), picture(2).
		drawValueList.add(drawValueReal);

		//--------------------------------------------------------------------------------
		//ループが必要な図形
		//--------------------------------------------------------------------------------
		switch (drawValueReal.DrawType) {
		case Group:
			// Group children are wrapped like anchor children and parsed with the same anchor
			// template, one level deeper. A child that fails is skipped and the loop goes on.
			iTemp = drawParam.grpSp.getMainChildCount();
			for( iNo = 0; iNo < iTemp; iNo++){
				DrawParam drawParam2 = new DrawParam((XlsxBaseDraw) drawParam.grpSp.mainNodeList.get(iNo));
				loadDrawTableSingleSub(drawParam2, drawValueCommon, GroupLevelNo + 1);
			}
			break;
		default:
			break;
		}
		return true;
	}

	//--------------------------------------------------------------------------------
	//■        xml文章からデータを移送する
	//--------------------------------------------------------------------------------
	private boolean applySpPr(CT_spPr spPr, XlsxDrawValue drawValue) {
		// Copies shape properties into drawValue one section at a time, from transform and preset
		// geometry through fills, line and 3D settings, and ends with the fill-present flag. A
		// section absent from spPr leaves the matching fields untouched. Returns false only for a
		// null spPr.
		if (spPr == null) {
			return false;
		}

		XlsxDrawing.applyXfrm(spPr.xfrm, drawValue);
		if (spPr.prstGeom != null) {
			if( XlsxBaseAttr.isValid(spPr.prstGeom.prst) ){
				// fileName is reused to hold the preset geometry name, such as rect, and shapeType
				// is derived from it through the ST_ShapeType index.
				drawValue.fileName = spPr.prstGeom.prst.value;	//図形のタイプ
			}
			
			drawValue.shapeType = ShapeType.getEnum(ST_ShapeType.getIndex(drawValue.fileName));
			// Adjust values are collected in document order as name and formula strings; a null
			// guide entry is skipped.
			if (spPr.prstGeom.avLst != null) {
				CT_gd gdIn;
				for( int iNo = 0 ; iNo < spPr.prstGeom.avLst.getMainChildCount() ; iNo++){
					gdIn = (CT_gd) spPr.prstGeom.avLst.mainNodeList.get(iNo);
					XlsxDrawAvLst avLstIn = drawValue.avLst;
					if (gdIn != null) {
						XlsxDrawAvLst_gd avLst_gd = new XlsxDrawAvLst_gd();
						if( XlsxBaseAttr.isValid(gdIn.name) ){
							avLst_gd.name = gdIn.name.value;
						}
						if( XlsxBaseAttr.isValid(gdIn.fmla) ){
							avLst_gd.fmla = gdIn.fmla.value;
						}
						avLstIn.gd.add(avLst_gd);
					}
				}
			}
		}

		//--------------------------------------------------------------------------------
		//　　solidFill
		//--------------------------------------------------------------------------------
		applySolidFill(spPr.solidFill, drawValue.solidFill);

		//--------------------------------------------------------------------------------
		//　　gradFill
		//--------------------------------------------------------------------------------
		CT_gradFill gradFillIn = spPr.gradFill;
		XlsxDrawGradFill gradFillOut = drawValue.gradFill;
		int iNo;
		if (gradFillIn != null) {
			RefValue refValue = new RefValue(0);
			if (XlsxBaseAttr.isValid(gradFillIn.rotWithShape)) {
				Tools.parseInt(gradFillIn.rotWithShape.value, refValue);
				gradFillOut.rotWithShape = (int)refValue.value;
			}
			if (XlsxBaseAttr.isValid(gradFillIn.flip)) {
				gradFillOut.flip = gradFillIn.flip.value;
			}
			if (gradFillIn.path != null) {
				if( XlsxBaseAttr.isValid(gradFillIn.path.path)){
					gradFillOut.path = gradFillIn.path.path.value;
				}
				// fillToRect is stored in a Rectangle, with t, r, b and l mapped to y, width,
				// height and x by applyTileRect.
				XlsxDrawing.applyTileRect(gradFillIn.path.fillToRect, gradFillOut.path_fillToRect);
			}
			int iTemp;
			if (gradFillIn.gsLst != null) {
				CT_gs gsIn;
				iTemp = gradFillIn.gsLst.getMainChildCount();
				for( iNo = 0 ; iNo < iTemp; iNo++){
					gsIn = (CT_gs) gradFillIn.gsLst.mainNodeList.get(iNo);
					XlsxDrawGradFillGs gs = null;
					if (gsIn != null) {
						gs = new XlsxDrawGradFillGs();
						RefValue refValueGs = new RefValue(0);
						if (XlsxBaseAttr.isValid(gsIn.pos)) {
							Tools.parseInt(gsIn.pos.value, refValueGs);
							gs.pos = (int)refValueGs.value;
						}
						if (gsIn.srgbClr != null) {
							if( XlsxBaseAttr.isValid(gsIn.srgbClr.val)){
								gs.srgbClr_val = gsIn.srgbClr.val.value;
							}
						}
						// Stops keep the order of gsLst. A stop without pos or srgbClr keeps the
						// XlsxDrawGradFillGs defaults for that field, and a stop with any other
						// colour element records only its position.
						gradFillOut.gsLst.add(gs);
					}
				}
			}
			XlsxDrawing.applyTileRect(gradFillIn.tileRect, gradFillOut.tileRect);
			if (gradFillIn.lin != null) {
				// lin_Valid records that a linear gradient element was present, even when its ang
				// and scaled attributes are absent.
				gradFillOut.lin_Valid = true;
				if (XlsxBaseAttr.isValid(gradFillIn.lin.ang)) {
					Tools.parseInt(gradFillIn.lin.ang.value, refValue);
					gradFillOut.lin_ang = (int)refValue.value;
				}
				if (XlsxBaseAttr.isValid(gradFillIn.lin.scaled)) {
					Tools.parseInt(gradFillIn.lin.scaled.value, refValue);
					gradFillOut.lin_scaled = (int)refValue.value;
				}
			}
		}	
		//--------------------------------------------------------------------------------
		//　　blipFill
		//--------------------------------------------------------------------------------
		CT_blipFill blipFillIn = spPr.blipFill;
		XlsxDrawBlipFill blipFillOut = drawValue.blipFill;
		if (blipFillIn != null) {
			if (blipFillIn.tile != null) {
				if( XlsxBaseAttr.isValid(blipFillIn.tile.tx)){
					blipFillOut.tx = Integer.parseInt(blipFillIn.tile.tx.value);
				}
				if( XlsxBaseAttr.isValid(blipFillIn.tile.ty)){
					blipFillOut.ty = Integer.parseInt(blipFillIn.tile.ty.value);
				}
				if( XlsxBaseAttr.isValid(blipFillIn.tile.sx)){
					blipFillOut.sx = Integer.parseInt(blipFillIn.tile.sx.value);
				}
				if( XlsxBaseAttr.isValid(blipFillIn.tile.sy)){
					blipFillOut.sy = Integer.parseInt(blipFillIn.tile.sy.value);
				}
				if( XlsxBaseAttr.isValid(blipFillIn.tile.flip)){
					blipFillOut.flip = blipFillIn.tile.flip.value;
				}
				if( XlsxBaseAttr.isValid(blipFillIn.tile.algn)){
					blipFillOut.algn = blipFillIn.tile.algn.value;
				}
			}
			if (blipFillIn.blip != null) {
				if( XlsxBaseAttr.isValid(blipFillIn.blip.r_embed)){
					blipFillOut.r_embed = blipFillIn.blip.r_embed.value;
				}
				// The embed id is matched against each relationship's Id ignoring case. The first
				// match supplies the target path and the image bytes from its attached entry, and
				// the search stops there.
				if( blipFillOut.r_embed != null && !blipFillOut.r_embed.equals("")){
					CT_Relationship rs;
					int numRs = this.drawingRelationships.getMainChildCount();
					for( int iNo2 = 0; iNo2 < numRs; iNo2++){
						rs = (CT_Relationship) this.drawingRelationships.mainNodeList.get(iNo2);
						if( rs != null ){
							if (XlsxBaseAttr.isValid(rs.Id)) {
								if( rs.Id.value.compareToIgnoreCase(blipFillOut.r_embed) == 0){
									// 対象のリレーションシップファイルを発見
									if( XlsxBaseAttr.isValid(rs.Target)){
										blipFillOut.fileName = rs.Target.value;
									}
									blipFillOut.entry = rs.xmlsEntry.fileData;
									blipFillOut.size = rs.xmlsEntry.fileDataSize;
									break;
								}
							}
						}
					}
				}
			}
		}

		//--------------------------------------------------------------------------------
		//　　ln
		//--------------------------------------------------------------------------------
		CT_ln lnIn = spPr.ln;
		XlsxDrawLn lnOut = drawValue.ln;
		if (lnIn != null) {
			RefValue refValue = new RefValue(0);
			if (XlsxBaseAttr.isValid(lnIn.w)) {
				Tools.parseInt(lnIn.w.value, refValue);
				lnOut.w = (int)refValue.value;
			}
			if( XlsxBaseAttr.isValid(lnIn.cmpd)){
				lnOut.cmpd = ST_CompoundLine.getIndex(lnIn.cmpd.value);
			}
			// solidFill
			applySolidFill(lnIn.solidFill, lnOut.solidFill);
			// prstDash
			if (lnIn.prstDash != null) {
				if( XlsxBaseAttr.isValid(lnIn.prstDash.val)){
					lnOut.prstDash = lnIn.prstDash.val.value;
				}
			}
			if (lnIn.headEnd != null) {
				if( XlsxBaseAttr.isValid(lnIn.headEnd.type)){
					lnOut.headEnd_type = lnIn.headEnd.type.value;
				}
				if( XlsxBaseAttr.isValid(lnIn.headEnd.len)){
					lnOut.headEnd_len = lnIn.headEnd.len.value;
				}
				if( XlsxBaseAttr.isValid(lnIn.headEnd.w)){
					lnOut.headEnd_w = lnIn.headEnd.w.value;
				}
			}
			if (lnIn.tailEnd != null) {
				if( XlsxBaseAttr.isValid(lnIn.tailEnd.type)){
					lnOut.tailEnd_type = lnIn.tailEnd.type.value;
				}
				if( XlsxBaseAttr.isValid(lnIn.tailEnd.len)){
					lnOut.tailEnd_len = lnIn.tailEnd.len.value;
				}
				if( XlsxBaseAttr.isValid(lnIn.tailEnd.w)){
					lnOut.tailEnd_w = lnIn.tailEnd.w.value;
				}
			}
			// Line fill precedence: noFill sets the flag; otherwise solidFill or gradFill clears
			// it. A line with none of these keeps the value derived from the style's lnRef.
			if (lnIn.noFill != null) {
				lnOut.isNoFill = true;
			} else if (lnIn.solidFill != null) {
				lnOut.isNoFill = false;
			} else if (lnIn.gradFill != null) {
				lnOut.isNoFill = false;
			}
		}

		//--------------------------------------------------------------------------------
		//　　scene3d
		//--------------------------------------------------------------------------------
		CT_scene3d scene3dIn = spPr.scene3d;
		XlsxDrawScene3d scene3dOut = drawValue.scene3d;
		if (scene3dIn != null) {
			if (scene3dIn.camera != null) {
				if( XlsxBaseAttr.isValid(scene3dIn.camera.prst)){
					scene3dOut.camera_prst = scene3dIn.camera.prst.value;
				}
				XlsxDrawing.applyRot(scene3dIn.camera.rot, scene3dOut.camera_rot);
			}
			if (scene3dIn.lightRig != null) {
				if( XlsxBaseAttr.isValid(scene3dIn.lightRig.rig)){
					scene3dOut.lightRig_rig = scene3dIn.lightRig.rig.value;
				}
				if( XlsxBaseAttr.isValid(scene3dIn.lightRig.dir)){
					scene3dOut.lightRig_dir = scene3dIn.lightRig.dir.value;
				}
				XlsxDrawing.applyRot(scene3dIn.lightRig.rot, scene3dOut.lightRig_rot);
			}
		}

		//--------------------------------------------------------------------------------
		//　　sp3d
		//--------------------------------------------------------------------------------
		CT_sp3d sp3dIn = spPr.sp3d;
		XlsxDrawSp3d sp3dOut = drawValue.sp3d;
		if (sp3dIn != null) {
			RefValue refValue = new RefValue(0);
			if( XlsxBaseAttr.isValid(sp3dIn.extrusionH)){
				Tools.parseInt(sp3dIn.extrusionH.value, refValue);
				sp3dOut.extrusionH = (int)refValue.value;
			}
			if( XlsxBaseAttr.isValid(sp3dIn.contourW)){
				Tools.parseInt(sp3dIn.contourW.value, refValue);
				sp3dOut.contourW = (int)refValue.value;
			}
			if (sp3dIn.bevelB != null) {
				if( XlsxBaseAttr.isValid(sp3dIn.bevelB.w)){
					Tools.parseInt(sp3dIn.bevelB.w.value, refValue);
					sp3dOut.bevelB_w = (int)refValue.value;
				}
				if( XlsxBaseAttr.isValid(sp3dIn.bevelB.h)){
					Tools.parseInt(sp3dIn.bevelB.h.value, refValue);
					sp3dOut.bevelB_h = (int)refValue.value;
				}
			}
			if (sp3dIn.bevelT != null) {
				if( XlsxBaseAttr.isValid(sp3dIn.bevelT.w)){
					Tools.parseInt(sp3dIn.bevelT.w.value, refValue);
					sp3dOut.bevelT_w = (int)refValue.value;
				}
				if( XlsxBaseAttr.isValid(sp3dIn.bevelT.h)){
					Tools.parseInt(sp3dIn.bevelT.h.value, refValue);
					sp3dOut.bevelT_h = (int)refValue.value;
				}
			}
		}

		//--------------------------------------------------------------------------------
		//　　noFill / solidFill / gradFill / blipFill
		//--------------------------------------------------------------------------------
		if( spPr != null && spPr.noFill != null) {
			// Shape fill precedence mirrors the line: noFill first, then solidFill, gradFill or
			// blipFill clear the flag. With none of these, the style's fillRef idx decides, as set
			// before applySpPr was called.
			drawValue.isNoFill = true;
		} else if( spPr != null && spPr.solidFill != null) {
			drawValue.isNoFill = false;
		} else if( spPr != null && spPr.gradFill != null) {
			drawValue.isNoFill = false;
		} else if( spPr != null && spPr.blipFill != null) {
			drawValue.isNoFill = false;
		}
		
		return true;
	}
	//--------------------------------------------------------------------------------
	//　　xml文章からデータを移送する
	//--------------------------------------------------------------------------------
	private static boolean applySolidFill(CT_solidFill solidFillIn, XlsxDrawSolidFill solidFillout) {
		// Copies a solid fill's colour into solidFillout. A scheme colour becomes an
		// ST_SchemeColorVal index plus its alpha, lumMod, lumOff and shade values; an sRGB colour
		// keeps its hex string and alpha. A system colour becomes a fixed six-digit string, one
		// for window and another for every other value. Since sysClr is handled last, its string
		// replaces any srgbClr_val set above.
		if (solidFillIn == null) {
			return false;
		}

		RefValue refValue = new RefValue(0);
		if (solidFillIn.schemeClr != null) {
			// val is read without an isValid check, so a schemeClr element reaching this method
			// must carry its val attribute.
			solidFillout.schemeClr_val = ST_SchemeColorVal.getIndex(solidFillIn.schemeClr.val.value);
			if (solidFillIn.schemeClr.alpha != null) {
				if( XlsxBaseAttr.isValid(solidFillIn.schemeClr.alpha.val)){
					Tools.parseInt(solidFillIn.schemeClr.alpha.val.value, refValue);
					solidFillout.schemeClr_alpha_val = (int)refValue.value;
				}
			}
			if (solidFillIn.schemeClr.lumMod != null) {
				if( XlsxBaseAttr.isValid(solidFillIn.schemeClr.lumMod.val)){
					Tools.parseInt(solidFillIn.schemeClr.lumMod.val.value, refValue);
					solidFillout.schemeClr_lumMod_val = (int)refValue.value;
				}
			}
			if (solidFillIn.schemeClr.lumOff != null) {
				if( XlsxBaseAttr.isValid(solidFillIn.schemeClr.lumOff.val)){
					Tools.parseInt(solidFillIn.schemeClr.lumOff.val.value, refValue);
					solidFillout.schemeClr_lumOff_val = (int)refValue.value;
				}
			}
			if (solidFillIn.schemeClr.shade != null) {
				if( XlsxBaseAttr.isValid(solidFillIn.schemeClr.shade.val)){
					Tools.parseInt(solidFillIn.schemeClr.shade.val.value, refValue);
					solidFillout.schemeClr_shade_val = (int)refValue.value;
				}
			}
		}
		if( solidFillIn.srgbClr != null){
			if( XlsxBaseAttr.isValid(solidFillIn.srgbClr.val)){
				solidFillout.srgbClr_val = solidFillIn.srgbClr.val.value;
			}
		}
		if (solidFillIn.srgbClr != null && solidFillIn.srgbClr.alpha != null) {
			if( XlsxBaseAttr.isValid(solidFillIn.srgbClr.alpha.val)){
				Tools.parseInt(solidFillIn.srgbClr.alpha.val.value, refValue);
				solidFillout.srgbClr_alpha_val = (int)refValue.value;
			}
		}
		if (solidFillIn.sysClr != null) {
			if ("window".equals(solidFillIn.sysClr.val.value)) {
				// %08x gives eight hexadecimal digits and substring(2) keeps the last six, the
				// same length as an srgbClr value.
				solidFillout.srgbClr_val = String.format("%08x", 7).substring(2);
			} else {
				solidFillout.srgbClr_val = String.format("%08x", 9).substring(2);
			}
		}

		return true;
	}
	//--------------------------------------------------------------------------------
	//　　xml文章からデータを移送する
	//--------------------------------------------------------------------------------
	private static boolean applyTileRect(CT_tileRect tileRectIn, Rectangle tileRectOut) {
		// Uses the Rectangle as a holder for four edge values rather than a position and size: t
		// goes to y, r to width, b to height and l to x. Width and height therefore hold the right
		// and bottom values; for example, r="50000" gives width 50000. Attributes that are not
		// present keep the Rectangle's current fields.
		if (tileRectIn == null) {
			return false;
		}

		RefValue refValue = new RefValue(0);
		if( XlsxBaseAttr.isValid(tileRectIn.t)){
			Tools.parseInt(tileRectIn.t.value, refValue);
			tileRectOut.y = (int)refValue.value;
		}
		if( XlsxBaseAttr.isValid(tileRectIn.r)){
			Tools.parseInt(tileRectIn.r.value, refValue);
			tileRectOut.width = (int)refValue.value;
		}
		if( XlsxBaseAttr.isValid(tileRectIn.b)){
			Tools.parseInt(tileRectIn.b.value, refValue);
			tileRectOut.height = (int)refValue.value;
		}
		if( XlsxBaseAttr.isValid(tileRectIn.l)){
			Tools.parseInt(tileRectIn.l.value, refValue);
			tileRectOut.x = (int)refValue.value;
		}

		return true;
	}

	//--------------------------------------------------------------------------------
	//　　xml文章からデータを移送する
	//--------------------------------------------------------------------------------
	private static boolean applyRot(CT_rot rotIn, XlsxDrawScene3d_rot rotOut) {
		// Copies the lat, lon and rev angles of a camera or light rig rotation. Each absent
		// attribute leaves its output field unchanged, and a null rotation returns false with
		// nothing written.
		if (rotIn == null) {
			return false;
		}

		RefValue refValue = new RefValue(0);
		if( XlsxBaseAttr.isValid(rotIn.lat)){
			Tools.parseInt(rotIn.lat.value, refValue);
			rotOut.lat = (int)refValue.value;
		}
		if( XlsxBaseAttr.isValid(rotIn.lon)){
			Tools.parseInt(rotIn.lon.value, refValue);
			rotOut.lon = (int)refValue.value;
		}
		if( XlsxBaseAttr.isValid(rotIn.rev)){
			Tools.parseInt(rotIn.rev.value, refValue);
			rotOut.rev = (int)refValue.value;
		}
		return true;
	}

	//--------------------------------------------------------------------------------
	//　　xml文章からデータを移送する
	//--------------------------------------------------------------------------------
	private static boolean applyXfrm(CT_xfrm xfrmIn, XlsxDrawValue drawValue) {
		// Reads rotation, flips, offset and extent from an xfrm straight into the record. Callers
		// ignore the false returned for a missing xfrm, so such a shape keeps its default position
		// and size.
		if (xfrmIn == null) {
			return false;
		}

		RefValue refValue = new RefValue(0);
		if( XlsxBaseAttr.isValid(xfrmIn.rot)){
			Tools.parseInt(xfrmIn.rot.value, refValue);
			drawValue.xfrm_rot = (int)refValue.value;
		}
		if( XlsxBaseAttr.isValid(xfrmIn.flipH)){
			Tools.parseInt(xfrmIn.flipH.value, refValue);
			// Flips are stored as booleans: any parsed value other than 0 sets the flag, so
			// flipH="1" gives true and flipH="0" gives false.
			drawValue.isFlipH = ((int)refValue.value != 0)?true:false;
		}
		if( XlsxBaseAttr.isValid(xfrmIn.flipV)){
			Tools.parseInt(xfrmIn.flipV.value, refValue);
			drawValue.isFlipV = ((int)refValue.value != 0)?true:false;
		}
		if (xfrmIn.off != null) {
			if( XlsxBaseAttr.isValid(xfrmIn.off.x)){
				Tools.parseInt(xfrmIn.off.x.value, refValue);
				drawValue.off_x = (int)refValue.value;
			}
			if( XlsxBaseAttr.isValid(xfrmIn.off.y)){
				Tools.parseInt(xfrmIn.off.y.value, refValue);
				drawValue.off_y = (int)refValue.value;
			}
		}
		if (xfrmIn.ext != null) {
			if( XlsxBaseAttr.isValid(xfrmIn.ext.cx)){
				Tools.parseInt(xfrmIn.ext.cx.value, refValue);
				drawValue.ext_cx = (int)refValue.value;
			}
			if( XlsxBaseAttr.isValid(xfrmIn.ext.cy)){
				Tools.parseInt(xfrmIn.ext.cy.value, refValue);
				drawValue.ext_cy = (int)refValue.value;
			}
		}
		return true;
	}

	//--------------------------------------------------------------------------------
	//■        xml文章からデータを移送する
	//--------------------------------------------------------------------------------
	private static boolean applyLnRef(CT_lnRef refIn, XlsxDrawStyle_Ref refOut) {
		// applyStyle passes all four style references through this method. idx is copied only when
		// isValidNumber accepts it; an scrgbClr gives integer r, g and b, and a schemeClr gives
		// its ST_SchemeColorVal index. Fields without a value keep their previous contents.
		if (refIn == null) {
			return false;
		}

		RefValue refValue = new RefValue(0);
		if( XlsxBaseAttr.isValidNumber(refIn.idx)){
			Tools.parseInt(refIn.idx.value, refValue);
			refOut.idx = (int)refValue.value;
		}
		if( refIn.scrgbClr != null){
			if( XlsxBaseAttr.isValid(refIn.scrgbClr.r)){
				Tools.parseInt(refIn.scrgbClr.r.value, refValue);
				refOut.r = (int)refValue.value;
			}
			if( XlsxBaseAttr.isValid(refIn.scrgbClr.g)){
				Tools.parseInt(refIn.scrgbClr.g.value, refValue);
				refOut.g = (int)refValue.value;
			}
			if( XlsxBaseAttr.isValid(refIn.scrgbClr.b)){
				Tools.parseInt(refIn.scrgbClr.b.value, refValue);
				refOut.b = (int)refValue.value;
			}
		}
		if( refIn.schemeClr != null){
			if( XlsxBaseAttr.isValid(refIn.schemeClr.val)){
				refOut.schemeClr_val = ST_SchemeColorVal.getIndex(refIn.schemeClr.val.value);
			}
		}
		return true;
	}
	/**
	 * Fills the line, fill, effect and font references of styleOut. A missing style element leaves
	 * all four untouched, so the later idx == 0 checks in loadDrawTableSingleSub see the
	 * XlsxDrawStyle defaults.
	 */
	private boolean applyStyle(CT_style styleIn, XlsxDrawStyle styleOut) {
		if (styleIn == null) {
			return false;
		}

		applyLnRef(styleIn.lnRef, styleOut.lnRef);
		applyLnRef(styleIn.fillRef, styleOut.fillRef);
		applyLnRef(styleIn.effectRef, styleOut.effectRef);
		applyLnRef(styleIn.fontRef, styleOut.fontRef);
		return true;
	}

	//--------------------------------------------------------------------------------
	//■    	    図形(画像)の名前を指定して存在を確認する。
	//--------------------------------------------------------------------------------
	public boolean checkImageName(String keyName) {
		// Searches the parsed tree directly rather than drawValueList, so it works without
		// loadDrawTableAll. Only pictures that are direct children of an anchor are compared,
		// using an exact case-sensitive name match; pictures inside groups are not reached.
		if (wsDr == null) {
			return false;
		} // 例外

		RefValue refValue = new RefValue(0);
		CT_twoCellAnchor twoCell;
		// refValue is the position passed to getMainNode with the prefix xdr:, and the loop adds
		// one to it after each anchor. The loop ends when getMainNode returns null, and every node
		// it returns is cast to CT_twoCellAnchor.
		while ((twoCell = (CT_twoCellAnchor) wsDr.getMainNode("xdr:", refValue)) != null) {
			int numShape = twoCell.getMainChildCount();
			for(int iNoShape = 0; iNoShape < numShape; iNoShape++){
				DrawParam drawParam =
						new DrawParam((XlsxBaseDraw) twoCell.mainNodeList.get(iNoShape));
				if (drawParam.pic != null) {
					if( drawParam.pic.nvPicPr != null) {
						if (drawParam.pic.nvPicPr.cNvPr != null) {
							if( XlsxBaseAttr.isValid(drawParam.pic.nvPicPr.cNvPr.name)){
								if (keyName.compareTo(drawParam.pic.nvPicPr.cNvPr.name.value) == 0) {
									return true; // 発見
								}
							}
						}
					}
				}

			}
			refValue.value = (int)refValue.value + 1;
		}
		return false;
	}

	//--------------------------------------------------------------------------------
	//■    	   図形(画像)の名前の一覧を求める
	//--------------------------------------------------------------------------------
	public String[] getImageNames() {
		// Lists the names of pictures directly under each anchor, in tree order and with
		// duplicates kept; unnamed pictures are left out. Returns null when there is no tree, and
		// an empty array when no picture has a name.
		if (wsDr == null) {
			return null;
		} // 例外
		ArrayList<String> nameList = new ArrayList<String>();	//可変のリストの作成

		RefValue refValue = new RefValue(0);
		CT_twoCellAnchor twoCell;
		while ((twoCell = (CT_twoCellAnchor) wsDr.getMainNode("xdr:", refValue)) != null) {
			int numShape = twoCell.getMainChildCount();
			for(int iNoShape = 0; iNoShape < numShape; iNoShape++){
				DrawParam drawParam = new DrawParam((XlsxBaseDraw) twoCell.mainNodeList.get(iNoShape));
				if (drawParam.pic != null) {
					if( drawParam.pic.nvPicPr != null) {
						if (drawParam.pic.nvPicPr.cNvPr != null) {
							if( XlsxBaseAttr.isValid(drawParam.pic.nvPicPr.cNvPr.name)){
								nameList.add(drawParam.pic.nvPicPr.cNvPr.name.value);
							}
						}
					}
				}
			}
			refValue.value = (int)refValue.value + 1;
		}
		//配列に変換して代入
		String[] names = nameList.toArray(new String[0]);	//配列に変換して参照を渡す
		return names;
	}

	//--------------------------------------------------------------------------------
	//■    	    図形(画像)の名前を指定して図形(画像)を削除する。
	//--------------------------------------------------------------------------------
	public boolean deleteImage(String keyName) {
		// Removes the whole anchor holding the first picture whose name equals keyName, so
		// anything else in that anchor is removed with it. Only the first match goes; another call
		// removes the next duplicate. This method does not touch the relationships, the image
		// parts or drawValueList, so loadDrawTableAll must run again for the records to match the
		// tree.
		if (wsDr == null) {
			return false;
		} // 例外

		RefValue refValue = new RefValue(0);	// 0にしておく
		CT_twoCellAnchor twoCell;
		while ((twoCell = (CT_twoCellAnchor) wsDr.getMainNode("xdr:", refValue)) != null) {
			int numShape = twoCell.getMainChildCount();
			for(int iNoShape = 0; iNoShape < numShape; iNoShape++){
				DrawParam drawParam = new DrawParam((XlsxBaseDraw) twoCell.mainNodeList.get(iNoShape));
				if (drawParam.pic != null) {
					if( drawParam.pic.nvPicPr != null) {
						if (drawParam.pic.nvPicPr.cNvPr != null) {
							if( XlsxBaseAttr.isValid(drawParam.pic.nvPicPr.cNvPr.name)){
								// A non-matching picture moves on to the next child of the same
								// anchor; a matching one ends the search.
								if (keyName.equals(drawParam.pic.nvPicPr.cNvPr.name.value)) {
								} else {
									continue;
								}
								// removeChild is given the current anchor's position from refValue
								// and a count of 1, so only that anchor is removed.
								wsDr.removeChild((int)refValue.value, 1);
								return true; // 発見から削除したのでおわり
							}
						}
					}
				}
			}
			refValue.value = (int)refValue.value + 1;
		}
		return false; // 見つかっていない
	}
}
