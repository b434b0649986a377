/*
 * Reads repository definitions from strings into the editor model and writes them back, checking
 * both the model and the XML produced. The written output is parsed again through the XMLBeans
 * document classes, so it must be valid under the binding and not merely contain the right text.
 * The secured test layers a second definition over a repository that has already been read,
 * matching item descriptors by name. Two tests run move commands through a GEF command stack and
 * check that undo and redo leave properties and options in the expected order. All reading goes
 * through read, whose XmlException is what the last test expects for a broken document.
 */
package atg.eclipse.repository.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.eclipse.repository.command.OptionMoveCommand;
import atg.eclipse.repository.command.PropertyMoveCommand;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Option;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.model.Table;
import atg.eclipse.repository.model.xmlbeans.GsaTemplateDocument;
import atg.eclipse.repository.model.xmlbeans.ItemDescriptorDocument;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.apache.xmlbeans.XmlException;
import org.eclipse.gef.commands.CommandStack;
import org.junit.jupiter.api.Test;

/**
 * The repository editor's model is read from a repository definition through the XML binding
 * and written back to XML: what the editor saves reads the same way again.
 */
class RepositoryXmlRoundTripTest {

  /**
   * One item descriptor with one primary table and two properties in a fixed order, login then
   * age. The tests index properties by that order.
   */
  static final String DEFINITION =
      "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
    + "<gsa-template>\n"
    + "  <header><name>Shop</name><author>dev</author><version>1.0</version></header>\n"
    + "  <item-descriptor name=\"user\" cache-mode=\"simple\" display-property=\"login\">\n"
    + "    <table name=\"shop_user\" type=\"primary\" id-column-name=\"id\">\n"
    + "      <property name=\"login\" column-name=\"login\" data-type=\"string\" required=\"true\"/>\n"
    + "      <property name=\"age\" column-name=\"age\" data-type=\"int\"/>\n"
    + "    </table>\n"
    + "  </item-descriptor>\n"
    + "</gsa-template>\n";

  static Repository read(String pXml) throws XmlException {
    return new RepXmlToModelMapper().xmlFileToModel(
        new ByteArrayInputStream(pXml.getBytes(StandardCharsets.UTF_8)), null, false);
  }

  @Test
  void readsAndWritesADefinition() throws Exception {
    Repository rep = read(DEFINITION);
    // Children can include other kinds of node, so the first Item is picked out by its type.
    Item user = (Item) rep.getChildren().stream().filter(c -> c instanceof Item).findFirst().orElse(null);
    assertNotNull(user);
    assertEquals("user", user.getName());
    assertEquals("simple", user.getAttributesTable().get("cache-mode"));
    Table table = user.getTableList().get(0);
    assertEquals("shop_user", table.getName());
    assertEquals(2, table.getPropertyList().size());
    Property login = table.getPropertyList().get(0);
    assertEquals("login", login.getName());

    String saved = RepModelToXmlMapper.modelToXml(rep);
    GsaTemplateDocument doc = GsaTemplateDocument.Factory.parse(saved);
    // Index 0 is the only item descriptor. Property indexes 0 and 1 check that the saved order is
    // still login then age.
    ItemDescriptorDocument.ItemDescriptor item = doc.getGsaTemplate().getItemDescriptorArray(0);
    assertEquals("user", item.getName().getStringValue());
    assertEquals("primary", item.getTableArray(0).getType().toString());
    assertEquals("login", item.getTableArray(0).getPropertyArray(0).getName().getStringValue());
    assertEquals("int", item.getTableArray(0).getPropertyArray(1).getDataType().getStringValue());

    // what was saved reads back to the same model
    Repository again = read(saved);
    Item user2 = (Item) again.getChildren().stream().filter(c -> c instanceof Item).findFirst().orElse(null);
    assertEquals(2, user2.getTableList().get(0).getPropertyList().size());
    assertTrue(saved.contains("shop_user"));
  }

  static final String SECURED =
      "<secured-repository-template>\n"
    + "  <item-descriptor name=\"user\">\n"
    + "    <descriptor-acl value=\"Admin$role$administrators:read,write\"/>\n"
    + "    <owner-property name=\"login\"/>\n"
    + "  </item-descriptor>\n"
    + "</secured-repository-template>\n";

