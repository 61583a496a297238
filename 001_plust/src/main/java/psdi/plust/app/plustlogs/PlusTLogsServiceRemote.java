/*
 * Remote interface of the log application service, declaring nothing beyond AppServiceRemote.
 */
package psdi.plust.app.plustlogs;

import psdi.server.AppServiceRemote;

public interface PlusTLogsServiceRemote extends AppServiceRemote
{
}
