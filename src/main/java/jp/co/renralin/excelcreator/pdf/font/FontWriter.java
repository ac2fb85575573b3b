/*
 * Builds a TrueType font subset for embedding. setUsedChar must be called first with parallel
 * arrays of character codes and target glyph numbers. write then copies each character's glyph
 * from the source font into its target slot, keeps glyph 0, and pulls in the components of
 * composite glyphs under remapped numbers. From those glyphs it builds the glyf, long-format loca
 * and hmtx tables, copies the hinting tables, patches head, hhea and maxp, and assembles the table
 * directory with checksums.
 */
package jp.co.renralin.excelcreator.pdf.font;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import jp.co.renralin.excelcreator.shared.font.FontReader;
import jp.co.renralin.excelcreator.shared.font.tables.FontTable;

/**
 * 埋め込み用のTrueTypeサブセットを書き出します。
 * グリフ番号はCIDと同じ（CIDToGIDMapは既定のIdentity）で、使用文字のグリフと複合グリフの部品だけを持ちます。
 */
public class FontWriter {
	protected FontReader m_FontReader;
	protected long[] m_useChars_ui;
	protected int[] m_glyphIdxs;
	protected boolean m_DontOptimize;

	private ArrayList<Integer> m_OldIds;		// 新しいグリフ番号ごとの元のグリフ番号（-1は空）
	private ArrayList<byte[]> m_Glyphs;			// 新しいグリフ番号ごとのグリフデータ

	public FontWriter(FontReader fontReader) {
		m_FontReader = fontReader;
	}

	/**
	 * 使用文字とグリフインデックスを設定します。
	 * @param dontOptimize trueならグリフ番号を振り直さない
	 */
	public void setUsedChar(long[] useChars, int[] glyphIdxs, boolean dontOptimize) {
		m_useChars_ui = useChars;
		m_glyphIdxs = glyphIdxs;
		m_DontOptimize = dontOptimize;
	}

	/** サブセットフォントを書き込みます。 */
	public void write(ByteArrayOutputStream stream) {
		// 最適化しない場合は元のグリフ番号、する場合はCID（2から）が新しい番号
		int count = m_DontOptimize ? m_FontReader.getmaxp().numGlyphs_us : 2;
		// The lists are sized to the largest target number plus one: targets {2, 3, 7} give 8
		// slots when optimizing.
		for (int g : m_glyphIdxs)
			count = Math.max(count, g + 1);
		m_OldIds = new ArrayList<Integer>();
		m_Glyphs = new ArrayList<byte[]>();
		for (int i = 0; i < count; i++) {
			m_OldIds.add(-1);
			m_Glyphs.add(new byte[0]);
		}
		for (int i = 0; i < m_glyphIdxs.length; i++)
			m_OldIds.set(m_glyphIdxs[i], m_FontReader.getcmap().getGlyphIndex(m_useChars_ui[i]));
		// Glyph 0 is always copied from the source font's glyph 0.
		addGlyph(0, 0);
		for (int g : m_glyphIdxs)
			if (m_OldIds.get(g) >= 0)
				addGlyph(g, m_OldIds.get(g));

		// glyf, loca(long形式), hmtx
		ByteArrayOutputStream glyf = new ByteArrayOutputStream();
		// Long loca format uses four bytes per glyph plus one final end offset.
		ByteBuffer loca = ByteBuffer.allocate((m_Glyphs.size() + 1) * 4);
		ByteBuffer hmtx = ByteBuffer.allocate(m_Glyphs.size() * 4);
		for (int i = 0; i < m_Glyphs.size(); i++) {
			byte[] data = m_Glyphs.get(i);
			loca.putInt(glyf.size());
			glyf.write(data, 0, data.length);
			// Each glyph is padded to a multiple of four bytes: 13 bytes get 3 zero bytes, while
			// 12 bytes get none.
			glyf.write(new byte[(4 - data.length % 4) % 4], 0, (4 - data.length % 4) % 4);
			int width = m_OldIds.get(i) < 0 ? 0 : m_FontReader.gethmtx().getWidth(m_OldIds.get(i));
			// Every glyph gets a full metric pair, matching the numberOfHMetrics patched below.
			// The left side bearing is the glyph's xMin at byte 2, and empty slots get 0.
			hmtx.putShort((short) Math.max(width, 0));
			hmtx.putShort(data.length >= 10 ? ByteBuffer.wrap(data).getShort(2) : 0);	// 左サイドベアリング = xMin
		}
		loca.putInt(glyf.size());

		// A TreeMap keeps the tags sorted, which the table directory requires.
		TreeMap<String, byte[]> tables = new TreeMap<String, byte[]>();
		for (FontTable table : new FontTable[] { m_FontReader.getcvt(), m_FontReader.getfpgm(), m_FontReader.getprep() }) {
			if (table != null) {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				table.write(buf);
				tables.put(table.ID, buf.toByteArray());
			}
		}
		byte[] head = m_FontReader.gethead().read();
		// checkSumAdjustment at head offset 8 is zeroed before any checksums are computed, and
		// indexToLocFormat at offset 50 is set to 1 for long loca.
		ByteBuffer.wrap(head).putInt(8, 0).putShort(50, (short) 1);		// checkSumAdjustment, indexToLocFormat
		byte[] hhea = m_FontReader.gethhea().read();
		ByteBuffer.wrap(hhea).putShort(34, (short) m_Glyphs.size());		// numberOfHMetrics
		byte[] maxp = m_FontReader.getmaxp().read();
		ByteBuffer.wrap(maxp).putShort(4, (short) m_Glyphs.size());		// numGlyphs
		tables.put("glyf", glyf.toByteArray());
		tables.put("head", head);
		tables.put("hhea", hhea);
		tables.put("hmtx", hmtx.array());
		tables.put("loca", loca.array());
		tables.put("maxp", maxp);

		// テーブルディレクトリ（タグ順）とテーブル本体
		int entrySelector = 31 - Integer.numberOfLeadingZeros(tables.size());
		ByteBuffer font = ByteBuffer.allocate(12 + tables.size() * 16
				+ tables.values().stream().mapToInt(t -> (t.length + 3) & ~3).sum());
		font.putInt(0x00010000).putShort((short) tables.size()).putShort((short) (16 << entrySelector))
				.putShort((short) entrySelector).putShort((short) (tables.size() * 16 - (16 << entrySelector)));
		// The first table starts after the 12-byte header and one 16-byte entry per table.
		int offset = 12 + tables.size() * 16;
		for (Map.Entry<String, byte[]> table : tables.entrySet()) {
			font.put(table.getKey().getBytes(StandardCharsets.US_ASCII));
			font.putInt(checkSum(table.getValue())).putInt(offset).putInt(table.getValue().length);
			offset += (table.getValue().length + 3) & ~3;
		}
		for (byte[] table : tables.values())
			font.put(table).put(new byte[((table.length + 3) & ~3) - table.length]);
		// headのcheckSumAdjustmentはフォント全体のチェックサムから求める
		int headOffset = font.getInt(12 + tables.headMap("head").size() * 16 + 8);
		// The final value is computed over the whole font while the field is still zero, so the
		// complete font sums to the fixed constant.
		font.putInt(headOffset + 8, 0xB1B0AFBA - checkSum(font.array()));
		stream.write(font.array(), 0, font.capacity());
	}

