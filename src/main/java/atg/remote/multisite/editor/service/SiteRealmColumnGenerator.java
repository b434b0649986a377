/*
 * Hands the base generator's auxiliary data, declared with String as its type argument, to the
 * collection editor as column display data without converting it.
 */
package atg.remote.multisite.editor.service;

import atg.remote.assetmanager.editor.service.collection.AuxiliaryColumnGenerator;

public class SiteRealmColumnGenerator extends AuxiliaryColumnGenerator<String> {

    /**
    * Class version
    */
    public static String CLASS_VERSION = "$Id: //product/SiteAdmin/version/10.2/src/classes/atg/remote/multisite/editor/service/SiteRealmColumnGenerator.java#2 $$Change: 791340 $";

    /**
     * Returns the base generator's auxiliary data as is, so any null or absent value reaches the
     * display unchanged.
     */
    public Object getCoumnDataForDisplay() {
        return getAuxiliaryData();
    }
}
