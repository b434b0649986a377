package atg.ui.bizui.model;

import atg.beans.DynamicBeanInfo;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A class that describes the structure of a node in a sensor tree for the PCC
 * data request form.
 **/
public class SensorTreeObject implements SensorConstants, Serializable
{
  /**
   * Fixed serialVersionUID; instances already serialized stay readable only while this value is
   * unchanged.
   */
  static final long serialVersionUID = -7858033304489668016L;

  /** Class version string **/
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/model/SensorTreeObject.java#2 $$Change: 768647 $";

  //-------------------------------------
  /**
   * The subject this tree node handles
   **/
  int mSubject;
  //-------------------------------------
  /**
   * This contains the paths to the Handler components, keyed by handler type
   **/
  Hashtable mHandlerNucleusPath = null;
  //-------------------------------------
  boolean mAllowsHandlers = true;
  //-------------------------------------
  Hashtable mBeanInfos;
  //-------------------------------------
  String mImageResource;
  //-------------------------------------
  transient Object mImage;
  //-------------------------------------
  String mDisplayName;

  //-------------------------------------
  /**
   * Constructs a tree node with the given subject. By default,
   * the handler paths are set to null.
   **/
  public SensorTreeObject(int pSubject)
  {
    // The handler table stays null here. setHandlerPath creates it on first use, and until then
    // getHandlerPath returns null for every type.
    this(pSubject, (Hashtable)null);
  }

  //-------------------------------------
  /**
   * Constructs a tree node with the given subject, the handler path,
   * and the type of the handler.
   **/
  public SensorTreeObject(int pSubject, String pHandlerPath, int pType)
  {
    // Unlike the one-argument constructor, this always starts with an empty table, so
    // getHandlerPaths is non-null even when the path is null.
    this(pSubject, new Hashtable());

    // Hashtable rejects null values, so a null path is skipped rather than stored.
    if (pHandlerPath != null)
      mHandlerNucleusPath.put(new Integer(pType), pHandlerPath);
  }
  
  //-------------------------------------
  /**
   * Constructs a tree node with the given subject, and Hashtable
   * of handler paths
   **/
  public SensorTreeObject(int pSubject, Hashtable pHandlerPaths)
  {
    mSubject = pSubject;
    // The caller's table is kept by reference, not copied. Later setHandlerPath and
    // removeHandlerPath calls change that table, and getHandlerPaths returns the same table.
    mHandlerNucleusPath = pHandlerPaths;
  }

  //-------------------------------------
  /**
   * Returns the display name for this tree node, if any.
   **/  
  public String getDisplayName()
  {
    return mDisplayName;
  }
    
  //-------------------------------------
  /**
   * Sets the display name for this tree node.
   **/  
  public void setDisplayName(String pDisplayName)
  {
    mDisplayName = pDisplayName;
  }
   
  //-------------------------------------
  /**
   * Returns the path for the handler component for the given
   * handler type
   **/
  public String getHandlerPath(int pType)
  {
    String retval = null;
    if (mHandlerNucleusPath != null)
    {
      // Keys are boxed handler types. Integer compares by value, so a fresh Integer finds the
      // entry stored under the same int.
      retval = (String)mHandlerNucleusPath.get(new Integer(pType));
    }
    return retval;
  }
  
  //-------------------------------------
  /**
   * Obtain the Hashtable containing the handler paths
   * @return The handler paths Hashtable.
   **/
  public Hashtable getHandlerPaths()
  {
    return mHandlerNucleusPath;
  }

  //-------------------------------------
  /**
   * Sets the path for the handler component
   **/
  public void setHandlerPath(String pHandlerPath, int pType)
  {
    if (mHandlerNucleusPath == null)
    {
      mHandlerNucleusPath = new Hashtable();
    }
    // Hashtable throws NullPointerException for a null path, so use removeHandlerPath to clear a
    // type.
    mHandlerNucleusPath.put(new Integer(pType), pHandlerPath);
  }

  //-------------------------------------
  /**
   * Removes the path for the handler
   **/
  public void removeHandlerPath(int pType)
  {
    // With no table there is nothing to remove, and no table is created.
    if (mHandlerNucleusPath == null)
    {
      return;
    }
    mHandlerNucleusPath.remove(new Integer(pType));
  }

