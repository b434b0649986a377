/*
 * Shows an Item as a node in a tree view, listing its ACL entries, attribute tags, properties and
 * tables as children. Unlike ItemPart it does not check whether the item is collapsed, so the
 * children are listed in every state. The only edit policy installed is ItemEditPolicy in the
 * component role. The IAttributeSource methods, the display type and the icon all pass straight
 * through to the Item model, so edits made through this part change the model itself.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.policy.ItemEditPolicy;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPolicy;
import org.eclipse.swt.graphics.Image;

/**
 * Represents an item in the Form View
 *
 */
public class ItemTreePart extends TreePart
  implements IItemPart, IAttributeSource {
  /**
   * @param model
   */
  public ItemTreePart(final Item model) {
    super(model);
  }

  /**
   * @see org.eclipse.gef.editparts.AbstractTreeEditPart#createEditPolicies()
   */
  protected void createEditPolicies() {
    // Only the component role is installed, so this part takes no direct edit, layout or
    // connection requests.
    installEditPolicy(EditPolicy.COMPONENT_ROLE, new ItemEditPolicy());
  }

  public Item getItem() {
    return (Item) getModel();
  }

  /**
   * The order of the addAll calls below sets the order of the tree children: the seven ACL lists
   * first, then attribute tags, properties and tables.
   */
  protected List getModelChildren() {
    // A new list is built, so the lists returned by the item are not modified here.
    List list = new ArrayList();

    Item item = this.getItem();
    List descriptorAclList = item.getDescriptorAclList();
    List ownerPropertyList = item.getOwnerPropertyList();
    List aclPropertyList = item.getAclPropertyList();
    List defaultAclList = item.getDefaultAclList();
    List creationBaseAclList = item.getCreationBaseAclList();
    List creationOwnerAclTemplateList = item.getCreationOwnerAclTemplateList();
    List creationGroupAclTemplateList = item.getCreationGroupAclTemplateList();

    List attributeTagList = item.getAttributeTagList();

    List propertyList = item.getPropertyList();
    List tableList = item.getTableList();

    list.addAll(descriptorAclList);
    list.addAll(ownerPropertyList);
    list.addAll(aclPropertyList);
    list.addAll(defaultAclList);
    list.addAll(creationBaseAclList);
    list.addAll(creationOwnerAclTemplateList);
    list.addAll(creationGroupAclTemplateList);
    list.addAll(attributeTagList);
    list.addAll(propertyList);
    list.addAll(tableList);

    return list;
  }

  /**
   * @see atg.eclipse.repository.attribute.IAttributeSource#getAttributeList()
   */
  public List getAttributeList() {
    // Reads and writes go to the Item, so a change made through this part shows up in every part
    // that uses the same model.
    return this.getItem().getAttributeList();
  }

  /**
   * @see atg.eclipse.repository.attribute.IAttributeSource#setAttributeList(java.util.List)
   */
  public void setAttributeList(final List pAttributeList) {
    this.getItem().setAttributeList(pAttributeList);
  }

  /**
   * @see atg.eclipse.repository.attribute.IAttributeSource#getAttributeNames()
   */
  public String[] getAttributeNames() {
    return this.getItem().getAttributeNames();
  }

  public String getDisplayType() {
    return this.getItem().getDisplayType();
  }

  public Image getIcon() {
    return this.getItem().getIcon();
  }
}
