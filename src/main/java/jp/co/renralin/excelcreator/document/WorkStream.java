/*
 * Reads and writes big-endian binary values in a file opened for reading and writing: single ints
 * and longs, and TextInfo arrays stored as one count-prefixed block. To read a block back, seek to
 * its start, call getTextInfoCount, then pass an array of that length to readTextInfo. Open, close
 * and seek failures only print a stack trace; read and write failures are rethrown as
 * UncheckedIOException.
 */
package jp.co.renralin.excelcreator.document;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;

import jp.co.renralin.excelcreator.document.enums.SeekOrigin;
import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.shared.TextInfo;
import jp.co.renralin.excelcreator.shared.Tools;

public class WorkStream {
	private RandomAccessFile file;

	/**
	 * Mode "rw" creates the file when it does not exist; if opening still fails, file stays null.
	 */
	public WorkStream(String filename) {
		try {
			this.file = new RandomAccessFile(filename, "rw");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Closing sets file to null, so a second call to dispose or close does nothing; close behaves
	 * the same way.
	 */
	public void dispose() {
		if (this.file != null) {
			try {
				this.file.close();
				this.file = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void close() {
		if (this.file != null) {
			try {
				this.file.close();
				this.file = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the new position, or -1 on IOException. End counts backwards, so a 100-byte file
	 * with offset 10 gives 90; Current adds to the present position, so 40 with -8 gives 32.
	 */
	public long seek(long offset, SeekOrigin seekOrigin) {
		long retVal = -1; 
		try {
			switch (seekOrigin) {
			case Begin:
				this.file.seek(offset);
				retVal = this.file.getFilePointer();
				break;
			case Current:
				retVal = this.file.getFilePointer() + offset;
				this.file.seek(retVal);
				break;
			case End:
				retVal = this.file.length() - offset;
				this.file.seek(retVal);
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return retVal;
	}
	
	public void write(int data) {
		try {
			// ByteBuffer is big-endian by default, so 1 is stored as 00 00 00 01.
			this.file.write(ByteBuffer.allocate(4).putInt(data).array(), 0, 4);
		} catch (IOException e) {
			e.printStackTrace();
			throw new UncheckedIOException(e);
		}
	}
	
	public void write(long data) {
		try {
			this.file.write(ByteBuffer.allocate(8).putLong(data).array(), 0, 8);
		} catch (IOException e) {
			e.printStackTrace();
			throw new UncheckedIOException(e);
		}
	}
	
	/**
	 * Counterpart of write(int): the next four bytes become data.value.
	 */
	public void read(RefValue data) {
		byte[] buffer = new byte[4];
		try {
			this.file.read(buffer, 0, 4);
			data.value = ByteBuffer.wrap(buffer, 0, 4).getInt();
		} catch (IOException e) {
			e.printStackTrace();
			throw new UncheckedIOException(e);
		}
	}
	
	/**
	 * The whole block is built in memory and written in one call. Per record it stores type, name
	 * byte length and UTF-8 name, fontPoint as an 8-byte double, fontColor, fontStyle, isEmpty as
	 * 1 or 0, textColor with alpha, fontULine, then text byte length and UTF-8 text, each int
	 * taking 4 bytes. An empty array writes only the count 0.
	 */
	public void writeTextInfo(TextInfo[] source) {
		ByteArrayOutputStream ms = new ByteArrayOutputStream();
		try {
			byte[] buffer;
			
			buffer = ByteBuffer.allocate(4).putInt(source.length).array();
			ms.write(buffer);
			
			for (int ix = 0; ix < source.length; ix++) {
				TextInfo ti = source[ix];
				
				buffer = ByteBuffer.allocate(4).putInt(ti.type).array();
				ms.write(buffer);
				
				byte[] bytes = ti.fontName.getBytes("UTF-8");
				buffer = ByteBuffer.allocate(4).putInt(bytes.length).array();
				ms.write(buffer);
				ms.write(bytes, 0, bytes.length);
				
				buffer = ByteBuffer.allocate(8).putDouble(ti.fontPoint).array();
				ms.write(buffer);
				
				buffer = ByteBuffer.allocate(4).putInt(ti.fontColor).array();
				ms.write(buffer);
				
				buffer = ByteBuffer.allocate(4).putInt(ti.fontStyle).array();
				ms.write(buffer);
				
				buffer = ByteBuffer.allocate(4).putInt(ti.isEmpty ? 1 : 0).array();
				ms.write(buffer);
				
				buffer = ByteBuffer.allocate(4).putInt(ti.textColor.getRGB()).array();
				ms.write(buffer);
				
				buffer = ByteBuffer.allocate(4).putInt(ti.fontULine).array();
				ms.write(buffer);
				
				bytes = ti.text.getBytes("UTF-8");
				buffer = ByteBuffer.allocate(4).putInt(bytes.length).array();
				ms.write(buffer);
				ms.write(bytes, 0, bytes.length);
			}
			
			byte[] destination = ms.toByteArray();
			ms.flush();
			ms.close();
			this.file.write(destination, 0, destination.length);
			
		} catch (IOException e) {
			e.printStackTrace();
			throw new UncheckedIOException(e);
		}
	}
	
	public int getTextInfoCount() {
		int retVal = 0;
		try {
			byte[] buffer = new byte[4];
			this.file.read(buffer, 0, 4);
			retVal = ByteBuffer.wrap(buffer, 0, 4).getInt();
		} catch (IOException e) {
			e.printStackTrace();
			throw new UncheckedIOException(e);
		}
		return retVal;
	}
	
	/**
	 * The array length decides how many records are read, each into a new TextInfo in
	 * writeTextInfo's field order.
	 */
	public void readTextInfo(TextInfo[] destination) {
		try {
			for (int ix = 0; ix < destination.length; ix++) {
				TextInfo ti = new TextInfo();
				byte[] seed  = new byte[4];
				this.file.read(seed, 0, 4);
				ti.type = ByteBuffer.wrap(seed, 0, 4).getInt();

				seed  = new byte[4];
				this.file.read(seed, 0, 4);
				int nameSize = ByteBuffer.wrap(seed, 0, 4).getInt();

				// The name and the seven fixed fields up to the text length are read at once:
				// nameSize plus one 8-byte double and six 4-byte ints, so a 5-byte name gives 37
				// bytes.
				seed  = new byte[nameSize + 4 + 8 + 4 + 4 + 4 + 4 + 4];
				this.file.read(seed, 0, seed.length);
				int offset = 0;
				ti.fontName = Tools.trim(new String(seed, offset, nameSize, "UTF-8"));
				offset += nameSize;
				ti.fontPoint = ByteBuffer.wrap(seed, offset, 8).getDouble();
				offset += 8;
				ti.fontColor = ByteBuffer.wrap(seed, offset, 4).getInt();
				offset += 4;
				ti.fontStyle = ByteBuffer.wrap(seed, offset, 4).getInt();
				offset += 4;
				// Any stored value other than 1 reads as false.
				ti.isEmpty = (ByteBuffer.wrap(seed, offset, 4).getInt() == 1);
				offset += 4;
				// Color(int, true) keeps the alpha byte, so the color read back keeps its transparency.
				ti.textColor = new Color(ByteBuffer.wrap(seed, offset, 4).getInt(), true);
				offset += 4;
				ti.fontULine = ByteBuffer.wrap(seed, offset, 4).getInt();
				offset += 4;
				int textSize = ByteBuffer.wrap(seed, offset, 4).getInt();
				seed = new byte[textSize];
				this.file.read(seed, 0, seed.length);
				ti.text = new String(seed, 0, seed.length, "UTF-8");
				destination[ix] = ti;
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new UncheckedIOException(e);
		}
	}
 }
