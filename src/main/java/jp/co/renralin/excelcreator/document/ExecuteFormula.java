/*
 * Evaluates a formula string with a recursive-descent parser in which each precedence level calls
 * the next tighter one: compare, concat, additive, term, power, unary, then primary. Primary reads
 * parentheses, string literals, numbers, function calls, TRUE/FALSE, and cell, range or name
 * references; references become Object[] arrays filled from xlsxCore. The helpers scalar, number,
 * bool and text coerce operands and turn bad ones into Severity values that flow through operators
 * instead of throwing. The fields text and pos are the cursor shared by every parse method, and
 * parse resets them on each call. setReferenceCell, setOffset and setValidateMode only take effect
 * if they are called before parse.
 */
package jp.co.renralin.excelcreator.document;

import java.awt.Point;
import java.awt.Rectangle;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.renralin.excelcreator.shared.CellPosition;
import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.xlsx.XlsxCore;
import jp.co.renralin.excelcreator.xlsx.shared.XlsxShared;

/**
 * 計算式 ("=" を除いた式) を評価します。
 * 値は Double、String、Boolean、範囲は Object[] で扱い、Excel のエラー値 (#VALUE!、#DIV/0! など) は
 * Severity のまま演算を通して伝えます。構文エラーと未対応の関数は FormulaException で中断します。
 * getErrorNo は Severity の順番 (0:正常、2:未計算の計算式を参照、その他:評価不可) を返します。
 */
public class ExecuteFormula {
    /**
     * Used only by toHalfWidth to map full-width characters to their half-width forms.
     */
    private static final HalfWidthMap halfWidthMap = new HalfWidthMap();
    /**
     * Matches an unsigned decimal with an optional exponent, such as "12", ".5" or "1.5e3". A
     * trailing dot is not part of a number, so "5." matches only "5".
     */
    private static final Pattern NUMBER = Pattern.compile("[0-9]*\\.?[0-9]+([eE][+-]?[0-9]+)?");
    /**
     * Matches an A1-style cell of one to three letters and a row number, with optional "$" before
     * either part, such as "$AB$12".
     */
    private static final Pattern CELL = Pattern.compile("\\$?[A-Za-z]{1,3}\\$?[0-9]+");

    private XlsxCore xlsxCore;
    /**
     * Holds CellPosition entries for formula cells not yet calculated; reading one of them yields
     * Severity.Ignore.
     */
    private ArrayList addrList;
    /**
     * Maps a name to a Rectangle whose width and height hold the end column and row rather than
     * sizes. A negative x makes the name unusable, and a negative end means a single cell.
     */
    private HashMap nameRanges;
    /**
     * Values keyed by Point on the current sheet; they take precedence over both the pending list
     * and the stored cell.
     */
    private HashMap strVal;
    private String sheetName;
    private int sheetIdx;
    /**
     * The cell whose formula is being evaluated; reading it gives ReferenceError. The default (-1,
     * -1) matches no cell.
     */
    private Point referenceCell = new Point(-1, -1);
    /**
     * Shift added only to the relative parts of references, see cellPoint.
     */
    private Point offset = new Point(0, 0);
    private boolean validateMode = false;
    private int errorNo = 0;
    private String text;
    private int pos;

    // コンストラクタ (検証用)
    public ExecuteFormula() {
    }

    // コンストラクタ
    public ExecuteFormula(XlsxCore xlsxCore, ArrayList addrList, HashMap nameRanges, HashMap strVal, String sheetName, int sheetIdx) {
        this.xlsxCore = xlsxCore;
        this.addrList = addrList;
        this.nameRanges = nameRanges;
        this.strVal = strVal;
        this.sheetName = sheetName;
        this.sheetIdx = sheetIdx;
    }

    public void setReferenceCell(int col, int row) {
        this.referenceCell = new Point(col, row);
    }

    public void setOffset(int dx, int dy) {
        this.offset = new Point(dx, dy);
    }

    public void setValidateMode(boolean value) {
        this.validateMode = value;
    }

    public int getErrorNo() {
        return this.errorNo;
    }

