package atg.search.routing.command.search;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.SearchXMLObject;
import atg.search.routing.utils.SearchMessageNode;
import atg.search.routing.utils.SearchMessageParser;

import java.io.Serializable;

/**
 * A constraint on the set of documents a search looks at, written as request XML:
 * a group (and, or, not), a property constraint (prop), a site constraint or a
 * constraint on the date, file extension, item format, keyword, language, a number,
 * the set, a string or the url of the documents.
 */
public abstract class DocumentSetConstraint extends SearchXMLObject implements Serializable {

  /**
   * Fills this constraint from its element.
   * @param pRoot the constraint's element
   * @return the constraint
   */
  protected abstract DocumentSetConstraint createFromParser(SearchMessageNode pRoot);

  /**
   * @return the constraint as request XML, or null if it is incomplete
   */
  public String getXml() {
    try {
      return toXML();
    }
    catch (IncompleteCommandException e) {
      return null;
    }
  }

  /**
   * @param pXml constraint XML
   * @return a parser over it, or null if the XML holds no element
   */
  public static SearchMessageParser getParser(final String pXml) {
    if (pXml == null)
      return null;
    SearchMessageParser parser = SearchMessageParser.parseMessage(pXml.toCharArray(), true);
    return (parser.getRoot() == null || parser.getRoot().getName() == null) ? null : parser;
  }

  /**
   * @param pXml a constraint element
   * @return the constraint it describes, or null for an element that is none
   */
  public static DocumentSetConstraint createFromXML(final SearchMessageNode pXml) {
    if (pXml == null || pXml.getName() == null)
      return null;
    String name = pXml.getName();
    if (BooleanExpressionType.valueOf(name) != null)
      return new ConstraintsGroup().createFromParser(pXml);
    if (PropConstraint.PROP.equals(name))
      return new PropConstraint().createFromParser(pXml);
    if ("siteConstraint".equals(name)) {
      SearchMessageNode[] children = pXml.getChildren();
      return new MultisiteConstraint().createFromParser(children.length > 0 ? children[0] : null);
    }
    switch (name) {
      case DateConstraint.TAG: return new DateConstraint().createFromParser(pXml);
      case FileExtensionConstraint.TAG: return new FileExtensionConstraint().createFromParser(pXml);
      case ItemFormatConstraint.TAG: return new ItemFormatConstraint().createFromParser(pXml);
      case KeywordConstraint.TAG: return new KeywordConstraint().createFromParser(pXml);
      case LanguageConstraint.TAG: return new LanguageConstraint().createFromParser(pXml);
      case NumericConstraint.TAG: return new NumericConstraint().createFromParser(pXml);
      case SetConstraint.TAG: return new SetConstraint().createFromParser(pXml);
      case StringConstraint.TAG: return new StringConstraint().createFromParser(pXml);
      case URLConstraint.TAG: return new URLConstraint().createFromParser(pXml);
    }
    return null;
  }

  /**
   * @param pXml constraint XML
   * @return the constraint it describes, or null if it describes none
   */
  public static DocumentSetConstraint valueOf(final String pXml) {
    SearchMessageParser parser = getParser(pXml);
    return (parser == null) ? null : createFromXML(parser.getRoot());
  }

  public String toString() {
    return getXml();
  }
}
