/*
 * Bean describing one promotion in a pricing preview, exposed through the SimpleAsset accessors
 * for URI, display name, id, icon and the allowed child, parent and operation types. Beside these
 * it carries the repository path and name, type name and display name, flags for read-only,
 * selectable, collapsible and expanded, a group mark, a discount description, a triggering upsell
 * id and a list of evaluation stage states. Every method other than the constructor and
 * addEvaluationStageState is a plain getter or setter over one field.
 */
package atg.remote.assetmanager.commerce.preview.model;

import atg.remote.assetmanager.common.model.SimpleAsset;
import atg.remote.assetmanager.toolbar.model.OperationState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Reference implementation for sample assets which could be automatically
 * converted to/from bean-styled objects.
 */
public class PreviewPromotionState implements SimpleAsset {
    
	public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/commerce/preview/model/PreviewPromotionState.java#2 $$Change: 791340 $";
	
    /**
     * Sets nothing, so each field keeps its declared default until a setter runs, which lets bean
     * tooling create the object first and fill it afterwards.
     */
    public PreviewPromotionState() {
        // do nothing
    }

    private String mAssetURI;
    private String mDisplayName;

    private String mId;

    /**
     * This field provides object icon.
     */
    private Object mIcon;

    /**
     * These three collections are stored and returned as given, with no default, so each getter
     * returns null until its setter is called.
     */
    private Collection <String>mPossibleChildTypes;

    private Collection <String>mPossibleParentTypes;

    private Collection <OperationState>mPossibleOperations;
    
	/*------- properties concerning operation -----------*/

	private String mRepositoryPath = null;
	/**
	 * Together with the repository path above, these name where the promotion's type lives; none
	 * is filled in, derived or checked by this class.
	 */
	private String mRepositoryName;
	private String mTypeName;
	private String mTypeDisplayName;

	public String getRepositoryPath() {
		return mRepositoryPath;
	}

	public void setRepositoryPath(String pRepositoryPath) {
		mRepositoryPath = pRepositoryPath;
	}

	public String getRepositoryName() {
		return mRepositoryName;
	}

	public void setRepositoryName(String pRepositoryName) {
		mRepositoryName = pRepositoryName;
	}

	/**
	 * @beaninfo display: true
	 */
	public String getTypeName() {
		return mTypeName;
	}

	public void setTypeName(String pTypeName) {
		mTypeName = pTypeName;
	}
	
	public String getTypeDisplayName() {
		return mTypeDisplayName;
	}

	public void setTypeDisplayName(String pTypeDisplayName) {
		mTypeDisplayName = pTypeDisplayName;
	}


	/*--- end of properties concerning operation ---*/

	private boolean mReadOnly = false;
	/**
	 * Starts null; addEvaluationStageState creates an ArrayList on its first call, and after
	 * setEvaluationStageStates later adds go into the list the caller passed.
	 */
	private List<EvaluationStageState> mEvaluationStageStates;
	/**
	 * Free text; the GROUP_MARK constants below give the values "applied", "notApplied" and
	 * "ineligible", but the setter stores any string and the mark stays null until set.
	 */
	private String mGroupMark;
	
	/**
	 * The boolean getter uses the get prefix instead of is; JavaBeans introspection accepts either
	 * for a boolean property, so it is still read as readOnly.
	 */
	public boolean getReadOnly() {
		return mReadOnly;
	}
	public void setReadOnly(boolean pReadOnly) {
		mReadOnly = pReadOnly;
	}
	
	public List<EvaluationStageState> getEvaluationStageStates() {
		return mEvaluationStageStates;
	}
	
	public void setEvaluationStageStates(
			List<EvaluationStageState> pEvaluationStageStates) {
		mEvaluationStageStates = pEvaluationStageStates;
	}
	
	/**
	 * @see ArrayList#add(Object)
	 */
	public boolean addEvaluationStageState(EvaluationStageState pState) {
		if (mEvaluationStageStates == null) {
			mEvaluationStageStates = new ArrayList<EvaluationStageState>();
		}
		return mEvaluationStageStates.add(pState);
	}
	
	
	public String getGroupMark() {
		return mGroupMark;
	}
	
	
	public void setGroupMark(String pGroupMark) {
		mGroupMark = pGroupMark;
	}
	
	
	public static final String GROUP_MARK_APPLIED = "applied";
	public static final String GROUP_MARK_NOT_APPLIED = "notApplied";
	public static final String GROUP_MARK_INELIGIBLE = "ineligible";

	
	/**
	 * Selectable and collapsible default to true and expanded to false, so a freshly built state
	 * is selectable and collapsible but not expanded.
	 */
	private boolean mSelectable = true;

