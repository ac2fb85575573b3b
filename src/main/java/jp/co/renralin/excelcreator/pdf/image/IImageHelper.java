/*
 * Common entry point for helpers that decode an image stream into ImageParameters.
 */
package jp.co.renralin.excelcreator.pdf.image;

import java.io.InputStream;

public interface IImageHelper
{
    public ImageParameters loadImageParameters(InputStream inputStream);
}
