/* Stand-in for the host's psdi.webclient.beans.doclinks.DocLinksBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.doclinks;

import psdi.webclient.system.beans.DataBean;

/** The table of a record's attachments. */
public class DocLinksBean extends DataBean
{
}
