/*
 * Merges layered XML files into one tree: combineFiles parses each stream with XMLTreeParser,
 * folds each later root into the running result, and prints the result with XMLTreePrinter. Each
 * combine copies the earlier tree and combineInto changes that copy recursively, guided by the
 * xml-combine attribute on the later tags and by per-tag-name CombinerCustomizers, which are kept
 * in a static map keyed by DTD resource name, for matching and child order. Tags copied in from a
 * later file have their xml-combine attributes removed.
 */
package atg.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * Combines layers of an XML file (a base file and files that override it)
 * into one. The files are folded from the first to the last: each later
 * file is combined into the result of the earlier ones.
 * <p>
 * Combining tag B (later) into tag A (earlier): A takes B's attributes, then
 * B's content is combined into A's. Each child tag of B is matched against
 * the children of A of the same name (by the tag name's CombinerCustomizer
 * if it has one that asks to use isMatch, else by the default rule: the
 * same attributes); a matched child is combined recursively, an unmatched
 * one is added at the end. If B holds text but no tags, its text replaces
 * A's content. The <code>xml-combine</code> attribute of a tag in B changes
 * this:
 * <ul>
 * <li><code>replace</code>: B replaces A;
 * <li><code>remove</code>: A is removed;
 * <li><code>append</code> / <code>prepend</code>: B's content is added after
 *     / before A's content, with no matching;
 * <li><code>append-without-matching</code> /
 *     <code>prepend-without-matching</code>: B is added as a new tag after
 *     / before its siblings, with no matching.
 * </ul>
 * After combining, the children of a tag whose customizer has a child tag
 * order are sorted in that order (tags not in the list keep their order,
 * after the listed ones).
 */
public class Combiner
{
  //-------------------------------------
  /** The attribute that says how a tag combines */
  public static final String XML_COMBINE = "xml-combine";

  //-------------------------------------
  /** Customizers registered by the class path resource name of a DTD */
  static final Map<String, CombinerCustomizers> sCustomizersByDtd =
    new HashMap<String, CombinerCustomizers>();

  //-------------------------------------
  /**
   * Registers the customizers of the files that use the DTD (named by its
   * class path resource name).
   */
  public static synchronized void registerCombinerCustomizers(String pDtdResourceName,
                                                              CombinerCustomizers pCustomizers)
  {
    // A second registration for the same DTD name replaces the first.
    sCustomizersByDtd.put(pDtdResourceName, pCustomizers);
  }

  //-------------------------------------
  /**
   * Returns the customizers registered for the DTD, or null if there are
   * none (the default rules then apply).
   */
  public static synchronized CombinerCustomizers getCombinerCustomizers(String pDtdResourceName)
  {
    // The map is static and shared by all threads, hence the synchronized access.
    return (pDtdResourceName == null) ? null : sCustomizersByDtd.get(pDtdResourceName);
  }

  //-------------------------------------
  /**
   * Parses the streams, combines them in order and prints the result, with
   * a DOCTYPE naming the DTD if one is given.
   * @exception IOException if a stream can't be read or parsed
   */
  public static void combineFiles(InputStream[] pIns, PrintStream pOut,
                                  CombinerCustomizers pCustomizers, String pDtdURL)
    throws IOException
  {
    ParsedTag result = null;
    for (int i = 0; i < pIns.length; i++) {
      ParsedTag tag;
      try {
        // Each stream is parsed into its own tree; the first tree becomes the start of the fold.
        tag = new XMLTreeParser().parse(pIns[i]);
      }
      catch (SAXException exc) {
        // The stream's index is in the message, e.g. "file 1" for the second stream, and the
        // SAXException is kept as the cause.
        IOException ioe = new IOException("Can't parse file " + i + " to combine: " +
                                          exc.getMessage());
        ioe.initCause(exc);
        throw ioe;
      }
      // For three streams A, B and C the result is combine(combine(A, B), C).
      result = (result == null) ? tag : combineFiles(result, tag, pCustomizers);
    }
    // With no streams nothing is printed, but the output is still flushed.
    if (result != null)
      XMLTreePrinter.printFile(result, 2, null, pDtdURL, pOut);
    pOut.flush();
  }

