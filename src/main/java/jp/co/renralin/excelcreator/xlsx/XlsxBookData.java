/*
 * Keeps the parsed parts of one XLSX package in memory and drives both loading and saving of the
 * workbook and its sheets. getElementData reads the required root entries from an XlsxZip, creates
 * one placeholder XlsxSheetData per sheet in tab order, imports the theme, loads the workbook
 * relationships and then resolves each relationship into styles, shared strings, calc chain or a
 * worksheet; setElementData later serializes those same parts back into their entries. Sheets live
 * in parallel structures: sheetDataList and workbook.sheets.mainNodeList in tab order, and
 * searchTable sorted by name without regard to case through childCompare; create and delete keep
 * all three in step, and rename re-sorts searchTable. Calc-chain helpers first call
 * searchCalcChain(0, 0, 0, false, null) so every formula cell is registered and linked before they
 * scan or edit the chain. Styles, shared strings and the calc chain are created on demand from
 * initial templates when a lookup needs them and they are absent.
 */
package jp.co.renralin.excelcreator.xlsx;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import jp.co.renralin.excelcreator.enums.ExcelVersion;
import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawValue;
import jp.co.renralin.excelcreator.xlsx.enums.SearchMode;
import jp.co.renralin.excelcreator.xlsx.enums.XlsxRelationType;
import jp.co.renralin.excelcreator.xlsx.enums.XlsxThemeFontType;
import jp.co.renralin.excelcreator.xlsx.schema.ST_SchemeColorVal;
import jp.co.renralin.excelcreator.xlsx.shared.Cells;
import jp.co.renralin.excelcreator.xlsx.shared.FormulaCtrl;
import jp.co.renralin.excelcreator.xlsx.shared.InternalFileName;
import jp.co.renralin.excelcreator.xlsx.shared.SortArray;
import jp.co.renralin.excelcreator.xlsx.shared.XlsxShared;
import jp.co.renralin.excelcreator.xlsx.tags.BorderKey;
import jp.co.renralin.excelcreator.xlsx.tags.CT_Default;
import jp.co.renralin.excelcreator.xlsx.tags.CT_Override;
import jp.co.renralin.excelcreator.xlsx.tags.CT_Relationship;
import jp.co.renralin.excelcreator.xlsx.tags.CT_Relationships;
import jp.co.renralin.excelcreator.xlsx.tags.CT_Types;
import jp.co.renralin.excelcreator.xlsx.tags.CT_app;
import jp.co.renralin.excelcreator.xlsx.tags.CT_border;
import jp.co.renralin.excelcreator.xlsx.tags.CT_c;
import jp.co.renralin.excelcreator.xlsx.tags.CT_c2;
import jp.co.renralin.excelcreator.xlsx.tags.CT_cellStyle;
import jp.co.renralin.excelcreator.xlsx.tags.CT_definedName;
import jp.co.renralin.excelcreator.xlsx.tags.CT_definedNames;
import jp.co.renralin.excelcreator.xlsx.tags.CT_dxf;
import jp.co.renralin.excelcreator.xlsx.tags.CT_f;
import jp.co.renralin.excelcreator.xlsx.tags.CT_fileVersion;
import jp.co.renralin.excelcreator.xlsx.tags.CT_fill;
import jp.co.renralin.excelcreator.xlsx.tags.CT_font;
import jp.co.renralin.excelcreator.xlsx.tags.CT_numFmt;
import jp.co.renralin.excelcreator.xlsx.tags.CT_r;
import jp.co.renralin.excelcreator.xlsx.tags.CT_rgbColor;
import jp.co.renralin.excelcreator.xlsx.tags.CT_sheet;
import jp.co.renralin.excelcreator.xlsx.tags.CT_si;
import jp.co.renralin.excelcreator.xlsx.tags.CT_table;
import jp.co.renralin.excelcreator.xlsx.tags.CT_workbook;
import jp.co.renralin.excelcreator.xlsx.tags.CT_workbookView;
import jp.co.renralin.excelcreator.xlsx.tags.CT_worksheet;
import jp.co.renralin.excelcreator.xlsx.tags.CT_xf;
import jp.co.renralin.excelcreator.xlsx.tags.CT_xml;
import jp.co.renralin.excelcreator.xlsx.tags.CellStyleKey;
import jp.co.renralin.excelcreator.xlsx.tags.DefinedNameKey;
import jp.co.renralin.excelcreator.xlsx.tags.FillKey;
import jp.co.renralin.excelcreator.xlsx.tags.FontKey;
import jp.co.renralin.excelcreator.xlsx.tags.NumFmtKey;
import jp.co.renralin.excelcreator.xlsx.tags.XFKey;
import jp.co.renralin.excelcreator.xlsx.tags.XlsxBase;
import jp.co.renralin.excelcreator.xlsx.tags.XlsxBaseAttr;
import jp.co.renralin.excelcreator.xlsx.tags.XlsxRefValue;
import jp.co.renralin.excelcreator.xlsx.tags.XlsxStr;
import jp.co.renralin.excelcreator.xlsx.xml.DirectChangeChart;
import jp.co.renralin.excelcreator.xlsx.xml.DirectImportTheme;
import jp.co.renralin.excelcreator.xlsx.xml.XmlsEntry;

/**
 *
 * CT_workbookのクラスを使って書き込みや、読み込みの制御をします。
 *
 */
public class XlsxBookData extends SortArray<XlsxSheetData> {

    //xmlデータの識別は名前で行う
    public XmlsEntry xmlContent_Types = null;
    /**
     * Root package relationships part; getElementData stops with false when "_rels/.rels" is
     * absent.
     */
    public XmlsEntry xmlRels = null;
    /**
     * Optional, like core.xml below; when present it is parsed into app, whose appVersion drives
     * getAppVersion and so the template choice in the create methods.
     */
    public XmlsEntry xmlApp = null;
    public XmlsEntry xmlCore = null;
    /**
     * Required workbook part; its reader is parsed into workbook, and setElementData refuses to
     * write without it.
     */
    public XmlsEntry xmlWorkbook = null;
    /**
     * Theme part; when the package has none, getElementData appends one built from an initial
     * template chosen by file version, application version and strict mode.
     */
    public XmlsEntry xmlTheme = null;
    /**
     * Set by loadRelationships from "xl/_rels/workbook.xml.rels"; setElementData writes
     * workbook.workbookRelationships back into it.
     */
    public XmlsEntry xmlRelsWorkbook = null;

    /**
     * Null until a styles relationship is loaded or createNewStyles runs; getXf creates it on
     * demand, while the other style getters just return null or -1.
     */
    public XlsxStyles xlsxStyles = null;
    /**
     * Created on demand by searchStringNo through createNewSharedStrings when the package has no
     * shared strings part.
     */
    public XlsxSharedStrings xlsxSharedStrings = null;
    /**
     * Created on demand by searchCalcChain; setElementData drops the part, its override and its
     * relationship when the chain was modified and ended up with no entries.
     */
    public XlsxCalcChain xlsxCalcChain = null;
    /**
     * Only set when the package contains "docProps/custom.xml".
     */
    public XlsxCustom xlsxCustom = null;

    /**
     * Parsed [Content_Types].xml; overrides are added for every part created here and removed
     * through removeOverride for parts deleted here.
     */
    public CT_Types contentTypes = null;
    /**
     * Sheets in tab order; each index matches the same index in workbook.sheets.mainNodeList.
     * selectSheet(int) treats an entry without a worksheet as absent.
     */
    public ArrayList<XlsxSheetData> sheetDataList = new ArrayList();
    /**
     * Parsed workbook part; its sheets, definedNames, bookViews, calcPr and relationships are
     * edited in place by the methods below.
     */
    public CT_workbook workbook = null;
    public CT_app app = null;
    public CT_Relationships rootRelationships = null;

    /**
     * Highest table id seen so far; -1 means the package has not been scanned yet, which makes the
     * first getNextTableIdNo call parse every table part.
     */
    public int tableId_max = -1;

    //画像ファイル保存方針フラグ
    public boolean imageFileNonDeleteMode = true;


    //シート名検索用
    public ArrayList<XlsxSheetData> searchTable = new ArrayList();

    //有効エントリーフラグ
    public int validEntryFlags = 0;
    /**
     * Bits set from the Default extensions in the content types: 0x0001 jpeg, 0x0002 gif, 0x0004
     * png, 0x0008 wmf, 0x0010 emf, 0x0020 tiff, 0x4000 bin, and 0x8000 when that bin has the
     * vbaProject content type. validEntryFlags above gets 0x100 when the workbook has defined
     * names.
     */
    public int validContentTypeFlags = 0;

    /**
     * Scheme colors indexed by ST_SchemeColorVal position; getElementData fills it with the
     * defaults before handing this book to DirectImportTheme, and getThemeSchemeColor falls back
     * to the defaults while it is null.
     */
    public int[] themeSchemeColorVal = null;

    /**
     * Theme major and minor font names indexed by XlsxThemeFontType; both arrays are sized by its
     * MaxIndex and seeded in the constructor.
     */
    public String[] themeMajorFontName = new String[ XlsxThemeFontType.MaxIndex.getValue() ];
    public String[] themeMinorFontName = new String[ XlsxThemeFontType.MaxIndex.getValue() ];

    //読み込み時に保持する最大値
    public int maxShapeId = 0;
    /**
     * Largest vmlDataNo and vmlId found while scanning vmlDrawing parts at load time; maxShapeId
     * above is the largest worksheet maxShapeId seen during the load.
     */
    public int maxVmlDataNo = 0;
    public int maxDrawingId = 0;
    public int maxVmlId = 0;

    /**
     * True once the workbook's conformance attribute is valid; it selects the relationship
     * namespace and the strict template variants, and is copied to each entry's xlsxXml.
     */
    public boolean isStrict = false;
    public boolean isChangeName = false;


    /**
     * Package every entry helper delegates to; it is assigned in getElementData, so the create,
     * search and append methods need a prior load or a NullPointerException follows.
     */
    public XlsxZip baseXlsxZip = null;

    //コピー用クリップデータ
    public XlsxClipData clipData = new XlsxClipData();


    //コンストラクタ
    public XlsxBookData() {

        // Default theme font names, with empty strings for the ea and cs slots, in place until
        // something else sets them.
        themeMajorFontName[ XlsxThemeFontType.latin.getValue() ] = "Cambria";
        themeMajorFontName[ XlsxThemeFontType.ea.getValue() ] = "";
        themeMajorFontName[ XlsxThemeFontType.cs.getValue() ] = "";
        themeMajorFontName[ XlsxThemeFontType.Jpan.getValue() ]  = "ＭＳ Ｐゴシック";

        themeMinorFontName[ XlsxThemeFontType.latin.getValue() ]  = "Calibri";
        themeMinorFontName[ XlsxThemeFontType.ea.getValue() ] = "";
        themeMinorFontName[ XlsxThemeFontType.cs.getValue() ]  = "";
        themeMinorFontName[ XlsxThemeFontType.Jpan.getValue() ]  = "ＭＳ Ｐゴシック";
    
    }

    //保持データの解放
    public void dispose() {
        // Releases held data: both sheet lists are cleared and set to null, and the workbook,
        // styles, content types, shared strings, calc chain and custom parts are disposed and
        // nulled. Later calls that touch the lists would hit null, so the object is not reusable
        // afterwards.
        int sheetCount = sheetDataList.size();
        for ( int i = 0; i < sheetCount; i++ ) {
            sheetDataList.clear();
        }
        sheetDataList = null;
        searchTable.clear();
        searchTable = null;
        if ( workbook != null ) {
            workbook.dispose();
            workbook = null;
        }
        if ( xlsxStyles != null ) {
            xlsxStyles.dispose();
            xlsxStyles = null;
        }
        if ( contentTypes != null ) {
            contentTypes.dispose();
            contentTypes = null;
        }
        if ( xlsxSharedStrings != null ) {
            xlsxSharedStrings.dispose();
            xlsxSharedStrings = null;
        }
        if ( xlsxCalcChain != null ) {
            xlsxCalcChain.dispose();
            xlsxCalcChain = null;
        }
        if ( xlsxCustom != null ) {
            xlsxCustom.dispose();
            xlsxCustom = null;
        }
        themeSchemeColorVal = null;
    }

    @Override
    public int childCompare( XlsxSheetData left, XlsxSheetData right) {
        // Orders searchTable by sheet name ignoring case, so binarySearch finds "SHEET1" when
        // looking for "Sheet1" and createNewSheet treats them as the same name.
        return left.name.compareToIgnoreCase( right.name );
    }

    /**
     *
     * @param fromSheetname コピー元のシート名（新規作成時はnull）
     * @param toSheetName シート名
     * @param tosi 挿入位置（範囲外の時は末尾に追加）
     * @return 成功時はtrue
     */
    public boolean copySheet( String fromSheetname, String toSheetName, int tosi ) {
        // Same as createNewSheet with the arguments reordered; a null source gives a fresh sheet
        // from the template.
        return createNewSheet( toSheetName, tosi, fromSheetname );
    }

    /**
     * 新しいシートの名前を返す
     * @return シートの名前
     */
    public String createNewSheetName() {
        // Uses the current maxSheetId, so it must run after createNewSheet has incremented it:
        // with maxSheetId going from 3 to 4 the name is "Sheet4".
        return String.format( "Sheet%d", workbook.sheets.maxSheetId );
    }


    //シートとワークシートにブックデータをリンクさせる
    public void linkOfSheetInfo( XlsxSheetData sheetData ) {
        // Wires back-references from the sheet, its worksheet and its cell data to this book;
        // ownSheetIndex is the numeric sheetId, not the tab position, so sheetId "7" gives 7 even
        // on the second tab.
        sheetData.xlsxBookData = this;
        sheetData.worksheet.xlsxBookData = this;
        sheetData.worksheet.xlsxSheetData = sheetData;
        sheetData.worksheet.ownSheetIndex = Integer.parseInt( sheetData.sheet.sheetId.value );

        sheetData.worksheet.sheetData.xlsxBookData = this;
        sheetData.worksheet.sheetData.xlsxSheetData = sheetData;
    }

