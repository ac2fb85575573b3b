/*
 * Static helpers for the XLSX writer: converting between A1 cell references and zero-based column
 * and row indices, validating and quoting sheet names, escaping control characters to and from the
 * _xHHHH_ form, and building part paths. a1toXY is the core parser, and a1toXYW,
 * isValidSingleAddress and checkSheetName all route through it. Results come back through RefValue
 * holders whose value fields are read and written as Integer. excel2007AreaCheck normalizes a
 * range in place before setRefAddress formats it. There is no instance state, and every method is
 * static.
 */
package jp.co.renralin.excelcreator.xlsx.shared;

import java.io.File;

import jp.co.renralin.excelcreator.shared.RefValue;

public class XlsxShared {
    public static final int DEF_HEADERFOOTER_MODE_NOMAL = 0;
    public static final int DEF_HEADERFOOTER_MODE_ODDEVEN = 1;
    public static final int DEF_HEADERFOOTER_MODE_FIRSTPAGE = 2;
    public static final int DEF_HEADERFOOTER_MODE_ALL = 3;
    public static final int DEF_HEADERFOOTER_DEF_NOMAL = 0;
    public static final int DEF_HEADERFOOTER_DEF_EVEN = 1;
    public static final int DEF_HEADERFOOTER_DEF_FIRST = 2;
    /**
     * Highest zero-based column index, 16383, checked against parsed and supplied columns; in
     * letters it is "XFD".
     */
    public static final int XLSX_MAX_COLUMN = 0x3fff;
    /**
     * Highest zero-based row index, 1048575, which is row 1048576 in A1 form.
     */
    public static final int XLSX_MAX_ROW = 0xfffff;
    /**
     * Longest A1 text accepted by isValidSingleAddress; "$XFD$1048576" is exactly 12 characters.
     */
    public static final int XLSX_MAX_A1STRINGLENGTH = 12;
    public static final int XLSX_MAX_AWS_STRLEN = 25;
    public static final int XLSX_MAX_SHEETNAME_LEN = 31;
    public static final int INT32_HIGHVALUE = Integer.MAX_VALUE;
    public static final int INT32_LOWVALUE = Integer.MIN_VALUE;
    public static final int XLSX_MAX_BREAK = 1024;
    public static final int TX_DEFAULT_TINS = 13;
    public static final int TX_DEFAULT_BINS = 13;
    public static final int TX_DEFAULT_LINS = 25;
    public static final int TX_DEFAULT_RINS = 25;

    public XlsxShared()
    {
    }

