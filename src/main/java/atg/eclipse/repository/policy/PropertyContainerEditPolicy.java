/*
 * Answers a create request on a property part, such as a drop of a new child onto it, by wrapping
 * the request's new object in the matching create command with the host's Property as parent. The
 * object's type is tested against eight model classes in turn, and the first match picks the
 * command. Any other type gets null, so GEF rejects the creation.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.AttributeTagCreateCommand;
import atg.eclipse.repository.command.CreationBaseAclCreateCommand;
import atg.eclipse.repository.command.CreationGroupAclTemplateCreateCommand;
import atg.eclipse.repository.command.CreationOwnerAclTemplateCreateCommand;
import atg.eclipse.repository.command.DefaultAclCreateCommand;
import atg.eclipse.repository.command.DerivationCreateCommand;
import atg.eclipse.repository.command.DescriptorAclCreateCommand;
import atg.eclipse.repository.command.OptionCreateCommand;
import atg.eclipse.repository.model.AttributeTag;
import atg.eclipse.repository.model.CreationBaseAcl;
import atg.eclipse.repository.model.CreationGroupAclTemplate;
import atg.eclipse.repository.model.CreationOwnerAclTemplate;
import atg.eclipse.repository.model.DefaultAcl;
import atg.eclipse.repository.model.Derivation;
import atg.eclipse.repository.model.DescriptorAcl;
import atg.eclipse.repository.model.Option;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.part.PropertyPart;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ContainerEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * EditPolicy for a Property container.
 */
public class PropertyContainerEditPolicy
extends ContainerEditPolicy
{ 
  /**
   * @see org.eclipse.gef.editpolicies.ContainerEditPolicy#getCreateCommand(org.eclipse.gef.requests.CreateRequest)
   */
  protected
  Command getCreateCommand(CreateRequest pRequest)
  {
    // The new object comes from the request's creation factory; a null object fails every
    // instanceof test and ends in the null return.
    Object newObject = pRequest.getNewObject();
    
    // Assumes the policy is installed on a PropertyPart; any other host throws ClassCastException
    // before the type tests run.
    PropertyPart part = (PropertyPart) this.getHost();
    Property property = part.getProperty();
    // Each branch follows the same pattern: cast the new object, create its command, set the
    // property as parent and the object as the child, and return at once so later tests are
    // skipped.
    if (newObject instanceof AttributeTag)
    {
      AttributeTag attribute = (AttributeTag) newObject;
      AttributeTagCreateCommand command = new AttributeTagCreateCommand();
      command.setParent(property);
      command.setAttributeTag(attribute);
      return command;
    }
    if (newObject instanceof Option)
    {
      Option option = (Option) newObject;
      OptionCreateCommand command = new OptionCreateCommand();
      command.setParent(property);
      command.setOption(option);
      return command;
    }
    if (newObject instanceof Derivation)
    {
      Derivation derivation = (Derivation) newObject;
      DerivationCreateCommand command = new DerivationCreateCommand();
      command.setParent(property);
      command.setDerivation(derivation);
      return command;
    }
    if (newObject instanceof DescriptorAcl)
    {
      DescriptorAcl descriptorAcl = (DescriptorAcl) newObject;
      DescriptorAclCreateCommand command = new DescriptorAclCreateCommand();
      command.setParent(property);
      command.setDescriptorAcl(descriptorAcl);
      return command;
    }
    if (newObject instanceof DefaultAcl)
    {
      DefaultAcl defaultAcl = (DefaultAcl) newObject;
      DefaultAclCreateCommand command = new DefaultAclCreateCommand();
      command.setParent(property);
      command.setDefaultAcl(defaultAcl);
      return command;
    }
    // PropertyEditPolicy builds the same eight model-and-command pairs from its Add...Action
    // request types; this policy covers the path where the child arrives as a create request's new
    // object.
    if (newObject instanceof CreationBaseAcl)
    {
      CreationBaseAcl creationBaseAcl = (CreationBaseAcl) newObject;
      CreationBaseAclCreateCommand command =
        new CreationBaseAclCreateCommand();
      command.setParent(property);
      command.setCreationBaseAcl(creationBaseAcl);
      return command;
    }
    if (newObject instanceof CreationOwnerAclTemplate)
    {
      CreationOwnerAclTemplate creationOwnerAclTemplate =
        (CreationOwnerAclTemplate) newObject;
      CreationOwnerAclTemplateCreateCommand command = 
        new CreationOwnerAclTemplateCreateCommand();
      command.setParent(property);
      command.setCreationOwnerAclTemplate(creationOwnerAclTemplate);
      return command;
    }
    if (newObject instanceof CreationGroupAclTemplate)
    {
      CreationGroupAclTemplate creationGroupAclTemplate =
        (CreationGroupAclTemplate) newObject;
      CreationGroupAclTemplateCreateCommand command = 
        new CreationGroupAclTemplateCreateCommand();
      command.setParent(property);
      command.setCreationGroupAclTemplate(creationGroupAclTemplate);
      return command;
    }      
    // Reached for any unlisted type; GEF treats a null command as one that cannot run, so the drop
    // is refused.
    return null;
  }
}
