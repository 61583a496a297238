/*
 * Field adapter with no behaviour of its own; both constructors defer to MboValueAdapter.
 */
package psdi.plust.app.plustvend.virtual;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;

public class PlusTFldPending extends MboValueAdapter {
    public PlusTFldPending() {
    }

    public PlusTFldPending(MboValue mbv) {
        super(mbv);
    }
}
