/*
 * Builds lookup tables of TrueType fonts by name, from the font directories PdfTools reports and
 * from a bundled preset list plus a preset font file. The class initializer runs
 * scanFontDirectories and then readPresetFontInfo under the lock. Both load bytes through
 * getTtfFontsBinary, which splits a TrueType collection into standalone fonts. Names come from
 * each font's name table or, for presets, from a name block. Family names key FontFamilyInfo
 * entries that sort faces into regular, bold, italic and bold-italic slots, while full, PostScript
 * and family names key FontFileInfo entries; scanned fonts keep a path and collection index,
 * preset fonts keep their bytes.
 */
package jp.co.renralin.excelcreator.shared.font.info;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import jp.co.renralin.excelcreator.pdf.shared.BitConverter;
import jp.co.renralin.excelcreator.pdf.shared.PdfEncoding;
import jp.co.renralin.excelcreator.pdf.shared.PdfTools;

public class FontInfo
{
	
	/**
	 * Guards the scan in the class initializer and the reads in the two getters.
	 */
	private static Object lock = new Object();

	/**
	 * Lowercase (Locale.US) family names to their family entry; all names of one family share one
	 * object, and the first font to claim a name keeps it.
	 */
	private static HashMap<String, FontFamilyInfo> fontFamilyInfos = null;

	/**
	 * Lowercase full names, PostScript names and, as a fallback, family names to a scanned font;
	 * the first claim wins.
	 */
	private static HashMap<String, FontFileInfo> fontFileInfos = null;

	/**
	 * Same shape as fontFamilyInfos, filled by readPresetFontInfo from bundled and preset-file
	 * fonts.
	 */
	public static HashMap<String, FontFamilyInfo> presetFontFamilyInfos = null;
	
	/**
	 * Same shape as fontFileInfos for preset fonts, whose entries hold the font bytes instead of a
	 * path.
	 */
	public static HashMap<String, FontFileInfo> presetFontFileInfos = null;
	
	static
	{
		synchronized(lock)
		{
			scanFontDirectories();
			readPresetFontInfo();
		}
	}
	
	public static HashMap<String, FontFamilyInfo> getFontFamilyInfos()
	{
		synchronized(lock)
		{
			// Returns the live map, not a copy, so the lock covers only reading the reference.
			return fontFamilyInfos;
		}
	}
	
	public static HashMap<String, FontFileInfo> getFontFileInfos()
	{
		synchronized(lock)
		{
			return fontFileInfos;
		}
	}
	
	public static byte[][] getTtfFontsBinary(String path)
	{
		// Null or empty paths yield null, as does every failure below.
		if(PdfTools.stringIsNullOrEmpty(path))
			return null;
		
		boolean isAvailable = false;
		byte[] fontData = null;
		if(path.startsWith("resource:"))
		{
			// 9 is the length of the "resource:" prefix, so "resource:preset/a.ttf" becomes
			// "preset/a.ttf", loaded relative to this class.
			String resourcePath = path.substring(9);
			fontData = PdfTools.getRecourceBinary(FontInfo.class, resourcePath);
			isAvailable = (fontData != null);
		}
		else
		{
			// Files ending in .fon or .euf are rejected by extension alone, before any bytes are
			// read.
			if(path.toLowerCase().endsWith(".fon") || path.toLowerCase().endsWith(".euf"))
				return null;
			
			File fontFile = new File(path);
			if(fontFile.exists() == false)
				return null;
			if(fontFile.isDirectory())
				return null;
			// A usable font needs at least the 12-byte header plus one 16-byte table record, so
			// anything under 28 bytes is dropped.
			if(fontFile.length() < (12 + 16))
				return null;
			
			// Reads the whole file into memory in one read call; a failed open or read prints the
			// stack trace and returns null.
			fontData = new byte[(int)fontFile.length()];
			try
			{
				FileInputStream fin = new FileInputStream(fontFile);
				fin.read(fontData);
				fin.close();
				isAvailable = true;
			}
			catch(FileNotFoundException ex1)
			{
				ex1.printStackTrace();
			}
			catch(IOException ex2)
			{
				ex2.printStackTrace();
			}
		}
		if(isAvailable == false)
			return null;
		
		return getTtfFontsBinary(fontData);
	}
	
