/*
 * Builds an HTML fragment for a grid whose rows and columns are split into up to nine zones: fixed
 * top and bottom row bands and fixed left and right column bands around a central area. The
 * constructor creates every wrapper, zone div, zone table, col, tr and td element up front. Cell
 * merges, column groups, images, reference variables and formatting calls then change those
 * elements or add CSS rules to a shared list. getHTML reads all of this state and writes a style
 * block, a start-up script, and the wrapper with one absolutely positioned div and table per
 * non-empty zone. createColGroup must come before column-group formatting, and merges null out
 * covered td elements, so any attributes set on those cells earlier are lost.
 */
package jp.co.renralin.excelcreator.html;

import java.awt.Rectangle;
import java.util.ArrayList;

import jp.co.renralin.excelcreator.html.enums.BackgroundAttachment;
import jp.co.renralin.excelcreator.html.enums.BackgroundPosition;
import jp.co.renralin.excelcreator.html.enums.BackgroundRepeat;
import jp.co.renralin.excelcreator.html.enums.BorderStyle;
import jp.co.renralin.excelcreator.html.enums.FontStyle;
import jp.co.renralin.excelcreator.html.enums.FontVariant;
import jp.co.renralin.excelcreator.html.enums.FontWeight;
import jp.co.renralin.excelcreator.html.enums.SelectMethod;
import jp.co.renralin.excelcreator.html.enums.TableZone;
import jp.co.renralin.excelcreator.html.enums.TextAlign;
import jp.co.renralin.excelcreator.html.enums.ValueType;
import jp.co.renralin.excelcreator.html.enums.VerticalAlign;

/// <summary>
/// テーブルデータから HTML を生成する
/// </summary>
public class TableCreator {

    /// <summary>
    /// テーブル名
    /// </summary>
    private String tableName;

    /// <summary>
    /// テーブルの列数
    /// </summary>
    private int columns;

    /// <summary>
    /// テーブルの行数
    /// </summary>
    private int rows;

    /// <summary>
    /// 上部固定ゾーンの行数
    /// </summary>
    private int topRows;

    /// <summary>
    /// 下部固定ゾーンの行数
    /// </summary>
    private int bottomRows;

    /// <summary>
    /// 左端固定ゾーンの列数
    /// </summary>
    private int leftCols;

    /// <summary>
    /// 右端固定ゾーンの列数
    /// </summary>
    private int rightCols;

    /// <summary>
    /// 各列グループの列数
    /// </summary>
    private int[] colGroupWidths;

    /// <summary>
    /// table タグのラッパーとなる div タグ
    /// </summary>
    private HtmlElement wrapper;

    /// <summary>
    /// ゾーンの div タグを格納する2次元配列
    /// </summary>
    private HtmlElement[][] zoneDivs;

    /// <summary>
    /// ゾーンの table タグを格納する2次元配列
    /// </summary>
    private HtmlElement[][] zoneTables;

    /// <summary>
    /// 列グループの colgroup タグを格納する2次元配列
    /// </summary>
    private HtmlElement[][] colGroupElements;

    /// <summary>
    /// 列の col タグを格納する2次元配列
    /// </summary>
    private HtmlElement[][] colElements;

    /// <summary>
    /// 行の tr タグを格納する2次元配列
    /// </summary>
    private HtmlElement[][] rowElements;

    /// <summary>
    /// セルの td タグを格納する2次元配列
    /// </summary>
    private HtmlElement[][] cellElements;

    /// <summary>
    /// 結合したセルの範囲を格納するリスト
    /// </summary>
    private ArrayList combinedCells;

    /// <summary>
    /// CSS のスタイルシートを格納するリスト
    /// </summary>
    private ArrayList styleRules;

    /// <summary>
    /// イメージの情報を格納するリスト
    /// </summary>
    private ArrayList images;

    /// <summary>
    /// リファレンスセルの変数定義を格納するリスト
    /// </summary>
    private ArrayList referenceVariables;


