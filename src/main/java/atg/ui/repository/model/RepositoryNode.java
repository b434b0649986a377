package atg.ui.repository.model;

import java.io.Serializable;

/**
 * This class represents a tree node of type RepositoryNode.
 *
 */
public class RepositoryNode extends RepositoryDisplayNode implements Serializable {
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/model/RepositoryNode.java#2 $$Change: 768647 $";

  
  /**
   * Changing this value breaks deserialisation of nodes serialised earlier.
   */
  static final long serialVersionUID = 3629509969993702685L;

  String mDefaultView;

  /**
   * These type flags are independent and all default to false; nothing keeps them mutually
   * exclusive.
   */
  boolean mSimpleFile;

  boolean mContent;

  boolean mXmlFile;

  /**
   * setViews and getViews hand over this array itself, so later changes to it by the caller show
   * through.
   */
  RepositoryViewNode[] mViews;
  
  boolean mIsGSARepository;
  
  boolean mIsSecuredObject;
  
  boolean mIsVersioned;
  
  /**
   * Null unless setWrappedRepositoryName has been called.
   */
  String mWrappedRepositoryName;

  //-------------------------------------
  /**
   * Construct a new RepositoryNode object
   */
  public RepositoryNode (String pRepName, String pName) {
    // Gives the node no security object.
    this (pRepName, pName, null);
  }

  //-------------------------------------
  /**
   * Construct a new RepositoryNode object
   */
  public RepositoryNode (String pRepName, String pName, Object pSecurityObject) {
    // pName is given for both name arguments of the superclass constructor.
    super (pRepName, pName, pName, pSecurityObject);
  }
  
  //-------------------------------------
  /**
   * Indicate whether this node allows children
   *
   * @see RepositoryDisplayNode 
   */
  public boolean getAllowsChildren () {
    // Always true, even with no views, so a repository node always shows as expandable.
    // RepositorySortOrder places such nodes ahead of leaves.
    return true;
  }

  //-------------------------------------
  /**
   * Set the name of the default view supported by the Repository.
   *
   */
  public void setDefaultView(String pDefaultView) {
    mDefaultView = pDefaultView;
  }
  /**
   * Get the name of the default view supported by the Repository. 
   */
  public String getDefaultView() {
    return mDefaultView;
  }

  //-------------------------------------
  /**
   * Set the Views supported by the Repository.
   * @see RepositoryView
   */
  public void setViews(RepositoryViewNode[] pViews) {
    mViews = pViews;
  }
  /**
   * Get the RepositoryView Nodes supported by the Repository.
   * @return the views
   */
  public RepositoryViewNode[] getViews() {
    return mViews;
  }

  //-------------------------------------
  /**
   * Is this RepositoryNode a SimpleFileRepository/FileRepository
   * @param isSimpleFile a boolean
   */
  public void setSimpleFile (boolean isSimpleFile) {
    mSimpleFile = isSimpleFile;
  }
  /**
   * Is this RepositoryNode a SimpleFileRepository/FileRepository
   * @return a boolean
   */
  public boolean isSimpleFile () {
    return mSimpleFile;
  }

  //-------------------------------------
  /**
   * Set whether this RepositoryNode is a ContentRepository. 
   */
  public void setContentRepository (boolean isContent) {
    mContent = isContent;
  }

  /**
   * Is this RepositoryNode a ContentRepository
   */
  public boolean isContentRepository () {
    return mContent;
  }

  //-------------------------------------
  /**
   * Set whether this RepositoryNode is a XMLFileRepository. 
   */
  public void setXMLFile (boolean isXmlFile) {
    mXmlFile = isXmlFile;
  }

  /**
   * Is this RepositoryNode a XMLFileRepository
   */
  public boolean isXMLFile () {
    return mXmlFile;
  }

  
  /**
   * Gets whether the RepositoryNode is a GSARepository
   */
  public boolean isGSARepository() {
    return mIsGSARepository;
  }
  
  /**
   * Sets whether the RepositoryNode is a GSARepository.
   */
  public void setGSARepository(boolean pState) {
    this.mIsGSARepository = pState;
  }
  
  
  /**
   * Gets whether the Repository is Secured
   * @return true if secured; false otherwise
   */
  public boolean isSecured() {
    return mIsSecuredObject;
  }
  
  /**
   * Sets whether the repository is secured
   */
  public void setSecured(boolean pState) {
    this.mIsSecuredObject = pState;
  }
  
  
  /**
   * Gets whether the Repository contains Versioned items.
   */
  public boolean isVersioned() {
    return mIsVersioned;
  }
  
  /**
   * Sets whether the repository contains Versioned items.
   */
  public void setVersioned(boolean pState) {
    this.mIsVersioned = pState;
  }
  
  /**
   * Gets the name of the wrapped repository in cases
   * where the RepositoryNode corresponds to a wrapped
   * repository.
   **/
  public String getWrappedRepositoryName () {
    return mWrappedRepositoryName;
  }
  
  /**
   * Sets the name of the wrapped repository in cases
   * when this RepositoryNode is a wrapped repository.
   */
  public void setWrappedRepositoryName (String pName) {
    mWrappedRepositoryName = pName;
  }
  
}
