/*
 * Holds one property found while walking a bean graph: the bean that owns it, its descriptor and
 * its dotted path from the root. All three are set once by the constructor and are only read
 * afterwards.
 */
package atg.beans.propertycollector;

import atg.beans.DynamicPropertyDescriptor;

/**
 * A property found while collecting the properties of a bean graph: the
 * bean it belongs to, its descriptor, and its dotted path from the root.
 */
public class CollectedProperty
{
  //-------------------------------------
  Object mBean;
  DynamicPropertyDescriptor mPropertyDescriptor;
  String mPath;

  //-------------------------------------
  public CollectedProperty(Object pBean, DynamicPropertyDescriptor pPropertyDescriptor,
                           String pPath)
  {
    mBean = pBean;
    mPropertyDescriptor = pPropertyDescriptor;
    mPath = pPath;
  }

  //-------------------------------------
  public Object getBean() { return mBean; }
  public DynamicPropertyDescriptor getPropertyDescriptor() { return mPropertyDescriptor; }
  public String getPath() { return mPath; }
}
