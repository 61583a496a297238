/*
 * Plain MboSet whose only customization is the record factory. getMboInstance is the framework's
 * hook for building records, and here it returns a PlusTCPReview bound to this set.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * MboSet for PlusTCPReview Mbos.
 * 
 */
public class PlusTCPReviewSet extends MboSet implements PlusTCPReviewSetRemote
{

  public PlusTCPReviewSet(MboServerInterface ms) throws RemoteException
  {
    super(ms);
  }

  protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
  {
    return new PlusTCPReview(ms);
  }
}
