/*
 * Merges records from several owner relationships into one non-persistent set ordered by date.
 * Subclasses name the relationships through getRelationships. setup and reset both call
 * rebuildSet. rebuildSet opens a separately named, date-ordered copy of each relationship and
 * wraps each copy in a stack. It then repeatedly copies the record with the earliest date across
 * all stacks into a new row, and closes the copies at the end. The date column for each record
 * comes from the zombie row's getDateColLabel, so subclasses control the ordering.
 */
package psdi.plust.app.asset.virtual;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSet;
import psdi.plust.app.common.PlusTDateSortableSetRemote;
import psdi.util.MXException;

public abstract class PlusTSortableAssetDetailSet extends NonPersistentMboSet
        implements PlusTSortableAssetDetailSetRemote {
    /**
     * Counts rebuilds. The count is put into each copy's name, so every rebuild asks the owner for
     * a set that no earlier rebuild opened and closed.
     */
    private int callTimes = 0;

    public PlusTSortableAssetDetailSet(MboServerInterface ms)
            throws MXException, RemoteException {
        super(ms);
    }

    public MboRemote setup()
            throws MXException, RemoteException {
        rebuildSet();
        return moveFirst();
    }

    private void rebuildSet()
            throws MXException, RemoteException {
        callTimes++;
        PlusTSortableAssetDetailRemote zombie = (PlusTSortableAssetDetailRemote) getZombie();

        Set relationships = getRelationships();
        // With no relationships there are no stacks, and the loop below ends at once, leaving the
        // set empty.
        int sourceSetsNumber = relationships.size();
        MboSetStack[] sourceSets = new MboSetStack[sourceSetsNumber];
        MboSetRemote[] orderedSets = new MboSetRemote[sourceSetsNumber];
        Iterator iterator = relationships.iterator();
        for (int i = 0; i < sourceSetsNumber; i++) {
            orderedSets[i] = constructOrderedSourceSet(iterator.next().toString());
            sourceSets[i] = new MboSetStack(orderedSets[i]);
        }
        MboSetStack firstMboStack = null;
        while (true) {
            MboRemote firstMbo = null;
            int i = 0;
            // Takes the first non-empty stack as the starting pick; i ends up just past it.
            while ((i < sourceSets.length) && (firstMbo == null)) {
                if (!sourceSets[i].isEmpty()) {
                    firstMbo = sourceSets[i].peek();
                    firstMboStack = sourceSets[i];
                }
                i++;
            }
            // Every stack is empty, so the merge is done.
            if (firstMbo == null)
                break;
            for (; i < sourceSets.length; i++) {
                if (sourceSets[i].isEmpty())
                    continue;
                MboRemote candidate = sourceSets[i].peek();

                String candidateDateCol = zombie.getDateColLabel(candidate
                        .getName());
                String firstMboCol = zombie.getDateColLabel(firstMbo.getName());

                Date candidateDateValue = candidate.getDate(candidateDateCol);
                Date firstMboDateValue = firstMbo.getDate(firstMboCol);
                // The candidate replaces the pick only if it has no date, or if its date is
                // strictly earlier than the pick's date. Null dates therefore come out first, and
                // ties keep the earlier stack. For example, stacks [1,5] and [3] yield 1, 3, 5.
                if ((candidateDateValue != null)
                        && ((firstMboDateValue == null) || (candidateDateValue
                        .compareTo(firstMboDateValue) >= 0)))
                    continue;
                firstMbo = candidate;
                firstMboStack = sourceSets[i];
            }

            PlusTSortableAssetDetailRemote mbo = (PlusTSortableAssetDetailRemote) add();
            // Popping removes the chosen record, so the next pass looks at that stack's next
            // record.
            mbo.copyAttributes(firstMboStack.pop());
        }
        // The copies are closed once every record has been copied into rows of this set.
        for (int i = 0; i < orderedSets.length; i++)
            orderedSets[i].close();
    }

    /**
     * Clears the rows and reruns all source queries, so option changes in a subclass take effect
     * here.
     */
    public void reset()
            throws MXException, RemoteException {
        super.reset();
        rebuildSet();
    }

    /**
     * Reads the relationship once to learn its object name and full where clause, then opens an
     * independent copy under a new name so the ordering does not touch the relationship's own set.
     * The merge relies on each copy being ordered by date.
     */
    protected MboSetRemote constructOrderedSourceSet(String relationship)
            throws RemoteException, MXException {
        MboRemote asset = getOwner();
        PlusTSortableAssetDetailRemote zombie = (PlusTSortableAssetDetailRemote) getZombie();
        MboSetRemote sourceSet = asset.getMboSet(relationship);
        MboSetRemote orderedSourceSet = asset
                .getMboSet(new StringBuffer().append("$_sorted")
                        .append(relationship).append(this.callTimes)
                        .toString(), sourceSet.getName(),
                sourceSet.getCompleteWhere());
        String dateAttributeName = zombie.getDateColLabel(sourceSet.getName());
        // A dotted date column is sorted through PlusTDateSortableSetRemote, so that source's set
        // must implement it or the cast fails. Plain columns use setOrderBy.
        if (dateAttributeName.indexOf('.') != -1) {
            PlusTDateSortableSetRemote sortableSet = (PlusTDateSortableSetRemote) orderedSourceSet;
            sortableSet.sort(dateAttributeName);
        } else {
            orderedSourceSet.setOrderBy(dateAttributeName);
        }
        return orderedSourceSet;
    }
}
