package psdi.plust.app.workorder.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboRemote;
import psdi.util.MXException;

/**
 * <p>Title: PlusTQualFilter</p>
 * <p>Description: Non persistent class to manage and show the values about the virtual object Qualification Filter.</p>
 */
@SuppressWarnings("serial")
public class PlusTQualFilter extends NonPersistentMbo implements NonPersistentMboRemote
{
  /**
   * Constructor base.
   */
  public PlusTQualFilter(MboSet ms) throws MXException, RemoteException
  {
    // Adds no behaviour beyond NonPersistentMbo, so its values exist only while the set does.
    super(ms);
  }	
}
