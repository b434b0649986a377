/*
 * Builds the page's element tree from a map of creators keyed by tag name, and validates each
 * dynamic element as it is created, so that a fault becomes status-line text instead of a parse
 * failure. It listens to the wrapped text document: an insertion invalidates the new span and a
 * removal invalidates the point where text vanished. Each undoable text edit is either forwarded
 * to this document's undo listeners at once or added to the open edit group. Droplet calls and
 * their open parameters form a chain of parameter scopes, so a position in the page can list the
 * parameters visible there. getBeanDescriptor exposes the page's own top-level parameters to pages
 * that link to it or include it.
 */
package atg.ui.document.sgmleditor;

import atg.droplet.DropletInvocation;
import atg.droplet.ParamDescriptor;
import atg.sgmlparser.EnclosingTagSGMLTree;
import atg.sgmlparser.ParseError;
import atg.sgmlparser.SGMLTreeBuilder;
import atg.sgmlparser.TagSGMLTree;
import atg.ui.common.DevApp;
import atg.ui.common.beans.ComponentBeanInfo;
import atg.ui.common.model.DynamoValue;
import atg.ui.component.model.ComponentTreeObject;
import atg.ui.document.model.DocumentClient;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

/**
 * A dynamic page as the page editor sees it: the text of the editor's
 * document, parsed into elements for the page's dynamic tags (droplet
 * calls, their parameters, values, forms, anchors and bean imports). Each
 * tag name has an ElementCreator; tags without one become plain elements.
 * Edits of the text invalidate the elements over them, and the undoable
 * edits of the text are passed on to this document's undo listeners, those
 * made between beginEditGroup and endEditGroup as one named edit. A new
 * document is all invalid: the first reparseInvalidElements parses it.
 */
public class DynamoPageDocument extends SGMLWrapperDocument
{
  /** Shown for a droplet call that names no page or component. */
  public static final String DROPLET_TEXT = DevApp.getResourceString("dynamoPageDropletText");

  DocumentClient mDocumentClient;
  /**
   * Maps a lower-case tag name to its creator. createElement lowercases the tag before the lookup,
   * so a name registered with capitals is never found.
   */
  Map mElementCreators = new HashMap();
  /**
   * Counts nested beginEditGroup calls; mEditGroup exists only while the count is above zero.
   */
  int mEditGroupDepth = 0;
  CompoundEdit mEditGroup;

  public DynamoPageDocument(DocumentContent pContent, DocumentClient pDocumentClient, String pRootName)
    throws ParseError
  {
    super(pContent, pRootName);
    mDocumentClient = pDocumentClient;
    // The listeners go on the wrapped text document, so edits made in the text editor and edits
    // made through DocumentContent are both seen here.
    javax.swing.text.Document text = pContent.getDocument();
    text.addDocumentListener(new DocumentListener() {
        public void insertUpdate(DocumentEvent e)
        {
          // An insertion invalidates the whole new span, from its offset to offset plus length.
          invalidateRange(e.getOffset(), e.getOffset() + e.getLength());
        }
        public void removeUpdate(DocumentEvent e)
        {
          // A removal leaves no span behind, so only the point where the text was removed is
          // invalidated.
          invalidateRange(e.getOffset(), e.getOffset());
        }
        // Attribute changes don't alter the text, so they invalidate nothing.
        public void changedUpdate(DocumentEvent e)
        {
        }
      });
    text.addUndoableEditListener(new UndoableEditListener() {
        public void undoableEditHappened(UndoableEditEvent e)
        {
          // Every undoable text edit goes through addEdit, which either puts it in the open group
          // or forwards it.
          addEdit(e.getEdit());
        }
      });
    // Runs during the superclass chain's constructors, so a subclass override of initialize
    // executes before the subclass's own field initializers and constructor body have run.
    initialize();
    invalidateRange(0, getLength());
  }

  /** Reads all of pReader into pDocument. */
  public static void read(Reader pReader, PlainDocument pDocument) throws IOException
  {
    StringBuilder sb = new StringBuilder();
    char [] buf = new char[4096];
    // Reads until read returns -1 at end of stream. The reader is not closed here.
    for (int n; (n = pReader.read(buf)) > 0;)
      sb.append(buf, 0, n);
    try {
      // All the text is appended in one insertion, so listeners see a single change and a single
      // undo edit.
      pDocument.insertString(pDocument.getLength(), sb.toString(), null);
    }
    catch (BadLocationException e) {
      // A location error is turned into an IOException that carries its text, so callers handle a
      // single exception type.
      throw new IOException(e.toString());
    }
  }

