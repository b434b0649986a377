package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.AttributeTagCreateCommand;
import atg.eclipse.repository.command.CommentAddCommand;
import atg.eclipse.repository.command.CommentConnectionCreateCommand;
import atg.eclipse.repository.command.CreationBaseAclCreateCommand;
import atg.eclipse.repository.command.CreationGroupAclTemplateCreateCommand;
import atg.eclipse.repository.command.CreationOwnerAclTemplateCreateCommand;
import atg.eclipse.repository.command.DefaultAclCreateCommand;
import atg.eclipse.repository.command.DerivationCreateCommand;
import atg.eclipse.repository.command.DescriptorAclCreateCommand;
import atg.eclipse.repository.command.OptionCreateCommand;
import atg.eclipse.repository.command.PropertyDeleteCommand;
import atg.eclipse.repository.model.AttributeTag;
import atg.eclipse.repository.model.Comment;
import atg.eclipse.repository.model.CreationBaseAcl;
import atg.eclipse.repository.model.CreationGroupAclTemplate;
import atg.eclipse.repository.model.CreationOwnerAclTemplate;
import atg.eclipse.repository.model.DefaultAcl;
import atg.eclipse.repository.model.Derivation;
import atg.eclipse.repository.model.DescriptorAcl;
import atg.eclipse.repository.model.IPropertyHolder;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Option;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.part.IItemPart;
import atg.eclipse.repository.part.IPropertyPart;
import atg.eclipse.repository.part.ItemPart;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * EditPolicy for the Property figure.
 */
