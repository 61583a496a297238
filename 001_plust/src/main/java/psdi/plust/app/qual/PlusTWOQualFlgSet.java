/*
 * Collection class for PlusTWOQualFlg records; getMboInstance creates a PlusTWOQualFlg for every
 * row the set loads or adds.
 */
package psdi.plust.app.qual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

		public class PlusTWOQualFlgSet extends MboSet
	    implements MboSetRemote
		{

			public PlusTWOQualFlgSet(MboServerInterface rs)
			    throws RemoteException
			{
				super(rs);
			}

			protected Mbo getMboInstance(MboSet rs)
			    throws MXException, RemoteException
			{
				return new PlusTWOQualFlg(rs);
			}
		}
