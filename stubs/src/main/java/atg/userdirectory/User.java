// Stand-in for the host application server: a user of its user directory.
package atg.userdirectory;

/**
 * A directory user with a primary key and a login.
 */
public class User implements DirectoryPrincipal {

  String mPrimaryKey;
  String mLogin;

  /** Constructs the user. */
  public User(String pPrimaryKey, String pLogin) {
    mPrimaryKey = pPrimaryKey;
    mLogin = pLogin;
  }

  /** @return the user's login */
  public String getLogin() { return mLogin; }
  /** @return the user's key in the directory */
  public String getPrimaryKey() { return mPrimaryKey; }
}
