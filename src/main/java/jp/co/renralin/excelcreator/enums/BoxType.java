package jp.co.renralin.excelcreator.enums;

/**
 * Codes 0 to 5 follow declaration order. Unlike ArrowType, this enum has no getEnum to map an int
 * back to a constant.
 */
public enum BoxType {
    /**
     * 外枠を指定[セルの書式設定]ダイアログ - [罫線]メニュー - [外枠]を指定を行います。
     */
    Box(0),
    /**
     * 左上段がり罫線を指定[セルの書式設定]ダイアログ - [罫線]メニュー - [左上斜め罫線]を指定を行います。
     */
    Ltc(1),
    /**
     * 上罫線を指定[セルの書式設定]ダイアログ - [罫線]メニュー - [上罫線]を指定を行います。
     */
    Over(2),
    /**
     * 下罫線を指定[セルの書式設定]ダイアログ - [罫線]メニュー - [下罫線]を指定を行います。
     */
    Under(3),
    /**
     * 左罫線を指定[セルの書式設定]ダイアログ - [罫線]メニュー - [左罫線]を指定を行います。
     */
    Left(4),
    /**
     * 右罫線を指定[セルの書式設定]ダイアログ - [罫線]メニュー - [右罫線]を指定を行います。
     */
    Right(5);

    private BoxType(int value) {
		this.value = value;
	}

	private int value = 0;

	public final int getValue() {
		return value;
	}
}
