/*
 * Serializes a ParsedTag tree as XML text, recursing through printTag with the nesting level times
 * the indent width as leading spaces. Tags whose content has no child tags stay on one line with
 * their text unchanged, while tags with children put each child, comment and non-blank text on its
 * own line. printFile adds the XML declaration and an optional DOCTYPE first, and the PrintStream
 * overloads wrap the stream in a writer and flush it before returning.
 */
package atg.xml;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.List;

/**
 * Writes a tree of ParsedTags as indented XML.
 */
public class XMLTreePrinter
{
  //-------------------------------------
  /**
   * Prints the tag and its content, indented by pLevel steps of pIndent
   * spaces.
   */
  public static void printTag(ParsedTag pTag, int pLevel, int pIndent, PrintStream pOut)
  {
    PrintWriter out = new PrintWriter(pOut);
    printTag(pTag, pLevel, pIndent, out);
    out.flush();
  }

  //-------------------------------------
  /**
   * Prints the tag and its content, indented by pLevel steps of pIndent
   * spaces.
   */
  public static void printTag(ParsedTag pTag, int pLevel, int pIndent, PrintWriter pOut)
  {
    // Level 2 with an indent of 2 gives four spaces before the tag; the closing tag reuses the
    // same indent.
    String indent = spaces(pLevel * pIndent);
    pOut.print(indent);
    pOut.print('<');
    pOut.print(pTag.getName());
    for (int i = 0; i < pTag.getAttributeCount(); i++) {
      pOut.print(' ');
      pOut.print(pTag.getAttributeName(i));
      pOut.print("=\"");
      pOut.print(escape(pTag.getAttributeValue(i), true));
      pOut.print('"');
    }
    List<Object> content = pTag.getContent();
    // An empty content list prints a self-closing tag, e.g. <a x="1"/>.
    if (content.isEmpty()) {
      pOut.println("/>");
      return;
    }
    pOut.print('>');
    // Content made only of comments also counts as text-only here and is printed inline.
    if (!pTag.hasChildTags()) {
      // text only: keep it on the line
      for (Object o : content)
        printText(o, pOut);
      pOut.print("</");
      pOut.print(pTag.getName());
      pOut.println('>');
      return;
    }
    pOut.println();
    String childIndent = spaces((pLevel + 1) * pIndent);
    for (Object o : content) {
      if (o instanceof ParsedTag)
        printTag((ParsedTag) o, pLevel + 1, pIndent, pOut);
      else if (o instanceof ParsedTag.Comment) {
        pOut.print(childIndent);
        pOut.println(o.toString());
      }
      else if (o.toString().trim().length() > 0) {
        // Text beside child tags is trimmed and whitespace-only runs are skipped, so the printed
        // layout, not the original whitespace, sets the indentation.
        pOut.print(childIndent);
        pOut.println(escape(o.toString().trim(), false));
      }
    }
    pOut.print(indent);
    pOut.print("</");
    pOut.print(pTag.getName());
    pOut.println('>');
  }

  //-------------------------------------
  /**
   * Prints an XML file: the XML declaration, a DOCTYPE naming the DTD (if
   * a system id is given) and the tag.
   */
  public static void printFile(ParsedTag pTag, int pIndent, String pPublicId, String pSystemId,
                               PrintStream pOut)
  {
    // The writer encodes as UTF-8, so the bytes agree with the encoding the declaration names.
    PrintWriter out = new PrintWriter(new OutputStreamWriter(pOut, Charset.forName("UTF-8")));
    printFile(pTag, pIndent, pPublicId, pSystemId, out);
    out.flush();
  }

  //-------------------------------------
  public static void printFile(ParsedTag pTag, int pIndent, String pPublicId, String pSystemId,
                               PrintWriter pOut)
  {
    pOut.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    if (pSystemId != null) {
      pOut.print("<!DOCTYPE ");
      pOut.print(pTag.getName());
      // PUBLIC is written only together with a system id; a public id with no system id writes no
      // DOCTYPE at all.
      if (pPublicId != null)
        pOut.print(" PUBLIC \"" + pPublicId + "\" \"" + pSystemId + "\"");
      else
        pOut.print(" SYSTEM \"" + pSystemId + "\"");
      pOut.println('>');
    }
    pOut.println();
    printTag(pTag, 0, pIndent, pOut);
    pOut.flush();
  }

  //-------------------------------------
  static void printText(Object pText, PrintWriter pOut)
  {
    // Comments are written raw, since escaping would turn their delimiters into entities.
    if (pText instanceof ParsedTag.Comment)
      pOut.print(pText.toString());
    else
      pOut.print(escape(pText.toString(), false));
  }

  //-------------------------------------
  static String spaces(int pCount)
  {
    StringBuilder sb = new StringBuilder(pCount);
    for (int i = 0; i < pCount; i++)
      sb.append(' ');
    return sb.toString();
  }

  //-------------------------------------
  /** Escapes the XML special characters of text or an attribute value */
  public static String escape(String pStr, boolean pAttribute)
  {
    // Null prints as an empty string, so a null attribute value yields name="".
    if (pStr == null)
      return "";
    StringBuilder sb = new StringBuilder(pStr.length());
    for (int i = 0; i < pStr.length(); i++) {
      char c = pStr.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        // Double quotes are escaped only in attribute values, because those values are delimited
        // by double quotes; apostrophes are never escaped.
        case '"':
          if (pAttribute) sb.append("&quot;"); else sb.append(c);
          break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
