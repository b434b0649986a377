/*
 * Stages connector modules, whose connector element names a .rar archive.
 */
package atg.ui.j2edit.model;

class ConnectorModuleStager extends ModuleStager {
    public String getArchiveExtension() {
        return ".rar";
    }
    public String getModuleNameTag() {
        return "connector";
    }
}