	/**
	 * 新しい番号にグリフを取り出し、複合グリフが参照する部品も加えて番号を書き換えます。
	 */
	private void addGlyph(int newId, int oldId) {
		// Reassigns the slot before any recursion, so a later indexOf lookup finds this glyph
		// already placed.
		m_OldIds.set(newId, oldId);
		byte[] data = m_FontReader.getglyf().getData(oldId);
		m_Glyphs.set(newId, data);
		// A short glyph or one with a non-negative contour count is simple and needs no component
		// handling.
		if (data.length < 10 || ByteBuffer.wrap(data).getShort(0) >= 0)
			return;
		ByteBuffer buf = ByteBuffer.wrap(data);
		int flags;
		for (int p = 10; ; p += 4) {
			flags = buf.getShort(p) & 0xffff;
			int component = buf.getShort(p + 2) & 0xffff;
			// When optimizing, a component already placed reuses its slot, and otherwise a new
			// slot is appended at the end; without optimizing, the original number is kept.
			int id = m_DontOptimize ? component : m_OldIds.indexOf(component);
			if (id < 0) {
				id = m_OldIds.size();
				m_OldIds.add(-1);
				m_Glyphs.add(new byte[0]);
			}
			// The slot is filled only when it does not already hold the component, so a part
			// shared by several glyphs is copied once.
			if (m_OldIds.get(id) != component)
				addGlyph(id, component);
			buf.putShort(p + 2, (short) id);
			// 引数とスケールの長さ
			p += ((flags & 0x1) != 0 ? 4 : 2) + ((flags & 0x8) != 0 ? 2 : (flags & 0x40) != 0 ? 4 : (flags & 0x80) != 0 ? 8 : 0);
			if ((flags & 0x20) == 0)
				break;
		}
	}

	/** テーブルのチェックサム（4バイト単位の和） */
	private static int checkSum(byte[] data) {
		int sum = 0;
		for (int i = 0; i < data.length; i += 4)
			for (int j = 0; j < 4; j++)
				sum += (i + j < data.length ? data[i + j] & 0xff : 0) << (24 - 8 * j);
		return sum;
	}
}