    /// <summary>
    /// コンストラクタ
    /// </summary>
    public TableCreator(String tableName, int columns, int rows, int leftCols,
            int rightCols, int topRows, int bottomRows) throws TableCreatorException {
        this.tableName = tableName;
        this.columns = columns;
        this.rows = rows;
        this.leftCols = leftCols;
        this.rightCols = rightCols;
        this.topRows = topRows;
        this.bottomRows = bottomRows;

        // 引数チェック
        if (columns <= 0 || rows <= 0 || (leftCols + rightCols) >= columns || (topRows + bottomRows) >= rows) {
             // The check requires the central band to keep at least one column and one row. For
             // example, 5 columns with leftCols 2 and rightCols 3 fails because 2+3 >= 5, while
             // leftCols 2 and rightCols 2 leaves one center column.
             throw new TableCreatorException("TableCreator コンストラクタの引数が正しくありません");
        }

        // HTML エレメントの生成し階層構造を作成
        this.wrapper = new HtmlElement(this, "div", tableName);
        // Zone arrays are indexed [horizontal band][vertical band], with 0, 1, 2 meaning
        // left/center/right and top/middle/bottom; applyStyle and getHTML use the same order.
        this.zoneDivs = new HtmlElement[3][3];
        this.zoneTables = new HtmlElement[3][3];
        // These words form the element ids, so with table name T the top-left zone div is
        // T_topleft and its table is T_toplefttable; zoneSelector rebuilds these ids from
        // TableZone names.
        String[] vAlignList = { "top", "middle", "bottom" };
        String[] hAlignList = { "left", "center", "right" };
        for (int v = 0; v < 3; v++) {
            String vAlign = vAlignList[v];
            for (int h = 0; h < 3; h++) {
                String hAlign = hAlignList[h];
                zoneDivs[h][v] = new HtmlElement(this, "div", String.format("%s_%s%s", tableName, vAlign, hAlign));
                zoneTables[h][v] = new HtmlElement(this, "table", String.format("%s_%s%stable", tableName, vAlign, hAlign));
            }
        }

        // An empty width array means no column groups, so getHTML's group lookup finds nothing.
        // applyStyle rejects any colGroup index because its length check fails before
        // colGroupElements, which is still null, is touched.
        this.colGroupWidths = new int[0];
        this.colGroupElements = null;

        // A column can appear in the zone table of each vertical band, so each column gets one col
        // element per band; for table T, column 1 in the top band is T_topcol1.
        this.colElements = new HtmlElement[columns][3];
        for (int v = 0; v < 3; v++) {
            String vAlign = vAlignList[v];
            for (int col = 0; col < columns; col++) {
                colElements[col][v] = new HtmlElement(this, "col", String.format("%s_%scol%d", tableName, vAlign, col+1));
            }
        }

        // Rows mirror columns: each row gets one tr per horizontal band, since a row runs through
        // the left, center and right zone tables, e.g. T_leftrow1.
        this.rowElements = new HtmlElement[3][rows];
        for (int row = 0; row < rows; row++) {
            for (int h = 0; h < 3; h++) {
                String hAlign = hAlignList[h];
                rowElements[h][row] = new HtmlElement(this, "tr", String.format("%s_%srow%d", tableName, hAlign, row+1));
            }
        }

        // Each cell lies in exactly one zone, so one td per cell is enough. Ids are 1-based, so
        // the cell at column 0, row 2 of T is T_R3C1. conbineCell later sets entries to null for
        // cells hidden by a span.
        this.cellElements = new HtmlElement[columns][rows];
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                cellElements[col][row] = new HtmlElement(this, "td", tableName + String.format("_R%dC%d", row+1, col+1));
            }
        }

        // リストの初期化
        this.combinedCells = new ArrayList();
        // The list must exist before the default rules below, because addStyleSheet scans it and
        // appends to it.
        this.styleRules = new ArrayList();

        // CSS デフォルト値を設定
        this.addStyleSheet("#" + tableName + " col", "width", "100px");
        // These defaults give each col a 100px width and each tr a 0px height under the wrapper
        // id. setColWidth and setRowHeight override them with zone rules, and an addStyleSheet
        // call with the same selector and property replaces a default in place.
        this.addStyleSheet("#" + tableName + " tr", "height", "0px");
        this.addStyleSheet("#" + tableName + " td", "white-space", "nowrap");
        this.addStyleSheet("#" + tableName + " td", "padding", "2px 5px");
        this.addStyleSheet("#" + tableName + " input", "margin", "0px");
        // Elements given the class selected, for example through setClass, get a grey background
        // from this rule.
        this.addStyleSheet("#" + tableName + " .selected", "background-color", "#DDDDDD");

        // 図形（イメージ）リスト
        this.images = new ArrayList();

        // リファレンスセル変数定義
        this.referenceVariables = new ArrayList();
    }

    /// <summary>
    /// 列グループを作成する
    /// </summary>
    /// <param name="widths">列グループごとの列数を格納する配列。インデックスは列グループ指標 0～</param>
    public void createColGroup(int[] widths) throws TableCreatorException {
        // 引数チェック
        int totalCols = 0;
        // Every group must hold at least one column. A zero or negative width throws before any
        // element is created, so a failed call leaves the previous groups intact.
        for (int i = 0; i < widths.length; i++) {
            if (widths[i] <= 0)         // 列数は 0 以下であってはならない
                throw new TableCreatorException("列グループの列数は1以上でなければなりません");
            totalCols += widths[i];
        }

        // Groups cover columns in order starting at 0. The sum may be smaller than the column
        // count, and the remaining columns then belong to no group; for example, widths {2, 3} on
        // 6 columns leaves column 5 ungrouped.
        if (totalCols > columns)        // 列数の合計は列数以下でなければならない
            throw new TableCreatorException("列グループの列数の合計はテーブルの列数以下でなければなりません");

        // HTML エレメントの生成と階層構造の作成
        this.colGroupElements = new HtmlElement[widths.length][3];
        // Like col elements, each group gets one colgroup per vertical band, with ids such as
        // T_topcg1. A new call replaces all earlier colgroup elements together with any attributes
        // set on them.
        String[] vAlignList = { "top", "middle", "bottom" };
        for (int v = 0; v < 3; v++) {
            String vAlign = vAlignList[v];
            for (int i = 0; i < widths.length; i++) {
                colGroupElements[i][v] = new HtmlElement(this, "colgroup", String.format("%s_%scg%d", tableName, vAlign, i+1));
            }
        }

        // The array is stored as passed, not copied. getHTML and applyStyle read it to turn group
        // indexes into column ranges.
        this.colGroupWidths = widths;
    }

    /// <summary>
    /// セルを結合する
    /// </summary>
    /// <param name="col">結合領域左上セルの列指標。インデックスは 0～</param>
    /// <param name="row">結合領域左上セルの行指標。インデックスは 0～</param>
    /// <param name="colspan">結合する列数</param>
    /// <param name="rowspan">結合する行数</param>
    public void conbineCell(int col, int row, int colspan, int rowspan) throws TableCreatorException {
        // 引数を Rectangle にセット
        Rectangle newRange = new Rectangle(col, row, colspan, rowspan);

        // テーブルの範囲内のセルか？
        Rectangle tableRange = new Rectangle(0, 0, this.columns, this.rows);
        // The merge area must lie wholly inside the grid: on 5 columns, col 3 with colspan 3
        // reaches past the last column and is rejected.
        if (!tableRange.contains(newRange))
            throw new TableCreatorException("ConbineCellメソッドの引数領域がテーブルの範囲外です");

        // 結合済みセルとオーバーラップしていないか？
        Rectangle combinedRange;
        // Each earlier merge is compared, so one cell never belongs to two spans. Next, a span may
        // not cross a band boundary, because each zone is a separate table: with leftCols 2, col 1
        // with colspan 2 covers columns 1 and 2 and is rejected.
        for (int i = 0; i < combinedCells.size(); i++) {
            combinedRange = (Rectangle)combinedCells.get(i);
            if (combinedRange.intersects(newRange))
                throw new TableCreatorException("ConbineCellメソッドの引数領域に結合済み領域が含まれます");
        }

        // ゾーンをまたがないセルか
        if ((col < leftCols && col + colspan > leftCols) ||
            (col < this.columns - rightCols && col + colspan > this.columns - rightCols) ||
            (row < topRows && row + rowspan > topRows) ||
            (row < this.rows - bottomRows && row + rowspan > this.rows - bottomRows))
            throw new TableCreatorException("ConbineCellメソッドの引数領域がゾーンを跨いでいます");

        // リストに追加
        this.combinedCells.add(newRange);

        // セルの結合を指定
        if (colspan > 1)
            this.cellElements[col][row].setAttribute("colspan", null, String.valueOf(colspan));
        // A span covering a single column or row gets no attribute for that direction. A 1x1 merge
        // sets neither attribute, but it is still recorded and blocks later overlaps.
        if (rowspan > 1)
            this.cellElements[col][row].setAttribute("rowspan", null, String.valueOf(rowspan));

        // 結合範囲にある td タグを null にして出力されないようにする
        for (int r = 0; r < rowspan; r++) {
            // Every cell of the span except the top-left anchor is cleared. getHTML then emits no
            // td for it, and applyStyle and removeStyle skip it, so formatting aimed at a covered
            // cell is silently dropped.
            for (int c = 0; c < colspan; c++) {
                if (r != 0 || c != 0) {
                    this.cellElements[col + c][row + r] = null;
                }
            }
        }
    }

    /// <summary>
    /// 画像を追加する
    /// </summary>
    /// <param name="x">表示位置のX座標</param>
    /// <param name="y">表示位置のY座標</param>
    /// <param name="width">表示位置の幅</param>
    /// <param name="height">表示位置の高さ</param>
    /// <param name="src">イメージファイルのURL</param>
    /// <param name="alt">代替テキスト</param>
    /// <param name="title">ツールチップ</param>
    /// <param name="className">CSS クラス</param>
    public void addImage(int x, int y, int width, int height, String src, String alt, String title, String className) {
        // The value -1 marks an image tied to no zone, which is the case when x or y is negative.
        // getHTML writes such images after all zones, directly inside the wrapper rather than
        // inside a zone div.
        int position = -1;
        if (x >= 0 && y >= 0) {
            // x and y are compared with column and row counts, so they act as cell indices here.
            // For example, with 5 columns, leftCols 1, rightCols 1, 10 rows, topRows 2 and
            // bottomRows 0, x=3 and y=9 give col 1 and row 1, so position is 4.
            // Without a right or bottom band, a larger x or y stays in the center band.
            int col = (x < leftCols) ? 0 : (x < columns - rightCols || rightCols == 0) ? 1 : 2;
            int row = (y < topRows) ? 0 : (y < rows - bottomRows || bottomRows == 0) ? 1 : 2;
            // Same row*3+col numbering as getHTML's v*3+h, so the chosen zone is never one that
            // getHTML skips as empty.
            position = row * 3 + col;
        }
        // The image is only recorded here; its markup is produced when getHTML renders the zones.
        this.images.add(new PositionedImage(this, position, x, y, width, height, src, alt, title, className));
    }

    /// <summary>
    /// リファレンスセルの変数定義を追加する
    /// </summary>
    /// <param name="variable">変数名</param>
    /// <param name="descriptor">変数：セルの対応を表したJSON形式の文字列</param>
    public void addReferenceVariable(String variable, String descriptor) {
        // Entries are stored as JSON member text: variable total with descriptor {…} becomes
        // "total":{…}. getHTML later joins the entries into one object.
        this.referenceVariables.add("\"" + variable + "\":" + descriptor);
    }

    /// <summary>
    /// generate HTML tags from the table data
    /// </summary>
    /// <param name="width">horizontal size</param>
    /// <param name="height">vertical size</param>
    /// <param name="autoLayout">auto layout mode</param>
    /// <param name="clipMode">collapse cell borders</param>
    /// <param name="cellSpacing">border spacing in px</param>
    public String getHTML(int width, int height, boolean autoLayout, boolean clipMode, int cellSpacing) throws TableCreatorException {

        // CRLF separates the top-level pieces; the col tags, td tags and closing tags within a row
        // are written without breaks.
        String br = "\r\n";
        StringBuilder html = new StringBuilder();

        // スタイルエレメントの生成
        if (styleRules.size() > 0) {
            // The style block is left out only when no rules remain, which can happen only after
            // deleteStyleSheet has removed the constructor's defaults.
            html.append("<style type=\"text/css\">" + br);
            for (int i = 0; i < styleRules.size(); i++) {
                CssRule rule = (CssRule)styleRules.get(i);
                html.append(rule.toString() + br);
            }
            html.append("</style>" + br);
        }

        // JavaScript エレメントの生成
        html.append("<script type=\"text/javascript\">" + br);
        // The script runs on document ready through a jQuery-style $ call and assigns the
        // client-side object to a variable named after the table, e.g. TTable for table T.
        html.append("$(function() {" + br);
        html.append("\t" + tableName + "Table = new TableCreator('" + tableName + "');" + br);
        html.append("});" + br);
        html.append("</script>" + br);

        // The wrapper's data attributes pass the requested size and every band count to the client
        // script as strings, e.g. data-adv-left="1".
        this.wrapper.setAttribute("data-adv-width", null, String.valueOf(width));
        this.wrapper.setAttribute("data-adv-height", null, String.valueOf(height));
        this.wrapper.setAttribute("data-adv-cols", null, String.valueOf(columns));
        this.wrapper.setAttribute("data-adv-left", null, String.valueOf(leftCols));
        this.wrapper.setAttribute("data-adv-right", null, String.valueOf(rightCols));
        this.wrapper.setAttribute("data-adv-rows", null, String.valueOf(rows));
        this.wrapper.setAttribute("data-adv-top", null, String.valueOf(topRows));
        this.wrapper.setAttribute("data-adv-bottom", null, String.valueOf(bottomRows));
        // The reference attribute appears only when variables were added, and entries are joined
        // in insertion order.
        if (referenceVariables.size() > 0) {
            String reference = "";
            for (int i = 0; i < referenceVariables.size(); i++) {
                String variable = (String)referenceVariables.get(i);
                // The first pass opens the object and later passes add a comma, so variables a and
                // b give {"a":…,"b":… before the closing brace is appended below.
                reference += (reference == "" ? "{" : ",") + variable;
            }
            this.wrapper.setAttribute("data-adv-reference", null, reference + "}");
        }
        // Relative positioning makes the wrapper the containing block for the absolutely
        // positioned zone divs and for the unzoned images written inside it.
        this.wrapper.setAttribute("style", "position", "relative");

        // テーブルエレメントの生成
        html.append(this.wrapper.render() + br);

        // ゾーン
        for (int v = 0; v < 3; v++) {
            // y is the first row of the vertical band and vCount is its row count. With 10 rows,
            // topRows 2 and bottomRows 1, the middle band starts at row 2 and spans 7 rows.
            int y = new int[] { 0, topRows, rows - bottomRows }[v];
            int vCount = new int[] { topRows, rows - (topRows + bottomRows), bottomRows }[v];
            // An empty top or bottom band produces no zone div; the constructor's check keeps the
            // middle band from ever being empty.
            if (vCount == 0)
                continue;
            for (int h = 0; h < 3; h++) {
                // Columns are derived the same way: with 5 columns, leftCols 1 and rightCols 1,
                // the center band starts at column 1 and holds 3 columns.
                int x = new int[] { 0, leftCols, columns - rightCols }[h];
                int hCount = new int[] { leftCols, columns - (leftCols + rightCols), rightCols }[h];
                if (hCount == 0)
                    continue;

                // Zone divs are positioned absolutely inside the relatively positioned wrapper.
                zoneDivs[h][v].setAttribute("style", "position", "absolute");
                html.append(zoneDivs[h][v].render() + br);
                // Layout mode, border collapsing and spacing are applied to each rendered zone
                // table, so all zones share them.
                zoneTables[h][v].setAttribute("style", "table-layout", autoLayout ? "auto" : "fixed");
                zoneTables[h][v].setAttribute("style", "border-collapse", clipMode ? "collapse" : "separate");
                zoneTables[h][v].setAttribute("style", "border-spacing", String.valueOf(cellSpacing) + "px");
                html.append(zoneTables[h][v].render() + br);

                // col
                int group = -1;
                // Each column of the band is looked up in the group widths, and consecutive
                // columns of the same group share one colgroup. With widths {2, 3} and a band
                // holding columns 0 to 5, columns 0-1 fall in group 0, columns 2-4 in group 1 and
                // column 5 in none. The output is therefore colgroup 0, two cols, a close,
                // colgroup 1, three cols, a close, then a bare col.
                for (int c = x; c < x + hCount; c++) {
                    // Columns that belong to a group are wrapped in that group's colgroup for
                    // this band.
                    int g = -1;
                    int end = 0;
                    // end accumulates group boundaries, and the loop stops at the first group
                    // whose end passes c. For c = 3 and widths {2, 3}, end reaches 2 and then 5,
                    // giving g = 1.
                    for (int i = 0; i < colGroupWidths.length && g < 0; i++) {
                        end += colGroupWidths[i];
                        if (c < end)
                            g = i;
                    }
                    // A change of group closes the open colgroup, if any, and opens the new one. A
                    // group that straddles a band boundary is opened separately in each zone it
                    // touches.
                    if (g != group) {
                        if (group >= 0)
                            html.append("</colgroup>");
                        if (g >= 0)
                            html.append(colGroupElements[g][v].render());
                        group = g;
                    }
                    html.append(colElements[c][v].render());
                }
                // This closes the last group when the band's final column was grouped.
                if (group >= 0)
                    html.append("</colgroup>");
                html.append(br);

                // row
                for (int r = y; r < y + vCount; r++) {
                    // The tr for this horizontal band is used, so the three trs of one row can
                    // carry separate attributes. Each td is closed explicitly, with the cell text
                    // written after the rendered opening tag.
                    html.append(rowElements[h][r].render());
                    for (int c = x; c < x + hCount; c++) {
                        // Cells hidden by a merge are null and skipped; the anchor's colspan and
                        // rowspan take their place.
                        if (cellElements[c][r] != null) {
                            html.append(cellElements[c][r].render());
                            html.append(cellElements[c][r].getText());
                            html.append("</td>");
                        }
                    }
                    html.append("</tr>" + br);
                }
                // /table
                html.append("</table>" + br);

                // 表の上にのるイメージ
                int zone = v * 3 + h;
                // Images whose zone index equals v*3+h are written inside this zone's div after
                // its table.
                for (int i = 0; i < images.size(); i++) {
                    PositionedImage img = (PositionedImage) images.get(i);
                    if (img.getZoneIndex() == zone) {
                        html.append(img.render() + br);
                    }
                }

                // /div
                html.append("</div>" + br);
            }
        }

        // 表の上に絶対位置でのるイメージ
        for (int i = 0; i < images.size(); i++) {
            // Unzoned images come after every zone and before the wrapper closes.
            PositionedImage img = (PositionedImage) images.get(i);
            if (img.getZoneIndex() == -1) {
                html.append(img.render() + br);
            }
        }

        // /div
        html.append("</div>" + br);

        // The returned string holds the style block, the script and the wrapper, in that order;
        // nothing is cached between calls.
        return html.toString();
    }

    /// <summary>
    /// セルの値を設定するメソッド
    /// </summary>
    /// <param name="method">セル指定の起点</param>
    /// <param name="zone">指定領域</param>
    /// <param name="colGroupIndex">列グループの指標。インデックスは 0～</param>
    /// <param name="colIndex">列の指標。インデックスは 0～</param>
    /// <param name="rowIndex">行の指標。インデックスは 0～</param>
    /// <param name="cellValue">セルの値</param>
    public void setCellValue(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex,
                                    String cellValue) throws TableCreatorException {
        // Both the attribute name and the property are passed as null, with pPercent true. Every
        // non-null td covered by the selection therefore receives the value, and a cell selection
        // reaches only its own td.
        applyStyle(method, zone, colGroupIndex, colIndex, rowIndex, null, null, cellValue, true);
    }

    /// <summary>
    /// 値の種類を設定するメソッド
    /// </summary>
    /// <param name="method">セル指定の起点</param>
    /// <param name="zone">指定領域</param>
    /// <param name="colGroupIndex">列グループの指標。インデックスは 0～</param>
    /// <param name="colIndex">列の指標。インデックスは 0～</param>
    /// <param name="rowIndex">行の指標。インデックスは 0～</param>
    /// <param name="valueType">値の種類</param>
    public void setValueType(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex,
                                    ValueType valueType) throws TableCreatorException {
        // The type is stored in a data-adv-type attribute. With pPercent false, a non-cell
        // selection puts it on the zone table, colgroup, col or tr rather than on each td.
        applyStyle(method, zone, colGroupIndex, colIndex, rowIndex, "data-adv-type", null, valueType.toString(), false);
    }

    /// <summary>
    /// 値の種類を削除するメソッド
    /// </summary>
    /// <param name="method">セル指定の起点</param>
    /// <param name="zone">指定領域</param>
    /// <param name="colGroupIndex">列グループの指標。インデックスは 0～</param>
    /// <param name="colIndex">列の指標。インデックスは 0～</param>
    /// <param name="rowIndex">行の指標。インデックスは 0～</param>
    /// <param name="valueType">削除する値の種類</param>
    public void deleteValueType(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex,
                                    ValueType valueType) throws TableCreatorException {
        // Removal mirrors setValueType and reaches the same elements, so a type must be removed
        // with the same selection that set it.
        removeStyle(method, zone, colGroupIndex, colIndex, rowIndex, "data-adv-type", null, valueType.toString(), false);
    }

    /// <summary>
    /// セルの書式を設定するメソッド
    /// </summary>
    /// <param name="method">セル指定の起点</param>
    /// <param name="zone">指定領域</param>
    /// <param name="colGroupIndex">列グループの指標。インデックスは 0～</param>
    /// <param name="colIndex">列の指標。インデックスは 0～</param>
    /// <param name="rowIndex">行の指標。インデックスは 0～</param>
    /// <param name="cellFormat">セルの書式</param>
    public void setFormat(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex,
                                    String cellFormat) throws TableCreatorException {
        // A non-empty format gets a leading asterisk, e.g. "#,##0" becomes "*#,##0", while an
        // empty format is passed unchanged. A null format throws NullPointerException from equals.
        applyStyle(method, zone, colGroupIndex, colIndex, rowIndex, "data-adv-format", null,
                        (cellFormat.equals("")) ? cellFormat : "*" + cellFormat, false);
    }

    /// <summary>
    /// セルの数式を設定するメソッド
    /// </summary>
    /// <param name="method">セル指定の起点</param>
    /// <param name="zone">指定領域</param>
    /// <param name="colGroupIndex">列グループの指標。インデックスは 0～</param>
    /// <param name="colIndex">列の指標。インデックスは 0～</param>
    /// <param name="rowIndex">行の指標。インデックスは 0～</param>
    /// <param name="cellFormula">セルの数式</param>
    public void setFormula(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex,
                                    String cellFormula) throws TableCreatorException {
        // Formula text is stored as given in data-adv-formula, at element level for non-cell
        // selections.
        applyStyle(method, zone, colGroupIndex, colIndex, rowIndex, "data-adv-formula", null, cellFormula, false);
    }

    /// <summary>
    /// セルの入力値チェックをするメソッド
    /// </summary>
    /// <param name="method">セル指定の起点</param>
    /// <param name="zone">指定領域</param>
    /// <param name="colGroupIndex">列グループの指標。インデックスは 0～</param>
    /// <param name="colIndex">列の指標。インデックスは 0～</param>
    /// <param name="rowIndex">行の指標。インデックスは 0～</param>
    /// <param name="cellVerify">入力値が合っているかを判定する数式</param>
    public void setVerify(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex,
                                    String cellVerify) throws TableCreatorException {
        // The check expression goes into data-adv-verify on the same elements that setFormula
        // would use.
        applyStyle(method, zone, colGroupIndex, colIndex, rowIndex, "data-adv-verify", null, cellVerify, false);
    }

    /// <summary>
    /// class 属性を設定するメソッド
    /// </summary>
    /// <param name="classList">クラス名</param>
    /// <param name="autoRemove">true の場合は各 td タグに設定</param>
    public void setClass(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex,
                                    String classList, boolean autoRemove) throws TableCreatorException {
        // autoRemove is passed straight through as pPercent: true writes the class to every td in
        // the selection, false writes it to the zone table, colgroup, col or tr.
        applyStyle(method, zone, colGroupIndex, colIndex, rowIndex, "class", null, classList, autoRemove);
    }

    /// <summary>
    /// 任意の属性を設定するメソッド
    /// </summary>
    /// <param name="attrName">属性名</param>
    /// <param name="attrValue">属性値</param>
    /// <param name="autoRemove">true の場合は各 td タグに設定</param>
    public void setAttr(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex,
                                    String attrName, String attrValue, boolean autoRemove) throws TableCreatorException {
        // Any attribute name goes through the same path. The property slot is null, so the value
        // is set on the attribute itself rather than inside style.
        applyStyle(method, zone, colGroupIndex, colIndex, rowIndex, attrName, null, attrValue, autoRemove);
    }

    /// <summary>
    /// class 属性を削除するメソッド
    /// </summary>
    /// <param name="classList">クラス名</param>
    /// <param name="autoRemove">true の場合は各 td タグから削除</param>
    public void deleteClass(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex,
                                    String classList, boolean autoRemove) throws TableCreatorException {
        // Deletion must use the same autoRemove value as the matching setClass, because true and
        // false reach different elements.
        removeStyle(method, zone, colGroupIndex, colIndex, rowIndex, "class", null, classList, autoRemove);
    }

    /// <summary>
    /// 任意の属性を削除するメソッド
    /// </summary>
    /// <param name="attrName">属性名</param>
    /// <param name="attrValue">属性値</param>
    /// <param name="autoRemove">true の場合は各 td タグから削除</param>
    public void deleteAttr(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex,
                                    String attrName, String attrValue, boolean autoRemove) throws TableCreatorException {
        removeStyle(method, zone, colGroupIndex, colIndex, rowIndex, attrName, null, attrValue, autoRemove);
    }

    /// <summary>
    /// フォントを設定するメソッド
    /// </summary>
    /// <param name="method">セル指定の起点</param>
    /// <param name="zone">指定領域</param>
    /// <param name="colGroupIndex">列グループの指標。インデックスは 0～</param>
    /// <param name="colIndex">列の指標。インデックスは 0～</param>
    /// <param name="rowIndex">行の指標。インデックスは 0～</param>
    /// <param name="fontStyle">スタイル</param>
    /// <param name="fontVariant">バリアント</param>
    /// <param name="fontWeight">文字の太さ</param>
    /// <param name="fontSize">フォントサイズ</param>
    /// <param name="lineHeight">行の高さ。省略可</param>
    /// <param name="fontName">フォント名</param>
    public void setFont(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex,
                                   FontStyle fontStyle, FontVariant fontVariant, FontWeight fontWeight,
                                   String fontSize, String lineHeight, String fontName) throws TableCreatorException {
        // The shorthand is built from optional parts in CSS order. With only size "12px", line
        // height "18px" and name "serif", it becomes " 12px/18px 'serif'", starting with a space.
        String value = "";
        if (fontStyle != null)
            value += " " + fontStyle.toString();
        if (fontVariant != null)
            value += " " + fontVariant.toString();
        if (fontWeight != null)
            value += " " + fontWeight.toString();
        // A size is always required, and a name is required along with it; either one missing
        // throws before anything is applied.
        if (fontSize != null && !fontSize.equals("")) {
            value += " " + fontSize;
            if (lineHeight != null && !lineHeight.equals(""))
                value += "/" + lineHeight;
            if (fontName != null && !fontName.equals(""))
                value += " '" + fontName + "'";
            else
                throw new TableCreatorException("SetFontメソッドのフォントの種類は省略できません");
        } else {
            throw new TableCreatorException("SetFontメソッドのフォントサイズは省略できません");
        }

        // Column and column-group selections write the font to each td. Zone and row selections
        // put it on the zone table or tr tags, and cell selections always go to the one td.
        applyStyle(method, zone, colGroupIndex, colIndex, rowIndex, "style", "font", value,
                        (method == SelectMethod.colGroup || method == SelectMethod.col) ? true : false);
    }

    /// <summary>
    /// 文字の水平配置をするメソッド
    /// </summary>
    /// <param name="method">セル指定の起点</param>
    /// <param name="zone">指定領域</param>
    /// <param name="colGroupIndex">列グループの指標。インデックスは 0～</param>
    /// <param name="colIndex">列の指標。インデックスは 0～</param>
    /// <param name="rowIndex">行の指標。インデックスは 0～</param>
    /// <param name="textAlign">水平方向の配置</param>
    public void setTextAlign(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex,
                                    TextAlign textAlign) throws TableCreatorException {
        // Only zone and cell selections avoid per-td writes here, so a row selection sets
        // text-align on each td of the row rather than on the tr.
        applyStyle(method, zone, colGroupIndex, colIndex, rowIndex, "style", "text-align", textAlign.toString(),
                        (method == SelectMethod.zone || method == SelectMethod.cell) ? false: true);
    }

    /// <summary>
    /// 文字の垂直配置をするメソッド
    /// </summary>
    /// <param name="method">セル指定の起点</param>
    /// <param name="zone">指定領域</param>
    /// <param name="colGroupIndex">列グループの指標。インデックスは 0～</param>
    /// <param name="colIndex">列の指標。インデックスは 0～</param>
    /// <param name="rowIndex">行の指標。インデックスは 0～</param>
    /// <param name="verticalAlign">垂直方向の配置</param>
    public void setVerticalAlign(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex,
                                    VerticalAlign verticalAlign) throws TableCreatorException {
        // Non-zone selections set vertical-align on each td. A zone selection is expressed instead
        // as one stylesheet rule for the td elements under the zone's div id.
        if (method != SelectMethod.zone) {
            applyStyle(method, zone, colGroupIndex, colIndex, rowIndex, "style", "vertical-align", verticalAlign.toString(), true);
        } else {
            // For top_left on table T the selector is #T_topleft td, and setting the same zone
            // again replaces the earlier rule.
            this.addStyleSheet("#" + zoneSelector(zone) + " td", "vertical-align", verticalAlign.toString());
        }
    }

    /// <summary>
    /// 文字色を設定するメソッド
    /// </summary>
    /// <param name="method">セル指定の起点</param>
    /// <param name="zone">指定領域</param>
    /// <param name="colGroupIndex">列グループの指標。インデックスは 0～</param>
    /// <param name="colIndex">列の指標。インデックスは 0～</param>
    /// <param name="rowIndex">行の指標。インデックスは 0～</param>
    /// <param name="foreColor">文字色</param>
    public void setColor(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex,
                                    String foreColor) throws TableCreatorException {
        // Colour follows the same targeting as the font: each td for colGroup and col selections,
        // element level for zone and row selections.
        applyStyle(method, zone, colGroupIndex, colIndex, rowIndex, "style", "color", foreColor,
                        (method == SelectMethod.colGroup || method == SelectMethod.col) ? true : false);
    }

    /// <summary>
    /// 背景色を設定するメソッド
    /// </summary>
    /// <param name="method">セル指定の起点</param>
    /// <param name="zone">指定領域</param>
    /// <param name="colGroupIndex">列グループの指標。インデックスは 0～</param>
    /// <param name="colIndex">列の指標。インデックスは 0～</param>
    /// <param name="rowIndex">行の指標。インデックスは 0～</param>
    /// <param name="backgroundColor">背景色</param>
    public void setBackGroundColor(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex,
                                    String backgroundColor) throws TableCreatorException {
        // Background colour always goes to element level for non-cell selections, e.g. one style
        // on each zone table in the range rather than on each td.
        applyStyle(method, zone, colGroupIndex, colIndex, rowIndex, "style", "background-color", backgroundColor, false);
    }

    /// <summary>
    /// 背景色を削除するメソッド
    /// </summary>
    public void deleteBackGroundColor(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex,
                                    String backgroundColor) throws TableCreatorException {
        // This removes the background-color that setBackGroundColor wrote with the same selection.
        removeStyle(method, zone, colGroupIndex, colIndex, rowIndex, "style", "background-color", backgroundColor, false);
    }

    /// <summary>
    /// 背景画像を設定するメソッド
    /// </summary>
    /// <param name="method">セル指定の起点</param>
    /// <param name="zone">指定領域</param>
    /// <param name="colGroupIndex">列グループの指標。インデックスは 0～</param>
    /// <param name="colIndex">列の指標。インデックスは 0～</param>
    /// <param name="rowIndex">行の指標。インデックスは 0～</param>
    /// <param name="imageURL">画像ファイルの URL</param>
    /// <param name="repeat">ＸＹ方向の繰り返し指定</param>
    /// <param name="position">表示位置の指定</param>
    /// <param name="attach">画像を固定するかの指定</param>
    public void setBackGroundImage(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex,
                                    String imageURL, BackgroundRepeat repeat, BackgroundPosition position, BackgroundAttachment attach) throws TableCreatorException {
        // The shorthand joins url(...) with the repeat, position and attachment strings in that
        // order. All three enums must be non-null, since toString is called on each.
        applyStyle(method, zone, colGroupIndex, colIndex, rowIndex, "style", "background",
                        String.format("url(%s) %s %s %s", imageURL, repeat.toString(),
                        position.toString(), attach.toString()), false);
    }

    /// <summary>
    /// セルの幅を設定するメソッド
    /// </summary>
    /// <param name="method">セル指定の起点</param>
    /// <param name="zone">指定領域</param>
    /// <param name="colGroupIndex">列グループの指標。インデックスは 0～</param>
    /// <param name="colIndex">列の指標。インデックスは 0～</param>
    /// <param name="rowIndex">行の指標。インデックスは 0～</param>
    /// <param name="colWidth">セルの幅</param>
    public void setColWidth(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex,
                                    String colWidth) throws TableCreatorException {
        // Row and cell selections are refused. colGroup and col selections write the width to the
        // colgroup or col tags of each selected vertical band.
        if (method == SelectMethod.row || method == SelectMethod.cell)
            throw new TableCreatorException("SetColWidthメソッドでは SelectMethod " + method.toString() + " は指定できません");

        if (method == SelectMethod.zone) {
            // The zone rule has the same or higher specificity than the "#T col" default and is
            // added later, so it wins. Selecting TableZone.all instead replaces the default itself.
            this.addStyleSheet("#" + zoneSelector(zone) + " col", "width", colWidth);
        } else {
            applyStyle(method, zone, colGroupIndex, colIndex, rowIndex, "style", "width", colWidth, false);
        }
    }

    /// <summary>
    /// セルの高さを設定するメソッド
    /// </summary>
    /// <param name="method">セル指定の起点</param>
    /// <param name="zone">指定領域</param>
    /// <param name="colGroupIndex">列グループの指標。インデックスは 0～</param>
    /// <param name="colIndex">列の指標。インデックスは 0～</param>
    /// <param name="rowIndex">行の指標。インデックスは 0～</param>
    /// <param name="rowHeight">セルの高さ</param>
    public void setRowHeight(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex,
                                    String rowHeight) throws TableCreatorException {
        // Only zone and row selections are accepted for heights.
        if (method != SelectMethod.zone && method != SelectMethod.row)
            throw new TableCreatorException("SetRowHeightメソッドでは SelectMethod " + method.toString() + " は指定できません");

        if (method == SelectMethod.zone) {
            // A zone rule on tr overrides the constructor's 0px default for rows inside that
            // zone's div.
            this.addStyleSheet("#" + zoneSelector(zone) + " tr", "height", rowHeight);
        } else {
            // A row selection sets the height on the tr of each selected horizontal band; zone all
            // covers the left, center and right tr of that row.
            applyStyle(method, zone, colGroupIndex, colIndex, rowIndex, "style", "height", rowHeight, false);
        }
    }

    /// <summary>
    /// 罫線を設定するメソッド
    /// </summary>
    /// <param name="method">セル指定の起点</param>
    /// <param name="zone">指定領域</param>
    /// <param name="colGroupIndex">列グループの指標。インデックスは 0～</param>
    /// <param name="colIndex">列の指標。インデックスは 0～</param>
    /// <param name="rowIndex">行の指標。インデックスは 0～</param>
    /// <param name="width">線の太さ</param>
    /// <param name="color">線の色</param>
    /// <param name="style">線の種類</param>
    public void setBorder(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex,
                                    String width, String color, BorderStyle style) throws TableCreatorException {
        // Side 0 sets the border shorthand on all four edges; the other setters pass 1 to 4 for a
        // single edge.
        applyBorder(method, zone, colGroupIndex, colIndex, rowIndex, width, color, 0, style);
    }

    /// <summary>
    /// 上罫線を設定するメソッド
    /// </summary>
    public void setBorderTop(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex,
                                    String width, String color, BorderStyle style) throws TableCreatorException {
        applyBorder(method, zone, colGroupIndex, colIndex, rowIndex, width, color, 1, style);
    }

    /// <summary>
    /// 下罫線を設定するメソッド
    /// </summary>
    public void setBorderBottom(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex,
                                    String width, String color, BorderStyle style) throws TableCreatorException {
        applyBorder(method, zone, colGroupIndex, colIndex, rowIndex, width, color, 2, style);
    }

    /// <summary>
    /// 左罫線を設定するメソッド
    /// </summary>
    public void setBorderLeft(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex,
                                    String width, String color, BorderStyle style) throws TableCreatorException {
        applyBorder(method, zone, colGroupIndex, colIndex, rowIndex, width, color, 3, style);
    }

    /// <summary>
    /// 右罫線を設定するメソッド
    /// </summary>
    public void setBorderRight(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex,
                                    String width, String color, BorderStyle style) throws TableCreatorException {
        applyBorder(method, zone, colGroupIndex, colIndex, rowIndex, width, color, 4, style);
    }

    /// <summary>
    /// 指定した領域に罫線を設定する
    /// </summary>
    /// <param name="side">
    /// 0: 上下左右
    /// 1: 上
    /// 2: 下
    /// 3: 左
    /// 4: 右
    /// </param>
    private void applyBorder(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex,
                                String width, String color, int side, BorderStyle style) throws TableCreatorException {

        // side indexes this array, so it must be 0 to 4, and the callers pass only those values.
        String propName = (new String[] { "border", "border-top", "border-bottom", "border-left", "border-right" })[side];
        // For example, width "1px" and colour "#000" give "1px #000 " followed by the style's
        // string.
        String propValue = String.format("%s %s %s", width, color, style.toString());
        // Non-zone selections write the border on each td of the selection, while a zone selection
        // becomes one stylesheet rule on the zone's td elements.
        if (method != SelectMethod.zone) {
            applyStyle(method, zone, colGroupIndex, colIndex, rowIndex, "style", propName, propValue, true);
        } else {
            this.addStyleSheet("#" + zoneSelector(zone) + " td", propName, propValue);
        }
    }

    /// <summary>
    /// 罫線をすべてクリアするメソッド
    /// </summary>
    public void deleteBorder(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex) throws TableCreatorException {
        removeBorder(method, zone, colGroupIndex, colIndex, rowIndex, 0);
    }

    /// <summary>
    /// 上罫線をクリアするメソッド
    /// </summary>
    public void deleteBorderTop(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex) throws TableCreatorException {
        removeBorder(method, zone, colGroupIndex, colIndex, rowIndex, 1);
    }

    /// <summary>
    /// 下罫線をクリアするメソッド
    /// </summary>
    public void deleteBorderBottom(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex) throws TableCreatorException {
        removeBorder(method, zone, colGroupIndex, colIndex, rowIndex, 2);
    }

    /// <summary>
    /// 左罫線をクリアするメソッド
    /// </summary>
    public void deleteBorderLeft(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex) throws TableCreatorException {
        removeBorder(method, zone, colGroupIndex, colIndex, rowIndex, 3);
    }

    /// <summary>
    /// 右罫線をクリアするメソッド
    /// </summary>
    public void deleteBorderRight(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex) throws TableCreatorException {
        removeBorder(method, zone, colGroupIndex, colIndex, rowIndex, 4);
    }

    /// <summary>
    /// 指定した領域の罫線を削除する
    /// </summary>
    /// <param name="side">
    /// 0: 上下左右
    /// 1: 上
    /// 2: 下
    /// 3: 左
    /// 4: 右
    /// </param>
    private void removeBorder(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex,
                                    int side) throws TableCreatorException {

        String propName = (new String[] { "border", "border-top", "border-bottom", "border-left", "border-right" })[side];
        // The zone branch removes the stylesheet rule that applyBorder added for the same zone and
        // side; other selections remove the property from each td in the selection.
        if (method != SelectMethod.zone) {
            removeStyle(method, zone, colGroupIndex, colIndex, rowIndex, "style", propName, "", true);
        } else {
            this.deleteStyleSheet("#" + zoneSelector(zone) + " td", propName, "");
        }
    }

    /// <summary>
    /// セルにスタイルプロパティーを設定するメソッド
    /// </summary>
    /// <param name="method">セル指定の起点</param>
    /// <param name="zone">指定領域</param>
    /// <param name="colGroupIndex">列グループの指標。インデックスは 0～</param>
    /// <param name="colIndex">列の指標。インデックスは 0～</param>
    /// <param name="rowIndex">行の指標。インデックスは 0～</param>
    /// <param name="property">プロパティ名</param>
    /// <param name="value">値</param>
    /// <param name="autoRemove">true の場合は各 td タグに設定</param>
    public void setStyle(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex,
                                    String property, String value, boolean autoRemove)
                                    throws TableCreatorException {

        // Sets a raw CSS property and value for any selection; autoRemove chooses between each td
        // and the zone table, colgroup, col or tr tags.
        applyStyle(method, zone, colGroupIndex, colIndex, rowIndex, "style", property, value, autoRemove);
    }

    /// <summary>
    /// CSS のスタイルシートを追加するメソッド
    /// </summary>
    /// <param name="selector">CSS セレクタ</param>
    /// <param name="property">プロパティ名</param>
    /// <param name="value">値</param>
    public void addStyleSheet(String selector, String property, String value) {
        // At most one rule is kept for each selector and property. A match is replaced at its old
        // index, so its place in the output order does not change; otherwise the rule is appended.
        CssRule newRule = new CssRule(this, selector, property, value);
        // 既に指定されていた場合は上書き
        for (int i = 0; i < styleRules.size(); i++) {
            if (((CssRule)styleRules.get(i)).getSelector().equals(selector) && ((CssRule)styleRules.get(i)).getPropertyName().equals(property)) {
                styleRules.set(i,  newRule);
                return;
            }
        }
        // リストに追加
        styleRules.add(newRule);
    }

    /// <summary>
    /// cssのスタイルルールを削除
    /// </summary>
    /// <param name="selector">CSS セレクタ</param>
    /// <param name="property">プロパティ名</param>
    /// <param name="value">値（未使用）</param>
    public void deleteStyleSheet(String selector, String property, String value) {
        // Only the first rule with a matching selector and property is removed, and value is not
        // compared. Because addStyleSheet keeps one rule per pair, that is the only match, and the
        // loop returns at once, so the index shift after removal does not matter.
        for (int i = 0; i < styleRules.size(); i++) {
            CssRule rule = (CssRule)styleRules.get(i);
            if (rule.getSelector().equals(selector) && rule.getPropertyName().equals(property)) {
                styleRules.remove(rule);
                return;
            }
        }
    }

    /// <summary>
    /// 指定したセル、またはゾーンの table/colgroup/col/tr タグに属性を設定する
    /// </summary>
    /// <param name="attrName">属性名</param>
    /// <param name="styleIndex">style のプロパティ名</param>
    /// <param name="styleValue">値</param>
    /// <param name="pPercent">true の場合は範囲内の各 td タグに設定</param>
    private void applyStyle(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex, String attrName, String styleIndex, String styleValue, boolean pPercent)
                                    throws TableCreatorException {
        // Column-based selections need a whole vertical band or the full table, so they may not
        // narrow horizontally; rows likewise need a whole horizontal band. The per-td branch below
        // relies on this, because it overwrites only the x span or only the y span.
        if ((method == SelectMethod.colGroup || method == SelectMethod.col) &&
                !(zone == TableZone.all || zone == TableZone.top || zone == TableZone.middle || zone == TableZone.bottom))
            throw new TableCreatorException("SelectMethod.colGroup または SelectMethod.colでは TableZone " + zone.toString() + " は指定できません");
        if (method == SelectMethod.row && !(zone == TableZone.all || zone == TableZone.left || zone == TableZone.center || zone == TableZone.right))
            throw new TableCreatorException("SelectMethod.row では TableZone " + zone.toString() + " は指定できません");

        // Without createColGroup the width array is empty, and every colGroup index fails here.
        if (method == SelectMethod.colGroup && (colGroupIndex < 0 || colGroupIndex >= colGroupWidths.length))
            throw new TableCreatorException("列グループ指標が範囲外です");
        if ((method == SelectMethod.col || method == SelectMethod.cell) && (colIndex < 0 || colIndex >= columns))
            throw new TableCreatorException("列指標が範囲外です");
        if ((method == SelectMethod.row || method == SelectMethod.cell) && (rowIndex < 0 || rowIndex >= rows))
            throw new TableCreatorException("行指標が範囲外です");

        // Cell selections ignore zone and pPercent and touch only the one td; a cell hidden by a
        // merge is skipped without error.
        if (method == SelectMethod.cell) {
            if (cellElements[colIndex][rowIndex] != null)
                cellElements[colIndex][rowIndex].setAttribute(attrName, styleIndex, styleValue);
            return;
        }

        Rectangle rect;
        // With pPercent false, the element-level tags are addressed in band units from
        // toCellRange, and each band in the range has its own element.
        if (pPercent == false) {
            // ゾーンの table/colgroup/col/tr タグに設定
            rect = toCellRange(zone);
            switch (method) {
                // A zone selection sets the attribute on each zone table in the range.
                // TableZone.top, for example, reaches the three top tables, including ones that
                // getHTML skips as empty.
                case zone:
                    for (int r = rect.y; r < rect.y + rect.height; r++)
                        for (int c = rect.x; c < rect.x + rect.width; c++)
                            zoneTables[c][r].setAttribute(attrName, styleIndex, styleValue);
                    break;
                // For colGroup and col, r walks the vertical bands, so TableZone.all sets the
                // group's top, middle and bottom colgroup.
                case colGroup:
                    for (int r = rect.y; r < rect.y + rect.height; r++)
                        colGroupElements[colGroupIndex][r].setAttribute(attrName, styleIndex, styleValue);
                    break;
                case col:
                    for (int r = rect.y; r < rect.y + rect.height; r++)
                        colElements[colIndex][r].setAttribute(attrName, styleIndex, styleValue);
                    break;
                // For row, c walks the horizontal bands and picks that band's tr for the row.
                case row:
                    for (int c = rect.x; c < rect.x + rect.width; c++)
                        rowElements[c][rowIndex].setAttribute(attrName, styleIndex, styleValue);
                    break;
            }
        } else {
            // 範囲内の各 td タグに設定
            rect = toPixelRectangle(zone);
            // With pPercent true, the zone's cell rectangle is the start. colGroup and col replace
            // the column span and row replaces the row span, while a zone selection keeps the full
            // rectangle.
            switch (method) {
                case colGroup:
                    // The group's first column is the sum of the earlier widths: for widths {2, 3}
                    // and index 1, x = 2 and width = 3, covering columns 2 to 4.
                    rect.x = 0;
                    for (int c = 0; c < colGroupIndex; c++)
                        rect.x += colGroupWidths[c];
                    rect.width = colGroupWidths[colGroupIndex];
                    break;
                case col:
                    rect.x = colIndex;
                    rect.width = 1;
                    break;
                case row:
                    rect.y = rowIndex;
                    rect.height = 1;
                    break;
            }
            // Every non-null td in the rectangle receives the value; merge anchors are included
            // and covered cells are skipped.
            for (int r = rect.y; r < rect.y + rect.height; r++) {
                for (int c = rect.x; c < rect.x + rect.width; c++) {
                    if (cellElements[c][r] != null)
                        cellElements[c][r].setAttribute(attrName, styleIndex, styleValue);
                }
            }
        }
    }

    /// <summary>
    /// 指定したセル、またはゾーンの table/colgroup/col/tr タグから属性を削除する
    /// </summary>
    /// <param name="attrName">属性名</param>
    /// <param name="styleIndex">style のプロパティ名</param>
    /// <param name="styleValue">値</param>
    /// <param name="pPercent">true の場合は範囲内の各 td タグから削除</param>
    private void removeStyle(SelectMethod method, TableZone zone, int colGroupIndex, int colIndex, int rowIndex, String attrName, String styleIndex, String styleValue, boolean pPercent)
                                    throws TableCreatorException {

        // Removal applies the same checks, selection rules and targets as applyStyle, so a removal
        // reaches exactly the elements that the matching set call wrote.
        if ((method == SelectMethod.colGroup || method == SelectMethod.col) &&
                !(zone == TableZone.all || zone == TableZone.top || zone == TableZone.middle || zone == TableZone.bottom))
            throw new TableCreatorException("SelectMethod.colGroup または SelectMethod.colでは TableZone " + zone.toString() + " は指定できません");
        if (method == SelectMethod.row && !(zone == TableZone.all || zone == TableZone.left || zone == TableZone.center || zone == TableZone.right))
            throw new TableCreatorException("SelectMethod.row では TableZone " + zone.toString() + " は指定できません");

        if (method == SelectMethod.colGroup && (colGroupIndex < 0 || colGroupIndex >= colGroupWidths.length))
            throw new TableCreatorException("列グループ指標が範囲外です");
        if ((method == SelectMethod.col || method == SelectMethod.cell) && (colIndex < 0 || colIndex >= columns))
            throw new TableCreatorException("列指標が範囲外です");
        if ((method == SelectMethod.row || method == SelectMethod.cell) && (rowIndex < 0 || rowIndex >= rows))
            throw new TableCreatorException("行指標が範囲外です");

        if (method == SelectMethod.cell) {
            if (cellElements[colIndex][rowIndex] != null)
                cellElements[colIndex][rowIndex].removeAttribute(attrName, styleIndex, styleValue);
            return;
        }

        Rectangle rect;
        if (pPercent == false) {
            // ゾーンの table/colgroup/col/tr タグから削除
            rect = toCellRange(zone);
            switch (method) {
                case zone:
                    for (int r = rect.y; r < rect.y + rect.height; r++)
                        for (int c = rect.x; c < rect.x + rect.width; c++)
                            zoneTables[c][r].removeAttribute(attrName, styleIndex, styleValue);
                    break;
                case colGroup:
                    for (int r = rect.y; r < rect.y + rect.height; r++)
                        colGroupElements[colGroupIndex][r].removeAttribute(attrName, styleIndex, styleValue);
                    break;
                case col:
                    for (int r = rect.y; r < rect.y + rect.height; r++)
                        colElements[colIndex][r].removeAttribute(attrName, styleIndex, styleValue);
                    break;
                case row:
                    for (int c = rect.x; c < rect.x + rect.width; c++)
                        rowElements[c][rowIndex].removeAttribute(attrName, styleIndex, styleValue);
                    break;
            }
        } else {
            // 範囲内の各 td タグから削除
            rect = toPixelRectangle(zone);
            // The per-td rectangle is derived exactly as in applyStyle.
            switch (method) {
                case colGroup:
                    rect.x = 0;
                    for (int c = 0; c < colGroupIndex; c++)
                        rect.x += colGroupWidths[c];
                    rect.width = colGroupWidths[colGroupIndex];
                    break;
                case col:
                    rect.x = colIndex;
                    rect.width = 1;
                    break;
                case row:
                    rect.y = rowIndex;
                    rect.height = 1;
                    break;
            }
            for (int r = rect.y; r < rect.y + rect.height; r++) {
                for (int c = rect.x; c < rect.x + rect.width; c++) {
                    if (cellElements[c][r] != null)
                        cellElements[c][r].removeAttribute(attrName, styleIndex, styleValue);
                }
            }
        }
    }

    /// <summary>
    /// テーブルゾーンを TableZone から 3x3 のゾーン単位の Rectangle に変換する
    /// </summary>
    private static Rectangle toCellRange(TableZone zone) {

        // The range starts as the full 3x3 band grid, which is what TableZone.all keeps because it
        // matches neither switch.
        Rectangle cellRange = new Rectangle(0, 0, 3, 3);
        // The first switch narrows the range to one column band for zones naming left, center or
        // right. The second narrows it to one row band for zones naming top, middle or bottom, so
        // top_right ends as (2, 0, 1, 1) and top as (0, 0, 3, 1).
        switch (zone) {
        case left:   cellRange.x = 0; cellRange.width = 1; break;
        case top_left: cellRange.x = 0; cellRange.width = 1; break;
        case middle_left:  cellRange.x = 0; cellRange.width = 1; break;
        case bottom_left:  cellRange.x = 0; cellRange.width = 1; break;
        case center: cellRange.x = 1; cellRange.width = 1; break;
        case top_center: cellRange.x = 1; cellRange.width = 1; break;
        case middle_center:  cellRange.x = 1; cellRange.width = 1; break;
        case bottom_center:  cellRange.x = 1; cellRange.width = 1; break;
        case right:  cellRange.x = 2; cellRange.width = 1; break;
        case top_right: cellRange.x = 2; cellRange.width = 1; break;
        case middle_right:  cellRange.x = 2; cellRange.width = 1; break;
        case bottom_right:  cellRange.x = 2; cellRange.width = 1; break;
        }

        switch (zone) {
        case top:
            cellRange.y = 0; cellRange.height = 1; break;
        case top_left: cellRange.y = 0; cellRange.height = 1; break;
        case top_center: cellRange.y = 0; cellRange.height = 1; break;
        case top_right: cellRange.y = 0; cellRange.height = 1; break;
        case middle: cellRange.y = 1; cellRange.height = 1; break;
        case middle_left:  cellRange.y = 1; cellRange.height = 1; break;
        case middle_center:  cellRange.y = 1; cellRange.height = 1; break;
        case middle_right:  cellRange.y = 1; cellRange.height = 1; break;
        case bottom: cellRange.y = 2; cellRange.height = 1; break;
        case bottom_left:  cellRange.y = 2; cellRange.height = 1; break;
        case bottom_center:  cellRange.y = 2; cellRange.height = 1; break;
        case bottom_right:  cellRange.y = 2; cellRange.height = 1; break;
        }
        return cellRange;
    }

    /// <summary>
    /// テーブルゾーンを TableZone からセルの列・行単位の Rectangle に変換する
    /// </summary>
    private Rectangle toPixelRectangle(TableZone zone) {
        Rectangle cellRange = toCellRange(zone);
        // Each boundary array holds the first index of each band plus the total, so band i spans
        // from borders[i] up to borders[i+1].
        int[] colBorders = new int[] { 0, leftCols, columns - rightCols, columns };
        int[] rowBorders = new int[] { 0, topRows, rows - bottomRows, rows };
        Rectangle pixelRectangle = new Rectangle();
        // With 5 columns, leftCols 1, rightCols 1, 6 rows, topRows 2 and bottomRows 0, top_center
        // gives band (1, 0, 1, 1). That yields x = 1, width = 4 - 1 = 3, y = 0 and height = 2.
        pixelRectangle.x = colBorders[cellRange.x];
        pixelRectangle.width = colBorders[cellRange.x + cellRange.width] - colBorders[cellRange.x];
        pixelRectangle.y = rowBorders[cellRange.y];
        // An empty band yields zero height or width, so loops over the result do nothing.
        pixelRectangle.height = rowBorders[cellRange.y + cellRange.height] - rowBorders[cellRange.y];
        return pixelRectangle;
    }

    /// <summary>
    /// ゾーンの div タグの id を返す
    /// </summary>
    private String zoneSelector(TableZone zone) {
        // Removing underscores lines the result up with the constructor's zone div ids. For
        // example, top_left on table T gives "T_topleft". TableZone.all uses the wrapper id.
        // A band zone such as top or left matches all zone divs of that band by id prefix or
        // suffix.
        if (zone == TableZone.all)
            return tableName;
        else if (zone == TableZone.top || zone == TableZone.middle || zone == TableZone.bottom)
            return String.format("%s div[id^='%s_%s']", tableName, tableName, zone.toString());
        else if (zone == TableZone.left || zone == TableZone.center || zone == TableZone.right)
            return String.format("%s div[id$='%s']", tableName, zone.toString());
        else
            return String.format("%s_%s", tableName, zone.toString().replace("_", ""));
    }
}
