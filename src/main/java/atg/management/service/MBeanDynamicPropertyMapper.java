package atg.management.service;

import atg.beans.DynamicBeanDescriptor;
import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;
import atg.beans.DynamicPropertyMapper;
import atg.beans.PropertyNotFoundException;

import java.beans.IntrospectionException;
import java.io.Serializable;
import java.util.HashMap;

import javax.management.Attribute;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;

//-----------------------------------------------------------------------------
/**
 * The MBeanDynamicPropertyMapper provides a mapping between a JMX DynamicMBean
 * to a DynamicBean.
 */
public class MBeanDynamicPropertyMapper
  implements DynamicPropertyMapper
{
  //-------------------------------------
  /** Class version string. */
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/DAF/Management/src/classes/atg/management/service/MBeanDynamicPropertyMapper.java#2 $$Change: 768669 $";


  //-------------------------------------
  /**
   * The shared instance of this class.
   */
  public static final MBeanDynamicPropertyMapper INSTANCE = new MBeanDynamicPropertyMapper();


  //-------------------------------------
  //
  // Public methods
  //
  //-------------------------------------

  //-------------------------------------
  /**
   * Gets the given attribute from the given DynamicMBean. Any JMX failure
   * is reported as a PropertyNotFoundException.
   * @param pBean the DynamicMBean to get the property value from
   * @param pName the name of the property to get the value for
   */
  public Object getPropertyValue (Object pBean, String pName)
    throws PropertyNotFoundException
  {
      // The cast throws ClassCastException for any bean that is not a DynamicMBean, so this mapper
      // must only be registered for DynamicMBean types.
      DynamicMBean mbean = (DynamicMBean) pBean;
      try {
        // Every checked JMX failure becomes PropertyNotFoundException, so callers cannot tell a
        // missing attribute from a failing getter. Runtime exceptions pass through unwrapped.
        return mbean.getAttribute(pName);
      }
      catch (AttributeNotFoundException anfe) {
        throw new PropertyNotFoundException(anfe);
      }
      catch (javax.management.MBeanException anfe) {
        throw new PropertyNotFoundException(anfe);
      }
      catch (javax.management.ReflectionException anfe) {
        throw new PropertyNotFoundException(anfe);
      }
  }

  //-------------------------------------
  /**
   * Sets the given attribute on the given DynamicMBean. Any JMX failure
   * is reported as a PropertyNotFoundException.
   * @param pBean the DynamicMBean to set the property value in
   * @param pName the name of the property to set the value for
   * @param pValue the new value of the property
   */
  public void setPropertyValue (Object pBean, String pName, Object pValue)
    throws PropertyNotFoundException
  {
      DynamicMBean mbean = (DynamicMBean) pBean;
      try {
        // A null value is passed to the MBean as is; the MBean decides whether to accept it.
        mbean.setAttribute(new Attribute(pName, pValue));
      }
      catch (javax.management.InvalidAttributeValueException anfe) {
        // An invalid value is also reported as a not-found property, with the property name
        // attached.
        throw new PropertyNotFoundException(pName, anfe);
      }
      catch (AttributeNotFoundException anfe) {
        throw new PropertyNotFoundException(pName, anfe);
      }
      catch (javax.management.MBeanException anfe) {
        throw new PropertyNotFoundException(pName, anfe);
      }
      catch (javax.management.ReflectionException anfe) {
        throw new PropertyNotFoundException(pName, anfe);
      }
  }

  //-------------------------------------
  /**
   * Returns a DynamicBeanInfo describing the given DynamicMBean.
   */
  public DynamicBeanInfo getBeanInfo(Object pBean)
    throws IntrospectionException
  {
    try {
      // A new info is built on every call from the bean's current MBeanInfo and nothing is cached,
      // so attribute changes show up on the next call.
      return new MBeanDynBeanInfo((DynamicMBean) pBean);
    }
    catch (javax.management.IntrospectionException intron) {
      // Only the message is carried over; the JMX exception's cause and stack are not kept.
      throw new IntrospectionException(intron.getMessage());
    }
  }

    //---------------------------------------------------------------------------
  /**
   * DynamicBeanInfo implementation built from the MBeanInfo of a DynamicMBean.
   *
   */
  static class MBeanDynBeanInfo
    implements DynamicBeanInfo, Serializable
  {
    /**
     * Changing this value makes earlier serialized instances unreadable.
     */
    static final long serialVersionUID =3500105985201343462L;
    //---------------------------------------------------------------------------
    // instance variables
    //---------------------------------------------------------------------------

    //-------------------------------------
    /** Holds value of beanDescriptor. */
    DynamicBeanDescriptor mBeanDescriptor;
    
    //-------------------------------------
    /** The names of the various properties defined by this bean. */
    String [] mPropertyNames;
    
    //-------------------------------------
    /** An array of property descriptors that describe the properties of the bean */
    DynamicPropertyDescriptor [] mProperties;

    //-------------------------------------
    /** Holds the dictionary of properties we know about. */
    HashMap mPropertyDict = new HashMap();
    
    //---------------------------------------------------------------------------
    // constructors
    //---------------------------------------------------------------------------
    MBeanDynBeanInfo(DynamicMBean pMBean)
      throws javax.management.IntrospectionException
    {
      MBeanInfo info = pMBean.getMBeanInfo();
      MBeanAttributeInfo[] attrInfos = info.getAttributes();
      // The two arrays are filled in step, so mPropertyNames[i] and mProperties[i] always describe
      // the same attribute.
      mPropertyNames = new String[attrInfos.length];
      mProperties = new DynamicPropertyDescriptor[attrInfos.length];

      // initialize the MBeanDescriptor
      mBeanDescriptor = createDynamicBeanDescriptor();
      
      for (int i =0; i<attrInfos.length;i++) 
      {
        DynamicPropertyDescriptor dpd =
          createDynamicPropertyDescriptor(attrInfos[i]);
        String propName = attrInfos[i].getName();
        mPropertyNames[i] = propName;
        mProperties[i] = dpd;
        // If two attributes share a name, both arrays keep both entries but the map keeps only the
        // later descriptor.
        mPropertyDict.put(propName, mProperties[i]);
      }
      
    } // end of MBeanDynBeanInfo constructor

    //---------------------------------------------------------------------------
    // no-arg constructor
    //---------------------------------------------------------------------------
    MBeanDynBeanInfo()
    {
    } // end of MBeanDynBeanInfo constructor

    //---------------------------------------------------------------------------
    // getBeanDescriptor
    /**
     * Returns descriptor values for a DynamicBean.
     * The descriptor object is created in the constructor.
     *
     * @return Descriptor values, can be null
     */
    public DynamicBeanDescriptor getBeanDescriptor()  {
      return mBeanDescriptor;
    } // end of DynamicBeanInfo.getBeanDescriptor

    //---------------------------------------------------------------------------
    // getPropertyDescriptors
    /**
     * Returns the array of property descriptors for a DynamicBean.
     *
     * @return Property descriptors, can be null
     */
    public DynamicPropertyDescriptor[] getPropertyDescriptors() {
      // Returns the internal array, not a copy. It is null only for an instance made with the
      // no-arg constructor.
      return mProperties;
    } // end of DynamicBeanInfo.getPropertyDescriptors


    //---------------------------------------------------------------------------
    // hasProperty
    /**
     * Returns a Boolean indicating whether or not the bean has the named property.
     *
     * @param pPropertyName Property name
     * @return true if the bean has the named property
     */
    public boolean hasProperty(String pPropertyName) 
    {
      return mPropertyDict.containsKey(pPropertyName);
    } // end of DynamicBeanInfo.hasProperty


    //---------------------------------------------------------------------------
    // getPropertyNames
    /**
     * Returns the array of names of all the properties for the bean.
     *
     * @return Property names, can be null
     */
    public String[] getPropertyNames() 
    {
      return mPropertyNames;
    } // end of DynamicBeanInfo.getPropertyNames


    //---------------------------------------------------------------------------
    // getPropertyDescriptor
    /**
     * Returns the descriptor for the named property.
     *
     * @param pPropertyName Property name
     * @return Descriptor for the property or null if the named property doesn't exist
     */
    public DynamicPropertyDescriptor getPropertyDescriptor(String pPropertyName) {
      // Returns null for an unknown name.
      return (DynamicPropertyDescriptor)mPropertyDict.get(pPropertyName);
    }


    //---------------------------------------------------------------------------
    // isInstance
    /**
     * Indicates whether or not the passed-in object is an instance of the
     * class defined by this DynamicBeanInfo object.
     *
     * @param pObj Object to check if it is of the same class
     *               as that defined by this DynamicBeanInfo
     * @return true if the passed-in object is an instance of the
     * class defined by this DynamicBeanInfo object.
     * False otherwise.
     */
    public boolean isInstance(Object pObj) {
      // Any DynamicMBean matches, whatever attributes this info describes.
      return (pObj instanceof DynamicMBean);
    } // end of DynamicBeanInfo.isInstance


    //---------------------------------------------------------------------------
    // areInstances
    /**
     * Indicates whether or not the passed-in object is an instance of the
     * class defined by this DynamicBeanInfo object.
     *
     * @param pDynamicBeanInfo Another DynamicBeansInfo object
     * @return true if the passed-in object is an instance of the
     * class defined by this DynamicBeanInfo object.
     * False otherwise.
     */
    public boolean areInstances(DynamicBeanInfo pDynamicBeanInfo) {
      // Any two infos of this class count as compatible, even when their attribute sets differ.
      return (pDynamicBeanInfo instanceof MBeanDynBeanInfo);
    } // end of DynamicBeanInfo.areInstances

    //---------------------------------------------------------------------------
    // createDynamicBeanDescriptor
    /**
     * Creates the bean descriptor for a DynamicMBean.
     *
     * @return DynamicBeanDescriptor
     */
    DynamicBeanDescriptor createDynamicBeanDescriptor() {
      return new DynamicBeanDescriptor("DynamicMBean");

    } // end of MBeanDynBeanInfo.createDynamicBeanDescriptor

    //---------------------------------------------------------------------------
    // createDynamicPropertyDescriptor
    /**
     * Constructs a DynamicPropertyDescriptor for the named property with the
     * type and the readable and writable flags taken from the MBeanAttributeInfo.
     *
     * @param pAttrInfo MBeanAttributeInfo
     * @return a PropertyDescriptor
     */
    DynamicPropertyDescriptor createDynamicPropertyDescriptor(MBeanAttributeInfo pAttrInfo) 
  {
    // create the dynamic property
    DynamicPropertyDescriptor dpd =
      new DynamicPropertyDescriptor(pAttrInfo.getName());
    
    // setup the property type
    String strType = pAttrInfo.getType();
    // classType is still null here, so the context-loader branch always runs when a context loader
    // exists.
    Class classType = null;

    // try to load the class from the context class
    // loader returned by Thread currentThread.
    if (classType == null &&
        Thread.currentThread().getContextClassLoader() != null)
    {
      try {
        classType = 
          Thread.currentThread().getContextClassLoader().loadClass(strType);
      }

      catch (ThreadDeath dth) {
        // rethrow
        throw dth;
      }
      
      catch (Exception exc) {
        // ignore, this class's loader is tried below.
      }
    } // end of if ...!= null

    // This load runs even after the context loader succeeded and replaces that result when it
    // succeeds too. When it fails, the earlier result is kept. Primitive type names such as "int"
    // fail with both loaders, so the property type stays null.
    try {
      classType = this.getClass().getClassLoader().loadClass(strType);
    }

    catch (ThreadDeath dth) {
      // rethrow the stop request.
      throw dth;
    }
    
    catch (Exception exc) {
      // ignore, the property type stays as loaded above (possibly null).
    }

    // A null type is stored as is when neither loader finds the class.
    dpd.setPropertyType(classType);
    
    // setup the flags
    dpd.setReadable(pAttrInfo.isReadable());
    // These flags come from the attribute info only; setPropertyValue does not check them.
    dpd.setWritable(pAttrInfo.isWritable());

    return dpd;
  } // end of MBeanDynBeanInfo.createDynamicPropertyDescriptor

  } // end of static class MBeanDynBeanInfo

} // end of public class MBeanDynamicPropertyMapper
