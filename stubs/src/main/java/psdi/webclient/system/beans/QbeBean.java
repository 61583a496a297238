/* Stand-in for the host's psdi.webclient.system.beans.QbeBean: plain, written from the add-on's callers. */
package psdi.webclient.system.beans;

/** A bean whose fields are a query by example: values returned to it become filters. */
public class QbeBean extends DataBean
{
}
