/*
 * Each test passes small literal inputs to one StringUtils method and compares the whole result,
 * so empty pieces, quoting and escaping are checked exactly.
 */
package atg.core.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The list rules of StringUtils: splitting keeps empty pieces, quoted
 * pieces keep their separators, and joining with quoting splits back to
 * the same strings.
 */
public class StringUtilsTest
{
  @Test
  public void splitKeepsEmptyPieces()
  {
    // A separator at the end still produces a trailing empty piece, so "a,,b," gives four pieces,
    // not three.
    assertArrayEquals(new String[] { "a", "", "b", "" },
                      StringUtils.splitStringAtCharacter("a,,b,", ','));
    // An empty input gives no pieces at all rather than one empty piece.
    assertArrayEquals(new String[0], StringUtils.splitStringAtCharacter("", ','));
    assertArrayEquals(new String[] { "x", "y" }, StringUtils.splitStringAtString("x||y", "||"));
  }

  @Test
  public void quotedPiecesKeepTheSeparator()
  {
    // Inside quotes, a backslash-escaped quote is kept as a quote and the commas are not split on,
    // so three pieces come back.
    assertArrayEquals(new String[] { "site 1", "a,b", "say \"hi\"" },
                      StringUtils.splitStringAtCharacterWithQuoting(
                        "site 1,\"a,b\",\"say \\\"hi\\\"\"", ','));
  }

  @Test
  public void joinWithQuotingSplitsBack()
  {
    String[] values = { "plain", "with,comma", "back\\slash", "\"quoted\"", "" };
    String joined = StringUtils.joinStringsWithQuoting(values, ',');
    // Only pieces holding the separator, a backslash or a quote are quoted, and backslashes and
    // quotes inside them are escaped; the empty last piece is written as nothing, which leaves a
    // trailing comma.
    assertEquals("plain,\"with,comma\",\"back\\\\slash\",\"\\\"quoted\\\"\",", joined);
    // Splitting the joined string must give the original five strings back, including the empty
    // one.
    assertArrayEquals(values, StringUtils.splitStringAtCharacterWithQuoting(joined, ','));
  }

  @Test
  public void blankAndEmpty()
  {
    assertTrue(StringUtils.isBlank(" \t\n"));
    assertTrue(StringUtils.isBlank(null));
    // A single space is not empty, although it is blank.
    assertFalse(StringUtils.isEmpty(" "));
    assertFalse(StringUtils.isBlank(" x "));
  }

  @Test
  public void expandEntriesReplacesOnlyKnownKeys()
  {
    Map<String, String> values = new HashMap<String, String>();
    values.put("DIR", "/opt/engine");
    values.put("EXT", "");
    // EXT maps to the empty string, so ${EXT} vanishes, while ${UNKNOWN} has no entry and stays as
    // written.
    assertEquals("/opt/engine/bin/run ${UNKNOWN}",
                 StringUtils.expandEntries("${DIR}/bin/run${EXT} ${UNKNOWN}", values));
  }

  @Test
  public void removeExtensionOnlyFromTheFileName()
  {
    // The dot in the directory name is not an extension, so nothing is removed; from file.tar.gz
    // only the last extension goes.
    assertEquals("dir.v2/file", StringUtils.removeExtension("dir.v2/file"));
    assertEquals("dir/file.tar", StringUtils.removeExtension("dir/file.tar.gz"));
  }
}
