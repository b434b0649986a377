/*
 * Supplies web-module details to the generic module stager: the .war extension, the web element
 * tag, and the archive name.
 */
package atg.ui.j2edit.model;

import org.w3c.dom.Node;

class WebModuleStager extends ModuleStager {
    public String getArchiveExtension() {
        return ".war";
    }
    public String getModuleNameTag() {
        return "web";
    }
    public String getArchiveFileName(Node pModuleTypeNode) {
        String uri = getChildNodeValueByTagName(pModuleTypeNode, "web-uri");
        // A web-uri of "shop" becomes "shop.war", while "shop.war" is kept as it is.
        if (!uri.endsWith(getArchiveExtension())) {
            uri += getArchiveExtension();
        }
        return uri;
    }
}
