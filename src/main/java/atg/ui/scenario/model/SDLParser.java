package atg.ui.scenario.model;

import atg.ui.process.model.PDLParser;
import atg.ui.process.model.ProcessNodeFactory;
import atg.ui.process.model.SegmentNode;
import atg.ui.seqeditor.model.SequenceableNode;

import org.w3c.dom.Element;

/**
 * A translator class that reads in an SDL xml file and creates the corresponding
 * Process Definition Documents.
 */
public class SDLParser
  extends PDLParser
{
  //-------------------------------------
  // class variables
  //-------------------------------------

  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/ui/" +
        "scenario/model/SDLParser.java#2 $$Change: 768666 $";


//-------------------------------------
  // constructors
  //-------------------------------------

  public SDLParser(ProcessNodeFactory pFactory, Object pProgressBarOwner)
  {
    super(pFactory, pProgressBarOwner);
  }

  //-------------------------------------
  // PDLParser API
  //-------------------------------------

  /**
   * Parses a "scenario" element as a process element; other elements
   * are handled by the superclass.
   */
  protected SequenceableNode doParseDocumentNode(Element pElement,
    SequenceableNode pParent)
  {
    String elementType = pElement.getNodeName();

    // Only the exact, case-sensitive name "scenario" is intercepted; every other element,
    // including unknown ones, falls through to the superclass.
    if (elementType.equals("scenario"))
      return parseProcessElement(pElement, pParent);

    return super.doParseDocumentNode(pElement, pParent);
  }

  /**
   * A condition whose construct attribute is "people-element" becomes a people node without
   * reading its children or other attributes. A missing attribute reads as an empty string under
   * DOM, so the comparison cannot throw.
   */
  protected SequenceableNode parseConditionElement(Element pElement,
    SequenceableNode pParent)
  {
    String constructName = pElement.getAttribute("construct");
    if (constructName.equals("people-element"))
      return parsePeopleElement();

    return super.parseConditionElement(pElement, pParent);
  }
  
  protected SequenceableNode parseSegmentElement(Element pElement,
    SequenceableNode pParent)
  {
    // The cast holds only if the superclass returns a SegmentNode for segment elements.
    SegmentNode node = (SegmentNode)super.parseSegmentElement(pElement,pParent);
    
    // Only the literal "true" turns migration on; any other value, or no attribute, leaves the
    // node as the superclass built it.
    if (pElement.getAttribute("migrate-users").equals("true"))
      node.setMigrateSubjects(true);

    return node;
  }

  //-------------------------------------
  // properties
  //-------------------------------------

  /**
   * Returns the node factory with a stronger type, i.e scenario node factory.
   */
  public final ScenarioNodeFactory getScenarioNodeFactory()
  {
    // Throws ClassCastException if this parser was built with a factory that is not a
    // ScenarioNodeFactory.
    return (ScenarioNodeFactory)getNodeFactory();
  }

  //-------------------------------------
  // methods
  //-------------------------------------

  /**
   * Creates a people node.
   */
  protected SequenceableNode parsePeopleElement()
  {
    return getScenarioNodeFactory().createPeopleNode();
  }
}