	public static byte[][] getTtfFontsBinary(byte[] fontData)
	{
		// Stays null when the data starts with "MZ", so such input returns null even though
		// isAvailable is set.
		byte[][] result = null;
		
		boolean isAvailable = false;
		if(fontData.length < 12)
			return null;
		
		try
		{
			byte[] b1 = new byte[4];
			System.arraycopy(fontData, 0, b1, 0, 4);
			// The 4-byte tag is compared lowercased, so "TTCF" and "ttcf" both mark a collection.
			String tag = PdfEncoding.ascii.getString(b1);
			tag = tag.toLowerCase();
			
			if(PdfTools.stringEquals(tag, "ttcf"))
			{
				// split a TrueType collection into standalone font binaries
				int fontNum = BitConverter.toInt(fontData, 8, ByteOrder.BIG_ENDIAN);
				// The font count is the big-endian int at byte 8, and the offsets of each font's
				// table directory follow from byte 12, four bytes apiece.
				result = new byte[fontNum][];
				for(int fontIndex = 0; fontIndex < fontNum; fontIndex++)
				{
					int fontTableOffset = BitConverter.toInt(fontData, 12 + (4 * fontIndex), ByteOrder.BIG_ENDIAN);
					
					// Each directory holds the table count at +4 and its 16-byte records from +12;
					// each record's table offset is at +8 and its length at +12.
					short tableNum = BitConverter.toShort(fontData, fontTableOffset + 4, ByteOrder.BIG_ENDIAN);
					int tableOffset = fontTableOffset + 12;
					
					int[][] tableData = new int[tableNum][2];
					// Size of the standalone font: header and directory plus every table's length,
					// with no padding between tables.
					int fontLength = 12 + (tableNum << 4);
					for(int n = 0; n < tableNum; n++)
					{
						tableData[n][0] = BitConverter.toInt(fontData, tableOffset + 8, ByteOrder.BIG_ENDIAN);
						tableData[n][1] = BitConverter.toInt(fontData, tableOffset + 12, ByteOrder.BIG_ENDIAN);
						fontLength += tableData[n][1];
						tableOffset += 16;
					}
					
					result[fontIndex] = new byte[fontLength];
					
					// Copies the header and directory unchanged; the loop below rewrites each
					// record's offset to where its table now sits and appends the table. Example:
					// tables of 100 and 50 bytes give a 44-byte header and directory, tables at 44
					// and 144, 194 bytes in all.
					System.arraycopy(fontData, fontTableOffset, result[fontIndex], 0, 12 + (tableNum << 4));
					
					int tmpDataPosition = 0 + 12 + (tableNum << 4);
					int containerOffset = 12;
					for(int n = 0; n < tableNum; n++)
					{
						byte[] b2 = BitConverter.getbytes(tmpDataPosition, ByteOrder.BIG_ENDIAN);
						System.arraycopy(b2, 0, result[fontIndex], containerOffset + 8, 4);
						
						System.arraycopy(fontData, tableData[n][0], result[fontIndex], tmpDataPosition, tableData[n][1]);
						containerOffset += 16;
						tmpDataPosition += tableData[n][1];
					}
				}
			}
			else if(fontData[0] != 'M' || fontData[1] != 'Z')
			{
				// binaries starting with "MZ" (executables) are skipped
				result = new byte[1][];
				// A plain font is returned in a one-element array that holds the caller's array
				// itself.
				result[0] = fontData;
			}
			isAvailable = true;
		}
		catch(Exception ex)
		{
			
		}
		// Any exception, such as an offset past the end of a truncated collection, leaves
		// isAvailable false and returns null.
		if(isAvailable == false)
			return null;
		
		return result;
	}

