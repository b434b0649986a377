package atg.ui.common.propeditor;

import atg.beans.PropertyNotFoundException;

import java.beans.IntrospectionException;

//-----------------------------------------------------------------------------
/**
 * A MultiBeanDisplayComponent is a component which can display any number of beans.
 * It resembles a SingleBeanDisplayComponent but displays any number of beans instead of just one
 * single bean
 *
 *
 **/
//-----------------------------------------------------------------------------

public interface MultiBeanDisplayComponent extends BeanDisplayComponent
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/MultiBeanDisplayComponent.java#2 $$Change: 768621 $";

  //-------------------------------------
  //
  // Methods
  //
  //-------------------------------------

  //---------------------------------------------------------------------
  /**
   * Associate this multi-bean display with a collection of beans .  Individual implementations of this interface
   * can expect to be associated with a variety of individual beans
   * @param pValues One or more beans and/or components to be associated
   * with this bean display component.
   * @param pKeys The keys of the beans
   **/
  public void setBeans(Object[] pValues, Object[] pKeys)
    throws IntrospectionException, PropertyNotFoundException;

  //---------------------------------------------------------------------
  /**
   * Fetch the beans associated with this multi-bean display component.
   **/
  public Object[] getBeans();

  //---------------------------------------------------------------------
  /**
   * Associate this multi-bean display with an additional bean.
   * @param pBean The bean and/or component to be associated
   * with this bean display component.
   * @param pKey The key of the bean
   **/
  public void addBean(Object pBean, Object pKey)
    throws IntrospectionException, PropertyNotFoundException;

  //---------------------------------------------------------------------
  /**
   * Dis-associate this multi-bean display with the specified bean.
   * @param pBean The bean and/or component to be dis-associated
   * with this bean display component.
   * @param pKey The key of the bean
   **/
  public void removeBean(Object pBean, Object pKey);
}
