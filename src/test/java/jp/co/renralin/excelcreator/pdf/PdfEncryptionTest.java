/*
 * Checks that the RC4 encryption written by the PDF writer is honoured by PDFBox as a second
 * reader. Three tests build the document directly through Document, Writer and EncryptObject, and
 * one sets the passwords through XlsxCreator's PDF options and closeBook. Each result is opened
 * with no password, a wrong password, the user password or the owner password. The test then
 * compares the key length, access permissions, title and page text with what was set.
 */
package jp.co.renralin.excelcreator.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Path;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.co.renralin.excelcreator.creator.XlsxCreator;
import jp.co.renralin.excelcreator.enums.ErrorNo;
import jp.co.renralin.excelcreator.enums.ExcelVersion;

import jp.co.renralin.excelcreator.enums.PdfEncryptionType;
import jp.co.renralin.excelcreator.enums.PdfPermit;
import jp.co.renralin.excelcreator.pdf.drawing.Graphics;
import jp.co.renralin.excelcreator.pdf.drawing.enums.GraphicsUnit;
import jp.co.renralin.excelcreator.pdf.objects.EncryptObject;
import jp.co.renralin.excelcreator.pdf.objects.PageObject;
import jp.co.renralin.excelcreator.pdf.shared.SizeF;
import jp.co.renralin.excelcreator.shared.font.ViewFont;

/**
 * PdfOption のパスワードとアクセス権で暗号化した PDF を、別の読み手（PDFBox）で開きます。
 * write は view.View.savePdf と同じ順に EncryptObject を Document に設定します。
 */
class PdfEncryptionTest {

	/**
	 * JUnit gives each test a fresh temporary directory here, so the workbook and PDF written by
	 * closeBook never collide between tests.
	 */
	@TempDir
	Path dir;

	/**
	 * Builds a one-page PDF in memory with one line of text and returns its bytes. The four
	 * encryption settings and makeKey all come before any page is created, so the key is made from
	 * the final passwords, type and permission bits. Closing the Writer finishes the document.
	 */
	private static byte[] write(PdfEncryptionType type, String owner, String user, int permit) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Document pdf = new Document();
		Writer pdfwr = new Writer(pdf, out);
		pdf.setEncrypt(new EncryptObject());
		pdf.getEncrypt().setOwnerPassword(owner);
		pdf.getEncrypt().setUserPassword(user);
		pdf.getEncrypt().setPdfEncryptionType(type);
		pdf.getEncrypt().setPdfPermit(permit);
		pdf.getEncrypt().makeKey();
		// The version is set to 1.4 whichever encryption type is chosen.
		pdf.setVersion("1.4");
		// The title mixes parentheses, a backslash and Japanese characters, so the string escaping
		// and the non-Latin text must both survive encryption; the first test compares it after
		// decryption.
		pdf.getInfo().setTitle("Report (draft) \\ 日本");