	/**
	 * Scans each configured directory with all its subdirectories. Directories listed earlier win
	 * duplicate keys.
	 */
	private static void scanFontDirectories()
	{
		// Both maps are replaced, so a second call starts from empty tables.
		fontFamilyInfos = new HashMap<String, FontFamilyInfo>();
		fontFileInfos = new HashMap<String, FontFileInfo>();
		
		String[] systemFontDirectoryPathList = PdfTools.getFontDirectories();
		for(String systemFontDirectoryPath : systemFontDirectoryPathList)
		{
			File fontDirectory = new File(systemFontDirectoryPath);
			// Listed paths that are missing or not directories are skipped.
			if(fontDirectory.isDirectory() == false)
				continue;
			
			scanFontDirectory(fontDirectory.getAbsolutePath());
		}
	}

	/**
	 * Reads one "name" table: name IDs 1 (family), 4 (full name) and 6 (PostScript). A language of 0 or
	 * 0x0409 picks the primary name, and other languages become alternates.
	 * @return { familyNames, fontNames, { postScriptName } }, or null without a family and a full name
	 */
	public static String[][] readNameTable(byte[] binary, int tableOffset)
	{
		String[] familyNames = null;
		String[] fontNames = null;
		String postScriptName = null;
		
		HashSet<String> familyName1 = new HashSet<String>();
		HashSet<String> familyName2 = new HashSet<String>();
		
		String familyName3 = null;
		String familyName4 = null;
		
		// Header: record count at +2 and start of string storage at +4; 12-byte records begin at
		// +6, so the +12, +10, +6, +14 and +16 reads below are the nameID, languageID, platformID,
		// length and offset fields.
		int nameCount = BitConverter.toIntByUnsignedShort(binary, tableOffset + 2, ByteOrder.BIG_ENDIAN);
		int stringOffset = BitConverter.toIntByUnsignedShort(binary, tableOffset + 4, ByteOrder.BIG_ENDIAN);
		for(int nameIndex = 0; nameIndex < nameCount; nameIndex++)
		{
			int nameID = BitConverter.toIntByUnsignedShort(binary, tableOffset + (nameIndex * 12) + 12, ByteOrder.BIG_ENDIAN);
			if(nameID == 1 || nameID == 4 || nameID == 6)
			{
				int languageiID = BitConverter.toIntByUnsignedShort(binary, tableOffset + (nameIndex * 12) + 10, ByteOrder.BIG_ENDIAN);
				PdfEncoding.EncodingBase encode = PdfEncoding.bigEndianUnicode;
				int platformID = BitConverter.toIntByUnsignedShort(binary, tableOffset + (nameIndex * 12) + 6, ByteOrder.BIG_ENDIAN);
				// Platform 1 strings are read as ASCII, every other platform as big-endian UTF-16.
				if(platformID == 1)
					encode = PdfEncoding.ascii;
				
				int strLength = BitConverter.toIntByUnsignedShort(binary, tableOffset + (nameIndex * 12) + 14, ByteOrder.BIG_ENDIAN);
				int strOffset = BitConverter.toIntByUnsignedShort(binary, tableOffset + (nameIndex * 12) + 16, ByteOrder.BIG_ENDIAN);
				
				if(nameID == 6)
				{
					// The first non-empty PostScript name in language 0 or 0x0409 is kept; later
					// ones and other languages are ignored.
					if(postScriptName == null)
					{
						if(languageiID == 0 || languageiID == 0x0409)
						{
							if(strLength > 0)
							{
								// String bytes sit at the table start plus the storage offset plus
								// the record's own offset.
								postScriptName = encode.getString(binary, tableOffset + stringOffset + strOffset, strLength);
							}
						}
					}
					continue;
				}
				String fontName = null;
				if(strLength > 0)
				{
					fontName = encode.getString(binary, tableOffset + stringOffset + strOffset, strLength);
				}
				if(nameID == 1)
				{
					// A language 0 record becomes the primary only while none is set, while a
					// 0x0409 record always replaces it; the replaced value is not kept as an
					// alternate.
					if((familyName3 == null && languageiID == 0) || languageiID == 0x0409)
					{
						familyName3 = fontName;
					}
					else
					{
						// Alternates go into a set, so duplicates collapse and their order is not
						// fixed.
						if(PdfTools.stringIsNullOrEmpty(fontName) == false)
						{
							if(familyName1.contains(fontName) == false)
								familyName1.add(fontName);
						}
					}
				}
				else if(nameID == 4)
				{
					if((familyName4 == null && languageiID == 0) || languageiID == 0x0409)
					{
						familyName4 = fontName;
					}
					else
					{
						if(PdfTools.stringIsNullOrEmpty(fontName) == false)
						{
							if(familyName2.contains(fontName) == false)
								familyName2.add(fontName);
						}
					}
				}
			}
		}
		// A family name and a full name, primary or alternate, are both required; otherwise the
		// method returns null.
		if((familyName3 != null || familyName1.size() != 0) && (familyName4 != null || familyName2.size() != 0))
		{
			if(familyName3 == null)
			{
				familyNames = familyName1.toArray(new String[familyName1.size()]);
			}
			else
			{
				// The primary leads the array and is removed from the alternates so it is not
				// listed twice. Example: primary "A" with alternates {"A","B"} gives {"A","B"}.
				if(familyName1.contains(familyName3))
					familyName1.remove(familyName3);

				familyNames = new String[familyName1.size() + 1];
				familyNames[0] = familyName3;
				if(familyName1.size() > 0)
				{
					String[] familyName5 = familyName1.toArray(new String[familyName1.size()]);
					System.arraycopy(familyName5, 0, familyNames, 1, familyName5.length);
				}
			}
			
			// A missing PostScript name becomes empty so callers can always read names[2][0].
			if(postScriptName == null)
				postScriptName = "";
			
			// Without a primary full name the alternates alone form the array, in set order.
			if(familyName4 == null)
			{
				fontNames = familyName2.toArray(new String[familyName2.size()]);
			}
			else
			{
				if(familyName2.contains(familyName4))
					familyName2.remove(familyName4);

				fontNames = new String[familyName2.size() + 1];
				fontNames[0] = familyName4;
				if(familyName2.size() > 0)
				{
					String[] fontName2 = familyName2.toArray(new String[familyName2.size()]);
					System.arraycopy(fontName2, 0, fontNames, 1, fontName2.length);
				}
			}

			return new String[][] { familyNames, fontNames, { postScriptName } };
		}
		return null;
	}

