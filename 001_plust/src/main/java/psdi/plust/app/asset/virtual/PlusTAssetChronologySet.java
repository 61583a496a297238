/*
 * Builds an asset's merged, date-ordered history by choosing which owner relationships feed the
 * parent sortable set. The constructor fills a fixed map from option names to relationship names
 * and enables every relationship. rebuildSet later switches relationships on or off from an
 * options object's boolean attributes, then resets the set. The parent's reset rebuilds the rows
 * from getRelationships, so the relationships set is state shared with the parent and read on each
 * rebuild.
 */
package psdi.plust.app.asset.virtual;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTAssetChronologySet extends PlusTSortableAssetDetailSet
        implements PlusTAssetChronologySetRemote {
    /**
     * Relationship names that currently feed the chronology; the parent reads this on every
     * rebuild.
     */
    private final Set relationships;
    /**
     * Fixed lookup from option attribute name to owner relationship name, filled once by initMap.
     */
    private final Map optionNameToRelationship;

    public PlusTAssetChronologySet(MboServerInterface ms)
            throws MXException, RemoteException {
        super(ms);
        this.relationships = new HashSet();
        this.optionNameToRelationship = new HashMap();
        initMap();
        // Null options adds every mapped relationship, so a new set starts with all eleven
        // sources.
        updateRelationshipSet(null);
    }

    private void initMap() {
        this.optionNameToRelationship.put("workorders", "PLUSTNONCANWO");
        this.optionNameToRelationship.put("meterreadings", "METERREADINGS");
        this.optionNameToRelationship.put("statuschange", "PLUSTASSETSTHIST");
        this.optionNameToRelationship.put("condchanges", "PLUSTASSETHISTCOND");
        this.optionNameToRelationship.put("assetmoves", "ASSETTRANSMOVEHIST");
        this.optionNameToRelationship.put("motorpooldisp", "PLUSTNONCANVS");
        this.optionNameToRelationship.put("logtrips", "PLUSTLOGENTRY");
        this.optionNameToRelationship.put("logproblems", "PLUSTLOGPROB");
        this.optionNameToRelationship.put("warrclaims", "PLUSTNOTCANCELCLAIMS");
        this.optionNameToRelationship.put("outwarrrepairs", "PLUSTOUTSWARRREPAIRS");
        this.optionNameToRelationship.put("services", "PLUSTNOOUTSWARRREPAIRS");
    }

    protected Mbo getMboInstance(MboSet ms)
            throws MXException, RemoteException {
        return new PlusTAssetChronology(ms);
    }

    /**
     * Updates the relationships before reset, because the parent's reset rebuilds the rows from
     * them.
     */
    public void rebuildSet(PlusTAssetChronologyOptionsRemote options)
            throws MXException, RemoteException {
        updateRelationshipSet(options);
        reset();
    }

    private void updateRelationshipSet(PlusTAssetChronologyOptionsRemote options)
            throws RemoteException, MXException {
        Iterator iter = this.optionNameToRelationship.keySet().iterator();
        while (iter.hasNext()) {
            String option = iter.next().toString();
            Object relationshipName = this.optionNameToRelationship.get(option);
            // A false option drops its relationship and a true one adds it back. Re-adding an
            // existing name leaves the set unchanged. For example, logtrips false removes
            // PLUSTLOGENTRY.
            if ((options != null) && (!options.getBoolean(option)))
                this.relationships.remove(relationshipName);
            else
                this.relationships.add(relationshipName);
        }
    }

    /**
     * Returns the live set rather than a copy, so changes made by a caller reach the next rebuild.
     */
    public Set getRelationships() {
        return this.relationships;
    }
}
