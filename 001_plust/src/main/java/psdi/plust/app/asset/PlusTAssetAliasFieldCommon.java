/*
 * Alias lookup logic shared by asset fields and reached through a PlusTAssetAliasField adapter.
 * getList swaps or filters the lookup list so that it shows only active rows of the PLUSTALIASVIEW
 * view. smartFind briefly points the field's relationship at that view and keys it on PLUSTALIAS.
 * setValueFromLookup resolves an alias-view row back to its asset and records the chosen alias.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTAssetAliasFieldCommon {
	private PlusTAssetAliasField oldAdapter = null;
	protected String alias;
    
    /**
     * Matches "asset." only when no word character comes before it. For example, "asset.siteid"
     * becomes "plustaliasview.siteid", but "plustasset.x" is left alone because "t" comes before
     * it.
     */
    private static final Pattern assetTableReferencePattern = Pattern.compile(
            "(?<!\\w)asset[.]",
            Pattern.CASE_INSENSITIVE);

	public PlusTAssetAliasFieldCommon(PlusTAssetAliasField adapter) {
		oldAdapter = adapter;
	}
	
	public PlusTAssetAliasFieldCommon() {
		
	}
	
	public MboSetRemote getList()
    throws MXException, RemoteException {
    	return getList(false);
    }
	
	public MboSetRemote getList(boolean replaceAssetTableReferences)
        throws MXException, RemoteException
    {
        MboSetRemote oldList = oldAdapter.callSuper_getList();
        // If the list is not the alias view, a new PLUSTALIASVIEW set named
        // "__<attribute>aliasList" is built on the owning record using the complete where clause.
        // Otherwise the view's own where clause is filtered in place.
        if(!"PLUSTALIASVIEW".equalsIgnoreCase(oldList.getName())) {
            // Replace the list with an alias view list restricted to active aliases
            String currentCompleteWhereClause = (oldList != null) ? oldList.getCompleteWhere() : "";
            currentCompleteWhereClause = currentCompleteWhereClause.trim();
            String newCompleteWhereClause = null;

            newCompleteWhereClause = constructAliasWhereClause(currentCompleteWhereClause, replaceAssetTableReferences);

            MboValue mboValue = oldAdapter.getMboValue();
            oldList = mboValue.getMbo().getMboSet("__" + mboValue.getName() + "aliasList", "PLUSTALIASVIEW", newCompleteWhereClause);
        } else {
            String currentWhereClause = (oldList != null) ? oldList.getWhere() : "";
            currentWhereClause = currentWhereClause.trim();
            String newWhereClause = constructAliasWhereClause(currentWhereClause, replaceAssetTableReferences);
            oldList.setWhere(newWhereClause);
        }
        return oldList;
    }
	
	private String constructAliasWhereClause(String currentWhereClause, boolean replaceAssetTableReferences) {
        // The early return makes repeated calls idempotent, so the filter is not nested again. It
        // also skips the table-reference replacement.
        if (currentWhereClause.startsWith("(isactive = :yes)")) {
            return currentWhereClause;
        }

        StringBuffer newWhereClause = new StringBuffer("(isactive = :yes)");

        // For example, "" gives "(isactive = :yes)", and "siteid='A'" gives "(isactive = :yes) and
        // (siteid='A')".
        if (currentWhereClause.length() > 0) {
            newWhereClause.append(" and (");
            newWhereClause.append(currentWhereClause);
            newWhereClause.append(")");
        }

        if (replaceAssetTableReferences) {
            Matcher matcher = assetTableReferencePattern.matcher(newWhereClause.toString());
            return matcher.replaceAll("plustaliasview.");
        }

        return newWhereClause.toString();
    }
	
	public MboSetRemote getMboSet(String where, String identifier)
        throws MXException, RemoteException {
		MboSetRemote mboSet = null;
			// Every identifier goes to the adapter's inherited getMboSet with the same arguments.
			if ("list".equals(identifier)) {
				mboSet = oldAdapter.callSuper_getMboSet(where, identifier);
			}
			else {
				mboSet = oldAdapter.callSuper_getMboSet(where, identifier);
			}
			
		return mboSet;
    }
	
	public void setValueFromLookup(MboRemote sourceMbo)
        throws MXException, RemoteException {
		// The ASSET relationship is restored first, so a lookup that started after an alias-view
		// smartFind still sets the value against assets.
		oldAdapter.callSuper_setRelationship("ASSET", oldAdapter.getOriginalWhereClause());
		
		// A row from the alias view is replaced by the first record of its PLUSTASSET relation
		// before the inherited lookup runs. Other sources leave alias at its previous value.
		if (sourceMbo.isBasedOn("PLUSTALIASVIEW")) {
			alias = sourceMbo.getString("plustalias");
			sourceMbo = sourceMbo.getMboSet("PLUSTASSET").moveFirst();
		}
		
		oldAdapter.callSuper_setValueFromLookup(sourceMbo);
    }
	
	public MboSetRemote smartFind(String value, boolean findFirst)
        throws MXException, RemoteException {
		// Search through the alias view, then restore the asset relationship
		oldAdapter.callSuper_setRelationship("PLUSTALIASVIEW", oldAdapter.getOriginalWhereClause());
		try {
			// The field's own attribute is mapped to the view's PLUSTALIAS column, so the typed
			// value is matched against aliases.
			oldAdapter.setLookupKeyMapInOrder(new String[] { oldAdapter.getMboValue().getName() }, new String[] { "PLUSTALIAS" });
			return oldAdapter.callSuper_smartFind(value, findFirst);
		} finally {
			// The finally block puts back the ASSET relationship even if the search throws.
			oldAdapter.callSuper_setRelationship("ASSET", oldAdapter.getOriginalWhereClause());
		}
    }
	
	/**
	 * Returns the alias recorded by the last setValueFromLookup that came from the alias view, or
	 * null if none has.
	 */
	public String getAlias() {return alias;}
}
