/*
 * Remote interface that adds the location's save-time warranty message check.
 */
package psdi.plust.app.location;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.app.location.LocationRemote;
import psdi.util.MXException;

/**
 * PlusT Specific Remote interface for Location
 */
public interface PlusTLocationRemote extends LocationRemote {

	/**
	 * Checks the given Mbos for plusthaswarranty set to Y.
	 */
	boolean showWarrantyMessageOnSave(Vector mbosToCheck) throws RemoteException, MXException;

}
