package atg.remote.assetmanager.preview.service;

import atg.userprofiling.preview.PreviewContext;

import java.util.Date;

/**
 * This bean represents information regarding a preview dateTime
 */
public class PreviewInfo extends PreviewContext {
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/preview/service/PreviewInfo.java#2 $$Change: 791340 $";
    
    //-------------------------------------
    // member variables
    
    /**
     * The preview dateTime, will be null if not set.
     */
    private Date mPreviewDateTime = null;
    
    //-------------------------------------
    // properties
    
    /**
     * @return the previewDateTime
     */
    public Date getPreviewDateTime() {
        // Date is mutable and is returned as held, so changing it changes this bean's preview
        // time.
        return mPreviewDateTime;
    }

    /**
     * @param pPreviewDateTime the previewDateTime to set
     */
    public void setPreviewDateTime(Date pPreviewDateTime) {
        // Null means no preview time has been chosen; the field starts out null.
        mPreviewDateTime = pPreviewDateTime;
    }
}
