package atg.ui.expreditor;

import atg.ui.common.DevLabel;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A terminal editor that displays a text label.
 *
 */
public class TokenEditor extends DevLabel
  implements TerminalExpressionEditor, ExpressionChangeListener, ExpressionConstants,
	       ExpressionSwingConstants
{
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/TokenEditor.java#2 $$Change: 768647 $";

    /**
     * Loaded through the class loader for each editor instance. Shown instead of text when the
     * construct has a hidden attribute.
     */
    final Icon HIDDEN_TERMINAL_ICON = 
      new ImageIcon (TokenEditor.class.getClassLoader().getResource
                     ("atg/ui/expreditor/images/little-diamond.gif"));

  /**
   * The token expression wrapped by this editor.
   */
  TokenExpression mExpression;

  /**
   * The editor context.
   */
  ExpressionEditorContext mEditorCtx;

  /**
   * The parent editor for this editor.
   */
  ExpressionEditor mParentEditor;

  /**
   * If we are currently editing this expression.
   */
  private boolean mActive = false;

  /**
   * If this editor is significant.
   */
  private boolean mSignificant = false;

  /**
   * Create a new token editor.
   */
  public TokenEditor()
  {
    super();

    setBackground(NORMAL_BACKGROUND_COLOR);
    setForeground(NORMAL_FOREGROUND_COLOR);
    setBorder(INACTIVE_EDITOR_BORDER);
    setOpaque(true);

    /*
     * Listen for mouse events -- a click activates this editor,
     * hovering highlights a significant one
     */
    addMouseListener(new MouseAdapter()
		     {
		       public void mouseReleased(MouseEvent evt)
		       {
			 // mEditorCtx must be set before any mouse or key event reaches this editor.
			 mEditorCtx.activateEditor(TokenEditor.this);
		       }

		       public void mouseEntered(MouseEvent evt)
		       {
			 // Hover changes the border only while not being edited, so the border set by
			 // startEditing is kept.
			 if (mSignificant && !mActive)
			   setBorder(HIGHLIGHT_EDITOR_BORDER);
		       }

		       public void mouseExited(MouseEvent evt)
		       {
			 if (mSignificant && !mActive)
			   setBorder(INACTIVE_EDITOR_BORDER);			   
		       }
		     });

    /*
     * Listen for keyboard events. Typed keys are passed to the context's search.
     */
    addKeyListener(new KeyAdapter()
		   {
		     public void keyTyped(KeyEvent evt)
		     {
		       mEditorCtx.searchKeyTyped(evt);
		       // Repaints so the search-prefix highlight drawn in paintComponent follows the new
		       // prefix.
		       repaint();
		     }
		   });
  }

  /**
   * Get the expression for this editor.
   *
   * @return the expression
   */
  public Expression getExpression()
  {
    return mExpression;
  }
  
  /**
   * Set the expression for this editor.
   *
   * @param pExpression the expression
   */
  public void setExpression(Expression pExpression)
  {
    // Only a TokenExpression may be set here, because of the cast.
    mExpression = (TokenExpression) pExpression;
    mExpression.addExpressionChangeListener(this);

    // Any value of the hidden attribute, even false, shows the icon instead of text.
    if (mExpression.getConstruct().getAttribute("hidden") == null)
      setText(mExpression.getText());
    else
      setIcon (HIDDEN_TERMINAL_ICON);
 
    // Reads the font from the context, so setEditorContext must be called before setExpression.
    setFont(mEditorCtx.getFont());

    /*
     * If this token is mutable, then it's significant
     */

    mSignificant = (mExpression instanceof MutableTerminalExpression);
    
    if (!mSignificant) {
      /*
       * Not so fast! If this token leads a choice expression, then also allow editing.
       */
      Expression expr = mExpression;
      Expression parent;

      // Uses the same climb as TerminalChoice. A token that leads a choice expression can switch
      // branches, so it counts as editable.
      while ((parent = expr.getParent()) != null && parent.startsWith(expr)) {
	expr = parent;
	if (expr instanceof ChoiceExpression) {
	  mSignificant = true;
	  break;
	}
      }
    }      
  }

  /**
   * Set the editor context.
   *
   * @param pEditorCtx the editor context
   */
  public void setEditorContext(ExpressionEditorContext pEditorCtx)
  {
    mEditorCtx = pEditorCtx;
  }

  /**
   * Initialize this editor.
   */
  public void initialize()
  {
  }

  /**
   * Get the component for this editor.
   *
   * @return the component
   */
  public Component getComponent()
  {
    return this;
  }

  /**
   * Whether this is a significant editor.
   *
   * @return true if significant
   */
  public boolean isSignificant()
  {
    return mSignificant;
  }

  /**
   * Start editing this expression.
   */
  public void startEditing()
  {
    mActive = true;
    if (mSignificant)
      setBorder(ACTIVE_EDITOR_BORDER);
  }

  /**
   * Stop editing this expression.
   */
  public void stopEditing()
  {
    mActive = false;
    if (mSignificant)
      setBorder(INACTIVE_EDITOR_BORDER);
  }

  /**
   * Commit our changes. This is a no-op for here.
   */
  public void commit()
  {
  }

  /**
   * Get the parent editor of this editor.
   *
   * @return the parent editor or null for none
   */
  public ExpressionEditor getParentEditor()
  {
    return mParentEditor;
  }

  /**
   * Set the parent editor of this editor.
   *
   * @param pEditor the parent editor
   */
  public void setParentEditor(ExpressionEditor pEditor) {
    mParentEditor = pEditor;
  }

  /**
   * Get the child editors for this editor
   *
   * @return null, a token editor has no child editors
   */
  public ExpressionEditor[] getChildEditors()
  {
    return null;
  }

  /**
   * Dispose of this editor.
   */
  public void dispose()
  {
    mEditorCtx.removeEditor(this);
  }

  /**
   * Only significant editors take keyboard focus.
   */
  public boolean isFocusTraversable()
  {
    return mSignificant;
  }

  /**
   * Paint this label. If this label is being edited, the part of the text
   * following the letters that match the search prefix is highlighted.
   *
   * @param pGraphics the graphics object
   */
  public void paintComponent(Graphics pGraphics)
  {
    super.paintComponent(pGraphics);

    /*
     * If we are active, then paint the search prefix
     */
    if (mActive) {
      /*
       * Try to match the prefix with the beginning of the text
       */
      String prefix = mEditorCtx.getSearchPrefix();
      String text = getText();
      int i;

      // The highlight starts after the longest case-insensitive match between prefix and text. For
      // example, with prefix "eqx" and text "Equals", two letters match, so "uals" is drawn
      // highlighted after the width of "Eq".
      if (prefix != null && text != null) {

	/*
	 * No longer than the text
	 */
	if (prefix.length() > text.length())
	  prefix = prefix.substring(0, text.length());

	/*
	 * Find how many letters match
	 */
	for (i = 0; i < prefix.length(); i++) {
	  /*
	   * If the prefix does not match, then stop
	   */
	  if (Character.toUpperCase(prefix.charAt(i)) !=
	      Character.toUpperCase(text.charAt(i)))
	    break;
	}

	prefix = text.substring(0, i);

	/*
	 * If we have text (there may none, e.g. no leaves in entire assistant), then
	 * highlight the search prefix.
	 */
	if (text.length() > 0) {
	  Insets insets = getInsets();
	  FontMetrics fm = pGraphics.getFontMetrics();
	  int x = insets.left + fm.stringWidth(prefix);
	  // Fills from the end of the matched part to the right inset, over the full inner height.
	  int width = getWidth() - insets.right - x;
	  int y = insets.top;
	  int height = getHeight() - insets.bottom - y;
	  
	  pGraphics.setColor(SELECTED_BACKGROUND_COLOR);
	  pGraphics.fillRect(x, y, width, height);
	  pGraphics.setColor(SELECTED_FOREGROUND_COLOR);
	  // The baseline centres the font height vertically within the inner area.
	  pGraphics.drawString(text.substring(prefix.length()), x,
			       y + (height - fm.getHeight()) / 2 + fm.getAscent());
	}
      }
    }
  }

  /**
   * Update our text when the text for the expression changes.
   *
   * @param e the expression change event
   */
  public void expressionChanged(ExpressionChangeEvent e)
  {
    setText(mExpression.getText());
  }
}