    /**
     * Parses one A1 reference into a zero-based X (column) and Y (row), and returns false on
     * malformed or out-of-range text. refAbsunit starts at 3; a '$' clears bit 0x02 before the
     * column or bit 0x01 before the row, so "$B$3" gives X=1, Y=2 and refAbsunit 0. A column alone
     * ("C") gives Y=-1, and a row alone ("7") gives X=-1. Parsing stops at ':' or at a char 0, so
     * "A1:B2" yields only the first cell.
     */
    public static boolean a1toXY(String sA1String, RefValue refEaloX, RefValue refEaloY,
            RefValue refAbsunit)
    {
        if (sA1String == null) {
            return false;
        }
        refAbsunit.value = 3;
        refEaloX.value = 0;
        refEaloY.value = 0;

        boolean bEalpha = false;
        boolean bBra = false;
        int pos = 0;
        char cA1String;

        if (sA1String.length() == 0) return false;
        if (sA1String.charAt(pos) == '$') {
            pos++;
            refAbsunit.value = (Integer) refAbsunit.value ^ 0x02;
            bBra = true;
        }
        int nA1str = sA1String.length();

        if (pos >= nA1str) return false;
        cA1String = sA1String.charAt(pos);
        // Letters are folded to upper case and read as base-26 digits with A=1 through Z=26, so
        // "AB" builds 1*26+2=28, which the later minus one turns into 27. Any character at or
        // above 'A' that is not a letter fails the whole parse.
        while (pos < nA1str && (cA1String = sA1String.charAt(pos)) >= 'A') {
            if (cA1String >= 'a' && cA1String <= 'z') cA1String -= (char)0x20;
            if (cA1String < 'A' || (int)cA1String > 'Z') return false;

            cA1String -= 0x40;
            refEaloX.value = (Integer) refEaloX.value * 26;
            refEaloX.value = (Integer) refEaloX.value + cA1String;

            bEalpha = true;
            pos++;
        }

        // Letters followed by the end of the text or by ':' form a column-only reference; Y was 0,
        // so the shared decrement leaves it at -1.
        if (bEalpha && (pos == nA1str || sA1String.charAt(pos) == ':')) {
            refEaloX.value = (Integer) refEaloX.value - 1;
            refEaloY.value = (Integer) refEaloY.value - 1;
            if ((Integer) refEaloX.value < 0 || (Integer) refEaloX.value > XLSX_MAX_COLUMN)
                return false;

            return true;
        }
        if (bBra) {
            // A leading '$' with no letters after it belongs to the row, so the position steps
            // back and the column bit is restored, letting "$5" set the row flag instead.
            if (!bEalpha) { pos--; refAbsunit.value = (Integer) refAbsunit.value ^ 0x02; }
        }

        if (pos >= nA1str) return false;

        if (sA1String.charAt(pos) == '$') {
            pos++;
            refAbsunit.value = (Integer) refAbsunit.value ^ 0x01;
        }
        if (pos < nA1str && sA1String.charAt(pos) >= '1' && sA1String.charAt(pos) <= '9') {
            if (pos+1 >= nA1str) cA1String = 0;
            int nvs = 1;
            // When the scan stops early, cA1String holds the first non-digit, so anything other
            // than ':' or char 0 right after the row digits rejects the reference, as in "A1B".
            for (nvs=1; nvs+pos < nA1str && (cA1String =  sA1String.charAt(pos + nvs)) >= '0' && cA1String <= '9'; nvs++) {
                // do nothing
            }
            if(cA1String == 0 || cA1String == ':' || nvs+pos == nA1str){
                StringBuilder sfmt = new StringBuilder();
                for(int ui = pos;ui < nA1str;ui++){
                    cA1String = sA1String.charAt(ui);
                    if(cA1String >= '0' && cA1String <= '9')
                        sfmt.append(cA1String);
                    else
                        break;
                }
                String sE = sfmt.toString();
                try {
                    // Integer.valueOf throws on a row too large for int, and that is reported as
                    // false instead of propagating.
                    refEaloY.value = Integer.valueOf(sE);
                } catch (NumberFormatException e) {
                    return false;
                }

                // Both values become zero-based here; a row-only reference leaves X at -1, which
                // is why the column check applies only when letters were read.
                refEaloX.value = (Integer) refEaloX.value - 1;
                refEaloY.value = (Integer) refEaloY.value - 1;
                if (bEalpha && ((Integer) refEaloX.value < 0 || (Integer) refEaloX.value > XLSX_MAX_COLUMN))
                    return false;
                if ((Integer) refEaloY.value < 0 || (Integer) refEaloY.value > XLSX_MAX_ROW)
                    return false;

                return true;
            }
        }
        return false;
    }

    /**
     * Splits a range at its first ':' and parses each side with a1toXY into (X,Y) and (W,Z).
     * Without a ':' the end copies the start and refAbsuE is left untouched.
     */
    public static boolean a1toXYW(String sA1String, RefValue refEaloX, RefValue refEaloY,
            RefValue refAbsuS, RefValue refEaloW, RefValue refEaloZ, RefValue refAbsuE){
        if (sA1String == null) {
            return false;
        }
        int posstr;
        if ((posstr = sA1String.indexOf(':')) < 0) {
            boolean bret = a1toXY(sA1String, refEaloX, refEaloY, refAbsuS);
            if(!bret) return false;
            refEaloW.value = refEaloX.value;
            refEaloZ.value = refEaloY.value;
            return true;
        }
        String sTmpA1 = sA1String.substring(posstr+1);

        // The whole text is passed for the start cell because a1toXY stops at ':'.
        boolean bret = a1toXY(sA1String, refEaloX, refEaloY, refAbsuS);
        if(bret) bret = a1toXY(sTmpA1, refEaloW, refEaloZ, refAbsuE);

        return bret;
    }

