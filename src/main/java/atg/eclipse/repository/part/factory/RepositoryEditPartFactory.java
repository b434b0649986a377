/*
 * Maps each model object of the repository diagram to a new graphical edit part of the matching
 * kind, for GEF to build the diagram's part tree. createEditPart walks one chain of instanceof
 * tests and builds the part for the first type that matches. It then attaches the model with
 * setModel before returning the part. A null model gets a NullPart, and a non-null model of no
 * listed type ends the call with a RuntimeException. Unlike TreePartFactory, the chain also covers
 * the connection models, so links between diagram elements get parts here.
 */
package atg.eclipse.repository.part.factory;

import atg.eclipse.repository.model.AclProperty;
import atg.eclipse.repository.model.AttributeTag;
import atg.eclipse.repository.model.Comment;
import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.model.CreationBaseAcl;
import atg.eclipse.repository.model.CreationGroupAclTemplate;
import atg.eclipse.repository.model.CreationOwnerAclTemplate;
import atg.eclipse.repository.model.DefaultAcl;
import atg.eclipse.repository.model.Derivation;
import atg.eclipse.repository.model.DescriptorAcl;
import atg.eclipse.repository.model.Expression;
import atg.eclipse.repository.model.ExternalRepository;
import atg.eclipse.repository.model.ExternalRepositoryConnection;
import atg.eclipse.repository.model.InheritanceConnection;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.ManyToManyConnection;
import atg.eclipse.repository.model.OneToManyConnection;
import atg.eclipse.repository.model.OneToOneConnection;
import atg.eclipse.repository.model.Option;
import atg.eclipse.repository.model.OwnerProperty;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.model.Table;
import atg.eclipse.repository.part.AclPropertyPart;
import atg.eclipse.repository.part.AttributeTagPart;
import atg.eclipse.repository.part.CommentConnectionPart;
import atg.eclipse.repository.part.CommentPart;
import atg.eclipse.repository.part.CreationBaseAclPart;
import atg.eclipse.repository.part.CreationGroupAclTemplatePart;
import atg.eclipse.repository.part.CreationOwnerAclTemplatePart;
import atg.eclipse.repository.part.DefaultAclPart;
import atg.eclipse.repository.part.DerivationPart;
import atg.eclipse.repository.part.DescriptorAclPart;
import atg.eclipse.repository.part.ExpressionPart;
import atg.eclipse.repository.part.ExternalRepositoryConnectionPart;
import atg.eclipse.repository.part.ExternalRepositoryPart;
import atg.eclipse.repository.part.InheritanceConnectionPart;
import atg.eclipse.repository.part.ItemPart;
import atg.eclipse.repository.part.ManyToManyConnectionPart;
import atg.eclipse.repository.part.NullPart;
import atg.eclipse.repository.part.OneToManyConnectionPart;
import atg.eclipse.repository.part.OneToOneConnectionPart;
import atg.eclipse.repository.part.OptionPart;
import atg.eclipse.repository.part.OwnerPropertyPart;
import atg.eclipse.repository.part.PropertyPart;
import atg.eclipse.repository.part.RepositoryPart;
import atg.eclipse.repository.part.TablePart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * This is the factory class for creating all of the EditParts of model elements.
 * Each model elment has a unique corresponding EditPart class that works
 * specifically with that kind of element.  This factory class will use the
 * element's class to instantiate the correct EditPart.
 */
public class RepositoryEditPartFactory
  implements EditPartFactory
{

  /**
   * The context argument is not read, so the result depends only on the model's runtime type. Each
   * call returns a fresh part, so two calls with the same model yield two distinct parts.
   */
  public EditPart createEditPart(EditPart context, Object model)
  {
    EditPart part = null;
    // Tests run top to bottom and the first match wins. If one listed model class extends another,
    // the one tested earlier decides the part, so moving a test up or down can change which part
    // is built. For example, Property is tested before Item here, while TreePartFactory tests Item
    // first.
    if (model instanceof Repository)
      part = new RepositoryPart();
    else if (model instanceof InheritanceConnection)
      part = new InheritanceConnectionPart();
    else if (model instanceof OneToManyConnection)
      part = new OneToManyConnectionPart();
    else if (model instanceof ManyToManyConnection)
      part = new ManyToManyConnectionPart();
    else if (model instanceof OneToOneConnection)
      part = new OneToOneConnectionPart();
    else if (model instanceof ExternalRepositoryConnection)
      part = new ExternalRepositoryConnectionPart();
    else if (model instanceof Property)
      part = new PropertyPart();
    else if (model instanceof Item)
      part = new ItemPart();
    else if (model instanceof ExternalRepository)
      part = new ExternalRepositoryPart();
    else if (model instanceof Comment)
      part = new CommentPart();
    else if (model instanceof CommentConnection)
      part = new CommentConnectionPart();
    else if (model instanceof Table)
      part = new TablePart();
    else if (model instanceof AttributeTag)
      part = new AttributeTagPart();
    else if (model instanceof Option)
      part = new OptionPart();
    else if (model instanceof Derivation)
      part = new DerivationPart();
    else if (model instanceof Expression)
      part = new ExpressionPart();
    else if (model instanceof DescriptorAcl)
      part = new DescriptorAclPart();
    else if (model instanceof OwnerProperty)
      part = new OwnerPropertyPart();
    else if (model instanceof AclProperty)
      part = new AclPropertyPart();
    else if (model instanceof DefaultAcl)
      part = new DefaultAclPart();
    else if (model instanceof CreationBaseAcl)
      part = new CreationBaseAclPart();
    else if (model instanceof CreationOwnerAclTemplate)
      part = new CreationOwnerAclTemplatePart();
    else if (model instanceof CreationGroupAclTemplate)
      part = new CreationGroupAclTemplatePart();
    else if (model != null)
    {
      // Reached only for a non-null model that matches none of the tests above. The message uses
      // the model's toString so the unhandled element can be told apart.
      throw new RuntimeException("Can't create part for model element: " + model.toString());
    }
    else
      part = new NullPart();
    // Parts are built with no-argument constructors, so this single call is where every part, the
    // NullPart included, gets its model. A null model is passed through as null.
    part.setModel(model);
    return part;
  }
}
