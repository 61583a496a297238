/* Stand-in for the host's psdi.app.assetcatalog.AssetAttributeRemote: plain, written from the add-on's callers. */
package psdi.app.assetcatalog;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

/** An attribute of the asset catalog (ASSETATTRIBUTE). */
public interface AssetAttributeRemote extends MboRemote
{
	/** The internal value of DATATYPE (domain DATATYPE: ALN, NUMERIC, ...). */
	public String getInternalDataType() throws MXException, RemoteException;
}
