/*
 * Gives each newly added non-persistent count book change-status record an as-of date from the
 * server clock and a SINGLECB value of 0.
 */
package psdi.plust.app.plustcount.virtual;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusTCountBookChangeStatus extends NonPersistentMbo implements NonPersistentMboRemote {
	/**
	 * class constructor
	 * @throws MXException 
	 * @throws RemoteException 
	 */
	public PlusTCountBookChangeStatus(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}


	/**
	 * add performs actions regarding add
	 * @throws MXException 
	 * @throws RemoteException 
	 */
	@Override
	public void add() throws MXException, RemoteException {
		// The inherited add runs first, so these two defaults are written on top of whatever the
		// framework initialisation leaves.
		super.add();
		Date currentDT = MXServer.getMXServer().getDate();
		// Both defaults use the flag mask 11L.
		setValue("ASOFDATE", currentDT, 11L);
		setValue("SINGLECB", 0, 11L);
	}
}
