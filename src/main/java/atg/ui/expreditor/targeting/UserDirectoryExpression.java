package atg.ui.expreditor.targeting;

import atg.ui.common.model.ProjectModel;
import atg.ui.expreditor.ExpressionChangeEvent;
import atg.ui.expreditor.ExpressionContext;
import atg.ui.expreditor.ExpressionUtils;
import atg.ui.expreditor.MutableTokenExpression;
import atg.ui.repository.model.RepositoryItemNode;
import atg.ui.userdirectory.admin.model.RepositoryUserDirectoryClient;
import atg.ui.userdirectory.picker.model.UserDirectoryDisplayNode;

import java.util.Collection;
import java.util.Vector;

/**
 * This is an expression used for picking values in the targeting tool that
 * reference the user directory.  This expression has 2 attributes:
 * 
 * displayType - Either "organizations" or "roles" depending on whether we
 * are referencing the user directory in order to pick organizations or
 * roles.
 *
 * multiValued - "true" if more than one value may be picked.
 * 
 * This expression displays to the user the name of the first matching
 * organization or role, followed by "..." if more than one matches.
 *
 *
 **/

public class UserDirectoryExpression extends MutableTokenExpression
  implements TargetingExpressionConstants{
  public static String CLASS_VERSION = 
    "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/targeting/UserDirectoryExpression.java#2 $$Change: 768647 $";
  
  //- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
  
  private static final String USER_DIRECTORY_NAME = "Profile";

  //- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
  // Member Fields
  //- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  RepositoryUserDirectoryClient mClient;

  // The user directory type (organizations or roles)
  private String mDisplayType;

  // The text to display for the user directory item.
  private String mText;

  // The objects displayed in the editor
  private Collection mDisplayNodes;

  // Whether this object allows selecting multiple values.
  private boolean mMultiValued;

  //- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
  // Respond to Expression creation.
  //- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  /**
   * Initialize the expression.
   * This does things that have to be done after the Construct has
   * been set. displayType will have a value of "organizations" or "roles"
   * depending on what type of user directory display items we are using.
   ******/
  public void initialize()
  {
    super.initialize();
    // The construct must be set; displayType is later compared with equals, so it must be present.
    mDisplayType =(String)getConstruct().getAttribute(DISPLAY_TYPE_ATTR);
    String multiValued = (String)getConstruct().getAttribute(MULTI_VALUED_ATTR);
    // Only the exact string "true" enables multiple values.
    mMultiValued = (multiValued != null &&
                    multiValued.equals("true"));
    // The empty value skips the lookup and the String[] cast, so even a multi-valued expression
    // gets its placeholder text without a client.
    setValue("");
  }

  //- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
  // Respond to Expression context assignment.
  //- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  /**
   * Set the expression's context and respond to its being set.
   ******/
  public void setContext(ExpressionContext pCtx) {
    super.setContext(pCtx);
    TargetingExpressionContext ctx = (TargetingExpressionContext)pCtx;
    ProjectModel model = ctx.getProjectModel();
    // setValue needs this client for any non-empty value, so the context must be set first.
    mClient = (RepositoryUserDirectoryClient)model.getTool("userdirectoryClient");
  }

  //- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
  // TokenExpression implementation.
  //- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  /**
   * Set the value for this expression and show the display name of the
   * first matching object in the database, followed by "..." if more than
   * one object matches.
   *****/
  public void setValue(Object pValue) {
    super.setValue(pValue);

    mText = null;
    // null or "" skips the lookup and falls through to the placeholder. In multi-valued mode a
    // non-empty value must be a String[].
    if (pValue != null && pValue.toString().length() > 0) {
      String[] values;
      if( mMultiValued ) {
        values = (String[])pValue;
      } else {
        values = new String[] { pValue.toString() };
      }
      UserDirectoryDisplayNode[] orgNodes =
        new UserDirectoryDisplayNode[ values.length ];
      for( int i = 0; i < values.length; i++ ) {
        // Keeps the text after the last dot, e.g. "x.y.123" gives "123". A value without a dot is
        // used whole, because lastIndexOf returns -1 and the substring starts at 0.
        String id = values[ i ].substring( values[ i ].lastIndexOf(".") + 1 );
        orgNodes[ i ] = new UserDirectoryDisplayNode( USER_DIRECTORY_NAME, 
                                                      mDisplayType, 
                                                      id );
        orgNodes[ i ].setType( mDisplayType );
      }
      // Nodes are derived from the value only when none were set. Nodes set by the picker survive
      // later value changes.
      if( mDisplayNodes == null ) {
        Vector v = new Vector();
        for( int i = 0; i < orgNodes.length; i++ ) {
          v.add( orgNodes[ i ] );
        }
        mDisplayNodes = v;
      }

      RepositoryItemNode[] repNodes = mClient.
        getItems(orgNodes, 
                 USER_DIRECTORY_NAME, 
                 mDisplayType);
      // Shows the first returned item's name, with "..." appended when the client returns more
      // than one item.
      if( repNodes != null && repNodes[ 0 ] != null) {
        if( repNodes.length > 1 ) {
          mText = repNodes[ 0 ].getName() + "...";
        } else if( repNodes.length == 1 ) {
          mText = repNodes[ 0 ].getName();
        }
      }
    }
    // The placeholder key depends on displayType; unknown types use "noItemsSpecified".
    if (mText == null) {
      if (mDisplayType.equals("organizations")) {
        mText = ExpressionUtils.getExpressionResourceBundle().getString("noOrganizationSpecified");
      } else if (mDisplayType.equals("roles")) {
        mText = ExpressionUtils.getExpressionResourceBundle().getString("noRoleSpecified");
      } else {
        mText = ExpressionUtils.getExpressionResourceBundle().getString("noItemsSpecified");
      }
    }

    // Listeners are notified on every setValue, including the initial empty one.
    fireExpressionChanged(new ExpressionChangeEvent(this, this, ExpressionChangeEvent.VALUE_CHANGED));
  }

  //- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
  // Property Accessors
  //- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
  
  public String getText()
  {
    return mText;
  }
  
  public String getDisplayType() {
    return mDisplayType;
  }
  
  public boolean isMultiValued() {
    return mMultiValued;
  }

  //-------------------------------------
  /**
   * Get the organizations to display in the picker.
   */
  public Collection getDisplayNodes() {
    return mDisplayNodes;
  }

  //-------------------------------------
  /**
   * Set the organization details set with this expression.
   */
  public void setDisplayNodes(Collection pDisplayNodes) {
    mDisplayNodes = pDisplayNodes;
  }
}