	/**
	 * Recurses into subdirectories as it meets them and adds every named font to the shared maps,
	 * then runs the family fallback and Regular fill over all families registered so far, not only
	 * this directory's.
	 */
	private static void scanFontDirectory(String fontDirectoryPath)
	{
		File fontDirectory = new File(fontDirectoryPath);
		if(fontDirectory.exists() == false)
			return;
		
		if(fontDirectory.isDirectory() == false)
			return;
		
		File[] files = fontDirectory.listFiles();
		if(files == null)
			return;
		
		// Local to this call, so each recursive call keeps its own; maps lowercase family names to
		// the last font seen here under that family, for families whose name isn't yet a font-file
		// key.
		HashMap<String, FontFileInfo> familyFontMap = new HashMap<String, FontFileInfo>();

		Locale localeUS = Locale.US;
		
		for(File file : files)
		{
			if(file.isDirectory())
			{
				scanFontDirectory(file.getAbsolutePath());
				continue;
			}
			
			// A collection yields several binaries; binaryIndex is stored as the font's index
			// within the file.
			byte[][] binaryData = getTtfFontsBinary(file.getAbsolutePath());
			if(binaryData == null)
				continue;
			
			for(int binaryIndex = 0; binaryIndex < binaryData.length; binaryIndex++)
			{
				String[] familyNames = null;
				String[] fontNames = null;
				
				byte[] binary = binaryData[binaryIndex];
				
				// Walks the 16-byte table records from byte 12 to the "name" record, stopping
				// early if fewer than 16 bytes remain or an offset points past the end; the
				// header's table count is not consulted.
				int tableIndex = 12;
				boolean isAvailable = false;
				String postScriptName = null;
				
				while(tableIndex < binary.length)
				{
					if(binary.length - tableIndex < 16)
						break;
					
					String tableTag = PdfEncoding.ascii.getString(binary, tableIndex, 4);
					
					int tableOffset = BitConverter.toInt(binary, tableIndex + 8, ByteOrder.BIG_ENDIAN);
					if(tableOffset > binary.length)
						break;
					
					if(PdfTools.stringEquals(tableTag, "name"))
					{
						String[][] names = readNameTable(binary, tableOffset);
						if(names != null)
						{
							familyNames = names[0];
							fontNames = names[1];
							postScriptName = names[2][0];
							isAvailable = true;
						}
						// Stops at the first "name" table even when it yields no usable names,
						// leaving the font unregistered.
						break;
					}
					tableIndex += 16;
				}
				if(isAvailable)
				{
					// The primary family name decides which family entry the font joins.
					String familyName = familyNames[0];
					String familyNameLower = familyName.toLowerCase(localeUS);
					
					FontFamilyInfo familyInfo;
					if(fontFamilyInfos.containsKey(familyNameLower))
					{
						familyInfo = (FontFamilyInfo)fontFamilyInfos.get(familyNameLower);
					}
					else
					{
						familyInfo = new FontFamilyInfo();
						familyInfo.m_FamilyName = familyName;
					}
					
					FontFileInfo fileInfo = new FontFileInfo();
					fileInfo.m_Path = file.getAbsolutePath();
					fileInfo.m_TtfIndex = binaryIndex;
					fileInfo.m_FontName = fontNames[0];
					fileInfo.m_PostScriptName = postScriptName;
					
					String fileInfoNameLower = fileInfo.m_FontName.toLowerCase(localeUS);
					// Slot order: " bold" and " italic" together give BoldItalic, then " bold", "
					// italic", then "bold" or "italic" without a space, else Regular; a filled
					// slot makes the name fall to the next test. Example: a second "Arial Bold
					// Italic" takes Bold if empty. A face matching no free slot is reachable only
					// through fontFileInfos.
					if(familyInfo.m_BoldItalic == null && fileInfoNameLower.indexOf(" bold") >= 0 && fileInfoNameLower.indexOf(" italic") >= 0)
						familyInfo.m_BoldItalic = fileInfo;
					else if(familyInfo.m_Bold == null && fileInfoNameLower.indexOf(" bold") >= 0)
						familyInfo.m_Bold = fileInfo;
					else if(familyInfo.m_Italic == null && fileInfoNameLower.indexOf(" italic") >= 0)
						familyInfo.m_Italic = fileInfo;
					else if(familyInfo.m_Bold == null && fileInfoNameLower.indexOf("bold") >= 0)
						familyInfo.m_Bold = fileInfo;
					else if(familyInfo.m_Italic == null && fileInfoNameLower.indexOf("italic") >= 0)
						familyInfo.m_Italic = fileInfo;
					else if(familyInfo.m_Regular == null)
						familyInfo.m_Regular = fileInfo;
					
					fileInfo.m_familyInfo = familyInfo;
					
					// Every family name, primary or alternate, points to the same entry; a name
					// already claimed by an earlier font keeps its owner.
					for(int familyIndex = 0; familyIndex < familyNames.length; familyIndex++)
					{
						String familyNameKey = familyNames[familyIndex].toLowerCase(localeUS);
						if(fontFamilyInfos.containsKey(familyNameKey) == false)
						{
							fontFamilyInfos.put(familyNameKey, familyInfo);
						}
					}
					for(int fontIndex = 0; fontIndex < fontNames.length; fontIndex++)
					{
						String fontNameKey = fontNames[fontIndex].toLowerCase(localeUS);
						if(fontFileInfos.containsKey(fontNameKey) == false)
						{
							fontFileInfos.put(fontNameKey, fileInfo);
						}
					}
					
					// The PostScript name is registered the same way, first claim wins.
					String postscriptNameKey = postScriptName.toLowerCase(localeUS);
					if(fontFileInfos.containsKey(postscriptNameKey) == false)
					{
						fontFileInfos.put(postscriptNameKey, fileInfo);
					}
					
					// Family names not yet used as font-file keys are remembered with this font;
					// unlike the maps above, a later font of the family overwrites the earlier one
					// here.
					for(int familyIndex = 0; familyIndex < familyNames.length; familyIndex++)
					{
						String familyNameKey = familyNames[familyIndex].toLowerCase(localeUS);
						if(fontFileInfos.containsKey(familyNameKey) == false)
						{
							familyFontMap.put(familyNameKey, fileInfo);
						}
					}
				}
			}
		}
		
		// Lets a family name resolve as a font name: keys still absent from fontFileInfos take
		// this call's familyFontMap entry. The familyFontMap check is needed because
		// fontFamilyInfos also holds families from other calls.
		Set familyKeySet = fontFamilyInfos.keySet();
		for(Object key : familyKeySet)
		{
			String keyStr = (String)key;
			if(fontFileInfos.containsKey(keyStr) == false && familyFontMap.containsKey(keyStr))
			{
				fontFileInfos.put(keyStr, familyFontMap.get(keyStr));
			}
		}
		
		// A family with no Regular face borrows Bold, then Italic, then BoldItalic. This runs at
		// the end of every call, nested ones included, so a family filled here keeps that face
		// even if a plain face turns up later in the parent directory.
		familyKeySet = fontFamilyInfos.keySet();
		for(Object key : familyKeySet)
		{
			String keyStr = (String)key;
			FontFamilyInfo familyInfo = (FontFamilyInfo)fontFamilyInfos.get(keyStr);
			if(familyInfo.m_Regular == null)
			{
				if(familyInfo.m_Bold != null)
				{
					familyInfo.m_Regular = familyInfo.m_Bold;
				}
				else if(familyInfo.m_Italic != null)
				{
					familyInfo.m_Regular = familyInfo.m_Italic;
				}
				else if(familyInfo.m_BoldItalic != null)
				{
					familyInfo.m_Regular = familyInfo.m_BoldItalic;
				}
			}
		}
	}

