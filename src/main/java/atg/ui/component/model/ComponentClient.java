/*
 * Declares the client-side contract the editor uses to list, configure, invoke and manage Nucleus
 * components, their configuration files, HTTP sessions and server prefixes. Most methods match
 * ComponentAgent's by name and parameters but declare no java.rmi.RemoteException, so callers
 * handle only security, configuration, introspection, class-loading and I/O exceptions. It also
 * adds members ComponentAgent lacks: tree listeners, Reader and Writer access to configuration
 * files, virtual file system descriptors, templates, escrow and refresh calls.
 */
package atg.ui.component.model;

import atg.beans.DynamicBeanInfo;
import atg.droplet.ObjectTypeInfo;
import atg.nucleus.ComponentState;
import atg.nucleus.ConfigurationSource;
import atg.nucleus.ConfigurationState;
import atg.service.modules.Module;
import atg.ui.common.model.FindControl;
import atg.ui.common.model.HttpSessionInfo;
import atg.ui.component.event.ComponentTreeListener;
import atg.vfs.VirtualFileSystemDescriptor;

import java.io.Reader;
import java.io.Writer;
import java.util.TreeMap;

public interface ComponentClient {

    public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/ui/component/model/ComponentClient.java#2 $$Change: 768621 $";

    ComponentTreeObject[] listComponents (String namingContext );

    /**
     * The result is a TreeMap, so iterating it yields the components in key order rather than in
     * the order they were found, each paired with its configuration state.
     */
    TreeMap<ComponentTreeObject, ConfigurationState> listComponentsWithConfig (String namingContext);

    /**
     * Returns a FindControl, where the agent's version of this search returns a RemoteFindControl.
     */
    FindControl findComponents (FindComponentFilter pFilter);

    atg.ui.component.model.ComponentTreeObject getComponent (String name )
        throws atg.security.SecurityException;
 
    void refreshComponent (String name )
        throws atg.security.SecurityException;

    boolean rebuildComponentIndex();

    // Rebuilds the component and document indexes.
    void rebuildIndex();

    atg.service.modules.ComponentTemplate getComponentTemplate(String pModuleName, String pTemplateName);
    atg.service.modules.DocumentTemplate getDocumentTemplate(String pModuleName, String pTemplateName);

    ComponentConfigInfo getConfigInfo (String name, String pFileSystemName )
        throws atg.security.SecurityException;

    atg.nucleus.ConfigurationState getConfigurationState( String name )
      throws atg.security.SecurityException;

    /**
     * Of the three setConfigurationState overloads, only the last names a file system explicitly;
     * a ComponentConfigInfo argument carries its own file system name through getFileSystemName.
     */
    void setConfigurationState (String name, ConfigurationState pContent )
        throws atg.nucleus.ConfigurationException, atg.security.SecurityException;

    void setConfigurationState (String name, ComponentConfigInfo pContent )
        throws atg.nucleus.ConfigurationException, atg.security.SecurityException;

    void setConfigurationState (String name, ConfigurationState pContent, String pFileSystemName )
        throws atg.nucleus.ConfigurationException, atg.security.SecurityException;

    /**
     * Unlike the agent's getLiveState, this one can throw ClassNotFoundException and IOException,
     * so callers must catch both in addition to SecurityException.
     */
    atg.nucleus.ComponentState getLiveState (String name)
        throws java.lang.ClassNotFoundException,
               java.io.IOException, atg.security.SecurityException;

    void setLiveState (String name, ComponentState pState)
        throws  atg.nucleus.ConfigurationException,atg.security.SecurityException;

    /**
     * The three reflection exceptions come from java.lang.reflect and the invoked method itself;
     * pParamClasses picks the overload and pParamValues supplies the arguments, paired by index.
     */
    Object invokeComponentMethod (
        String pComponentPathName, String pMethodName, Class pParamClasses[], Object pParamValues[],
	boolean pExpertMode )
             throws java.lang.reflect.InvocationTargetException,
                    java.lang.IllegalAccessException,
                    java.lang.NoSuchMethodException,
               atg.security.SecurityException;

