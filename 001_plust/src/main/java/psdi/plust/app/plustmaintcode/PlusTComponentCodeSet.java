/*
 * Serves the component hierarchy by rewriting this set's own query for each navigation call.
 * getChildren, getParent and getSiblings clear the query-by-example filter, bind the given
 * PLUSTCOMPID into a subquery through SqlFormat, sort by component and reload with reset; getTop
 * filters on a null parent the same way. Each query is narrowed by statusWhere, so only active
 * codes appear, and an empty result gives null.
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

/**
 * MboSet of PLUSTCOMPONENTS
 */
public class PlusTComponentCodeSet extends HierarchicalMboSet implements PlusTComponentCodeSetRemote {

	// the mbo that owns the mboset that owns this one
    private MboRemote originatingObject = null;   
    /**
     * Where fragment listing the external values of the ACTIVE status, built once by the
     * constructor and appended to each navigation query.
     */
    private String statusWhere=null;
	/**
	 * Constructor 
	 */
	public PlusTComponentCodeSet(MboServerInterface ms) throws RemoteException, MXException {
		super(ms);
		// Only active components are shown in the hierarchy

		statusWhere = "status in (" + (getTranslator().toExternalList("PLUSTCOMPSTATUS", "ACTIVE")) +")";
	}

	
	/*
	 * (non-Javadoc)
	 *	select object instance
	 * @see psdi.mbo.MboSet#getMboInstance(psdi.mbo.MboSet)
	 */
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new PlusTComponentCode(ms);
	}

	/**
	 * @see psdi.mbo.HierarchicalMboSet#getChildren(java.lang.String, java.lang.String, java.lang.String[], int)
	 */
	public MboValueData[][] getChildren(String object, String key, String[] attrs, int maxRows) throws MXException,
		RemoteException
		{
	
		// construct a where clause with relation to calling parent

		resetQbe();
		// Children are the active rows whose parent equals the keyed row's component; a key on
		// code A returns the codes whose parent is A.
		String queryString="";
		queryString = "parent in (select component from plustcomp where plustcompid = :1 ) " +
				"and " + this.statusWhere;
		
		SqlFormat sqf = new SqlFormat(queryString);
		sqf.setObject(1, "PLUSTCOMP", "PLUSTCOMPID", key);
		setWhere(sqf.format());
		setOrderBy("component");
		reset();

		if (!isEmpty())
		{
			// Reads from index 0 for maxRows + 1 rows, one more than maxRows; getSiblings and
			// getTop read the same way.
			return getMboValueData(0, maxRows + 1, attrs);
		}

		return null;
	}

	public MboValueData[] getParent (String object, String key, String[] attrs) throws MXException,
	RemoteException
	{

		resetQbe();
		String queryString="";
		// Matches the row whose component equals the keyed row's parent and returns only the
		// first; a top-level key yields no row and so null.
		queryString = "component in (select parent from plustcomp where plustcompid = :1 ) " +
				"and " + this.statusWhere;

		SqlFormat sqf = new SqlFormat(queryString);
		sqf.setObject(1, "PLUSTCOMP", "PLUSTCOMPID", key);
		setWhere(sqf.format());
		setOrderBy("component");
		reset();

		if (!isEmpty())
		{
			MboRemote mbo = getMbo(0);
			
			return mbo.getMboValueData(attrs);
		}
		else
		{
	
			return null;
		}
		
	}
	public MboValueData[][] getSiblings(String object, String key,
	                                    String[] attrs, int maxRows)
	                                    throws MXException, RemoteException
	{
		resetQbe();
		String queryString="";
		// Siblings share the keyed row's parent, so the keyed row itself is included when active;
		// a null parent matches nothing in SQL, giving null.
		queryString = "parent in (select parent from plustcomp where plustcompid = :1 ) " +
				"and " + this.statusWhere;
		SqlFormat sqf = new SqlFormat(queryString);
		sqf.setObject(1, "PLUSTCOMP", "PLUSTCOMPID", key);
		setWhere(sqf.format());
		setOrderBy("component");
		reset();

		if (!isEmpty())
		{
			return getMboValueData(0, maxRows + 1, attrs);
		}

		return null;
	}
	
	
	public MboValueData[][] getTop(String attrs[], int maxRows) throws
        MXException, RemoteException
    {
        setWhere("parent is null " + "and " + this.statusWhere);
        setOrderBy("component");
        reset();
        if(!isEmpty())
        {
            return getMboValueData(0, maxRows + 1, attrs);
        } else
        {
            return null;
        }
    }
	
	 public MboValueData[][] getPathToTop(String object, String key, String attrs[], int maxRows)
		        throws MXException, RemoteException
		    {return null;}
}