    /**
     * Parses hex text as a long and truncates it to int. Any parse failure, including empty text,
     * yields 0, so callers that must tell "00" apart from bad input compare the digits directly.
     */
    public static int hexToUint(String chex)
    {
        int nret = 0;
        try{
            long ln = Long.parseLong(chex,16);
            nret = (int)ln;
        }catch(Exception e){
            nret = 0;
        }
        return nret;
    }

    /**
     * Builds column letters from a zero-based index, with a '$' prefix when adsu is false; an
     * index outside 0..XLSX_MAX_COLUMN gives an empty string. For x=27 the middle step gives
     * (27/26-1)%26=0, 'A', and the last gives 27%26=1, 'B', so "AB"; x=702 is the first
     * three-letter column, "AAA".
     */
    public static String getColumnStr(int x, boolean adsu)
    {
        int k = 0;
        // Room for a '$' plus at most three letters.
        char buf[] = new char[5];

        if(x >= 0 && x <= XLSX_MAX_COLUMN)
        {
            if(!adsu){
                buf[k++] = '$';
            }
            if(x >= 702) buf[k++] = (char)('A'+(x-702)/676); // 26x26

            if(x >= 26) buf[k++] = (char)('A'+(x/26-1)%26); // 26

            buf[k++] = (char)('A'+(x%26));
        }
        return new String(buf,0,k);
    }

    /**
     * True when any character of cmpchars occurs anywhere in srcstring.
     */
    public static boolean checkSubChars(String srcstring, String cmpchars)
    {
        for(int i=0;i<cmpchars.length();i++){
            char cA1String = cmpchars.charAt(i);
            if(srcstring.indexOf(cA1String) >= 0)
                return true;
        }
        return false;
    }

    /**
     * Builds a sibling part path from the file's directory, its base name with trailing digits
     * stripped, then nSheetID and the original extension. "xl/worksheets/sheet3.xml" with ID 5
     * becomes "xl/worksheets/sheet5.xml"; an ID of 0 or less gives "xl/worksheets/sheet" with no
     * extension.
     */
    public static String changeTargetFileName(String sXlsxFile, int nSheetID)
    {
        File fs = new File(sXlsxFile);
        String sSave;

        sSave = fs.getParent();
        if (sSave.contains("..\\")) sSave = sSave.replace("..\\", "../");

        String sTmp = fs.getName();
        String sMatari = sTmp.substring(0, sTmp.lastIndexOf('.'));
        sTmp = sXlsxFile.substring(sXlsxFile.lastIndexOf('.'));
        int nsizebuf = sMatari.length();
        int nn = nsizebuf;
        // nn ends as the index of the last non-digit; a name made only of digits keeps nn at its
        // length and is not cut.
        for(int i = 0;i < nsizebuf;i++){
            if(sMatari.charAt(i) >= '0' && sMatari.charAt(i) <= '9'){ /* do nothing */ }
            else nn = i;
        }
        if(nsizebuf != nn) sMatari = sMatari.substring(0,nn+1);
        if(nSheetID > 0){
            sTmp = String.format("%s/%s%s%s",sSave,sMatari,nSheetID,sTmp);
        }
        else{
            sTmp = String.format("%s/%s",sSave,sMatari);
        }
        return sTmp;
    }

