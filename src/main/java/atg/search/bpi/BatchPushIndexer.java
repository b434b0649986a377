package atg.search.bpi;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Interface for communicating with the Batch Push Indexer webservice.
 * <p/>
 * This interface contains method definitions for every access to the web
 * service.
 */
public interface BatchPushIndexer {
  /**
   * CLASS_VERSION
   * <p/>
   * String identifying version of the class.
   */
  public static final String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Search/Index/src/bpi/atg/search/bpi/BatchPushIndexer.java#2 $$Change: 768669 $";

  /**
   * Starts a BPI job
   *
   * @param pPipelineName
   * @return int BPI job identifier
   * @throws BatchPushIndexerException
   */
  public int startBPIJob(String pPipelineName) throws RemoteException,
                                                      BatchPushIndexerException;
  
  /**
   * Load a refine configuration file into HSS
   * @param pJobId
   * @param pConfigName
   * @return int response code
   * @throws BatchPushIndexerException
   */
  public int refineConfigLoad(int pJobId, String pConfigName) throws RemoteException, BatchPushIndexerException;
  
  /**
   * Delete a refine configuration file from HSS
   * @param pJobId
   * @param pConfigName
   * @return int response code
   * @throws BatchPushIndexerException
   */
  public int deleteRefineConfig(int pJobId, String pConfigName) throws RemoteException, BatchPushIndexerException;
  
  /**
   * Set the name of a BPI template to be used on the documents
   * @param pJobId
   * @param pTemplateName
   * @return int response code
   * @throws BatchPushIndexerException
   */
  public int setBPITemplate(int pJobId, String pTemplateName) throws RemoteException, BatchPushIndexerException;
  
  /**
   * updates a BPI job by adding a document to be indexed.
   *
   * @param pJobId
   * @param pDocumentId
   * @param pDocumentName
   * @param pDocumentType
   * @param lastModRecord
   * @return
   * @throws BatchPushIndexerException
   */
  public int updateDocument(int pJobId, String pDocumentId, String pDocumentName, int pDocumentType, long lastModRecord) throws
      RemoteException,
      BatchPushIndexerException;

  /**
   * updates a BPI job by deleting a document.
   *
   * @param pDocumentId
   * @param pJobId
   * @return
   * @throws BatchPushIndexerException
   */
  public int deleteDocument(int pJobId, String pDocumentId) throws
      RemoteException,
      BatchPushIndexerException;

  /**
   * updates a BPI job by deleting a document.
   *
   * @param pDocumentId
   * @param pJobId
   * @param pPathName
   * @return
   * @throws BatchPushIndexerException
   */
  public int deleteDocument(int pJobId, String pDocumentId, String pPathName) throws
      RemoteException,
      BatchPushIndexerException;

  /**
   * updates a BPI job by deleting the set of documents that match the supplied
   * properties.
   *
   * @param pJobId
   * @param pProperties
   * @return
   * @throws BatchPushIndexerException
   */
  public int deleteDocumentByProperties(int pJobId,
                                        Map pProperties) throws
      RemoteException,
      BatchPushIndexerException;

  /**
   * updates a BPI job by adding metadata to a document.
   *
   * @param pJobId
   * @param pDocumentId
   * @param pFieldName
   * @param pFieldValue
   * @param pFieldType
   * @return
   * @throws BatchPushIndexerException
   */
  public int addMeta(int pJobId,
                     String pDocumentId,
                     String pFieldName,
                     String pFieldValue,
                     String pFieldType) throws RemoteException,
                                               BatchPushIndexerException;

  /**
   * updates a BPI job by appending metadata to a document.
   *
   * @param pJobId
   * @param pDocumentId
   * @param pFieldName
   * @param pFieldValue
   * @param pFieldType
   * @return
   * @throws BatchPushIndexerException
   */
  public int updateMeta(int pJobId,
                        String pDocumentId,
                        String pFieldName,
                        String pFieldValue,
                        String pFieldType) throws RemoteException,
                                                  BatchPushIndexerException;

