/*
 * Expands "@file" arguments into the whitespace-separated tokens of that file, keeping all other
 * arguments in their original order.
 */
package atg.applauncher.dynamo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Command line helpers for the programs started on the installation.
 */
public class DynamoServerLauncher {

  /**
   * Expands the arguments: an argument "@file" is replaced by the whitespace separated arguments
   * read from that file; the others are kept.
   *
   * @return the expanded arguments
   */
  public static String[] expandCommandLineArgs(String[] pArgs) throws IOException {
    List<String> expanded = new ArrayList<String>();
    // A null argument array gives an empty array.
    if (pArgs != null) {
      for (String arg : pArgs) {
        // A lone "@" is kept as an ordinary argument. Expansion isn't recursive, so an "@other"
        // token read from a file is kept literally, and quotes are not interpreted: "a b" in a
        // file becomes two arguments.
        if (arg.startsWith("@") && arg.length() > 1) {
          // A missing file throws an IOException that aborts the whole expansion; the file is read
          // in the platform's default charset.
          BufferedReader reader = new BufferedReader(new FileReader(arg.substring(1)));
          try {
            String line;
            while ((line = reader.readLine()) != null) {
              StringTokenizer st = new StringTokenizer(line);
              while (st.hasMoreTokens())
                expanded.add(st.nextToken());
            }
          } finally {
            // The reader is closed even when a read fails.
            reader.close();
          }
        } else {
          expanded.add(arg);
        }
      }
    }
    return expanded.toArray(new String[expanded.size()]);
  }
}
