// Stand-in for the host application server: its directory of users.
package atg.userdirectory;

import atg.nucleus.GenericService;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds users by primary key.
 */
public class UserDirectory extends GenericService {

  String mUserDirectoryName;
  Map<String, User> mUsers = new LinkedHashMap<String, User>();

  /** Sets the directory's name. */
  public void setUserDirectoryName(String pUserDirectoryName) { mUserDirectoryName = pUserDirectoryName; }
  /** @return the directory's name */
  public String getUserDirectoryName() { return mUserDirectoryName; }

  /** Adds a user. */
  public void addUser(User pUser) { mUsers.put(pUser.getPrimaryKey(), pUser); }

  /** @return the user with that primary key, or null */
  public User findUserByPrimaryKey(String pPrimaryKey) { return mUsers.get(pPrimaryKey); }

  /** @return the users in the order added */
  public Collection<User> getUsers() { return mUsers.values(); }
}
