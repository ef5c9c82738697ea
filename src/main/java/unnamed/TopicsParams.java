package unnamed;

/** Parameters of a topics request; the request is built from the API's defaults. */
public final class TopicsParams {
}
