/*
 * Serializes a copied PdfObject as "n 0 obj ... endobj" and turns its value into PDF syntax. The
 * static build methods recurse over references, arrays, dictionaries and strings into a
 * StringBuilder. When the object's encryptor is active, the header is written first and the value
 * is streamed out directly. In that case dictionary keys are written as they come, and string
 * values are encrypted under this object's number.
 */
package jp.co.renralin.excelcreator.pdf.objectwriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.renralin.excelcreator.pdf.objects.ArrayObject;
import jp.co.renralin.excelcreator.pdf.objects.DictionaryObject;
import jp.co.renralin.excelcreator.pdf.objects.EncryptObject;
import jp.co.renralin.excelcreator.pdf.objects.PdfObject;
import jp.co.renralin.excelcreator.pdf.objects.ReferenceObject;
import jp.co.renralin.excelcreator.pdf.objects.StringObject;
import jp.co.renralin.excelcreator.pdf.shared.PdfEncoding;

public class WriterPDFObject extends PdfObject implements IWriter {
	public WriterPDFObject(PdfObject obj)
	{
		super();
		obj.cloneTo(this);
	}

    public void write(OutputStream stream) {
        byte[] buf;

        try {

            StringBuilder sb = new StringBuilder();

            // The generation number is always 0, matching the "n 0 R" form of references.
            sb.append(this.m_Number + " 0 obj\r\n");

            // On the plain path the header, value and trailer are gathered in one builder and
            // written with a single call.
            if (m_Encrypt == null || m_Encrypt.isEncrypt() == false) {
                // 今までどおりの出力
                buildByObject(sb, m_Value);

            } else {
                // ヘッダをストリームに出力する。
                buf = PdfEncoding.ascii.getBytes(sb.toString());
                // The header must go out first, because the encrypted path writes the value
                // straight to the stream instead of into sb.
                stream.write(buf, 0, buf.length);

                // Reset so the trailer appended below does not repeat the header. The encryptor is
                // given this object number before any value is encrypted.
                sb = new StringBuilder();

                // エンクリプトの情報を設定する
                m_Encrypt.setObjectID(m_Number);

                // Encrypt対応のDictionaryの書き込み(値の暗号化を実行する)
                buildByEncryptObject(m_Value, stream, m_Encrypt);
            }

            sb.append("\r\nendobj\r\n");

            // WriterPDFObject主体はStringbuilderなので、直接書き込む
            buf = PdfEncoding.ascii.getBytes(sb.toString());
            stream.write(buf, 0, buf.length);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatch order matters, because the specific kinds are tested before the general PdfObject
     * case, which writes only the wrapped value. Object arrays become PDF arrays and null writes
     * nothing. Anything else uses toString, so name strings must already carry their slash, as in
     * "/Catalog".
     */
    public static void buildByObject(StringBuilder sb, Object value) {

        if (value instanceof ReferenceObject) {
            buildByReference(sb, (ReferenceObject) value);
        } else if (value instanceof ArrayObject) {
            buildByArray(sb, (ArrayObject) value);
        } else if (value instanceof DictionaryObject) {
            buildByDictionary(sb, (DictionaryObject) value);
        } else if (value instanceof StringObject) {
            buildByStringObject(sb, (StringObject) value);
        } else if (value instanceof PdfObject) {
            buildByPDFObject(sb, (PdfObject) value);
        } else if (value != null && value.getClass().isArray()) {
            buildByArray(sb, new ArrayObject((Object[]) value));
        } else if (value != null) {
            sb.append(value.toString());
        }
    }

    /*
     * 　ReferenceObject?
     */
    public static void buildByReference(StringBuilder sb, ReferenceObject value) {
        // Writes an indirect reference such as "12 0 R" from the referenced object's number.
        sb.append(value.getObject().getNumber() + " 0 R");
    }

    public static void buildByArray(StringBuilder sb, ArrayObject value) {
        // The bracket is opened before the first element and later elements are separated by a
        // space: values 1 and 2 give "[1 2]", and an empty array gives "[]".
        boolean is_first = true;
        
        for(Object val : value.getValues()) {
            sb.append(is_first?"[":" ");

            buildByObject(sb, val);
            is_first = false;
        }
        
        sb.append(is_first ? "[]" : "]");
    }

    /*
     * 　Dictionary?
     */
    public static void buildByDictionary(StringBuilder sb, DictionaryObject value) {
        sb.append("<<");

        // Each entry goes on its own line as "/Key value", and a null value writes the key alone
        // with no trailing space. Entries follow the order getKeys returns.
        for (String childkey : (ArrayList<String>) value.getKeys()) {
            Object childvalue = value.get(childkey);

            sb.append("\r\n/" + childkey + ((childvalue == null) ? "" : " "));

            buildByObject(sb, childvalue);
        }

        sb.append("\r\n>>");
    }

    /*
     * 　StringObject?
     */
    public static void buildByStringObject(StringBuilder sb, StringObject value) {
        // If converting the string to ASCII bytes and back changes it, it holds other characters
        // and is written as UTF-16BE hex. Otherwise the ASCII rules below apply.
        byte[] bytesOfAscii = PdfEncoding.ascii.getBytes(value.getValue());
        String strOfAscii = PdfEncoding.ascii.getString(bytesOfAscii);

		if(strOfAscii.equals(value.getValue())){
            // (?s) lets .* cross line breaks, so a string holding several line breaks, such as two
            // newlines in a row, still matches. The pattern is compiled on each call.
            Pattern hexRange = Pattern.compile("(?s).*[\\x00-\\x1F\\x7F].*");
            Matcher matcher = hexRange.matcher(strOfAscii);

            // Control characters force a hex string. Other ASCII strings become a literal with
            // backslashes doubled before the parentheses are escaped, so the added escapes are not
            // escaped again: a(b) becomes (a\(b\)).
            if(matcher.matches()){
                sb.append("<");

                // "A", a tab and "B" become <410942>, and each ASCII byte yields exactly two hex
                // digits.
                for(byte bt : bytesOfAscii)
                    sb.append(String.format("%02X",(int)bt));

                sb.append(">");
            } else {
                //(String)
                sb.append("("+value.getValue().replace("\\","\\\\").replace("(","\\(").replace(")","\\)")+")");
            }
        } else {
            //any other chars -> UTF16BE
            sb.append("<FEFF");
            
            // FEFF is the UTF-16BE byte order mark, and each char, including each half of a
            // surrogate pair, becomes four hex digits: é gives <FEFF00E9>.
            for(char ch : value.getValue().toCharArray())
                sb.append(String.format("%04X",(int)ch));

            sb.append(">");
        }
    }

    /*
     * 　PdfObject?
     */
    public static void buildByPDFObject(StringBuilder sb, PdfObject value) {
        // Writes only the wrapped value, so a PdfObject nested inside another value appears
        // inline, not as a reference.
        buildByObject(sb, value.getValue());
    }

    /**
     * Encrypt用のbuildbyobjectメソッド
     * 
     */
    public void buildByEncryptObject(Object value, OutputStream stream, EncryptObject encrypt) {
        // Dictionaries and StringObjects get the encrypting handlers. References, arrays, other
        // PdfObjects and Java arrays are built by buildByObject and written as built, and null
        // writes nothing.
        try {
            byte[] buf;

            // PdfObject by Dictionary?
            if (value instanceof DictionaryObject) {
                buildByEncryptDictionary((DictionaryObject) value, stream, encrypt);
                return;
            } else if (value instanceof StringObject) {
                buildByEncryptStringObject((StringObject) value, stream, encrypt);
                return;
            }

            // PdfObject by other type?
            if (value instanceof ReferenceObject || value instanceof ArrayObject || value instanceof PdfObject
                    || (value != null && value.getClass().isArray())) {

                StringBuilder sb = new StringBuilder();
                buildByObject(sb, value);

                buf = PdfEncoding.ascii.getBytes(sb.toString());
                stream.write(buf, 0, buf.length);
                return;
            }

            if (value == null) {
                return;
            }

            String str = value.toString();

            // A toString result wrapped in parentheses is treated as a literal string, and only
            // its inner bytes are encrypted: "(abc)" is written as "(", the encrypted bytes of
            // abc, then ")". Other values such as numbers or names are written unchanged.
            if (str.charAt(0) == '(' && str.charAt(str.length() - 1) == ')') {
                // Stringオブジェクト
                buf = PdfEncoding.ascii.getBytes("(");
                stream.write(buf, 0, buf.length);

                buf = encrypt.encrypt(PdfEncoding.ascii.getBytes(str.substring(1, str.length() - 1)), false);
                stream.write(buf, 0, buf.length);

                buf = PdfEncoding.ascii.getBytes(")");
                stream.write(buf, 0, buf.length);

            } else {
                // その他
                buf = PdfEncoding.ascii.getBytes(str);
                stream.write(buf, 0, buf.length);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 　ENCRYPT対応の Dictionary?
     */
    public void buildByEncryptDictionary(DictionaryObject value, OutputStream stream, EncryptObject encrypt) {
        try {
            byte[] buf;

            StringBuilder sb = new StringBuilder();

            // Keeps the same layout as buildByDictionary, but each key is written at once and its
            // value is streamed after it, so the encrypted bytes follow their key directly.
            sb.append("<<");

            buf = PdfEncoding.ascii.getBytes(sb.toString());
            stream.write(buf, 0, buf.length);

            for (String childkey : (ArrayList<String>) value.getKeys()) {
                Object childvalue = value.get(childkey);

                sb = new StringBuilder();
                sb.append("\r\n/" + childkey + ((childvalue == null) ? "" : " "));

                /* Encrypt対応 */
                buf = PdfEncoding.ascii.getBytes(sb.toString());
                stream.write(buf, 0, buf.length);
                buildByEncryptObject(childvalue, stream, encrypt);
            }

            sb = new StringBuilder();
            sb.append("\r\n>>");

            buf = PdfEncoding.ascii.getBytes(sb.toString());
            stream.write(buf, 0, buf.length);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * StringObject?のエンクリプト対応
     */
    public void buildByEncryptStringObject(StringObject value, OutputStream stream, EncryptObject encrypt) {
        try {
            byte[] buf;

            StringBuilder sb = new StringBuilder();
            byte[] bytesOfAscii = PdfEncoding.ascii.getBytes(value.getValue());
            String strOfAscii = PdfEncoding.ascii.getString(bytesOfAscii);

            // Only ASCII strings that hold control characters stay as unencrypted hex. Every other
            // string, ASCII or not, is encrypted as UTF-16BE bytes inside parentheses.
            if(strOfAscii.equals(value.getValue())){
                Pattern hexRange = Pattern.compile("(?s).*[\\x00-\\x1F\\x7F].*");
                Matcher matcher = hexRange.matcher(strOfAscii);

                if(matcher.matches()){
                    sb.append("<");

                    for(byte bt : bytesOfAscii)
                        sb.append(String.format("%02X",(int)bt));

                    sb.append(">");
                    buf = PdfEncoding.ascii.getBytes(sb.toString());
                    stream.write(buf, 0, buf.length);
                } else {
                    //(String)

                    buf = PdfEncoding.ascii.getBytes("(");
                    stream.write(buf, 0, buf.length);

                    //暗号化して出力
                    buf = encrypt.encrypt(PdfEncoding.bigEndianUnicode.getBytes(value.getValue()), true);
                    stream.write(buf, 0, buf.length);

                    buf = PdfEncoding.ascii.getBytes(")");
                    stream.write(buf, 0, buf.length);
                }
            } else {
                //(String)
                    
                buf = PdfEncoding.ascii.getBytes("(");
                stream.write(buf, 0, buf.length);

                //暗号化して出力
                buf = encrypt.encrypt(PdfEncoding.bigEndianUnicode.getBytes(value.getValue()), true);
                stream.write(buf, 0, buf.length);

                buf = PdfEncoding.ascii.getBytes(")");
                stream.write(buf, 0, buf.length);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
