package atg.eclipse.component.editor;

import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Sorts rows with the default element comparison. Only a name-column change triggers a re-sort, so
 * editing values keeps the row order.
 */
public class ComponentPropertySorter extends ViewerSorter {
  
  //-------------------------------------
  // Methods
  //-------------------------------------
  
  /**
   * Returns true if the given property is the property name column.
   * 
   * @param element the element
   * 
   * @param property the property
   * 
   * @return true if the given property is the property
   * name column, and false for the property value column.
   */
  
  public boolean isSorterProperty(Object element, String property) {
    return property.equals(ComponentEditorPanel.sNameColumn);
  }
}
