/*
 * Holds an xlsx package in memory as a list of entries plus a map from each full path to its
 * entry, which search and remove use. loadXmlx fills both from a zip file; createXmlx, the append
 * methods and copyEntry add to both; saveXmlx writes the list back out as a new zip. XML parts get
 * a stream reader over their content, and in File stream mode worksheet parts also get a temporary
 * file. temporaryPath and streamMode are read as entries are added, so they must be set before
 * loading or appending.
 */
package jp.co.renralin.excelcreator.xlsx;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import jp.co.renralin.excelcreator.enums.ExcelVersion;
import jp.co.renralin.excelcreator.enums.StreamMode;
import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.shared.TemporaryFile;
import jp.co.renralin.excelcreator.shared.Tools;
import jp.co.renralin.excelcreator.xlsx.xml.XmlsEntry;

public class XlsxZip {
    /**
     * saveXmlx writes entries in this list order, so after createXmlx on an empty package
     * [Content_Types].xml comes first.
     */
    public ArrayList xmlsEntry =  new ArrayList();
    /**
     * A second entry with the same path replaces the map value while both stay in the list, so
     * search finds only the later one.
     */
    public HashMap searchTable = new HashMap();
    public HashMap serialTable = new HashMap();
    public String temporaryPath;
    /**
     * File gives sheet*.xml parts a temporary file as their search stream when they are added.
     */
    public StreamMode streamMode = StreamMode.Memory;
	
    /**
     * Disposes every entry, then empties and nulls the list and the map; any later call that
     * touches them throws NullPointerException, so the object cannot be reused after this.
     */
    public void dispose() {
        int count = xmlsEntry.size();
        for(int index = 0; index < count; ++index) {
            XmlsEntry entry = (XmlsEntry)xmlsEntry.get(index);
            entry.dispose();
        }

        xmlsEntry.clear();
        searchTable.clear();
        searchTable = null;
        xmlsEntry = null;
    }

