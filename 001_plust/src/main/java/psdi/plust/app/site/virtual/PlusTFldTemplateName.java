/*
 * Validates plusttemplatename against active PLUSTVENDTEMP rows of the organization and copies the
 * chosen templatename into it. The list uses the same criteria.
 */
package psdi.plust.app.site.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.plust.app.site.PlusTOrganizationRemote;
import psdi.util.MXException;

public class PlusTFldTemplateName extends MAXTableDomain
{

    public PlusTFldTemplateName(MboValue mbv)
    {
        super(mbv);
        setRelationship("PLUSTVENDTEMP", "orgid = :orgid and active = :yes");
        String source[] = {
            "templatename"
        };
        String target[] = {
            "plusttemplatename"
        };
        setLookupKeyMapInOrder(target, source);
        setListCriteria("orgid = :orgid and active = :yes");
    }

    public void action()
        throws MXException, RemoteException
    {
        // The owning record must implement PlusTOrganizationRemote, or this cast fails. Its import
        // template values are loaded before the framework action runs.
        PlusTOrganizationRemote org = (PlusTOrganizationRemote)getMboValue().getMbo();
        org.loadImportTemplateValues();
        super.action();
    }
}