  /** The client the page was read through. */
  public DocumentClient getDocumentClient()
  {
    return mDocumentClient;
  }

  //-------------------------------------
  // Element creation

  /** Registers the element creators for the page's tags. */
  protected void initialize()
  {
    registerElementCreator("droplet", new ElementCreator() {
        public SGMLElement createElement(TagSGMLTree tree, AttributeSet attrs, SGMLElement parent) {
          // A droplet tag with a src attribute includes a page; any other droplet tag calls a
          // component.
          if (attrs.getAttribute("src") != null)
            return new DocumentDropletElement(parent, attrs, (EnclosingTagSGMLTree) tree);
          return new ComponentDropletElement(parent, attrs, (EnclosingTagSGMLTree) tree);
        }
      });
    registerElementCreator("oparam", new ElementCreator() {
        public SGMLElement createElement(TagSGMLTree tree, AttributeSet attrs, SGMLElement parent) {
          return new OutputParamElement(parent, attrs, (EnclosingTagSGMLTree) tree);
        }
      });
    registerElementCreator("param", new ElementCreator() {
        public SGMLElement createElement(TagSGMLTree tree, AttributeSet attrs, SGMLElement parent) {
          // These three accept any tag tree, because their tags may be written without content.
          return new ParamElement(parent, attrs, tree);
        }
      });
    registerElementCreator("valueof", new ElementCreator() {
        public SGMLElement createElement(TagSGMLTree tree, AttributeSet attrs, SGMLElement parent) {
          return new ValueElement(parent, attrs, (EnclosingTagSGMLTree) tree);
        }
      });
    registerElementCreator("a", new ElementCreator() {
        public SGMLElement createElement(TagSGMLTree tree, AttributeSet attrs, SGMLElement parent) {
          return new AnchorElement(parent, attrs, (EnclosingTagSGMLTree) tree);
        }
      });
    registerElementCreator("form", new ElementCreator() {
        public SGMLElement createElement(TagSGMLTree tree, AttributeSet attrs, SGMLElement parent) {
          return new FormElement(parent, attrs, (EnclosingTagSGMLTree) tree);
        }
      });
    registerElementCreator("input", new ElementCreator() {
        public SGMLElement createElement(TagSGMLTree tree, AttributeSet attrs, SGMLElement parent) {
          return new InputElement(parent, attrs, tree);
        }
      });
    registerElementCreator("importbean", new ElementCreator() {
        public SGMLElement createElement(TagSGMLTree tree, AttributeSet attrs, SGMLElement parent) {
          return new BeanDeclElement(parent, attrs, tree);
        }
      });
  }

  /** Makes elements of tag pTagName (lower case) with pCreator. */
  public void registerElementCreator(String pTagName, ElementCreator pCreator)
  {
    // A later registration for the same name replaces the earlier one.
    mElementCreators.put(pTagName, pCreator);
  }

  public void clearElementCreatorMap()
  {
    // Until creators are registered again, every tag becomes a plain element.
    mElementCreators.clear();
  }

  protected SGMLTreeBuilder createSGMLTreeBuilder(int pInitialOffset)
  {
    return new DynamoPageTreeBuilder(pInitialOffset);
  }

  protected SGMLElement createElement(TagSGMLTree pTree, AttributeSet pAttrs, SGMLElement pParent)
  {
    // A tree with no tag name, such as a text run, has no creator. Lowercasing lets <DROPLET> and
    // <droplet> share one creator.
    ElementCreator creator = (pTree.getTagName() == null) ? null :
      (ElementCreator) mElementCreators.get(pTree.getTagName().toLowerCase());
    SGMLElement elem = null;
    if (creator != null) {
      try {
        // A creator may also return null to decline a tag. In both cases the superclass makes a
        // plain element.
        elem = creator.createElement(pTree, pAttrs, pParent);
      }
      catch (ClassCastException e) {
        // a tag written without the content its kind of element needs
        elem = null;
      }
    }
    if (elem == null)
      return super.createElement(pTree, pAttrs, pParent);
    if (elem instanceof DynamoPageElement) {
      DynamoPageElement dpe = (DynamoPageElement) elem;
      try {
        // Validation runs once, at creation. Faults recorded with fail() don't throw; only a
        // ParseError thrown out of validate needs this catch, and it too marks the element invalid
        // with the error text as its status line.
        dpe.validate();
      }
      catch (ParseError pe) {
        dpe.mValid = false;
        dpe.setStatusAreaInfo(pe.getMessage());
      }
    }
    return elem;
  }