  /**
   * updates a BPI job by removing metadata from a document.
   *
   * @param pJobId
   * @param pDocumentId
   * @param pFieldName
   * @return
   * @throws BatchPushIndexerException
   */
  public int deleteMeta(int pJobId,
                        String pDocumentId,
                        String pFieldName) throws RemoteException,
                                                  BatchPushIndexerException;

  /**
   * updates a BPI job by adding textual content to a document.
   *
   * @param pJobId
   * @param pDocumentId
   * @param pFieldName
   * @param pFieldValue
   * @param pFieldType
   * @return
   * @throws BatchPushIndexerException
   */
  public int addText(int pJobId,
                     String pDocumentId,
                     String pFieldName,
                     String pFieldValue,
                     String pFieldType) throws RemoteException,
                                               BatchPushIndexerException;

  /**
   * updates a BPI job by appending textual content to a document.
   *
   * @param pJobId
   * @param pDocumentId
   * @param pFieldName
   * @param pFieldValue
   * @param pFieldType
   * @return
   * @throws BatchPushIndexerException
   */
  public int updateText(int pJobId,
                        String pDocumentId,
                        String pFieldName,
                        String pFieldValue,
                        String pFieldType) throws RemoteException,
                                                  BatchPushIndexerException;

  /**
   * updates a BPI job by removing textual content from a document.
   *
   * @param pJobId
   * @param pDocumentId
   * @param pFieldName
   * @return
   * @throws BatchPushIndexerException
   */
  public int deleteText(int pJobId, String pDocumentId, String pFieldName) throws RemoteException,
                                                                                  BatchPushIndexerException;

  /**
   * Ends a BPI job
   *
   * @param pJobId
   * @return
   * @throws BatchPushIndexerException
   */
  public int endBPIJob(int pJobId) throws RemoteException,
                                          BatchPushIndexerException;

  /**
   * Cancels a BPI job
   *
   * @param pJobId
   * @return
   * @throws BatchPushIndexerException
   */
  public int cancelBPIJob(int pJobId) throws RemoteException,
                                             BatchPushIndexerException;

  /**
   * Import an XML based taxonomy file into the HSS server.
   *
   * @param pTaxonomyName The name to assign to the taxonomy in the HSS
   *                      server.
   * @param pTaxonomyXML  A string containing the XML for the taxonomy file.
   * @return The status of the call to the HSS server. 0 means success.
   */
  public int importTaxonomy(String pTaxonomyName,
                            String pTaxonomyXML);

  /**
   * Removes a taxonomy from the HSS server.
   *
   * @param pTaxonomyName The name of the taxonomy to delete. This is the same
   *                      name that was passed to a previous successful call to
   *                      importTaxonomy.
   * @return The status of the call to the HSS server. 0 means success.
   */
  public int deleteTaxonomy(String pTaxonomyName);

  /**
   * updates the summary of a document in a BPI job.
   * 
   * @param pJobId
   * @param pDocumentId
   * @param pNewSummary
   * @return status code of the operation
   * @throws BatchPushIndexerException
   */
  public int updateSummary(int pJobId, String pDocumentId, String pNewSummary) throws RemoteException,
                                                                                      BatchPushIndexerException;
  
  /**
   * updates the title of a document in a BPI job
   * 
   * @param pJobId
   * @param pDocumentId
   * @param pNewTitle
   * @return status code
   * @throws BatchPushIndexerException
   */
  public int updateTitle(int pJobId, String pDocumentId, String pNewTitle) throws RemoteException,
                                                                                  BatchPushIndexerException;
  
  /**
   * Gets the Host name to which this connection points
   * @return the host name 
   */
  public String getHost();
  
  /**
   * Gets the port number of the RMI connection 
   * @return the port number
   */
  public int getPort();
  
  /**
   * Sets the Host name to which this connection should point
   * @param pHost
   */
  public void setHost(String pHost);

  /**
   * Sets the Port number to which this connection should point
   * @param pPort
   */
  public void setPort(int pPort);
  
  
  
}
