package psdi.plust.app.workorder.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMboSet;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.util.MXException;

/**
 * <p>Title: PlusTQualFilterSet</p>
 * <p>Description: Non persistent class to manage and show the values about the virtual object QualificationFilterSet.</p>
 */
@SuppressWarnings("serial")
public class PlusTQualFilterSet extends NonPersistentMboSet implements NonPersistentMboSetRemote
{
  /**
   * Constructor base.
   */
  public PlusTQualFilterSet(MboServerInterface ms) throws MXException, RemoteException
  {
    super(ms);
  }
	
  /**
   * Generates a personalized QualFilter object.
   */
  protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
  {
    // Every object added to this set is a PlusTQualFilter, so its values are never written to the
    // database.
    return new PlusTQualFilter(ms);
  }
}
