/* Stand-in for the host's psdi.webclient.beans.common.AutoWogenBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.common;

import psdi.webclient.system.beans.DataBean;

/** The dialog that takes meter readings and generates the work orders they call for. */
public class AutoWogenBean extends DataBean
{
}
