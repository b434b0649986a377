package atg.ui.bizui.dcteditor;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.StringUtils;
import atg.nucleus.ConfigurationConstant;
import atg.nucleus.ConfigurationProperty;
import atg.nucleus.ConfigurationRef;
import atg.nucleus.ConfigurationState;
import atg.repository.RepositoryItemDescriptor;
import atg.security.SecurityException;
import atg.ui.bizui.dcteditor.event.DCTModelListener;
import atg.ui.bizui.dcteditor.event.DCTPropertyChangeEvent;
import atg.ui.common.DevApp;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.model.ComponentClient;
import atg.ui.repository.model.RepositoryClient;

import java.beans.IntrospectionException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.event.EventListenerList;

/**
 * This class defines a basic access point to a DPS application's targeting
 * source map and metadata on other DPS items needed by the DCT Editor.
 */
public class SourceMapModelImpl
  implements SourceMapModel
{
  //----------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/SourceMapModelImpl.java#2 $$Change: 768647 $";

  //----------------------------------------
  ProjectModel mProject;

  //----------------------------------------
  Properties mSourceMap;

  //----------------------------------------
  RepositoryItemDescriptor mProfileDescriptor;
  
  //----------------------------------------
  RepositoryItemDescriptor[] mProfileDescriptors;

  //----------------------------------------
  /**
   * Default constructor.
   */
  public SourceMapModelImpl ()
  {
  }

  //----------------------------------------
  /**
   * Alternative constructor.
   */
  public SourceMapModelImpl (ProjectModel pProject)
  {
    // Most methods reach through mProject, so an instance built with the default constructor needs
    // setProject before any lookup, or they throw NullPointerException.
    setProject(pProject);
  }

  //----------------------------------------
  /**
   * Return the property descriptor for the first "." in the given string.
   * Return null if the object exists but the property was not found.
   * @exception IllegalArgumentException Thrown if pPath is incorrectly
   * formatted.
   */
  public DynamicPropertyDescriptor getPropertyDescriptor
    (String pPath)
    throws 
      IllegalArgumentException,
      DCTModelException,
      SecurityException
  {
    // The path must split into exactly two parts, component and property. For example
    // "Profile.age" gives component "Profile" and property "age".
    String[] split = StringUtils.splitStringAtCharacter(pPath, '.');
    if (split == null || split.length != 2) {
      throw new IllegalArgumentException
        (MessageFormat.format(ErrorMessages.getString("badProperty"), pPath));
    }
    
    try {
      String component = split[0];
      String property = split[1];
      
      DynamicBeanInfo beanInfo = null;

      // The profile name skips the source map and uses the repository item descriptor as bean
      // info, so the profile entry is never looked up in the map.
      if (component.equals(getSourceMapProfileName())) {
        beanInfo = getProfileItemDescriptor();

      } else {
        // An unmapped name falls back to itself, so a full component path such as "/x/Y.prop" can
        // be given directly.
        String path = resolveSourceMapEntry(component, component);
        beanInfo = getComponentClient().getBeanInfo(path);
      }

      // A component that cannot be found yields null here rather than an exception, matching the
      // contract of returning null on a missing object.
      if (beanInfo == null) {
        return null;
      }

      return beanInfo.getPropertyDescriptor(property);

    } catch (IntrospectionException ie) {
      throw new DCTModelException(ie);
    }
  }
  
  //----------------------------------------
  /**
   * Return the bean info object for the first "." in the given string.
   * Return null if the object was not found.
   * @exception IllegalArgumentException Thrown if pPath is incorrectly
   * formatted.
   */
  public DynamicBeanInfo getBeanInfo
    (String pPath)
    throws
      IllegalArgumentException,
      DCTModelException,
      SecurityException
  {
    String[] split = StringUtils.splitStringAtCharacter(pPath, '.');
    // Unlike getPropertyDescriptor, up to three parts are accepted, but only the first, the
    // component, is used.
    if (split == null || split.length > 3) {
      throw new IllegalArgumentException
        (MessageFormat.format(ErrorMessages.getString("badObject"), 
          pPath));
    }
    
    try {
      String component = split[0];
      
      if (component.equals(getSourceMapProfileName())) {
        return getProfileItemDescriptor();

      } else {
        String path = resolveSourceMapEntry(component, component);
        return getComponentClient().getBeanInfo(path);
      }

    } catch (IntrospectionException ie) {
      throw new DCTModelException(ie);
    }
  }

  //----------------------------------------
  /**
   * List known source map entries.
   */
  public Enumeration listSourceMapEntries()
    throws DCTModelException, SecurityException
  {
    Properties sourceMap = getTargetingSourceMap();
    return sourceMap.propertyNames();
  }

  //----------------------------------------
  /**
   * Resolve the name of a source map entry.
   */
  public String resolveSourceMapEntry
    (String pName)
    throws DCTModelException, SecurityException
  {
    Properties sourceMap = getTargetingSourceMap();
    return sourceMap.getProperty(pName);
  }

  //----------------------------------------
  /**
   * Resolve the name of a source map entry.
   */
  public String resolveSourceMapEntry
    (String pName, String pDefault)
    throws DCTModelException, SecurityException
  {
    Properties sourceMap = getTargetingSourceMap();
    return sourceMap.getProperty(pName, pDefault);
  }

  //----------------------------------------
  /**
   * Returns the source map key name of the Profile component.
   */
  public String getSourceMapProfileName()
  {
    // This fixed key is compared against the first part of every path, so it decides which entries
    // go to the repository instead of the component client.
    return "Profile";
  }

  //----------------------------------------
  /**
   * Returns the bean info to use for the Profile component.
   */
  public DynamicBeanInfo getProfileBeanInfo()
  {
    // Not cached, unlike the item descriptors: each call asks the repository client again and
    // returns null when no such tool is registered.
    RepositoryClient client = getRepositoryClient();
    if (client != null) {
      return client.getProfileBeanInfo();
    }
    else
      return null;
  }

  //----------------------------------------
  /**
   * Retrieves the ConfigurationState for a component.
   */
  public ConfigurationState getConfigurationState(String path)
      throws SecurityException
  {
      return mProject.getComponentClient().getConfigurationState(path);
  }
  
  //----------------------------------------
  /**
   * Returns the repository item descriptor to use for the Profile 
   * component.
   */
  public RepositoryItemDescriptor getProfileItemDescriptor()
  {
    // Cached after the first non-null result. While no repository client exists the field stays
    // null, so the lookup is retried on the next call.
    if (mProfileDescriptor == null) {
      RepositoryClient client = getRepositoryClient();
      if (client != null) {
        mProfileDescriptor = client.getProfileItemDescriptor();
      }
    }

    return mProfileDescriptor;
  }

  //----------------------------------------
  /**
   * Returns all known repository item descriptors from the application.
   */
  public RepositoryItemDescriptor[] getProfileItemDescriptors()
  {
    if (mProfileDescriptors == null) {
      RepositoryClient client = getRepositoryClient();
      if (client != null) {
        mProfileDescriptors = client.getProfileItemDescriptors();
      }
    }

    return mProfileDescriptors;
  }

  //----------------------------------------
  /**
   * Refresh the profile item descriptor.  This method will retrieve an updated
   * profile item descriptor and will tell any listeners about the update.
   */
  public void refreshProfileItemDescriptor()
  {
    // Only refreshes a descriptor that was already loaded. Clearing the field forces the getter to
    // fetch again, and listeners hear of it only when the new one differs.
    if (mProfileDescriptor != null) {
      RepositoryItemDescriptor olditem = getProfileItemDescriptor();
      mProfileDescriptor = null;
      RepositoryItemDescriptor newitem = getProfileItemDescriptor();
      if (olditem.equals(newitem)) {
        mProfileDescriptor = olditem;
      } else {
        mProfileDescriptor = newitem;
        firePropertyChanged("profileItemDescriptor");
      }
    }
  }

  //----------------------------------------
  /**
   * Refresh the profile item descriptors.  This method will retrieve all
   * profile item descriptors and will tell any listeners about the update.
   */
  public void refreshProfileItemDescriptors()
  {
    // The same refresh pattern as the single descriptor, here applied to the cached array.
    if (mProfileDescriptors != null) {
      RepositoryItemDescriptor[] olditems = getProfileItemDescriptors();
      mProfileDescriptors = null;
      RepositoryItemDescriptor[] newitems = getProfileItemDescriptors();
      if (olditems.equals(newitems)) {
        mProfileDescriptors = olditems;
      } else {
        mProfileDescriptors = newitems;
        firePropertyChanged("profileItemDescriptors");
      }
    }
  }

  //----------------------------------------
  /**
   * Sets the project model.
   */
  public void setProject(ProjectModel pProject)
  {
    mProject = pProject;
  }
  
  //----------------------------------------
  /**
   * Returns the project model.
   */
  public ProjectModel getProject()
  {
    return mProject;
  }

  //----------------------------------------
  /**
   * Returns the ComponentClient model.
   */
  public ComponentClient getComponentClient()
  {
    return mProject.getComponentClient();
  }
  
  //----------------------------------------
  /**
   * Returns the RepositoryClient model.
   */
  public RepositoryClient getRepositoryClient()
  {
    return (RepositoryClient)mProject.getTool("repositoryClient");
  }

  //----------------------------------------
  /**
   * Returns the source map properties.
   */
  private Properties getTargetingSourceMap()
    throws DCTModelException, SecurityException
  {
    // Only a successful load is cached. Every failure throws before mSourceMap is set, so the next
    // call tries again.
    if (mSourceMap == null) {
      ConfigurationState config = getConfigurationState
        (DEFAULT_SOURCE_MAP);
      if (config == null) {
        Object[] args = { DEFAULT_SOURCE_MAP };
        String message = MessageFormat.format
          (DevApp.getResourceString ("pccDynamicContentModelCouldNotGet"), args);
        throw new DCTModelException (message);
      }
    
      ConfigurationProperty sourceMap =
        config.getProperty("sourceMap");
      if (sourceMap == null) {
        Object[] args = { DEFAULT_SOURCE_MAP };
        String message = MessageFormat.format
          (DevApp.getResourceString ("pccDynamicContentModelCouldNotFind"), args);
        throw new DCTModelException (message);
      }
    
      // Only a constant value is read. A reference to another component and any other property
      // kind are each rejected with their own message.
      if (!(sourceMap instanceof ConfigurationConstant)) {
        if (sourceMap instanceof ConfigurationRef) {
          throw new DCTModelException
            (DevApp.getResourceString 
             ("pccDynamicContentModelLinkedNotYetSupported"));
        } else {
          Object[] args = { sourceMap.getClass().getName() };
          String message = MessageFormat.format
            (DevApp.getResourceString 
              ("pccDynamicContentModelSourceMapsNotYetSupported"), args);
          throw new DCTModelException (message);
        }
      }
    
      try {
        // The constant must hold a Properties object. Any other value type surfaces as a
        // DCTModelException, not a raw ClassCastException.
        mSourceMap = (Properties)((ConfigurationConstant)sourceMap)
          .getConstantValue();
      } catch (ClassCastException cce) {
        throw new DCTModelException (cce);
      }
    }
    
    return mSourceMap;
  }

  //----------------------------------------
  /**
   * The list that holds all listeners.
   */
  protected EventListenerList mListeners =
    new EventListenerList();

  /**
   * A listener has been added.
   */
  public void addDCTModelListener(DCTModelListener listener)
  {
    mListeners.add(DCTModelListener.class, listener);
  }
  
  /**
   * A listener has been removed.
   */
  public void removeDCTModelListener(DCTModelListener listener)
  {
    mListeners.remove(DCTModelListener.class, listener);
  }

  //----------------------------------------
  /**
   * Notifies listeners of a property change.
   * @param pPropertyName name of the property that changed
   */
  protected void firePropertyChanged(String pPropertyName)
  {
    // The list stores pairs of class then listener. Walking from the end in steps of two notifies
    // the most recently added listener first.
    Object[] listeners = mListeners.getListenerList();
    DCTPropertyChangeEvent modifiedEvent = null;

    for (int i = listeners.length-2; i>=0; i-=2) {
      if (listeners[i] == DCTModelListener.class) {
        DCTModelListener tmpListener = (DCTModelListener)listeners[i+1];
        // One event is built lazily and shared by all listeners, so nothing is allocated when no
        // listener is registered.
        if (modifiedEvent == null) {
          modifiedEvent = new DCTPropertyChangeEvent(this, pPropertyName);
        }

        tmpListener.propertyChanged(modifiedEvent);
      }
    }
  }
}
