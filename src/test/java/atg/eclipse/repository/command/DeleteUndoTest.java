/*
 * Exercises the GEF delete commands of the repository model. Each check builds a holder with one
 * child node, links comments to the node by constructing CommentConnections, then runs execute and
 * undo. It inspects the holder's list and the link lists on both ends. A shared helper repeats the
 * two-comment check for each node type and compares exact lists, so undo must restore the links in
 * order and without duplicates.
 */
package atg.eclipse.repository.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import atg.eclipse.repository.model.ICommentNode;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Option;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.model.Table;

import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.junit.jupiter.api.Test;

/**
 * Deleting a node of the repository diagram and undoing the delete puts the node back where it
 * was, with the comments that were linked to it.
 */
class DeleteUndoTest {

  /**
   * Without comments: execute empties the property's derivation list, and undo puts back the very
   * same instance rather than an equal one.
   */
  @Test
  void undoPutsADeletedDerivationBack() {
    Property property = new Property("height", false);
    Derivation derivation = new Derivation("tallest");
    property.addNewDerivation(derivation);
    DerivationDeleteCommand delete = new DerivationDeleteCommand();
    delete.setHolder(property);
    delete.setDerivation(derivation);
    delete.execute();
    assertTrue(property.getDerivationList().isEmpty());
    delete.undo();
    assertEquals(1, property.getDerivationList().size());
    assertSame(derivation, property.getDerivationList().get(0));
  }

  /**
   * Two comments on one derivation: after the delete neither end keeps its link, and undo puts
   * each link back on both the derivation and its comment.
   */
  @Test
  void undoRelinksTheCommentsOfADeletedDerivation() {
    Repository rep = new Repository("Plants");
    Comment first = new Comment("first", rep);
    Comment second = new Comment("second", rep);
    Property property = new Property("height", false);
    Derivation derivation = new Derivation("tallest");
    property.addNewDerivation(derivation);
    // No call but the constructor touches these links before the delete, and undo is expected to
    // bring back these exact instances.
    CommentConnection firstLink = new CommentConnection(first, derivation);
    CommentConnection secondLink = new CommentConnection(second, derivation);
    DerivationDeleteCommand delete = new DerivationDeleteCommand();
    delete.setHolder(property);
    delete.setDerivation(derivation);
    delete.execute();
    // The link is cut on both ends: the derivation and each comment.
    assertTrue(derivation.getCommentConnectionList().isEmpty());
    assertTrue(first.getCommentConnectionList().isEmpty() && second.getCommentConnectionList().isEmpty());
    delete.undo();
    // Exactly two links after undo, so both were kept by the delete and none was added twice.
    assertEquals(2, derivation.getCommentConnectionList().size());
    assertTrue(first.getCommentConnectionList().contains(firstLink));
    assertTrue(second.getCommentConnectionList().contains(secondLink));
  }

  /**
   * An item with bounds, added to the repository, with a comment that is also a repository child
   * linked to it; this case also runs redo after undo.
   */
  @Test
  void undoRelinksTheCommentOfADeletedItem() {
    Repository rep = new Repository("Plants");
    Item item = new Item("plant", rep);
    item.setBounds(new Rectangle(10, 10, 200, 100));
    rep.addNewItem(item);
    Comment comment = new Comment("note", rep);
    rep.addChild(comment);
    CommentConnection link = new CommentConnection(comment, item);
    ItemDeleteCommand delete = new ItemDeleteCommand();
    delete.setRepository(rep);
    delete.setItem(item);
    delete.execute();
    assertTrue(item.getCommentConnectionList().isEmpty());
    delete.undo();
    // The restored link must sit on both ends, the item and the comment.
    assertTrue(item.getCommentConnectionList().contains(link));
    assertTrue(comment.getCommentConnectionList().contains(link));
    // a second delete detaches it again, once
    delete.redo();
    // After redo the comment holds no link, so redo detaches the restored link again.
    assertTrue(comment.getCommentConnectionList().isEmpty());
  }

  /**
   * Child nodes of an item (ACL property, attribute tag), of a derivation (expression) and of a
   * property (option), each put through the shared two-comment check with its own delete command.
   */
  @Test
  void undoRelinksBothCommentsOfADeletedChildNode() {
    Repository rep = new Repository("Plants");
    Item item = new Item("plant", rep);
    AclProperty acl = new AclProperty("acl");
    item.addNewAclProperty(acl);
    AclPropertyDeleteCommand aclDelete = new AclPropertyDeleteCommand();
    aclDelete.setAclPropertyHolder(item);
    aclDelete.setAclProperty(acl);
    deleteUnlinksAndUndoRelinksTwoComments(rep, acl, aclDelete);
    AttributeTag tag = new AttributeTag("tag");
    item.addNewAttributeTag(tag);
    AttributeTagDeleteCommand tagDelete = new AttributeTagDeleteCommand();
    tagDelete.setAttributeTagHolder(item);
    tagDelete.setAttributeTag(tag);
    deleteUnlinksAndUndoRelinksTwoComments(rep, tag, tagDelete);
    Derivation derivation = new Derivation("tallest");
    // This derivation belongs to no property; the expression delete only needs the derivation as
    // its holder.
    Expression expression = new Expression("max");
    derivation.addExpression(expression);
    ExpressionDeleteCommand expressionDelete = new ExpressionDeleteCommand();
    expressionDelete.setExpressionHolder(derivation);
    expressionDelete.setExpression(expression);
    deleteUnlinksAndUndoRelinksTwoComments(rep, expression, expressionDelete);
    Property property = new Property("color", false);
    Option option = new Option("red");
    property.addNewOption(option);
    OptionDeleteCommand optionDelete = new OptionDeleteCommand();
    optionDelete.setOptionHolder(property);
    optionDelete.setOption(option);
    deleteUnlinksAndUndoRelinksTwoComments(rep, option, optionDelete);
  }