  //-------------------------------------
  /**
   * Combines the root tag of a later file into the root tag of an earlier
   * one and returns the combined root (a new tree; the arguments are not
   * changed).
   */
  public static ParsedTag combineFiles(ParsedTag pTag1, ParsedTag pTag2,
                                       CombinerCustomizers pCustomizers)
  {
    // Working on a copy leaves pTag1 untouched, so an earlier tree can be combined again.
    ParsedTag result = pTag1.copy();
    String how = pTag2.getAttributeValue(XML_COMBINE);
    if ("replace".equals(how)) {
      // A later root marked replace discards the earlier tree entirely; its copy loses only the
      // root's xml-combine attribute.
      result = pTag2.copy();
      result.removeAttribute(XML_COMBINE);
      return result;
    }
    combineInto(result, pTag2, pCustomizers);
    return result;
  }

  //-------------------------------------
  /** The default rule: the same name and the same attributes */
  public static boolean isDefaultMatch(ParsedTag pTag1, ParsedTag pTag2)
  {
    if (!pTag1.getName().equals(pTag2.getName()))
      return false;
    // xml-combine is left out of both counts, so <a x="1" xml-combine="append"/> matches <a
    // x="1"/>.
    if (attributeCount(pTag1) != attributeCount(pTag2))
      return false;
    for (int i = 0; i < pTag2.getAttributeCount(); i++) {
      String name = pTag2.getAttributeName(i);
      if (XML_COMBINE.equals(name))
        continue;
      // Equal counts plus every later attribute found with an equal value in the earlier tag means
      // the two attribute sets are the same; values compare as exact strings.
      if (!pTag2.getAttributeValue(i).equals(pTag1.getAttributeValue(name)))
        return false;
    }
    return true;
  }

  //-------------------------------------
  static int attributeCount(ParsedTag pTag)
  {
    int count = pTag.getAttributeCount();
    if (pTag.getAttributeValue(XML_COMBINE) != null)
      count--;
    return count;
  }

  //-------------------------------------
  static boolean matches(ParsedTag pTag1, ParsedTag pTag2, CombinerCustomizers pCustomizers)
  {
    // The names must be equal before any customizer is asked, and the customizer is looked up by
    // the later tag's name.
    if (!pTag1.getName().equals(pTag2.getName()))
      return false;
    CombinerCustomizer customizer =
      (pCustomizers == null) ? null : pCustomizers.getCustomizer(pTag2.getName());
    if (customizer != null && customizer.shouldUseIsMatch())
      return customizer.isMatch(pTag1, pTag2);
    return isDefaultMatch(pTag1, pTag2);
  }

  //-------------------------------------
  /** Combines pLater into pTarget, changing pTarget */
  static void combineInto(ParsedTag pTarget, ParsedTag pLater, CombinerCustomizers pCustomizers)
  {
    // The later tag's attributes go onto the target before any content is merged, and xml-combine
    // is never copied.
    for (int i = 0; i < pLater.getAttributeCount(); i++) {
      if (!XML_COMBINE.equals(pLater.getAttributeName(i)))
        pTarget.addAttribute(pLater.getAttributeName(i), pLater.getAttributeValue(i));
    }
    String how = pLater.getAttributeValue(XML_COMBINE);
    // Works on a copy of the target's content list and sets it back at the end, so the indexes
    // used below refer to this list as it grows and shrinks.
    List<Object> content = new ArrayList<Object>(pTarget.getContent());

    // append and prepend add stripped copies of all the later content, text included, with no
    // matching.
    if ("append".equals(how) || "prepend".equals(how)) {
      List<Object> added = copyContent(pLater);
      if ("append".equals(how))
        content.addAll(added);
      else
        content.addAll(0, added);
    }
    else if (!pLater.hasChildTags()) {
      // A later tag with text but no child tags replaces the target's content when its text is not
      // blank, or when the target has no child tags; later <a>  </a> leaves <a><b/></a> as it is.
      if (pLater.getText().trim().length() > 0 || !pTarget.hasChildTags())
        content = copyContent(pLater);
    }
    else {
      // Only the later tag's child tags are merged here; its text between tags is not carried
      // over.
      for (Object o : pLater.getContent()) {
        if (!(o instanceof ParsedTag))
          continue;
        ParsedTag child = (ParsedTag) o;
        String childHow = child.getAttributeValue(XML_COMBINE);
        if ("append-without-matching".equals(childHow)) {
          content.add(stripped(child));
          continue;
        }
        if ("prepend-without-matching".equals(childHow)) {
          // Inserted before the first tag of the current content, so leading text stays first;
          // with no tags it goes at the end.
          content.add(firstTagIndex(content), stripped(child));
          continue;
        }
        int index = -1;
        // The first match in content order wins, and tags added earlier in this loop can be
        // matched too: two later <b/> children with no match in the target give one added <b/> and
        // the second combined into it.
        for (int j = 0; j < content.size() && index < 0; j++) {
          if (content.get(j) instanceof ParsedTag &&
              matches((ParsedTag) content.get(j), child, pCustomizers))
            index = j;
        }
        if ("remove".equals(childHow)) {
          // remove with no matching tag does nothing.
          if (index >= 0)
            content.remove(index);
          continue;
        }
        if (index < 0) {
          // Unmatched children go at the end of the content.
          content.add(stripped(child));
        }
        else if ("replace".equals(childHow)) {
          // The matched tag and its whole subtree are swapped for a stripped copy of the later
          // child.
          content.set(index, stripped(child));
        }
        else {
          // The matched tag is changed in place inside the content list, so the combined result
          // lands there.
          combineInto((ParsedTag) content.get(index), child, pCustomizers);
        }
      }
    }

    CombinerCustomizer customizer =
      (pCustomizers == null) ? null : pCustomizers.getCustomizer(pTarget.getName());
    // Ordering follows the customizer of the target's own name and runs after every kind of merge,
    // append and text replacement included.
    if (customizer != null && customizer.getChildTagOrder() != null)
      content = ordered(content, customizer.getChildTagOrder());
    pTarget.setContent(content);
  }