    /**
     * Adds a sheet at tab position si, appended when si is outside 0..size-1, either empty from a
     * version-matched template or as a copy of fromSheetName. Returns false for a rejected name, a
     * name already in use, or a missing source; a null or empty sheetName yields a generated
     * "SheetN" name. Side effects reach relationships, content types, calc chain, defined names
     * and the active and first tab.
     */
    public boolean createNewSheet( String sheetName, int si, String fromSheetName ) {

        // checkSheetName returns 0 for names it rejects; the duplicate test goes through the
        // case-insensitive searchTable.
        if ( sheetName != null && XlsxShared.checkSheetName( sheetName ) == 0 ) {
            return false;
        }
        if ( sheetName != null && selectSheet( sheetName ) != null ) {
            return false;
        }


        XlsxSheetData copySheetData = null;
        if ( fromSheetName != null ) {
            if ( ( copySheetData = selectSheet( fromSheetName ) ) == null ) {
                return false;
            }
        }

        // Bumped first so the part path, the sheetId and any generated name share one number: 3
        // becomes 4, giving /xl/worksheets/sheet4.xml, sheetId "4" and "Sheet4".
        workbook.sheets.maxSheetId++;

        String targetPath = String.format( "/xl/worksheets/sheet%d.xml", workbook.sheets.maxSheetId );

        String nsUri = !isStrict ? "http://schemas.openxmlformats.org/officeDocument/2006/relationships/" : "http://purl.oclc.org/ooxml/officeDocument/relationships/";
        // substring(4) drops "/xl/" so the target is relative to the workbook part, e.g.
        // "worksheets/sheet4.xml".
        CT_Relationship rel = workbook.workbookRelationships.createRelationship("worksheet", targetPath.substring(4), nsUri );

        XlsxSheetData sheetData = new XlsxSheetData();

        contentTypes.createOverrideOfficedocument( targetPath, ".spreadsheetml.worksheet+xml" );

        // Template choice: lastEdited 5 uses ver2010; 6 uses ver2016 when the application major
        // version is "16" and ver2013 otherwise; 7 uses ver2019; anything else, or no fileVersion,
        // uses ver2007. The S variants are picked when the workbook conformance attribute is
        // valid. A non-numeric lastEdited throws NumberFormatException.
        int ver = 0;
        CT_fileVersion fileVersion;
        if ( ( fileVersion = getFileVersion() ) != null ) {
            if ( fileVersion.lastEdited != null && fileVersion.lastEdited.value != null ) {
                ver = Integer.parseInt( fileVersion.lastEdited.value );
            }
        }
        String vStr = getAppVersion();

        switch ( ver ) {
        case 5:
            // substring(1) removes the leading slash because zip entry names have none.
            sheetData.xmlsEntry = appendEntry( targetPath.substring( 1 ), null, XlsxInitial.getWorksheet( ExcelVersion.ver2010 ) );
            break;
        case 6:
            switch ( vStr ) {
            case "16":
                if ( XlsxBaseAttr.isValid( workbook.conformance ) ) {
                    sheetData.xmlsEntry = appendEntry( targetPath.substring( 1 ), null, XlsxInitial.getWorksheet( ExcelVersion.ver2016S ) );
                }
                else {
                    sheetData.xmlsEntry = appendEntry( targetPath.substring( 1 ), null, XlsxInitial.getWorksheet( ExcelVersion.ver2016 ) );
                }
                break;

            case "15":
            case "":
            default:
                if ( XlsxBaseAttr.isValid( workbook.conformance ) ) {
                    sheetData.xmlsEntry = appendEntry( targetPath.substring( 1 ), null, XlsxInitial.getWorksheet( ExcelVersion.ver2013S ) );
                }
                else {
                    sheetData.xmlsEntry = appendEntry( targetPath.substring( 1 ), null, XlsxInitial.getWorksheet( ExcelVersion.ver2013 ) );
                }
                break;
            }
            break;
        case 7:
            if ( XlsxBaseAttr.isValid( workbook.conformance ) ) {
                sheetData.xmlsEntry = appendEntry( targetPath.substring( 1 ), null, XlsxInitial.getWorksheet( ExcelVersion.ver2019S ) );
            }
            else {
                sheetData.xmlsEntry = appendEntry( targetPath.substring( 1 ), null, XlsxInitial.getWorksheet( ExcelVersion.ver2019 ) );
            }
            break;
        default:
            sheetData.xmlsEntry = appendEntry( targetPath.substring( 1 ), null, XlsxInitial.getWorksheet( ExcelVersion.ver2007 ) );
            break;
        }

        // The new CT_sheet is tied to the relationship through r:id and takes the incremented
        // sheetId; it only enters mainNodeList further down, once the tab position is known.
        CT_sheet ct_sheet = workbook.sheets.createSheet(false);
        sheetData.sheet = ct_sheet;
        sheetData.myOwnRelationship = rel;
        ct_sheet.r_id.value = rel.Id.value;

        ct_sheet.internalSheetId = workbook.sheets.maxSheetId;
        ct_sheet.sheetId.value = String.valueOf( ct_sheet.internalSheetId );
        ct_sheet.name.value = sheetName;
        if ( ct_sheet.name.value == null || ct_sheet.name.value.equals( "" ) ) {
            ct_sheet.name.value = createNewSheetName();
        }


        FileInputStream fileInputStream = null;
        // When appendEntry returns null the sheet gets no worksheet content but is still added to
        // the lists.
        if ( sheetData.xmlsEntry != null ) {
            sheetData.xmlsEntry.xlsxXml.isStrict = this.isStrict;
            // Copy path: the source is first written to its temporary file by setElementData, then
            // reopened with a new StAX reader that has DTD support and external entities disabled,
            // and that XML is parsed into the new sheet.
            if ( copySheetData != null ) {
                copySheetData.setElementData( copySheetData.xmlsEntry );

                XMLInputFactory factory = XMLInputFactory.newInstance();
                factory.setProperty( XMLInputFactory.SUPPORT_DTD, false );
                factory.setProperty( XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false );
                FileInputStream fileInputStream2 = null;
                try {
                    fileInputStream2 = new FileInputStream( copySheetData.xmlsEntry.xlsxXml.temporaryFile.getFileName() );

                    copySheetData.xmlsEntry.xlsxXml.reader = factory.createXMLStreamReader( fileInputStream2 );
                }
                catch ( FileNotFoundException ex ) {
                    ex.printStackTrace();
                }
                catch ( XMLStreamException ex ) {
                    ex.printStackTrace();
                }
                copySheetData.xmlsEntry.xlsxXml.attach();
                copySheetData.xmlsEntry.xlsxXml.namespaceURI = copySheetData.xmlsEntry.xlsxXml.reader.getNamespaceURI();

                // A drawing is reopened the same way so its current content is readable while the
                // sheet is copied; its stream stays open until the relationship copy further down.
                if ( copySheetData.xlsxDrawing != null ) {
                    try {
                        fileInputStream = new FileInputStream( copySheetData.xlsxDrawing.xmlsEntry.xlsxXml.temporaryFile.getFileName() );

                        copySheetData.xlsxDrawing.xmlsEntry.xlsxXml.reader = factory.createXMLStreamReader( fileInputStream );
                    }
                    catch ( FileNotFoundException ex ) {
                        ex.printStackTrace();
                    }
                    catch ( XMLStreamException ex ) {
                        ex.printStackTrace();
                    }
                    copySheetData.xlsxDrawing.xmlsEntry.xlsxXml.attach();
                    copySheetData.xlsxDrawing.xmlsEntry.xlsxXml.namespaceURI = copySheetData.xlsxDrawing.xmlsEntry.xlsxXml.reader.getNamespaceURI();
                }
                // Parses the freshly written source XML into the new sheet's objects, then carries
                // over the source's visibility state.
                sheetData.getElementData( copySheetData.xmlsEntry );
                if ( copySheetData.sheet.state != null ) {
                    sheetData.sheet.state.value = copySheetData.sheet.state.value;
                }

                // Only after parsing is the source stream closed and its temporary file disposed;
                // copyTo then carries the XML state over and both entries share the temporary
                // path.
                if ( copySheetData.xmlsEntry.xlsxXml.temporaryFile != null ) {

                    if ( fileInputStream2 != null ) {
                        try {
                            fileInputStream2.close();
                        }
                        catch ( IOException ex ) {
                            ex.printStackTrace();
                        }
                    }
                    copySheetData.xmlsEntry.xlsxXml.temporaryFile.dispose();
                }
                copySheetData.xmlsEntry.xlsxXml.copyTo( sheetData.xmlsEntry.xlsxXml );
                sheetData.xmlsEntry.temporaryPath = copySheetData.xmlsEntry.temporaryPath;
                // setShapeId is given the book-wide maxShapeId when the copied worksheet holds a
                // nonzero maxShapeId.
                if ( sheetData.worksheet.maxShapeId != 0 ) {
                    sheetData.worksheet.sheetData.setShapeId( maxShapeId );
                }

                // The copy is linked to this book and marked modified, and its tab selection is
                // cleared so the copy does not come in selected.
                linkOfSheetInfo( sheetData );
                sheetData.worksheet.setModify();
                sheetData.setTabSelected( false );
            }
            else {
                // New empty sheet: parse the template XML, mark it modified so it gets written on
                // save, and link it to this book.
                sheetData.getElementData( sheetData.xmlsEntry );
                sheetData.worksheet.setModify();
                linkOfSheetInfo( sheetData );
            }
        }
        // name mirrors the CT_sheet name and is the key searchTable sorts on.
        sheetData.name = sheetData.sheet.name.value;
        sortedAddChild( sheetData, searchTable );

        // Both tab-ordered lists get the same index so they stay parallel.
        if ( si < 0 || si >= sheetDataList.size() ) {
            sheetDataList.add( sheetData );
            workbook.sheets.mainNodeList.add( ct_sheet );
        }
        else {
            sheetDataList.add( si, sheetData );
            workbook.sheets.mainNodeList.add( si, ct_sheet );

            // Inserting before existing tabs shifts tab-indexed data, so defined names move their
            // sheet numbers from si on.
            if ( workbook.definedNames != null ) {
                workbook.definedNames.insertSheet( si, 1 ); //定義名の開始シートNoのチェック
            }

            int ndx;
            // Active and first visible tabs move right when the insert lands at or before them,
            // e.g. active tab 2 with si 1 becomes 3; an index of 0, or -1 when there are no views,
            // is not shifted.
            if ( ( ndx = getActiveSheet() ) > 0 ) {
                if ( si <= ndx ) {
                    ndx++;
                    setActiveSheet( ndx );
                }
            }
            if ( ( ndx = getFirstSheet() ) > 0 ) {
                if ( si <= ndx ) {
                    ndx++;
                    setFirstSheet( ndx );
                }
            }
        }
        if ( sheetData.xmlsEntry != null ) {
            if ( copySheetData != null ) {
                // Copy-only follow-up once the new sheet sits in the lists: its relationship files
                // are duplicated, then the source's drawing stream and temporary files are
                // released and the rels XML state is carried over.
                if ( copySheetData.sheetRelationships != null ) {
                    sheetData.copyRelationFile( copySheetData );
                    if ( copySheetData.xlsxDrawing != null && copySheetData.xlsxDrawing.xmlsEntry != null ) {
                        if ( copySheetData.xlsxDrawing.xmlsEntry.xlsxXml.temporaryFile != null ) {
                            if ( fileInputStream != null ) {
                                try {
                                    fileInputStream.close();
                                }
                                catch ( IOException ex ) {
                                    ex.printStackTrace();
                                }
                            }
                            copySheetData.xlsxDrawing.xmlsEntry.xlsxXml.temporaryFile.dispose();
                        }
                    }
                    if ( copySheetData.relsXmlsEntry != null && copySheetData.relsXmlsEntry.xlsxXml.temporaryFile != null ) {
                        copySheetData.relsXmlsEntry.xlsxXml.temporaryFile.dispose();
                    }

                    if ( sheetData.relsXmlsEntry != null ) {
                        copySheetData.relsXmlsEntry.xlsxXml.copyTo( sheetData.relsXmlsEntry.xlsxXml );
                        sheetData.relsXmlsEntry.temporaryPath = copySheetData.relsXmlsEntry.temporaryPath;
                    }
                }
                // Calls the calc chain copy for the new worksheet, reading the source entries by
                // the source sheetId.
                calcChainSheetCopy( sheetData.worksheet, copySheetData.worksheet.ownSheetIndex );
                // Duplicates names scoped to, or pointing at, the source sheet; si is the position
                // the copy was inserted at.
                definedNameSheetCopy( copySheetData.name, si );
                // Variable names are copied, but a copied txBody would still point at the source's
                // drawing text. Each is rebound by finding the source drawing whose
                // txBody_DontTouch is that same object and taking the copy's drawing at the same
                // index: a name bound to source drawing 2 ends up bound to the copy's drawing 2,
                // or null when none matches.
                copySheetData.varName.copyTo( sheetData.varName );
                int varNameV = copySheetData.varName.searchTable.size();
                int varDrawCount = copySheetData.getDrawCount();
                for ( int j = 0; j < varNameV; j++ ) {
                    XlsxVarNameDef varNameDef = (XlsxVarNameDef) copySheetData.varName.searchTable.get( j );
                    if ( varNameDef.txBody != null ) {
                        ((XlsxVarNameDef) sheetData.varName.searchTable.get( j )).txBody = null;
                        for ( int draw = 0; draw < varDrawCount; draw++ ) {
                            XlsxDrawValue val = copySheetData.getDrawValue( draw );
                            if ( val != null ) {
                                if ( val.txBody_DontTouch == varNameDef.txBody ) {
                                    val = sheetData.getDrawValue( draw );
                                    ((XlsxVarNameDef) sheetData.varName.searchTable.get( j )).txBody = val.txBody_DontTouch;
                                    break;
                                }
                            }
                        }
                    }
                }

            }
        }
        // Marks the sheet list modified so workbook.xml is rewritten with the new sheet.
        workbook.sheets.setModify();
        return true;
    }

    //共有文字列の新規生成
    public boolean createNewSharedStrings() {
        // Creates the shared strings part: relationship, content type override, then an entry from
        // the transitional or strict template, parsed right away.
        String nsUri = !isStrict ? "http://schemas.openxmlformats.org/officeDocument/2006/relationships/" : "http://purl.oclc.org/ooxml/officeDocument/relationships/";
        workbook.workbookRelationships.createRelationship("sharedStrings", "sharedStrings.xml", nsUri );

        xlsxSharedStrings = new XlsxSharedStrings();
        contentTypes.createOverrideOfficedocument( "/xl/sharedStrings.xml", ".spreadsheetml.sharedStrings+xml" );


        xlsxSharedStrings.xmlsEntry = appendEntry( "xl/sharedStrings.xml", "http://schemas.openxmlformats.org/spreadsheetml/2006/main", !isStrict ? XlsxInitial.getSharedString() : XlsxInitial.getSharedString_S() );
        if ( xlsxSharedStrings.xmlsEntry != null ) {
            xlsxSharedStrings.getElementData( xlsxSharedStrings.xmlsEntry.xlsxXml.reader );
            xlsxSharedStrings.xmlsEntry.xlsxXml.isStrict = this.isStrict;
        }
        // Marked valid and modified so the part is written out even while it holds no strings.
        xlsxSharedStrings.sst.sst.isValid = true;
        xlsxSharedStrings.sst.modify = true;
        return true;
    }

    public boolean createNewCalcChain() {
        // The calc chain part is named sharedCalcs.xml; ownRelationship is kept so setElementData
        // can remove the relationship again if the chain ends up empty.
        String nsUri = !isStrict ? "http://schemas.openxmlformats.org/officeDocument/2006/relationships/" : "http://purl.oclc.org/ooxml/officeDocument/relationships/";
        CT_Relationship rel = workbook.workbookRelationships.createRelationship("calcChain", "sharedCalcs.xml", nsUri );

        xlsxCalcChain = new XlsxCalcChain();
        contentTypes.createOverrideOfficedocument( "/xl/sharedCalcs.xml", ".spreadsheetml.calcChain+xml" );
        xlsxCalcChain.ownRelationship = rel;

        xlsxCalcChain.xmlsEntry = appendEntry( "xl/sharedCalcs.xml", "http://schemas.openxmlformats.org/spreadsheetml/2006/main", !isStrict ? XlsxInitial.getCalcChain() : XlsxInitial.getCalcChain_S() );
        if ( xlsxCalcChain.xmlsEntry != null ) {
            xlsxCalcChain.getElementData( xlsxCalcChain.xmlsEntry.xlsxXml.reader );
            xlsxCalcChain.xmlsEntry.xlsxXml.isStrict = this.isStrict;
        }
        return true;
    }

