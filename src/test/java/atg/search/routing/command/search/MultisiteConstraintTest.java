/*
 * Builds a site constraint group from one property constraint and one parsed negated constraint,
 * wraps it in a MultisiteConstraint with extra constraint XML, and checks the exact XML written.
 * The other tests check that DocumentSetConstraint.valueOf reads XML back into an equal
 * constraint, and returns null for text that is not a known constraint.
 */
package atg.search.routing.command.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * A site-restricted search writes its site constraints, joined with the caller's own
 * constraints, into the request; constraint XML read back gives the same constraint.
 */
public class MultisiteConstraintTest {

  @Test
  public void siteAndAdditionalConstraintsAreJoined() throws Exception {
    ConstraintsGroup sites = new ConstraintsGroup();
    PropConstraint site = new PropConstraint();
    site.setType(PropType.STRING);
    site.setName("$siteId");
    // The ampersand checks escaping: the expected XML holds a&amp;b.
    site.setValue("a&b");
    sites.add(site);
    // valueOf parses constraint XML into a constraint object, here a negation.
    sites.add(DocumentSetConstraint.valueOf("<not><prop type=\"string\" name=\"$siteId\"/></not>"));

    MultisiteConstraint constraint = new MultisiteConstraint();
    constraint.setSiteConstraints(sites);
    constraint.setAdditionalConstraintsXml("<prop type=\"integer\" name=\"price\">5</prop>");

    // The site group is written as an or of its members. It is joined with the additional
    // constraint in an and, all inside siteConstraint.
    assertEquals("<siteConstraint><and><or><prop type=\"string\" name=\"$siteId\">a&amp;b</prop>"
        + "<not><prop type=\"string\" name=\"$siteId\"/></not></or>"
        + "<prop type=\"integer\" name=\"price\">5</prop></and></siteConstraint>", constraint.toXML());
    // The group's XML, parsed back, must equal the group itself.
    assertEquals(sites, DocumentSetConstraint.valueOf(sites.getXml()));
  }

  @Test
  public void dateFileExtensionAndItemFormatAreReadBack() {
    String xml = "<or><date op=\"gt\" date1=\"2024-05-01T00:00:00\"/><fileExtension>pdf</fileExtension>"
        + "<itemFormat>html</itemFormat></or>";
    // A round trip: parsing and rewriting must reproduce the input string exactly.
    assertEquals(xml, DocumentSetConstraint.valueOf(xml).getXml());
  }

  @Test
  public void xmlThatIsNoConstraintGivesNone() {
    // Neither malformed text nor an unknown element throws. Both give null.
    assertNull(DocumentSetConstraint.valueOf("not xml"));
    assertNull(DocumentSetConstraint.valueOf("<unknown/>"));
  }
}
