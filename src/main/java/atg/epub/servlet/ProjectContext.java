package atg.epub.servlet;

import atg.epub.project.Project;

/**
 * Holds the project a user works in.
 */
public class ProjectContext {

    /** Class version string. */
    public static String CLASS_VERSION =
        "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/servlet/ProjectContext.java $";

    private Project mProject;

    /** Returns the current project, or null. */
    public Project getProject() {
        return mProject;
    }

    /** Sets the current project. */
    public void setProject(Project pProject) {
        mProject = pProject;
    }
}
