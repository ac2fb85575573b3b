package jp.co.renralin.excelcreator.pdf;

import java.util.Iterator;

import jp.co.renralin.excelcreator.pdf.objects.EncryptObject;
import jp.co.renralin.excelcreator.pdf.objects.InfoObject;
import jp.co.renralin.excelcreator.pdf.objects.ObjectCounter;
import jp.co.renralin.excelcreator.pdf.objects.PagesObject;
import jp.co.renralin.excelcreator.pdf.objects.PdfObject;
import jp.co.renralin.excelcreator.pdf.objects.PdfObjectCollection;
import jp.co.renralin.excelcreator.pdf.objects.ResourceManager;
import jp.co.renralin.excelcreator.pdf.objects.RootObject;

/**
 * Holds the object collection, resources and page tree of one PDF. The constructor always adds the
 * root and the pages object.
 */
public class Document
{
	public ObjectCounter m_ObjectCounter;
	/**
	 * のPDFオブジェクトオブジェクト。オブジェクトの集合。
	 */
	private PdfObjectCollection objects;
	/**
	 * リソース
	 */
	private ResourceManager resources;
	/**
	 * ページオブジェクト
	 */
	private PagesObject pages;
	/**
	 * 暗号化オブジェクト
	 */
	private EncryptObject encrypt=null;
	/**
	 * インフォメーションオブジェクト
	 */
	private InfoObject info=null;
	/**
	 * Documentクラスを新しく初期化します。
	 */
	public Document()
	{
		// The counter is created first because the collection numbers its objects through it.
		// Resources and pages are then built on that same collection.
		m_ObjectCounter = new ObjectCounter();
		objects = new PdfObjectCollection(m_ObjectCounter);
		resources = new ResourceManager(objects);
		pages = new PagesObject(resources, objects);
		// The root is added before the pages object it refers to.
		objects.add(new RootObject(pages));
		objects.add(pages);
	}
	/**
	 * ドキュメントオブジェクトクラスをメモリ上から削除します。
	 */
	public void dispose()
	{
		// Disposes every object in the collection first, then the resources.
		PdfObject current;
		for (Iterator iterator = objects.iterator(); iterator.hasNext(); )
		{
			current = (PdfObject)iterator.next();
			current.dispose();
		}
		resources.dispose();	
	}

	/**
	 * PDFドキュメントのバージョンを取得します。
	 * @return PDFドキュメントのバージョン
	 */
	public String getVersion()
	{
		return objects.getVersion();
	}
	/**
	 * PDFドキュメントのバージョンを設定します。
	 * @param value PDFドキュメントのバージョン
	 */
	public void setVersion(String value)
	{
		objects.setVersion(value);
	}
	
	/**
	 * PDFの暗号化のためのオブジェクト
	 * @return PDFの暗号化オブジェクト
	 */
	public EncryptObject getEncrypt()
	{
		return encrypt;
	}
	
	/**
	 * PDFの暗号化のためのオブジェクトを設定します
	 * @param value PDFの暗号化オブジェクト
	 */
	public void setEncrypt(EncryptObject value)
	{
		// The encrypt object is added to the collection whether or not an info object exists.
		encrypt=value;
		if(encrypt != null){
			getObjects().add(encrypt);
		}
	}
	/**
	 * 文字コード変換が必要な文字コードのファイル一覧を設定します
	 * @param value 文字コード一覧のファイル名の配列
	 */
	public void setEUDCFiles(String[][] value)
	{
		resources.setFontFiles(value);
	}
	/**
	 * ドキュメント情報プロパティを取得します。本来 'Info' キーは必須-- アプリケーションでは常にこのフィールドを設定すべきです。
	 * @return ドキュメント情報プロパティ
	 */
	public InfoObject getInfo()
	{
		// Created and added on the first call only. Later calls return the same object, and the
		// trailer then gets an /Info entry.
		if(info == null)
		{
			info = new InfoObject();
			getObjects().add(info);
		}
		return info;
	}

	/**
	 * ページの名簿に登録されたPageObject諸条件を取得する
	 * @return ページの名簿に登録された、PageObjectの条件
	 */
	public PagesObject getPages()
	{
		return pages;
	}

	/**
	 * ドキュメントレベルのリソース管理を取得します。このリソースコレクションにページリソースコレクションは不可欠なのものです。
	 * このリソースコレクションでページリソースコレクションがなくても、ページリソースはロードされません。
	 * @return ドキュメントレベルの資源管理システム
	 */
	public ResourceManager getResources()
	{
		return resources;
	}

	/**
	 * 作成したPDFドキュメントに、PDFドキュメントのテーブルを取得する
	 * @return PDFドキュメントの一覧
	 */
	public PdfObjectCollection getObjects()
	{
		return objects;
	}
}