	/**
	 * Rebuilds the preset maps from classpath fonts named in preset/list, then from fonts stored
	 * in excelcreator.presetfont.bin under the root directory; both sources carry a name block
	 * read below instead of a name table.
	 */
	public static void readPresetFontInfo()
	{
		presetFontFamilyInfos = new HashMap<String, FontFamilyInfo>();
		presetFontFileInfos = new HashMap<String, FontFileInfo>();
		
		HashMap<String, FontFileInfo> familyFontMap = new HashMap<String, FontFileInfo>();
		Locale localeUS = Locale.US;

		byte[] data = PdfTools.getRecourceBinary(FontInfo.class, "preset/list");
		// Without the list resource the maps stay empty and the preset file is not read either.
		if(data == null)
			return;
		
		// The list is UTF-8 text of tab-separated resource names under preset/.
		String[] series = PdfEncoding.utf8.getString(data).split("\t");

		int streamIndex = 0;
		int streamCount = 0;
		int streamCounterCount = 0;
		int tableIndex = 0;
		int binaryDataLength = 0;

		byte[] fontTable = null;
		File fontTableFile = new File(PdfTools.getRootDirectoryPath("") + "excelcreator.presetfont.bin");
		if(fontTableFile.exists() && fontTableFile.isDirectory() == false)
		{
			fontTable = new byte[(int)fontTableFile.length()];
			try
			{
				FileInputStream fin = new FileInputStream(fontTableFile);
				fin.read(fontTable);
				fin.close();

				// A file over 30 bytes gives the stream count as an unsigned short at 24 and the
				// start of stream data as an int at 26; entries start at 30. Shorter or missing
				// files leave all counters 0, so the loop covers the resources only.
				if(fontTable.length > 30)
				{
					streamCount = BitConverter.toIntByUnsignedShort(fontTable, 24, ByteOrder.BIG_ENDIAN);
					streamIndex = BitConverter.toInt(fontTable, 26, ByteOrder.BIG_ENDIAN);
					tableIndex = 30;
					
					binaryDataLength = fontTable.length;
				}
			}
			catch(FileNotFoundException ex1)
			{
				ex1.printStackTrace();
			}
			catch(IOException ex2)
			{
				ex2.printStackTrace();
			}
		}
		
		// bundled resources first, then the fonts stored in the preset font file
		for(int index = 0; index < series.length || streamCounterCount < streamCount || streamIndex < binaryDataLength; index++)
		{
			byte[][] ttfBinary = null;
			if(index < series.length)
			{
				String seriesName = "resource:preset/" + series[index];
				ttfBinary = getTtfFontsBinary(seriesName);
			}
			else
			{
				try
				{
					// Each entry holds a 2-byte extra length and a 4-byte stream length; the next
					// entry starts 6 plus that extra length further on, so 10 extra bytes move
					// tableIndex by 16. Streams are read back to back from streamIndex.
					short tableLength = BitConverter.toShort(fontTable, tableIndex, ByteOrder.BIG_ENDIAN);
					int streamLength = BitConverter.toInt(fontTable, tableIndex + 2, ByteOrder.BIG_ENDIAN);
					tableIndex += (6 + tableLength);
					
					byte[] binaryData = new byte[streamLength];
					System.arraycopy(fontTable, streamIndex, binaryData, 0, streamLength);
					streamIndex += streamLength;
					
					ttfBinary = getTtfFontsBinary(binaryData);
					streamCounterCount += 1;
				}
				catch(Exception ex)
				{
					// Any read past the end, as when counts and offsets disagree with the file
					// size, ends the whole loop.
					break;
				}
			}
			if(ttfBinary != null)
			{
				for(int binaryIndex = 0; binaryIndex < ttfBinary.length; binaryIndex++)
				{
					byte[] binary = ttfBinary[binaryIndex];
					// Reads the int at byte 20, the offset field of the first table record (12 +
					// 8), as the start of a block of two unsigned-short counts followed by
					// length-prefixed big-endian UTF-16 strings: family names, then font names.
					int fontInfoOffset = BitConverter.toInt(binary, 20, ByteOrder.BIG_ENDIAN);
					int familyNameCount = BitConverter.toIntByUnsignedShort(binary, fontInfoOffset, ByteOrder.BIG_ENDIAN);
					int fontNameCount = BitConverter.toIntByUnsignedShort(binary, fontInfoOffset + 2, ByteOrder.BIG_ENDIAN);

					int strIndex = fontInfoOffset + 4;
					String[] familyNames = new String[familyNameCount];
					for(int familyNameIndex = 0; familyNameIndex < familyNameCount; familyNameIndex++)
					{
						int strLength = BitConverter.toIntByUnsignedShort(binary, strIndex, ByteOrder.BIG_ENDIAN);
						strIndex += 2;
						byte[] strData = new byte[strLength];
						System.arraycopy(binary, strIndex, strData, 0, strLength);
						// A zero-length string leaves its slot null.
						if(strLength > 0)
						{
							familyNames[familyNameIndex] = PdfEncoding.bigEndianUnicode.getString(strData);
							strIndex += strLength;
						}
					}
					String[] fontNames = new String[fontNameCount];
					for(int fontNameIndex = 0; fontNameIndex < fontNameCount; fontNameIndex++)
					{
						int strLength = BitConverter.toIntByUnsignedShort(binary, strIndex, ByteOrder.BIG_ENDIAN);
						strIndex += 2;
						byte[] strData = new byte[strLength];
						System.arraycopy(binary, strIndex, strData, 0, strLength);
						if(strLength > 0)
						{
							fontNames[fontNameIndex] = PdfEncoding.bigEndianUnicode.getString(strData);
							strIndex += strLength;
						}
					}
					String familyName = familyNames[0];
					String familyNameLower = familyName.toLowerCase(localeUS);
					
					FontFamilyInfo familyInfo;
					if(presetFontFamilyInfos.containsKey(familyNameLower))
					{
						familyInfo = (FontFamilyInfo)presetFontFamilyInfos.get(familyNameLower);
					}
					else
					{
						familyInfo = new FontFamilyInfo();
						familyInfo.m_FamilyName = familyName;
					}
					
					FontFileInfo fileInfo = new FontFileInfo();
					fileInfo.m_Binary = binary;
					// Preset fonts keep their bytes in memory, so the index is 0 even for faces
					// split out of a collection.
					fileInfo.m_TtfIndex = 0;
					fileInfo.m_FontName = fontNames[0];
					// The second font name serves as the PostScript name, so each preset block
					// needs at least two font names.
					fileInfo.m_PostScriptName = fontNames[1];
					
					// Same slot rules as in scanFontDirectory.
					String fileInfoNameLower = fileInfo.m_FontName.toLowerCase(localeUS);
					if(familyInfo.m_BoldItalic == null && fileInfoNameLower.indexOf(" bold") >= 0 && fileInfoNameLower.indexOf(" italic") >= 0)
						familyInfo.m_BoldItalic = fileInfo;
					else if(familyInfo.m_Bold == null && fileInfoNameLower.indexOf(" bold") >= 0)
						familyInfo.m_Bold = fileInfo;
					else if(familyInfo.m_Italic == null && fileInfoNameLower.indexOf(" italic") >= 0)
						familyInfo.m_Italic = fileInfo;
					else if(familyInfo.m_Bold == null && fileInfoNameLower.indexOf("bold") >= 0)
						familyInfo.m_Bold = fileInfo;
					else if(familyInfo.m_Italic == null && fileInfoNameLower.indexOf("italic") >= 0)
						familyInfo.m_Italic = fileInfo;
					else if(familyInfo.m_Regular == null)
						familyInfo.m_Regular = fileInfo;

					fileInfo.m_familyInfo = familyInfo;
					
					for(int familyIndex = 0; familyIndex < familyNameCount; familyIndex++)
					{
						String familyNameKey = familyNames[familyIndex].toLowerCase(localeUS);
						if(presetFontFamilyInfos.containsKey(familyNameKey) == false)
						{
							presetFontFamilyInfos.put(familyNameKey, familyInfo);
						}
					}
					
					for(int fontIndex = 0; fontIndex < fontNameCount; fontIndex++)
					{
						String fontNameKey = fontNames[fontIndex].toLowerCase(localeUS);
						if(presetFontFileInfos.containsKey(fontNameKey) == false)
						{
							presetFontFileInfos.put(fontNameKey, fileInfo);
						}
					}
					
					for(int familyIndex = 0; familyIndex < familyNameCount; familyIndex++)
					{
						String familyNameKey = familyNames[familyIndex].toLowerCase(localeUS);
						if(presetFontFileInfos.containsKey(familyNameKey) == false)
						{
							familyFontMap.put(familyNameKey, fileInfo);
						}
					}
				}
			}
		}

		// No familyFontMap check is needed here: keys are never removed, so a family key still
		// missing now was missing when its font was processed and was stored in familyFontMap
		// then.
		Set familyKeySet = presetFontFamilyInfos.keySet();
		for(Object key : familyKeySet)
		{
			String keyStr = (String)key;
			if(presetFontFileInfos.containsKey(keyStr) == false)
			{
				presetFontFileInfos.put(keyStr, familyFontMap.get(keyStr));
			}
		}
		// Regular fallback: Bold, then Italic, then BoldItalic.
		familyKeySet = presetFontFamilyInfos.keySet();
		for(Object key : familyKeySet)
		{
			String keyStr = (String)key;
			FontFamilyInfo fontFamilyInfo = (FontFamilyInfo)presetFontFamilyInfos.get(keyStr);
			if(fontFamilyInfo.m_Regular == null)
			{
				if(fontFamilyInfo.m_Bold != null)
				{
					fontFamilyInfo.m_Regular = fontFamilyInfo.m_Bold;
				}
				else if(fontFamilyInfo.m_Italic != null)
				{
					fontFamilyInfo.m_Regular = fontFamilyInfo.m_Italic;
				}
				else if(fontFamilyInfo.m_BoldItalic != null)
				{
					fontFamilyInfo.m_Regular = fontFamilyInfo.m_BoldItalic;
				}
			}
		}
	}
}
