/*
 * Remote type for the PO line set, adding nothing to POLineSetRemote.
 */
package psdi.plust.app.po;

import psdi.app.po.POLineSetRemote;

public interface PlusTPOLineSetRemote extends POLineSetRemote {

}