    //スタイル情報の新規生成
    public boolean createNewStyles() {

        // Builds styles.xml from a template with the same version rules as createNewSheet, except
        // that the strict variant follows isStrict, and ver2010 and ver2007 are used in either
        // mode.
        String nsUri = !isStrict ? "http://schemas.openxmlformats.org/officeDocument/2006/relationships/" : "http://purl.oclc.org/ooxml/officeDocument/relationships/";
        workbook.workbookRelationships.createRelationship("styles", "styles.xml", nsUri );

        xlsxStyles = new XlsxStyles();
        RefValue refValue = new RefValue( -1 );
        // searchOverrideName leaves refValue negative when no override exists, so an existing
        // /xl/styles.xml override is not added twice.
        contentTypes.searchOverrideName( "/xl/styles.xml", refValue );
        if ( ( Integer ) refValue.value < 0 ) {
            contentTypes.createOverrideOfficedocument( "/xl/styles.xml", ".spreadsheetml.styles+xml" );
        }


        int ver = 0;
        CT_fileVersion fileVersion;
        if ( ( fileVersion = getFileVersion() ) != null ) {
            if ( fileVersion.lastEdited != null && fileVersion.lastEdited.value != null ) {
                ver = Integer.parseInt( fileVersion.lastEdited.value );
            }
        }
        String vStr = getAppVersion();
        switch ( ver ) {
        case 5:

            xlsxStyles.xmlsEntry = appendEntry( "xl/styles.xml", null, XlsxInitial.getStyles( ExcelVersion.ver2010 ) );
            break;
        case 6:
            switch ( vStr ) {
            case "16":
                xlsxStyles.xmlsEntry = appendEntry( "xl/styles.xml", null, !isStrict ? XlsxInitial.getStyles( ExcelVersion.ver2016 ) : XlsxInitial.getStyles( ExcelVersion.ver2016S ) );
                break;

            case "15":

            default:
                xlsxStyles.xmlsEntry = appendEntry( "xl/styles.xml", null, !isStrict ? XlsxInitial.getStyles( ExcelVersion.ver2013 ) : XlsxInitial.getStyles( ExcelVersion.ver2013S ) );
                break;
            }
            break;
        case 7:
            xlsxStyles.xmlsEntry = appendEntry( "xl/styles.xml", null, !isStrict ? XlsxInitial.getStyles( ExcelVersion.ver2019 ) : XlsxInitial.getStyles( ExcelVersion.ver2019S ) );
            break;
        default:
            xlsxStyles.xmlsEntry = appendEntry( "xl/styles.xml", null, XlsxInitial.getStyles( ExcelVersion.ver2007 ) );
            break;
        }

        if ( xlsxStyles.xmlsEntry != null ) {
            xlsxStyles.xmlsEntry.xlsxXml.isStrict = this.isStrict;
            // Parsed only after isStrict is copied onto the entry.
            xlsxStyles.getElementData( xlsxStyles.xmlsEntry.xlsxXml.reader, isStrict );
        }
        return true;
    }

    /**
     * Full load: same as the two-argument form with isLoad true, which also clears the sheets'
     * variable names.
     */
    public boolean getElementData( XlsxZip xlsxZip ) {
        return getElementData( xlsxZip, true );
    }

    //ルートの要素をすべて登録する
    public boolean getElementData( XlsxZip xlsxZip, boolean isLoad ) {
        //-------------------------------
        //必須エントリー
        //-------------------------------
        xmlContent_Types = xlsxZip.search( null, "[Content_Types].xml" );
        // Three entries are required: [Content_Types].xml, _rels/.rels and xl/workbook.xml. A
        // missing one returns false, leaving the fields found so far assigned.
        if ( xmlContent_Types == null ) {
            return false;
        }

        xmlRels = xlsxZip.search( null, "_rels/.rels" );
        if ( xmlRels == null ) {
            return false;
        }

        xmlCore = xlsxZip.search( null, "docProps/core.xml" );
        xmlApp = xlsxZip.search( null, "docProps/app.xml" );
        xmlWorkbook = xlsxZip.search( null, "xl/workbook.xml" );
        if ( xmlWorkbook == null ) {
            return false;
        }
        xmlTheme = xlsxZip.search( null, "xl/theme/theme1.xml" );
        // Stored before any searchEntry or appendEntry call below, since those delegate to it.
        baseXlsxZip = xlsxZip;

        //ContentTypes
        validContentTypeFlags = 0;
        // An empty content types part is filled with the defaults for rels and xml plus overrides
        // for core, app, workbook, styles and theme.
        if ( xmlContent_Types != null ) {
            contentTypes = new CT_Types( xmlContent_Types.xlsxXml.reader, null );
            if ( contentTypes.getMainChildCount() == 0 ) {
                contentTypes.createDefault( "rels", "application/vnd.openxmlformats-package.relationships+xml", false );
                contentTypes.createDefault( "xml", "application/xml", false );
                contentTypes.createOverride( "/docProps/core.xml", "application/vnd.openxmlformats-package.core-properties+xml" );
                contentTypes.createOverrideOfficedocument( "/docProps/app.xml", ".extended-properties+xml" );
                contentTypes.createOverrideOfficedocument( "/xl/workbook.xml", ".spreadsheetml.sheet.main+xml" );
                contentTypes.createOverrideOfficedocument( "/xl/styles.xml", ".spreadsheetml.styles+xml" );
                contentTypes.createOverrideOfficedocument( "/xl/theme/theme1.xml", ".theme+xml" );
            }

            // Collects which image and binary extensions are declared; png plus a bin with the
            // vbaProject type gives 0x0004 | 0x4000 | 0x8000 = 0xC004.
            int size = contentTypes.childNodeList.size();
            for ( int i = 0; i < size; i++ ) {
                XlsxBase xlsxBase = (XlsxBase) contentTypes.childNodeList.get( i );
                CT_Default ct_default = ( CT_Default ) xlsxBase.customClass;
                if ( XlsxBaseAttr.isValid( ct_default.extension ) ) {
                    switch ( ct_default.extension.value ) {
                    case "jpeg":
                        validContentTypeFlags |= 0x0001;
                        break;
                    case "gif":
                        validContentTypeFlags |= 0x0002;
                        break;
                    case "png":
                        validContentTypeFlags |= 0x0004;
                        break;
                    case "wmf":
                        validContentTypeFlags |= 0x0008;
                        break;
                    case "emf":
                        validContentTypeFlags |= 0x0010;
                        break;
                    case "tiff":
                        validContentTypeFlags |= 0x0020;
                        break;
                    case "bin":
                        validContentTypeFlags |= 0x4000;
                        if ( ct_default.contentType.value.compareTo( "application/vnd.ms-office.vbaProject" ) == 0 ) {
                            validContentTypeFlags |= 0x8000;
                        }
                        break;
                    }
                }
            }

        }
        if ( xmlApp != null ) {
            app = new CT_app( xmlApp.xlsxXml.reader, null );
        }

        // A valid conformance attribute switches the book to strict mode before any relationship
        // type is matched, because the prefix checks below depend on it.
        workbook = new CT_workbook( xmlWorkbook.xlsxXml.reader, null );
        if ( XlsxBaseAttr.isValid( workbook.conformance ) ) {
            isStrict = true;
        }
        workbook.xlsxBookData = this;

        //シートリスト（順番を持っているので先にこれを生成）
        int sheetMax = workbook.sheets.getMainChildCount();
        if ( workbook.definedNames != null ) {
            validEntryFlags |= 0x100;
        }

        // One empty placeholder per sheet element, so worksheet relationships, whatever order they
        // come in, are placed by tab position.
        for ( int i = 0; i < sheetMax; i++ ) {
            XlsxSheetData sheetData = new XlsxSheetData();
            sheetDataList.add( sheetData );
        }

        //テーマ
        if ( xmlTheme == null ) {
            // A package without a theme gets one from a template, chosen by the same version rules
            // as the create methods and by isStrict.
            int ver = 0;
            CT_fileVersion fileVersion;
            if ( ( fileVersion = getFileVersion() ) != null ) {
                if ( fileVersion.lastEdited != null && fileVersion.lastEdited.value != null ) {
                    ver = Integer.parseInt( fileVersion.lastEdited.value );
                }
            }
            String vStr = getAppVersion();
            switch ( ver ) {
            case 5:
                xmlTheme = baseXlsxZip.appendXmlsEntry( "xl/theme/theme1.xml", null, XlsxInitial.getTheme( ExcelVersion.ver2010 ) );
                break;
            case 6:
                switch ( vStr ) {
                case "16":
                    if ( isStrict ) {
                        xmlTheme = baseXlsxZip.appendXmlsEntry( "xl/theme/theme1.xml", null, XlsxInitial.getTheme( ExcelVersion.ver2016S ), true );
                    }
                    else {
                        xmlTheme = baseXlsxZip.appendXmlsEntry( "xl/theme/theme1.xml", null, XlsxInitial.getTheme( ExcelVersion.ver2016 ), true );
                    }
                    break;
                case "15":
                case "":

                default:
                    if ( isStrict ) {
                        xmlTheme = baseXlsxZip.appendXmlsEntry( "xl/theme/theme1.xml", null, XlsxInitial.getTheme( ExcelVersion.ver2013S ), true );
                    }
                    else {
                        xmlTheme = baseXlsxZip.appendXmlsEntry( "xl/theme/theme1.xml", null, XlsxInitial.getTheme( ExcelVersion.ver2013 ), true );
                    }
                    break;
                }
                break;
            case 7:
                if ( isStrict ) {
                    xmlTheme = baseXlsxZip.appendXmlsEntry( "xl/theme/theme1.xml", null, XlsxInitial.getTheme( ExcelVersion.ver2019S ), true );
                }
                else {
                    xmlTheme = baseXlsxZip.appendXmlsEntry( "xl/theme/theme1.xml", null, XlsxInitial.getTheme( ExcelVersion.ver2019 ), true );
                }
                break;
            default:
                xmlTheme = baseXlsxZip.appendXmlsEntry( "xl/theme/theme1.xml", null, XlsxInitial.getTheme( ExcelVersion.ver2007 ) );
                break;
            }

        }

        // Scheme colors start from the ST_SchemeColorVal defaults, and this book is then handed to
        // DirectImportTheme together with the theme reader.
        int fontMax = ST_SchemeColorVal.getCount();
        themeSchemeColorVal = new int[ fontMax ];
        for ( int i = 0; i < fontMax; i++ ) {
            themeSchemeColorVal[ i ] = ST_SchemeColorVal.getColorFromIndex( i );
        }

        DirectImportTheme directImportTheme = new DirectImportTheme();
        directImportTheme.importTheme( xmlTheme.xlsxXml.reader, this );

        // Without xl/_rels/workbook.xml.rels nothing below can be resolved, so loading stops here
        // with false.
        if ( !loadRelationships() ) {
            return false;
        }

        //---------------------------
        //子供のエレメントを登録
        //---------------------------
        int iriPos = 56;
        if ( !isStrict ) {
            iriPos += 12;
        }

        int size = workbook.workbookRelationships.getMainChildCount();
        for ( int i = 0; i < size; i++ ) {
            CT_Relationship wsRel = (CT_Relationship) workbook.workbookRelationships.mainNodeList.get( i );

            // Types no longer than the prefix, or with a different prefix compared ignoring case,
            // are skipped; for ".../relationships/worksheet" r_type becomes "worksheet".
            if ( wsRel.Type.value.length() < iriPos + 1 ) {
                continue;
            }
            if ( !wsRel.Type.value.regionMatches( true, 0, ( !isStrict ? "http://schemas.openxmlformats.org/officeDocument/2006/relationships/" : "http://purl.oclc.org/ooxml/officeDocument/relationships/" ), 0, iriPos ) ) {
                continue;
            }

            String r_type = wsRel.Type.value.substring( iriPos );
            XmlsEntry tmp;
            tmp = null;
            // Targets are resolved under xl/; a calc chain entry without a reader is left unparsed
            // but still flagged strict.
            if ( r_type.compareTo( "calcChain" ) == 0 ) {
                tmp = xlsxZip.search( "xl/", wsRel.Target.value );
                if ( tmp != null ) {
                    if ( tmp.xlsxXml.reader != null ) {
                        xlsxCalcChain = new XlsxCalcChain( tmp.xlsxXml.reader );
                        xlsxCalcChain.xmlsEntry = tmp;
                        xlsxCalcChain.ownRelationship = wsRel;
                    }
                    tmp.xlsxXml.isStrict = this.isStrict;
                }
            }
            if ( r_type.compareTo( "styles" ) == 0 ) {
                tmp = xlsxZip.search( "xl/", wsRel.Target.value );
                if ( tmp != null ) {
                    xlsxStyles = new XlsxStyles( tmp.xlsxXml.reader, isStrict );
                    xlsxStyles.xmlsEntry = tmp;
                    xlsxStyles.myOwnRelationship = wsRel;
                    tmp.xlsxXml.isStrict = this.isStrict;
                }

            }
            else if ( r_type.compareTo( "sharedStrings" ) == 0 ) {
                tmp = xlsxZip.search( "xl/", wsRel.Target.value );
                if ( tmp != null ) {
                    if ( tmp.xlsxXml.reader != null ) {
                        // Loaded shared strings are marked valid and modified, so they are always
                        // rewritten on save.
                        xlsxSharedStrings = new XlsxSharedStrings( tmp.xlsxXml.reader );
                        xlsxSharedStrings.sst.sst.isValid = true;
                        xlsxSharedStrings.sst.modify = true;
                        xlsxSharedStrings.xmlsEntry = tmp;
                        xlsxSharedStrings.myOwnRelationship = wsRel;
                    }
                    tmp.xlsxXml.isStrict = this.isStrict;
                }

            }
            else if ( r_type.compareTo( "worksheet" ) == 0 ) {
                tmp = xlsxZip.search( "xl/", wsRel.Target.value );
                if ( tmp != null ) {
                    RefValue refNo = new RefValue( -1 );
                    // selectId finds the sheet element carrying this relationship id and its tab
                    // position; a position outside the placeholder list aborts the load with
                    // false.
                    CT_sheet ct_sheet = workbook.sheets.selectId( wsRel.Id.value, refNo );
                    if ( ( Integer ) refNo.value < 0 || ( Integer ) refNo.value >= sheetDataList.size() ) {
                        return false;
                    }
                    XlsxSheetData sheetData = sheetDataList.get( ( Integer ) refNo.value );
                    sheetData.sheet = ct_sheet;
                    sheetData.xmlsEntry = tmp;
                    sheetData.myOwnRelationship = wsRel;
                    sheetData.getElementData( tmp );

                    // Tracks the largest shape id over all worksheets for later shape numbering.
                    if ( maxShapeId < sheetData.worksheet.maxShapeId ) {
                        maxShapeId = sheetData.worksheet.maxShapeId;
                    }
                    sheetData.xlsxBookData = this;
                    sheetData.worksheet.xlsxBookData = this;

                    sheetData.worksheet.xlsxSheetData = sheetData;
                    // ownSheetIndex comes from sheetId; the sheet's own relationships are then
                    // loaded with the number after "rId", so "rId5" gives 5, and an r:id of
                    // another form throws NumberFormatException.
                    sheetData.worksheet.ownSheetIndex = Integer.parseInt( sheetData.sheet.sheetId.value );

                    //自分の関係性を読み込む
                    sheetData.loadRelationships( Integer.parseInt( sheetData.sheet.r_id.value.substring( 3 ) ) );

                    // Only now does the sheet get its name and a place in searchTable, and it is
                    // marked modified.
                    sheetData.name = sheetData.sheet.name.value;
                    sortedAddChild( sheetData, searchTable );
                    sheetData.worksheet.modify = true;
                    tmp.xlsxXml.isStrict = this.isStrict;
                }
            }

        }
        if ( isLoad ) { //読み込み時のみ
            int sheetCount = sheetDataList.size();
            for ( int i = 0; i < sheetCount; i++ ) {
                XlsxSheetData sheetData = sheetDataList.get( i );
                if ( sheetData.worksheet != null ) {
                    sheetData.clearVarName();
                }
            }
        }
        // getDefinedNameCount returns -1 without definedNames, which skips the loop; it runs after
        // every worksheet is loaded and named, with this book passed to the analysis.
        int nameCount = getDefinedNameCount();
        for ( int i = 0; i < nameCount; i++ ) {
            CT_definedName definedName = getDefinedName( i );
            if ( definedName != null ) {
                definedName.formulaCtrl.analysString( definedName.nodeValue, null, this ); // 変数名の登録
            }
        }

        // custom.xml is optional and is found by path rather than through a relationship.
        XmlsEntry tmp = xlsxZip.search( null, "docProps/custom.xml" );
        if ( tmp != null ) {
            tmp.xlsxXml.isStrict = this.isStrict;
            xlsxCustom = new XlsxCustom( tmp.xlsxXml.reader );
            xlsxCustom.xmlsEntry = tmp;
        }

        //vml読み込み(あればだけど)
        for ( int f = 0; f < xlsxZip.xmlsEntry.size(); f++ ) {
            // Every entry whose file name contains "vmlDrawing" is parsed only to raise
            // maxVmlDataNo and maxVmlId; entries under xl/charts/ only get the strict flag.
            if ( ((XmlsEntry) xlsxZip.xmlsEntry.get( f )).fileName.indexOf( "vmlDrawing" ) >= 0 ) {
                tmp = (XmlsEntry) xlsxZip.xmlsEntry.get( f );

                CT_xml vmlXml = new CT_xml( tmp.xlsxXml.reader, null );
                if ( maxVmlDataNo < vmlXml.vmlDataNo ) {
                    maxVmlDataNo = vmlXml.vmlDataNo;
                }
                if ( maxVmlId < vmlXml.maxVmlId ) {
                    maxVmlId = vmlXml.maxVmlId;
                }
                tmp.xlsxXml.isStrict = this.isStrict;
            }
            if ( ((XmlsEntry) xlsxZip.xmlsEntry.get( f )).fullName.indexOf( "xl/charts/" ) >= 0 ) {
                tmp = (XmlsEntry) xlsxZip.xmlsEntry.get( f );
                tmp.xlsxXml.isStrict = this.isStrict;
            }
        }
        return true;
    }