  //-------------------------------------
  static int firstTagIndex(List<Object> pContent)
  {
    // Returns the list size when there are no tags, so an insert at that index appends.
    for (int i = 0; i < pContent.size(); i++) {
      if (pContent.get(i) instanceof ParsedTag)
        return i;
    }
    return pContent.size();
  }

  //-------------------------------------
  /** A copy of the tag without xml-combine attributes */
  static ParsedTag stripped(ParsedTag pTag)
  {
    ParsedTag copy = pTag.copy();
    strip(copy);
    return copy;
  }

  //-------------------------------------
  static void strip(ParsedTag pTag)
  {
    // Removes xml-combine at every depth, so copies from the later file carry none into the
    // result.
    pTag.removeAttribute(XML_COMBINE);
    for (ParsedTag child : pTag.getChildTags())
      strip(child);
  }

  //-------------------------------------
  static List<Object> copyContent(ParsedTag pTag)
  {
    List<Object> content = new ArrayList<Object>();
    for (Object o : pTag.getContent())
      content.add((o instanceof ParsedTag) ? stripped((ParsedTag) o) : o);
    return content;
  }

  //-------------------------------------
  /**
   * Sorts the child tags by the order of their names in the list; text and
   * comments stay with the tag that follows them.
   */
  static List<Object> ordered(List<Object> pContent, String[] pOrder)
  {
    // Each tag is grouped with the non-tag items just before it; its rank is its name's position
    // in pOrder, or pOrder.length for a name not listed.
    List<List<Object>> groups = new ArrayList<List<Object>>();
    List<Integer> ranks = new ArrayList<Integer>();
    List<Object> pending = new ArrayList<Object>();
    for (Object o : pContent) {
      pending.add(o);
      if (o instanceof ParsedTag) {
        int rank = pOrder.length;
        for (int i = 0; i < pOrder.length; i++) {
          if (pOrder[i].equals(((ParsedTag) o).getName())) {
            rank = i;
            break;
          }
        }
        groups.add(pending);
        ranks.add(Integer.valueOf(rank));
        pending = new ArrayList<Object>();
      }
    }
    List<Object> result = new ArrayList<Object>();
    // Groups come out rank by rank, keeping their order within a rank: with order {"b","a"},
    // content [text, a1, b, c, a2] becomes [b, text, a1, a2, c].
    for (int rank = 0; rank <= pOrder.length; rank++) {
      for (int i = 0; i < groups.size(); i++) {
        if (ranks.get(i).intValue() == rank)
          result.addAll(groups.get(i));
      }
    }
    // Items after the last tag have no tag to follow and stay at the end.
    result.addAll(pending);
    return result;
  }
}
