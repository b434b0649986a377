/*
 * Assembles Endeca content items through Nucleus. assemble wraps the recursive assembleItem with
 * listener notifications, and findHandler looks up each item's type through the factory on every
 * call. Listeners are kept in a copy-on-write list, so adding one during an assembly does not
 * disturb the loop already running. A failure in any nested item stops the whole assembly, and the
 * caller gets a replacement item instead of an exception.
 */
package atg.endeca.assembler;

import atg.nucleus.logging.LoggingFormatter;

import com.endeca.infront.assembler.Assembler;
import com.endeca.infront.assembler.BasicContentItem;
import com.endeca.infront.assembler.CartridgeHandler;
import com.endeca.infront.assembler.CartridgeHandlerException;
import com.endeca.infront.assembler.ContentItem;
import com.endeca.infront.assembler.event.AssemblerEvent;
import com.endeca.infront.assembler.event.AssemblerEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Assembler that NucleusAssemblerFactory creates: the cartridge handler of
 * each content item is a Nucleus component, found through the factory's
 * handlerMapping (content item type to component path), or else at its
 * defaultHandlerPath. The handler initializes, preprocesses and processes the
 * item; a result of another type is assembled in turn, then every content item
 * nested in the result is assembled the same way. An item with no handler is kept as it is. A failure gives a content
 * item with an "@error" entry.
 */
public class NucleusAssembler extends LoggingFormatter implements Assembler {

  /**
   * Holds the exception's message in a failed result; a message that is null is stored as the text
   * "null" through String.valueOf.
   */
  public static final String ERROR_KEY = "@error";

  /**
   * Supplies the handler mapping, the default handler path and the name resolution used by
   * findHandler.
   */
  private NucleusAssemblerFactory mFactory;
  private List<AssemblerEventListener> mListeners = new CopyOnWriteArrayList<AssemblerEventListener>();

  public NucleusAssembler(NucleusAssemblerFactory pFactory) {
    super(pFactory);
    mFactory = pFactory;
  }

  public void addAssemblerEventListener(AssemblerEventListener pListener) {
    mListeners.add(pListener);
  }

  public ContentItem assemble(ContentItem pContentItem) {
    // Every listener gets the start event with the item as passed in, before any handler runs.
    for (AssemblerEventListener listener : mListeners)
      listener.assemblyStarting(new AssemblerEvent(this, pContentItem, null));
    ContentItem result;
    try {
      result = assembleItem(pContentItem);
    }
    catch (CartridgeHandlerException | RuntimeException e) {
      if (isLoggingError())
        logError("Assembling " + pContentItem + " failed", e);
      // The replacement keeps only the input's type (null for a null input) and none of its other
      // entries.
      result = new BasicContentItem(pContentItem == null ? null : pContentItem.getType());
      result.put(ERROR_KEY, String.valueOf(e.getMessage()));
      for (AssemblerEventListener listener : mListeners)
        listener.assemblyError(new AssemblerEvent(this, result, e));
      return result;
    }
    for (AssemblerEventListener listener : mListeners)
      listener.assemblyComplete(new AssemblerEvent(this, result, null));
    return result;
  }

  /**
   * Runs the item's cartridge handler, then assembles the content items that
   * the result holds, directly or in lists.
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  protected ContentItem assembleItem(ContentItem pContentItem) throws CartridgeHandlerException {
    // A null nested item stays null, and a null top-level item gives null without an error.
    if (pContentItem == null)
      return null;
    ContentItem item = pContentItem;
    CartridgeHandler handler = findHandler(item.getType());
    if (handler != null) {
      if (isLoggingDebug())
        logDebug("Assembling " + item.getType() + " with " + handler);
      // The order matters: initialize may return a different item, and that item is what
      // preprocess and process receive.
      item = handler.initialize(item);
      handler.preprocess(item);
      item = handler.process(item);
      // A handler that returns null drops the item, so its parent entry or list member becomes
      // null.
      if (item == null)
        return null;
      // the handler gave other content (as a content include does): assemble that in turn
      if (item.getType() != null && !item.getType().equals(pContentItem.getType()))
        return assembleItem(item);
    }
    // Reached by items with no handler and by results that kept their type; a result of a new type
    // had its children assembled by the recursive call instead. Entries are replaced in place, so
    // the returned item is the same map with nested items swapped for their assembled results.
    for (Map.Entry<String, Object> entry : item.entrySet()) {
      Object value = entry.getValue();
      if (value instanceof ContentItem) {
        entry.setValue(assembleItem((ContentItem) value));
      }
      else if (value instanceof List) {
        // Lists are rebuilt as new ArrayLists rather than edited in place. Members that are not
        // content items are copied unchanged, so [item, "x"] becomes [assembled item, "x"].
        List<Object> assembled = new ArrayList<Object>();
        for (Object member : (List<Object>) value)
          assembled.add((member instanceof ContentItem) ? assembleItem((ContentItem) member) : member);
        entry.setValue(assembled);
      }
    }
    return item;
  }

  /**
   * @return the handler component for content items of pType, or null if the
   *   path given for the type names no cartridge handler
   */
  @SuppressWarnings("rawtypes")
  protected CartridgeHandler findHandler(String pType) {
    // A null type skips the mapping and falls back straight to the default path.
    String path = (pType == null) ? null : mFactory.getHandlerMapping().get(pType);
    if (path == null)
      path = mFactory.getDefaultHandlerPath();
    if (path == null)
      return null;
    // The path is resolved on every call. A resolved object that is not a CartridgeHandler counts
    // as no handler, so the item keeps its own content, but its children are still assembled.
    Object handler = mFactory.resolveName(path);
    return (handler instanceof CartridgeHandler) ? (CartridgeHandler) handler : null;
  }
}