    public Object parse(String formula) {
        // Resets the error state so that an earlier call's error does not leak into this result.
        this.errorNo = Severity.OK.ordinal();
        try {
            this.text = toHalfWidth(formula);
            this.pos = 0;
            // A top-level one-cell range gives that cell's value, while a larger range becomes
            // Warning through scalar.
            Object value = scalar(this.compare());
            this.skipSpace();
            // Text left after a complete expression, as in "1 2", is a syntax error.
            if (this.pos < this.text.length()) {
                throw this.error(Severity.Error);
            }
            if (value instanceof Severity) {
                // 検証モードでは値のエラーを問わない
                this.errorNo = this.validateMode ? 0 : ((Severity) value).ordinal();
                return null;
            }
            // An empty result becomes 0, so a formula referring to an empty cell evaluates to 0.0.
            return value == null ? Double.valueOf(0.0D) : value;
        } catch (FormulaException e) {
            // error() has already stored errorNo before this exception was thrown.
            return null;
        } catch (RuntimeException e) {
            // Any other runtime failure during evaluation, such as a cast failing on an unexpected
            // value type, is reported as Error.
            this.errorNo = Severity.Error.ordinal();
            return null;
        }
    }

    private FormulaException error(Severity severity) {
        this.errorNo = severity.ordinal();
        return new FormulaException(severity.name());
    }

    // 引用符の外の全角の英数字と記号を半角にする (シート名や名前のカナはそのまま)
    private static String toHalfWidth(String formula) {
        StringBuilder sb = new StringBuilder();
        char quote = 0;
        for (char c : formula.toCharArray()) {
            String s = String.valueOf(c);
            // Only mappings to ASCII are applied, and only outside quotes, so text inside string
            // literals and quoted sheet names is kept as written.
            if (quote == 0 && halfWidthMap.containsKey(c) && ((String) halfWidthMap.get(c)).charAt(0) < 0x80) {
                s = (String) halfWidthMap.get(c);
            }
            if (s.equals("\"") || s.equals("'")) {
                // The first quote character opens a quoted section and only the same character
                // closes it, so an apostrophe inside "..." has no effect. A full-width quote is
                // converted before this check, so it also toggles.
                quote = quote == 0 ? s.charAt(0) : quote == s.charAt(0) ? 0 : quote;
            }
            sb.append(s);
        }
        return sb.toString();
    }

    private void skipSpace() {
        while (this.pos < this.text.length() && this.text.charAt(this.pos) == ' ') {
            ++this.pos;
        }
    }

    /**
     * Tokens are tried in the order given and the first prefix match wins, so callers list longer
     * tokens first.
     */
    private String accept(String... tokens) {
        this.skipSpace();
        for (String token : tokens) {
            if (this.text.startsWith(token, this.pos)) {
                this.pos += token.length();
                return token;
            }
        }
        return null;
    }

    // 比較 < 文字列結合 < 加減 < 乗除 < べき乗 < 単項マイナス < パーセント の順に強く結合する
    private Object compare() throws FormulaException {
        Object left = this.concat();
        String op;
        // Two-character operators are listed before "<" and ">" so they are not split. Chaining
        // works left to right: "1<2<3" becomes TRUE<3, and a boolean ranks above a number, so the
        // result is FALSE.
        while ((op = this.accept("<=", ">=", "<>", "<", ">", "=")) != null) {
            left = compareValues(op, left, this.concat());
        }
        return left;
    }

    private Object concat() throws FormulaException {
        Object left = this.additive();
        while (this.accept("&") != null) {
            // Both sides go through text, so "1&2" gives "12" and TRUE&"x" gives "TRUEx". The left
            // error wins when both sides are errors.
            Object a = text(left);
            Object b = text(this.additive());
            left = a instanceof Severity ? a : b instanceof Severity ? b : (String) a + b;
        }
        return left;
    }

    private Object additive() throws FormulaException {
        Object left = this.term();
        String op;
        while ((op = this.accept("+", "-")) != null) {
            left = arith(op.charAt(0), left, this.term());
        }
        return left;
    }

    private Object term() throws FormulaException {
        Object left = this.power();
        String op;
        while ((op = this.accept("*", "/")) != null) {
            left = arith(op.charAt(0), left, this.power());
        }
        return left;
    }

    private Object power() throws FormulaException {
        Object left = this.unary();
        while (this.accept("^") != null) {
            // The loop groups to the left, so "2^3^2" is (2^3)^2 = 64.
            left = arith('^', left, this.unary());
        }
        return left;
    }

