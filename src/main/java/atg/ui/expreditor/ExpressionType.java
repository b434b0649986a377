/*
 * Describes the result type of an expression. isA tests it against another type, and ANY and NONE
 * are shared constant instances.
 */
package atg.ui.expreditor;

/*
 * An interface defining an expression result type
 */

public interface ExpressionType {

  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/ExpressionType.java#2 $$Change: 768647 $";

  public final ExpressionType ANY = new AnyType();
  public final ExpressionType NONE = new NoType();

  public boolean isA (ExpressionType pType);

  public String getDescription();

}
