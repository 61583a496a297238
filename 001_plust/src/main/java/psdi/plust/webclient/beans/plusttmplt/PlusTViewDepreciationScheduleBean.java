package psdi.plust.webclient.beans.plusttmplt;

import psdi.webclient.system.beans.DataBean;

/**
 * View Depreciation Schedule Bean class
 */
public class PlusTViewDepreciationScheduleBean extends DataBean {

    /**
     * Adds no behavior to DataBean.
     */
    public PlusTViewDepreciationScheduleBean() {
    }

}
