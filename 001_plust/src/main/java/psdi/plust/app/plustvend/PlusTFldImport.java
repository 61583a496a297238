package psdi.plust.app.plustvend;

import psdi.mbo.MboValueAdapter;

/**
 * Field class without additional behaviour.
 */
public class PlusTFldImport extends MboValueAdapter {

}
