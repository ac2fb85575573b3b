package jp.co.renralin.excelcreator.xlsx;
import jp.co.renralin.excelcreator.enums.ShapeType;

public class XlsxCore {

	/**
	 * Null until the first call to shapeTypeOrdinalMap, then the finished table, indexed by
	 * ShapeType ordinal. It is never cleared, so the table is built at most once per thread that
	 * sees null. No lock guards it, so two threads racing on the first call can each build their
	 * own array. Both hold identical contents, so whichever is stored last serves all later
	 * callers.
	 */
	private static int[] borderIndexMap;

	// Lazily builds and caches the table mapping each ShapeType ordinal to its case number.
	private static int[] shapeTypeOrdinalMap() {
		// The static field is read once into a local so the null test and the return use the same
		// reference, even if another thread stores a table in between.
		int[] xmlBorderOrdinal = borderIndexMap;
		if (xmlBorderOrdinal != null) {
			return xmlBorderOrdinal;
		}
		// Sized from the enum itself so every ordinal is a valid index. Slots never assigned below
		// stay 0. All case numbers written here run from 1 (None) to 189 (ClipArt), so 0 never
		// collides with a real case and marks a constant with no mapping.
		xmlBorderOrdinal = new int[ShapeType.values().length];
		// Each assignment sits in its own try so a constant missing from the ShapeType class
		// loaded at run time skips only its own entry. The JVM throws NoSuchFieldError when a
		// referenced enum constant cannot be resolved. That slot then keeps 0 and the rest of the
		// table is still filled. Distinct constants have distinct ordinals, so no two blocks write
		// the same slot. The order of the blocks therefore does not affect the result; they are
		// listed alphabetically by constant name, not by case number.
		try {
			// Worked example: if AccentBorderCallout1 has ordinal 3, then slot 3 holds 115, and a
			// lookup with that constant's ordinal yields case 115.
			xmlBorderOrdinal[ShapeType.AccentBorderCallout1.ordinal()] = 115;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.AccentBorderCallout2.ordinal()] = 116;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.AccentBorderCallout3.ordinal()] = 117;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.AccentCallout1.ordinal()] = 109;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.AccentCallout2.ordinal()] = 110;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.AccentCallout3.ordinal()] = 111;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ActionButtonBackPrevious.ordinal()] = 167;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ActionButtonBeginning.ordinal()] = 169;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ActionButtonBlank.ordinal()] = 162;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ActionButtonDocument.ordinal()] = 171;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ActionButtonEnd.ordinal()] = 168;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ActionButtonForwardNext.ordinal()] = 166;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ActionButtonHelp.ordinal()] = 164;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ActionButtonHome.ordinal()] = 163;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ActionButtonInformation.ordinal()] = 165;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ActionButtonMovie.ordinal()] = 173;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ActionButtonReturn.ordinal()] = 170;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ActionButtonSound.ordinal()] = 172;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			// Case numbers do not follow the alphabetical order of the blocks. Arc gets 90 while
			// the neighbouring BentArrow gets 64, so the number cannot be derived from a
			// constant's position here. Each value must be kept exactly as written.
			xmlBorderOrdinal[ShapeType.Arc.ordinal()] = 90;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.BentArrow.ordinal()] = 64;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			// The four BentConnector entries take the consecutive numbers 98 to 101, and the
			// CurvedConnector entries take 102 to 105. A new connector constant needs its own
			// unused number rather than one from these runs.
			xmlBorderOrdinal[ShapeType.BentConnector2.ordinal()] = 98;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.BentConnector3.ordinal()] = 99;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.BentConnector4.ordinal()] = 100;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.BentConnector5.ordinal()] = 101;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.BentUpArrow.ordinal()] = 51;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Bevel.ordinal()] = 84;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.BlockArc.ordinal()] = 42;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.BorderCallout1.ordinal()] = 112;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.BorderCallout2.ordinal()] = 113;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.BorderCallout3.ordinal()] = 114;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.BracePair.ordinal()] = 96;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.BracketPair.ordinal()] = 95;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Callout1.ordinal()] = 106;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Callout2.ordinal()] = 107;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Callout3.ordinal()] = 108;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Can.ordinal()] = 75;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ChartPlus.ordinal()] = 188;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ChartStar.ordinal()] = 187;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ChartX.ordinal()] = 186;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Chevron.ordinal()] = 39;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Chord.ordinal()] = 89;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.CircularArrow.ordinal()] = 66;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.ClipArt.ordinal()] = 189;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Cloud.ordinal()] = 122;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.CloudCallout.ordinal()] = 121;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Corner.ordinal()] = 87;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.CornerTabs.ordinal()] = 183;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Cube.ordinal()] = 74;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.CurvedConnector2.ordinal()] = 102;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.CurvedConnector3.ordinal()] = 103;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.CurvedConnector4.ordinal()] = 104;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.CurvedConnector5.ordinal()] = 105;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.CurvedDownArrow.ordinal()] = 72;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.CurvedLeftArrow.ordinal()] = 70;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.CurvedRightArrow.ordinal()] = 69;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.CurvedUpArrow.ordinal()] = 71;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Decagon.ordinal()] = 15;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.DiagStripe.ordinal()] = 88;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Diamond.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Dodecagon.ordinal()] = 16;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Donut.ordinal()] = 43;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.DoubleWave.ordinal()] = 131;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.DownArrow.ordinal()] = 48;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.DownArrowCallout.ordinal()] = 60;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Ellipse.ordinal()] = 36;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.EllipseRibbon.ordinal()] = 125;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.EllipseRibbon2.ordinal()] = 126;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartAlternateProcess.ordinal()] = 160;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartCollate.ordinal()] = 149;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartConnector.ordinal()] = 144;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartDecision.ordinal()] = 134;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartDelay.ordinal()] = 159;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartDisplay.ordinal()] = 158;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartDocument.ordinal()] = 138;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartExtract.ordinal()] = 151;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartInputOutput.ordinal()] = 135;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartInternalStorage.ordinal()] = 137;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartMagneticDisk.ordinal()] = 156;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartMagneticDrum.ordinal()] = 157;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartMagneticTape.ordinal()] = 155;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartManualInput.ordinal()] = 142;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartManualOperation.ordinal()] = 143;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartMerge.ordinal()] = 152;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartMultidocument.ordinal()] = 139;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartOfflineStorage.ordinal()] = 153;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartOffpageConnector.ordinal()] = 161;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartOnlineStorage.ordinal()] = 154;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartOr.ordinal()] = 148;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartPredefinedProcess.ordinal()] = 136;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartPreparation.ordinal()] = 141;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartProcess.ordinal()] = 133;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartPunchedCard.ordinal()] = 145;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartPunchedTape.ordinal()] = 146;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartSort.ordinal()] = 150;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartSummingJunction.ordinal()] = 147;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FlowChartTerminator.ordinal()] = 140;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.FoldedCorner.ordinal()] = 83;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Frame.ordinal()] = 85;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Funnel.ordinal()] = 176;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Gear6.ordinal()] = 174;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Gear9.ordinal()] = 175;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.HalfFrame.ordinal()] = 86;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Heart.ordinal()] = 77;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Heptagon.ordinal()] = 13;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Hexagon.ordinal()] = 12;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.HomePlate.ordinal()] = 38;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.HorizontalScroll.ordinal()] = 129;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.IrregularSeal1.ordinal()] = 81;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.IrregularSeal2.ordinal()] = 82;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.LeftArrow.ordinal()] = 46;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.LeftArrowCallout.ordinal()] = 57;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.LeftBrace.ordinal()] = 93;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.LeftBracket.ordinal()] = 91;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.LeftCircularArrow.ordinal()] = 67;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.LeftRightArrow.ordinal()] = 52;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.LeftRightArrowCallout.ordinal()] = 61;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.LeftRightCircularArrow.ordinal()] = 68;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.LeftRightRibbon.ordinal()] = 127;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.LeftRightUpArrow.ordinal()] = 55;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.LeftUpArrow.ordinal()] = 54;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.LightningBolt.ordinal()] = 76;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			// Line and LineInv take 2 and 3, right after None at 1. They are the lowest numbers in
			// the table after None.
			xmlBorderOrdinal[ShapeType.Line.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.LineInv.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.MathDivide.ordinal()] = 180;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.MathEqual.ordinal()] = 181;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.MathMinus.ordinal()] = 178;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.MathMultiply.ordinal()] = 179;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.MathNotEqual.ordinal()] = 182;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.MathPlus.ordinal()] = 177;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Moon.ordinal()] = 79;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.NoSmoking.ordinal()] = 44;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.NonIsoscelesTrapezoid.ordinal()] = 10;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			// None maps to 1, not 0, so an explicit None can be told apart from a constant that
			// has no entry and reads back as 0.
			xmlBorderOrdinal[ShapeType.None.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.NotchedRightArrow.ordinal()] = 50;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Octagon.ordinal()] = 14;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Parallelogram.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Pentagon.ordinal()] = 11;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Pie.ordinal()] = 41;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.PieWedge.ordinal()] = 40;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Plaque.ordinal()] = 35;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.PlaqueTabs.ordinal()] = 185;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Plus.ordinal()] = 132;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.QuadArrow.ordinal()] = 56;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.QuadArrowCallout.ordinal()] = 63;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Rect.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Ribbon.ordinal()] = 123;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Ribbon2.ordinal()] = 124;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.RightArrow.ordinal()] = 45;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.RightArrowCallout.ordinal()] = 58;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.RightBrace.ordinal()] = 94;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.RightBracket.ordinal()] = 92;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Round1Rect.ordinal()] = 28;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Round2DiagRect.ordinal()] = 30;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Round2SameRect.ordinal()] = 29;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.RoundRect.ordinal()] = 27;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.RtTriangle.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.SmileyFace.ordinal()] = 80;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Snip1Rect.ordinal()] = 32;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Snip2DiagRect.ordinal()] = 34;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Snip2SameRect.ordinal()] = 33;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.SnipRoundRect.ordinal()] = 31;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.SquareTabs.ordinal()] = 184;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Star10.ordinal()] = 22;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Star12.ordinal()] = 23;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Star16.ordinal()] = 24;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Star24.ordinal()] = 25;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Star32.ordinal()] = 26;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			// The Star entries are ordered by point count in their numbers (Star4 is 17 up to
			// Star32 at 26). Their blocks are ordered by name, so Star10 to Star32 appear before
			// Star4 here.
			xmlBorderOrdinal[ShapeType.Star4.ordinal()] = 17;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Star5.ordinal()] = 18;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Star6.ordinal()] = 19;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Star7.ordinal()] = 20;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Star8.ordinal()] = 21;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.StraightConnector1.ordinal()] = 97;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.StripedRightArrow.ordinal()] = 49;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Sun.ordinal()] = 78;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.SwooshArrow.ordinal()] = 73;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Teardrop.ordinal()] = 37;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Trapezoid.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Triangle.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.UpArrow.ordinal()] = 47;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.UpArrowCallout.ordinal()] = 59;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.UpDownArrow.ordinal()] = 53;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.UpDownArrowCallout.ordinal()] = 62;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.UturnArrow.ordinal()] = 65;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.VerticalScroll.ordinal()] = 128;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.Wave.ordinal()] = 130;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.WedgeEllipseCallout.ordinal()] = 120;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.WedgeRectCallout.ordinal()] = 118;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		try {
			xmlBorderOrdinal[ShapeType.WedgeRoundRectCallout.ordinal()] = 119;
		} catch (NoSuchFieldError e) {
			// no operation
		}
		// The table is stored only after every entry has been set. A caller in the same thread
		// that later sees a non-null field gets the complete table, never a partly filled one.
		borderIndexMap = xmlBorderOrdinal;
		// The same array is handed to every caller and is not copied. Writing into it would change
		// the mapping for all later lookups.
		return xmlBorderOrdinal;
	}

	private String pendingText = null;

}
