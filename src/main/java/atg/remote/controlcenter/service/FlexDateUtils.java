/*
 * Translates Java date patterns character by character into the rich client's pattern letters,
 * keeping quoted literal text.
 */
package atg.remote.controlcenter.service;

/**
 * Date helpers for the rich client.
 */
public class FlexDateUtils {

  /**
   * Turns a java.text.SimpleDateFormat pattern into the pattern of the rich
   * client's date formatter: year y becomes Y, day d becomes D, hours H, k,
   * K, h become J, H, K, L, minutes m become N, seconds s become S, and a
   * becomes A; months M and day names E stay; quoted text stays as it is
   * (without the quotes).
   */
  public static String convertToFlexDatePattern(String pJavaPattern) {
    if (pJavaPattern == null)
      return null;
    StringBuilder out = new StringBuilder();
    // True between an opening and a closing single quote; an unclosed quote makes the rest of the
    // pattern literal.
    boolean quoted = false;
    for (int i = 0; i < pJavaPattern.length(); i++) {
      char c = pJavaPattern.charAt(i);
      if (c == '\'') {
        // Two quotes in a row, inside or outside quoted text, give one literal quote and do not
        // toggle quoting.
        if (i + 1 < pJavaPattern.length() && pJavaPattern.charAt(i + 1) == '\'') {
          out.append('\'');
          i++;
        }
        else
          quoted = !quoted;
        continue;
      }
      if (quoted) {
        out.append(c);
        continue;
      }
      // Letters are mapped one at a time, so runs keep their length: "dd/MM/yyyy HH:mm" becomes
      // "DD/MM/YYYY JJ:NN", and unmapped characters pass through unchanged.
      switch (c) {
        case 'y': out.append('Y'); break;
        case 'd': out.append('D'); break;
        case 'H': out.append('J'); break;
        case 'k': out.append('H'); break;
        case 'K': out.append('K'); break;
        case 'h': out.append('L'); break;
        case 'm': out.append('N'); break;
        case 's': out.append('S'); break;
        case 'a': out.append('A'); break;
        default: out.append(c);
      }
    }
    return out.toString();
  }
}
