/*
 * Feeds the RQL parser statements it must refuse and statements it must accept. For a refused
 * statement, the exception message has to name the place of the fault. For an accepted statement,
 * toString has to give back exactly the text that was parsed.
 */
package atg.repository.rql;

import static org.junit.jupiter.api.Assertions.*;

import atg.repository.RepositoryException;

import org.junit.jupiter.api.Test;

/**
 * Statements the parser must refuse, with the place of the fault in the message.
 */
public class RqlStatementTest
{
  @Test
  public void refusesMalformedStatements()
  {
    // Each message is also passed as the assertion message, so a failing check shows what the
    // parser actually reported.
    RepositoryException e = assertThrows(RepositoryException.class,
                                         () -> RqlStatement.parseRqlStatement("title = "));
    assertTrue(e.getMessage().contains("unexpected end of query"), e.getMessage());

    e = assertThrows(RepositoryException.class,
                     () -> RqlStatement.parseRqlStatement("title = ?0 AND (pages > 3"));
    assertTrue(e.getMessage().contains("expected )"), e.getMessage());

    e = assertThrows(RepositoryException.class,
                     () -> RqlStatement.parseRqlStatement("title LIKE \"a\""));
    assertTrue(e.getMessage().contains("expected an operator"), e.getMessage());

    e = assertThrows(RepositoryException.class,
                     () -> RqlStatement.parseRqlStatement("ALL ORDER BY"));
    assertTrue(e.getMessage().contains("expected a property to sort by"), e.getMessage());

    // These two cases check only the exception: a string literal that never closes, and null
    // input.
    assertThrows(RepositoryException.class, () -> RqlStatement.parseRqlStatement("name = \"open"));
    assertThrows(RepositoryException.class, () -> RqlStatement.parseRqlStatement(null));
  }

  @Test
  public void parsesTheStatementsTheCodeWrites() throws Exception
  {
    // The round trip keeps keyword case ("and" stays lowercase), angle-bracketed names, RANGE with
    // parameters and the IN sets as written, so the parser must not normalize them.
    String[] statements = {
      "ALL ORDER BY lastName, firstName SORT ASC CASE IGNORECASE",
      "<lastName> STARTS WITH ?0 and <login> STARTS WITH ?1 ORDER BY <lastName>",
      "ALL ORDER BY id RANGE ?0+?1",
      "PREFIX = ?0 AND ID != ?1",
      "excludedStackingRules INCLUDES ITEM (ID = ?0)",
      "index = ?0 OR currentIndex = ?0",
      "ALL RANGE 10+5",
      "NOT (a IS NULL) AND b IN { 1, 2 } AND ID IN { \"x\", \"y\" } AND c INCLUDES ANY ?0"
    };
    for (String s : statements)
      assertEquals(s, RqlStatement.parseRqlStatement(s).toString());
  }
}
