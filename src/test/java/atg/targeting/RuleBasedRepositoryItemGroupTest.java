/*
 * Starts Nucleus on src/main/config and adds four books to the test repository. It resolves the
 * LongBooks group and checks members, membership tests and count against the group's rule set. It
 * then feeds the same rule set service to a collection targeter and expects the same members in
 * the same order. Two parser tests check that a rule set without its end tag is refused and that a
 * parsed rule set's text parses back into an equal rule set.
 */
package atg.targeting;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleSetBuilder;
import atg.targeting.rules.RulesFileParseException;

import java.io.StringReader;

import org.junit.jupiter.api.Test;

/**
 * The content group /atg/targeting/test/LongBooks of src/main/config answers its rule set (books
 * of 100 pages or more, except titles starting with "Draft", sorted by title) against the test
 * repository, both as a repository query and item by item.
 */
public class RuleBasedRepositoryItemGroupTest
{
  @Test
  public void targetsTheBooksItsRulesAccept() throws Exception
  {
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    try {
      MutableRepository repository =
        (MutableRepository) nucleus.resolveName("/atg/repository/test/TestRepository");
      // The repository keeps items from earlier runs, so a unique prefix marks this run's books.
      // Only titles containing it are compared below.
      String run = "t" + System.nanoTime() + " ";
      RepositoryItem longBook = addBook(repository, run + "B long", 300);
      // After the shared prefix, "A longer" sorts before "B long", so the title sort is expected
      // to put the 500-page book first.
      RepositoryItem longerBook = addBook(repository, run + "A longer", 500);
      RepositoryItem shortBook = addBook(repository, run + "C short", 20);
      // A title starting with "Draft" with 400 pages passes the page rule. It tests that the
      // reject rule wins.
      RepositoryItem draft = addBook(repository, "Draft " + run, 400);

      RuleBasedRepositoryItemGroup group =
        (RuleBasedRepositoryItemGroup) nucleus.resolveName("/atg/targeting/test/LongBooks");
      assertNotNull(group, "targeter did not start");
      assertEquals("Long books", group.getGroupName());

      RepositoryItem[] members = group.getGroupMembers();
      StringBuilder mine = new StringBuilder();
      // The members are walked in the group's order, so the built string also checks the sort. The
      // expected result is longerBook then longBook; shortBook fails the 100-page rule and draft
      // is rejected.
      for (RepositoryItem item : members) {
        if (item.getItemDisplayName().contains(run))
          mine.append(item.getRepositoryId()).append(' ');
      }
      assertEquals(longerBook.getRepositoryId() + " " + longBook.getRepositoryId() + " ",
                   mine.toString(), "accepted books, sorted by title");

      assertTrue(group.isGroupMember(longBook));
      assertFalse(group.isGroupMember(shortBook));
      assertFalse(group.isGroupMember(draft), "the reject rule wins over the accept rule");
      // The count covers all members, including books from earlier runs, so it is compared with
      // the full member array.
      assertEquals(members.length, group.getGroupCount());

      // The same rules evaluated item by item over a collection give the same answer.
      RuleBasedCollectionTargeter collectionTargeter = new RuleBasedCollectionTargeter();
      // Sharing the group's rule set service means both targeters evaluate the same rules.
      collectionTargeter.setRuleSetService(group.getRuleSetService());
      collectionTargeter.setCollection(java.util.Arrays.asList(shortBook, longBook, draft, longerBook));
      Object[] targeted = collectionTargeter.target(nucleus);
      // The input order is short, long, draft, longer, but the expected output is longer then
      // long. So the collection targeter filters and also sorts by title.
      assertArrayEquals(new Object[] { longerBook.getRepositoryId(), longBook.getRepositoryId() },
                        java.util.Arrays.stream(targeted).map(i -> ((RepositoryItem) i).getRepositoryId()).toArray());
    }
    finally {
      nucleus.stopService();
    }
  }

  @Test
  public void rejectsARuleSetWithoutItsEndTag()
  {
    assertThrows(RulesFileParseException.class, () -> new RuleSetBuilder().parseRuleSet(
      new StringReader("<ruleset><accepts><rule op=eq><valueof target=\"a\"><valueof constant=\"1\"></rule></accepts>")));
  }

  @Test
  public void writesTheRuleSetItReads() throws Exception
  {
    String text = "<ruleset><accepts><rule op=isOneOf><valueof target=\"manufacturer.id\">"
      + "<valueof constant=\"[m1, m2]\"></rule></accepts></ruleset>";
    RuleSet ruleSet = new RuleSetBuilder().parseRuleSet(new StringReader(text));
    // toString must give rule set text that parses back to an equal rule set with the same single
    // accept rule.
    RuleSet again = new RuleSetBuilder().parseRuleSet(new StringReader(ruleSet.toString()));
    assertEquals(ruleSet, again);
    assertEquals(1, again.getNumAccepts());
  }

  /**
   * Creates a mutable "book" item, sets title and pages, and returns the stored item from addItem,
   * whose repository id the tests compare.
   */
  static RepositoryItem addBook(MutableRepository pRepository, String pTitle, int pPages) throws Exception
  {
    MutableRepositoryItem book = pRepository.createItem("book");
    book.setPropertyValue("title", pTitle);
    book.setPropertyValue("pages", Integer.valueOf(pPages));
    return pRepository.addItem(book);
  }
}