public class PropertyEditPolicy
extends ComponentEditPolicy
{
  /**
   * @see org.eclipse.gef.editpolicies.ComponentEditPolicy#getCommand(org.eclipse.gef.Request)
   */
  public Command getCommand(Request pRequest)
  {
    // Each action id maps to one builder by exact string match. Every matching branch returns, so
    // only unmatched ids reach the else below.
    if (pRequest.getType().equals("AddDerivationTagAction"))
    {
      return getAddDerivationCommand();
    }
    if (pRequest.getType().equals("AddAttributeTagAction"))
    {
      return getAddAttributeTagCommand();
    }
    if (pRequest.getType().equals("AddOptionTagAction"))
    {
      return getAddOptionCommand();
    }
    if (pRequest.getType().equals("AddDescriptorAclAction"))
    {
      return getAddDescriptorAclCommand();
    }
    if (pRequest.getType().equals("AddDefaultAclAction"))
    {
      return getAddDefaultAclCommand();
    }
    if (pRequest.getType().equals("AddCreationBaseAclAction"))
    {
      return getAddCreationBaseAclCommand();
    }
    if (pRequest.getType().equals("AddCreationOwnerAclTemplateAction"))
    {
      return getAddCreationOwnerAclTemplateCommand();
    }
    if (pRequest.getType().equals("AddCreationGroupAclTemplateAction"))
    {
      return getAddCreationGroupAclTemplateCommand();
    }
    if (pRequest.getType().equals("AddCommentAction"))
    {
      return getAddCommentCommand();
    }
    else
    {
      // Unmatched ids go to the inherited handling, which builds delete commands through
      // createDeleteCommand below.
      return super.getCommand(pRequest);
    }
  }
  
  /**
   * Returns a Command to add a Comment.
   * 
   * @return     Command to add a Comment
   */
  protected Command
  getAddCommentCommand()
  {
    //
    // Get the Property.
    //
    IPropertyPart host = (IPropertyPart) this.getHost();
    // The Property model, not its part, becomes the connection target further down.
    Property property = host.getProperty();
    
    //
    // Find the location of the containing item and create a location
    // for the Comment relative to that item.
    // 
    Rectangle location = null;
    // A property may sit directly in an item part or one level deeper, so either the parent or the
    // grandparent supplies the item.
    EditPart hostParent = this.getHost().getParent();
    
    Item parentItem = null;
    if (hostParent instanceof ItemPart)
    {
      parentItem = ((IItemPart) hostParent).getItem();
    }
    else
    {
      // If the grandparent is not an IItemPart, this cast throws and no comment command is made.
      parentItem = ((IItemPart) hostParent.getParent()).getItem();
    }
    location = parentItem.getBounds().getCopy();
    // The point is 20 units right of the item's right edge, lowered by the comment offset. For
    // example, bounds x=0, y=50, width=120 with offset 0 give (140, 50).
    Point point = new Point(location.x + location.width + 20,
      location.y + parentItem.getCommentYoffset());
    // The offset is consumed at build time, so repeated requests stack comments downward whether
    // or not they execute.
    parentItem.incrementCommentYoffset();
    
    Repository rep = parentItem.getRepository();
    // Every new comment starts with the same fixed text and belongs to the item's repository.
    Comment comment = new Comment("addedcomment", rep);
    //
    // The comment is to be placed to the right of the upper right corner
    // of the containing item (the corners of the containing item are
    // non-inclusive).
    //
    CommentAddCommand commentAddCommand = new CommentAddCommand();
    commentAddCommand.setRepository(rep);
    commentAddCommand.setComment(comment);
    commentAddCommand.setLocation(point);
    commentAddCommand.setItem(parentItem);
    
    CommentConnectionCreateCommand commentConnectionCreateCommand =
      new CommentConnectionCreateCommand();
    commentConnectionCreateCommand.setComment(comment);
    //
    // Note that this is a ComponentEditPolicy of the Property, so argument
    // to the "set" methods is the Property.  This is different from
    // an EditPolicy for the NodeEditPart that contains the Property, in
    // which case the argument would have to be the PropertyPart whose
    // model is the Property.
    //
    commentConnectionCreateCommand.setCommentTarget(property);
    // The connection command is added after the comment command so the comment exists first.
    // Compound commands execute in insertion order.
    CompoundCommand compoundCommand = new CompoundCommand();
    compoundCommand.add(commentAddCommand);
    compoundCommand.add(commentConnectionCreateCommand);
    return compoundCommand;
  }
  
  /**
   * Returns a Command to add an AttributeTag.
   * 
   * @return     Command to add an AttributeTag
   */
  protected Command
  getAddAttributeTagCommand()
  {
    // Each builder creates a fresh, default model object on every call. The Property is only
    // recorded in the command as its parent.
    IPropertyPart host = (IPropertyPart) this.getHost();
    Property property = host.getProperty();
    AttributeTag attributeTag = new AttributeTag();
    AttributeTagCreateCommand command = new AttributeTagCreateCommand();
    command.setParent(property);
    command.setAttributeTag(attributeTag);
    return command;
  }
  
  /**
   * Returns a Command to add an Option.
   * 
   * @return     Command to add an Option
   */
  protected Command
  getAddOptionCommand()
  {
    // This is the same pattern as the attribute tag builder, using a new default Option.
    IPropertyPart host = (IPropertyPart) this.getHost();
    Property property = host.getProperty();
    Option option = new Option();
    OptionCreateCommand command = new OptionCreateCommand();
    command.setParent(property);
    command.setOption(option);
    return command;
  }
  
  /**
   * Returns a Command to add a DescriptorAcl.
   * 
   * @return     Command to add a DescriptorAcl
   */
  protected Command
  getAddDescriptorAclCommand()
  {
    // This follows the same pattern with a new default DescriptorAcl. The other ACL builders below
    // mirror it for their own types.
    IPropertyPart host = (IPropertyPart) this.getHost();
    Property property = host.getProperty();
    DescriptorAcl descriptorAcl = new DescriptorAcl();
    DescriptorAclCreateCommand command = new DescriptorAclCreateCommand();
    command.setParent(property);
    command.setDescriptorAcl(descriptorAcl);
    return command;
  }
  
  /**
   * Returns a Command to add a DefaultAcl.
   * 
   * @return     Command to add a DefaultAcl
   */
  protected Command
  getAddDefaultAclCommand()
  {
    IPropertyPart host = (IPropertyPart) this.getHost();
    Property property = host.getProperty();
    DefaultAcl defaultAcl = new DefaultAcl();
    DefaultAclCreateCommand command = new DefaultAclCreateCommand();
    command.setParent(property);
    command.setDefaultAcl(defaultAcl);
    return command;
  }
  
  /**
   * Returns a Command to add a CreationBaseAcl.
   * 
   * @return     Command to add a CreationBaseAcl
   */
  protected Command
  getAddCreationBaseAclCommand()
  {
    IPropertyPart host = (IPropertyPart) this.getHost();
    Property property = host.getProperty();
    CreationBaseAcl creationBaseAcl = new CreationBaseAcl();
    CreationBaseAclCreateCommand command = new CreationBaseAclCreateCommand();
    command.setParent(property);
    command.setCreationBaseAcl(creationBaseAcl);
    return command;
  }
  
  /**
   * Returns a Command to add a CreationOwnerAclTemplate.
   * 
   * @return     Command to add a CreationOwnerAclTemplate
   */
  protected Command
  getAddCreationOwnerAclTemplateCommand()
  {
    IPropertyPart host = (IPropertyPart) this.getHost();
    Property property = host.getProperty();
    CreationOwnerAclTemplate creationOwnerAclTemplate =
      new CreationOwnerAclTemplate();
    CreationOwnerAclTemplateCreateCommand command = 
      new CreationOwnerAclTemplateCreateCommand();
    command.setParent(property);
    command.setCreationOwnerAclTemplate(creationOwnerAclTemplate);
    return command;
  }
  
  /**
   * Returns a Command to add a CreationGroupAclTemplate.
   * 
   * @return     Command to add a CreationGroupAclTemplate
   */
  protected Command
  getAddCreationGroupAclTemplateCommand()
  {
    IPropertyPart host = (IPropertyPart) this.getHost();
    Property property = host.getProperty();
    CreationGroupAclTemplate creationGroupAclTemplate =
      new CreationGroupAclTemplate();
    CreationGroupAclTemplateCreateCommand command = 
      new CreationGroupAclTemplateCreateCommand();
    command.setParent(property);
    command.setCreationGroupAclTemplate(creationGroupAclTemplate);
    return command;
  }
  
  /**
   * Returns a Command to add a Derivation.
   * 
   * @return     Command to add a Derivation
   */
  protected Command
  getAddDerivationCommand()
  {
    // This is the same pattern with a new default Derivation, reached through the
    // "AddDerivationTagAction" id.
    IPropertyPart host = (IPropertyPart) this.getHost();
    Property property = host.getProperty();
    Derivation derivation = new Derivation();
    DerivationCreateCommand command = new DerivationCreateCommand();
    command.setParent(property);
    command.setDerivation(derivation);
    return command;
  }
  
  /**
   * @see org.eclipse.gef.editpolicies.ComponentEditPolicy#createDeleteCommand(org.eclipse.gef.requests.GroupRequest)
   */
  protected
  Command createDeleteCommand(GroupRequest pRequest)
  {
    // The parent part's model must implement IPropertyHolder, or this cast throws.
    IPropertyHolder parent = (IPropertyHolder)
      this.getHost().getParent().getModel();
    PropertyDeleteCommand deleteCmd =
      new PropertyDeleteCommand();
    deleteCmd.setPropertyHolder(parent);
    // The host's model must be the Property being removed from that holder.
    deleteCmd.setProperty((Property)this.getHost().getModel());
    return deleteCmd;
  }    
}
