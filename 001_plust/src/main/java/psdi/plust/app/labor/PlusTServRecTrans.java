/*
 * Service receipt transaction that runs the contract service's warranty material validation before
 * the base save.
 */
package psdi.plust.app.labor;

import java.rmi.RemoteException;

import psdi.app.labor.ServRecTrans;
import psdi.app.labor.ServRecTransRemote;
import psdi.mbo.MboSet;
import psdi.plust.app.contract.PlusTContractServiceRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * <p>Title: ServiceRecTrans
 * <p>Description: 'ServiceReceipt' Business Object
 */

public class PlusTServRecTrans extends ServRecTrans implements ServRecTransRemote {


	public PlusTServRecTrans(MboSet ms) throws MXException, RemoteException {

		super(ms);
	}

	public void save() throws MXException, RemoteException {

		// Unlike labor transactions, validation runs before super.save(), so an exception from the
		// check stops the base save.
		PlusTContractServiceRemote cService = (PlusTContractServiceRemote) MXServer.getMXServer().lookup("CONTRACT");
		cService.warrantyActualMaterialValidation(this, this.getUserInfo());

		super.save();
	}
}
