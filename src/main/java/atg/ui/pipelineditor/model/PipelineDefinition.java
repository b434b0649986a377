/*
 * Converts between a pipeline-manager XML file and the editor's tree of chain nodes, in both
 * directions. The constructor parses the bytes and builds one chain per pipeline-chain element
 * through parseChain and the recursive parseLink; toXML walks the tree back through writeChain and
 * writeSequence. mElements maps each parsed chain and link node, by identity, to the element it
 * came from, so attributes the editor does not model are written back. The grammar, when given,
 * supplies a fresh expression for every node created.
 */
package atg.ui.pipelineditor.model;

import atg.ui.expreditor.Expression;
import atg.ui.expreditor.NodeExpressionImpl;
import atg.ui.pipelineditor.common.PipelineConstants;
import atg.ui.pipelineditor.expression.PipelineExpressionGrammar;
import atg.ui.seqeditor.model.ForkNode;
import atg.ui.seqeditor.model.SequenceNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.TreeNode;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//--------------------------------------------------------------------------------
/**
 * A pipeline manager's definition file as the pipeline editor's model holds it.
 * Each pipeline-chain becomes a PipelineChainNode: its property node, then the
 * head link; a link's transitions become a fork with one TransitionNode branch
 * per return value, holding the link the transition leads to, or a GoToNode
 * when that link already stands earlier in the chain.
 * Written back, every chain replaces the chain of the same name in the layers
 * below the one it is saved to.
 */
