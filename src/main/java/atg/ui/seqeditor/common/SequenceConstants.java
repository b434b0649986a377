/*
 * Shared constants for the sequence editor widgets: colors, sizes and gaps, highlight and
 * selection state codes, an icon context and a custom hand cursor. Classes such as
 * SequenceUtilities implement the interface so they can use these names unqualified.
 */
package atg.ui.seqeditor.common;

import atg.ui.common.UIUtilities;
import atg.ui.xuill.Xuill;
import atg.xcl.XclContext;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;

/**
 * Constants which define parameters for the various Sequence Editor
 * widgets (e.g. port sizes).
 *
 */

public
interface SequenceConstants {
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/common/SequenceConstants.java#2 $$Change: 768621 $";

  public static final Color BACKGROUND_COLOR = Color.white;
  public static final Color FOREGROUND_COLOR = Color.decode("#5296C6");
  public static final Color SELECTED_COLOR = Color.decode("#FFFF99");
  public static final Color TEXT_COLOR = Color.black;
  public static final Color ERROR_COLOR = Color.red;

  public static final Color ROLLOVER_COLOR = Color.black;
  public static final Color DRAG_OUTLINE_COLOR = Color.lightGray;
  public static final int DRAG_THRESHOLD = 3;
  public static final int LINE_HIGHLIGHT_SIZE = 5;

  public static final Dimension DIAMOND_SIZE = new Dimension (8, 8);
  public static final Dimension CONNECTOR_SIZE = new Dimension (20, 15);
  public static final Dimension ENDPOINT_SIZE = new Dimension (12, 15);

  public static final int FORK_PANEL_GAP = 5;
  public static final int FORK_CONNECTOR_WIDTH = 14; // should be even
  public static final int FORK_HANDLE_WIDTH = 4;
  public static final int FORK_INSERTION_STRIP_WIDTH = 16;
  public static final int FORK_INSERTION_END_HEIGHT = 15;

  /**
   * Derived from the diamond height: 15 + 8/2 + 1 = 20.
   */
  public static final int MINIMUM_SEQUENCE_PORT_LEEWAY =
    15 + DIAMOND_SIZE.height/2 + 1;
  public static final int SEQUENCE_PANEL_GAP = 20;
  public static final int SEQUENCE_INSERTION_END_HEIGHT = 30;

  // controls how wide the edges of the sequence panels are
  public static final int SEQUENCE_EDGE_WIDTH = 0;
  
  public static final int SEQUENCE_BOTTOM_MARGIN = 120;
  
  public static final int SEQUENCE_INSERTION_STRIP_WIDTH = 50;

  public static final String FONT_NAME = "sequenceFont";

  public static final int ARC_VERTICAL_GAP = 4;
  public static final int ARC_HORIZONTAL_GAP = 2;

  // highlight and selection state flags
  public static final int HIGHLIGHT_NONE = 0;
  /**
   * Any highlight code other than HIGHLIGHT_NONE, this one included, makes
   * SequenceUtilities.getDrawingColor return ROLLOVER_COLOR, unless a selection state takes
   * precedence.
   */
  public static final int HIGHLIGHT_FEEDBACK = 1;
  public static final int HIGHLIGHT_ROLLOVER = 2;

  /**
   * Traversal states for the second argument of getDrawingColor. SELECTED and PARENT_SELECTED win
   * over any highlight code.
   */
  public static final int UNSELECTED = 0;
  public static final int SELECTED = 1;
  public static final int PARENT_SELECTED = 2;

  /**
   * Built during interface initialization, so the first access to any field here that is not a
   * compile-time constant also loads this template and builds the cursor.
   */
  public static final XclContext SEQUENCE_ICONS = Xuill.getTemplate
    ("atg.ui.seqeditor.common.SequenceIcons").createContext();

  /**
   * The image, hotspot and cursor name come from SequenceEditorResources, whose getString yields
   * null for a missing key.
   */
  public static final Cursor HAND_CURSOR = UIUtilities.createCustomCursor
    (SequenceEditorResources.getString("handCursorImage"),
     SequenceEditorResources.getString("handCursorHotspot"),
     SequenceEditorResources.getString("handCursorName"));
}