    /**
     * Replaces the entries with the contents of the zip at fileName: each non-directory item is
     * read whole, XML-like items get a reader, and some parts then drop their bytes. Errors print
     * a stack trace and return false.
     */
    public boolean loadXmlx(String fileName, String password) {
        // Holds the index just past the last '/' in the current name; it is reset to 0 for each
        // entry so that a name without a slash keeps its first character.
        int resid = 0;
    	
        // The list and the map are both cleared, so no entries from earlier loads remain.
        xmlsEntry.clear();
        searchTable.clear();
        ZipInputStream zipStream = null;
        try {
            ZipEntry zipEntry;

            zipStream = new ZipInputStream(new FileInputStream(new File(fileName)));
            while((zipEntry = zipStream.getNextEntry()) != null) {

                if (zipEntry.isDirectory()) continue;

                String fullName = zipEntry.getName();

                XmlsEntry entry;
                entry = new XmlsEntry();
                entry.fullName = fullName;
                entry.method = zipEntry.getMethod();
                entry.fileInfo = zipEntry.getExtra();
                entry.xlsxXml.namespaceURI = null;
                // getSize() can be -1 when the size is not in the local header, so the value is
                // replaced once the data has been read.
                entry.fileDataSize = (int)zipEntry.getSize();
                entry.fileData = null;
                // For "xl/worksheets/sheet1.xml" the last '/' is at 13, so resid ends at 14 and
                // fileName is "sheet1.xml".
                int index = 0;
                while(index < fullName.length())
                    if (fullName.charAt(index++) == '/')
                        resid = index;
                entry.fileName = fullName.substring(resid);
                resid = 0;

                // A name ending in '/' leaves an empty file name; such items are skipped and never
                // added.
                if (entry.fileName == null || entry.fileName.length() == 0) continue;

                // fileData is still null here, so readEntryData collects whatever the item holds;
                // a read error gives null and the item is dropped.
                entry.fileData = readEntryData(zipStream, entry.fileData);
                if (entry.fileData == null) continue;

                // An empty item yields a zero-length array rather than null, so it is kept with
                // size 0.
                entry.fileDataSize = entry.fileData.length;

                String suffix;
                // The last five characters decide the type: ".xml" and ".vml" are matched at
                // offset 1 and ".rels" at 0, so "sheet1.xml" gives "1.xml". Names under five
                // characters get null and are kept as raw bytes only.
                index = fullName.length();
                suffix = (index >= 5? fullName.substring(index - 5) : null);
                if (suffix != null
                && ( 	suffix.regionMatches(1, ".xml", 0, 4) 
                        ||  suffix.regionMatches(0, ".rels", 0, 5) 
                        ||  suffix.regionMatches(1, ".vml", 0, 4) )) {
                    // The reader neither processes a DTD nor resolves external entities in the
                    // package XML.
                    XMLInputFactory igen = XMLInputFactory.newInstance();
                    igen.setProperty(XMLInputFactory.SUPPORT_DTD, false);
                    igen.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
                    entry.xlsxXml.reader = igen.createXMLStreamReader(new ByteArrayInputStream(entry.fileData));
                    entry.xlsxXml.attach();
                    entry.xlsxXml.namespaceURI = entry.xlsxXml.reader.getNamespaceURI();

                    // In File mode only sheet*.xml items under xl/worksheets/ come here: they get
                    // an empty temporary file and release their bytes. The reader built above
                    // keeps its own reference to the array, so it can still read them.
                    if (streamMode == StreamMode.File
                    &&  entry.fileName.regionMatches(0, "sheet", 0, 5)
                    &&  entry.fileName.endsWith(".xml")
                    &&  fullName.startsWith("xl/worksheets/")) {
                        index = entry.fileName.length();
                        if (entry.fileName.regionMatches(index - 4, ".xml", 0, 4)) {
                            entry.searchStream = new TemporaryFile(temporaryPath);
                            entry.searchStream.create(false);
                            entry.streamMode = streamMode;
                        }
                        entry.fileData= null;
                        entry.fileDataSize= 0;
                    }

                    // These two parts drop their bytes in every stream mode and in any folder;
                    // with fileData null, saveXmlx can write them only through
                    // xlsxXml.temporaryFile.
                    if ((entry.fileName.compareTo("sharedStrings.xml")==0
                    ||   entry.fileName.compareTo("calcChain.xml")==0 )) {
                        entry.fileData= null;
                        entry.fileDataSize= 0;
                    }
                }

                entry.temporaryPath = temporaryPath;
                xmlsEntry.add(entry);
                searchTable.put(entry.fullName, entry);
                zipStream.closeEntry();
            }
            zipStream.close();
        } catch(FileNotFoundException e) {
            // Entries added before the failure stay in the list and the map.
            e.printStackTrace();
            return false;
        } catch(XMLStreamException e) {
            e.printStackTrace();
            return false;
        } catch(IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (zipStream != null) {
                try {
                    zipStream.close();
                } catch(IOException e) {
                }
            }
        }
        return true;
    }

    /**
     * Writes every entry, in list order, to a new zip at fileName. An entry with
     * xlsxXml.temporaryFile is streamed from that file, which is disposed once written; any other
     * entry has its bytes written. Any failure returns false and leaves a partly written file.
     */
    public boolean saveXmlx(String fileName) {
        int count;

        ZipOutputStream zipStream = null;
        try {
            zipStream = new ZipOutputStream(new FileOutputStream(new File(fileName)));
            // Each ZipEntry is given entry.method, so items loaded as stored stay stored; these
            // settings apply to deflated ones.
            zipStream.setMethod(ZipOutputStream.DEFLATED);
            zipStream.setLevel(Deflater.BEST_SPEED);

            count = xmlsEntry.size();
            for(int index = 0; index < count; ++index) {
                XmlsEntry entry = (XmlsEntry)xmlsEntry.get(index);
                if (entry.xlsxXml.temporaryFile != null){
                    if (writeFileEntry(zipStream, entry.method, entry.fullName, entry.xlsxXml.temporaryFile.getFileName()))
                        entry.xlsxXml.temporaryFile.dispose();
                    else
                        return false;
                } else {
                    // Turns escaped "&lt;br&gt;" back into a literal "<br>" in drawing VML.
                    // fileData is updated, so later saves find nothing left to replace.
                    if (entry.fileName.regionMatches(0, "vmlDrawing", 0, 10)
                            && entry.fileName.endsWith(".vml")
                            && entry.fullName.startsWith("xl/drawings/")){
                        String insertData = new String(entry.fileData, "UTF-8");
                        insertData = insertData.replace("&lt;br&gt;", "<br>");
                        entry.fileData = insertData.getBytes("UTF-8");
                        entry.fileDataSize = entry.fileData.length;
                    }
                    // A failure on one entry ends the save, and the entries after it are not
                    // written.
                    if (!writeEntryData(zipStream, entry.method, entry.fullName, entry.fileData, entry.fileDataSize))
                        return false;
                }
            }
            zipStream.flush();
            zipStream.close();
        } catch(Exception e) {
            return false;
        } finally {
            if (zipStream != null) {
                try {
                    zipStream.close();
                } catch(IOException e) {
                }
            }
        }
        return true;
    }