		PageObject page = pdf.getPages().createPage();
		page.setPaperSize(new SizeF(595f, 842f));
		Graphics gr = page.getGraphics();
		gr.setPageUnit(GraphicsUnit.Pixel);
		gr.setDpi((short) 96);
		gr.drawString("Secret text", new ViewFont("DejaVu Sans", Font.PLAIN, 12f), Color.black, 30f, 100f);
		gr.resetGraphicsState();
		pdfwr.close();
		return out.toByteArray();
	}

	@Test
	void userPasswordIsNeededAndPermissionsReadBack() throws Exception {
		// The same checks run for the 40-bit and the 128-bit RC4 variants.
		for (PdfEncryptionType type : new PdfEncryptionType[] { PdfEncryptionType.Acrobat3_RC4_40, PdfEncryptionType.Acrobat6_RC4_128 }) {
			byte[] data = write(type, "owner", "user", PdfPermit.Print.getValue() | PdfPermit.Copy.getValue());
			// Decoding as ISO-8859-1 maps each byte to one character, so the plain word must not
			// appear anywhere in the raw file.
			assertFalse(new String(data, "ISO-8859-1").contains("Secret"), type.name());
			// Opening with no password and with a wrong password must both fail, because a user
			// password is set.
			assertThrows(InvalidPasswordException.class, () -> Loader.loadPDF(data));
			assertThrows(InvalidPasswordException.class, () -> Loader.loadPDF(data, "wrong"));
			try (PDDocument doc = Loader.loadPDF(data, "user")) {
				// The key length in bits follows the type: 40 for Acrobat3_RC4_40, 128 otherwise.
				assertEquals(type == PdfEncryptionType.Acrobat3_RC4_40 ? 40 : 128, doc.getEncryption().getLength());
				AccessPermission ap = doc.getCurrentAccessPermission();
				assertTrue(ap.canPrint() && ap.canExtractContent(), type.name());
				// Only Print and Copy were granted, so modify and annotation rights stay off, and
				// the user password must not give owner rights.
				assertFalse(ap.canModify() || ap.canModifyAnnotations() || ap.isOwnerPermission(), type.name());
				assertEquals("Report (draft) \\ 日本", doc.getDocumentInformation().getTitle());
				assertTrue(new PDFTextStripper().getText(doc).contains("Secret text"));
			}
			// The owner password unlocks the same file with owner rights.
			try (PDDocument doc = Loader.loadPDF(data, "owner")) {
				assertTrue(doc.getCurrentAccessPermission().isOwnerPermission());
			}
		}
	}

	@Test
	void ownerPasswordAloneOpensWithoutPassword() throws Exception {
		// With no user password and a permit value of 0, the file opens without a password but is
		// still encrypted, and printing is denied. Decryption still works, so the text can be
		// read.
		byte[] data = write(PdfEncryptionType.Acrobat5_RC4_128, "owner", null, 0);
		try (PDDocument doc = Loader.loadPDF(data)) {
			assertTrue(doc.isEncrypted());
			assertFalse(doc.getCurrentAccessPermission().canPrint());
			assertTrue(new PDFTextStripper().getText(doc).contains("Secret text"));
		}
	}

	@Test
	void pdfOptionPasswordsReachThePdf() throws Exception {
		// Runs the whole path from the public API: the PDF options are set on the creator, and
		// closeBook writes the encrypted PDF.
		XlsxCreator x = new XlsxCreator();
		x.createBook(dir.resolve("book.xlsx").toString(), 1, ExcelVersion.ver2016);
		x.setDefaultFontName("DejaVu Sans");
		x.getCell("A1").setValue("Confidential");
		x.getPdf().setOwnerPassword("owner");
		x.getPdf().setUserPassword("user");
		x.getPdf().setEncryptionType(PdfEncryptionType.Acrobat3_RC4_40);
		x.getPdf().setPermit(PdfPermit.Print);
		File pdf = dir.resolve("out.pdf").toFile();
		x.closeBook(true, pdf.getPath(), false);
		// The error number is checked before loading, so a failed save shows up here and not as a
		// misleading load error.
		assertEquals(ErrorNo.NoError, x.getErrorNo());

		assertThrows(InvalidPasswordException.class, () -> Loader.loadPDF(pdf));
		try (PDDocument doc = Loader.loadPDF(pdf, "user")) {
			assertEquals(40, doc.getEncryption().getLength());
			assertTrue(doc.getCurrentAccessPermission().canPrint());
			assertFalse(doc.getCurrentAccessPermission().canExtractContent());
			assertTrue(new PDFTextStripper().getText(doc).contains("Confidential"));
		}
	}

	@Test
	void infoSetBeforeEncryptionStillOpens() throws Exception {
		// Sets the title before the EncryptObject is attached, the reverse of the order in write.
		// The title must still decrypt to its original value.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Document pdf = new Document();
		Writer pdfwr = new Writer(pdf, out);
		pdf.getInfo().setTitle("Report");
		pdf.setEncrypt(new EncryptObject());
		pdf.getEncrypt().setUserPassword("user");
		pdf.getEncrypt().setPdfEncryptionType(PdfEncryptionType.Acrobat6_RC4_128);
		pdf.getEncrypt().makeKey();
		pdf.setVersion("1.4");
		// The page has no drawing; the test only needs a complete document around the encrypted
		// info dictionary.
		pdf.getPages().createPage().setPaperSize(new SizeF(595f, 842f));
		pdfwr.close();
		assertThrows(InvalidPasswordException.class, () -> Loader.loadPDF(out.toByteArray()));
		try (PDDocument doc = Loader.loadPDF(out.toByteArray(), "user")) {
			assertEquals("Report", doc.getDocumentInformation().getTitle());
		}
	}
}
