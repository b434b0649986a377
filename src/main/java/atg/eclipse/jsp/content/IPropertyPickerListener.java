/*
 * Callback receiving the path of a property chosen in a property picker.
 */
package atg.eclipse.jsp.content;

public interface IPropertyPickerListener {

  public void propertySelected(String propPath);
}
