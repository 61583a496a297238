/* Stand-in for the host's psdi.app.safety.SPLexiconLink: plain, written from the add-on's callers. */
package psdi.app.safety;

import java.rmi.RemoteException;
import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class SPLexiconLink extends Mbo implements SPLexiconLinkRemote
{
	public SPLexiconLink(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}
}
