/*
 * Base class for import records built from one comma-separated line of a file. loadFields splits
 * the line and fetches the set's template, which maps column positions to attribute names and
 * defaults. It then writes each column's value into its mapped attribute without access checks or
 * validation. fitValue trims each value to the attribute's length, and for meter reading imports
 * it first rewrites dates as yyyy/MM/dd HH:mm:ss. With PlusTImportSet, the template stays null
 * until loadTemplate runs, and loadFields then loads nothing.
 */
package psdi.plust.app.plustvend;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboValueData;
import psdi.plust.app.asset.PlusTMtrImp;
import psdi.plust.app.plustvend.util.PlusTVendorImportUtil;
import psdi.plust.app.plustvend.util.TemplateBean;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXFormat;

public abstract class PlusTImport extends Mbo implements PlusTImportRemote {

    public PlusTImport(MboSet ms) throws RemoteException {
        super(ms);
    }

    /**
     * Loads all fields of this mbo
     *
     */
    public void loadFields(String lineFromStream) throws MXException, RemoteException {
        //parse this line
        final String COMMA_DELIM = ",";
        ArrayList fields = PlusTVendorImportUtil.getInstance().parse(lineFromStream, COMMA_DELIM);
        if (fields == null) {
            return;
        }
        //get the HashMap that has the template filed values
        HashMap template = ((PlusTImportSetRemote) getThisMboSet()).getTemplate();
        getOwner();
        //nothing to load without a template
        if (template == null || template.isEmpty()) {
            return;
        }
        Iterator itKeys;
        Set tempKeys;
        //get keys for the template
        tempKeys = template.keySet();
        Integer sequence;
        String fieldValue;
        TemplateBean templateBean;
        itKeys = tempKeys.iterator();
        // HashMap iteration order is unspecified, so columns are not written in sequence order.
        while (itKeys.hasNext()) {
            // get value of key
            sequence = (Integer) itKeys.next();
            templateBean = (TemplateBean) template.get(sequence);
            fieldValue = null;
            // Template keys are treated as 1-based positions. Sequence 3 reads fields.get(2),
            // while sequence 5 on a three-field line leaves fieldValue null and falls back to the
            // template default.
            if (sequence.intValue() - 1 < fields.size()) {
                fieldValue = (String) fields.get(sequence.intValue() - 1);
            }
            // The character class joins word and non-word characters, so it matches any non-empty
            // string. In practice only an empty field is replaced by the default.
            if (fieldValue == null || !fieldValue.matches("[\\w+\\s*\\W*]+")) {
                fieldValue = templateBean.getDefaultValue();
            }
            setValue(templateBean.getColName(), fitValue(this, templateBean.getColName(), fieldValue), MboConstants.NOACCESSCHECK + MboConstants.NOVALIDATION);
        }
    }

    /**
     * Fits imported file value in it's value field on the record where value is
     * going to be saved.
     *
     */
    protected String fitValue(MboRemote destinyMbo, String fieldName, String fieldValue) throws RemoteException, MXException {
        //convert date to format 'yyyy/mm/dd hh:mm:ss' for import
        if (this instanceof PlusTMtrImp && fieldName.equalsIgnoreCase("meterreadingdate")) {
            // Only meter reading imports reformat this date; every other subclass passes date text
            // through as given.
            fieldValue = formatDate(fieldValue);
        }

        MboValueData value = destinyMbo.getMboValueData(fieldName);
        // The value is cut to the attribute's length: a 12-character value for a length-8
        // attribute keeps only its first 8 characters.
        if (value.getLength() < fieldValue.length()) {
            return fieldValue.substring(0, value.getLength());
        }
        return fieldValue;
    }

    /**
     * Convert date to format 'yyyy/mm/dd hh:mm:ss'
     *
     */
    private String formatDate(String fieldValue) {

        try {
            // If the text is not a parsable date, the exception is caught and the original text is
            // returned unchanged.
            Date meterReadingDate = MXFormat.stringToDate(fieldValue);
            Calendar c = Calendar.getInstance(Locale.getDefault());
            c.setTime(meterReadingDate);

            int year = c.get(Calendar.YEAR);
            // Calendar.MONTH starts at 0, hence the +1. Each part below 10 gets a leading zero, so
            // month index 2 becomes 03 and hour 9 becomes 09.
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DATE);

            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            int second = c.get(Calendar.SECOND);

            String newValue = new StringBuffer().append(year).append("/").append(((month < 10) ? "0" : "")).append(month).append("/").append(((day < 10) ? "0" : "")).append(day).append(" ").append(((hour < 10) ? "0" : "")).append(hour).append(":").append(((minute < 10) ? "0" : "")).append(minute).append(":").append(((second < 10) ? "0" : "")).append(second).toString();

            fieldValue = newValue;
        } catch (MXApplicationException e) {
        }
        return fieldValue;
    }
}
