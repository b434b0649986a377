/*
 * Serializable bean holding the array of bean expression descriptors, which the configuration tag
 * processor fills from the bean-expression elements inside bean-expression-registry.
 */
package atg.process.configuration;

import java.io.Serializable;

/** The beanExpressions that process definitions may use, each described by its name and display name. */
public class BeanExpressionRegistry
  implements Serializable
{
  ProcessFeatureDescriptor[] mBeanExpressions;

  public ProcessFeatureDescriptor[] getBeanExpressions () {
    return mBeanExpressions;
  }

  /**
   * The array is stored as given, not copied, and stays null until set.
   */
  public void setBeanExpressions (ProcessFeatureDescriptor[] pBeanExpressions) {
    mBeanExpressions = pBeanExpressions;
  }
}
