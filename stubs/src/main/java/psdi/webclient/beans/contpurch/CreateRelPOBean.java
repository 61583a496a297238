/* Stand-in for the host's psdi.webclient.beans.contpurch.CreateRelPOBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.contpurch;

import psdi.webclient.system.beans.DataBean;

/** The dialog creating a release PO from a purchase contract. */
public class CreateRelPOBean extends DataBean
{
}
