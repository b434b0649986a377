package atg.repository.servlet;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The keys of a form map stay paired with their values.
 */
public class RepositoryFormMapTest
{
  @Test
  public void removingAnEntryByIndexRemovesItsKey()
  {
    RepositoryFormMap map = new RepositoryFormMap();
    map.put("a", "1");
    map.put("b", "2");
    map.put("c", "3");
    map.remove(0);
    assertEquals("{b=2, c=3}", map.toMap().toString());
  }
}
