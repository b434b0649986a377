/*
 * Asset service for organizations that keeps the inherited repository asset behaviour but turns
 * linking into a no-op.
 */
package atg.remote.userprofiling.assetmanager.editor.service;

import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.editor.service.RepositoryAssetServiceImpl;

public class ExternalPreviewOrgAssetService extends RepositoryAssetServiceImpl {
    public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/assetmanager/editor/service/ExternalPreviewOrgAssetService.java#2 $$Change: 791340 $";
    
    /**
     * The empty body means a link request sent to this service changes nothing and never reaches
     * the superclass.
     */
    @Override
    public void doLinkAsset(AssetEditorInfo pEditorInfo) {

        //Don't do anything for the External Preview version
    }

}
