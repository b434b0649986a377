/*
 * Stages java modules, whose java element in application.xml names a .jar archive.
 */
package atg.ui.j2edit.model;

class JavaModuleStager extends ModuleStager {
    public String getArchiveExtension() {
        return ".jar";
    }
    public String getModuleNameTag() {
        return "java";
    }
}
