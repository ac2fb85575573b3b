/*
 * Answers code-to-CID lookups from a packed range table held in a String. The constructor builds
 * an index keyed by the high byte of a code, so getCode can start scanning near the code instead
 * of at the first entry.
 */
package jp.co.renralin.excelcreator.pdf.font.adobe;

/**
 * Adobe提供のCMapを可変長コード配列として持つ
 *
 * マップデータは2文字で1エントリ。1文字目の上位バイトが前のレンジからの間隔、下位バイトがレンジ長-1、
 * 2文字目がレンジ先頭のCID(0は未登録)。
 * m_Address はコードの上位バイトごとに、その位置の開始コードとマップデータ上の位置を持つ。
 */
public class AdobeCmapBase {
	protected String m_MapData;
	protected int[][] m_Address;
	protected int[] m_RejectChars; // 変換対象から除外する文字

	public AdobeCmapBase(String mapData) {
		this(mapData, null);
	}

	public AdobeCmapBase(String mapData, int[] rejects) {
		m_MapData = mapData;
		m_RejectChars = rejects;

		m_Address = new int[256][2];

		int p;
		int start = 0, end;
		// p_cid starts at 0xFFFF, so the first range always records its bucket. After that, only
		// the first range that reaches a new high byte records a bucket, together with the running
		// start that range was computed from.
		int p_cid = 0x10000 - 1;

		for (p = 0; p < m_MapData.length(); p += 2) {
			int len_ = m_MapData.charAt(p) >> 8;
			int len2 = m_MapData.charAt(p) & 0xff;

			end = start + len_;

			if ((end >> 8) != (p_cid >> 8)) {
				m_Address[end >> 8][0] = start;
				m_Address[end >> 8][1] = p;
				p_cid = end;
			}

			start = end + (len2 + 1);
		}
	}

	/**
	 * @param from UCS2
	 * 
	 * @return CIDがこのCmapに無い場合は0
	 */
	public int getCode(int from) {
		// 除外文字の場合回避
		if (null != m_RejectChars) {
			for (int c : m_RejectChars)
				if (from == c)
					return 0;
		}

		int start, end;
		int result = 0;
		int p;
		int len_, len2;

		start = from >> 8;
		// Buckets never recorded stay at {0,0}, so the scan restarts from the first entry. It
		// stops at the first range that starts above from, and a range whose CID is 0 gives 0.
		end = m_Address[start][0];
		for (p = m_Address[start][1]; p < m_MapData.length(); p += 2) {
			len_ = m_MapData.charAt(p) >> 8;
			len2 = m_MapData.charAt(p) & 0xff;
			char resultentry = m_MapData.charAt(p + 1); // result

			start = end + len_;

			if (from < start)
				break; // not found

			// レンジ末でなくスタート位置を含む
			if ((int) resultentry != 0 && from >= start && from <= start + len2) {
				result = resultentry + (from - start); // スタートは変換後のコード
				break;
			}
			end = start + (len2 + 1);
		}
		return result;
	}

}
