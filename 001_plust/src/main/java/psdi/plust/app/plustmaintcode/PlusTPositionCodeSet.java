/*
 * Serves a position hierarchy for tree-style navigation. Each lookup rewrites this one set's where
 * clause and order, reloads it, and returns value data only for positions whose status is active.
 * The active-status filter is built once in the constructor and appended to every query. Because
 * all lookups share the same set, each call replaces the rows and query left by the previous one.
 * The child, parent and sibling lookups bind the caller's key as a PLUSTPOSID through SqlFormat.
 */
package psdi.plust.app.plustmaintcode;

import java.rmi.RemoteException;

import psdi.mbo.HierarchicalMboSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboValueData;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusTPositionCodeSet extends HierarchicalMboSet implements PlusTPositionCodeSetRemote {
	private MboRemote originatingObject = null;
	/**
	 * Clause of the form "status in (...)" listing every external value that PLUSTPOSSTATUS maps
	 * to ACTIVE, so user-defined synonyms of ACTIVE also match.
	 */
	private String statusWhere = null;

	public PlusTPositionCodeSet(MboServerInterface ms) throws RemoteException, MXException
	{
		super(ms);
		statusWhere = new StringBuffer()
				.append("status in (")
				.append( getTranslator().toExternalList("PLUSTPOSSTATUS","ACTIVE")	)
				.append(")")
				.toString();
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new PlusTPositionCode(ms);
	}

	public MboValueData[][] getChildren(String object, String key, String[] attrs, int maxRows)
			throws MXException, RemoteException {

		String queryString = null;
		// Clears any query-by-example criteria left on the set, so that only the where clause
		// built below limits the rows.
		resetQbe();
		queryString = new StringBuffer()
				.append("parent in (select position from plustpos where plustposid = :1 ) and ")
				.append(statusWhere)
				.toString();
		// The key is bound as the PLUSTPOS.PLUSTPOSID type rather than concatenated, so SqlFormat
		// formats and quotes it.
		SqlFormat sqf = new SqlFormat(queryString);
		sqf.setObject(1, "PLUSTPOS", "PLUSTPOSID", key);
		setWhere(sqf.format());
		setOrderBy("position");
		// Re-runs the query with the new where and order; without this the set would still hold
		// the rows from the previous call.
		reset();

		if (!isEmpty())
		{
			// Requests rows 0 through maxRows, one more than maxRows; for example, maxRows 20
			// returns up to 21 rows. When no row matches, the method returns null rather than an
			// empty array.
			return getMboValueData(0, maxRows + 1, attrs);
		} else
		{
			return (MboValueData[][]) null;
		}
	}

	public MboValueData[] getParent(String object, String key, String attrs[])
			throws MXException, RemoteException {
		String queryString = null;
		resetQbe();
		queryString = new StringBuffer()
				.append("position in (select parent from plustpos where plustposid = :1 ) and ")
				.append(statusWhere)
				.toString();
		SqlFormat sqf = new SqlFormat(queryString);
		sqf.setObject(1, "PLUSTPOS", "PLUSTPOSID", key);
		setWhere(sqf.format());
		setOrderBy("position");
		reset();

		if (!isEmpty())
		{
			// Only the first row is returned; with the order by position, the lowest position code
			// wins when more than one row matches.
			MboRemote mbo = getMbo(0);
			return mbo.getMboValueData(attrs);
		}
		return null;
	}

	public MboValueData[][] getSiblings(String object, String key, String[] attrs, int maxRows)
			throws MXException, RemoteException
	{
		String queryString = null;
		resetQbe();
		setWhere(new StringBuffer()
		.append("parent in (select parent from plustpos where plustposid =")
		.append(key)
		.append(") and ")
		.append(statusWhere)
		.toString());

		// Siblings are active positions that share the key's parent, and the key's own row is
		// among them if it is active.
		queryString = new StringBuffer()
				.append("parent in (select parent from plustpos where plustposid = :1 ) and ")
				.append(statusWhere)
				.toString();
		SqlFormat sqf = new SqlFormat(queryString);
		sqf.setObject(1, "PLUSTPOS", "PLUSTPOSID", key);
		setWhere(sqf.format());
		setOrderBy("position");
		reset();

		if (!isEmpty())
		{
			return getMboValueData(0, maxRows + 1, attrs);
		} else
		{
			return (MboValueData[][]) null;
		}
	}

	public MboValueData[][] getTop(String attrs[], int maxRows) throws MXException, RemoteException
	{
		// Roots are active positions with no parent.
		setWhere(new StringBuffer()
		.append("parent is null and ")
		.append(statusWhere)
		.toString());
		setOrderBy("position");
		reset();

		if (!isEmpty())
		{
			return getMboValueData(0, maxRows + 1, attrs);
		} else
		{
			return (MboValueData[][]) null;
		}
	}

	public MboValueData[][] getPathToTop(String object, String key, String[] attrs, int maxRows)
			throws MXException, RemoteException {
		// Always returns null, so callers get no ancestor path from this set.
		return (MboValueData[][]) null;
	}

}