  /** Where new bean imports and similar tags go: the start of the page. */
  public int getTagInsertPosition()
  {
    return 0;
  }

  /** The value of pName set on pAttrs itself, not inherited from a parent. */
  public static Object getImmediateAttribute(AttributeSet pAttrs, Object pName)
  {
    // isDefined looks only at the set's own keys. A value found through a resolve parent is
    // ignored, so an element that inherits bean from its parent reports null.
    return pAttrs.isDefined(pName) ? pAttrs.getAttribute(pName) : null;
  }

  //-------------------------------------
  // Undo

  /** Starts an edit group; groups nest, the outermost one counts. */
  public synchronized void beginEditGroup()
  {
    // Only the outermost begin creates a group; inner begins only raise the depth.
    if (mEditGroupDepth++ == 0)
      mEditGroup = new CompoundEdit();
  }

  /** Ends an edit group and reports it as one edit named pName. */
  public void endEditGroup(final String pName)
  {
    CompoundEdit group;
    synchronized (this) {
      // An end without a matching begin does nothing. Inner ends only lower the depth and return.
      if (mEditGroupDepth == 0 || --mEditGroupDepth > 0)
        return;
      // The group is detached under the lock, so edits that arrive from now on are forwarded one
      // by one instead of joining a group that is being closed.
      group = mEditGroup;
      mEditGroup = null;
    }
    group.end();
    // A group that collected no undoable edit is dropped, so an empty begin and end pair fires
    // nothing.
    if (!group.canUndo())
      return;
    final CompoundEdit groupEdit = group;
    // The group is wrapped in a second compound edit only to give it the requested name. With a
    // null or empty name, the inner group's own presentation name is shown.
    fireUndoableEditUpdate(new UndoableEditEvent(this, new CompoundEdit() {
        {
          addEdit(groupEdit);
          end();
        }
        public String getPresentationName()
        {
          return (pName == null || pName.length() == 0) ? groupEdit.getPresentationName() : pName;
        }
      }));
  }

  void addEdit(UndoableEdit pEdit)
  {
    // The group is checked under the same lock that begin and end use, but the event is fired
    // after the lock is released, so listeners run without this document's lock.
    synchronized (this) {
      if (mEditGroup != null) {
        mEditGroup.addEdit(pEdit);
        return;
      }
    }
    fireUndoableEditUpdate(new UndoableEditEvent(this, pEdit));
  }

  //-------------------------------------
  /** A scope of page parameters: a droplet call or one of its open parameters. */
  public interface ParameterScope
  {
    /** The next scope out, or null at the top of the page */
    public ParameterScope getEnclosingScope();

    /** The descriptors of the parameters the scope offers, or null */
    public ParamDescriptor [] getScopeParameters();
  }

  /** Finds the ParameterScope around pElement, or null. */
  static ParameterScope findScope(Element pElement)
  {
    // The walk starts at pElement itself, so an element that is a scope is its own scope. Passing
    // the root gives null.
    while (pElement != null && !(pElement instanceof ParameterScope))
      pElement = pElement.getParentElement();
    return (ParameterScope) pElement;
  }

  /**
   * The scope of an open parameter of a droplet call that is being made by
   * a wizard and is not in the page yet: it offers the parameters that the
   * droplet's descriptor declares for that open parameter, inside the
   * scope of the element the call will be inserted at.
   */
  public static class OutputParamDescriptorResolver implements ParameterScope
  {
    SGMLElement mElement;
    DropletInvocation mInvocation;
    String mOutputParamName;

