/* Stand-in for the host's psdi.mbo.HierarchicalMboRemote: plain, written from the add-on's callers. */
package psdi.mbo;

import java.rmi.RemoteException;

import psdi.util.MXException;

/** A row placed in a tree. */
public interface HierarchicalMboRemote extends MboRemote
{
	boolean isTop() throws MXException, RemoteException;

	boolean hasChildren() throws MXException, RemoteException;

	boolean hasParents() throws MXException, RemoteException;

	MboSetRemote getParents() throws MXException, RemoteException;
}