    private Object unary() throws FormulaException {
        if (this.accept("-") != null) {
            // Negation is 0 minus the operand, and the call recurses, so "--3" gives 3. Since
            // power calls unary, "-2^2" evaluates as (-2)^2 = 4.
            return arith('-', 0.0D, this.unary());
        }
        if (this.accept("+") != null) {
            return this.unary();
        }
        Object value = this.primary();
        while (this.accept("%") != null) {
            // Each "%" divides by 100, so "50%" is 0.5 and "5%%" is 0.0005.
            value = arith('/', value, 100.0D);
        }
        return value;
    }

    private Object primary() throws FormulaException {
        this.skipSpace();
        if (this.pos >= this.text.length()) {
            // Reaching the end where an operand is required, as in "1+", is a syntax error.
            throw this.error(Severity.Error);
        }
        char c = this.text.charAt(this.pos);
        if (c == '(') {
            ++this.pos;
            Object value = this.compare();
            if (this.accept(")") == null) {
                throw this.error(Severity.Error);
            }
            return value;
        }
        if (c == '"') {
            StringBuilder sb = new StringBuilder();
            for (++this.pos; this.pos < this.text.length(); ++this.pos) {
                if (this.text.charAt(this.pos) == '"') {
                    // A doubled quote is an escaped quote: the first is skipped and the second
                    // appended, so "a""b" yields a"b. A missing closing quote falls through to the
                    // error below.
                    if (!this.text.startsWith("\"\"", this.pos)) {
                        ++this.pos;
                        return sb.toString();
                    }
                    ++this.pos;
                }
                sb.append(this.text.charAt(this.pos));
            }
            throw this.error(Severity.Error);
        }
        // The number is matched in place from pos without a sign; a leading "-" or "+" has already
        // been taken by unary.
        Matcher number = NUMBER.matcher(this.text).region(this.pos, this.text.length());
        if (number.lookingAt()) {
            this.pos = number.end();
            return Double.valueOf(number.group());
        }
        String sheet = null;
        String word;
        if (c == '\'') {
            int end = this.text.indexOf("'!", this.pos + 1);
            if (end < 0) {
                throw this.error(Severity.Error);
            }
            // A quoted sheet name ends at the first "'!", and doubled apostrophes inside it
            // collapse, so 'Q1''s data'!A1 names the sheet Q1's data.
            sheet = this.text.substring(this.pos + 1, end).replace("''", "'");
            this.pos = end + 2;
            word = this.word();
        } else {
            word = this.word();
            // A function call requires "(" immediately after the name, and the name is uppercased,
            // so "sum(1,2)" calls SUM.
            if (this.pos < this.text.length() && this.text.charAt(this.pos) == '(') {
                return this.function(word.toUpperCase());
            }
            if (this.pos < this.text.length() && this.text.charAt(this.pos) == '!') {
                sheet = word;
                ++this.pos;
                word = this.word();
            } else if (word.equalsIgnoreCase("TRUE") || word.equalsIgnoreCase("FALSE")) {
                return Boolean.valueOf(word);
            }
        }
        return this.reference(sheet, word);
    }

