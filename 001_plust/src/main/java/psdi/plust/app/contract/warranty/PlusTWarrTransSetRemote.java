/*
 * Remote interface for the warranty transaction set, holding its object name constant.
 */
package psdi.plust.app.contract.warranty;

import psdi.mbo.MboSetRemote;

public interface PlusTWarrTransSetRemote extends MboSetRemote
{
  public static final String PLUSTWARRTRANS  = "PLUSTWARRTRANS";
}
