/* Stand-in for the host's psdi.webclient.system.beans.MultiselectDataBean: plain, written from the add-on's callers. */
package psdi.webclient.system.beans;

/** A table whose rows the user selects with check boxes; getSelection holds the choice. */
public class MultiselectDataBean extends DataBean
{
}
