/*
 * Collection class for PlusTAssetQual records; getMboInstance supplies a PlusTAssetQual for each
 * row the set loads or adds.
 */
package psdi.plust.app.qual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

	public class PlusTAssetQualSet extends MboSet
    implements MboSetRemote
	{
		public PlusTAssetQualSet(MboServerInterface rs)
		    throws RemoteException
		{
			super(rs);
		}

		protected Mbo getMboInstance(MboSet rs)
		    throws MXException, RemoteException
		{
			return new PlusTAssetQual(rs);
		}

	} //class
