/*
 * Remote interface for a chronology entry; it adds nothing to the sortable asset detail interface.
 */
package psdi.plust.app.asset.virtual;

public interface PlusTAssetChronologyRemote extends PlusTSortableAssetDetailRemote {

}
