/*
 * Callback receiving the complete generated tag text each time a panel rebuilds it.
 */
package atg.eclipse.jsp.content;

public interface IDynamicValueListener {
  public void valueChanged(String value);
}
