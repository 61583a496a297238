/* Stand-in for the host's psdi.app.safety.SPLexiconLinkSet: plain, written from the add-on's callers. */
package psdi.app.safety;

import java.rmi.RemoteException;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class SPLexiconLinkSet extends MboSet implements SPLexiconLinkSetRemote
{
	public SPLexiconLinkSet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new SPLexiconLink(ms);
	}
}