  //-------------------------------------
  /**
   * Returns the subject for which this tree node will be handling
   **/
  public int getSubject()
  {
    return mSubject;
  }

  //-------------------------------------
  /**
   * Returns true if a child tree node may be added to this tree node.
   **/
  public boolean getAllowsChildren()
  {
    //only subjects 1, 2 and 3 may have children
    if(getSubject() == 1 || getSubject() == 2 || getSubject() == 3)
      return true;
    else
      return false;
  }

  //-------------------------------------
  /**
   * Returns true if this tree node is allowed to use a handler
   **/
  public boolean allowsHandlers()
  {
    return mAllowsHandlers;
  }

  //-------------------------------------
  /**
   * Specifies whether this tree node is allowed to use the
   * handler component
   **/
  public void setAllowsHandlers(boolean pAllow)
  {
    mAllowsHandlers = pAllow;
  }

  //-------------------------------------
  /**
   * Returns an array of DynamicBeanInfo's used by this tree object
   **/
  public DynamicBeanInfo[] getDynamicBeanInfos()
  {
    Vector v = new Vector();
    if (mBeanInfos == null)
    {
      // Returns null, not an empty array, when no bean info was ever added.
      return null;
    }
    // The table holds both directions, info to prefix and prefix to info, so its values mix prefix
    // strings and bean infos. Only the bean infos are kept. Example: one added info gives two
    // table values and an array of length 1.
    Enumeration e = mBeanInfos.elements();
    int i = 0;
    while(e.hasMoreElements())
    {
      Object obj = e.nextElement();
      if (obj instanceof DynamicBeanInfo)
      {
        v.addElement(obj);
      }
      i++;
    }
    DynamicBeanInfo[] beanInfos = new DynamicBeanInfo[v.size()];
    v.copyInto(beanInfos);
    return beanInfos;
  }

  //-------------------------------------
  /**
   * Adds a bean info to the sensor tree object
   **/
  public void addDynamicBeanInfo(DynamicBeanInfo pInfo, String pPrefix)
  {
    if (mBeanInfos == null)
    {
      mBeanInfos = new Hashtable();
    }
    // Both mappings share one table so lookups work either way. Neither argument may be null,
    // because Hashtable rejects null keys and values. Reusing a prefix for another info replaces
    // the prefix lookup, but the earlier info stays as a key and is still returned by
    // getDynamicBeanInfos.
    mBeanInfos.put(pInfo, pPrefix);
    mBeanInfos.put(pPrefix, pInfo);
  }
  
  //-------------------------------------
  /**
   * Returns the prefix for the given bean info
   **/
  public String getBeanInfoPrefix(DynamicBeanInfo pInfo)
  {
    if (pInfo == null || mBeanInfos == null)
    {
      return null;
    }
    return (String)mBeanInfos.get(pInfo);
  }

  //-------------------------------------
  /**
   * Returns the bean info correspoding to the given prefix
   **/
  public DynamicBeanInfo getDynamicBeanInfo(String pPrefix)
  {
    if (pPrefix == null || mBeanInfos == null)
    {
      return null;
    }
    return (DynamicBeanInfo)mBeanInfos.get(pPrefix);
  }

  //-------------------------------------
  /**
   * Returns the name of the image resource
   **/
  public String getImageResource()
  { return mImageResource; }

  //-------------------------------------
  /**
   * Sets the name of the image resource to use
   **/
  public void setImageResource(String pImage)
  { mImageResource = pImage; }

  //-------------------------------------
  /**
   * Returns the image associated with this sensor tree original. This is
   * typically used to store a swing icon in swing-based UI's
   **/
  public Object getImage()
  { return mImage; }

  //-------------------------------------
  /**
   * Sets the image associated with this sensor tree original. This is
   * typically used to store a swing icon in swing-based UI's
   **/
  public void setImage(Object pImage)
  { mImage = pImage; }
  //-------------------------------------
  /**
   * Returns a string with the sensor's description
   **/
  public String toString()
  {
    if (mDisplayName != null)
    {
      return mDisplayName;
    }
    // Without a display name the subject number is shown; for example, subject 2 gives "2".
    return Integer.toString(mSubject);
  }
}
