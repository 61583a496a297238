/* Stand-in for the host's psdi.mbo.HierarchicalMboSet: plain, written from the add-on's callers. */
package psdi.mbo;

import java.rmi.RemoteException;

import psdi.util.MXException;

/**
 * A set shown as a tree. Each object's set says how its rows hang together; until it does the
 * tree is empty.
 */
public abstract class HierarchicalMboSet extends MboSet implements HierarchicalMboSetRemote
{
	private String hierarchyObject;
	private String hierarchyKey;
	private String hierarchy;

	public HierarchicalMboSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	public void setHierarchy(String object, String key, String hierarchy) throws MXException, RemoteException
	{
		hierarchyObject = object;
		hierarchyKey = key;
		this.hierarchy = hierarchy;
	}

	public String getHierarchyObject()
	{
		return hierarchyObject;
	}

	public String getHierarchyKey()
	{
		return hierarchyKey;
	}

	public String getHierarchy()
	{
		return hierarchy;
	}

	public MboValueData[][] getChildren(String object, String key, String[] attrs, int maxRows) throws MXException, RemoteException
	{
		return null;
	}

	public MboValueData[] getParent(String object, String key, String[] attrs) throws MXException, RemoteException
	{
		return null;
	}

	public MboValueData[][] getSiblings(String object, String key, String[] attrs, int maxRows) throws MXException, RemoteException
	{
		return null;
	}

	public MboValueData[][] getTop(String[] attrs, int maxRows) throws MXException, RemoteException
	{
		return null;
	}

	public MboValueData[][] getPathToTop(String object, String key, String[] attrs, int maxRows) throws MXException, RemoteException
	{
		return null;
	}
}