    public boolean createXmlx() {
        return createXmlx(2007);
    }

    /**
     * Appends the eight parts of a minimal workbook package without clearing existing entries.
     * versionNo goes through ExcelVersion.getEnum for the app, styles, workbook and theme parts.
     * Every part keeps its bytes, since the three-argument overload also passes true.
     */
    public boolean createXmlx(int versionNo){
        appendXmlsEntry("[Content_Types].xml", null, XlsxInitial.getContent_Types());
        appendXmlsEntry("_rels/.rels", null, XlsxInitial.getRootRelationships(), true);
        appendXmlsEntry("docProps/app.xml", null, XlsxInitial.getApp(ExcelVersion.getEnum(versionNo)), true);
        appendXmlsEntry("docProps/core.xml", null, XlsxInitial.getCore(), true);
        appendXmlsEntry("xl/styles.xml", null, XlsxInitial.getStyles(ExcelVersion.getEnum(versionNo)));
        appendXmlsEntry("xl/workbook.xml", null, XlsxInitial.getWorkbook(ExcelVersion.getEnum(versionNo)));
        appendXmlsEntry("xl/_rels/workbook.xml.rels", null, XlsxInitial.getRelationships());
        appendXmlsEntry("xl/theme/theme1.xml", null, XlsxInitial.getTheme(ExcelVersion.getEnum(versionNo)), true);
        return true;
    }

    public XmlsEntry appendXmlsEntry(String fullName, String namespaceURI, String xmlData) {
        return appendXmlsEntry(fullName, namespaceURI, xmlData, true);
    }

    /**
     * Adds an XML part built from xmlData. The bytes are stored as UTF-8, but the reader reads the
     * string itself, so dropping the bytes when isPersistent is false does not affect it. Unlike
     * loadXmlx, File mode gives a temporary file to any sheet*.xml, whatever its folder.
     */
    public XmlsEntry appendXmlsEntry(String fullName, String namespaceURI, String xmlData, boolean isPersistent) {
        XmlsEntry entry = new XmlsEntry();
        entry.fullName = fullName;
        int index = 0;
        // fileName is the text after the last '/': "xl/_rels/workbook.xml.rels" gives
        // "workbook.xml.rels", and "[Content_Types].xml" is kept whole.
        for (int i = 0; i < fullName.length(); i++) {
            if (fullName.charAt(i) == '/') index = i + 1;
        }
        entry.fileName = fullName.substring(index);
        entry.xlsxXml.namespaceURI = namespaceURI;
        try {
            // UTF-8 is always supported, so this catch does not run in practice and fileData is
            // set for the length below.
            entry.fileData = xmlData.getBytes("UTF-8");
        } catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        entry.fileDataSize = entry.fileData.length;

        XMLInputFactory igen = XMLInputFactory.newInstance();
        try {
            entry.xlsxXml.reader = igen.createXMLStreamReader(new StringReader(xmlData));
        } catch(XMLStreamException e) {
            e.printStackTrace();
        }
        entry.xlsxXml.attach();
        entry.xlsxXml.namespaceURI = entry.xlsxXml.reader.getNamespaceURI();

        if (streamMode == StreamMode.File 
        &&  entry.fileName.regionMatches(0, "sheet", 0, 5)
        &&  entry.fileName.endsWith(".xml")) {
            entry.searchStream = new TemporaryFile(temporaryPath);
            entry.searchStream.create(false);
            entry.streamMode = streamMode;
        }

        if (isPersistent == false) {
            entry.fileData= null;
            entry.fileDataSize = 0;
        }

        entry.temporaryPath = temporaryPath;
        xmlsEntry.add(entry);
        searchTable.put(entry.fullName, entry);
        return entry;
    }

