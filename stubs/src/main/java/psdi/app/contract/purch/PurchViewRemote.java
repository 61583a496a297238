/* Stand-in for the host's psdi.app.contract.purch.PurchViewRemote: plain, written from the add-on's callers. */
package psdi.app.contract.purch;

import psdi.mbo.StatefulMboRemote;

/** A purchase contract (PURCHVIEW, on CONTRACT). */
public interface PurchViewRemote extends StatefulMboRemote
{
}
