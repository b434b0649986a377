/*
 * Builds record filter strings from property constraints, joins them with AND or OR, and escapes
 * the syntax characters in values. It also splits a top-level AND filter back into its operands.
 * and and or both go through combine, which drops blank operands and wraps the rest only when two
 * or more remain. parseAndFilter relies on closingParen and splitTopLevel, which both skip the
 * character after a backslash, so escaped parentheses and commas in values never affect nesting or
 * splitting.
 */
package atg.endeca.assembler.navigation.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds and splits record filters: terms "name:value", combined as
 * "AND(f1,f2,...)", "OR(f1,f2,...)" and "NOT(f)". In a value, the characters
 * that the syntax uses ("(", ")", "," and "\") are escaped with "\".
 */
public class FilterUtils {

  private static final String AND = "AND";
  private static final String OR = "OR";

  public static PropertyConstraint constraint(String pPropertyName, String pValue) {
    return new PropertyConstraint(pPropertyName, pValue);
  }

  public static String toString(PropertyConstraint pConstraint) {
    // A null value gives an empty value part, so name "color" with a null value yields "color:".
    return pConstraint.getPropertyName() + ":" + escape(pConstraint.getValue());
  }

  /** @return the filters joined with AND; null filters are left out; a single filter is returned as it is */
  public static String and(String... pFilters) {
    return combine(AND, pFilters);
  }

  /** @return the constraints joined with OR; a single constraint is returned as a term */
  public static String or(PropertyConstraint... pConstraints) {
    String[] filters = new String[pConstraints.length];
    for (int i = 0; i < pConstraints.length; i++)
      filters[i] = (pConstraints[i] == null) ? null : toString(pConstraints[i]);
    return combine(OR, filters);
  }

  /**
   * Splits a filter "AND(f1,f2)" into its operands [f1, f2]; nested ANDs are
   * split too. Any other filter is returned alone.
   */
  public static List<String> parseAndFilter(String pFilter) {
    List<String> result = new ArrayList<String>();
    if (pFilter == null)
      return result;
    String filter = pFilter.trim();
    // The closing check rejects filters like "AND(a)OR(b)": it starts and ends correctly, but the
    // parenthesis at index 3 closes at index 5, not at the end, so the text is returned whole.
    if (filter.startsWith(AND + "(") && filter.endsWith(")") && closingParen(filter, AND.length()) == filter.length() - 1) {
      for (String operand : splitTopLevel(filter.substring(AND.length() + 1, filter.length() - 1)))
        result.addAll(parseAndFilter(operand));
    }
    else if (filter.length() > 0) {
      result.add(filter);
    }
    return result;
  }

  static String combine(String pOperator, String[] pFilters) {
    List<String> filters = new ArrayList<String>();
    for (String filter : pFilters) {
      if (filter != null && filter.trim().length() > 0)
        filters.add(filter.trim());
    }
    if (filters.isEmpty())
      return null;
    if (filters.size() == 1)
      return filters.get(0);
    // Example: ["a", " b "] with AND gives "AND(a,b)", ["a", null, " "] gives "a", and all-blank
    // input gives null.
    return pOperator + "(" + String.join(",", filters) + ")";
  }

  /** @return the index of the parenthesis that closes the one at pOpen, or -1 */
  static int closingParen(String pFilter, int pOpen) {
    int depth = 0;
    for (int i = pOpen; i < pFilter.length(); i++) {
      char c = pFilter.charAt(i);
      // The character after a backslash is skipped, so in "AND(x:a\)b)" the escaped parenthesis
      // does not end the group.
      if (c == '\\') {
        i++;
      }
      else if (c == '(') {
        depth++;
      }
      else if (c == ')') {
        if (--depth == 0)
          return i;
      }
    }
    return -1;
  }

  /** Splits at the commas that are outside parentheses and not escaped. */
  static List<String> splitTopLevel(String pText) {
    List<String> parts = new ArrayList<String>();
    int depth = 0;
    int start = 0;
    for (int i = 0; i < pText.length(); i++) {
      char c = pText.charAt(i);
      if (c == '\\') {
        i++;
      }
      else if (c == '(') {
        depth++;
      }
      else if (c == ')') {
        depth--;
      }
      else if (c == ',' && depth == 0) {
        parts.add(pText.substring(start, i).trim());
        start = i + 1;
      }
    }
    parts.add(pText.substring(start).trim());
    return parts;
  }

  static String escape(String pValue) {
    if (pValue == null)
      return "";
    StringBuilder sb = new StringBuilder();
    for (char c : pValue.toCharArray()) {
      if (c == '(' || c == ')' || c == ',' || c == '\\')
        sb.append('\\');
      sb.append(c);
    }
    return sb.toString();
  }
}
