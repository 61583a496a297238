/*
 * Set of warranty transaction records. getMboInstance creates a PlusTWarrTrans for each row, and
 * reset delegates to the base reset only while resetMode is true.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTWarrTransSet extends MboSet implements PlusTWarrTransSetRemote {

	public PlusTWarrTransSet(MboServerInterface ms) throws RemoteException {
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusTWarrTrans(ms);
	}
  
  /**
   * resetMode starts true, so reset behaves as the base class does.
   */
  private boolean resetMode = true;
  
  
  public void reset() throws MXException, RemoteException
  {
    if (resetMode)
    {
      super.reset();
    }
  }
	
}
