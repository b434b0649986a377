/*
 * Reads a small plant and tree definition, builds a connection between the two items and runs the
 * matching editor provider's commands the way the relationship dialog does. It then checks the XML
 * written from the changed model. The helper applied fixes the order of calls for every provider.
 * The inheritance test gets its connection from the draw command. The one-to-many and one-to-one
 * tests build the connection directly and first turn tree's auxiliary table into a primary one.
 * The last test shows that a connection without items is refused at the very first step.
 */
package atg.eclipse.repository.relationship;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.eclipse.repository.command.InheritanceConnectionCreateCommand;
import atg.eclipse.repository.model.InheritanceConnection;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.OneToManyConnection;
import atg.eclipse.repository.model.OneToOneConnection;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.xml.RepModelToXmlMapper;
import atg.eclipse.repository.xml.RepXmlToModelMapper;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * A relationship drawn between two item descriptors is written to the definition by the
 * relationship dialog's commands: for an inheritance the subtype names its supertype, and the
 * root gets the sub-type property with an option for the subtype; for a one-to-many the one
 * side gets a multi table whose property holds items of the other.
 */
class RelationshipEditTest {

  /**
   * tree's table is auxiliary and uses plant's id column name. Every test except the inheritance
   * one replaces auxiliary with primary.
   */
  static final String DEFINITION =
      "<gsa-template><header><name>Plants</name></header>\n"
    + "<item-descriptor name=\"plant\">\n"
    + "<table name=\"plant\" type=\"primary\" id-column-name=\"plant_id\">\n"
    + "<property name=\"name\" column-name=\"name\" data-type=\"string\"/>\n"
    + "</table></item-descriptor>\n"
    + "<item-descriptor name=\"tree\">\n"
    + "<table name=\"tree\" type=\"auxiliary\" id-column-name=\"plant_id\">\n"
    + "<property name=\"height\" column-name=\"height\" data-type=\"int\"/>\n"
    + "</table></item-descriptor></gsa-template>\n";

  /** pRep written out once pProvider's commands ran, as the relationship dialog runs them */
  static String applied(IConnectionEditorProvider pProvider, Repository pRep) throws Exception {
    // The three calls run in this order, and the model is written only after the compound command
    // has executed, so the returned XML shows its effect.
    pProvider.examineObjectsExtractDefaults();
    pProvider.examineObjectsCreateCommands();
    pProvider.getCompoundCommand().execute();
    return RepModelToXmlMapper.modelToXml(pRep);
  }

  @Test
  void writesTheInheritanceDrawnBetweenTwoItems() throws Exception {
    Repository rep = new RepXmlToModelMapper().xmlFileToModel(
        new ByteArrayInputStream(DEFINITION.getBytes(StandardCharsets.UTF_8)), null, false);
    Item plant = (Item) rep.getChild("plant");
    Item tree = (Item) rep.getChild("tree");
    // The draw command links plant as parent and tree as child. The connection it creates is then
    // read back as tree's first foreign key relationship.
    InheritanceConnectionCreateCommand draw = new InheritanceConnectionCreateCommand();
    draw.setParentTable(plant);
    draw.setChildItem(tree);
    draw.execute();
    InheritanceConnection conn = (InheritanceConnection) tree.getForeignKeyRelationships().get(0);

    InheritanceEditorProvider provider = new InheritanceEditorProvider(conn);
    String saved = applied(provider, rep);
    assertTrue(saved.matches("(?s).*<item-descriptor name=\"tree\"[^>]*super-type=\"plant\".*"), saved);
    // The sub-type property's name is not fixed, so any run of letters is accepted. The option
    // value tree then has to appear as well.
    assertTrue(saved.matches("(?s).*<item-descriptor name=\"plant\"[^>]*sub-type-property=\"[a-zA-Z]+\".*"), saved);
    assertTrue(saved.contains("value=\"tree\""), saved);
  }

  @Test
  void writesAOneToManyRelationship() throws Exception {
    Repository rep = new RepXmlToModelMapper().xmlFileToModel(
        new ByteArrayInputStream(DEFINITION.replace("type=\"auxiliary\"", "type=\"primary\"")
            .getBytes(StandardCharsets.UTF_8)), null, false);
    OneToManyConnection conn = new OneToManyConnection((Item) rep.getChild("plant"), (Item) rep.getChild("tree"));
    OneToManyEditorProvider provider = new OneToManyEditorProvider(conn);
    String saved = applied(provider, rep);
    // The pattern also requires the multi table to sit inside plant's descriptor, before tree's
    // descriptor starts.
    assertTrue(saved.matches("(?s).*<item-descriptor name=\"plant\".*type=\"multi\".*component-item-type=\"tree\".*<item-descriptor name=\"tree\".*"), saved);
  }

  @Test
  void keepsTheColumnOfAnExistingOneToOneProperty() throws Exception {
    Repository rep = new RepXmlToModelMapper().xmlFileToModel(
        new ByteArrayInputStream(DEFINITION.replace("type=\"auxiliary\"", "type=\"primary\"")
            .replace("data-type=\"string\"/>", "data-type=\"string\"/>\n<property name=\"tallest\" column-name=\"tallest_id\" item-type=\"tree\"/>")
            .getBytes(StandardCharsets.UTF_8)), null, false);
    OneToOneConnection conn = new OneToOneConnection((Item) rep.getChild("plant"), (Item) rep.getChild("tree"));
    OneToOneEditorProvider provider = new OneToOneEditorProvider(conn);
    String saved = applied(provider, rep);
    // The column may be written as column-name or column-names, but its value must still be
    // tallest_id.
    assertTrue(saved.matches("(?s).*<property name=\"tallest\"[^>]*column-names?=\"tallest_id\".*"), saved);
  }

  @Test
  void refusesAConnectionWithoutItems() {
    InheritanceEditorProvider provider = new InheritanceEditorProvider(new InheritanceConnection());
    // A bare connection has no items, and extracting defaults is expected to throw before any
    // command is built.
    assertThrows(ExamineException.class, provider::examineObjectsExtractDefaults);
  }
}
