/*
 * Turns GEF creation requests aimed at an item into the matching create command for that item. The
 * model object already carried by the request is checked against ten model types in turn, and the
 * first match builds a command that is given the host's item as parent and that object as its
 * payload. The command is returned without being run, so GEF or the command stack decides when it
 * executes. A request carrying any other kind of object gets no command from this policy.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.AclPropertyCreateCommand;
import atg.eclipse.repository.command.AttributeTagCreateCommand;
import atg.eclipse.repository.command.CreationBaseAclCreateCommand;
import atg.eclipse.repository.command.CreationGroupAclTemplateCreateCommand;
import atg.eclipse.repository.command.CreationOwnerAclTemplateCreateCommand;
import atg.eclipse.repository.command.DefaultAclCreateCommand;
import atg.eclipse.repository.command.DescriptorAclCreateCommand;
import atg.eclipse.repository.command.OwnerPropertyCreateCommand;
import atg.eclipse.repository.command.PropertyCreateCommand;
import atg.eclipse.repository.command.TableCreateCommand;
import atg.eclipse.repository.model.AclProperty;
import atg.eclipse.repository.model.AttributeTag;
import atg.eclipse.repository.model.CreationBaseAcl;
import atg.eclipse.repository.model.CreationGroupAclTemplate;
import atg.eclipse.repository.model.CreationOwnerAclTemplate;
import atg.eclipse.repository.model.DefaultAcl;
import atg.eclipse.repository.model.DescriptorAcl;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.OwnerProperty;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.Table;
import atg.eclipse.repository.part.ItemPart;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ContainerEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Container policy for an item edit part: it answers creation requests for children dropped onto
 * the item by building the create command for the dropped object's model type.
 */
public class ItemContainerEditPolicy extends ContainerEditPolicy {

    /**
     *
     * @param request CreateRequest
     * @return Command
     */
    protected Command getCreateCommand(CreateRequest request) {
        // The object comes ready-made from the request, so the command attaches that instance
        // rather than a new one. The host must be an ItemPart, or the cast below throws
        // ClassCastException.
        Object newObject = request.getNewObject();
        ItemPart itemPart = (ItemPart) getHost();
        Item item = itemPart.getItem();
        // The branches are tested in order and the first matching instanceof decides. A type
        // further down is reached only when the object is not also an instance of an earlier type.
        if (newObject instanceof Property) {
            Property property = (Property) newObject;
            PropertyCreateCommand command = new PropertyCreateCommand();
            command.setParent(item);
            command.setProperty(property);
            // The command is only configured here. Adding the property to the item is left to the
            // command's own execute step.
            return command;
        } else if (newObject instanceof Table) {
            Table table = (Table) newObject;
            TableCreateCommand command = new TableCreateCommand();
            command.setParent(item);
            command.setTable(table);
            return command;
        } else if (newObject instanceof AttributeTag) {
            AttributeTag attribute = (AttributeTag) newObject;
            AttributeTagCreateCommand command = new AttributeTagCreateCommand();
            command.setParent(item);
            command.setAttributeTag(attribute);
            return command;
        } else if (newObject instanceof DescriptorAcl) {
            DescriptorAcl descriptorAcl = (DescriptorAcl) newObject;
            DescriptorAclCreateCommand command = new DescriptorAclCreateCommand();
            command.setParent(item);
            command.setDescriptorAcl(descriptorAcl);
            return command;
        } else if (newObject instanceof OwnerProperty) {
            OwnerProperty ownerProperty = (OwnerProperty) newObject;
            OwnerPropertyCreateCommand command = new OwnerPropertyCreateCommand();
            command.setParent(item);
            command.setOwnerProperty(ownerProperty);
            return command;
        } else if (newObject instanceof AclProperty) {
            AclProperty aclProperty = (AclProperty) newObject;
            AclPropertyCreateCommand command = new AclPropertyCreateCommand();
            command.setParent(item);
            command.setAclProperty(aclProperty);
            return command;
        } else if (newObject instanceof DefaultAcl) {
            DefaultAcl defaultAcl = (DefaultAcl) newObject;
            DefaultAclCreateCommand command = new DefaultAclCreateCommand();
            command.setParent(item);
            command.setDefaultAcl(defaultAcl);
            return command;
        } else if (newObject instanceof CreationBaseAcl) {
            CreationBaseAcl creationBaseAcl = (CreationBaseAcl) newObject;
            CreationBaseAclCreateCommand command = new CreationBaseAclCreateCommand();
            command.setParent(item);
            command.setCreationBaseAcl(creationBaseAcl);
            return command;
        } else if (newObject instanceof CreationOwnerAclTemplate) {
            CreationOwnerAclTemplate creationOwnerAclTemplate = (CreationOwnerAclTemplate) newObject;
            CreationOwnerAclTemplateCreateCommand command = new CreationOwnerAclTemplateCreateCommand();
            command.setParent(item);
            command.setCreationOwnerAclTemplate(creationOwnerAclTemplate);
            return command;
        } else if (newObject instanceof CreationGroupAclTemplate) {
            CreationGroupAclTemplate creationGroupAclTemplate = (CreationGroupAclTemplate) newObject;
            CreationGroupAclTemplateCreateCommand command = new CreationGroupAclTemplateCreateCommand();
            command.setParent(item);
            command.setCreationGroupAclTemplate(creationGroupAclTemplate);
            return command;
        }
        // Objects of any other type fall through to here, and for a create request null means this
        // policy offers no command for it.
        return null;
    }

}
