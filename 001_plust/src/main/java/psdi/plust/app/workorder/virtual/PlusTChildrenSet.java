package psdi.plust.app.workorder.virtual;

import java.rmi.RemoteException;

import psdi.app.workorder.virtual.ChildrenSet;
import psdi.mbo.FauxMboSetRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetListenable;
import psdi.mbo.MboSetListener;
import psdi.util.MXException;

/**
 * <p>Title: PlusTChildrenSet</p>
 * <p>Description: Faux set of the child work orders of a WO.</p>
 */
@SuppressWarnings("serial")
public class PlusTChildrenSet extends ChildrenSet implements FauxMboSetRemote, MboSetListener, MboSetListenable
{
  /**
   * Constructor base.
   */
  public PlusTChildrenSet(MboRemote owner) throws RemoteException
  {
    super(owner);
  }

  /**
   * Only delegates to ChildrenSet.reset; the override adds no behaviour of its own.
   */
  public void reset() throws MXException, RemoteException 
  {
    super.reset();
  }
}
