package atg.epub.pubtools.service;

import atg.epub.PublishingConfiguration;
import atg.security.AccessControlList;
import atg.security.Persona;
import atg.userdirectory.User;

import java.util.ArrayList;
import java.util.Collection;

/**
 * User lookups for the publishing pages.
 **/

public class UserUtils
{
  //-------------------------------------
  /**
   * Class version string
   **/

  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/pubtools/service/UserUtils.java $";

  //-------------------------------------
  /**
   * Returns the logins of the directory users whose persona holds
   * the right in the access control list.
   **/

  public Collection expandACL (AccessControlList pAcl, String pRight)
  {
    PublishingConfiguration config = PublishingConfiguration.getPublishingConfiguration ();
    Collection logins = new ArrayList ();
    for (User user : config.getUserDirectory ().getUsers ()) {
      if (hasRight (pAcl, user, pRight))
        logins.add (user.getLogin ());
    }
    return logins;
  }

  //-------------------------------------
  /**
   * Returns true if the user's persona holds the right in the
   * access control list.
   **/

  boolean hasRight (AccessControlList pAcl, User pUser, String pRight)
  {
    Persona persona = PublishingConfiguration.getPublishingConfiguration ()
      .getUserDirectoryUserAuthority ().getPersonaForPrincipal (pUser);
    return pAcl != null && persona != null && pAcl.hasAccess (persona, pRight);
  }
}
