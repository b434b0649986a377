/*
 * Lets the attribute table edit attribute values in place. getValue maps the edited column to an
 * attribute's name or value, and modify writes a trimmed value back. When the edited attribute
 * renames an ACL element or an option, that parent is renamed as well and the view's list is
 * refreshed. After that the attribute list's attributeChanged and the view's setModelAttributeList
 * are called.
 */
package atg.eclipse.repository.attribute;

import atg.eclipse.repository.model.CreationBaseAcl;
import atg.eclipse.repository.model.CreationGroupAclTemplate;
import atg.eclipse.repository.model.CreationOwnerAclTemplate;
import atg.eclipse.repository.model.DefaultAcl;
import atg.eclipse.repository.model.DescriptorAcl;
import atg.eclipse.repository.model.Option;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.TableItem;

/**
 * Implementation of the ICellModifier, which will listen on the events of the
 * active cell editor.
 */
public class AttributeCellModifier implements ICellModifier
{

  private AttributeView attributeView;

  public AttributeCellModifier(AttributeView attributeViewer)
  {
    attributeView = attributeViewer;
  }

  // Every cell is modifiable.
  public boolean canModify(Object element, String property)
  {
    // Returns true even for the name column, but modify ignores edits there, so names stay
    // unchanged.
    return true;
  }

  // Returns the value for a property of an element
  public Object getValue(Object element, String property)
  {
    // The column is found by the position of the property in the view's column names: 0 gives the
    // name and 1 the value; any other index, including -1 for an unknown property, gives an empty
    // string.
    int columnIndex = attributeView.getColumnNames().indexOf(property);
    Object result = "";

    Attribute attribute = (Attribute) element;
    switch (columnIndex)
    {
      case 0:
        result = attribute.getName();
        break;
      case 1:
        result = attribute.getValue();
        break;
      default:
        result = "";
    }
    return result;
  }

  // Modifies the value of an attribute.
  public void modify(Object element, String property, Object value)
  {
    int columnIndex = attributeView.getColumnNames().indexOf(property);

    // Here the element is the table row, not the Attribute, so the attribute is taken from the
    // row's data.
    TableItem item = (TableItem) element;
    Attribute attribute = (Attribute) item.getData();
    switch (columnIndex)
    {
      case 0:
        break;
      case 1:
        // The editor value must be a String; surrounding spaces are dropped, so typing " admin "
        // stores "admin". The value is set before the rename steps and notifications so they all
        // see the trimmed text.
        String valueString = ((String) value).trim();
        attribute.setValue(valueString);

        // A name attribute matches both checks, so an ACL parent is renamed by this block and an
        // Option parent by the next; a value attribute renames only ACL parents and a resource
        // attribute only an Option.
        if (attribute.getName().equals(AttributeKey.VALUE_KEY)
            || attribute.getName().equals(AttributeKey.NAME_KEY))
        {

          if (attribute.getParent() instanceof DescriptorAcl)
          {
            DescriptorAcl descriptorAcl = (DescriptorAcl) attribute.getParent();
            descriptorAcl.modifyName(valueString);
            attributeView.refreshAttributeList();
          }
          else if (attribute.getParent() instanceof DefaultAcl)
          {
            DefaultAcl defaultAcl = (DefaultAcl) attribute.getParent();
            defaultAcl.modifyName(valueString);
            attributeView.refreshAttributeList();
          }
          else if (attribute.getParent() instanceof CreationBaseAcl)
          {
            CreationBaseAcl creationBaseAcl = (CreationBaseAcl) attribute
                .getParent();
            creationBaseAcl.modifyName(valueString);
            attributeView.refreshAttributeList();
          }
          else if (attribute.getParent() instanceof CreationOwnerAclTemplate)
          {
            CreationOwnerAclTemplate creationOwnerAclTemplate = (CreationOwnerAclTemplate) attribute
                .getParent();
            creationOwnerAclTemplate.modifyName(valueString);
            attributeView.refreshAttributeList();
          }
          else if (attribute.getParent() instanceof CreationGroupAclTemplate)
          {
            CreationGroupAclTemplate creationGroupAclTemplate = (CreationGroupAclTemplate) attribute
                .getParent();
            creationGroupAclTemplate.modifyName(valueString);
            attributeView.refreshAttributeList();
          }
        }

        if (attribute.getName().equals(AttributeKey.RESOURCE_KEY)
            || attribute.getName().equals(AttributeKey.NAME_KEY))
        {

          if (attribute.getParent() instanceof Option)
          {
            Option option = (Option) attribute.getParent();
            option.modifyName(valueString);
            attributeView.refreshAttributeList();
          }
        }
        attributeView.getAttributeList().attributeChanged(attribute);
        attributeView.setModelAttributeList();
        break;
    }
  }
}
