/*
 * Supplies the bean descriptor for the repository class, built lazily into a static field shared
 * by every instance, so later calls return the same object with the customizer setting.
 */
package atg.adapter.gsa;

import atg.beaninfo.GeneratedBeanInfo;

import java.beans.BeanDescriptor;

/**
 * BeanInfo for atg.adapter.gsa.GSARepository: its bean descriptor names the customizer the
 * component editor shows for a repository. Properties, methods and events are left to the
 * default introspection.
 */
public class GSARepositoryBeanInfo extends GeneratedBeanInfo
{
  static BeanDescriptor beanDescriptor;

  /**
   * Built on the first call, then reused.
   */
  public BeanDescriptor getBeanDescriptor()
  {
    if (beanDescriptor == null) {
      beanDescriptor = new BeanDescriptor(atg.adapter.gsa.GSARepository.class);
      beanDescriptor.setValue("componentCustomizer", "atg.ui.bizui.customizer.RepositoryCustomizer");
    }
    return beanDescriptor;
  }
}
