package atg.ui.component.model;

import atg.beans.DynamicBeanInfo;
import atg.droplet.ObjectTypeInfo;
import atg.nucleus.ComponentState;
import atg.nucleus.ConfigurationSource;
import atg.nucleus.ConfigurationState;
import atg.service.modules.Module;
import atg.ui.common.model.ConfigFileSystemInfo;
import atg.ui.common.model.HttpSessionInfo;
import atg.ui.common.model.RemoteAgent;
import atg.ui.common.model.RemoteFindControl;

import java.util.TreeMap;

/**
 * This interface represents the remote class used to fetch Nucleus components
 * and their XML configuration files across client/server or
 * server/server classloader boundaries.
 */
public interface ComponentAgent extends RemoteAgent {

	/** Class version string **/
        public static String CLASS_VERSION =
                "$Id: //product/DAS/version/10.2/Java/atg/ui/component/model/ComponentAgent.java#2 $$Change: 768621 $";

    
    /**
     * Get all entries under namingContext.  A component is a child if it is prefixed by
     *  namingContext.
     *  <p>
     *  Return an array of the components under namingContext.
     */

    atg.ui.component.model.ComponentTreeObject[] listComponents (String namingContext )
        throws atg.security.SecurityException, java.rmi.RemoteException;

    /**
     * Like listComponents, but each component is paired with its configuration state. The keys
     * come back sorted, since TreeMap orders entries by key. Every method of this interface
     * declares java.rmi.RemoteException, so any call may fail in transport.
     */
    TreeMap<ComponentTreeObject, ConfigurationState> listComponentsWithConfig (String namingContext )
        throws atg.security.SecurityException, java.rmi.RemoteException;


  /**
   * Returns a control object for the search rather than the results themselves. Unlike the listing
   * calls, it declares no SecurityException.
   */
  RemoteFindControl findComponents (FindComponentFilter pFilter) 
    throws java.rmi.RemoteException;

    /**
     * Get the component of the specified path.
     */
    atg.ui.component.model.ComponentTreeObject getComponent (String name )
        throws atg.security.SecurityException, java.rmi.RemoteException;

    /**
     * Get the configuration info
     */
    ComponentConfigInfo getConfigInfo (String name, String pFileSystemName )
        throws atg.security.SecurityException, java.rmi.RemoteException;

    /**
     * Set the configuration state of the component of the specified name
     * in the given file system.
     */
    void setConfigurationState (String name, ConfigurationState pState, String poSystemName )
        throws atg.nucleus.ConfigurationException, atg.security.SecurityException, java.rmi.RemoteException;

    /**
     * Return the live state of the given component.
     *
     * @param name            the name of the component
     */
    atg.nucleus.ComponentState getLiveState (String name)
        throws  atg.security.SecurityException, java.rmi.RemoteException;

    /**
     * Set the live state of the component.
     */
    void setLiveState (String name, ComponentState pState)
        throws atg.nucleus.ConfigurationException, atg.security.SecurityException,
	       java.rmi.RemoteException;

    /**
     * Calls the named method on the component at the given path. The Object array holds the
     * argument values, matched by index to pParamClasses, which selects the overload. Reflection
     * failures come back to the caller as the declared exceptions; InvocationTargetException wraps
     * whatever the invoked method threw.
     */
    Object invokeComponentMethod (
        String pComponentPathName,
        String pMethodName,
        Class pParamClasses[],
        Object pParamTypes[],
	boolean pExpertMode)
        throws
	    java.lang.reflect.InvocationTargetException,
            java.lang.IllegalAccessException,
            java.lang.NoSuchMethodException,
            atg.security.SecurityException, java.rmi.RemoteException;

    /**
     * Switches the component at the given path on or off.
     */
    void setComponentActive( String pComponentPathName,
			     boolean pActive )
        throws atg.security.SecurityException, java.rmi.RemoteException;

    /**
     * Looks up bean info by component path; getBeanInfoFromType below looks it up by type name
     * instead.
     */
    DynamicBeanInfo getBeanInfo (String pComponentPathName)
	    throws java.beans.IntrospectionException,
	           java.rmi.RemoteException;

    DynamicBeanInfo getBeanInfoFromType (String pComponentType)
	    throws java.beans.IntrospectionException,
	           java.rmi.RemoteException;

    /**
     * Declares IntrospectionException like the bean-info calls.
     */
    ObjectTypeInfo getObjectTypeInfo (String pComponentPathName)
	    throws java.beans.IntrospectionException,
	           java.rmi.RemoteException;

    /**
     * Describes the configuration file systems on the server side.
     */
    ConfigFileSystemInfo getConfigFileSystemInfo()
	    throws java.rmi.RemoteException;

    /**
     * Lists the configuration sources that contribute to the named component.
     */
    ConfigurationSource[] getConfigurationSources (String name)
        throws atg.security.SecurityException, java.rmi.RemoteException;