    /**
     * Adds a raw part holding a copy of the first length bytes of data, with no reader.
     * Arrays.copyOf pads with zeros when length exceeds data.length, and a negative length throws
     * NegativeArraySizeException.
     */
    public XmlsEntry appendBinaryEntry(String fullName, byte[] data, int length) {
        XmlsEntry entry = new XmlsEntry();

        entry.fullName = fullName;
        int index = 0;
        for (int i = 0; i < fullName.length(); i++) {
            if ( fullName.charAt(i) == '/') index = i + 1;
        }
        entry.fileName = fullName.substring(index);
        entry.fileDataSize = length;

        entry.fileData = new byte[entry.fileDataSize];
        entry.fileData = java.util.Arrays.copyOf(data, entry.fileDataSize);

        entry.temporaryPath = temporaryPath;
        xmlsEntry.add(entry);
        searchTable.put(entry.fullName, entry);
        return entry;
    }

    /**
     * Duplicates from under a new path. A part with bytes whose name ends in neither .xml nor
     * .vml, such as "_rels/.rels", is copied as raw bytes; an XML part gets copied bytes and a
     * fresh reader. If from holds no bytes, the copy gets only its namespace and isStrict values,
     * with no data and no reader.
     */
    public XmlsEntry copyEntry(String fullName, XmlsEntry from) {

        if (from.fileData != null && !from.fileName.endsWith(".xml") && !from.fileName.endsWith(".vml") )
            return appendBinaryEntry(fullName, from.fileData, from.fileDataSize);

        XmlsEntry entry = new XmlsEntry();
        entry.fullName = fullName;
        int index = 0;
        for (int i = 0; i < fullName.length(); i++)
            if (fullName.charAt(i) == '/') 
                index = i + 1;

        entry.fileName = fullName.substring(index);
        // This namespace survives only when from has no bytes; otherwise the reader's value below
        // replaces it.
        entry.xlsxXml.namespaceURI = from.xlsxXml.namespaceURI;
        entry.xlsxXml.isStrict = from.xlsxXml.isStrict;

        if (from.fileData != null) {
            entry.fileDataSize = from.fileDataSize;
            entry.fileData = new byte[entry.fileDataSize];
            System.arraycopy(from.fileData, 0, entry.fileData, 0, entry.fileDataSize);

            XMLInputFactory igen = XMLInputFactory.newInstance();
            igen.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            igen.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            try {
                entry.xlsxXml.reader = igen.createXMLStreamReader(new ByteArrayInputStream(entry.fileData));
            } catch(XMLStreamException e) {
                e.printStackTrace();
            }
            entry.xlsxXml.attach();
            entry.xlsxXml.namespaceURI = entry.xlsxXml.reader.getNamespaceURI();

            // The copy gets its own new temporary file; nothing is carried over from from's search
            // stream.
            if (streamMode == StreamMode.File 
                    &&	entry.fileName.regionMatches(0, "sheet", 0, 5)
                    &&	entry.fileName.endsWith(".xml")) {
                entry.searchStream = new TemporaryFile(temporaryPath);
                entry.searchStream.create(false);
                entry.streamMode = streamMode;
            }
        }

        entry.temporaryPath = temporaryPath;
        xmlsEntry.add(entry);
        searchTable.put(entry.fullName, entry);
        return entry;
    }

