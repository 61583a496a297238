/*
 * Remote interface for warranty transaction records; it adds no methods.
 */
package psdi.plust.app.contract.warranty;

import psdi.mbo.MboRemote;

public interface PlusTWarrTransRemote extends MboRemote
{
}