    /**
     * Classifies a sheet name. It returns 0 when the name cannot be used: empty, over 31
     * characters, containing one of :\/?*[] or starting or ending with a quote. It returns 2 when
     * the name must be quoted in references: a leading digit, punctuation or spaces, or text that
     * parses as a cell such as "A1". Otherwise it returns 1.
     */
    public static int checkSheetName(String sSheetName)
    {
        if(sSheetName == null)return 0;
        int sizebuf = sSheetName.length();
        if(sizebuf > XLSX_MAX_SHEETNAME_LEN || sizebuf <= 0)return 0;
        // One slot beyond the maximum length guarantees at least one trailing char 0, and that
        // char ends the row digits in the a1toXY call below.
        char buf[] = new char[XLSX_MAX_SHEETNAME_LEN + 1];
        int k = 0;
        for(k=0;k<sizebuf;k++){
            buf[k] = sSheetName.charAt(k);
        }
        // 全角文字を半角化
        for(k=0;k<sizebuf;k++){
            // Characters in U+FF00..U+FFFF become their low byte plus 0x20, so the full-width
            // colon U+FF1A becomes ':' and is then rejected as forbidden.
            if( (buf[k] & (char)0xff00) == (char)0xff00 ) 
                buf[k] = (char)( (buf[k] &(char)0xff) + (char)0x20 );
        }
        String sBuf = new String(buf);
        if(checkSubChars(sBuf,":\\/?*[]"))return 0;                              // 禁止文字
        if(buf[0] == '\'' || buf[sizebuf-1] == '\'')return 0;                    // '(半)先頭、最後
        if(buf[0] == (char)0x2019 || buf[sizebuf-1] == (char)0x2019)return 0;    // '(全)先頭、最後
        if(buf[0] >= '0' && buf[0]<= '9')return 2;                               // 数値先頭 
        sBuf = new String(buf);
        if(checkSubChars(sBuf," !\"#$%&\'()+,-.;<=>@^`{|}~"))return 2;     // API上問題／要注意文字
        sBuf = new String(buf);
        // The ideographic space U+3000 lies outside the converted block, so it is looked for
        // separately.
        if(checkSubChars(sBuf,"　"))return 2;     // API上問題／要注意文字
        RefValue refEaloX = new RefValue(-1);
        RefValue refEaloY = new RefValue(-1);
        RefValue refAtmp = new RefValue(-1);
        // A parse that leaves Y at -1 (column only) does not count as a cell name.
        boolean rett = a1toXY(new String(buf), refEaloX, refEaloY, refAtmp);
        if(rett){
            if((Integer) refEaloY.value >= 0){
                return 2;
            }
        }
        return 1;
    }

    /**
     * Returns the name ready for use in a reference: empty for an invalid name, unchanged when
     * plain, and otherwise wrapped in single quotes with each ' or U+2019 doubled, so "Q1 data"
     * becomes "'Q1 data'".
     */
    public static String getSheetNameString(String sSheetName)
    {
        String ret = "";
        int chret = checkSheetName(sSheetName);
        if(chret == 0)return ret;
        else if(chret == 1)return sSheetName;
        else{
            // 囲み引用符と、重ねた引用符の分を確保
            char buf[] = new char[sSheetName.length() * 2 + 2];
            int k = 0;
            buf[k++] ='\'';
            for(int i = 0;i < sSheetName.length();i++){
                char stmp = sSheetName.charAt(i);
                buf[k++] = stmp;
                if(stmp == '\'' || stmp == (char)0x2019){
                    buf[k++] = stmp;
                }
            }
            buf[k++] ='\'';
        return new String(buf , 0 , k);
        }
    }