    /**
     * Modules, then each module's categories, then the components in a category, form a
     * three-level lookup.
     */
    Module[] getModules ()
        throws java.rmi.RemoteException;

    String[] getModuleCategories (String moduleName)
      throws java.rmi.RemoteException;

    ComponentTreeObject[] getCategoryComponents (String moduleName, String categoryName)
      throws java.rmi.RemoteException;

  /**
   * Rebuilds the index of components and templates.
   **/
    void rebuildIndex ()
      throws java.rmi.RemoteException;

    /**
     * Returns the raw file bytes with no character decoding; ComponentClient adds Reader and
     * Writer access on top.
     */
    byte[] readConfigurationFile (String pComponentPathName, String pFile)
        throws atg.security.SecurityException,
               java.rmi.RemoteException,
               java.io.IOException;

   /**
    * Write data to a configuration file. This is used for writing directly
    * to a configuration file.
    **/
    void writeConfigurationFile (String pComponentPathName, String pFile, byte[] pData)
        throws atg.security.SecurityException,
               java.rmi.RemoteException,
               java.io.IOException;

   /**
    * Deletes a configuration file. This is used for deleting a component's
    * configuration file.
    **/
    void deleteConfigurationFile (String pComponentPathName, String pFile)
        throws atg.security.SecurityException,
               java.rmi.RemoteException,
               java.io.IOException;

    /**
     * These file and component operations report their result as a boolean. They declare no
     * IOException, so callers must check the return value.
     */
    boolean createConfigurationDirectory (String pComponentPathName, String pDirectory)
        throws atg.security.SecurityException, java.rmi.RemoteException;

    boolean deleteComponent (String pComponentPathName)
        throws atg.security.SecurityException, java.rmi.RemoteException;
    
    boolean renameComponent (String pComponentPathName, String newName)
        throws atg.security.SecurityException, java.rmi.RemoteException;
    
    boolean copyComponent (String pSource, String pDest)
        throws atg.security.SecurityException, java.rmi.RemoteException;
    
    /**
     * The template name comes first, followed by source and destination as in copyComponent.
     */
    boolean copyTemplateComponent( String template, String pSource, String pDest)
        throws atg.security.SecurityException, java.rmi.RemoteException;

    /**
     * @return An array of the valid HTTP sessions.
     **/
    public HttpSessionInfo[] listValidHttpSessions()
      throws java.rmi.RemoteException;

    /**
     * An alternative to listValidHttpSessions.  This returns just one session
     *  given the session's sessionId. 
     **/
    public HttpSessionInfo getHttpSession( String pSessionId )
      throws java.rmi.RemoteException;

    /**
     * @return A sessionId that we should attach to, or null.
     **/
    public String getAttachedHttpSessionId()
      throws java.rmi.RemoteException;

    /**
     * @return A session token (URL-encoded sessionId) that we should build URLs
     *         with, or null.
     **/
    public String getAttachedURLSessionId()
      throws java.rmi.RemoteException;

    /**
     * Sets the session that later getAttachedHttpSessionId and getAttachedURLSessionId calls refer
     * to.
     */
    public void setAttachedHttpSessionId( String pHttpSessionId )
      throws java.rmi.RemoteException;

    /** 
     * @return A string specifying how to put a session id on a URL.
     **/
    public String getUrlSessionIdSpecifier()
      throws java.rmi.RemoteException;

    /**
     * Try to make a new http session, and return it's sessionId.
     **/
    public String createHttpSession()
      throws java.rmi.RemoteException;
 
    /**
     * Try to invalidate the given sessionId
     **/
    public void removeHttpSession( String pSessionId )
      throws java.rmi.RemoteException;

  // This is used to get the HTTP prefix ( optional hostname, optional port and any leading slashes
  // before the first forward slash )
  public String getSiteServerHttpPrefix() 
    throws java.rmi.RemoteException;

  // This is used to get the HTTP prefix ( optional hostname, optional port and any leading slashes
  // before the first forward slash )
  public String getPagePreviewPrefix() 
    throws java.rmi.RemoteException;

  // This is used to get the HTTP prefix ( optional hostname, optional port and any leading slashes
  // before the first forward slash )
  public String getAdminServerHttpPrefix() 
    throws java.rmi.RemoteException;

  /**
   * Makes sure that the entire class/componentTree is reloaded
   * by ensuring that the classloader is replaced.
   **/
  public void makeNewClassLoader()
       throws java.rmi.RemoteException;

  /** 
   * Return an XML file as a byte array.
   **/
  public byte[] getXmlFile( String pName )
     throws atg.xml.XMLFileException, java.rmi.RemoteException;

  /**
   * Return a system property.
   **/
  public String getSystemProperty( String pName ) throws java.rmi.RemoteException;

  /**
   * Resolve the given path on the server.
   **/
  public String resolvePathOnServer( String pPath ) throws java.rmi.RemoteException;

}
