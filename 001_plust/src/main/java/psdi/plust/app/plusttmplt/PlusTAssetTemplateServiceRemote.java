/*
 * Remote interface for the asset template service, adding nothing to AppServiceRemote.
 */
package psdi.plust.app.plusttmplt;

import psdi.server.AppServiceRemote;

public interface PlusTAssetTemplateServiceRemote extends AppServiceRemote {

}