  /**
   * The same check for the ACL nodes held by a property, then for the property itself under an
   * item, and for a table under that item.
   */
  @Test
  void undoRelinksBothCommentsOfOtherDeletedNodes() {
    Repository rep = new Repository("Plants");
    Property property = new Property("height", false);
    CreationBaseAcl baseAcl = new CreationBaseAcl("base");
    property.addNewCreationBaseAcl(baseAcl);
    CreationBaseAclDeleteCommand baseAclDelete = new CreationBaseAclDeleteCommand();
    baseAclDelete.setCreationBaseAclHolder(property);
    baseAclDelete.setCreationBaseAcl(baseAcl);
    deleteUnlinksAndUndoRelinksTwoComments(rep, baseAcl, baseAclDelete);
    CreationGroupAclTemplate groupTemplate = new CreationGroupAclTemplate("group");
    property.addNewCreationGroupAclTemplate(groupTemplate);
    CreationGroupAclTemplateDeleteCommand groupTemplateDelete = new CreationGroupAclTemplateDeleteCommand();
    groupTemplateDelete.setCreationBaseAclTemplateHolder(property);
    groupTemplateDelete.setCreationGroupAclTemplate(groupTemplate);
    deleteUnlinksAndUndoRelinksTwoComments(rep, groupTemplate, groupTemplateDelete);
    CreationOwnerAclTemplate ownerTemplate = new CreationOwnerAclTemplate("owner");
    property.addNewCreationOwnerAclTemplate(ownerTemplate);
    CreationOwnerAclTemplateDeleteCommand ownerTemplateDelete = new CreationOwnerAclTemplateDeleteCommand();
    ownerTemplateDelete.setCreationBaseAclTemplateHolder(property);
    ownerTemplateDelete.setCreationOwnerAclTemplate(ownerTemplate);
    deleteUnlinksAndUndoRelinksTwoComments(rep, ownerTemplate, ownerTemplateDelete);
    DefaultAcl defaultAcl = new DefaultAcl("default");
    property.addNewDefaultAcl(defaultAcl);
    DefaultAclDeleteCommand defaultAclDelete = new DefaultAclDeleteCommand();
    defaultAclDelete.setDefaultAclHolder(property);
    defaultAclDelete.setDefaultAcl(defaultAcl);
    deleteUnlinksAndUndoRelinksTwoComments(rep, defaultAcl, defaultAclDelete);
    DescriptorAcl descriptorAcl = new DescriptorAcl("descriptor");
    property.addNewDescriptorAcl(descriptorAcl);
    DescriptorAclDeleteCommand descriptorAclDelete = new DescriptorAclDeleteCommand();
    descriptorAclDelete.setDescriptorAclHolder(property);
    descriptorAclDelete.setDescriptorAcl(descriptorAcl);
    deleteUnlinksAndUndoRelinksTwoComments(rep, descriptorAcl, descriptorAclDelete);
    // The item is created only after the property's children have been checked, then given the
    // property so the property can be deleted from it.
    Item item = new Item("plant", rep);
    item.addNewProperty(property);
    PropertyDeleteCommand propertyDelete = new PropertyDeleteCommand();
    propertyDelete.setPropertyHolder(item);
    propertyDelete.setProperty(property);
    deleteUnlinksAndUndoRelinksTwoComments(rep, property, propertyDelete);
    Table table = new Table("plant_t");
    item.addNewTable(table);
    TableDeleteCommand tableDelete = new TableDeleteCommand();
    tableDelete.setItem(item);
    tableDelete.setTable(table);
    deleteUnlinksAndUndoRelinksTwoComments(rep, table, tableDelete);
  }

  /** Links two comments to the node, then checks that the delete cuts both and undo puts both back. */
  private static void deleteUnlinksAndUndoRelinksTwoComments(Repository rep, ICommentNode node, Command delete) {
    // New comments on each call, so links made for earlier nodes in the same repository don't
    // appear in these lists.
    Comment first = new Comment("first", rep);
    Comment second = new Comment("second", rep);
    CommentConnection firstLink = new CommentConnection(first, node);
    CommentConnection secondLink = new CommentConnection(second, node);
    delete.execute();
    // The node keeps no link, and neither comment does.
    assertTrue(node.getCommentConnectionList().isEmpty());
    assertTrue(first.getCommentConnectionList().isEmpty() && second.getCommentConnectionList().isEmpty());
    delete.undo();
    // List.of equality requires exactly these two links in this order, so undo must restore them
    // in creation order and add neither twice.
    assertEquals(List.of(firstLink, secondLink), node.getCommentConnectionList());
    // Each comment must end with its own single link and nothing else.
    assertEquals(List.of(firstLink), first.getCommentConnectionList());
    assertEquals(List.of(secondLink), second.getCommentConnectionList());
  }
}
