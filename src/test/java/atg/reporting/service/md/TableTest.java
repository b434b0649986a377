package atg.reporting.service.md;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Tables with the same name are equal, also as keys of hash maps and sets.
 */
public class TableTest
{
  @Test
  public void tablesWithTheSameNameAreOneKey() {
    Map<Table, String> map = new HashMap<Table, String>();
    map.put(new Table("arf_line_item"), "found");
    assertEquals("found", map.get(new Table("arf_line_item")));

    Set<Table> set = new HashSet<Table>();
    set.add(new Table("arf_line_item"));
    set.add(new Table("arf_line_item"));
    assertEquals(1, set.size());
  }
}
