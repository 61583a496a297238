package psdi.plust.app.plustmaintcode;

import psdi.server.AppServiceRemote;

/**
 * Remote interface of the Plus-T Maintenance code service.
 */
public interface PlusTMaintCodeServiceRemote extends AppServiceRemote
{

}
