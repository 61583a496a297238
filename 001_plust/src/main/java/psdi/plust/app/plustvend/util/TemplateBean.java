package psdi.plust.app.plustvend.util;

/**
 * One column of an import template: the attribute an imported field is written to and the value
 * used when the field is empty or missing from the line.
 */
public class TemplateBean {

    private String colName;
    private String defaultValue;

    public TemplateBean(String colName, String defaultValue) {
        this.colName = colName;
        this.defaultValue = defaultValue;
    }

    public String getColName() {
        return colName;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
