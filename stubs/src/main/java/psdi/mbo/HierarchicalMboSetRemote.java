/* Stand-in for the host's psdi.mbo.HierarchicalMboSetRemote: plain, written from the add-on's callers. */
package psdi.mbo;

import java.rmi.RemoteException;

import psdi.util.MXException;

/** A set shown as a tree: each call answers for the row whose unique id is the key. */
public interface HierarchicalMboSetRemote extends MboSetRemote
{
	MboValueData[][] getChildren(String object, String key, String[] attrs, int maxRows) throws MXException, RemoteException;

	MboValueData[] getParent(String object, String key, String[] attrs) throws MXException, RemoteException;

	MboValueData[][] getSiblings(String object, String key, String[] attrs, int maxRows) throws MXException, RemoteException;

	MboValueData[][] getTop(String[] attrs, int maxRows) throws MXException, RemoteException;

	MboValueData[][] getPathToTop(String object, String key, String[] attrs, int maxRows) throws MXException, RemoteException;

	void setHierarchy(String object, String key, String hierarchy) throws MXException, RemoteException;
}