    private String word() throws FormulaException {
        int start = this.pos;
        while (this.pos < this.text.length()) {
            char c = this.text.charAt(this.pos);
            // Word characters include "$" for absolute references and "." and "\" so that defined
            // names containing them are read whole.
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '.' && c != '$' && c != '\\') {
                break;
            }
            ++this.pos;
        }
        if (start == this.pos) {
            throw this.error(Severity.Error);
        }
        return this.text.substring(start, this.pos);
    }

    // セル、範囲、名前の参照を Object[] (行順) で返す
    private Object reference(String sheet, String word) throws FormulaException {
        Rectangle area;
        if (CELL.matcher(word).matches()) {
            area = this.cellPoint(word);
            if (this.accept(":") != null) {
                String word2 = this.word();
                if (!CELL.matcher(word2).matches()) {
                    throw this.error(Severity.Error);
                }
                Rectangle end = this.cellPoint(word2);
                // The corners are normalized, so B3:A1 covers the same cells as A1:B3.
                area = new Rectangle(Math.min(area.x, end.x), Math.min(area.y, end.y), Math.max(area.x, end.x), Math.max(area.y, end.y));
            } else {
                // A single cell ends where it starts, which gives a one-element array.
                area.width = area.x;
                area.height = area.y;
            }
        } else if (sheet == null && this.nameRanges != null && this.nameRanges.get(word) != null && ((Rectangle) this.nameRanges.get(word)).x >= 0) {
            Rectangle name = (Rectangle) this.nameRanges.get(word);
            area = new Rectangle(name.x, name.y, name.width < 0 ? name.x : name.width, name.height < 0 ? name.y : name.height);
        } else {
            throw this.error(Severity.ReferenceError);
        }

        int sheetNo = this.sheetIdx;
        // A sheet prefix naming the current sheet (compared without case), validate mode, or a
        // missing core all keep sheetIdx without a lookup.
        if (sheet != null && this.xlsxCore != null && !this.validateMode && !sheet.equalsIgnoreCase(this.sheetName)) {
            if ((sheetNo = this.xlsxCore.getSheetNo2(sheet)) < 0) {
                throw this.error(Severity.ReferenceError);
            }
        }
        // A1:B3 gives 2 × 3 = 6 values, filled row by row as A1, B1, A2, B2, A3, B3.
        Object[] values = new Object[(area.width - area.x + 1) * (area.height - area.y + 1)];
        int idx = 0;
        for (int y = area.y; y <= area.height; ++y) {
            for (int x = area.x; x <= area.width; ++x) {
                values[idx++] = this.cellValue(sheetNo, x, y);
            }
        }
        return values;
    }

    // A1形式のセル位置 (相対参照にはオフセットを加える)
    private Rectangle cellPoint(String word) throws FormulaException {
        RefValue x = new RefValue(0);
        RefValue y = new RefValue(0);
        RefValue rel = new RefValue(0);
        if (!XlsxShared.a1toXY(word, x, y, rel)) {
            throw this.error(Severity.ReferenceError);
        }
        // rel bit 2 shifts the column by offset.x and bit 1 shifts the row by offset.y; parts
        // whose bit is clear stay fixed.
        int col = (Integer) x.value + (((Integer) rel.value & 2) != 0 ? this.offset.x : 0);
        int row = (Integer) y.value + (((Integer) rel.value & 1) != 0 ? this.offset.y : 0);
        return new Rectangle(col, row, 0, 0);
    }

    private Object cellValue(int sheetNo, int x, int y) {
        // Without a workbook every cell reads as empty, which the conversions treat as 0, "" or
        // FALSE.
        if (this.validateMode || this.xlsxCore == null) {
            return null;
        }
        Object value;
        if (sheetNo == this.sheetIdx) {
            Point pos = new Point(x, y);
            if (pos.equals(this.referenceCell)) {
                // 循環参照
                return Severity.ReferenceError;
            }
            if (this.strVal != null && this.strVal.containsKey(pos)) {
                return normalize(this.strVal.get(pos));
            }
            if (this.addrList != null) {
                for (Object item : this.addrList) {
                    if (((CellPosition) item).getX() == x && ((CellPosition) item).getY() == y) {
                        // 未計算の計算式
                        return Severity.Ignore;
                    }
                }
            }
            value = this.xlsxCore.getPos(x, y).getValue();
        } else {
            // Reading another sheet switches the core's selected sheet and then sets it back to
            // sheetIdx, so the core is left on sheetIdx afterwards.
            this.xlsxCore.setSheetNo(sheetNo);
            value = this.xlsxCore.getPos(x, y).getValue();
            this.xlsxCore.setSheetNo(this.sheetIdx);
        }
        return normalize(value);
    }

    private static Object normalize(Object value) {
        // Integer, Long and other Number types become Double, because the arithmetic helpers cast
        // values to Double.
        return value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : value;
    }

    private Object function(String name) throws FormulaException {
        ArrayList args = new ArrayList();
        ++this.pos;
        if (this.accept(")") == null) {
            do {
                // Each argument is a full comparison expression, so IF(A1>0,1,2) works, and range
                // arguments stay Object[] for aggregate.
                args.add(this.compare());
            } while (this.accept(",") != null);
            if (this.accept(")") == null) {
                throw this.error(Severity.Error);
            }
        }
        int count = args.size();
        // 検証モードは構文だけを調べるので、未対応の関数も正しい式とする
        if (this.validateMode) {
            // Arguments are parsed before this point, so a syntax error inside an argument is
            // still reported in validate mode.
            return 0.0D;
        }
        switch (name) {
        case "SUM":
        case "AVERAGE":
        case "MIN":
        case "MAX":
        case "COUNT":
        case "AND":
        case "OR":
            // Calling one of these with no arguments falls through to the syntax error below.
            if (count >= 1) {
                return aggregate(name, args);
            }
            break;
        case "CONCATENATE":
            StringBuilder sb = new StringBuilder();
            for (Object arg : args) {
                Object str = text(arg);
                if (str instanceof Severity) {
                    return str;
                }
                sb.append(str);
            }
            return sb.toString();
        case "IF":
            if (count == 2 || count == 3) {
                Object cond = bool(args.get(0));
                // The chosen argument is returned unconverted, and a missing else branch gives
                // FALSE, so IF(0,1) returns FALSE.
                return cond instanceof Severity ? cond : (Boolean) cond ? args.get(1) : count == 3 ? args.get(2) : Boolean.FALSE;
            }
            break;
        case "NOT":
            if (count == 1) {
                Object cond = bool(args.get(0));
                return cond instanceof Severity ? cond : Boolean.valueOf(!(Boolean) cond);
            }
            break;
        case "ABS":
            if (count == 1) {
                Object num = number(args.get(0));
                return num instanceof Severity ? num : Double.valueOf(Math.abs((Double) num));
            }
            break;
        case "ROUND":
            if (count == 2) {
                Object num = number(args.get(0));
                Object digits = number(args.get(1));
                if (num instanceof Severity || digits instanceof Severity) {
                    return num instanceof Severity ? num : digits;
                }
                // Going through Double.toString rounds the printed decimal: ROUND(2.675,2) gives
                // 2.68, although the binary value lies just below 2.675. Digits are truncated to
                // an int, and negative digits round to the left, so ROUND(1234.5,-2) gives 1200.
                return new BigDecimal(Double.toString((Double) num)).setScale(((Double) digits).intValue(), RoundingMode.HALF_UP).doubleValue();
            }
            break;
        default:
            break;
        }
        // An unknown function or a wrong argument count stops evaluation with Error instead of
        // producing a value error.
        throw this.error(Severity.Error);
    }

    // SUM、AVERAGE、MIN、MAX、COUNT、AND、OR。範囲の中では数値 (AND、OR は論理値も) だけを使い、直接の引数は変換する
    private static Object aggregate(String name, ArrayList args) {
        double sum = 0.0D;
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        int count = 0;
        boolean and = true;
        boolean or = false;
        for (Object arg : args) {
            // Direct arguments are coerced, so SUM("3") is 3 and SUM("x") is Warning, while a
            // range cell holding the text "3" is skipped. COUNT keeps direct arguments raw, so
            // text or booleans passed directly are not counted.
            Object[] values = arg instanceof Object[] ? (Object[]) arg : new Object[] { name.equals("AND") || name.equals("OR") ? bool(arg) : name.equals("COUNT") ? arg : number(arg) };
            for (Object value : values) {
                if (value instanceof Severity) {
                    // The first error value found, whether inside a range or from a coerced
                    // argument, ends the whole aggregate.
                    return value;
                } else if (value instanceof Boolean) {
                    and &= (Boolean) value;
                    or |= (Boolean) value;
                } else if (value instanceof Double) {
                    double num = (Double) value;
                    sum += num;
                    min = Math.min(min, num);
                    max = Math.max(max, num);
                    and &= num != 0.0D;
                    or |= num != 0.0D;
                    ++count;
                }
            }
        }
        switch (name) {
        case "SUM":
            return sum;
        case "AVERAGE":
            // AVERAGE with no numbers is a division by zero and gives Warning; MIN and MAX with no
            // numbers give 0. AND over values that are neither booleans nor numbers stays TRUE.
            return count == 0 ? Severity.Warning : (Object) (sum / count);
        case "MIN":
            return count == 0 ? 0.0D : min;
        case "MAX":
            return count == 0 ? 0.0D : max;
        case "COUNT":
            return (double) count;
        case "AND":
            return and;
        default:
            return or;
        }
    }

    private static Object compareValues(String op, Object left, Object right) {
        Object a = scalar(left);
        Object b = scalar(right);
        if (a instanceof Severity || b instanceof Severity) {
            return a instanceof Severity ? a : b;
        }
        // 空のセルは相手の型の空の値として比べる
        if (a == null) {
            // When both sides are empty, a becomes 0.0 and then b becomes 0.0, so two empty cells
            // compare as equal.
            a = b instanceof String ? "" : b instanceof Boolean ? (Object) Boolean.FALSE : 0.0D;
        }
        if (b == null) {
            b = a instanceof String ? "" : a instanceof Boolean ? (Object) Boolean.FALSE : 0.0D;
        }
        // 型の順は 数値 < 文字列 < 論理値
        int rankA = a instanceof Double ? 0 : a instanceof String ? 1 : 2;
        int rankB = b instanceof Double ? 0 : b instanceof String ? 1 : 2;
        int c;
        if (rankA != rankB) {
            c = rankA - rankB;
        } else if (rankA == 0) {
            c = Double.compare((Double) a, (Double) b);
        } else if (rankA == 1) {
            c = ((String) a).compareToIgnoreCase((String) b);
        } else {
            c = Boolean.compare((Boolean) a, (Boolean) b);
        }
        switch (op) {
        case "<=":
            return c <= 0;
        case ">=":
            return c >= 0;
        case "<>":
            return c != 0;
        case "<":
            return c < 0;
        case ">":
            return c > 0;
        default:
            return c == 0;
        }
    }

    private static Object arith(char op, Object left, Object right) {
        Object a = number(left);
        Object b = number(right);
        if (a instanceof Severity || b instanceof Severity) {
            return a instanceof Severity ? a : b;
        }
        double x = (Double) a;
        double y = (Double) b;
        double result;
        switch (op) {
        case '+':
            result = x + y;
            break;
        case '-':
            result = x - y;
            break;
        case '*':
            result = x * y;
            break;
        case '/':
            result = x / y;
            break;
        default:
            result = Math.pow(x, y);
            break;
        }
        // #DIV/0!、#NUM!
        return Double.isNaN(result) || Double.isInfinite(result) ? Severity.Warning : (Object) result;
    }

    // 範囲は1セルのときだけ値になる
    private static Object scalar(Object value) {
        if (value instanceof Object[]) {
            // A one-cell range stands for its value, while a larger range used as a single value,
            // as in A1:A2+1, gives Warning.
            return ((Object[]) value).length == 1 ? ((Object[]) value)[0] : Severity.Warning;
        }
        return value;
    }

    private static Object number(Object value) {
        value = scalar(value);
        if (value == null) {
            return 0.0D;
        } else if (value instanceof Boolean) {
            return (Boolean) value ? 1.0D : 0.0D;
        } else if (value instanceof String) {
            String s = ((String) value).trim();
            // The text is trimmed and may carry one sign, so " 12 " gives 12.0 and "-1e3" gives
            // -1000.0, while "1,000" and the empty string give Warning.
            Matcher number = NUMBER.matcher(s.startsWith("-") || s.startsWith("+") ? s.substring(1) : s);
            return number.matches() ? Double.valueOf(s) : Severity.Warning;
        }
        return value;
    }

    private static Object bool(Object value) {
        value = scalar(value);
        if (value == null) {
            return Boolean.FALSE;
        } else if (value instanceof Double) {
            return (Double) value != 0.0D;
        } else if (value instanceof String) {
            // Only "TRUE" and "FALSE" in any case convert to booleans; any other text gives
            // Warning. A number is true when it is non-zero.
            return ((String) value).equalsIgnoreCase("TRUE") ? Boolean.TRUE : ((String) value).equalsIgnoreCase("FALSE") ? (Object) Boolean.FALSE : Severity.Warning;
        }
        return value;
    }

    // 数値は有効桁15桁で文字列にする
    private static Object text(Object value) {
        value = scalar(value);
        if (value instanceof Double) {
            // The exact binary value is rounded to 15 significant digits, so 0.1+0.2 gives "0.3",
            // 2.0 gives "2" and 1e20 gives "100000000000000000000".
            return new BigDecimal((Double) value).round(new MathContext(15)).stripTrailingZeros().toPlainString();
        } else if (value instanceof Boolean) {
            return (Boolean) value ? "TRUE" : "FALSE";
        }
        return value == null ? "" : value;
    }
}
