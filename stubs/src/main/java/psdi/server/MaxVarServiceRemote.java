/* Stand-in for the host's psdi.server.MaxVarServiceRemote: plain, written from the add-on's callers. */
package psdi.server;

import java.rmi.RemoteException;

import psdi.util.MXException;

/** Settings (MAXVARS) by name, for an organization or site. */
public interface MaxVarServiceRemote extends AppServiceRemote
{
	String getString(String varName, String orgOrSite) throws MXException, RemoteException;

	boolean getBoolean(String varName, String orgOrSite) throws MXException, RemoteException;

	double getDouble(String varName, String orgOrSite) throws MXException, RemoteException;

	int getInt(String varName, String orgOrSite) throws MXException, RemoteException;

	/** SYSTEM, ORG or SITE (MAXVARTYPE.VARTYPE); SYSTEM when the table names none. */
	String getVarLevel(String varName) throws MXException, RemoteException;
}
