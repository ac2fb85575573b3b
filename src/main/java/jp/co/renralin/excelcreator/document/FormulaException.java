/*
 * Checked exception that carries only a message about a formula.
 */
package jp.co.renralin.excelcreator.document;

public class FormulaException extends Exception
{
    public FormulaException(String message)
    {
        super(message);
    }
}
