/*
 * Set of claim status records. getMboInstance makes the set create a PlusTWarrClaimStatus for each
 * row it loads or adds.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTWarrClaimStatusSet extends MboSet implements PlusTWarrClaimStatusSetRemote
{
  public PlusTWarrClaimStatusSet(MboServerInterface ms)
    throws MXException, RemoteException
  {
    super(ms);
  }
  protected Mbo getMboInstance(MboSet mboSet)
    throws MXException, RemoteException
  {
  	return new PlusTWarrClaimStatus(mboSet);
  }
}
