/* Stand-in for the host's psdi.webclient.beans.common.ViewWOPMsBeanAsset: plain, written from the add-on's callers. */
package psdi.webclient.beans.common;

import psdi.webclient.system.beans.DataBean;

/** The dialog listing an asset's work orders and PMs. */
public class ViewWOPMsBeanAsset extends DataBean
{
}