    void setComponentActive( String pComponentPathName, boolean pActive )
      throws atg.security.SecurityException;

    DynamicBeanInfo getBeanInfo (String pComponentPathName)
	    throws java.beans.IntrospectionException;

    DynamicBeanInfo getBeanInfoFromType (String pComponentType)
	    throws java.beans.IntrospectionException;

    ObjectTypeInfo getObjectTypeInfo (String pComponentPathName)
	    throws java.beans.IntrospectionException;

    /**
     * The descriptor methods expose the configuration file systems: one array of all of them, a
     * lookup by name, and a get/set pair for the default update target.
     */
    VirtualFileSystemDescriptor[] getConfigFileSystemDescriptors();

    VirtualFileSystemDescriptor getDefaultUpdateDescriptor();

    VirtualFileSystemDescriptor getConfigFileSystemDescriptor( String pName );

    void setDefaultUpdateDescriptor( VirtualFileSystemDescriptor pDescriptor );

    ConfigurationSource[] getConfigurationSources( String name )
      throws atg.security.SecurityException;

    Module[] getModules();    

    String[] getModuleCategories(String moduleName);

    ComponentTreeObject[] getCategoryComponents(String moduleName, String categoryName);

    /**
     * Registered listeners receive ComponentTreeEvent objects through componentUpdated and
     * componentDeleted.
     */
    public void addComponentTreeListener( ComponentTreeListener pListener );

    public void removeComponentTreeListener( ComponentTreeListener pListener );

    /**
     * Reader and Writer variants of the byte-array readConfigurationFile and
     * writeConfigurationFile declared further down; all four address a file by component path plus
     * file name.
     */
    Reader getConfigurationFileReader (String pComponentPathName, String pFile)
      throws java.io.IOException;

    Writer getConfigurationFileWriter (String pComponentPathName, String pFile)
      throws java.io.IOException;

    boolean createConfigurationDirectory (String pComponentPathName, String pDirectory)
        throws atg.security.SecurityException;

    boolean deleteComponent (String pComponentPathName)
        throws atg.security.SecurityException;
    
    boolean renameComponent (String pComponentPathName, String newName)
        throws atg.security.SecurityException;
    
    boolean copyComponent (String pSource, String pDest)
        throws atg.security.SecurityException;
    
    boolean copyTemplateComponent( String template, String pSource, String pDest)
        throws atg.security.SecurityException;

    /**
     * Declares no checked exceptions, unlike the other per-component write operations here.
     */
    void setEscrowed( String pComponentPathName, 
		      boolean pMakeEscrowed );

    /**
     * The session and prefix methods share the agent's names and parameters with the remote
     * exceptions dropped.
     */
    HttpSessionInfo[] listValidHttpSessions();
    HttpSessionInfo getHttpSession( String pSessionId );
    String getAttachedHttpSessionId();
    String getAttachedURLSessionId();
    void setAttachedHttpSessionId( String pHttpSessionId );
    String getUrlSessionIdSpecifier();
    String createHttpSession();
    void removeHttpSession( String pSessionId );
    String getSiteServerHttpPrefix();
    String getPagePreviewPrefix();
    String getAdminServerHttpPrefix();
    void makeNewClassLoader();

    /**
     * Two forms of the same lookup, a whole byte array or an InputStream; both can throw
     * XMLFileException.
     */
    public byte[] getXmlFile( String pFile ) throws atg.xml.XMLFileException;
    public java.io.InputStream getXmlFileAsStream( String pFile ) throws atg.xml.XMLFileException;

    public byte[] readConfigurationFile( String pComponentPath, String pFile )
      throws java.io.IOException;

    public void writeConfigurationFile( String pComponentPath, String pFile, byte[] pContent )
      throws java.io.IOException;

    public void deleteConfigurationFile( String pComponentPath, String pFile )
      throws java.io.IOException;

    public String getSystemProperty( String pName );

    public String resolvePathOnServer( String pPath );
}