public class PipelineDefinition
  implements PipelineConstants
{
  public static String CLASS_VERSION = "$Id$";

  /** The root of the chains. **/
  private SequenceNode mRootNode = new SequenceNode();

  /** The elements the chain and link nodes were read from (attributes the editor keeps). **/
  private Map mElements = new IdentityHashMap();

  /** The grammar of the nodes' expressions; none without the editor's views. **/
  private PipelineExpressionGrammar mGrammar;

  //--------------------------------------------------------------------------------
  /**
   * Reads a definition file.
   */
  public PipelineDefinition(byte[] pXML, PipelineExpressionGrammar pGrammar)
    throws Exception
  {
    mGrammar = pGrammar;
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setValidating(false);
    // External DTDs are not loaded, so parsing does not need the DTD named in the file's doctype.
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    DocumentBuilder builder = factory.newDocumentBuilder();
    Document doc = builder.parse(new ByteArrayInputStream(pXML));
    // Only direct children of the root element named as the chain construct become chains; text
    // and other elements are skipped.
    NodeList chains = doc.getDocumentElement().getChildNodes();
    for (int i = 0; i < chains.getLength(); i++)
    {
      Node node = chains.item(i);
      if (node instanceof Element && PIPELINE_CHAIN_CONSTRUCT.equals(node.getNodeName()))
        mRootNode.add(parseChain((Element)node));
    }
  }

  //--------------------------------------------------------------------------------
  /**
   * The root node, whose children are the chains.
   */
  public SequenceNode getRootNode()
  {
    return mRootNode;
  }

  //--------------------------------------------------------------------------------
  /**
   * A new expression of the grammar's construct pConstruct with all its
   * elements, or null without a grammar.
   */
  public Expression createExpression(String pConstruct)
  {
    if (mGrammar == null)
      return null;
    // Each element index is requested once before the expression is returned; the returned
    // elements are not kept here.
    Expression expression = mGrammar.getConstruct(pConstruct).createExpression(null);
    if (expression instanceof NodeExpressionImpl)
      for (int i = 0; i < ((NodeExpressionImpl)expression).getNumElements(); i++)
        ((NodeExpressionImpl)expression).getElement(i);
    return expression;
  }

  //--------------------------------------------------------------------------------
  PipelineChainNode parseChain(Element pChain)
  {
    PipelineChainNode chain = new PipelineChainNode();
    PipelineChainPropertyNode property = new PipelineChainPropertyNode();
    // The expression is set before the name so that setChainName with true can write the name into
    // it.
    property.setExpression(createExpression(PIPELINE_CHAIN_CONSTRUCT));
    property.setChainName(pChain.getAttribute("name"), true);
    chain.add(property);
    // Stored so writeChain can copy this element's other attributes back.
    mElements.put(chain, pChain);

    // Links are indexed by name first because a transition may point to a link defined later in
    // the file; a repeated name keeps the last element.
    Map links = new HashMap();
    NodeList children = pChain.getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      Node node = children.item(i);
      if (node instanceof Element && PIPELINE_LINK_CONSTRUCT.equals(node.getNodeName()))
        links.put(((Element)node).getAttribute("name"), node);
    }
    String head = pChain.getAttribute("headlink");
    // A chain without a headlink attribute gets only its property node; none of its links are
    // read.
    if (head.length() > 0)
      parseLink(chain, head, links, new HashSet());
    return chain;
  }

  //--------------------------------------------------------------------------------
  void parseLink(SequenceNode pSequence, String pLinkName, Map pLinks, Set pPlaced)
  {
    Element element = (Element)pLinks.get(pLinkName);
    // An unknown name, or a link already placed elsewhere in this chain, becomes a GoToNode: for
    // headlink A with transitions 1 to B and 2 to A, A's second branch holds a go-to A, which also
    // ends cycles.
    if (element == null || pPlaced.contains(pLinkName))
    {
      GoToNode jump = new GoToNode();
      jump.setExpression(createExpression(PIPELINE_GOTO_CONSTRUCT));
      jump.setDestinationProcessor(pLinkName, true);
      pSequence.add(jump);
      return;
    }
    // Marked before the children are read, so a transition back to this link becomes a go-to
    // instead of endless recursion.
    pPlaced.add(pLinkName);

    PipelineLinkNode link = new PipelineLinkNode();
    link.setExpression(createExpression(PIPELINE_LINK_CONSTRUCT));
    link.setLinkName(pLinkName, true);
    mElements.put(link, element);
    pSequence.add(link);

    ForkNode fork = null;
    NodeList children = element.getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      Node node = children.item(i);
      if (!(node instanceof Element))
        continue;
      Element child = (Element)node;
      if ("processor".equals(child.getNodeName()))
      {
        // A jndi path takes precedence; otherwise the class attribute, possibly empty, is used.
        String processor = child.getAttribute("jndi");
        if (processor.length() == 0)
          processor = child.getAttribute("class");
        link.setProcessor(processor);
      }
      else if ("transition".equals(child.getNodeName()))
      {
        // All transitions of one link share a single fork, added right after the link;
        // writeSequence relies on that order.
        if (fork == null)
        {
          fork = new ForkNode();
          pSequence.add(fork);
        }
        // A returnvalue that is not an integer throws NumberFormatException, which propagates out
        // of the constructor.
        TransitionNode transition = new TransitionNode(Integer.parseInt(child.getAttribute("returnvalue").trim()));
        fork.add(transition);
        parseLink(transition, child.getAttribute("link"), pLinks, pPlaced);
      }
    }
  }

  //--------------------------------------------------------------------------------
  /**
   * The definition file of the chains under the root node.
   */
  public byte[] toXML()
    throws Exception
  {
    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    Element manager = doc.createElement("pipeline-manager");
    doc.appendChild(manager);
    for (int i = 0; i < mRootNode.getChildCount(); i++)
    {
      // Only chains directly under the root are written; other children are skipped.
      if (mRootNode.getChildAt(i) instanceof PipelineChainNode)
        manager.appendChild(writeChain(doc, (PipelineChainNode)mRootNode.getChildAt(i)));
    }

    Transformer transformer = TransformerFactory.newInstance().newTransformer();
    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
    // The indent amount applies to the Apache-based transformer; the two doctype properties give
    // the output the pipeline DTD declaration.
    transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
    transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, PIPELINE_XML_DOCTYPE);
    transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, PIPELINE_XML_DTD_URL);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    transformer.transform(new DOMSource(doc), new StreamResult(out));
    return out.toByteArray();
  }

  //--------------------------------------------------------------------------------
  Element writeChain(Document pDoc, PipelineChainNode pChain)
  {
    Element chain = pDoc.createElement(PIPELINE_CHAIN_CONSTRUCT);
    // Old attributes are copied first so the name, headlink and combine attributes set below
    // override them; a chain made in the editor has no element and copies nothing.
    copyAttributes((Element)mElements.get(pChain), chain);
    chain.setAttribute("name", pChain.getChainName());
    PipelineLinkNode head = pChain.getHeadLinkNode();
    if (head != null)
      chain.setAttribute("headlink", head.getLinkName());
    else
      chain.removeAttribute("headlink");
    chain.setAttribute(XML_COMBINE_TAG, XML_COMBINE_IS_REPLACE);
    writeSequence(pDoc, chain, pChain);
    return chain;
  }

  //--------------------------------------------------------------------------------
  void writeSequence(Document pDoc, Element pChain, SequenceNode pSequence)
  {
    // Links in transition branches are written by recursion onto the same chain element, so the
    // file lists all links flat while the tree nests them.
    for (int i = 0; i < pSequence.getChildCount(); i++)
    {
      if (!(pSequence.getChildAt(i) instanceof PipelineLinkNode))
        continue;
      PipelineLinkNode link = (PipelineLinkNode)pSequence.getChildAt(i);
      Element element = pDoc.createElement(PIPELINE_LINK_CONSTRUCT);
      copyAttributes((Element)mElements.get(link), element);
      element.setAttribute("name", link.getLinkName());
      Element processor = pDoc.createElement("processor");
      String path = link.getProcessor();
      // A processor starting with a slash is written as a jndi path and anything else as a class
      // name: "/atg/Foo" gives jndi, "atg.Foo" gives class; null gives an empty class attribute.
      processor.setAttribute((path != null && path.startsWith("/")) ? "jndi" : "class",
                             path == null ? "" : path);
      element.appendChild(processor);
      pChain.appendChild(element);

      TreeNode next = (i + 1 < pSequence.getChildCount()) ? pSequence.getChildAt(i + 1) : null;
      // A fork after a link gives one transition per branch, with the branch's return value and
      // the name of its first link or go-to target; an empty branch writes no transition.
      if (next instanceof ForkNode)
      {
        for (int j = 0; j < next.getChildCount(); j++)
        {
          TransitionNode transition = (TransitionNode)next.getChildAt(j);
          String target = firstDestination(transition);
          if (target != null)
            element.appendChild(transition(pDoc, transition.getLevel(), target));
          writeSequence(pDoc, pChain, transition);
        }
      }
      else
      {
        // Without a fork, a following link or go-to becomes a single transition with return value
        // 1; a link that ends its sequence gets none.
        String target = destinationOf(next);
        if (target != null)
          element.appendChild(transition(pDoc, 1, target));
      }
    }
  }

  //--------------------------------------------------------------------------------
  static String firstDestination(SequenceNode pBranch)
  {
    return pBranch.getChildCount() == 0 ? null : destinationOf(pBranch.getChildAt(0));
  }

  //--------------------------------------------------------------------------------
  static String destinationOf(TreeNode pNode)
  {
    if (pNode instanceof PipelineLinkNode)
      return ((PipelineLinkNode)pNode).getLinkName();
    if (pNode instanceof GoToNode)
      return ((GoToNode)pNode).getDestinationProcessor();
    // Other nodes, such as forks, are not destinations.
    return null;
  }

  //--------------------------------------------------------------------------------
  static Element transition(Document pDoc, int pReturnValue, String pLink)
  {
    Element transition = pDoc.createElement("transition");
    transition.setAttribute("returnvalue", String.valueOf(pReturnValue));
    transition.setAttribute("link", pLink);
    return transition;
  }

  //--------------------------------------------------------------------------------
  static void copyAttributes(Element pFrom, Element pTo)
  {
    // Nodes created in the editor have no source element.
    if (pFrom == null)
      return;
    NamedNodeMap attributes = pFrom.getAttributes();
    for (int i = 0; i < attributes.getLength(); i++)
    {
      Attr attribute = (Attr)attributes.item(i);
      // The combine attribute is never copied: writeChain sets its own, and written links carry
      // none.
      if (!XML_COMBINE_TAG.equals(attribute.getName()))
        pTo.setAttribute(attribute.getName(), attribute.getValue());
    }
  }
}
