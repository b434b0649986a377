/*
 * Writes a ParsedTag tree as a UTF-8 XML file. printFile emits the optional declaration and
 * DOCTYPE, strips comments from a copy of the tree when asked, and then chooses the output path.
 * If whitespace-only text remains anywhere in the tree, printRaw writes every node as it stands;
 * otherwise XMLTreePrinter.printTag indents it. Stripping works on a copy, so the caller's tree
 * keeps its comments.
 */
package atg.xml.comment;

import atg.xml.ParsedTag;
import atg.xml.XMLTreePrinter;

import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.nio.charset.Charset;

/**
 * Prints a tree of ParsedTags with its comments. A tree parsed with its
 * whitespace kept is printed as it is (so the source formatting survives);
 * any other tree is indented.
 */
public class CommentedXMLTreePrinter
{
  //-------------------------------------
  /**
   * Prints the file.
   * @param pIndent the spaces per level, for a tree without whitespace
   * @param pPublicId the DOCTYPE's public id, or null
   * @param pSystemId the DOCTYPE's system id; null for no DOCTYPE
   * @param pPrintDeclaration whether to print the XML declaration
   * @param pPrintComments whether to print the comments
   */
  public static void printFile(ParsedTag pTag, int pIndent, String pPublicId, String pSystemId,
                               boolean pPrintDeclaration, boolean pPrintComments, PrintStream pOut)
  {
    // Encodes in UTF-8 to match the declaration printed below; pOut is wrapped but never closed.
    PrintWriter out = new PrintWriter(new OutputStreamWriter(pOut, Charset.forName("UTF-8")));
    if (pPrintDeclaration)
      out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    if (pSystemId != null) {
      // The DOCTYPE takes the root tag's name, so a root <config> with only system id "c.dtd"
      // gives <!DOCTYPE config SYSTEM "c.dtd">.
      out.print("<!DOCTYPE " + pTag.getName());
      if (pPublicId != null)
        out.print(" PUBLIC \"" + pPublicId + "\" \"" + pSystemId + "\"");
      else
        out.print(" SYSTEM \"" + pSystemId + "\"");
      out.println('>');
    }
    ParsedTag tag = pPrintComments ? pTag : withoutComments(pTag);
    // pIndent matters only on the indented path; on the raw path the tree's own whitespace is
    // printed instead.
    if (hasWhitespace(tag)) {
      printRaw(tag, out);
      // printRaw stops right after the closing tag, so the file's final newline is added here.
      out.println();
    }
    else
      XMLTreePrinter.printTag(tag, 0, pIndent, out);
    // The writers buffer, so nothing is guaranteed to reach pOut until this flush.
    out.flush();
  }

  //-------------------------------------
  static ParsedTag withoutComments(ParsedTag pTag)
  {
    ParsedTag copy = pTag.copy();
    strip(copy);
    return copy;
  }

  //-------------------------------------
  static void strip(ParsedTag pTag)
  {
    // A fresh list is built rather than removing items in place during iteration; nested tags are
    // stripped recursively before they are kept, so comments at any depth go.
    java.util.List<Object> content = new java.util.ArrayList<Object>();
    for (Object o : pTag.getContent()) {
      if (o instanceof ParsedTag.Comment)
        continue;
      if (o instanceof ParsedTag)
        strip((ParsedTag) o);
      content.add(o);
    }
    pTag.setContent(content);
  }

  //-------------------------------------
  /** True if the tree holds whitespace-only text, that is, it kept its formatting */
  static boolean hasWhitespace(ParsedTag pTag)
  {
    for (Object o : pTag.getContent()) {
      // Depth-first, stopping at the first hit: a tree whose only text is "hello" returns false,
      // while one containing "\n  " returns true.
      if (o instanceof String && ((String) o).trim().length() == 0)
        return true;
      if (o instanceof ParsedTag && hasWhitespace((ParsedTag) o))
        return true;
    }
    return false;
  }

  //-------------------------------------
  /** Prints the tag with its content exactly as it is */
  static void printRaw(ParsedTag pTag, PrintWriter pOut)
  {
    pOut.print('<');
    pOut.print(pTag.getName());
    for (int i = 0; i < pTag.getAttributeCount(); i++) {
      pOut.print(' ');
      pOut.print(pTag.getAttributeName(i));
      pOut.print("=\"");
      pOut.print(XMLTreePrinter.escape(pTag.getAttributeValue(i), true));
      pOut.print('"');
    }
    // Empty content gives a self-closing tag, such as <item id="3"/>.
    if (pTag.getContent().isEmpty()) {
      pOut.print("/>");
      return;
    }
    pOut.print('>');
    for (Object o : pTag.getContent()) {
      if (o instanceof ParsedTag)
        printRaw((ParsedTag) o, pOut);
      else if (o instanceof ParsedTag.Comment)
        pOut.print(o.toString());
      else
        pOut.print(XMLTreePrinter.escape(o.toString(), false));
    }
    pOut.print("</");
    pOut.print(pTag.getName());
    pOut.print('>');
  }
}
