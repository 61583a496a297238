/*
 * Field adapter with no behaviour of its own; both constructors pass straight through to
 * MboValueAdapter.
 */
package psdi.plust.app.plustvend.virtual;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;

public class PlusTFldAdjudicated extends MboValueAdapter {
    public PlusTFldAdjudicated() {
    }

    public PlusTFldAdjudicated(MboValue mbv) {
        super(mbv);
    }
}
