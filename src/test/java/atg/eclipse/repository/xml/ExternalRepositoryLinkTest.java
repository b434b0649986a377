/*
 * Reads a definition whose order item has two properties linked to the same outside repository and
 * one plain property, and checks the editor model built from it. The external repositories appear
 * among the repository's children. Each one is joined to its properties by
 * ExternalRepositoryConnection objects. The second test drives the create, connect and rename
 * commands the way the editor does, then checks the written XML, the repository's linked list and
 * a reread. The third test runs the unlink and delete commands together with their undos. All
 * three tests share the helpers read, externals and property.
 */
package atg.eclipse.repository.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.eclipse.repository.command.ExternalRepositoryChangeNameCommand;
import atg.eclipse.repository.command.ExternalRepositoryConnectionCreateCommand;
import atg.eclipse.repository.command.ExternalRepositoryConnectionDeleteCommand;
import atg.eclipse.repository.command.ExternalRepositoryCreateCommand;
import atg.eclipse.repository.command.ExternalRepositoryDeleteCommand;
import atg.eclipse.repository.model.ExternalRepository;
import atg.eclipse.repository.model.ExternalRepositoryConnection;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.Repository;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.draw2d.geometry.Point;
import org.junit.jupiter.api.Test;

/**
 * A link from a property to another repository is the property's "repository" attribute: read
 * from the definition it becomes a node joined to the property, and a link drawn in the editor
 * is written back to the definition.
 */
class ExternalRepositoryLinkTest {

  /**
   * buyer and seller carry the same repository attribute and total carries none. The one-node
   * check and the empty-list check depend on this.
   */
  static final String DEFINITION =
      "<gsa-template>\n"
    + "  <header><name>Shop</name></header>\n"
    + "  <item-descriptor name=\"order\">\n"
    + "    <table name=\"shop_order\" type=\"primary\" id-column-name=\"id\">\n"
    + "      <property name=\"total\" column-name=\"total\" data-type=\"double\"/>\n"
    + "      <property name=\"buyer\" column-name=\"buyer_id\" item-type=\"user\" repository=\"/atg/userprofiling/ProfileAdapterRepository\"/>\n"
    + "      <property name=\"seller\" column-name=\"seller_id\" item-type=\"user\" repository=\"/atg/userprofiling/ProfileAdapterRepository\"/>\n"
    + "    </table>\n"
    + "  </item-descriptor>\n"
    + "</gsa-template>\n";

  static Repository read(String pXml) throws Exception {
    return new RepXmlToModelMapper().xmlFileToModel(
        new ByteArrayInputStream(pXml.getBytes(StandardCharsets.UTF_8)), null, false);
  }

  static List<ExternalRepository> externals(Repository pRep) {
    // Keeps only the ExternalRepository nodes among the children, in child order, and drops items
    // and any other children.
    return ((List<?>) pRep.getChildren()).stream().filter(c -> c instanceof ExternalRepository)
        .map(c -> (ExternalRepository) c).collect(Collectors.toList());
  }

  static Property property(Repository pRep, String pName) {
    // Looks only in the first table of order, and returns null when no property has the given
    // name.
    Item order = (Item) pRep.getChild("order");
    for (Property p : order.getTableList().get(0).getPropertyList())
      if (p.getName().equals(pName))
        return p;
    return null;
  }

  @Test
  void readsOneNodePerLinkedRepository() throws Exception {
    Repository rep = read(DEFINITION);
    List<ExternalRepository> externals = externals(rep);
    assertEquals(1, externals.size());
    ExternalRepository profiles = externals.get(0);
    assertEquals("/atg/userprofiling/ProfileAdapterRepository", profiles.getName());
    // Both links end on the single node, so that node holds two primary key relationships.
    assertEquals(2, profiles.getPrimaryKeyRelationships().size());
    ExternalRepositoryConnection link = (ExternalRepositoryConnection) property(rep, "buyer")
        .getExternalRepositoryConnectionList().get(0);
    assertSame(profiles, link.getExternalRepository());
    assertTrue(property(rep, "total").getExternalRepositoryConnectionList().isEmpty());
  }

  @Test
  void writesALinkDrawnInTheEditor() throws Exception {
    Repository rep = read(DEFINITION);
    // The node starts under one name and is renamed further down, so the rename has an old name
    // that undo can restore.
    ExternalRepository catalog = new ExternalRepository("myname", rep);
    ExternalRepositoryCreateCommand create = new ExternalRepositoryCreateCommand();
    create.setRepository(rep);
    create.setExternalRepository(catalog);
    create.setLocation(new Point(300, 200));
    create.execute();
    ExternalRepositoryConnectionCreateCommand link = new ExternalRepositoryConnectionCreateCommand();
    link.setExternalRepository(catalog);
    link.setTarget(property(rep, "total"));
    assertTrue(link.canExecute());
    link.execute();
    ExternalRepositoryChangeNameCommand rename = new ExternalRepositoryChangeNameCommand();
    rename.setExternalRepository(catalog);
    rename.setOldName(catalog.getName());
    rename.setName("/atg/commerce/catalog/ProductCatalog");
    rename.execute();

    String saved = RepModelToXmlMapper.modelToXml(rep);
    // The repository attribute is written after the property's existing attributes. It carries the
    // new name, not the one used at creation.
    assertTrue(saved.contains("name=\"total\" column-name=\"total\" data-type=\"double\" repository=\"/atg/commerce/catalog/ProductCatalog\""), saved);
    assertTrue(rep.getLinkedRepositories().contains("/atg/commerce/catalog/ProductCatalog"));
    // reopened, the link is drawn again
    Repository again = read(saved);
    // Rereading gives two nodes: the profile repository from buyer and seller, and the new catalog
    // from total.
    assertEquals(2, externals(again).size());

    // undoing the rename names the placeholder again
    rename.undo();
    // After the undo, catalog.getName() returns the creation name again, and the written attribute
    // follows it.
    assertTrue(RepModelToXmlMapper.modelToXml(rep).contains("repository=\"" + catalog.getName() + "\""));
  }

  @Test
  void deletingALinkOrItsRepositoryDropsTheAttribute() throws Exception {
    Repository rep = read(DEFINITION);
    ExternalRepository profiles = externals(rep).get(0);
    Property buyer = property(rep, "buyer");
    ExternalRepositoryConnection link = (ExternalRepositoryConnection) buyer.getExternalRepositoryConnectionList().get(0);
    // The unlink command takes the node, the property and the connection between them. Its undo
    // puts the attribute back with the same value.
    ExternalRepositoryConnectionDeleteCommand unlink = new ExternalRepositoryConnectionDeleteCommand(profiles, buyer, link);
    unlink.execute();
    assertNull(buyer.getAttributesTable().get("repository"));
    assertFalse(RepModelToXmlMapper.modelToXml(rep).contains("buyer_id\" item-type=\"user\" repository="));
    unlink.undo();
    assertEquals("/atg/userprofiling/ProfileAdapterRepository", buyer.getAttributesTable().get("repository"));

    ExternalRepositoryDeleteCommand delete = new ExternalRepositoryDeleteCommand();
    delete.setRepository(rep);
    delete.setExternalRepository(profiles);
    profiles.setBounds(new org.eclipse.draw2d.geometry.Rectangle(300, 0, -1, -1));
    delete.execute();
    assertTrue(externals(rep).isEmpty());
    // Deleting the node removes every link to it, so the linked list is empty. The undo brings
    // back two entries even though both properties name the same repository.
    assertTrue(rep.getLinkedRepositories().isEmpty());
    delete.undo();
    assertEquals(2, rep.getLinkedRepositories().size());
  }
}