    public OutputParamDescriptorResolver(SGMLElement pElement, DropletInvocation pInvocation,
                                         String pOutputParamName)
    {
      mElement = pElement;
      mInvocation = pInvocation;
      mOutputParamName = pOutputParamName;
    }

    public ParameterScope getEnclosingScope()
    {
      // The wizard's call is not in the tree yet, so its enclosing scope is the one around the
      // element where it will be inserted.
      return findScope(mElement);
    }

    public ParamDescriptor [] getScopeParameters()
    {
      // Finds the open parameter by name among the droplet's declared parameters and returns that
      // parameter's dependents. For example, a declared "output" with dependents "element" and
      // "index" gives those two. An unknown name, or no invocation, gives null.
      ParamDescriptor [] params = (mInvocation == null) ? null : mInvocation.getParamDescriptors();
      for (int i = 0; params != null && i < params.length; i++) {
        if (mOutputParamName.equals(params[i].getName()))
          return params[i].getDependentParamDescriptors();
      }
      return null;
    }
  }

  /** An element that passes parameters to another page or droplet in its parameter tags. */
  public interface ParamValidator
  {
  }

  /**
   * The page's description as a target of links and includes: the
   * parameters it reads outside any droplet call (from value tags and
   * param: values), each marked as a parameter the page defines.
   */
  public BeanDescriptor getBeanDescriptor()
  {
    // A TreeSet removes duplicates and sorts the names, so the descriptors come out in
    // alphabetical order, not page order.
    java.util.Set names = new java.util.TreeSet();
    collectPageParameters(getRootSGMLElement(), names);
    ParamDescriptor [] params = new ParamDescriptor[names.size()];
    java.util.Iterator i = names.iterator();
    for (int n = 0; i.hasNext(); n++) {
      params[n] = new ParamDescriptor((String) i.next(), null, Object.class, true, false);
      params[n].setValue("pageDocumentDefinedParam", "Boolean.true");
    }
    BeanDescriptor desc = new BeanDescriptor(DynamoPageDocument.class);
    desc.setDisplayName(getDocumentName());
    desc.setValue("paramDescriptors", params);
    return desc;
  }

  void collectPageParameters(Element pElement, java.util.Set pNames)
  {
    // Collection stops at any parameter scope, so parameters read inside a droplet call or its
    // open parameters don't count as the page's own.
    if (pElement instanceof ParameterScope)
      return;
    if (pElement instanceof ValueElement)
      addParameter((String) getImmediateAttribute(pElement.getAttributes(), "param"), pNames);
    else if (pElement instanceof ParamElement) {
      Object value = getImmediateAttribute(pElement.getAttributes(), "value");
      // A value such as "param:user.name" reads the page parameter user: the 6-character "param:"
      // prefix is stripped here and the property part is dropped in addParameter.
      if (value != null && value.toString().startsWith("param:"))
        addParameter(value.toString().substring(6), pNames);
      addParameter((String) getImmediateAttribute(pElement.getAttributes(), "param"), pNames);
    }
    for (int i = 0; i < pElement.getElementCount(); i++)
      collectPageParameters(pElement.getElement(i), pNames);
  }

  /** Adds the parameter pPath names (up to its first property) */
  static void addParameter(String pPath, java.util.Set pNames)
  {
    if (pPath == null || pPath.length() == 0)
      return;
    int dot = pPath.indexOf('.');
    // Only the part before the first dot counts, so "user.name" adds "user". A null or empty path
    // adds nothing.
    pNames.add((dot < 0) ? pPath : pPath.substring(0, dot));
  }

  //-------------------------------------
  /** An element for a dynamic tag of the page. */
  public class DynamoPageElement extends SGMLTreeElement implements StatusAreaInfo
  {
    /**
     * Starts valid; the validation done in createElement may clear it.
     */
    protected boolean mValid = true;
    String mStatusAreaInfo;

    public DynamoPageElement(Element pParent, AttributeSet pAttrs, TagSGMLTree pNode)
    {
      super(pParent, pAttrs, pNode);
    }

    /**
     * Checks the tag's attributes; a fault leaves the element invalid, with
     * the fault as its status line.
     */
    public void validate() throws ParseError
    {
      // Resets first, so validating again drops an earlier fault. Subclasses call this first and
      // then run their own checks.
      mValid = true;
      setStatusAreaInfo(null);
    }

