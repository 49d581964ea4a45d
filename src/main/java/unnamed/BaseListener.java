package unnamed;

/**
 * Marker of the SDK's listeners (the trace logger is one).
 */
public interface BaseListener {
}
