/* Stand-in for the host's psdi.security.ProfileRemote: plain, written from the add-on's callers. */
package psdi.security;

import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.TreeSet;

import psdi.util.MXException;

/** A user's sites and application rights. */
public interface ProfileRemote extends java.rmi.Remote
{
	String getDefaultSite() throws MXException, RemoteException;

	String getDefaultOrg() throws MXException, RemoteException;

	String getInsertSite() throws MXException, RemoteException;

	String getInsertOrg() throws MXException, RemoteException;

	TreeSet getSites() throws MXException, RemoteException;

	boolean getAppOptionAuth(String app, String option, String siteid) throws MXException, RemoteException;

	HashSet getAppOptions(String app) throws MXException, RemoteException;
}