    public XmlsEntry search(String namespaceURI, String fileName) {
        // Keys are plain concatenations, e.g. ("xl/", "workbook.xml") looks up "xl/workbook.xml".
        // A null prefix counts as empty, and an absolute name ("/xl/...") drops its slash instead.
        String fullName = fileName.startsWith("/") ? fileName.substring(1) : String.format("%s%s", namespaceURI != null? namespaceURI : "", fileName);

        if(searchTable.containsKey(fullName) == false) {
            return null;
        }
        return (XmlsEntry)searchTable.get(fullName);
    }

    /**
     * The first call for a key scans every entry whose full name starts with it (case-sensitive),
     * takes the largest Tools.wtoi value of the rest of the name and returns one more. Later calls
     * only add one to the cached value, without rescanning. If the suffixes give 1 and 3, the
     * first call returns 4 and the next 5; with no match the first call returns 1.
     */
    public int getNextSerial(String key) {
        int value=0;

        if (serialTable.containsKey(key)) {
            value = ((Integer)serialTable.get(key)).intValue();
            serialTable.put(key, ++value);
            return value;
        }

        int count = xmlsEntry.size();
        int length = key.length();

        for(int index = 0; index < count; ++index) {
            XmlsEntry cp = (XmlsEntry)xmlsEntry.get(index);
            if ((cp.fullName.length()==0
                    || cp.fullName.regionMatches(false, 0, key, 0, length))) {
                int val = Tools.wtoi(cp.fullName.substring(length));
                if (val > value) value = val;
            }
        }
        serialTable.put(key, ++value);
        return value;
    }

    /**
     * Acts only if cp is a value in the map, which it finds by a linear scan. cp is then removed
     * from the map by its path and from the list, and disposed. Otherwise it returns false and
     * leaves cp untouched.
     */
    public boolean remove(XmlsEntry cp) {

        if (searchTable.containsValue(cp) == false) return false;

        searchTable.remove(cp.fullName);
        xmlsEntry.remove(cp);
        cp.dispose();
        return true;
    }

    /**
     * Reads the current zip item to its end in 16 KiB reads. With fixedData null the chunks are
     * collected and joined: reads of 16384, 16384 and 7232 bytes give one 40000-byte array. With
     * fixedData given, bytes are copied into it and null is returned if they would overflow it.
     * Any exception also gives null.
     */
    private static byte[] readEntryData(ZipInputStream zipStream, byte[] fixedData) {
        ArrayList dataList = new ArrayList();
        byte[] data = null;

        int fileDataSize = 0;
        try {
            byte buffer[] = new byte[0x4000];
            int size = 0;
            while((size = zipStream.read(buffer)) > 0) {
                if (fixedData != null) {
                    if (size > fixedData.length - fileDataSize) return null;
                    System.arraycopy(buffer, 0, fixedData, fileDataSize, size);
                } else {
                    data = new byte[size];
                    System.arraycopy(buffer, 0, data, 0, size);
                    dataList.add(data);
                }
                fileDataSize += size;
            }
        } catch ( Exception e ) { 
            return null; 
        }

        if(fixedData != null) return fixedData;
        data = new byte[fileDataSize];
        fileDataSize = 0;
        for (int index = 0; index < dataList.size(); ++index) {
            byte[] entry = (byte[])dataList.get(index);
            System.arraycopy(entry, 0, data, fileDataSize, entry.length);
            fileDataSize += entry.length;
        }
        return data;
    }
	
