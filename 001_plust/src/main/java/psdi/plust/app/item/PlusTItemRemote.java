/*
 * Remote interface for PlusTItem; it adds no methods beyond ItemRemote.
 */
package psdi.plust.app.item;

import psdi.app.item.ItemRemote;

public interface PlusTItemRemote extends ItemRemote {

}
