package atg.ui.expreditor;

import atg.beans.DynamicBeanInfo;

import java.beans.IntrospectionException;

/**
 * This interface represents the context within which an expression
 * is being edited.  It is stored in the object that contains the
 * expression.<p>
 */
public interface ExpressionContext {
  /**
   * ExpressionImpl.initialize checks whether the context also implements LocalizedContext. If it
   * does, it gives that context's resource bundle to a ConstructImpl that has none, so a plain
   * ExpressionContext leaves construct bundles untouched.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/ExpressionContext.java#2 $$Change: 768647 $";

  /**
   * This method retrieves the bean information about a bean object
   * returned by a bean property.
   */
  public DynamicBeanInfo getBeanInfo(String propertyName) throws IllegalArgumentException, atg.security.SecurityException, IntrospectionException;

  /**
   * This method returns a description of a bean object
   * returned by a bean property.  Typically this is a localized string.
   */
  public String getBeanDescription(String propertyName);

  /**
   * This method determines if a particular expression can be used in the
   * context.
   */
  public boolean supportsExpression(Expression expr);

  /**
   * This method indicates whether non-primitive object types can have
   * properties that are something other than simple types like String,
   * Float, Integer, etc.<p>
   */
  public boolean supportsObjectProperties();

  /**
   * This method copies the current state of the context and
   * returns the copy.<p>
   */
  public ExpressionContext cloneContext();
}
