/*
 * Declares the remote operations a PlusT warranty view record adds. These cover the
 * calculateContractNPFields calculation, translated item and asset contract types, and querying or
 * entering asset or item warranty mode. They also include initialisation through initAWC and
 * initIWC.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.app.contract.warranty.WarrantyViewRemote;
import psdi.util.MXException;

public interface PlusTWarrantyViewRemote extends WarrantyViewRemote{

	public abstract void calculateContractNPFields() throws MXException, RemoteException;

	public abstract String getTranslatedItemContType() throws RemoteException, MXException;

	public abstract String getTranslatedAssetContType() throws RemoteException, MXException;

	/**
	 * Both mode queries declare only RemoteException, so implementations cannot throw MXException
	 * from them.
	 */
	public abstract boolean isAssetWarrantyMode() throws RemoteException;

	public abstract void enterAssetWarrantyMode() throws RemoteException, MXException;

	public abstract boolean isItemWarrantyMode() throws RemoteException;

	public abstract void enterItemWarrantyMode() throws RemoteException, MXException;

	public abstract void initAWC() throws MXException, RemoteException;

	public abstract void initIWC() throws MXException, RemoteException;

}
