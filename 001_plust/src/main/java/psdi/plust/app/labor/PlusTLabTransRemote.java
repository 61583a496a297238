package psdi.plust.app.labor;

import psdi.app.labor.LabTransRemote;

/**
 * <p>
 * Title: LabTransRemote
 * </p>
 * <p>
 * Description: 'Labor transaction' Business Object remote interface
 * </p>
 */

public interface PlusTLabTransRemote extends LabTransRemote {

}
