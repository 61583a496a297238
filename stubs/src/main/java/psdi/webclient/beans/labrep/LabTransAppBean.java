/* Stand-in for the host's psdi.webclient.beans.labrep.LabTransAppBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.labrep;

import psdi.webclient.system.beans.AppBean;

/** The app bean of labor reporting. */
public class LabTransAppBean extends AppBean
{
}
