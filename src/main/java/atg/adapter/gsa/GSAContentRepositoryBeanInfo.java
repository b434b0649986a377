/*
 * Supplies the bean descriptor for GSAContentRepository, created lazily and cached.
 */
package atg.adapter.gsa;

import atg.beaninfo.GeneratedBeanInfo;

import java.beans.BeanDescriptor;

/**
 * BeanInfo for atg.adapter.gsa.GSAContentRepository: its bean descriptor takes the attributes of
 * GSARepository's, among them the customizer the component editor shows. Properties, methods and
 * events are left to the default introspection.
 */
public class GSAContentRepositoryBeanInfo extends GeneratedBeanInfo
{
  static BeanDescriptor beanDescriptor;

  /**
   * Built on the first call, then reused.
   */
  public BeanDescriptor getBeanDescriptor()
  {
    // Held in a static field, so all instances of this BeanInfo share one descriptor.
    if (beanDescriptor == null) {
      beanDescriptor = new BeanDescriptor(atg.adapter.gsa.GSAContentRepository.class);
      // Merging runs only when the descriptor is first created, so it is applied once.
      mergeSuperclassAttributeBeanInfos(atg.adapter.gsa.GSAContentRepository.class, this);
    }
    return beanDescriptor;
  }
}