  @Test
  void readsAndWritesTheSecuredDefinitionBesideIt() throws Exception {
    Repository rep = read(DEFINITION);
    // The secured mapper reads into the repository that is already built, attaching the ACL and
    // the owner property to the item named user.
    new SecuredXmlToModelMapper().xmlFileToModel(rep,
        new ByteArrayInputStream(SECURED.getBytes(StandardCharsets.UTF_8)), null, false);
    Item user = (Item) rep.getChildren().stream().filter(c -> c instanceof Item).findFirst().orElse(null);
    assertEquals(1, user.getDescriptorAclList().size());
    assertEquals(1, user.getOwnerPropertyList().size());

    // The secured part is written by its own mapper into a separate document. That document is
    // parsed with the secured binding's classes, whose simple names are the same as the main ones.
    String saved = SecuredModelToXmlMapper.modelToXml(rep);
    atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument doc =
        atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument.Factory.parse(saved);
    atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.ItemDescriptor item =
        doc.getSecuredRepositoryTemplate().getItemDescriptorArray(0);
    assertEquals("user", item.getName().getStringValue());
    assertEquals("Admin$role$administrators:read,write", item.getDescriptorAclArray(0).getValue().getStringValue());
    assertEquals("login", item.getOwnerPropertyArray(0).getName().getStringValue());
  }

  @Test
  void keepsTheValueOfAnOptionWithoutResource() throws Exception {
    // A sub-type property with one enumerated option that has a value but no resource attribute.
    Repository rep = read("<gsa-template><header><name>Plants</name></header>\n"
        + "<item-descriptor name=\"plant\" sub-type-property=\"type\">\n"
        + "<table name=\"plant\" type=\"primary\" id-column-names=\"plant_id\">\n"
        + "<property name=\"type\" data-type=\"enumerated\"><option value=\"tree\"/></property>\n"
        + "</table></item-descriptor></gsa-template>\n");
    String saved = RepModelToXmlMapper.modelToXml(rep);
    GsaTemplateDocument doc = GsaTemplateDocument.Factory.parse(saved);
    assertEquals("tree", doc.getGsaTemplate().getItemDescriptorArray(0).getTableArray(0).getPropertyArray(0)
        .getOptionArray(0).getValue().getStringValue());
  }

  @Test
  void keepsAMovedPropertyWhereARedoPutsIt() throws Exception {
    Repository rep = read(DEFINITION.replace("</table>",
        "  <property name=\"email\" column-name=\"email\" data-type=\"string\"/>\n    </table>"));
    Table table = ((Item) rep.getChild("user")).getTableList().get(0);
    CommandStack stack = new CommandStack();
    // login goes below age, before email
    stack.execute(new PropertyMoveCommand(table.getPropertyList().get(0), table, 0, 2));
    // Redo must repeat the first execute's placement exactly, so after the undo and redo the saved
    // order is still age, login, email.
    stack.undo();
    stack.redo();
    String saved = RepModelToXmlMapper.modelToXml(rep);
    assertTrue(saved.matches("(?s).*\"age\".*\"login\".*\"email\".*"), saved);
  }

  @Test
  void undoesAnOptionMoveBesideAnAttributeTag() throws Exception {
    Repository rep = read(DEFINITION.replace("</table>",
        "  <property name=\"kind\" data-type=\"enumerated\"><attribute name=\"useCodeForValue\" value=\"false\"/>"
        + "<option value=\"a\"/><option value=\"b\"/><option value=\"c\"/></property>\n    </table>"));
    Table table = ((Item) rep.getChild("user")).getTableList().get(0);
    Property kind = table.getPropertyList().get(2);
    CommandStack stack = new CommandStack();
    // c goes to the top; the property's children are the tag, then the options
    stack.execute(new OptionMoveCommand((Option) kind.getOptionList().get(2), kind, 3, 1));
    // The children are the tag, a, b, c, so c sits at index 3 and moves to index 1, giving tag, c,
    // a, b. The undo has to restore a, b, c while counting the tag as well.
    stack.undo();
    String saved = RepModelToXmlMapper.modelToXml(rep);
    assertTrue(saved.matches("(?s).*\"a\".*\"b\".*\"c\".*"), saved);
  }

  @Test
  void rejectsADocumentThatIsNotXml() {
    // The item-descriptor and gsa-template tags are never closed, so parsing fails with
    // XmlException rather than giving a partial model.
    assertThrows(XmlException.class, () -> read("<gsa-template><item-descriptor name=\"x\">"));
  }
}
