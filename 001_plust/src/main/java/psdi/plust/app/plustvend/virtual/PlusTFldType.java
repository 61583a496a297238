/*
 * Field adapter with no behaviour of its own; both constructors defer to MboValueAdapter.
 */
package psdi.plust.app.plustvend.virtual;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;

public class PlusTFldType extends MboValueAdapter {
    public PlusTFldType() {
    }

    public PlusTFldType(MboValue mbv) {
        super(mbv);
    }
}
