// Stand-in for the PAX ECR protocol host library (pax.ecr.protocol), which no registry serves: called members only.
package pax.ecr.protocol.api;

/**
 * Takes a report the terminal pushes between a request and its answer and returns the bytes to
 * send back (empty for none).
 */
public interface IReport {
    byte[] handleReport(byte[] report);
}
