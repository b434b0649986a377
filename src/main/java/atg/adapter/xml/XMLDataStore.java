/*
 * Declares the bean properties of the file store that an XMLRepositoryService reads: the root
 * folder, the filter that picks item files from it, a cache of parsed documents, the XML tools, a
 * parser for file declarations and the template a new item's file starts from. It has only getters
 * and setters, so each value is whatever the configuration sets.
 */
package atg.adapter.xml;

import atg.xml.tools.XMLToolsFactory;

/**
 * The store of the XML files behind an XMLRepositoryService (set up by
 * atg.ui.bizui.wizard.XmlRepositoryWizard).
 */
public interface XMLDataStore
{
  /** The folder of the XML files */
  public String getRootPath();
  public void setRootPath(String pRootPath);

  /** Chooses the files of the folder that hold items */
  public java.io.FilenameFilter getFilenameFilter();
  public void setFilenameFilter(java.io.FilenameFilter pFilenameFilter);

  /** The cache of parsed documents */
  public Object getDocumentCache();
  public void setDocumentCache(Object pDocumentCache);

  public XMLToolsFactory getXmlToolsFactory();
  public void setXmlToolsFactory(XMLToolsFactory pXmlToolsFactory);

  /** Reads the declaration (version, encoding) of a file */
  public Object getXmlDeclarationParser();
  public void setXmlDeclarationParser(Object pXmlDeclarationParser);

  /** The document a new item's file starts from */
  public String getNewDocumentURL();
  public void setNewDocumentURL(String pNewDocumentURL);
}
