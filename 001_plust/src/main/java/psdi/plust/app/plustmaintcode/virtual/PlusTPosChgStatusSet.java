/*
 * Position change-status set built on ChangeStatusSet. For each target record, getMboIntoSet opens
 * a PLUSTPOS set filtered to that record's position. changeMboStatus then applies the status taken
 * from a dialog row to each position. The base class decides when these two hooks are called.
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
import psdi.plust.app.plustmaintcode.PlusTPositionCodeRemote;
import psdi.util.MXException;

public class PlusTPosChgStatusSet extends ChangeStatusSet implements NonPersistentMboSetRemote {

	public PlusTPosChgStatusSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusTPosChgStatus(ms);
	}

	protected MboSetRemote getMboIntoSet(MboRemote mbo) throws MXException, RemoteException {
		// Opens a new PLUSTPOS set from the server under the current user, apart from the caller's
		// set, and filters it by the position value read from the given record.
		MboSetRemote plustPosSet = getMboServer().getMboSet("PLUSTPOS", getUserInfo());
		SqlFormat sqf = new SqlFormat(mbo, "position = :position");
		plustPosSet.setWhere(sqf.format());
		return plustPosSet;
	}

	/**
	 * The new status is read from the parameter row's status attribute, and the other two
	 * changeStatus arguments are passed as null; the cast requires a PlusTPositionCodeRemote.
	 */
	protected void changeMboStatus(MboRemote plustpos, MboRemote param) throws MXException, RemoteException {
		((PlusTPositionCodeRemote) plustpos).changeStatus(param.getString("status"), null, null);
	}

}
