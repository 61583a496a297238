/* Stand-in for the host's psdi.app.asset.AssetServiceRemote: plain, written from the add-on's callers. */
package psdi.app.asset;

import psdi.server.AppServiceRemote;

public interface AssetServiceRemote extends AppServiceRemote
{
}
