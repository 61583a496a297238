/* Stand-in for the host's psdi.webclient.beans.doclinks.AddAttachmentsBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.doclinks;

import psdi.webclient.system.beans.DataBean;

/** The dialog adding an attachment to a record. */
public class AddAttachmentsBean extends DataBean
{
}
