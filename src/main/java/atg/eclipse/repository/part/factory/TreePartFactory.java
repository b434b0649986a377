/*
 * Chooses the outline tree edit part for each repository model object, handing the model straight
 * to the part's constructor instead of setting it afterwards. Each instanceof test returns at once
 * on a match, so the first matching test decides the part. Only node-like elements are listed
 * here. The connection models handled by RepositoryEditPartFactory have no test, so a non-null
 * connection reaches the exception unless it extends one of the tested types. A null model yields
 * a NullTreePart.
 */
package atg.eclipse.repository.part.factory;

import atg.eclipse.repository.model.AclProperty;
import atg.eclipse.repository.model.AttributeTag;
import atg.eclipse.repository.model.Comment;
import atg.eclipse.repository.model.CreationBaseAcl;
import atg.eclipse.repository.model.CreationGroupAclTemplate;
import atg.eclipse.repository.model.CreationOwnerAclTemplate;
import atg.eclipse.repository.model.DefaultAcl;
import atg.eclipse.repository.model.Derivation;
import atg.eclipse.repository.model.DescriptorAcl;
import atg.eclipse.repository.model.Expression;
import atg.eclipse.repository.model.ExternalRepository;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Option;
import atg.eclipse.repository.model.OwnerProperty;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.PropertyAwareObject;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.model.Table;
import atg.eclipse.repository.part.AclPropertyTreePart;
import atg.eclipse.repository.part.AttributeTagTreePart;
import atg.eclipse.repository.part.CommentTreeEditPart;
import atg.eclipse.repository.part.CreationBaseAclTreePart;
import atg.eclipse.repository.part.CreationGroupAclTemplateTreePart;
import atg.eclipse.repository.part.CreationOwnerAclTemplateTreePart;
import atg.eclipse.repository.part.DefaultAclTreePart;
import atg.eclipse.repository.part.DerivationTreePart;
import atg.eclipse.repository.part.DescriptorAclTreePart;
import atg.eclipse.repository.part.ExpressionTreePart;
import atg.eclipse.repository.part.ExternalRepositoryTreePart;
import atg.eclipse.repository.part.ItemTreePart;
import atg.eclipse.repository.part.NullTreePart;
import atg.eclipse.repository.part.OptionTreePart;
import atg.eclipse.repository.part.OwnerPropertyTreePart;
import atg.eclipse.repository.part.PropertyTreePart;
import atg.eclipse.repository.part.RepositoryTreePart;
import atg.eclipse.repository.part.TableTreePart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

public class TreePartFactory
  implements EditPartFactory
{

  /**
   * context is ignored, and every call builds a new part around the given model. The cast in each
   * branch cannot fail because it follows a matching instanceof test.
   */
  public EditPart createEditPart(EditPart context, Object model)
  {
    // Order matters only if model classes extend one another: a subclass of an earlier-tested type
    // would get that earlier type's tree part. Item is checked before Property here, the reverse
    // of the graphical factory.
    if (model instanceof Repository)
      return new RepositoryTreePart((Repository)model);
    if (model instanceof Item)
      return new ItemTreePart((Item)model);
    if (model instanceof ExternalRepository)
      return new ExternalRepositoryTreePart((ExternalRepository)model);
    if (model instanceof Table)
      return new TableTreePart((Table)model);
    if (model instanceof Property)
      return new PropertyTreePart((Property)model);
    if (model instanceof AttributeTag)
      return new AttributeTagTreePart((AttributeTag)model);
    if (model instanceof Option)
      return new OptionTreePart((Option)model);
    if (model instanceof Comment)
      return new CommentTreeEditPart((Comment)model);
    if (model instanceof Derivation)
      return new DerivationTreePart((Derivation)model);
    if (model instanceof Expression)
      return new ExpressionTreePart((Expression)model);
    if (model instanceof DescriptorAcl)
      return new DescriptorAclTreePart((DescriptorAcl)model);
    if (model instanceof OwnerProperty)
      return new OwnerPropertyTreePart((OwnerProperty)model);
    if (model instanceof AclProperty)
      return new AclPropertyTreePart((AclProperty)model);
    if (model instanceof DefaultAcl)
      return new DefaultAclTreePart((DefaultAcl)model);
    if (model instanceof CreationBaseAcl)
      return new CreationBaseAclTreePart((CreationBaseAcl)model);
    if (model instanceof CreationOwnerAclTemplate)
      return new CreationOwnerAclTemplateTreePart((CreationOwnerAclTemplate)model);
    if (model instanceof CreationGroupAclTemplate)
      return new CreationGroupAclTemplateTreePart((CreationGroupAclTemplate)model);
    // Casting null to PropertyAwareObject always succeeds in Java, so the null model reaches
    // NullTreePart's constructor typed as that interface. Any other unmatched model falls to the
    // exception, with its toString in the message.
    if (model == null)
      return new NullTreePart((PropertyAwareObject)model);
    else
      throw new RuntimeException("Can't create part for model element: " + model.toString());
  }
}
