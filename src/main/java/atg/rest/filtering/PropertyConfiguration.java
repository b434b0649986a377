package atg.rest.filtering;

import atg.core.util.StringUtils;
import atg.naming.NameResolver;
import atg.rest.Messages;
import atg.rest.RestInitializationException;

/**
 * Holds the filtering settings for one property of a filtered component. Unless set otherwise,
 * expand is true, and hidden and writable are false.
 */
public class PropertyConfiguration {
  /**
   * This version of the class.
   */
  public static String CLASS_VERSION =
    "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/filtering/PropertyConfiguration.java#2 $$Change: 791340 $";

  /**
   * Name of the property
   */
  private String mName = null;
  /**
   * @return name of property
   */
  public String getName() {
    return mName;
  }
  /**
   * Sets name of property.
   * 
   * @param pName
   */
  public void setName(String pName) {
    mName = pName;
  }

  /**
   * If property value is an item, should it be 
   * expanded or returned as a link?
   */
  private boolean mExpand = true;
  /**
   * @return boolean of expand status of property
   */
  public boolean isExpand() {
    return mExpand;
  }
  public void setExpand(boolean pExpand) {
    mExpand = pExpand;
  }

  /**
   * Is property hidden or displayed
   */
  private boolean mHidden = false;
  /**
   * 
   * @return boolean of the hidden status of property
   */
  public boolean isHidden() {
    return mHidden;
  }
  public void setHidden(boolean pHidden) {
    mHidden = pHidden;
  }

  /**
   * Is property writable or read-only
   */
  private boolean mWritable = false;
  /**
   * 
   * @return boolean of the writable status of property
   */
  public boolean isWritable() {
    return mWritable;
  }
  public void setWritable(boolean pWritable) {
    mWritable = pWritable;
  }

  /**
   * Is property the component id or hidden unless overridden by property
   * override
   */
  private String mTarget = null;
  /**
   * 
   * @return target property
   */
  public String getTarget() {
    return mTarget;
  }
  public void setTarget(String pTarget) {
    mTarget = pTarget;
  }

  /**
   * The component in which this property is configured
   */
  private String mComponent = null;
  /**
   * 
   * @return component
   */
  public String getComponent() {
    return mComponent;
  }
  public void setComponent(String pComponent) {
    mComponent = pComponent;
  }

  /**
   * Property customizer
   */
  private String mPropertyCustomizer = null;
  /**
   * 
   * @return mPropertyCustomizer
   */
  public String getPropertyCustomizer() {
    return mPropertyCustomizer;
  }
  /**
   * Sets mPropertyCustomizer; if it names a class rather than a component path,
   * sets mPropertyCustomizerInstance to a new instance of that class.
   * 
   * @param pPropertyCustomizer String name of the customizer
   */
  public void setPropertyCustomizer(String pPropertyCustomizer) throws RestInitializationException  {
    // The raw string is always kept, even when an instance is also created from it.
    // getPropertyCustomizer returns this string, and the admin page prints it.
    mPropertyCustomizer = pPropertyCustomizer;
    // A null or blank name creates no instance and throws nothing.
    if (!StringUtils.isBlank(pPropertyCustomizer)) {
      // If it's not a component path, try to assign a class
      if (!pPropertyCustomizer.contains("/")) {
        try {
          Object o;
          // The class needs an accessible no-argument constructor. Otherwise the failure surfaces
          // as one of the wrapped exceptions below.
          o = Class.forName(pPropertyCustomizer).newInstance();
          if (o instanceof RestPropertyCustomizer) {
            setPropertyCustomizerInstance((RestPropertyCustomizer)o);
          } else {
            // A class that loads but does not implement RestPropertyCustomizer is rejected here,
            // so a misconfigured name fails at setup rather than at request time.
            throw new RestInitializationException(Messages.getString("ComponentConfiguration.ClassNotRestPropertyCustomizer", new Object[]{ pPropertyCustomizer }));
          }
        }  catch (ClassNotFoundException e) {
          // Checked reflection failures are wrapped, so callers only handle
          // RestInitializationException.
          throw new RestInitializationException(e);
        } catch (InstantiationException e) {
          throw new RestInitializationException(e);
        } catch (IllegalAccessException e) {
          throw new RestInitializationException(e);
        }            
      }
    }
  }
  
  /**
   * Instance of the property customizer
   */
  private RestPropertyCustomizer mPropertyCustomizerInstance = null;
  /**
   * Returns RestPropertyCustomizer, resolving mPropertCustomizer.
   * 
   * @param pNameResolver 
   * 
   * @return the instance property customizer.
   */
  public RestPropertyCustomizer getPropertyCustomizerInstance(NameResolver pNameResolver) {  
    // If it's a class, we've already set mPropertyCustomizerInstance
    if (mPropertyCustomizerInstance != null) {
      // An instance built from a class name takes priority. In that case pNameResolver is never
      // used.
      return mPropertyCustomizerInstance;
    }
   
    // Is there a property customizer component?
    if (!StringUtils.isBlank(mPropertyCustomizer)) {
      // A component path is looked up again on every call. The result is not cached.
      Object obj = pNameResolver.resolveName(mPropertyCustomizer);
      if (obj instanceof RestPropertyCustomizer) {
        return (RestPropertyCustomizer) obj;
      } else {
        // A path that resolves to null or to a non-customizer throws an unchecked exception at
        // call time, not during setup.
        throw new RuntimeException(Messages.getString("ComponentClassNotRestPropertyCustomizer") + " " + mPropertyCustomizer);
      }
    } else {
      // Null means that no customizer is configured for this property.
      return null;
    }
  }
  
  private void setPropertyCustomizerInstance(
      RestPropertyCustomizer pPropertyCustomizerInstance) {
    mPropertyCustomizerInstance = pPropertyCustomizerInstance;
  }
  
  /**
   * Constructor taking all properties.
   * 
   * @param pName String name of the property
   * @param pHidden boolean properties hidden status
   * @param pWritable boolean value for the properties writability
   * @param pTarget String of the target property filtering
   * @param pComponentName String of the filtered component name
   * @param pPropertyCustomizer String of the property customizer
   * @throws RestInitializationException if the object can't be initialized properly
   */
  PropertyConfiguration(String pName, boolean pHidden, boolean pWritable, String pTarget, String pComponentName, String pPropertyCustomizer) throws RestInitializationException {
    setName(pName);
    setHidden(pHidden);
    setWritable(pWritable);
    setTarget(pTarget);
    setComponent(pComponentName);
    // This is the only step that can throw, so a bad customizer name makes construction fail.
    setPropertyCustomizer(pPropertyCustomizer);
  }

  /**
   * Constructor taking all properties (including expand).
   * 
   * @param pName String name of the property
   * @param pHidden boolean properties hidden status
   * @param pWritable boolean value for the properties writability
   * @param pExpand boolean value for deciding if item properties are expanded or not
   * @param pTarget String of the target property filtering
   * @param pComponentName String of the filtered component name
   * @param pPropertyCustomizer String of the property customizer
   * @throws RestInitializationException if the object can't be initialized properly
   */
  PropertyConfiguration(String pName, boolean pHidden, boolean pWritable, boolean pExpand, String pTarget, String pComponentName, String pPropertyCustomizer) throws RestInitializationException {
    setName(pName);
    setHidden(pHidden);
    setWritable(pWritable);
    // The other constructor never calls setExpand, so expand keeps its default of true there.
    setExpand(pExpand);
    setTarget(pTarget);
    setComponent(pComponentName);
    setPropertyCustomizer(pPropertyCustomizer);
  }
}
