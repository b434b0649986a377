/*
 * Describes a whole dynamic bean type; when it is built from a java.beans BeanDescriptor it also
 * keeps the bean class, which is transient and so is null after deserialization until it is set
 * again.
 */
package atg.beans;

import java.beans.BeanDescriptor;

/**
 * Describes a dynamic bean type as a whole.
 */
public class DynamicBeanDescriptor extends SerializableFeatureDescriptor
{
  static final long serialVersionUID = -3219802763104556714L;

  //-------------------------------------
  /** The bean class, when the bean is a plain Java bean */
  transient Class mBeanClass;

  //-------------------------------------
  public DynamicBeanDescriptor()
  {
  }

  //-------------------------------------
  public DynamicBeanDescriptor(String pName)
  {
    super(pName);
  }

  //-------------------------------------
  public DynamicBeanDescriptor(BeanDescriptor pDescriptor)
  {
    super(pDescriptor);
    // Only this constructor fills the bean class; the name-only and no-argument constructors leave
    // it null until setBeanClass.
    mBeanClass = pDescriptor.getBeanClass();
  }

  //-------------------------------------
  public Class getBeanClass() { return mBeanClass; }
  public void setBeanClass(Class pBeanClass) { mBeanClass = pBeanClass; }
}
