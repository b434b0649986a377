/*
 * Feeds an AttributeList to a TableViewer and keeps the table in step with it. The provider
 * registers as a change listener on each new input, and its add, remove, update, promote and
 * demote callbacks apply the matching change to the table rows.
 */
package atg.eclipse.repository.attribute;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;

/**
 * Provide the content for the AttributeViewer
 */
public class AttributeContentProvider implements IStructuredContentProvider,
    atg.eclipse.repository.attribute.IAttributeViewer
{

  private AttributeList attributeList;
  private TableViewer tableViewer;

  public AttributeContentProvider(AttributeList attributeList,
      TableViewer tableViewer)
  {
    super();
    this.attributeList = attributeList;
    this.tableViewer = tableViewer;
  }

  public Object[] getElements(Object inputElement)
  {
    // Input must be an AttributeList; the rows come from an array of its current contents.
    return ((AttributeList) inputElement).getAttributeList().toArray();
  }

  public void dispose()
  {
    // Unregisters from the list given to the constructor, which may differ from the viewer's
    // current input.
    attributeList.removeChangeListener(this);
  }

  /**
   * When the attribute list is changed this is called.
   */
  public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
  {
    if (newInput != null)
      ((AttributeList) newInput).addChangeListener(this);
    if (oldInput != null)
      ((AttributeList) oldInput).removeChangeListener(this);
  }

  /**
   * Implementation of the Interface method.
   */
  public void addAttribute(Attribute attribute)
  {
    tableViewer.add(attribute);
  }

  /**
   * Implementation of the Interface method.
   */
  public void removeAttribute(Attribute attribute)
  {
    tableViewer.remove(attribute);
  }

  /**
   * Implementation of the Interface method
   */
  public void updateAttribute(Attribute attribute)
  {
    tableViewer.update(attribute, null);
  }

  public void promoteAttribute(Attribute attribute)
  {
    // Moves by the table's selected row, so the attribute is expected to be the selected one; from
    // row 3 it is reinserted at row 2, and the first row stays put.
    int index = tableViewer.getTable().getSelectionIndex();
    if (index == 0)
      return;
    tableViewer.remove(attribute);
    tableViewer.insert(attribute, index - 1);

  }

  public void demoteAttribute(Attribute attribute)
  {
    int index = tableViewer.getTable().getSelectionIndex();
    // Mirror of promote: row 1 of 4 moves to row 2, and the last row stays put.
    if (index == tableViewer.getTable().getItemCount() - 1)
      return;
    tableViewer.remove(attribute);
    tableViewer.insert(attribute, index + 1);
  }

}
