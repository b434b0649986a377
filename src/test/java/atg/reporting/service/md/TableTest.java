package atg.reporting.service.md;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Tables with the same name are equal, also as keys of hash maps.
 */
public class TableTest
{
  @Test
  public void tablesWithTheSameNameAreOneKey() {
    Map<Table, String> map = new HashMap<Table, String>();
    map.put(new Table("arf_line_item"), "found");
    assertEquals("found", map.get(new Table("arf_line_item")));
  }
}
