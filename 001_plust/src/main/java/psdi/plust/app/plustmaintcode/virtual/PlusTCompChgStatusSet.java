/*
 * Component change-status set built on ChangeStatusSet. For each target record, getMboIntoSet
 * opens a PLUSTCOMP set filtered to that record's component. changeMboStatus then applies the
 * status taken from a dialog row to each component. The base class decides when these two hooks
 * are called.
 */
package psdi.plust.app.plustmaintcode.virtual;

import java.rmi.RemoteException;

import psdi.app.common.virtual.ChangeStatusSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plust.app.plustmaintcode.PlusTComponentCodeRemote;
import psdi.util.MXException;

public class PlusTCompChgStatusSet extends ChangeStatusSet implements NonPersistentMboSetRemote {

	public PlusTCompChgStatusSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusTCompChgStatus(ms);
	}

	protected MboSetRemote getMboIntoSet(MboRemote mbo) throws MXException, RemoteException {
		// Opens a new PLUSTCOMP set from the server under the current user, apart from the
		// caller's set, and filters it by the component value read from the given record.
		MboSetRemote plustCompSet = getMboServer().getMboSet("PLUSTCOMP", getUserInfo());
		SqlFormat sqf = new SqlFormat(mbo, "component = :component");
		plustCompSet.setWhere(sqf.format());
		return plustCompSet;
	}

	/**
	 * The new status is read from the parameter row's status attribute, and the other two
	 * changeStatus arguments are passed as null; the cast requires a PlusTComponentCodeRemote.
	 */
	protected void changeMboStatus(MboRemote plustcomp, MboRemote param) throws MXException, RemoteException {
		((PlusTComponentCodeRemote) plustcomp).changeStatus(param.getString("status"), null, null);	
	}

}
