package atg.epub.workflow.process.action;

import atg.epub.PublishingConfiguration;

/**
 * The configuration bean that the process engine hands to every PublishingAction through
 * configure. It gives the actions the PublishingConfiguration.
 */
public class PublishingActionConfiguration {

    /** Class version string. */
    public static String CLASS_VERSION =
        "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/workflow/process/action/PublishingActionConfiguration.java $";

    private PublishingConfiguration mConfiguration = null;

    /**
     * Returns the PublishingConfiguration the actions use.
     */
    public PublishingConfiguration getConfiguration() {
        return mConfiguration;
    }

    /**
     * Sets the PublishingConfiguration the actions use.
     */
    public void setConfiguration(PublishingConfiguration pConfiguration) {
        mConfiguration = pConfiguration;
    }
}
