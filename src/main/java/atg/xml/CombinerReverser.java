/*
 * Builds an overriding XML file by parsing the base and wanted files into ParsedTag trees and
 * walking the two trees together. diff recurses from the roots, pairing each wanted child with the
 * first still-unpaired base child that Combiner.isDefaultMatch accepts. It emits added copies,
 * changed text and remove markers, and diffTags then prints the result with the DOCTYPE system id
 * taken from the base bytes.
 */
package atg.xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * The reverse of the Combiner: from a base file and a wanted result, makes
 * the smallest overriding file that the Combiner (with the default rules)
 * combines with the base into the result. Tags of the result that the base
 * lacks are added; tags of the base that the result lacks are written with
 * <code>xml-combine="remove"</code>; matched tags whose text differs carry
 * the new text; matched tags whose attribute values differ in ways the
 * default matching can't see are replaced.
 */
public class CombinerReverser
{
  //-------------------------------------
  /**
   * Returns the overriding file for the base and the wanted result (both
   * whole XML files), with the base's DOCTYPE.
   * @exception IOException if a file can't be parsed
   */
  public static byte[] diffTags(byte[] pBase, byte[] pWanted) throws IOException
  {
    ParsedTag base;
    ParsedTag wanted;
    try {
      base = new XMLTreeParser().parse(new ByteArrayInputStream(pBase));
      wanted = new XMLTreeParser().parse(new ByteArrayInputStream(pWanted));
    }
    catch (SAXException exc) {
      // SAX failures are rethrown as IOException with the SAXException kept as the cause, so
      // callers handle a single exception type.
      IOException ioe = new IOException("Can't parse a file to compare: " + exc.getMessage());
      ioe.initCause(exc);
      throw ioe;
    }
    ParsedTag diff = diff(base, wanted);
    if (diff == null)
      diff = new ParsedTag(wanted.getName());
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream ps = new PrintStream(out, true, "UTF-8");
    // No public id is passed, so a DOCTYPE, if any, is written in SYSTEM form with only the base's
    // system id.
    XMLTreePrinter.printFile(diff, 2, null, doctypeSystemId(pBase), ps);
    ps.flush();
    return out.toByteArray();
  }

  //-------------------------------------
  /**
   * Returns the overriding tag that turns pBase (a tag matching pWanted)
   * into pWanted, or null if they are the same.
   */
  static ParsedTag diff(ParsedTag pBase, ParsedTag pWanted)
  {
    // The wanted tag's attributes are copied onto every emitted tag, whether or not they changed.
    ParsedTag result = new ParsedTag(pWanted.getName());
    for (int i = 0; i < pWanted.getAttributeCount(); i++)
      result.addAttribute(pWanted.getAttributeName(i), pWanted.getAttributeValue(i));
    boolean changed = false;

    // For leaves only the trimmed text is compared: base "a" and wanted " a\n" give null, while
    // "a" and "b" give a tag holding the untrimmed wanted text.
    if (!pWanted.hasChildTags() && !pBase.hasChildTags()) {
      if (pWanted.getText().trim().equals(pBase.getText().trim()))
        return null;
      result.addContentElement(pWanted.getText());
      return result;
    }

    List<ParsedTag> baseChildren = new ArrayList<ParsedTag>(pBase.getChildTags());
    // Each base child leaves this list once it is paired, so two wanted children that match the
    // same base tags pair with two different base children instead of both with the first.
    List<ParsedTag> unmatched = new ArrayList<ParsedTag>(baseChildren);
    for (ParsedTag child : pWanted.getChildTags()) {
      ParsedTag match = null;
      for (ParsedTag b : unmatched) {
        if (Combiner.isDefaultMatch(b, child)) {
          match = b;
          break;
        }
      }
      if (match == null) {
        // An unpaired wanted child is copied whole, so the output never shares nodes with the
        // wanted tree.
        result.addContentElement(child.copy());
        changed = true;
        continue;
      }
      unmatched.remove(match);
      ParsedTag childDiff = diff(match, child);
      if (childDiff != null) {
        result.addContentElement(childDiff);
        changed = true;
      }
    }
    // Base children left unpaired are emitted after all additions and changes, each as a bare tag
    // with its base attributes plus the remove marker; their content is not repeated.
    for (ParsedTag b : unmatched) {
      ParsedTag remove = new ParsedTag(b.getName());
      for (int i = 0; i < b.getAttributeCount(); i++)
        remove.addAttribute(b.getAttributeName(i), b.getAttributeValue(i));
      remove.addAttribute(Combiner.XML_COMBINE, "remove");
      result.addContentElement(remove);
      changed = true;
    }
    return changed ? result : null;
  }

  //-------------------------------------
  static String doctypeSystemId(byte[] pFile)
  {
    String text = new String(pFile, 0, Math.min(pFile.length, 4096),
                             java.nio.charset.StandardCharsets.UTF_8);
    int doctype = text.indexOf("<!DOCTYPE");
    if (doctype < 0)
      return null;
    int end = text.indexOf('>', doctype);
    String decl = (end < 0) ? text.substring(doctype) : text.substring(doctype, end);
    int q2 = decl.lastIndexOf('"');
    int q1 = (q2 <= 0) ? -1 : decl.lastIndexOf('"', q2 - 1);
    return (q1 < 0) ? null : decl.substring(q1 + 1, q2);
  }
}
