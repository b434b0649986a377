package atg.ui.expreditor;

import atg.ui.common.FontRefreshSupport;
import atg.ui.common.HorizontalBarLayout;
import atg.ui.common.UIUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;

/**
 *
 * a panel that displays an expression and allows editing interactivley
 */

public class ExpressionPanel extends JPanel
     implements ExpressionEditorContext, Scrollable, ExpressionConstants, ExpressionSwingConstants {

  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/ExpressionPanel.java#2 $$Change: 768647 $";

  private Expression mExpression = null;

  private ExpressionEditor mRootEditor = null;
  protected TerminalExpressionEditor mTerminalEditor = null;

  protected AssistantContainerPanel mAssistantContainer;

  protected JPopupMenu mAssistantPopup = null;
  protected boolean mAssistantActive = false;

  private TerminalChoice mChoice;
  private List mPlaceholders;
  private boolean mAllowPlaceholders;
  private PlaceholderEditor mPlaceholderEditor = null;

  private Timer mSearchExpirationTimer;

  private Map mEditorMap = new HashMap();

  /**
   * Runs the no-argument constructor first, so layout, colors, font and key bindings exist before
   * the editors are built. pExpression must not be null.
   */
  public ExpressionPanel (Expression pExpression) {
    this();
    setExpression (pExpression);
  }

  public ExpressionPanel() {
    setOpaque (true);
    setLayout (new HorizontalBarLayout());

    setBackground (NORMAL_BACKGROUND_COLOR);
    setForeground (NORMAL_FOREGROUND_COLOR);

    // mSupport is already set here because JPanel's constructor calls updateUI. mSupport has no
    // field initializer, so nothing resets it after the super constructor runs.
    setFont("defaultFont");

    initializeActions();
  }

  /**
   * Notification that the editors for the panel have been changed.
   * Layout anew.
   */
  public void editorsChanged() {
    // Rebuilds every child component from the editor tree. Panel order is the depth-first order of
    // the terminal editors.
    removeAll();
    addTerminalEditors (mRootEditor);
    layoutEditors();
  }

  /**
   * Update the container viewport to accomodate any changes that
   * have occurred.  If the panel sits in a viewport, the viewport is
   * validated and its view position restored; otherwise the panel
   * is simply revalidated.
   */
  public void layoutEditors() {
    // Saves the viewport position before validating and restores it afterwards, so relayout keeps
    // the current scroll position.
    JViewport viewport =
      (JViewport)SwingUtilities.getAncestorOfClass (JViewport.class, this);
    if (viewport != null) {
      Point p = viewport.getViewPosition();
      invalidate();
      viewport.validate();
      viewport.setViewPosition(p);
    }
    else
      revalidate();

    repaint();
  }

  /**
   * Add sub-editors of this editor to the panel.
   */
  protected void addTerminalEditors (ExpressionEditor pEditor) {

    // Only terminal editors contribute components; other editors recurse into their children in
    // order. The gap strut is skipped whenever the construct has a "nospace" attribute, whatever
    // its value.
    if (pEditor instanceof TerminalExpressionEditor) {
      Component c = ((TerminalExpressionEditor)pEditor).getComponent();

      add (c);

      if (pEditor.getExpression().getConstruct().getAttribute ("nospace") == null)
        add (Box.createHorizontalStrut (TERMINAL_EDITOR_GAP));
    }
    else {
      ExpressionEditor[] childEditors = pEditor.getChildEditors();
      for (int i = 0; i < childEditors.length; ++i)
        addTerminalEditors (childEditors[i]);
    }
  }

  /**
   * Make this editor a part of the panel.
   */
  public void addEditor (ExpressionEditor pEditor) {
    // Editors are keyed by their expression, so a second editor for the same expression replaces
    // the first. Lookups depend on the expression's equals and hashCode.
    mEditorMap.put (pEditor.getExpression(), pEditor);
  }

  public void removeEditor (ExpressionEditor pEditor) {
    // Removes whatever editor is mapped to this expression, even one other than pEditor.
    mEditorMap.remove (pEditor.getExpression());
  }

  public void activateTerminal (TerminalExpression pExpression) {
    // An unmapped expression yields null, which stops the active editor and leaves none active.
    activateEditor ((TerminalExpressionEditor)mEditorMap.get (pExpression));
  }

  /**
   * Activate the given editor for associated terminal for editing
   */
  public void activateEditor (TerminalExpressionEditor pEditor) {

    // The old editor is stopped before the new one starts. The assistant is shown before the new
    // component asks for focus.
    if (pEditor != mTerminalEditor) {

      if (mTerminalEditor != null)
        mTerminalEditor.stopEditing();

      mTerminalEditor = pEditor;

      if (mTerminalEditor != null) {
        mTerminalEditor.startEditing();
        displayAssistant (mTerminalEditor);
        mTerminalEditor.getComponent().requestFocus();
      }
    }
    // if we requested to activate the current editor, update the
    // assistant again.  This only takes action if the assistant pane
    // is not showing.
    else if (mAssistantContainer == null || !mAssistantContainer.isShowing()) {
      displayAssistant (pEditor);
    }
  }

  /**
   * Process the searchKeyTyped event by sending it to the assistant.
   * If the character typed wasn't consumed by the assistant, assume a
   * space implies end of selection and move to the next editor.
   */
  public void searchKeyTyped (KeyEvent evt) {

    boolean consumed = false;
    if (mAssistantContainer != null)
      consumed = mAssistantContainer.searchKeyTyped (evt);

    // Restarted on every search key, so the prefix resets one second after the last keystroke.
    mSearchExpirationTimer.restart();

    // Shift-space is left to the retreat binding.
    if (!consumed && evt.getKeyChar() == ' ' && !evt.isShiftDown())
      nextEditor();
  }
  /**
   * Get the search prefix for incremental searching in terminal assistant
   * choices.
   */
  public String getSearchPrefix() {
    if (mAssistantContainer != null)
      return mAssistantContainer.getSearchPrefix();
    else
      return null;
  }
  /**
   * Reset the search prefix and repaint the current terminal so that
   * altered prefixes will be shown.
   */
  public void resetSearchPrefix() {
    if (mAssistantContainer != null)
      mAssistantContainer.resetSearchPrefix();
    if (mTerminalEditor != null)
      mTerminalEditor.getComponent().repaint();
  }

  public void activateDefaultEditor() {
    if (mExpression != null) {
      TerminalExpressionEditor editor = getLeadingTerminal(mRootEditor);
      // Skips insignificant terminals. Nothing happens when there is no expression or no
      // significant terminal.
      while (editor != null && !editor.isSignificant())
        editor = getNextTerminal(editor);
      if (editor != null)
        activateEditor (editor);
    }
  }

  public void lastEditor() {
    if (mExpression != null) {
      TerminalExpressionEditor editor = getTrailingTerminal(mRootEditor);
      while (editor != null && !editor.isSignificant())
        editor = getPreviousTerminal(editor);
      if (editor != null)
        activateEditor (editor);
    }
  }
  /**
   * Set the expression for which this panel will display
   * the contents.
   */
  public void setExpression (Expression pExpression) {
    mExpression = pExpression;
    // pExpression must not be null; the root editor is replaced and the panel rebuilt.
    mRootEditor = mExpression.createEditor (this);
    editorsChanged();
  }

  /**
   * Get the root expression that we're editing
   */
  public Expression getExpression() {
    return mExpression;
  }

  /**
   * Set the list of placeholders to be used
   * externally to the editing panel
   */
  public void setExternalPlaceholders (List pPlaceholders) {
    mPlaceholders = pPlaceholders;
  }
  public List getExternalPlaceholders() {
    return mPlaceholders;
  }


  public void setAllowPlaceholders (boolean pAllowPlaceholders) {
    mAllowPlaceholders = pAllowPlaceholders;
  }

  public boolean isAllowPlaceholders() {
    return mAllowPlaceholders;
  }

  /**
   * Cause commitment of the contents of the panel, if any.
   */
  public boolean commit() {
    if (mTerminalEditor != null) {
      mTerminalEditor.commit();
    }
    // Closes any open menu or popup path, including the assistant popup. The result is always
    // true.
    MenuSelectionManager.defaultManager().clearSelectedPath();
    return true;
  }

  /**
   * Cause any modifications to the expression to be aborted.
   */
  public void abort() {
    MenuSelectionManager.defaultManager().clearSelectedPath();
  }

  /**
   * Cause an advancement to the next editor
   */
  public void nextEditor() {
    if (mTerminalEditor != null) {
      TerminalExpressionEditor editor = mTerminalEditor;
      // A do-while loop, so the search starts at the neighbour and the current editor never
      // matches itself.
      do editor = getNextTerminal(editor);
      while (editor != null && !editor.isSignificant());
      if (editor != null)
        activateEditor (editor);
    }
  }

  /**
   * Cause a retreat to the previous editor
   */
  public void previousEditor() {
    if (mTerminalEditor != null) {
      TerminalExpressionEditor editor = mTerminalEditor;
      do editor = getPreviousTerminal(editor);
      while (editor != null && !editor.isSignificant());
      if (editor != null)
        activateEditor (editor);
    }
  }

  public void nextAssistantChoice() {
    if (mAssistantContainer != null)
      mAssistantContainer.selectNext();
  }
  public void previousAssistantChoice () {
    if (mAssistantContainer != null)
      mAssistantContainer.selectPrevious();
  }

  /**
   * Pop up an assistant type window beneath the expression panel showing
   * choices for the given terminal that can be assigned.
   */
  private void displayAssistant (TerminalExpressionEditor pEditor) {

    // Built from the active editor's expression. If an equal choice is already showing, the popup
    // is not rebuilt.
    if (mTerminalEditor == null)
      return;
    TerminalChoice choice = new TerminalChoice ((TerminalExpression)mTerminalEditor.getExpression());
    if (choice.equals (mChoice) && mAssistantContainer != null &&  mAssistantContainer.isShowing())
      return;

    mChoice = choice;

    createAssistantWindow();

    // if there is more than one choice, display the auxiliary assistant
    // window.  Otherwise, the assistant is unneeded

    TerminalSet ts = mChoice.getTerminals();

    // The assistant appears only when there is at least one terminal and either several meaningful
    // choices or an editable first terminal.
    if (ts.size() > 0 && (mChoice.isNonTrivial() || ts.terminalAt(0) instanceof MutableTerminalExpression)) {

      mAssistantContainer = new AssistantContainerPanel (this, mChoice);

      JScrollPane assistantScroll = new JScrollPane(mAssistantContainer);
      Dimension size = assistantScroll.getPreferredSize();
      assistantScroll.setSize(size);
      assistantScroll.setBorder (ASSISTANT_SCROLL_BORDER);

      // Hides and empties the popup before refilling it, so old contents never stay.
      mAssistantPopup.setVisible(false);
      mAssistantPopup.removeAll();
      mAssistantPopup.add (assistantScroll);

      if (mAllowPlaceholders) {
        Placeholder ph = mChoice.getPlaceholder();
        if (ph != null) {
          mPlaceholderEditor = new PlaceholderEditor (this, mAssistantPopup, ph);
          mAssistantPopup.add (mPlaceholderEditor);
        }
        else
          mPlaceholderEditor = null;
      }

      // Packs after every part is added, so the size covers the scroll pane plus any placeholder
      // editor.
      mAssistantPopup.pack();
      mAssistantActive = true;

      // Only this branch asks for the popup to be positioned and shown.
      scrollEditorToVisible (true);
    }
    else {
      if (mAssistantActive) {
        mAssistantPopup.setVisible (false);
        mAssistantActive = false;
      }

      // configure the assistant container even though we're not going to show it.
      if (mAssistantContainer != null)
        mAssistantContainer.setEditor (pEditor);

      scrollEditorToVisible (false);
    }
  }

  /**
   * Deferred so that bounds reflect the pending layout. The popup positioning is queued from
   * inside this runnable, so it runs after the scroll.
   */
  protected void scrollEditorToVisible (boolean pPositionPopup) {
    // scroll our rectangle into view
    SwingUtilities.invokeLater (new Runnable() {
      public void run() {
        if (mTerminalEditor != null) {
          Component editorComponent = mTerminalEditor.getComponent();
          if (editorComponent.getParent() instanceof JComponent) {
            JComponent parent = (JComponent)editorComponent.getParent();
            Rectangle r = editorComponent.getBounds();
            if (mAssistantActive) {
              // Widens the area to cover the popup. Example: editor x=100, width 40, popup width
              // 200 gives x=90, width 220.
              parent.scrollRectToVisible (
                new Rectangle (r.x - 10, // back up a little in case assistant hangs off to left
                               r.y,
                               20 + Math.max(r.width, mAssistantPopup.getSize().width),
                               r.height));
            }
            else
              parent.scrollRectToVisible (r);
          }
        }

      if (pPositionPopup) {
        SwingUtilities.invokeLater (new Runnable() {
          public void run() {
            if (mTerminalEditor != null) {
              Component editorComponent = mTerminalEditor.getComponent();
              Dimension editorSize = editorComponent.getSize();

              // The point is 2 px left of the editor and 5 px below it, in screen coordinates.
              Point p = new Point(-2, editorSize.height + 5);
              SwingUtilities.convertPointToScreen(p, editorComponent);

              Dimension screenSize = UIUtilities.getScreenSize();
              Dimension popupSize = mAssistantPopup.getSize();
              // If the popup would pass the screen bottom, it moves above the editor instead.
              // Example: editor top 700, height 20 gives p.y=725. A 300 px popup on a 900 px
              // screen ends past 900, so p.y becomes 725-325=400 and the popup's bottom meets the
              // editor's top.
              if ((p.y + popupSize.height) > screenSize.height) {
                p.y -= (popupSize.height + editorSize.height + 5);
              }
              if (p.y < 0)
                p.y = 0;

              // show expects coordinates relative to the invoker, so the point is converted back.
              SwingUtilities.convertPointFromScreen(p, ExpressionPanel.this);

              mAssistantPopup.show (ExpressionPanel.this, p.x, p.y);
              mAssistantPopup.setVisible (true);

              mAssistantContainer.selectTerminal ((TerminalExpression)mTerminalEditor.getExpression());
              mAssistantContainer.setEditor (mTerminalEditor);
             }
          }
        });
      }
      }
    });
  }


  private void createAssistantWindow() {
    // The popup and its listener are created only once and reused for every terminal.
    if (mAssistantPopup == null) {
      mAssistantPopup = new JPopupMenu();
      mAssistantPopup.setBorder (BorderFactory.createEmptyBorder());
      mAssistantPopup.setBorderPainted (false);
      mAssistantPopup.addPopupMenuListener (new PopupMenuListener() {
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
          // Deferred so that focus returns to the editor after the popup has finished showing.
          SwingUtilities.invokeLater (new Runnable() {
            public void run() {
              if (mTerminalEditor != null) {
                mTerminalEditor.getComponent().requestFocus();
              }
            }
          });
        }

        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
          // Closing the popup commits the placeholder editor's value while the assistant is
          // active.
          if (mAssistantActive && mPlaceholderEditor != null)
            mPlaceholderEditor.commit();
        }
        public void popupMenuCanceled(PopupMenuEvent e) {
        }
      });
    }
  }

  //------------------------------------
  // Editor traversal
  //------------------------------------
  /**
   * Get the first editor in the hierarchy rooted at the given editor
   */
  public static TerminalExpressionEditor getLeadingTerminal (ExpressionEditor editor) {
    ExpressionEditor[] children;

    // keep digging for the leading terminal expression editor

    while ((children = editor.getChildEditors()) != null && children.length > 0)
      editor = children[0];

    if (editor instanceof TerminalExpressionEditor)
      return (TerminalExpressionEditor) editor;
    else
      return null;
  }

  /**
   * Get the last editor in the hierarchy rooted at the given editor
   */
  public static TerminalExpressionEditor getTrailingTerminal (ExpressionEditor editor) {
    ExpressionEditor[] children;

    // keep digging for the trailing terminal expression editor

    while ((children = editor.getChildEditors()) != null && children.length > 0)
      editor = children[children.length-1];

    if (editor instanceof TerminalExpressionEditor)
      return (TerminalExpressionEditor) editor;
    else
      return null;
  }

  /**
   * Get the next editor following this one in the hierarchy
   */
  public static TerminalExpressionEditor getNextTerminal (TerminalExpressionEditor pEditor) {

    // Climbs the ancestors until one has a following sibling, then descends to that sibling's
    // leading terminal. The result is null at the root. A parent's child array must not be null
    // here, and siblings are matched by identity.
    ExpressionEditor editor = pEditor;
    ExpressionEditor[] siblings;

    for (;;) {
      ExpressionEditor parentEditor = editor.getParentEditor();
      if (parentEditor == null)
        return null;

      siblings = parentEditor.getChildEditors();
      for (int i = siblings.length-1; i >= 0; --i) {
        if (siblings[i] == editor && (i+1 < siblings.length))
          return getLeadingTerminal (siblings[i+1]);
      }
      editor = parentEditor;
    }
  }

  /**
   * Get the previous editor prior to this one in the hierarchy
   */
  public static TerminalExpressionEditor getPreviousTerminal (TerminalExpressionEditor pEditor) {

    // Mirrors getNextTerminal, moving to the preceding sibling's trailing terminal.
    ExpressionEditor editor = pEditor;
    ExpressionEditor[] siblings;

    for (;;) {
      ExpressionEditor parentEditor = editor.getParentEditor();
      if (parentEditor == null)
        return null;

      siblings = parentEditor.getChildEditors();
      for (int i = 0; i < siblings.length; ++i) {
        if (siblings[i] == editor && (i-1 >= 0))
          return getTrailingTerminal (siblings[i-1]);
      }
      editor = parentEditor;
    }
  }

  //------------------------------------
  // event responding
  //------------------------------------

  private void initializeActions() {

    ActionListener advanceAction = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // this should handle the tricky case when we're editing a block of text
        if (!focusTextSelBeforeEnd())
          nextEditor();
      }
    };

    ActionListener retreatAction = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // this should handle the tricky case when we're editing a block of text
        if (!focusTextSelAfterStart())
          previousEditor();
      }
    };

    ActionListener homeAction = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        activateDefaultEditor();
      }
    };

    ActionListener endAction = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        lastEditor();
      }
    };

    ActionListener nextChoiceAction = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        nextAssistantChoice();
      }
    };
    ActionListener previousChoiceAction = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        previousAssistantChoice();
      }
    };

    // Plain space is handled in searchKeyTyped instead.
    registerKeyStroke(retreatAction, KeyEvent.VK_SPACE, KeyEvent.SHIFT_MASK);
    registerKeyStroke(advanceAction, KeyEvent.VK_RIGHT, 0);
    registerKeyStroke(retreatAction, KeyEvent.VK_LEFT, 0);
    registerKeyStroke(nextChoiceAction, KeyEvent.VK_DOWN, 0);
    registerKeyStroke(previousChoiceAction, KeyEvent.VK_UP, 0);
    registerKeyStroke(homeAction, KeyEvent.VK_HOME, 0);
    registerKeyStroke(endAction, KeyEvent.VK_END, 0);

    ActionListener nextEditorAction = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        nextEditor();
      }
    };
    ActionListener previousEditorAction = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        previousEditor();
      }
    };

    registerKeyStroke(nextEditorAction, KeyEvent.VK_TAB, 0);
    registerKeyStroke(previousEditorAction, KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK);

    ActionListener resetSearchAction = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        resetSearchPrefix();
      }
    };
    // Fires once, one second after the last restart.
    mSearchExpirationTimer = new Timer (MAX_SEARCH_EVENT_INTERVAL, resetSearchAction);
    mSearchExpirationTimer.setRepeats(false);
  }

  /**
   * This component is always the root of a focus cycle and manages its own focus.
   */
  public boolean isFocusCycleRoot() {
    return true;
  }
  public boolean isManagingFocus() {
    return true;
  }

  /**
   * Return whether the selection start of the text component owning the focus
   * currently lies after the start of the text in the component.
   */
  private boolean focusTextSelAfterStart() {
    // Assumes the panel is inside a window. A focus owner that is not a text component counts as
    // false.
    Component owner = UIUtilities.getWindowAncestor(this).getFocusOwner();
    if (owner instanceof JTextComponent) {
      JTextComponent tc = (JTextComponent)owner;
      return tc.getSelectionStart() > 0;
    }
    else
      return false;
  }

  /**
   * Return whether the selection start of the text component owning the focus
   * currently lies before the end of the text in the component.
   */
  private boolean focusTextSelBeforeEnd() {
    Component owner = UIUtilities.getWindowAncestor(this).getFocusOwner();
    if (owner instanceof JTextComponent) {
      JTextComponent tc = (JTextComponent)owner;
      return tc.getSelectionStart() < tc.getDocument().getLength();
    }
    else
      return false;
  }

  private void registerKeyStroke (
        ActionListener action,
        int keyCode,
        int modifiers) {

    // The true flag binds to key release, so the focused component has already handled the press
    // when the action runs.
    registerKeyboardAction(
      action, KeyStroke.getKeyStroke (keyCode, modifiers, true), WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
  }
  private void registerKeyStroke (
        ActionListener action,
        char keyChar) {

    registerKeyboardAction(
      action, KeyStroke.getKeyStroke (keyChar), WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
  }

  //------------------------------------
  // scrolling perception
  //------------------------------------
  public Dimension getPreferredScrollableViewportSize() {
    return getPreferredSize();
  }

  /**
   * Unit and block scrolling both move 1 pixel.
   */
  public int getScrollableUnitIncrement (Rectangle visibleRect, int orientation, int direction) {
    return 1;
  }

  public int getScrollableBlockIncrement (Rectangle visibleRect, int orientation, int direction) {
    return 1;
  }

  public boolean getScrollableTracksViewportWidth() {
    return false;
  }

  public boolean getScrollableTracksViewportHeight() {
    // The panel stretches to the viewport height, so only horizontal scrolling occurs.
    return true;
  }

  //------------------------------------
  // font support
  //------------------------------------

  FontRefreshSupport mSupport;

  /**
   * Override the core implementation only so that the font gets set to the current display font.
   */
  public void setFont (Font pFont) {
    // Routed through mSupport so the font stays tied to the registered display font.
    super.setFont (mSupport.setFont(pFont));
  }
  /**
   * Set the font to be the one associated with the given registered name
   */
  public void setFont (String pRegisteredFontName) {
    super.setFont (mSupport.setFont(pRegisteredFontName));
  }
  /**
   * Set the font to be a derived instance of the font associated with the given registered name
   */
  public void setFont (String pRegisteredFontName, int pStyle) {
    super.setFont (mSupport.setFont(pRegisteredFontName, pStyle));
  }

  public void updateUI() {
    // Created lazily because JPanel's constructor calls updateUI before field initializers run.
    // The font is reapplied before the UI delegate is reinstalled.
    if (mSupport == null)
      mSupport = new FontRefreshSupport (this);
    super.setFont (mSupport.getFont());
    super.updateUI();
  }


}