    /**
     * Escapes text for storage: each control character from 0x01 to 0x1F other than tab and line
     * feed becomes _x00HH_, so a carriage return becomes "_x000D_". An existing "_xHHHH_" has only
     * its leading underscore replaced by "_x005F_", so "_x0041_" becomes "_x005F_x0041_" and
     * setControlString restores it literally.
     */
    public static String getControlString(String ssrc)
    {
        int l = 0;
        int ll = 0;
        StringBuilder strbf = new StringBuilder();
        while(l < ssrc.length()){
            if(ssrc.charAt(ll) > 0 && ssrc.charAt(ll) <= 0x1f && ssrc.charAt(ll) != '\t' && ssrc.charAt(ll) != '\n'){
                char cA1String = ssrc.charAt(ll);
                strbf.append(String.format("_x00%02X_",(int)cA1String));
            }
            else if(ll + 6 < ssrc.length() && ssrc.charAt(ll) == '_' && ssrc.charAt(ll + 1) == 'x' && ssrc.charAt(ll + 6) == '_'){
                char[] cA1String = new char[2];
                cA1String[0]  = ssrc.charAt(ll+2);
                cA1String[1] = ssrc.charAt(ll+3);
                // Each digit pair must be "00" or parse to nonzero hex, because hexToUint also
                // returns 0 for pairs that are not hex.
                if( (cA1String[0] == '0' && cA1String[1] == '0') || hexToUint(new String(cA1String)) != 0){
                    cA1String[0]  = ssrc.charAt(ll+4);
                    cA1String[1] = ssrc.charAt(ll+5);
                    if( (cA1String[0] == '0' && cA1String[1] == '0') || hexToUint(new String(cA1String)) != 0){
                        strbf.append("_x005F_");
                    }
                    else{
                        strbf.append(ssrc.charAt(ll));
                    }
                }
                else{
                    strbf.append(ssrc.charAt(ll));
                }
            }
            else{
                strbf.append(ssrc.charAt(ll));
            }
            l++;
            ll++;
        }
        return new String(strbf);
    }
    /**
     * Reverses getControlString: each _xHHHH_ whose digit pairs are hex is replaced by one
     * character, and its 7 input characters are skipped. The character value comes from the last
     * two hex digits, so "_x005F_x0041_" decodes to "_x0041_".
     */
    public static String setControlString(String ssrc)
    {
        int l = 0;
        int ll = 0;
        StringBuilder strbf = new StringBuilder();
        // ll is the read position and runs ahead of the iteration count l after a decode; the ll
        // guard skips the extra iterations, and the loop still ends because l stops at the input
        // length.
        while(l < ssrc.length()){
            if(ll < ssrc.length()){
                if(ll + 6 < ssrc.length() && ssrc.charAt(ll) == '_' && ssrc.charAt(ll + 1) == 'x' && ssrc.charAt(ll + 6) == '_'){
                    char[] cA1String = new char[2];
                    cA1String[0]  = ssrc.charAt(ll+2);
                    cA1String[1] = ssrc.charAt(ll+3);
                    if( !(cA1String[0] == '0' && cA1String[1] == '0') && hexToUint(new String(cA1String)) == 0){
                        strbf.append(ssrc.charAt(ll));
                        ll++;
                    }
                    else{
                        cA1String[0]  = ssrc.charAt(ll+4);
                        cA1String[1] = ssrc.charAt(ll+5);
                        int itmp = hexToUint(new String(cA1String));
                        if(itmp != 0 || (cA1String[0] == '0' && cA1String[1] == '0')){
                            strbf.append((char)itmp);
                            ll += 7;
                        }
                        else{
                            strbf.append(ssrc.charAt(ll));
                            ll++;
                        }
                    }
                }
                else{
                    strbf.append(ssrc.charAt(ll));
                    ll++;
                }
            }
            l++;
        }
        return new String(strbf);
    }

    /**
     * Drops every character from 0x00 to 0x1F except tab and line feed, leaving no escape form
     * behind.
     */
    public static String removeControlString(String ssrc)
    {
        StringBuilder strbf = new StringBuilder();
        int l = 0;
        int ll = 0;
        while(l < ssrc.length()){
            if( (ssrc.charAt(ll) >= 0 && ssrc.charAt(ll) <= 0x1f && ssrc.charAt(ll) != '\t' && ssrc.charAt(ll) != '\n') == false){
                strbf.append(ssrc.charAt(ll));
            }
            l++;
            ll++;
        }
        return new String(strbf);
    }

    /**
     * Converts a part path between relative and package-root forms. Without "xl/", the first three
     * characters (a "../" prefix) are replaced, so "../media/image1.png" becomes
     * "xl/media/image1.png", or "/xl/media/image1.png" when bAbsolute. With "xl/", "xl/a.xml"
     * gains a leading slash for the absolute form and "/xl/a.xml" loses it for the relative form;
     * a path already in the requested form comes back as is.
     */
    public static String rootPathConvert(String sInsPath,boolean bAbsolute){
        if(sInsPath.contains("xl/") == false){
            String stmpPath = sInsPath.substring(3);  // ../***
            if(bAbsolute)return "/xl/"+stmpPath;
            else return "xl/"+stmpPath;
        }
        else{
            if(bAbsolute){
                if(sInsPath.contains("/xl/") == false){
                    String sTmp = sInsPath.substring(3);
                    return "/xl/"+sTmp;
                }
                return sInsPath;
            }
            else{
                if(sInsPath.contains("/xl/") == false){
                    return sInsPath;
                }
                String stmpPath = sInsPath.substring(4);  // /xl/***
                return "xl/"+stmpPath;
            }
        }
    }

