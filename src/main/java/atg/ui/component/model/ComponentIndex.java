/*
 * Files components under their module name and then under their functional category, so a browser
 * can list a module's categories and then each category's components.
 */
package atg.ui.component.model;

/**
 * An index of components by module and functional category.
 */
public interface ComponentIndex
{
  public static String CLASS_VERSION = "$Id$";

  public void addComponent(ComponentTreeObject pComponent);

  public void removeComponent(ComponentTreeObject pComponent);

  /** The categories that hold components of module pModuleName */
  public String[] getModuleCategories(String pModuleName);

  /** The components of module pModuleName in category pCategoryName */
  public ComponentTreeObject[] getCategoryComponents(String pModuleName, String pCategoryName);
}
