/* Stand-in for the host's psdi.app.po.virtual.ReceiptInputSetRemote: plain, written from the add-on's callers. */
package psdi.app.po.virtual;

import psdi.mbo.NonPersistentMboSetRemote;

public interface ReceiptInputSetRemote extends NonPersistentMboSetRemote
{
}
