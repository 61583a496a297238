package psdi.plust.app.pluststrdg;

import psdi.server.AppServiceRemote;

/**
 *  Service for Storeroom Reading
 */
public interface PlusTStRdgServiceRemote extends AppServiceRemote
{

}