    public boolean isValid()
    {
      return mValid;
    }

    public String getStatusAreaInfo()
    {
      return mStatusAreaInfo;
    }

    public void setStatusAreaInfo(String pInfo)
    {
      mStatusAreaInfo = pInfo;
    }

    /** The tag prefix the tag is written with; none in a plain page. */
    public String getTagPrefix()
    {
      return "";
    }

    /** Marks the element invalid, with pMessage as its status line. */
    protected void fail(String pMessage)
    {
      // Does not throw, so later checks still run and the last failure's message is the one kept.
      mValid = false;
      setStatusAreaInfo(pMessage);
    }
  }

  /** A value shown from a bean property or page parameter. */
  public class ValueElement extends DynamoPageElement
  {
    public ValueElement(Element pParent, AttributeSet pAttrs, EnclosingTagSGMLTree pNode)
    {
      super(pParent, pAttrs, pNode);
    }

    public void validate() throws ParseError
    {
      super.validate();
      // Needs bean or param set on the tag itself; an inherited value doesn't count.
      if (getImmediateAttribute(getAttributes(), "bean") == null &&
          getImmediateAttribute(getAttributes(), "param") == null)
        fail(getName() + ": " + DevApp.getResourceString("dynamoPageValueNeedsSource"));
    }

    /** The value shown, or null. */
    public DynamoValue getValue()
    {
      // bean is tried before param, so a tag that has both reports its bean.
      String [] keys = { "bean", "param" };
      for (int i = 0; i < keys.length; i++) {
        String value = (String) getImmediateAttribute(getAttributes(), keys[i]);
        if (value != null)
          return new DynamoValue(keys[i], value);
      }
      return null;
    }
  }

  /** A parameter passed to a droplet call. */
  public class ParamElement extends DynamoPageElement
  {
    public ParamElement(Element pParent, AttributeSet pAttrs, TagSGMLTree pNode)
    {
      super(pParent, pAttrs, pNode);
    }

    public String getParamName()
    {
      return (String) getImmediateAttribute(getAttributes(), "name");
    }

    public DynamoValue getParamValue()
    {
      String value = (String) getImmediateAttribute(getAttributes(), "value");
      return (value == null) ? null : new DynamoValue("value", value);
    }

    public void setParamValue(DynamoValue pValue)
    {
      // Copies the attributes into a sorted set, sets value to the text from
      // getValueAndProperties, installs the set, and then reparses the invalidated parts of the
      // page at once.
      SortedAttributeSet attributes = new SortedAttributeSet(getAttributes());
      attributes.addAttribute("value", pValue.getValueAndProperties());
      replaceAttributes(attributes);
      reparseInvalidElements();
    }

    public void validate() throws ParseError
    {
      super.validate();
      // A param tag without its own name attribute is invalid.
      if (getParamName() == null)
        fail(getName() + ": " + DevApp.getResourceString("dynamoPageParamNeedsName"));
    }
  }

  /** A droplet call that includes another page. */
  public class DocumentDropletElement extends DynamoPageElement implements ParamValidator
  {
    public DocumentDropletElement(Element pParent, AttributeSet pAttrs, EnclosingTagSGMLTree pNode)
    {
      super(pParent, pAttrs, pNode);
    }

    public String getLinkTarget()
    {
      return (String) getImmediateAttribute(getAttributes(), "src");
    }

    public String toString()
    {
      String name = getLinkTarget();
      return (name != null) ? name : DROPLET_TEXT;
    }
  }

  /** A link to another page. */
  public class AnchorElement extends DynamoPageElement implements ParamValidator
  {
    public AnchorElement(Element pParent, AttributeSet pAttrs, EnclosingTagSGMLTree pNode)
    {
      super(pParent, pAttrs, pNode);
    }

    /** The page linked to */
    public String getLinkDestination()
    {
      return (String) getImmediateAttribute(getAttributes(), "href");
    }
  }

  /** A droplet call of a component. */
  public class ComponentDropletElement extends DynamoPageElement implements ParameterScope
  {
    public ComponentDropletElement(Element pParent, AttributeSet pAttrs, EnclosingTagSGMLTree pNode)
    {
      super(pParent, pAttrs, pNode);
    }

