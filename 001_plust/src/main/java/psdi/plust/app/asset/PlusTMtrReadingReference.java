package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.util.MXException;

public interface PlusTMtrReadingReference 
{
	/**
	 * Gets the reference for a PlusTMeterReading record.	
	 */
	String getReference() throws MXException, RemoteException;
	
	/**
	 * Identifier that goes with the text from getReference.
	 */
	String getReferenceId() throws MXException, RemoteException;
}