    //ファイルに書き込むデータのXmlエレメントセット
    public boolean setElementData() {
        // Writes the parts back in a fixed order: workbook, worksheets, styles, shared strings,
        // calc chain, content types, workbook relationships, custom properties. An empty calc
        // chain is removed before content types and relationships are written, so its override and
        // relationship removals are included. The first failure returns false and leaves later
        // parts unwritten.
        if ( xmlWorkbook == null ) {
            return false; //workbookは必須
        }
        // workbook.xml and the worksheets are written only when the workbook has a sheets element;
        // sheets without a worksheet or an entry are skipped.
        if ( workbook.sheets != null ) {
            if ( !workbook.setElementData( xmlWorkbook, xmlWorkbook.xlsxXml, xmlWorkbook.xlsxXml.namespaceURI ) ) {
                return false;
            }
        }

        if ( workbook.sheets != null ) {
            for ( int i = 0; i < sheetDataList.size(); i++ ) {
                XlsxSheetData sheetData = sheetDataList.get( i );
                if ( sheetData != null ) {
                    if ( sheetData.worksheet != null ) {
                        if ( sheetData.xmlsEntry != null ) {
                            if ( !sheetData.setElementData( sheetData.xmlsEntry ) ) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        // Styles are written whenever loaded or created, through their own entry and namespace.
        if ( !( xlsxStyles == null ) ) {
            if ( !xlsxStyles.setElementData( xlsxStyles.xmlsEntry, xlsxStyles.xmlsEntry.xlsxXml, xlsxStyles.xmlsEntry.xlsxXml.namespaceURI ) ) {
                return false;
            }
        }
        if ( !( xlsxSharedStrings == null ) ) {
            if ( xlsxSharedStrings.xmlsEntry != null ) {
                if ( !xlsxSharedStrings.setElementData( xlsxSharedStrings.xmlsEntry, xlsxSharedStrings.xmlsEntry.xlsxXml, xlsxSharedStrings.xmlsEntry.xlsxXml.namespaceURI ) ) {
                    return false;
                }
            }
        }
        if ( !( xlsxCalcChain == null ) ) {
            // A chain that was modified and now has no entries is dropped from the package instead
            // of being written.
            if ( xlsxCalcChain.calcChain != null && xlsxCalcChain.calcChain.modify && xlsxCalcChain.calcChain.searchTable.size() == 0 ) {
                removeOverride( xlsxCalcChain.xmlsEntry.fullName );
                baseXlsxZip.remove( xlsxCalcChain.xmlsEntry );
                workbook.workbookRelationships.removeChild( xlsxCalcChain.ownRelationship );
                xlsxCalcChain.xmlsEntry = null;
            }
            else if ( xlsxCalcChain.xmlsEntry != null ) {
                if ( !xlsxCalcChain.setElementData( xlsxCalcChain.xmlsEntry, xlsxCalcChain.xmlsEntry.xlsxXml, xlsxCalcChain.xmlsEntry.xlsxXml.namespaceURI ) ) {
                    return false;
                }
            }
        }
        if ( !( contentTypes == null ) ) {
            if ( !contentTypes.setElementData( xmlContent_Types, xmlContent_Types.xlsxXml, xmlContent_Types.xlsxXml.namespaceURI ) ) {
                return false;
            }
        }

        if ( !( workbook.workbookRelationships == null ) ) {
            if ( !workbook.workbookRelationships.setElementData( xmlRelsWorkbook, xmlRelsWorkbook.xlsxXml, xmlRelsWorkbook.xlsxXml.namespaceURI ) ) {
                return false;
            }
        }

        if ( !( xlsxCustom == null ) ) {
            if ( !xlsxCustom.setElementData( xlsxCustom.xmlsEntry, xlsxCustom.xmlsEntry.xlsxXml, xlsxCustom.xmlsEntry.xlsxXml.namespaceURI ) ) {
                return false;
            }
        }
        return true;
    }

    //ブックのリレーションデータのロード
    public boolean loadRelationships() {
        // Loads the workbook relationships; an empty file gets theme and styles relationships,
        // whose types are built as the namespace without its trailing slash plus "/theme" or
        // "/styles".
        xmlRelsWorkbook = searchEntry( null, "xl/_rels/workbook.xml.rels" );
        if ( xmlRelsWorkbook == null ) {
            return false;
        }

        workbook.workbookRelationships = new CT_Relationships( xmlRelsWorkbook.xlsxXml.reader, null );
        if ( workbook.workbookRelationships.getMainChildCount() == 0 ) {
            String nsUri = !isStrict ? "http://schemas.openxmlformats.org/officeDocument/2006/relationships" : "http://purl.oclc.org/ooxml/officeDocument/relationships";
            workbook.workbookRelationships.createRelationship( nsUri + "/theme", "theme/theme1.xml" );
            workbook.workbookRelationships.createRelationship( nsUri + "/styles", "styles.xml" );
        }

        return true;
    }

    //テーマからスキームカラーを取得
    public int getThemeSchemeColor( String key ) {
        // Maps a scheme color key to its index and reads the theme value, falling back to the
        // built-in default before a load or after dispose.
        int i = ST_SchemeColorVal.getIndex( key );
        if ( themeSchemeColorVal != null ) {
            return themeSchemeColorVal[ i ];
        }
        else {
            return ST_SchemeColorVal.getColorFromIndex( i );
        }
    }

    //計算チェーンデータの削除
    public boolean calcChainClear( CT_worksheet worksheet, int col, int row, int ec, int er ) {
        // Removes calc chain entries of worksheet inside columns col..ec and rows row..er, moving
        // shared formula bases out of the cleared area first. Returns true when there is no calc
        // chain or no entry, false when the start position cannot be found.
        int pos;
        if ( xlsxCalcChain == null ) {
            return true;
        }
        searchCalcChain( 0, 0, 0, false, null );  //ブック上のすべての計算式セルを登録しないと不一致が発生してしまう

        int cVcount = xlsxCalcChain.calcChain.searchTable.size();
        if ( cVcount <= 0 ) {
            return true;
        }
        int sheetId = worksheet.ownSheetIndex;

        // The search starts at (col, row) on this sheet's id; the loop relies on searchTable
        // keeping a sheet's entries together in ascending row order, because it stops at the first
        // entry of another sheet or past row er.
        CT_c2 key = new CT_c2();
        key.rx = col;
        key.ry = row;
        key.internali = sheetId;

        pos = xlsxCalcChain.calcChain.binarySearch( key, SearchMode.FindOfStartPos, xlsxCalcChain.calcChain.searchTable );
        if ( pos < 0 ) {
            return false;
        }



        int index, idx2;
        for ( idx2 = pos; idx2 < cVcount; idx2++ ) {
            index = ((CT_c2) xlsxCalcChain.calcChain.searchTable.get( idx2 )).orgTblNo;
            CT_c2 calcCell = (CT_c2) xlsxCalcChain.calcChain.mainNodeList.get( index );
            if ( calcCell.internali != key.internali || calcCell.ry > er ) {
                break;
            }

            // Cells inside the row range but outside the column range are skipped while scanning
            // continues.
            if ( ( calcCell.rx < col ) || ( calcCell.rx > ec ) || ( calcCell.ry < row ) || ( calcCell.ry > er ) ) {
                continue;
            }
            CT_c formulaCell = calcCell.formulaCell;
            if ( formulaCell != null ) { //共有領域を持っているならそれを退避する
                if ( formulaCell.f != null ) {
                    worksheet.xlsxSheetData.moveSharedFormulaBase( formulaCell, col, row, ec, er );
                }
            }

            // Removed entries stay in mainNodeList flagged deleted with orgTblNo -1; only
            // searchTable shrinks. idx2 and cVcount both step back so the entry that slid into
            // this slot is checked next: removing at 5 makes the old 6 the new 5.
            xlsxCalcChain.calcChain.setModify();
            calcCell.deleted = true;
            calcCell.orgTblNo = -1;

            xlsxCalcChain.calcChain.searchTable.remove( idx2 );
            idx2--;
            cVcount--;
        }
        return true;
    }

    //計算チェーンデータ上のアドレスを修正（列、行削除、挿入時にも使うこと）
    public boolean calcChainChangeAddress( int x, int y, int x2, int y2, int dx, int dy, CT_worksheet renameB ) {
        // Shifts calc chain entries and formula references after rows or columns of renameB are
        // inserted or deleted; x, y, x2, y2 give the affected area and dx, dy the shift. Formulas
        // on any sheet have their references to renameB rewritten, while only entries on renameB
        // itself move.
        if ( xlsxCalcChain == null ) {
            return true;
        }
        searchCalcChain( 0, 0, 0, false, null );  //ブック上のすべての計算式セルを登録しないと不一致が発生してしまう

        int cVcount = xlsxCalcChain.calcChain.searchTable.size();
        if ( cVcount <= 0 ) {
            return true;
        }
        int sheetId = renameB.ownSheetIndex;


        int idx2 = 0;
        int curSi = -1;
        XlsxSheetData targetSheetData = null;
        CT_c formulaCell = null;
        CT_c2 calcCell = null;
        // Scans the whole chain; the sheet is looked up once per run of entries with the same
        // sheet id, and entries of sheets that no longer exist are skipped.
        for ( ; idx2 < cVcount; idx2++ ) {

            int index = ((CT_c2) xlsxCalcChain.calcChain.searchTable.get( idx2 )).orgTblNo;
            calcCell = (CT_c2) xlsxCalcChain.calcChain.mainNodeList.get( index );

            if ( ( calcCell.internali != curSi ) ) {
                targetSheetData = selectSheetBySheetId( calcCell.internali );
                if ( targetSheetData == null ) {
                    continue;
                }
                curSi = calcCell.internali;
            }

            // Consecutive entries sharing one formula cell are handled once; when its formula
            // control is marked modified, flashString and loadCtrlString run before the addresses
            // are changed.
            if ( calcCell.formulaCell != null && calcCell.formulaCell.f != null && !calcCell.formulaCell.equals( formulaCell ) ) {
                formulaCell = calcCell.formulaCell;
                CT_f ct_f = formulaCell.f;
                if ( ct_f.formulaCtrl.isModify ) {
                    ct_f.flashString();
                    ct_f.loadCtrlString();
                }
                ct_f.changeCtrlAddress( renameB.ownSheetIndex, x, y, x2, y2, dx, dy, true, false );

                if ( sheetId == curSi && XlsxBaseAttr.isValid( ct_f.reference ) ) {  //区画が１つ以上の場合 かつ、選択セルのシートと同じ場合
                    RefValue rsx = new RefValue( ct_f.rsx );
                    RefValue rsy = new RefValue( ct_f.rsy );
                    RefValue rex = new RefValue( ct_f.rex );
                    RefValue rey = new RefValue( ct_f.rey );
                    // changeAddressXYW moves the formula's own range, and a nonzero result means
                    // the range changed. For a shared formula with a positive shift, every cell of
                    // that shared formula is expanded; otherwise the new corners are stored, ref
                    // is rebuilt from them and the shared reference and text are refreshed.
                    int rn = FormulaCtrl.changeAddressXYW( x, y, x2, y2, dx, dy, rsx, rsy, 3, rex, rey, 3, false );
                    if ( rn != 0 ) { //ctrl_table上の位置調整と変更
                        if ( ( dy > 0 || dx > 0 ) && XlsxBaseAttr.isValid( ct_f.t ) && ct_f.t.value.compareTo( "shared" ) == 0 ) {
                            expandAllSharedFormula( targetSheetData, idx2 );
                        }
                        else {
                            ct_f.rsx = ( Integer ) rsx.value;
                            ct_f.rsy = ( Integer ) rsy.value;
                            ct_f.rex = ( Integer ) rex.value;
                            ct_f.rey = ( Integer ) rey.value;

                            ct_f.reference.value = XlsxShared.setRefAddress( ct_f.rsx, ct_f.rsy, ct_f.rex, ct_f.rey );
                            ct_f.setSharedRef();
                            ct_f.flashString();
                            ct_f.loadCtrlString();
                        }
                    }
                }
            }

            if ( sheetId == curSi ) {   //シートが同じ時は座標修正
                //基準値より以降の場合
                if ( ( dy != 0 && calcCell.ry >= y ) || ( dx != 0 && calcCell.rx >= x ) ) {
                    // Worked deletion with y 5 and dy -2: rows 5 and 6 become 3 and 4, below y, so
                    // they are flagged deleted and leave searchTable; row 7 becomes 5 and stays. r
                    // is rebuilt from the new coordinates.
                    calcCell.ry += dy;
                    calcCell.rx += dx;
                    calcCell.r.value = ( new Cells( calcCell.rx, calcCell.ry ) ).getName();
                    xlsxCalcChain.calcChain.setModify();

                    //削除時のみ発動されるべきこと
                    if ( ( dy != 0 && calcCell.ry < y ) || ( dx != 0 && calcCell.rx < x ) ) {
                        calcCell.deleted = true;
                        calcCell.orgTblNo = -1;
                        xlsxCalcChain.calcChain.searchTable.remove( idx2 );
                        idx2--;
                        cVcount--;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Turns every cell of the shared formula at startIdx into its own formula: later entries on
     * the same sheet with the same internalsi are expanded from the base cell, stopping at the
     * first entry of another sheet. The base then gets empty si, t and ref values, unless its rsx
     * is below 0. startIdx must point at an entry with a linked formula cell.
     */
    public boolean expandAllSharedFormula( XlsxSheetData targetSheetData, int startIdx ) {
        int cVcount = xlsxCalcChain.calcChain.searchTable.size();
        int internalSheetNo = targetSheetData.worksheet.ownSheetIndex;

        int index = ((CT_c2) xlsxCalcChain.calcChain.searchTable.get( startIdx )).orgTblNo;
        CT_c2 calcCell = (CT_c2) xlsxCalcChain.calcChain.mainNodeList.get( index );
        CT_c formulaCell = calcCell.formulaCell;

        for ( int i = startIdx + 1; i < cVcount; i++ ) {
            index = ((CT_c2) xlsxCalcChain.calcChain.searchTable.get( i )).orgTblNo;
            calcCell = (CT_c2) xlsxCalcChain.calcChain.mainNodeList.get( index );
            if ( calcCell.internali != internalSheetNo ) {
                break;  //もう他のシートの計算式セルに移動しているのでループを抜ける
            }
            if ( calcCell.formulaCell == null ) {
                continue;       //計算チェーンにあっても、式が存在しないケースもあるので
            }
            CT_c formulaCell2 = calcCell.formulaCell;
            if ( formulaCell2.f.internalsi != formulaCell.f.internalsi ) {
                continue;
            }

            targetSheetData.expandSharedFormula( formulaCell2, formulaCell, false ); //同じ共有式のセルはすべて展開する
        }

        if ( formulaCell != null && formulaCell.f != null ) {
            if ( formulaCell.f.rsx < 0 ) {
                return true;
            }
            if ( !XlsxBaseAttr.isValid( formulaCell.f.si ) ) {
                formulaCell.f.si = new XlsxBaseAttr();
            }
            formulaCell.f.si.value = "";
            if ( !XlsxBaseAttr.isValid( formulaCell.f.t ) ) {
                formulaCell.f.t = new XlsxBaseAttr();
            }
            formulaCell.f.t.value = "";
            if ( !XlsxBaseAttr.isValid( formulaCell.f.reference ) ) {
                formulaCell.f.reference = new XlsxBaseAttr();
            }
            formulaCell.f.reference.value = "";

            formulaCell.f.setSharedRef();
            return true;
        }
        return true;
    }

    //指定シート上で、指定共有式の基準となる計算式セルを取得
    public CT_c getSharedFomulaBase( int internalSheetNo, int selectIndex ) {
        // Finds the base cell of shared formula selectIndex on a sheet: the first linked formula
        // with that internalsi whose rsx is 0 or more. With a chain not flagged updated it
        // binary-searches to the sheet's first entry and scans until the sheet changes; otherwise
        // it walks mainNodeList directly, bounded by the searchTable size. Returns null when
        // nothing matches.
        int pos;
        if ( xlsxCalcChain == null ) {
            return null;
        }
        searchCalcChain( 0, 0, 0, false, null );  //ブック上のすべての計算式セルを登録しないと不一致が発生してしまう

        int cVcount = xlsxCalcChain.calcChain.searchTable.size();
        if ( cVcount <= 0 ) {
            return null;
        }
        int idx2;
        int index;
        CT_c2 key;
        CT_c2 calcCell = null;
        if ( !xlsxCalcChain.calcChain.updated ) {
            key = new CT_c2();
            key.ry = 0;
            key.rx = 0;
            key.internali = internalSheetNo;

            pos = xlsxCalcChain.calcChain.binarySearch( key, SearchMode.FindOfStartPos, xlsxCalcChain.calcChain.searchTable );
            if ( pos < 0 ) {
                return null;
            }
            for ( idx2 = pos; idx2 < cVcount; idx2++ ) {

                index = ((CT_c2) xlsxCalcChain.calcChain.searchTable.get( idx2 )).orgTblNo;
                calcCell = (CT_c2) xlsxCalcChain.calcChain.mainNodeList.get( index );
                if ( calcCell.internali != key.internali ) {
                    return null;
                }
                CT_c formulaCell = calcCell.formulaCell;

                if ( formulaCell != null && formulaCell.f != null ) {
                    if ( formulaCell.f.internalsi == selectIndex ) {
                        if ( formulaCell.f.rsx >= 0 ) {
                            return formulaCell;
                        }
                    }
                }
            }
        }
        else{
            for ( idx2 = 0; idx2 < cVcount; idx2++ ) {
                calcCell = (CT_c2) xlsxCalcChain.calcChain.mainNodeList.get( idx2 ); //直接計算式のエレメントを参照
                if ( calcCell.internali != internalSheetNo ) {
                    continue;
                }

                CT_c formulaCell = calcCell.formulaCell;
                if ( formulaCell != null && formulaCell.f != null  ) {
                    if ( formulaCell.f.internalsi == selectIndex ) {
                        if ( formulaCell.f.rsx >= 0 ) {
                            return formulaCell;
                        }
                    }
                }
            }
            
        }
        return null;
    }

    /**
     * For every entry of the source sheet (sheetId index), loads the formula text of the cell at
     * the same position on toBook and calls searchCalcChain with toBook's sheet id and that cell.
     * The source entries are gathered into a list first, so searchTable is read completely before
     * any of those calls.
     */
    public boolean calcChainSheetCopy( CT_worksheet toBook, int index ) {
        int pos;
        if ( xlsxCalcChain == null ) {
            return true;
        }
        searchCalcChain( 0, 0, 0, false, null );  //ブック上のすべての計算式セルを登録しないと不一致が発生してしまう

        int cVcount = xlsxCalcChain.calcChain.searchTable.size();
        if ( cVcount <= 0 ) {
            return true;
        }
        int sheetId = toBook.ownSheetIndex;

        CT_c2 key = new CT_c2();
        key.ry = 0;
        key.rx = 0;
        key.internali = index;

        pos = xlsxCalcChain.calcChain.binarySearch( key, SearchMode.FindOfStartPos, xlsxCalcChain.calcChain.searchTable );
        if ( pos < 0 ) {
            return true;
        }
        ArrayList<CT_c2> fromSheetCells = new ArrayList();

        int idx2;
        for ( idx2 = pos; idx2 < cVcount; idx2++ ) {
            int orgTblNo = ((CT_c2) xlsxCalcChain.calcChain.searchTable.get( idx2 )).orgTblNo;
            CT_c2 calcCell = (CT_c2) xlsxCalcChain.calcChain.mainNodeList.get( orgTblNo );
            if ( calcCell.internali != key.internali ) {
                break;
            }

            fromSheetCells.add( calcCell );
        }

        for ( idx2 = 0; idx2 < fromSheetCells.size(); idx2++ ) {
            CT_c2 calcCell = fromSheetCells.get( idx2 );
            CT_c formulaCell = toBook.sheetData.selectCell( calcCell.rx, calcCell.ry );
            if ( formulaCell != null && formulaCell.f != null ) {
                formulaCell.f.loadCtrlString();
            }

            searchCalcChain( calcCell.rx, calcCell.ry, sheetId, false, formulaCell );
        }
        return true;
    }

    /**
     * Calls changeSheetName(index) on every linked formula in the chain; renameSheet runs it
     * before the name itself changes.
     */
    public boolean calcChainSheetNameChange( int index ) {
        if ( xlsxCalcChain == null ) {
            return true;
        }
        searchCalcChain( 0, 0, 0, false, null );  //ブック上のすべての計算式セルを登録しないと不一致が発生してしまう

        int cVcount = xlsxCalcChain.calcChain.searchTable.size();
        if ( cVcount <= 0 ) {
            return true;
        }

        for ( int idx2 = 0; idx2 < cVcount; idx2++ ) {
            int orgTblNo = ((CT_c2) xlsxCalcChain.calcChain.searchTable.get( idx2 )).orgTblNo;
            CT_c2 calcCell = (CT_c2) xlsxCalcChain.calcChain.mainNodeList.get( orgTblNo );
            if ( calcCell.formulaCell != null ) {
                if ( calcCell.formulaCell.f != null ) {
                    calcCell.formulaCell.f.changeSheetName( index );
                }
            }
        }
        return true;

    }

    //コピーしたシートに関連する定義名を複製する
    public boolean definedNameSheetCopy( String fromSheet, int index ) {
        // Duplicates defined names for a copied sheet. Book-level names are copied only when their
        // first address points at the source sheet; names local to the source tab are always
        // copied. Each copy has its sheet references moved to the new sheet's id and is created
        // local to tab index.
        if ( workbook.definedNames == null ) {
            return true;
        }

        int cVcount = workbook.definedNames.getMainChildCount();
        if ( cVcount <= 0 ) {
            return true;
        }

        // A searchTable out of step with the children is rebuilt by a search with a null key.
        if ( cVcount != workbook.definedNames.searchTable.size() ) {
            workbook.definedNames.searchDefinedNameNo( null ); //シートデータのテーブルの更新が必要
        }
        int shPos = -1;
        int shIndex = -1;

        int sheetCount = sheetDataList.size();

        //ソース側のシートを探す
        for ( int idx2 = 0; idx2 < sheetCount; idx2++ ) {
            // The source tab is matched by exact, case-sensitive name, unlike selectSheet.
            if ( sheetDataList.get( idx2 ).name.compareTo( fromSheet ) == 0 ) {
                shPos = idx2;
                shIndex = sheetDataList.get( idx2 ).worksheet.ownSheetIndex;
                break;
            }
        }
        if ( shPos < 0 ) {
            return false;
        }

        if ( index < 0 || index >= sheetCount ) {
            index = sheetCount - 1;//選択シートが無い時は最後のシート
        }
        // When createNewSheet appended the copy, index was out of range and falls back to the last
        // tab, which is the copy: with 3 tabs after the copy, index becomes 2. The key is reused
        // for every name, overwriting areas, name and comment each time.
        DefinedNameKey key = new DefinedNameKey();
        key.createMode = true;
        key.localSheetId = index;
        int newSheetId = sheetDataList.get( key.localSheetId ).worksheet.ownSheetIndex;
        CT_definedName ct_DefinedName;
        for ( int idx2 = 0; idx2 < cVcount; idx2++ ) {
            ct_DefinedName = (CT_definedName) workbook.definedNames.mainNodeList.get( idx2 );
            if ( ct_DefinedName == null ) {
                continue;
            }
            if ( ct_DefinedName.internalLocalSheetId == -1 ) {
                key.areas = ct_DefinedName.nodeValue;
                key.name = XlsxBaseAttr.isValid( ct_DefinedName.name ) ? ct_DefinedName.name.value : "";
                key.comment = XlsxBaseAttr.isValid( ct_DefinedName.comment ) ? ct_DefinedName.comment.value : "";

                FormulaCtrl useCtrl = new FormulaCtrl();
                useCtrl.analysString( key.areas, null, this );

                // getFirstAddress reports the sheet id of the first address in offset, which must
                // equal the source sheetId for the name to be copied.
                RefValue offset = new RefValue( 1 );
                boolean refVal = useCtrl.getFirstAddress( offset, new RefValue( -1 ), new RefValue( -1 ), new RefValue( -1 ), new RefValue( -1 ) );
                if ( !refVal || ( ( Integer ) offset.value != shIndex ) ) {
                    //コピー元シートを参照しない定義名はコピーしない
                    continue;
                }
                // changeSheetId moves references from the source sheetId to the copy's, and
                // flashString writes them back into key.areas before the new name is created.
                useCtrl.changeSheetId( shIndex, newSheetId );


                RefValue areas = new RefValue( key.areas );
                useCtrl.flashString( areas );
                key.areas = ( String ) areas.value;

                workbook.definedNames.searchDefinedNameNo( key );

            }
            // Local names are compared with the tab position shPos, while their addresses are
            // remapped by the sheetId shIndex.
            if ( ct_DefinedName.internalLocalSheetId == shPos ) {
                key.areas = ct_DefinedName.nodeValue;
                key.name = XlsxBaseAttr.isValid( ct_DefinedName.name ) ? ct_DefinedName.name.value : "";
                key.comment = XlsxBaseAttr.isValid( ct_DefinedName.comment ) ? ct_DefinedName.comment.value : "";

                FormulaCtrl useCtrl = new FormulaCtrl();
                useCtrl.analysString( key.areas, null, this );
                useCtrl.changeSheetId( shIndex, newSheetId );


                RefValue areas = new RefValue( key.areas );
                useCtrl.flashString( areas );
                key.areas = ( String ) areas.value;

                workbook.definedNames.searchDefinedNameNo( key );
            }

        }
        return true;
    }

    /**
     * Removes the content type override for a part path; false when the path is null or has no
     * override.
     */
    public boolean removeOverride( String fullName ) {
        if ( fullName == null ) {
            return false;
        }
        RefValue refValue = new RefValue( -1 );

        CT_Override override = contentTypes.searchOverrideName( fullName, refValue );
        if ( override == null ) {
            return false;
        }
        else {
            contentTypes.removeChild( ( Integer ) refValue.value, 1 );
            contentTypes.setModify();
        }

        return true;
    }

    /**
     * Classifies a sheet or drawing relationship type and ORs its bit into validEntryFlag: drawing
     * 0x1, pivotTable 0x2, table 0x4, chart 0x8, comments 0x10, hyperlink 0x20, ctrlProp 0x200,
     * vmlDrawing 0x400, chartUserShapes 0x800. A wrong prefix or any other type, images included,
     * gives Unknown and leaves the flag unchanged; ".../relationships/table" gives Table and sets
     * 0x4.
     */
    public XlsxRelationType getRelationType( String targetIRI, RefValue validEntryFlag ) {
        XlsxRelationType returnValue = XlsxRelationType.Unknown;

        int iriPos = 56;
        if ( !isStrict ) {
            iriPos += 12;
        }

        boolean eName = targetIRI.regionMatches( true, 0, ( !isStrict ? "http://schemas.openxmlformats.org/officeDocument/2006/relationships/" : "http://purl.oclc.org/ooxml/officeDocument/relationships/" ), 0, iriPos );

        if ( !eName ) {
            return returnValue;
        }

        String typeName = targetIRI.substring( iriPos );
        swichRel:
        {
            switch ( typeName ) {
            case "chartUserShapes":
            case "chart":
            case "table":
            case "pivotTable":
            case "drawing":
            case "comments":
            case "hyperlink":
            case "vmlDrawing":
            case "ctrlProp":
                break;
            default:
                returnValue = XlsxRelationType.Unknown;
                break swichRel;
            }

            switch ( typeName ) {
            case "table":
                validEntryFlag.value = ( Integer ) validEntryFlag.value | 0x00000004;
                returnValue = XlsxRelationType.Table;
                break;
            case "pivotTable":
                validEntryFlag.value = ( Integer ) validEntryFlag.value | 0x00000002;
                returnValue = XlsxRelationType.PivotTable;
                break;
            case "chart":
                validEntryFlag.value = ( Integer ) validEntryFlag.value | 0x00000008;
                returnValue = XlsxRelationType.Chart;
                break;
            case "chartUserShapes":
                validEntryFlag.value = ( Integer ) validEntryFlag.value | 0x00000800;
                returnValue = XlsxRelationType.ChartUserShapes;
                break;
            case "drawing":
                validEntryFlag.value = ( Integer ) validEntryFlag.value | 0x00000001;
                returnValue = XlsxRelationType.Drawing;
                break;

            case "comments":
                validEntryFlag.value = ( Integer ) validEntryFlag.value | 0x00000010;
                returnValue = XlsxRelationType.Comments;
                break;
            case "hyperlink":
                validEntryFlag.value = ( Integer ) validEntryFlag.value | 0x00000020;
                returnValue = XlsxRelationType.Hyperlink;
                break;
            case "vmlDrawing":
                validEntryFlag.value = ( Integer ) validEntryFlag.value | 0x00000400;
                returnValue = XlsxRelationType.VmlDrawing;
                break;
            case "ctrlProp":
                validEntryFlag.value = ( Integer ) validEntryFlag.value | 0x00000200;
                returnValue = XlsxRelationType.CtrlProp;
                break;
            }

        }
        return returnValue;
    }

    /**
     * Lookup, append and copy helpers that all go through baseXlsxZip.
     */
    public XmlsEntry searchEntry( String tagName, String eName ) {
        return baseXlsxZip.search( tagName, eName );
    }

    public XmlsEntry appendEntry( String name, byte[] src, int size ) {
        return baseXlsxZip.appendBinaryEntry( name, src, size );
    }

    public XmlsEntry appendEntry( String name, String namespaceURI, String xml ) {
        return baseXlsxZip.appendXmlsEntry( name, namespaceURI, xml );
    }

    public XmlsEntry copyEntry( String targetName, XmlsEntry srcEntry ) {
        return baseXlsxZip.copyEntry( targetName, srcEntry );
    }

    //シート番号で指定
    public XlsxSheetData selectSheet( int index ) {
        // Position is the tab index; out of range or a placeholder without a worksheet gives null.
        if ( index >= 0 && index < sheetDataList.size() ) {
            if ( sheetDataList.get( index ).worksheet == null ) {
                return null;
            }
            return sheetDataList.get( index );
        }
        return null;
    }

    //シート名で指定
    public XlsxSheetData selectSheet( String name ) {
        // Finds a sheet by name ignoring case; doubled apostrophes from a quoted reference are
        // collapsed first, so "a''b" is looked up as "a'b". name must not be null.
        XlsxSheetData sheetData = new XlsxSheetData();
        sheetData.name = name;
        if ( name.contains( "'" ) ) {
            char[] buf = new char[ name.length() ];
            int p = 0;
            for ( int i = 0; i < name.length(); i++ ) {
                buf[ p++ ] = name.charAt( i );
                if ( name.charAt( i ) == '\'' ) {
                    if ( i + 1 < name.length() && name.charAt( i + 1 ) == '\'' ) {
                        i++;
                    }
                }
            }
            sheetData.name = new String( buf, 0, p );
        }
        int pos = binarySearch( sheetData, SearchMode.FindOnly, searchTable );
        if ( pos < 0 ) {
            return null;
        }
        else {
            return searchTable.get( pos );
        }

    }

    /**
     * Linear search by ownSheetIndex, the numeric sheetId, skipping entries without a worksheet.
     */
    public XlsxSheetData selectSheetBySheetId( int id ) {
        int sheetCount = sheetDataList.size();
        for ( int s = 0; s < sheetCount; s++ ) {
            if ( sheetDataList.get( s ).worksheet != null ) {
                if ( sheetDataList.get( s ).worksheet.ownSheetIndex == id ) {
                    return sheetDataList.get( s );
                }
            }
        }
        return null;
    }

    /**
     * Returns the next unused table id. The first call parses every entry whose path starts with
     * "xl/tables/table", ignoring case, through a fresh reader over its bytes and keeps the
     * largest id; later calls only increment. Tables 1 and 3 give 4 and then 5; no tables give 1.
     */
    public int getNextTableIdNo() {
        if ( tableId_max >= 0 ) {
            return ++tableId_max;
        }

        String tablePath = "xl/tables/table";
        int len = tablePath.length();
        int count = baseXlsxZip.xmlsEntry.size();

        for ( int i = 0; i < count; i++ ) {
            XmlsEntry zentry = (XmlsEntry) baseXlsxZip.xmlsEntry.get( i );
            if ( !tablePath.regionMatches( true, 0, zentry.fullName, 0, len ) ) {
                continue;
            }

            XMLInputFactory factory = XMLInputFactory.newInstance();
            factory.setProperty( XMLInputFactory.SUPPORT_DTD, false );
            factory.setProperty( XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false );
            try {
                zentry.xlsxXml.reader = factory.createXMLStreamReader( new ByteArrayInputStream( zentry.fileData ) );
            }
            catch ( XMLStreamException ex ) {
                ex.printStackTrace();
            }
            zentry.xlsxXml.attach();
            zentry.xlsxXml.namespaceURI = zentry.xlsxXml.reader.getNamespaceURI();

            CT_table table = new CT_table( zentry.xlsxXml.reader, null );

            int id = Integer.parseInt( table.id.value );
            if ( tableId_max < id ) {
                tableId_max = id;
            }
        }
        if ( tableId_max < 0 ) {
            tableId_max = 0;
        }
        return ++tableId_max;
    }

    /**
     * Renames hitName to nextName. It fails for a rejected name, a name held by another sheet, an
     * unchanged name or an unknown hitName; a change of case only, like "Sheet1" to "SHEET1",
     * passes. Calc chain formulas and defined names are handled first, the entry is re-sorted in
     * searchTable, and chart parts reached through each sheet's drawings are rewritten.
     */
    public boolean renameSheet( String hitName, String nextName ) {
        if ( nextName != null && XlsxShared.checkSheetName( nextName ) == 0 ) {
            return false;
        }
        //既存チェック
        XlsxSheetData keyC = new XlsxSheetData();
        keyC.name = nextName;

        int pos2 = binarySearch( keyC, SearchMode.FindOnly, searchTable );
        // pos2 finds any sheet with the new name ignoring case; the rename goes on only when that
        // name differs from hitName by case alone.
        if ( pos2 >= 0 ) { //変更なし 見つかったのが自分ならOK
            if ( hitName.compareTo( nextName ) == 0 ) {
                return false;
            }
            else if ( hitName.compareToIgnoreCase( nextName ) != 0 ) {    //大文字小文字のみが違う場合はそのまま続ける。
                return false;
            }
        }
        keyC.name = hitName;

        int pos = binarySearch( keyC, SearchMode.FindOnly, searchTable );
        if ( pos < 0 ) {
            return false;
        }

        XlsxSheetData findData = searchTable.get( pos );

        // The converted forms of the new and old names are handed to DirectChangeChart for each
        // chart below.
        String btSts = XlsxShared.getSheetNameString( nextName );
        String oldSheetNameStr = XlsxShared.getSheetNameString( hitName );
        //事前にクリアする
        calcChainSheetNameChange( findData.worksheet.ownSheetIndex );
        // The defined names carry the renamed sheet's id as rename flag while the name changes and
        // are reset to -1 afterwards.
        if ( workbook.definedNames != null ) {
            workbook.definedNames.setRenameFlag( findData.worksheet.ownSheetIndex );
        }
        // Removed and re-added so searchTable stays sorted under the new name.
        searchTable.remove( pos );
        findData.sheet.name.value = nextName;
        findData.name = nextName;
        sortedAddChild( findData, searchTable );
        findData.sheet.setModify();
        if ( workbook.definedNames != null ) {
            workbook.definedNames.setRenameFlag( -1 );
        }

        //図形、チャートを管理しているシートの更新
        int sheetCount = sheetDataList.size();

        CT_Relationships relations;
        // Only Drawing relationships are followed, and within them only Chart targets present in
        // the package are rewritten.
        for ( int i = 0; i < sheetCount; i++ ) {
            XlsxSheetData data = sheetDataList.get( i );

            relations = data.sheetRelationships;
            int relationCount = 0;
            if ( relations != null ) {
                relationCount = relations.getMainChildCount();
            }

            for ( int relp = 0; relp < relationCount; relp++ ) {
                CT_Relationship rel = (CT_Relationship) relations.mainNodeList.get( relp );
                RefValue validEntryFlag = new RefValue( 0 );
                XlsxRelationType type = getRelationType( rel.Type.value, validEntryFlag );
                switch ( type ) {
                case Drawing:
                    if ( data.xlsxDrawing == null || data.xlsxDrawing.drawingRelationships == null ) {
                        continue;
                    }
                    CT_Relationships drawingRelations = data.xlsxDrawing.drawingRelationships;
                    int drawingCount = drawingRelations.getMainChildCount();
                    for ( int dp = 0; dp < drawingCount; dp++ ) {
                        CT_Relationship drawingRel = (CT_Relationship) drawingRelations.mainNodeList.get( dp );
                        XmlsEntry tmpEntry = searchEntry( null, XlsxShared.rootPathConvert( drawingRel.Target.value, false ) );
                        RefValue validEntryFlag2 = new RefValue( 0 );

                        XlsxRelationType type2 = getRelationType( drawingRel.Type.value, validEntryFlag2 );
                        if ( tmpEntry != null ) {
                            switch ( type2 ) {
                            case Chart:
                                DirectChangeChart target = new DirectChangeChart();
                                target.changeSheetName( tmpEntry, this, btSts, oldSheetNameStr );
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Deletes num tabs starting at pos, last one first so lower indices stay valid: pos 1 with num
     * 3 deletes 3, 2, then 1. Each removal clears the sheet's calc chain entries, defined names,
     * override, workbook relationship, related parts and entries, then pulls the sheet from both
     * lists and searchTable. Returns true only when a deleted sheet was found in searchTable; a
     * range outside the list returns false untouched.
     */
    public boolean deleteSheet( int pos, int num ) {
        boolean modify = false;
        if ( pos < 0 || ( pos + num ) > sheetDataList.size() ) {
            return false;
        }
        for ( int i = 0; i < num; i++ ) {
            int ndx = pos + num - i - 1; //後ろのシートから削除
            XlsxSheetData sheetData = sheetDataList.get( ndx );

            // Defined names are adjusted by the tab position that the sheet's r:id resolves to.
            if ( workbook.definedNames != null ) {
                RefValue refValue = new RefValue( -1 );
                workbook.sheets.selectId( sheetData.sheet.r_id.value, refValue );
                if ( ( Integer ) refValue.value >= 0 ) {
                    workbook.definedNames.deleteSheet( ( Integer ) refValue.value );
                }
            }
            calcChainClear( sheetData.worksheet, 0, 0, XlsxShared.XLSX_MAX_COLUMN, XlsxShared.XLSX_MAX_ROW ); //シート全域の計算チェーンを削除

            removeOverride( sheetData.xmlsEntry.fullName );

            workbook.workbookRelationships.removeChild( sheetData.myOwnRelationship );
            // A modified drawing relationships set is written to its entry before the sheet's
            // parts are removed.
            if ( sheetData.xlsxDrawing != null && sheetData.xlsxDrawing.relsXmlsEntry != null ) {
                if ( sheetData.xlsxDrawing.drawingRelationships.modify ) {
                    sheetData.xlsxDrawing.drawingRelationships.setElementData( sheetData.xlsxDrawing.relsXmlsEntry, sheetData.xlsxDrawing.relsXmlsEntry.xlsxXml, sheetData.xlsxDrawing.relsXmlsEntry.xlsxXml.namespaceURI );
                }
            }
            // External targets are just dropped; internal targets lose their override and their
            // own relationships recursively through deleteRelation. Image parts stay in the
            // package while imageFileNonDeleteMode is true; other parts have their data cleared
            // and are removed.
            if ( sheetData.relsXmlsEntry != null && sheetData.sheetRelationships != null ) {
                CT_Relationships relation = sheetData.sheetRelationships;
                int count = relation.getMainChildCount();
                for ( int s = 0; s < count; s++ ) {
                    CT_Relationship rel = (CT_Relationship) relation.mainNodeList.get( s );
                    if ( XlsxBaseAttr.isValid( rel.TargetMode ) && rel.TargetMode.value != null && rel.TargetMode.value.compareTo( "External" ) == 0 ) {
                        relation.mainNodeList.set( s, null );
                    }
                    else {
                        XmlsEntry tmpEntry = searchEntry( null, XlsxShared.rootPathConvert( rel.Target.value, false ) );
                        if ( tmpEntry != null ) {
                            removeOverride( tmpEntry.fullName );

                            InternalFileName fileName = new InternalFileName( tmpEntry.fullName );
                            fileName.getRelationsipsFileName();

                            deleteRelation( fileName ); //参照ファイルの削除とリレーション関係の削除
                            if ( imageFileNonDeleteMode && rel.Type.value != null && rel.Type.value.compareTo( "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image" ) == 0 ) {
                                relation.mainNodeList.set( s, null );
                                continue;
                            }
                            tmpEntry.fileData = null;

                            baseXlsxZip.remove( tmpEntry );
                        }
                        relation.mainNodeList.set( s, null );
                    }
                }
                relation.mainNodeList.clear();
                relation.setModify();
                baseXlsxZip.remove( sheetData.relsXmlsEntry );

                sheetData.relsXmlsEntry = null;
            }

            // Both tab-ordered lists drop the same index; searchTable is searched by identity
            // because it is ordered by name.
            baseXlsxZip.remove( sheetData.xmlsEntry );
            sheetDataList.remove( ndx );
            workbook.sheets.removeChild( ndx, 1 );

            int shC = searchTable.size();
            for ( int s = 0; s < shC; s++ ) {
                if ( sheetData == searchTable.get( s ) ) {
                    searchTable.remove( s );
                    modify = true;
                    break;
                }

            }

            int ndx2;
            // Active and first tabs at or after the deleted one move left: active 3 with tab 1
            // deleted becomes 2. An index of 0 stays.
            if ( ( ndx2 = getActiveSheet() ) > 0 ) {
                if ( ndx <= ndx2 ) {
                    ndx2--;
                    setActiveSheet( ndx2 );
                }
            }
            if ( ( ndx2 = getFirstSheet() ) > 0 ) {
                if ( ndx <= ndx2 ) {
                    ndx2--;
                    setFirstSheet( ndx2 );
                }
            }
        }
        if ( modify ) {
            workbook.sheets.setModify();
        }
        return modify;
    }

    /**
     * Resolves the name ignoring case, then finds that object's tab position and deletes only it.
     */
    public boolean deleteSheet( String sheetName ) {
        int sheetCount;
        XlsxSheetData sheetData = selectSheet( sheetName );
        if ( sheetData == null ) {
            return false;
        }
        sheetCount = sheetDataList.size();

        for ( int i = 0; i < sheetCount; i++ ) {
            if ( sheetData == sheetDataList.get( i ) ) {
                return deleteSheet( i, 1 );
            }
        }
        return false;

    }

    /**
     * Removes the parts listed in fileName's relationships file, recursing into each target's own
     * relationships, then removes the relationships entry itself. A reader already at an end
     * element is recreated from the entry's bytes before parsing. Returns false when the part has
     * no relationships file, which ends the recursion.
     */
    public boolean deleteRelation( InternalFileName fileName ) {
        XmlsEntry tmpEntry = searchEntry( null, fileName.getRelationsipsFileName() );
        if ( tmpEntry == null ) {
            return false;
        }
        if ( tmpEntry.xlsxXml.reader.isEndElement() ) {
            XMLInputFactory factory = XMLInputFactory.newInstance();
            factory.setProperty( XMLInputFactory.SUPPORT_DTD, false );
            factory.setProperty( XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false );
            try {
                tmpEntry.xlsxXml.reader = factory.createXMLStreamReader( new ByteArrayInputStream( tmpEntry.fileData ) );
            }
            catch ( XMLStreamException ex ) {
                ex.printStackTrace();
            }
            tmpEntry.xlsxXml.attach();
            tmpEntry.xlsxXml.namespaceURI = tmpEntry.xlsxXml.reader.getNamespaceURI();
        }

        CT_Relationships relation = new CT_Relationships( tmpEntry.xlsxXml.reader, null );
        int count = relation.getMainChildCount();
        for ( int s = 0; s < count; s++ ) {
            CT_Relationship rel = (CT_Relationship) relation.mainNodeList.get( s );
            if ( XlsxBaseAttr.isValid( rel.TargetMode ) && rel.TargetMode.value != null && rel.TargetMode.value.compareTo( "External" ) == 0 ) {
                relation.mainNodeList.set( s, null );
            }
            else {

                fileName.reNewFileName( rel.Target.value );
                XmlsEntry tmpEntry2 = searchEntry( null, fileName.fileName );
                if ( tmpEntry2 != null ) {
                    removeOverride( tmpEntry2.fullName );
                    deleteRelation( fileName );
                    if ( imageFileNonDeleteMode && rel.Type.value != null && rel.Type.value.compareTo( "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image" ) == 0 ) {
                        relation.mainNodeList.set( s, null );
                        continue;
                    }
                    tmpEntry2.fileData = null;
                    baseXlsxZip.remove( tmpEntry2 );
                }
                relation.mainNodeList.set( s, null );
            }
        }
        relation.mainNodeList.clear();
        baseXlsxZip.remove( tmpEntry );
        return true;
    }

    public int getSheetCount() {
        return sheetDataList.size();
    }

    //アクティブなシート番号の取得
    public int getActiveSheet() {
        // Reads activeTab of the first workbook view: -1 without views, 0 when the attribute is
        // absent.
        if ( workbook.bookViews == null ) {
            return -1;
        }
        if ( workbook.bookViews.getMainChildCount() <= 0 ) {
            return -1;
        }

        CT_workbookView bookView = ( CT_workbookView ) workbook.bookViews.getFirstChild();
        if ( bookView.activeTab == null ) {
            return 0; //存在しない場合は自動的に0になる
        }

        return Integer.parseInt( bookView.activeTab.value );
    }

    //アクティブなシートを指定
    public boolean setActiveSheet( int sheetIndex ) {
        // Sets activeTab on the first workbook view; false without views or for an index outside
        // 0..sheet count-1. Setting the current value returns true without marking anything
        // modified.
        if ( workbook.bookViews == null ) {
            return false;
        }
        if ( workbook.bookViews.getMainChildCount() <= 0 ) {
            return false;
        }

        CT_workbookView bookView = ( CT_workbookView ) workbook.bookViews.getFirstChild();

        if ( sheetIndex < 0 || sheetIndex >= getSheetCount() ) {
            return false;
        }

        if ( !XlsxBaseAttr.isValid( bookView.activeTab ) ) {
            bookView.activeTab = new XlsxBaseAttr();
        }
        int old = bookView.activeTab.value == null ? -1 : Integer.parseInt( bookView.activeTab.value );
        if ( old == sheetIndex && bookView.activeTab.value != null ) {
            return true;
        }

        bookView.activeTab.value = String.valueOf( sheetIndex );
        bookView.learnAttribute( "activeTab", null, bookView.activeTab, true, -1 );
        bookView.setModify();
        return true;
    }

    //最初に表示するシート番号の取得
    public int getFirstSheet() {
        // Reads firstSheet of the first workbook view, 0 when it is missing or empty; an invalid
        // attribute is replaced by a new empty one as a side effect.
        if ( workbook.bookViews == null ) {
            return 0;
        }
        if ( workbook.bookViews.getMainChildCount() <= 0 ) {
            return 0;
        }

        CT_workbookView bookView = ( CT_workbookView ) workbook.bookViews.getFirstChild();
        if ( !XlsxBaseAttr.isValid( bookView.firstSheet ) ) {
            bookView.firstSheet = new XlsxBaseAttr();
        }
        if ( bookView.firstSheet.value == null || bookView.firstSheet.value.length() == 0 ) {
            return 0;
        }

        return Integer.parseInt( bookView.firstSheet.value );
    }

    //最初に表示するシートを指定
    public boolean setFirstSheet( int sheetIndex ) {
        // Same rules as setActiveSheet, applied to firstSheet.
        if ( workbook.bookViews == null ) {
            return false;
        }
        if ( workbook.bookViews.getMainChildCount() <= 0 ) {
            return false;
        }

        CT_workbookView bookView = ( CT_workbookView ) workbook.bookViews.getFirstChild();

        if ( sheetIndex < 0 || sheetIndex >= getSheetCount() ) {
            return false;
        }

        if ( !XlsxBaseAttr.isValid( bookView.firstSheet ) ) {
            bookView.firstSheet = new XlsxBaseAttr();
        }
        int old = bookView.firstSheet.value == null || bookView.firstSheet.value.length() == 0 ? -1 : Integer.parseInt( bookView.firstSheet.value );
        if ( old == sheetIndex && bookView.firstSheet.value != null ) {
            return true;
        }

        bookView.firstSheet.value = String.valueOf( sheetIndex );
        bookView.learnAttribute( "firstSheet", null, bookView.firstSheet, true, -1 );
        bookView.setModify();
        return true;
    }

    //デフォルトフォントの変更
    public boolean setDefaultFont( String fontName, double sizePt ) {
        // Changes font 0, the book's default. sizePt must lie in 0..409 and 0 keeps the size; a
        // given name also removes the font's scheme. Returns false when nothing changed, when font
        // 0 is missing, or when the size is out of range.
        CT_font ct_font = getFont( 0 );
        if ( sizePt < 0 || sizePt > 409.0 ) {
            return false;
        }

        if ( ct_font == null ) {
            return false;
        }
        boolean modify = false;
        if ( fontName != null ) {
            ct_font.name.val.value = fontName;
            ct_font.fontKey.name = ct_font.name.val.value;
            ct_font.deleteScheme();
            modify = true;

            ct_font.setModify();
        }
        if ( sizePt > 0 ) {
            ct_font.sz.val.value = String.valueOf( sizePt );
            ct_font.fontKey.attr.sz = sizePt;
            modify = true;
        }
        if ( modify ) {
            ct_font.setModify();
        }

        return modify;
    }

    //作成ソフトのバージョンを文字列で取得
    public String getAppVersion() {
        // Major part of the application version: "16.0300" gives "16"; no app part gives "".
        if ( app == null || app.appVersion == null ) {
            return "";
        }
        String vStr = app.appVersion.nodeValue;
        if ( vStr.indexOf( "." ) > 0 ) {
            vStr = vStr.substring( 0, vStr.indexOf( "." ) );
        }
        return vStr;
    }

    //ファイルバージョン情報を取得
    public CT_fileVersion getFileVersion() {
        // fileVersion of the workbook, null before a load or when the element is absent.
        if ( workbook != null ) {
            return workbook.fileVersion;
        }
        return null;
    }

    //セル書式のエレメント数
    public int getXfCount() {
        // The count getters return -1 when styles or the section are missing, distinct from 0 for
        // an empty section.
        if ( xlsxStyles == null ) {
            return -1;
        }
        if ( xlsxStyles.styleSheet.cellXfs == null ) {
            return -1;
        }
        return xlsxStyles.styleSheet.cellXfs.getMainChildCount();
    }

    //フォント数
    public int getFontCount() {
        if ( xlsxStyles == null ) {
            return -1;
        }
        if ( xlsxStyles.styleSheet.fonts == null ) {
            return -1;
        }
        return xlsxStyles.styleSheet.fonts.getMainChildCount();
    }

    //表示形式の数
    public int getNumFmtCount() {
        if ( xlsxStyles == null ) {
            return -1;
        }
        if ( xlsxStyles.styleSheet.numFmts == null ) {
            return -1;
        }
        return xlsxStyles.styleSheet.numFmts.getMainChildCount();
    }

    //定義名数
    public int getDefinedNameCount() {
        // -1 when the workbook has no definedNames element.
        if ( workbook.definedNames != null ) {
            return workbook.definedNames.getMainChildCount();
        }
        return -1;
    }

    /**
     * When true, deleteSheet and deleteRelation keep image parts in the package.
     */
    public void setImageFileNonDeleteMode( boolean value ) {
        imageFileNonDeleteMode = value;
    }

    //カラーインデックスの数
    public int getPaletteCount() {
        if ( xlsxStyles == null ) {
            return -1;
        }
        if ( xlsxStyles.styleSheet.colors == null ) {
            return -1;
        }
        if ( xlsxStyles.styleSheet.colors.indexedColors == null ) {
            return -1;
        }
        return xlsxStyles.styleSheet.colors.indexedColors.getMainChildCount();
    }

    /**
     * Unlike the other getters, it creates styles when they are missing, which needs a loaded
     * workbook and package.
     */
    public CT_xf getXf( int index ) {
        CT_xf xf;
        if ( xlsxStyles == null ) {
            this.createNewStyles();
        }
        if ( index >= 0 && xlsxStyles != null && xlsxStyles.styleSheet.cellXfs != null && index < xlsxStyles.styleSheet.cellXfs.getMainChildCount() ) {
            xf = ( CT_xf ) xlsxStyles.styleSheet.cellXfs.mainNodeList.get( index );
            return xf;
        }
        return null;
    }

    /**
     * Index-checked lookups that return null when styles, the section or the index are missing.
     */
    public CT_dxf getdxf( int index ) {
        CT_dxf dxf;
        if ( index >= 0 && xlsxStyles != null && xlsxStyles.styleSheet.dxfs != null && index < xlsxStyles.styleSheet.dxfs.getMainChildCount() ) {
            dxf = ( CT_dxf ) xlsxStyles.styleSheet.dxfs.mainNodeList.get( index );
            return dxf;
        }
        return null;
    }

    public CT_border getBorder( int index ) {
        CT_border ct_border;
        if ( index >= 0 && xlsxStyles != null && xlsxStyles.styleSheet.borders != null && index < xlsxStyles.styleSheet.borders.getMainChildCount() ) {
            ct_border = ( CT_border ) xlsxStyles.styleSheet.borders.mainNodeList.get( index );
            return ct_border;
        }
        return null;
    }

    public CT_font getFont( int index ) {
        CT_font ct_font;
        if ( index >= 0 && xlsxStyles != null && xlsxStyles.styleSheet.fonts != null && index < xlsxStyles.styleSheet.fonts.getMainChildCount() ) {
            ct_font = ( CT_font ) xlsxStyles.styleSheet.fonts.mainNodeList.get( index );
            return ct_font;
        }
        return null;
    }

    public CT_fill getFill( int index ) {
        CT_fill ct_fill;
        if ( index >= 0 && xlsxStyles != null && xlsxStyles.styleSheet.fills != null && index < xlsxStyles.styleSheet.fills.getMainChildCount() ) {
            ct_fill = ( CT_fill ) xlsxStyles.styleSheet.fills.mainNodeList.get( index );
            return ct_fill;
        }
        return null;
    }

    public CT_cellStyle getCellStyle( int index ) {
        CT_cellStyle ct_cellStyle;
        if ( index >= 0 && xlsxStyles != null && xlsxStyles.styleSheet.cellStyles != null && index < xlsxStyles.styleSheet.cellStyles.getMainChildCount() ) {
            ct_cellStyle = ( CT_cellStyle ) xlsxStyles.styleSheet.cellStyles.mainNodeList.get( index );
            return ct_cellStyle;
        }
        return null;
    }

    //共有文字列
    public int getSharedStringCount() {
        // Larger of the parsed si count and the sst.sst list size: 10 parsed items and 12 listed
        // entries give 12.
        int count1;
        int count2;
        if ( xlsxSharedStrings == null || xlsxSharedStrings.sst == null ) {
            return 0;
        }
        count1 = xlsxSharedStrings.sst.getMainChildCount();
        count2 = xlsxSharedStrings.sst.sst.mainNodeList.size();
        return count1 < count2 ? count2 : count1;
    }

    //共有文字列
    public String getSharedString( int index ) {
        // Indexes below the parsed count read the CT_si: a positive vMode gives vValue, a plain t
        // gives its text, otherwise the text of children named r, or unnamed, is concatenated,
        // null when there are no children. Higher indexes come from the sst.sst lists:
        // mainNodeList when its size matches sortedDictionary, then sortedIndexDictionary when
        // that matches, else a scan of sortedDictionary for the entry whose value equals index.
        if ( xlsxSharedStrings == null || xlsxSharedStrings.sst == null ) {
            return null;
        }
        if ( index < 0 ) {
            return null;
        }
        if ( index >= xlsxSharedStrings.sst.getMainChildCount() ) {
            if ( index < xlsxSharedStrings.sst.sst.sortedDictionary.size() ) {
                if ( xlsxSharedStrings.sst.sst.mainNodeList.size() == xlsxSharedStrings.sst.sst.sortedDictionary.size() ) {
                    return xlsxSharedStrings.sst.sst.mainNodeList.get( index ).s;
                }
                if ( xlsxSharedStrings.sst.sst.sortedIndexDictionary.size() == xlsxSharedStrings.sst.sst.sortedDictionary.size() ) {
                    return xlsxSharedStrings.sst.sst.sortedIndexDictionary.get( index ).s;
                }
                else {
                    for ( Map.Entry<XlsxStr, Integer> set : xlsxSharedStrings.sst.sst.sortedDictionary.entrySet() ) {
                        if ( set.getValue() == index ) {
                            return set.getKey().s;
                        }
                    }
                }
            }
            return null;
        }
        CT_si ct_si = (CT_si) xlsxSharedStrings.sst.mainNodeList.get( index );
        if ( ct_si.vMode > 0 ) {
            return ct_si.vValue;
        }
        else if ( ct_si.t != null ) {
            return ct_si.t.nodeValue;
        }
        else {
            int count = ct_si.childNodeList.size();
            if ( count == 0 ) {
                return null;
            }
            StringBuilder buffer = new StringBuilder();
            for ( int r = 0; r < count; r++ ) {
                XlsxBase ray = (XlsxBase) ct_si.childNodeList.get( r );
                if ( ray != null ) {
                    CT_r ct_r;
                    if ( ray.customClass != null ) {
                        if ( ray.customClass.nodeName == null || ray.customClass.nodeName.compareTo( "r" ) == 0 ) {
                            ct_r = ( CT_r ) ray.customClass;
                            if ( ct_r.t != null ) {
                                if ( ct_r.t.nodeValue != null ) {
                                    buffer.append( ct_r.t.nodeValue );
                                }
                            }
                        }
                    }
                }
            }
            return buffer.toString();
        }

    }

    //表示形式の取得
    public CT_numFmt getNumFmt( int index ) {
        // By position in numFmts, not by numFmtId.
        CT_numFmt ct_numFmt;
        if ( index < 0 ) {
            return null;
        }
        if ( xlsxStyles == null || xlsxStyles.styleSheet.numFmts == null ) {
            return null;
        }
        if ( index < xlsxStyles.styleSheet.numFmts.getMainChildCount() ) {
            ct_numFmt = ( CT_numFmt ) xlsxStyles.styleSheet.numFmts.mainNodeList.get( index );
        }
        else {
            //取得はしない
            return null;
        }
        return ct_numFmt;
    }

    //表示形式の取得
    public CT_numFmt getNumFmtId( int numFmtId ) {
        // By numFmtId; ids of 0 or less give null. With fewer than 10 formats a linear scan runs
        // first, and searchNumFmtNo is used when it finds nothing.
        CT_numFmt ct_numFmt;
        if ( numFmtId <= 0 ) {
            return null;
        }
        if ( xlsxStyles == null || xlsxStyles.styleSheet.numFmts == null ) {
            return null;
        }

        int count = xlsxStyles.styleSheet.numFmts.getMainChildCount();
        if ( count < 10 ) {
            for ( int i = 0; i < count; i++ ) {
                ct_numFmt = ( CT_numFmt ) xlsxStyles.styleSheet.numFmts.mainNodeList.get( i );
                if ( ct_numFmt.internalNumFmtId == numFmtId ) {
                    return ct_numFmt;
                }
            }
        }
        NumFmtKey key = new NumFmtKey();
        key.numFmtId = numFmtId;

        int no = xlsxStyles.styleSheet.numFmts.searchNumFmtNo( key );
        if ( no < 0 ) {
            //取得はしない
            return null;
        }
        else {
            ct_numFmt = ( CT_numFmt ) xlsxStyles.styleSheet.numFmts.mainNodeList.get( no );
        }
        return ct_numFmt;
    }

    //定義名の取得
    public CT_definedName getDefinedName( int no ) {
        // By position in definedNames; null when there are none or no is out of range.
        CT_definedName ct_definedName;
        if ( no < 0 ) {
            return null;
        }
        if ( workbook.definedNames == null ) {
            return null;
        }
        if ( no < workbook.definedNames.getMainChildCount() ) {
            ct_definedName = ( CT_definedName ) workbook.definedNames.mainNodeList.get( no );
        }
        else {
            //取得はしない
            return null;
        }
        return ct_definedName;
    }

    //文字列のアドレスチェック
    public boolean getRefValue( String refStr, XlsxRefValue refV ) {
        // Splits refStr at the last '!' and parses the rest as an A1 address into refV; the return
        // value is a1toXYW's result. sheetNo receives the position in the name-sorted searchTable
        // when the sheet part is found, -1 otherwise, and stays -1 without '!'.
        int sePos = refStr.lastIndexOf( '!' );

        refV.isInvalidSheetName = false;
        refV.sheetNo = -1;
        String adr;
        if ( sePos >= 0 ) {
            XlsxSheetData sheetData;
            String sheetstr = refStr.substring( 0, sePos );
            adr = refStr.substring( sePos + 1 );

            sheetData = new XlsxSheetData();
            sheetData.name = sheetstr;
            int pos2 = binarySearch( sheetData, SearchMode.FindOnly, searchTable );
            if ( pos2 < 0 ) {
                refV.isInvalidSheetName = false;
                refV.sheetNo = -1;
            }
            else {
                refV.isInvalidSheetName = false;
                refV.sheetNo = pos2;
            }

        }
        else {
            adr = refStr;
        }
        RefValue rsx = new RefValue( -1 );
        RefValue rsy = new RefValue( -1 );
        RefValue rex = new RefValue( -1 );
        RefValue rey = new RefValue( -1 );

        RefValue sflg = new RefValue( -1 );
        RefValue eflg = new RefValue( -1 );
        boolean a1Flag = XlsxShared.a1toXYW( adr, rsx, rsy, sflg, rex, rey, eflg );

        refV.sx = ( Integer ) rsx.value;
        refV.sy = ( Integer ) rsy.value;
        refV.ex = ( Integer ) rex.value;
        refV.ey = ( Integer ) rey.value;
        refV.sflg = ( Integer ) sflg.value;
        refV.eflg = ( Integer ) eflg.value;
        return a1Flag;

    }

    //パレットカラーの取得
    public CT_rgbColor getPalette( int index ) {
        // Indexed palette color, null when styles have no indexedColors or index is out of range.
        if ( index < 0 ) {
            return null;
        }
        if ( xlsxStyles == null || xlsxStyles.styleSheet.colors == null || xlsxStyles.styleSheet.colors.indexedColors == null ) {
            return null;
        }
        if ( index < xlsxStyles.styleSheet.colors.indexedColors.getMainChildCount() ) {
            return ( CT_rgbColor ) xlsxStyles.styleSheet.colors.indexedColors.mainNodeList.get( index );
        }
        return null;
    }

    /**
     * The search helpers forward to their styles section and return -1 when styles or that section
     * are missing.
     */
    public int searchXfNo( XFKey key ) {
        if ( xlsxStyles != null && xlsxStyles.styleSheet.cellXfs != null ) {
            return xlsxStyles.styleSheet.cellXfs.searchXfNo( key );
        }
        return -1;
    }

    public int searchCellStyleXfNo( XFKey key ) {
        if ( xlsxStyles != null && xlsxStyles.styleSheet.cellStyleXfs != null ) {
            return xlsxStyles.styleSheet.cellStyleXfs.searchXfNo( key );
        }
        return -1;
    }

    public int searchBorderNo( BorderKey key ) {
        if ( xlsxStyles != null && xlsxStyles.styleSheet.borders != null ) {
            return xlsxStyles.styleSheet.borders.searchBorderNo( key );
        }
        return -1;
    }

    public int searchFontNo( FontKey key ) {
        if ( xlsxStyles != null && xlsxStyles.styleSheet.fonts != null ) {
            return xlsxStyles.styleSheet.fonts.searchFontNo( key );
        }
        return -1;
    }

    public int searchCellStyleNo( CellStyleKey key ) {
        if ( xlsxStyles != null && xlsxStyles.styleSheet.cellStyles != null ) {
            return xlsxStyles.styleSheet.cellStyles.searchCellStyleNo( key );
        }
        return -1;
    }

    public int searchFillNo( FillKey key ) {
        if ( xlsxStyles != null && xlsxStyles.styleSheet.fills != null ) {
            return xlsxStyles.styleSheet.fills.searchFillNo( key );
        }
        return -1;
    }

    /**
     * Unlike the others, an absent numFmts section is created before searching.
     */
    public int searchNumFmtNo( NumFmtKey key ) {
        if ( xlsxStyles != null && xlsxStyles.styleSheet != null ) {
            if ( xlsxStyles.styleSheet.numFmts == null ) {
                xlsxStyles.styleSheet.numFmts = xlsxStyles.styleSheet.createNumFmts();
            }
            return xlsxStyles.styleSheet.numFmts.searchNumFmtNo( key );
        }
        return -1;
    }

    //定義名の検索（定義名エレメントが無い時はsheetsの後ろに生成する）
    public int searchDefinedNameNo( DefinedNameKey key ) {
        // The new element gets workbook as parent; the lookup itself goes to
        // CT_definedNames.searchDefinedNameNo.
        if ( workbook.definedNames == null ) {
            workbook.definedNames = new CT_definedNames();
            workbook.definedNames.setParent( workbook, "definedNames" );
            for ( int i = 0; i < workbook.childNodeList.size(); i++ ) {
                if ( ((XlsxBase) workbook.childNodeList.get( i )).nodeName.compareTo( "sheets" ) == 0 ) {
                    workbook.childNodeList.add( i + 1, workbook.definedNames );
                    break;
                }
            }
        }
        if ( workbook.definedNames != null ) {
            return workbook.definedNames.searchDefinedNameNo( key );
        }
        return -1;
    }

    public int searchTableStyleNo( String name ) {
        if ( xlsxStyles != null && xlsxStyles.styleSheet.tableStyles != null ) {
            return xlsxStyles.styleSheet.tableStyles.searchTableStyleNo( name );
        }
        return -1;
    }

    /**
     * Creates the shared strings part on demand before searching.
     */
    public int searchStringNo( String str ) {
        if ( xlsxSharedStrings == null ) {
            createNewSharedStrings();
        }
        if ( xlsxSharedStrings != null && xlsxSharedStrings.sst != null ) {
            return xlsxSharedStrings.sst.searchStringNo( str );
        }
        return -1;
    }

    /**
     * Creates the calc chain on demand, then searches it. When the chain was unsorted before the
     * call, linkFormulaCells re-links every entry to its sheet cell afterwards; the calc helpers
     * rely on this when they pass (0, 0, 0, false, null).
     */
    public int searchCalcChain( int col, int row, int sheetIndex, boolean mode, CT_c formulaCell ) {
        if ( xlsxCalcChain == null ) {
            createNewCalcChain();
        }
        int result = -1;
        if ( xlsxCalcChain != null && xlsxCalcChain.calcChain != null ) {
            boolean sorted = xlsxCalcChain.calcChain.sorted;
            result = xlsxCalcChain.calcChain.searchCalcChain( col, row, sheetIndex, mode, formulaCell );
            if ( !sorted ) {
                linkFormulaCells();
            }
        }
        return result;
    }

    //計算式セルの計算結果をクリア
    public boolean initFormulaAnswer() {
        // Deletes the cached value of every formula cell in the chain and marks those cells
        // modified; returns false without a calc chain rather than creating one, and links cells
        // the same way searchCalcChain does.
        if ( xlsxCalcChain == null ) {
            return false;
        }
        if ( xlsxCalcChain.calcChain != null ) {
            boolean sorted = xlsxCalcChain.calcChain.sorted;
            xlsxCalcChain.calcChain.searchCalcChain( 0, 0, 0, false, null );
            if ( !sorted ) {
                linkFormulaCells();
            }
        }
        int cVcount = xlsxCalcChain.calcChain.searchTable.size();
        if ( cVcount <= 0 ) {
            return true;
        }
        for ( int idx2 = 0; idx2 < cVcount; idx2++ ) {
            int orgTblNo = ((CT_c2) xlsxCalcChain.calcChain.searchTable.get( idx2 )).orgTblNo;
            CT_c2 calcCell = (CT_c2) xlsxCalcChain.calcChain.mainNodeList.get( orgTblNo );
            if ( calcCell.formulaCell != null && calcCell.formulaCell.f != null && calcCell.formulaCell.v != null ) {
                calcCell.formulaCell.deleteV();
                if ( !calcCell.formulaCell.modify ) {
                    calcCell.formulaCell.setModify();
                }
            }
        }
        return true;
    }

    //読み込み時に全再計算させる
    public boolean fullCalcOnLoad() {
        // Sets fullCalcOnLoad to "1" on calcPr; without calcPr it changes nothing and still
        // returns true.
        if ( workbook.calcPr == null ) {
            return true;
        }
        if ( !XlsxBaseAttr.isValid( workbook.calcPr.fullCalcOnLoad ) ) {
            workbook.calcPr.fullCalcOnLoad = new XlsxBaseAttr();
        }
        workbook.calcPr.learnAttribute( "fullCalcOnLoad", "1", workbook.calcPr.fullCalcOnLoad, true, -1 );
        if ( !workbook.calcPr.modify ) {
            workbook.calcPr.setModify();
        }
        return true;
    }

    //計算チェーンの各セルに、シート上の計算式セルをリンクする
    private boolean linkFormulaCells() {
        // Points each chain entry's formulaCell at the cell found at its rx, ry on the sheet with
        // its id, null when no cell is there, and loads that formula's text into its control.
        // Sheet lookups are cached per run of one sheet id; entries whose sheet is gone keep their
        // old link.
        int cVcount = xlsxCalcChain.calcChain.searchTable.size();
        if ( cVcount <= 0 ) {
            return true;
        }
        int curSi = -1;
        XlsxSheetData targetSheetData = null;
        for ( int idx2 = 0; idx2 < cVcount; idx2++ ) {
            int orgTblNo = ((CT_c2) xlsxCalcChain.calcChain.searchTable.get( idx2 )).orgTblNo;
            CT_c2 calcCell = (CT_c2) xlsxCalcChain.calcChain.mainNodeList.get( orgTblNo );
            if ( calcCell.internali != curSi ) {
                targetSheetData = selectSheetBySheetId( calcCell.internali );
            }
            if ( targetSheetData != null ) {
                curSi = calcCell.internali;
                CT_c formulaCell = targetSheetData.worksheet.sheetData.selectCell( calcCell.rx, calcCell.ry );
                if ( formulaCell != null && formulaCell.f != null ) {
                    formulaCell.f.loadCtrlString();
                }
                calcCell.formulaCell = formulaCell;
            }
        }
        return true;
    }
}