    /**
     * Checks a candidate single-cell address. Text longer than XLSX_MAX_A1STRINGLENGTH fails, as
     * does c being '!' or '(' (0x28) or r being '!'; otherwise a1toXY decides and fills the
     * holders.
     */
    public static boolean isValidSingleAddress(String sTmpAddress, int istr, int r, int c,
            RefValue nEaloX ,RefValue nEaloY, RefValue nAbsunit)
    {
        boolean bVoF = true;
        if(istr > XLSX_MAX_A1STRINGLENGTH) bVoF = false;
        else if(c       == '!' || c  == 0x28 || r        == '!') bVoF = false;
        else{
            bVoF = a1toXY(sTmpAddress,nEaloX,nEaloY,nAbsunit);
        }
        return bVoF;
    }
    /**
     * Tests two rectangles for overlap, each given as a column range w..x and a row range h..y
     * with inclusive ends. When each start is not above its end, the first test is the usual
     * overlap check, so ranges 0..2 and 2..5 on both axes meet at one shared cell and return true.
     */
    public static boolean intersectRect(int w1,int h1,int x1,int y1,int w2,int h2,int x2,int y2)
    {
        //辺同士の当たり判定
        if( h1 <= y2 && y1 >= h2 && w1 <= x2 && x1 >= w2 ){
            return true;
        }
        if( ((h2 >= h1 && h2 <= y1) || (y2 >= h1 && y2 <= y1)) && ((w2 >= w1 && w2 <= x1) || (x2 >= w1 && x2 <= x1)) ){
            return true;
        }
        return false;
    }

    /**
     * Validates a zero-based range against the column and row limits and, when it passes, swaps
     * values so each start is not above its end. On any negative or oversized value it returns
     * false and leaves the holders unchanged.
     */
    public static boolean excel2007AreaCheck(RefValue colStart,RefValue rowStart,RefValue colEnd,RefValue rowEnd){
        boolean bret = false;
        // The do/while(false) lets each check leave with a break while keeping a single return.
        do{
            if((Integer) colStart.value < 0 || (Integer) rowStart.value < 0 || (Integer) colEnd.value < 0 || (Integer) rowEnd.value < 0)break;
            if((Integer) colStart.value > XLSX_MAX_COLUMN || (Integer) colEnd.value > XLSX_MAX_COLUMN)break;
            if((Integer) rowStart.value > XLSX_MAX_ROW || (Integer) rowEnd.value > XLSX_MAX_ROW)break;
            if((Integer) colStart.value > (Integer) colEnd.value){
                int iTmp;
                iTmp = (Integer) colStart.value;
                colStart.value = colEnd.value;
                colEnd.value = iTmp;
            }
            if((Integer) rowStart.value > (Integer) rowEnd.value){
                int iTmp;
                iTmp = (Integer) rowStart.value;
                rowStart.value = rowEnd.value;
                rowEnd.value = iTmp;
            }
            bret = true;
        }while(false);
        return bret;
    }
    /**
     * Formats a range as reference text after normalizing it, and returns null when
     * excel2007AreaCheck rejects it. Arguments (3,5,1,2) become columns 1..3 and rows 2..5. A
     * one-cell range yields a single Cells.setXY result; otherwise the start and end results are
     * joined by ':'.
     */
    public static String setRefAddress(int colStart, int rowStart, int colEnd, int rowEnd){
        String sRefs = null;
        Cells grpc;
        Cells grpcE;
        
        RefValue refColStart = new RefValue((int)colStart);
        RefValue refRowStart = new RefValue((int)rowStart);
        RefValue refColEnd = new RefValue((int)colEnd);
        RefValue refRowEnd = new RefValue((int)rowEnd);
        if(!excel2007AreaCheck(refColStart,refRowStart,refColEnd,refRowEnd)){
            return sRefs;
        }
        colStart = (Integer) refColStart.value;
        rowStart = (Integer) refRowStart.value;
        colEnd = (Integer) refColEnd.value;
        rowEnd = (Integer) refRowEnd.value;
        grpc = new Cells((Integer) refColStart.value,(Integer) refRowStart.value);
        grpcE = new Cells((Integer) refColEnd.value,(Integer) refRowEnd.value);
        if( colStart == colEnd && rowStart == rowEnd ){
            sRefs = grpc.setXY(colStart,rowStart);
        }
        else{
            sRefs = grpc.setXY(colStart,rowStart) + ":" + grpcE.setXY(colEnd,rowEnd);
        }
        return sRefs;
    }
}
