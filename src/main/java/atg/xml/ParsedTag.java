/*
 * Models one XML element as a name, attributes held in two index-aligned lists, and an ordered
 * content list that mixes child ParsedTags, text Strings and Comments. All content passes through
 * addContentElement, which links each added child back to this tag as its parent and turns other
 * objects into strings. XMLTreeParser builds these trees, CombinerReverser compares and copies
 * them, and XMLTreePrinter writes them out.
 */
package atg.xml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An XML element held in memory: its name, its attributes in document
 * order, and its content, a list of child ParsedTags and text strings (and
 * comments, for parsers that keep them).
 */
public class ParsedTag
{
  //-------------------------------------
  /** A comment in the content of a tag */
  public static class Comment
  {
    /**
     * The comment body without its delimiters; toString adds them back.
     */
    String mText;

    public Comment(String pText) { mText = pText; }

    public String getText() { return mText; }

    public String toString() { return "<!--" + mText + "-->"; }
  }

  //-------------------------------------
  String mName;
  /**
   * Names and values share indexes: entry i of each list describes the same attribute, and every
   * method below adds or removes from both lists together.
   */
  List<String> mAttributeNames = new ArrayList<String>();
  List<String> mAttributeValues = new ArrayList<String>();
  List<Object> mContent = new ArrayList<Object>();
  /**
   * Set only by addContentElement, so a tag made by copy, or one not yet added to a parent, has
   * none.
   */
  ParsedTag mParent;

  //-------------------------------------
  public ParsedTag(String pName)
  {
    mName = pName;
  }

  //-------------------------------------
  public String getName() { return mName; }
  public void setName(String pName) { mName = pName; }

  //-------------------------------------
  /** The tag this one is in the content of, or null */
  public ParsedTag getParent() { return mParent; }

  //-------------------------------------
  /**
   * Adds the attribute, or replaces the value of an attribute of that name.
   * A null value adds nothing.
   */
  public void addAttribute(String pName, String pValue)
  {
    if (pName == null || pValue == null)
      return;
    // Names are compared with String.equals, so "id" and "ID" are two separate attributes; a
    // replaced attribute keeps its original position.
    int index = mAttributeNames.indexOf(pName);
    if (index >= 0)
      mAttributeValues.set(index, pValue);
    else {
      mAttributeNames.add(pName);
      mAttributeValues.add(pValue);
    }
  }

  //-------------------------------------
  /** Returns the attribute's value, or null */
  public String getAttributeValue(String pName)
  {
    int index = mAttributeNames.indexOf(pName);
    return (index < 0) ? null : mAttributeValues.get(index);
  }

  //-------------------------------------
  /** Removes the attribute */
  public void removeAttribute(String pName)
  {
    int index = mAttributeNames.indexOf(pName);
    if (index >= 0) {
      mAttributeNames.remove(index);
      mAttributeValues.remove(index);
    }
  }

  //-------------------------------------
  public int getAttributeCount() { return mAttributeNames.size(); }
  public String getAttributeName(int pIndex) { return mAttributeNames.get(pIndex); }
  public String getAttributeValue(int pIndex) { return mAttributeValues.get(pIndex); }

  //-------------------------------------
  /** Returns the attribute names in document order */
  public String[] getAttributeNames()
  {
    return mAttributeNames.toArray(new String[mAttributeNames.size()]);
  }

  //-------------------------------------
  /**
   * Adds an element to the content: a ParsedTag, a text String or a
   * Comment. Null adds nothing; any other object adds its string form.
   */
  public void addContentElement(Object pElement)
  {
    if (pElement == null)
      return;
    if (pElement instanceof ParsedTag)
      ((ParsedTag) pElement).mParent = this;
    else if (!(pElement instanceof String) && !(pElement instanceof Comment))
      pElement = pElement.toString();
    mContent.add(pElement);
  }

  //-------------------------------------
  /** The content: ParsedTags, Strings and Comments, in order */
  public List<Object> getContent() { return mContent; }

  //-------------------------------------
  /** Replaces the content */
  public void setContent(List<Object> pContent)
  {
    // A fresh list is built so the caller's list is never held, and each element is re-added so
    // that parent links are set and non-text objects are converted.
    mContent = new ArrayList<Object>();
    for (Iterator<Object> i = pContent.iterator(); i.hasNext(); )
      addContentElement(i.next());
  }

  //-------------------------------------
  /** Returns the child tags, in order */
  public List<ParsedTag> getChildTags()
  {
    // A new list is built on each call, so changing it doesn't change the content; text and
    // comments are skipped.
    List<ParsedTag> tags = new ArrayList<ParsedTag>();
    for (Object o : mContent) {
      if (o instanceof ParsedTag)
        tags.add((ParsedTag) o);
    }
    return tags;
  }

  //-------------------------------------
  /** Returns the first child tag of that name, or null */
  public ParsedTag getChildTag(String pName)
  {
    for (Object o : mContent) {
      // Only direct children are searched, not deeper descendants.
      if (o instanceof ParsedTag && ((ParsedTag) o).getName().equals(pName))
        return (ParsedTag) o;
    }
    return null;
  }

  //-------------------------------------
  /** Returns true if the content holds a child tag */
  public boolean hasChildTags()
  {
    for (Object o : mContent) {
      if (o instanceof ParsedTag)
        return true;
    }
    return false;
  }

  //-------------------------------------
  /** Returns the concatenated text content (not that of the children) */
  public String getText()
  {
    StringBuilder sb = new StringBuilder();
    for (Object o : mContent) {
      // Comments and child tags add nothing, so for <a>x<b>y</b>z</a> this returns "xz".
      if (o instanceof String)
        sb.append((String) o);
    }
    return sb.toString();
  }

  //-------------------------------------
  /** Returns a deep copy of the tag (without its parent) */
  public ParsedTag copy()
  {
    ParsedTag copy = new ParsedTag(mName);
    // The attribute lists are copied directly rather than through addAttribute; Strings and
    // Comments in the content are shared rather than cloned, since this class gives neither one a
    // setter.
    copy.mAttributeNames.addAll(mAttributeNames);
    copy.mAttributeValues.addAll(mAttributeValues);
    for (Object o : mContent)
      copy.addContentElement((o instanceof ParsedTag) ? ((ParsedTag) o).copy() : o);
    return copy;
  }

  //-------------------------------------
  public String toString()
  {
    java.io.StringWriter out = new java.io.StringWriter();
    // Prints from level 0 with an indent step of 2, so children appear two spaces in.
    XMLTreePrinter.printTag(this, 0, 2, new java.io.PrintWriter(out));
    return out.toString();
  }
}
