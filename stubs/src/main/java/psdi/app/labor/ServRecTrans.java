/* Stand-in for the host's psdi.app.labor.ServRecTrans: plain, written from the add-on's callers. */
package psdi.app.labor;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/** A receipt of a service (SERVRECTRANS); it names its PO line by PONUM and POLINENUM. */
public class ServRecTrans extends Mbo implements ServRecTransRemote
{
	public ServRecTrans(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	/** The PO line of this receipt, as first read (null when there is none). */
	public MboRemote getPOLine() throws MXException, RemoteException
	{
		return poLineSet().getMbo(0);
	}

	/** The PO line read again, after PONUM or POLINENUM changed. */
	public MboRemote refetchPOLine() throws MXException, RemoteException
	{
		MboSetRemote s = poLineSet();
		s.reset();
		return s.getMbo(0);
	}

	private MboSetRemote poLineSet() throws MXException, RemoteException
	{
		return getMboSet("$receiptpoline", "POLINE", "ponum = :ponum and polinenum = :polinenum and siteid = :siteid");
	}
}
