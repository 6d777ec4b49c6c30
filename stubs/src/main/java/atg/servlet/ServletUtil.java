// Stand-in for the host application server: access to the current request's state.
package atg.servlet;

import atg.repository.RepositoryItem;

/**
 * Holds the current request's user profile per thread.
 */
public class ServletUtil {

  static ThreadLocal<RepositoryItem> sCurrentUserProfile = new ThreadLocal<RepositoryItem>();

  /** @return the current request's profile, or null */
  public static RepositoryItem getCurrentUserProfile() { return sCurrentUserProfile.get(); }

  /** Sets the current request's profile; its repository id is the directory user's primary key. */
  public static void setCurrentUserProfile(RepositoryItem pProfile) { sCurrentUserProfile.set(pProfile); }
}
