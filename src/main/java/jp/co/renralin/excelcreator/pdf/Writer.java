/*
 * Serializes a Document into PDF bytes: a version header, each object's body, a cross-reference
 * table and a trailer. writeHeader runs first in both flush and close and emits the header only
 * once. flush writes page and content objects early, while close writes everything still pending,
 * then the xref and trailer, and closes the stream. The offsets map, keyed by object number, is
 * the shared state: it records where each object starts and marks it as written, so neither method
 * emits it twice.
 */
package jp.co.renralin.excelcreator.pdf;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import jp.co.renralin.excelcreator.pdf.objects.BinaryStreamObject;
import jp.co.renralin.excelcreator.pdf.objects.ContentObject;
import jp.co.renralin.excelcreator.pdf.objects.FontFileObject;
import jp.co.renralin.excelcreator.pdf.objects.InfoObject;
import jp.co.renralin.excelcreator.pdf.objects.PageObject;
import jp.co.renralin.excelcreator.pdf.objects.PdfObject;
import jp.co.renralin.excelcreator.pdf.objects.RootObject;
import jp.co.renralin.excelcreator.pdf.objects.StreamObject;
import jp.co.renralin.excelcreator.pdf.objects.ToUnicodeObject;
import jp.co.renralin.excelcreator.pdf.objectwriter.IWriter;
import jp.co.renralin.excelcreator.pdf.objectwriter.WriterBinaryStreamObject;
import jp.co.renralin.excelcreator.pdf.objectwriter.WriterFontFileObject;
import jp.co.renralin.excelcreator.pdf.objectwriter.WriterPDFObject;
import jp.co.renralin.excelcreator.pdf.objectwriter.WriterStreamObject;
import jp.co.renralin.excelcreator.pdf.objectwriter.WriterToUnicodeObject;
import jp.co.renralin.excelcreator.pdf.shared.PdfEncoding;

/**
 * PDFオブジェクトをストリームに書き込みます
 */
public class Writer
{
	private Document document;
	private OutputStream stream;
	/**
	 * Maps object number to the byte offset where that object starts; writeHeader puts entry 0,
	 * and a present key means the object was already written.
	 */
	private HashMap offsets;
	/**
	 * Set by the first writeHeader call so the header is emitted once even when flush runs before
	 * close.
	 */
	private boolean headerWritten;
	/**
	 * バッファーに書き込まれるバイト数を取得します。 
	 * @return 現在のバッファに書き込まれるバイト数
	 */
	private int getBytesWritten()
	{
		// Offsets come from the buffer size for ByteArrayOutputStream or the channel position for
		// FileOutputStream; any other stream type, or a failed position query, reports 0.
		if (stream instanceof ByteArrayOutputStream)
			return ((ByteArrayOutputStream)stream).size();
		else if (stream instanceof FileOutputStream)
		{
			try
			{
				return (int)((FileOutputStream)stream).getChannel().position();
			}
			catch (IOException ex){
				ex.printStackTrace();
			}
			return 0;
		}
		else
			return 0;
	}

