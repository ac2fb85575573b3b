package jp.co.renralin.excelcreator.enums;

/**
 * Codes run without gaps from 0 to 47, skip 48 and 49, then continue without gaps from 50 to 118.
 * Rotated entries list their base size with width and height swapped. For example, A4 is 210 x 297
 * mm and A4Rotated is 297 x 210 mm, and JapanesePostcard is 100 x 148 mm while its rotated form is
 * 148 x 100 mm. A size and its rotated form are not a fixed distance apart in code. A3 is 8 and
 * A3Rotated is 76, and A4 is 9 and A4Rotated is 77, but B6Jis is 88 and B6JisRotated is 89, and
 * Prc16K is 93 and Prc16KRotated is 106.
 */
public enum PaperKind {
    /**
     * サイズを指定
     */
    Custom(0),
    /**
     * レター 8 1/2 x 11 インチ<br>
     * 216 x 279 mm
     */
    Letter(1),
    /**
     * レタースモール 8 1/2 x 11 インチ
     * 216 x 279 mm
     */
    LetterSmall(2),
    /**
     * タブロイド 11 x 17 インチ
     * 279 x 432 mm
     */
    Tabloid(3),
    /**
     * レジャー 11 x 17 インチ<br>
     * 279 x 432 mm
     */
    Ledger(4),
    /**
     * リーガル 8 1/2 x 14 インチ
     * 216 x 356 mm
     */
    Legal(5),
    /**
     * Statement is code 6, between Legal at 5 and Executive at 7, and carries no size note.
     */
    Statement(6),
    /**
     * エグゼクティブ 7 1/4 x 10 1/2 インチ
     * 184 x 267 mm
     */
    Executive(7),
    /**
     * A3 297 x 420 mm
     */
    A3(8),
    /**
     * A4 210 x 297 mm
     */
    A4(9),
    /**
     * A4 小 210 x 297 mm
     */
    A4Small(10),
    /**
     * A5 148 x 210 mm
     */
    A5(11),
    /**
     * B4 ( JIS ) 250 x 354 mm
     */
    B4(12),
    /**
     * B5 ( JIS ) 182 x 257 mm
     */
    B5(13),
    /**
     * フォリオ 8 1/2 x 13 インチ<br>
     * 216 x 330 mm
     */
    Folio(14),
    /**
     * クォート 215 x 275 mm
     */
    Quarto(15),
    /**
     * スタンダード10x14 10 x 14 インチ
     * 250 x 356 mm
     */
    Standard10x14(16),
    /**
     * スタンダード 11 x 17 インチ
     * 279 x 432 mm
     */
    Standard11x17(17),
    /**
     * ノート 8 1/2 x 11 インチ
     * 216 x 279 mm
     */
    Note(18),
    /**
     * Codes 19 to 21 carry no size note. The numbered envelopes continue at 22 and 23, and then
     * the sheets start at 24.
     */
    Number9Envelope(19),
    Number10Envelope(20),
    Number11Envelope(21),
    /**
     * 洋形式12号封筒 4 3/4 x 11 インチ<br>
     * 120.6 x 279 mm
     */
    Number12Envelope(22),
    /**
     * 洋形式14号封筒 5 x 11 1/2 インチ<br>
     * 127 x 292 mm
     */
    Number14Envelope(23),
    /**
     * Cシート 17 x 22 インチ
     * 432 x 559 mm
     */
    CSheet(24),
    /**
     * Dシート 22 x 34 インチ
     * 559 x 864 mm
     */
    DSheet(25),
    /**
     * Eシート 34 x 44 インチ
     * 864 x 1118 mm
     */
    ESheet(26),
    /**
     * 洋形式DL封筒 110 x 220 mm
     */
    DLEnvelope(27),
    /**
     * 洋形式C5封筒 162 x 229 mm
     */
    C5Envelope(28),
    /**
     * 洋形式C3封筒 324 x 458 mm
     */
    C3Envelope(29),
    /**
     * 洋形式C4封筒 229 x 324 mm
     */
    C4Envelope(30),
    /**
     * 洋形式C6封筒 114 x 162 mm
     */
    C6Envelope(31),
    /**
     * C65 114 x 229 mm
     */
    C65Envelope(32),
    /**
     * 洋形式B4封筒 250 x 353 mm
     */
    B4Envelope(33),
    /**
     * 洋形式B5封筒 176 x 250 mm
     */
    B5Envelope(34),
    /**
     * 洋形式B6封筒 176 x 125 mm
     */
    B6Envelope(35),
    /**
     * イタリア封筒 110 x 230 mm
     */
    ItalyEnvelope(36),
    /**
     * モナーク封筒 3 7/8 x 7 1/2 インチ
     * 98.4 x 190.5 mm
     */
    MonarchEnvelope(37),
    /**
     * 洋形式6 3/4号封筒 3 5/8 x 6 1/2 インチ<br>
     * 92.1 x 165.1 mm
     */
    PersonalEnvelope(38),
    /**
     * USスタンダードフォールド 14 7/8 x 11 インチ<br>
     * 377.8 x 279.4 mm
     */
    USStandardFanfold(39),
    /**
     * ドイツスタンダードフォールド 8 1/2 x 12 インチ<br>
     * 215.9 x 304.8 mm
     */
    GermanStandardFanfold(40),
    /**
     * ドイツリーガルフォールド 8 1/2 x 13 インチ<br>
     * 215.9 x 330.2 mm
     */
    GermanLegalFanfold(41),
    /**
     * B4 ( ISO ) 250 x 353 mm
     */
    IsoB4(42),
    /**
     * 官製はがき
     * 100 x 148 mm
     */
    JapanesePostcard(43),
    /**
     * スタンダード9x11 9 x 11 インチ
     * 228.6 x 279.4 mm
     */
    Standard9x11(44),
    /**
     * スタンダード10x11 10 x 11 インチ
     * 254 x 279.4 mm
     */
    Standard10x11(45),
    /**
     * スタンダード15x11 15 x 11 インチ
     * 381 x 279.4 mm
     */
    Standard15x11(46),
    /**
     * 招待状封筒 220 x 220 mm
     */
    InviteEnvelope(47),
    /**
     * レターエクストラ 9 1/2 x 12 インチ
     * 241.3 x 304.8 mm
     */
    LetterExtra(50),
    /**
     * リーガルエクストラ 9 1/2 x 15 インチ
     * 241.3 x 381 mm
     */
    LegalExtra(51),
    /**
     * タブロイドエクストラ 11.69 x 18 インチ
     * 297 x 457.2 mm
     */
    TabloidExtra(52),
    /**
     * A4エクストラ 9.27 x 12.69 インチ<br>
     * 236 x 322 mm
     */
    A4Extra(53),
    /**
     * Codes 54 to 65 carry no size note. The Transverse forms here (54 to 56, 61, 62 and 67, 68)
     * are separate constants from the Rotated forms at 75 to 89 and 106 to 118.
     */
    LetterTransverse(54),
    A4Transverse(55),
    LetterExtraTransverse(56),
    APlus(57),
    BPlus(58),
    LetterPlus(59),
    A4Plus(60),
    A5Transverse(61),
    B5Transverse(62),
    A3Extra(63),
    A5Extra(64),
    B5Extra(65),
    /**
     * A2 420 x 594 mm
     */
    A2(66),
    /**
     * A2 sits at 66 between A3-family codes, so A3Transverse and A3ExtraTransverse follow it at 67
     * and 68.
     */
    A3Transverse(67),
    A3ExtraTransverse(68),
    /**
     * 往復はがき 200 x 148 mm
     */
    JapaneseDoublePostcard(69),
    /**
     * A6 105 x 148 mm
     */
    A6(70),
    /**
     * 角形2号封筒 240 x 332 mm
     */
    JapaneseEnvelopeKakuNumber2(71),
    /**
     * 角形3号封筒 216 x 277 mm
     */
    JapaneseEnvelopeKakuNumber3(72),
    /**
     * 長形3号封筒 120 x 235 mm
     */
    JapaneseEnvelopeChouNumber3(73),
    /**
     * 長形4号封筒 90 x 205 mm
     */
    JapaneseEnvelopeChouNumber4(74),
    /**
     * Letter 回転 11 x 8 1/2 インチ<br>
     * 279 x 216 mm
     */
    LetterRotated(75),
    /**
     * A3 回転 420 x 297 mm
     */
    A3Rotated(76),
    /**
     * A4 回転 297 x 210 mm
     */
    A4Rotated(77),
    /**
     * A5 回転 210 x 148 mm
     */
    A5Rotated(78),
    /**
     * B4 ( JIS ) 回転<br>
     * 364 x 257 mm
     */
    B4JisRotated(79),
    /**
     * B5 ( JIS ) 回転<br>
     * 257 x 182 mm
     */
    B5JisRotated(80),
    /**
     * 官製はがき 回転<br>
     * 148 x 100 mm
     */
    JapanesePostcardRotated(81),
    /**
     * 往復はがき 回転<br>
     * 148 x 200 mm
     */
    JapaneseDoublePostcardRotated(82),
    /**
     * A6 回転 148 x 105 mm
     */
    A6Rotated(83),
    /**
     * 角形2号封筒 回転<br>
     * 332 x 240 mm
     */
    JapaneseEnvelopeKakuNumber2Rotated(84),
    /**
     * 角形3号封筒 回転<br>
     * 277 x 216 mm
     */
    JapaneseEnvelopeKakuNumber3Rotated(85),
    /**
     * 長形3号封筒 回転<br>
     * 235 x 120 mm
     */
    JapaneseEnvelopeChouNumber3Rotated(86),
    /**
     * 長形4号封筒 回転<br>
     * 205 x 90 mm
     */
    JapaneseEnvelopeChouNumber4Rotated(87),
    /**
     * B6 ( JIS ) 128 x 182 mm
     */
    B6Jis(88),
    /**
     * B6 ( JIS ) 回転<br>
     * 182 x 128 mm
     */
    B6JisRotated(89),
    /**
     * 12 x 11 インチ
     * 304.8 x 279.4 mm
     */
    Standard12x11(90),
    /**
     * 洋形4号封筒 105 x 235 mm
     */
    JapaneseEnvelopeYouNumber4(91),
    /**
     * 洋形4号封筒 回転 235 x 105 mm
     */
    JapaneseEnvelopeYouNumber4Rotated(92),
    /**
     * PRC16K 146 x 215 mm
     */
    Prc16K(93),
    /**
     * PRC32K 97 x 151 mm
     */
    Prc32K(94),
    /**
     * PRC32K(Big) 97 x 151 mm
     */
    Prc32KBig(95),
    /**
     * PRC Envelope #1 102 x 165 mm
     */
    PrcEnvelopeNumber1(96),
    /**
     * PRC Envelope #2 102 x 176 mm
     */
    PrcEnvelopeNumber2(97),
    /**
     * PRC Envelope #3 125 x 176 mm
     */
    PrcEnvelopeNumber3(98),
    /**
     * PRC Envelope #4 110 x 208 mm
     */
    PrcEnvelopeNumber4(99),
    /**
     * PRC Envelope #5 110 x 220 mm
     */
    PrcEnvelopeNumber5(100),
    /**
     * PRC Envelope #6 120 x 230 mm
     */
    PrcEnvelopeNumber6(101),
    /**
     * PRC Envelope #7 160 x 230 mm
     */
    PrcEnvelopeNumber7(102),
    /**
     * PRC Envelope #8 120 x 309 mm
     */
    PrcEnvelopeNumber8(103),
    /**
     * PRC Envelope #9 229 x 324 mm
     */
    PrcEnvelopeNumber9(104),
    /**
     * PRC Envelope #10 324 x 458 mm
     */
    PrcEnvelopeNumber10(105),
    /**
     * PRC 16K 回転 215 x 146 mm
     */
    Prc16KRotated(106),
    /**
     * PRC 32K 回転 151 x 97 mm
     */
    Prc32KRotated(107),
    /**
     * PRC 32K(Big) 回転 151 x 97 mm
     */
    Prc32KBigRotated(108),
    /**
     * PRC Envelope #1 回転 165 x 102 mm
     */
    PrcEnvelopeNumber1Rotated(109),
    /**
     * PRC Envelope #2 回転 176 x 102 mm
     */
    PrcEnvelopeNumber2Rotated(110),
    /**
     * PRC Envelope #3 回転 176 x 125 mm
     */
    PrcEnvelopeNumber3Rotated(111),
    /**
     * PRC Envelope #4 回転 208 x 110 mm
     */
    PrcEnvelopeNumber4Rotated(112),
    /**
     * PRC Envelope #5 回転 220 x 110 mm
     */
    PrcEnvelopeNumber5Rotated(113),
    /**
     * PRC Envelope #6 回転 230 x 120 mm
     */
    PrcEnvelopeNumber6Rotated(114),
    /**
     * PRC Envelope #7 回転 230 x 160 mm
     */
    PrcEnvelopeNumber7Rotated(115),
    /**
     * PRC Envelope #8 回転 309 x 120 mm
     */
    PrcEnvelopeNumber8Rotated(116),
    /**
     * PRC Envelope #9 回転 324 x 229 mm
     */
    PrcEnvelopeNumber9Rotated(117),
    /**
     * PRC Envelope #10 回転 458 x 324 mm
     */
    PrcEnvelopeNumber10Rotated(118);

    /**
     * The code is stored exactly as given. This enum has no getEnum, so turning a number back into
     * a constant means scanning values().
     */
    private PaperKind(int value) {
        this.value = value;
    }

    private int value = 0;

    public final int getValue() {
        return this.value;
    }
}
