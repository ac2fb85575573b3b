package jp.co.renralin.excelcreator.creator;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Reads an .xlsx package with the JDK alone: each part parsed without namespaces, so that XPath
 * takes plain element names. Also edits the text parts of a package, to make test books that hold
 * what this library cannot write (defined names, tables, hyperlinks and so on).
 */
class XlsxPackage {
	final Map<String, Document> parts = new LinkedHashMap<>();
	final Set<String> names = new HashSet<>();
	final XPath xp = XPathFactory.newInstance().newXPath();

	XlsxPackage(byte[] zip) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		for (Map.Entry<String, byte[]> e : unzip(zip).entrySet()) {
			names.add(e.getKey());
			if (e.getKey().endsWith(".xml") || e.getKey().endsWith(".rels")) {
				parts.put(e.getKey(), f.newDocumentBuilder().parse(new ByteArrayInputStream(e.getValue())));
			}
		}
	}

	XlsxPackage(Path file) throws Exception {
		this(Files.readAllBytes(file));
	}

	String get(String part, String xpath) throws Exception {
		assertTrue(parts.containsKey(part), part);
		return xp.evaluate(xpath, parts.get(part));
	}

	/** Every override names a part that exists, and every part a relationship points at exists. */
	void checkStructure() throws Exception {
		NodeList ov = (NodeList) xp.evaluate("//Override/@PartName", parts.get("[Content_Types].xml"), XPathConstants.NODESET);
		for (int i = 0; i < ov.getLength(); i++) {
			assertTrue(names.contains(ov.item(i).getNodeValue().substring(1)), ov.item(i).getNodeValue());
		}
		for (String rels : new ArrayList<>(parts.keySet())) {
			if (!rels.endsWith(".rels")) continue;
			String base = rels.replaceFirst("_rels/[^/]*$", "");
			NodeList t = (NodeList) xp.evaluate("//Relationship[not(@TargetMode='External')]/@Target", parts.get(rels), XPathConstants.NODESET);
			for (int i = 0; i < t.getLength(); i++) {
				String target = Path.of(base + t.item(i).getNodeValue()).normalize().toString();
				assertTrue(names.contains(target), rels + " -> " + target);
			}
		}
	}

	/** The text of a cell, shared strings resolved. */
	String cell(String sheet, String ref) throws Exception {
		String c = "/worksheet/sheetData/row/c[@r='" + ref + "']";
		String v = get(sheet, c + "/v");
		if (get(sheet, c + "/@t").equals("s")) {
			return get("xl/sharedStrings.xml", "/sst/si[" + (Integer.parseInt(v) + 1) + "]/t");
		}
		return v;
	}

	/** The cellXfs entry of a cell's style. */
	String xf(String sheet, String ref, String attrPath) throws Exception {
		String s = get(sheet, "/worksheet/sheetData/row/c[@r='" + ref + "']/@s");
		return get("xl/styles.xml", "/styleSheet/cellXfs/xf[" + (Integer.parseInt(s) + 1) + "]" + attrPath);
	}

	String font(String sheet, String ref, String attrPath) throws Exception {
		return get("xl/styles.xml", "/styleSheet/fonts/font[" + (Integer.parseInt(xf(sheet, ref, "/@fontId")) + 1) + "]" + attrPath);
	}

	static Map<String, byte[]> unzip(byte[] zip) throws Exception {
		Map<String, byte[]> parts = new LinkedHashMap<>();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry e; (e = in.getNextEntry()) != null;) {
				parts.put(e.getName(), in.readAllBytes());
			}
		}
		return parts;
	}

	/**
	 * Copies a package, editing parts on the way: edits come in threes (part, text to find, text
	 * to put in its place); an empty find adds the part with the given text.
	 */
	static void edit(Path from, Path to, String... edits) throws Exception {
		Map<String, byte[]> parts = unzip(Files.readAllBytes(from));
		for (int i = 0; i + 2 < edits.length; i += 3) {
			String text = edits[i + 1].isEmpty() ? edits[i + 2]
					: new String(parts.get(edits[i]), StandardCharsets.UTF_8).replace(edits[i + 1], edits[i + 2]);
			parts.put(edits[i], text.getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			for (Map.Entry<String, byte[]> e : parts.entrySet()) {
				zip.putNextEntry(new ZipEntry(e.getKey()));
				zip.write(e.getValue());
				zip.closeEntry();
			}
		}
		Files.write(to, out.toByteArray());
	}
}
