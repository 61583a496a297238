/*
 * Remote interface for master PM relation sets. The two constants name the relationships to the
 * primary and related master PMs.
 */
package psdi.plust.app.masterpm;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public interface PlusTMasterPMRelSetRemote extends MboSetRemote {
	public static final String PLUSTRELMASTERPM = "PLUSTRELMASTERPM";
	public static final String PLUSTPRIMASTERPM = "PLUSTPRIMASTERPM";
	public void updateRelationships() throws MXException, RemoteException;
	
}
