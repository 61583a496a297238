/*
 * Remote type for PO lines, adding nothing to POLineRemote.
 */
package psdi.plust.app.po;

import psdi.app.po.POLineRemote;

public interface PlusTPOLineRemote extends POLineRemote {

}