    /**
     * Size and CRC are set before putNextEntry because ZipOutputStream requires both for stored
     * items and checks them at closeEntry for deflated ones; they must describe exactly the bytes
     * written.
     */
    private static boolean writeEntryData(ZipOutputStream zipStream, int method, String fullName, byte[] data, int fileDataSize) {
        CRC32 crc = new CRC32();

        crc.reset();
        crc.update(data, 0, fileDataSize);

        ZipEntry zipEntry = new ZipEntry(fullName);
        // Every item gets this same fixed time, so the output does not depend on the clock.
        zipEntry.setTime(0x210000L);
        zipEntry.setMethod(method);
        zipEntry.setSize(fileDataSize);
        zipEntry.setCrc(crc.getValue());

        try {
            zipStream.putNextEntry(zipEntry);
            zipStream.write(data);
            zipStream.closeEntry();
            return true; 
        } catch ( Exception e ) { 
            return false; 
        }
    }

/**
 * Copies a file from disk into the zip in two passes: one computes its CRC, the next copies it,
 * with the size taken from File.length. The file must not change between the passes, or closeEntry
 * rejects the mismatch and false is returned.
 */
private boolean writeFileEntry(ZipOutputStream zipStream, int method, String fullName, String fileName) {
    ZipEntry zipEntry = new ZipEntry(fullName);
    RefValue zipTime = new RefValue();

    // getFileTime returns false for a missing file, which ends the write before anything is added
    // to the zip.
    if (getFileTime(fileName, zipTime) == false) return false;

    CRC32 crc = new CRC32();
    crc.reset();
    if (computeFileCrc(fileName, crc) == false) return false;

    zipEntry.setTime(0x210000L);
    zipEntry.setMethod(method);
    zipEntry.setSize(new File(fileName).length());
    zipEntry.setCrc(crc.getValue());

    InputStream dataStream = null;
    try {
        dataStream = new BufferedInputStream(new FileInputStream(new File(fileName)));
        zipStream.putNextEntry(zipEntry);
        byte buffer[] = new byte[0x4000];
        int size;
        while((size = dataStream.read(buffer)) > 0)
            zipStream.write(buffer, 0, size);

        zipStream.closeEntry();
        dataStream.close();
    } catch(Exception e) {
        return false;
    } finally {
        if (dataStream != null) {
            try {
                dataStream.close();
            } catch(IOException e) {
            }
        }
    }
    return true;
}
	
/**
 * Feeds the whole file into crc in 16 KiB reads; the caller resets crc first. Any exception
 * returns false and leaves crc partly updated.
 */
private static boolean computeFileCrc(String fileName, CRC32 crc) {
    InputStream dataStream = null;

    try {
        dataStream = new BufferedInputStream(new FileInputStream(new File(fileName)));
        byte buffer[] = new byte[0x4000];
        int size;
        while((size = dataStream.read(buffer)) > 0)
            crc.update(buffer, 0, size);

        dataStream.close();
    } catch(Exception e) {
        return false;
    } finally {
        if (dataStream != null) {
            try {
                dataStream.close();
            } catch(IOException e) {
            }
        }
    }
    return true;
}
	
/**
 * Packs the file's last-modified time into one int in MS-DOS layout. The high 16 bits hold
 * (year-1980)<<9 | month<<5 | day, and the low 16 bits hold hour<<11 | minute<<5 | seconds/2. A
 * missing file returns false and leaves zipTime unchanged.
 */
private static boolean getFileTime(String fileName, RefValue zipTime) {
    boolean success = false;
    File file = new File(fileName);

    if(!file.exists()) success = false;
    else {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(file.lastModified()));

        short time_h; 
        short time_l;
        short date_h;
        short date_l;
        // The field numbers are java.util.Calendar constants: 5 day of month, 2 zero-based month,
        // 1 year, 13 second, 12 minute and 10 hour of the half-day.
        date_l 	= (short) ((short)(calendar.get(5) & 0x1F) | (short)((calendar.get(2) & 0x0F) << 5));
        date_h 	= (short) ((short)(date_l  | (short)((calendar.get(1) - 1980 & 0x7F) << 9)));
        // Seconds are stored in 2-second units with odd values rounded up: 36 gives 18, 37 gives
        // 19 and 59 gives 30.
        time_l 	= (short)((calendar.get(13) % 2)==0?
                                (calendar.get(13) / 2) & 0x1F : (calendar.get(13) / 2) + 1 & 0x1F);
        time_h 	= (short) ((short)(time_l | (short)((calendar.get(12) & 0x3F)  << 5)));
        zipTime.value = ((short) (time_h | (short)((calendar.get(10) & 0x1F) << 11)) & 0xFFFF) | ((date_h & 0xFFFF) << 16);
        success = true;
    }
    return success;
}

};