	/**
	 * Writerクラスの新しいインスタンスを初期化します
	 * @param document 書き込み元のドキュメント
	 * @param stream 書き込み先のストリーム
	 */
	public Writer(Document document, OutputStream stream)
	{
		super();
		offsets = new HashMap();
		headerWritten = false;
		// Only the two stream types that getBytesWritten can measure are accepted; otherwise
		// document and stream stay unset until given through the setters.
		if ((stream == null) || (!(stream instanceof FileOutputStream) && !(stream instanceof ByteArrayOutputStream)))
			return;
		this.document = document;
		this.stream = stream;
	}
	/**
	 * 現在のドキュメントを取得します
	 * @return 現在のドキュメント
	 */
	public Document getDocument(){
		return document;
	}
	/**
	 * 文書を設定します。
	 * @param value 文書
	 */
	public void setDocument(Document value){
		document = value;
	}
	/**
	 * 現在のストリームを取得します
	 * @return 現在のストリーム
	 */
	public OutputStream getStream(){
		return stream;
	}
	/**
	 * ストリームを設定します。
	 * @param value ストリーム
	 */
	public void setStream(OutputStream value)
	{
		stream = value;
	}
	/**
	 * closeとは異なり、未書き込みのページとコンテンツのオブジェクトのみを書き込みます。
	 * 書き込んだ後も書き込みストリームは閉じません。
	 */
	public void flush()
	{
		writeHeader();
		PdfObject current;
		for(Iterator iterator=document.getObjects().iterator();iterator.hasNext();){
			current = (PdfObject)iterator.next();
			// Objects that already have an offset are skipped, so a later flush or close never
			// writes them again.
			if (!(offsets.containsKey(Integer.valueOf(current.getNumber())))){
		        // Only pages and content streams are written here; every other object waits for
		        // close.
		        if (((current instanceof PageObject) || (current instanceof ContentObject))){
		        	current.commit();
		        	// The offset is taken before writing so the xref entry points at the object's
		        	// first byte.
		        	offsets.put(Integer.valueOf(current.getNumber()), Integer.valueOf(getBytesWritten()));
		        	IWriter writer;
		            if (current instanceof StreamObject){
		                if (document.getEncrypt() != null && document.getEncrypt().isEncrypt())
		                	current.setEncrypt(document.getEncrypt());
		                writer = new WriterStreamObject(current);
		            }
		            else{
		                if (document.getEncrypt() != null && document.getEncrypt().isEncrypt()){
		                	// When encryption is on, object 3 whose text contains (Encrypt) is
		                	// written by the encrypt object's own writeDictionary and bypasses the
		                	// generic writer.
		                	if(current.getNumber() == 3 && 0 < current.toString().indexOf("(Encrypt)")){
		                		document.getEncrypt().writeDictionary(stream);
		                		continue;
		                	}else if(0 < current.toString().indexOf("(Info)") || 0 < current.toString().indexOf("(Font)") || 0 < current.toString().indexOf("(CIDFontType2)")){
		                		current.setEncrypt(document.getEncrypt());
		                	}
		                }
		                writer = new WriterPDFObject(current);
		            }
		            writer.write(stream);
		            // The object is disposed once written; its offset entry keeps later passes
		            // from touching it again.
		            current.dispose();
		        }
			}
		}
	}
	/**
	 * 全てのオブジェクトを書き込み、ストリームを閉じます。
	 */
	public void close()
	{
		try
		{
			writeHeader();
			PdfObject current;
			// Every pending object is committed in a first pass, before any of them is written or
			// any offset is taken.
			for(Iterator iterator=document.getObjects().iterator();iterator.hasNext();){
				current = (PdfObject)iterator.next();
				if (!(offsets.containsKey(Integer.valueOf(current.getNumber())))){
					current.commit();
				}
			}
			for(Iterator iterator=document.getObjects().iterator();iterator.hasNext();){
				current = (PdfObject)iterator.next();
				if (!(offsets.containsKey(Integer.valueOf(current.getNumber())))){
					offsets.put(Integer.valueOf(current.getNumber()), Integer.valueOf(getBytesWritten()));
					IWriter writer;
					// Specific object types are tested before the general StreamObject branch so
					// each gets its dedicated writer; each stream branch attaches the active
					// encrypt object.
					if (current instanceof FontFileObject){
						if (document.getEncrypt() != null && document.getEncrypt().isEncrypt())
							current.setEncrypt(document.getEncrypt());
						writer = new WriterFontFileObject(current);
					}
					else if (current instanceof ToUnicodeObject){
						if (document.getEncrypt() != null && document.getEncrypt().isEncrypt())
							current.setEncrypt(document.getEncrypt());
						writer = new WriterToUnicodeObject(current);
					}
					else if (current instanceof BinaryStreamObject){
						if (document.getEncrypt() != null && document.getEncrypt().isEncrypt())
							current.setEncrypt(document.getEncrypt());
						writer = new WriterBinaryStreamObject(current);
					}
					else if (current instanceof StreamObject){
						if (document.getEncrypt() != null && document.getEncrypt().isEncrypt())
							current.setEncrypt(document.getEncrypt());
						writer = new WriterStreamObject(current);
					}
					else{
						// For other objects with encryption on, the Encrypt dictionary at object 3
						// is written by the encrypt object itself, and only dictionaries whose
						// text mentions Info, Font or CIDFontType2 get the encrypt object
						// attached.
						if (document.getEncrypt() != null && document.getEncrypt().isEncrypt()){
		                	if(current.getNumber() == 3 && 0 < current.toString().indexOf("(Encrypt)")){
		                		document.getEncrypt().writeDictionary(stream);
		                		continue;
		                	}else if(0 < current.toString().indexOf("(Info)") || 0 < current.toString().indexOf("(Font)") || 0 < current.toString().indexOf("(CIDFontType2)")){
		                		current.setEncrypt(document.getEncrypt());
		                	}
		                }
						writer = new WriterPDFObject(current);
					}
					writer.write(stream);
				}
			}
			// Byte position where the xref table starts; the startxref line points back to it.
			int crossref = getBytesWritten();
			StringBuilder builder = new StringBuilder();
			// Subsection header '0 N', where N counts entry 0 plus each written object.
			builder.append(String.format("xref\r\n0 %d\r\n", offsets.size()));
			for (int i = 0; i < offsets.size(); i++){
				// Each row is a 10-digit zero-padded offset; row 0 is the free entry with
				// generation 65535. Offsets are looked up by numbers 0..N-1, so object numbers
				// must run without gaps from 1. Example: offset 1234 gives '0000001234 00000 n'.
				builder.append(String.format("%010d %s\r\n", ((Integer)offsets.get(Integer.valueOf(i))).intValue(), (i == 0) ? "65535 f" : "00000 n"));
			}
			byte[] data = PdfEncoding.ascii.getBytes(builder.toString());
			stream.write(data, 0, data.length);
			PdfObject root = (PdfObject)document.getObjects().findObject(RootObject.class);
			builder = new StringBuilder();
			// /Size is the collection size plus one for free entry 0; /Root refers to the
			// RootObject that the Document constructor adds.
			builder.append(new StringBuilder().append("trailer\r\n<<\r\n/Size ").append(document.getObjects().size() + 1).append("\r\n/Root ").append(root.getNumber()).append(" 0 R\r\n").toString());
			PdfObject info;
			// /Info is written only when an InfoObject is in the collection, for instance after
			// Document.getInfo created one.
			if ((info = (PdfObject)document.getObjects().findObject(InfoObject.class)) != null)
			{
				builder.append(new StringBuilder().append("/Info ").append(info.getNumber()).append(" 0 R\r\n").toString());
			}
			if (document.getEncrypt() != null && document.getEncrypt().isEncrypt()){
				// With encryption on, the same file ID fills both /ID entries and /Encrypt refers
				// to the encrypt object's number.
				builder.append(new StringBuilder().append("/ID [<").append(document.getEncrypt().getFileID()).append("> <").append(document.getEncrypt().getFileID()).append(">]\r\n").toString());
				builder.append(new StringBuilder().append("/Encrypt ").append(document.getEncrypt().getNumber()).append(" 0 R\r\n").toString());
			}
			builder.append(">>\r\n");
			// '%%%%' in the format string yields the literal '%%EOF' marker.
			builder.append(String.format("startxref\r\n%d\r\n%%%%EOF\r\n", crossref));
			data = PdfEncoding.ascii.getBytes(builder.toString());
			stream.write(data, 0, data.length);
			stream.close();
		}
		catch (IOException ex)
		{
			// I/O failures surface as an unchecked RuntimeException; the finally block still
			// closes the stream.
			throw new RuntimeException(ex);
		}
		finally
		{
			try
			{
				stream.close();
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}
	}
	/**
	 * ドキュメントをストリームに書き込みます
	 * @param document 書き込み元ドキュメント
	 * @param stream 書き込み先ストリーム
	 */
	public static void write(Document document, OutputStream stream)
	{
		Writer w = new Writer(document, stream);
		w.close();
	}
	/**
	 * 文書のヘッダーを書き込みます
	 */
	protected void writeHeader(){

		if (headerWritten)
			return;
		headerWritten = true;
		// Registers xref entry 0 at offset 0.
		offsets.put(Integer.valueOf(0), Integer.valueOf(0));
		byte[] data = PdfEncoding.ascii.getBytes(String
				.format(Locale.ROOT, "%%PDF-%.1f\r\n", Float.valueOf(document.getVersion())));
		try {
			stream.write(data, 0, data.length);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
