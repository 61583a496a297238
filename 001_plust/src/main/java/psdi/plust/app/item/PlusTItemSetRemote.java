/*
 * Remote interface for PlusTItemSet; it declares nothing beyond ItemSetRemote.
 */
package psdi.plust.app.item;

import psdi.app.item.ItemSetRemote;

public interface PlusTItemSetRemote extends ItemSetRemote {

}
