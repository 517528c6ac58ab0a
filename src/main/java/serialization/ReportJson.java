/*
 * Encodes a report's value map as JSON object text through one shared encoder.
 */
package serialization;

import org.json.JSONObject;

public final class ReportJson {

    public static final ReportJson encoder = new ReportJson();

    public String encode(report.Report report) {
        return new JSONObject(report.values).toString();
    }
}
