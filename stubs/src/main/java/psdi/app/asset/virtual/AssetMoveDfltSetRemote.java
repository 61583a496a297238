/* Stand-in for the host's psdi.app.asset.virtual.AssetMoveDfltSetRemote: plain, written from the add-on's callers. */
package psdi.app.asset.virtual;

import psdi.mbo.NonPersistentMboSetRemote;

public interface AssetMoveDfltSetRemote extends NonPersistentMboSetRemote
{
}
