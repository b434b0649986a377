/*
 * Combines several bean infos into one view whose property set is the union of theirs, built once
 * at construction. Descriptors keep the order in which they were first seen, and an earlier info's
 * descriptor shadows a later one of the same name. Instance checks ask each component in turn. The
 * bean descriptor comes from the first component only.
 */
package atg.beans;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One DynamicBeanInfo made of several: it has the properties of all of them
 * (for a name in several, the first info's descriptor), and its instances
 * are the instances of any of them.
 */
public class MergedDynamicBeanInfo implements DynamicBeanInfo
{
  //-------------------------------------
  DynamicBeanInfo[] mInfos;
  Map<String, DynamicPropertyDescriptor> mProperties =
    new LinkedHashMap<String, DynamicPropertyDescriptor>();

  //-------------------------------------
  public MergedDynamicBeanInfo(DynamicBeanInfo[] pInfos)
  {
    // A null array acts as empty. Null infos, null descriptor arrays and null descriptors are
    // skipped below, so mProperties holds no null entries.
    mInfos = (pInfos == null) ? new DynamicBeanInfo[0] : pInfos;
    for (int i = 0; i < mInfos.length; i++) {
      DynamicPropertyDescriptor[] pds = (mInfos[i] == null) ? null :
        mInfos[i].getPropertyDescriptors();
      if (pds == null)
        continue;
      for (int j = 0; j < pds.length; j++) {
        if (pds[j] != null && !mProperties.containsKey(pds[j].getName()))
          mProperties.put(pds[j].getName(), pds[j]);
      }
    }
  }

  //-------------------------------------
  /** The bean descriptor of the first info */
  public DynamicBeanDescriptor getBeanDescriptor()
  {
    return (mInfos.length == 0 || mInfos[0] == null) ? null : mInfos[0].getBeanDescriptor();
  }

  public DynamicPropertyDescriptor[] getPropertyDescriptors()
  {
    // A new array on each call, in first-seen order, so callers may change it without touching
    // this info.
    return mProperties.values().toArray(new DynamicPropertyDescriptor[mProperties.size()]);
  }

  public boolean hasProperty(String pPropertyName)
  {
    return mProperties.containsKey(pPropertyName);
  }

  public String[] getPropertyNames()
  {
    return mProperties.keySet().toArray(new String[mProperties.size()]);
  }

  public DynamicPropertyDescriptor getPropertyDescriptor(String pPropertyName)
  {
    return mProperties.get(pPropertyName);
  }

  public boolean isInstance(Object pObj)
  {
    for (int i = 0; i < mInfos.length; i++) {
      if (mInfos[i] != null && mInfos[i].isInstance(pObj))
        return true;
    }
    return false;
  }

  public boolean areInstances(DynamicBeanInfo pInfo)
  {
    for (int i = 0; i < mInfos.length; i++) {
      if (mInfos[i] != null && mInfos[i].areInstances(pInfo))
        return true;
    }
    return false;
  }
}
