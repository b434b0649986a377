/*
 * Declares the local EJB client view of a search environment entity: its name, type, deploy type
 * and rollback policy, and flags for indexable, searchable, shadow and temporary. It ties the
 * search model together by pointing to its hosts, to the current and deploying SearchIndex, to the
 * current DeploymentHistory and to another SearchEnvironment as its bulk environment. Its three
 * enumerated properties take the shared constants of SearchEnvironmentEnvType,
 * SearchEnvironmentDeployType and SearchEnvironmentRollbackPolicyType.
 */
package atg.repository.search.routing.beans;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;

/**
 *  This is a component interface for the entity bean SearchEnvironment
 */
public interface SearchEnvironment
  extends EJBLocalObject
{
  public String getId()
    throws EJBException;
  public void setId( String pId )
    throws EJBException;

  /**
   * Refers to another bean of this same type, so one environment can point at another.
   */
  public SearchEnvironment getBulkEnv()
    throws EJBException;
  public void setBulkEnv( SearchEnvironment pBulkEnv )
    throws EJBException;

  public DeploymentHistory getCurrentDeployment()
    throws EJBException;
  public void setCurrentDeployment( DeploymentHistory pCurrentDeployment )
    throws EJBException;

  /**
   * The current index and the deploying index are two separate SearchIndex references, each with
   * its own getter and setter.
   */
  public SearchIndex getCurrentIndex()
    throws EJBException;
  public void setCurrentIndex( SearchIndex pCurrentIndex )
    throws EJBException;

  public SearchEnvironmentDeployType getDeployType()
    throws EJBException;
  public void setDeployType( SearchEnvironmentDeployType pDeployType )
    throws EJBException;

  public SearchIndex getDeployingIndex()
    throws EJBException;
  public void setDeployingIndex( SearchIndex pDeployingIndex )
    throws EJBException;

  public String getEnvName()
    throws EJBException;
  public void setEnvName( String pEnvName )
    throws EJBException;

  public SearchEnvironmentEnvType getEnvType()
    throws EJBException;
  public void setEnvType( SearchEnvironmentEnvType pEnvType )
    throws EJBException;

  /**
   * The getter is typed as a Set of SearchEnvironmentHost, but the setter takes a raw Set, so the
   * compiler does not check the element types passed in.
   */
  public java.util.Set<SearchEnvironmentHost> getHosts()
    throws EJBException;
  public void setHosts( java.util.Set pHosts )
    throws EJBException;

  public int getMultiplicity()
    throws EJBException;
  public void setMultiplicity( int pMultiplicity )
    throws EJBException;

  public String getParentProject()
    throws EJBException;
  public void setParentProject( String pParentProject )
    throws EJBException;

  public String getParentProjectName()
    throws EJBException;
  public void setParentProjectName( String pParentProjectName )
    throws EJBException;

  public String getRequestOptions()
    throws EJBException;
  public void setRequestOptions( String pRequestOptions )
    throws EJBException;

  public SearchEnvironmentRollbackPolicyType getRollbackPolicyType()
    throws EJBException;
  public void setRollbackPolicyType( SearchEnvironmentRollbackPolicyType pRollbackPolicyType )
    throws EJBException;

  public String getTargetName()
    throws EJBException;
  public void setTargetName( String pTargetName )
    throws EJBException;

  /**
   * Content label and target name are the pair that
   * SearchEnvironmentHome.findByContentLabelAndTargetType searches on.
   */
  public String getContentLabel()
    throws EJBException;
  public void setContentLabel( String pContentLabel )
    throws EJBException;

  public boolean isIndexable()
    throws EJBException;
  public void setIndexable( boolean pIndexable )
    throws EJBException;

  public boolean isSearchable()
    throws EJBException;
  public void setSearchable( boolean pSearchable )
    throws EJBException;

  public boolean isShadow()
    throws EJBException;
  public void setShadow( boolean pShadow )
    throws EJBException;

  public boolean isTempEnv()
    throws EJBException;
  public void setTempEnv( boolean pTempEnv )
    throws EJBException;

  /**
   * Read-only here: no setter accompanies this count.
   */
  public int getSearchEngineCountSupported()
    throws EJBException;

  public boolean isRemoved ()
    throws EJBException;

  /**
   * Takes the destination bean as its argument, so the receiver is the source of the copy.
   */
  public void copyTo ( SearchEnvironment pCopyDest )
    throws EJBException;

  void writeInstance ()
    throws EJBException;

  void prepareInstanceForWrite ()
    throws EJBException;

  boolean _isMutable ();
}
