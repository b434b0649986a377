/*
 * Checks that sets text is parsed into per-set configurations and written back in a normal form,
 * and that badly formed text is refused.
 */
package atg.management.service;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * SimpleMultiServerSetsContext parses "name" host[:port],... sets separated by semicolons.
 */
public class SimpleMultiServerSetsContextTest
{
  @Test
  void setsAreParsedAndWrittenBack() {
    SimpleMultiServerSetsContext context = new SimpleMultiServerSetsContext();
    // Spaces after commas and after the semicolon are dropped during parsing.
    context.setSets("\"Set 1\" host1, host2:8861; \"Set 2\" host3");
    MultiServerSetsContext.MultiServerConfig[] configs = context.getMultiServerConfigurations();
    assertEquals(2, configs.length);
    assertEquals("Set 1", configs[0].getDisplayName());
    assertArrayEquals(new String[] { "host1", "host2:8861" }, configs[0].getHostPorts());
    assertArrayEquals(new String[] { "host3" }, configs[1].getHostPorts());
    // The written form has no space after commas or the semicolon, and host ports keep their port
    // suffix.
    assertEquals("\"Set 1\" host1,host2:8861;\"Set 2\" host3", context.getSets());
    // Text written by getSets parses again into the same two sets.
    context.setSets(context.getSets());
    assertEquals(2, context.getMultiServerConfigurations().length);
  }

  @Test
  void malformedSetsAreRejected() {
    SimpleMultiServerSetsContext context = new SimpleMultiServerSetsContext();
    // The three refused forms are a set name without quotes, a quoted name with no hosts, and an
    // empty host between two commas.
    assertThrows(IllegalArgumentException.class, () -> context.setSets("Set 1 host1"));
    assertThrows(IllegalArgumentException.class, () -> context.setSets("\"Set 1\""));
    assertThrows(IllegalArgumentException.class, () -> context.setSets("\"Set 1\" h1,,h2"));
    // No set text was ever accepted on this object, so after the failures getSets still returns
    // null.
    assertNull(context.getSets());
  }
}
