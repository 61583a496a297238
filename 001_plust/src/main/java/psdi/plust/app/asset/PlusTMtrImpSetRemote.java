package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.plust.app.plustlogs.PlusTLogMtrSetRemote;
import psdi.plust.app.plustvend.PlusTImportSetRemote;
import psdi.util.MXException;

/**
 * Counters reflect only the most recent impMtrRdngs call.
 */
public interface PlusTMtrImpSetRemote extends PlusTImportSetRemote 
{
	/**
	 * Imports meter readings into Maximo. 
	 * <br><br>
	 * @param impMtr the set passed in by the Import Application definition which contains
	 * the temporary Meter reading records to be imported.
	 * @param ignorewarns whether readings that raise warnings are imported anyway
	 */	
	void impMtrRdngs(PlusTMtrImpSetRemote impMtr, boolean ignorewarns) 
		throws MXException, RemoteException;

	/**
	 * With a log set, reference ids come from that set; with null, they are "IMPORT".
	 */
	void impMtrRdngs(PlusTMtrImpSetRemote impMtr, boolean ignorewarns, PlusTLogMtrSetRemote logMtrSet) 
		throws MXException, RemoteException;
	
	/***
	 * Retrieves the number of error-importing records during the import
	 * 
	 * @return the number of error-importing records during the import
	 */
	int getImportErrors() throws MXException, RemoteException;
	
	/***
	 * Retrieves the number of warning-importing records during the import
	 * 
	 * @return the number of warning-importing records during the import
	 */
	int getImportWarnings() throws MXException, RemoteException;
	
	/**
	 * Number of rows in the set when the last import started.
	 */
	int getTotalCount() throws MXException,RemoteException;
}