    /** The pathname of the droplet component called (bean in a page, name in a JSP page). */
    public String getComponentName()
    {
      String name = (String) getImmediateAttribute(getAttributes(), "bean");
      // bean takes priority over name when a tag has both.
      return (name != null) ? name : (String) getImmediateAttribute(getAttributes(), "name");
    }

    public ParameterScope getEnclosingScope()
    {
      // The walk starts at the parent, because starting at this element would find the element
      // itself.
      return findScope(getParentElement());
    }

    /** A droplet call offers no page parameters of its own; its open parameters do. */
    public ParamDescriptor [] getScopeParameters()
    {
      return null;
    }

    /**
     * The droplet component called: as the server's component client knows
     * it, or else just by its pathname. Null if the tag names none.
     */
    public ComponentTreeObject getComponent()
    {
      String name = getComponentName();
      if (name == null)
        return null;
      DevApp app = DevApp.getGlobalApp();
      if (app != null && app.getProjectModel() != null) {
        try {
          // The server's answer is preferred. Any exception, a null answer, or a missing app or
          // project model falls back to an object built from the pathname alone, so this returns
          // null only when the tag names nothing.
          ComponentTreeObject comp = app.getProjectModel().getComponentClient().getComponent(name);
          if (comp != null)
            return comp;
        }
        catch (Exception e) {
          // not known to the server: only the pathname is known
        }
      }
      return new ComponentTreeObject(name);
    }

    /** The parameters the droplet's bean info declares, or null if unknown */
    public ParamDescriptor [] getDropletParameters()
    {
      ComponentTreeObject comp = getComponent();
      BeanInfo info = (comp == null) ? null : comp.getBeanInfo();
      // A component without bean info gives null, not an empty array.
      return (info == null) ? null : ComponentBeanInfo.getParamDescriptors(info);
    }

    public void validate() throws ParseError
    {
      super.validate();
      if (getComponentName() == null)
        fail(getName() + ": " + DevApp.getResourceString("dynamoPageDropletNeedsBean"));
    }

    public String toString()
    {
      String name = getComponentName();
      return (name != null) ? name : DROPLET_TEXT;
    }
  }

  /** An open parameter of a droplet call: page text the droplet renders. */
  public class OutputParamElement extends DynamoPageElement implements ParameterScope
  {
    public OutputParamElement(Element pParent, AttributeSet pAttrs, EnclosingTagSGMLTree pNode)
    {
      super(pParent, pAttrs, pNode);
    }

    public String getParamName()
    {
      return (String) getImmediateAttribute(getAttributes(), "name");
    }

    public ParameterScope getEnclosingScope()
    {
      return findScope(getParentElement());
    }

    /**
     * The parameters the droplet sets while it renders this open
     * parameter, as its bean info declares them.
     */
    public ParamDescriptor [] getScopeParameters()
    {
      Element parent = getParentElement();
      // Only an open parameter placed directly inside a component droplet call has scope
      // parameters; one inside a page include, or anywhere else, offers none.
      if (!(parent instanceof ComponentDropletElement))
        return null;
      ParamDescriptor [] params = ((ComponentDropletElement) parent).getDropletParameters();
      // An open parameter tag without a name matches nothing, so it gives null.
      for (int i = 0; params != null && i < params.length; i++)
        if (params[i].getName().equals(getParamName()))
          return params[i].getDependentParamDescriptors();
      return null;
    }
  }

  /** A form whose inputs set bean properties. */
  public class FormElement extends DynamoPageElement
  {
    public FormElement(Element pParent, AttributeSet pAttrs, EnclosingTagSGMLTree pNode)
    {
      super(pParent, pAttrs, pNode);
    }
  }

  /** A form input tied to a bean property. */
  public class InputElement extends DynamoPageElement
  {
    public InputElement(Element pParent, AttributeSet pAttrs, TagSGMLTree pNode)
    {
      super(pParent, pAttrs, pNode);
    }
  }

  /** A bean import that lets the page name a component by its short name. */
  public class BeanDeclElement extends DynamoPageElement
  {
    public BeanDeclElement(Element pParent, AttributeSet pAttrs, TagSGMLTree pNode)
    {
      super(pParent, pAttrs, pNode);
    }
  }
}