	/**
	 * @beaninfo display: true
	 */
	public boolean isSelectable() {
		return mSelectable;
	}
	
	public void setSelectable(boolean pSelectable) {
		mSelectable = pSelectable;
	}
	
	
	private boolean mCollapsible = true;

	/**
	 * @beaninfo display: true
	 */
	public boolean isCollapsible() {
		return mCollapsible;
	}
	
	public void setCollapsible(boolean pCollapsible) {
		mCollapsible = pCollapsible;
	}
	

	private String mRendererClassName;

	public String getRendererClassName() {
		return mRendererClassName;
	}
	
	public void setRendererClassName(String pRendererClassName) {
		mRendererClassName = pRendererClassName;
	}
	
	
	private String mDiscountDescription = null;

	/**
	 * @beaninfo display: true
	 */
	public String getDiscountDescription() {
		return mDiscountDescription;
	}
	
	public void setDiscountDescription(String pDiscountDescription) {
		mDiscountDescription = pDiscountDescription;
	}
	

	private String mTriggeredRelatedUpsellId;
	
	public String getTriggeredRelatedUpsellId() {
		return mTriggeredRelatedUpsellId;
	}
	
	public void setTriggeredRelatedUpsellId(String pTriggeredRelatedUpsellId) {
		mTriggeredRelatedUpsellId = pTriggeredRelatedUpsellId;
	}

	private boolean mExpanded = false;

	/**
	 * @beaninfo display: true
	 */
	public boolean isExpanded() {
		return mExpanded;
	}
	
	public void setExpanded(boolean pExpanded) {
		mExpanded = pExpanded;
	}
	
    /**
     * @beaninfo key: true
     */
    public void setAssetURI(String pAssetURI) {
        // The key beaninfo tag marks the asset URI as the key property, while the id below is
        // tagged as not displayed.
        this.mAssetURI = pAssetURI;
    }

    public String getAssetURI() {
        return mAssetURI;
    }

    /**
     * @beaninfo display: true
     */
    public void setDisplayName(String pDisplayName) {
        mDisplayName = pDisplayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    /**
     * @beaninfo display: false
     */
    public void setId(String pId) {
        mId = pId;
    }

    public String getId() {
        return mId;
    }

    /**
     * @see atg.remote.assetmanager.common.model.SimpleAsset#setIcon(java.lang.Object)
     */
    public void setIcon(Object pIcon) {
        // The icon is held as a plain Object, so any representation can be stored; it is returned
        // exactly as stored.
        this.mIcon = pIcon;
    }

    /**
     * @see atg.remote.assetmanager.common.model.SimpleAsset#getIcon()
     */
    public Object getIcon() {
        return mIcon;
    }

    /**
     * @see atg.remote.assetmanager.common.model.SimpleAsset#setPossibleChildTypes(java.util.Collection)
     */
    public void setPossibleChildTypes(Collection<String> pPossibleChildTypes) {
        this.mPossibleChildTypes = pPossibleChildTypes;
    }

    /**
     * @see atg.remote.assetmanager.common.model.SimpleAsset#getPossibleChildTypes()
     */
    public Collection<String> getPossibleChildTypes() {
        return mPossibleChildTypes;
    }

    /**
     * @see atg.remote.assetmanager.common.model.SimpleAsset#setPossibleParentTypes(java.util.Collection)
     */
    public void setPossibleParentTypes(Collection<String> pPossibleParentTypes) {
        this.mPossibleParentTypes = pPossibleParentTypes;
    }

    /**
     * @see atg.remote.assetmanager.common.model.SimpleAsset#getPossibleParentTypes()
     */
    public Collection<String> getPossibleParentTypes() {
        return mPossibleParentTypes;
    }

    /**
     * @see atg.remote.assetmanager.common.model.SimpleAsset#setPossibleOperations(java.util.Collection)
     */
    public void setPossibleOperations(Collection<OperationState> pPossibleOperations) {
        this.mPossibleOperations = pPossibleOperations;
    }

    /**
     * @see atg.remote.assetmanager.common.model.SimpleAsset#getPossibleOperations()
     */
    public Collection<OperationState> getPossibleOperations() {
        return mPossibleOperations;
    }

}
