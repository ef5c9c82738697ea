/*
 * Plain mutable fields, read wherever a request is built.
 */
package unnamed;

/** Parameters of a topics request; the defaults are the API's own. */
public final class TopicsParams {
    public String adsSdkName = "";
    public boolean shouldRecordObservation = true;
}
