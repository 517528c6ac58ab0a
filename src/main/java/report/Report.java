/*
 * Keeps named report values in a map that iterates in insertion order.
 */
package report;

import java.util.LinkedHashMap;

public class Report {

    public final LinkedHashMap<String, Object> values = new LinkedHashMap<>();
}
