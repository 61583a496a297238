/*
 * Remote interface exposing PlusTOrganization's template loading and import; importData returns
 * vendor then meter counts.
 */
package psdi.plust.app.site;

import java.rmi.RemoteException;

import psdi.app.site.OrganizationRemote;
import psdi.util.MXException;

public interface PlusTOrganizationRemote extends OrganizationRemote
{
    void loadImportTemplateValues() throws MXException, RemoteException ;
    long[] importData() throws MXException, RemoteException ;
}
