package atg.epub.search.indexing;

/**
 * Record of a switch deployment whose indexing may be triggered before the deployment completes.
 * Two records are equal when they have the same deployment id.
 */
public class EarlyTriggeredDeployment {

    public static String CLASS_VERSION =
      "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/search/indexing/EarlyTriggeredDeployment.java $";

    private final String mDeploymentId;
    private boolean mTriggered = false;

    /**
     * @param pDeploymentId the id of the deployment
     */
    public EarlyTriggeredDeployment(String pDeploymentId) {
        mDeploymentId = pDeploymentId;
    }

    /**
     * @return the id of the deployment
     */
    public String getDeploymentId() {
        return mDeploymentId;
    }

    /**
     * @return true once the indexing job of the deployment has been initiated
     */
    public boolean isTriggered() {
        return mTriggered;
    }

    /**
     * @param pTriggered true once the indexing job of the deployment has been initiated
     */
    public void setTriggered(boolean pTriggered) {
        mTriggered = pTriggered;
    }

    public boolean equals(Object pOther) {
        if (!(pOther instanceof EarlyTriggeredDeployment)) {
            return false;
        }
        String otherId = ((EarlyTriggeredDeployment) pOther).mDeploymentId;
        return mDeploymentId == null ? otherId == null : mDeploymentId.equals(otherId);
    }

    public int hashCode() {
        return mDeploymentId == null ? 0 : mDeploymentId.hashCode();
    }

    public String toString() {
        return "EarlyTriggeredDeployment[deploymentId=" + mDeploymentId + ", triggered=" + mTriggered + "]";
    }
}
