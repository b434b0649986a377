package atg.ui.expreditor;

import java.awt.Font;
import java.awt.event.KeyEvent;

/**
 * This interface represents the context within which an expression
 * is being edited. The ExpressionEditors that help build an expression
 * need a context to represent state that is shared among all the editors
 * in a set of ExpressionEditors. Without a context, you cannot easily
 * find the active editor or layout an entire expression editor tree. <p>
 */
public interface ExpressionEditorContext {
  /**
   * ExpressionConstants sets MAX_SEARCH_EVENT_INTERVAL at 1000 ms, the gap between keys after
   * which the type-ahead prefix resets. getSearchPrefix reports the prefix built up by
   * searchKeyTyped. Activation goes through activateEditor so the context can deactivate its
   * previous active editor first.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/ExpressionEditorContext.java#2 $$Change: 768647 $";

  /** 
   * This method notifies the editor context that the editors have changed
   * so it needs to lay itself out
   */
  public void editorsChanged();

  /**
   * This method notifies the editor context that it should lay itself out
   * in whatever way is appropriate for this context.
   */
  public void layoutEditors();
  
  /** 
   *  add the editor specified to a list of editors being controlled by this
   *  context
   */
  public void addEditor(ExpressionEditor editor);

  /** 
   *  remove the editor specified from a list of editors being controlled by this
   *  context
   */
  public void removeEditor(ExpressionEditor editor);

  /**
   * This method notifies the context's last ActiveEditor so it is able
   * to deactivate itself and activate the specified editor
   */
  public void activateEditor(TerminalExpressionEditor editor);

  /**
   * This method notifies all editors that a particular terminal should be 
   * activated.
   */
  public void activateTerminal(TerminalExpression terminal);

  /**
   * This method receives notification that a key has been typed that occurred
   * in the underlying component being edited.  Based on the events collected
   * a type-ahead filter function can be implemented by collecting the keys
   * typed and searching for components that match the search prefix.
   */
  public void searchKeyTyped(KeyEvent e);

  /**
   * This method retrieves the search prefix used for type-ahead searching on
   * types of expressions.
   */
  public String getSearchPrefix();

  /**
   * This method retrieves the font used to render editors associated with this
   * context.
   */
  public Font getFont();
}
